/*
 * Boots a small application whose controller is also the service and sends requests to it through
 * MockMvc. Each request first starts async processing, and a second async dispatch collects the
 * answer. The tests check the io thread, an empty body and exception handling.
 */
package io.github.melrelia.spring.nonblocking.example;

import static org.hamcrest.Matchers.startsWith;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import io.github.melrelia.spring.nonblocking.NonBlockingService;
import io.github.melrelia.spring.nonblocking.annotations.NonBlocking;
import io.github.melrelia.spring.nonblocking.config.NonBlockingWebConfiguration;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Import;
import org.springframework.http.HttpStatus;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

import rx.Observable;

/**
 * The library's jobs in a Spring Boot application.
 */
@SpringBootTest
@AutoConfigureMockMvc
class NonBlockingTest {

	@Autowired
	private MockMvc mockMvc;

	/**
	 * The first perform only starts async processing; asyncDispatch replays it with the resulting
	 * MvcResult so the matchers see the finished response.
	 */
	private ResultActions answer(String path) throws Exception {
		return mockMvc.perform(
				MockMvcRequestBuilders.asyncDispatch(mockMvc.perform(MockMvcRequestBuilders.get(path)).andReturn()));
	}

	@Test
	void answersResultFromIoThread() throws Exception {
		// RxJava's io scheduler names its threads with the RxIoScheduler prefix, so the returned
		// thread name shows that the aspect moved the work.
		answer("/thread").andExpect(content().string(startsWith("RxIoScheduler")));
	}

	@Test
	void answersEmptyBodyForVoidWork() throws Exception {
		answer("/void").andExpect(status().isOk()).andExpect(content().string(""));
	}

	@Test
	void thrownExceptionReachesHandling() throws Exception {
		// The ResponseStatusException arrives as the DeferredResult's error result, and Spring
		// turns it into 410 Gone.
		answer("/fail").andExpect(status().isGone());
	}

	@SpringBootApplication
	@Import(NonBlockingWebConfiguration.class)
	@RestController
	static class Application extends NonBlockingService {

		@NonBlocking
		@GetMapping("/thread")
		public Observable<?> thread() {
			return process(() -> Thread.currentThread().getName());
		}

		@GetMapping("/void")
		public Observable<?> voidWork() {
			return process(() -> {});
		}

		@GetMapping("/fail")
		public Observable<?> fail() {
			return process(() -> {
				throw new ResponseStatusException(HttpStatus.GONE);
			});
		}
	}
}
