package app.flow;

import F2.d_2;

/**
 * Shared empty-array constants.
 */
public abstract class EmptyArrays {

	/**
	 * A shared zero-length array, so callers need not allocate a new one each time.
	 */
	public static final d_2[] EMPTY_ARRAY = new d_2[0];
}
