package com.huawei.petalpay.userapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.bindcard.PetalPayBindCardActivity;
import com.huawei.petalpay.userapp.function.bindcard.sms.PetalPaySmsCodeActivity;
import com.huawei.petalpay.userapp.function.cardmanager.view.activity.PetalPayAddCardResultActivity;
import com.huawei.petalpay.userapp.function.cardmanager.view.activity.PetalPayCardListActivity;
import com.huawei.petalpay.userapp.function.detail.ui.PetalPayAccountBalanceActivity;
import com.huawei.petalpay.userapp.function.detail.ui.PetalPayAccountManageActivity;
import com.huawei.petalpay.userapp.function.detail.ui.modified.PetalPayAccountInfoActivity;
import com.huawei.petalpay.userapp.function.redpacket.ui.activity.PetalPayAssetsActivity;
import com.huawei.petalpay.userapp.function.redpacket.ui.activity.PetalPayRedPacketRecordActivity;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.util.PetalPayMoneyUtil;
import com.huawei.petalpay.usercommon.ui.passwords.PayPasswordActivity;
import com.huawei.petalpay.usercommon.ui.widget.HwErrorTipLayout;
import com.huawei.petalpay.usercommon.ui.widget.custom.dialog.HwDialogCustom;
import com.huawei.petalpay.usercommon.walletapi.widget.InputBankNumEditText;
import com.huawei.petalpay.usercommon.walletapi.widget.dialog.LoginAgainDialog;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.ui.balance.minimalentrance.MinimalEntranceActivity;

import host.pay.LocalPetalPayServer;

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
 * The pay user app: the red packet page opened from the wallet's minimal entrance, whose register
 * token the pay user app's server (LocalPetalPayServer) issues for the signed-in user (no login
 * again dialog), leads to the red packet record, whose claimed list shows the red packets the
 * server holds as claimed for the account, scrolled to its end with no period for the one that
 * never expires; the app's add-card entry opens the manual bind-card page for the
 * request it registered, which takes a card number and opens its detail fields; a holder name over
 * 20 characters shows its error until the field is cleared; the server knows
 * the card's BIN, so with the holder's name, ID number and mobile filled the card is accepted and
 * submit turns on. Submit has the server check the holder's age group (name
 * and ID number sent encrypted under a session key sealed with the server's key): an adult with no
 * pay account goes on to set the pay password, typed twice on the page's own keypad; its confirm
 * has the server check the password's rules under the server's public key, the card is pre-bound
 * and a mistyped code opens nothing and says so on the SMS page; the code the server sent to the
 * mobile, typed next, binds the card and opens the pay account with the password, which the server
 * keeps: the bind ends on its success page. The balance page then shows the open account's balance
 * and its card; a second card of the holder's own is bound with the holder and mobile the account
 * already knows: a mistyped code binds nothing and says so, the right one ends on the success page,
 * the balance page counts both cards, and its card list shows each card's bank and last digits, one
 * row under the other, both whole on the first screen. The balance page's account entry leads to the
 * personal information, whose occupation row opens its picker before any occupations have come.
 */
