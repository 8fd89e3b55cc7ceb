package com.huawei.wallet.nfc.bankcard.paymentcode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitCheckerBase;
import com.huawei.nfc.util.SupportBusinessUtil;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.utils.PayCodeUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Job: for a signed-in Chinese account, the home page's payment code entry opens the code tabs;
 * with no card each tab shows its code's not-open prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentCodeJobTest {
    @Test
    public void openPaymentCode() throws Exception {
        PaymentCodeActivity code = openCodes("CN");
        assertEquals(2, code.subTabWidget.getSubTabCount());
        assertEquals(code.getString(R.string.paychange_name), code.subTabWidget.P(0).getText().toString());
        assertEquals(code.getString(R.string.bankcard_guide_qrcode_title), code.subTabWidget.P(1).getText().toString());
        assertEquals(View.VISIBLE, code.viewPager.getVisibility());
        assertEquals(View.VISIBLE, code.payChangeFragment.notOpenLayout.getVisibility());
        assertEquals(code.getString(R.string.bankcard_paychange_open_pay_code_tip),
            code.payChangeFragment.notOpenLayout.failText.getText().toString());
        assertEquals(code.getString(R.string.wt_add_card), code.payChangeFragment.notOpenLayout.openButton.getText().toString());
        assertUnionPrompt(code);
    }

    /**
     * The signed-in start of an account of the country given (null: the device's region), the
     * home page's payment code entry, and the code screen it opens, once both codes have loaded
     * (each showing its not-open layout) and the pager shows after the wallet info query.
     */
    static PaymentCodeActivity openCodes(String country) throws Exception {
        MainActivity home = ProgramStart.signIn("5521", "Han Meimei", country);
        // cached server answers: Huawei Pay, the non-pay code from version 1, a supported card business
        CupServiceInitCheckerBase.setSupportHuaweiPay(home, true);
        NFCPreferences.getInstance(home).putString("nonpayopenversion", "1");
        SupportBusinessUtil.getInstance(home).saveSupportData("Curve:1");

        // the home page's payment code entry (the home page itself is not ready yet)
        PayCodeUtil entry = new PayCodeUtil(home);
        entry.setFromWallet(true);
        entry.startPayCode();
        Intent open = ProgramStart.nextStarted(home, PaymentCodeActivity.class.getName());
        assertEquals(PaymentCodeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("MainActivity", open.getStringExtra("qrcode_jump_source"));
        PaymentCodeActivity code = Robolectric.buildActivity(PaymentCodeActivity.class, open).setup().get();

        // both codes load for the signed-in account, and the pager shows once its wallet info query ends
        for (int i = 0; i < 300 && (code.unionPaycodeFragment.notOpenLayout == null
                || code.unionPaycodeFragment.notOpenLayout.getVisibility() != View.VISIBLE
                || code.payChangeFragment.notOpenLayout.getVisibility() != View.VISIBLE
                || code.viewPager.getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(200);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        return code;
    }

    /** The union code's tab, tapped, shows its not-open prompt (no card yet). */
    static void assertUnionPrompt(PaymentCodeActivity code) {
        code.subTabWidget.P(1).performClick();
        assertEquals(1, code.viewPager.getCurrentItem());
        assertNotNull(code.unionPaycodeFragment.getView());
        assertEquals(View.VISIBLE, code.unionPaycodeFragment.notOpenLayout.getVisibility());
        assertEquals(View.VISIBLE, code.unionPaycodeFragment.notOpenLayout.viewPager.getVisibility());
        TextView prompt = code.unionPaycodeFragment.notOpenLayout.viewPager.findViewById(R.id.tv_title1);
        assertEquals(code.getString(R.string.hw_add_card_view_pager_title1_bank_no_pay), prompt.getText().toString());
    }
}
