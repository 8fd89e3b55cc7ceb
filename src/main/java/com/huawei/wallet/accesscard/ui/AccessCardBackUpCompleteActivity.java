/*
 * Shows a completion screen after access cards are backed up, telling the user how many were
 * backed up and offering next steps. The count and a flag for the add option come from the
 * launching intent, and the flag picks which of two button rows is visible. Setup sizes the image
 * from the window width, loads an image that matches the theme, and in one screen state sets the
 * main panel to half the display width; that panel step runs again on each configuration change.
 * After the first layout, a one-line message is centred and loses its last character. Each button
 * either closes the screen or opens another screen in this app by class name and then closes.
 */
package com.huawei.wallet.accesscard.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class AccessCardBackUpCompleteActivity extends BaseWalletActivity implements View.OnClickListener {
    public static final String TAG = "AccessCardBackUpCompleteActivity";

    /**
     * Number of backed-up cards read from the intent. It selects the plural form of the message
     * and is also formatted into it.
     */
    public int backUpTotal;

    public Button cancelBtn;

    public Button checkBtn;

    public Button addCheckBtn;

    public Button addCancelBtn;

    public Button addBtn;

    public LinearLayout mainLayout;

    public LinearLayout buttonLayout;

    public LinearLayout addButtonLayout;

    public TextView contentTextView;

    /**
     * Message text built in initView. The layout listener may shorten it by one character and set
     * it on the view again.
     */
    public String contentText;

    /**
     * When true, the add-cards button row is shown in place of the default row.
     */
    public boolean isShowAdd;

    public AccessCardImgView imgView;

    @Override
    public void onCreate(Bundle bundle) {
        // The window feature is requested before the content view is set, which the platform
        // requires.
        requestWindowFeature(1);
        super.onCreate(bundle);
        setContentView(R.layout.access_card_back_up_complete_activity);
        initData();
    }

    private void initData() {
        // If there is no intent, or an extra is missing, the count stays 0 and the add row stays
        // hidden.
        if (getIntent() != null) {
            SafeIntent intent = new SafeIntent(getIntent());
            backUpTotal = intent.getIntExtra("access_card_back_up_total", 0);
            isShowAdd = intent.getBooleanExtra("is_show_add", false);
        }
        initView();
    }

    private void initView() {
        // The count is used both to pick the plural form and as the format argument. A count of 0
        // therefore uses the resource's form for that quantity and prints 0.
        contentText = getResources().getQuantityString(R.plurals.ac_back_up_dialog_des, backUpTotal, backUpTotal);
        imgView = findViewById(R.id.access_card_back_up_img);
        adjustImgViewSize(imgView);
        mainLayout = findViewById(R.id.main_layout);
        buttonLayout = findViewById(R.id.button_layout);
        addButtonLayout = findViewById(R.id.add_button_layout);
        contentTextView = findViewById(R.id.access_card_back_up_content_tv);
        cancelBtn = findViewById(R.id.cancel_btn);
        checkBtn = findViewById(R.id.check_btn);
        addBtn = findViewById(R.id.add_btn);
        addCheckBtn = findViewById(R.id.add_check_btn);
        addCancelBtn = findViewById(R.id.add_cancel_btn);
        cancelBtn.setText(R.string.ac_about_know);
        checkBtn.setText(R.string.ac_jump_card_package_activity);
        addBtn.setText(R.string.ac_back_up_dialog_add_btn);
        addCheckBtn.setText(R.string.ac_back_up_dialog_check_btn);
        addCancelBtn.setText(R.string.wb_hicloud_show_dialog_cancel);
        // All five buttons share this activity as their listener, and onClick tells them apart by
        // view id.
        cancelBtn.setOnClickListener(this);
        checkBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        addCheckBtn.setOnClickListener(this);
        addCancelBtn.setOnClickListener(this);
        // Only one of the two button rows is visible at a time, chosen by the intent flag.
        if (isShowAdd) {
            buttonLayout.setVisibility(View.GONE);
            addButtonLayout.setVisibility(View.VISIBLE);
        } else {
            buttonLayout.setVisibility(View.VISIBLE);
            addButtonLayout.setVisibility(View.GONE);
        }
        contentTextView.setText(contentText);
        // The line count is known only after layout, so the centring check waits for the first
        // global layout pass.
        contentTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserverListener());
        // In dark theme the panel gets the dark rounded background, white text and the dark image.
        // Otherwise the layout's defaults stay and the normal image is loaded.
        if (BaseActionBarUtil.isDarkTheme(this)) {
            mainLayout.setBackground(getResources().getDrawable(R.drawable.access_card_back_up_complete_dark_radius));
            contentTextView.setTextColor(Color.WHITE);
            imgView.showImage(AccessCardResConstant.getWalletCloneTipsDarkUrl());
        } else {
            imgView.showImage(AccessCardResConstant.getWalletCloneTipsNormalUrl());
        }
        adjustMainLayoutWidth();
        Window window = getWindow();
        // Setting the flag to draw system bar backgrounds is what lets the transparent status and
        // navigation bar colours set below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(1536);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.TRANSPARENT);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    public boolean setWindowBackground() {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        LogC.m(TAG, "onWindowFocusChanged, hasFocus = " + z, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.m(TAG, "onDestroy()", false);
    }

    /**
     * The two cancel buttons close the screen, the two check buttons open the card package, and
     * the add button opens the add-cards flow. Every click, handled or not, is then reported to
     * the click instrumentation.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel_btn || id == R.id.add_cancel_btn) {
            finish();
        } else if (id == R.id.check_btn || id == R.id.add_check_btn) {
            jumpToCardPackage(view);
        } else if (id == R.id.add_btn) {
            jumpToCloneAddCards(view);
        } else {
            LogC.m(TAG, "onClick, other", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * A repeat click on the same view id, as judged by WalletDoubleClickUtil, is ignored.
     * Otherwise it starts the card package screen in this app and finishes, so this screen does
     * not stay behind it.
     */
    public final void jumpToCardPackage(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.k(TAG, "double click");
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), "com.huawei.wallet.usercenter.main.cardpackage.ui.CardPackageActivity");
        // Reorder-to-front brings an existing card package activity forward instead of creating
        // another instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        SafeStartActivityUtil.startActivity(this, intent);
        finish();
    }

    /**
     * Uses the same double-click guard and finish as jumpToCardPackage, but opens the clone
     * add-cards sync screen with the flags set below.
     */
    public final void jumpToCloneAddCards(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.k(TAG, "double click");
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), "com.huawei.wallet.clone.ui.WalletCloneAddCardsSyncActivity");
        intent.addFlags(268435456 | 536870912);
        SafeStartActivityUtil.startActivity(this, intent);
        finish();
    }

    /**
     * The width is the window width less 48dp, with the window width halved first on large-screen
     * devices. The height keeps the ratio 744 to 1120 using integer division. For example, if 48dp
     * is 144 px, a 1080 px window gives a width of 936 px and a height of 936 * 744 / 1120 = 621
     * px.
     */
    public final void adjustImgViewSize(AccessCardImgView imgView) {
        ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();
        int screenWidth = UiUtil.getWindowMetrics(this).widthPixels;
        if (WalletPhoneStateUtil.isLargeScreenDevice()) {
            layoutParams.width = (screenWidth / 2) - UiUtil.dpToPx(this, 48.0f);
        } else {
            layoutParams.width = screenWidth - UiUtil.dpToPx(this, 48.0f);
        }
        layoutParams.height = (layoutParams.width * 744) / 1120;
        LogC.m(TAG, "initView img width = " + layoutParams.width + ", height = " + layoutParams.height, false);
        imgView.setLayoutParams(layoutParams);
    }

    /**
     * Only the main panel width is recalculated here. The image size set during creation is left
     * unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogC.m(TAG, "onConfigurationChanged", false);
        adjustMainLayoutWidth();
    }

    /**
     * When the screen status from UiUtil is 1, the panel is set to half the display width,
     * truncated, so 2200 px gives 1100 px. Any other status, or layout params that are not
     * RelativeLayout params, leave the width as it is.
     */
    public final void adjustMainLayoutWidth() {
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        if (mainLayout == null) {
            LogC.m(TAG, "mainLayout is null", false);
        } else if (1 == UiUtil.getScreenStatusByConfig(getApplicationContext(), null)) {
            int width = (int) (((double) screenWidth) * 0.5d);
            if (mainLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
                layoutParams.width = width;
                mainLayout.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Runs once after the message is laid out. It removes itself first, so later layout passes do
     * not trim the text again.
     */
    public class ViewTreeObserverListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private ViewTreeObserverListener() {
        }

        @Override
        public void onGlobalLayout() {
            AccessCardBackUpCompleteActivity.this.contentTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // Only a message that fits on one line is centred, both as layout gravity within its
            // LinearLayout parent and as text gravity.
            if (AccessCardBackUpCompleteActivity.this.contentTextView.getLineCount() <= 1) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) AccessCardBackUpCompleteActivity.this.contentTextView.getLayoutParams();
                layoutParams.gravity = Gravity.CENTER;
                AccessCardBackUpCompleteActivity.this.contentTextView.setLayoutParams(layoutParams);
                AccessCardBackUpCompleteActivity.this.contentTextView.setGravity(Gravity.CENTER);
                // The last character is dropped only when the text has at least two characters, so
                // a text of length 10 becomes its first 9. The shortened text is stored back in
                // contentText and shown.
                if (!TextUtils.isEmpty(AccessCardBackUpCompleteActivity.this.contentText) && AccessCardBackUpCompleteActivity.this.contentText.length() > 1) {
                    AccessCardBackUpCompleteActivity accessCardBackUpCompleteActivity = AccessCardBackUpCompleteActivity.this;
                    accessCardBackUpCompleteActivity.contentText = (String) accessCardBackUpCompleteActivity.contentText.subSequence(0, AccessCardBackUpCompleteActivity.this.contentText.length() - 1);
                }
                AccessCardBackUpCompleteActivity.this.contentTextView.setText(AccessCardBackUpCompleteActivity.this.contentText);
            }
        }
    }
}
