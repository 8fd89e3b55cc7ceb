package at.privatra.sdk.ui.web.utils.coroutines

import at.privatra.sdk.token.hms.BCTokenException
import at.privatra.sdk.token.hms.BCTokenManager
import com.jakewharton.rxrelay2.BehaviorRelay
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * Awaits for the token result that is passed to the callback
 * and resumes suspended coroutine with a token that was passed into
 * provided callback on success result
 */
internal suspend fun <T> awaitCallback(
    block: (tokenCallback: BCTokenManager.BCTokenResultCallback<T>) -> Unit
): T =
    suspendCancellableCoroutine { cont ->
        block(object : BCTokenManager.BCTokenResultCallback<T> {
            // Only one of these callbacks may run, and only once, because resuming twice throws.
            override fun onResult(result: T) {
                cont.resume(result)
            }

            override fun onError(error: BCTokenException) {
                cont.resumeWithException(error)
            }
        })
    }

/**
 * Awaits the result of [block] while the progress relay is set to shown,
 * hiding it again once the progress job ends
 */
internal suspend fun <T> CoroutineScope.runWithProgress(
    progressRelay: BehaviorRelay<Boolean>?,
    timeout: Long = -1,
    delay: Long = 1000,
    block: suspend () -> T
): T {
    // Shows progress until cancelled, and the finally block hides it again, including when the
    // scope is cancelled.
    val progressJob = launch {
        try {
            progressRelay?.accept(true)
            // Joining its own job never completes, so this waits until cancellation.
            coroutineContext[Job]!!.join()
        } finally {
            progressRelay?.accept(false)
        }
    }
    val deferred = async { block() }
    // A timeout of zero or less means no time limit.
    return try {
        if (timeout > 0) {
            withTimeout(timeout) { deferred.await() }
        } else {
            deferred.await()
        }
    } finally {
        progressJob.cancel()
        deferred.cancel()
    }
}
