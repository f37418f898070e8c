package app.callback;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.time.Duration;

/**
 * Provider of optional configuration values.
 */
public interface ValueProvider {

	Boolean isEnabled();

	Duration getSource();

	Object resolve(Continuation con);

	Double getRatio();

	/**
	 * Default implementations for {@link ValueProvider}.
	 */
	abstract class Defaults {

		/**
		 * Default implementation of {@link ValueProvider#resolve}.
		 */
		public static Object fallback(ValueProvider provider, Continuation con) {
			// Ignores both arguments and always returns the shared Unit.INSTANCE value.
			return Unit.INSTANCE;
		}
	}
}
