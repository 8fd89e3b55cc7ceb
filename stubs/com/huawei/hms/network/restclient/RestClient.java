// Stand-in for the mobile-services SDK's network kit REST client: annotated service interfaces
// become HTTP calls sent by its HttpClient (OkHttp underneath). Bodies are JSON by Gson; String
// bodies and String answers pass unchanged.
package com.huawei.hms.network.restclient;

import com.google.gson.Gson;
import com.huawei.hms.framework.common.ExecutorsUtils;
import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestBody;
import com.huawei.hms.network.httpclient.Callback;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.network.restclient.anno.Body;
import com.huawei.hms.network.restclient.anno.DELETE;
import com.huawei.hms.network.restclient.anno.GET;
import com.huawei.hms.network.restclient.anno.HeaderMap;
import com.huawei.hms.network.restclient.anno.Headers;
import com.huawei.hms.network.restclient.anno.POST;
import com.huawei.hms.network.restclient.anno.Url;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;

public class RestClient {
    private static final ExecutorService ASYNC = ExecutorsUtils.newCachedThreadPool("NetworkKit");
    private static final Gson GSON = new Gson();

    private final String baseUrl;
    private final HttpClient httpClient;

    RestClient(Builder b) {
        this.baseUrl = b.baseUrl;
        this.httpClient = b.httpClient != null ? b.httpClient : new HttpClient.Builder().build();
    }

    @SuppressWarnings("unchecked")
    public <S> S create(Class<S> service) {
        return (S) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            return new Call<>(method, args == null ? new Object[0] : args);
        });
    }

    private Request request(Method method, Object[] args) {
        String httpMethod = method.getAnnotation(POST.class) != null ? "POST"
                : method.getAnnotation(DELETE.class) != null ? "DELETE" : "GET";
        String path = httpMethod.equals("POST") ? method.getAnnotation(POST.class).value()
                : httpMethod.equals("DELETE") ? method.getAnnotation(DELETE.class).value()
                : method.getAnnotation(GET.class) != null ? method.getAnnotation(GET.class).value() : "";
        Request.Builder b = new Request.Builder().method(httpMethod);
        Headers headers = method.getAnnotation(Headers.class);
        for (String h : headers == null ? new String[0] : headers.value()) {
            int colon = h.indexOf(':');
            if (colon > 0) {
                b.addHeader(h.substring(0, colon), h.substring(colon + 1));
            }
        }
        String url = null;
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < args.length; i++) {
            for (Annotation a : annotations[i]) {
                if (a instanceof Url) {
                    url = (String) args[i];
                } else if (a instanceof HeaderMap && args[i] != null) {
                    for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) args[i]).entrySet()) {
                        b.addHeader(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                    }
                } else if (a instanceof Body && args[i] != null) {
                    boolean text = args[i] instanceof String;
                    String body = text ? (String) args[i] : GSON.toJson(args[i]);
                    b.requestBody(RequestBody.create(text ? "text/plain; charset=UTF-8" : "application/json; charset=UTF-8",
                            body.getBytes(StandardCharsets.UTF_8)));
                }
            }
        }
        String target = url != null && url.contains("://") ? url : join(join(baseUrl, url), path);
        return b.url(target).build();
    }

    private static String join(String base, String path) {
        if (path == null || path.isEmpty()) {
            return base == null ? "" : base;
        }
        if (base == null || base.isEmpty()) {
            return path;
        }
        return base.endsWith("/") || path.startsWith("/") ? base + path : base + "/" + path;
    }

    /** One invocation of a service method. */
    private final class Call<T> extends Submit<T> {
        private final Method method;
        private final Object[] args;
        private volatile com.huawei.hms.framework.network.restclient.hwhttp.Submit raw;
        private volatile boolean canceled;
        private volatile boolean executed;

        Call(Method method, Object[] args) {
            this.method = method;
            this.args = args;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Response<T> execute() throws IOException {
            if (canceled) {
                throw new IOException("Canceled");
            }
            executed = true;
            raw = httpClient.getClient().newSubmit(request(method, args));
            com.huawei.hms.framework.network.restclient.hwhttp.Response r = raw.execute();
            byte[] bytes = r.getBody() == null ? new byte[0] : r.getBody().bytes();
            if (r.getCode() < 200 || r.getCode() >= 300) {
                return new Response<>(r.getCode(), r.getMessage(), null, new ResponseBody(bytes));
            }
            Type rt = method.getGenericReturnType();
            Type type = rt instanceof ParameterizedType ? ((ParameterizedType) rt).getActualTypeArguments()[0] : String.class;
            String text = new String(bytes, r.getBody() == null ? StandardCharsets.UTF_8 : r.getBody().getCharset());
            T body = type == String.class ? (T) text : (T) GSON.fromJson(text, type);
            return new Response<>(r.getCode(), r.getMessage(), body, null);
        }

        @Override
        public void enqueue(Callback<T> callback) {
            ASYNC.execute(() -> {
                Response<T> response;
                try {
                    response = execute();
                } catch (IOException | RuntimeException e) {
                    callback.onFailure(this, e);
                    return;
                }
                callback.onResponse(this, response);
            });
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
            if (raw != null) {
                raw.cancel();
            }
        }
    }

    public static class Builder {
        String baseUrl;
        HttpClient httpClient;

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder httpClient(HttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public RestClient build() {
            return new RestClient(this);
        }
    }
}
