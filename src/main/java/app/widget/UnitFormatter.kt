/*
 * Formats wind direction, pressure, wind speed and temperature into localized strings. It picks
 * metric or imperial output from a flag that getInstance sets.
 */
package app.widget

import android.content.Context

import kotlin.math.roundToInt

import pelmevia.theaqi.R

class UnitFormatter {
    private var isMetric: Boolean = false

    fun getWindDirection(degrees: Double): String {
        // Each of the 16 sectors spans 22.5 degrees. Adding 0.5 before truncating picks the
        // nearest sector, and % 16 wraps 350 degrees (16.06) back to N.
        val normalizedDegrees = degrees / 22.5 + 0.5
        val direction = normalizedDegrees.toInt()
        return arrayOf("N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW",
                "WSW", "W", "WNW", "NW", "NNW")[(direction % 16)]
    }

    fun formatPressure(context: Context, pressure: Int): String {
        return if (isMetric) {
            context.getString(
                R.string.hpa_pressure_unit,
                pressure.toString(),
            )
        } else {
            // Imperial output converts hPa to psi and rounds, so 1013 becomes 14.69, shown as 15.
            context.getString(
                R.string.psi_pressure_unit,
                (0.0145037738 * pressure).roundToInt().toString(),
            )
        }
    }

    fun formatWindSpeed(context: Context, speed: Double): String {
        return if (isMetric) {
            context.getString(
                R.string.mps_unit,
                speed.roundToInt().toString(),
            )
        } else {
            context.getString(
                R.string.mph_unit,
                (2.23694 * speed).roundToInt().toString(),
            )
        }
    }

    fun formatTemperature(context: Context, temperature: Double): String {
        // The input is treated as kelvin: 300 gives 27 in metric, and 80.6, shown as 81, in
        // imperial.
        return if (isMetric) {
            context.getString(R.string.centigrade_symbol,
                (temperature - 273).roundToInt().toString())
        } else {
            context.getString(R.string.fahrenheit_symbol,
                ((temperature - 273) * 9 / 5 + 32).roundToInt().toString())
        }
    }

    companion object {
        private var instance: UnitFormatter? = null

        fun getInstance(isMetric: Boolean): UnitFormatter {
            val i = instance ?: UnitFormatter().also { instance = it }
            // Each call overwrites the flag on the one shared instance, so the latest caller's
            // choice applies to every holder.
            i.isMetric = isMetric
            return i
        }
    }
}
