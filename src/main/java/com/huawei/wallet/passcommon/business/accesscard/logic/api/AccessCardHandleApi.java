package com.huawei.wallet.passcommon.business.accesscard.logic.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.CreateCardUIDParamsInfo;
import com.huawei.wallet.passcommon.business.accesscard.entity.ClaimAccessCardEntity;
import com.huawei.wallet.passcommon.business.accesscard.entity.ResultInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract for access card handling: intents, card listing and filtering, claiming, state updates,
 * SE checks and removal. Only handleIntent, getCardView, onCardEvent and reportCardEvent have
 * default bodies. The three void defaults do nothing, so an implementation that does not override
 * them drops intents and events without notice. claimAccessCard reports through a callback, while
 * claimCardSync returns a ResultInfo directly.
 */
public interface AccessCardHandleApi {

    /**
     * 处理intent
     *
     * @param context
     * @param intent
     */
    default void handleIntent(Context context, SafeIntent intent) {
    }

    /**
     * 是否开启工卡功能
     *
     * @param context
     * @return
     */
    boolean isAccessCardEnabled(Context context);

    /**
     * 获取卡详情View
     *
     * @param aid
     * @return
     */
    default View getCardView(String aid) {
        // Returns null for every aid, so callers must handle a missing view unless the
        // implementation overrides this.
        return null;
    }

    /**
     * 获取se中是否存在工卡
     *
     * @param infos
     * @param context
     * @return
     */
    boolean isAccessCardInSe(ArrayList<TACardInfo> infos, Context context);

    /**
     * 过滤卡展示
     *
     * @param context
     * @param cards
     */
    List<CardViewBean> filterCardViews(Context context, List<CardViewBean> cards);


    /**
     * 是否是门禁卡
     *
     * @param taCardInfo
     * @return
     */
    boolean isTaCardSupported(TACardInfo taCardInfo);

    /**
     * 点卡事件
     *
     * @param context
     * @param cardViewBean
     */
    void showCardDetail(Context context, CardViewBean cardViewBean);

    /**
     * 上报页面事件
     *
     * @param eventId
     * @param cardName
     */
    default void onCardEvent(String eventId, String cardName) {
    }

    /**
     * 填充cardView数据
     *
     * @param context
     * @param passData
     * @param pos
     * @param cardBeans
     */
    void fillCardBeansFromPass(Context context, IPassData passData, int pos, List<CardBean> cardBeans);


    /**
     * 填充cardView数据
     *
     * @param context
     * @param uniCardInfo
     * @param pos
     * @param cardBeans
     */
    void fillCardBeans(Context context, UniCardInfo uniCardInfo, int pos, List<CardBean> cardBeans);

    /**
     * 开门禁
     *
     * @param context
     * @param passTypeId
     * @param cardState
     * @param serialNumber
     * @param cardName
     */
    void startAccessCardActivity(Activity context, String passTypeId, int cardState, String serialNumber, String cardName);

    /**
     * 删除卡片
     *
     * @param context
     * @param info
     */
    void removeAccessCard(Context context, PassDataInfo info);

    /**
     * 领卡
     *
     * @param context
     * @param entity
     * @param callback
     */
    void claimAccessCard(Context context, ClaimAccessCardEntity entity, BaseCallback callback);

    /**
     * 同步领卡
     *
     * @param context
     * @param entity
     * @return
     */
    ResultInfo claimCardSync(Context context, ClaimAccessCardEntity entity);

    /**
     * 根据请求url和解析成pass返回构建领卡entity
     *
     * @param requestUrl
     * @param responseData
     * @param entity
     * @return
     */
    ClaimAccessCardEntity buildClaimEntity(String requestUrl, String responseData, CreateCardUIDParamsInfo entity);

    /**
     * 更新卡片状态
     *
     * @param context
     * @param passTypeIdentifier
     * @param serialNumber
     * @param state
     */
    void updateCardState(Context context, String passTypeIdentifier, String serialNumber, String state);

