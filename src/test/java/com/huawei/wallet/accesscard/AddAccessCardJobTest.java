package com.huawei.wallet.accesscard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.nfc.NFCEntranceActivity;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.PlatformMifareTag;
import com.huawei.wallet.PlatformSecureElement;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.accesscard.business.access.click.AccessCardClickManager;
import com.huawei.wallet.accesscard.ui.AccessCardAddTypeActivity;
import com.huawei.wallet.accesscard.ui.AddKeyServiceCardGroup;
import com.huawei.wallet.accesscard.ui.OpenAccessCardDispatchActivity;
import com.huawei.wallet.accesscard.ui.cardlist.CardOpeningEntranceActivity;
import com.huawei.wallet.accesscard.ui.cardopenfragment.AccessCardReaderFragment;
import com.huawei.wallet.accesscard.ui.cardopenfragment.AnalogAccessCardFragment;
import com.huawei.wallet.accesscard.ui.entity.AddKeyServiceCard;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.usercenter.walletcard.accesscard.AccessCardManagementActivity;
import com.huawei.wallet.usercenter.walletcard.accesscard.AddKeyActivity;
import com.huawei.wallet.usercenter.walletcard.accesscard.OneCardPassActivity;
import com.huawei.wallet.usercenter.walletcard.accesscard.UserAccessListActivity;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.view.AddCardTypeClickListener;
import com.huawei.wallet.view.MainActivity;

