/*
 * Holds one measured value v. The value is parcelled as an int flag, 0 for null, or 1 followed by
 * the double, and createFromParcel reads it back in the same order.
 */
package pelmevia.theaqi.models

import android.os.Parcel
import android.os.Parcelable

data class T(val v: Double?): Parcelable {

    companion object CREATOR : Parcelable.Creator<T> {
        override fun createFromParcel(parcel: Parcel): T{
            return T(if (parcel.readInt() == 0) null else parcel.readDouble())
        }

        override fun newArray(size: Int): Array<T?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (v == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeDouble(v)
        }
    }

    override fun describeContents() = 0
}
