/*
 * Holds one nullable Double and moves it through an Android Parcel, writing an int presence flag
 * first so that a null value survives the round trip.
 */
package pelmevia.theaqi.models

import android.os.Parcel
import android.os.Parcelable

data class No2(val v: Double?): Parcelable {
    companion object CREATOR : Parcelable.Creator<No2> {
        override fun createFromParcel(parcel: Parcel): No2{
            // A flag of 0 gives null and no double is read; any other flag means a double follows.
            return No2(if (parcel.readInt() == 0) null else parcel.readDouble())
        }

        override fun newArray(size: Int): Array<No2?> {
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
