/*
 * Refreshes the widget's cached data. It reads the stored widget model and a location, then
 * requests air-quality and weather data at the same time on the IO dispatcher. Whichever responses
 * arrive are copied onto the model, which is then saved through the shared SharedPrefsManager
 * instance. The optional callbacks report whether anything was saved.
 */
package app.widget

import android.content.Context
import android.util.Log

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

import pelmevia.theaqi.models.AqiApiResponseModel
import pelmevia.theaqi.models.WeatherApiResponseModel

import api.ApiService
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiHelper(
    private val sharedPreferencesManager: SharedPrefsManager,
) {
    private val tag = "ApiHelper"

    // Retrofit requires a base URL; every request passes its full URL.
    private val service: ApiService =
        Retrofit.Builder()
        .baseUrl("https://stackoverflow.com/questions/34842390/how-to-setup-retrofit-with-no-baseurl/")
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .build()
        .create(ApiService::class.java)

    fun fetchData(
        context: Context,
        onSuccess: (() -> Unit)? = null,
        onFailure: (() -> Unit)? = null
    ) {
        // The model and location are read on the calling thread before the coroutine starts, so a
        // later change to preferences does not affect this fetch.
        val model = sharedPreferencesManager.getWidgetModel()
        // When the lat/lon toggle is on, the user's static location is used instead of the last
        // saved GPS location.
        val location = if (sharedPreferencesManager.isLatLonToggleEnabled()) {
            sharedPreferencesManager.getStaticLocation()
        } else sharedPreferencesManager.getGpsLocation()
        CoroutineScope(Dispatchers.IO).launch {
            // awaitAll keeps the listed order, and the casts below rely on it: index 0 is the AQI
            // result and index 1 is the weather result.
            val responses = awaitAll(
                async {
                    // runCatching turns any thrown network or parsing error into null, so one
                    // failing request does not cancel the other.
                    runCatching {
                        service.getAqi(
                            System.getProperty("theaqi.waqi.url", "https://api.waqi.info") +
                                    "/feed/geo:${location?.latitude};${location?.longitude}/",
                            "YOUR_WAQI_TOKEN"
                        ).await()
                    }.getOrNull()
                },
                async {
                    runCatching {
                        service.getWeather(
                            System.getProperty("theaqi.openweathermap.url", "https://api.openweathermap.org") +
                                    "/data/2.5/weather",
                            "${location?.latitude}",
                            "${location?.longitude}",
                            "YOUR_OPENWEATHERMAP_API_KEY"
                        ).await()
                    }.getOrNull()
                }
            )
            Log.d("API Response", responses.toString())
            // Success needs only one non-null response, and the missing one keeps its previously
            // stored value in the model.
            if (responses.any { it != null }) {
                val aqiResponse = responses[0] as AqiApiResponseModel?
                val weatherResponse = responses[1] as WeatherApiResponseModel?
                if (aqiResponse != null) {
                    model?.aqiApiResponseModel = aqiResponse
                }
                if (weatherResponse != null) {
                    model?.weatherApiResponseModel = weatherResponse
                }
                // The timestamp advances when at least one response was applied.
                model?.lastUpdatedTimestamp = System.currentTimeMillis()
                Log.i(tag, "API call made on widget side and saving data to " +
                        "shared preferences")
                SharedPrefsManager.getInstance(context).saveWidgetModel(model)
                // Both callbacks run on an IO dispatcher thread, so callers that touch the UI must
                // switch threads themselves.
                onSuccess?.invoke()
            } else {
                onFailure?.invoke()
            }
        }
    }
}
