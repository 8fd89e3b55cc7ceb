/*
 * Shows short toasts through one shared singleton bound to the application context.
 * showSingleToast reuses a single Toast instance and sets its text before each show. When isEmui30
 * is set it uses the toast's own text; otherwise it uses the TextView inside the inflated
 * hwpay_toast layout. showToast hands a string resource id to ToastManager instead.
 */
package com.huawei.wallet.usercenter.main.mine.toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * Toast工具类
 *
 */
public class MineToastUtils {
    private static volatile MineToastUtils instance;

    private static final Object LOCK = new Object();

    private TextView tv;

    private Context appContext;

    private Toast toast;

    /**
     * Evaluated once, when the singleton is constructed, and it decides which text path every
     * later toast takes.
     */
    private boolean isEmui30 = WidgetBuilder.isEmui30();

    private MineToastUtils(Context context) {
        appContext = context.getApplicationContext();
    }

    public static MineToastUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new MineToastUtils(context);
                }
            }
        }
        return instance;
    }

    public void showSingleToast(String content) {
        // The Toast is created on the first call only, and tv is assigned only on the
        // custom-layout branch. A null tv therefore means the layout had no hb_toast view, and the
        // text update is skipped.
        if (toast == null) {
            toast = Toast.makeText(appContext, "", Toast.LENGTH_SHORT);
            if (!isEmui30) {
                View view = LayoutInflater.from(appContext).inflate(R.layout.hwpay_toast, null);
                tv = (TextView) view.findViewById(R.id.hb_toast);
                toast.setView(view);
            }
        }
        if (isEmui30) {
            toast.setText(content);
        } else if (tv != null) {
            tv.setText(content);
        }
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showToast(int mainStringID) {
        // Logs an error and shows nothing when no application context was obtained at
        // construction.
        if (appContext == null) {
            LogC.e("MineToastUtils", " showToast mContext null: ", false);
            return;
        }
        ToastManager.show(appContext, mainStringID);
    }

}
