/*
 * Renders the air-quality and weather home-screen widget from data held in SharedPrefsManager and
 * keeps it refreshed. On each update a RemoteViews is built per widget id, resources are switched
 * to the stored language, and the fields are filled from WidgetDataLoader or set to placeholders.
 * Tapping the reload icon sends refreshAction back to this provider, and onReceive then fetches
 * through ApiHelper only when the stored model is at least two hours old. onEnabled and onDisabled
 * toggle the widget-active flag that WidgetRefreshDataWorkManager checks, and sendUpdateBroadcast
 * re-renders every placed instance.
 */
package pelmevia.theaqi.widget

import analytics.EventLogger
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.widget.RemoteViews
import android.widget.Toast
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.widget.ApiHelper
import app.widget.SharedPrefsManager
import app.widget.ToastHelper
import java.util.Locale
import java.util.concurrent.TimeUnit
import loader.WidgetDataLoader
import pelmevia.theaqi.R

/**
 * Implementation of App Widget functionality.
 */
class AqiWidget : AppWidgetProvider() {

    /**
     * Custom broadcast action for the reload icon; onReceive compares incoming actions against
     * this exact string.
     */
    private val refreshAction = "refresh_data"

    /**
     * Request code 0 and an identical explicit intent give every widget instance the same
     * PendingIntent; FLAG_IMMUTABLE keeps the intent from being altered by the launcher.
     */
    private fun createActionIntent(context: Context, action: String): PendingIntent {
        val intent = Intent(context, AqiWidget::class.java).apply { this.action = action }
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Shows the na string in every text view and hides the reload icon, so a refresh cannot be
     * triggered until data exists.
     */
    private fun showPlaceholder(context: Context, views: RemoteViews) {
        // Show placeholder
        views.setImageViewResource(R.id.weather_iv, R.drawable.ic_weather_placeholder)
        views.setTextViewText(R.id.temperature_tv, context.getString(R.string.na))
        views.setTextViewText(R.id.min_max_temperature_tv, context.getString(R.string.na))
        views.setTextViewText(R.id.weather_description_tv, context.getString(R.string.na))
        views.setTextViewText(R.id.aqi_tv, context.getString(R.string.na))
        views.setTextViewText(R.id.pm25_tv, context.getString(R.string.na))
        views.setTextViewText(R.id.aqi_description_tv, context.getString(R.string.na))
        views.setTextViewText(R.id.wind_tv, context.getString(R.string.na))
        views.setTextViewText(R.id.cloud_tv, context.getString(R.string.na))
        views.setTextViewText(R.id.humidity_tv, context.getString(R.string.na))
        views.setTextViewText(R.id.pressure_tv, context.getString(R.string.na))
        views.setTextViewText(R.id.location_tv, context.getString(R.string.na))
        views.setViewVisibility(R.id.reload_iv, View.GONE)
    }

    private fun updateViews(
        context: Context,
        views: RemoteViews,
        sharedPrefsManager: SharedPrefsManager,
    ) {
        // A null result means there is nothing to show yet, so the placeholder is used and the
        // user is told to open the app.
        val widgetModel = WidgetDataLoader.loadWidgetModel(
            context,
            sharedPrefsManager
        )
        if (widgetModel == null) {
            showPlaceholder(context, views)

            // Ask the user to open the app when no widget data is available
            ToastHelper.showToast(
                context,
                context.getString(R.string.launch_aqi_app)
            )
            Toast.makeText(
                context, context.getString(R.string.launch_aqi_app),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // Update views
        views.setImageViewResource(R.id.weather_iv, widgetModel.formattedIcon!!)
        views.setTextViewText(R.id.temperature_tv, widgetModel.temperature)
        // Visibility is set in both branches, so the min/max line's state never depends on the
        // layout's default.
        if (widgetModel.minMaxTemperature == null) {
            views.setViewVisibility(R.id.min_max_temperature_tv, View.GONE)
        } else {
            views.setViewVisibility(R.id.min_max_temperature_tv, View.VISIBLE)
            views.setTextViewText(R.id.min_max_temperature_tv, widgetModel.minMaxTemperature)
        }
        views.setTextViewText(R.id.weather_description_tv, widgetModel.weatherDescription)
        views.setTextViewText(R.id.aqi_tv, widgetModel.aqi)
        views.setTextViewText(R.id.pm25_tv, widgetModel.pm25)
        views.setTextViewText(R.id.aqi_description_tv, widgetModel.aqiDescription)
        views.setTextViewText(R.id.wind_tv, widgetModel.wind)
        views.setTextViewText(R.id.cloud_tv, widgetModel.cloud)
        views.setTextViewText(R.id.humidity_tv, widgetModel.humidity)
        views.setTextViewText(R.id.pressure_tv, widgetModel.pressure)
        views.setTextViewText(R.id.location_tv, widgetModel.location)



        // The reload icon is shown and wired only once real data has been rendered.
        views.setViewVisibility(R.id.reload_iv, View.VISIBLE)
        views.setOnClickPendingIntent(R.id.reload_iv, createActionIntent(context, refreshAction))


    }

    /**
     * For example, a stored language code of "de" makes getString resolve German resources; with
     * no stored locale it falls back to "en". Only the widget's rendering context changes, not the
     * app's configuration.
     */
    private fun updateWidget(
        context: Context, appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        val views = RemoteViews(context.packageName, R.layout.layout_aqi_widget)
        val sharedPrefsManager = SharedPrefsManager.getInstance(context)
        val language = sharedPrefsManager.getLocale()?.languageCode ?: "en"
        val configuration = Configuration(context.resources.configuration)
        val locale = Locale(language)
        configuration.setLocale(locale)
        val updatedContext = context.createConfigurationContext(configuration)
        // updatedContext must be passed rather than context, or the strings would ignore the
        // stored language.
        updateViews(updatedContext, views, sharedPrefsManager)
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    /**
     * Each id gets its own RemoteViews filled with the same stored data.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (appWidgetId in appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId)
        }
    }

    /**
     * Runs when the first instance is placed. The KEEP policy leaves an already scheduled periodic
     * job untouched instead of restarting its timer.
     */
    override fun onEnabled(context: Context) {
        EventLogger.getInstance(context).logEvent(
            "widget_enabled"
        )
        // Save widget state
        SharedPrefsManager.getInstance(context).setWidgetActive(true)
        // Every two hours, the same age at which reload fetches again.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            "widget_refresh_data", ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequest.Builder(WidgetRefreshDataWorkManager::class.java, 2, TimeUnit.HOURS)
                .build()
        )
        super.onEnabled(context)
    }

    /**
     * Runs when the last instance is removed. The periodic work is not cancelled here, but the
     * worker skips fetching once this flag is false.
     */
    override fun onDisabled(context: Context) {
        EventLogger.getInstance(context).logEvent(
            "widget_disabled"
        )
        // Save widget state
        SharedPrefsManager.getInstance(context).setWidgetActive(false)
        super.onDisabled(context)
    }

    /**
     * Only refreshAction is handled here; every other action, including the update broadcast, goes
     * to the base class, which dispatches to onUpdate, onEnabled and onDisabled.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action == refreshAction) {
            // Refresh data
            val sharedPrefsManager = SharedPrefsManager.getInstance(context)
            val widgetModel = sharedPrefsManager.getWidgetModel()
            // With no stored model the time is treated as 0, so the age check always passes and a
            // fetch happens.
            val lastFetchTime = widgetModel?.lastUpdatedTimestamp ?: 0L
            val currentTime = System.currentTimeMillis()
            // 120 × 60 × 1000 = 7,200,000 ms, the same interval used for the periodic work.
            val twoHours = 120 * 60 * 1000 // 2 hours in milliseconds

            // Example: a model fetched 90 minutes ago gives 5,400,000 ms, which is below
            // 7,200,000, so no network call is made and a toast appears instead.
            if (currentTime - lastFetchTime >= twoHours) {

                // The first callback re-renders all widgets through sendUpdateBroadcast; the
                // second opens the app's launch activity for this package.
                ApiHelper(sharedPrefsManager).fetchData(
                    context, {
                        // Update widget
                        sendUpdateBroadcast(context)
                    }, {
                        // Launch App Activity
                        context.startActivity(
                            context.packageManager
                                .getLaunchIntentForPackage("pelmevia.theaqi")
                        )
                    }
                )
            } else {
                ToastHelper.showToast(
                    context,
                    context.getString(R.string.showing_latest_data)
                )
            }


        } else {
            super.onReceive(context, intent)
        }
    }

    companion object {
        /**
         * Sends an explicit ACTION_APPWIDGET_UPDATE carrying every placed widget id, so onUpdate
         * re-renders all of them; if none are placed, the array is empty and nothing is drawn.
         */
        fun sendUpdateBroadcast(context: Context) {
            val intent = Intent(context, AqiWidget::class.java)
            intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(
                ComponentName(context, AqiWidget::class.java)
            )
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
            context.sendBroadcast(intent)
        }
    }
}
