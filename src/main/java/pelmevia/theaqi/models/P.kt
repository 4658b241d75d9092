/*
 * Holds one nullable Double and carries it through an Android Parcel as an int presence flag,
 * followed by the double only when the value is present.
 */
package pelmevia.theaqi.models

import android.os.Parcel
import android.os.Parcelable

data class P(val v: Double?): Parcelable {
    companion object CREATOR : Parcelable.Creator<P> {
        override fun createFromParcel(parcel: Parcel): P{
            return P(if (parcel.readInt() == 0) null else parcel.readDouble())
        }

        override fun newArray(size: Int): Array<P?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // For example, null writes just 0, while 3.5 writes 1 and then 3.5.
        if (v == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeDouble(v)
        }
    }

    override fun describeContents() = 0

}
