package com.huawei.wallet.bankcard;

import static com.huawei.wallet.bankcard.AddBankCardJobTest.CREDIT_CARD;
import static com.huawei.wallet.bankcard.AddBankCardJobTest.assertCardAdded;
import static com.huawei.wallet.bankcard.AddBankCardJobTest.find;
import static com.huawei.wallet.bankcard.AddBankCardJobTest.press;
import static com.huawei.wallet.bankcard.AddBankCardJobTest.shown;
import static com.huawei.wallet.bankcard.AddBankCardJobTest.signInWithCardBank;
import static com.huawei.wallet.bankcard.AddBankCardJobTest.started;
import static com.huawei.wallet.bankcard.AddBankCardJobTest.text;
import static com.huawei.wallet.bankcard.AddBankCardJobTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.huawei.nfc.carrera.ui.bindcard.BindCardActivity;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.pay.logic.permissions.PermissionsActivity;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.bankcard.otp.ui.VerifyOtpFullScreenActivity;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.view.MainActivity;

import host.bankcard.LocalBankCardServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Adding a bank card in China on a phone where the account has not yet authorized UnionPay
 * QuickPass (AddBankCardJobTest adds one where it has).
 */
@RunWith(RobolectricTestRunner.class)
public class QuickPassFirstAuthorizationJobTest {
    /**
     * A first add on this phone: the account has not authorized QuickPass, so "next" opens the
     * authorization, which asks the holder's name, ID number and phone; confirmed, the server has a
     * code sent to that phone, which the user types on the code page (reading messages is not
     * allowed; a wrong code is refused with the server's reason); verified, the add goes on to the bank's card terms and the card's page, which shows
     * the authorized phone; the credit card's expiry and CVV given, the card is added and listed.
     */
    @Test
    public void firstAddAuthorizesQuickPassWithTheCodeSentToThePhone() throws Exception {
        MainActivity home = signInWithCardBank("10086003", "Li Lei");
        // the intent the pay screen sends when it hands on to adding a bank card (SwipeCardUtils.gotoAddCardActivityDirect)
        CardBiInfo bi = CardBiInfo.getCardBiInfo(new Intent());
        bi.setEntranceType(21);
        InputCardNumActivity input = Robolectric.buildActivity(InputCardNumActivity.class, new Intent(home, InputCardNumActivity.class)
            .putExtra("key_bi_info", bi).putExtra("isFromPayButton", true).putExtra("card_group", 1)).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        type(input, CREDIT_CARD);
        input.findViewById(R.id.oobe_nfc_bind_card_next_link).performClick();
        Dialog authorize = shown(ShadowDialog.getLatestDialog());
        View ok = authorize.findViewById(R.id.ok);
        assertTrue(authorize.findViewById(R.id.input_name_et).isShown());
        assertFalse(ok.isEnabled());
        ((TextView) authorize.findViewById(R.id.input_name_et)).setText("Li Lei");
        ((TextView) authorize.findViewById(R.id.input_id_card_et)).setText("11010519491231002X");
        ((TextView) authorize.findViewById(R.id.input_phone_et)).setText("13900139000");
        assertTrue(ok.isEnabled());
        ok.performClick();

        Intent toCode = ProgramStart.nextStarted(input, VerifyOtpFullScreenActivity.class.getName());
        VerifyOtpFullScreenActivity codePage = Robolectric.buildActivity(VerifyOtpFullScreenActivity.class, toCode).setup().get();
        Intent ask = started(codePage, PermissionsActivity.class.getName()); // reading messages
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(permissions).getLastRequestedPermission();
        permissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            new int[] {PackageManager.PERMISSION_DENIED});
        for (int i = 0; i < 100 && LocalBankCardServer.smsTo("13900139000") == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // a wrong code is refused with the server's reason; the code sent goes on
        String code = LocalBankCardServer.smsTo("13900139000");
        type(codePage, code.equals("000000") ? "111111" : "000000");
        Thread.sleep(1000); // taps closer than a second on a view of the same id (the authorization's confirm) are dropped
        codePage.findViewById(R.id.ok).performClick();
        TextView refused = null;
        for (int i = 0; i < 100 && (refused == null || !refused.isShown()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            refused = find(codePage.getWindow().getDecorView(), "verification code not valid");
        }
        assertTrue(refused.isShown());
        for (int i = 0; i < 6; i++) {
            press(codePage.getWindow().getDecorView(), "\u232B");
        }
        type(codePage, code);
        Thread.sleep(1000);
        codePage.findViewById(R.id.ok).performClick();

        Dialog notice = shown(authorize);
        assertTrue(codePage.isFinishing());
        assertEquals(input.getString(R.string.hwpay_bankcard_abnormal_message_tip), text(notice, R.id.msg));
        assertTrue(press(notice.getWindow().getDecorView(), input.getString(R.string.hwpay_bankcard_abnormal_negtive)));
        Dialog terms = shown(notice);
        assertTrue(press(terms.getWindow().getDecorView(), input.getString(R.string.petalpay_sign_pay_dialog_agree_and_bind)));
        Intent toCard = ProgramStart.nextStarted(input, BindCardActivity.class.getName());
        assertEquals("01050000", toCard.getStringExtra("issuer_id"));

        // the credit card's page: its last digits and the phone that the authorization gave, masked;
        // the card's expiry (on the date picker), its CVV and the wallet's terms; confirmed, the card
        // is added through the code sent to that phone
        BindCardActivity card = Robolectric.buildActivity(BindCardActivity.class, toCard).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(card.getString(R.string.nfc_card_type_credit) + "(4455)",
            ((TextView) card.findViewById(R.id.nfc_card_type_credit)).getText().toString());
        assertTrue(find(card.findViewById(R.id.phone_view), "139****9000").isShown());
        card.inputViews[0].performClick();
        Dialog picker = shown(terms);
        assertTrue(press(picker.getWindow().getDecorView(), card.getString(R.string.hwpay_sure)));
        card.inputViews[1].setText("123");
        card.findViewById(R.id.agree_checkbox).performClick();
        assertTrue(card.findViewById(R.id.add_card_next_btn).isEnabled());
        card.findViewById(R.id.add_card_next_btn).performClick();
        Thread.sleep(600); // the code page's confirm shares its id with the authorization's: taps closer than 500 ms are dropped
        assertCardAdded(card, "13900139000", "4455");
    }
}
