/*
 * Holds a single nullable Double and parcels it the same way as Dew: an int presence flag, then
 * the double only when it is present.
 */
package pelmevia.theaqi.models

import android.os.Parcel
import android.os.Parcelable

data class H(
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

    companion object CREATOR : Parcelable.Creator<H> {
        override fun createFromParcel(parcel: Parcel): H {
            // If the flag is 0, no double is read, so the next field's bytes stay in place for the
            // caller.
            return H(if (parcel.readInt() == 0) null else parcel.readDouble())
        }

        override fun newArray(size: Int): Array<H?> {
            return arrayOfNulls(size)
        }
    }
}
