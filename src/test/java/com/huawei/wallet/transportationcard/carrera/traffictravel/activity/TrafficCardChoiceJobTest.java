package com.huawei.wallet.transportationcard.carrera.traffictravel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardAddActivity;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwitchActivity;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.transportationcard.R;

import host.dics.LocalDicsServer;
import host.transport.LocalTransportServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The job: the traffic card choice that "Add traffic card" leads to (the transport page's add goes
 * to the NFC add-card entrance, TransportCardMainJobTest), opened with the Intent that the entrance
 * sends for a bus card, for the signed-in user (a Chinese account) with NFC on. The card operators'
 * server (its stand-in) answers the issuers, their rules on this phone and the user's cards (none),
 * so the list shows the two cards that the wallet's stores hold, both on the screen; the user
 * picks the second, continues past the card limit notice (no traffic card on the phone yet) and
 * goes on to that card's add page.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficCardChoiceJobTest {
    @Test
    public void pickTrafficCardFromChoice() throws Exception {
        // the card operators' server: two issuers whose cards can be added on this phone; the
        // dictionary sets no card limit; the wallet's stores hold the issuers and their products
        LocalTransportServer.start();
        LocalTransportServer.registerIssuer("t_bj_ykt", "Beijing Yikatong", "p_bj_ykt", 2, 20, 2, "0");
        LocalTransportServer.registerIssuer("t_wh_wht", "Wuhan Tong", "p_wh_wht", 2, 20, 2, "0");
        LocalDicsServer.start();
        Application app = RuntimeEnvironment.getApplication();
        storeCard(app, "t_bj_ykt", "Beijing Yikatong", "p_bj_ykt");
        storeCard(app, "t_wh_wht", "Wuhan Tong", "p_wh_wht");
        ProgramStart.signIn("10087", "Rider", "CN");
        Shadows.shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);

        // the Intent that the NFC entrance sends for a bus card (NFCEntranceActivity.jumpToBindBusCardSwitch)
        Intent open = new Intent(app, BindBusCardSwitchActivity.class).putExtra("is_need_init", true)
            .putExtra("traffic_card_issue_request_id", System.currentTimeMillis()).putExtra("key_enterance", 0)
            .putExtra("start_from_wallet", true);
        BindBusCardSwitchActivity choice =
            Robolectric.buildActivity(BindBusCardSwitchActivity.class, open).setup().get();
        RecyclerView list = choice.findViewById(R.id.bind_bus_card_switch_list);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 3); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // the list shows both cards on the screen at once; the user taps the second
        Set<String> seen = new HashSet<>();
        View wuhan = null;
        for (int child = 0; child < list.getChildCount(); child++) {
            View row = list.getChildAt(child);
            for (String name : new String[] {"Beijing Yikatong", "Wuhan Tong"}) {
                ArrayList<View> found = new ArrayList<>();
                row.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
                if (!found.isEmpty() && found.get(0).isShown() && row.getTop() >= 0
                    && row.getBottom() <= list.getHeight()) {
                    seen.add(name);
                    wuhan = "Wuhan Tong".equals(name) ? row : wuhan;
                }
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("Beijing Yikatong", "Wuhan Tong")), seen);
        wuhan.performClick();
        // the card's checks run on the program's worker threads behind a progress dialog; then the
        // page tells the cards on the phone against its limit, and the user goes on
        Dialog limit = null;
        for (int i = 0; i < 100 && !(limit instanceof HwDialogCustom && limit.isShowing()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            limit = ShadowDialog.getLatestDialog();
        }
        Button goOn = ((HwDialogCustom) limit).getButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(choice.getString(R.string.nfc_bind_bus_card_continue).equalsIgnoreCase(goOn.getText().toString()));
        goOn.performClick();
        Intent add = ProgramStart.nextStarted(choice, BindBusCardAddActivity.class.getName());
        assertEquals("t_wh_wht", add.getStringExtra("issuerId"));
    }

    /** An issuer and its card product as the wallet's stores keep them from the card server. */
    private static void storeCard(Application app, String issuerId, String name, String productId)
        throws JSONException {
        ContentValues issuer = new ContentValues();
        issuer.put(DataModel.IssuerInfoColumns.issuerId, issuerId);
        issuer.put(DataModel.IssuerInfoColumns.name, name);
        issuer.put(DataModel.IssuerInfoColumns.reservedInfo, new JSONObject().put("issuerId", issuerId)
            .put("name", name).put("issuerName", name).put("productId", productId).put("issuerType", 2)
            .put("mode", 20).toString());
        app.getContentResolver().insert(DataModel.IssuerInfoColumns.contentUri, issuer);
        CardProductInfoItem product = new CardProductInfoItem();
        product.setProductId(productId);
        product.setIssuerId(issuerId);
        product.setProductName(name);
        WalletCardInfoDBManager.getInstance(app).insertCardProductInfos(Collections.singletonList(product));
    }
}
