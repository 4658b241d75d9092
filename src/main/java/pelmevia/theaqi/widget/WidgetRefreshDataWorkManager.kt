/*
 * Periodic background job, scheduled by AqiWidget.onEnabled every two hours, that fetches fresh
 * data while a widget is placed and then re-renders all widgets.
 */
package pelmevia.theaqi.widget

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.widget.ApiHelper
import app.widget.SharedPrefsManager

class WidgetRefreshDataWorkManager(
    context: Context,
    workerParams: WorkerParameters
) : Worker(
    context, workerParams
) {
    private val appContext = context
    private val repository: SharedPrefsManager = SharedPrefsManager.getInstance(context)

    override fun doWork(): Result {
        // isWidgetActive is false after onDisabled, so the job runs but does no work.
        if (repository.isWidgetActive()) {

                ApiHelper(repository).fetchData(appContext, {
                   AqiWidget.sendUpdateBroadcast(appContext)
                })
        }

        // Returns success right after starting the fetch, whatever the fetch's result.
        return Result.success()
    }

}
