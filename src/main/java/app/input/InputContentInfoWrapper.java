/*
 * Adapts the platform InputContentInfo to InputContentSource by forwarding every getter to the
 * wrapped instance.
 */
package app.input;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoWrapper implements InputContentSource {
    public final InputContentInfo info;

	public InputContentInfoWrapper(Object obj) {
		// Accepts Object so callers can pass the info untyped; any other type fails this cast.
		info = (InputContentInfo) obj;
	}

	@Override
	public final void requestPermission() {
		info.requestPermission();
	}

	@Override
	public final Uri getLinkUri() {
		return info.getLinkUri();
	}

	@Override
	public final ClipDescription getDescription() {
		return info.getDescription();
	}

	@Override
	public final Object getRawInfo() {
		// Returns the wrapped instance itself, which DelegatingCallback stores as a Parcelable
		// extra.
		return info;
	}

    @Override
    public final Uri getContentUri() {
        return info.getContentUri();
    }

    public InputContentInfoWrapper(Uri uri, ClipDescription clipDescription, Uri uri2) {
        info = new InputContentInfo(uri,clipDescription,uri2);
    }
}
