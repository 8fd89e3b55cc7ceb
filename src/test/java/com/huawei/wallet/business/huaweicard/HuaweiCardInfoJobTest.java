package com.huawei.wallet.business.huaweicard;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.huaweicard.base.view.HcBasicListItem;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardInfoActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardUserQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.task.UserInfoQueryTask;
import com.huawei.wallet.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * The wallet's own credit card: the card that a user query answered is stored as the program
 * stores it; the card's entry (the router's card manager, as the bank card detail opens it) leads
 * to the card's information page, which shows the issuing bank, the card level and the status from
 * what is stored. (The card number is kept encrypted under the wallet's persistent key, which is
 * not made here: its RSA step fails and the fallback key is no hex key for the AES stand-in, so
 * the stored number reads back empty.)
 */
@RunWith(RobolectricTestRunner.class)
public class HuaweiCardInfoJobTest {
    @Test
    public void entryOpensTheInformationPageOfTheStoredCard() throws Exception {
        ProgramStart.acceptAgreement();
        MainActivity home = ProgramStart.openHomePage();
        HCardBasicDetail card = new HCardBasicDetail();
        card.setBankId("CITIC");
        card.setAccountNo("6259650812345678");
        card.setName("Li Lei");
        card.setCertifId("110101199001011234");
        card.setCardType("2");
        card.setStatus("ACTIVE");
        card.setCardFlag("1");
        card.setHaveNewAccount("false");
        HCardUserQueryResponse answer = new HCardUserQueryResponse();
        answer.setHcardBasicDetails(Collections.singletonList(card));
        new UserInfoQueryTask(home, null, new HCardUserQueryRequest(null), 0).saveUserInfo(home, answer);

        FinancialRouter.getHuaweiCardManager(home).openCardPage(home, "CITIC");
        Intent open = ProgramStart.nextStarted(home, HuaweiCardInfoActivity.class.getName());
        assertEquals("CITIC", open.getStringExtra("bankId"));
        HuaweiCardInfoActivity info = Robolectric.buildActivity(HuaweiCardInfoActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(info.getString(R.string.huaweicard_bank_citic),
            ((HcBasicListItem) info.findViewById(R.id.info_card_bankname)).getRightTip());
        assertEquals(info.getString(R.string.huaweicard_card_type_gold),
            ((HcBasicListItem) info.findViewById(R.id.info_card_cardlevel)).getRightTip());
        assertEquals(info.getString(R.string.paychange_manage_status_normal),
            ((HcBasicListItem) info.findViewById(R.id.info_card_cardstats)).getRightTip());
    }
}
