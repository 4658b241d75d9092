/*
 * Stand-in for androidx.work (WorkManager), which the reachable package registries do not serve.
 * It holds only the members that the widget calls.
 */
package androidx.work

import android.content.Context

/**
 * What WorkManager hands each worker it creates; the widget only passes it on.
 */
class WorkerParameters

/**
 * Both arguments are dropped, whereas WorkManager's ListenableWorker keeps them for
 * getApplicationContext and getInputData.
 */
@Suppress("UNUSED_PARAMETER")
abstract class ListenableWorker(context: Context, workerParams: WorkerParameters) {
    abstract class Result {
        private class Success : Result()

        companion object {
            private val success: Result = Success()

            @JvmStatic
            fun success(): Result = success
        }
    }
}

/**
 * A worker whose doWork runs to its end and returns its Result.
 */
abstract class Worker(context: Context, workerParams: WorkerParameters) :
    ListenableWorker(context, workerParams) {

    abstract fun doWork(): Result
}
