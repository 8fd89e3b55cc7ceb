package com.huawei.wallet.nfc.bankcard.paymentcode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitCheckerBase;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.utils.PayCodeUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.whitelist.UrlLoadWhiteListUtil;
import com.huawei.wallet.business.paychange.base.task.QuerySupportPayChangeRunner;
import com.huawei.wallet.business.paychange.base.util.PayChangeSPUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.UnionPayCardNotOpenLayoutView;
import com.huawei.wallet.usercenter.setting.PaymentSettingsActivity;
import com.huawei.wallet.util.AddCardViewUtil;
import com.huawei.wallet.view.MainActivity;

import host.business.LocalBusinessServer;
import host.dics.LocalDicsServer;
import host.pay.LocalWalletServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Job: for a signed-in Chinese account on the pay phone, the home page's payment code entry opens
 * the code tabs that the wallet server offers (the balance code and the union code); with no card
 * each tab shows its code's guide page, whose detail button opens the page that the server's card
 * item configuration links, and the wallet's web view loads it (the server's white list holds its
 * site); the head's settings icon opens the payment settings for the account,
 * which show its pay password set.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentCodeJobTest {
    private static final String GUIDE = "https://wallet.example.com/paychange/guide.html";
    private static final String GUIDE_BUTTON = "How it works";

    @Test
    public void openPaymentCode() throws Exception {
        LocalWalletServer.start();
        LocalWalletServer.registerPayPassword("5521", "604719"); // the account's pay password, set earlier
        // the wallet server's card item configuration: the balance code's guide names its detail
        // button and links the button's page
        LocalDicsServer.start();
        LocalDicsServer.register(AddCardViewUtil.cardItemDicName, AddCardViewUtil.cardItemInfoName,
            "{\"viewPagerCommonFields\":{\"bottomBtn[payChange]\":\"" + GUIDE_BUTTON + "\",\"linkUrl[payChange]\":\"#h5/"
                + GUIDE + "\"}}");
        // and the web pages' white list, which holds the page's site
        LocalDicsServer.register(UrlLoadWhiteListUtil.WHITE_LIST_DIC_NAME, "default", "{\"whiteListUrl\":[\"wallet.example.com\"]}");
        PaymentCodeActivity code = openCodes("CN");
        assertEquals(2, code.subTabWidget.getSubTabCount());
        assertEquals(code.getString(R.string.paychange_name), code.subTabWidget.P(0).getText().toString());
        assertEquals(code.getString(R.string.bankcard_guide_qrcode_title), code.subTabWidget.P(1).getText().toString());
        assertEquals(View.VISIBLE, code.viewPager.getVisibility());

        // the balance code's tab shows its guide page, with the detail button as the server's
        // configuration names it once that comes; the button opens the linked page
        UnionPayCardNotOpenLayoutView balance = code.payChangeFragment.notOpenLayout;
        assertTrue(balance.viewPager.isShown());
        assertEquals(code.getString(R.string.paychange_petal_open_bank_account_title_new),
            ((TextView) balance.viewPager.findViewById(R.id.tv_title1)).getText().toString());
        TextView detail = balance.viewPager.findViewById(R.id.btn_bottom);
        for (int i = 0; i < 300 && !GUIDE_BUTTON.contentEquals(detail.getText()); i++) {
            Thread.sleep(100); // the configuration comes from the dictionary on a worker thread
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            detail = balance.viewPager.findViewById(R.id.btn_bottom);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // its page laid out
        assertTrue(detail.isShown());
        assertEquals(GUIDE_BUTTON, detail.getText().toString());
        tap(detail);
        Intent page = ProgramStart.nextStarted(code, WalletWebViewActivity.class.getName());
        assertEquals(GUIDE, ((WalletWebViewIntentData) page.getSerializableExtra(WalletWebViewActivity.INTENT_DATA_KEY))
            .getUrl());
        WalletWebViewActivity guide = Robolectric.buildActivity(WalletWebViewActivity.class, page).setup().get();
        for (int i = 0; i < 100 && Shadows.shadowOf(guide.containerView.getWebView()).getLastLoadedUrl() == null; i++) {
            Thread.sleep(100); // the white list comes from the dictionary on a worker thread
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(GUIDE, Shadows.shadowOf(guide.containerView.getWebView()).getLastLoadedUrl());
        assertUnionPrompt(code);

        // the head's settings icon opens the payment settings, which show the account's pay password set
        tap(code.getActionBar().getCustomView());
        PaymentSettingsActivity settings = Robolectric.buildActivity(PaymentSettingsActivity.class,
            ProgramStart.nextStarted(code, PaymentSettingsActivity.class.getName())).setup().get();
        for (int i = 0; i < 300 && !settings.passwordRadioButton.isChecked(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(settings.passwordRadioButton.isChecked());
        assertEquals(settings.getString(R.string.payment_activity_password),
            ((TextView) ((ViewGroup) settings.passwordRadioButton.getParent()).getChildAt(0)).getText().toString());
    }

    /**
     * The signed-in start of an account of the country given (null: the device's region), on the
     * pay phone with its embedded secure element, the home page's payment code entry, and the code
     * screen it opens, once the codes show their guide pages. The wallet server offers the union
     * code (offline bank card) and the balance code in the account's country, and its dictionary
     * asks the balance code for EMUI API level 0 at least.
     */
    static PaymentCodeActivity openCodes(String country) throws Exception {
        LocalBusinessServer.start();
        String served = country == null ? Locale.getDefault().getCountry() : country;
        LocalBusinessServer.register(served, "Offline_Bank_Card", "1");
        LocalBusinessServer.register(served, "Balance", "1");
        LocalBusinessServer.registerPayTerminal(Build.MODEL); // Huawei Pay is offered on this phone
        LocalDicsServer.start();
        LocalDicsServer.register(QuerySupportPayChangeRunner.EMUI_DIC_NAME, QuerySupportPayChangeRunner.ITEM_EMUI_URL,
            "{\"EMUI_API_LEVEL\":\"0\",\"EMUI_VER\":\"EmotionUI_14.0.0\"}");
        MainActivity home = ProgramStart.signIn("5521", "Han Meimei", country);
        // the balance code's support query and the phone's Huawei Pay support query that the start runs answer
        for (int i = 0; i < 300 && (PayChangeSPUtil.getInstance(home).getStringValue("is_support_paychange", "").isEmpty()
                || !CupServiceInitCheckerBase.isInitChecked(home)); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        // the home page's payment code entry (the home page itself is not ready yet)
        PayCodeUtil entry = new PayCodeUtil(home);
        entry.setFromWallet(true);
        entry.startPayCode();
        Intent open = ProgramStart.nextStarted(home, PaymentCodeActivity.class.getName());
        assertEquals(PaymentCodeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("MainActivity", open.getStringExtra("qrcode_jump_source"));
        PaymentCodeActivity code = Robolectric.buildActivity(PaymentCodeActivity.class, open).setup().get();

        // the codes load for the signed-in account, and the pager shows once its wallet info query ends
        for (int i = 0; i < 300 && (guideShown(code.unionPaycodeFragment.notOpenLayout) == null
                || code.payChangeFragment.isAdded() && guideShown(code.payChangeFragment.notOpenLayout) == null
                || code.viewPager.getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(200);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        return code;
    }

    /** The union code's tab, tapped, shows its guide page (no card yet). */
    static void assertUnionPrompt(PaymentCodeActivity code) throws InterruptedException {
        if (code.subTabWidget.getSubTabCount() > 1) {
            code.subTabWidget.P(1).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // the tab's code loads on a worker thread once the tab shows
        for (int i = 0; i < 100 && guideShown(code.unionPaycodeFragment.notOpenLayout) == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(code.fragmentList.indexOf(code.unionPaycodeFragment), code.viewPager.getCurrentItem());
        assertNotNull(code.unionPaycodeFragment.getView());
        TextView prompt = guideShown(code.unionPaycodeFragment.notOpenLayout);
        assertNotNull(prompt);
        assertEquals(code.getString(R.string.hw_add_card_view_pager_title1_bank_no_pay), prompt.getText().toString());
    }

    /** The title of a code's guide page, where the page shows. */
    private static TextView guideShown(UnionPayCardNotOpenLayoutView notOpen) {
        if (notOpen == null || notOpen.getVisibility() != View.VISIBLE || notOpen.viewPager.getVisibility() != View.VISIBLE) {
            return null;
        }
        return notOpen.viewPager.findViewById(R.id.tv_title1);
    }

    /** A tap where the view shows on the screen: the touch goes down the window's views. */
    private static void tap(View shown) {
        int[] at = new int[2];
        shown.getLocationInWindow(at);
        float x = at[0] + shown.getWidth() / 2f;
        float y = at[1] + shown.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        shown.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shown.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
