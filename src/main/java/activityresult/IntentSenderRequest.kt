/*
 * Wraps an IntentSender, an optional fill-in Intent and two int flag values as a Parcelable.
 * writeToParcel writes the four fields in a fixed order, and the CREATOR side has to read them
 * back in that same order.
 */
package activityresult

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.t0

/**
 * Parcelable holder for an [IntentSender] with an optional fill-in [Intent]
 * and two flag values.
 *
 * @property intentSender [IntentSender] to be started.
 * @property intent an optional [Intent] to be filled in.
 */
class IntentSenderRequest(
    val intentSender: IntentSender,
    val intent: Intent?,
    val flagsMask: Int,
    val flagsValues: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(intentSender, flags)
        // The intent may be null, and writeParcelable records that, so the field can come back as
        // null.
        dest.writeParcelable(intent, flags)
        dest.writeInt(flagsMask)
        dest.writeInt(flagsValues)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<IntentSenderRequest> =
            t0(5) as Parcelable.Creator<IntentSenderRequest>
    }
}
