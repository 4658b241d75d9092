/*
 * Wraps one nullable sync string and parcels it as a single string, so no presence flag is needed.
 */
package pelmevia.theaqi.models

import android.os.Parcel
import android.os.Parcelable

data class Debug(
    val sync: String?
) : Parcelable {
    /**
     * Reads back the single string written by writeToParcel, null included.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sync)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Debug> {
        override fun createFromParcel(parcel: Parcel): Debug {
            return Debug(parcel)
        }

        override fun newArray(size: Int): Array<Debug?> {
            return arrayOfNulls(size)
        }
    }
}
