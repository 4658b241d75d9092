/*
 * Holds a nullable language code and country code, which Gson fills from the snake_case JSON keys
 * named in @SerializedName, and passes both through a Parcel.
 */
package pelmevia.theaqi.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MyLocale(
    @SerializedName("language_code")
    var languageCode: String?,
    @SerializedName("country_code")
    var countryCode: String?,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString stores null itself, so unlike the numeric models no presence flag is
        // written. createFromParcel reads the two strings back in this same order.
        parcel.writeString(languageCode)
        parcel.writeString(countryCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MyLocale> {
        override fun createFromParcel(parcel: Parcel): MyLocale {
            return MyLocale(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<MyLocale?> {
            return arrayOfNulls(size)
        }
    }
}
