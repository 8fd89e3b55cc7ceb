package com.huawei.wallet.transportationcard.function.recharge.china.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.view.MainActivity;

import host.transport.LocalTransportServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * A transport card's recharge: the signed-in user's stored card opens on its recharge page, as the
 * home page's card retry sends it there. The page loads the stored card and asks the card's
 * operator (its stand-in) for its amounts, shows them and chooses the first. On this host no
 * secure element gives the card's CPLC: its notice's OK closes the page, so no order starts.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportRechargeJobTest {
    private static final String ISSUER = "t_sz_szt";

    @Test
    public void storedCardRechargeAsksAmountsAndClosesWithoutSecureElement() throws Exception {
        MainActivity home = ProgramStart.signIn("10086", "Rider", "CN");
        // the card operator's amounts for the card's product
        LocalTransportServer.start();
        LocalTransportServer.registerAmount("p_szt", "50", "50");
        LocalTransportServer.registerAmount("p_szt", "100", "99.50");
        Application app = RuntimeEnvironment.getApplication();
        // the card as the wallet's stores keep it: its issuer's row (server-access mode, its product)
        // and its product
        ContentValues issuer = new ContentValues();
        issuer.put(DataModel.IssuerInfoColumns.issuerId, ISSUER);
        issuer.put(DataModel.IssuerInfoColumns.name, "Shenzhen Tong");
        issuer.put(DataModel.IssuerInfoColumns.reservedInfo, "{\"issuerId\":\"" + ISSUER
            + "\",\"productId\":\"p_szt\",\"mode\":20,\"name\":\"Shenzhen Tong\",\"aid\":\"A000000632010105\"}");
        app.getContentResolver().insert(DataModel.IssuerInfoColumns.contentUri, issuer);
        CardProductInfoItem product = new CardProductInfoItem();
        product.setProductId("p_szt");
        product.setIssuerId(ISSUER);
        product.setProductName("Shenzhen Tong");
        WalletCardInfoDBManager.getInstance(app).insertCardProductInfos(Collections.singletonList(product));

        // the home page's card retry (CardDisplayManager) opens the card's recharge page
        Router.getTransportationCardManager(home).jumpToTransportationCardRechargeActivity(home, ISSUER, true,
            "SwipeCardActivity", 800);
        ShadowActivity.IntentForResult started;
        do {
            started = Shadows.shadowOf(home).getNextStartedActivityForResult();
            assertNotNull(started);
        } while (!TransportationCardRechargeActivity.class.getName().equals(started.intent.getComponent().getClassName()));
        assertEquals(800, started.requestCode);
        Intent open = started.intent;
        TransportationCardRechargeActivity page = Robolectric.buildActivity(TransportationCardRechargeActivity.class, open)
            .setup().get();
        NormalRechargeFragment recharge = page.normalRechargeFragment;

        // the card store and the card's operator answer from the program's worker threads
        String noAmounts = page.getString(R.string.nfc_traffic_recharge_default_msg);
        String noCplc = page.getString(R.string.transportation_get_cplc_failed_tips, "95030");
        waitFor(() -> recharge.getTrafficCardInfo() != null && shownAmounts(recharge).size() == 2 && shown(noCplc) != null);
        assertEquals("Shenzhen Tong", recharge.getTrafficCardInfo().getName());
        List<String> amounts = new ArrayList<>();
        for (Button button : shownAmounts(recharge)) {
            amounts.add(button.getText().toString());
        }
        assertEquals(Arrays.asList("\u00a550", "\u00a5100"), amounts);
        assertNull("the amounts came", shown(noAmounts));
        // the first amount is chosen, with what is paid for it
        assertEquals(5000, recharge.rechargeBtnManage.getCurrentMoney().getRechargeMoney());
        assertEquals(5000, recharge.rechargeBtnManage.getCurrentMoney().getPayMoney());

        // no secure element gives the card's CPLC: the notice's OK closes the page
        positive(shown(noCplc)).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(page.isFinishing());
    }

    private static List<Button> shownAmounts(NormalRechargeFragment recharge) {
        List<Button> shown = new ArrayList<>();
        for (Button button : recharge.rechargeBtnManage.getButtonList()) {
            if (button.isShown()) {
                shown.add(button);
            }
        }
        return shown;
    }

    private static Dialog shown(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && message.equals(message(dialog))) {
                return dialog;
            }
        }
        return null;
    }

    /** The message of a platform alert or of the widget framework's own dialog (its msg text). */
    private static String message(Dialog dialog) {
        if (dialog instanceof AlertDialog) {
            return String.valueOf(Shadows.shadowOf((AlertDialog) dialog).getMessage());
        }
        TextView text = dialog.findViewById(com.huawei.cp3.R.id.msg);
        return text == null ? null : String.valueOf(text.getText());
    }

    private static Button positive(Dialog dialog) {
        return dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
            : ((HwDialogCustom) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }
}
