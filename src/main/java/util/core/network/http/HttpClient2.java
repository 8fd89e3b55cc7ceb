package util.core.network.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import util.network.retry.EnrollmentRequest;
import util.network.retry.HttpResponse2;
import util.network.retry.ResponseException;

// Sends enrollment requests over HttpURLConnection.
public final class HttpClient2 {
    private static final HttpClient2 INSTANCE = new HttpClient2();
    private static final int TIMEOUT_MS = 30000;

    private HttpClient2() {
    }

    public static HttpClient2 getInstance() {
        return INSTANCE;
    }

    public static HttpClient2 obtain() {
        return INSTANCE;
    }

    // Type 4: the server could not be reached or the exchange failed.
    public HttpResponse2 send(EnrollmentRequest request) throws ResponseException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(request.getMethod());
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = request.getBody();
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            HttpResponse2 response = new HttpResponse2(connection);
            response.fetch();
            return response;
        } catch (IOException e) {
            throw new ResponseException(e.toString(), 4);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
