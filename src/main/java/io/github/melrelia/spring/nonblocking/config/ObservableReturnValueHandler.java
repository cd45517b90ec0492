/*
 * Lets a Spring MVC handler method return an Observable. The declared return type selects this
 * handler, the actual value is marked asynchronous, and its emissions feed a DeferredResult that
 * Spring's async manager completes later.
 */
package io.github.melrelia.spring.nonblocking.config;

import org.springframework.core.MethodParameter;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.context.request.async.DeferredResult;
import org.springframework.web.context.request.async.WebAsyncUtils;
import org.springframework.web.method.support.AsyncHandlerMethodReturnValueHandler;
import org.springframework.web.method.support.ModelAndViewContainer;

import rx.Observable;

/**
 * Answers a request asynchronously from a returned {@code Observable}.
 */
public class ObservableReturnValueHandler implements AsyncHandlerMethodReturnValueHandler {

	@Override
	public boolean supportsReturnType(MethodParameter returnType) {
		// Matches on the declared type, so a method declared to return Object never reaches this
		// handler, even when it returns an Observable.
		return Observable.class.isAssignableFrom(returnType.getParameterType());
	}

	@Override
	public boolean isAsyncReturnValue(Object returnValue, MethodParameter returnType) {
		// Tests the runtime value, so a null return is not treated as asynchronous.
		return returnValue instanceof Observable;
	}

	@Override
	public void handleReturnValue(Object returnValue, MethodParameter returnType, ModelAndViewContainer mavContainer,
			NativeWebRequest webRequest) throws Exception {
		// Only the first value set on a DeferredResult answers the request, so any later onNext
		// calls are ignored.
		DeferredResult<Object> result = new DeferredResult<>();
		((Observable<?>) returnValue).subscribe(result::setResult, result::setErrorResult);
		// Subscribing first is allowed because a DeferredResult that already holds a result is
		// dispatched as soon as processing starts.
		WebAsyncUtils.getAsyncManager(webRequest).startDeferredResultProcessing(result, mavContainer);
	}
}
