/*
 * Resultless unit of work that NonBlockingService wraps in an Observable emitting null.
 */
package io.github.melrelia.spring.nonblocking.callbacks;

public interface VoidCallback {
	void process() throws Exception;
}
