package com.huawei.oto.logic.life;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.oto.common.log.ErrorLog;
import com.huawei.oto.model.BannerItem;

/**
 * Looks a service type up in the stored life-service list (OTOContentProvider table lifeservice).
 */
public final class ServiceFinder {
    private static final Uri SERVICE_URI = Uri.parse("content://com.huawei.oto/lifeservice");

    private final Context context;

    public ServiceFinder(Context context) {
        this.context = context;
    }

    /** The stored service of that type, or null when there is none. */
    public BannerItem find(String serviceType) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(SERVICE_URI,
                    new String[] {"title", "url", "type", "package", "param"}, "service_type=?",
                    new String[] {serviceType}, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            BannerItem item = new BannerItem();
            item.serviceType = serviceType;
            item.title = cursor.getString(0);
            item.url = cursor.getString(1);
            item.type = cursor.getInt(2);
            item.packageName = cursor.getString(3);
            item.param = cursor.getString(4);
            return item;
        } catch (RuntimeException e) {
            ErrorLog.record("find service failed: " + serviceType, e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
