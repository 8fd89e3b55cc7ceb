/*
 * Shows the eID link main screen. onCreate builds a LinkAppsViewManager over the window's decor
 * view and loads its data, then fills in the account nickname. It then asks AccountManager for the
 * head bitmap, whose callback posts the bitmap as a WHAT_BITMAP message. The static handler holds
 * the activity weakly and passes messages to handleBitmapMessage, which sets the icon.
 */
package com.huawei.wallet.veltefen;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.ui.CtidBaseActivity;
import com.huawei.wallet.logic.account.AccountGetHeadBitmapCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;

import java.lang.ref.WeakReference;

public class VelteFenMainActivity extends CtidBaseActivity {
    public static final String TAG = "VelteFen:VelteFenMainActivity";

    /**
     * Created during construction, so the handler is bound to the thread that builds the activity.
     */
    public Handler handler = new VelteFenHandler(this);

    public View decorView;

    public LinkAppsViewManager linkAppsViewManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eid_link_main);
        showHead(R.string.eid_link);
        decorView = getWindow().getDecorView();
        initView();
        // Must run after initView, because it writes into linkAppsViewManager.
        loadAccountInfo();
    }

    private void initView() {
        linkAppsViewManager = new LinkAppsViewManager(this, decorView);
        linkAppsViewManager.loadData();
    }

    public final void loadAccountInfo() {
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        if (accountInfo != null) {
            String accountName = accountInfo.getNickName();
            if (!TextUtils.isEmpty(accountName)) {
                linkAppsViewManager.setAccountName(accountName);
            } else {
                LogC.errorWithFlagRaw(TAG, "accountName is empty", false);
            }
        } else {
            LogC.errorWithFlagRaw(TAG, "accountInfo is null", false);
        }
        AccountManager.getInstance().getAccountHeadBitmap(this, new AccountGetHeadBitmapCallback() {
            @Override
            public void onHeadBitmapReceived(Bitmap bitmap) {
                // The bitmap is passed through the handler so that the icon is set on the
                // handler's thread.
                handler.sendMessage(handler.obtainMessage(WHAT_BITMAP, bitmap));
            }

            @Override
            public void onHeadBitmapFailed() {
                LogC.errorWithFlagRaw(TAG, "onGetHeadBitmapError", false);
            }
        });
    }

    public static class VelteFenHandler extends Handler {
        /**
         * Weak, so pending messages do not keep a finished activity alive.
         */
        public WeakReference<VelteFenMainActivity> activityRef;

        private VelteFenHandler(VelteFenMainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            VelteFenMainActivity activity = activityRef.get();
            // Once the activity has been collected, all queued messages are dropped.
            if (activity == null) {
                this.removeCallbacksAndMessages(null);
                return;
            }
            dispatchActivityMessage(activity, msg);
        }
    }

    public static void dispatchActivityMessage(VelteFenMainActivity activity, Message msg) {
        activity.onHandlerMessage(msg);
    }

    private void onHandlerMessage(Message msg) {
        if (msg == null) {
            return;
        }
        if (msg.what == WHAT_BITMAP) {
            handleBitmapMessage(msg);
        }
    }

    public static final int WHAT_BITMAP = 0;

    public final void handleBitmapMessage(Message msg) {
        Bitmap bitmap = null;
        // Anything other than a Bitmap, including null, is logged and ignored.
        if (msg.obj instanceof Bitmap) {
            bitmap = (Bitmap) msg.obj;
        } else {
            LogC.errorWithFlagRaw(TAG, "msg.obj is not Bitmap", false);
        }
        if (bitmap != null) {
            linkAppsViewManager.setAccountIcon(bitmap);
        } else {
            LogC.errorWithFlagRaw(TAG, "bitmap is null", false);
        }
    }

}
