/*
 * Holds a shared zero-length Continuation array for callers that need an empty result.
 */
package app.flow;

import kotlin.coroutines.Continuation;

/**
 * Shared empty-array constants.
 */
public abstract class EmptyArrays {

	public static final Continuation[] EMPTY_ARRAY = new Continuation[0];
}
