package pelmevia.theaqi.models

/**
 * Gson reads this from the stored {"latitude":..,"longitude":..} text.
 */
data class MyLocation(
    val latitude: Double?,
    val longitude: Double?
)
