/*
 * Holds nullable avg, max and min readings plus a day string, and carries them through an Android
 * Parcel. writeToParcel and createFromParcel must handle the fields in the same order (avg, day,
 * max, min), because the parcel holds no field names.
 */
package pelmevia.theaqi.models

import android.os.Parcel
import android.os.Parcelable

data class O3(
              val avg: Double?,
              val day: String?,
              val max: Double?,
              val min: Double?
): Parcelable {

    companion object CREATOR : Parcelable.Creator<O3> {
        override fun createFromParcel(parcel: Parcel): O3{
            // Each Double is preceded by an int flag, 0 for null. The day string has no flag
            // because Parcel strings can already be null.
            return O3(
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() != 0) parcel.readDouble() else null
            )
        }

        override fun newArray(size: Int): Array<O3?> {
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

    override fun describeContents() = 0
}
