/*
 * Creates payment dialogs as CustomAlertDialog instances in "semi-modality" mode with the PetalPay
 * custom theme. It also keeps a lazily created dialog configuration in a static volatile field.
 */
package com.huawei.petalpay;

import android.content.Context;

import com.huawei.petalpay.checkout.R;

public final class DialogFactory {
    /**
     * Public, so it can be assigned from outside; otherwise getDialogConfig fills it with
     * DefaultDialogConfig on first access.
     */
    public static volatile DialogConfig config;

    /**
     * 获取Dialog配置类，未设置时使用默认配置
     *
     * @return 配置类
     */
    public static DialogConfig getDialogConfig() {
        if (config == null) {
            config = new DefaultDialogConfig();
        }
        return config;
    }

    /**
     * createDialog
     *
     * @param context 上下文
     * @return Dialog
     */
    public static PayDialog createDialog(Context context) {
        getDialogConfig();
        return new CustomAlertDialog(context,
                "semi-modality", R.style.PetalPay_CustomDialogTheme);

    }

    public interface DialogConfig {
        int getDialogTheme();
    }
}
