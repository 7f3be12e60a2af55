/*
 * Intercepts commitContent on a wrapped InputConnection and offers the content to a
 * DelegatingCallback before the wrapped connection sees it.
 */
package app.input;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class CommitContentConnection extends InputConnectionWrapper {

    public final DelegatingCallback owner;

    public CommitContentConnection(InputConnection inputConnection, DelegatingCallback callback) {
        // Passing false makes the wrapper immutable, so its target connection cannot be swapped
        // later.
        super(inputConnection, false);
        owner = callback;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int i, Bundle bundle) {
        ContentInfoHolder inputContentInfoHolder = inputContentInfo == null || Build.VERSION.SDK_INT < 25 ? null : new ContentInfoHolder(0,new InputContentInfoWrapper(inputContentInfo));
        // The wrapped connection's own commitContent runs only when the owner returns false.
        return owner.commitContent(inputContentInfoHolder, i, bundle) || super.commitContent(inputContentInfo, i, bundle);
    }
}
