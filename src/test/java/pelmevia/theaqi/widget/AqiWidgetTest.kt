/*
 * Drives the real AqiWidget, ApiHelper and refresh worker under Robolectric against a
 * MockWebServer that answers for both APIs. Before each test, both theaqi URL system properties
 * are set to the server. The dispatcher answers /feed/ paths with aqiAnswer and every other path
 * with weatherAnswer, and tests swap those fields to make one side fail. Each test seeds
 * preferences with TestData.store and places the widget. It then reads the widget's views back, so
 * the assertions check what would be drawn.
 */
package pelmevia.theaqi.widget

import android.appwidget.AppWidgetManager
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.widget.ApiHelper
import app.widget.SharedPrefsManager
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import pelmevia.theaqi.R
import pelmevia.theaqi.TestData.AQI_JSON
import pelmevia.theaqi.TestData.WEATHER_JSON
import pelmevia.theaqi.TestData.store
import pelmevia.theaqi.TestData.storedModel

@RunWith(RobolectricTestRunner::class)
class AqiWidgetTest {
    /**
     * The order matches the expected text lists in placedWidgetShowsStoredData.
     */
    private val textIds = listOf(R.id.temperature_tv, R.id.min_max_temperature_tv, R.id.weather_description_tv,
        R.id.aqi_tv, R.id.pm25_tv, R.id.aqi_description_tv, R.id.wind_tv, R.id.cloud_tv, R.id.humidity_tv,
        R.id.pressure_tv, R.id.location_tv)
    private val gps = """{"latitude":1.5,"longitude":2.5}"""
    /**
     * One hour in milliseconds; stored timestamps are set relative to now to fall on either side
     * of the two-hour freshness limit.
     */
    private val hour = 3_600_000L
    private val server = MockWebServer()
    /**
     * The server's AQI of 42 differs from the stored 151, so awaitAqiText can tell when fresh data
     * has been drawn.
     */
    private var aqiAnswer = MockResponse().setBody(AQI_JSON.replace("\"aqi\":151", "\"aqi\":42"))
    /**
     * The server's place name also differs from the stored Weather Town.
     */
    private var weatherAnswer = MockResponse().setBody(WEATHER_JSON.replace("Weather Town", "New Town"))
    private val mainLooper = shadowOf(Looper.getMainLooper())
    private lateinit var app: Application
    private var widgetId = 0

    @Before
    fun startServer() {
        server.dispatcher = object : Dispatcher() {
            // The fields are read on every request, so reassigning aqiAnswer or weatherAnswer
            // during a test changes the later answers.
            override fun dispatch(request: RecordedRequest) = if (request.path!!.startsWith("/feed/")) aqiAnswer
                else weatherAnswer
        }
        // Trimming the trailing slash leaves the recorded paths with a single leading slash, as
        // the assertions expect.
        val url = server.url("").toString().trimEnd('/')
        System.setProperty("theaqi.waqi.url", url)
        System.setProperty("theaqi.openweathermap.url", url)
    }

    @After
    fun stopServer() = server.shutdown()

    private fun placeWidget() {
        widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(AqiWidget::class.java, R.layout.layout_aqi_widget)
        mainLooper.idle()
    }

    /**
     * Reads the views applied for widgetId, so placeWidget must run first.
     */
    private fun view(id: Int) = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById<View>(id)!!

    private fun text(id: Int) = (view(id) as TextView).text.toString()

    /**
     * Gives the resource id that the ImageView's drawable was built from, which identifies the
     * weather icon.
     */
    private fun icon() = shadowOf((view(R.id.weather_iv) as ImageView).drawable).createdFromResId

    /** Fetches run on their own thread and redraw through an update broadcast to the main Looper. */
    private fun awaitAqiText(expected: String) {
        // Polls for up to ten seconds and idles the main Looper every 10 ms so a queued redraw can
        // run; the final assert reports the last text on a timeout.
        val deadline = System.currentTimeMillis() + 10_000
        while (text(R.id.aqi_tv) != expected && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            mainLooper.idle()
        }
        assertEquals(expected, text(R.id.aqi_tv))
    }

    /** Returns true when the fetch ends in onSuccess, false when it ends in onFailure. */
    private fun fetch(): Boolean {
        // Either callback releases the latch; succeeded stays false when only the failure callback
        // fires.
        val done = CountDownLatch(1)
        var succeeded = false
        ApiHelper(SharedPrefsManager.getInstance(app)).fetchData(app, { succeeded = true; done.countDown() }, { done.countDown() })
        // A fetch that never reports back fails the test after ten seconds instead of hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return succeeded
    }

    @Test
    fun placedWidgetShowsStoredData() {
        // A timestamp of now keeps the stored data fresh, so placing the widget draws it without a
        // request.
        app = store("widget_model" to storedModel(System.currentTimeMillis()), "app_units" to "metric")
        placeWidget()
        // Each value traces from the fixtures: 290.0 K as 17 °C, 288.0 and 292.0 as 15 and 19, AQI
        // 151 as Unhealthy, PM2.5 151.4 as 151, and wind 4.0 at 180 degrees as 4 m/s S. The
        // location is the weather answer's name, not the station city.
        assertEquals(listOf("17 °C", "15 °C / 19 °C", "light rain", "151", "151", "Unhealthy", "4 m/s S", "40%",
            "70%", "1012 hPa", "Weather Town"), textIds.map(::text))
        assertEquals(R.drawable.ic_weather_rain, icon())
        assertEquals(View.VISIBLE, view(R.id.min_max_temperature_tv).visibility)
        assertEquals(View.VISIBLE, view(R.id.reload_iv).visibility)
    }

