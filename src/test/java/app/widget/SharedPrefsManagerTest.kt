/*
 * Checks how SharedPrefsManager reads the unit setting and stores the widget model in the Flutter
 * preferences file; each case seeds the values through TestData.store.
 */
package app.widget

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pelmevia.theaqi.TestData.store
import pelmevia.theaqi.TestData.storedModel
import pelmevia.theaqi.models.AppUnit

@RunWith(RobolectricTestRunner::class)
class SharedPrefsManagerTest {

    @Test
    fun appUnitsAreImperialWhenTheStoredTextSaysSoInAnyCase() {
        // Stored text that contains imperial, in any case, counts as imperial; a misspelling or
        // empty text falls back to metric.
        for ((stored, unit) in listOf("IMPERIAL" to AppUnit.IMPERIAL, "Imperial units" to AppUnit.IMPERIAL,
                "metric" to AppUnit.METRIC, "" to AppUnit.METRIC, "imperal" to AppUnit.METRIC)) {
            val app = store("app_units" to stored)
            assertEquals(stored, unit, SharedPrefsManager.getInstance(app).getAppUnit())
        }
    }

    @Test
    fun nullModelIsStoredAsEmptyTextAndReadsBackAsNoModel() {
        val app = store("widget_model" to storedModel(1))
        // Saving null writes empty text under the flutter.-prefixed key instead of removing the
        // key.
        SharedPrefsManager.getInstance(app).saveWidgetModel(null)
        assertEquals("", app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
            .getString("flutter.widget_model", null))
        assertNull(SharedPrefsManager.getInstance(app).getWidgetModel())
    }
}
