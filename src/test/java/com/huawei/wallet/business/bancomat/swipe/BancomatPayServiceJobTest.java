package com.huawei.wallet.business.bancomat.swipe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.nfc.cardemulation.ApduServiceInfo;
import android.nfc.cardemulation.CardEmulation;
import android.nfc.cardemulation.HostApduService;

import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.nfc.DefaultPayServiceUtil;
import com.huawei.protocol.ApiManager;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.base.bundle.bancomat.BancomatManagerApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Tap to pay with the Bancomat card: the platform finds the wallet's pay service by its
 * card-emulation declaration, binds it and hands it the terminal's SELECT of the payment
 * environment. Before the card is ready to tap the service answers nothing and opens the swipe
 * screen; in transit mode the command goes to the payment SDK, whose engine is not here: the
 * terminal hears "no precise diagnosis".
 */
@RunWith(RobolectricTestRunner.class)
public class BancomatPayServiceJobTest {
    private static final String PAYMENT_ENVIRONMENT = "325041592E5359532E4444463031"; // 2PAY.SYS.DDF01

    // SELECT by name of the payment environment, as a terminal sends it
    private static final byte[] SELECT_PAYMENT_ENVIRONMENT = {0x00, (byte) 0xA4, 0x04, 0x00, 0x0E,
        '2', 'P', 'A', 'Y', '.', 'S', 'Y', 'S', '.', 'D', 'D', 'F', '0', '1', 0x00};

    /** The platform's lookup: the host card-emulation services and the AIDs each one declares. */
    private static BancomatHceSwipeService bindPayService() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent bind = new Intent(HostApduService.SERVICE_INTERFACE)
            .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo found : pm.queryIntentServices(bind, PackageManager.GET_META_DATA)) {
            if (DefaultPayServiceUtil.BANCOMAT_SWIPE_SERVICE.equals(found.serviceInfo.name)) {
                assertEquals(Manifest.permission.BIND_NFC_SERVICE, found.serviceInfo.permission);
                ApduServiceInfo declared = new ApduServiceInfo(pm, found, true);
                assertEquals(CardEmulation.CATEGORY_PAYMENT, declared.getCategoryForAid(PAYMENT_ENVIRONMENT));
                return Robolectric.buildService(BancomatHceSwipeService.class, bind).create().bind().get();
            }
        }
        throw new AssertionError("the pay service is not declared for card emulation");
    }

    @Test
    public void terminalSelectOpensTheSwipeScreenOrGoesToTheSdkInTransitMode() throws Exception {
        Activity agreement = ProgramStart.acceptAgreement();
        BancomatHceSwipeService service = bindPayService();

        // the card is not ready to tap: no answer, the swipe screen opens for the card holder
        assertNull(service.processCommandApdu(SELECT_PAYMENT_ENVIRONMENT, null));
        Intent swipe = ProgramStart.nextStarted(agreement, SwipeActivity.class.getName());
        assertEquals("field_on", swipe.getStringExtra(BancomatSwipeUtil.JUMP_SRC));
        assertTrue(swipe.getBooleanExtra(SwipeCardProcessUtil.KEY_ADD_ON_STACK_TOP, false));

        // transit mode on, as the security setting's switch sets it: the command goes to the
        // payment SDK, whose engine answers "no precise diagnosis", and no screen opens
        ApiManager.getInstance(BancomatManagerApi.class).setTransitMode(true);
        assertArrayEquals(new byte[] {0x6F, 0x00}, service.processCommandApdu(SELECT_PAYMENT_ENVIRONMENT, null));
        for (Intent next; (next = Shadows.shadowOf(agreement).getNextStartedActivity()) != null; ) {
            assertNotEquals(SwipeActivity.class.getName(), next.getComponent() == null ? null : next.getComponent().getClassName());
        }
    }
}
