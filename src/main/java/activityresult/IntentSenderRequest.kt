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
        @JvmField
        val CREATOR: Parcelable.Creator<IntentSenderRequest> =
            object : Parcelable.Creator<IntentSenderRequest> {
                override fun createFromParcel(parcel: Parcel) = IntentSenderRequest(
                    parcel.readParcelable(IntentSender::class.java.classLoader)!!,
                    parcel.readParcelable(Intent::class.java.classLoader),
                    parcel.readInt(),
                    parcel.readInt()
                )

                override fun newArray(size: Int) = arrayOfNulls<IntentSenderRequest>(size)
            }
    }
}
