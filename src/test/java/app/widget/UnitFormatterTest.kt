/*
 * Checks UnitFormatter's metric and imperial text and its sixteen-point compass against fixed
 * inputs.
 */
package app.widget

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UnitFormatterTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun formatsMetricAndImperialUnits() {
        val metric = UnitFormatter.getInstance(true)
        // The 300.0 input is Kelvin, 26.85 °C, shown as 27.
        assertEquals(listOf("27 °C", "4 m/s", "1013 hPa"), listOf(metric.formatTemperature(app, 300.0),
            metric.formatWindSpeed(app, 4.0), metric.formatPressure(app, 1013)))
        val imperial = UnitFormatter.getInstance(false)
        // 4 m/s is about 8.95 mph and 1013 hPa is about 14.69 psi; both are shown rounded to whole
        // units.
        assertEquals(listOf("81 °F", "9 mph", "15 psi"), listOf(imperial.formatTemperature(app, 300.0),
            imperial.formatWindSpeed(app, 4.0), imperial.formatPressure(app, 1013)))
    }

    @Test
    fun windDirectionHasSixteenPointsAndWrapsBackToNorth() {
        val formatter = UnitFormatter.getInstance(true)
        assertEquals(listOf("N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW",
            "NW", "NNW"), (0 until 16).map { formatter.getWindDirection(it * 22.5) })
        // Each point covers 22.5 degrees centred on its bearing, so 11.25 is the first NNE value,
        // and 348.75 and above wrap back to N.
        assertEquals(listOf("N", "NNE", "NNW", "N", "N"),
            listOf(11.24, 11.25, 348.74, 348.75, 359.9).map { formatter.getWindDirection(it) })
    }
}
