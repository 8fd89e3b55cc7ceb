package com.huawei.wallet.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.nfc.carrera.ui.bindcard.DownLoadDialogActivity;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.carrera.ui.bindcard.cup.view.InputCardNumCupView;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.business.financialcommon.api.widget.BankCardNumInputEditTextWithErrorHint;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.AddBankCardEntranceUtil;
import com.huawei.wallet.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Adding a bank card, as a user in China (a signed-in Chinese account) does: the home page's entry
 * opens the China card number screen, which takes a number on its own keypad; "next" runs the
 * bind-card checks. With the UnionPay service app older than the wallet asks for, the next step is
 * the page that offers to download it; with the app at that version (as the host installs it) the
 * check passes and the account check follows, which asks the wallet's trusted application, absent
 * on the host, and so ends in its notice.
 */
@RunWith(RobolectricTestRunner.class)
public class AddBankCardJobTest {
    @Test
    public void cardNumberPassesTheUnionPayServiceCheck() throws Exception {
        MainActivity home = ProgramStart.signIn("10086002", "Han Meimei", "CN");
        PackageInfo unionPay = home.getPackageManager().getPackageInfo("com.unionpay.tsmservice", 0);
        unionPay.setLongVersionCode(unionPay.getLongVersionCode() - 1); // an older app than the wallet asks for
        Shadows.shadowOf(home.getPackageManager()).installPackage(unionPay);
        AddBankCardEntranceUtil.startAddBankCard(home, 0);
        Intent toInput = ProgramStart.nextStarted(home, InputCardNumActivity.class.getName());
        assertEquals(InputCardNumActivity.class.getName(), toInput.getComponent().getClassName());

        InputCardNumActivity input = Robolectric.buildActivity(InputCardNumActivity.class, toInput).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(input.cardNumView instanceof InputCardNumCupView); // the China card number screen
        for (char digit : "6222021234567894".toCharArray()) {
            press(input.findViewById(R.id.hwpay_keyboard_input), String.valueOf(digit));
        }
        BankCardNumInputEditTextWithErrorHint number = input.findViewById(R.id.card_number_edittext_layout);
        assertEquals("6222021234567894", number.getCardNum());
        input.findViewById(R.id.oobe_nfc_bind_card_next_link).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        Intent next = ProgramStart.nextStarted(input, DownLoadDialogActivity.class.getName());
        assertEquals(DownLoadDialogActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(100, next.getIntExtra(DownLoadDialogActivity.SCENE_SOURCE_KEY, 0));
        assertFalse(input.isFinishing());

        Shadows.shadowOf(input).receiveResult(next, Activity.RESULT_CANCELED, null); // the user goes back
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        unionPay.setLongVersionCode(unionPay.getLongVersionCode() + 1); // the app at the version asked for
        Shadows.shadowOf(home.getPackageManager()).installPackage(unionPay);
        Thread.sleep(1000); // taps on next closer than a second are dropped
        Dialog before = ShadowDialog.getLatestDialog();
        input.findViewById(R.id.oobe_nfc_bind_card_next_link).performClick();
        Dialog notice = null;
        for (int i = 0; i < 100 && notice == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Dialog latest = ShadowDialog.getLatestDialog();
            notice = latest != before && latest != null && latest.isShowing() ? latest : null;
        }
        assertEquals(input.getString(R.string.bankcard_add_card_restart_phone), ((TextView) notice.findViewById(R.id.msg)).getText().toString());
        Intent started;
        while ((started = Shadows.shadowOf(input).getNextStartedActivity()) != null) {
            assertFalse(DownLoadDialogActivity.class.getName().equals(started.getComponent().getClassName()));
        }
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
