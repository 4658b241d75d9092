/*
 * Wind holds a nullable direction and speed and can be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must use the same field order and the same
 * presence flags, or the values read back will be wrong.
 */
package pelmevia.theaqi.models

import android.os.Parcel
import android.os.Parcelable

data class Wind(
        val deg: Double?,
        val speed: Double?
) : Parcelable {
    // Each nullable value is preceded by a presence flag (0 = null, 1 = value follows)
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            if (parcel.readInt() != 0) parcel.readDouble() else null
    ) {
    }

    /**
     * Writes deg before speed, matching the constructor's read order; swapping either side would
     * load the speed value into deg.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (deg == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(deg)
        }
        if (speed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(speed)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR field by name to rebuild Wind instances and arrays from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Wind> {
        override fun createFromParcel(parcel: Parcel): Wind {
            return Wind(parcel)
        }

        override fun newArray(size: Int): Array<Wind?> {
            return arrayOfNulls(size)
        }
    }

}
