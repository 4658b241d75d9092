/*
 * Stand-in for the launcher, the system and the app around the widget, with Robolectric as the
 * Android host. Run it with: mvn -B -q test -Dtest=WidgetStart -Dinput=stubs/example-input.json
 * It starts ApiStubServer and points the widget's API settings at it, writes the input file's values
 * into FlutterSharedPreferences as the app would, places one widget, presses reload, lets two hours
 * pass so the scheduled worker runs, then removes the widget; it prints what the widget shows.
 */
package stubs

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.widget.SharedPrefsManager
import com.google.gson.JsonParser
import java.io.File
import java.time.Duration
import java.time.Instant
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pelmevia.theaqi.R
import pelmevia.theaqi.widget.AqiWidget

@RunWith(RobolectricTestRunner::class)
class WidgetStart {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val appWidgetManager = shadowOf(AppWidgetManager.getInstance(app))
    private val mainLooper = shadowOf(Looper.getMainLooper())
    private var toastsShown = 0

    @Test
    fun run() {
        val input = File(requireNotNull(System.getProperty("input")) { "name the input file: -Dinput=FILE" })
        ApiStubServer(File("stubs/host/places.json")).use { server ->
            System.setProperty("theaqi.waqi.url", server.baseUrl)
            System.setProperty("theaqi.openweathermap.url", server.baseUrl)
            storeAppValues(input)

            // As the system does for a first widget: enabled, then update.
            val widgetId = appWidgetManager.createWidget(AqiWidget::class.java, R.layout.layout_aqi_widget)
            mainLooper.idle()
            show("Placed", widgetId)

            val reload = appWidgetManager.getViewFor(widgetId).findViewById<View>(R.id.reload_iv)!!
            if (reload.visibility == View.VISIBLE) {
                reload.performClick()
                awaitRedraw()
                show("After reload", widgetId)
            }

            mainLooper.idleFor(Duration.ofHours(2))
            awaitRedraw()
            show("After two hours (background refresh)", widgetId)

            app.sendBroadcast(widgetIntent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
            app.sendBroadcast(widgetIntent(AppWidgetManager.ACTION_APPWIDGET_DISABLED))
            mainLooper.idle()
            println("== Removed: is_widget_active = " + SharedPrefsManager.getInstance(app).isWidgetActive())
        }
    }

    private fun widgetIntent(action: String) =
        Intent(action).setComponent(ComponentName(app, AqiWidget::class.java))

    /** Each key of the input file is stored as the app stores it: JSON objects as their text. */
    private fun storeAppValues(input: File) {
        val editor = app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
        for ((key, value) in JsonParser.parseString(input.readText()).asJsonObject.entrySet()) {
            when {
                value.isJsonPrimitive && value.asJsonPrimitive.isBoolean -> editor.putBoolean(key, value.asBoolean)
                // Every other primitive, numbers included, is stored as a string, whereas the
                // Flutter shared_preferences plugin on Android stores integers with putLong.
                value.isJsonPrimitive -> editor.putString(key, value.asString)
                else -> editor.putString(key, value.toString())
            }
        }
        editor.commit()
    }

    /** The fetch runs on its own thread; its redraw is an update broadcast to the main Looper. */
    private fun awaitRedraw() {
        val sentBefore = updatesSent()
        val deadline = System.currentTimeMillis() + 10_000
        while (updatesSent() == sentBefore && toastsShown == ShadowToast.shownToastCount() &&
            System.currentTimeMillis() < deadline) {
            mainLooper.idle()
            Thread.sleep(20)
        }
        // The broadcast is recorded just before its delivery is posted to the main Looper.
        while (updatesSent() > sentBefore && mainLooper.isIdle && System.currentTimeMillis() < deadline) {
            Thread.sleep(1)
        }
        mainLooper.idle()
    }

    private fun updatesSent() = shadowOf(app).broadcastIntents
        .count { it.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE }

    private fun show(title: String, widgetId: Int) {
        println("== $title")
        val storedAt = SharedPrefsManager.getInstance(app).getWidgetModel()?.lastUpdatedTimestamp
        println("stored data from: " + storedAt?.let { Instant.ofEpochMilli(it) })
        val view = appWidgetManager.getViewFor(widgetId)
        val icon = view.findViewById<ImageView>(R.id.weather_iv)!!
        println("weather_iv: " + app.resources.getResourceEntryName(shadowOf(icon.drawable).createdFromResId))
        for (id in listOf(R.id.temperature_tv, R.id.min_max_temperature_tv, R.id.weather_description_tv,
            R.id.aqi_tv, R.id.pm25_tv, R.id.aqi_description_tv, R.id.wind_tv, R.id.cloud_tv,
            R.id.humidity_tv, R.id.pressure_tv, R.id.location_tv)) {
            println(app.resources.getResourceEntryName(id) + ": " + view.findViewById<TextView>(id)!!.text)
        }
        for (id in listOf(R.id.min_max_temperature_tv, R.id.reload_iv)) {
            println(app.resources.getResourceEntryName(id) + " visible: " +
                (view.findViewById<View>(id)!!.visibility == View.VISIBLE))
        }
        if (ShadowToast.shownToastCount() > toastsShown) {
            println("toast: " + ShadowToast.getTextOfLatestToast())
            toastsShown = ShadowToast.shownToastCount()
        }
    }
}
