/*
 * Holds nullable avg, max and min figures and a day string, and carries them through an Android
 * Parcel. The write order (avg, day, max, min) must match the read order exactly, since the parcel
 * stores only values and no field names.
 */
package pelmevia.theaqi.models

import android.os.Parcel
import android.os.Parcelable

data class Pm25(
                val avg: Double?,
                val day: String?,
                val max: Double?,
                val min: Double?
): Parcelable {
    companion object CREATOR : Parcelable.Creator<Pm25> {
        override fun createFromParcel(parcel: Parcel): Pm25{
            // A flag of 0 before a Double means null and no double follows; day needs no flag
            // because Parcel strings allow null.
            return Pm25(
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() != 0) parcel.readDouble() else null
            )
        }

        override fun newArray(size: Int): Array<Pm25?> {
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
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents() = 0
}
