/*
 * Declares two asynchronous lookups, an ID and a token, each returning a Task.
 */
package auth.tokens;

import com.google.android.gms.tasks.Task;

public interface IdTokenProvider {
    public abstract Task getId();

    public abstract Task fetchToken(boolean forceRefresh);
}