@RunWith(RobolectricTestRunner.class)
public class PetalPayUserAppJobTest {
    @Test
    public void redPacketRecordAndBindCard() throws Exception {
        ProgramStart.signIn("10086", "Rider");
        LocalPetalPayServer.start();
        LocalPetalPayServer.registerRedPacket("10086", 1, 1250, "Spring lantern gift", "2027-02-28 23:59:59");
        for (int i = 1; i <= 8; i++) {
            LocalPetalPayServer.registerRedPacket("10086", 1, 100 * i, "Lantern gift " + i, "2027-03-0" + i + " 23:59:59");
        }
        LocalPetalPayServer.registerRedPacket("10086", 1, 500, "Welcome gift", ""); // one that never expires

        MinimalEntranceActivity entrance = Robolectric.buildActivity(MinimalEntranceActivity.class).setup().get();
        entrance.startTargetActivity(PetalPayAssetsActivity.class,
            "event_id_uninstall_minimalActivity_petalPayRedPack_click", -1);
        Intent toAssets = ProgramStart.nextStarted(entrance, PetalPayAssetsActivity.class.getName());
        PetalPayAssetsActivity assets = Robolectric.buildActivity(PetalPayAssetsActivity.class, toAssets).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assets.findViewById(R.id.red_packet_record).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent toRecord = ProgramStart.nextStarted(assets, PetalPayRedPacketRecordActivity.class.getName());
        PetalPayRedPacketRecordActivity record =
            Robolectric.buildActivity(PetalPayRedPacketRecordActivity.class, toRecord).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        HwSubTabWidget tabs = record.findViewById(R.id.petalpay_history_sub_tab);
        assertEquals(2, tabs.getSubTabCount());
        assertEquals(record.getString(R.string.petalpay_red_packet_and_card_coupon_status2), tabs.N(0).f().toString());
        assertEquals(0, tabs.getSelectedSubTabPostion());
        View list = record.findViewById(R.id.fragment_redpacket_listview);
        for (int i = 0; i < 300 && list.findViewById(R.id.red_packet_ad_name) == null; i++) {
            Thread.sleep(250); // the query answers from its worker thread
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("Spring lantern gift", ((TextView) list.findViewById(R.id.red_packet_ad_name)).getText().toString());
        assertEquals("12", ((TextView) list.findViewById(R.id.red_packet_amout)).getText().toString());
        // scrolled to its end, the list shows no period for the red packet that never expires
        ListView records = (ListView) list;
        for (int i = 0; i < 50 && records.getLastVisiblePosition() < records.getCount() - 1; i++) {
            records.scrollListBy(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        TextView welcomeTime = null;
        for (int i = 0; i < records.getChildCount(); i++) {
            TextView name = records.getChildAt(i).findViewById(R.id.red_packet_ad_name);
            if (name != null && "Welcome gift".equals(name.getText().toString())) {
                welcomeTime = records.getChildAt(i).findViewById(R.id.red_packet_ad_time);
            }
        }
        assertEquals("", welcomeTime.getText().toString());
        assertFalse(LoginAgainDialog.isShowing(assets)); // its server answered the register token for the account

        LocalPetalPayServer.registerBin("621226", "ICBC", "Industrial and Commercial Bank", "DE");
        JumpPageCommonUtil.jumpToMergeAddCard(assets, "wallet", 70020);
        Intent toBind = ProgramStart.nextStarted(assets, PetalPayBindCardActivity.class.getName());
        PetalPayBindCardActivity bind = Robolectric.buildActivity(PetalPayBindCardActivity.class, toBind).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View details = bind.findViewById(R.id.intput_card_detail_layout);
        assertEquals(View.GONE, details.getVisibility());
        InputBankNumEditText cardNumber = bind.findViewById(R.id.merge_view_bankno);
        cardNumber.setText("6212 2622 0102 3557 228");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // a holder name longer than the 20 characters taken shows its error; cleared, the error goes
        HwErrorTipLayout nameTip = bind.findViewById(R.id.real_name_tip_name);
        ((TextView) bind.findViewById(R.id.real_name_name)).setText("Alexandra Montgomery Li");
        assertEquals(bind.getString(R.string.petalpay_add_card_error_holder), String.valueOf(nameTip.getError()));
        ((TextView) bind.findViewById(R.id.real_name_name)).setText("");
        assertNull(nameTip.getError());
        ((TextView) bind.findViewById(R.id.real_name_name)).setText("Li Lei");
        ((TextView) bind.findViewById(R.id.real_name_idno)).setText("11010519491231002X");
        ((TextView) bind.findViewById(R.id.manual_bind_edit_mobileno)).setText("13800138000");
        View submit = bind.findViewById(R.id.merge_add_card_submit_btn);
        for (int i = 0; i < 100 && !submit.isEnabled(); i++) {
            Thread.sleep(100); // the card BIN query answers from its worker thread
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("6212262201023557228", cardNumber.getCardNum());
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals(View.VISIBLE, bind.findViewById(R.id.bottom_confirm_layout).getVisibility());
        assertTrue(submit.isEnabled());
        assertFalse(bind.isFinishing());

        submit.performClick();
        Intent toPassword = ProgramStart.nextStarted(bind, PayPasswordActivity.class.getName());
        assertEquals(13, toPassword.getIntExtra("pay_pwd_type", 0));
        PayPasswordActivity password = Robolectric.buildActivity(PayPasswordActivity.class, toPassword).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(password.getSupportFragmentManager().findFragmentByTag(PayPasswordActivity.SET_PASSWORD_TAG).isVisible());
        assertFalse(password.isFinishing());

        type(password, PayPasswordActivity.SET_PASSWORD_TAG, "582941");
        assertTrue(password.getSupportFragmentManager().findFragmentByTag(PayPasswordActivity.CONFIRM_PASSWORD_TAG)
            .isVisible());
        type(password, PayPasswordActivity.CONFIRM_PASSWORD_TAG, "582941");
        for (int i = 0; i < 100 && !password.isFinishing(); i++) {
            Thread.sleep(100); // the confirm asks the server from its worker thread
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(password.isFinishing());
        ShadowActivity shadowPassword = Shadows.shadowOf(password);
        Shadows.shadowOf(bind).receiveResult(toPassword, shadowPassword.getResultCode(),
            shadowPassword.getResultIntent());
        Intent toSms = ProgramStart.nextStarted(bind, PetalPaySmsCodeActivity.class.getName());
        PetalPaySmsCodeActivity sms = Robolectric.buildActivity(PetalPaySmsCodeActivity.class, toSms).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        mistype(sms, LocalPetalPayServer.smsTo("13800138000"));
        assertFalse(PetalPayAccountManager.isAccountOpened(bind)); // nothing opened, the password kept for the next
        assertEquals(null, LocalPetalPayServer.payPassword("10086"));
        // the code the server sent to the card's mobile, as the phone shows it
        ((TextView) sms.findViewById(R.id.sms_verification_code)).setText(LocalPetalPayServer.smsTo("13800138000"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        sms.findViewById(R.id.confirm_btn).performClick();
        for (int i = 0; i < 100 && !bind.isFinishing(); i++) {
            Thread.sleep(100); // the bind and register and the account's queries answer from worker threads
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(sms.isFinishing());
        assertTrue(bind.isFinishing());
        assertTrue(PetalPayAccountManager.isAccountOpened(bind));
        assertTrue(PetalPayAccountManager.getInstance(bind).isHasPayPwd());
        assertEquals("582941", LocalPetalPayServer.payPassword("10086")); // as the server opened it
        Intent toResult = ProgramStart.nextStarted(bind, PetalPayAddCardResultActivity.class.getName());
        assertTrue(toResult.getBooleanExtra("add_card_result", false));
        PetalPayAddCardResultActivity result =
            Robolectric.buildActivity(PetalPayAddCardResultActivity.class, toResult).setup().get();
        assertEquals(result.getString(R.string.petalpay_promotion_result),
            ((TextView) result.findViewById(R.id.petalpay_addcard_result_text)).getText().toString());

        // the open account's balance page shows its balance and its one card
        PetalPayAccountBalanceActivity balance = openBalance(entrance);
        assertEquals("1", ((TextView) balance.findViewById(R.id.account_bank_card_digits)).getText().toString());

        // a second card of the holder's own: the page knows the holder and the mobile
        LocalPetalPayServer.registerBin("622202", "ICBC", "Industrial and Commercial Bank", "DE");
        JumpPageCommonUtil.jumpToMergeAddCard(balance, "wallet", 70020);
        Intent toSecond = ProgramStart.nextStarted(balance, PetalPayBindCardActivity.class.getName());
        PetalPayBindCardActivity second =
            Robolectric.buildActivity(PetalPayBindCardActivity.class, toSecond).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((InputBankNumEditText) second.findViewById(R.id.merge_view_bankno)).setText("6222 0240 1357 9753");
        View secondSubmit = second.findViewById(R.id.merge_add_card_submit_btn);
        for (int i = 0; i < 100 && !secondSubmit.isEnabled(); i++) {
            Thread.sleep(100); // the account and card BIN queries answer from worker threads
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.GONE, second.findViewById(R.id.manual_bind_real_name_layout).getVisibility());
        assertEquals("138****8000",
            ((TextView) second.findViewById(R.id.manual_bind_edit_mobileno)).getText().toString());
        assertTrue(secondSubmit.isEnabled());
        secondSubmit.performClick();
        Intent toSecondSms = ProgramStart.nextStarted(second, PetalPaySmsCodeActivity.class.getName());
        PetalPaySmsCodeActivity secondSms =
            Robolectric.buildActivity(PetalPaySmsCodeActivity.class, toSecondSms).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String code = LocalPetalPayServer.smsTo("13800138000");
        mistype(secondSms, code);
        ((TextView) secondSms.findViewById(R.id.sms_verification_code)).setText(code);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        secondSms.findViewById(R.id.confirm_btn).performClick();
        for (int i = 0; i < 100 && !secondSms.isFinishing(); i++) {
            Thread.sleep(100); // the bind answers from its worker thread
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(secondSms.isFinishing());
        Intent toSecondResult = ProgramStart.nextStarted(second, PetalPayAddCardResultActivity.class.getName());
        assertTrue(toSecondResult.getBooleanExtra("add_card_result", false));

        // both cards are the account's
        balance = openBalance(entrance);
        assertEquals("2", ((TextView) balance.findViewById(R.id.account_bank_card_digits)).getText().toString());

        // the card list shows each card's bank and last digits
        balance.findViewById(R.id.account_bank_card_ll).performClick();
        Intent toList = ProgramStart.nextStarted(balance, PetalPayCardListActivity.class.getName());
        PetalPayCardListActivity cardList =
            Robolectric.buildActivity(PetalPayCardListActivity.class, toList).setup().get();
        RecyclerView rows = cardList.findViewById(R.id.petalpay_listview);
        for (int i = 0; i < 100 && rows.getChildCount() < 2; i++) {
            Thread.sleep(100); // the card and bank queries answer from worker threads
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(2, rows.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertEquals("Industrial and Commercial Bank",
                ((TextView) rows.getChildAt(i).findViewById(R.id.petalpay_bankname)).getText().toString());
        }
        assertEquals("****  7228",
            ((TextView) rows.getChildAt(0).findViewById(R.id.petalpay_bank_card_num)).getText().toString());
        assertEquals("****  9753",
            ((TextView) rows.getChildAt(1).findViewById(R.id.petalpay_bank_card_num)).getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Rect shown = new Rect();
        for (int i = 0; i < 2; i++) {
            View row = rows.getChildAt(i);
            assertTrue(row.getHeight() > 0);
            assertTrue(row.getGlobalVisibleRect(shown)); // on the first screen, whole
            assertEquals(row.getHeight(), shown.height());
        }
        assertTrue(rows.getChildAt(1).getTop() >= rows.getChildAt(0).getBottom());

        // the balance page's account entry and its personal information: before the occupations
        // come, the occupation row opens its picker, whose confirm picks nothing, and opens it again
        Shadows.shadowOf(balance).clickMenuItem(R.id.message_account_detail);
        PetalPayAccountManageActivity manage = Robolectric.buildActivity(PetalPayAccountManageActivity.class,
            ProgramStart.nextStarted(balance, PetalPayAccountManageActivity.class.getName())).setup().get();
        Thread.sleep(1000); // the account's queries answer from worker threads
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        manage.findViewById(R.id.ll_personal_info).performClick();
        PetalPayAccountInfoActivity info = Robolectric.buildActivity(PetalPayAccountInfoActivity.class,
            ProgramStart.nextStarted(manage, PetalPayAccountInfoActivity.class.getName())).setup().get();
        for (int i = 0; i < 2; i++) {
            Thread.sleep(1000); // the occupation and account queries answer from worker threads
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            info.findViewById(R.id.ll_account_career).performClick();
            HwDialogCustom picker = (HwDialogCustom) ShadowDialog.getLatestDialog();
            assertTrue(picker.isShowing());
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertFalse(picker.isShowing());
        }
        assertEquals(info.getString(R.string.petalpay_account_new_not_filled_in),
            ((TextView) info.findViewById(R.id.tv_account_info_career_info)).getText().toString());
    }

    /** Types a code other than the one sent and confirms: nothing is bound, the page says so and stays. */
    private static void mistype(PetalPaySmsCodeActivity sms, String code) throws InterruptedException {
        ((TextView) sms.findViewById(R.id.sms_verification_code))
            .setText(String.format("%06d", (Integer.parseInt(code) + 1) % 1_000_000));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        sms.findViewById(R.id.confirm_btn).performClick();
        View errorTips = sms.findViewById(R.id.error_tips);
        for (int i = 0; i < 100 && errorTips.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100); // the bind answers from its worker thread
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("The verification code is wrong", ((TextView) errorTips).getText().toString());
        assertEquals(View.VISIBLE, errorTips.getVisibility());
        assertFalse(sms.isFinishing());
        Thread.sleep(600); // the confirm button drops a tap within 500 ms of the last
    }

    /** The minimal entrance's balance entry: the balance page once it shows the account's balance and cards. */
    private static PetalPayAccountBalanceActivity openBalance(MinimalEntranceActivity entrance) throws Exception {
        entrance.startTargetActivity(PetalPayAccountBalanceActivity.class,
            "event_id_uninstall_minimalActivity_petalPayBalance_click", -1);
        Intent toBalance = ProgramStart.nextStarted(entrance, PetalPayAccountBalanceActivity.class.getName());
        PetalPayAccountBalanceActivity balance =
            Robolectric.buildActivity(PetalPayAccountBalanceActivity.class, toBalance).setup().get();
        TextView amount = balance.findViewById(R.id.account_balance_digits);
        TextView cards = balance.findViewById(R.id.account_bank_card_digits);
        String zero = PetalPayMoneyUtil.getInstance().cashFen2Yuan("0");
        for (int i = 0; i < 100 && !(zero.equals(amount.getText().toString())
            && cards.getText().toString().matches("[0-9]+")); i++) {
            Thread.sleep(100); // the login, balance and card queries answer from worker threads
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(zero, amount.getText().toString());
        return balance;
    }

    /** Taps the digits on the shown keyboard of the password page's fragment. */
    private static void type(PayPasswordActivity page, String tag, String digits) {
        ViewGroup keyboard =
            page.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.keyboard_layout);
        for (char digit : digits.toCharArray()) {
            for (int row = 0; row < keyboard.getChildCount(); row++) {
                ViewGroup keys = (ViewGroup) keyboard.getChildAt(row);
                for (int i = 0; i < keys.getChildCount(); i++) {
                    if (((TextView) keys.getChildAt(i)).getText().toString().equals(String.valueOf(digit))) {
                        keys.getChildAt(i).performClick();
                    }
                }
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
