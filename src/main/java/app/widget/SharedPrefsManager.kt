/*
 * Reads widget settings and cached data from two preference files. The Flutter plugin's file holds
 * keys that carry the "flutter." prefix, and a native file holds only the widget-active flag.
 * JSON-valued entries are decoded with Gson, and an absent or empty string yields null without a
 * parse. Writes go through apply, so they are committed asynchronously.
 */
package app.widget

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import com.google.gson.Gson

import pelmevia.theaqi.models.AppUnit
import pelmevia.theaqi.models.MyLocale
import pelmevia.theaqi.models.MyLocation
import pelmevia.theaqi.models.WidgetModel

class SharedPrefsManager(context: Context) {

    /**
     * Replaced by a fresh editor on every write, so it carries no pending state between calls.
     */
    private var editor: SharedPreferences.Editor? = null

    private val prefs: SharedPreferences =
        context.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE)

    private val flutterPrefs =
        context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)

    private val gson = Gson()

    private val widgetModelKey = "flutter." + "widget_model"
    private val gpsLocationKey = "flutter." + "gps_location"
    private val staticLocationKey = "flutter." + "static_location"
    private val localeKey = "flutter." + "locale"
    private val appUnitsKey = "flutter." + "app_units"
    private val latLonToggleKey = "flutter." + "is_lat_lon_toggle_enabled"
    /**
     * Stored without the prefix because it lives in the native file, not the Flutter one.
     */
    private val widgetActiveKey = "is_widget_active"

    fun getAppUnit(): AppUnit {
        // The stored text is lowercased and searched for the imperial string value; a missing key
        // or any other text yields METRIC.
        val appUnitString = flutterPrefs.getString(appUnitsKey, "")
        return if (appUnitString != null &&
            appUnitString.lowercase().contains(AppUnit.IMPERIAL.stringValue)
        ) {
            AppUnit.IMPERIAL
        } else {
            AppUnit.METRIC
        }
    }

    fun getGpsLocation(): MyLocation? {
        val savedLocationString = flutterPrefs.getString(gpsLocationKey, "")
        return if (TextUtils.isEmpty(savedLocationString)) {
            null
        } else {
            gson.fromJson(savedLocationString, MyLocation::class.java)
        }
    }

    fun isWidgetActive(): Boolean {
        return prefs.getBoolean(widgetActiveKey, false)
    }

    fun getLocale(): MyLocale? {
        val savedLocaleString = flutterPrefs.getString(localeKey, "")
        return if (TextUtils.isEmpty(savedLocaleString)) {
            null
        } else {
            gson.fromJson(savedLocaleString, MyLocale::class.java)
        }
    }

    fun getStaticLocation(): MyLocation? {
        val savedLocationString = flutterPrefs.getString(staticLocationKey, "")
        return if (TextUtils.isEmpty(savedLocationString)) {
            null
        } else {
            gson.fromJson(savedLocationString, MyLocation::class.java)
        }
    }

    fun getWidgetModel(): WidgetModel? {
        val savedModelString = flutterPrefs.getString(widgetModelKey, "")
        return if (TextUtils.isEmpty(savedModelString)) {
            null
        } else gson.fromJson(savedModelString, WidgetModel::class.java)
    }

    fun isLatLonToggleEnabled(): Boolean {
        // Defaults to false, so the GPS location is used until the toggle has been saved.
        return flutterPrefs.getBoolean(latLonToggleKey, false)
    }

    fun setWidgetActive(isActive: Boolean) {
        editor = prefs.edit()
        editor?.putBoolean(widgetActiveKey, isActive)
        editor?.apply()
    }

    fun saveWidgetModel(widgetModel: WidgetModel?) {
        editor = flutterPrefs.edit()
        // A null model is stored as an empty string, which getWidgetModel reads back as null.
        if (widgetModel == null) {
            editor?.putString(widgetModelKey, "")
        } else {
            editor?.putString(widgetModelKey, gson.toJson(widgetModel))
        }
        editor?.apply()
    }


    companion object {
        private var instance: SharedPrefsManager? = null

        fun getInstance(context: Context): SharedPrefsManager {
            // The first context passed creates the shared instance; later calls return that
            // instance and ignore their own context.
            return instance ?: SharedPrefsManager(context).also { instance = it }
        }
    }
}
