package app.callback;

import F2.d_2;
import N2.p_2;

import java.util.Map;

/**
 * Handler invoked with a map and two callbacks.
 */
public interface SuspendHandler {

	/**
	 * Takes a map, the primary and fallback callbacks, and the con argument.
	 */
	Object handle(Map p, p_2 cb, p_2 fallback, d_2 con);
}
