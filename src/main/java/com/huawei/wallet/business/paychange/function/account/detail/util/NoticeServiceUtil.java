/*
 * Builds the announcement bean for one product notice from per-app preference values.
 * getNoticeBean first maps the notice type to a set of five preference keys. It then reads a show
 * flag stored under the given appId and, if the flag is set, picks either the offline announcement
 * text or the transition-period announcement text.
 */
package com.huawei.wallet.business.paychange.function.account.detail.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.view.noticeview.NoticeBean;

public class NoticeServiceUtil {
    public static final String TAG = "NoticeServiceUtil";

    public static NoticeBean getNoticeBean(Context context, String appName, String appId) {
        String key_isOutline;
        String key_isTransPeriod;
        String key_outlineAnno;
        String key_transPeriodAnno;
        String key_show;
        // Key casing differs between products, for example paychange_loan_isTransPeriod versus
        // paychange_deposit_istransperiod, so each key must match the stored name exactly.
        if (TextUtils.equals(appName, "loan_notice")) {
            key_isOutline = "paychange_loan_isoffline";
            key_isTransPeriod = "paychange_loan_isTransPeriod";
            key_outlineAnno = "paychange_loan_offlineAnnounce";
            key_transPeriodAnno = "paychange_loan_transPeriodAnno";
            key_show = "payChange_show_loan";
        } else if (TextUtils.equals(appName, "deposit_notice")) {
            key_isOutline = "paychange_deposit_isoffline";
            key_isTransPeriod = "paychange_deposit_istransperiod";
            key_outlineAnno = "paychange_deposit_offlineannounce";
            key_transPeriodAnno = "paychange_deposit_transperiodanno";
            key_show = "paychange_show_deposit";
        } else if (TextUtils.equals(appName, "finance_notice")) {
            key_isOutline = "paychange_fund_isoffline";
            key_isTransPeriod = "paychange_fund_istransperiod";
            key_outlineAnno = "paychange_fund_offlineannounce";
            key_transPeriodAnno = "paychange_fund_transperiodanno";
            key_show = "paychange_show_fund";
        } else if (TextUtils.equals(appName, "zerobuy_notice")) {
            key_isOutline = "paychange_zerobuy_isoffline";
            key_isTransPeriod = "paychange_zerobuy_isTransPeriod";
            key_outlineAnno = "paychange_zerobuy_offlineAnnounce";
            key_transPeriodAnno = "paychange_zerobuy_transPeriodAnno";
            key_show = "payChange_show_zerobuy";
        } else {
            LogPayChange.logWarn(TAG, "noting to do with notice", false);
            key_isOutline = "";
            key_isTransPeriod = "";
            key_outlineAnno = "";
            key_transPeriodAnno = "";
            key_show = "";
        }
        String showNotice = "";
        // When the show flag is false or absent, the content stays empty.
        if (!MutilPayChangeSPUtil.getInstance(context).getBoolean(appId, key_show, false)) {
            showNotice = "";
        } else {
            // The flags are stored as strings and count as set only when they equal "true"
            // ignoring case, so "TRUE" counts as set while "1" or a missing value does not.
            boolean isOutline = "true".equalsIgnoreCase(MutilPayChangeSPUtil.getInstance(context).getString(appId, key_isOutline, ""));
            boolean isTransPeriod = "true".equalsIgnoreCase(MutilPayChangeSPUtil.getInstance(context).getString(appId, key_isTransPeriod, ""));
            // Offline takes precedence: when both flags are true, only the offline announcement is
            // used.
            if (isOutline) {
                showNotice = MutilPayChangeSPUtil.getInstance(context).getString(appId, key_outlineAnno, "");
            } else if (isTransPeriod) {
                showNotice = MutilPayChangeSPUtil.getInstance(context).getString(appId, key_transPeriodAnno, "");
            } else {
                // If neither flag is set, the content stays empty even though the show flag was
                // on.
                LogPayChange.logWarn(TAG, "product is not outline", false);
            }
        }
        // A bean is returned in every case: type echoes appName and the image is the fixed
        // ic_gonggao drawable. Callers should check the content to decide whether anything is
        // shown.
        NoticeBean bean = new NoticeBean();
        bean.setContent(showNotice);
        bean.setType(appName);
        bean.setImageRes(R.drawable.ic_gonggao);
        bean.setAppId(appId);
        return bean;
    }
}
