/*
 * Shows one jumped-to app and removes it from the stored jump list when its card is tapped. The
 * package and app name arrive as extras from ThirdAppJumpManagerActivity, which reloads its list
 * on resume and so drops the removed app. When the screen is opened from the minimal activity, the
 * card gets narrower margins and padding.
 */
package com.huawei.wallet.usercenter.main.mine.setting;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.ViewUtil;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

/**
 * ThirdAppRemove Activity.
 *
 */
public class ThirdAppRemoveActivity extends BaseWalletActivity {
    public static final String TAG = "ThirdAppRemoveActivity";

    public static final String APP_NAME_EXTRA = "app_name";

    public static final String PACKAGE_NAME_EXTRA = "package_name";

    public boolean fromMinimal = false;

    private void initView() {
        SafeIntent intent = new SafeIntent(getIntent());
        fromMinimal = intent.getBooleanExtra("isFromMinimalActivity", false);
        // Both extras are captured in the click listener below, so the card removes the package
        // this screen was opened with.
        String pkgName = intent.getStringExtra(PACKAGE_NAME_EXTRA);
        String appName = intent.getStringExtra(APP_NAME_EXTRA);
        showHead(getResources().getString(R.string.third_app_mananger_title, appName));
        HwAdvancedCardView thirdAppRemove = (HwAdvancedCardView) findViewById(R.id.third_app_remove_view);
        thirdAppRemove.setOnClickListener(view -> onRemoveClick(pkgName, appName, view));
        updateCardLayout();
    }

    private void updateCardLayout() {
        // Only for the minimal entry point: 12 dp horizontal margins, plus content padding of 12
        // dp left and right and 16 dp top and bottom.
        if (!fromMinimal) {
            return;
        }
        CardView card = (HwAdvancedCardView) findViewById(R.id.third_app_remove_view);
        if (card == null) {
            return;
        }
        int padding = UiUtil.dipToPx(this, 12.0f);
        int verticalPadding = UiUtil.dipToPx(this, 16.0f);
        ViewUtil.setMarginHorizontal(card, padding, padding);
        card.setContentPadding(padding, verticalPadding, padding, verticalPadding);
    }

    @HAInstrumented
    public final void onRemoveClick(String pkg, String appName, View view) {
        // Removes the package, closes this screen, and reports the package and app name joined by
        // a hyphen.
        ActivityUtil.removeJumpedThirdApp(pkg);
        finish();
        ActivityUtil.report("ThridAppJump", "Cancel agreement for " + pkg + "-" + appName);
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Same orientation handling as the list screen: base handling first, then a layout
        // adjustment only when the resource flag allows it.
        super.onConfigurationChanged(configuration);
        dealDXDCloseOrientation();
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.adjustOrientationLayout(this, (ViewGroup) findViewById(R.id.activity_more_setting_rootview), true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.huawei.pay.ui.util.UiUtil.setThemeByGray(this, false);
        setContentView(R.layout.activity_third_app_remove);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
