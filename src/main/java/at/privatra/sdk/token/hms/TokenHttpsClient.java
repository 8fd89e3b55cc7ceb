/*
 * Builds and sends the SDK's REST calls to the token backend and turns each reply into a typed
 * result or a BCRestHttpRequestException. Each endpoint method asks isSignedIn() which auth mode
 * to use, picks a host with resolveHost or getHost, points the shared restTemplate at it with
 * applyBaseUrl, and builds headers for that same host. buildHeaders produces either a bearer
 * header or a signature made with a key from the Android key store, plus common client headers.
 * checkResponse then accepts only 200 or 201 before the body is parsed. certificateSpec, sdkHost
 * and language are mutable fields that must be set before the calls that read them.
 */
package at.privatra.sdk.token.hms;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import at.privatra.sdk.core.network.BCRestHttpRequestException;
import at.privatra.sdk.core.network.BCRestRequest;
import at.privatra.sdk.core.network.BCRestRequestCertificateSpec;
import at.privatra.sdk.core.network.BCRestResponse;
import at.privatra.sdk.core.network.BCRestTemplate;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static at.privatra.sdk.core.network.BCRestRequestMethod.DELETE;
import static at.privatra.sdk.core.network.BCRestRequestMethod.GET;
import static at.privatra.sdk.core.network.BCRestRequestMethod.POST;
import static at.privatra.sdk.core.network.BCRestRequestMethod.PUT;

/**
 * Holds one restTemplate whose root URL is rewritten before nearly every request, so the host a
 * call reaches is whatever applyBaseUrl set last. Signed calls need certificateSpec set through
 * setCertificateSpec, because buildHeaders reads the private key alias from it.
 */
final class TokenHttpsClient {
    private static final String TAG = "BCTokenHttpsClient";
    public final Context context;
    public final BCTokenManager.Environment environment;
    public final String overrideHost;
    public final BCDomain domain;
    public final String deviceId;
    /**
     * Null until setCertificateSpec runs; it is passed to most requests and gives buildHeaders the
     * key store alias used for signing.
     */
    public BCRestRequestCertificateSpec certificateSpec;
    public final BCRestTemplate restTemplate;
    /**
     * Its enum name is sent in the X-Language header on every request.
     */
    public BCLanguage language = BCLanguage.DE;
    /**
     * Sent as X-Sdk-Host; it stays null until setSdkHost is called.
     */
    public String sdkHost;
    public final TokenState2 tokenStorage;

    /**
     * Built lazily by buildHeaders and reused while it is longer than 10 characters.
     */
    public String userAgent;

    public TokenHttpsClient(Context context, BCTokenManager.Environment environment, String overrideHost, BCDomain domain, String deviceId, TokenState2 tokenStorage) {
        // The SDK environment is mapped to the template environment by constant name, so both
        // enums need a constant with the same name or valueOf throws IllegalArgumentException.
        restTemplate = BCRestTemplate.Builder.create(BCRestTemplate.Environment.valueOf(environment.name()));
        this.context = context;
        this.environment = environment;
        this.overrideHost = overrideHost;
        this.domain = domain;
        this.tokenStorage = tokenStorage;
        // The first root URL uses getHost(); request methods that use resolveHost replace it
        // before they send.
        applyBaseUrl(getHost());
        this.deviceId = deviceId;
    }

