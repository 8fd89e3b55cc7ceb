/*
 * Declares the presenter contract for quick card binding: applying token1 through a QR code, an SN
 * card or NFC cards, querying token2 information, UnionPay authorization, client pass and OTP
 * verification, binding cloned cards, and reporting bind results. Nearly every operation returns
 * nothing and delivers its outcome through a CommonCallBack, so callers handle results
 * asynchronously. buildRequestData is the only method that returns a value directly. onStepChanged
 * is the only member with a default body, so implementations may ignore step changes.
 */
package com.huawei.wallet.bankcard.token2onecard.presenter.inter;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.bankcard.server.response.GetTokenCiphertextResponse;
import com.huawei.wallet.bankcard.token2onecard.http.model.BindCardResult;
import com.huawei.wallet.bankcard.token2onecard.http.model.CardApplyInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.HwVerifyOtpInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindBusinessInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.http.response.QueryToken2InfoResponse;
import com.huawei.wallet.bankcard.token2onecard.http.response.Token1QRApplyResponse;
import com.huawei.wallet.bankcard.token2onecard.http.response.Token1SNApplyResponse;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface QuickBindPresenterInterface {
    void applyToken1ForNfcCards(NFCCardsInfoEntity cardsInfoEntity, CommonCallBack<Token1QRApplyResponse, Object> callBack);

    /**
     * clientPassInfo may be null here; the answer arrives as the same Token1QRApplyResponse type
     * as the NFC-card variant above.
     */
    void applyToken1QrCode(QuickBindBusinessInfo businessInfo, String data, @Nullable ClientPassInfo clientPassInfo, CommonCallBack<Token1QRApplyResponse, Object> callBack);

    void applyToken1SnCard(QuickBindBusinessInfo businessInfo, CommonCallBack<Token1SNApplyResponse, Object> callBack);

    void authorizeUnionPay(Activity activity, UnionPayAuthInfo unionPayAuthInfo, CommonCallBack<UnionPayAuthInfo, ErrorInfo> callBack);

    /**
     * The raw CommonCallBack here and on several other methods leaves the result types unfixed by
     * this contract, so callers must know what the implementation delivers.
     */
    void bindClonedCards(CommonCallBack callBack, List<WalletCloneCardsEntity> cloneCards, String data, ClientPassInfo clientPassInfo, String extraData, CardBiInfo cardBiInfo);

    void bindToken2Card(QueryToken2InfoResponse response, QuickBindIssuerInfo issuerInfo, boolean flag, CardBiInfo cardBiInfo);

    String buildRequestData(QuickBindBusinessInfo businessInfo);

    void cancelQuickBind(CommonCallBack callBack);

    void checkCardStatus(CommonCallBack callBack, QuickBindBusinessInfo businessInfo);

    void fetchTokenCiphertext(QuickBindBusinessInfo businessInfo, CommonCallBack<GetTokenCiphertextResponse, Object> callBack);

    void loadBindState(CommonCallBack callBack);

    /**
     * Empty by default, so calling it on an implementation that does not override it has no
     * effect.
     */
    default void onStepChanged(int step) {
    }

    void queryBindEligibility(boolean firstFlag, boolean secondFlag, CommonCallBack callBack);

    void queryCardList(CommonCallBack callBack);

    void queryToken2Info(CommonCallBack<QueryToken2InfoResponse, Object> callBack, QuickBindBusinessInfo businessInfo);

    void queryToken2InfoByToken(CommonCallBack<QueryToken2InfoResponse, Object> callBack, QuickBindBusinessInfo businessInfo, String token);

    void reportBindResult(CardBiInfo cardBiInfo, BindCardResult bindCardResult, QuickBindIssuerInfo issuerInfo, boolean flag);

    void startUnionPayAuth(Activity activity, CardBiInfo cardBiInfo, boolean flag, CommonCallBack<UnionPayAuthInfo, ErrorInfo> callBack);

    void verifyClientPass(CommonCallBack callBack, ClientPassInfo clientPassInfo, List<String> items);

    /**
     * Callback and card list are declared non-null; the other arguments carry no such guarantee.
     */
    void verifyOtpAndBind(@NotNull CommonCallBack callBack, @NotNull List<CardApplyInfo> cardApplyInfos, String data, HwVerifyOtpInfo otpInfo, CardBiInfo cardBiInfo);
}
