/*
 * Shows a toast with the given message, short by default or long when isLong is true.
 */
package app.widget

import android.content.Context
import android.widget.Toast

object ToastHelper {
    fun showToast(
        context: Context,
        message: String,
        isLong: Boolean = false,
    ) {
        Toast.makeText(
            context, message,
            if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        ).show()
    }
}
