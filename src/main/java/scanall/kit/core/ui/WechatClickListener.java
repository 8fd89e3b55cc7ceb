package scanall.kit.core.ui;

import android.app.Dialog;
import android.view.View;

import com.huawei.scanall.activity.ScanallActivity;

import scanall.kit.core.recognition.EventNotifier;

/**
 * The choose-app dialog's WeChat row: closes the dialog and opens the code there.
 */
public class WechatClickListener implements View.OnClickListener {
    private final ScanallActivity activity;
    private final EventNotifier.AppChooseCallback callback;
    private final Dialog dialog;

    public WechatClickListener(ScanallActivity activity, EventNotifier.AppChooseCallback callback, Dialog dialog) {
        this.activity = activity;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (!activity.isFinishing()) {
            callback.onWechat();
        }
    }
}
