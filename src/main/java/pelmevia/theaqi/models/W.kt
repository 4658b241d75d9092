/*
 * Wraps one measured value v. It is parcelled as an int flag, 0 for null, or 1 followed by the
 * double, the order that createFromParcel reads.
 */
package pelmevia.theaqi.models

import android.os.Parcel
import android.os.Parcelable

data class W(val v: Double?): Parcelable {

    companion object CREATOR : Parcelable.Creator<W> {
        override fun createFromParcel(parcel: Parcel): W{
            return W(if (parcel.readInt() == 0) null else parcel.readDouble())
        }

        override fun newArray(size: Int): Array<W?> {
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
