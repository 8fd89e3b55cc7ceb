/*
 * Shows a thumbnail of the screenshot whose path arrives under SCREENSHOT_PATH_KEY, with shortcuts
 * to feedback and online customer service. The path comes from saved state when present, otherwise
 * from the intent extras, and onNewIntent replaces it and reloads the image. A missing path, or
 * one that is not an existing file, finishes the activity. After setup a delayed message through
 * LocalHandler closes the screen on its own, and each button click opens its target and finishes.
 */
package com.huawei.wallet.screenshot.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.pay.logic.common.WalletSystemInfoDicManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.publicbusiness.R;
import com.huawei.wallet.screenshot.feedback.FeedBackManager;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.ui.FeedbackEditActivity;
import com.huawei.nfc.carrera.ui.swipe.view.CardLayout;
import com.huawei.wallet.utils.bitmap.BpDecodeUtil;
import com.huawei.wallet.utils.device.HwInvoke;

import java.io.File;
import java.lang.ref.WeakReference;

public class ScreenShotActivity extends BaseWalletActivity implements View.OnClickListener {
    public static final String SCREENSHOT_PATH_KEY = "com.huawei.wallet.ui.screenshot.path";
    private static final String TAG = ScreenShotActivity.class.getSimpleName();
    /**
     * Static, so the last detected notch state persists across instances.
     */
    private static boolean hasNotch = false;
    private String imagePath;
    private LocalHandler localHandler;
    private ImageView screenshotImage;

    /**
     * Holds the activity through a weak reference so a pending delayed message does not keep a
     * finished activity reachable.
     */
    static class LocalHandler extends Handler {
        private WeakReference<ScreenShotActivity> activityRef;

        public LocalHandler(ScreenShotActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ScreenShotActivity activity = this.activityRef.get();
            if (activity == null) {
                LogC.e(ScreenShotActivity.TAG, "ScreenShotActivity handle  is null", false);
            } else {
                activity.onHandlerMessage(msg);
            }
        }
    }

    public ScreenShotActivity() {
        this.imagePath = null;
        this.localHandler = new LocalHandler(this);
    }

