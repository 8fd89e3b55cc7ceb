/*
 * Builds and fills the ticket-pass detail screens: top cards for developer and member-center
 * tickets, and bottom panels chosen by pass group (boarding, transit, event, scenic-spot, coupon).
 * getTicketPassBottomInfoAndShow picks a builder from the pass group and type. Each builder
 * inflates a layout and fills rows from localized pass fields through small setters that hide a
 * row when its value is empty. It then hands the panel to a TicketPassStyle2BaseBottomView, and
 * the boarding, transit, event and coupon builders also attach a banner. Click handlers start
 * activities for NFC card binding, transaction cards and web pages, while trust-ship uploads and
 * the M1 support query run on a thread pool and report back through a Handler. The only mutable
 * shared state is the weak nfcStatus reference, set by the event-panel builder and read by
 * refreshNfcStatus; the refresh methods refill a panel that an earlier build call must already
 * have created.
 */
package com.huawei.wallet.pass.ticket.common.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.setting.WebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.carddetail.CardItemClickListener;
import com.huawei.wallet.customview.cardpackage.CardCommonInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.commonview.CustomItemSingleView;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.PassTicketDetailUtil;
import com.huawei.wallet.pass.common.util.PassUtils;
import com.huawei.wallet.pass.membership.common.jsinterface.GetTypeJavaScriptInterface;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.ticket.common.adapter.TicketPassAdapter;
import com.huawei.wallet.pass.ticket.common.manager.DevelopTicketDetailDataManager;
import com.huawei.wallet.pass.ticket.common.model.cardsupport.QuerySupportedUtil;
import com.huawei.wallet.pass.ticket.common.ui.activity.DeveloperTicketOperator;
import com.huawei.wallet.pass.ticket.common.ui.view.TicketPassStyle2BaseBottomView;
import com.huawei.wallet.pass.ticket.common.ui.view.TicketPassStyle2BaseTopView;
import com.huawei.wallet.pass.ticket.common.ui.view.TicketPassStyle3BaseTopView;
import com.huawei.wallet.pass.ticket.common.ui.view.UseButtonView;
import com.huawei.wallet.pass.ticket.movie.util.MovieTimeUtil;
import com.huawei.wallet.pass.ticket.movie.util.TicketPassCommonUtil;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.DevelopTicketRecoverOperator;
import com.huawei.wallet.passcommon.business.whitecard.ui.NFCCardActiveStatusLayout;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static and the only mutable state is nfcStatus, so callers use the class without
 * an instance and pass the Activity or Context, the views and the pass data into each call.
 */
public class TicketPassDetailDataViewController {
    public static final String TAG = "TicketPassDetailDataViewController";

    public static final int DEFAULT_MAX_LINES = 16;

    /**
     * Type id handed to QuerySupportedUtil.querySupportState in querySupportM1Info together with a
     * fixed name string; the flag that comes back is cached in NFCPreferences under "supportM1".
     */
    public static final int SUPPORT_M1_TYPE_ID = 4;

    /**
     * setDevelopBottomViewData tags the NFC entry row with this same text, written there as a
     * literal instead of this constant, so the two values have to be kept equal.
     */
    public static final String NFC_ITEM_VIEW_TAG = "develop_item_view_nfc_tag";

    /**
     * Same pairing as the NFC tag: setDevelopBottomViewData writes this text as a literal on the
     * swipe-card row, so a change here has to be repeated there.
     */
    public static final String SWIPE_ITEM_VIEW_TAG = "develop_item_view_swipe_tag";

    /**
     * Holds the NFC status layout of the last event-style bottom view built, weakly so that it
     * does not keep a closed page; refreshNfcStatus uses it.
     */
    public static WeakReference<NFCCardActiveStatusLayout> nfcStatus;

