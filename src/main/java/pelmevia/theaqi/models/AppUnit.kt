/*
 * Selects metric or imperial formatting for the widget's values.
 */
package pelmevia.theaqi.models

/**
 * stringValue is the lowercase text that the app stores under app_units.
 */
enum class AppUnit(val stringValue: String) {
    METRIC("metric"),
    IMPERIAL("imperial")
}
