/*
 * Gathers the payload fields of a response, from aqi and attributions through idx and time, and
 * parcels all eight in declaration order. Nested models are written by their own writeToParcel and
 * rebuilt through their CREATOR, so the reads in the parcel constructor must match writeToParcel
 * field for field; any mismatch shifts every later field.
 */
package pelmevia.theaqi.models

import android.os.Parcel
import android.os.Parcelable

data class Data(
    val aqi: Int?,
    val attributions: List<Attribution?>?,
    val city: City?,
    val debug: Debug?,
    val dominentpol: String?,
    val iaqi: Iaqi?,
    val idx: Int?,
    val time: Time?
) : Parcelable {
    /**
     * Every field except dominentpol is preceded by an int flag where 0 means null; dominentpol
     * relies on the Parcel's own string encoding, which handles null.
     */
    constructor(parcel: Parcel) : this(
        if(parcel.readInt()==0)
            null
        else
            parcel.readInt(),
        if(parcel.readInt()==0)
            null
        else
            ArrayList<Attribution?>().apply {
                // The count written by writeToParcel tells how many Attribution records follow,
                // each rebuilt by its CREATOR; an empty list writes flag 1 and count 0 and comes
                // back empty rather than null.
                val count = parcel.readInt()
                repeat(count) {
                    add(Attribution.CREATOR.createFromParcel(parcel))
                }
            },
        if(parcel.readInt()==0)
            null
        else
            City.CREATOR.createFromParcel(parcel),
        if(parcel.readInt()==0)
            null
        else
            Debug.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        if(parcel.readInt()==0)
            null
        else
            Iaqi.CREATOR.createFromParcel(parcel),
        if(parcel.readInt()==0)
            null
        else
            parcel.readInt(),
        if(parcel.readInt()==0)
            null
        else
            Time.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(aqi == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(aqi)
        }
        if(attributions == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(attributions.size)
            for(attr in attributions)
                attr!!.writeToParcel(parcel, flags)
        }
        if(city == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            city.writeToParcel(parcel, flags)
        }
        if(debug == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            debug.writeToParcel(parcel, flags)
        }
        // Written without a flag, at the same position the constructor reads it, between debug and
        // iaqi.
        parcel.writeString(dominentpol)
        if(iaqi == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            iaqi.writeToParcel(parcel, flags)
        }
        if(idx == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(idx)
        }
        if(time == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            time.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Data> {
        override fun createFromParcel(parcel: Parcel): Data {
            return Data(parcel)
        }

        override fun newArray(size: Int): Array<Data?> {
            return arrayOfNulls(size)
        }
    }
}
