/*
 * Shows the screen for adding a Hong Kong and Macao pass, with one capture button for each side of
 * the card. A tap checks the camera permission, drops a repeat tap made within 500 ms, and loads
 * the "DFBusiness" feature module. When the load reports 0, it starts the filming activity by
 * class name and then closes this screen. The finishOnAdd flag is read from the launching intent
 * in onCreate. It is forwarded to the filming screen and also decides whether back or home
 * navigation finishes this activity explicitly. The card layouts are adjusted once in initView and
 * again on every configuration change.
 */
package com.huawei.wallet.hkandmacao.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.ElectronicCardHiAnalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.driver.ui.TextViewPreDrawListener;
import com.huawei.wallet.electroniccard.ui.ElectronicUploadAgreementUtil;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.ui.IDBaseActivity;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.ui.view.imageview.RoundedImageView;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;

public class HKAndMacaoPassAddActivity extends IDBaseActivity implements View.OnClickListener {
    public static final String LOG_TAG = "IDCard:HKAndMacaoPassActivity";
    public RelativeLayout mainPhotoLayout;
    public RelativeLayout minorPhotoLayout;
    public LinearLayout parentLayout;
    public boolean finishOnAdd = false;

    /**
     * The boolean is stored as "is_add_activity_finish"; getIntentData reads it back into
     * finishOnAdd when the activity is created.
     */
    public static void launchAddActivity(Context context, boolean z) {
        Intent intent = new Intent(context, HKAndMacaoPassAddActivity.class);
        intent.putExtra("is_add_activity_finish", z);
        SafeStartActivityUtil.startContextActivity(context, intent);
    }

    private void getIntentData() {
        // Defaults to false when the launching intent carries no such extra, for example when the
        // activity is started without launchAddActivity.
        this.finishOnAdd = new SafeIntent(getIntent()).getBooleanExtra("is_add_activity_finish", false);
    }

    private void initListener() {
        findViewById(R.id.add_main_btn).setOnClickListener(this);
        findViewById(R.id.add_minor_btn).setOnClickListener(this);
    }

