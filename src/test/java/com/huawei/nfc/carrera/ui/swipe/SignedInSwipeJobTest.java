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
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.hms.support.account.LocalAccount;
import com.huawei.hwid.api.provider.AccountSettingsActivity;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.carrera.ui.carddetail.CardInfoDetailChinaActivity;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.setting.security.GuideSetPayPasswordActivity;
import com.huawei.pay.ui.setting.security.PayPassConfirmActivity;
import com.huawei.pay.ui.setting.security.PayPasswordActivity;
import com.huawei.pay.ui.setting.security.SettingPayPassQuizActivity;
import com.huawei.pay.util.ThirdAppNofityActivity;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.bankcard.convergence.CombinationBankCardListManager;
import com.huawei.wallet.bankcard.server.response.GetBankCardListResponse;
import com.huawei.wallet.bankcard.server.response.model.CombinationBankCardInfo;
import com.huawei.wallet.business.financialcommon.api.model.CombinationInfo;
import com.huawei.wallet.business.financialoversea.common.utils.OverseaCardChangeBeanUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.lite.LiteAccountManager;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.usercenter.cards.bank.click.BankCardDetailClickListener;
import com.huawei.wallet.usercenter.main.home.head.PayClickListener;
import com.huawei.wallet.usercenter.main.mine.head.account.MineAccountViewManager;
import com.huawei.wallet.view.MainActivity;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;
import com.huawei.wallet.walletbase.model.WalletCardBaseInfo;

