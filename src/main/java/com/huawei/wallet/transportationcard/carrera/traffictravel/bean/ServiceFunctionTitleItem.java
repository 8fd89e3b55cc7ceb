/*
 * Describes one service-function section title, made of a type code, a display title and a
 * highlighted flag worked out from a priority. The constructor picks the title through
 * resolveTitle, so creating an item needs PayCommonContext to already hold a Context.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.bean;

import android.content.Context;

import com.huawei.nfc.carrera.util.LanguageUtil;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.transportationcard.R;

public class ServiceFunctionTitleItem {
    public static final int PRIORITY_THRESHOLD = 8;
    public static final int TYPE_COMMON = 100;
    public static final int TYPE_G_TRAIN = 103;
    public static final int TYPE_RIDE_CODE = 102;
    public static final int TYPE_TRAFFIC_CARD = 101;
    public boolean highlighted;
    public String title;
    public int type;

    public ServiceFunctionTitleItem(int type, String title, int priority) {
        this.type = type;
        this.title = resolveTitle(type, title);
        // The comparison is strict: priority 9 is highlighted, and priority 8 is not.
        this.highlighted = priority > 8;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Changing the type later does not re-resolve the title.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    public final String resolveTitle(int type, String title) {
        Context context = PayCommonContext.getInstance().getContext();
        // In a Chinese locale the given title is kept as is; otherwise the type selects a
        // localized string and the given title is ignored. For example, type 101 yields the
        // traffic-card string, and any code outside 100–103, such as 104, yields the unknown-type
        // string.
        if (!LanguageUtil.isChineseLocale(context)) {
            return context.getString(type != 103 ? type != 102 ? type != 101 ? type != 100 ? R.string.transportation_service_function_title_unknown_type : R.string.transportation_service_function_title_common : R.string.transportation_service_function_title_traffic_card : R.string.transportation_service_function_title_ride_code : R.string.transportation_service_function_title_g_train);
        }
        return title;
    }
}