    /**
     * z is true for the main button and false for the other. With the permission already held,
     * capture starts at once. Otherwise it starts only from the grant callback, and a denial just
     * logs, so the user has to tap again.
     */
    public final void checkCameraPermission(final boolean z) {
        if (BaseLibUtil.hasPermission(this, "android.permission.CAMERA")) {
            openCaptureFlow(z);
        } else {
            PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallback() {
                @Override
                public void onRequestPermissionsResult(int[] iArr) {
                    // Only one permission is requested, so only the first result is checked; 0 is
                    // PackageManager.PERMISSION_GRANTED. Null or empty results count as a denial.
                    if (iArr != null && iArr.length > 0 && iArr[0] == 0) {
                        LogC.infoWithFlag(HKAndMacaoPassAddActivity.LOG_TAG, "Request permission successfully.", false);
                        HKAndMacaoPassAddActivity.this.openCaptureFlow(z);
                        return;
                    }
                    LogC.errorWithFlagRaw(HKAndMacaoPassAddActivity.LOG_TAG, "Request permission failed.", false);
                }
            }, this, "android.permission.CAMERA");
        }
    }

    public final void openCaptureFlow(boolean z) {
        // The guard is keyed on LOG_TAG for both buttons, so a tap on either one within 500 ms of
        // the previous tap is dropped.
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(LOG_TAG, 500L)) {
            LogC.errorWithFlagRaw(LOG_TAG, "onClick click twice", false);
            return;
        }
        // The load is asynchronous: its status object reaches startFilmingActivity, with the
        // button choice z captured by the lambda.
        BundleDFManager.getInstance().loadFeature(this, "DFBusiness", obj -> startFilmingActivity(z, obj));
    }

    public final void startFilmingActivity(boolean z, Object obj) {
        // A result of 0 means the feature module is ready to use
        if ((obj instanceof Integer) && ((Integer) obj).intValue() == 0) {
            ElectronicCardHiAnalyticsUtil.reportDeletePassport(this, "OCR_hkandmacao_open");
            SafeIntent safeIntent = new SafeIntent(new Intent());
            // The target is named by a string rather than a class literal, and the activity is
            // started only after the feature load has reported 0.
            safeIntent.setClassName(this, "com.huawei.wallet.df.idcard.hkandmacao.ui.HKAndMacaoPassFilmingActivity");
            safeIntent.putExtra("is_add_activity_finish", this.finishOnAdd);
            // Example: tapping add_main_btn leads to checkCameraPermission(true), then
            // openCaptureFlow(true), and so to flag 3; the other button leads to flag 4.
            if (z) {
                safeIntent.putExtra("flag", 3);
            } else {
                safeIntent.putExtra("flag", 4);
            }
            SafeStartActivityUtil.startActivityPlain(this, safeIntent);
            // Closing here keeps the add screen from staying below the filming screen in the back
            // stack.
            finish();
            return;
        }
        BundleDFManager.getInstance().onFeatureLoadFailed(LOG_TAG, "startHKAndMacaoPassCaptureActivity");
    }

    /**
     * The three layouts are kept in fields because onConfigurationChanged passes them to
     * adjustCardLayouts again.
     */
    private void initView() {
        View findViewById = findViewById(R.id.root_view);
        TextView textView = (TextView) findViewById.findViewById(R.id.head_tip_tv);
        RoundedImageView roundedImageView = (RoundedImageView) findViewById.findViewById(R.id.add_rounded_imageview_font);
        TextView textView2 = (TextView) findViewById.findViewById(R.id.add_main_tip_tv);
        RoundedImageView roundedImageView2 = (RoundedImageView) findViewById.findViewById(R.id.add_rounded_imageview_back);
        roundedImageView.setImageResource(R.drawable.img_hk_and_macao_front);
        roundedImageView2.setImageResource(R.drawable.img_hk_and_macao_back);
        textView.setText(R.string.add_hk_and_macao_pass_main_tips);
        textView2.setText(R.string.add_hk_and_macao_pass_main_take_photo);
        ((TextView) findViewById.findViewById(R.id.add_minor_tip_tv)).setText(R.string.add_hk_and_macao_pass_minor_take_photo);
        textView.getViewTreeObserver().addOnPreDrawListener(new TextViewPreDrawListener(textView));
        this.mainPhotoLayout = (RelativeLayout) findViewById(R.id.add_main_rl);
        this.minorPhotoLayout = (RelativeLayout) findViewById(R.id.add_minor_rl);
        this.parentLayout = (LinearLayout) findViewById(R.id.add_parent_layout);
        adjustCardLayouts(this.mainPhotoLayout, this.minorPhotoLayout, this.parentLayout);
    }

    private void clearRootPadding() {
        PaddingUtil.applyViewPadding(findViewById(R.id.root_view), 0, 0, 0, 0);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        adjustCardLayouts(this.mainPhotoLayout, this.minorPhotoLayout, this.parentLayout);
    }

    @Override
    public void onCreate(Bundle bundle) {
        LogC.infoWithFlag(LOG_TAG, "onCreate", false);
        WalletActivityManager.addActivity(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_hk_and_macao_pass);
        setTitle(getString(R.string.add_hk_and_macao_pass));
        getIntentData();
        initView();
        initListener();
        clearRootPadding();
        // This is paired with unregister in onDestroy.
        ElectronicUploadAgreementUtil.getInstance().register(this, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WalletActivityManager.removeActivity(this);
        ElectronicUploadAgreementUtil.getInstance().unregister();
    }

    public final void finishIfNeeded() {
        if (this.finishOnAdd) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finishIfNeeded();
        super.onBackPressed();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Only the two add buttons are given this listener, so any id other than add_main_btn is
        // the minor button.
        if (view.getId() == R.id.add_main_btn) {
            checkCameraPermission(true);
        } else {
            checkCameraPermission(false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        finishIfNeeded();
        super.onHomeRetrunArrowClick();
    }
}
