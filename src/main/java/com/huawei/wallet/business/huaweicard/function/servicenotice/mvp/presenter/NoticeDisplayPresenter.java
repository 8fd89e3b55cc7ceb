/*
 * Presenter for the notice list. loadNotices shows cached notices first and then queries.
 * queryNotices builds a paging cursor from the previous page. handleNoticeQueryResult refreshes
 * the cache on a non-empty first page, stores the response, updates the view and reports an
 * analytics event. lastResponse is the state these share: queryNotices reads it, and only a
 * successful query result writes it.
 */
package com.huawei.wallet.business.huaweicard.function.servicenotice.mvp.presenter;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.servicenotice.manager.NoticeManager;
import com.huawei.wallet.business.huaweicard.function.servicenotice.model.NotificationDetailsPageFactor;
import com.huawei.wallet.business.huaweicard.function.servicenotice.model.NotificationVo;
import com.huawei.wallet.business.huaweicard.function.servicenotice.mvp.model.NoticeDisplayModel;
import com.huawei.wallet.business.huaweicard.function.servicenotice.mvp.model.NoticeSettingStatusModel;
import com.huawei.wallet.business.huaweicard.function.servicenotice.mvp.view.NoticeDisplayView;
import com.huawei.wallet.business.huaweicard.function.servicenotice.redirection.NoticeUpdateCache;
import com.huawei.wallet.business.huaweicard.function.servicenotice.request.NotificationDetailsRequest;
import com.huawei.wallet.business.huaweicard.function.servicenotice.request.SettingStatusQueryRequest;
import com.huawei.wallet.business.huaweicard.function.servicenotice.response.NotificationDetailsResponse;
import com.huawei.wallet.business.huaweicard.function.servicenotice.response.SettingStatusQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.logic.account.AccountManager;

import java.util.ArrayList;

/**
 * NoticeDisplayPresenter
 */
public class NoticeDisplayPresenter extends BasePresenter<NoticeDisplayView> {
    public static final String TAG = "NoticeDisplayPresenter";

    /**
     * The most recent successful page, whose last notice seeds the next cursor. A failed query
     * leaves it unchanged, so calling queryNotices again asks for the same page.
     */
    public NotificationDetailsResponse lastResponse;

    @Override
    public void onAttached() {
    }

    public final void handleNoticeQueryResult(NotificationDetailsRequest request,
                                         final String bankId, NotificationDetailsResponse response) {
        // The response can arrive after the view has gone; the result is then dropped without a
        // view call or an analytics report.
        if (isDetached() || getView() == null) {
            return;
        }
        String result;
        if (response.getReturnCode() == 0) {
            int size = response.getNotifications().size();
            // No cursor on the request means a first page. For example, loadNotices on a fresh
            // presenter sends no cursor, so isFrist is true.
            boolean isFrist = request.getPageFactor() == null;
            LogHuaweiCard.info(TAG, "noticeDisplayQuery isFrist = " + isFrist + " size = " + size, false);
            // Only a non-empty first page rewrites the cache, with page size 2. Later pages and
            // empty first pages leave the cache as it was.
            if (isFrist && size > 0) {
                NoticeManager.updateNoticeCache(2, getContext(), response.getNotifications());
            }
            // Stored before the view is told, so a further queryNotices call triggered from
            // showNotices already pages from this response.
            lastResponse = response;
            getView().showNotices(response.getNotifications(), isFrist);
            result = "1";
        } else {
            getView().showError(response.getErrorCodeMsg(""));
            result = "2";
        }
        // Analytics event 016005 carries result "1" on success and "2" on failure, tagged with the
        // bank id.
        DevOpsBiUtil.reportBiAsync("HuaweiCard_016",
            "HuaweiCard_016005",
            "" + response.getReturnCode(),
            response.getErrorCodeMsg(""),
            response.getErrorCode(),
            result,
            new BiExtendData(bankId, null));
    }

    /**
     * 查询通知，已有结果时从最后一条继续分页
     *
     * @param bankId bankId
     */
    public void queryNotices(final String bankId) {
        // Example: if the previous page ended with notice "n9" at effective time T, the cursor is
        // {n9, T, current user id}. With no previous response or an empty list, the cursor stays
        // null and the first page is requested.
        NotificationDetailsPageFactor pageFactor = null;
        if (lastResponse != null) {
            ArrayList<NotificationVo> notificationVos = lastResponse.getNotifications();
            if (notificationVos != null && notificationVos.size() > 0) {
                NotificationVo vo = notificationVos.get(notificationVos.size() - 1);
                pageFactor = new NotificationDetailsPageFactor();
                // String concatenation turns a null id into the text "null" rather than null.
                pageFactor.setNotificationId("" + vo.getNotificationId());
                pageFactor.setEffectiveTime(vo.getEffectiveTime());
                pageFactor.setUserId(AccountManager.getInstance().getUserId(getContext()));
            }
        }

        NotificationDetailsRequest request = new NotificationDetailsRequest(bankId);
        if (pageFactor != null) {
            request.setPageFactor(pageFactor);
        }
        // The lambda captures request so the handler can tell from its cursor whether this was a
        // first page.
        NoticeDisplayModel.getInstance().queryNotice(getContext(), response -> {
            handleNoticeQueryResult(request, bankId, response);
        }, request);
    }

    /**
     * 先展示缓存的通知，再查询最新通知
     *
     * @param bankId bankId
     * @return 是否展示了缓存
     */
    public boolean loadNotices(String bankId) {
        boolean isCache = false;
        // Cached notices are shown as a first page, then queryNotices runs whether or not the
        // cache was empty. The return value tells the caller whether anything was shown from the
        // cache.
        ArrayList<NotificationVo> cache = NoticeUpdateCache.getCachedNotices(getContext());
        if(cache.size() > 0) {
            isCache = true;
            getView().showNotices(cache, true);
        }
        queryNotices(bankId);
        return isCache;
    }

    public final void handleSettingStatusResult(final String bankId, SettingStatusQueryResponse response) {
        if (isDetached() || getView() == null) {
            return;
        }
        String result;
        // Success only reports the analytics event; the view is called only on failure.
        if (response.getReturnCode() == 0) {
            result = "1";
        } else {
            getView().showError(response.getErrorCodeMsg(""));
            result = "2";
        }
        DevOpsBiUtil.reportBiAsync("HuaweiCard_016",
            "HuaweiCard_016004",
            "" + response.getReturnCode(),
            response.getErrorCodeMsg(""),
            response.getErrorCode(),
            result,
            new BiExtendData(bankId, null));
    }

    @Deprecated
    public void querySettingStatus(final String bankId, String cardIndex) {
        // Deprecated path; the asynchronous result goes to handleSettingStatusResult, tagged with
        // bankId.
        SettingStatusQueryRequest request = new SettingStatusQueryRequest(bankId, cardIndex);
        NoticeSettingStatusModel.getInstance().querySettingStatus(getContext(), response ->
            handleSettingStatusResult(bankId, response), request);
    }
}
