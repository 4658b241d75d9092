/*
 * Carries the AQI station's time block through a Parcel: the three strings in declaration order,
 * then an int flag (0 null, 1 present) and the Long only when it is present. The Parcel
 * constructor must read in the order writeToParcel writes, or every later field is shifted.
 */
package pelmevia.theaqi.models

import android.os.Parcel
import android.os.Parcelable

/**
 * The AQI station's measurement time: s is local time text, tz its offset, v the epoch seconds.
 */
data class Time(
    val iso: String?,
    val s: String?,
    val tz: String?,
    val v: Long?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(iso)
        parcel.writeString(s)
        parcel.writeString(tz)
        if (v == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(v)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Time> {
        override fun createFromParcel(parcel: Parcel): Time {
            return Time(parcel)
        }

        override fun newArray(size: Int): Array<Time?> {
            return arrayOfNulls(size)
        }
    }
}
