package com.huawei.wallet.business.paychange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.huawei.pay.ui.pay.PayPwdDialogFragment;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PaychangeSPConstant;
import com.huawei.wallet.business.paychange.base.module.homepage.MainPageAccountInfo;
import com.huawei.wallet.business.paychange.base.module.homepage.MainPageUserInfo;
import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.SaveMainDataResponseUtil;
import com.huawei.wallet.business.paychange.function.trade.ui.RechargeActivity;
import com.huawei.wallet.business.paychange.function.trade.ui.RechargeResultActivity;
import com.huawei.wallet.business.paychange.impl.PayChangeEntranceImpl;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.view.MainActivity;

import host.pay.LocalPayChangeServer;
import host.pay.LocalWalletServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * Topping up the balance: for a signed-in user whose balance account (as the main data query
 * stores it, encrypted) and bound debit card (as the card query stores it) are on the phone, and
 * who set a pay password at the pay server (LocalWalletServer), the router's top-up entry opens
 * the recharge page with that card chosen; an empty amount keeps the top-up off, a typed amount
 * within the card's limit turns it on with no limit text, one over the card's single or daily limit
 * shows that limit's text and keeps it off, and the top-up goes past the pay state check (the server's
 * answer stores the set flag) to the pay password entry; the password typed there is verified at
 * the pay server (a wrong one first shows the tries left), and the balance server
 * (LocalPayChangeServer) records the order and answers it as done, so the page goes on to the
 * result page with the amount and the balance grown by it, as the stored balance is; a second
 * top-up adds to that balance. Five wrong passwords in a row on a third lock the account: the tip
 * tells the tries left, then the coming lock's length, and while locked the lock and its time.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobTest {
    @Test
    public void topUpRefusesAnEmptyAmountAndEachTopUpAddsToTheBalance() throws Exception {
        MainActivity home = ProgramStart.signIn("10086", "Rider");
        MainPageAccountInfo account = new MainPageAccountInfo("0");
        account.setBankId("SPDB");
        account.setAccountType("2");
        account.setAccountBalance("25075");
        MainPageUserInfo user = new MainPageUserInfo();
        user.setBankId("SPDB");
        user.setName("Li Lei");
        QueryMainDataResponse mainData = new QueryMainDataResponse();
        mainData.returnCode = 0;
        mainData.setMainPageAccountInfos(new ArrayList<>(Collections.singletonList(account)));
        mainData.setMainPageUserInfos(new ArrayList<>(Collections.singletonList(user)));
        SaveMainDataResponseUtil.saveMainData(mainData);
        BindCardInfo card = new BindCardInfo();
        card.setBindId("bind-6789");
        card.setCardType("2");
        card.setIsSign("1");
        card.setIssuerId("01050000");
        card.setIssuerName("Construction Bank");
        card.setLastDigits("6789");
        card.setRechargeLimit("5000");
        card.setRechargeDayLimit("20000");
        MutilPayChangeSPUtil.getInstance(home).putEncryptedString("SPDB", PaychangeSPConstant.BIND_CARD_LIST,
            new Gson().toJson(Collections.singletonList(card)));
        LocalWalletServer.start();
        LocalWalletServer.registerPayPassword("10086", "258013"); // set as PayPasswordSetJobTest sets it
        LocalPayChangeServer.start();
        LocalPayChangeServer.registerCard("bind-6789");

        RechargeActivity recharge = openRecharge(home);
        RecyclerView cards = recharge.findViewById(R.id.recharge_bankcard_list_chooser);
        assertEquals(1, cards.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = cards.findViewHolderForAdapterPosition(0);
        assertEquals(recharge.getString(R.string.paychange_bank_info, "Construction Bank", "6789"),
            ((TextView) row.itemView.findViewById(R.id.tv_chooser_title)).getText().toString());
        assertTrue(((RadioButton) row.itemView.findViewById(R.id.tv_chooser_btn)).isChecked());

        TextView amount = recharge.findViewById(R.id.paychange_recharge_money);
        TextView topUp = recharge.findViewById(R.id.btn_recharge_amount_apply);
        assertEquals("", amount.getText().toString());
        assertFalse(topUp.isEnabled());
        amount.setText("100");
        assertTrue(topUp.isEnabled());
        assertEquals("¥100.00", ((TextView) recharge.findViewById(R.id.rechange_real_amount)).getText().toString());
        // within the card's limits no limit text shows; over its 5000 a time the single limit text alone
        // shows, over its 20000 a day the day's alone, and top-up is off
        View singleLimit = recharge.findViewById(R.id.recharge_exceed_single_limit_tv);
        View dayLimit = recharge.findViewById(R.id.recharge_exceed_single_day_limit_tv);
        assertFalse(singleLimit.isShown() || dayLimit.isShown());
        amount.setText("5000.01");
        assertTrue(singleLimit.isShown() && !dayLimit.isShown());
        assertFalse(topUp.isEnabled());
        amount.setText("20000.01");
        assertTrue(dayLimit.isShown() && !singleLimit.isShown());
        assertFalse(topUp.isEnabled());
        amount.setText("");
        assertFalse(topUp.isEnabled()); // an emptied amount is refused again
        amount.setText("36.45");
        assertTrue(topUp.isEnabled());
        assertEquals("¥36.45", ((TextView) recharge.findViewById(R.id.rechange_real_amount)).getText().toString());
        Intent result = pay(recharge);
        assertEquals("36.45", result.getStringExtra(RechargeActivity.TRADE_AMOUNT_EXTRA));
        assertEquals("287.20", result.getStringExtra(RechargeActivity.TRADE_BALANCE_EXTRA));
        assertEquals(1, LocalPayChangeServer.orders().size());
        assertEquals("bind-6789", LocalPayChangeServer.orders().get(0).getString("bindId"));
        assertEquals(3645, LocalPayChangeServer.orders().get(0).getInt("amount"));
        assertTrue(recharge.isFinishing());
        assertEquals("28720", MultiPayChangeAccountManage.getInstance().getAccountBalance("SPDB"));

        // a second top-up, opened again from the router, starts from the grown balance and adds to it
        Thread.sleep(600); // the page drops top-up taps closer than 500 ms to the last one
        RechargeActivity again = openRecharge(home);
        ((TextView) again.findViewById(R.id.paychange_recharge_money)).setText("612.80");
        Intent second = pay(again);
        assertEquals("612.80", second.getStringExtra(RechargeActivity.TRADE_AMOUNT_EXTRA));
        assertEquals("900.00", second.getStringExtra(RechargeActivity.TRADE_BALANCE_EXTRA));
        assertEquals(2, LocalPayChangeServer.orders().size());
        assertEquals("90000", MultiPayChangeAccountManage.getInstance().getAccountBalance("SPDB"));

        Thread.sleep(600); // the page drops top-up taps closer than 500 ms to the last one
        RechargeActivity third = openRecharge(home);
        ((TextView) third.findViewById(R.id.paychange_recharge_money)).setText("1");
        third.findViewById(R.id.btn_recharge_amount_apply).performClick();
        Resources texts = third.getResources();
        for (int left = 4; left > 1; left--) {
            enter(third, "258014", texts.getQuantityString(R.plurals.hwpay_error_pay_pass, left, left));
        }
        enter(third, "258014", texts.getQuantityString(R.plurals.hwpay_error_pay_pass_last_time_hour, 3, 3));
        enter(third, "258014", third.getString(R.string.bankcard_hwpay_error_pay_pass_locked_h_m,
            texts.getQuantityString(R.plurals.unit_hour, 3, 3), texts.getQuantityString(R.plurals.unit_minute, 0, 0)));
        // the chosen card, the first of the list, is named on the page
        assertEquals(third.getString(R.string.paychange_bank_info, "Construction Bank", "6789"),
            ((TextView) third.findViewById(R.id.paychange_recharge_bankcard_name_and_num)).getText().toString());
    }

    /** The recharge page, opened by the router's top-up entry. */
    private static RechargeActivity openRecharge(MainActivity home) throws InterruptedException {
        FinancialRouter.getPayChangeManager(home).startRecharge(home, "SPDB", CoinConstants.SignSource.COIN.value,
            PayChangeEntranceImpl.ACTION_OPEN_RECHARGE);
        Intent open = ProgramStart.nextStarted(home, RechargeActivity.class.getName());
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, open).setup().get();
        // the network's state, which the system hands a connectivity receiver once it registers
        recharge.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return recharge;
    }

    /** Taps top-up, types the pay password on its entry and answers the result page's intent. */
    private static Intent pay(RechargeActivity recharge) throws InterruptedException {
        recharge.findViewById(R.id.btn_recharge_amount_apply).performClick();
        // a wrong password is refused with the tries left (4 of the server's 5)
        enter(recharge, "258014", recharge.getResources().getQuantityString(R.plurals.hwpay_error_pay_pass, 4, 4));
        assertTrue(NFCPreferences.getInstance(recharge).getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", false));
        for (char digit : "258013".toCharArray()) {
            press(payPassword(recharge).findViewById(R.id.hwpay_keyboard), String.valueOf(digit));
        }
        Intent result = ProgramStart.nextStarted(recharge, RechargeResultActivity.class.getName());
        assertTrue(result.getBooleanExtra(RechargeActivity.TRADE_STATUS_EXTRA, false));
        return result;
    }

    /** Types the password on the pay password entry, once that shows, and waits for the tip it answers. */
    private static void enter(RechargeActivity recharge, String password, String tip) throws InterruptedException {
        for (int i = 0; i < 300 && payPassword(recharge) == null; i++) {
            Thread.sleep(100); // the pay state query runs on the program's worker threads
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        TextView tips = payPassword(recharge).findViewById(R.id.input_tips);
        for (char digit : password.toCharArray()) {
            press(payPassword(recharge).findViewById(R.id.hwpay_keyboard), String.valueOf(digit));
        }
        for (int i = 0; i < 100 && !tip.contentEquals(tips.getText()); i++) {
            Thread.sleep(100); // verified at the pay server on the program's worker threads
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(tip, tips.getText().toString());
    }

    /** The pay password entry's view, once it shows. */
    private static View payPassword(RechargeActivity recharge) {
        PayPwdDialogFragment entry = recharge.fingerDialogFragment == null ? null : recharge.fingerDialogFragment.payPwdFragment;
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
