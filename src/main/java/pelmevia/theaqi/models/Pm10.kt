/*
 * Holds nullable avg, max and min values and a day string, and moves them through an Android
 * Parcel. Reading and writing must list the fields in the same order (avg, day, max, min), since
 * the parcel holds only raw values in sequence.
 */
package pelmevia.theaqi.models

import android.os.Parcel
import android.os.Parcelable

data class Pm10(
                val avg: Double?,
                val day: String?,
                val max: Double?,
                val min: Double?
): Parcelable {
    companion object CREATOR : Parcelable.Creator<Pm10> {
        override fun createFromParcel(parcel: Parcel): Pm10{
            // Each nullable Double comes after an int flag, where 0 means null. day is read
            // directly, since Parcel strings can be null.
            return Pm10(
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() != 0) parcel.readDouble() else null
            )
        }

        override fun newArray(size: Int): Array<Pm10?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (avg == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeDouble(avg)
        }
        out.writeString(day)
        if (max == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeDouble(max)
        }
        if (min == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeDouble(min)
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents() = 0
}
