/*
 * Carries a result code and an optional Intent across a Parcel. writeToParcel writes the code,
 * then a 0 or 1 presence flag, then the Intent only when the flag is 1, and the Parcel constructor
 * reads them back in that same order.
 */
package activityresult;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ActivityResult implements Parcelable {
    public static final Parcelable.Creator<ActivityResult> CREATOR = new Parcelable.Creator<ActivityResult>() {
        @Override
        public ActivityResult createFromParcel(Parcel parcel) {
            return new ActivityResult(parcel);
        }

        @Override
        public ActivityResult[] newArray(int size) {
            return new ActivityResult[size];
        }
    };
    public final int resultCode;
    public final Intent data;

    public ActivityResult(int resultCode, Intent intent) {
        this.resultCode = resultCode;
        this.data = intent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final String toString() {
        int i = this.resultCode;
        StringBuilder sb = new StringBuilder("ActivityResult{resultCode=");
        // Code -1 prints as RESULT_OK and 0 as RESULT_CANCELED; any other value, such as 5, prints
        // as its number.
        String str = i != -1 ? i != 0 ? String.valueOf(i) : "RESULT_CANCELED" : "RESULT_OK";
        sb.append(str);
        sb.append(", data=");
        sb.append(this.data);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.resultCode);
        Intent intent = this.data;
        out.writeInt(intent == null ? 0 : 1);
        if (intent != null) {
            intent.writeToParcel(out, flags);
        }
    }

    public ActivityResult(Parcel parcel) {
        this.resultCode = parcel.readInt();
        // The flag read here decides whether an Intent follows, which is how a null data survives
        // the round trip.
        this.data = parcel.readInt() == 0 ? null : (Intent)Intent.CREATOR.createFromParcel(parcel);
    }
}
