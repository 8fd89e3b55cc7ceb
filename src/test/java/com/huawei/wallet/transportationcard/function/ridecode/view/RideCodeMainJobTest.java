package com.huawei.wallet.transportationcard.function.ridecode.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationridecode.view.RideCodeChooseActivity;
import com.huawei.wallet.usercenter.main.home.head.RideCodeClickListener;
import com.huawei.wallet.view.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * The job: the signed-in user, who has opened no ride code yet, taps the home page's ride code
 * entry. The ride code page shows its open prompt for the cities the wallet has stored; "open"
 * with no code chosen leads to the ride code module's city choice, which can't load the user's
 * codes with no server.
 */
@RunWith(RobolectricTestRunner.class)
public class RideCodeMainJobTest {
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(300); // the ride code loader answers from its own thread
        }
    }

    @Test
    public void openRideCodeWithoutOpenedCode() throws Exception {
        MainActivity home = ProgramStart.signIn("10086", "Rider");
        Application app = RuntimeEnvironment.getApplication();

        // the ride code cities the wallet synced earlier, stored as the sync stores the server's answer
        JSONObject city = new JSONObject().put("cityId", "440300").put("cityName", "Shenzhen")
            .put("cityNamePinyin", "shenzhen").put("cardId", "t_sz_ride").put("cardName", "Shenzhen ride code").put("status", 0);
        new RideCodeDataOperator(app).updateRideCodeList(Collections.singletonList(RideCodeInfoItem.fromJson(city)));

        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // the user taps
        new RideCodeClickListener(home).onViewClick(null);
        Intent open = ProgramStart.nextStarted(home, RideCodeMainActivity.class.getName());
        RideCodeMainActivity page = Robolectric.buildActivity(RideCodeMainActivity.class, open).setup().get();
        idle();

        // no ride code opened: the open prompt, titled as the ride code page
        assertEquals(page.getString(R.string.transportation_ridecode_title),
            ((TextView) page.findViewById(R.id.guide_title)).getText().toString());
        assertEquals(View.VISIBLE, page.binding.guideView.getVisibility());
        View go = page.findViewById(R.id.guide_go);
        assertTrue(go.isShown());

        go.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent choose = ProgramStart.nextStarted(page, RideCodeChooseActivity.class.getName());
        RideCodeChooseActivity chooser = Robolectric.buildActivity(RideCodeChooseActivity.class, choose).setup().get();
        for (int i = 0; i < 10 && !chooser.findViewById(R.id.loadFailLayout).isShown(); i++) {
            idle(); // the code query answers from the program's worker thread
        }

        // the city choice opens, titled to add a ride code; the user's codes come from the ride code
        // server, not here: the retry view
        View head = chooser.getActionBar().getCustomView();
        assertEquals(page.getString(R.string.transportation_ride_code_add),
            ((TextView) head.findViewById(R.id.guide_title)).getText().toString());
        assertEquals(View.GONE, chooser.binding.chooseView.getVisibility());
        assertEquals(View.VISIBLE, chooser.binding.loadView.getVisibility());
        assertTrue(chooser.findViewById(R.id.loadFailLayout).isShown());
    }
}