    /**
     * Click handler for the NFC entry row bound in bindNfcClick. It addresses the white-card
     * entrance activity by explicit component, adds the exhibition scene name, the pass type id
     * and the pass id as extras, and launches it in a new task. Only after the launch call is the
     * click reported to the analytics instrumentation.
     */
    @HAInstrumented
    public static void addNfcCardClick(final Activity activity, final String passType, final String passId,
            View view) {
        Intent intent = new Intent();
        intent.setClassName("com.huawei.wallet",
                "com.huawei.wallet.usercenter.walletcard.accesswhitecard.NFCEntranceWhiteCardActivity");
        // Limiting the intent to the caller's own package is best effort: if getPackageName throws
        // IllegalArgumentException, the error is logged and the launch still goes ahead with only
        // the explicit component set.
        try {
            String packageName = activity.getPackageName();
            if (packageName != null) {
                intent.setPackage(packageName);
            }
        } catch (IllegalArgumentException ex) {
            LogC.error(TAG, "addNfcCardClick error getPackageName ");
        }
        intent.setAction("com.huawei.wallet.usercenter.intent.action.NFC_WHITE_CARD");
        // The add-card type, the scene and the issuer extras are fixed for every launch from this
        // screen; only passTypeId and passId change with the pass that was tapped.
        intent.putExtra("key_nfc_add_card_type", 6);
        intent.putExtra("claimCardScenes", "ticket_exhibition");
        intent.putExtra("passTypeId", passType);
        intent.putExtra("passId", passId);
        intent.putExtra("issureId", "ticket_exhibition");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Looks up the stored copy of the given pass in the "ticket_exhibition" group, matching on
     * both type identifier and organization pass id, and uploads that stored copy's trust-ship
     * data on a pool thread. Null arguments, an empty type or id, or no match leave nothing
     * scheduled, and the loop returns at the first match, so one call schedules at most one
     * upload.
     */
    public static void updatePassTrustInfo(final Context context, PassDataInfo passDataInfo) {
        if ((passDataInfo == null) || (context == null)) {
            LogC.errorWithFlagRaw(TAG, "updatePassTrustInfo passDataInfo == null", false);
            return;
        }

        final String passType = passDataInfo.getPassTypeIdentifier();
        final String passId = passDataInfo.getOrganizationPassId();
        if ((TextUtils.isEmpty(passType)) || (TextUtils.isEmpty(passId))) {
            LogC.errorWithFlagRaw(TAG, "updatePassTrustInfo passType or passId is empty", false);
            return;
        }

        LogC.infoWithFlagRaw(TAG, "updatePassTrustInfo passType : " + passType, false);
        // The stored list is read on the calling thread; only the upload itself is moved to the
        // pool.
        List<PassDataInfo> passDataInfoList = BackupRecoveryUtil.getPassDataInfoListByGroup("ticket_exhibition", context);
        for (int i = 0; i < passDataInfoList.size(); i++) {
            PassDataInfo curPassDataInfo = passDataInfoList.get(i);
            // A null entry in the stored list is skipped and the search goes on with the next one.
            if (curPassDataInfo == null) {
                continue;
            }

            String curPassType = curPassDataInfo.getPassTypeIdentifier();
            String curPassId = curPassDataInfo.getOrganizationPassId();
            // equals is called on the caller's values, which were checked non-empty above, so a
            // stored entry with a null type or id simply fails to match.
            if ((passType.equals(curPassType)) && (passId.equals(curPassId))) {
                // The match is copied into a final local so the anonymous Runnable can capture it.
                final PassDataInfo curPassDataInfo2 = curPassDataInfo;
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        TicketPassDetailDataViewController.uploadTrustInfo(context, curPassDataInfo2);
                    }
                };
                // 10010 is the pool type argument; querySupportM1Async passes the same value, so
                // both kinds of background work go to the same pool type.
                ThreadPoolFactory.executeByType(10010, TAG, "updatePassTrustInfo", runnable);
                return;
            }
        }

    }

    /**
     * Runs on the pool thread scheduled by updatePassTrustInfo and passes the stored pass straight
     * to DevelopTicketRecoverOperator.uploadTrustShip.
     */
    public static void uploadTrustInfo(Context context, PassDataInfo curPassDataInfo) {
        DevelopTicketRecoverOperator.uploadTrustShip(context, curPassDataInfo);
    }

    /**
     * Builds the image info list from the pass fields once; the same list feeds both the banner
     * beans and the click callback, so a tap is resolved against exactly the items the banner
     * shows.
     */
    public static void showBanner(final Activity activity, CardBanner cardBanner, final PassDataField passDataField) {
        final List list = MembershipPassUtils.buildImageInfoList(passDataField);
        PassTicketDetailUtil.showBannerAd(activity, cardBanner, PassTicketDetailUtil.buildBannerBeans(list),
                new CardBanner.ClickCallBack() {
                    @Override
                    public void onItemClick(String bannerPic, String bannerType, String bannerJumpUri) {
                        TicketPassDetailDataViewController
                                .onBannerClick(list, activity, passDataField, bannerPic, bannerType, bannerJumpUri);
                    }
                });
    }

    /**
     * Only the jump URI, the image list, the activity and the pass fields reach
     * PassTicketDetailUtil.clickBanner; the picture and type arguments from the banner callback
     * are accepted but not passed on.
     */
    public static void onBannerClick(List list, Activity activity, PassDataField passDataField,
            String bannerPic, String bannerType, String bannerJumpUri) {
        PassTicketDetailUtil.clickBanner(bannerJumpUri, list, activity, passDataField);
    }

    /**
     * Refreshes an already built bottom panel in place. Only the "ticket_boardingpass_oversea"
     * group is handled, and only when the view is a TicketPassStyle2BaseBottomView; any other
     * group or view type returns with nothing changed. A destroyed or finishing activity is
     * ignored, while passDataInfo has to be non-null because it is read before the group check.
     */
    public static void refreshView(Activity activity, View view, PassDataInfo passDataInfo, String passGroup,
            boolean isPassUsing) {
        if ((activity == null) || (activity.isDestroyed()) || (activity.isFinishing())) {
            return;
        }

        String passType = passDataInfo.getPassTypeIdentifier();
        LogC.debug(TAG, "refreshView: passType = " + passType);
        if ("ticket_boardingpass_oversea".equals(passGroup)) {
            if ((view instanceof TicketPassStyle2BaseBottomView)) {
                refreshBoardingStyleBottomViewData(activity, (TicketPassStyle2BaseBottomView) view, passDataInfo,
                        isPassUsing);
            }
            return;
        }
    }

    /**
     * Fills a style-3 top card for developer tickets: each value comes from a
     * DevelopTicketDetailDataManager getter and goes to the matching show or set method of the
     * view. A null bean, context, pass or field set returns before any view is touched, and the
     * last step schedules the trust-ship upload for this pass.
     */
    public static void setDevelopViewData(Context context, TicketPassStyle3BaseTopView ticketPassStyle3BaseTopView,
            CardViewBean cardViewBean) {
        LogC.info(TAG, "setTicketPassDevelopViewData start context == null? : " + (context == null));
        if ((cardViewBean == null) || (context == null)) {
            LogC.error(TAG, "setTicketPassDevelopViewData cardViewBean is null");
            return;
        }

        PassDataInfo passDataInfo = PassUtils.getPassDataInfoFromBean(cardViewBean);
        if (passDataInfo == null) {
            LogC.error(TAG, "setTicketPassDevelopViewData passDataInfo is null.");
            return;
        }

        PassDataField passDataField = passDataInfo.getFields();
        if (passDataField == null) {
            LogC.error(TAG, "setTicketPassDevelopViewData setCardData, fields == null.");
            return;
        }

        DevelopTicketDetailDataManager dataManager = new DevelopTicketDetailDataManager(context, passDataInfo);
        String bgColor = dataManager.getBgColor(passDataField);
        ticketPassStyle3BaseTopView.showBgColor(context, bgColor);

        String logoValue = dataManager.getLogoValue(passDataField);
        ticketPassStyle3BaseTopView.showLogoInfo(logoValue, R.drawable.ticket_default);

        String topTitleValue = dataManager.getTitleValue(passDataField);
        ticketPassStyle3BaseTopView.setTvTopTitleInfoAndShow(topTitleValue);

        String typeValue = dataManager.getType(passDataField);
        ticketPassStyle3BaseTopView.setTvTicketTypeInfoAndShow(typeValue);

        String pic0Url = dataManager.getPicUrl0Value(passDataField);
        ticketPassStyle3BaseTopView.setMainImgPic(pic0Url);

        String pic3Url = dataManager.getPicUrl3Value(passDataField);
        ticketPassStyle3BaseTopView.showIvBgPic(pic3Url);

        // The first expanded value is read with getTitleValue, the same getter that filled the top
        // title above, so both places show the same text.
        String expendInfo1 = dataManager.getTitleValue(passDataField);
        ticketPassStyle3BaseTopView.setExpendValue1InfoAndShow(expendInfo1);

        String expendKey2 = dataManager.getBeginTimeLabel(passDataField);
        ticketPassStyle3BaseTopView.setExpendKey2InfoAndShow(expendKey2);

        String expendValue2 = dataManager.getBeginTimeValue(passDataField);
        ticketPassStyle3BaseTopView.setExpendValue2InfoAndShow(expendValue2);

        String expendKey3 = dataManager.getAddressLabel(passDataField);
        ticketPassStyle3BaseTopView.setExpendKey3InfoAndShow(expendKey3);

        String expendValue3 = dataManager.getAddressValue(passDataField);
        ticketPassStyle3BaseTopView.setExpendValue3InfoAndShow(expendValue3);

        String infoKey1 = dataManager.getSeatLabel(passDataField);
        ticketPassStyle3BaseTopView.setTopBottomInfoKey1InfoAndShow(infoKey1);

        String infoValue1 = dataManager.getSeatValue(passDataField);
        ticketPassStyle3BaseTopView.setTopBottomInfoValue1AndShow(infoValue1);

        String qrCode = dataManager.getQrCodeValue(passDataField);
        ticketPassStyle3BaseTopView.showQrImgCode(qrCode);

        // An overdue ticket gets the overdue string as its QR description and the QR alpha flag
        // set to true. Otherwise the pass's own QR label is shown and the flag is set back to
        // false, so a reused view does not keep the overdue state.
        if (dataManager.isTicketOverDue(passDataField)) {
            ticketPassStyle3BaseTopView.setTvQrCodeDesInfoAndShow(context.getString(R.string.ps_movie_overdue));
            ticketPassStyle3BaseTopView.setQrImgAlpha(true);
        } else {
            String qrLabel = dataManager.getQrCodeLabel(passDataField);
            ticketPassStyle3BaseTopView.setTvQrCodeDesInfoAndShow(qrLabel);
            ticketPassStyle3BaseTopView.setQrImgAlpha(false);
        }
        // Runs only after the view has been filled; a pass that failed any of the checks above
        // never reaches this upload.
        updatePassTrustInfo(context, passDataInfo);
    }

    /**
     * Fills a style-2 top card for member-center tickets straight from localized pass fields,
     * reading each label or value by key from the commonField list. Unlike setDevelopViewData, a
     * null context does not stop it: every field is still shown, and only the final status-text
     * override, which needs string resources, is skipped.
     */
    public static void setMemberCenterViewData(Context context, TicketPassStyle2BaseTopView ticketPassStyle2BaseTopView,
            CardViewBean cardViewBean) {
        LogC.info(TAG, "setTicketPassMemberCenterViewData start context == null? : " + (context == null));
        if (cardViewBean == null) {
            LogC.error(TAG, "setTicketPassMemberCenterViewData cardViewBean is null");
            return;
        }

        PassDataInfo passDataInfo = PassUtils.getPassDataInfoFromBean(cardViewBean);
        if (passDataInfo == null) {
            LogC.error(TAG, "setTicketPassMemberCenterViewData passDataInfo is null.");
            return;
        }

        PassDataField passDataField = passDataInfo.getFields();
        if (passDataField == null) {
            LogC.error(TAG, "setTicketPassMemberCenterViewData setCardData, fields == null.");
            return;
        }

        String cardPicUrl = PassGlobalizationUtil
                .getLocalizedPassFieldValue(passDataField, "headImg", "commonField", "value");
        ticketPassStyle2BaseTopView.showLogoInfo(cardPicUrl, R.drawable.ticket_default);

        String cardName = PassGlobalizationUtil
                .getLocalizedPassFieldValue(passDataField, "title", "commonField", "value");
        ticketPassStyle2BaseTopView.setTvTopTitleInfoAndShow(cardName);

        String cardPic = PassGlobalizationUtil
                .getLocalizedPassFieldValue(passDataField, "campaignImage", "commonField", "value");
        ticketPassStyle2BaseTopView.setMainImgPic(cardPic, null);

        String eventName = PassGlobalizationUtil
                .getLocalizedPassFieldValue(passDataField, "name", "commonField", "value");
        ticketPassStyle2BaseTopView.setTvInfo1InfoAndShow(eventName);

        String time = PassGlobalizationUtil
                .getLocalizedPassFieldValue(passDataField, "StartTime", "commonField", "label");
        ticketPassStyle2BaseTopView.setTvInfo2LabelInfoAndShow(time);

        String timeValue = PassGlobalizationUtil
                .getLocalizedPassFieldValue(passDataField, "StartTime", "commonField", "value");
        // The start time is reformatted by MovieTimeUtil.changeTimeInfo with the date-time pattern
        // given here. When the value is empty the value row is not written at all, so whatever the
        // view held before stays.
        if (!TextUtils.isEmpty(timeValue)) {
            String newTime = MovieTimeUtil.changeTimeInfo(timeValue, "yyyy年MM月dd日 HH:mm", true);
            ticketPassStyle2BaseTopView.setTvInfo2ValueInfoAndShow(newTime);
        }

        String ticketCodeTextLabel = PassGlobalizationUtil
                .getLocalizedPassFieldValue(passDataField, "ticketQrCode", "commonField", "label");
        ticketPassStyle2BaseTopView.setTvQrCodeDesInfoAndShow(ticketCodeTextLabel);

        String ticketCode = PassGlobalizationUtil
                .getLocalizedPassFieldValue(passDataField, "ticketQrCode", "commonField", "value");
        ticketPassStyle2BaseTopView.showQrImgCode(ticketCode);

        // Expiry is decided from the end time alone; MovieTimeUtil.isOverDue receives the raw
        // localized value.
        String endTime = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataField, "EndTime", "commonField", "value");
        boolean isOverDue = MovieTimeUtil.isOverDue(endTime);

        LogC.info(TAG, "setTicketPassMemberCenterViewData endtimeValue # overDue : " + endTime + " # " + isOverDue);
        // Overdue takes precedence over card status. Example: status "1" with an end time still in
        // the future gives the expired text, and the same status with a past end time gives the
        // overdue text instead. With status "0" and a future end time, the QR label set above
        // stays.
        if (context != null) {
            if (isOverDue) {
                ticketPassStyle2BaseTopView.setTvQrCodeDesInfoAndShow(context.getString(R.string.ps_movie_overdue));
            } else if (!("0".equals(cardViewBean.getCardStatus()))) {
                ticketPassStyle2BaseTopView
                        .setTvQrCodeDesInfoAndShow(context.getString(R.string.ps_oversea_card_state_expired));
            }
        }
    }

    /**
     * Looks up the banner inside the given view and applies the corner, size, page-margin and
     * top-margin values that every banner setup in this class shares, then fills it through
     * showBanner.
     */
    public static void setEventBannerWithInfo(Activity activity, PassDataInfo passDataInfo, View cardBanner) {
        CardBanner cardBannerBase = (CardBanner) cardBanner.findViewById(R.id.event_detail_banner);
        cardBannerBase.setCornerImgWidthAndHeight(16.000000F, 300, 100);
        cardBannerBase.setPageMargin(R.dimen.common_24dp);
        cardBannerBase.setTopMargins(4);
        showBanner(activity, cardBannerBase, passDataInfo.getFields());
    }

    /**
     * Reads "departureCityName" from the map that fillTicketFieldMaps fills; a missing key gives
     * null from the map and hides the whole row. The passDataField parameter is not read.
     */
    public static void setDepartureCityName(PassDataField passDataField, View cardBottomViewBase,
            Map<String, String> localizedValue) {
        TextView departureCityNameTv = (TextView) cardBottomViewBase.findViewById(R.id.tv_detail_departure_city_name);
        LinearLayout departureCityNameLayout = (LinearLayout) cardBottomViewBase
                .findViewById(R.id.ll_detail_departure_city_name);
        setOptionalText(departureCityNameLayout, departureCityNameTv, localizedValue.get("departureCityName"));
    }

    /**
     * Same as setDepartureCityName, for the "arrivalCityName" entry of the transit map.
     */
    public static void setArrivalCityName(PassDataField passDataField, View cardBottomViewBase,
            Map<String, String> localizedValue) {
        TextView arrivalCityNameTv = (TextView) cardBottomViewBase.findViewById(R.id.tv_detail_arrival_city_name);
        LinearLayout arrivalCityNameLayout = (LinearLayout) cardBottomViewBase
                .findViewById(R.id.ll_detail_arrival_city_name);
        setOptionalText(arrivalCityNameLayout, arrivalCityNameTv, localizedValue.get("arrivalCityName"));
    }

    /**
     * Shows the "ticketStatus" value, the one common-field key that fillTicketFieldMaps keeps for
     * transit passes.
     */
    public static void setStatusField(PassDataField passDataField, View cardBottomViewBase,
            Map<String, String> localizedValue) {
        String statusValue = localizedValue.get("ticketStatus");
        TextView statusTv = (TextView) cardBottomViewBase.findViewById(R.id.tv_detail_status);
        LinearLayout statusLayout = (LinearLayout) cardBottomViewBase.findViewById(R.id.ll_detail_status);
        setOptionalText(statusLayout, statusTv, statusValue);
    }

    /**
     * Empty or null text hides the container; the text is written only when the row is shown, so a
     * hidden row keeps whatever text it had before.
     */
    public static void setOptionalText(View container, TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * Rebuilds the transit URL-link rows. The container is cleared first so repeated calls do not
     * stack rows, then one styled item view is added per localized URL entry, skipping entries for
     * which no view can be built.
     */
    public static void addBottomItems(Activity activity, PassDataField passDataField, View cardBottomViewBase) {
        LinearLayout bottomContainer = (LinearLayout) cardBottomViewBase.findViewById(R.id.ll_detail_bottom_contains);
        bottomContainer.removeAllViews();

        List<PassDataFieldInfo> urlLists = PassGlobalizationUtil.getUrlListWithLocalizedLabels(passDataField);
        // With no URL entries the container is left empty, but its visibility is not changed.
        if (urlLists.size() <= 0) {
            return;
        }

        for (int i = 0; i < urlLists.size(); i++) {
            PassDataFieldInfo data = urlLists.get(i);
            View itemView = PassTicketDetailUtil.getUrlListItemView(activity, passDataField, data);
            if (itemView != null) {
                applyLargeFontToUrlItem(activity, itemView);
                bottomContainer.addView(itemView);
            }
        }

        // Hides the separator of the last row so the list does not end on a divider. Each item
        // view must contain a CustomItemSingleView with this id, or the cast and the call fail.
        if (bottomContainer.getChildCount() > 0) {
            View childAt = bottomContainer.getChildAt(bottomContainer.getChildCount() - 1);
            if (childAt != null) {
                ((CustomItemSingleView) childAt.findViewById(R.id.tv_oversea_detail_item_info))
                        .setItemDividerVisible(false);
            }
        }
    }

    /**
     * Shows the "arrivalGate" entry of the boarding map and hides the row when that entry is
     * empty.
     */
    public static void setArrivalGate(PassDataInfo mPassDataInfo, View cardBottomViewBase,
            Map<String, String> localizedValue) {
        LinearLayout arrivalGateLayout = (LinearLayout) cardBottomViewBase.findViewById(R.id.ll_arrival_gate);
        TextView arrivalGateValueTv = (TextView) cardBottomViewBase.findViewById(R.id.tv_arrival_gate_value);
        setOptionalValue(localizedValue.get("arrivalGate"), arrivalGateValueTv, arrivalGateLayout);
    }

    /**
     * The scheduled arrival time goes through formatLocalDateTime only when present; an empty
     * value is passed on as null, so setOptionalValue hides the row without any formatting.
     */
    public static void setScheduledArrivalTime(PassDataInfo mPassDataInfo, View cardBottomViewBase,
            Map<String, String> localizedValue) {
        LinearLayout scheduledArrivalTimeLayout = (LinearLayout) cardBottomViewBase.findViewById(R.id.ll_scheduled_arrivad_time);
        TextView scheduledArrivalTimeValueTv = (TextView) cardBottomViewBase.findViewById(R.id.tv_scheduled_arrival_time_value);
        String scheduledArrivalTime = localizedValue.get("scheduledArrivalTime");
        if (TextUtils.isEmpty(scheduledArrivalTime)) {
            setOptionalValue(null, scheduledArrivalTimeValueTv, scheduledArrivalTimeLayout);
        } else {
            setOptionalValue(formatLocalDateTime(scheduledArrivalTime), scheduledArrivalTimeValueTv,
                    scheduledArrivalTimeLayout);
        }
    }

    /**
     * Same shape as setScheduledArrivalTime, for the "scheduledDepartureTime" entry, which
     * fillBoardingFieldMaps takes from the time list.
     */
    public static void setScheduledDeparture(PassDataInfo passDataInfo, View cardBottomViewBase,
            Map<String, String> localizedValue) {
        TextView scheduledNumberValueTv = (TextView) cardBottomViewBase.findViewById(R.id.tv_desc_scheduled_value);
        LinearLayout scheduledNumberLayout = (LinearLayout) cardBottomViewBase.findViewById(R.id.ll_scheduled_number);
        String scheduledDepartureTime = localizedValue.get("scheduledDepartureTime");
        if (TextUtils.isEmpty(scheduledDepartureTime)) {
            setOptionalValue(null, scheduledNumberValueTv, scheduledNumberLayout);
        } else {
            setOptionalValue(formatLocalDateTime(scheduledDepartureTime), scheduledNumberValueTv, scheduledNumberLayout);
        }
    }

    /**
     * "boardingSequence" is one of the common-field keys kept by fillBoardingFieldMaps; an empty
     * entry hides the row.
     */
    public static void setBoardingSequence(PassDataInfo passDataInfo, View cardBottomViewBase,
            Map<String, String> localizedValue) {
        TextView fundValueTv = (TextView) cardBottomViewBase.findViewById(R.id.tv_desc_sequence_value);
        LinearLayout fundLayout = (LinearLayout) cardBottomViewBase.findViewById(R.id.ll_boarding_sequence);
        setOptionalValue(localizedValue.get("boardingSequence"), fundValueTv, fundLayout);
    }

    /**
     * "confirmationNumber" is the only key fillBoardingFieldMaps keeps from the append fields.
     */
    public static void setConfirmationNumber(PassDataInfo passDataInfo, View cardBottomViewBase,
            Map<String, String> localizedValue) {
        TextView fundValueTv = (TextView) cardBottomViewBase.findViewById(R.id.tv_desc_confirm_number_value);
        LinearLayout fundLayout = (LinearLayout) cardBottomViewBase.findViewById(R.id.ll_confirm_number);
        setOptionalValue(localizedValue.get("confirmationNumber"), fundValueTv, fundLayout);
    }

    /**
     * The seat class row shows the "flightClass" common field from the boarding map.
     */
    public static void setSeatClass(PassDataInfo mPassDataInfo, View cardBottomViewBase,
            Map<String, String> localizedValue) {
        TextView seatClassValue = (TextView) cardBottomViewBase.findViewById(R.id.tv_boarding_seat_class_value);
        LinearLayout seatClassLayout = (LinearLayout) cardBottomViewBase.findViewById(R.id.ll_boarding_seat_class);
        setOptionalValue(localizedValue.get("flightClass"), seatClassValue, seatClassLayout);
    }

    /**
     * Same rule as setOptionalText: empty hides, and text is written only when the row is shown.
     * The argument order is different, with the value first and the container last.
     */
    public static void setOptionalValue(String value, TextView valueTv, View container) {
        if (TextUtils.isEmpty(value)) {
            container.setVisibility(View.GONE);
        } else {
            valueTv.setText(value);
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Event-panel counterpart of addBottomItems: clears the event URL container, adds one styled
     * row per localized URL entry, and hides the divider of the last row. An empty list, or one
     * where no row can be built, leaves the container empty with its visibility untouched.
     */
    public static void setEventUrlList(Activity activity, PassDataInfo passDataInfo, View cardBottomViewBase) {
        LinearLayout eventUrlListContainer = (LinearLayout) cardBottomViewBase.findViewById(R.id.oversea_event_url_list);
        eventUrlListContainer.removeAllViews();
        List<PassDataFieldInfo> urlLists = PassGlobalizationUtil
                .getUrlListWithLocalizedLabels(passDataInfo.getFields());
        if (urlLists.size() <= 0) {
            return;
        }
        for (int i = 0; i < urlLists.size(); i++) {
            PassDataFieldInfo data = urlLists.get(i);
            View eventUrlListItemView = PassTicketDetailUtil.getUrlListItemView(activity, passDataInfo.getFields(), data);
            if (eventUrlListItemView != null) {
                applyLargeFontToUrlItem(activity, eventUrlListItemView);
                eventUrlListContainer.addView(eventUrlListItemView);
            }
        }
        if (eventUrlListContainer.getChildCount() <= 0) {
            return;
        }
        View childAt = eventUrlListContainer.getChildAt(eventUrlListContainer.getChildCount() - 1);
        if (childAt == null) {
            return;
        }
        ((CustomItemSingleView) childAt.findViewById(R.id.tv_oversea_detail_item_info)).setItemDividerVisible(false);
    }

    /**
     * Each of the following event setters reads one localized field and passes it to
     * setDetailItem, which hides the row when the value is empty. The ticket number comes from the
     * commonField list.
     */
    public static void setTicketNumber(PassDataInfo passDataInfo, View cardBottomViewBase) {
        String ticketNumberValue = PassGlobalizationUtil
                .getLocalizedPassFieldValue(passDataInfo.getFields(), "ticketNumber", "commonField", "value");
        setDetailItem(cardBottomViewBase, R.id.oversea_event_detail_ticket_number,
                R.string.ps_oversea_event_ticket_number_label, ticketNumberValue);
    }

    public static void setTicketType(PassDataInfo passDataInfo, View cardBottomViewBase) {
        String ticketTypeValue = PassGlobalizationUtil
                .getLocalizedPassFieldValue(passDataInfo.getFields(), "ticketType", "commonField", "value");
        setDetailItem(cardBottomViewBase, R.id.oversea_event_detail_ticket_type,
                R.string.ps_oversea_event_ticket_type_label, ticketTypeValue);
    }

    /**
     * The terms come from the appendField list rather than commonField.
     */
    public static void setTerms(PassDataInfo passDataInfo, View cardBottomViewBase) {
        String termsValue = PassGlobalizationUtil
                .getLocalizedPassFieldValue(passDataInfo.getFields(), "termsAndConditions", "appendField", "value");
        setDetailItem(cardBottomViewBase, R.id.oversea_event_detail_terms, R.string.ps_oversea_event_fineprint_label,
                termsValue);
    }

    /**
     * Prefixes the face value with the currency code and a space when a code exists. Example: code
     * "EUR" and value "25" give "EUR 25", and no code gives "25". An empty face value hides the
     * row even when a currency code is present.
     */
    public static void setFaceValue(PassDataInfo passDataInfo, View cardBottomViewBase) {
        String currencyCode = passDataInfo.getFields().getCurrencyCode();
        String currencyCodeDesc = TextUtils.isEmpty(currencyCode) ? "" : currencyCode + " ";
        String faceValue = PassGlobalizationUtil
                .getLocalizedPassFieldValue(passDataInfo.getFields(), "faceValue", "appendField", "value");
        String faceValueText = currencyCodeDesc + faceValue;

        // Only whether each part is empty is logged, not the values themselves.
        LogC.debug(TAG, "setKitEventTicketFaceValue currencyCode \uff03 faceValue : " + TextUtils.isEmpty(
                currencyCodeDesc) + " # " + TextUtils.isEmpty(faceValue));
        if (!TextUtils.isEmpty(faceValue)) {
            setDetailItem(cardBottomViewBase, R.id.oversea_event_detail_face_value,
                    R.string.ps_oversea_event_face_value_label, faceValueText);
        } else {
            cardBottomViewBase.findViewById(R.id.oversea_event_detail_face_value).setVisibility(View.GONE);
        }
    }

    public static void setConfirmationCode(PassDataInfo passDataInfo, View cardBottomViewBase) {
        String confirmationCode = PassGlobalizationUtil
                .getLocalizedPassFieldValue(passDataInfo.getFields(), "confirmationNumber", "appendField", "value");
        setDetailItem(cardBottomViewBase, R.id.oversea_event_detail_confirmation_code,
                R.string.ps_oversea_event_confirmation_number_label, confirmationCode);
    }

    /**
     * The end time comes from TicketPassAdapter.getTimeField rather than the localized lookup, and
     * it is shown through formatLocalDateTime; an empty result hides the row.
     */
    public static void setEndTime(PassDataInfo passDataInfo, View cardBottomViewBase) {
        String endTime = TicketPassAdapter.getTimeField(passDataInfo.getFields(), "endTime", 2);
        if (!TextUtils.isEmpty(endTime)) {
            endTime = formatLocalDateTime(endTime);
            setDetailItem(cardBottomViewBase, R.id.oversea_event_detail_end_time,
                    R.string.ps_oversea_event_end_time_label, endTime);
        } else {
            cardBottomViewBase.findViewById(R.id.oversea_event_detail_end_time).setVisibility(View.GONE);
        }
    }

    /**
     * Shared row filler for the event panel, with the label as a string resource and the value as
     * text. Only the face-value row is limited to two lines with a trailing ellipsis; other rows
     * keep their layout's limits. An empty value hides the row found by id.
     */
    public static void setDetailItem(View cardBottomViewBase, int id, int labelRes, String value) {
        if (!TextUtils.isEmpty(value)) {
            View detailsItemLayout = cardBottomViewBase.findViewById(id);
            TextView valueTv;
            TextView labelTv;
            labelTv = (TextView) detailsItemLayout.findViewById(R.id.tv_oversea_event_message_item_label);
            valueTv = (TextView) detailsItemLayout.findViewById(R.id.tv_oversea_event_message_item_value);
            if (id == R.id.oversea_event_detail_face_value) {
                valueTv.setEllipsize(TextUtils.TruncateAt.END);
                valueTv.setMaxLines(2);
            }
            labelTv.setText(labelRes);
            valueTv.setText(value);
            detailsItemLayout.setVisibility(View.VISIBLE);
        } else {
            cardBottomViewBase.findViewById(id).setVisibility(View.GONE);
        }
    }

    /**
     * The holder row shows the "userName" append field.
     */
    public static void setHolder(PassDataInfo passDataInfo, View cardBottomViewBase) {
        String holderValue = PassGlobalizationUtil
                .getLocalizedPassFieldValue(passDataInfo.getFields(), "userName", "appendField", "value");
        setDetailItem(cardBottomViewBase, R.id.oversea_event_detail_holder, R.string.ps_oversea_event_ticket_holder_label,
                holderValue);
    }

    /**
     * Unlike the other event rows, the section row takes its label from the pass data as well as
     * its value, so it goes through setSectionItem instead of setDetailItem.
     */
    public static void setSection(PassDataInfo passDataInfo, View cardBottomViewBase) {
        String sectionLabel = PassGlobalizationUtil
                .getLocalizedPassFieldValue(passDataInfo.getFields(), "section", "appendField", "label");
        String sectionValue = PassGlobalizationUtil
                .getLocalizedPassFieldValue(passDataInfo.getFields(), "section", "appendField", "value");
        setSectionItem(cardBottomViewBase, R.id.oversea_event_detail_section, sectionLabel, sectionValue);
    }

    /**
     * labelRes here holds label text, not a resource id. Both label and value must be non-empty
     * for the row to show; if either is empty the row is hidden.
     */
    public static void setSectionItem(View cardBottomViewBase, int id, String labelRes, String value) {
        if ((TextUtils.isEmpty(labelRes)) || (TextUtils.isEmpty(value))) {
            cardBottomViewBase.findViewById(id).setVisibility(View.GONE);
            return;
        }
        View sectionLayout = cardBottomViewBase.findViewById(id);
        TextView labelTv = (TextView) sectionLayout.findViewById(R.id.tv_oversea_event_message_item_label);
        TextView valueTv = (TextView) sectionLayout.findViewById(R.id.tv_oversea_event_message_item_value);
        labelTv.setText(labelRes);
        valueTv.setText(value);
        sectionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Transit banner, set up with the same settings and click routing as showBanner and applied to
     * the banner found inside the given view.
     */
    public static void setTransitBanner(Activity activity, PassDataField passDataField, View cardBottomViewBase) {
        CardBanner cardBanner = (CardBanner) cardBottomViewBase.findViewById(R.id.event_detail_banner);
        cardBanner.setCornerImgWidthAndHeight(16.000000F, 300, 100);
        cardBanner.setPageMargin(R.dimen.common_24dp);
        cardBanner.setTopMargins(4);
        final List list = MembershipPassUtils.buildImageInfoList(passDataField);
        PassTicketDetailUtil
                .showBannerAd(activity, cardBanner, PassTicketDetailUtil.buildBannerBeans(list),
                        new CardBanner.ClickCallBack() {
                    @Override
                    public void onItemClick(String resUrl, String protocolType, String data) {
                        TicketPassDetailDataViewController
                                .onBannerClick(list, activity, passDataField, resUrl, protocolType, data);
                    }
                });
    }

    /**
     * The disclaimer comes from the "declaration" append field. The divider is switched on only
     * when text is present; hiding the layout leaves the divider's own state alone.
     */
    public static void setDisclaimer(PassDataField passDataField, View cardBottomViewBase) {
        TextView disclaimerTv = (TextView) cardBottomViewBase.findViewById(R.id.tv_oversea_card_message_item_value_discaimer);
        View divide = cardBottomViewBase.findViewById(R.id.view_oversea_card_message_item_divider_discaimer);
        LinearLayout disclaimerLayout = (LinearLayout) cardBottomViewBase.findViewById(R.id.ll_discaimer);
        String valueDisclaimer = PassGlobalizationUtil
                .getLocalizedPassFieldValue(passDataField, "declaration", "appendField", "value");
        if (TextUtils.isEmpty(valueDisclaimer)) {
            disclaimerLayout.setVisibility(View.GONE);
        } else {
            disclaimerTv.setText(valueDisclaimer);
            divide.setVisibility(View.VISIBLE);
            disclaimerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the phone-and-mail container before setPhoneAndMail refills it, which is needed on
     * refresh because setPhoneAndMail itself only appends.
     */
    public static void setExtendsContains(Activity activity, PassDataField passDataField, View cardBottomViewBase) {
        LinearLayout subContainer = (LinearLayout) cardBottomViewBase.findViewById(R.id.ticket_detail_extends_contains);
        subContainer.removeAllViews();
        setPhoneAndMail(activity, passDataField, cardBottomViewBase);
    }

    /**
     * Adds one inflated message row per entry of the localized message list, keeping only entries
     * with both a label and a value. It does not clear the container first, so a second call
     * appends duplicates; setMessages clears before calling it. The container is shown only when
     * at least one row was added.
     */
    public static void setMessageList(Context context, PassDataField passDataField, View cardBottomViewBase,
            String passType) {
        LinearLayout messageLayout = (LinearLayout) cardBottomViewBase.findViewById(R.id.ll_messages);
        List<CardCommonInfo> messageList = MembershipPassUtils
                .buildMessageInfoList(passDataField, MembershipPassUtils.buildLocalizedMap(passDataField.getLocalized()));
        if (messageList.size() > 0) {
            for (int i = 0; i < messageList.size(); i++) {
                String value = messageList.get(i).getValue();
                String label = messageList.get(i).getLabel();
                View messageItem = createMessageItemView(context);
                TextView messageValueTv = (TextView) messageItem.findViewById(R.id.tv_oversea_card_message_item_value_messege);
                TextView messageLabelTv = (TextView) messageItem.findViewById(R.id.tv_oversea_card_message_item_label_messege);

                ImageView moreArrow = (ImageView) messageItem.findViewById(R.id.rl_oversea_card_message_item_more_arrow_contains_messege_img);
                // Under a dark theme the expand arrow becomes the white variant; otherwise the
                // layout's default icon stays.
                if (BaseActionBarUtil.isDarkTheme(context)) {
                    moreArrow.setImageResource(R.drawable.icon_downward_arrow_white);
                }
                View divide = messageItem.findViewById(R.id.view_oversea_card_message_item_divider_messege);
                if ((!TextUtils.isEmpty(value)) && (!TextUtils.isEmpty(label))) {
                    // For passes that Router marks as HTML, the value is parsed with Html.fromHtml
                    // and the trailing newlines the conversion leaves are removed; other passes
                    // show the raw text.
                    if (Router.getInstance(context).isHtmlPass(passType)) {
                        messageValueTv.setText(stripTrailingNewlines(Html.fromHtml(value).toString()));
                    } else {
                        messageValueTv.setText(value);
                    }
                    messageLabelTv.setText(label);
                    divide.setVisibility(View.VISIBLE);
                    // Whether the arrow container shows is decided after layout by
                    // GlobalLayoutListener, once it is known whether the text is ellipsized.
                    addEllipsisToggle(
                            (RelativeLayout) messageItem.findViewById(R.id.rl_oversea_card_message_item_more_arrow_contains_messege),
                            messageValueTv);
                    messageLayout.addView(messageItem);
                }
            }
            if (messageLayout.getChildCount() != 0) {
                messageLayout.setVisibility(View.VISIBLE);
            } else {
                messageLayout.setVisibility(View.GONE);
            }
            return;
        }
        messageLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the "details" append field. The arrow icon is swapped for the dark-theme variant
     * whatever the value is, while the divider is switched on only when text is present.
     */
    public static void setDetailsSection(Context context, PassDataField passDataField, View cardBottomViewBase) {
        String valueDetail = PassGlobalizationUtil
                .getLocalizedPassFieldValue(passDataField, "details", "appendField", "value");
        View divide = cardBottomViewBase.findViewById(R.id.view_oversea_card_message_item_divider_details);
        LinearLayout detailContainer = (LinearLayout) cardBottomViewBase.findViewById(R.id.ll_details);
        TextView messageValueTv = (TextView) cardBottomViewBase.findViewById(R.id.tv_oversea_card_message_item_value_details);
        ImageView detailMoreImg = (ImageView) cardBottomViewBase.findViewById(R.id.icon_arrow_down);
        if (BaseActionBarUtil.isDarkTheme(context)) {
            detailMoreImg.setImageResource(R.drawable.icon_downward_arrow_white);
        }
        if (!TextUtils.isEmpty(valueDetail)) {
            messageValueTv.setText(valueDetail);
            divide.setVisibility(View.VISIBLE);
            detailContainer.setVisibility(View.VISIBLE);
        } else {
            detailContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Boarding-panel entry into addUrlListItems using the ll_url_list container.
     */
    public static void setUrlList(Activity activity, PassDataInfo passDataInfo, View cardBottomViewBase) {
        LinearLayout subContainer = (LinearLayout) cardBottomViewBase.findViewById(R.id.ll_url_list);
        addUrlListItems(activity, passDataInfo, subContainer);
    }

    /**
     * Same body as setUrlList; the coupon panel calls this one.
     */
    public static void setUrlListWithInfo(Activity activity, PassDataInfo passDataInfo, View cardBottomViewBase) {
        LinearLayout subContainer = (LinearLayout) cardBottomViewBase.findViewById(R.id.ll_url_list);
        addUrlListItems(activity, passDataInfo, subContainer);
    }

    /**
     * Appends one row for each append field whose key is "hotline" or "email", ignoring case,
     * styles it, and then shows the container only if it has children. It never clears the
     * container, so callers that refill a panel go through setExtendsContains.
     */
    public static void setPhoneAndMail(Activity activity, PassDataField passDataField, View cardBottomViewBase) {
        LinearLayout subContainer = (LinearLayout) cardBottomViewBase.findViewById(R.id.ticket_detail_extends_contains);
        List<PassDataFieldInfo> urlListDatas = passDataField.getAppendFields();
        if (urlListDatas != null) {
            for (PassDataFieldInfo passDataFieldInfo2 : urlListDatas) {
                if ("hotline".equalsIgnoreCase(passDataFieldInfo2.getKey())) {
                    // The row is built from the field that PassUtils.findFieldInfoByKey returns
                    // for this key, not directly from the loop element.
                    View hotLineItemView = PassTicketDetailUtil.getBottomItemView(activity, passDataField,
                            PassUtils.findFieldInfoByKey(urlListDatas, passDataFieldInfo2.getKey()));
                    if (subContainer != null) {
                        // A null row ends the method at once, so later fields are not handled and
                        // the visibility update at the end is not reached.
                        if (hotLineItemView == null) {
                            LogC.error(TAG, "setPhoneAndMail hotLineItemView == null");
                            return;
                        }
                        applyLargeFontToBottomItem(activity, hotLineItemView);
                        subContainer.addView(hotLineItemView);
                    }

                } else if ("email".equalsIgnoreCase(passDataFieldInfo2.getKey())) {
                    View mailItemView = PassTicketDetailUtil.getBottomItemView(activity, passDataField,
                            PassUtils.findFieldInfoByKey(urlListDatas, passDataFieldInfo2.getKey()));
                    if (subContainer != null) {
                        if (mailItemView == null) {
                            LogC.error(TAG, "setPhoneAndMail emailItemView == null");
                            return;
                        }
                        applyLargeFontToBottomItem(activity, mailItemView);
                        subContainer.addView(mailItemView);
                    }

                }
            }

        }
        // An empty container is hidden so the panel shows no blank block.
        if (subContainer.getChildCount() == 0) {
            subContainer.setVisibility(View.GONE);
            LogC.info(TAG, "setPhoneAndMail  details ===== ");
        } else {
            subContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates a message row with no parent; setMessageList attaches it only when the entry passes
     * its checks.
     */
    public static View createMessageItemView(Context context) {
        return View.inflate(context, R.layout.view_ticket_pass_message_item, null);
    }

    /**
     * The swipe-card row is visible only when three checks pass, in order: the NFC card for this
     * pass id is opened, WalletTaManager holds a card under that id, and the ticket is not
     * overdue. The first failing check returns false, and the later checks are not run.
     */
    public static boolean isDevelopSwipeItemViewVisible(Activity activity, String passId, PassDataField fields) {
        boolean isOpenNfcCard = new DeveloperTicketOperator(activity).isOpenNfcCard(passId, true);
        if (!(isOpenNfcCard)) {
            LogC.error(TAG, "isDevelopSwipeItemViewVisible no open nfc & gone");
            return false;
        }

        WalletTaManager taManager = WalletTaManager.getOrInitInstance(activity);
        if (taManager.getCardByName(passId) == null) {
            LogC.error(TAG, "isDevelopSwipeItemViewVisible TA not card & gone");
            return false;
        }

        LogC.info(TAG, "isDevelopSwipeItemViewVisible TA has card & go next");
        if (isDevelopTicketOverDue(fields)) {
            LogC.info(TAG, "isDevelopSwipeItemViewVisible result is overDue & gone");
            return false;
        }
        LogC.info(TAG, "isDevelopSwipeItemViewVisible result not overDue & visible");
        return true;
    }

    /**
     * Builds the swipe-card row with its localized caption and click handler, then sets its
     * visibility from isDevelopSwipeItemViewVisible; a hidden row still carries the listener.
     */
    public static View getDevelopSwipeItemView(final Activity activity, PassDataInfo passDataInfo) {
        String swipeCardText = PassGlobalizationUtil
                .getLocalizedPassFieldValue(passDataInfo.getFields(), "swipeCard", "commonField", "value");
        final View swipeItemView = View.inflate(activity, R.layout.detail_item_info_style1, null);
        TicketPassCommonUtil.showTextViewInfo((TextView) swipeItemView.findViewById(R.id.tv_detail_item_info), swipeCardText);
        final String passId = passDataInfo.getOrganizationPassId();
        bindSwipeClick(activity, swipeItemView, passId);

        boolean isSwipeVisible = isDevelopSwipeItemViewVisible(activity, passId, passDataInfo.getFields());
        LogC.info(TAG, "getDevelopItemViewOfSwipe isSwipeVisible : " + isSwipeVisible);
        if (isSwipeVisible) {
            swipeItemView.setClickable(true);
            swipeItemView.setVisibility(View.VISIBLE);
        } else {
            swipeItemView.setVisibility(View.GONE);
        }
        return swipeItemView;
    }

    /**
     * A tap opens the transaction card that WalletTaManager stores under cardName, which callers
     * pass as the organization pass id.
     */
    public static void bindSwipeClick(final Activity activity, View swipeItemView, final String cardName) {
        swipeItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                TicketPassDetailDataViewController.openTransactionCard(activity, cardName, v);
            }
        });
    }

    /**
     * Reads the aid of the card that WalletTaManager stores under passId and starts an activity
     * with it and a card-detail jump source. Apart from the flag and extras set here, the intent's
     * setup comes from SwipeCardProcessUtil.addOnStackTopKey. The click is reported to
     * instrumentation after the launch.
     */
    @HAInstrumented
    public static void openTransactionCard(Activity activity, String passId, View v) {
        WalletTaManager walletTaManager = WalletTaManager.getOrInitInstance(activity);
        String aid = walletTaManager.getCardByName(passId).getAid();
        Intent intent = new Intent();
        SwipeCardProcessUtil.addOnStackTopKey(activity.getApplicationContext(), intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("target_transaction_card_aid", aid);
        intent.putExtra("jump_src", "card_detail");
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * The NFC entry row shows only when the device supports NFC, the operator says the entrance
     * should be shown for this pass, and the ticket is not overdue.
     */
    public static boolean isDevelopNfcItemViewVisible(Activity activity, String passType, String passId,
            PassDataField fields) {
        DeveloperTicketOperator developerTicketOperator = new DeveloperTicketOperator(activity);
        boolean isSupportNfc = developerTicketOperator.isNfcSupported();
        boolean showNFCEntrance = developerTicketOperator.shouldShowNfcEntrance(passType, passId, false);
        LogC.info(TAG, "isDevelopNfcItemViewVisible isSupportNfc # showNFCEntrance : " + isSupportNfc + " # "
                + showNFCEntrance);
        if ((isSupportNfc) && (showNFCEntrance)) {
            if (isDevelopTicketOverDue(fields)) {
                LogC.info(TAG, "isDevelopNfcItemViewVisible result is overDue & gone");
                return false;
            }
            LogC.info(TAG, "isDevelopNfcItemViewVisible result not overDue & visible");
            return true;
        }
        LogC.info(TAG, "isDevelopNfcItemViewVisible noSupport or no show & gone");
        return false;
    }

    public static void bindNfcClick(final Activity activity, View nfcItemView, final String passTypeId,
            final String passId) {
        nfcItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                TicketPassDetailDataViewController.addNfcCardClick(activity, passTypeId, passId, v);
            }
        });
    }

    /**
     * Builds the NFC entry row and sets its visibility from isDevelopNfcItemViewVisible. For
     * passes whose "nfcCardType" common field is "MIFARE", it also applies the cached M1 flag and
     * starts a fresh M1 support query; other card types return right after the first visibility
     * decision.
     */
    public static View getDevelopNfcItemView(final Activity activity, Handler handler, PassDataInfo passDataInfo,
            PassDataField fields) {
        String passType = passDataInfo.getPassTypeIdentifier();
        String passId = passDataInfo.getOrganizationPassId();
        View nfcItemView = View.inflate(activity, R.layout.detail_item_nfc_open_info_style1, null);
        bindNfcClick(activity, nfcItemView, passType, passId);

        boolean nfcItemViewVisible = isDevelopNfcItemViewVisible(activity, passType, passId, fields);
        LogC.infoWithFlag(TAG, "getDevelopItemViewOfNfc nfcItemViewVisible :" + nfcItemViewVisible, false);
        if (nfcItemViewVisible) {
            nfcItemView.setVisibility(View.VISIBLE);
        } else {
            nfcItemView.setVisibility(View.GONE);
        }

        String nfcCardType = WhiteCardUtils.getCommonFieldByInfoKey(passDataInfo, "nfcCardType");
        // Only an exact "MIFARE" value continues; any other value, null included, returns here.
        if (!("MIFARE".equals(nfcCardType))) {
            return nfcItemView;
        }

        // A cached non-zero M1 flag hides the entry until the async query refreshes it
        int supportM1 = NFCPreferences.getInstance(activity).getInt("supportM1", 0);
        LogC.infoWithFlag(TAG, "getDevelopItemViewOfNfc SUPPORT_M1 is " + supportM1, false);
        // The cached flag can only hide the row; a zero flag keeps the visibility chosen above.
        if (supportM1 != 0) {
            nfcItemView.setVisibility(View.GONE);
        }
        // The result comes back later through handler, which must be non-null because
        // querySupportM1Info sends to it without a check.
        querySupportM1Async(activity, handler);
        return nfcItemView;
    }

    /**
     * Runs querySupportM1Info on a pool thread of the same type used for trust uploads, so the
     * caller does not wait for the query.
     */
    public static void querySupportM1Async(final Activity activity, final Handler handler) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                TicketPassDetailDataViewController.querySupportM1Info(activity, handler);
            }
        };
        ThreadPoolFactory.executeByType(10010, TAG, "getSupportM1Info", task);
    }

    /**
     * Queries the M1 support state and stores it under "supportM1" for the next
     * getDevelopNfcItemView call. It then posts the same flag to the handler as an Integer in a
     * message whose what is 4114; acting on the result is left to whoever owns the handler.
     */
    public static void querySupportM1Info(Activity activity, Handler handler) {
        int supportM1Flag = QuerySupportedUtil
                .querySupportState(activity, SUPPORT_M1_TYPE_ID, "t_huawei_mjk_m1");
        NFCPreferences.getInstance(activity).putInt("supportM1", supportM1Flag);
        LogC.infoWithFlag(TAG, "getSupportM1Info supportM1Flag : " + supportM1Flag, false);
        // Message.obtain reuses a pooled message instead of allocating a new one.
        Message message = Message.obtain();
        message.obj = Integer.valueOf(supportM1Flag);
        message.what = 4114;
        handler.sendMessage(message);
    }

    /**
     * Overdue test shared by the NFC and swipe visibility checks; it reads the "endtime" common
     * field as written here and lets MovieTimeUtil.isOverDue decide.
     */
    public static boolean isDevelopTicketOverDue(PassDataField fields) {
        String endTimeValue = PassGlobalizationUtil
                .getLocalizedPassFieldValue(fields, "endtime", "commonField", "value");
        boolean isOverDue = MovieTimeUtil.isOverDue(endTimeValue);
        LogC.debug(TAG,
                "setTicketPassDevelopBottomViewData isDevelopTicketOverDue endTimeValue # overDue : " + endTimeValue + " # "
                        + isOverDue);
        return isOverDue;
    }

    /**
     * Builds a caption row that opens the URL in WebViewActivity when tapped. An empty URL hides
     * the row, though the listener is still set.
     */
    public static View buildWebViewItem(final Activity activity, String itemInfo, final String url, final String title) {
        final View itemView = View.inflate(activity, R.layout.detail_item_info_style1, null);
        TicketPassCommonUtil.showTextViewInfo((TextView) itemView.findViewById(R.id.tv_detail_item_info), itemInfo);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                TicketPassDetailDataViewController.openWebViewFirst(activity, url, title, v);
            }
        });
        if (TextUtils.isEmpty(url)) {
            itemView.setVisibility(View.GONE);
        }
        return itemView;
    }

    /**
     * Same as buildWebViewItem except that a tap goes through openWebViewSecond.
     */
    public static View buildWebViewItemSecond(final Activity activity, String itemInfo, final String url,
            final String title) {
        final View itemView = View.inflate(activity, R.layout.detail_item_info_style1, null);
        TicketPassCommonUtil.showTextViewInfo((TextView) itemView.findViewById(R.id.tv_detail_item_info), itemInfo);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                TicketPassDetailDataViewController.openWebViewSecond(activity, url, title, v);
            }
        });
        if (TextUtils.isEmpty(url)) {
            itemView.setVisibility(View.GONE);
        }
        return itemView;
    }

    /**
     * Starts WebViewActivity in this app with the URL, the title and the flag asking it to show
     * the page title, in a new task, then reports the click.
     */
    @HAInstrumented
    public static void openWebViewFirst(Activity activity, String webViewUrl, String webViewTitle, View v) {
        LogC.info(TAG, " getDevelopItemViewFirst start WebView H5 ");
        Intent intent = new Intent();
        intent.setClassName(activity, WebViewActivity.class.getName());
        intent.putExtra("intent_bundle_url", webViewUrl);
        intent.putExtra("title", webViewTitle);
        intent.putExtra("isShowH5Title", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Builds the same intent as openWebViewFirst; only the log text differs.
     */
    @HAInstrumented
    public static void openWebViewSecond(Activity activity, String webViewUrl, String webViewTitle, View v) {
        LogC.info(TAG, " getDevelopItemViewSecond start WebView H5 ");
        Intent intentSecond = new Intent();
        intentSecond.setClassName(activity, WebViewActivity.class.getName());
        intentSecond.putExtra("intent_bundle_url", webViewUrl);
        intentSecond.putExtra("title", webViewTitle);
        intentSecond.putExtra("isShowH5Title", true);
        intentSecond.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivityPlain(activity, intentSecond);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Assembles the developer-ticket bottom list in a fixed order: NFC entry, swipe-card entry,
     * then two web-link rows. The web rows take their captions and URLs from the data manager and
     * use the company name as the page title. Once every row's visibility is set, the divider of
     * the last visible row is hidden before the list goes to the bottom view.
     */
    public static void setDevelopBottomViewData(Activity activity, Handler handler,
            TicketPassStyle2BaseBottomView ticketPassStyle2BaseBottomView, PassDataInfo passDataInfo) {
        LogC.info(TAG, "setTicketPassDevelopBottomViewData start");
        PassDataField passDataField = passDataInfo.getFields();
        if (passDataField == null) {
            LogC.error(TAG, "setTicketPassDevelopBottomViewData setCardData, fields == null.");
        } else {
            List<View> itemsView = new ArrayList();

            // Building this row may start the M1 query, whose result comes back through handler.
            View nfcItemView = getDevelopNfcItemView(activity, handler, passDataInfo, passDataField);
            nfcItemView.setTag("develop_item_view_nfc_tag");
            itemsView.add(nfcItemView);

            View swipeItemView = getDevelopSwipeItemView(activity, passDataInfo);
            swipeItemView.setTag("develop_item_view_swipe_tag");
            itemsView.add(swipeItemView);
            DevelopTicketDetailDataManager dataManager = new DevelopTicketDetailDataManager(activity, passDataInfo);

            String bottomText0Label = dataManager.getDiversionText0Label(passDataField);
            String bottomText0Value = dataManager.getDiversionText0Value(passDataField);
            String webViewTitle = dataManager.getCompanyName(passDataField);
            itemsView.add(buildWebViewItem(activity, bottomText0Label, bottomText0Value, webViewTitle));
            itemsView.add(buildWebViewItemSecond(activity, dataManager.getDiversionText1Label(passDataField),
                    dataManager.getDiversionText1Value(passDataField), webViewTitle));

            // Has to run after every row's visibility is final, because it looks for the last
            // VISIBLE row.
            hideTrailingDivider(itemsView);
            ticketPassStyle2BaseBottomView.addItemsView(itemsView);
        }
    }

    /**
     * Builds the single member-center bottom row. Its caption and URL come from the "redirectapp"
     * append field, and a tap hands the URL and a fixed package name to
     * CardItemClickListener.openOrDownloadAppPage.
     */
    public static void setMemberCenterBottomViewData(final Activity activity,
            TicketPassStyle2BaseBottomView ticketPassStyle2BaseBottomView, PassDataInfo passDataInfo) {
        LogC.info(TAG, "setTicketPassMemberCenterBottomViewData start");
        PassDataField passDataField = passDataInfo.getFields();
        if (passDataField == null) {
            LogC.error(TAG, "setTicketPassMemberCenterBottomViewData setCardData, fields == null.");
        } else {
            String infoText = PassGlobalizationUtil
                    .getLocalizedPassFieldValue(passDataField, "redirectapp", "appendField", "label");

            final View itemView = View.inflate(activity, R.layout.detail_item_info_style1, null);
            TicketPassCommonUtil.showTextViewInfo((TextView) itemView.findViewById(R.id.tv_detail_item_info), infoText);
            final String url = PassGlobalizationUtil
                    .getLocalizedPassFieldValue(passDataField, "redirectapp", "appendField", "value");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    LogC.info(TicketPassDetailDataViewController.getLogTag(),
                            "setTicketPassMemberCenterBottomViewData onclick");
                    CardItemClickListener.openOrDownloadAppPage(activity, url, "com.huawei.mycenter");
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
            List<View> itemsView = new ArrayList();
            itemsView.add(itemView);
            hideTrailingDivider(itemsView);
            ticketPassStyle2BaseBottomView.addItemsView(itemsView);
        }
    }

    /**
     * Walks the list from the end, hides divider_line in the first VISIBLE row it finds, then
     * stops. Example: NFC GONE, swipe VISIBLE, web1 VISIBLE, web2 GONE hides only web1's divider.
     * INVISIBLE and GONE rows are skipped, and a list with no visible row is left unchanged.
     */
    public static void hideTrailingDivider(List<View> itemsView) {
        for (int position = itemsView.size() - 1; position >= 0; position--) {
            View lastItemView = itemsView.get(position);
            if (lastItemView.getVisibility() == View.VISIBLE) {
                View divider = lastItemView.findViewById(R.id.divider_line);
                if (divider != null) {
                    divider.setVisibility(View.GONE);
                }
                return;
            }
        }
    }

    /**
     * Picks the bottom-panel builder from the pass group, and for the exhibition group also from
     * the pass type. Each branch creates a new TicketPassStyle2BaseBottomView, fills it and
     * returns it. Null comes back for a destroyed or finishing activity, an exhibition pass of any
     * other type, the "coupon_reduction" group and any unknown group.
     */
    public static View getTicketPassBottomInfoAndShow(Handler handler, final Activity activity, PassDataInfo passDataInfo,
            String passGroup, boolean isPassUsing) {
        if ((activity == null) || (activity.isDestroyed()) || (activity.isFinishing())) {
            return null;
        }

        String passType = passDataInfo.getPassTypeIdentifier();
        LogC.debug(TAG, "getTicketPassBottomInfoAndShow passType # passGroup : " + passType + " # " + passGroup);
        if ("ticket_exhibition".equals(passGroup)) {
            if ("hwpass.huawei.membercenter.pass.ticket".equals(passType)) {
                TicketPassStyle2BaseBottomView memberCenterBottomView = new TicketPassStyle2BaseBottomView(activity);
                setMemberCenterBottomViewData(activity, memberCenterBottomView, passDataInfo);
                return memberCenterBottomView;
            }
            // Two pass types share the developer-ticket panel built by setDevelopBottomViewData.
            if (("hwpass.huawei.alliance.ticket".equals(passType))
                    || ("hwpass.huawei.ticket.pass.developersticket".equals(passType))) {
                TicketPassStyle2BaseBottomView developBottomView = new TicketPassStyle2BaseBottomView(activity);
                setDevelopBottomViewData(activity, handler, developBottomView, passDataInfo);
                return developBottomView;
            }
            LogC.error(TAG, "getTicketPassBottomInfoAndShow other group & return null");
            return null;
        }
        // This group has no bottom panel; the branch only logs and falls through to the null
        // return at the end.
        if ("coupon_reduction".equals(passGroup)) {
            LogC.info(TAG, "getTicketPassBottomInfoAndShow vmall coupon no detail continue");
        } else {
            if ("ticket_scenicspot".equals(passGroup)) {
                TicketPassStyle2BaseBottomView eventStyle1BottomView = new TicketPassStyle2BaseBottomView(activity);
                setEventStyle1BottomViewData(activity, eventStyle1BottomView, passDataInfo);
                return eventStyle1BottomView;
            }
            if ("coupon_offers_oversea".equals(passGroup)) {
                TicketPassStyle2BaseBottomView couponStyleBottomView = new TicketPassStyle2BaseBottomView(activity);
                setCouponStyleBottomViewData(activity, couponStyleBottomView, passDataInfo);
                return couponStyleBottomView;
            }
            if ("ticket_boardingpass_oversea".equals(passGroup)) {
                TicketPassStyle2BaseBottomView boardingStyleBottomView = new TicketPassStyle2BaseBottomView(activity);
                setBoardingStyleBottomViewData(activity, boardingStyleBottomView, passDataInfo, isPassUsing);
                return boardingStyleBottomView;
            }
            if ("ticket_transit_oversea".equals(passGroup)) {
                TicketPassStyle2BaseBottomView transitStyleBottomView = new TicketPassStyle2BaseBottomView(activity);
                setTransitStyleBottomViewData(activity, transitStyleBottomView, passDataInfo, isPassUsing);
                return transitStyleBottomView;
            }
            if ("ticket_event_oversea".equals(passGroup)) {
                TicketPassStyle2BaseBottomView eventStyle2BottomView = new TicketPassStyle2BaseBottomView(activity);
                setEventStyle2BottomViewData(activity, eventStyle2BottomView, passDataInfo, isPassUsing);
                return eventStyle2BottomView;
            }
            LogC.info(TAG, "getTicketPassBottomInfoAndShow result null");
            return null;
        }
        return null;
    }

    /**
     * The scenic-spot panel holds only the travel-date block, which is added with its divider
     * hidden.
     */
    public static void setEventStyle1BottomViewData(Activity activity,
            TicketPassStyle2BaseBottomView ticketPassStyle2BaseBottomView, PassDataInfo passDataInfo) {
        LogC.info(TAG, "setTicketPassEventStyle1BottomViewData start");
        PassDataField passDataField = passDataInfo.getFields();
        if (passDataField == null) {
            LogC.error(TAG, "setTicketPassEventStyle1BottomViewData setCardData, fields == null.");
        } else {
            View bottomInfo = View.inflate(activity, R.layout.style5_detail_bottom_integration_contains, null);
            setEventTravelDate(passDataField, bottomInfo);
            View divide = bottomInfo.findViewById(R.id.view_oversea_event_message_item_divider);
            divide.setVisibility(View.GONE);
            List<View> itemsView = new ArrayList();
            itemsView.add(bottomInfo);
            ticketPassStyle2BaseBottomView.addItemsView(itemsView);
        }
    }

    /**
     * The value decides visibility. With a value present, both label and value are shown even if
     * the label is empty; without a value, both are hidden.
     */
    public static void setEventTravelDate(PassDataField passDataField, View bottomInfo) {
        String statusTv1 = PassGlobalizationUtil
                .getLocalizedPassFieldValue(passDataField, "travelDate", "commonField", "label");
        String statusTv2 = PassGlobalizationUtil
                .getLocalizedPassFieldValue(passDataField, "travelDate", "commonField", "value");
        LogC.debug(TAG, "setEventTravalDate travelDateLabel # travelDateValue : " + TextUtils.isEmpty(
                statusTv1) + " # " + TextUtils.isEmpty(statusTv2));
        TextView labelTv = (TextView) bottomInfo.findViewById(R.id.tv_oversea_event_message_item_label);
        TextView valueTy = (TextView) bottomInfo.findViewById(R.id.tv_oversea_event_message_item_value);

        if (!TextUtils.isEmpty(statusTv2)) {
            labelTv.setVisibility(View.VISIBLE);
            labelTv.setText(statusTv1);
            valueTy.setVisibility(View.VISIBLE);
            valueTy.setText(statusTv2);
        } else {
            labelTv.setVisibility(View.GONE);
            valueTy.setVisibility(View.GONE);
        }
    }

    /**
     * Lets the anonymous click listener in setMemberCenterBottomViewData log under this class's
     * tag.
     */
    public static String getLogTag() {
        return TAG;
    }

    /**
     * Activates the status layout of the most recently built event panel if it is still reachable,
     * and otherwise only logs. Building another event panel replaces the reference, so only the
     * latest one can be reached.
     */
    public static void refreshNfcStatus() {
        NFCCardActiveStatusLayout status = nfcStatus != null ? nfcStatus.get() : null;
        if (status != null) {
            status.activate();
        } else {
            LogC.error(TAG, "nfcStatus is null");
        }
    }

    /**
     * Builds the overseas event panel. It sets up the use button, registers and refreshes the NFC
     * status layout, fills the detail rows and URL list, and adds the panel to the bottom view.
     * After that it appends the phone and mail rows and sets up the banner, which is looked up on
     * the bottom view itself rather than on the inflated panel.
     */
    public static void setEventStyle2BottomViewData(Activity activity,
            TicketPassStyle2BaseBottomView ticketPassStyle2BaseBottomView, PassDataInfo passDataInfo, boolean isPassUsing) {
        LogC.info(TAG, "setTicketPassEventStyle2BottomViewData start");
        PassDataField passDataField = passDataInfo.getFields();
        if (passDataField == null) {
            LogC.error(TAG, "setTicketPassEventStyle2BottomViewData setCardData, fields == null.");
        } else {
            View bottomInfo = View.inflate(activity, R.layout.style1_detail_bottom_integration_contains, null);
            // The use button is looked up in the bottom view, not in the inflated panel, so it can
            // be set up before the panel is added.
            setUseButton(ticketPassStyle2BaseBottomView, passDataInfo, isPassUsing);

            NFCCardActiveStatusLayout status = (NFCCardActiveStatusLayout) bottomInfo.findViewById(R.id.nfc_status);
            // The reference is replaced before refresh runs, so refreshNfcStatus already reaches
            // this layout.
            nfcStatus = new WeakReference<NFCCardActiveStatusLayout>(status);
            String organizationPassIdValue = passDataInfo.getPassTypeIdentifier();
            String passIdValue = passDataInfo.getOrganizationPassId();
            // refresh receives the type identifier, the organization pass id, and null as its
            // third argument.
            status.refresh(organizationPassIdValue, passIdValue, null);

            setSection(passDataInfo, bottomInfo);
            setHolder(passDataInfo, bottomInfo);
            setEndTime(passDataInfo, bottomInfo);
            setTicketType(passDataInfo, bottomInfo);
            setTicketNumber(passDataInfo, bottomInfo);
            setConfirmationCode(passDataInfo, bottomInfo);
            setFaceValue(passDataInfo, bottomInfo);
            setTerms(passDataInfo, bottomInfo);
            setEventUrlList(activity, passDataInfo, bottomInfo);
            List<View> itemsView = new ArrayList();
            itemsView.add(bottomInfo);
            ticketPassStyle2BaseBottomView.addItemsView(itemsView);
            // The phone and mail rows are added after the panel has joined the bottom view;
            // because bottomInfo is the same object, the rows still land inside it.
            setPhoneAndMail(activity, passDataField, bottomInfo);
            setEventBannerWithInfo(activity, passDataInfo, ticketPassStyle2BaseBottomView);
        }
    }

    /**
     * Single place where a stored time value is turned into its localized display form; every time
     * row in this class formats through here.
     */
    public static String formatLocalDateTime(String time) {
        return PassTicketDetailUtil.getLocalDateTime(time);
    }

    /**
     * Restyles a URL row: caption size in pixels from common_13dp, title text appearance, divider
     * colour, and an arrow tint under a dark theme. Each part is optional and skipped when the row
     * lacks it, so rows from different layouts can share this method.
     */
    public static void applyLargeFontToUrlItem(Activity activity, View view) {
        LogC.infoWithFlag(TAG, "changeUrlListItemView toApplyLargeFontAndDarkMode", false);
        TextView urlNameTv = (TextView) view.findViewById(R.id.tv_item_nobg_sum);
        if (urlNameTv != null) {
            urlNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.common_13dp));
        }
        TextView txtMsg = (TextView) view.findViewById(R.id.tv_item_title_msg);
        if (txtMsg != null) {
            txtMsg.setTextAppearance(activity.getApplicationContext(), R.style.ps_ticket_and_coupons_style_list_title);
        }
        View divider = view.findViewById(R.id.view_item_divider_line);
        if (divider != null) {
            divider.setBackgroundColor(activity.getResources().getColor(R.color.ps_ticket_and_coupons_color_list_divider));
        }
        ImageView arrowImg = (ImageView) view.findViewById(R.id.iv_item_right_arrow);
        if (arrowImg != null) {
            tintArrowIcon(activity.getApplicationContext(), arrowImg, R.drawable.ic_public_arrow_right,
                    R.color.ps_ticket_and_coupons_color_right_arrow);
        }
    }

    /**
     * Counterpart of applyLargeFontToUrlItem for the phone and mail rows, using those rows' view
     * ids; missing parts are skipped.
     */
    public static void applyLargeFontToBottomItem(Activity activity, View view) {
        LogC.infoWithFlag(TAG, "changeBottomItemView toApplyLargeFontAndDarkMode", false);
        TextView defaultText = (TextView) view.findViewById(R.id.tv_oversea_detail_item_info);
        if (defaultText != null) {
            defaultText.setTextAppearance(activity.getApplicationContext(), R.style.ps_ticket_and_coupons_style_list_title);
        }
        TextView rightText = (TextView) view.findViewById(R.id.tv_oversea_detail_item_right_info);
        if (rightText != null) {
            rightText.setTextAppearance(activity.getApplicationContext(), R.style.ps_ticket_and_coupons_style_list_title);
        }
        View divider = view.findViewById(R.id.oversea_bottom_detail_item_divider);
        if (divider != null) {
            divider.setBackgroundColor(activity.getResources().getColor(R.color.ps_ticket_and_coupons_color_list_divider));
        }
        ImageView arrowImg = (ImageView) view.findViewById(R.id.oversea_detail_link_arrow);
        if (arrowImg != null) {
            tintArrowIcon(activity.getApplicationContext(), arrowImg, R.drawable.ic_public_arrow_right,
                    R.color.ps_ticket_and_coupons_color_right_arrow);
        }
    }

    /**
     * Only under a dark theme is the drawable replaced with a tinted copy; in a light theme the
     * layout's icon stays as it is.
     */
    public static void tintArrowIcon(Context context, ImageView arrowImage, int id, int color) {
        if (BaseActionBarUtil.isDarkTheme(context)) {
            arrowImage.setImageDrawable(ImageUtil.getTintedDrawable(context, id, context.getResources().getColor(color)));
        }
    }

    /**
     * Builds the overseas boarding panel. It fills the localized value maps once from the pass
     * fields and drives each row setter from them, then adds messages and URL links. Finally it
     * adds the panel to the bottom view, appends phone and mail rows, and sets up the banner.
     */
    public static void setBoardingStyleBottomViewData(Activity activity,
            TicketPassStyle2BaseBottomView ticketPassStyle2BaseBottomView, final PassDataInfo passDataInfo,
            boolean isPassUsing) {
        LogC.info(TAG, "setTicketPassBoardingStyleBottomViewData start");
        PassDataField passDataField = passDataInfo.getFields();
        if (passDataField == null) {
            LogC.error(TAG, "setTicketPassBoardingStyleBottomViewData setCardData, fields == null.");
        } else {
            View bottomInfo = View.inflate(activity, R.layout.style3_detail_bottom_integration_contains, null);
            setUseButton(ticketPassStyle2BaseBottomView, passDataInfo, isPassUsing);

            // localizedLabel is filled along with localizedMap, but none of the setters below
            // reads it.
            Map<String, String> localizedMap = new HashMap(32);
            Map<String, String> localizedLabel = new HashMap(32);
            if (passDataInfo.getFields() != null) {
                Map<String, Object> localizedInfo = MembershipPassUtils.buildLocalizedMap(passDataInfo.getFields().getLocalized());
                fillBoardingFieldMaps(passDataInfo.getFields(), localizedMap, localizedLabel, localizedInfo);
            }
            setSeatClass(passDataInfo, bottomInfo, localizedMap);
            setBoardingSequence(passDataInfo, bottomInfo, localizedMap);
            setConfirmationNumber(passDataInfo, bottomInfo, localizedMap);
            setScheduledDeparture(passDataInfo, bottomInfo, localizedMap);
            setScheduledArrivalTime(passDataInfo, bottomInfo, localizedMap);
            setArrivalGate(passDataInfo, bottomInfo, localizedMap);
            // The organization pass id is passed as the passType argument of setMessageList.
            setMessageList(activity, passDataField, bottomInfo, passDataInfo.getOrganizationPassId());
            setUrlList(activity, passDataInfo, bottomInfo);
            List<View> itemsView = new ArrayList();
            itemsView.add(bottomInfo);
            ticketPassStyle2BaseBottomView.addItemsView(itemsView);
            setPhoneAndMail(activity, passDataField, bottomInfo);
            setBoardingBanner(activity, passDataField, ticketPassStyle2BaseBottomView);
        }
    }

    /**
     * Refills a boarding panel that is already in place: it rebuilds the maps and reruns the row
     * setters against the bottom view's first child. Messages and phone rows go through
     * setMessages and setExtendsContains, which clear their containers first, so refilling does
     * not duplicate them. A bottom view with no children is left untouched.
     */
    public static void refreshBoardingStyleBottomViewData(Activity activity,
            TicketPassStyle2BaseBottomView ticketPassStyle2BaseBottomView, PassDataInfo passDataInfo,
            boolean isPassUsing) {
        LogC.info(TAG, "refreshTicketPassBoardingStyleBottomViewData start");
        PassDataField passDataField = passDataInfo.getFields();
        if (passDataField == null) {
            LogC.error(TAG, "refreshTicketPassBoardingStyleBottomViewData refreshCardData, fields == null.");
        } else {
            Map<String, String> localizedMap = new HashMap(32);
            Map<String, String> localizedLabel = new HashMap(32);
            if (passDataInfo.getFields() != null) {
                Map<String, Object> localizedInfo = MembershipPassUtils.buildLocalizedMap(passDataInfo.getFields().getLocalized());
                fillBoardingFieldMaps(passDataInfo.getFields(), localizedMap, localizedLabel, localizedInfo);
            }
            if (ticketPassStyle2BaseBottomView.getChildCount() != 0) {
                View childAt = ticketPassStyle2BaseBottomView.getChildAt(0);
                setSeatClass(passDataInfo, childAt, localizedMap);
                setBoardingSequence(passDataInfo, childAt, localizedMap);
                setConfirmationNumber(passDataInfo, childAt, localizedMap);
                setScheduledDeparture(passDataInfo, childAt, localizedMap);
                setScheduledArrivalTime(passDataInfo, childAt, localizedMap);
                setArrivalGate(passDataInfo, childAt, localizedMap);
                setMessages(activity, passDataField, childAt, passDataInfo.getOrganizationPassId());
                setUrlList(activity, passDataInfo, childAt);
                setExtendsContains(activity, passDataField, childAt);
                setBoardingBanner(activity, passDataField, ticketPassStyle2BaseBottomView);
            }
        }
    }

    /**
     * Copies whitelisted fields into the maps through MembershipPassUtils.putLocalizedParam: eight
     * keys from the common fields, "confirmationNumber" from the append fields, and four time keys
     * from the time list. Each list is read only when it is non-null, and the time list is handled
     * without a label map.
     */
    public static void fillBoardingFieldMaps(final PassDataField passDataField, final Map<String, String> localizedMap,
            Map<String, String> localizedLabel, Map<String, Object> localizedInfo) {
        List<String> commonList;
        List<String> timeValues;
        if (passDataField != null) {
            if (passDataField.getCommonFields() != null) {
                commonList = Arrays.asList(new String[] {
                        "passengerName", "flightClass", "boardingSequence", "departureCity", "departureTerminal", "arrivalCity",
                        "arrivalTerminal", "arrivalGate"
                });
                for (PassDataFieldInfo fieldInfo : passDataField.getCommonFields()) {
                    MembershipPassUtils.putLocalizedParam(localizedInfo, localizedMap, localizedLabel, commonList, fieldInfo);
                }
            }

            if (passDataField.getAppendFields() != null) {
                timeValues = Arrays.asList(new String[] {
                    "confirmationNumber"
                });
                for (PassDataFieldInfo fieldInfo : passDataField.getAppendFields()) {
                    // A "backgroundColor" append field, with key case ignored, is stored raw in
                    // the value map when PassUtils.isValidInput accepts it; putLocalizedParam
                    // still runs for it afterwards with the confirmation-number list.
                    if (("backgroundColor".equalsIgnoreCase(fieldInfo.getKey())) && (
                            PassUtils.isValidInput(fieldInfo.getValue()))) {
                        localizedMap.put("backgroundColor", fieldInfo.getValue());
                    }
                    MembershipPassUtils.putLocalizedParam(localizedInfo, localizedMap, localizedLabel, timeValues, fieldInfo);
                }
            }

            if (passDataField.getTimeList() != null) {
                timeValues = Arrays.asList(new String[] {
                    "scheduledDepartureTime", "departureTime", "arrivalTime", "scheduledArrivalTime"
                });
                for (PassDataFieldInfo fieldInfo : passDataField.getTimeList()) {
                    MembershipPassUtils.putLocalizedParam(localizedInfo, localizedMap, null, timeValues, fieldInfo);
                }
            }
        }
    }

    /**
     * The use button found in the bottom view gets the pass, decides its own display from it, and
     * is disabled while the pass is in use.
     */
    public static void setUseButton(TicketPassStyle2BaseBottomView ticketPassStyle2BaseBottomView,
            PassDataInfo passDataInfo, boolean isPassUsing) {
        UseButtonView useButtonView = (UseButtonView) ticketPassStyle2BaseBottomView.findViewById(R.id.item_use_button);
        useButtonView.setPassData(passDataInfo);
        useButtonView.showUseButton(passDataInfo);

        useButtonView.setButtonDisabled(isPassUsing);
    }

    /**
     * Same banner setup and click routing as setTransitBanner, here for the boarding panel.
     */
    public static void setBoardingBanner(Activity activity, PassDataField passDataField, View cardBottomViewBase) {
        CardBanner cardBanner = (CardBanner) cardBottomViewBase.findViewById(R.id.event_detail_banner);
        cardBanner.setCornerImgWidthAndHeight(16.000000F, 300, 100);
        cardBanner.setPageMargin(R.dimen.common_24dp);
        cardBanner.setTopMargins(4);
        final List list = MembershipPassUtils.buildImageInfoList(passDataField);
        PassTicketDetailUtil
                .showBannerAd(activity, cardBanner, PassTicketDetailUtil.buildBannerBeans(list),
                        new CardBanner.ClickCallBack() {
                    @Override
                    public void onItemClick(String resUrl, String protocolType, String data) {
                        TicketPassDetailDataViewController
                                .onBannerClick(list, activity, passDataField, resUrl, protocolType, data);
                    }
                });
    }

    /**
     * Settles the coupon panel's layout after every section has been filled. It first trims
     * trailing dividers, then hides the bottom view's whole detail container when all five
     * sections are GONE and shows it otherwise.
     */
    public static void updateDetailContainerVisibility(TicketPassStyle2BaseBottomView ticketPassStyle2BaseBottomView,
            View bottomInfo) {
        LinearLayout detailContainer = (LinearLayout) bottomInfo.findViewById(R.id.ll_details);
        LinearLayout messagesContainer = (LinearLayout) bottomInfo.findViewById(R.id.ll_messages);
        LinearLayout disclaimerContainer = (LinearLayout) bottomInfo.findViewById(R.id.ll_discaimer);
        LinearLayout extendContainer = (LinearLayout) bottomInfo.findViewById(R.id.ticket_detail_extends_contains);
        LinearLayout urlListContainer = (LinearLayout) bottomInfo.findViewById(R.id.ll_url_list);

        // The argument order matters: the sections run from the one shown last, the URL list, back
        // to the details section.
        hideEmptyDividers(urlListContainer, extendContainer, messagesContainer, disclaimerContainer, detailContainer);

        if ((detailContainer.getVisibility() == View.GONE) &&
                (messagesContainer.getVisibility() == View.GONE) &&
                (disclaimerContainer.getVisibility() == View.GONE) &&
                (extendContainer.getVisibility() == View.GONE) &&
                (urlListContainer.getVisibility() == View.GONE)) {
            ticketPassStyle2BaseBottomView.getLlTicketDetailContains().setVisibility(View.GONE);
        } else {
            ticketPassStyle2BaseBottomView.getLlTicketDetailContains().setVisibility(View.VISIBLE);
        }
    }

    // The last section that still has content shows no trailing divider
    public static void hideEmptyDividers(LinearLayout urlList, LinearLayout phoneContainer,
            LinearLayout messages, LinearLayout discaimers, LinearLayout detailsSection) {
        // Example: an empty URL list and a phone container with two rows hide the second phone
        // row's divider. The messages, disclaimer and details checks then fail because the phone
        // container is not empty, so their dividers stay. A section is trimmed only when every
        // section after it is empty.
        if (urlList.getChildCount() == 0) {
            hideLastChildDivider(phoneContainer, R.id.oversea_bottom_detail_item_divider);
        }

        if ((urlList.getChildCount() == 0) && (phoneContainer.getChildCount() == 0)) {
            hideLastChildDivider(messages, R.id.view_oversea_card_message_item_divider_messege);
        }

        if ((urlList.getChildCount() == 0) && (phoneContainer.getChildCount() == 0)
             && (messages.getChildCount() == 0)) {
            hideLastChildDivider(discaimers, R.id.view_oversea_card_message_item_divider_discaimer);

        }

        if ((urlList.getChildCount() == 0) && (phoneContainer.getChildCount() == 0)
                 && (messages.getChildCount() == 0) && (discaimers.getChildCount() == 0)) {
            hideLastChildDivider(detailsSection, R.id.view_oversea_card_message_item_divider_details);
        }
    }

    /**
     * An empty container gives getChildAt(-1), which returns null, so nothing changes. Otherwise
     * the divider with the given id in the last child is hidden, if that child has one.
     */
    public static void hideLastChildDivider(ViewGroup container, int dividerId) {
        View lastChild = container.getChildAt(container.getChildCount() - 1);
        if ((lastChild != null) && (lastChild.findViewById(dividerId) != null)) {
            lastChild.findViewById(dividerId).setVisibility(View.GONE);
        }
    }

    /**
     * Builds the overseas transit panel. It fills the value map through fillTicketFieldMaps, shows
     * the status and city rows and the URL links, and adds the panel to the bottom view. Finally
     * it appends the phone and mail rows and the banner.
     */
    public static void setTransitStyleBottomViewData(Activity activity,
            TicketPassStyle2BaseBottomView ticketPassStyle2BaseBottomView, PassDataInfo passDataInfo,
            boolean isPassUsing) {
        LogC.info(TAG, "setTicketPassTransitStyleBottomViewData start");
        PassDataField passDataField = passDataInfo.getFields();
        if (passDataField == null) {
            LogC.error(TAG, "setTicketPassTransitStyleBottomViewData setCardData, fields == null.");
        } else {
            View bottomInfo = View.inflate(activity, R.layout.style2_detail_bottom_integration_contains, null);
            setUseButton(ticketPassStyle2BaseBottomView, passDataInfo, isPassUsing);

            Map<String, String> localizedMap = new HashMap(32);
            if (passDataInfo.getFields() != null) {
                Map<String, Object> localizedInfo = MembershipPassUtils.buildLocalizedMap(passDataInfo.getFields().getLocalized());
                // The transit setters read only values, so no label map is passed.
                fillTicketFieldMaps(passDataInfo.getFields(), localizedMap, null, localizedInfo);
            }
            setStatusField(passDataField, bottomInfo, localizedMap);
            setDepartureCityName(passDataField, bottomInfo, localizedMap);
            setArrivalCityName(passDataField, bottomInfo, localizedMap);
            addBottomItems(activity, passDataField, bottomInfo);

            List<View> itemsView = new ArrayList();
            itemsView.add(bottomInfo);
            ticketPassStyle2BaseBottomView.addItemsView(itemsView);
            setPhoneAndMail(activity, passDataField, bottomInfo);
            setTransitBanner(activity, passDataField, ticketPassStyle2BaseBottomView);
        }
    }

    /**
     * Whitelists "ticketStatus" from the common fields and eight platform, time, station and city
     * keys from the ticket info list. Each field is handed with the matching key list to
     * putLocalizedParam, and a null field set or null list is skipped.
     */
    public static void fillTicketFieldMaps(PassDataField passDataField, Map<String, String> localizedMap,
            Map<String, String> localizedLabel, Map<String, Object> localizedInfo) {
        List<String> commonList;
        if (passDataField != null) {
            if (passDataField.getCommonFields() != null) {
                commonList = Arrays.asList(new String[] {
                    "ticketStatus"
                });
                for (PassDataFieldInfo fieldInfo : passDataField.getCommonFields()) {
                    MembershipPassUtils.putLocalizedParam(localizedInfo, localizedMap, localizedLabel, commonList, fieldInfo);
                }
            }
            if (passDataField.getTicketInfoList() != null) {
                commonList = Arrays.asList(new String[] {
                    "platform", "carriage", "departureTime", "arrivalTime", "departureStationName", "departureCityName",
                    "arrivalStationName", "arrivalCityName"
                });
                for (PassDataFieldInfo fieldInfo : passDataField.getTicketInfoList()) {
                    MembershipPassUtils.putLocalizedParam(localizedInfo, localizedMap, localizedLabel, commonList, fieldInfo);
                }
            }
        }
    }

    /**
     * Clears the message container before calling setMessageList, which only appends.
     */
    public static void setMessages(Context context, PassDataField passDataField, View cardBottomViewBase,
            String passType) {
        LinearLayout messagesContainer = (LinearLayout) cardBottomViewBase.findViewById(R.id.ll_messages);
        messagesContainer.removeAllViews();
        setMessageList(context, passDataField, cardBottomViewBase, passType);
    }

    /**
     * Fills a URL-link container from the localized URL entries. Null fields or an empty list hide
     * the container. Otherwise one styled row is added per buildable entry, the container is shown
     * only if any row was built, and the last row's divider is hidden.
     */
    public static void addUrlListItems(Activity activity, PassDataInfo passDataInfo, LinearLayout urlListContainer) {
        // This check runs before the container is cleared, so with null fields the old rows remain
        // but are hidden.
        if (passDataInfo.getFields() == null) {
            LogC.errorWithFlagRaw(TAG, "passDataInfo == null or fields is null", false);
            urlListContainer.setVisibility(View.GONE);
            return;
        }

        List<PassDataFieldInfo> urlListDatas = PassGlobalizationUtil
                .getUrlListWithLocalizedLabels(passDataInfo.getFields());
        urlListContainer.removeAllViews();
        if ((urlListDatas == null) || (urlListDatas.size() <= 0)) {
            LogC.error(TAG, "UriList is null");
            urlListContainer.setVisibility(View.GONE);
        } else {
            for (PassDataFieldInfo data : urlListDatas) {
                View urlListItemView = PassTicketDetailUtil.getUrlListItemView(activity, passDataInfo.getFields(), data);
                if (urlListItemView != null) {
                    applyLargeFontToUrlItem(activity, urlListItemView);
                    urlListContainer.addView(urlListItemView);
                }
            }
            if (urlListContainer.getChildCount() == 0) {
                urlListContainer.setVisibility(View.GONE);
            } else {
                urlListContainer.setVisibility(View.VISIBLE);
            }

            if (urlListContainer.getChildCount() > 0) {
                View childAt = urlListContainer.getChildAt(urlListContainer.getChildCount() - 1);
                if (childAt != null) {
                    ((CustomItemSingleView) childAt.findViewById(R.id.tv_oversea_detail_item_info))
                            .setItemDividerVisible(false);
                }
            }
        }
    }

    /**
     * Strips every trailing newline by cutting at the last "\n" in a loop. Example: "a\nb\n\n"
     * becomes "a\nb\n" and then "a\nb". Input that StringUtil.isEmpty treats as empty is returned
     * unchanged.
     */
    public static String stripTrailingNewlines(String msg) {
        if (StringUtil.isEmpty(msg, false)) {
            return msg;
        }
        while (msg.endsWith("\n")) {
            msg = msg.substring(0, msg.lastIndexOf("\n"));
        }
        return msg;
    }

    // Shows the expand arrow only when the message text is ellipsized
    public static void addEllipsisToggle(final RelativeLayout moreArrow, final TextView msgView) {
        // The listener receives the observer that is current at this moment; GlobalLayoutListener
        // removes itself from the view's observer once it has run.
        ViewTreeObserver viewTreeObserver = msgView.getViewTreeObserver();

        viewTreeObserver.addOnGlobalLayoutListener(new GlobalLayoutListener(viewTreeObserver, moreArrow, msgView));
    }

    /**
     * Builds the coupon panel: details, messages, disclaimer, phone and mail rows, and URL links
     * are filled into the inflated layout, and the panel is added to the bottom view. Only then
     * does updateDetailContainerVisibility run, because it needs every section's final content and
     * the bottom view's detail container.
     */
    public static void setCouponStyleBottomViewData(Activity activity,
            TicketPassStyle2BaseBottomView ticketPassStyle2BaseBottomView, PassDataInfo passDataInfo) {
        LogC.info(TAG, "setTicketPassCouponStyleBottomViewData start");
        PassDataField passDataField = passDataInfo.getFields();
        if (passDataField == null) {
            LogC.error(TAG, "setTicketPassCouponStyleBottomViewData setCardData, fields == null.");
        } else {
            View bottomInfo = View.inflate(activity, R.layout.style4_detail_bottom_integration_contains, null);
            setDetailsSection(activity, passDataField, bottomInfo);
            setMessageList(activity, passDataField, bottomInfo, passDataInfo.getOrganizationPassId());
            setDisclaimer(passDataField, bottomInfo);
            setPhoneAndMail(activity, passDataField, bottomInfo);
            setUrlListWithInfo(activity, passDataInfo, bottomInfo);
            List<View> itemsView = new ArrayList();
            itemsView.add(bottomInfo);
            ticketPassStyle2BaseBottomView.addItemsView(itemsView);
            updateDetailContainerVisibility(ticketPassStyle2BaseBottomView, bottomInfo);
            setCouponBanner(activity, passDataField, ticketPassStyle2BaseBottomView);
        }
    }

    /**
     * Same banner setup and click routing as the other panels, here for coupons.
     */
    public static void setCouponBanner(Activity activity, PassDataField passDataField, View cardBottomViewBase) {
        CardBanner cardBanner = (CardBanner) cardBottomViewBase.findViewById(R.id.event_detail_banner);
        cardBanner.setCornerImgWidthAndHeight(16.000000F, 300, 100);
        cardBanner.setPageMargin(R.dimen.common_24dp);
        cardBanner.setTopMargins(4);
        final List list = MembershipPassUtils.buildImageInfoList(passDataField);
        PassTicketDetailUtil
                .showBannerAd(activity, cardBanner, PassTicketDetailUtil.buildBannerBeans(list),
                        new CardBanner.ClickCallBack() {
                    @Override
                    public void onItemClick(String resUrl, String protocolType, String data) {
                        TicketPassDetailDataViewController
                                .onBannerClick(list, activity, passDataField, resUrl, protocolType, data);
                    }
                });
    }

    /**
     * Opens a coupon redirect page in the wallet web view. Only an empty redirect URL stops it;
     * the name and the service card id are checked for emptiness for logging only and are not used
     * further. The URL is trimmed, one GetTypeJavaScriptInterface object is exposed, back
     * navigation and a hint for third-party pages are turned on, text zoom is fixed at 100 and a
     * fixed user-agent string is set.
     */
    public static void openCouponWebView(String redirectUrl, String redirectName, String serviceCardId,
            Activity activity) {
        boolean isEmpry = StringUtil.isEmpty(redirectUrl, true);
        boolean isEmpry2 = StringUtil.isEmpty(serviceCardId, true);
        boolean isEmpry3 = StringUtil.isEmpty(redirectName, true);
        LogC.info(TAG, "setTicketPassCouponStyleBottomViewData : redirectUrl   isEmpry? : " + isEmpry);
        LogC.info(TAG, "setTicketPassCouponStyleBottomViewData : serviceCardId isEmpry? : " + isEmpry2);
        LogC.info(TAG, "setTicketPassCouponStyleBottomViewData : redirectName  isEmpry? : " + isEmpry3);
        if (isEmpry) {
            return;
        }
        List<BaseJSInterface> jsObjList = new ArrayList();
        jsObjList.add(new GetTypeJavaScriptInterface());
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(redirectUrl.trim());
        intentData.setShowHintWhenOpenThirdH5(true);
        intentData.setCanGoBack(true);
        intentData.setTextZoom(100);
        intentData.setUserAgent("UnionPay/1.1 HUAWEIPAY");
        intentData.setJsObjList(jsObjList);
        WalletWebViewActivity.launchWalletWebView(activity, intentData);
    }

    /**
     * Layout listener behind addEllipsisToggle that removes itself once a decision has been made;
     * its fields are public and set once in the constructor.
     */
    public static class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public ViewTreeObserver viewTreeObserver;

        public RelativeLayout layout;

        public TextView textView;

        public GlobalLayoutListener(ViewTreeObserver viewTreeObserver, RelativeLayout moreArrow, TextView tv) {
            this.viewTreeObserver = viewTreeObserver;
            this.layout = moreArrow;
            this.textView = tv;
        }

        /**
         * Decides on the arrow after a layout pass. If the last laid-out line of the text has
         * ellipsized characters, the arrow container is shown, and a tap lifts the line limit to
         * Integer.MAX_VALUE and hides the arrow; otherwise the arrow is hidden.
         */
        @Override
        public void onGlobalLayout() {
            // Until the text has a Layout nothing is decided and the listener stays registered, so
            // it runs again on the next layout pass.
            if (textView.getLayout() == null) {
                return;
            }
            // Example: text that needs five lines in a view limited to three gets an ellipsis on
            // its third line, so the count is above zero and the arrow is shown.
            if (textView.getLayout().getEllipsisCount(textView.getLineCount() - 1) <= 0) {
                layout.setVisibility(View.GONE);
            } else {
                layout.setVisibility(View.VISIBLE);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(View view) {
                        // After the text is expanded the arrow stays hidden; no code here
                        // collapses the text again.
                        textView.setMaxLines(Integer.MAX_VALUE);
                        layout.setVisibility(View.GONE);
                        ViewClickInstrumentation.clickOnView(view);
                    }
                });
            }
            // The observer captured before the view was attached has been merged into the
            // window's and is dead, so the listener is removed from the view's current observer.
            ViewTreeObserver currentObserver = textView.getViewTreeObserver();
            if (currentObserver.isAlive()) {
                currentObserver.removeOnGlobalLayoutListener(this);
            }
        }
    }

}
