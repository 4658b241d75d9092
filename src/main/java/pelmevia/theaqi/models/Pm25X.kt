/*
 * Holds one nullable Double and carries it through an Android Parcel, writing an int presence flag
 * ahead of the value so that the null case is restored correctly.
 */
package pelmevia.theaqi.models

import android.os.Parcel
import android.os.Parcelable

data class Pm25X(val v: Double?): Parcelable {

    companion object CREATOR : Parcelable.Creator<Pm25X> {
        override fun createFromParcel(parcel: Parcel): Pm25X{
            // Flag 0 gives null without reading a double; any other flag reads the double that
            // follows.
            return Pm25X(if (parcel.readInt() == 0) null else parcel.readDouble())
        }

        override fun newArray(size: Int): Array<Pm25X?> {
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
