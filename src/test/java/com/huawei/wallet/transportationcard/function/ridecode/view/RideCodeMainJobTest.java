package com.huawei.wallet.transportationcard.function.ridecode.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationridecode.view.RideCodeChooseActivity;
import com.huawei.wallet.transportationridecode.view.RideCodePaymentActivity;
import com.huawei.wallet.transportationridecode.view.RideCodeSearchActivity;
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
 * answers, as the wallet's dictionary names them for the list. Its search finds a city by name or
 * pinyin (and none for other text); a city's ride code goes on to its apply step and, agreed, to
 * its payment step for the code's issuer.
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
        // the ride-code server's cities with their codes and the codes' issuers, and the wallet's
        // dictionary entry that lists them
        LocalRideCodeServer.start();
        LocalRideCodeServer.registerCity("440300", "Shenzhen", "shenzhen", "t_sz_ride", "Shenzhen ride code",
            "i_sz_ride");
        LocalRideCodeServer.registerCity("330100", "Hangzhou", "hangzhou", "t_hz_ride", "Hangzhou ride code",
            "i_hz_ride");
        LocalRideCodeServer.registerCity("510100", "Chengdu", "chengdu", "t_cd_ride", "Chengdu ride code",
            "i_cd_ride");
        LocalDicsServer.start();
        LocalDicsServer.register("unionpay_ride_code", "ride_code_hot_city", "440300|330100|510100");

        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // the user taps
        new RideCodeClickListener(home).onViewClick(null);
        Intent open = ProgramStart.nextStarted(home, RideCodeMainActivity.class.getName());
        RideCodeMainActivity page = Robolectric.buildActivity(RideCodeMainActivity.class, open).setup().get();
        for (int i = 0; i < 10 && page.binding.guideView.getVisibility() != View.VISIBLE; i++) {
            idle(); // the user's codes answer from the program's worker threads
        }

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

        // the user looks for a city in the search box: the city search opens
        SearchView box = chooser.findViewById(R.id.hw_search);
        box.findViewById(androidx.appcompat.R.id.search_button).performClick();
        Intent find = ProgramStart.nextStarted(chooser, RideCodeSearchActivity.class.getName());
        RideCodeSearchActivity search = Robolectric.buildActivity(RideCodeSearchActivity.class, find).setup().get();
        for (int i = 0; i < 20 && search.binding.gvHotCityView.getChildCount() == 0; i++) {
            idle(); // the user types once the page shows its cities (the hot ones)
        }
        SearchView input = search.findViewById(R.id.head_search);
        RecyclerView found = search.findViewById(R.id.recyclerView);
        // text that names no city: the page's empty result, no list
        input.setQuery("xyz9", false);
        idle();
        assertFalse(found.isShown());
        assertTrue(search.binding.hotLayout.isShown());
        // a city typed by its name is listed with its ride code
        input.setQuery("Hangzhou", false);
        for (int i = 0; i < 20 && row(found, "Hangzhou") == null; i++) {
            idle(); // the search filters on its own thread
        }
        assertTrue(found.isShown());
        assertNotNull(row(found, "Hangzhou"));
        assertNotNull(row(found, "Hangzhou ride code"));
        assertNull(row(found, "Chengdu"));
        // a city typed by the start of its pinyin is listed with its ride code, and only it
        input.setQuery("cheng", false);
        for (int i = 0; i < 20 && row(found, "Chengdu") == null; i++) {
            idle();
        }
        assertNotNull(row(found, "Chengdu"));
        assertNull(row(found, "Hangzhou"));
        assertNull(row(found, "Shenzhen"));
        // a tap on its ride code opens that code (the search counts the stored codes as opened)
        row(found, "Chengdu ride code").findViewById(R.id.btn).performClick();
        Intent ride = ProgramStart.nextStarted(search, TrafficMainActivity.class.getName());
        assertTrue(ride.getBooleanExtra("jump_to_ridecode", false));
        assertEquals("t_cd_ride", ride.getStringExtra("card_id"));

        // back on the city choice, the user opens Shenzhen's row and taps its ride code's open
        // button: its apply step, which the user agrees to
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
        ((CompoundButton) apply.findViewById(R.id.check_box)).performClick();
        Button add = apply.getButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(add.isEnabled());
        add.performClick();
        // the code's payment step opens for its issuer, as the server names it: the user has no
        // bank card bound yet, so it shows its card area with nothing to confirm
        Intent pay = ProgramStart.nextStarted(chooser, RideCodePaymentActivity.class.getName());
        assertEquals("i_sz_ride", pay.getStringExtra("card_id"));
        RideCodePaymentActivity payment = Robolectric.buildActivity(RideCodePaymentActivity.class, pay).setup().get();
        idle();
        assertTrue(payment.binding.cardView.isShown());
        assertFalse(payment.binding.btnConfirm.isEnabled());

        // back on the city choice, the user folds Shenzhen's row: from the tap on, the row offers
        // accessibility to expand it again, not to collapse it, and its ride code goes
        View city = row(cities, "Shenzhen");
        city.performClick();
        AccessibilityNodeInfo info = city.createAccessibilityNodeInfo();
        assertTrue(info.getActionList().contains(AccessibilityAction.ACTION_EXPAND));
        assertFalse(info.getActionList().contains(AccessibilityAction.ACTION_COLLAPSE));
        idle();
        assertNull(row(cities, "Shenzhen ride code"));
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
