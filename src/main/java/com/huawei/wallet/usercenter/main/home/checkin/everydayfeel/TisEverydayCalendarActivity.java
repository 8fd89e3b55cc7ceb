/*
 * Hosts one of five calendar screens, chosen by the "tag_flag" intent extra, inside a shared
 * layout with a common top bar. onCreate sets the content view, applies the dark or light
 * background and system bar colours, builds the top bar, then creates the matching screen operator
 * on the content frame. Activity results, key presses and destruction are then forwarded to that
 * operator. Any other flag value leaves no operator, so the forwarders fall back to the base
 * activity behaviour.
 */
package com.huawei.wallet.usercenter.main.home.checkin.everydayfeel;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.calendar.CalendarDisplayUiOperator;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.details.CalendarFaceDetailUiOperator;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.edit.CalendarEditUiOperator;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.share.CalendarEverydaySharePreEditUiOperator;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.transition.CalendarFaceTransitionUiOperator;
import com.huawei.wallet.util.SystemBarUtils;

public class TisEverydayCalendarActivity extends BaseWalletActivity {

    private IEverydayInterface uiOperator;
    private LinearLayout containerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tisp_everyday_calendar);
        containerLayout = findViewById(R.id.lt_container);

        SafeIntent intent = new SafeIntent(getIntent());

        View topContentView = findViewById(R.id.lt_top_content);

        FrameLayout frameLayout = findViewById(R.id.ft_user);

        // Must run after containerLayout is looked up, because it sets that layout's background.
        applySystemBarTheme();

        EverydayTopBarView topBarView = new EverydayTopBarView(this, topContentView);

        // A missing extra defaults to 1, which opens the calendar display screen, the only
        // operator that also gets the user frame.
        int layoutFlag = intent.getIntExtra("tag_flag", 1);
        if (1 == layoutFlag) {

            uiOperator = new CalendarDisplayUiOperator(this, topBarView, (ViewGroup) findViewById(R.id.ft_content), frameLayout, intent);

        } else if (2 == layoutFlag) {

            uiOperator = new CalendarEditUiOperator(this, topBarView, (ViewGroup) findViewById(R.id.ft_content), intent);

        } else if (3 == layoutFlag) {

            uiOperator = new CalendarFaceTransitionUiOperator(this, topBarView, (ViewGroup) findViewById(R.id.ft_content), intent);

        } else if (4 == layoutFlag) {
            uiOperator = new CalendarFaceDetailUiOperator(this, topBarView, (ViewGroup) findViewById(R.id.ft_content), intent);
        } else if (5 == layoutFlag) {
            uiOperator = new CalendarEverydaySharePreEditUiOperator(this, topBarView, (ViewGroup) findViewById(R.id.ft_content));
        } else {
            // No operator is created here, so uiOperator stays null and every forwarding method
            // skips it.
            LogC.i("TisEverydayCalendarActi", "other flag");
        }
    }

    /**
     * Picks a matching pair of container background and system bar colour from the current theme,
     * then applies the bar colour through SystemBarUtils.
     */
    private void applySystemBarTheme() {
        boolean isDark = ThemeUtil.getDarkTheme(mContext);
        int color;
        if (isDark) {
            containerLayout.setBackgroundResource(R.drawable.check_in_card_dark_bg);
            color = R.color.home_background_black;
        } else {
            containerLayout.setBackgroundResource(R.drawable.shape_calendar_bg);
            color = R.color.home_calendar_start_color_bg;

        }
        new SystemBarUtils(this, findViewById(R.id.view_top_bar), false, isDark, color);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (uiOperator != null) {
            uiOperator.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uiOperator != null) {
            uiOperator.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The operator gets the key first; returning true consumes it, otherwise the base activity
        // handles it, as when no operator exists.
        if (uiOperator != null && uiOperator.onKeyDown(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
