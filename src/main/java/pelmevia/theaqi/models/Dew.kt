/*
 * Wraps one nullable Double and sends it through an Android Parcel by writing an int flag first, 0
 * for null and 1 for present, so that null survives the round trip.
 */
package pelmevia.theaqi.models

import android.os.Parcel
import android.os.Parcelable

data class Dew(
    val v: Double?
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (v == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(v)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Dew> {
        override fun createFromParcel(parcel: Parcel): Dew {
            // The flag is read before the double, the same order writeToParcel uses, so that 1
            // followed by 12.5 rebuilds Dew(12.5).
            return Dew(if (parcel.readInt() == 0) null else parcel.readDouble())
        }

        override fun newArray(size: Int): Array<Dew?> {
            return arrayOfNulls(size)
        }
    }
}