import host.bankcard.LocalBankCardServer;
import host.pay.LocalWalletServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Pay by card for a signed-in user: after the signed-in start (the account picked at the home
 * page's sign-in, signed in at the wallet's account server), with NFC on and two bank cards that the
 * card center lists for the account and that are installed on the phone (given to the wallet TA
 * through the program's TA manager), the swipe screen does not ask to sign in but lists the stored
 * cards and shows them in its card stack, without handing on to adding a card. With no pay password
 * yet, its prompt leads to setting one; the next pay button asks that password and refuses a wrong
 * one with the tries left; the right one goes on to the waiting step for the current card, which the
 * phone's card emulation is told by its product's name (the products that the wallet syncs from the
 * bank card server), and a tap on the other card makes that one the current card, the TA's default.
 * With a default card (after that tap, and after "set default" on a card's detail page) the pay
 * button opens with the default card current, and the pay password leads to the waiting step for
 * it. Signing out in the account's settings, which the "me" page opens in the device's account app,
 * clears the account.
 */
@RunWith(RobolectricTestRunner.class)
public class SignedInSwipeJobTest {

    @Test
    public void signedInUserGetsThePayScreenAndSignsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        MainActivity home = ProgramStart.signIn("10086", "Rider", "CN");
        LocalWalletServer.start();
        LocalWalletServer.registerPhone("10086", "138****0000");
        shadowOf(NfcAdapter.getDefaultAdapter(home)).setEnabled(true); // the user switched NFC on
        // the banks and cards that the bank card server holds (it names the cards' products)
        LocalBankCardServer.start();
        LocalBankCardServer.registerIssuer("03050000", "Minsheng Bank", "Minsheng Bank card terms");
        LocalBankCardServer.registerCard("6222608135079241", "03050000", 1);
        LocalBankCardServer.registerIssuer("01040000", "Zhongguo Bank", "Zhongguo Bank card terms");
        LocalBankCardServer.registerCard("6212261508930749", "01040000", 1);
        // two bank cards that the card center lists for the account, installed on this phone (each
        // install gave it to the wallet TA through the program's own TA manager, with the product
        // that the card server's apply named)
        GetBankCardListResponse answer = new GetBankCardListResponse();
        answer.returnCode = 0;
        answer.setCardList(Arrays.asList(card("03050000", "9241"), card("01040000", "0749")));
        CombinationBankCardListManager.getInstance().handleBankCardListResponse(answer);
        for (CombinationBankCardInfo card : answer.getCardList()) {
            TACardInfo installed = new TACardInfo();
            installed.setAid(card.getAid());
            installed.setReferenceId(card.getCardRefId());
            installed.setCardId(card.getCardRefId());
            installed.setWalletCardId(card.getWalletCardId());
            installed.setCardGroupType(1);
            installed.setIssuerId(card.getIssuerId());
            installed.setCardNumSuffix(card.getCardNumber());
            installed.setCardStatus(2);
            installed.setProductId(card.getProductId());
            WalletTaManager.getInstance(home).addCard(installed);
        }

        // the card list that the home page's card package loads, after which the wallet syncs the
        // card issuers and their products
        Router.getCardInfoManager(home).refreshCardList("bankCard");
        for (int i = 0; i < 100 && WalletCardInfoDBManager.getInstance(home).queryCardProductInfo("01040000_1") == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        SwipeActivity swipe = pay(home);
        assertTrue(swipe.isCardSwipeEnabled);
        // the payable-card query answers the stored cards: the pay screen lists them and stays open
        assertEquals(2, swipe.cardItems.size());
        ViewGroup cards = swipe.findViewById(R.id.nfc_card_swipe_container);
        assertTrue(cards.getChildCount() > 0 && cards.getChildAt(0).isShown());
        String shown = swipe.getCurrentCard().getAid();
        assertTrue(swipe.cardItems.stream().anyMatch(item -> item.getAid().equals(shown)));
        assertFalse(swipe.isFinishing());
        Intent next = shadowOf(swipe).getNextStartedActivity();
        assertTrue(next == null || !InputCardNumActivity.class.getName().equals(next.getComponent().getClassName()));

        // no pay password yet: the page's prompt offers to set one (guide, password, confirm, quiz);
        // the next pay button then asks it ("use password", as this phone has no fingerprint) and
        // refuses a wrong one with the tries left
        View setFirst = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(press(setFirst, swipe.getString(com.huawei.base.R.string.go_settings)));
        GuideSetPayPasswordActivity guide = Robolectric.buildActivity(GuideSetPayPasswordActivity.class,
            ProgramStart.nextStarted(swipe, GuideSetPayPasswordActivity.class.getName())).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100); // the guide asks the pay server for the wallet's security state
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        guide.findViewById(com.huawei.pay.R.id.guide_next_bt).performClick();
        PayPasswordActivity password = Robolectric.buildActivity(PayPasswordActivity.class,
            ProgramStart.nextStarted(guide, "com.huawei.pay.intent.action.PAYPASSACT")).setup().get();
        keys(password.findViewById(com.huawei.pay.R.id.keyboard_layout), "258013");
        PayPassConfirmActivity confirm = Robolectric.buildActivity(PayPassConfirmActivity.class,
            ProgramStart.nextStarted(password, PayPassConfirmActivity.class.getName())).setup().get();
        keys(confirm.findViewById(com.huawei.pay.R.id.keyboard_layout), "258013");
        confirm.findViewById(com.huawei.pay.R.id.btn_next).performClick();
        SettingPayPassQuizActivity quiz = Robolectric.buildActivity(SettingPayPassQuizActivity.class,
            ProgramStart.nextStarted(confirm, SettingPayPassQuizActivity.class.getName())).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((TextView) quiz.findViewById(com.huawei.pay.R.id.quiz_ans_input_txt)).setText("Blue");
        quiz.findViewById(com.huawei.pay.R.id.confirm_btn).performClick();
        for (int i = 0; i < 100 && !quiz.isFinishing(); i++) {
            Thread.sleep(100); // the pay server's answers come on the program's worker threads
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("258013", LocalWalletServer.payPassword("10086"));
        swipe.finish();
        SwipeActivity paying = pay(home);
        View prompt = passwordPrompt(paying);
        keys(prompt, "147036");
        TextView tips = prompt.findViewById(R.id.input_tips);
        String triesLeft = paying.getString(R.string.hwpay_error_pay_pass, "4");
        for (int i = 0; i < 50 && !triesLeft.contentEquals(tips.getText()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(triesLeft, tips.getText().toString());
        assertFalse(paying.isFinishing());
        // the right one goes on to the swipe's next step: the card is made the reader's card and the
        // page waits for the reader
        CardListItem current = paying.getCurrentCard();
        waitsForReader(paying, prompt, current);

        // a tap on the other card makes it the current card
        CardListItem other = paying.cardItems.get(paying.cardItems.get(0) == current ? 1 : 0);
        cards = paying.findViewById(R.id.nfc_card_swipe_container);
        cards.getChildAt(paying.cardItems.indexOf(other)).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(other.getAid(), paying.getCurrentCard().getAid());
        assertTrue(WalletTaManager.getInstance(home).getCardInfoByAid(other.getAid()).isDefault()); // the TA's card now
        assertFalse(WalletTaManager.getInstance(home).getCardInfoByAid(current.getAid()).isDefault());
        assertFalse(paying.isFinishing());
        // the tap's switch dialog names the card by its product (the card the page held at the tap)
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
            paying.getString(R.string.swipe_dialog_switch_card_tip, productName(current))));

        // the pay button again, now that the TA holds a default card: the page opens with that card
        // current, and the pay password leads to the waiting step for it
        paying.finish();
        SwipeActivity payingAgain = pay(home);
        assertEquals(other.getAid(), payingAgain.getCurrentCard().getAid());
        waitsForReader(payingAgain, passwordPrompt(payingAgain), other);
        // the page then shows the promo card (group 36): its 65 s timer keeps this page's screen on,
        // not the closed page's
        CardListItem promo = new CardListItem();
        promo.setCardGroup(36);
        assertTrue(payingAgain.handleSpecialCardGroup(promo));
        assertTrue((payingAgain.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue((paying.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0);

        // and likewise after "set default" on the first card's detail page
        payingAgain.finish();
        setDefaultOnDetailPage(home, current);
        SwipeActivity payingThen = pay(home);
        assertEquals(current.getAid(), payingThen.getCurrentCard().getAid());
        waitsForReader(payingThen, passwordPrompt(payingThen), current);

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

    /** A bank card of the issuer given that the card center lists for the account. */
    private static CombinationBankCardInfo card(String issuerId, String lastDigits) {
        CombinationBankCardInfo card = new CombinationBankCardInfo();
        card.setWalletCardId("wc-" + lastDigits);
        card.setCardRefId("ref-" + lastDigits);
        card.setAid("A0000003330101020063020000" + lastDigits + "01");
        card.setIssuerId(issuerId);
        card.setBankIssuerId(issuerId);
        card.setCardNumber(lastDigits);
        card.setCardType("1");
        card.setProductId(issuerId + "_1"); // the card's product, as the card server lists it
        card.setStatus("2");
        CombinationInfo.Capacity pay = new CombinationInfo.Capacity(); // added for pay, signed
        pay.setChannel("pay");
        pay.setIsSupport("true");
        pay.setIsSign("true");
        card.setCardCapacities(Arrays.asList(pay));
        return card;
    }

    /** The home page's pay button (PayClickListener), which queries the payable cards ahead and opens the swipe screen. */
    private static SwipeActivity pay(MainActivity home) throws InterruptedException {
        new PayClickListener(home).onClick(new View(home));
        SwipeActivity swipe = Robolectric.buildActivity(SwipeActivity.class,
            ProgramStart.nextStarted(home, SwipeActivity.class.getName())).setup().get();
        for (int i = 0; i < 300 && swipe.cardItems.isEmpty() && !swipe.isFinishing(); i++) {
            Thread.sleep(100); // the card list loads on the app's worker threads
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100); // an empty answer would hand on to adding a card meanwhile
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return swipe;
    }

    /** "Use password" on the pay page (this phone has no fingerprint): the pay password prompt. */
    private static View passwordPrompt(SwipeActivity paying) throws InterruptedException {
        View usePassword = paying.findViewById(R.id.text_userpassword);
        assertTrue(usePassword.isShown());
        Thread.sleep(600); // the user's tap comes after the page's repeat-tap guard (500 ms)
        usePassword.performClick();
        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog().findViewById(R.id.input_tips) == null; i++) {
            Thread.sleep(100); // the password prompt opens once the pay service answers
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The right pay password on the prompt: the page waits for the reader with the card given, which the phone's card emulation is told. */
    private static void waitsForReader(SwipeActivity paying, View prompt, CardListItem card) throws InterruptedException {
        keys(prompt, "258013");
        for (int i = 0; i < 50 && (paying.waitingFragment == null || !paying.waitingFragment.isAdded()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(paying.waitingFragment.isVisible());
        assertEquals(card.getAid(), paying.waitingFragment.currentCard.getAid());
        // the phone's card emulation is told a bank card (group 1) pays, by its product's name
        assertEquals("1|" + productName(card),
            Settings.Global.getString(paying.getContentResolver(), "huaweipay_card_emulation_switch_prm"));
    }

    /** "Set default" on the detail page that the card package's bank card opens. */
    private static void setDefaultOnDetailPage(MainActivity home, CardListItem card) throws InterruptedException {
        List<IWalletCardBaseInfo> listed = new ArrayList<>();
        for (BaseCardInfo info : CombinationBankCardListManager.getInstance().getCardList()) {
            UniCardInfo uni = BaseCardInfo.toUniCardInfo(info);
            if (card.getAid().equals(uni.getAid())) {
                listed.add(new WalletCardBaseInfo(uni.getName(), uni.getCardNum(), uni.getType(), uni.getPictureLocalPath(),
                    uni.getCardStatus(), uni));
            }
        }
        View tapped = new View(home);
        tapped.setTag(OverseaCardChangeBeanUtil.buildCardViewBeans(listed, home).get(0));
        new BankCardDetailClickListener(home).onClick(tapped);
        CardInfoDetailChinaActivity detail = Robolectric.buildActivity(CardInfoDetailChinaActivity.class,
            ProgramStart.nextStarted(home, CardInfoDetailChinaActivity.class.getName())).setup().get();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100); // the detail page loads its cards on the program's worker threads
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        ViewGroup functions = (ViewGroup) ((ViewGroup) detail.findViewById(com.huawei.wallet.R.id.func_icon_viewPager)).getChildAt(0);
        Thread.sleep(600); // the user's tap comes after the page's repeat-tap guard (500 ms)
        functions.getChildAt(2).performClick();
        for (int i = 0; i < 300 && !WalletTaManager.getInstance(home).getCardInfoByAid(card.getAid()).isDefault(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(WalletTaManager.getInstance(home).getCardInfoByAid(card.getAid()).isDefault());
        detail.finish();
    }

    /** Types the digits on the keypad under the view given. */
    private static void keys(View keypad, String digits) {
        for (char digit : digits.toCharArray()) {
            assertTrue(press(keypad, String.valueOf(digit)));
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The name of the card's product, as the bank card server names it. */
    private static String productName(CardListItem card) {
        return ("03050000".equals(card.getIssuerId()) ? "Minsheng Bank" : "Zhongguo Bank") + " credit card";
    }

    /** Whether a text view under the view given reads the text given. */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean press(View view, String key) {
        if (view instanceof TextView && key.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (press(((ViewGroup) view).getChildAt(i), key)) {
                    return true;
                }
            }
        }
        return false;
    }
}
