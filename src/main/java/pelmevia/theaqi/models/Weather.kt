/*
 * Parcels one weather condition as description, icon, a flagged id and main, in that order. The
 * id's int flag is 0 for null, or 1 before the value, so a null id survives the round trip. The
 * Parcel constructor reads the fields back in exactly this sequence. Changing only one side would
 * shift every field after it.
 */
package pelmevia.theaqi.models

import android.os.Parcel
import android.os.Parcelable

/**
 * One weather condition; icon is the OpenWeatherMap icon code, such as "10d".
 */
data class Weather(
    val description: String?,
    val icon: String?,
    val id: Int?,
    val main: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeString(icon)
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeString(main)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Weather> {
        override fun createFromParcel(parcel: Parcel): Weather {
            return Weather(parcel)
        }

        override fun newArray(size: Int): Array<Weather?> {
            return arrayOfNulls(size)
        }
    }
}
