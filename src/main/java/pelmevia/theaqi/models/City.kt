/*
 * Holds a city's name, url and optional list of coordinates, and writes them to and reads them
 * from a Parcel in matching order.
 */
package pelmevia.theaqi.models

import android.os.Parcel
import android.os.Parcelable

data class City(
    val geo: List<Double?>?,
    val name: String?,
    val url: String?
) : Parcelable {
    /**
     * Mirrors writeToParcel: a 0/1 flag for geo, then the element count and that many doubles,
     * then name and url; for example, geo [50.1, 14.4] is written as 1, 2, 50.1, 14.4.
     */
    constructor(parcel: Parcel) : this(
        if(parcel.readInt()==0)
            null
        else
            ArrayList<Double?>().apply {
                val count = parcel.readInt()
                repeat(count) {
                    add(parcel.readDouble())
                }
            },
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(geo==null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(geo.size)
            for(item in geo)
                parcel.writeDouble(item!!)
        }
        parcel.writeString(name)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<City> {
        override fun createFromParcel(parcel: Parcel): City {
            return City(parcel)
        }

        override fun newArray(size: Int): Array<City?> {
            return arrayOfNulls(size)
        }
    }
}
