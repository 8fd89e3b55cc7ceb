package com.huawei.wallet.passcommon.base.passcomponent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.passcommon.base.passcomponent.manager.PassQueryManager;
import com.huawei.wallet.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The swipe screen asks the card package for the user's "other" passes: the answer comes once (no
 * reload loop answers again), and the one-shot subscription is gone afterwards (the callback's
 * loadPassList removes it). On the pay phone, with NFC switched on (as the NFC prompt leaves it),
 * NFC payment is ready, so the screen asks for its payable cards and with them for the passes.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadPassesOnceJobTest {

    @Test
    public void swipeScreenLoadsOtherPassesOnce() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
            .setSystemFeature(PackageManager.FEATURE_NFC, true);
        ProgramStart.acceptAgreement();
        MainActivity home = ProgramStart.openHomePage();
        shadowOf(NfcAdapter.getDefaultAdapter(home)).setEnabled(true); // the user switched NFC on

        // the intent PayClickListener.startSwipeActivity sends for the home page's pay button
        Intent pay = new Intent("com.huawei.nfc.intent.action.NFC_SWIPE");
        pay.putExtra("isFromPayButton", true);
        pay.putExtra("key_nfc_add_card_type", 1);
        pay.putExtra("key_enterance", 21);
        pay.addFlags(335544320);
        pay.putExtra("jump_src", "click_swipe_btn_on_main_page");
        SwipeCardProcessUtil.addOnStackTopKey(home, pay);
        SwipeActivity swipe = Robolectric.buildActivity(SwipeActivity.class, pay).setup().get();
        for (int i = 0; i < 300 && otherCardAnswers() == 0 && !swipe.isFinishing(); i++) {
            Thread.sleep(500); // the passes load on the app's worker threads
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        Thread.sleep(1000); // a reload loop would answer again meanwhile
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals(1, otherCardAnswers());
        assertEquals(0, PassQueryManager.callBackMaps.stream()
            .filter(m -> m.getFilterList().contains("card_other")).count());
    }

    /** The answers the swipe's other-card query hands to the payable-card query (one log line each). */
    private static long otherCardAnswers() {
        return ShadowLog.getLogsForTag("wallet_SwipeCardOtherCardQueryManager").stream()
            .filter(l -> l.msg.startsWith("mOthersCardList size")).count();
    }
}
