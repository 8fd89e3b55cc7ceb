package com.huawei.wallet.usercenter.main.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.customview.mine.MyItemSingleView;
import com.huawei.wallet.usercenter.main.mine.MineWalletFragmentHandler;
import com.huawei.wallet.usercenter.main.mine.head.MineWalletHeadViewManager;
import com.huawei.wallet.logic.agreement.ConsentManager;
import com.huawei.wallet.view.MainActivity;
import com.huawei.wallet.walletmain.R;

import host.consent.LocalConsentServer;
import host.dics.LocalDicsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The notification settings of a signed-in US account: the wallet's dictionary (LocalDicsServer)
 * opens consent at the account's site (Consent/site_support), which the home page's agreement check
 * records. The "me" tab's head shows the account's name in its account row; more settings, opened
 * from the "me" tab's setting item, then shows the notification card
 * with the marketing switch. Turned on, it shows push, SMS and e-mail on; the consent service
 * (LocalConsentServer) keeps the choice signed, so reopened the card shows it on again.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingJobTest {
    @Test
    public void usAccountSeesTheMarketingSwitches() throws InterruptedException {
        LocalConsentServer.start();
        LocalDicsServer.start();
        LocalDicsServer.register("Consent", "site_support", "1#EU"); // from version 1, at the EU site, a US account's
        MainActivity home = ProgramStart.signIn("10093", "Ava");
        // the home page's agreement check asks it for an adult account outside China (the home page
        // itself closes on the package signature check)
        ConsentManager.querySupportConsent(home);
        for (int i = 0; i < 100 && !UserCenterPreferences.getInstance(home).getBoolean(ConsentManager.SUPPORT_KEY, false); i++) {
            Thread.sleep(100); // the dictionary answers on the program's worker threads
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        // the "me" tab's head, built as its page builds it, shows the signed-in account's name in its account row
        View page = home.getLayoutInflater().inflate(R.layout.mine_wallet_fragment, null);
        MineWalletHeadViewManager head = new MineWalletHeadViewManager(home, page.findViewById(R.id.personal_header_view));
        head.initView();
        head.login(new MineWalletFragmentHandler(home, head));
        TextView accountRow = page.findViewById(R.id.mine_wallet_account_id);
        for (int i = 0; i < 100 && !"Ava".contentEquals(accountRow.getText()); i++) {
            Thread.sleep(100); // the account's info comes on the program's worker threads
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("Ava", accountRow.getText().toString());

        new MineSettingViewManager(home, new MyItemSingleView(home)).itemView.performClick();
        Intent open = ProgramStart.nextStarted(home, MineSettingActivity.class.getName());
        MineSettingActivity settings = Robolectric.buildActivity(MineSettingActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        settings.findViewById(R.id.more_setting_layout).performClick();
        Intent more = ProgramStart.nextStarted(settings, MoreSettingActivity.class.getName());
        MoreSettingActivity moreSettings = Robolectric.buildActivity(MoreSettingActivity.class, more).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int id : new int[] {R.id.notice_card_layout, R.id.marketing_notification_oversea_item,
            R.id.marketing_notification_main_switch}) {
            assertTrue(moreSettings.findViewById(id).isShown());
        }
        moreSettings.findViewById(R.id.marketing_notification_main_switch).performClick();
        for (int i = 0; i < 100 && UserCenterPreferences.getInstance(home).getString("consent_record_subconsent", "").isEmpty(); i++) {
            Thread.sleep(100); // signed at the consent service on the program's worker threads
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        MoreSettingActivity reopened = Robolectric.buildActivity(MoreSettingActivity.class, more).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int id : new int[] {R.id.marketing_notification_main_switch, R.id.marketing_notification_push_switch,
            R.id.marketing_notification_sms_switch, R.id.marketing_notification_email_switch}) {
            assertTrue(reopened.findViewById(id).isShown() && ((Checkable) reopened.findViewById(id)).isChecked());
        }
    }
}
