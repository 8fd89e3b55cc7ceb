package com.huawei.pay.ui.setting.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.pay.R;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.security.PasswordSetManager;
import com.huawei.wallet.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * Setting a pay password, signed out: the pay entry's guide asks a user with no pay password,
 * quiz or security phone to set them and cannot go on without its server; the password screen
 * refuses a weak password on its own keypad, takes a good one to the confirm step, and the
 * confirm step tells a different second entry apart from the same one.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordSetJobTest {
    @Test
    public void guideAndPasswordScreensCheckTheEntries() throws Exception {
        ProgramStart.acceptAgreement();
        MainActivity home = ProgramStart.openHomePage();
        PasswordSetManager entry = new PasswordSetManager(home);
        entry.setShowProgress(false);
        entry.startGuideSetPayPasswd2(home);
        Intent toGuide = ProgramStart.nextStarted(home, GuideSetPayPasswordActivity.class.getName());
        assertEquals(GuideSetPayPasswordActivity.class.getName(), toGuide.getComponent().getClassName());

        GuideSetPayPasswordActivity guide = Robolectric.buildActivity(GuideSetPayPasswordActivity.class, toGuide).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(guide.getString(R.string.hwpay_guide_set_security_tip1),
            ((TextView) guide.findViewById(R.id.guid_tips_tx)).getText().toString());
        guide.findViewById(R.id.guide_next_bt).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(guide.getString(R.string.bankcard_pos_server_error), ShadowToast.getTextOfLatestToast());

        SecureUtil.startPayPassFlow(guide, guide.initParams);
        Intent toPassword = ProgramStart.nextStarted(guide, "com.huawei.pay.intent.action.PAYPASSACT");
        assertEquals(PayPasswordActivity.class.getName(),
            guide.getPackageManager().resolveActivity(toPassword, 0).activityInfo.name);
        PayPasswordActivity password = Robolectric.buildActivity(PayPasswordActivity.class, toPassword).setup().get();
        type(password, "111111");
        assertEquals(password.getString(R.string.hwpay_passwd_simple_error_tips), errorTip(password));
        type(password, "135790");
        Intent toConfirm = ProgramStart.nextStarted(password, PayPassConfirmActivity.class.getName());
        assertEquals(PayPassConfirmActivity.class.getName(), toConfirm.getComponent().getClassName());

        PayPassConfirmActivity confirm = Robolectric.buildActivity(PayPassConfirmActivity.class, toConfirm).setup().get();
        type(confirm, "135791");
        assertEquals(confirm.getString(R.string.password_input_is_not_equal), errorTip(confirm));
        type(confirm, "135790");
        assertEquals("", errorTip(confirm));
        assertFalse(confirm.isFinishing());
    }

    private static void type(SecuritySettingsBaseActivity screen, String digits) {
        View keypad = screen.findViewById(R.id.keyboard_layout);
        for (char digit : digits.toCharArray()) {
            press(keypad, String.valueOf(digit));
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static String errorTip(SecuritySettingsBaseActivity screen) {
        return ((TextView) screen.findViewById(R.id.pay_password_error_tip)).getText().toString();
    }

    private static boolean press(View view, String key) {
        if (view instanceof TextView && key.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (press(((ViewGroup) view).getChildAt(i), key)) {
                    return true;
                }
            }
        }
        return false;
    }
}
