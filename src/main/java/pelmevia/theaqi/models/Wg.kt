/*
 * Wraps one optional Double for parcelling: writeToParcel emits a 0/1 presence flag, followed by
 * the double only when the flag is 1, and the private constructor reads them in that order.
 */
package pelmevia.theaqi.models

import android.os.Parcel
import android.os.Parcelable

data class Wg(
    val v: Double?
):Parcelable{
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readDouble()
    ) {
    }

    /**
     * A null v writes just 0, so nothing follows the flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (v == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(v)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Wg> {
        override fun createFromParcel(parcel: Parcel): Wg {
            return Wg(parcel)
        }

        override fun newArray(size: Int): Array<Wg?> {
            return arrayOfNulls(size)
        }
    }
}
