/*
 * Wraps a Completion so notifyDone can pass it to MainThread.runInBackground, and each run calls
 * onComplete once.
 */
package com.ironsource.adqualitysdk.sdk.runtime;

final class NotifyCompletionTask extends Task2 {
    private PersistentStore.Completion completion;

    NotifyCompletionTask(PersistentStore.Completion completion) {
        this.completion = completion;
    }

    @Override
    public void execute() {
        completion.onComplete();
    }
}
