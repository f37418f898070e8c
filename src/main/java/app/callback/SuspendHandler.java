package app.callback;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import java.util.Map;

/**
 * Handler invoked with a map and two callbacks.
 */
public interface SuspendHandler {

	/**
	 * Takes a map, the primary and fallback callbacks, and the con argument.
	 */
	Object handle(Map p, Function2 cb, Function2 fallback, Continuation con);
}
