/*
 * Holds an optional latitude and longitude and parcels each behind its own presence flag, lat
 * before lon.
 */
package pelmevia.theaqi.models

import android.os.Parcel
import android.os.Parcelable

data class Coord(
    val lat: Double?,
    val lon: Double?
) : Parcelable {
    /**
     * Each run block reads one flag and reads a double only if the flag is nonzero, so a null lat
     * uses up only its flag and the next int read is lon's flag.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().run {
            if(this == 0)
                null
            else
                parcel.readDouble()
        },
        parcel.readInt().run {
            if(this == 0)
                null
            else
                parcel.readDouble()
        }
    ) {
    }

    /**
     * Coord(null, 2.5) writes 0, then 1, then 2.5.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(lat==null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeDouble(lat)
        }
        if(lon==null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeDouble(lon)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Coord> {
        override fun createFromParcel(parcel: Parcel): Coord {
            return Coord(parcel)
        }

        override fun newArray(size: Int): Array<Coord?> {
            return arrayOfNulls(size)
        }
    }
}
