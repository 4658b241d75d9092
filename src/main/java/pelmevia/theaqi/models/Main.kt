/*
 * Carries six optional numeric fields through a Parcel. Each field is written as an int presence
 * flag followed by its value: humidity and pressure as ints, the other four as doubles.
 * createFromParcel must read the same kinds in the same order.
 */
package pelmevia.theaqi.models

import android.os.Parcel
import android.os.Parcelable

data class Main(
    val feels_like: Double?,
    val humidity: Int?,
    val pressure: Int?,
    val temp: Double?,
    val temp_max: Double?,
    val temp_min: Double?
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        if(feels_like == null){
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(feels_like)
        }

        // The humidity value is written with writeInt, so here the flag and the value are both
        // ints. A humidity of 80 becomes the pair 1, 80, and an absent one is just 0.
        if(humidity == null){
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(humidity)
        }

        if(pressure == null){
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(pressure)
        }

        if(temp == null){
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(temp)
        }

        if(temp_max == null){
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(temp_max)
        }

        if(temp_min == null){
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(temp_min)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Main> {
        override fun createFromParcel(parcel: Parcel): Main {
            // The reads mirror writeToParcel exactly. Putting readInt where readDouble belongs
            // would misread the bytes, because a Parcel double takes eight bytes and an int takes
            // four.
            return Main(
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<Main?> {
            return arrayOfNulls(size)
        }
    }
}
