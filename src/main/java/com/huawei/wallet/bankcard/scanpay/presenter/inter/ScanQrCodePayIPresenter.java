package com.huawei.wallet.bankcard.scanpay.presenter.inter;

import android.content.Intent;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.wallet.bankcard.scanpay.model.bean.ScanPayOrderItem;

import java.util.List;

/**
 * 二维码扫一扫交易控制器接口。
 *
 */
public interface ScanQrCodePayIPresenter {


    /**
     * Handles the raw text read from a scanned QR code.
     */
    void handleScanResult(String result);

    /**
     * 处理二维码扫描Intent结果。
     *
     * @param intent Intent对象
     */
    void handleIntent(Intent intent);

    /**
     * 用户点击银行卡选项触发
     *
     * @param bankCard 银行卡数据
     */
    void selectCard(BaseCardInfo bankCard);

    /**
     * Confirms payment of the scanned order with the given card.
     */
    void confirmPayment(BaseCardInfo bankCard, ScanPayOrderItem scanPayOrderItem);


    void payWithCard(BaseCardInfo bankCard, ScanPayOrderItem scanPayOrderItem);

    /**
     * Submits the payment with the card, the entered password and a pay mode.
     */
    void submitPayment(BaseCardInfo scanpayCard, ScanPayOrderItem input, String password, int payMode);

    void payOrderWithCard(String bankCardId, ScanPayOrderItem scanPayOrderItem, BaseCardInfo bankCard);

    /**
     * 根据卡ID查找银行卡
     *
     * @param cardList 银行卡列表
     * @param cardId   卡ID
     * @return 匹配的银行卡
     */
    BaseCardInfo findCardById(List<BaseCardInfo> cardList, String cardId);

    /**
     * Pays the order with the given card and its card ID.
     */
    void payWithCardAndCode(BaseCardInfo bankCard, String bankCardId, ScanPayOrderItem scanPayOrderItem);

    /**
     * 获取可支付的银行卡列表
     */
    void getPayableCardList();

    /**
     * Activity结果回调
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** Frees what the presenter holds once its screen is gone. */
    void release();
}
