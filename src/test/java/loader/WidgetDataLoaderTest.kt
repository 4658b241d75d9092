/*
 * Checks WidgetDataLoader's text against models seeded through TestData. It covers the AQI
 * category on each side of every US scale boundary. It also covers the na fallback and the hidden
 * min/max line when weather fields are missing. The second test also places a real widget to
 * confirm that a null min/max hides that view.
 */
package loader

import android.appwidget.AppWidgetManager
import android.os.Looper
import android.view.View
import app.widget.SharedPrefsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pelmevia.theaqi.R
import pelmevia.theaqi.TestData.AQI_JSON
import pelmevia.theaqi.TestData.store
import pelmevia.theaqi.TestData.storedModel
import pelmevia.theaqi.widget.AqiWidget

@RunWith(RobolectricTestRunner::class)
class WidgetDataLoaderTest {

    @Test
    fun aqiCategoriesFollowTheUsScaleBoundaries() {
        // Each boundary is tested at its inclusive upper value and one above it.
        val categories = listOf(50 to "Good", 51 to "Moderate", 100 to "Moderate",
            101 to "Unhealthy for sensitive groups", 150 to "Unhealthy for sensitive groups", 151 to "Unhealthy",
            200 to "Unhealthy", 201 to "Very unhealthy", 300 to "Very unhealthy", 301 to "Hazardous")
        for ((aqi, category) in categories) {
            // The AQI answer holds only data.aqi, while the weather answer keeps its full default.
            val app = store("widget_model" to storedModel(0, aqi = """{"data":{"aqi":$aqi}}"""))
            assertEquals("$aqi", category, WidgetDataLoader.loadWidgetModel(app, SharedPrefsManager.getInstance(app))!!.aqiDescription)
        }
    }

    @Test
    fun missingWeatherValuesShowNaAndAMissingBoundHidesTheMinMaxLine() {
        // Each case drops one bound, and that alone must null the min/max line.
        for (main in listOf(""""temp":290.0,"temp_min":288.0""", """"temp":290.0,"temp_max":292.0""")) {
            val app = store("widget_model" to storedModel(0, AQI_JSON, """{"main":{$main}}"""))
            val model = WidgetDataLoader.loadWidgetModel(app, SharedPrefsManager.getInstance(app))!!
            assertNull(model.minMaxTemperature)
            // With only main given, wind and pressure fall back to N/A, and the location falls
            // back from the missing weather name to the AQI city.
            assertEquals(listOf("N/A", "N/A", "Station City"), listOf(model.wind, model.pressure, model.location))

            val appWidgetManager = shadowOf(AppWidgetManager.getInstance(app))
            val widgetId = appWidgetManager.createWidget(AqiWidget::class.java, R.layout.layout_aqi_widget)
            // Idling the main Looper runs the widget update that placement queued before the view
            // is read.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(View.GONE, appWidgetManager.getViewFor(widgetId).findViewById<View>(R.id.min_max_temperature_tv)!!.visibility)
        }
    }
}
