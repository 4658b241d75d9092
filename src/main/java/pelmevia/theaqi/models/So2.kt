/*
 * Holds one nullable Double and moves it through an Android Parcel, with an int presence flag
 * written first so that null survives the round trip.
 */
package pelmevia.theaqi.models

import android.os.Parcel
import android.os.Parcelable

data class So2(val v: Double?): Parcelable {
    companion object CREATOR : Parcelable.Creator<So2> {
        override fun createFromParcel(parcel: Parcel): So2{
            return So2(if (parcel.readInt() == 0) null else parcel.readDouble())
        }

        override fun newArray(size: Int): Array<So2?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // For example, null writes just 0, while 2.0 writes 1 and then 2.0.
        if (v == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeDouble(v)
        }
    }

    override fun describeContents() = 0
}
