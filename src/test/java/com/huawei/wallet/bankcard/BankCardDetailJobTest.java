package com.huawei.wallet.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManagerObject;
import com.huawei.nfc.carrera.ui.carddetail.CardInfoDetailChinaActivity;
import com.huawei.nfc.carrera.ui.carddetail.adapter.BankDetailPagerAdapter;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.bankcard.convergence.CombinationBankCardListManager;
import com.huawei.wallet.bankcard.server.response.GetBankCardListResponse;
import com.huawei.wallet.bankcard.server.response.model.CombinationBankCardInfo;
import com.huawei.wallet.business.financialcommon.api.model.CombinationInfo;
import com.huawei.wallet.business.financialoversea.common.utils.OverseaCardChangeBeanUtil;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.usercenter.cards.bank.click.BankCardDetailClickListener;
import com.huawei.wallet.view.MainActivity;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;
import com.huawei.wallet.walletbase.model.WalletCardBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

/**
 * Two bank cards that the card center lists for the signed-in (Chinese) account, stored as the
 * program stores that list with their statuses, last digits and pay channel (added for pay, signed)
 * and installed on the phone (their installs gave them to the wallet's trusted application
 * through the program's TA manager), open
 * from the card entry (the bank card list's click on the card's bean) on the card detail page. On
 * the pay phone the page checks the signed-in account with the wallet's trusted application (none
 * bound yet: the page binds it) and lists the TA's bank cards: both cards with their last digits,
 * then the backup page. The tapped card shows with its functions: on the pay phone status 2 is an
 * activated card and the page takes a card opened by its reference as bound to the pay service, so
 * "set default" is offered; swipe and the payment code stay off, as the card's record holds no QR
 * capacity; help and the removal are offered. Set default makes it the default card at the TA and
 * in the wallet; swiped to on the same page, the other card (its pay channel signed too) offers set
 * default, which makes that one the default instead.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardDetailJobTest {
    @Test
    public void storedCardOpensOnItsDetailWithItsFunctions() throws Exception {
        MainActivity home = ProgramStart.signIn("10086001", "Li Lei", "CN");
        CombinationInfo.Capacity pay = new CombinationInfo.Capacity(); // both cards added for pay, signed
        pay.setChannel("pay");
        pay.setIsSupport("true");
        pay.setIsSign("true");
        CombinationBankCardInfo card = new CombinationBankCardInfo();
        card.setWalletCardId("wc-0001");
        card.setCardRefId("ref-0001");
        card.setAid("A0000003330101020063020000000301");
        card.setIssuerId("63020000");
        card.setBankIssuerId("63020000");
        card.setProductId("p-0001");
        card.setCardNumber("4321");
        card.setCardType("1");
        card.setStatus("2");
        card.setCardCapacities(Arrays.asList(pay));
        CombinationBankCardInfo other = new CombinationBankCardInfo();
        other.setWalletCardId("wc-0002");
        other.setCardRefId("ref-0002");
        other.setAid("A0000003330101020063080000000302");
        other.setIssuerId("63080000");
        other.setBankIssuerId("63080000");
        other.setCardNumber("8765");
        other.setCardType("1");
        other.setStatus("2");
        other.setCardCapacities(Arrays.asList(pay));
        GetBankCardListResponse answer = new GetBankCardListResponse();
        answer.returnCode = 0;
        answer.setCardList(Arrays.asList(card, other));
        CombinationBankCardListManager.getInstance().handleBankCardListResponse(answer);
        // the cards are installed on this phone: their installs gave them to the wallet TA through
        // the program's own TA manager
        WalletTaManager.getInstance(home).addCard(installed(card));
        WalletTaManager.getInstance(home).addCard(installed(other));

        List<IWalletCardBaseInfo> listed = new ArrayList<>();
        for (BaseCardInfo info : CombinationBankCardListManager.getInstance().getCardList()) {
            UniCardInfo uni = BaseCardInfo.toUniCardInfo(info);
            listed.add(new WalletCardBaseInfo(uni.getName(), uni.getCardNum(), uni.getType(), uni.getPictureLocalPath(),
                uni.getCardStatus(), uni));
        }
        List<CardViewBean> beans = OverseaCardChangeBeanUtil.buildCardViewBeans(listed, home);
        assertEquals(2, beans.size());
        View tapped = new View(home);
        tapped.setTag(beans.get(0));
        new BankCardDetailClickListener(home).onClick(tapped);
        Intent open = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(CardInfoDetailChinaActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("ref-0001", ((UniCardInfo) open.getSerializableExtra("uniCardInfo")).getReferenceId());

        CardInfoDetailChinaActivity detail = Robolectric.buildActivity(CardInfoDetailChinaActivity.class, open).setup().get();
        // the card list and the issuer queries run on the program's worker threads
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertFalse(detail.isFinishing());
        UniCardInfo shown = detail.getUniCardInfo();
        assertEquals("ref-0001", shown.getReferenceId());
        assertEquals(2, shown.getCardStatus());
        HwViewPager cards = detail.findViewById(R.id.mViewPager);
        List<Integer> statuses = new ArrayList<>();
        for (UniCardInfo info : ((BankDetailPagerAdapter) cards.getAdapter()).getListData()) {
            statuses.add(info.getCardGroup() == 330 ? null : info.getCardStatus());
        }
        assertEquals(Arrays.asList(2, 2, null), statuses);
        List<CharSequence> covers = new ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            covers.add(cards.getChildAt(i).getContentDescription());
        }
        assertEquals(Arrays.asList(" (4321)", " (8765)", null), covers);
        assertEquals(0, cards.getCurrentItem());
        ViewGroup page = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.func_icon_viewPager)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        List<Boolean> enabled = new ArrayList<>();
        for (int i = 0; i < page.getChildCount(); i++) {
            titles.add(((TextView) page.getChildAt(i).findViewById(R.id.name)).getText().toString());
            enabled.add(page.getChildAt(i).isEnabled());
        }
        assertEquals(Arrays.asList(detail.getString(R.string.wb_shua_ka), detail.getString(R.string.pay_code),
            detail.getString(R.string.nfc_set_default), detail.getString(R.string.fr_bankcard_carddetail_help),
            detail.getString(R.string.hwpay_remove_card)), titles);
        assertEquals(Arrays.asList(false, false, true, true, true), enabled);
        assertTrue(detail.findViewById(R.id.detail_card_info).isShown());

        // with NFC on (the user switched it on), set default makes the card the default one, at the
        // TA and in the wallet
        Shadows.shadowOf(NfcAdapter.getDefaultAdapter(home)).setEnabled(true);
        page.getChildAt(2).performClick();
        for (int i = 0; i < 300 && WalletTaManager.getInstance(home).getDefaultCard() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(card.getAid(), WalletTaManager.getInstance(home).getDefaultCard().getAid());
        List<String> taDefaults = new ArrayList<>();
        for (TACardInfo taCard : WalletTaManagerObject.getInstance(home).loadCardListFromTa()) {
            if (taCard.isDefault()) {
                taDefaults.add(taCard.getAid());
            }
        }
        assertEquals(Arrays.asList(card.getAid()), taDefaults);

        // the other card, set default in its turn, takes the place of the first
        Thread.sleep(600); // the user's next tap comes after the page's repeat-tap guard (500 ms)
        cards.setCurrentItem(1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        page = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.func_icon_viewPager)).getChildAt(0);
        assertTrue(page.getChildAt(2).isEnabled());
        page.getChildAt(2).performClick();
        // the TA has no default for a moment, between the first card's removal and the other's setting
        for (int i = 0; i < 300 && !other.getAid().equals(Optional.ofNullable(WalletTaManager.getInstance(home).getDefaultCard())
            .map(TACardInfo::getAid).orElse(null)); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(other.getAid(), WalletTaManager.getInstance(home).getDefaultCard().getAid());
        taDefaults.clear();
        for (TACardInfo taCard : WalletTaManagerObject.getInstance(home).loadCardListFromTa()) {
            if (taCard.isDefault()) {
                taDefaults.add(taCard.getAid());
            }
        }
        assertEquals(Arrays.asList(other.getAid()), taDefaults);
    }

    /** The TA's record of a card as its install adds it: its AID, reference (its id), issuer, product, digits and status. */
    private static TACardInfo installed(CombinationBankCardInfo card) {
        TACardInfo info = new TACardInfo();
        info.setAid(card.getAid());
        info.setReferenceId(card.getCardRefId());
        info.setCardId(card.getCardRefId());
        info.setWalletCardId(card.getWalletCardId());
        info.setCardGroupType(1);
        info.setIssuerId(card.getIssuerId());
        info.setProductId(card.getProductId());
        info.setCardNumSuffix(card.getCardNumber());
        info.setCardDesc(card.getCardNumber());
        info.setCardStatus(Integer.parseInt(card.getStatus()));
        return info;
    }
}
