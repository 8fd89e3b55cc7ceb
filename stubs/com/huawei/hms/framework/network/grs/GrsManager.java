// Stand-in for the mobile-services SDK's GRS interceptor: a request to grs://service/key/path goes
// to the address that GRS names for that service and key, with the path appended.
package com.huawei.hms.framework.network.grs;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hms.framework.network.restclient.hwhttp.Interceptor;
import com.huawei.hms.framework.network.restclient.hwhttp.Request;

import java.io.IOException;
import java.util.List;

public final class GrsManager {
    private static final GrsManager INSTANCE = new GrsManager();

    public static GrsManager getInstance() {
        return INSTANCE;
    }

    public Interceptor getInterceptor() {
        return chain -> {
            Request request = chain.request();
            Uri uri = Uri.parse(request.getUrl().getUrl());
            if (!"grs".equalsIgnoreCase(uri.getScheme())) {
                return chain.proceed(request);
            }
            List<String> segments = uri.getPathSegments();
            if (segments.isEmpty()) {
                throw new IOException("no GRS key in " + uri);
            }
            String base = GrsApi.synGetGrsUrl(uri.getHost(), segments.get(0));
            if (TextUtils.isEmpty(base)) {
                throw new IOException("GRS has no address for " + uri.getHost() + "/" + segments.get(0));
            }
            StringBuilder url = new StringBuilder(base);
            for (String s : segments.subList(1, segments.size())) {
                url.append(url.charAt(url.length() - 1) == '/' ? "" : "/").append(Uri.encode(s));
            }
            if (uri.getEncodedQuery() != null) {
                url.append('?').append(uri.getEncodedQuery());
            }
            return chain.proceed(request.newBuilder().url(url.toString()).build());
        };
    }
}
