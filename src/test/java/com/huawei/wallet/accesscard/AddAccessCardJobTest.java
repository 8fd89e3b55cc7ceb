package com.huawei.wallet.accesscard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.nfc.NFCEntranceActivity;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.accesscard.ui.AccessCardAddTypeActivity;
import com.huawei.wallet.accesscard.ui.OpenAccessCardDispatchActivity;
import com.huawei.wallet.accesscard.ui.cardlist.CardOpeningEntranceActivity;
import com.huawei.wallet.usercenter.walletcard.accesscard.AddKeyActivity;
import com.huawei.wallet.view.AddCardTypeClickListener;
import com.huawei.wallet.view.MainActivity;

import host.dics.LocalDicsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Adding an access (door) card, signed in with a Chinese account: from the home page's add-card
 * entry to the access card add screen, which hands on to the card type choice. The supported-card
 * answers come from a server that is not here, so the entry's listener starts the add screen itself,
 * as it does once the support query shows access cards. The choice lists the types that the wallet
 * server's dictionary holds (its stand-in, with the key type and its title registered); a tap on
 * the key type opens the key adding screen. Its simulate card ("add an access card by simulating
 * one") checks the phone's wallet trusted application (the host's stand-in, PlatformWalletTa:
 * initialised, its version answered, no card in its list), the white-card check allows a card, and
 * the program hands on to its NFC add-card entrance for an access card of the common issuer, which
 * asks to switch NFC on: agreed, NFC goes on and the add goes on to the access card's opening.
 */
@RunWith(RobolectricTestRunner.class)
public class AddAccessCardJobTest {

    @Test
    public void accessCardEntryOpensTheCardTypeChoice() throws InterruptedException {
        MainActivity home = ProgramStart.signIn("10086003", "Han Mei", "CN");
        LocalDicsServer.start();
        LocalDicsServer.register("opening_entrance_dic", "opening_entrance_item",
            "[{\"passType\":\"key_accesscard\",\"title\":\"Keys\",\"imgLogoUrl\":\"key.png\"}]");
        LocalDicsServer.register("opening_entrance_dic", "entrance_language_item_name",
            "[{\"passType\":\"key_accesscard\",\"title[en-US]\":\"Door keys\",\"subTitle[en-US]\":\"Add a door key\"}]");

        AddCardTypeClickListener entry = new AddCardTypeClickListener(home, null);
        AddCardTypeClickListener.dispatchAccessCardAddType(entry, home, true);
        Intent add = nextStarted(home, AccessCardAddTypeActivity.class);
        assertTrue(add.getBooleanExtra("popupCardDoorFlag", false));

        Activity addType = Robolectric.buildActivity(AccessCardAddTypeActivity.class, add).setup().get();
        Intent choice = nextStarted(addType, CardOpeningEntranceActivity.class);
        assertTrue(addType.isFinishing());
        assertTrue(choice.getBooleanExtra("popupCardDoorFlag", false));
        assertEquals(2, choice.getIntExtra("flag", 0));

        CardOpeningEntranceActivity types =
            Robolectric.buildActivity(CardOpeningEntranceActivity.class, choice).setup().get();
        View loading = types.findViewById(R.id.loading_view);
        waitFor(() -> loading.getVisibility() == View.GONE);
        assertEquals(types.getString(R.string.wallet_access_title_add_key), types.getTitle().toString());
        RecyclerView list = types.findViewById(R.id.recyclerview);
        assertEquals(View.VISIBLE, list.getVisibility());
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(1, list.getChildCount());
        View keyType = list.getChildAt(0);
        assertEquals("Door keys", ((TextView) keyType.findViewById(R.id.title)).getText().toString());

        keyType.findViewById(R.id.item_view).performClick();
        Intent keys = nextStarted(types, AddKeyActivity.class);
        Activity addKey = Robolectric.buildActivity(AddKeyActivity.class, keys).setup().get();
        assertFalse(addKey.isFinishing());
        assertEquals(addKey.getString(R.string.ac_user_interactive_access_cards_tab), addKey.getTitle().toString());

        RecyclerView simulateCards = addKey.findViewById(R.id.add_key_service_card_list);
        waitFor(() -> simulateCards.getChildCount() > 0);
        View simulate = simulateCards.getChildAt(0);
        assertEquals(addKey.getString(R.string.m_access_card_simulate_title),
            ((TextView) simulate.findViewById(R.id.item_card_title)).getText().toString());
        simulate.performClick();
        Intent nfcAdd = ProgramStart.nextStarted(addKey, "com.huawei.nfc.intent.action.NFC_ADD_CARD");
        assertEquals(3, nfcAdd.getIntExtra("key_nfc_add_card_type", 0));
        assertEquals("hwpass.ac.common", nfcAdd.getStringExtra("issuer_id"));
        assertEquals(NFCEntranceActivity.class.getName(),
            addKey.getPackageManager().resolveActivity(nfcAdd, 0).activityInfo.name);

        // the entrance asks to switch NFC on; the user agrees, and the add goes on
        nfcAdd.setClassName(addKey, NFCEntranceActivity.class.getName());
        NFCEntranceActivity entrance = Robolectric.buildActivity(NFCEntranceActivity.class, nfcAdd).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((HwDialogCustom) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ProgramStart.nextStarted(entrance, OpenAccessCardDispatchActivity.class.getName());
        assertTrue(NfcAdapter.getDefaultAdapter(addKey).isEnabled());
    }

    private static Intent nextStarted(Activity from, Class<?> target) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while (found[0] == null && (next = Shadows.shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && target.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        assertNotNull(target.getSimpleName() + " not started", found[0]);
        return found[0];
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }
}
