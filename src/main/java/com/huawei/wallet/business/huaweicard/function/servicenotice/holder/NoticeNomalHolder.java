/*
 * Binds a standard notice card: the time, a background that depends on the theme, the title,
 * content and action text, and a click handler on the action. Tapping the action passes the
 * activity and the bound notice to NoticeManager.redirectToNotice and then reports the click to
 * the analytics instrumentation.
 */
package com.huawei.wallet.business.huaweicard.function.servicenotice.holder;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.function.servicenotice.manager.NoticeManager;
import com.huawei.wallet.business.huaweicard.function.servicenotice.model.NotificationVo;
import com.huawei.wallet.customview.util.ThemeUtil;

public class NoticeNomalHolder extends NoticeBaseHolder {
    public HwTextView actionView;
    public HwColumnLinearLayout layout;
    public HwTextView timeView;
    public HwTextView titleView;
    public HwTextView contentView;

    public NoticeNomalHolder(@NonNull View view) {
        super(view);
        this.layout = (HwColumnLinearLayout) view.findViewById(R.id.notice_nomal_ll);
        this.timeView = (HwTextView) view.findViewById(R.id.notice_nomal_time_tv);
        this.titleView = (HwTextView) view.findViewById(R.id.notice_nomal_title_tv);
        this.contentView = (HwTextView) view.findViewById(R.id.notice_nomal_content_tv);
        this.actionView = (HwTextView) view.findViewById(R.id.notice_nomal_action_tv);
    }

    public static int getLayoutId() {
        return R.layout.notice_recycle_nomal_item;
    }

    @Override // com.huawei.wallet.business.huaweicard.function.servicenotice.holder.NoticeBaseHolder
    public void bindNoticeContent(FragmentActivity fragmentActivity, NotificationVo notificationVo) {
        String effectiveTime = notificationVo.getEffectiveTime();
        // Reformats the stored yyyy-MM-dd HH:mm:ss time to yyyy/M/d HH:mm, which drops the seconds
        // and any leading zero in the month and day.
        String convertDateFormat = HuaweiCardDateUtil.convertDateFormat("" + effectiveTime, "yyyy-MM-dd HH:mm:ss", "yyyy/M/d HH:mm");
        // On an empty result the previous text stays, which in a recycled holder is the earlier
        // notice's time.
        if (!TextUtils.isEmpty(convertDateFormat)) {
            this.timeView.setText(convertDateFormat);
        }
        // The background is chosen again on every bind, so the card follows the current dark or
        // light theme.
        if (ThemeUtil.isDarkTheme(fragmentActivity)) {
            this.layout.setBackgroundResource(R.drawable.shape_popup_notice_dark);
        } else {
            this.layout.setBackgroundResource(R.drawable.shape_popup_notice);
        }
        // Empty or null fields are set to an empty string rather than skipped, so a recycled
        // holder does not keep the previous notice's text.
        this.titleView.setText(TextUtils.isEmpty(notificationVo.getTitle()) ? "" : notificationVo.getTitle());
        this.contentView.setText(TextUtils.isEmpty(notificationVo.getContent()) ? "" : notificationVo.getContent());
        this.actionView.setText(TextUtils.isEmpty(notificationVo.getActionDesc()) ? "" : notificationVo.getActionDesc());
        // A new listener is set on each bind and captures this notice, so a recycled row opens the
        // notice it now shows.
        this.actionView.setOnClickListener(view -> onActionClick(fragmentActivity, notificationVo, view));
    }

    @HAInstrumented
    public static void onActionClick(FragmentActivity fragmentActivity, NotificationVo notificationVo, View view) {
        NoticeManager.redirectToNotice(fragmentActivity, notificationVo);
        ViewClickInstrumentation.clickOnView(view);
    }
}
