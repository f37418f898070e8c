package app.flow;

import kotlin.coroutines.Continuation;

/**
 * Slot that can be acquired for a value and yields waiting continuations.
 */
public abstract class SlotRegistry {

	/**
	 * Reports whether the slot was taken for value; subclasses define the rule.
	 */
	public abstract boolean tryAcquire(Object value);

	public abstract Continuation[] collectWaiters(Object cursor);
}
