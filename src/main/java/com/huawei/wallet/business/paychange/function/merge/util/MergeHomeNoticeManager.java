/*
 * Keeps the home page's notice list, keyed by notice type, and drives an auto-scrolling notice
 * view. init registers with EventBus and finds the view, and release unregisters, so the two must
 * be paired. Each refresh event is mapped to a notice type, a bean is built from its data, and
 * updateNotice replaces, appends or removes that type. showNoticeView then shows the list or hides
 * the view when it is empty.
 */
package com.huawei.wallet.business.paychange.function.merge.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.pay.util.Util;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.view.noticeview.AutoScrollNoticeView;
import com.huawei.wallet.business.paychange.base.view.noticeview.NoticeBean;
import com.huawei.wallet.business.paychange.function.account.detail.util.NoticeServiceUtil;
import com.huawei.wallet.business.paychange.function.util.PayChangeMessageEvent;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * MergeHomeNoticeManager
 */
public class MergeHomeNoticeManager {
    public static final String TAG = "MergeHomeNoticeManager";

    public List<NoticeBean> noticeList;

    public AutoScrollNoticeView noticeView;

    /**
     * Removes every entry of the given type. After a removal, i-- makes the loop re-check the slot
     * the next element shifted into. For example, [a,b,b,c] without b removes index 1, re-checks
     * index 1 and removes again, leaving [a,c].
     */
    public final void removeNotice(String noticeType) {
        if (!Util.isListEmpty(noticeList)) {
            for (int i = 0; i < noticeList.size(); i++) {
                if (TextUtils.equals(noticeType, noticeList.get(i)
                    .getType())) {
                    noticeList.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * MergeHomeNoticeManager init
     *
     * @param layout parentLayout
     */
    public void init(LinearLayout layout) {
        // Registration must happen before any refresh event is expected, and EventBus keeps this
        // instance until release unregisters it.
        EventBus.getDefault()
            .register(this);
        noticeView = layout.findViewById(R.id.notice_view);
    }

    /**
     * MergeHomeNoticeManager release
     */
    public void release() {
        EventBus.getDefault()
            .unregister(this);
    }

    public final void showNoticeView() {
        // The view is missing until init runs, so nothing is shown then.
        if (noticeView == null) {
            LogPayChange.error(TAG, "showNoticeView", false);
            return;
        }
        if (!Util.isListEmpty(noticeList)) {
            noticeView.setVisibility(View.VISIBLE);
            noticeView.setData(noticeList);
            noticeView.startIfNeeded();
        } else {
            noticeView.setVisibility(View.GONE);
        }
    }

    /**
     * The list is created lazily. Empty content removes the type. Otherwise each existing entry of
     * that type gets the new content, and count tallies the entries of other types. For example, a
     * list of [deposit] receiving finance gives count 1 equal to size 1, so the bean is appended;
     * receiving deposit overwrites the entry and appends nothing.
     */
    public final void updateNotice(NoticeBean newNoticeBean, String noticeType) {
        if (Util.isListEmpty(noticeList)) {
            noticeList = new ArrayList<>();
        }
        if (TextUtils.isEmpty(newNoticeBean.getContent())) {
            removeNotice(noticeType);
        } else {
            int count = 0;
            for (NoticeBean oldNoticeBean : noticeList) {
                if (TextUtils.equals(noticeType, oldNoticeBean.getType())) {
                    oldNoticeBean.setContent(newNoticeBean.getContent());
                } else {
                    count++;
                }
            }
            if (count == noticeList.size()) {
                noticeList.add(newNoticeBean);
            }
        }
    }

    /**
     * onMessageEventNotice
     *
     * @param payChangeMessageEvent payChangeMessageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventNotice(PayChangeMessageEvent payChangeMessageEvent) {
        // Events with an empty type are ignored entirely.
        if (!TextUtils.isEmpty(payChangeMessageEvent.getEventType())) {
            LogPayChange.info(TAG, "onMessageEventNotice", false);
            String type = payChangeMessageEvent.getEventType();
            String data = payChangeMessageEvent.getEventData();
            String noticeType = "";
            // Each of the three refresh event types selects the matching notice type passed to the
            // bean builder and to updateNotice.
            switch (type) {
                case "PAYCHANGE_FUND_NOTICE_REFLESH":
                    noticeType = "finance_notice";
                    break;
                case "PAYCHANGE_DEPOSIT_NOTICE_REFLESH":
                    noticeType = "deposit_notice";
                    break;
                case "PAYCHANGE_LOAN_NOTICE_REFLESH":
                    noticeType = "loan_notice";
                    break;
                default:
                    break;
            }
            NoticeBean noticeBean = NoticeServiceUtil.getNoticeBean(BaseCommonContext.getContext(), noticeType, data);
            updateNotice(noticeBean, noticeType);
            showNoticeView();
        }
    }
}
