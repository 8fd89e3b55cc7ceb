package com.huawei.wallet.transportationcard.carrera.traffictravel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManagerObject;
import com.huawei.wallet.PlatformSecureElement;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.fragment.HomeFragment;
import com.huawei.wallet.transportationcard.function.cardmanager.view.MyTrafficCardManagerActivity;

import host.dics.LocalDicsServer;
import host.transport.LocalTransportServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * The job: the user, with two traffic cards issued by use (TrafficCardChoiceJobTest's job), deletes
 * the card that the transport page's Home tab shows, as the page offers it: among the card's
 * function icons, which the card operators' server answers for its issuer, the delete icon asks to
 * confirm the delete. Cancelled, both cards stay. Confirmed, the server has the card's applet
 * deleted from the phone's secure element by the commands the program runs, the wallet TA drops
 * the card, and the Home tab shows only the other card.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficCardDeleteJobTest {
    private static final String WUHAN_AID = "A000000632010105";
    private static final String QINGDAO_AID = "A000000632010106";
    private static final String DELETE = "{\"action\":\"com.huawei.nfc.intent.action.FUNCTIONJUMP_DELETECARD\"}";

    @Test
    public void deleteShownCard() throws Exception {
        // Qingdao Tong's cards use their functions in flow mode 2 (an attribute the wallet syncs on
        // the first card list load); the user issues two cards, the second (Qingdao Tong) the
        // default; the server offers each issuer's delete function and lets its cards be deleted,
        // and the dictionary names no issuer whose cards this phone keeps
        LocalTransportServer.registerIssuerAttr("t_qd_qdt", "flowMode", "2");
        new TrafficCardChoiceJobTest().pickTrafficCardFromChoice();
        LocalTransportServer.registerFunction("t_wh_wht", "Delete card", "ic_delete_card", 2, DELETE);
        LocalTransportServer.registerFunction("t_qd_qdt", "Delete card", "ic_delete_card", 2, DELETE);
        LocalTransportServer.registerDeletable("t_wh_wht");
        LocalTransportServer.registerDeletable("t_qd_qdt");
        LocalDicsServer.register("security_domain_type_issuerlist", "dm_issuerlist", "t_bj_ykt");
        Application app = RuntimeEnvironment.getApplication();
        HomeFragment home = openHome(app);
        assertEquals("t_qd_qdt", home.getIssuerId());

        // the menu's "More my traffic card" lists both cards, each with its balance
        assertEquals("t_qd_qdt t_wh_wht", moreCards(home.getActivity()));

        // the user taps the delete icon and is asked to confirm; cancelled, both cards stay
        String confirm = app.getString(R.string.transportation_confirm);
        Dialog ask = tapDelete(home, confirm);
        assertTrue(tap(ask.getWindow().getDecorView(), app.getString(R.string.transportation_cancel_free_card_no)));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(WUHAN_AID + " " + QINGDAO_AID, taCards(app));
        assertEquals(2000, PlatformSecureElement.applet(QINGDAO_AID).balance());

        // the user taps it again and confirms: the card's applet is deleted from the chip, the TA
        // drops the card, and the other card stays
        Thread.sleep(1100);
        assertTrue(tap(tapDelete(home, confirm).getWindow().getDecorView(), confirm));
        waitFor(() -> WUHAN_AID.equals(taCards(app)));
        assertNull(PlatformSecureElement.applet(QINGDAO_AID));
        assertEquals(5000, PlatformSecureElement.applet(WUHAN_AID).balance());

        // the transport page's Home tab shows the other card only
        home = openHome(app);
        assertEquals(1, home.allCardItems.size());
        assertEquals("t_wh_wht", home.getIssuerId());
    }

    private static HomeFragment openHome(Application app) throws InterruptedException {
        TrafficMainActivity transport = Robolectric.buildActivity(TrafficMainActivity.class,
            new Intent("com.huawei.wallet.trans.MAIN").setClassName(app, TrafficMainActivity.class.getName())).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        transport.subTabWidget.P(1).performClick();
        HomeFragment home = (HomeFragment) transport.fragments.get(1);
        TextView balance = home.getView().findViewById(R.id.balanceTv);
        waitFor(() -> balance.getText().length() > 0);
        return home;
    }

    /**
     * Opens the menu's "More my traffic card" page; the issuers of the cards that it lists, once
     * each row shows its card's balance.
     */
    private static String moreCards(Activity transport) throws InterruptedException {
        MenuItem more = Shadows.shadowOf(transport).getOptionsMenu().findItem(R.id.more_my_traffic_card);
        assertTrue(more.isVisible());
        transport.onOptionsItemSelected(more);
        ActivityController<MyTrafficCardManagerActivity> shown = Robolectric.buildActivity(MyTrafficCardManagerActivity.class,
            Shadows.shadowOf(transport).getNextStartedActivity()).setup();
        MyTrafficCardManagerActivity page = shown.get();
        waitFor(() -> {
            RecyclerView list = page.findViewById(R.id.cardList);
            return list != null && list.isShown() && list.getAdapter().getItemCount() > 1;
        });
        String issuers = page.getCardManagerListItems().stream().filter(item -> item.getTrafficCard() != null)
            .map(item -> item.getTrafficCard().getIssueId()).sorted().collect(Collectors.joining(" "));
        RecyclerView list = page.findViewById(R.id.cardList);
        ArrayList<String> balances = new ArrayList<>();
        waitFor(() -> {
            balances.clear();
            for (int child = 0; child < list.getChildCount(); child++) {
                TextView balance = list.getChildAt(child).findViewById(R.id.cardBalanceTv);
                if (balance != null && balance.isShown()) {
                    balances.add(balance.getText().toString());
                }
            }
            return balances.size() == 2 && balances.stream().noneMatch(text -> text.equals(
                transport.getString(R.string.transportation_querying_balance)));
        });
        balances.sort(null);
        assertEquals(transport.getString(R.string.transportation_balance_txt, "\u00a5 20.00") + ", "
            + transport.getString(R.string.transportation_balance_txt, "\u00a5 50.00"), String.join(", ", balances));
        shown.pause().stop().destroy(); // the user goes back
        return issuers;
    }

    /** Taps the delete icon among the card's function icons; returns the dialog that asks to confirm. */
    private static Dialog tapDelete(HomeFragment home, String confirm) throws InterruptedException {
        View icons = home.getView().findViewById(R.id.home_grid_view_pager);
        ArrayList<View> found = new ArrayList<>();
        waitFor(() -> {
            found.clear();
            icons.findViewsWithText(found, "Delete card", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            return !found.isEmpty() && found.get(0).isShown();
        });
        Dialog before = ShadowDialog.getLatestDialog();
        found.get(0).performClick();
        ArrayList<View> button = new ArrayList<>();
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            button.clear();
            if (dialog != before && dialog != null && dialog.isShowing()) {
                dialog.getWindow().getDecorView().findViewsWithText(button, confirm, View.FIND_VIEWS_WITH_TEXT);
            }
            return !button.isEmpty();
        });
        return ShadowDialog.getLatestDialog();
    }

    private static String taCards(Application app) {
        try {
            return WalletTaManagerObject.getInstance(app).loadCardListFromTa().stream().map(TACardInfo::getAid)
                .collect(Collectors.joining(" "));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }


    private static boolean tap(View view, String text) {
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }
}
