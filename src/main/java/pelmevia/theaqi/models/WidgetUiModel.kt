package pelmevia.theaqi.models

/**
 * Fields hold display-ready text. A null minMaxTemperature hides the widget's min/max line.
 */
data class WidgetUiModel(

    var formattedIcon: Int? = null,

    var temperature: String? = null,

    var minMaxTemperature: String? = null,

    var weatherDescription: String? = null,

    var aqiDescription: String? = null,

    var aqi: String? = null,

    var pm25: String? = null,

    var wind: String? = null,

    var cloud: String? = null,

    var humidity: String? = null,

    var pressure: String? = null,

    var location: String? = null

)
