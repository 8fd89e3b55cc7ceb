/*
 * Declares the white-card operations callers can invoke. These cover adding access-card, payment
 * and expanded passes; claiming, initializing, writing and deleting a white card; a secure APDU
 * request; a token lookup; and the no-argument bakeWhiteCard, readWhiteCard and restoreWhiteCard
 * calls. Every method that takes a callback takes it as its last argument and reports its outcome
 * through it, and requestToken is the only method that returns a value directly.
 */
package com.huawei.wallet.base.whitecard.logic.api;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.wallet.base.Payment.LivingPaymentCardEntity;
import com.huawei.wallet.base.accesscard.entity.ClaimAccessCardEntity;
import com.huawei.wallet.base.pass.ModifyNFCCardCallBack;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.passcommon.business.whitecard.base.ResultCallBack;
import com.huawei.wallet.passcommon.business.whitecard.base.WhiteCardAidCallback;
import com.huawei.wallet.base.whitecard.logic.WhiteCardCallBack;
import com.huawei.wallet.walletkit.report.ReportWalletKitEventConstant;

import java.util.List;

public interface WhiteCardOperateLogicApi {
    void addAccessCardPass(String str, ClaimAccessCardEntity claimAccessCardEntity, ResultCallBack resultCallBack);

    /**
     * Takes two callbacks, a general BaseCallback and a WhiteCardAidCallback.
     */
    void addExpandPass(String str, String str2, String str3, String str4, String str5, BaseCallback baseCallback, WhiteCardAidCallback whiteCardAidCallback);

    void addPaymentCardPass(String str, LivingPaymentCardEntity livingPaymentCardEntity, ResultCallBack resultCallBack);

    void bakeWhiteCard();

    void claimWhiteCard(String str, String str2, BaseCallback baseCallback, WhiteCardAidCallback whiteCardAidCallback);

    /**
     * The SceneType annotation limits the scene string to that constant set;
     * AmberCheckAndClearOldVersionOperator passes NO_REPORT_TYPE here.
     */
    void deleteWhiteCard(String str, String str2, String str3, @ReportWalletKitEventConstant.SceneType String str4, BaseCallback baseCallback);

    void initWhiteCard(List<TACardInfo> list, @ReportWalletKitEventConstant.SceneType String str, BaseCallback baseCallback);

    void readWhiteCard();

    String requestToken(String str);

    void requireAccessCardSec(String str, String str2, List<ServerAccessAPDU> list, BaseCallback baseCallback);

    void restoreWhiteCard();

    void writeWhiteCard(String str, String str2, String str3, String str4, String str5, ModifyNFCCardCallBack modifyNFCCardCallBack);

    /**
     * Takes the same five strings as the overload above and differs only in the callback type, so
     * the callback argument decides which overload the compiler picks.
     */
    void writeWhiteCard(String str, String str2, String str3, String str4, String str5, WhiteCardCallBack whiteCardCallBack);
}
