package com.huawei.wallet.transportationcard.function.ridecode.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationridecode.view.RideCodeChooseActivity;
import com.huawei.wallet.usercenter.main.home.head.RideCodeClickListener;
import com.huawei.wallet.view.MainActivity;

import host.dics.LocalDicsServer;
import host.transport.LocalRideCodeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The job: the signed-in user (a Chinese account), who has opened no ride code yet, taps the home
 * page's ride code entry. The ride code page shows its open prompt; "open" with no code chosen
 * leads to the ride code module's city choice, which lists the cities that the ride-code server
 * answers, as the wallet's dictionary names them for the list; a city's ride code goes on to its
 * apply step.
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
        MainActivity home = ProgramStart.signIn("10086", "Rider", "CN");
        // the ride-code server's cities, and the wallet's dictionary entry that lists them
        LocalRideCodeServer.start();
        LocalRideCodeServer.registerCity("440300", "Shenzhen", "shenzhen", "t_sz_ride", "Shenzhen ride code");
        LocalRideCodeServer.registerCity("330100", "Hangzhou", "hangzhou", "t_hz_ride", "Hangzhou ride code");
        LocalDicsServer.start();
        LocalDicsServer.register("unionpay_ride_code", "ride_code_hot_city", "440300|330100");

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
        RecyclerView cities = chooser.findViewById(R.id.recycler);
        for (int i = 0; i < 10 && !(cities.isShown() && cities.getAdapter().getItemCount() > 0); i++) {
            idle(); // the city list and the user's codes answer from the program's worker threads
        }

        // the city choice opens, titled to add a ride code, and lists the server's cities under
        // the dictionary's list of supported cities
        View head = chooser.getActionBar().getCustomView();
        assertEquals(page.getString(R.string.transportation_ride_code_add),
            ((TextView) head.findViewById(R.id.guide_title)).getText().toString());
        assertEquals(View.VISIBLE, chooser.binding.chooseView.getVisibility());
        View shenzhen = row(cities, "Shenzhen");
        assertNotNull("the server's cities are listed", shenzhen);
        assertNotNull(row(cities, "Hangzhou"));

        // the user opens Shenzhen's row and taps its ride code's open button: its apply step
        Thread.sleep(700); // taps closer than the program's double-click window are dropped
        shenzhen.performClick();
        idle();
        View code = row(cities, "Shenzhen ride code");
        assertNotNull("its ride code shows under the city", code);
        code.findViewById(R.id.btn).performClick();
        idle();
        HwDialogCustom apply = (HwDialogCustom) ShadowDialog.getLatestDialog();
        assertTrue(apply.isShowing());
        assertEquals(page.getString(R.string.transportation_ride_code_apply_dialog_titile_apply),
            ((TextView) apply.findViewById(com.huawei.cp3.R.id.title)).getText().toString());
    }

    /** The list's row that shows the text, or null. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ArrayList<View> found = new ArrayList<>();
            row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                if (text.contentEquals(((TextView) view).getText())) {
                    return row;
                }
            }
        }
        return null;
    }
}
