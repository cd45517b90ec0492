/*
 * Around advice runs each @NonBlocking method first and only then changes its result: an
 * Observable gets the io scheduler for its subscription, while any other value or exception passes
 * through unchanged.
 */
package io.github.melrelia.spring.nonblocking;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Subscribes the {@code Observable} of a {@code @NonBlocking} method on RxJava's io threads.
 */
@Aspect
public class NonBlockingAspect {

	@Around("@annotation(io.github.melrelia.spring.nonblocking.annotations.NonBlocking)")
	public Object subscribeOnIo(ProceedingJoinPoint joinPoint) throws Throwable {
		Object result = joinPoint.proceed();
		// subscribeOn starts nothing itself; the work still begins when the web layer subscribes,
		// but then runs on an io thread instead of the request thread.
		return result instanceof Observable<?> observable ? observable.subscribeOn(Schedulers.io()) : result;
	}
}
