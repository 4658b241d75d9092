/*
 * Stand-in for androidx.work (WorkManager), which the reachable package registries do not serve.
 * It keeps unique periodic work and runs each worker on the main Looper's clock, once per period,
 * creating it with (Context, WorkerParameters) as WorkManager does.
 */
package androidx.work

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.concurrent.TimeUnit

enum class ExistingPeriodicWorkPolicy {
    KEEP
}

class PeriodicWorkRequest private constructor(
    internal val workerClass: Class<out ListenableWorker>,
    internal val repeatIntervalMillis: Long,
) {
    class Builder(
        private val workerClass: Class<out ListenableWorker>,
        repeatInterval: Long,
        repeatIntervalTimeUnit: TimeUnit,
    ) {
        /**
         * The interval is taken as given, with no floor, whereas WorkManager raises any periodic
         * interval below 15 minutes to 15 minutes.
         */
        private val repeatIntervalMillis = repeatIntervalTimeUnit.toMillis(repeatInterval)

        fun build(): PeriodicWorkRequest = PeriodicWorkRequest(workerClass, repeatIntervalMillis)
    }
}

class WorkManager private constructor(private val context: Context) {

    private val handler = Handler(Looper.getMainLooper())

    private val uniqueWorkNames = mutableSetOf<String>()

    /** KEEP, the only policy here: a name that is already enqueued keeps its work. */
    @Suppress("UNUSED_PARAMETER")
    fun enqueueUniquePeriodicWork(
        uniqueWorkName: String,
        existingPeriodicWorkPolicy: ExistingPeriodicWorkPolicy,
        periodicWork: PeriodicWorkRequest,
    ) {
        if (uniqueWorkNames.add(uniqueWorkName)) {
            scheduleNextRun(periodicWork)
        }
    }

    /** Each run ends by scheduling the next one, one period later. */
    private fun scheduleNextRun(request: PeriodicWorkRequest) {
        // The first run comes only one full period after enqueueing, whereas WorkManager runs new
        // periodic work as soon as it can unless an initial delay is set; here doWork also runs on
        // the main Looper, not on a background executor.
        handler.postDelayed({
            val worker = request.workerClass
                .getConstructor(Context::class.java, WorkerParameters::class.java)
                .newInstance(context, WorkerParameters())
            (worker as Worker).doWork()
            scheduleNextRun(request)
        }, request.repeatIntervalMillis)
    }

    companion object {
        private var instance: WorkManager? = null

        /** One WorkManager per application, as on a device. */
        @JvmStatic
        fun getInstance(context: Context): WorkManager {
            val applicationContext = context.applicationContext
            return instance?.takeIf { it.context === applicationContext }
                ?: WorkManager(applicationContext).also { instance = it }
        }
    }
}
