package com.huawei.wallet.business.huaweicard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.pay.ui.pay.PayPwdDialogFragment;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityNoReCreate;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.view.HcBasicListItem;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardInfoActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardUserQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.task.UserInfoQueryTask;
import com.huawei.wallet.view.MainActivity;

import host.huaweicard.LocalHuaweiCardServer;
import host.pay.LocalWalletServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * The wallet's own credit card: the card that a user query answered is stored as the program
 * stores it; the card's entry (the router's card manager, as the bank card detail opens it) leads
 * to the card's information page, which shows the issuing bank, the card level and the status from
 * what is stored; its CVV, asked for, wants the pay password (a wrong one is refused with the tries
 * left) and then opens the card's security information page that the Huawei card server
 * (LocalHuaweiCardServer) hands out, which shows the CVV; locked as lost, the card shows the lost
 * status. (The card number is kept encrypted under
 * the wallet's persistent key, which is not made here: its RSA step fails and the fallback key is
 * no hex key for the AES stand-in, so the stored number reads back empty.)
 */
@RunWith(RobolectricTestRunner.class)
public class HuaweiCardInfoJobTest {
    @Test
    public void entryOpensTheInformationPageOfTheStoredCardAndItsCvvShowsAfterThePayPassword() throws Exception {
        MainActivity home = ProgramStart.signIn("10086126", "Li Lei");
        LocalWalletServer.start();
        LocalWalletServer.registerPayPassword("10086126", "258013"); // set as PayPasswordSetJobTest sets it
        LocalHuaweiCardServer.start();
        LocalHuaweiCardServer.registerCard("CITIC", "09/29", "472");
        HCardBasicDetail card = new HCardBasicDetail();
        card.setBankId("CITIC");
        card.setAccountNo("6259650812345678");
        card.setName("Li Lei");
        card.setCertifId("110101199001011234");
        card.setCardType("2");
        card.setStatus("ACTIVE");
        card.setCardFlag("1");
        card.setHaveNewAccount("false");
        HCardUserQueryResponse answer = new HCardUserQueryResponse();
        answer.setHcardBasicDetails(Collections.singletonList(card));
        new UserInfoQueryTask(home, null, new HCardUserQueryRequest(null), 0).saveUserInfo(home, answer);

        FinancialRouter.getHuaweiCardManager(home).openCardPage(home, "CITIC");
        Intent open = ProgramStart.nextStarted(home, HuaweiCardInfoActivity.class.getName());
        assertEquals("CITIC", open.getStringExtra("bankId"));
        HuaweiCardInfoActivity info = Robolectric.buildActivity(HuaweiCardInfoActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(info.getString(R.string.huaweicard_bank_citic),
            ((HcBasicListItem) info.findViewById(R.id.info_card_bankname)).getRightTip());
        assertEquals(info.getString(R.string.huaweicard_card_type_gold),
            ((HcBasicListItem) info.findViewById(R.id.info_card_cardlevel)).getRightTip());
        assertEquals(info.getString(R.string.paychange_manage_status_normal),
            ((HcBasicListItem) info.findViewById(R.id.info_card_cardstats)).getRightTip());

        // the CVV's button asks the pay password: a wrong one is refused with the tries left, the
        // right one opens the security information page that the card server hands out
        Thread.sleep(600); // the item drops taps closer than 500 ms to the last one
        TextView cvv = ((HcBasicListItem) info.findViewById(R.id.info_card_cvv)).getRightTipBtn();
        assertTrue(cvv.isShown());
        cvv.performClick();
        enter(info, "258014", info.getResources().getQuantityString(R.plurals.hwpay_error_pay_pass, 4, 4));
        for (char digit : "258013".toCharArray()) {
            press(payPassword(info).findViewById(R.id.hwpay_keyboard), String.valueOf(digit));
        }
        Intent page = ProgramStart.nextStarted(info, WalletWebViewActivityNoReCreate.class.getName());
        String url = ((WalletWebViewIntentData) page.getSerializableExtra(WalletWebViewActivity.INTENT_DATA_KEY)).getUrl();
        assertEquals("127.0.0.1", Uri.parse(url).getHost());
        try (InputStream shown = new URL(url).openStream()) {
            assertTrue(new String(shown.readAllBytes(), StandardCharsets.UTF_8).contains("CVV: 472"));
        }

        // the same card, locked as lost (lock reason 3, no new card yet), shows the lost status
        card.setStatus("LOCKED");
        card.setLockReason(new String[] {"3"});
        new UserInfoQueryTask(home, null, new HCardUserQueryRequest(null), 0).saveUserInfo(home, answer);
        FinancialRouter.getHuaweiCardManager(home).openCardPage(home, "CITIC");
        open = ProgramStart.nextStarted(home, HuaweiCardInfoActivity.class.getName());
        info = Robolectric.buildActivity(HuaweiCardInfoActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(info.getString(R.string.huaweicard_card_lost_card_status),
            ((HcBasicListItem) info.findViewById(R.id.info_card_cardstats)).getRightTip());

        // an answer without the have-new-account field is stored whole: the card, now only frozen
        // (lock reason 1), reads as locked, no longer as lost
        card.setLockReason(new String[] {"1"});
        card.setHaveNewAccount(null);
        new UserInfoQueryTask(home, null, new HCardUserQueryRequest(null), 0).saveUserInfo(home, answer);
        assertEquals(home.getString(R.string.huaweicard_namage_card_status_locked),
            HuaweiCardUiUtil.getCardStatusText(home, "CITIC"));
    }

    /** Types the password on the pay password entry, once that shows, and waits for the tip it answers. */
    private static void enter(HuaweiCardInfoActivity info, String password, String tip) throws InterruptedException {
        for (int i = 0; i < 300 && payPassword(info) == null; i++) {
            Thread.sleep(100); // the entry opens once the fingerprints are updated on a worker thread
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        TextView tips = payPassword(info).findViewById(R.id.input_tips);
        for (char digit : password.toCharArray()) {
            press(payPassword(info).findViewById(R.id.hwpay_keyboard), String.valueOf(digit));
        }
        for (int i = 0; i < 100 && !tip.contentEquals(tips.getText()); i++) {
            Thread.sleep(100); // verified at the pay server on the program's worker threads
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(tip, tips.getText().toString());
    }

    /** The pay password entry's view, once it shows. */
    private static View payPassword(HuaweiCardInfoActivity info) {
        PayPwdDialogFragment entry = info.fingerDialogFragment == null ? null : info.fingerDialogFragment.payPwdFragment;
        return entry == null || entry.getDialog() == null || !entry.getDialog().isShowing() ? null
            : entry.getDialog().getWindow().getDecorView();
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
