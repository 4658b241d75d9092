/*
 * Supplies JSON fixtures for both web APIs and a helper that seeds FlutterSharedPreferences before
 * a test. storedModel nests the two answers into the widget model JSON that SharedPrefsManager
 * reads. store writes each value under its flutter.-prefixed key, so every test that calls it
 * starts from a manager created for the fresh application.
 */
package pelmevia.theaqi

import android.app.Application
import android.content.Context
import app.widget.SharedPrefsManager
import org.robolectric.RuntimeEnvironment

/** API-shaped answers, and the stored values as the app writes them into FlutterSharedPreferences. */
object TestData {
    /**
     * Every field that the models read is filled, which WidgetModelTest relies on; tests replace
     * "aqi":151 in this text to tell a fresh answer from a stored one.
     */
    const val AQI_JSON = """{"status":"ok","data":{"aqi":151,"idx":7,"dominentpol":"pm25",
        "attributions":[{"logo":"a.png","name":"Agency","url":"https://agency.example"}],
        "city":{"geo":[1.5,2.5],"name":"Station City","url":"https://station.example"},
        "debug":{"sync":"2026-12-15T05:00:00+00:00"},
        "iaqi":{"co":{"v":3.1},"dew":{"v":4.0},"h":{"v":70.0},"no2":{"v":12.0},"o3":{"v":31.0},
        "p":{"v":1012.0},"pm10":{"v":44.0},"pm25":{"v":151.4},"so2":{"v":2.0},"t":{"v":17.0},
        "w":{"v":3.6},"wg":{"v":8.1}},
        "time":{"iso":"2026-12-15T05:00:00+00:00","s":"2026-12-15 05:00:00","tz":"+00:00","v":1797310800}}}"""

    /**
     * Temperatures are Kelvin: 290.0 shows as 17 °C, and 288.0 and 292.0 as 15 and 19.
     */
    const val WEATHER_JSON = """{"base":"stations","clouds":{"all":40},"cod":200,
        "coord":{"lat":1.5,"lon":2.5},"dt":1797310800,"id":42,
        "main":{"feels_like":289.5,"humidity":70,"pressure":1012,"temp":290.0,"temp_max":292.0,"temp_min":288.0},
        "name":"Weather Town","sys":{"country":"PT","sunrise":1797290000,"sunset":1797330000},
        "timezone":0,"visibility":10000,
        "weather":[{"description":"light rain","icon":"10d","id":500,"main":"Rain"}],
        "wind":{"deg":180.0,"speed":4.0}}"""

    /**
     * Both answers are spliced in as raw, unquoted JSON, so a caller can pass a partial object.
     */
    fun storedModel(lastUpdatedTimestamp: Long, aqi: String = AQI_JSON, weather: String = WEATHER_JSON) =
        """{"lastUpdatedTimestamp":$lastUpdatedTimestamp,"aqiApiResponseModel":$aqi,"weatherApiResponseModel":$weather}"""

    /** Stores each value under its flutter. key; also drops the singleton that holds an earlier test's context. */
    fun store(vararg values: Pair<String, Any>): Application {
        SharedPrefsManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val app = RuntimeEnvironment.getApplication()
        val editor = app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
        for ((key, value) in values) {
            // Booleans are stored as booleans; every other value, numbers included, goes in as its
            // string form.
            if (value is Boolean) editor.putBoolean("flutter.$key", value) else editor.putString("flutter.$key", "$value")
        }
        // commit writes synchronously, so the values can be read as soon as store returns.
        editor.commit()
        return app
    }
}
