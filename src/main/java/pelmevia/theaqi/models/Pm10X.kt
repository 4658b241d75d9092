/*
 * Holds one nullable Double and carries it through an Android Parcel, putting an int presence flag
 * before the value so that a null reading is restored as null.
 */
package pelmevia.theaqi.models

import android.os.Parcel
import android.os.Parcelable

data class Pm10X(val v: Double?): Parcelable {
    companion object CREATOR : Parcelable.Creator<Pm10X> {
        override fun createFromParcel(parcel: Parcel): Pm10X{
            return Pm10X(if (parcel.readInt() == 0) null else parcel.readDouble())
        }

        override fun newArray(size: Int): Array<Pm10X?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writing nothing after a 0 flag is why createFromParcel must check the flag before
        // reading a double.
        if (v == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeDouble(v)
        }
    }

    override fun describeContents() = 0

}
