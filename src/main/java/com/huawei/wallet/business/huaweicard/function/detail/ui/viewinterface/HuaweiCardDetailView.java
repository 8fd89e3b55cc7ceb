/*
 * Callback contract a card-detail presenter uses to push results into its view: card detail,
 * credit limit, cashback totals, notifications, account status, seven-day consumption and
 * stop-service state. Every method has an empty default body, so an implementing screen overrides
 * only the callbacks it needs and the others do nothing.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface;

import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackTotalQueryResponse;
import com.huawei.wallet.business.huaweicard.function.consumption.model.DailyConsumption;
import com.huawei.wallet.business.huaweicard.function.detail.response.CardDetailQueryResponse;
import com.huawei.wallet.business.huaweicard.function.limitmanage.response.HCardLimitQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.AccountStatusQueryResponse;
import com.huawei.wallet.business.huaweicard.function.servicenotice.response.LatestNotificationsResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

import java.util.List;

/**
 * 卡片详情
 *
 */
public interface HuaweiCardDetailView extends IBaseView {
    /**
     * 提示信息
     *
     * @param title title
     * @param message message
     */
    default void onCardDetailMessage(String title, String message) {

    }

    /**
     * 卡片详情信息
     *
     * @param cardDetailQueryResponse cardDetailQueryResponse
     * @param detailLinkFlag detailLinkFlag
     */
    default void onCardDetailLoaded(CardDetailQueryResponse cardDetailQueryResponse, String detailLinkFlag) {

    }

    /**
     * 返回额度成功信息
     *
     * @param limitQueryResponse limitQueryResponse
     */
    default void onLimitQueried(HCardLimitQueryResponse limitQueryResponse) {

    }

    /**
     * 卡片通知
     *
     * @param latestNotificationsResponse latestNotificationsResponse
     */
    default void onLatestNotifications(LatestNotificationsResponse latestNotificationsResponse) {

    }

    /**
     * 返现总额查询结果
     *
     * @param cashBackTotalQueryResponse cashBackTotalQueryResponse
     */
    default void onCashBackTotalQueried(CashBackTotalQueryResponse cashBackTotalQueryResponse) {

    }

    /**
     * 详情状态更新
     *
     * @param enableFlag enableFlag
     */
    default void onDetailStateUpdated(boolean enableFlag) {

    }

    /**
     * 应用状态更换
     *
     * @param textStatus textStatus
     */
    default void onDetailStatusText(String textStatus) {

    }

    /**
     * 文本展示
     *
     * @param textNotice textNotice
     */
    default void onDetailNotice(String textNotice) {

    }

    /**
     * 详细错误展示
     *
     * @param b
     */
    default void onDetailFlagChanged(boolean b) {

    }

    /**
     * 卡片详情信息
     *
     * @param cardDetailQueryResponse cardDetailQueryResponse
     * @param messageinfo messageinfo
     */
    default void onCardDetailLoadedWithMessage(CardDetailQueryResponse cardDetailQueryResponse, String messageinfo) {

    }

    /**
     * 文本信息展示
     *
     * @param text text
     */
    default void onDetailTextShown(CharSequence text) {

    }

    /**
     * 累计额度更新
     *
     * @param cashBackTotalQueryResponse cashBackTotalQueryResponse
     */
    default void onCashBackTotalUpdated(CashBackTotalQueryResponse cashBackTotalQueryResponse) {

    }

    /**
     * 额度更新
     *
     * @param hCardLimitQueryResponse hCardLimitQueryResponse
     */
    default void onLimitUpdated(HCardLimitQueryResponse hCardLimitQueryResponse) {

    }

    /**
     * Asks the view to show the stop-service dialog; an implementation that does not override it
     * shows nothing.
     */
    default void showStopServiceDialog() {
    }

    /**
     * Carries the stop-service flag together with the tip text, so the view can switch its state
     * and show the message in one call.
     */
    default void setIsInStopService(boolean isInStopService, String stopServiceTip) {
    }

    /**
     * Success half of the account-status query; the failure callback below receives the same
     * response type, so the view reads any error details from the response itself.
     */
    default void accountQuerySuccess(AccountStatusQueryResponse response) {
    }

    default void accountQueryFail(AccountStatusQueryResponse response) {
    }

    /**
     * Delivers the daily entries of the seven-day consumption query; its failure counterpart
     * receives only a text, not a response object.
     */
    default void querySevenConsumption(List<DailyConsumption> dailyConsumptions) {
    }

    default void querySevenConsumptionFail(String errorInfo) {
    }

    /**
     * Limit query success; unlike onLimitQueried and onLimitUpdated, this pair has a failure
     * callback, which receives only an error number string.
     */
    default void queryLimitSuccess(HCardLimitQueryResponse response) {
    }

    default void queryLimitFail(String errNo) {
    }

    /**
     * Total cashback success; its failure counterpart gets the whole response rather than an error
     * string, so failure details come from that response.
     */
    default void queryTotalCashBackSuccess(CashBackTotalQueryResponse response) {
    }

    default void queryTotalCashBackFail(CashBackTotalQueryResponse response) {
    }
}
