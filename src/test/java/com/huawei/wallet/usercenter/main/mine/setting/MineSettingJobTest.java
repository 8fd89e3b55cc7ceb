package com.huawei.wallet.usercenter.main.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.customview.mine.MyItemSingleView;
import com.huawei.wallet.usercenter.main.mine.head.MineWalletHeadViewManager;
import com.huawei.wallet.usercenter.setting.view.PreferenceView;
import com.huawei.wallet.utils.SettingUtil;
import com.huawei.wallet.view.MainActivity;
import com.huawei.wallet.walletmain.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The settings job from the home page, signed out: the "me" tab's head offers the sign-in, and its
 * setting item opens the settings screen with its signed-out rows, and the location switch turned on
 * stays on in the preferences; its more-settings row opens more settings, whose personal
 * recommendation switch, turned off and confirmed, stays off, whose ad settings name both ad
 * switches, and which, turned to landscape, shows each of its sections once.
 */
@RunWith(RobolectricTestRunner.class)
public class MineSettingJobTest {

    @Test
    public void settingsFromHomeShowRowsAndKeepTheLocationSwitch() throws InterruptedException {
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
            .setSystemFeature(PackageManager.FEATURE_NFC, true);
        ProgramStart.acceptAgreement();
        MainActivity home = ProgramStart.openHomePage();

        // the "me" tab's head, as the tab's page builds it on its header, offers the sign-in, not a name
        View header = LayoutInflater.from(home).inflate(R.layout.mine_wallet_fragment, null)
            .findViewById(R.id.personal_header_view);
        new MineWalletHeadViewManager(home, header).initView();
        assertEquals(View.VISIBLE, header.findViewById(R.id.mine_wallet_register_login).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.mine_wallet_accountname).getVisibility());

        // the "me" tab builds its setting item this way; the home page itself closes on the package
        // signature check, so its entry is clicked here
        MineSettingViewManager entry = new MineSettingViewManager(home, new MyItemSingleView(home));
        entry.itemView.performClick();
        Intent open = Shadows.shadowOf(home).getNextStartedActivity();
        while (open != null && !MineSettingActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = Shadows.shadowOf(home).getNextStartedActivity();
        }
        assertNotNull(open);

        MineSettingActivity settings = Robolectric.buildActivity(MineSettingActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(settings.isLogin);
        assertEquals(settings.getString(R.string.where_seting), settings.getTitle().toString());
        for (int id : new int[] {R.id.view_setting_privacy, R.id.about_gather_personal_info, R.id.linear_3th_info_list,
            R.id.linear_3th_sdk_list, R.id.location_auth_item, R.id.other_setting_content, R.id.check_update_layout}) {
            assertEquals(View.VISIBLE, settings.findViewById(id).getVisibility());
        }
        for (int id : new int[] {R.id.convince_setting_layout, R.id.security_setting_rootview, R.id.notice_card_layout}) {
            assertEquals(View.GONE, settings.findViewById(id).getVisibility());
        }

        PreferenceView location = settings.findViewById(R.id.location_auth_item);
        Switch locationSwitch = location.getSwitch();
        assertFalse(locationSwitch.isChecked());
        tap(locationSwitch);
        assertTrue(locationSwitch.isChecked());
        assertTrue(UserCenterPreferences.getInstance(settings).getBoolean(SettingUtil.getLocationAuthKey(), false));

        MineSettingActivity again = Robolectric.buildActivity(MineSettingActivity.class, open).setup().get();
        assertTrue(((PreferenceView) again.findViewById(R.id.location_auth_item)).isSwitchChecked());

        // more settings: the personal recommendation switch hands its tap to its row's listener, which
        // asks before turning it off; the user confirms, and reopened it stays off
        again.findViewById(R.id.more_setting_layout).performClick();
        Intent more = ProgramStart.nextStarted(again, MoreSettingActivity.class.getName());
        MoreSettingActivity moreSettings = Robolectric.buildActivity(MoreSettingActivity.class, more).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        PreferenceView recommend = moreSettings.findViewById(R.id.personal_recommend_rl);
        assertTrue(recommend.isSwitchShown() && recommend.isSwitchChecked());
        Thread.sleep(700); // taps closer than 600 ms to the agreement's are dropped
        tap(recommend.getSwitch());
        HwDialogInterface ask = ((PersonalizedSettingFragment) moreSettings.getSupportFragmentManager()
            .findFragmentByTag("PersonalizedSettingFragment")).closeDialog;
        assertTrue(ask != null && ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(recommend.isSwitchChecked());
        ActivityController<MoreSettingActivity> reopened = Robolectric.buildActivity(MoreSettingActivity.class, more).setup();
        MoreSettingActivity moreAgain = reopened.get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(((PreferenceView) moreAgain.findViewById(R.id.personal_recommend_rl)).isSwitchChecked());

        // the ad settings below name both ad switches
        for (int[] ad : new int[][] {{R.id.type_hw_ad_switch, R.string.type_hw_ad_switch},
            {R.id.type_3th_ad_switch, R.string.type_3th_ad_switch}}) {
            TextView title = (TextView) ((ViewGroup) moreAgain.findViewById(ad[0]).getParent()).getChildAt(0);
            assertTrue(title.isShown());
            assertEquals(moreAgain.getString(ad[1]), title.getText().toString());
        }

        // turned to landscape, the page is made again and shows each of its sections once
        RuntimeEnvironment.setQualifiers("+land");
        reopened.configurationChange();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View turned = reopened.get().getWindow().getDecorView();
        for (int id : new int[] {R.id.notify_setting_title_view, R.id.personal_recommend_rl, R.id.type_hw_ad_switch}) {
            assertEquals(turned.getResources().getResourceEntryName(id), 1, count(turned, id));
        }
    }

    /** How many views in the tree have the id. */
    private static int count(View view, int id) {
        int found = view.getId() == id ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found += count(((ViewGroup) view).getChildAt(i), id);
            }
        }
        return found;
    }

    /** A finger's tap at the middle of the view, scrolled to, delivered through its window as a screen's touch is. */
    private static void tap(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true); // scrolled to
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        long now = SystemClock.uptimeMillis();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
