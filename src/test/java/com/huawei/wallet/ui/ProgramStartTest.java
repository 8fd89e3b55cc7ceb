package com.huawei.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.R;
import com.huawei.wallet.base.module.webview.license.PrivacyAndUserAgreementWebViewActivity;
import com.huawei.wallet.feedback.AppContext;
import com.huawei.wallet.ui.setting.LicenseActivity;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.view.AccountLoginSuccessReceiver;
import com.huawei.wallet.view.LanguageChangeReceiver;
import com.huawei.wallet.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import host.legal.LocalLegalServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * The program's start: the manifest's application runs its main-process start, the launcher
 * opens the home page, and the home page sends a first start to the user agreement, which the
 * user accepts; the agreement's links open their pages at the legal pages' server. The home page,
 * opened again, keeps one language receiver and one sign-in receiver over the tourist's refreshes.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {

    @Test
    public void applicationStarts() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof HiWalletApplication);
        // the main process's start ran to its end: initMainProcess hands the application on
        assertSame(app, AppContext.getInstance().getApplication());
    }

    @Test
    public void firstStartGoesThroughTheUserAgreement() throws Exception {
        assertFalse(LicenseCommonUtil.isAcceptAgreement());
        LicenseActivity license = ProgramStart.openAgreement();
        LocalLegalServer.start(license);
        TextView text = license.findViewById(R.id.welcome_bottom_text);
        View agree = license.findViewById(R.id.welcome_agreed_button);
        tapLink(text, license.getString(R.string.dialog_hwpay_wallet_license_russia_privacy_click_text));
        assertPage(license, "privacy statement");
        Thread.sleep(700); // taps closer than 600 ms are dropped
        agree.performClick(); // on to the permission page
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(950); // the agreement's links drop taps closer than 850 ms to the last one
        tapLink(text, license.getString(R.string.huaweipay_license_note1));
        assertPage(license, "user agreement");
        Thread.sleep(700);
        agree.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(LicenseCommonUtil.isAcceptAgreement());
        assertTrue(license.isFinishing());

        // the home page, opened again, refreshes for the tourist: it keeps one receiver of each kind
        MainActivity home = ProgramStart.openHomePage();
        home.onRefresh();
        home.onRefresh();
        assertEquals(1, registered(home, LanguageChangeReceiver.class));
        assertEquals(1, registered(home, AccountLoginSuccessReceiver.class));
    }

    /** The receivers of the type that the activity holds registered. */
    private static long registered(Activity activity, Class<?> type) {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
            .filter(r -> r.context == activity.getBaseContext() && type.isInstance(r.broadcastReceiver)).count();
    }

    /** The user taps the link that shows the words on the text. */
    private static void tapLink(TextView text, String words) {
        int at = text.getText().toString().indexOf(words);
        ((Spanned) text.getText()).getSpans(at, at + words.length(), ClickableSpan.class)[0].onClick(text);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The page opened has an address on the legal pages' server, which serves it under its title. */
    private static void assertPage(LicenseActivity license, String title) throws Exception {
        String url = ProgramStart.nextStarted(license, PrivacyAndUserAgreementWebViewActivity.class.getName())
            .getStringExtra("URL");
        assertEquals("127.0.0.1", Uri.parse(url).getHost());
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>" + title + "</h1>"));
        }
    }
}
