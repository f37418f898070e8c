package app.flow;

import F2.g_2;
import N2.p_2;

/**
 * Context that carries a failure and delegates every operation to another context.
 */
public final class FailedContext implements g_2 {

	public final Throwable failure;

	private final g_2 delegate;

	public FailedContext(Throwable failure, g_2 delegate) {
		this.failure = failure;
		this.delegate = delegate;
	}

	/**
	 * Every combine, lookup, removal and fold goes to delegate; failure is read only through its
	 * field.
	 */
	@Override
	public g_2 G(g_2 plus) {
		return delegate.G(plus);
	}

	@Override
	public g_2.b_2 a(g_2.c_2 key) {
		return delegate.a(key);
	}

	@Override
	public g_2 n(g_2.c_2 key) {
		return delegate.n(key);
	}

	@Override
	public Object o(Object initial, p_2 operation) {
		return delegate.o(initial, operation);
	}
}
