/*
 * Fetches home page notices for opened accounts and shows them in a scrolling notice strip.
 * queryNotice hides the layout on the UI thread for accounts that are not opened; otherwise it
 * runs a MainPageNoticeTask on the thread pool. The task's result is posted to the UI thread.
 * There, a "000000" result code with a non-empty message list fills and starts the notice view and
 * shows the layout, and any other code or an empty list hides it.
 */
package com.huawei.petalpay.userapp.function.detail.ui.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.detail.entity.MessageCenterMsg;
import com.huawei.petalpay.userapp.function.detail.http.MainPageNoticeResponse;
import com.huawei.petalpay.userapp.function.detail.presenter.MainPageNoticeTask;
import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.ui.widget.noticeview.AutoScrollNoticeView;
import com.huawei.petalpay.usercommon.ui.widget.noticeview.NoticeBean;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class MainPageNoticeManager {
    private static final String TAG = "MainPageNoticeManager";
    private final Activity activity;

    private final LinearLayout noticeLayout;

    private final AutoScrollNoticeView noticeView;

    public MainPageNoticeManager(@NonNull Activity activity, LinearLayout noticeLayout,
                                 AutoScrollNoticeView noticeView) {
        this.activity = activity;
        this.noticeLayout = noticeLayout;
        this.noticeView = noticeView;
    }

    private void hideNotice() {
        noticeLayout.setVisibility(View.GONE);
    }

    private void queryNoticeAndShow() {
        // The request carries no fields set here, and showNoticeOnUi is the completion callback
        // handed to the task.
        MainPageNoticeTask queryTask = new MainPageNoticeTask(activity, new UserBaseRequest(), this::showNoticeOnUi);
        ThreadPoolManagerUtils.execute(TAG, "queryNoticeAndShow", queryTask);
    }

    public void queryNotice() {
        if (!PetalPayAccountManager.isAccountOpened(activity)) {
            LogPetalPay.info(TAG, "no need to query Notice for no register user");
            UIUtil.runOnUIThread(this::hideNotice);
            return;
        }
        LogPetalPay.info(TAG, "queryNotice");
        queryNoticeAndShow();
    }

    private void onNoticeResponse(MainPageNoticeResponse response) {
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            LogPetalPay.info(TAG, "queryNoticeAndShow is successful.", false);
            showNotice(response);
        } else {
            LogPetalPay.info(TAG, "queryNoticeAndShow failed and resultCode is:" + response.getResultCode(), false);
            noticeLayout.setVisibility(View.GONE);
        }
    }

    private void showNoticeOnUi(MainPageNoticeResponse response) {
        // onNoticeResponse changes view data and visibility, so it is always posted to the UI
        // thread, whatever thread the task calls back on.
        UIUtil.runOnUIThread(() -> onNoticeResponse(response));
    }

    private void showNotice(MainPageNoticeResponse response) {
        if (CollectionUtil.isEmpty(response.getMsgList())) {
            LogPetalPay.info(TAG, "showNotice list is null.", false);
            noticeLayout.setVisibility(View.GONE);
            return;
        }
        List<NoticeBean> list = new ArrayList<>();
        // Each message maps one to one onto a NoticeBean, copying its text into the title along
        // with its type and action, and list order is kept.
        for (MessageCenterMsg msg : response.getMsgList()) {
            NoticeBean bean = new NoticeBean();
            bean.setTitle(msg.getMsg());
            bean.setNoticeType(msg.getType());
            bean.setAction(msg.getAction());
            list.add(bean);
        }
        // Data is set before auto scrolling starts and before the layout becomes visible.
        noticeView.setData(list);
        noticeView.startAutoRun();
        noticeLayout.setVisibility(View.VISIBLE);
    }

}
