package com.huawei.nfc.carrera.ui.carddetail.view;

import com.huawei.nfc.carrera.logic.cardinfo.model.BankCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.server.payapi.impl.consumerinfo.UpdateFp2Server;
import com.huawei.wallet.model.unicard.UniCardInfo;

/**
 * 卡详情公共页面
 *
 */
public interface CardDetailView extends BaseCardDetailView {

    /**
     * 展示加载view
     */
    void showLoading();

    default void showLoading(String message) {
        showLoading();
    }

    /**
     * 获取UI卡信息
     * @return UniCardInfo
     */
    UniCardInfo getUniCardInfo();

    /**
     * 获取init参数
     * @return InitParams
     */
    InitParams getInitParams();

    /**
     * 设置initparam
     * @param params 初始化参数
     */
    void setInitParams(InitParams params);

    /**
     * getCardStatus
     * @return string
     */
    String getCardStatus();

    /**
     * getCardId
     * @return string
     */
    String getCardId();

    /**
     * getUpdateFp2Server
     * @return UpdateFp2Server
     */
    UpdateFp2Server getUpdateFp2Server();

    /**
     * getCardName
     * @return string
     */
    String getCardName();

    /**
     * 获取卡的token号
     * @return token号
     */
    String getCardToken();

    /**
     * 设置默认卡
     * @param isDefault true 默认卡
     */
    void setDefaultCard(Boolean isDefault);

    /** Status 0: this card became the default one. */
    default void notifyDefaultCardChanged(int statusCode) {
        setDefaultCard(statusCode == 0);
    }

    default void onSetDefaultCardResult(int statusCode) {
        notifyDefaultCardChanged(statusCode);
    }

    /**
     * 是否可删除
     * @return true可删除
     */
    boolean isDeletable();

    /**
     * 是否支持转移
     * @return true支持
     */
    boolean isSupportTransfer();

    /**
     * 获取卡别名
     * @return 卡别名
     */
    String getCardAlias();

    /**
     * 打开卡详情页面
     * @param cardType cardType
     * @param cardId cardId
     * @param omniCardInfo omniCardInfo
     * @param shopTokenId shopTokenId
     * @param isDefaultCard isDefaultCard
     */
    void openCardPage(int cardType, String cardId, String omniCardInfo,
                      String shopTokenId, boolean isDefaultCard);

    /**
     * 获取bank卡信息
     * @return bank卡信息
     */
    BankCardInfo getBankCardInfo();

    /**
     * 获取bank发卡机构信息
     * @return 发卡机构信息
     */
    BankIssuerInfo getBankIssuerInfo();

    /**
     * 获取卡片的鉴卡URL
     * @return 卡片的鉴卡URL
     */
    String getCardImageUrl();

    /**
     * 显示默认卡提示信息
     */
    void showDefaultCardTip();

    /**
     * 刷新卡片信息页面
     */
    void refreshView();

    /**
     * 显示卡信息
     * @param number 卡号
     * @param cardName 卡名
     * @param isDefault 是否默认卡
     * @param isSupportDefault 是否支持设置默认卡
     * @param mode 卡类型
     */
    void showCardInfo(String number, String cardName, boolean isDefault, boolean isSupportDefault,
        int mode);

    /**
     * 响应浏览模式变更
     * @param mode 浏览模式
     */
    default void onModeChanged(int mode) {}

    /**
     * 获取浏览模式
     * @return 浏览模式
     */
    int getMode();

    /**
     * 显示删除卡对话框
     * @param cardClass 卡类型
     */
    void showCardDeleteDialog(int cardClass);

    /** Card detail hooks some screens implement; the defaults do nothing or pass on to the view's own calls. */
    default void onRefreshComplete() {}

    default void showProgressDialog(String message) {
        showLoading(message);
    }

    default void cancelProgressDialog() {
        dismissLoading();
    }

    default void requestPayPassVerify(String title, String subhead, boolean isDebitCard, boolean crediblePayCardFlag,
        int result) {}

    /** The pay password dialog the presenter opens before a protected card operation. */
    default void showPasswordAuthDialog(String title, String subhead, boolean isDebitCard,
        boolean crediblePayCardFlag, int result) {
        requestPayPassVerify(title, subhead, isDebitCard, crediblePayCardFlag, result);
    }

    /**
     * The sign-contract check before a delete: true when no withhold contract binds this card.
     * isDeletable runs that check (and shows the contract notice when one does).
     */
    default boolean isContractChecked() {
        return isDeletable();
    }

    /** The bank hotline the presenter calls; null when the screen has none. */
    default String getHotline() {
        return null;
    }

    default void onCardDetailEmpty() {}

    default void onBindingStarted() {}

    default void setVerified(Boolean verified) {}

    default boolean isVerified() {
        return false;
    }

    default String getBindCardStartTimestamp2() {
        return null;
    }

    default String getDefaultText() {
        return null;
    }

    default String getFallbackText() {
        return null;
    }

    default String getEmptyText() {
        return null;
    }

    default String getPlaceholderText() {
        return null;
    }

    default String getSecondaryPlaceholderText() {
        return null;
    }

    default boolean shouldShowGuide() {
        return false;
    }

    default void onErrorReceived(int errorCode, String errMsg, String type, String dispMsg, boolean isShowSysDialog) {
        showErrorMessage3(errMsg);
    }

    default UpdateFp2Server getUpdateServer() {
        return getUpdateFp2Server();
    }
}
