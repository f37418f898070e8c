package app.callback;

import C2.t_2;
import F2.d_2;
import X2.a_2;

/**
 * Provider of optional configuration values.
 */
public interface ValueProvider {

	Boolean isEnabled();

	a_2 getSource();

	Object resolve(d_2 con);

	Double getRatio();

	/**
	 * Default implementations for {@link ValueProvider}.
	 */
	abstract class Defaults {

		/**
		 * Default implementation of {@link ValueProvider#resolve}.
		 */
		public static Object fallback(ValueProvider provider, d_2 con) {
			// Ignores both arguments and always returns the shared t_2.a value.
			return t_2.a;
		}
	}
}
