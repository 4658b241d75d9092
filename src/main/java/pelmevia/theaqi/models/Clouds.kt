/*
 * Wraps one optional integer and parcels it behind a leading presence flag.
 */
package pelmevia.theaqi.models

import android.os.Parcel
import android.os.Parcelable

data class Clouds(
    val all: Int?
) : Parcelable {
    /**
     * A leading 0 means all was null and no value follows; any other flag means the next int is
     * the value, so Clouds(7) parcels as 1, 7.
     */
    constructor(parcel: Parcel) : this(
        if(parcel.readInt()==0)
            null
        else
            parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(all == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(all)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Clouds> {
        override fun createFromParcel(parcel: Parcel): Clouds {
            return Clouds(parcel)
        }

        override fun newArray(size: Int): Array<Clouds?> {
            return arrayOfNulls(size)
        }
    }
}
