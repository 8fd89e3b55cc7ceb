package com.huawei.pay.ui.mobilecard;

import java.util.HashMap;

/**
 * The face-value texts of the operators' amount buttons, by string resource id. The activity
 * builds it as a field, before it has a context, so each text is read on its first lookup.
 */
public class ResourceMapper extends HashMap<Integer, String> {
    private static final long serialVersionUID = 1L;

    private final transient MobileCardInfoActivity activity;

    public ResourceMapper(MobileCardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public String get(Object key) {
        String text = super.get(key);
        if (text == null && key instanceof Integer && isAmount((Integer) key)) {
            text = activity.getString((Integer) key);
            put((Integer) key, text);
        }
        return text;
    }

    private boolean isAmount(int resId) {
        for (int[] values : new int[][]{activity.szxAmountValues, activity.unicomAmountValues,
                activity.telecomAmountValues}) {
            for (int value : values) {
                if (value == resId) {
                    return true;
                }
            }
        }
        return false;
    }
}
