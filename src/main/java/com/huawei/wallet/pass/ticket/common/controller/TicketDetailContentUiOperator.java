/*
 * Fills an activity's event ticket detail screen from an EventTicketBean. The constructor looks up
 * the containers and banner in the activity, then calls initData, which fills labelled rows
 * through setDetailItem, formats two date values through formatStartTime, builds banner entries
 * through setBannerInfo and lists link rows from the secondary fields. Banner taps come back
 * through clickCallBack, which opens a web page activity. The activity must already have its
 * layout set, since every view here is found by id.
 */
package com.huawei.wallet.pass.ticket.common.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.pay.ui.setting.WebViewPayActivity;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.commonview.CustomItemSingleView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.PassTicketDetailUtil;
import com.huawei.wallet.pass.ticket.common.model.EventTicketBean;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TicketDetailContentUiOperator {
  public static final String TAG = "TicketDetailContentUiOperator";
  public final CardBanner bannerView;

  public LinearLayout expansionContainer;

  public LinearLayout expansionContainer2;

  public final LinearLayout urlListContainer;

  public EventTicketBean eventTicketBean;

  public Activity activity;

  /**
   * Only redirectUrl decides the outcome: when it is empty nothing opens; suid and spid are only
   * checked for emptiness in the logs, which record emptiness rather than the values themselves.
   */
  public CardBanner.ClickCallBack clickCallBack = new CardBanner.ClickCallBack() {
    @Override
    public void onItemClick(String redirectUrl, String suid, String spid) {
      boolean isEmptyRedirectUrl = TextUtils.isEmpty(redirectUrl);
      boolean isEmptyAdCode = TextUtils.isEmpty(suid);
      boolean isEmptyAdVersion = TextUtils.isEmpty(spid);
      LogC.infoWithFlag(TAG,
          new StringBuilder().append("showBottomAdView : redirectUrl   isEmpry? : ")
              .append(isEmptyRedirectUrl)
              .toString(),
          false);
      LogC.infoWithFlag(TAG,
          new StringBuilder().append("showBottomAdView : redirectName  isEmpry? : ")
              .append(isEmptyAdCode)
              .toString(),
          false);
      LogC.infoWithFlag(TAG,
          new StringBuilder().append("showBottomAdView : serviceCardId isEmpry? : ")
              .append(isEmptyAdVersion)
              .toString(),
          false);
      if (isEmptyRedirectUrl) {
        return;
      }
      LogC.infoWithFlag(TAG, "showBottomAdView : startActivity", false);
      // The URL reaches the web view activity under the intent_bundle_url extra, and the launch
      // goes through SafeStartActivityUtil.
      Intent intent = new Intent(activity, WebViewPayActivity.class);
      intent.putExtra("intent_bundle_url", redirectUrl);
      SafeStartActivityUtil.startActivityPlain(activity, intent);
    }
  };

  /**
   * Views are looked up before initData runs, because initData writes into urlListContainer and
   * bannerView; a null bean makes initData finish the activity.
   */
  public TicketDetailContentUiOperator(Activity activity, EventTicketBean eventTicketBean) {
    LogC.infoWithFlag(TAG, "TicketDetailContentUiOperator created", false);
    this.activity = activity;
    this.eventTicketBean = eventTicketBean;
    expansionContainer =
        ((LinearLayout) activity.findViewById(R.id.ll_oversea_detail_expansion_container));
    expansionContainer2 =
        ((LinearLayout) activity.findViewById(R.id.ll_oversea_detail_expansion_container2));
    urlListContainer =
        ((LinearLayout) activity.findViewById(R.id.oversea_event_url_list));
    bannerView = ((CardBanner) this.activity.findViewById(R.id.banner_oversea_event_detail));
    bannerView.setCornerImgWidthAndHeight(8.0F, 310, 100);
    initData();
  }

  /**
   * Shows the row with the given view id, setting its label and value, when value is non-empty;
   * for null or empty value the row is set to GONE so it takes no space. The row must contain both
   * the label and the value text views.
   */
  public final void setDetailItem(int position, int labelRes, String value) {
    if (!TextUtils.isEmpty(value)) {
      View rl = activity.findViewById(position);
      TextView label = ((TextView) rl.findViewById(R.id.tv_oversea_event_message_item_label));
      TextView infoValue = ((TextView) rl.findViewById(R.id.tv_oversea_event_message_item_value));
      // Only the face value row is capped at two lines, ending in an ellipsis when the text is
      // longer.
      if (position == R.id.oversea_event_detail_face_value) {
        infoValue.setMaxLines(2);
        infoValue.setEllipsize(TextUtils.TruncateAt.END);
      }
      label.setText(labelRes);

      infoValue.setText(value);

      rl.setVisibility(View.VISIBLE);
    } else {
      activity.findViewById(position).setVisibility(View.GONE);
    }
  }

  /**
   * Turns a time string into a short date via TimeUtil: a string that parses to non-zero millis
   * comes back as formatShortDate of those millis, while null or empty input is returned as given.
   */
  public final String formatStartTime(String startTime) {
    if (!TextUtils.isEmpty(startTime)) {
      long utcTimeMillis = TimeUtil.parseTimeToMillis(startTime);
      // A parse result of 0 is treated as failure, so the original text is shown unchanged rather
      // than a date for time zero.
      if (utcTimeMillis != 0L) {
        String formatTime = TimeUtil.formatShortDate(utcTimeMillis);
        LogC.debug(TAG,
            "getStartTime startTime # utcTimeMillis # formatTime: "
            + startTime + " # " + utcTimeMillis + " # " + formatTime);
        return formatTime;
      }
      LogC.debug(TAG, new StringBuilder().append("getStartTime startTime : ")
          .append(startTime)
          .toString());
    }
    return startTime;
  }

  /**
   * Reads the bean's fields into the screen in a fixed order; the link list is cleared before it
   * is rebuilt, so a second call does not append duplicate rows.
   */
  public void initData() {
    // With no bean there is nothing to show, so the activity is closed before any view is touched.
    if (eventTicketBean == null) {
      LogC.infoWithFlag(TAG, "initData eventTicketBean is null, no ticket found", false);
      activity.finish();
      return;
    }
    // The merchant value is formatted and shown as the end time; the explicit else hides the row,
    // which setDetailItem would also do for empty text.
    if (!TextUtils.isEmpty(eventTicketBean.getMerchant())) {
      String endDate = formatStartTime(eventTicketBean.getMerchant());

      setDetailItem(R.id.oversea_event_detail_end_time, R.string.ps_oversea_event_end_time_label, endDate);
    } else {
      activity.findViewById(R.id.oversea_event_detail_end_time).setVisibility(View.GONE);
    }

    // Likewise the card id value becomes the start time row.
    if (!TextUtils.isEmpty(eventTicketBean.getCardId())) {
      String startDate = formatStartTime(eventTicketBean.getCardId());

      setDetailItem(R.id.oversea_event_detail_start_time, R.string.ps_oversea_event_start_time_label, startDate);
    } else {
      activity.findViewById(R.id.oversea_event_detail_start_time).setVisibility(View.GONE);
    }

    // Each remaining row takes one bean field as is, without date formatting; setDetailItem hides
    // any row whose field is empty.
    setDetailItem(R.id.oversea_event_detail_holder, R.string.ps_oversea_event_ticket_holder_label, eventTicketBean.getEventTime());

    setDetailItem(R.id.oversea_event_detail_terms, R.string.ps_oversea_event_fineprint_label, eventTicketBean.getVenueName());

    setDetailItem(R.id.oversea_event_detail_face_value, R.string.ps_oversea_event_face_value_label, eventTicketBean.getEventDate());

    setDetailItem(R.id.oversea_event_detail_confirmation_code, R.string.ps_oversea_event_confirmation_number_label, eventTicketBean.getRemarks());

    setDetailItem(R.id.oversea_event_detail_ticket_number, R.string.ps_oversea_event_ticket_number_label, eventTicketBean.getSeatClass());

    setDetailItem(R.id.oversea_event_detail_ticket_type, R.string.ps_oversea_event_ticket_type_label, eventTicketBean.getPrice());

    // Primary fields feed the banner; secondary fields feed the link list below it.
    setBannerInfo(eventTicketBean.getPrimaryFields());

    urlListContainer.removeAllViews();
    if ((eventTicketBean.getSecondaryFields() != null) && (eventTicketBean.getSecondaryFields().size() > 0)) {
      for (int i = 0; i < eventTicketBean.getSecondaryFields().size(); i++) {
        // A null view from the helper is skipped, so the list may hold fewer rows than there are
        // fields.
        View urlView = PassTicketDetailUtil.getUrlListItemView(activity, null,
            eventTicketBean.getSecondaryFields().get(i));

        if (urlView != null) {
          urlListContainer.addView(urlView);
        }
      }
      // The divider under the last link row is hidden so the list does not end with a separator;
      // for example, three fields yielding two views hides the divider of the second.
      if (urlListContainer.getChildCount() > 0) {
        View lastUrlListView = urlListContainer.getChildAt(urlListContainer.getChildCount() - 1);
        if (lastUrlListView != null) {
          ((CustomItemSingleView) lastUrlListView.findViewById(R.id.tv_oversea_detail_item_info)).setItemDividerVisible(false);
        }
      }
    }
  }

  /**
   * Keeps a field as a banner only when both its redirect URL and its value are non-empty per
   * StringUtil.isEmpty with its true flag, storing both trimmed; for example, of three fields
   * where one lacks a redirect URL, two banners are shown. A null list returns before
   * showBannerAd, whereas an empty list still passes an empty list to it.
   */
  public final void setBannerInfo(List<PassDataFieldInfo> imageList) {
    if (imageList == null) {
      LogC.errorWithFlagRaw(TAG, "setBannerInfo : imageList == null", false);
      return;
    }
    int size = imageList.size();
    LogC.infoWithFlag(TAG, new StringBuilder().append("setBannerInfo : imageList size : ")
        .append(size)
        .toString(), false);

    List<BaseServiceCardBean> roadList = new ArrayList<>();
    for (int i = 0; i < size; i++) {
      PassDataFieldInfo dataFieldInfo = imageList.get(i);

      CardBannerBean bannerInfo = new CardBannerBean();
      if (!StringUtil.isEmpty(dataFieldInfo.getRedirectUrl(),
          true)) {
        bannerInfo.setRedirectUrl(dataFieldInfo.getRedirectUrl().trim());
        if (!StringUtil.isEmpty(dataFieldInfo.getValue(),
            true)) {
          bannerInfo.setPicUrl(dataFieldInfo.getValue().trim());
          if ((!StringUtil.isEmpty(bannerInfo.getPicUrl(),
              true)) && (!StringUtil.isEmpty(bannerInfo
              .getRedirectUrl(),
              true))) {
            roadList.add(bannerInfo);
          }
        }
      }
    }
    // clickCallBack is handed over so taps on these banners open their redirect URLs.
    PassTicketDetailUtil.showBannerAd(activity, bannerView, roadList, clickCallBack);
  }

  /**
   * Only replaces the bean; the screen keeps the old values until initData is called again.
   */
  public void setEventTicketBean(EventTicketBean eventTicketBean) {
    this.eventTicketBean = eventTicketBean;
  }
}
