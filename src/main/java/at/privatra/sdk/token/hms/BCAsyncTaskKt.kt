/*
 * Runs the given block on the shared background thread pool. It passes the block's value to this
 * callback's onResult. If the block throws, it calls onError instead.
 */
@file:JvmName("BCAsyncTaskKt")

package at.privatra.sdk.token.hms

import at.privatra.sdk.core.BCBackgroundTask

@Suppress("DEPRECATION")
internal fun <T> BCTokenManager.BCTokenResultCallback<T>.request(block: () -> T) {
    object : BCBackgroundTask<Void, Void?, T>() {
        override fun handleBackground(vararg params: Void?): T = block()
        /**
         * Callers never see the original exception, only BCTokenInternalException. The original
         * message is only logged.
         */
        override fun handleError(error: Exception) {

            BCLog.e("BCTokenManager - Failed to request ${this::class.java.name}", error.message)

            // Convert the generic exception to an SDK specific exception
            this@request.onError(BCTokenInternalException())
        }

        override fun handleResult(result: T) = this@request.onResult(result)

    }.executeOnExecutor(BCBackgroundTask.THREAD_POOL_EXECUTOR)
}
