package com.huawei.pay.ui.setting.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.pay.R;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.security.PasswordSetManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.view.MainActivity;

import host.pay.LocalWalletServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Setting a pay password: for a signed-in user with a security phone and no pay password, the
 * program's entry asks the pay server for the wallet's security state and opens the guide, whose
 * next opens the password screen; it refuses a weak password on its own keypad, the confirm step
 * tells a different second entry apart, and the same one goes on to the quiz step, whose answer
 * sets the password and quiz at the pay server (LocalWalletServer) and stores the set flag.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordSetJobTest {
    private static final String SET_PAY_PSD = "com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD";

    @Test
    public void payPasswordIsSetThroughGuidePasswordConfirmAndQuiz() throws Exception {
        MainActivity home = ProgramStart.signIn("10086", "Rider", "CN");
        LocalWalletServer.start();
        LocalWalletServer.registerPhone("10086", "138****0000");
        new PasswordSetManager(home).startSetPassword(21940);
        Intent toGuide = ProgramStart.nextStarted(home, GuideSetPayPasswordActivity.class.getName());

        GuideSetPayPasswordActivity guide = Robolectric.buildActivity(GuideSetPayPasswordActivity.class, toGuide).setup().get();
        waitFor(() -> false, 2);
        assertEquals(guide.getString(R.string.hwpay_guide_set_security_tip3),
            ((TextView) guide.findViewById(R.id.guid_tips_tx)).getText().toString());
        guide.findViewById(R.id.guide_next_bt).performClick();
        Intent toPassword = ProgramStart.nextStarted(guide, "com.huawei.pay.intent.action.PAYPASSACT");
        assertEquals(PayPasswordActivity.class.getName(),
            guide.getPackageManager().resolveActivity(toPassword, 0).activityInfo.name);
        PayPasswordActivity password = Robolectric.buildActivity(PayPasswordActivity.class, toPassword).setup().get();
        type(password, "111111");
        assertEquals(password.getString(R.string.hwpay_passwd_simple_error_tips), errorTip(password));
        type(password, "258013");
        Intent toConfirm = ProgramStart.nextStarted(password, PayPassConfirmActivity.class.getName());

        PayPassConfirmActivity confirm = Robolectric.buildActivity(PayPassConfirmActivity.class, toConfirm).setup().get();
        type(confirm, "258014");
        assertEquals(confirm.getString(R.string.password_input_is_not_equal), errorTip(confirm));
        type(confirm, "258013");
        assertEquals("", errorTip(confirm));
        confirm.findViewById(R.id.btn_next).performClick();
        Intent toQuiz = ProgramStart.nextStarted(confirm, SettingPayPassQuizActivity.class.getName());

        SettingPayPassQuizActivity quiz = Robolectric.buildActivity(SettingPayPassQuizActivity.class, toQuiz).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(quiz.isFinishing());
        TextView confirmQuiz = quiz.findViewById(R.id.confirm_btn);
        assertFalse(confirmQuiz.isEnabled());
        // an emoji (a sun) is refused as the answer: the field stays empty and the confirm off
        TextView answer = quiz.findViewById(R.id.quiz_ans_input_txt);
        answer.setText("\u2600");
        assertEquals("", answer.getText().toString());
        assertFalse(confirmQuiz.isEnabled());
        answer.setText("Blue");
        assertTrue(confirmQuiz.isEnabled());
        confirmQuiz.performClick();
        waitFor(quiz::isFinishing, 30);
        assertTrue(quiz.isFinishing());
        assertTrue(NFCPreferences.getInstance(home).getBoolean(SET_PAY_PSD, false));
        assertEquals("258013", LocalWalletServer.payPassword("10086")); // as the program sends it
    }

    private static void waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10 && !done.getAsBoolean(); i++) {
            Thread.sleep(100); // the pay server's answers come on the program's worker threads
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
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
