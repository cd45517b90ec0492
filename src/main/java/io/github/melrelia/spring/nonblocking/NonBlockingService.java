package io.github.melrelia.spring.nonblocking;

import io.github.melrelia.spring.nonblocking.callbacks.Callback;
import io.github.melrelia.spring.nonblocking.callbacks.VoidCallback;

import rx.Observable;

/**
 * Base class for creating a service to generate non blocking responses at your resource controllers.
 */
public abstract class NonBlockingService {

	/**
	 * Takes a method callback and wraps it in an {@code Observable}.
	 *
	 * @param callback method to execute.
	 * @return observable emitting the callback's result.
	 */
	protected Observable<?> process(Callback callback) {
		// Runs the callback only on subscription, once per subscriber; a thrown exception arrives
		// as onError.
		return Observable.fromCallable(callback::process);
	}

	/**
	 * Takes a method void callback and wraps it in an {@code Observable}.
	 *
	 * @param callback method to execute.
	 * @return observable emitting {@code null} once the callback has run.
	 */
	protected Observable<?> process(VoidCallback callback) {
		return Observable.fromCallable(() -> {
			callback.process();
			// RxJava 1 accepts null items, so null marks completion.
			return null;
		});
	}
}
