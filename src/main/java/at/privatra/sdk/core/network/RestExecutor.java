package at.privatra.sdk.core.network;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509KeyManager;

/**
 * Sends requests over HttpURLConnection. Body fields go as JSON, or as URL query parameters for
 * GET and DELETE and when body parameters are not wanted. A secure request with a certificate
 * spec presents the client certificate kept in AndroidKeyStore under the spec's alias.
 */
final class RestExecutor {
    private static final String TAG = "RestExecutor";
    private static final int TIMEOUT_MS = 30000;

    private final Map<BCRestRequest, HttpURLConnection> running = new ConcurrentHashMap<>();

    BCRestResponse execute(BCRestRequest request, String rootUrl, boolean secure, boolean useBodyParams)
            throws IOException, java.security.GeneralSecurityException {
        BCRestRequestMethod method = request.getMethod() == null ? BCRestRequestMethod.GET : request.getMethod();
        boolean bodyAsJson = useBodyParams && method != BCRestRequestMethod.GET && method != BCRestRequestMethod.DELETE;
        String url = (rootUrl == null ? "" : rootUrl) + (request.getPath() == null ? "" : request.getPath());
        Map<String, Object> body = request.getBody();
        if (!bodyAsJson && body != null && !body.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + query(body);
        }
        RestLogConfigurator.d(TAG, method + " " + url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (secure && connection instanceof HttpsURLConnection && request.getCertificateSpec() != null) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(
                    clientCertContext(request.getCertificateSpec().getClientCertificatePrivateKeyAlias()).getSocketFactory());
        }
        running.put(request, connection);
        try {
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (request.getHeaders() != null) {
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (bodyAsJson && body != null) {
                byte[] json = new JSONObject(body).toString().getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json);
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code >= HttpURLConnection.HTTP_BAD_REQUEST ? connection.getErrorStream() : connection.getInputStream();
            return new BCRestResponse(code, connection.getResponseMessage(), in == null ? "" : read(in), connection.getHeaderFields());
        } finally {
            running.remove(request);
            connection.disconnect();
        }
    }

    void cancel(BCRestRequest request) {
        HttpURLConnection connection = running.remove(request);
        if (connection != null) {
            connection.disconnect();
        }
    }

    private static String query(Map<String, Object> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = stream.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static SSLContext clientCertContext(final String alias) throws IOException, java.security.GeneralSecurityException {
        final KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        final PrivateKey key = (PrivateKey) keyStore.getKey(alias, null);
        Certificate[] chain = keyStore.getCertificateChain(alias);
        final X509Certificate[] certs = chain == null ? new X509Certificate[0]
                : Arrays.copyOf(chain, chain.length, X509Certificate[].class);
        X509KeyManager keyManager = new X509KeyManager() {
            @Override
            public String chooseClientAlias(String[] keyType, java.security.Principal[] issuers, java.net.Socket socket) {
                return alias;
            }

            @Override
            public X509Certificate[] getCertificateChain(String name) {
                return certs;
            }

            @Override
            public PrivateKey getPrivateKey(String name) {
                return key;
            }

            @Override
            public String[] getClientAliases(String keyType, java.security.Principal[] issuers) {
                return new String[] {alias};
            }

            @Override
            public String chooseServerAlias(String keyType, java.security.Principal[] issuers, java.net.Socket socket) {
                return null;
            }

            @Override
            public String[] getServerAliases(String keyType, java.security.Principal[] issuers) {
                return null;
            }
        };
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(new KeyManager[] {keyManager}, null, null);
        return context;
    }
}
