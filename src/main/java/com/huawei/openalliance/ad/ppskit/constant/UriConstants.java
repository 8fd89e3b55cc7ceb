package com.huawei.openalliance.ad.ppskit.constant;

import android.net.Uri;

/**
 * Content URIs the kit queries in the mobile services' provider.
 */
public interface UriConstants extends BaseUriPaths {
    /** Querying it asks the provider to cache the TV splash ads; absent where the services are not installed. */
    Uri SPLASH_CACHE_URI = Uri.parse(OaidUriPaths.CONTENT_SCHEME + OaidUriPaths.HMS_PROVIDER_AUTHORITY
            + "/splash/cache");
}