    /**
     * Any code other than 200 or 201 throws, including other 2xx codes such as 204. For example, a
     * 400 with body {"errors":[{"code":"E1"}]} throws (400, "E1"), and a 500 whose body is not
     * JSON throws (500, getResponseMessage()).
     */
    public static void checkResponse(BCRestResponse response) throws BCRestHttpRequestException {
        if (response != null) {
            int responseCode = response.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED) {
                return;
            }
            // Stays null unless the body is a JSON object with a non-empty "errors" array whose
            // first element has a non-null "code"; only that first element is read.
            String errorCode = null;
            String responseMessage;
            try {
                JSONObject object = new JSONObject(response.getResponseBody());
                final String errors = "errors";
                if (!object.isNull(errors)) {
                    JSONArray array = object.getJSONArray(errors);
                    if(array.length() > 0) {
                        JSONObject jsonObject = array.getJSONObject(0);
                        final String code = "code";
                        if (!jsonObject.isNull(code)) {
                            errorCode = jsonObject.getString(code);
                        }
                    }
                }
            } catch (JSONException e) {
            }
            // The server error code wins over the HTTP status message when one was found.
            responseMessage = errorCode == null ? response.getResponseMessage() : errorCode;
            throw new BCRestHttpRequestException(responseCode, responseMessage);
        } else {
            // A null response is reported with code -1, which is not an HTTP status.
            throw new BCRestHttpRequestException(-1, "Received REST response was null.");
        }
    }

    public final BCTokenDtoWebViewUrl getWebViewTimeline(String accessToken) throws BCRestHttpRequestException, JSONException {
        boolean signedIn = isSignedIn();
        // The root URL must be set to the same host that buildHeaders signs, so both come from
        // resolveHost with the same signedIn value.
        applyBaseUrl(resolveHost(signedIn));
        BCRestRequest restRequest = new BCRestRequest(
                "vas_webview/timeline",
                GET,
                buildHeaders(signedIn, accessToken, GET.name(), "vas_webview/timeline", null),
                null,
                certificateSpec);
        BCRestResponse response = restTemplate.requestSecureSync(restRequest);
        checkResponse(response);
        return BCTokenDtoWebViewUrl.Companion.fromJson(response.getResponseBody());
    }

    /**
     * callback_url is sent as request parameters with GET, and the signed path repeats them as a
     * query string so the signed request target includes them.
     */
    public final UrlResponse getOnboarding(String accessToken, String callbackUrl) throws BCRestHttpRequestException, JSONException {
        boolean signedIn = isSignedIn();
        applyBaseUrl(resolveHost(signedIn));
        LinkedHashMap<String, Object> body = new LinkedHashMap<>();
        body.put("callback_url", callbackUrl);
        BCRestRequest restRequest = new BCRestRequest(
                "onboarding",
                GET,
                buildHeaders(signedIn, accessToken, GET.name(), "onboarding"+buildQueryString(body), null),
                body,
                certificateSpec);
        BCRestResponse response = restTemplate.requestSecureSync(restRequest);
        checkResponse(response);
        return new UrlResponse(response);
    }

    public final BCTokenDtoTutorial getTutorial(String accessToken) throws BCRestHttpRequestException, JSONException {
        boolean signedIn = isSignedIn();
        applyBaseUrl(resolveHost(signedIn));
        BCRestRequest restRequest = new BCRestRequest(
                "tutorial",
                GET,
                buildHeaders(signedIn, accessToken, GET.name(), "tutorial", null),
                null,
                certificateSpec);
        BCRestResponse response = restTemplate.requestSecureSync(restRequest);
        checkResponse(response);
        return BCTokenDtoTutorial.Companion.fromJson(response.getResponseBody());
    }

    /**
     * The host is lowercased in both the request path and the signed path, so the two always
     * agree.
     */
    public final RetailerResponse getAppSwitchHost(String accessToken, String host) throws BCRestHttpRequestException, org.json.JSONException, TokenParseException {
        boolean signedIn = isSignedIn();
        applyBaseUrl(resolveHost(signedIn));
        BCRestRequest restRequest = new BCRestRequest(
                "appswitch/host/"+host.toLowerCase(),
                GET,
                buildHeaders(signedIn, accessToken, GET.name(), "appswitch/host/"+host.toLowerCase(), null),
                null,
                certificateSpec);

        BCRestResponse response = restTemplate.requestSecureSync(restRequest);
        checkResponse(response);
        return new RetailerResponse(response);
    }

    public final BCTokenDtoWebViewUrl getPaymentSuccessWebView(String accessToken) throws BCRestHttpRequestException, JSONException {
        boolean signedIn = isSignedIn();
        applyBaseUrl(resolveHost(signedIn));
        BCRestRequest restRequest = new BCRestRequest(
                "vas_webview/payment_success/current",
                GET,
                buildHeaders(signedIn, accessToken, GET.name(), "vas_webview/payment_success/current", null),
                null,
                certificateSpec);
        BCRestResponse response = restTemplate.requestSecureSync(restRequest);
        checkResponse(response);
        return BCTokenDtoWebViewUrl.Companion.fromJson(response.getResponseBody());
    }

    /**
     * Uses getHost() for the root URL and for the signed host instead of resolveHost, and builds
     * the request without certificateSpec. An empty access token is passed, so when not signed in
     * the header is just "Bearer ".
     */
    public final CertResponse createClient(String pem, String anonHostUserId) throws BCRestHttpRequestException, JSONException {
        boolean signedIn = isSignedIn();
        applyBaseUrl(getHost());
        LinkedHashMap<String, Object> body = new LinkedHashMap<>();
        body.put("csr", pem);
        // A null or empty anonHostUserId is sent as "" instead of being left out.
        body.put("anon_host_user_id", TextUtils.isEmpty(anonHostUserId) ? "" : anonHostUserId);
        BCRestRequest restRequest = new BCRestRequest(
                "clients",
                POST,
                buildHeaders(signedIn, "", POST.name(), "clients", body, getHost()),
                body);
        BCRestResponse response = restTemplate.requestSecureSync(restRequest);
        checkResponse(response);
        return new CertResponse(response);
    }

    /**
     * The uuid is passed to buildHeaders as the access token, so it only appears in the header as
     * "Bearer <uuid>" when not signed in.
     */
    public final BCTokenDtoLoyaltyClaimToken createLoyaltyClaim(String uuid) throws BCRestHttpRequestException, JSONException {
        boolean signedIn = isSignedIn();
        applyBaseUrl(resolveHost(signedIn));
        BCRestRequest restRequest = new BCRestRequest(
                "wallet/loyalty_claim",
                POST,
                buildHeaders(signedIn, uuid, POST.name(), "wallet/loyalty_claim", null),
                null,
                certificateSpec);
        BCRestResponse response = restTemplate.requestSecureSync(restRequest);
        checkResponse(response);
        return new BCTokenDtoLoyaltyClaimToken(response);
    }

    /**
     * Sends a new certificate signing request in "csr". While signed in, the header is still
     * signed with the key that certificateSpec currently names.
     */
    public final CertResponse rotateKey(String accessToken, String pem) throws BCRestHttpRequestException, JSONException {
        boolean signedIn = isSignedIn();
        applyBaseUrl(resolveHost(signedIn));
        LinkedHashMap<String, Object> body = new LinkedHashMap<>();
        body.put("csr", pem);
        BCRestRequest restRequest = new BCRestRequest(
                "key_rotation",
                POST,
                buildHeaders(signedIn, accessToken, POST.name(), "key_rotation", body),
                body,
                certificateSpec);
        BCRestResponse response = restTemplate.requestSecureSync(restRequest);
        checkResponse(response);
        return new CertResponse(response);
    }

    public final BCTokenDtoCardRequestToken createCardRequest(String uuid) throws BCRestHttpRequestException, JSONException {
        boolean signedIn = isSignedIn();
        applyBaseUrl(resolveHost(signedIn));
        BCRestRequest restRequest = new BCRestRequest(
                "card-requests",
                POST,
                buildHeaders(signedIn, uuid, POST.name(), "card-requests", null),
                null,
                certificateSpec);
        BCRestResponse response = restTemplate.requestSecureSync(restRequest);
        checkResponse(response);
        return new BCTokenDtoCardRequestToken(response);
    }

    public final void applyBaseUrl(String host) {
        restTemplate.setRootUrl("https://" + host + "/v1");
    }

    /**
     * The first constructor argument is a fixed spec name; only the key store alias changes.
     * buildHeaders uses the alias to look up the signing key.
     */
    public final void setCertificateSpec(String keyStoreAlias) {
        certificateSpec = new BCRestRequestCertificateSpec("at.privatra.sdk.token.BC_TOKEN_X-SIGNED", keyStoreAlias);
    }

    public final void setSdkHost(String host) {
        this.sdkHost = host;
    }

    /** Sets the state of one payment (for example "APPROVED"); the answer carries its status and message. */
    public final ApprovalResponse updatePaymentState(String accessToken, int tipAmount, String paymentToken, String paymentId, String state) throws BCRestHttpRequestException, JSONException {
        boolean signedIn = isSignedIn();
        applyBaseUrl(resolveHost(signedIn));
        LinkedHashMap<String, Object> body = new LinkedHashMap<>();
        body.put("token", paymentToken);
        // The tip is sent as a decimal string, for example 150 becomes "150".
        body.put("tip_amount", tipAmount + "");
        body.put("state", state);
        // The payment id is put into the path without encoding, and the same string is signed as
        // the request target.
        String path = "payments/" + paymentId;
        BCRestRequest request = new BCRestRequest(path, PUT, buildHeaders(signedIn, accessToken, PUT.name(), path, body), body, certificateSpec);
        BCRestResponse response = restTemplate.requestSecureSync(request);
        checkResponse(response);
        return new ApprovalResponse(response);
    }

    public final BCTokenQRCodeResponse postQrCode(String authToken, String qrCode, String tokenPub, String applicationId) throws BCRestHttpRequestException, JSONException {
        boolean signedIn = isSignedIn();
        applyBaseUrl(resolveHost(signedIn));
        LinkedHashMap<String, Object> body = new LinkedHashMap<>();
        body.put("qr_code", qrCode);
        body.put("token", tokenPub);

        // x-mini-app-id is added after buildHeaders returns, so it is not covered by the
        // signature, which covers only the request target, creation time, host and digest.
        LinkedHashMap<String, String> headers = buildHeaders(signedIn, authToken, POST.name(), "qr_code", body);
        if (applicationId != null)
            headers.put("x-mini-app-id", applicationId);

        BCRestRequest request = new BCRestRequest(
                "qr_code",
                POST,
                headers,
                body,
                certificateSpec);
        BCRestResponse response = restTemplate.requestSecureSync(request);
        checkResponse(response);
        return new BCTokenQRCodeResponse(response);
    }

    /**
     * Sends the OTP as "code" and the applicationId in the "state" field. Unlike
     * submitOrderApproval it also sends "token" and returns a BarcodeResponse.
     */
    public final BarcodeResponse approveOrder(String authToken, int tipAmount, String otp, String tokenPub, String applicationId) throws BCRestHttpRequestException, JSONException {
        boolean signedIn = isSignedIn();
        applyBaseUrl(resolveHost(signedIn));
        LinkedHashMap<String, Object> body = new LinkedHashMap<>();
        body.put("code", otp);
        body.put("token", tokenPub);
        body.put("tip_amount", tipAmount + "");
        body.put("state", applicationId);

        BCRestRequest request = new BCRestRequest(
                "orders/approve",
                POST,
                buildHeaders(signedIn, authToken, POST.name(), "orders/approve", body),
                body,
                certificateSpec);
        BCRestResponse response = restTemplate.requestSecureSync(request);
        checkResponse(response);
        return new BarcodeResponse(response);
    }

    /**
     * A null deepLink falls back to BCPortalDeepLink.NONE, and the path is built the same way
     * twice so the signed path matches the request path.
     */
    public final UrlResponse getPortal(String accessToken, BCPortalDeepLink deepLink, String cardId, String callbackUrl) throws BCRestHttpRequestException, JSONException {
        boolean signedIn = isSignedIn();
        applyBaseUrl(resolveHost(signedIn));
        LinkedHashMap<String, Object> body = new LinkedHashMap<>();
        body.put("card_id", cardId);
        body.put("callback_url", callbackUrl);
        BCRestRequest restRequest = new BCRestRequest(
                "portal/" + (deepLink == null ? BCPortalDeepLink.NONE.getPortalDeepLink() : deepLink.getPortalDeepLink()),
                GET,
                buildHeaders(signedIn, accessToken, GET.name(), "portal/" + (deepLink == null ? BCPortalDeepLink.NONE.getPortalDeepLink() : deepLink.getPortalDeepLink()) +buildQueryString(body), null),
                body,
                certificateSpec);
        BCRestResponse response = restTemplate.requestSecureSync(restRequest);
        checkResponse(response);
        return new UrlResponse(response);
    }

    /**
     * A null current is sent as "new". usedTokens is placed in the body as a list object, so the
     * signed digest covers however JSONObject serializes it.
     */
    public final TokenStateResponse createSession(String accessToken, byte[] secret, String cardId, String current, String barcodes, LinkedList<TokenIdRecord> usedTokens) throws BCRestHttpRequestException, JSONException, TokenParseException {
        boolean signedIn = isSignedIn();
        applyBaseUrl(resolveHost(signedIn));
        LinkedHashMap<String, Object> body = new LinkedHashMap<>();
        // NO_WRAP keeps the Base64 secret on one line, with no newline in the JSON value.
        body.put("secret", Base64.encodeToString(secret, Base64.NO_WRAP));
        body.put("card_id", cardId);
        body.put("current", current == null ? "new" : current);
        body.put("stored_barcodes", barcodes);
        body.put("used_tokens", usedTokens);

        BCRestRequest restRequest = new BCRestRequest(
                "sessions",
                POST,
                buildHeaders(signedIn, accessToken, POST.name(), "sessions", body),
                body,
                certificateSpec);
        BCRestResponse response = restTemplate.requestSecureSync(restRequest);
        checkResponse(response);
        return new TokenStateResponse(response);
    }

    /**
     * params starts out empty, so with no unlock type the query string is "" and the signed path
     * is plain "wallet". With an unlock type it becomes, for example,
     * "wallet?pin_entry_mode=<name>".
     */
    public final CardListResponse getWallet(String accessToken, BCUnlockType unlockType) throws BCRestHttpRequestException, JSONException, TokenParseException {
        boolean signedIn = isSignedIn();
        String unlockTypeName = unlockType == null ? null : unlockType.getUnlockTypeName();
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(unlockTypeName)) {
            params = new LinkedHashMap<>();
            params.put("pin_entry_mode", unlockTypeName);
        }
        BCRestRequest restRequest = new BCRestRequest(
                "wallet",
                GET,
                buildHeaders(signedIn, accessToken, GET.name(), "wallet"+buildQueryString(params), null),
                params,
                certificateSpec);
        // Here the root URL is set after the headers are built; the host it uses is the same
        // resolveHost(signedIn) value that buildHeaders signed.
        applyBaseUrl(resolveHost(signedIn));
        BCRestResponse response = restTemplate.requestSecureSync(restRequest);
        checkResponse(response);
        return new CardListResponse(response);
    }

    public final ReferenceIdResponse createWallet(String accessToken, byte[] secret) throws BCRestHttpRequestException, org.json.JSONException {
        boolean signedIn = isSignedIn();
        applyBaseUrl(resolveHost(signedIn));
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("secret", Base64.encodeToString(secret, Base64.NO_WRAP));
        BCRestRequest restRequest = new BCRestRequest(
                "wallet",
                POST,
                buildHeaders(signedIn, accessToken, POST.name(), "wallet", params),
                params,
                certificateSpec);
        BCRestResponse response = restTemplate.requestSecureSync(restRequest);
        checkResponse(response);
        return new ReferenceIdResponse(response);
    }

    /**
     * Posts to the same "wallet" path as createWallet, adding "migration_code". The migration code
     * bytes are turned into a String with the platform default charset.
     */
    public final ReferenceIdResponse migrateWallet(String accessToken, byte[] secret, byte[] migrationCode) throws BCRestHttpRequestException, JSONException {
        boolean signedIn = isSignedIn();
        applyBaseUrl(resolveHost(signedIn));
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("secret", Base64.encodeToString(secret, Base64.NO_WRAP));
        params.put("migration_code", new String(migrationCode));
        BCRestRequest restRequest = new BCRestRequest(
                "wallet",
                POST,
                buildHeaders(signedIn, accessToken, POST.name(), "wallet", params),
                params,
                certificateSpec);
        BCRestResponse response = restTemplate.requestSecureSync(restRequest);
        checkResponse(response);
        return new ReferenceIdResponse(response);
    }

    /**
     * Starts from environment.getHostCA and applies the same rewrites as resolveHost, but never
     * drops "-api". createClient and getCertificate use it both as the root URL and as the signed
     * host.
     */
    public final String getHost() {
        String host = environment.getHostCA(context);
        // The staging override takes priority: when it applies, the BCN domain rewrite is not
        // checked at all.
        if (environment == BCTokenManager.Environment.STAGING && overrideHost != null && overrideHost.length() >= 0) {
            // Replaces the staging base endpoint text from resources inside the host with
            // overrideHost; if that text does not occur, the host is unchanged.
            host = host.replace(context.getString(R.string.privatra_sdk_token_hms_base_endpoint_staging), overrideHost);
        } else if (domain != null && domain == BCDomain.BCN) {
            // For the BCN domain, the environment's base endpoint part of the host is swapped for
            // the domain's own endpoint.
            host = host.replace(environment.getBaseEndpoint(context), domain.getBaseEndpoint(context, environment));
        }
        return host;
    }

    /**
     * Chooses the host for normal endpoints. Signed-in callers get the host with every "-api"
     * removed; for example "abc-api.host" becomes "abc.host", and then the staging or BCN rewrite
     * from getHost is applied.
     */
    public final String resolveHost(boolean signedIn) {
        String host = environment.getHost(context);
        if (signedIn) {
            host = host.replace("-api", "");
        }
        if (environment == BCTokenManager.Environment.STAGING && overrideHost != null && overrideHost.length() >= 0) {
            host = host.replace(context.getString(R.string.privatra_sdk_token_hms_base_endpoint_staging), overrideHost);
        } else if (domain != null && domain == BCDomain.BCN) {
            host = host.replace(environment.getBaseEndpoint(context), domain.getBaseEndpoint(context, environment));
        }
        return host;
    }

    /**
     * Signs for the host from resolveHost(signedIn), so callers must point the root URL at that
     * same host before sending.
     */
    public final LinkedHashMap<String, String> buildHeaders(boolean signedIn, String accessToken, String method, String pathname, LinkedHashMap<String, Object> body) {
        return buildHeaders(signedIn, accessToken, method, pathname, body, resolveHost(signedIn));
    }

    /**
     * When signedIn is true, builds a signature header over method, path, time, host and body
     * digest using the key store key named by certificateSpec; otherwise sends the accessToken as
     * a bearer token. Both modes add the same language, device, agent, timestamp and theme
     * headers.
     */
    private LinkedHashMap<String, String> buildHeaders(boolean signedIn, String accessToken, String method, String pathname, LinkedHashMap<String, Object> body, String signedHost) {
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();

        headers.put("Accept", "application/json");
        if (signedIn) {
            // Signed requests carry an HTTP signature over request target, creation time, host and body digest
            String digest = "";
            try {
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                md.reset();
                // A null body is hashed as the empty string, so GET and DELETE calls still get a
                // digest. A body is hashed as the UTF-8 bytes of its JSONObject text, and the
                // server can only match this digest if it hashes the same bytes.
                byte[] outputBytes = body != null ? md.digest(new JSONObject(body).toString().getBytes(StandardCharsets.UTF_8)) : md.digest("".getBytes(StandardCharsets.UTF_8));
                digest = "sha-256=" + Base64.encodeToString(outputBytes, Base64.NO_WRAP);
            } catch (Exception e) {
                // If hashing fails, digest stays empty, and the signed string, the headers list
                // and the Digest header below all switch to the form without a digest.
                BCLog.e(TAG, "Error while applying hash transformation.");
            }
            // The creation time is in whole seconds (for example 1234567890 ms gives 1234567). It
            // is used both in the signed string and in created=, so both must come from this one
            // value.
            long track = System.currentTimeMillis() / 1000;
            StringBuilder builder = new StringBuilder();
            builder.append("Signature keyId=");
            String password = "";
            try {
                // The keyId is the value tokenStorage returns as the password; if that throws,
                // keyId is left empty and the request is still sent.
                password = tokenStorage.getPassword();
            } catch (BCTokenException e) {
            }
            builder.append(password);
            builder.append(", signature=\"");
            // The signed string holds the request target, the creation time in seconds, the host
            // and the digest, one per line, joined by "\n" with no trailing newline. Its host
            // is signedHost, so the base URL must point at that same host or the
            // signed host differs from the one contacted.
            String signatureRaw = "(request-target): " + method.toLowerCase() + " /v1/" + pathname + "\n" +
                    "(created): " + track + "\n" +
                    "host: " + signedHost + "\n" +
                    "digest: " + digest;
            // This is the form used when hashing failed: it has three lines and no trailing
            // newline, matching the headers list written further down.
            if (digest.isEmpty()) {
                signatureRaw = "(request-target): " + method.toLowerCase() + " /v1/" + pathname + "\n" +
                        "(created): " + track + "\n" +
                        "host: " + signedHost;
            }
            String signature = "";
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                // An exception anywhere here, such as a null certificateSpec or a missing key, is
                // logged and leaves the signature empty; the header is still sent with
                // signature="".
                PrivateKey privateKey = (PrivateKey) keyStore.getKey(certificateSpec.getClientCertificatePrivateKeyAlias(), null);
                // EC keys sign with SHA512withECDSA, and any other key algorithm is signed with
                // RSA PSS over SHA-512.
                Signature sigak = Signature.getInstance(privateKey.getAlgorithm().equals("EC") ? "SHA512withECDSA" : "SHA512withRSA/PSS");
                sigak.initSign(privateKey);
                sigak.update(signatureRaw.getBytes(StandardCharsets.UTF_8));
                signature = Base64.encodeToString(sigak.sign(), Base64.NO_WRAP);
            } catch (Exception e) {
                BCLog.e(TAG, "Failed to create signature.", e);
            }
            // The resulting header looks like: Signature keyId=<password>, signature="<base64>",
            // algorithm="hs2019", created=<seconds>, headers="(request-target) (created) host
            // digest". keyId is not quoted.
            builder.append(signature).append("\", algorithm=\"hs2019\", created=");
            builder.append(track);
            // The headers list must name exactly the lines that went into signatureRaw, so digest
            // is listed only when it was included there.
            if (digest.isEmpty()) {
                builder.append(", headers=\"(request-target) (created) host\"");
            } else {
                builder.append(", headers=\"(request-target) (created) host digest\"");
            }
            headers.put("Authorization", builder.toString());
            if (!digest.isEmpty()) {
                headers.put("Digest", digest);
            }
        } else {
            // A null token is sent as the literal text "Bearer null" through string concatenation.
            headers.put("Authorization", "Bearer " + accessToken);
        }
        // Turns a locale string such as "de_AT" into "de-AT"; a locale with only a language, such
        // as "de", stays as it is.
        headers.put("Accept-Language", Locale.getDefault().toString().replace("_", "-"));
        // Both values are put in even when null; how a null header value is sent depends on the
        // rest client.
        headers.put("X-Sdk-Host", sdkHost);
        headers.put("X-Device-ID", deviceId);

        /*
        User-Agent is in the format:
        "<AppLabel> <AppVersion>#<VersionCode> | BCSDK <version>#<version-code> | Android <API level>#build<buildID>, <manufacturer> <model>"

        The app label is the application label from the manifest, either given directly or as a string resource.
        The value is built once and then cached.
         */
        if (userAgent == null || userAgent.length() <= 10) {
            StringBuilder userAgentBuilder = new StringBuilder();
            final ApplicationInfo applicationInfo = context.getApplicationInfo();
            final int stringId = applicationInfo.labelRes;
            // labelRes of 0 means the label was not given as a resource, so nonLocalizedLabel is
            // used; if that is also null, toString() throws.
            String applicationName = stringId == 0 ? applicationInfo.nonLocalizedLabel.toString(): context.getString(stringId);
            PackageManager packageManager = context.getPackageManager();
            int versionCode = 0;
            String version = null;
            try {
                version = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
                // On NameNotFoundException the version stays null and the code stays 0, so the
                // segment is written as "<label> null#0".
                versionCode = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                BCLog.e(TAG, "Failed to get app version name and/or code.");
            }
            // " | " separates the segments, which is why any '|' in the device part is replaced
            // with a space.
            userAgentBuilder.append(applicationName + " " + version + "#" + versionCode).append(" | ");
            userAgentBuilder.append("BCSDK 6.5.21#60521").append(" | ");
            userAgentBuilder.append("Android " + Build.VERSION.SDK_INT + "#build" + Build.ID).append(", ");
            final String manufacturer = Build.MANUFACTURER;
            final String model = Build.MODEL;
            // The check is case-sensitive. With manufacturer "X" and model "X 1", only "X 1" is
            // written, so the name is not repeated; only this branch uppercases the model's first
            // letter.
            if (model.startsWith(manufacturer))
                userAgentBuilder.append(Character.toUpperCase(model.charAt(0)) + model.substring(1).replaceAll("\\|", " "));
            else
                userAgentBuilder.append((manufacturer + " " + model).replaceAll("\\|", " "));
            userAgent = userAgentBuilder.toString();
        }

        headers.put("User-Agent", userAgent);
        // This is in milliseconds, unlike created= in the signature, which is in seconds.
        headers.put("X-Timestamp", "" + System.currentTimeMillis());
        headers.put("X-Language", language.name());
        Boolean isNightMode;
        // The app's default night mode decides the x-theme header; follow-system, unspecified and
        // auto-battery all read the current configuration's night flag.
        switch (AppCompatDelegate.getDefaultNightMode()) {
            case AppCompatDelegate.MODE_NIGHT_NO:
                isNightMode = false;
                break;
            case AppCompatDelegate.MODE_NIGHT_YES:
                isNightMode = true;
                break;
            case AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM:
                // Masking uiMode with UI_MODE_NIGHT_MASK isolates the night bits, so this is true
                // only when the configuration is in night mode.
                isNightMode = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) ==
                    Configuration.UI_MODE_NIGHT_YES;
                break;
            case AppCompatDelegate.MODE_NIGHT_UNSPECIFIED:
            case AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY:
                isNightMode = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) ==
                        Configuration.UI_MODE_NIGHT_YES;
                break;
            default:
                Log.d("BCTokenHttpsClient", "Cant determine night mode, undefined mode detected: " +
                        AppCompatDelegate.getDefaultNightMode());
                // Any unknown mode value is logged and treated as light.
                isNightMode = false;
        }
        if (isNightMode) {
            headers.put("x-theme", "dark");
        } else {
            headers.put("x-theme", "light");
        }
        return headers;
    }

    public final void setLanguage(BCLanguage language) {
        this.language = language;
    }

    public final void deleteWallet(String accessToken) throws BCRestHttpRequestException {
        boolean signedIn = isSignedIn();
        applyBaseUrl(resolveHost(signedIn));
        BCRestRequest restRequest = new BCRestRequest(
                "wallet",
                DELETE,
                buildHeaders(signedIn, accessToken, DELETE.name(), "wallet", null),
                null,
                certificateSpec);
        BCRestResponse response = restTemplate.requestSecureSync(restRequest);
        checkResponse(response);
    }

    public final void deleteCard(String accessToken, String cardId) throws BCRestHttpRequestException {
        boolean signedIn = isSignedIn();
        applyBaseUrl(resolveHost(signedIn));
        BCRestRequest restRequest = new BCRestRequest(
                "cards/" + cardId,
                DELETE,
                buildHeaders(signedIn, accessToken, DELETE.name(), "cards/" + cardId, null),
                null,
                certificateSpec);
        BCRestResponse response = restTemplate.requestSecureSync(restRequest);
        checkResponse(response);
    }

    /**
     * The key itself is used as the whole path relative to /v1, and the same text is signed as the
     * request target; a null key becomes the path "null".
     */
    public final void acknowledge(String accessToken, String key, BCAcknowledgeType type) throws BCRestHttpRequestException, JSONException {
        boolean signedIn = isSignedIn();
        applyBaseUrl(resolveHost(signedIn));
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("ack", type.getValue());
        BCRestRequest restRequest = new BCRestRequest(
                "" + key,
                POST,
                buildHeaders(signedIn, accessToken, POST.name(), "" + key, params),
                params,
                certificateSpec);
        BCRestResponse response = restTemplate.requestSecureSync(restRequest);
        checkResponse(response);
    }

    public final void confirmMerchantToken(String accessToken, String mtPub, String applicationId) throws BCRestHttpRequestException, JSONException {
        boolean signedIn = isSignedIn();
        applyBaseUrl(resolveHost(signedIn));
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("merchant_token", mtPub);
        // applicationId must be non-null because it is lowercased; it is sent in the "state"
        // field.
        params.put("state", applicationId.toLowerCase());
        BCRestRequest restRequest = new BCRestRequest(
                "merchant_tokens/confirm",
                POST,
                buildHeaders(signedIn, accessToken, POST.name(), "merchant_tokens/confirm", params),
                params,
                certificateSpec);
        BCRestResponse response = restTemplate.requestSecureSync(restRequest);
        checkResponse(response);
    }

    /**
     * Same path as approveOrder but without a "token" field; only success or an exception comes
     * back.
     */
    public final void submitOrderApproval(String accessToken, String otp, String applicationId, int tipAmount) throws BCRestHttpRequestException, JSONException {
        boolean signedIn = isSignedIn();
        applyBaseUrl(resolveHost(signedIn));
        LinkedHashMap<String, Object> body = new LinkedHashMap<>();
        body.put("code", otp);
        body.put("tip_amount", tipAmount + "");
        body.put("state", applicationId);
        BCRestRequest request = new BCRestRequest(
                "orders/approve",
                POST,
                buildHeaders(signedIn, accessToken, POST.name(), "orders/approve", body),
                body,
                certificateSpec);
        BCRestResponse response = restTemplate.requestSecureSync(request);
        checkResponse(response);
    }

    public final BCTokenCardDto getCard(String accessToken, String cardId) throws BCRestHttpRequestException, org.json.JSONException, TokenParseException {
        boolean signedIn = isSignedIn();
        applyBaseUrl(resolveHost(signedIn));
        BCRestRequest request = new BCRestRequest(
                "cards/" + cardId,
                GET,
                buildHeaders(signedIn, accessToken, GET.name(), "cards/" + cardId, null),
                null,
                certificateSpec);
        BCRestResponse response = restTemplate.requestSecureSync(request);
        checkResponse(response);
        return new BCTokenCardDto(new JSONObject(response.getResponseBody()));
    }

    public final void getCardMenus(String accessToken) throws BCRestHttpRequestException, org.json.JSONException {
        boolean signedIn = isSignedIn();
        applyBaseUrl(resolveHost(signedIn));
        BCRestRequest request = new BCRestRequest(
                "wallet/menus",
                GET,
                buildHeaders(signedIn, accessToken, GET.name(), "wallet/menus", null),
                null,
                certificateSpec);
        BCRestResponse response = restTemplate.requestSecureSync(request);
        checkResponse(response);
        BCTokenDtoCardMenu.Companion.fromJson(response.getResponseBody());
    }

    /**
     * PUT on "wallet" sends the new and previous secrets, both as single-line Base64.
     */
    public final void updateWalletSecret(String accessToken, byte[] oldSecret, byte[] secret) throws BCRestHttpRequestException {
        boolean signedIn = isSignedIn();
        applyBaseUrl(resolveHost(signedIn));
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("new_secret", Base64.encodeToString(secret, Base64.NO_WRAP));
        params.put("prev_secret", Base64.encodeToString(oldSecret, Base64.NO_WRAP));
        BCRestRequest request = new BCRestRequest(
                "wallet",
                PUT,
                buildHeaders(signedIn, accessToken, PUT.name(), "wallet", params),
                params,
                certificateSpec);
        BCRestResponse response = restTemplate.requestSecureSync(request);
        checkResponse(response);
    }

    /**
     * Any failure reading the token state counts as not signed in, so requests then fall back to
     * bearer auth and the "-api" host.
     */
    public final boolean isSignedIn() {
        try {
            return tokenStorage.isActive();
        } catch (BCTokenException e) {
        }
        return false;
    }

    /**
     * An empty or null cardId adds no parameter, so the signed path stays "wallet/menu"; otherwise
     * it becomes "wallet/menu?card_id=<encoded>".
     */
    public final BCTokenDtoCardMenu getCardMenu(String accessToken, String cardId) throws BCRestHttpRequestException, org.json.JSONException {
        boolean signedIn = isSignedIn();
        applyBaseUrl(resolveHost(signedIn));
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(cardId)) {
            params.put("card_id", cardId);
        }
        BCRestRequest request = new BCRestRequest(
                "wallet/menu",
                GET,
                buildHeaders(signedIn, accessToken, GET.name(), "wallet/menu" + buildQueryString(params), null),
                params,
                certificateSpec);
        BCRestResponse response = restTemplate.requestSecureSync(request);
        checkResponse(response);
        return BCTokenDtoCardMenu.Companion.fromJson(response.getResponseBody());
    }

    public final BCTokenDtoWebViewUrl getDiscoverWebView(String accessToken) throws BCRestHttpRequestException, JSONException {
        boolean signedIn = isSignedIn();
        applyBaseUrl(resolveHost(signedIn));
        BCRestRequest request = new BCRestRequest(
                "vas_webview/discover",
                GET,
                buildHeaders(signedIn, accessToken, GET.name(), "vas_webview/discover", null),
                null,
                certificateSpec);
        BCRestResponse response = restTemplate.requestSecureSync(request);
        checkResponse(response);
        return BCTokenDtoWebViewUrl.Companion.fromJson(response.getResponseBody());
    }

    /**
     * Always uses signed mode and the signed-in host whatever isSignedIn reports, so
     * certificateSpec must be set before this is called.
     */
    public final BCTokenDtoSecurityMode getSecurityMode(String accessToken) throws BCRestHttpRequestException, JSONException {
        applyBaseUrl(resolveHost(true));
        BCRestRequest request = new BCRestRequest(
                "mode_select",
                GET,
                buildHeaders(true, accessToken, GET.name(), "mode_select", null),
                null,
                certificateSpec);
        BCRestResponse response = restTemplate.requestSecureSync(request);
        checkResponse(response);
        return BCTokenDtoSecurityMode.Companion.fromJson(response.getResponseBody());
    }

    /**
     * Like createClient, it uses getHost() for both the root URL and the signed host and builds
     * the request without certificateSpec.
     */
    public final CertResponse getCertificate(String accessToken, String certificateId) throws BCRestHttpRequestException, JSONException {
        boolean signedIn = isSignedIn();
        applyBaseUrl(getHost());
        BCRestRequest restRequest = new BCRestRequest(
                "certificates/" + certificateId,
                GET,
                buildHeaders(signedIn, accessToken, GET.name(), "certificates/" + certificateId, null, getHost()),
                null);
        BCRestResponse response = restTemplate.requestSecureSync(restRequest);
        checkResponse(response);
        return new CertResponse(response);
    }

    /**
     * Encodes keys and values with URLEncoder in map insertion order, so the signed path matches
     * the order the parameters were added. For example {card_id="a b", callback_url=null} gives
     * "?card_id=a+b&callback_url=", and an empty map gives "".
     */
    public static String buildQueryString(LinkedHashMap<String, Object> queryModel) {
        StringBuilder s = new StringBuilder();
        boolean first = true;
        try {
            for (Map.Entry<String, Object> entry : queryModel.entrySet()) {
                // "?" before the first entry, "&" before every following one
                if (first) {
                    s.append("?");
                    first = false;
                } else {
                    s.append("&");
                }
                // add key and value
                s.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                s.append("=");
                if (entry.getValue() == null) {
                    s.append("");
                } else {
                    s.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // Nothing to do here
        }
        return s.toString();
    }
}
