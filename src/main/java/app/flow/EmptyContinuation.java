/*
 * Provides a single continuation whose context is the empty coroutine context and whose resumeWith
 * discards any result it receives.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Continuation in the empty context that ignores every result.
 */
final class EmptyContinuation implements Continuation {

	public static final EmptyContinuation INSTANCE = new EmptyContinuation();

	private static final CoroutineContext EMPTY_CONTEXT = EmptyCoroutineContext.INSTANCE;

	/**
	 * The private constructor keeps INSTANCE the only object of this class.
	 */
	private EmptyContinuation() {}

	@Override
	public CoroutineContext getContext() {
		return EMPTY_CONTEXT;
	}

	@Override
	public void resumeWith(Object result) {
		// ignore
	}
}
