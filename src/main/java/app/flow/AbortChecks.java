package app.flow;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Internal abort-check helpers.
 */
public abstract class AbortChecks {

	/** Rethrows the exception unless it belongs to the given owner */
	public static final void checkOwnership(AbortFlowException ex, FlowCollector owner) {
		// Identity check: only the exact owner instance stops the abort; any other owner rethrows
		// it.
		if (ex.owner != owner)
			throw ex;
	}
}
