package app.flow;

import b3.c_2;

/**
 * Internal abort-check helpers.
 */
public abstract class AbortChecks {

	/** Rethrows the exception unless it belongs to the given owner */
	public static final void checkOwnership(AbortFlowException ex, c_2 owner) {
		// Identity check: only the exact owner instance stops the abort; any other owner rethrows
		// it.
		if (ex.owner != owner)
			throw ex;
	}
}
