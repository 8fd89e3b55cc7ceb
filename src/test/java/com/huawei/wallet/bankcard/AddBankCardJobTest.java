package com.huawei.wallet.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Adding a bank card, as a user in China (a signed-in Chinese account) does: the home page's entry
 * opens the China card number screen, which takes a number on its own keypad; "next" runs the
 * bind-card checks, and with no UnionPay service on the phone the next step is the page that offers
 * to download it.
 */
@RunWith(RobolectricTestRunner.class)
public class AddBankCardJobTest {
    @Test
    public void cardNumberLeadsToTheUnionPayServiceDownload() throws Exception {
        MainActivity home = ProgramStart.signIn("10086002", "Han Meimei", "CN");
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
