/*
 * Reads the stored widget model through SharedPrefsManager and turns its AQI and weather answers
 * into the strings and icon that the widget shows. The stored app unit picks metric or imperial
 * formatting through a flag passed to UnitFormatter. A value that is absent falls back to the
 * localized na text, except the min/max line, which becomes null. Nothing is fetched here; it only
 * formats what an earlier fetch stored.
 */
package loader

import android.content.Context

import kotlin.math.roundToInt

import app.widget.SharedPrefsManager
import app.widget.UnitFormatter
import pelmevia.theaqi.R
import pelmevia.theaqi.models.AppUnit
import pelmevia.theaqi.models.WidgetUiModel

/**
 * Turns the stored WidgetModel into display text. A value that is missing shows the "na" text.
 */
object WidgetDataLoader {

    /**
     * Returns null only when no model is stored; a stored model whose two answers are both missing
     * still yields a full model of na text.
     */
    fun loadWidgetModel(
        context: Context,
        sharedPrefsManager: SharedPrefsManager,
    ): WidgetUiModel? {
        val widgetModel = sharedPrefsManager.getWidgetModel() ?: return null
        val formatter = UnitFormatter.getInstance(sharedPrefsManager.getAppUnit() == AppUnit.METRIC)
        val na = context.getString(R.string.na)
        val data = widgetModel.aqiApiResponseModel?.data
        val weatherResponse = widgetModel.weatherApiResponseModel
        val main = weatherResponse?.main
        // Only the first entry of the weather list drives the icon and the description.
        val weather = weatherResponse?.weather?.firstOrNull()
        val wind = weatherResponse?.wind
        val minTemperature = main?.temp_min
        val maxTemperature = main?.temp_max

        // Temperatures arrive in Kelvin, so 290.0 shows as 17 °C in metric. Wind speed 4.0 at
        // 180.0 degrees becomes "4 m/s S"; without deg the direction is dropped, and without speed
        // the whole field is na. PM2.5 151.4 rounds to "151". The location prefers the weather
        // answer's name over the AQI station city.
        return WidgetUiModel(
            formattedIcon = getWeatherIcon(weather?.icon),
            temperature = main?.temp?.let { formatter.formatTemperature(context, it) } ?: na,
            minMaxTemperature = if (minTemperature == null || maxTemperature == null) null else
                context.getString(
                    R.string.min_max_temperature,
                    formatter.formatTemperature(context, minTemperature),
                    formatter.formatTemperature(context, maxTemperature),
                ),
            weatherDescription = weather?.description ?: na,
            aqiDescription = data?.aqi?.let { context.getString(getAqiDescription(it)) } ?: na,
            aqi = data?.aqi?.toString() ?: na,
            pm25 = data?.iaqi?.pm25?.v?.roundToInt()?.toString() ?: na,
            wind = wind?.speed?.let { speed ->
                formatter.formatWindSpeed(context, speed) +
                        (wind.deg?.let { " " + formatter.getWindDirection(it) } ?: "")
            } ?: na,
            cloud = weatherResponse?.clouds?.all?.let { "$it%" } ?: na,
            humidity = main?.humidity?.let { "$it%" } ?: na,
            pressure = main?.pressure?.let { formatter.formatPressure(context, it) } ?: na,
            location = weatherResponse?.name ?: data?.city?.name ?: na,
        )
    }

    /**
     * Maps the OpenWeatherMap icon code ("10d", "01n", ...) by its condition group.
     */
    private fun getWeatherIcon(icon: String?): Int {
        // Day and night codes such as "10d" and "10n" share a drawable because only two characters
        // are compared; a null or unknown code gives the placeholder.
        return when (icon?.take(2)) {
            "01" -> R.drawable.ic_weather_clear
            "02", "03", "04" -> R.drawable.ic_weather_clouds
            "09", "10" -> R.drawable.ic_weather_rain
            "11" -> R.drawable.ic_weather_thunderstorm
            "13" -> R.drawable.ic_weather_snow
            "50" -> R.drawable.ic_weather_mist
            else -> R.drawable.ic_weather_placeholder
        }
    }

    /**
     * The category of the US AQI scale that the value falls in.
     */
    private fun getAqiDescription(aqi: Int): Int {
        // Every bound is inclusive, so 50 is good and 51 moderate; there is no lower bound, so a
        // negative value also counts as good.
        return when {
            aqi <= 50 -> R.string.aqi_good
            aqi <= 100 -> R.string.aqi_moderate
            aqi <= 150 -> R.string.aqi_unhealthy_for_sensitive_groups
            aqi <= 200 -> R.string.aqi_unhealthy
            aqi <= 300 -> R.string.aqi_very_unhealthy
            else -> R.string.aqi_hazardous
        }
    }
}
