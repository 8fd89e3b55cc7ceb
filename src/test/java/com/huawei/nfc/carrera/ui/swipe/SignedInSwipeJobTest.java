package com.huawei.nfc.carrera.ui.swipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.hms.support.account.LocalAccount;
import com.huawei.hwid.api.provider.AccountSettingsActivity;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.pay.util.ThirdAppNofityActivity;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.bankcard.convergence.CombinationBankCardListManager;
import com.huawei.wallet.bankcard.server.response.GetBankCardListResponse;
import com.huawei.wallet.bankcard.server.response.model.CombinationBankCardInfo;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.lite.LiteAccountManager;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.usercenter.main.mine.head.account.MineAccountViewManager;
import com.huawei.wallet.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Pay by card for a signed-in user: after the signed-in start (the account picked at the home
 * page's sign-in, signed in at the wallet's account server), with NFC on and a bank card that the
 * card center lists for the account and that is installed on the phone (given to the wallet TA
 * through the program's TA manager), the swipe screen does not ask to sign in but lists the stored
 * card and shows it in its card stack, without handing on to adding a card. Signing out in the account's settings, which the "me" page opens in
 * the device's account app, clears the account.
 */
@RunWith(RobolectricTestRunner.class)
public class SignedInSwipeJobTest {

    @Test
    public void signedInUserGetsThePayScreenAndSignsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        MainActivity home = ProgramStart.signIn("10086", "Rider", "CN");
        shadowOf(NfcAdapter.getDefaultAdapter(home)).setEnabled(true); // the user switched NFC on
        // a bank card that the card center lists for the account, installed on this phone (its install
        // gave it to the wallet TA through the program's own TA manager)
        CombinationBankCardInfo card = new CombinationBankCardInfo();
        card.setWalletCardId("wc-0001");
        card.setCardRefId("ref-0001");
        card.setAid("A0000003330101020063020000000301");
        card.setIssuerId("63020000");
        card.setBankIssuerId("63020000");
        card.setCardNumber("4321");
        card.setCardType("1");
        card.setStatus("2");
        GetBankCardListResponse answer = new GetBankCardListResponse();
        answer.returnCode = 0;
        answer.setCardList(Arrays.asList(card));
        CombinationBankCardListManager.getInstance().handleBankCardListResponse(answer);
        TACardInfo installed = new TACardInfo();
        installed.setAid(card.getAid());
        installed.setReferenceId(card.getCardRefId());
        installed.setWalletCardId(card.getWalletCardId());
        installed.setCardGroupType(1);
        installed.setIssuerId(card.getIssuerId());
        installed.setCardNumSuffix(card.getCardNumber());
        installed.setCardStatus(2);
        WalletTaManager.getInstance(home).addCard(installed);

        // the intent PayClickListener.startSwipeActivity sends when the swipe screen is available
        Intent pay = new Intent("com.huawei.nfc.intent.action.NFC_SWIPE");
        pay.putExtra("isFromPayButton", true);
        pay.putExtra("key_nfc_add_card_type", 1);
        pay.putExtra("key_enterance", 21);
        pay.addFlags(335544320);
        pay.putExtra("jump_src", "click_swipe_btn_on_main_page");
        SwipeCardProcessUtil.addOnStackTopKey(home, pay);
        SwipeActivity swipe = Robolectric.buildActivity(SwipeActivity.class, pay).setup().get();
        for (int i = 0; i < 300 && swipe.cardItems.isEmpty() && !swipe.isFinishing(); i++) {
            Thread.sleep(100); // the card list loads on the app's worker threads
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100); // an empty answer would hand on to adding a card meanwhile
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(swipe.isCardSwipeEnabled);
        // the payable-card query answers the stored card: the pay screen lists it and stays open
        assertEquals(1, swipe.cardItems.size());
        assertEquals(card.getAid(), swipe.cardItems.get(0).getAid());
        ViewGroup cards = swipe.findViewById(R.id.nfc_card_swipe_container);
        assertTrue(cards.getChildCount() > 0 && cards.getChildAt(0).isShown());
        assertEquals(card.getAid(), swipe.getCurrentCard().getAid());
        assertFalse(swipe.isFinishing());
        Intent next = shadowOf(swipe).getNextStartedActivity();
        assertTrue(next == null || !InputCardNumActivity.class.getName().equals(next.getComponent().getClassName()));

        // on this phone the "me" tab shows the me page, whose account name opens the account's settings
        // in the device's account app; the home page closes on the package signature check, where the
        // page sets nothing up, so its header's account views are bound here as the page binds them
        // when it resumes signed in
        MainActivity again = ProgramStart.openHomePage();
        View page = again.getLayoutInflater().inflate(com.huawei.wallet.walletmain.R.layout.mine_wallet_fragment, null);
        new MineAccountViewManager(again, page.findViewById(com.huawei.wallet.walletmain.R.id.personal_header_view))
            .bindClickListeners();
        page.findViewById(com.huawei.wallet.walletmain.R.id.mine_wallet_accountname).performClick();
        // the wallet asks before it opens another app (no dictionary lists the account app as exempt)
        Intent ask = ProgramStart.nextStarted(again, ThirdAppNofityActivity.class.getName());
        Robolectric.buildActivity(ThirdAppNofityActivity.class, ask).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((HwDialogCustom) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent settings = ProgramStart.nextStarted(again, AccountSettingsActivity.ACTION);
        assertEquals(AccountSettingsActivity.class.getName(),
            app.getPackageManager().resolveActivity(settings, 0).activityInfo.name);
        Robolectric.buildActivity(AccountSettingsActivity.class, settings).setup().get()
            .findViewById(android.R.id.button1).performClick(); // the user signs out there
        for (int i = 0; i < 300 && AccountManager.getInstance().isAccountLogin(app); i++) {
            Thread.sleep(100); // the wallet clears the removed account on its worker threads
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertFalse(AccountManager.getInstance().isAccountLogin(app));
        assertNull(LocalAccount.current(app));
        assertFalse(LiteAccountManager.getInstance().isSessionValid());
        assertEquals("", LiteAccountManager.getInstance().getAccountInfo().getBaseAccountInfo().getUid());
    }
}
