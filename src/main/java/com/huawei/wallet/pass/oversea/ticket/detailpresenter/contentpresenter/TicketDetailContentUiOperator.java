/*
 * Fills the event ticket detail screen from one EventTicketBean. On creation it looks up the row
 * containers, the link list and the banner in the activity, and then initData writes each labelled
 * row, the banner and the links. Rows with no value are hidden through setDetailItem, and start
 * and end times pass through formatTime first. Banner entries are filtered in setBannerInfo before
 * being handed to PassTicketDetailUtil with clickCallBack, which opens a tapped link in a web view
 * screen. A null bean closes the activity, and setData only swaps the bean, so initData must run
 * again to show it.
 */
package com.huawei.wallet.pass.oversea.ticket.detailpresenter.contentpresenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.pay.ui.setting.WebViewPayActivity;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.commonview.CustomItemSingleView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.oversea.common.ui.PassTicketDetailUtil;
import com.huawei.wallet.pass.oversea.ticket.model.EventTicketBean;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动票务详情布局操作类
 */
public class TicketDetailContentUiOperator {

    private final String tag = TicketDetailContentUiOperator.class.getSimpleName();

    private Activity activity;

    private LinearLayout expansionContainer;// ll_oversea_detail_expansion_container布局
    private LinearLayout expansionContainer2;// ll_oversea_detail_expansion_container2布局

    private final LinearLayout urlListContainer;// oversea_event_url_list布局
    private final CardBanner bannerView;// 腰封

    private EventTicketBean ticketBean;

    public TicketDetailContentUiOperator(Activity activity, EventTicketBean eventTicketBean) {
        LogC.i(tag, "TicketDetailContentUiOperator created", false);
        this.activity = activity;
        ticketBean = eventTicketBean;

        // All views are looked up before initData runs, since initData writes into
        // urlListContainer and bannerView and needs them already set.
        expansionContainer = activity.findViewById(R.id.ll_oversea_detail_expansion_container);
        expansionContainer2 = activity.findViewById(R.id.ll_oversea_detail_expansion_container2);
        urlListContainer = activity.findViewById(R.id.oversea_event_url_list);
        // 腰封布局
        bannerView = activity.findViewById(R.id.banner_oversea_event_detail);
        bannerView.setCornerImgWidthAndHeight(8.0f, 310, 100);
        initData();
    }

    /**
     * Only replaces the bean; nothing on screen changes until initData is called again.
     */
    public void setData(EventTicketBean eventTicketBean) {
        ticketBean = eventTicketBean;
    }

    /**
     * 将UTC时间字符串格式化为英文时间样式，无法解析时返回原值
     */
    private String formatTime(String time) {
        // Null and empty input skip parsing and come back unchanged, so a null time returns null.
        if (!TextUtils.isEmpty(time)) {
            // 将UTC时间转换为毫秒
            long utcTime = TimeUtil.getUTCTimeMillis(time);
            // A result of 0 is taken as a failed parse, and the raw string is then returned as
            // given and only logged.
            if (utcTime == 0) {
                String tipLog = "getStartTime startTime : " + time;
                LogC.d(tag, tipLog);
            } else {
                String formattedTime = TimeUtil.getEnglishTimeStyle(utcTime);
                String tipLog = "getStartTime startTime # utcTimeMillis # formatTime: " + time + " # " + utcTime + " # " + formattedTime;
                LogC.d(tag, tipLog);
                time = formattedTime;
            }
        }
        return time;
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // Without a bean there is nothing to show, so the screen is closed; the constructor still
        // returns normally after this call.
        if (ticketBean == null) {
            LogC.i(tag, "initData eventTicketBean is null, no ticket found", false);
            activity.finish();
        } else {
            //失效时间
            if (!TextUtils.isEmpty(ticketBean.getEndTime())) {
                String time = formatTime(ticketBean.getEndTime());
                setDetailItem(R.id.oversea_event_detail_end_time, R.string.ps_oversea_event_end_time_label, time);
            } else {
                activity.findViewById(R.id.oversea_event_detail_end_time).setVisibility(View.GONE);
            }
            //活动时间
            if (!TextUtils.isEmpty(ticketBean.getStartTime())) {
                String time = formatTime(ticketBean.getStartTime());
                setDetailItem(R.id.oversea_event_detail_start_time, R.string.ps_oversea_event_start_time_label, time);
            } else {
                activity.findViewById(R.id.oversea_event_detail_start_time).setVisibility(View.GONE);
            }
            //持票人
            setDetailItem(R.id.oversea_event_detail_holder, R.string.ps_oversea_event_ticket_holder_label,
                    ticketBean.getUserName());
            //条款
            setDetailItem(R.id.oversea_event_detail_terms, R.string.ps_oversea_event_fineprint_label,
                    ticketBean.getTermsAndConditions());
            //票面价值
            setDetailItem(R.id.oversea_event_detail_face_value, R.string.ps_oversea_event_face_value_label,
                    ticketBean.getFaceValue());
            //确认码
            setDetailItem(R.id.oversea_event_detail_confirmation_code, R.string.ps_oversea_event_confirmation_number_label,
                    ticketBean.getConfirmationNumber());
            //票号
            setDetailItem(R.id.oversea_event_detail_ticket_number, R.string.ps_oversea_event_ticket_number_label,
                    ticketBean.getTicketNumber());
            //票类型
            setDetailItem(R.id.oversea_event_detail_ticket_type, R.string.ps_oversea_event_ticket_type_label,
                    ticketBean.getTicketType());
            //腰封设置
            setBannerInfo(ticketBean.getImageList());
            //链接列表
            urlListContainer.removeAllViews();
            // The container was emptied just above, so a repeated initData does not stack the
            // links twice; null item views from getUrlListItemView are skipped rather than added.
            if (ticketBean.getUrlList() != null && ticketBean.getUrlList().size() > 0) {
                for (int i = 0; i < ticketBean.getUrlList().size(); i++) {
                    View view = PassTicketDetailUtil.getUrlListItemView(activity, null,
                            ticketBean.getUrlList().get(i));
                    if (view != null) {
                        urlListContainer.addView(view);
                    }
                }
                // Hides the divider of the last added row only, so the list ends without a
                // trailing line; with three links, only the third loses its divider.
                if (urlListContainer.getChildCount() > 0) {
                    View childView = urlListContainer.getChildAt(urlListContainer.getChildCount() - 1);
                    if (childView != null) {
                        CustomItemSingleView cv = childView.findViewById(R.id.tv_oversea_detail_item_info);
                        cv.setItemDividerVisible(false);
                    }
                }
            }
        }
    }

