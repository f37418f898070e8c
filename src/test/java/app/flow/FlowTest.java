/*
 * Unit tests for the abort and context helpers of app.flow; the two collectors are lambdas that
 * return null and are never run, only told apart by identity.
 */
package app.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowCollector;

import org.junit.Test;

public class FlowTest {
    @Test
    public void abortChecksStopOnlyTheOwnersException() {
        FlowCollector owner = (value, continuation) -> null;
        FlowCollector other = (value, continuation) -> null;
        AbortFlowException ex = new AbortFlowException(owner);
        // The owning collector passes without a throw; any other collector gets the same exception
        // instance rethrown.
        AbortChecks.checkOwnership(ex, owner);
        assertSame(ex, assertThrows(AbortFlowException.class, () -> AbortChecks.checkOwnership(ex, other)));
        // The exception carries no stack trace frames.
        assertEquals(0, ex.getStackTrace().length);
    }

    @Test
    public void failedContextDelegatesEveryCallAndKeepsTheFailure() {
        CoroutineContext delegate = Dispatchers.getIO();
        Throwable failure = new IllegalStateException("boom");
        FailedContext context = new FailedContext(failure, delegate);
        // failure holds the given Throwable, while every context operation goes to the delegate.
        assertSame(failure, context.failure);
        CoroutineContext.Key key = ((CoroutineContext.Element) delegate).getKey();
        assertSame(delegate, context.get(key));
        // Removing the delegate's own key leaves the empty context, and adding the empty context
        // returns the delegate itself.
        assertSame(EmptyCoroutineContext.INSTANCE, context.minusKey(key));
        assertSame(delegate, context.plus(EmptyCoroutineContext.INSTANCE));
        // fold sees exactly one element, the delegate, so the result is "x" followed by its
        // string.
        assertEquals("x" + delegate, context.fold("x", (acc, element) -> acc + element.toString()));
    }

    @Test
    public void emptyContinuationDropsWhatItIsGiven() {
        assertSame(EmptyCoroutineContext.INSTANCE, EmptyContinuation.INSTANCE.getContext());
        // Resuming with a value or with an exception returns without a throw.
        EmptyContinuation.INSTANCE.resumeWith("value");
        EmptyContinuation.INSTANCE.resumeWith(new RuntimeException());
    }
}
