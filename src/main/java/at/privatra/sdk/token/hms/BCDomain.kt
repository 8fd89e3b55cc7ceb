package at.privatra.sdk.token.hms

import android.content.Context

/**
 * The different token domains.
 */
internal enum class BCDomain {
    /** The Privatra domain. */
    BCE,

    /** The BCN domain. */
    BCN;

    /**
     * Returns the base endpoint for the given environment.
     *
     * @param context A context needed to get the endpoint URL from the values.
     * @param environment The environment for which to get the base endpoint.
     * @return The endpoint URL for the given environment.
     */
    fun getBaseEndpoint(context: Context, environment: BCTokenManager.Environment): String {
        if (this == BCE) return environment.getBaseEndpoint(context)
        // Exhaustive over Environment without an else branch, so adding an environment stops
        // compilation until its endpoint string resource is mapped here.
        return when (environment) {
            BCTokenManager.Environment.SANDBOX -> context.getString(R.string.privatra_sdk_token_hms_base_endpoint_bcn_sandbox)
            BCTokenManager.Environment.STAGING -> context.getString(R.string.privatra_sdk_token_hms_base_endpoint_bcn_staging)
            BCTokenManager.Environment.PRODUCTION -> context.getString(R.string.privatra_sdk_token_hms_base_endpoint_bcn_production)
        }
    }
}