    /**
     * Message code 100 is the auto-close sent from onCreate; removeMessages drops any other queued
     * copies before finishing.
     */
    private void onHandlerMessage(Message msg) {
        if (100 == msg.what) {
            LogC.e(TAG, "ScreenShotActivity delay to close time  6s", false);
            this.localHandler.removeMessages(100);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.i(TAG, "on create ScreenShotActivity.", false);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, set before the window content is
        // created.
        getWindow().setFlags(1024, 1024);
        super.onCreate(savedInstanceState);
        // Saved state wins over the intent so a recreated activity shows the same image.
        if (savedInstanceState != null) {
            this.imagePath = savedInstanceState.getString(SCREENSHOT_PATH_KEY);
        } else {
            Bundle bundle = new SafeIntent(getIntent()).getExtras();
            if (bundle != null) {
                this.imagePath = bundle.getString(SCREENSHOT_PATH_KEY);
            }
        }
        if (isIntentParamOk()) {
            setContentView(R.layout.screenshot);
            adaptNotchLayout();
            initViews();
            // Closes the screen after 8000 ms unless the user acts first.
            this.localHandler.sendEmptyMessageDelayed(100, 8000);
            return;
        }
        LogC.i(TAG, "ScreenShotActivity intentParamOk return false", false);
        finish();
    }

    /**
     * The auto-close timer is not restarted. If the new intent has no extras the old path stays;
     * if it has extras without the key, the path becomes null and the activity finishes.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = new SafeIntent(intent).getExtras();
        if (bundle != null) {
            this.imagePath = bundle.getString(SCREENSHOT_PATH_KEY);
        }
        if (isIntentParamOk()) {
            loadScreenshotImage();
        } else {
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(SCREENSHOT_PATH_KEY, this.imagePath);
    }

    /**
     * Both checks are needed: a path naming a directory exists but is rejected by isFile.
     */
    private boolean isIntentParamOk() {
        if (TextUtils.isEmpty(this.imagePath)) {
            LogC.i(TAG, "ScreenShotActivity isIntentParamOk imagePath is null", false);
            return false;
        }
        File imageFile = new File(this.imagePath);
        if (imageFile.exists() && imageFile.isFile()) {
            return true;
        }
        LogC.i(TAG, "ScreenShotActivity iamgefile not exist or not file", false);
        return false;
    }

    /**
     * Asks HwInvoke to call android.os.SystemProperties.get with the notch-size key; any non-empty
     * result counts as a notch, and the content is then pushed down by the status bar height. If
     * the lookup throws, hasNotch keeps its previous value.
     */
    private void adaptNotchLayout() {
        try {
            hasNotch = true ^ ((String) HwInvoke.invokeFun("android.os.SystemProperties", "get", new Class[]{String.class}, new Object[]{"ro.config.hw_notch_size"})).equals("");
        } catch (RuntimeException e) {
            LogC.e(TAG, "RuntimeException can not get ro.config.hw_notch_size", false);
        } catch (Exception e2) {
            LogC.e(TAG, "can not get ro.config.hw_notch_size:", false);
        }
        if (hasNotch) {
            RelativeLayout rl = (RelativeLayout) findViewById(R.id.screenshot_content);
            int status_height = com.huawei.pay.ui.util.UiUtil.getStatusBarHeight(this);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl.getLayoutParams();
            params.setMargins(0, status_height, 0, 0);
            rl.setLayoutParams(params);
        }
    }

    private void initViews() {
        this.screenshotImage = (ImageView) findViewById(R.id.screenshot_image);
        View screenshotFeekback = findViewById(R.id.screenshot_feedback_tv);
        View screenshotCustomer = findViewById(R.id.screenshot_customer_tv);
        View screenshotLayout = findViewById(R.id.screenshot_layout);
        View content = findViewById(R.id.screenshot_content);
        screenshotFeekback.setOnClickListener(this);
        screenshotCustomer.setOnClickListener(this);
        screenshotLayout.setOnClickListener(this);
        content.setOnClickListener(this);
        loadScreenshotImage();
    }

    /**
     * Decodes using the screenshot_image_width dimension and a 48dp size; a null result leaves the
     * image view as it was.
     */
    private void loadScreenshotImage() {
        int reqWidth = getResources().getDimensionPixelOffset(R.dimen.screenshot_image_width);
        Bitmap bmp = BpDecodeUtil.decodeFile(this.imagePath, reqWidth, getResources().getDimensionPixelOffset(R.dimen.common_48dp));
        if (bmp != null) {
            this.screenshotImage.setImageBitmap(bmp);
        } else {
            LogC.i(TAG, "ScreenShotActivity initView bmp = null", false);
        }
    }

    /**
     * screenshot_content also registers this listener but matches no branch, so a tap on the card
     * is consumed without closing, while a tap on the surrounding screenshot_layout finishes.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.screenshot_feedback_tv) {
            Bundle info = new Bundle();
            info.putString("appId", "21");
            info.putString("questionType", "com.huawei.wallet");
            // Accounts with service country "CN" go to FeedBackManager; others open
            // FeedbackEditActivity, the only branch that uses the info bundle.
            if ("CN".equals(AccountManager.getInstance().getAccountInfo().getServiceCountryCode())) {
                FeedBackManager.gotoFeedBack(this, this.mContext);
            } else {
                Intent intent = new Intent(this, FeedbackEditActivity.class);
                intent.putExtras(info);
                startActivity(intent);
            }
            LogC.i(TAG, "ScreenShotActivity onclick feedback", false);
            finish();
        } else if (view.getId() == R.id.screenshot_customer_tv) {
            WalletWebViewIntentData data = new WalletWebViewIntentData();
            data.setTitle(getString(com.huawei.base.R.string.hw_purse));
            // The customer service URL comes from the system info dictionary under the
            // OnlineCustomerService key.
            String url = WalletSystemInfoDicManager.getInstance(getApplication()).getValue("OnlineCustomerService");
            data.setUrl(url);
            data.setCanGoBack(true);
            WalletWebViewActivity.startWalletWebViewActivity(this, data);
            LogC.i(TAG, "ScreenShotActivity onclick customer", false);
            finish();
        } else if (view.getId() == R.id.screenshot_layout) {
            LogC.i(TAG, "ScreenShotActivity onclick out", false);
            finish();
        }
    }
}
