package app.flow;

import kotlinx.coroutines.flow.FlowCollector;

import java.util.concurrent.CancellationException;

/**
 * Cancellation thrown to abort a flow; carries the owner that threw it.
 */
public final class AbortFlowException extends CancellationException {

	/**
	 * Transient, so the owner is not serialized with the exception.
	 */
	public final transient FlowCollector owner;

	public AbortFlowException(FlowCollector owner) {
		super("Flow was aborted, no more elements needed");
		this.owner = owner;
	}

	/**
	 * Skips stack capture, so the stack trace of this cancellation is always empty.
	 */
	@Override
	public Throwable fillInStackTrace() {
		setStackTrace(new StackTraceElement[0]);
		return this;
	}
}
