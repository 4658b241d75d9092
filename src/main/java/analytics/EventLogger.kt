/*
 * Writes each event name to the Android log under the EventLogger tag; getInstance creates one
 * shared logger on first call and ignores its context.
 */
package analytics

import android.content.Context
import android.util.Log

/**
 * No analytics service is named by the widget, so events go to the Android log.
 */
class EventLogger {

    private val tag = "EventLogger"

    fun logEvent(name: String) {
        Log.i(tag, name)
    }

    companion object {
        private var instance: EventLogger? = null

        @Suppress("UNUSED_PARAMETER")
        fun getInstance(context: Context): EventLogger {
            return instance ?: EventLogger().also { instance = it }
        }
    }
}
