package at.privatra.sdk.token.hms

import at.privatra.sdk.core.BCBackgroundTask
import at.privatra.sdk.core.network.BCRestHttpRequestException
import at.privatra.sdk.core.network.BCRestRequest
import at.privatra.sdk.core.network.BCRestRequestMethod
import at.privatra.sdk.core.network.BCRestTemplate
import at.privatra.sdk.token.hms.libraries.com.sjl.util.Lib__Foreground
import java.net.HttpURLConnection

/**
 * Fetches legal information.
 *
 * @param customLegalProvider Either a custom legal provider which specifies the url and the necessary parsing of the response.
 *                            Uses the default legal provider if null.
 * @param session The session storing the fetched legal information.
 * @param environment The environment in which the repository is used.
 */
internal class BCLegalRepository(
    customLegalProvider: BCCustomLegalProvider?,
    private val session: TokenSession,
    environment: BCTokenManager.Environment,
) {
    private val customLegalProvider: BCCustomLegalProvider = customLegalProvider ?: BCDefaultLegalProvider()
    /**
     * Declared after customLegalProvider because property initializers run in order, and the
     * provider must be resolved before its URL is read.
     */
    private val restTemplate = BCRestTemplate.Builder.create(
        BCRestTemplate.Environment.valueOf(environment.name)
    ).apply {
        setRootUrl(this@BCLegalRepository.customLegalProvider.getLegalUrl())
    }

    /**
     * Runs after both properties are initialized, so the first sync can already use restTemplate.
     */
    init {
        syncLegal()
        // If the foreground listener cannot be attached, the failure is only logged and legal
        // information is fetched just once, at creation.
        try {
            // Requests the legal information when resuming the app.
            Lib__Foreground.get().addListener(object : Lib__Foreground.Listener {
                override fun onBecameForeground() {
                    syncLegal()
                }

                override fun onBecameBackground() {
                }
            })
        }
        catch (exception: Exception) {
            BCLog.e("BCLegalRepository", "Failed to attach foreground listener.")
        }
    }

    @Throws(Exception::class)
    private fun fetchLegal(): BCLegal {
        // Every failure, including a non-200 response or a mapping error, becomes one generic
        // exception, and the session keeps its previous legal value.
        return try {
            val response = restTemplate.requestSync(BCRestRequest(null, BCRestRequestMethod.GET, null, null))
            if (response.responseCode == HttpURLConnection.HTTP_OK) {
                val legalObject = customLegalProvider.mapLegalUrlResponse(response.responseBody)
                session.legal = legalObject
                return legalObject
            } else {
                throw BCRestHttpRequestException("Request failed with code ${response.responseCode}.")
            }
        } catch (exception: Exception) {
            BCLog.e("BCLegalRepository", "Failed to sync legal information.", exception)
            throw Exception("Failed to get legal information.")
        }
    }

    fun syncLegal() {
        val callback = object : BCTokenManager.BCTokenResultCallback<BCLegal> {
            // The result is ignored because fetchLegal has already stored it in the session.
            override fun onResult(ignore: BCLegal) {}

            override fun onError(ignore: BCTokenException) {
                BCLog.e("BCLegalRepository", "Failed to sync legal information.")
            }
        }
        // Runs on the thread pool, so syncLegal returns before the request finishes.
        object : BCBackgroundTask<Void, Void, BCLegal>() {

            override fun handleBackground(vararg ignore: Void): BCLegal =
                fetchLegal()

            override fun handleResult(result: BCLegal) {
                callback.onResult(result)
            }

            override fun handleError(error: Exception) {
                BCLog.e("BCTokenManager - Failed to request ${this.javaClass.name}", error.message)
                CallbackNotifier.notifyError(callback)
            }
        }.executeOnExecutor(BCBackgroundTask.THREAD_POOL_EXECUTOR)
    }

    companion object {

        private var sharedInstance: BCLegalRepository? = null

        /**
         * Creates a new instance with a custom legal provider, if necessary.
         * Needs to be executed before [getInstance].
         *
         * @param customLegalProvider Either a custom legal provider which specifies the url and the necessary parsing of the response.
         *                            Uses the default legal provider if null.
         * @param session The session creating the legal repository.
         * @param environment The environment which is used.
         */
        @JvmStatic
        fun create(
            customLegalProvider: BCCustomLegalProvider?,
            session: TokenSession,
            environment: BCTokenManager.Environment = BCTokenManager.Environment.PRODUCTION
        ) {
            // Only the first call creates the instance. Later calls with another provider or
            // environment are ignored.
            if (sharedInstance == null) {
                sharedInstance = BCLegalRepository(
                    customLegalProvider,
                    session,
                    environment
                )
            }
        }

        /**
         * Gets the instance for the manager.
         */
        @JvmStatic
        @Throws(Exception::class)
        fun getInstance(): BCLegalRepository =
            sharedInstance
                ?: throw Exception("Custom legal provider not set. Call BCTokenManager.setCustomLegalProvider() first.")
    }
}
