/*
 * Stand-in for the scan kit's map intent builder: shows the scanned point, when some app
 * handles geo: links.
 */
package com.huawei.hms.scankit.p;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.client.result.GeoParsedResult;

public final class dn {
    private dn() {
    }

    public static boolean a(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0")).resolveActivity(context.getPackageManager()) != null;
    }

    public static Intent a(GeoParsedResult geo) {
        String point = geo == null ? "0,0" : geo.getLatitude() + "," + geo.getLongitude();
        return new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point));
    }
}
