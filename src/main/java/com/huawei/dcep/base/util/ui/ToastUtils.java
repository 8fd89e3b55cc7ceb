package com.huawei.dcep.base.util.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dcep.R;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * Toasts built on the application context can be shown without an activity and can outlive one.
 */
public class ToastUtils {

    /**
     * show toast at the button of the screen
     *
     * @param message message to show
     */
    public static void showToast(String message) {
        Toast.makeText(BaseCommonContext.getInstance().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * show toast at the button of the screen
     *
     * @param message message to show
     */
    public static void showToast(int message) {
        // message is a string resource id; an unknown id makes makeText throw
        // Resources.NotFoundException.
        Toast.makeText(BaseCommonContext.getInstance().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * show toast at the button of the screen
     *
     * @param message message to show
     */
    public static void showToastLong(String message) {
        Toast.makeText(BaseCommonContext.getInstance().getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * show toast at the button of the screen
     *
     * @param message message to show
     */
    public static void showToastLong(int message) {
        Toast.makeText(BaseCommonContext.getInstance().getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /*
     * show toast at the button of the screen
     *
     * @param activity current activity
     * @param message    message to show
     */
    public static void toastMessage(Activity activity, String message) {
        // Nothing is shown for an activity that is finishing.
        if (activity.isFinishing()) {
            return;
        }

        // Inflated with a null root, so the layout's root params are ignored; the layout must
        // contain a TextView with id msg.
        final View toastView = activity.getLayoutInflater().inflate(R.layout.dcep_toast_style, null);
        TextView messageField = (TextView) toastView.findViewById(R.id.msg);
        messageField.setText(message);
        Toast messageToast = new Toast(activity);
        messageToast.setDuration(Toast.LENGTH_LONG);
        messageToast.setView(toastView);
        messageToast.show();
    }
}
