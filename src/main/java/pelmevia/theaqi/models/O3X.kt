/*
 * Holds one nullable Double and moves it through an Android Parcel, writing an int presence flag
 * ahead of the value so that null can be restored on reading.
 */
package pelmevia.theaqi.models

import android.os.Parcel
import android.os.Parcelable

data class O3X(val v: Double?): Parcelable {
    companion object CREATOR : Parcelable.Creator<O3X> {
        override fun createFromParcel(parcel: Parcel): O3X{
            // Reads the flag first: 0 gives null and skips the double, and any other value reads
            // one.
            return O3X(if (parcel.readInt() == 0) null else parcel.readDouble())
        }

        override fun newArray(size: Int): Array<O3X?> {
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
