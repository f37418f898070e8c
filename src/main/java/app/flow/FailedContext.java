/*
 * Pairs a coroutine context with a Throwable. Each of the four CoroutineContext operations
 * forwards straight to the wrapped delegate, so the wrapper adds only the public failure field.
 */
package app.flow;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * Context that carries a failure and delegates every operation to another context.
 */
public final class FailedContext implements CoroutineContext {

	public final Throwable failure;

	private final CoroutineContext delegate;

	public FailedContext(Throwable failure, CoroutineContext delegate) {
		this.failure = failure;
		this.delegate = delegate;
	}

	/**
	 * The result is whatever the delegate returns; it is not wrapped in a new FailedContext here,
	 * so the combined context need not carry failure.
	 */
	@Override
	public CoroutineContext plus(CoroutineContext plus) {
		return delegate.plus(plus);
	}

	@Override
	public CoroutineContext.Element get(CoroutineContext.Key key) {
		return delegate.get(key);
	}

	@Override
	public CoroutineContext minusKey(CoroutineContext.Key key) {
		return delegate.minusKey(key);
	}

	@Override
	public Object fold(Object initial, Function2 operation) {
		return delegate.fold(initial, operation);
	}
}
