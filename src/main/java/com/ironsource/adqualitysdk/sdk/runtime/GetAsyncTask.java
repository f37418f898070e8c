/*
 * Reads a key from the owner store and passes the value to the callback on whatever thread runs
 * it, which for getAsync is the worker thread. The callback is called without a null check.
 */
package com.ironsource.adqualitysdk.sdk.runtime;

final class GetAsyncTask extends Task2 {
    private String key;
    private PersistentStore.ResultCallback callback;
    private PersistentStore owner;

    GetAsyncTask(PersistentStore owner, String key, PersistentStore.ResultCallback callback) {
        this.owner = owner;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void execute() {
        callback.onResult(owner.getString(key));
    }
}