    @Test
    fun nothingStoredShowsNaHidesReloadAndAsksToOpenTheApp() {
        // With nothing stored, every text is na, the icon is the placeholder and the reload button
        // is hidden.
        app = store()
        placeWidget()
        assertEquals(textIds.map { app.getString(R.string.na) }, textIds.map(::text))
        assertEquals(R.drawable.ic_weather_placeholder, icon())
        assertEquals(View.GONE, view(R.id.reload_iv).visibility)
        assertEquals(app.getString(R.string.launch_aqi_app), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun reloadOnlyToastsForFreshDataAndFetchesTheStoredLocationForOldData() {
        // The data is one minute short of two hours old, so a reload only toasts and sends no
        // request.
        app = store("widget_model" to storedModel(System.currentTimeMillis() - 2 * hour + 60_000), "gps_location" to gps)
        placeWidget()
        view(R.id.reload_iv).performClick()
        mainLooper.idle()
        assertEquals(app.getString(R.string.showing_latest_data), ShadowToast.getTextOfLatestToast())
        assertEquals(0, server.requestCount)

        // Re-seeding with data exactly two hours old makes the same widget fetch on reload, using
        // the stored GPS location.
        store("widget_model" to storedModel(System.currentTimeMillis() - 2 * hour), "gps_location" to gps)
        view(R.id.reload_iv).performClick()
        awaitAqiText("42")
        // The paths are compared as a set because the two requests may arrive in either order.
        assertEquals(setOf("/feed/geo:1.5;2.5/?token=YOUR_WAQI_TOKEN",
            "/data/2.5/weather?lat=1.5&lon=2.5&appid=YOUR_OPENWEATHERMAP_API_KEY"),
            setOf(server.takeRequest().path, server.takeRequest().path))
        assertEquals("New Town", text(R.id.location_tv))
    }

    @Test
    fun staticLocationIsAskedOnlyWhenItsToggleIsOn() {
        // With the toggle off, the GPS location is asked; with it on, the static location replaces
        // it in both requests.
        for ((toggle, lat, lon) in listOf(Triple(false, "1.5", "2.5"), Triple(true, "-3.0", "4.0"))) {
            app = store("widget_model" to storedModel(0), "gps_location" to gps,
                "static_location" to """{"latitude":-3.0,"longitude":4.0}""", "is_lat_lon_toggle_enabled" to toggle)
            // The result is ignored here; only the recorded request paths matter.
            fetch()
            // takeRequest returns requests in arrival order, so each round consumes exactly its
            // own two.
            val paths = setOf(server.takeRequest().path, server.takeRequest().path)
            assertTrue(paths.toString(), "/feed/geo:$lat;$lon/?token=YOUR_WAQI_TOKEN" in paths)
            assertTrue(paths.toString(), paths.any { it!!.startsWith("/data/2.5/weather?lat=$lat&lon=$lon&") })
        }
    }

    @Test
    fun oneFailedRequestKeepsThatPartAndBothFailedReportFailureAndKeepTheTimestamp() {
        // A 500 on the AQI side alone still counts as success. The stored AQI answer is kept, the
        // new weather answer replaces the old one, and the timestamp moves forward.
        aqiAnswer = MockResponse().setResponseCode(500)
        app = store("widget_model" to storedModel(1000), "gps_location" to gps)
        assertTrue(fetch())
        val model = SharedPrefsManager.getInstance(app).getWidgetModel()!!
        assertEquals(151, model.aqiApiResponseModel!!.data!!.aqi)
        assertEquals("New Town", model.weatherApiResponseModel!!.name)
        assertTrue(model.lastUpdatedTimestamp > 1000)

        // aqiAnswer still fails, so now both sides fail; re-seeding restores the model that the
        // first fetch overwrote.
        weatherAnswer = MockResponse().setResponseCode(500)
        app = store("widget_model" to storedModel(1000), "gps_location" to gps)
        assertFalse(fetch())
        assertEquals(1000, SharedPrefsManager.getInstance(app).getWidgetModel()!!.lastUpdatedTimestamp)
    }

    @Test
    fun placingEnablesTheFlagAndTheRefreshAndDisablingClearsTheFlag() {
        app = store("widget_model" to storedModel(System.currentTimeMillis()), "gps_location" to gps)
        placeWidget()
        assertTrue(SharedPrefsManager.getInstance(app).isWidgetActive())
        // Advancing the main Looper's clock by two hours fires the periodic refresh that placing
        // the widget scheduled.
        mainLooper.idleFor(Duration.ofHours(2))
        awaitAqiText("42")
        // One AQI and one weather request show that exactly one refresh ran.
        assertEquals(2, server.requestCount)

        // The system sends this broadcast when the last widget of the provider is removed.
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setComponent(ComponentName(app, AqiWidget::class.java)))
        mainLooper.idle()
        assertFalse(SharedPrefsManager.getInstance(app).isWidgetActive())
        // ShadowLog records EventLogger's Log.i calls by tag, in call order.
        assertEquals(listOf("widget_enabled", "widget_disabled"), ShadowLog.getLogsForTag("EventLogger").map { it.msg })
    }

    @Test
    fun workerFetchesAndRedrawsOnlyWhileTheFlagIsSet() {
        app = store("widget_model" to storedModel(System.currentTimeMillis()), "gps_location" to gps)
        placeWidget()
        val worker = WidgetRefreshDataWorkManager(app, WorkerParameters())
        SharedPrefsManager.getInstance(app).setWidgetActive(false)
        // With the flag off, doWork still reports success but sends no request.
        assertEquals(Result.success(), worker.doWork())

        SharedPrefsManager.getInstance(app).setWidgetActive(true)
        assertEquals(Result.success(), worker.doWork())
        // Only the second call fetched, so the server saw exactly two requests.
        awaitAqiText("42")
        assertEquals(2, server.requestCount)
    }
}