    /**
     * 判断指定卡状态是否为已激活
     * 已激活: true
     * 其他: false
     *
     * @param context
     * @param passTypeId
     * @param serialNumber
     * @return
     */
    boolean isCardActivated(Context context, String passTypeId, String serialNumber);

    /**
     * 更新工卡
     *
     * @param context
     * @param passDataInfo
     * @param passTypeId
     * @param cardId
     */
    void updateAccessCard(Context context, PassDataInfo passDataInfo, String passTypeId, String cardId);

    /**
     * 领卡成功刷新工卡
     *
     * @param context
     * @param info
     */
    void refreshAccessCard(Context context, PassDataInfo info);

    /**
     * 判断是否激活
     *
     * @param context
     * @param errorMsg
     * @param aidOrSerialNumber
     * @param isNeedInitAlias
     * @return
     */
    boolean isCardAvailable(Context context, String errorMsg, String aidOrSerialNumber, boolean isNeedInitAlias);

    /**
     * pass 转换为门禁卡
     *
     * @param context
     * @param passManager
     * @param passDataList
     * @return
     */
    List<CardViewBean> convertPassCards(Context context, IPassManager passManager, List<IPassData> passDataList);

    /**
     * 转换卡item
     *
     * @param list
     * @return
     */
    List<CardBean> toCardBeans(List<CardViewBean> list);

    /**
     * Whether the card package's service card list lets a pass of passTypeId in passGroup be
     * opened or recovered on this device. May block while the list is fetched.
     */
    boolean getServiceCardControl(Context context, String passGroup, String passTypeId);

    /**
     * 判断该工卡是否已添加至se中
     *
     * @param context
     * @param cardNumber
     * @return
     */
    boolean hasCardInSe(Context context, String cardNumber);

    /**
     * 上报卡片事件
     */
    default void reportCardEvent(String eventId, String cardId, String cardName, String result) {
    }

    /**
     * 消卡
     *
     * @param context   上下文
     * @param aidForBus
     * @param serialNum
     */
    void deleteAccessCard(Context context, String aidForBus, String serialNum);

    /**
     * 构建卡片
     */
    List<CardViewBean> buildCardViews(Context context, List<IWalletCardBaseInfo> accessCards);

    /**
     * Shows a claimed access card pass: opens the card page of its TA record.
     *
     * @param context  context
     * @param passInfo the claimed pass
     */
    void openPass(Context context, PassDataInfo passInfo);

    /**
     * Shows the card that the issuer app appCode knows as cardId: the TA card with that app code
     * whose pass id or aid is cardId, opened through openPass with its stored pass. plainData is
     * the issuer's card data; the card page reads the card from the wallet, so it is not passed on.
     */
    default void openPassDetail(Context context, String appCode, String cardId, String plainData) {
        if (context == null || TextUtils.isEmpty(cardId)) {
            return;
        }
        List<TACardInfo> cards = WalletTaManager.getInstance(context).getAllCards();
        if (cards == null) {
            return;
        }
        for (TACardInfo card : cards) {
            if (card != null && (TextUtils.isEmpty(appCode) || TextUtils.equals(appCode, card.getAppCode()))
                    && (TextUtils.equals(cardId, card.getPassId()) || TextUtils.equals(cardId, card.getAid()))) {
                openPass(context, WhiteCardUtils.getPassDataInfo(card.getPassTypeId(), card.getPassId()));
                return;
            }
        }
    }

    /**
     * Stores the card name in the TA record of the aid, as the access card module's
     * uploadWhiteCardName does; no record, no change. passGroup names the card's group.
     */
    default void uploadCardName(Context context, String cardName, String aid, String passGroup) {
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).getCardInfoByAid(aid);
        if (taCardInfo == null) {
            return;
        }
        taCardInfo.setCardName(cardName);
        WalletTaManager.getOrInitInstance(context).updateCardInfo(taCardInfo);
    }
}
