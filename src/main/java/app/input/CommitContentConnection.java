/*
 * Intercepts commitContent on a wrapped InputConnection and offers the content to an
 * OnCommitContentListener before the wrapped connection sees it.
 */
package app.input;

import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

public final class CommitContentConnection extends InputConnectionWrapper {

    public final InputConnectionCompat.OnCommitContentListener owner;

    public CommitContentConnection(InputConnection inputConnection, InputConnectionCompat.OnCommitContentListener callback) {
        // Passing false makes the wrapper immutable, so its target connection cannot be swapped
        // later.
        super(inputConnection, false);
        owner = callback;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int i, Bundle bundle) {
        InputContentInfoCompat inputContentInfoHolder = InputContentInfoCompat.wrap(inputContentInfo);
        // The wrapped connection's own commitContent runs only when the owner returns false.
        return owner.onCommitContent(inputContentInfoHolder, i, bundle) || super.commitContent(inputContentInfo, i, bundle);
    }
}
