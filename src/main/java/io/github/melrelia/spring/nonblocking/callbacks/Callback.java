/*
 * Returning unit of work that NonBlockingService wraps in an Observable; may throw.
 */
package io.github.melrelia.spring.nonblocking.callbacks;

public interface Callback {
	Object process() throws Exception;
}
