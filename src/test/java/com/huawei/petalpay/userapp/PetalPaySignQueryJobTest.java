package com.huawei.petalpay.userapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.petalpay.userapp.function.withhold.view.activity.PetalPaySignQueryActivity;
import com.huawei.petalpay.userapp.function.withhold.view.activity.PetalPayWithholdDetailActivity;
import com.huawei.petalpay.userapp.function.withhold.view.activity.PetalPayWithholdLobelActivity;
import com.huawei.petalpay.userapp.function.withhold.view.activity.PetalPayWithholdRecordActivity;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.customview.mine.MyItemSingleView;
import com.huawei.wallet.usercenter.main.mine.setting.MineSettingActivity;
import com.huawei.wallet.usercenter.main.mine.setting.MineSettingViewManager;
import com.huawei.wallet.view.MainActivity;

import host.dics.LocalDicsServer;
import host.pay.LocalPetalPayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The pay user app's sign list: for a signed-in Chinese account on a phone that the pay user app's
 * white list names (the dictionary, LocalDicsServer), the settings' "sign contract" row opens the
 * withholding page, whose pay account entry opens the sign query page; it checks the wallet's
 * support of the pay user app and the pay account's login: with no pay account it shows its empty
 * state; once the pay user app's server (LocalPetalPayServer) holds the account with two
 * withholding signs, it lists them; a tap on a sign opens its page, with its merchant and product,
 * whose payment records the server does not keep: the failed query is told once, and a pull down on
 * the list asks again.
 */
@RunWith(RobolectricTestRunner.class)
public class PetalPaySignQueryJobTest {
    @Test
    public void signListFromSettings() throws Exception {
        LocalDicsServer.start();
        LocalDicsServer.register("financial.dic", "petalPayWhiteDeviceList", "{\"appVersion\":1,\"deviceList\":\"ALL\"}");
        MainActivity home = ProgramStart.signIn("10087", "Lin Tao", "CN");
        LocalPetalPayServer.start();
        // with no pay account yet, the page stays open with its empty state
        PetalPaySignQueryActivity empty = openSignQuery(home);
        assertFalse(empty.isFinishing());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.withhold_no_data).getVisibility());

        LocalPetalPayServer.registerAccount("10087", "306514");
        LocalPetalPayServer.registerSign("10087", "Qingyun Music", "Monthly membership");
        LocalPetalPayServer.registerSign("10087", "Daily News", "Annual subscription");

        PetalPaySignQueryActivity query = openSignQuery(home);
        ListView signs = query.findViewById(R.id.petalpay_withhold_sign_listview);
        assertFalse(query.isFinishing());
        assertEquals(View.VISIBLE, signs.getVisibility());
        assertEquals(2, signs.getAdapter().getCount());
        assertEquals("Qingyun Music", ((TextView) signs.getAdapter().getView(0, null, signs)
            .findViewById(R.id.petalpay_wh_signlist_maercname)).getText().toString());
        assertEquals("Annual subscription", ((TextView) signs.getAdapter().getView(1, null, signs)
            .findViewById(R.id.petalpay_wh_signlist_proname)).getText().toString());

        // a tap on a contract opens its page, which shows its merchant and product
        signs.performItemClick(signs.getAdapter().getView(1, null, signs), 1, 1);
        Intent toDetail = ProgramStart.nextStarted(query, PetalPayWithholdDetailActivity.class.getName());
        PetalPayWithholdDetailActivity detail =
            Robolectric.buildActivity(PetalPayWithholdDetailActivity.class, toDetail).setup().get();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100); // the sign and payment queries answer from worker threads
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertFalse(detail.isFinishing());
        assertEquals("Daily News", ((TextView) detail.findViewById(R.id.petalpay_wh_detail_mercname)).getText().toString());
        assertEquals("Annual subscription",
            ((TextView) detail.findViewById(R.id.petalpay_wh_detail_proname)).getText().toString());

        // its payment records: the server keeps none, so their query fails and the page says so;
        // pulled down, the list asks again, and the page says so again
        int told = ShadowToast.shownToastCount();
        detail.findViewById(R.id.withhold_payment_record_rela).performClick();
        Intent toRecord = ProgramStart.nextStarted(detail, PetalPayWithholdRecordActivity.class.getName());
        ListView records = Robolectric.buildActivity(PetalPayWithholdRecordActivity.class, toRecord).setup().get()
            .findViewById(R.id.withhold_prl_list);
        for (int pull = 0; pull < 2; pull++) {
            if (pull == 1) {
                records.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
                records.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 1000, 0));
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                records.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 1000, 0));
            }
            for (int i = 0; i < 100 && (i < 20 || ShadowToast.shownToastCount() == told); i++) {
                Thread.sleep(100); // the record query answers from its worker thread, once
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            assertEquals(++told, ShadowToast.shownToastCount());
        }
    }

    /** The settings' "sign contract" row, the withholding page's pay account entry, then the sign query page once it answers. */
    private static PetalPaySignQueryActivity openSignQuery(MainActivity home) throws InterruptedException {
        // the "me" tab builds its setting item this way; the home page itself closes on the package
        // signature check, so its entry is clicked here
        new MineSettingViewManager(home, new MyItemSingleView(home)).itemView.performClick();
        Intent toSettings = ProgramStart.nextStarted(home, MineSettingActivity.class.getName());
        MineSettingActivity settings =
            Robolectric.buildActivity(MineSettingActivity.class, toSettings).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View signContract = settings.findViewById(R.id.sign_contract_layout);
        assertEquals(View.VISIBLE, signContract.getVisibility());
        signContract.performClick();
        Intent toLabel = ProgramStart.nextStarted(settings, PetalPayWithholdLobelActivity.class.getName());
        PetalPayWithholdLobelActivity label =
            Robolectric.buildActivity(PetalPayWithholdLobelActivity.class, toLabel).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        label.findViewById(R.id.petalpay_sign_huawei).performClick();
        Intent toQuery = ProgramStart.nextStarted(label, PetalPaySignQueryActivity.class.getName());
        PetalPaySignQueryActivity query =
            Robolectric.buildActivity(PetalPaySignQueryActivity.class, toQuery).setup().get();
        View progress = query.findViewById(R.id.petalpay_progress_bar_layout);
        for (int i = 0; i < 150 && progress.getVisibility() == View.VISIBLE && !query.isFinishing(); i++) {
            Thread.sleep(100); // the support, login and sign queries answer from worker threads
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, progress.getVisibility());
        return query;
    }
}
