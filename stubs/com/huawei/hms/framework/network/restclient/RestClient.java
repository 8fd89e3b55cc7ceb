// Stand-in for the mobile-services SDK's REST client: turns annotated service interfaces into HTTP
// calls that its HttpClient (OkHttp underneath) really sends.
package com.huawei.hms.framework.network.restclient;

import android.content.Context;
import android.net.Uri;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.network.restclient.annotate.Body;
import com.huawei.hms.framework.network.restclient.annotate.ClientConfig;
import com.huawei.hms.framework.network.restclient.annotate.DELETE;
import com.huawei.hms.framework.network.restclient.annotate.GET;
import com.huawei.hms.framework.network.restclient.annotate.Header;
import com.huawei.hms.framework.network.restclient.annotate.HeaderMap;
import com.huawei.hms.framework.network.restclient.annotate.POST;
import com.huawei.hms.framework.network.restclient.annotate.PUT;
import com.huawei.hms.framework.network.restclient.annotate.QueryMap;
import com.huawei.hms.framework.network.restclient.annotate.Url;
import com.huawei.hms.framework.network.restclient.hwhttp.ClientConfiguration;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;
import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestBody;
import com.huawei.hms.framework.network.restclient.hwhttp.ResponseBody;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RestClient {
    private final String baseUrl;
    private final HttpClient httpClient;
    private final List<Converter.Factory> factories;
    private final boolean validateEagerly;

    RestClient(Builder b) {
        this.validateEagerly = b.validateEagerly;
        this.baseUrl = b.baseUrl;
        this.httpClient = b.httpClient != null ? b.httpClient : new HttpClient.Builder().build();
        this.factories = new ArrayList<>(b.factories);
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    @SuppressWarnings("unchecked")
    public <S> S create(Class<S> service) {
        if (validateEagerly) {
            // every service method must answer a Submit, which is what the proxy returns
            for (Method m : service.getDeclaredMethods()) {
                if (!m.isDefault() && !java.lang.reflect.Modifier.isStatic(m.getModifiers())
                        && !Submit.class.isAssignableFrom(m.getReturnType())) {
                    throw new IllegalArgumentException("service method must return Submit: " + m);
                }
            }
        }
        return (S) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            return new Submit<>(this, new Call(method, args == null ? new Object[0] : args));
        });
    }

    Converter<ResponseBody, ?> responseConverter(Type type, Annotation[] annotations) {
        for (Converter.Factory f : factories) {
            Converter<ResponseBody, ?> c = f.responseBodyConverter(type, annotations, this);
            if (c != null) {
                return c;
            }
        }
        throw new IllegalArgumentException("no response converter for " + type);
    }

    @SuppressWarnings("unchecked")
    RequestBody requestBody(Type type, Annotation[] paramAnnotations, Annotation[] methodAnnotations, Object value)
            throws IOException {
        if (value instanceof RequestBody) {
            return (RequestBody) value;
        }
        for (Converter.Factory f : factories) {
            Converter<Object, RequestBody> c =
                    (Converter<Object, RequestBody>) f.requestBodyConverter(type, paramAnnotations, methodAnnotations, this);
            if (c != null) {
                return c.convert(value);
            }
        }
        throw new IllegalArgumentException("no request converter for " + type);
    }

    /** One invocation of a service method. */
    static final class Call {
        final Method method;
        final Object[] args;
        final Type responseType;

        Call(Method method, Object[] args) {
            this.method = method;
            this.args = args;
            Type rt = method.getGenericReturnType();
            this.responseType = rt instanceof ParameterizedType
                    ? ((ParameterizedType) rt).getActualTypeArguments()[0] : String.class;
        }

        Request toRequest(RestClient client) throws IOException {
            String httpMethod = "GET";
            String path = "";
            if (method.getAnnotation(POST.class) != null) {
                httpMethod = "POST";
                path = method.getAnnotation(POST.class).value();
            } else if (method.getAnnotation(PUT.class) != null) {
                httpMethod = "PUT";
                path = method.getAnnotation(PUT.class).value();
            } else if (method.getAnnotation(DELETE.class) != null) {
                httpMethod = "DELETE";
                path = method.getAnnotation(DELETE.class).value();
            } else if (method.getAnnotation(GET.class) != null) {
                path = method.getAnnotation(GET.class).value();
            }
            Request.Builder b = new Request.Builder().method(httpMethod);
            com.huawei.hms.framework.network.restclient.annotate.Headers fixed =
                    method.getAnnotation(com.huawei.hms.framework.network.restclient.annotate.Headers.class);
            if (fixed != null) {
                for (String h : fixed.value()) {
                    int colon = h.indexOf(':');
                    if (colon > 0) {
                        b.addHeader(h.substring(0, colon), h.substring(colon + 1));
                    }
                }
            }
            String url = null;
            StringBuilder query = new StringBuilder();
            Annotation[][] paramAnnotations = method.getParameterAnnotations();
            Type[] types = method.getGenericParameterTypes();
            for (int i = 0; i < args.length; i++) {
                for (Annotation a : paramAnnotations[i]) {
                    Object arg = args[i];
                    if (a instanceof Url) {
                        url = (String) arg;
                    } else if (a instanceof Body) {
                        b.requestBody(client.requestBody(types[i], paramAnnotations[i], method.getAnnotations(), arg));
                    } else if (a instanceof Header && arg != null) {
                        b.addHeader(((Header) a).value(), String.valueOf(arg));
                    } else if (a instanceof HeaderMap && arg != null) {
                        for (Map.Entry<?, ?> e : ((Map<?, ?>) arg).entrySet()) {
                            b.addHeader(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                        }
                    } else if (a instanceof QueryMap && arg != null) {
                        for (Map.Entry<?, ?> e : ((Map<?, ?>) arg).entrySet()) {
                            query.append(query.length() == 0 ? "" : "&").append(Uri.encode(String.valueOf(e.getKey())))
                                    .append('=').append(Uri.encode(String.valueOf(e.getValue())));
                        }
                    } else if (a instanceof ClientConfig) {
                        b.config((ClientConfiguration) arg);
                    }
                }
            }
            String full = join(join(client.baseUrl, url), path);
            if (query.length() > 0) {
                full += (full.contains("?") ? "&" : "?") + query;
            }
            return b.url(full).build();
        }

        private static String join(String base, String path) {
            if (path == null || path.isEmpty()) {
                return base == null ? "" : base;
            }
            if (base == null || base.isEmpty() || path.contains("://")) {
                return path;
            }
            return base.endsWith("/") == path.startsWith("/") ? (base.endsWith("/") ? base + path.substring(1)
                    : base + "/" + path) : base + path;
        }
    }

    public static class Builder {
        String baseUrl;
        HttpClient httpClient;
        final List<Converter.Factory> factories = new ArrayList<>();
        boolean validateEagerly;

        public Builder() {
        }

        public Builder(Context context) {
            ContextHolder.setAppContext(context);
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder httpClient(HttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public Builder addConverterFactory(Converter.Factory factory) {
            factories.add(factory);
            return this;
        }

        public Builder validateEagerly(boolean validateEagerly) {
            this.validateEagerly = validateEagerly;
            return this;
        }

        public RestClient build() {
            return new RestClient(this);
        }
    }
}
