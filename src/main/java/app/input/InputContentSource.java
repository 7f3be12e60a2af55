/*
 * Abstracts content committed by an input method: its URIs, description, permission request and
 * raw object.
 */
package app.input;

import android.content.ClipDescription;
import android.net.Uri;

public interface InputContentSource {
	void requestPermission();
	Uri getLinkUri();
	ClipDescription getDescription();
	Object getRawInfo();
	Uri getContentUri();
}
