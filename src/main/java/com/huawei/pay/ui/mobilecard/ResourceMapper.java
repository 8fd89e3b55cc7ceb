package com.huawei.pay.ui.mobilecard;

import android.content.Context;

import java.util.HashMap;

/**
 * The face-value texts of the operators' amount buttons, by string resource id.
 */
public class ResourceMapper extends HashMap<Integer, String> {
    private static final long serialVersionUID = 1L;

    public ResourceMapper(MobileCardInfoActivity activity) {
        put(activity, activity.szxAmountValues);
        put(activity, activity.unicomAmountValues);
        put(activity, activity.telecomAmountValues);
    }

    private void put(Context context, int[] resIds) {
        for (int resId : resIds) {
            put(resId, context.getString(resId));
        }
    }
}
