/*
 * Plugs ObservableReturnValueHandler into Spring MVC's return value handling and registers a
 * NonBlockingAspect bean in the application context.
 */
package io.github.melrelia.spring.nonblocking.config;

import io.github.melrelia.spring.nonblocking.NonBlockingAspect;

import java.util.List;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.method.support.HandlerMethodReturnValueHandler;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Configure correctly the {@code ObservableReturnValueHandler}
 * for accept correctly {@code Observable} objects.
 */
@Configuration
public class NonBlockingWebConfiguration implements WebMvcConfigurer {

	/**
	 * Add return value handler.
	 */
	@Override
	public void addReturnValueHandlers(List<HandlerMethodReturnValueHandler> returnValueHandlers) {
		// Handlers added here run after Spring's built-in return value handlers.
		returnValueHandlers.add(new ObservableReturnValueHandler());
	}

	@Bean
	public NonBlockingAspect nonBlockingAspect() {
		return new NonBlockingAspect();
	}
}
