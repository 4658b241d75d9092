/*
 * Stand-in for the two web APIs that the widget asks and that can't be reached from here: the WAQI
 * feed (GET /feed/geo:LAT;LON/?token=...) and OpenWeatherMap's current weather
 * (GET /data/2.5/weather?lat=..&lon=..&appid=...). Both answer, in each API's shape, for the place
 * of places.json nearest to the asked coordinates; a missing or empty key gets the API's error.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlin.math.cos

class ApiStubServer(placesFile: File) : AutoCloseable {

    class Weather(val id: Int, val main: String, val description: String, val icon: String)

    class Place(
        val name: String, val country: String, val lat: Double, val lon: Double, val timezone: Int,
        /** Each pollutant's AQI sub-index, as WAQI's iaqi gives it. */
        val pollutants: Map<String, Double>,
        val temp_c: Double, val temp_min_c: Double, val temp_max_c: Double,
        val humidity: Int, val pressure: Int, val wind_speed: Double, val wind_deg: Double,
        val clouds: Int, val weather: Weather,
    )

    private val gson = Gson()
    private val places: List<Place> =
        gson.fromJson(placesFile.readText(), object : TypeToken<List<Place>>() {}.type)
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** The base URL to point the widget's API settings at. */
    val baseUrl get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/feed/") { exchange -> answer(exchange) { waqi(exchange) } }
        server.createContext("/data/2.5/weather") { exchange -> answer(exchange) { weather(exchange) } }
        server.start()
    }

    override fun close() = server.stop(0)

    private fun answer(exchange: HttpExchange, handler: () -> Pair<Int, Any>) {
        val (code, body) = handler()
        val bytes = gson.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }.associate {
            val (key, value) = it.split("=", limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    private fun nearest(lat: Double, lon: Double): Place = places.minBy {
        val dLon = (it.lon - lon + 540) % 360 - 180
        val dLat = it.lat - lat
        dLat * dLat + dLon * dLon * cos(Math.toRadians(lat)) * cos(Math.toRadians(it.lat))
    }

    private fun waqi(exchange: HttpExchange): Pair<Int, Any> {
        if (query(exchange)["token"].isNullOrEmpty()) {
            return 200 to mapOf("status" to "error", "data" to "Invalid key")
        }
        val geo = Regex("/feed/geo:([^;/]+);([^;/]+)/?").matchEntire(exchange.requestURI.path)
        val lat = geo?.groupValues?.get(1)?.toDoubleOrNull()
        val lon = geo?.groupValues?.get(2)?.toDoubleOrNull()
        if (lat == null || lon == null) {
            return 200 to mapOf("status" to "error", "data" to "Unknown station")
        }
        val place = nearest(lat, lon)
        val dominant = place.pollutants.maxBy { it.value }
        val measured = OffsetDateTime.now(ZoneOffset.ofTotalSeconds(place.timezone))
            .truncatedTo(ChronoUnit.HOURS)
        val iaqi = place.pollutants.mapValues { mapOf("v" to it.value) } + mapOf(
            "t" to mapOf("v" to place.temp_c), "h" to mapOf("v" to place.humidity),
            "p" to mapOf("v" to place.pressure), "w" to mapOf("v" to place.wind_speed),
        )
        return 200 to mapOf(
            "status" to "ok",
            "data" to mapOf(
                "aqi" to dominant.value.toInt(),
                "idx" to places.indexOf(place) + 1,
                "attributions" to emptyList<Any>(),
                "city" to mapOf("name" to "${place.name}, ${place.country}", "geo" to listOf(place.lat, place.lon)),
                "dominentpol" to dominant.key,
                "iaqi" to iaqi,
                "time" to mapOf(
                    "s" to measured.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                    "tz" to measured.offset.id.replace("Z", "+00:00"),
                    "v" to measured.toEpochSecond(),
                    "iso" to measured.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                ),
            ),
        )
    }

    private fun weather(exchange: HttpExchange): Pair<Int, Any> {
        val query = query(exchange)
        if (query["appid"].isNullOrEmpty()) {
            return 401 to mapOf("cod" to 401, "message" to "Invalid API key.")
        }
        val lat = query["lat"]?.toDoubleOrNull()
            ?: return 400 to mapOf("cod" to "400", "message" to "wrong latitude")
        val lon = query["lon"]?.toDoubleOrNull()
            ?: return 400 to mapOf("cod" to "400", "message" to "wrong longitude")
        val place = nearest(lat, lon)
        // Any units or lang query parameter is ignored and temperatures always come back in
        // Kelvin, while OpenWeatherMap honours the units parameter.
        val kelvin = { celsius: Double -> Math.round((celsius + 273.15) * 100) / 100.0 }
        return 200 to mapOf(
            "coord" to mapOf("lon" to lon, "lat" to lat),
            "weather" to listOf(place.weather),
            "base" to "stations",
            "main" to mapOf(
                "temp" to kelvin(place.temp_c), "temp_min" to kelvin(place.temp_min_c),
                "temp_max" to kelvin(place.temp_max_c), "pressure" to place.pressure,
                "humidity" to place.humidity,
            ),
            "visibility" to 10000,
            "wind" to mapOf("speed" to place.wind_speed, "deg" to place.wind_deg),
            "clouds" to mapOf("all" to place.clouds),
            "dt" to System.currentTimeMillis() / 1000,
            "sys" to mapOf("country" to place.country),
            "timezone" to place.timezone,
            "id" to places.indexOf(place) + 1,
            "name" to place.name,
            "cod" to 200,
        )
    }
}
