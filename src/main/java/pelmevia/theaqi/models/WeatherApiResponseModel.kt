/*
 * Holds a weather response made of nullable nested parts and flattens it into an Android Parcel.
 * writeToParcel emits the fields in declaration order, and the private parcel constructor reads
 * them back in exactly that order. Nested values such as Clouds, Main and each Weather item use
 * their own writeToParcel and CREATOR, so their data sits inline in this record's stream. CREATOR
 * is the entry point readers call, and WidgetModel calls it when it unpacks its own parcel.
 */
package pelmevia.theaqi.models

import android.os.Parcel
import android.os.Parcelable

data class WeatherApiResponseModel(
    val base: String?,
    val clouds: Clouds?,
    val cod: Int?,
    val coord: Coord?,
    val dt: Int?,
    val id: Int?,
    val main: Main?,
    val name: String?,
    val sys: Sys?,
    val timezone: Int?,
    val visibility: Int?,
    val weather: List<Weather>?,
    val wind: Wind?
):Parcelable{
    // Every nullable value except the strings is preceded by a 0/1 presence flag
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else Clouds.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else Coord.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else Main.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        if (parcel.readInt() == 0) null else Sys.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else List(parcel.readInt()) { Weather.CREATOR.createFromParcel(parcel) },
        if (parcel.readInt() == 0) null else Wind.CREATOR.createFromParcel(parcel)
    )

    /**
     * The write order here must match the constructor's read order field by field. Nothing in the
     * stream marks field boundaries, so swapping or inserting one field shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Strings get no presence flag because writeString and readString carry null themselves.
        parcel.writeString(base)
        if (clouds == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Clouds writes its fields directly after the flag, so its format must stay in step
            // with Clouds.CREATOR.
            clouds.writeToParcel(parcel, flags)
        }
        if (cod == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(cod)
        }
        if (coord == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            coord.writeToParcel(parcel, flags)
        }
        if (dt == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(dt)
        }
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        if (main == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            main.writeToParcel(parcel, flags)
        }
        parcel.writeString(name)
        if (sys == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            sys.writeToParcel(parcel, flags)
        }
        if (timezone == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(timezone)
        }
        if (visibility == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(visibility)
        }
        // The list is stored as flag, count, then items. An empty list writes 1 and 0 with no
        // items and reads back as an empty list, while null writes only 0.
        if (weather == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(weather.size)
            for (weatherItem in weather) {
                weatherItem.writeToParcel(parcel, flags)
            }
        }
        if (wind == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            wind.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel expects the parcel to be positioned at the start of a record that
     * writeToParcel wrote.
     */
    companion object CREATOR : Parcelable.Creator<WeatherApiResponseModel> {
        override fun createFromParcel(parcel: Parcel): WeatherApiResponseModel {
            return WeatherApiResponseModel(parcel)
        }

        override fun newArray(size: Int): Array<WeatherApiResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
