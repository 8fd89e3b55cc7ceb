/*
 * Builds a portrait, full-screen scanning screen that hosts an HMS scan kit RemoteView inside a
 * card frame. onCreate prepares the window before super.onCreate and setContentView, and wires the
 * manual-input label and the light button to this activity's click handler. It then moves the
 * toolbar below the status bar, starts the scan-line animation and, as its last step, creates the
 * RemoteView. Each lifecycle callback calls super and then forwards to remoteBaseView, which stays
 * null when the view was never built, so every forward is guarded.
 */
package com.huawei.wallet.pass.oversea;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.oversea.loyalty.util.AnimationUtils;
import com.huawei.wallet.util.CommonUtil;

import java.util.Locale;

public class ScanBaseActivity extends BaseActivity implements View.OnClickListener {

    public RemoteView remoteBaseView;
    private FrameLayout cardFrameView;
    private TextView inputByUserText;
    private RelativeLayout lightButtonLayout;
    private TextView scanLine;
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle bundle) {

        setRequestedOrientation(1);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestFeature has to run before setContentView further down, because Android throws
        // once content has been added to the window.
        window.requestFeature(9);
        setStatusBarColor();
        setNavigationBarTranslucent();
        super.onCreate(bundle);
        setContentView(R.layout.activity_scan_membership_card);
        LogC.i("oversea_ScanTicketCardActivity", "onCreate enter", false);
        View headView = findViewById(R.id.membership_hwtoolbar);
        UiUtil.adapterRing(headView);
        UiUtil.adapterRing(findViewById(R.id.preview_view));
        UiUtil.adapterRing(findViewById(R.id.membership_content));
        cardFrameView = findViewById(R.id.card_frame_view);
        inputByUserText = findViewById(R.id.input_membership__by_user);
        inputByUserText.setTextColor(getResources().getColor(R.color.emui_functional_blue));
        lightButtonLayout = findViewById(R.id.btn_light_rel);
        scanLine = findViewById(R.id.scan_line);
        // When CommonUtil.isHuaweiPayPhone() is false, the label is given the same string resource
        // upper-cased in the default locale; otherwise the layout's own text stays.
        if (!CommonUtil.isHuaweiPayPhone()) {
            inputByUserText.setText(getResources().getString(com.huawei.base.R.string.wallet_camera_input_by_user).toUpperCase(Locale.getDefault()));
        }
        // Both views report to onClick below, which is empty in this class, so tapping them has no
        // effect here.
        inputByUserText.setOnClickListener(this);
        lightButtonLayout.setOnClickListener(this);
        toolbar = (Toolbar) findViewById(R.id.membership_hwtoolbar);
        // The action bar is set up only on API 21 and later; on older versions the toolbar is only
        // given its margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setActionBar(toolbar);
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        if (toolbar != null) {
            // The top margin becomes the status bar height so the toolbar starts below the status
            // bar; a toolbar whose params are not MarginLayoutParams keeps its position.
            if (toolbar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
                layoutParams.topMargin = com.huawei.pay.ui.util.UiUtil.getStatusBarHeight(this);
                toolbar.setLayoutParams(layoutParams);
            }
        }
        AnimationUtils.showAndHiddenAnimation(scanLine, AnimationUtils.AnimationState.STATE_SHOW, 1500L);
        // This runs after cardFrameView has been looked up, because the new RemoteView is added
        // into that frame.
        initRemoteView(bundle);
    }

    /**
     * Work depends on API level: from 21 the window clears the given flag mask and colours the
     * navigation bar itself with colour value 0; on 19 and 20 only the translucent navigation flag
     * is added; below 19 nothing changes.
     */
    private void setNavigationBarTranslucent() {
        LogC.i("oversea_ScanTicketCardActivity", " setNavigationBarTranslucent", false);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(201326592);
            window.getDecorView().setSystemUiVisibility(1792);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(0);
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Returns at once below API 19. From 21 the window draws the bar background with status bar
     * colour 0, on 19 and 20 a raw flag value is set instead, and in both cases the decor view
     * then gets the same system UI visibility value.
     */
    private void setStatusBarColor() {
        LogC.i("oversea_ScanTicketCardActivity", " setStatusBarColor", false);
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(0);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(134217728, 134217728);
        } else {
            LogC.i("oversea_ScanTicketCardActivity", " setStatusBarColor version", false);
        }
        getWindow().getDecorView().setSystemUiVisibility(1280);
    }

    /**
     * The scanner is built only when the window service is a WindowManager; otherwise
     * remoteBaseView stays null and the lifecycle forwards skip it. The bounding box spans 180 dp
     * to 400 dp down and leaves 24 dp at each side: if one dp is 3 px on a 1080 px wide display,
     * it is left 72, right 1008, top 540, bottom 1200.
     */
    private void initRemoteView(Bundle bundle) {
        if (getSystemService(Context.WINDOW_SERVICE) instanceof WindowManager) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            Rect rect = new Rect();
            rect.top = com.huawei.pay.ui.util.UiUtil.dp2px(mContext, 180.0F);
            rect.left = com.huawei.pay.ui.util.UiUtil.dp2px(mContext, 24.0F);
            rect.right = display.getWidth() - com.huawei.pay.ui.util.UiUtil.dp2px(mContext, 24.0F);
            rect.bottom = com.huawei.pay.ui.util.UiUtil.dp2px(mContext, 400.0F);
            remoteBaseView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setIsCustomView(true).build();
            // The RemoteView gets onCreate with the activity's bundle here, before onStart and
            // onResume forward to it.
            remoteBaseView.onCreate(bundle);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            FrameLayout frameLayout = cardFrameView;
            // With no frame, the RemoteView is still created and driven by the lifecycle but is
            // never attached to the layout.
            if (frameLayout != null) {
                frameLayout.addView(remoteBaseView, layoutParams);
            } else {
                LogC.i("oversea_ScanTicketCardActivity", "cardFrameView is null", false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The field is copied to a local before the null check; each forward below follows the
        // same pattern.
        RemoteView remoteView = remoteBaseView;
        if (remoteView != null) {
            remoteView.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        RemoteView remoteView = remoteBaseView;
        if (remoteView != null) {
            remoteView.onStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        RemoteView remoteView = remoteBaseView;
        if (remoteView != null) {
            remoteView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RemoteView remoteView = remoteBaseView;
        if (remoteView != null) {
            remoteView.onDestroy();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        RemoteView remoteView = remoteBaseView;
        if (remoteView != null) {
            remoteView.onStop();
        }
    }

    /**
     * Does nothing in this class, although onCreate registers this activity on two views.
     */
    @Override
    public void onClick(View view) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean isNeedInitVerHorSwitchByParent() {
        return false;
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
    }
}
