/*
 * Abstract launcher whose one-argument launch forwards to the two-argument form with null options;
 * subclasses supply the launching and unregistering.
 */
package activityresult;

import android.annotation.SuppressLint;

import androidx.core.app.ActivityOptionsCompat;

public abstract class ActivityResultLauncher {
    public void launch(@SuppressLint("UnknownNullness") Object input) {
        launch(input, null);
    }

    public abstract void launch(@SuppressLint("UnknownNullness") Object input, ActivityOptionsCompat options);

    public abstract void unregister();
}
