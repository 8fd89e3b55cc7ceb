/*
 * Declares the bank-card operations a wallet module offers to callers: status queries, detail and
 * page navigation, card applications, default selection, deletion, listeners and cache clearing.
 * Asynchronous calls report through CommonCallBack instead of return values, and card states are
 * plain int constants.
 */
package com.huawei.protocol;

import android.app.Activity;
import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.wallet.base.WalletProcessTraceBase;

import java.util.List;

/**
 * 钱包专用API接口
 *
 */
public interface BankCardManagerApi extends WalletProcessTraceBase {

    /**
     * The STATE_ constants run from 0 to 4; STATE_NORMAL below reuses the value 1 of STATE_ACTIVE,
     * so a comparison against either matches the same cards.
     */
    public static final int STATE_NONE = 0;

    public static final int STATE_ACTIVE = 1;

    public static final int STATE_SUSPENDED = 2;

    public static final int STATE_FROZEN = 3;

    public static final int STATE_CLOSED = 4;

    /**
     * Interface fields are implicitly public static final, so this constant is as visible as the
     * others despite having fewer modifiers.
     */
    static final int STATE_NORMAL = 1;


    void requestCardStatus(String name, CommonCallBack callBack);

    void openCardDetail(Activity activity, String s);

    void jumpToCardPage(Context context, int i, String s);

    /**
     * The int argument is a card state such as the STATE_ values above, and the Context lets the
     * implementation look up display text.
     */
    String getCardStateText(Context context, int i);

    String buildCardUrl(String value, String name, String phone);

    List<String> getCardList();

    String getCardAlias(String custno);

    boolean isCardSupported(Context context);

    void refreshCards();

    String getCardId();

    void updateCardInfo(BaseCardInfo cardInfo, String srcDesc);

    void applyCard(String certNo, String cardNo, String name, CommonCallBack callBack, String phone, String bankCardBO);

    void queryCardApplyResult(String applyResultSerializable, String cardNo, String certNo, CommonCallBack callBack, String custId);

    void registerCardListener(CommonCallBack callBack);

    void setCardDefault(boolean b, BaseCardInfo BaseCardInfo);

    void deleteCard(String cardNo, CommonCallBack callBack);

    void clearCardCache();

    void dispatchCardEvent(Context context, int button
            , Object[] bankCardLabelInfo);
}
