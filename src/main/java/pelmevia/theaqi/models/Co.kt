/*
 * Wraps one optional double and parcels it behind a presence flag.
 */
package pelmevia.theaqi.models

import android.os.Parcel
import android.os.Parcelable

data class Co(
    val v: Double?
) : Parcelable {
    /**
     * Reads the flag first; 0 yields a null v without reading a double, otherwise the next double
     * is v, matching the 1-then-value layout that writeToParcel produces.
     */
    constructor(parcel: Parcel) : this(
        if(parcel.readInt()==0)
            null
        else
            parcel.readDouble()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(v == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeDouble(v)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Co> {
        override fun createFromParcel(parcel: Parcel): Co {
            return Co(parcel)
        }

        override fun newArray(size: Int): Array<Co?> {
            return arrayOfNulls(size)
        }
    }
}
