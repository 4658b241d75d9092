/*
 * Holds an optional Data payload and a status string and flattens both into an Android Parcel; the
 * parcel constructor reads them back in exactly the order writeToParcel writes them.
 */
package pelmevia.theaqi.models

import android.os.Parcel
import android.os.Parcelable

data class AqiApiResponseModel(
    val data: Data?,
    val status: String?
) : Parcelable {
    /**
     * A leading 0 means data was null and only status follows; any other flag means Data's fields
     * are read inline first, then status.
     */
    constructor(parcel: Parcel) : this(
        if(parcel.readInt()==0)
            null
        else
            Data.CREATOR.createFromParcel(parcel),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(data == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            data.writeToParcel(parcel, flags)
        }
        parcel.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AqiApiResponseModel> {
        override fun createFromParcel(parcel: Parcel): AqiApiResponseModel {
            return AqiApiResponseModel(parcel)
        }

        override fun newArray(size: Int): Array<AqiApiResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
