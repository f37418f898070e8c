package app.flow;

import F2.d_2;
import F2.g_2;
import F2.h_2;

/**
 * Continuation in the empty context that ignores every result.
 */
final class EmptyContinuation implements d_2 {

	public static final EmptyContinuation INSTANCE = new EmptyContinuation();

	private static final g_2 EMPTY_CONTEXT = h_2.a;

	/**
	 * A private constructor makes INSTANCE the only instance.
	 */
	private EmptyContinuation() {}

	@Override
	public g_2 getContext() {
		return EMPTY_CONTEXT;
	}

	/**
	 * Every result, including a failure, is silently dropped.
	 */
	@Override
	public void resumeWith(Object result) {
		// ignore
	}
}
