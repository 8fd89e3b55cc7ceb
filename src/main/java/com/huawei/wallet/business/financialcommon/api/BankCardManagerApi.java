/*
 * Declares the bank card operations a wallet module implements: installing, binding, enabling,
 * nullifying, querying and naming cards, plus session, cache and last-used-card housekeeping. Most
 * results come back through callback types such as CommonCallBack or InstallCardResultCallback
 * rather than as return values. The interface extends WalletProcessTraceBase. Each default method
 * is an alias that hands its arguments on unchanged to an abstract method, so an implementation
 * supplies the abstract methods and the aliases follow from them.
 */
package com.huawei.wallet.business.financialcommon.api;

import android.app.Activity;
import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.financialcommon.api.bean.OpenCardInfo;
import com.huawei.wallet.business.financialcommon.api.callback.CardTypeIdentifyCallback;
import com.huawei.wallet.business.financialcommon.api.callback.InstallCardResultCallback;
import com.huawei.wallet.business.financialcommon.api.http.response.QueryCardInfoResponse;
import com.huawei.wallet.business.financialcommon.api.model.task.ThirdOpenCardInfo;
import com.huawei.wallet.business.financialcommon.api.overseas.delete.NullifyCardResultCallback;

import java.util.List;
import java.util.Map;

public interface BankCardManagerApi extends WalletProcessTraceBase {

    public static final int CODE_ONE = 1;

    public static final int CODE_TWO = 2;
    public static final  int CODE_THREE =3;
    public static final  int CODE_FOUR=4;
    /**
     * CODE_ONE_ALT has the same value 1 as CODE_ONE, so the two cannot both be case labels in one
     * switch; compare values, not names.
     */
    public static final int CODE_ONE_ALT=1;
    public static final int CODE_ZERO=0;


    /**
     * The map is raw, so its keys and values are untyped; the outcome arrives through the
     * callback, not a return value.
     */
    void installCard(Map map, InstallCardResultCallback callback);


    /**
     * Five of the six parameters are Strings, with the callback fourth between aid and aid2, so
     * the compiler cannot catch swapped string arguments; keep to the declared order.
     */
    void bindCard(String from, String cardNo, String aid, CommonCallBack commonCallBack, String aid2, String aid3);

    void setCardEnabled(boolean enabled, String cardNo);


    /**
     * Unlike bindCard, the token id comes last, after the callback.
     */
    void bindCardWithToken(String aid, String cardNo, String type, CommonCallBack commonCallBack, String tokenId);

    void nullifyCard(String cardNo, int userId, String reason, NullifyCardResultCallback callback, String tokenId);

    void queryCardDetail(String cardNo, CommonCallBack callback);


    String buildCardKey(String aid, String packageName, String cardId);

    List<String> getCardList();

    void clearSession();

    void refreshCards();

    void clearCache();

    void queryCardStatusList(CommonCallBack callback);

    void updateCardInfo(BaseCardInfo cardInfo, String packageName);


    String encryptPayChangeCardInfo(String cardInfo);


    void notifyCardState(Context context, int type, String message);

    String getCardTypeCode();

    void setCardDefault(boolean enabled, BaseCardInfo cardInfo);

    /**
     * Binds the card again: opens the bind page and retries its download (the implementation of
     * setCardDefault does this; enabled says whether the request comes from pay change).
     */
    default void reBindCard(boolean fromPayChange, BaseCardInfo cardInfo) {
        // The flag is passed as setCardDefault's enabled argument, so overriding setCardDefault
        // changes this alias as well.
        setCardDefault(fromPayChange, cardInfo);
    }

    void installCardByNo(String cardNo, String aid, InstallCardResultCallback callback);


    void openCard(int code1, OpenCardInfo cardInfo, InstallCardResultCallback callback);

    void identifyCardType(String appId, String cardNo, String aid, int code,CardTypeIdentifyCallback callback);

    void identifyCardTypeWithFlag(String appId, int type, boolean flag, CardTypeIdentifyCallback callback);


    void sendCardCommand(Context context, int type, Object[] args);


    void launchCardPage(Activity activity, String appId);

    boolean isCardSupported(Context context);


    void openThirdPartyCard(ThirdOpenCardInfo cardInfo);


    void queryCardInfo(String cardNo, CommonCallBack callback);

    /**
     * Deletes the bank's pay change cards from this device: the work queryCardInfo does in the
     * implementation (BankCardManager logs it as "deleteCard").
     */
    default void deleteCard(String bankId, CommonCallBack callback) {
        // bankId travels as queryCardInfo's cardNo argument, so both names share one
        // implementation.
        queryCardInfo(bankId, callback);
    }

    /**
     * Unlike queryCardInfo, this callback is typed: success carries a QueryCardInfoResponse,
     * failure an ErrorInfo.
     */
    void queryCardInfoByNo(String cardNo, CommonCallBack<QueryCardInfoResponse, ErrorInfo> callback);

    String getCardDisplayName(String cardNo);

    String getLastTransactionCard(Context context, int type);

    /**
     * Records the card last used for the given type (see getLastTransactionCard) after delayMillis.
     */
    void setLastTransactionCard(Context context, int type, String refId, long delayMillis);

    default void setLastTransactionCard(Context context, int type, String refId) {
        // Passes 0L as the delay, so overriding the four-argument form covers both overloads.
        setLastTransactionCard(context, type, refId, 0L);
    }

    /**
     * Updates the list of non-pay cards and waits for the update (isCardSupported does this).
     */
    default void updateNonPayCardList(Context context) {
        // The boolean that isCardSupported returns is dropped.
        isCardSupported(context);
    }

    /**
     * The credit card application page, from a source (launchCardPage).
     */
    default void startCreditManage(Activity activity, String from) {
        // from is handed on as launchCardPage's appId argument.
        launchCardPage(activity, from);
    }
}
