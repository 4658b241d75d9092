/*
 * Carries a logo, name and url as nullable strings and moves them through a Parcel in a fixed
 * order.
 */
package pelmevia.theaqi.models

import android.os.Parcel
import android.os.Parcelable

data class Attribution(
    val logo: String?,
    val name: String?,
    val url: String?
) : Parcelable {
    /**
     * Reads the three strings in the order writeToParcel writes them (logo, name, url); changing
     * the order on either side alone would shift values between fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(logo)
        parcel.writeString(name)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Attribution> {
        override fun createFromParcel(parcel: Parcel): Attribution {
            return Attribution(parcel)
        }

        override fun newArray(size: Int): Array<Attribution?> {
            return arrayOfNulls(size)
        }
    }
}