    /**
     * 腰封布局设置
     */
    private void setBannerInfo(List<PassDataFieldInfo> listData) {
        // A null list returns before showBottomAdView and leaves the banner as it was, while an
        // empty list still reaches it with no entries.
        if (listData == null) {
            LogC.e(tag, "setBannerInfo : imageList == null", false);
            return;
        }
        int size = listData.size();
        LogC.i(tag, "setBannerInfo : imageList size : " + size, false);
        List<BaseServiceCardBean> dataList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            PassDataFieldInfo bannerUrlInfo = listData.get(i);
            CardBannerBean bean = new CardBannerBean();
            // An entry is kept only if both its redirect URL and its image value are non-blank,
            // and both are trimmed. Given entries A (both set), B (no redirect) and C (blank
            // value), only A reaches the banner.
            if (StringUtil.isEmpty(bannerUrlInfo.getRedirectUrl(), true)) {
                continue;
            }
            String tempUrl = bannerUrlInfo.getRedirectUrl().trim();
            bean.setRedirectUrl(tempUrl);

            if (StringUtil.isEmpty(bannerUrlInfo.getValue(), true)) {
                continue;
            }
            String url = bannerUrlInfo.getValue().trim();
            bean.setPicUrl(url);

            if (StringUtil.isEmpty(bean.getPicUrl(), true) || StringUtil.isEmpty(bean.getRedirectUrl(), true)) {
                continue;
            }
            dataList.add(bean);
        }
        // The filtered list, possibly empty, goes to the shared banner helper together with
        // clickCallBack for taps.
        PassTicketDetailUtil.showBottomAdView(activity, bannerView, dataList, clickCallBack);
    }

    /**
     * Opens a tapped banner's redirect URL in WebViewPayActivity under the extra
     * intent_bundle_url. Only whether each argument is empty is logged, never the values, and an
     * empty URL makes the tap do nothing.
     */
    private CardBanner.ClickCallBack clickCallBack = new CardBanner.ClickCallBack() {
        @Override
        public void onItemClick(String redirectUrl, String pageTitle, String desc) {
            boolean isRedirectUrlEmpty = TextUtils.isEmpty(redirectUrl);
            boolean isPageTitleEmpty = TextUtils.isEmpty(pageTitle);
            boolean isDescEmpty = TextUtils.isEmpty(desc);
            String tips = "showBottomAdView : redirectUrl   isEmpry? : " + isRedirectUrlEmpty;
            LogC.i(tag, tips, false);

            tips = "showBottomAdView : redirectName  isEmpry? : " + isPageTitleEmpty;
            LogC.i(tag, tips, false);

            tips = "showBottomAdView : serviceCardId isEmpry? : " + isDescEmpty;
            LogC.i(tag, tips, false);

            if (isRedirectUrlEmpty) {
                return;
            }
            LogC.i(tag, "showBottomAdView : startActivity", false);
            Intent intent = new Intent(activity, WebViewPayActivity.class);
            intent.putExtra("intent_bundle_url", redirectUrl);
            SafeStartActivityUtil.startActivity(activity, intent);
        }
    };

    /**
     * 设置详情条目的值，条目名 & 条目值，值为空时隐藏条目
     */
    private void setDetailItem(int id, int stringResId, String itemValue) {
        // Shows the row with its label and value when the value is non-empty and hides it
        // otherwise, so each initData call makes the rows follow the current data.
        if (!TextUtils.isEmpty(itemValue)) {
            View view = activity.findViewById(id);
            TextView textTitle = view.findViewById(R.id.tv_oversea_event_message_item_label);
            TextView textContent = view.findViewById(R.id.tv_oversea_event_message_item_value);
            // The face value row alone is limited to two lines with an ellipsis at the end; other
            // rows keep their layout settings.
            if (id == R.id.oversea_event_detail_face_value) {
                textContent.setMaxLines(2);
                textContent.setEllipsize(TextUtils.TruncateAt.END);
            }
            textTitle.setText(stringResId);
            textContent.setText(itemValue);
            view.setVisibility(View.VISIBLE);
        } else {
            activity.findViewById(id).setVisibility(View.GONE);
        }
    }
}