import host.accesscard.LocalAccessCardServer;
import host.business.LocalBusinessServer;
import host.dics.LocalDicsServer;
import host.pass.LocalPassServer;
import host.pass.LocalServiceCardServer;
import host.transport.LocalTransportServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * Adding an access (door) card, signed in with a Chinese account: from the home page's add-card
 * entry to the access card add screen, which hands on to the card type choice. The supported-card
 * answers come from a server that is not here, so the entry's listener starts the add screen itself,
 * as it does once the support query shows access cards. The choice lists the types that the wallet
 * server's dictionary holds (its stand-in, with the key type and its title registered); a tap on
 * the key type opens the key adding screen, whose simulate group lists its simulate card and the door
 * card that the service card server (its stand-in) offers, but not the blank card that it offers too, as
 * this phone takes no blank cards. Its simulate card ("add an access card by simulating
 * one") checks the phone's wallet trusted application (the host's stand-in, PlatformWalletTa:
 * initialised, its version answered, no card in its list), the white-card check allows a card, and
 * the program hands on to its NFC add-card entrance for an access card of the common issuer, which
 * asks to switch NFC on: agreed, NFC goes on and the add goes on to the access card's opening,
 * the copy page, which reads the user's own MIFARE Classic 1K card held to the phone (the host's
 * tag, PlatformMifareTag): its UID and every sector, opened with the card's transport key, and
 * shows the read's success. The copy then goes on to the card's opening, which asks the pass
 * server (its stand-in, with the common access type and the copy's issuer type registered) for a
 * new pass of the common access type, whose file comes to the wallet: the pass server signs the
 * pass's manifest with the hash of the copy's signature info, the wallet verifies the file and
 * stores the copied card. The card is then opened in the phone's secure element (the host's chip,
 * PlatformSecureElement): the access card server (its stand-in, with the copy's issuer and its
 * applet's package registered) gives the card an applet, the TSM (the transport server's stand-in)
 * creates its security domain, the chip installs and personalises the applet, the wallet's trusted
 * application lists the card as the signed-in user's own, the copy page shows its success and
 * the card stays stored: one copy, one card. A second tag is copied too; the user's access card
 * list shows both by name, and
 * the tapped one is deleted through its page (a cancelled delete keeps both): gone from the chip, the TA and
 * the list, while the other stays.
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
        LocalPassServer.start();
        LocalPassServer.register("hwpass.ac.common", "hwpass.ac.common", "key_accesscard");
        LocalPassServer.register("t_huawei_mjk", "t_huawei_mjk_m1", "key_accesscard"); // the copy's issuer type
        LocalAccessCardServer.start();
        LocalBusinessServer.start();
        LocalBusinessServer.registerPayTerminal(Build.MODEL); // the card lists load where the pay service is usable
        LocalTransportServer.start(); // with its TSM side, which creates the card's security domain
        LocalAccessCardServer.register("t_huawei_mjk_m1", "A000000632"); // the copy's issuer, its applet's package
        // the access cards that the service card server offers on the key page: the blank card (for
        // phones that take blank cards, which this one does not) and a door card
        LocalServiceCardServer.start();
        LocalServiceCardServer.register("key_accesscard", serviceCard("blank", "hwpass.ac.blankcard", "Blank card"));
        LocalServiceCardServer.register("key_accesscard", serviceCard("office", "hwpass.ac.office", "Office door"));

        AddCardTypeClickListener entry = new AddCardTypeClickListener(home, null);
        AddCardTypeClickListener.dispatchAccessCardAddType(entry, home, true);
        Intent add = nextStarted(home, AccessCardAddTypeActivity.class);
        assertTrue(add.getBooleanExtra("popupCardDoorFlag", false));

        Activity addType = Robolectric.buildActivity(AccessCardAddTypeActivity.class, add).setup().get();
        Intent choice = nextStarted(addType, CardOpeningEntranceActivity.class);
        waitFor(addType::isFinishing); // the support data's callback starts the choice, then finishes, on its pool thread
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
        // its simulate group lists the simulate card and the server's door card; the blank card is left out
        AddKeyServiceCardGroup simulateGroup = addKey.findViewById(R.id.access_card_user_interactive_simulate);
        waitFor(() -> simulateGroup.getAllItemData().size() > 1);
        assertEquals(List.of(addKey.getString(R.string.m_access_card_simulate_title), "Office door"),
            simulateGroup.getAllItemData().stream().map(AddKeyServiceCard::getTitle).collect(Collectors.toList()));
        View simulate = simulateCards.getChildAt(0);
        assertEquals(addKey.getString(R.string.m_access_card_simulate_title),
            ((TextView) simulate.findViewById(R.id.item_card_title)).getText().toString());
        Activity copy = copy(addKey, simulate, "5A3C910E");
        TACardInfo card = WalletTaManager.getInstance(copy).getAccessCardList().get(0);
        assertNotNull(PlatformSecureElement.applet(card.getAid()));
        assertTrue(IntelligentSwitchCardUtil.isAccountMatched(copy, card)); // the signed-in user's own card
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<PassDBInfo> stored = PassOperateManager.getInstance(copy).queryPassMainTableByPassType("hwpass.ac.common");
        assertEquals(1, stored.size());
        assertEquals(1, WalletTaManager.getInstance(copy).getAccessCardList().size()); // one copy, one card

        // a second tag of the user's own is copied too; the card package's access item opens the
        // user's access card list: both copied cards, each with its name
        Thread.sleep(600); // the key page drops taps closer than 500 ms to the last one
        copy(addKey, simulate, "2A8F61D3");
        List<TACardInfo> both = WalletTaManager.getInstance(copy).getAccessCardList();
        assertEquals(2, both.size());
        RecyclerView added = accessCards(home, 2);
        assertEquals(Set.of(both.get(0).getCardDesc(), both.get(1).getCardDesc()), shownNames(added)); // each row a card, by its name

        // a listed card's own page offers its delete, which for this account goes on to the card's management page
        View row = added.getChildAt(0);
        TACardInfo tapped = both.get(both.get(0).getCardDesc().equals(shownName(row)) ? 0 : 1);
        TACardInfo other = both.get(tapped == both.get(0) ? 1 : 0);
        row.performClick();
        Activity page = Robolectric.buildActivity(OneCardPassActivity.class,
            nextStarted((Activity) added.getContext(), OneCardPassActivity.class)).setup().get();
        View delete = waitForText(page, page.getString(R.string.hw_keyboard_delete));
        while (!delete.hasOnClickListeners()) {
            delete = (View) delete.getParent();
        }
        delete.performClick();
        Activity manage = Robolectric.buildActivity(AccessCardManagementActivity.class,
            nextStarted(page, AccessCardManagementActivity.class)).setup().get();
        // its delete from the phone, cancelled once (both cards stay), then confirmed: the access card
        // server's commands delete its applet from the chip, the TA drops it, the list shows the other
        View fromPhone = manage.findViewById(R.id.delete_from_phone_layout);
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            assertEquals(2, WalletTaManager.getInstance(manage).getAccessCardList().size());
            Thread.sleep(1000); // a tap, not a double tap
            fromPhone.performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            ((HwDialogCustom) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        }
        waitFor(() -> WalletTaManager.getInstance(manage).getAccessCardList().size() < 2);
        List<TACardInfo> left = WalletTaManager.getInstance(manage).getAccessCardList();
        assertEquals(1, left.size());
        assertEquals(other.getAid(), left.get(0).getAid()); // the tapped card is the one gone, from the TA and the chip
        assertNull(PlatformSecureElement.applet(tapped.getAid()));
        assertNotNull(PlatformSecureElement.applet(other.getAid()));
        assertEquals(Set.of(other.getCardDesc()), shownNames(accessCards(home, 1)));
    }

    /**
     * The names (titles) that the list's rows show, each row scrolled into view as a user scrolls
     * to it (once its card art is drawn, a row can take the list's whole height).
     */
    private static Set<String> shownNames(RecyclerView rows) {
        Set<String> names = new HashSet<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(i);
            if (row != null) {
                names.add(shownName(row.itemView));
            }
        }
        return names;
    }

    private static String serviceCard(String id, String passType, String title) {
        return "{\"serviceCardId\":\"" + id + "\",\"passTypeIdentifier\":\"" + passType
            + "\",\"fields\":{\"commonFields\":[{\"key\":\"text[0]\",\"value\":\"" + title + "\"}]}}";
    }

    private static String shownName(View row) {
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    private static View waitForText(Activity activity, String text) throws InterruptedException {
        View[] found = new View[1];
        waitFor(() -> (found[0] = withText(activity.getWindow().getDecorView(), text)) != null);
        assertNotNull(text + " not shown", found[0]);
        return found[0];
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        View found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = withText(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    private static RecyclerView accessCards(Activity home, int shown) throws InterruptedException {
        new AccessCardClickManager(home).openUserAccessList();
        UserAccessListActivity cards = Robolectric.buildActivity(UserAccessListActivity.class,
            nextStarted(home, UserAccessListActivity.class)).setup().get();
        RecyclerView added = cards.findViewById(R.id.rv_add_layout);
        waitFor(() -> added.getAdapter().getItemCount() == shown && added.getChildCount() > 0);
        assertEquals(shown, added.getAdapter().getItemCount());
        return added;
    }

    /**
     * The key page's simulate card opens the copy page (the NFC add-card entrance asks to switch NFC
     * on while it is off; the user agrees), which reads the user's own MIFARE Classic 1K tag of the
     * UID held to the phone and opens the copy; the copy page once it shows its success.
     */
    private static Activity copy(Activity addKey, View simulate, String uid) throws InterruptedException {
        simulate.performClick();
        Intent nfcAdd = ProgramStart.nextStarted(addKey, "com.huawei.nfc.intent.action.NFC_ADD_CARD");
        assertEquals(3, nfcAdd.getIntExtra("key_nfc_add_card_type", 0));
        assertEquals("hwpass.ac.common", nfcAdd.getStringExtra("issuer_id"));
        assertEquals(NFCEntranceActivity.class.getName(),
            addKey.getPackageManager().resolveActivity(nfcAdd, 0).activityInfo.name);

        boolean nfcOff = !NfcAdapter.getDefaultAdapter(addKey).isEnabled();
        nfcAdd.setClassName(addKey, NFCEntranceActivity.class.getName());
        NFCEntranceActivity entrance = Robolectric.buildActivity(NFCEntranceActivity.class, nfcAdd).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        if (nfcOff) {
            ((HwDialogCustom) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        Intent open = ProgramStart.nextStarted(entrance, OpenAccessCardDispatchActivity.class.getName());
        assertTrue(NfcAdapter.getDefaultAdapter(addKey).isEnabled());

        // the copy page reads the user's own MIFARE Classic card, held to the phone
        OpenAccessCardDispatchActivity copy = Robolectric.buildActivity(OpenAccessCardDispatchActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        byte[][] blocks = new byte[64][];
        for (int b = 0; b < 64; b++) {
            blocks[b] = TlvUtil.hexStringToBytes(b % 4 == 3 ? "FFFFFFFFFFFFFF078069FFFFFFFFFFFF" : "00000000000000000000000000000000");
        }
        blocks[0] = TlvUtil.hexStringToBytes(uid + "F10804006263646566676869");
        blocks[4] = TlvUtil.hexStringToBytes("00000A1B2C3D00000000000000000000");
        Shadows.shadowOf(NfcAdapter.getDefaultAdapter(copy))
            .dispatchTagDiscovered(PlatformMifareTag.hold(TlvUtil.hexStringToBytes(uid), blocks));
        AccessCardReaderFragment reader = (AccessCardReaderFragment) copy.getCurrentFragment();
        String readSuccess = copy.getString(R.string.checkaccess_readsuccessstatus_tipstring);
        waitFor(() -> readSuccess.equals(reader.tvStatusTips.getText().toString()));
        assertEquals(readSuccess, reader.tvStatusTips.getText().toString());
        assertEquals(uid, reader.accessCardInfo.getUid());
        assertEquals(16, reader.accessCardInfo.getReadSectorCount()); // every sector, with the card's transport key
        assertEquals(7, reader.accessCardInfo.getCopyCardType()); // a MIFARE Classic 1K

        // the read card goes on to its opening, which asks the pass server (LocalPassServer) for a
        // new pass of the common access type: its file comes to the wallet
        waitFor(() -> copy.getCurrentFragment() instanceof AnalogAccessCardFragment);
        assertTrue(copy.getCurrentFragment() instanceof AnalogAccessCardFragment);
        String passFile = WhiteCardUtils.getPassZipPath(copy);
        waitFor(() -> new File(passFile).exists());
        assertEquals("hwpass.ac.common", WhiteCardUtils.parsePassDataInfo(passFile).getPassTypeIdentifier());
        // the wallet verifies the pass file (the manifest that the pass server signed, with the hash of
        // the copy's signature info), stores the copied card and opens it in the phone's secure element:
        // the access card server (LocalAccessCardServer) gives the copy's issuer an applet, which the
        // chip installs and personalises, and the wallet's trusted application lists the card
        AnalogAccessCardFragment opening = (AnalogAccessCardFragment) copy.getCurrentFragment();
        waitFor(() -> opening.processFragment.progress == 100);
        assertEquals(100, opening.processFragment.progress); // the copy page shows its success
        return copy;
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
