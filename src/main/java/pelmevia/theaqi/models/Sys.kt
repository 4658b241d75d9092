/*
 * Carries the weather answer's sys block and writes it to a Parcel and reads it back. Each
 * nullable Long is preceded by an int flag, 0 for null and 1 for present, with the value written
 * only when present. The Parcel constructor must read the fields in the exact order writeToParcel
 * writes them; otherwise later fields pick up the wrong bytes.
 */
package pelmevia.theaqi.models

import android.os.Parcel
import android.os.Parcelable

/**
 * The weather answer's country code and its sunrise and sunset in epoch seconds.
 */
data class Sys(
    val country: String?,
    val sunrise: Long?,
    val sunset: Long?
) : Parcelable {
    /**
     * Reads the country first, then a flag and an optional value for sunrise and then for sunset.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(country)
        if (sunrise == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(sunrise)
        }
        if (sunset == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(sunset)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Sys> {
        override fun createFromParcel(parcel: Parcel): Sys {
            return Sys(parcel)
        }

        override fun newArray(size: Int): Array<Sys?> {
            return arrayOfNulls(size)
        }
    }
}
