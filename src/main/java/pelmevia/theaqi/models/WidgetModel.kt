/*
 * Bundles a timestamp with optional AqiApiResponseModel and WeatherApiResponseModel values into
 * one Parcelable. It is written as a long followed by two flagged nested records in a fixed order,
 * and the constructor reads the same sequence, passing each present record to its class's CREATOR.
 */
package pelmevia.theaqi.models

import android.os.Parcel
import android.os.Parcelable

data class WidgetModel(
    var lastUpdatedTimestamp:Long=0L,
    var aqiApiResponseModel: AqiApiResponseModel?,
    var weatherApiResponseModel: WeatherApiResponseModel?
):Parcelable{
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        if (parcel.readInt() == 0) null else AqiApiResponseModel.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() != 0) WeatherApiResponseModel.CREATOR.createFromParcel(parcel) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(lastUpdatedTimestamp)
        // Copying the var property into a local lets Kotlin smart-cast it to non-null. The
        // property itself could change between the check and the call, so the compiler refuses the
        // cast on it.
        val aqiApiResponseModel = this.aqiApiResponseModel
        if (aqiApiResponseModel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            aqiApiResponseModel.writeToParcel(parcel, flags)
        }
        val weatherApiResponseModel = this.weatherApiResponseModel
        if (weatherApiResponseModel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            weatherApiResponseModel.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WidgetModel> {
        override fun createFromParcel(parcel: Parcel): WidgetModel {
            return WidgetModel(parcel)
        }

        override fun newArray(size: Int): Array<WidgetModel?> {
            return arrayOfNulls(size)
        }
    }
}
