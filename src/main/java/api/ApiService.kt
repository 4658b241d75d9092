/*
 * Declares the two Retrofit GET calls that the widget makes, each returning a Deferred. The caller
 * passes the whole URL, and the key and the coordinates go in as query parameters.
 */
package api

import kotlinx.coroutines.Deferred
import pelmevia.theaqi.models.AqiApiResponseModel
import pelmevia.theaqi.models.WeatherApiResponseModel
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Each call takes its full URL, which replaces Retrofit's base URL.
 */
interface ApiService {

    @GET
    fun getAqi(
        @Url url: String,
        @Query("token") token: String,
    ): Deferred<AqiApiResponseModel>

    @GET
    fun getWeather(
        @Url url: String,
        @Query("lat") lat: String,
        @Query("lon") lon: String,
        @Query("appid") appid: String,
    ): Deferred<WeatherApiResponseModel>
}
