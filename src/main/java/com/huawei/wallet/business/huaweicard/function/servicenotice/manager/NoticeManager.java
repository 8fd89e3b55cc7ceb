/*
 * Static entry points for service notices. Notice clicks and notice-id links go through a fresh
 * InternalRedirectionFactory, the deprecated settings path picks one of two screens from a stored
 * per-bank flag, and notice lists are forwarded to NoticeUpdateCache. No state is kept between
 * calls; each method builds what it needs and delegates.
 */
package com.huawei.wallet.business.huaweicard.function.servicenotice.manager;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardMsgManagerActivity;
import com.huawei.wallet.business.huaweicard.function.servicenotice.model.NotificationVo;
import com.huawei.wallet.business.huaweicard.function.servicenotice.redirection.InternalRedirectionFactory;
import com.huawei.wallet.business.huaweicard.function.servicenotice.redirection.NoticeUpdateCache;
import com.huawei.wallet.business.huaweicard.function.servicenotice.ui.NoticeDisplayActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

/**
 * NoticeManager
 */
public class NoticeManager {
    /**
     * 跳转通知
     *
     * @param activity activity
     * @param vo 通知
     */
    public static void redirectToNotice(FragmentActivity activity, NotificationVo vo) {
        // A new factory is built on every call, so nothing from one click carries over to the
        // next.
        InternalRedirectionFactory internalRedirectionFactory = new InternalRedirectionFactory();
        internalRedirectionFactory.handleNoticeClick(activity, vo);
    }

    /**
     * 跳转通知详情页
     *
     * @param activity activity
     * @param noticeId id
     */
    public static void redirectToNoticeById(FragmentActivity activity, String noticeId) {
        InternalRedirectionFactory internalRedirectionFactory = new InternalRedirectionFactory();
        // Only the id is handed over here, whereas redirectToNotice passes the whole
        // NotificationVo.
        internalRedirectionFactory.handleOpenWalletUri(activity, noticeId);
    }

    /**
     * 打开设置页面
     *
     * @param context context
     * @param bankId bankId
     */
    @Deprecated
    public static void openNoticeSettings(Context context, String bankId) {
        // A null context returns quietly and opens nothing.
        if (context == null) {
            return;
        }
        // The flag is read per bank id and defaults to false, so the user lands on
        // NoticeDisplayActivity. That changes only once
        // UserSettingsUpdatePresenter.handleUpdateResult has stored true under this key for the
        // same bank.
        boolean isDisplay = HuaweiCardSPUtil.getInstance(context)
                .getBooleanMultiBank("huawei_card_notice_display", Boolean.FALSE, bankId);
        if (!isDisplay) {
            SafeIntent intent = new SafeIntent(new Intent(context, NoticeDisplayActivity.class));
            SafeStartActivityUtil.startContextActivity(context, intent);
        } else {
            Intent intentSet = new SafeIntent(new Intent(context, HuaweiCardMsgManagerActivity.class));
            // Adds a true "from_notice_settings" extra that the message manager screen can read.
            intentSet.putExtra("from_notice_settings", true);
            SafeStartActivityUtil.startContextActivity(context, intentSet);
        }
    }

    /**
     * pageSize is passed through unchanged; NoticeDisplayPresenter calls this with 2 after a
     * non-empty first page.
     */
    public static void updateNoticeCache(int pageSize, Context context, List<NotificationVo> vo) {
        NoticeUpdateCache.updateCache(pageSize, context, vo);
    }
}
