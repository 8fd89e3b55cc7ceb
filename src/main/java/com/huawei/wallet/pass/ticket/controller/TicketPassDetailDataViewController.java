/*
 * Fills the ticket pass detail screen from a pass record, using only static methods. The three
 * top-area setters each fill one top-view style: the provider's field accessors, or localized
 * lookups by field key, list name and "label" or "value". getTicketPassBottomInfoAndShow picks a
 * bottom view by pass group and pass type, inflates row layouts into it, and hides each row whose
 * value is empty. Background work runs on ThreadPoolManager: a trust-info update task, and a
 * MIFARE support query that stores its flag in NFCPreferences and posts it to the caller's
 * Handler. The only shared state is a weak reference to the NFC status layout, which activeTicket
 * can use only after the overseas event bottom view has been built.
 */
package com.huawei.wallet.pass.ticket.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.pay.ui.setting.WebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.logic.trusteeship.backuprecoverentitiy.DevelopTicketRecoverOperator;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.util.PassGlobalizationUtil;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.carddetail.CardItemClickListener;
import com.huawei.wallet.customview.cardpackage.CardCommonInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.commonview.CustomItemSingleView;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.viewpager.BannerBean;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.membership.jsinterface.GetTypeJavaScriptInterface;
import com.huawei.wallet.pass.movie.HiAnalyticsUtil.MovieHiAnalyticsUtil;
import com.huawei.wallet.pass.movie.util.MovieTimeUtil;
import com.huawei.wallet.pass.movie.util.TicketPassCommonUtil;
import com.huawei.wallet.pass.oversea.common.ui.PassTicketDetailUtil;
import com.huawei.wallet.pass.oversea.ticket.adpter.TicketPassAdapter;
import com.huawei.wallet.pass.oversea.util.PassUtils;
import com.huawei.wallet.pass.ticket.manager.DevelopTicketDetailDataManager;
import com.huawei.wallet.pass.ticket.manager.MtimeTicketDetailDataManager;
import com.huawei.wallet.pass.ticket.model.cardsupport.QuerySupportedUtil;
import com.huawei.wallet.pass.ticket.ui.DeveloperTicketOperator;
import com.huawei.wallet.pass.ticket.view.TicketPassStyle1BaseBottomView;
import com.huawei.wallet.pass.ticket.view.TicketPassStyle1BaseTopView;
import com.huawei.wallet.pass.ticket.view.TicketPassStyle2BaseBottomView;
import com.huawei.wallet.pass.ticket.view.TicketPassStyle2BaseTopView;
import com.huawei.wallet.pass.ticket.view.TicketPassStyle3BaseTopView;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.ui.white.card.ui.NFCCardActiveStatusLayout;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.DevelopFirstClickListener;
import unnamed.TrustInfoUpdateTask;
import unnamed.MtimeBannerClickListener;
import unnamed.AdBannerClickCallback;
import unnamed.SupportM1QueryTask;
import unnamed.NfcItemClickListener;
import unnamed.DevelopSecondClickListener;
import unnamed.SwipeItemClickListener;

public class TicketPassDetailDataViewController {
    /**
     * Tags set on the NFC and swipe rows of the developer bottom view, so holders of the item list
     * can find those two rows again with findViewWithTag; changing either string breaks any such
     * lookup.
     */
    public static final String DEVELOP_ITEM_VIEW_NFC_TAG = "develop_item_view_nfc_tag";

    public static final String DEVELOP_ITEM_VIEW_SWIPE_TAG = "develop_item_view_swipe_tag";

    private static final String TAG = TicketPassDetailDataViewController.class.getSimpleName();

    /**
     * Set each time an overseas event bottom view is built, so it points only at the latest one.
     * It is weak, so this static field does not keep that layout, or the activity that owns it,
     * alive after the screen is gone.
     */
    private static WeakReference<NFCCardActiveStatusLayout> nfcStatusLayout;

    /**
     * Reports the banner click to analytics before anything else, so a click is counted even when
     * the banner has no link to open.
     */
    private static void onMtimeBannerClick(Activity activity, final String movieName,
        int position, final String linkStr) {
        LogC.i(TAG, "setTicketPassMtimeBottomViewData clickItem position ："
            + position);
        // 上报点击量
        MovieHiAnalyticsUtil.onReportBannerOnClick(activity, movieName, position);

        // Only a non-empty link is opened; an empty or null link just logs an error and does
        // nothing more.
        if (!TextUtils.isEmpty(linkStr)) {
            LogC.i(TAG, "setTicketPassMtimeBottomViewData openOrDownAppPage");
            TicketPassCommonUtil.openOrDownAppPage(activity, linkStr);
        }
        else {
            LogC.e(TAG, "setTicketPassMtimeBottomViewData linkStr is Empty");
        }
    }

    /**
     * 更新电影通用卡布局和数据
     *
     * @param context             类型：Context
     * @param ticketPassTopView 类型：TicketPassStyle1BaseTopView
     * @param cardViewBean        类型：CardViewBean
     */
    public static void setTicketPassMtimeViewData(Context context,
        TicketPassStyle1BaseTopView ticketPassTopView, CardViewBean cardViewBean) {
        // Bails out at the first missing piece: card bean, then pass info taken from it, then its
        // fields. The top view is used without a null check, so callers must pass a real view.
        LogC.i(TAG, "setTicketPassMtimeViewData start ");
        if (cardViewBean == null) {
            LogC.e(TAG, "setTicketPassMtimeViewData cardViewBean is null");
            return;
        }
        PassDataInfo passDataInfo = PassUtils.getPassInfoFromCardViewBean(cardViewBean);
        if (passDataInfo == null) {
            LogC.e(TAG, "setTicketPassMtimeViewData passDataInfo is null.");
            return;
        }
        PassDataField fields = passDataInfo.getFields();
        if (fields == null) {
            LogC.e(TAG, "setTicketPassMtimeViewData setCardData, fields == null.");
            return;
        }

        // The Mtime manager turns the pass into the display strings; most of its getters take the
        // fields object checked above, while image path and movie name read from the pass given to
        // its constructor.
        MtimeTicketDetailDataManager mtimeTicketDetailDataManager =
            new MtimeTicketDetailDataManager(context, passDataInfo);

        // Passes no logo URL, so the top view shows the bundled movie logo drawable for every pass
        // of this group.
        ticketPassTopView.showLogoInfo(null, R.drawable.movie_sgw_logo);
        String detailMainImgPath = mtimeTicketDetailDataManager.getDetailMainImgPath();
        ticketPassTopView.setMainImgPic(detailMainImgPath);
        // 显示movieName
        String movieName = mtimeTicketDetailDataManager.getMovieName();
        ticketPassTopView.setExpendValue1InfoAndShow(movieName);

        String cinemaNameLabel = mtimeTicketDetailDataManager.getCinemaNameLabel(fields);
        ticketPassTopView.setExpendKey3InfoAndShow(cinemaNameLabel);
        String cinemaNameValue = mtimeTicketDetailDataManager.getCinemaNameValue(fields);
        ticketPassTopView.setExpendValue3InfoAndShow(cinemaNameValue);

        String showTimeInfoLabel = mtimeTicketDetailDataManager.getShowTimeInfoLabel(fields);
        ticketPassTopView.setExpendKey2InfoAndShow(showTimeInfoLabel);
        String showTimeInfoValue = mtimeTicketDetailDataManager.getShowTimeInfoValue(fields);
        ticketPassTopView.setExpendValue2InfoAndShow(showTimeInfoValue);

        // The top title comes from a string resource and not from pass data, so every pass in this
        // group shows the same title.
        ticketPassTopView.setTvTopTitleInfoAndShow(context.getString(R.string.ps_movie_mtime_name));

        String hallNameLabel = mtimeTicketDetailDataManager.getHallNameLabel(fields);
        ticketPassTopView.setTopBottomInfoKey1InfoAndShow(hallNameLabel);
        String hallNameValue = mtimeTicketDetailDataManager.getHallNameValue(fields);
        ticketPassTopView.setTopBottomInfoValue1AndShow(hallNameValue);

        String seatInfoLabel = mtimeTicketDetailDataManager.getSeatInfoLabel(fields);
        ticketPassTopView.setTopBottomInfoKey2InfoAndShow(seatInfoLabel);
        String seatInfoValue = mtimeTicketDetailDataManager.getSeatInfoValue(fields);
        ticketPassTopView.setTopBottomInfoValue2InfoAndShow(seatInfoValue);

        // Valid tickets show both pickup-code label/value pairs; expired tickets replace the first
        // label with the overdue string and hide the other three views.
        boolean overDue = mtimeTicketDetailDataManager.getOverDue(fields);
        if (!overDue) {
            ticketPassTopView.setGetTicketKey1Info(mtimeTicketDetailDataManager.getTicketCode1Label(fields));
            ticketPassTopView.setGetTicketValue1Info(mtimeTicketDetailDataManager.getTicketCode1Value(fields));
            ticketPassTopView.setGetTicketKey2Info(mtimeTicketDetailDataManager.getTicketCode2Label(fields));
            ticketPassTopView.setGetTicketValue2Info(mtimeTicketDetailDataManager.getTicketCode2Value(fields));
        }
        else {
            // Only the first key stays visible, now holding the overdue text; the first value and
            // the whole second pair are set to GONE.
            ticketPassTopView.setGetTicketKey1Visible(View.VISIBLE);
            ticketPassTopView.setGetTicketKey1Info(context.getResources().getString(R.string.ps_movie_overdue));
            ticketPassTopView.setGetTicketValue1Visible(View.GONE);
            ticketPassTopView.setGetTicketKey2Visible(View.GONE);
            ticketPassTopView.setGetTicketValue2Visible(View.GONE);
        }
    }

    /**
     * 设置华为会员中心公用券详情页数据
     *
     * @param context              上下文内容
     * @param ticketPassTopView 类型：TicketPassStyle2BaseTopView
     * @param cardViewBean         卡片对象
     */
    public static void setTicketPassMemberCenterViewData(Context context,
        TicketPassStyle2BaseTopView ticketPassTopView, CardViewBean cardViewBean) {
        // Unlike the developer setter, a null context is allowed here; it only affects the overdue
        // text, which is guarded below.
        LogC.i(TAG, "setTicketPassMemberCenterViewData start context == null? : " + (context == null));
        if (cardViewBean == null) {
            LogC.e(TAG, "setTicketPassMemberCenterViewData cardViewBean is null");
            return;
        }
        PassDataInfo passDataInfo = PassUtils.getPassInfoFromCardViewBean(cardViewBean);
        if (passDataInfo == null) {
            LogC.e(TAG, "setTicketPassMemberCenterViewData passDataInfo is null.");
            return;
        }
        PassDataField fields = passDataInfo.getFields();
        if (fields == null) {
            LogC.e(TAG, "setTicketPassMemberCenterViewData setCardData, fields == null.");
            return;
        }

        // Each read pulls a localized value from the "commonField" list by key, taking either the
        // "label" or the "value" entry. The head image falls back to the default ticket drawable
        // inside showLogoInfo.
        String headImgUrl =
            PassGlobalizationUtil.getLanguageByPassFields(fields, "headImg",
                "commonField", "value");
        ticketPassTopView.showLogoInfo(headImgUrl, R.drawable.ticket_default);

        String tvTopTitleInfo =
            PassGlobalizationUtil.getLanguageByPassFields(fields, "title",
                "commonField", "value");
        ticketPassTopView.setTvTopTitleInfoAndShow(tvTopTitleInfo);

        String detailMainImgPath =
            PassGlobalizationUtil.getLanguageByPassFields(fields, "campaignImage",
                "commonField", "value");
        ticketPassTopView.setMainImgPic(detailMainImgPath, null);

        String tvInfo1Info =
            PassGlobalizationUtil.getLanguageByPassFields(fields, "name",
                "commonField", "value");
        ticketPassTopView.setTvInfo1InfoAndShow(tvInfo1Info);

        String tvInfo2LabelInfo =
            PassGlobalizationUtil.getLanguageByPassFields(fields, "StartTime",
                "commonField", "label");
        ticketPassTopView.setTvInfo2LabelInfoAndShow(tvInfo2LabelInfo);

        String tvInfo2ValueInfo =
            PassGlobalizationUtil.getLanguageByPassFields(fields, "StartTime",
                "commonField", "value");
        // The start time is reformatted and shown only when present; when it is empty the setter
        // is never called, so that view keeps whatever its layout gave it.
        if (!TextUtils.isEmpty(tvInfo2ValueInfo)) {
            // Reformats the raw start time into a pattern built from yyyy, MM, dd and HH:mm with
            // fixed separators; the last argument is handed to MovieTimeUtil unchanged.
            String changeYearMontDayTimeValue = MovieTimeUtil.changeTimeInfo(tvInfo2ValueInfo,
                "yyyy\u5e74MM\u6708dd\u65e5 HH:mm", true);
            ticketPassTopView.setTvInfo2ValueInfoAndShow(changeYearMontDayTimeValue);
        }

        String tvQrCodeDesInfo =
            PassGlobalizationUtil.getLanguageByPassFields(fields, "ticketQrCode",
                "commonField", "label");
        // The QR description is first set from the "ticketQrCode" label and may be overwritten
        // below once the end time is known to be past, so the order of these two writes matters.
        ticketPassTopView.setTvQrCodeDesInfoAndShow(tvQrCodeDesInfo);
        String codeValueInfo =
            PassGlobalizationUtil.getLanguageByPassFields(fields, "ticketQrCode",
                "commonField", "value");
        ticketPassTopView.showQrImgCode(codeValueInfo);
        String endtimeValue =
            PassGlobalizationUtil.getLanguageByPassFields(fields, "EndTime",
                "commonField", "value");

        // Whether the pass has expired is decided from the "EndTime" value alone; the result is
        // logged with the raw value to help trace wrong expiry states.
        boolean overDue = MovieTimeUtil.isOverDue(endtimeValue);
        LogC
            .i(TAG, "setTicketPassMemberCenterViewData endtimeValue # overDue : " + endtimeValue + " # "
                + overDue);
        // Both conditions are needed: the overdue string is read from resources, so with a null
        // context the original QR label stays on screen even for expired passes.
        if (overDue && context != null) {
            String tvQrCodeDesInfoOver = context.getString(R.string.ps_movie_overdue);
            ticketPassTopView.setTvQrCodeDesInfoAndShow(tvQrCodeDesInfoOver);
        }
    }

    /**
     * 设置华为联盟和开发者票据详情页数据
     *
     * @param context              上下文内容
     * @param ticketPassTopView 类型：TicketPassStyle3BaseTopView
     * @param cardViewBean         卡片对象
     */
    public static void setTicketPassDevelopViewData(Context context,
        TicketPassStyle3BaseTopView ticketPassTopView, CardViewBean cardViewBean) {
        // Handles the developer and alliance ticket types with the style-3 top view; here a null
        // context ends the method, because the background colour and overdue text both need
        // resources.
        LogC.i(TAG, "setTicketPassDevelopViewData start context == null? : " + (context == null));

        if (cardViewBean == null || context == null) {
            LogC.e(TAG, "setTicketPassDevelopViewData cardViewBean is null");
            return;
        }
        PassDataInfo passDataInfo = PassUtils.getPassInfoFromCardViewBean(cardViewBean);
        if (passDataInfo == null) {
            LogC.e(TAG, "setTicketPassDevelopViewData passDataInfo is null.");
            return;
        }
        PassDataField fields = passDataInfo.getFields();
        if (fields == null) {
            LogC.e(TAG, "setTicketPassDevelopViewData setCardData, fields == null.");
            return;
        }

        // All values come from DevelopTicketDetailDataManager accessors that take the fields
        // object, so the field keys are known only to that manager.
        DevelopTicketDetailDataManager dataManager = new DevelopTicketDetailDataManager(context, passDataInfo);

        // The background colour is applied first, before any text or images, using the context for
        // colour parsing or resources inside the view.
        ticketPassTopView.showBgColor(context, dataManager.getBgColor(fields));

        String headImgUrl = dataManager.getHeadImgUrl(fields);
        ticketPassTopView.showLogoInfo(headImgUrl, R.drawable.ticket_default);

        String tvTopTitleInfo = dataManager.getCompanyName(fields);
        ticketPassTopView.setTvTopTitleInfoAndShow(tvTopTitleInfo);

        String tvTicketTypeInfo = dataManager.getType(fields);
        ticketPassTopView.setTvTicketTypeInfoAndShow(tvTicketTypeInfo);

        String detailMainImgPath = dataManager.getMainImgUrl(fields);
        ticketPassTopView.setMainImgPic(detailMainImgPath);

        String detailBgImgPath = dataManager.getDetailBgImgUrl(fields);
        ticketPassTopView.showIvBgPic(detailBgImgPath);

        String tvInfo1Info = dataManager.getTitle(fields);
        ticketPassTopView.setExpendValue1InfoAndShow(tvInfo1Info);

        String tvInfo2LabelInfo = dataManager.getBeginTimeLabel(fields);
        ticketPassTopView.setExpendKey2InfoAndShow(tvInfo2LabelInfo);

        String tvInfo2ValueInfo = dataManager.getbeginTimeValue(fields);
        ticketPassTopView.setExpendValue2InfoAndShow(tvInfo2ValueInfo);

        String tvInfo3LabelInfo = dataManager.getAddressLabel(fields);
        ticketPassTopView.setExpendKey3InfoAndShow(tvInfo3LabelInfo);

        String tvInfo3ValueInfo = dataManager.getAddressValue(fields);
        ticketPassTopView.setExpendValue3InfoAndShow(tvInfo3ValueInfo);

        String downSeatInfoLabelInfo = dataManager.getSeatLabel(fields);
        ticketPassTopView.setTopBottomInfoKey1InfoAndShow(downSeatInfoLabelInfo);

        String downSeatInfoValueInfo = dataManager.getSeatValue(fields);
        ticketPassTopView.setTopBottomInfoValue1AndShow(downSeatInfoValueInfo);

        String qrlabelValue = dataManager.getQrCodeValue(fields);
        ticketPassTopView.showQrImgCode(qrlabelValue);

        // Expired tickets get the overdue text and a faded QR image (alpha flag true); valid ones
        // get the QR label and full opacity. The QR image itself is shown in both cases. After
        // either branch the trust-info update runs, so it happens for every developer pass that
        // reaches this point.
        boolean ticketIsOverDue = dataManager.getTicketIsOverDue(fields);
        if (ticketIsOverDue) {
            // 已过期
            String tvQrCodeDesInfoOver = context.getString(R.string.ps_movie_overdue);
            ticketPassTopView.setTvQrCodeDesInfoAndShow(tvQrCodeDesInfoOver);
            ticketPassTopView.setQrImgAlpha(true);
        }
        else {
            // 未过期
            String tvQrCodeDesInfo = dataManager.getQrCodeLabel(fields);
            ticketPassTopView.setTvQrCodeDesInfoAndShow(tvQrCodeDesInfo);
            ticketPassTopView.setQrImgAlpha(false);
        }
        // 更新票据托管信息
        updatePassTrustInfo(context, passDataInfo);
    }

    /**
     * Finds the locally stored copy of the shown pass and refreshes its trust info in the
     * background. It needs a non-empty pass type and organization pass id, since those two values
     * form the match key.
     */
    private static void updatePassTrustInfo(Context context, PassDataInfo passDataInfo) {
        if (passDataInfo == null || context == null) {
            LogC.e(TAG, "updatePassTrustInfo passDataInfo == null", false);
            return;
        }
        String passType = passDataInfo.getPassTypeIdentifier();
        String passId = passDataInfo.getOrganizationPassId();
        if (TextUtils.isEmpty(passType) || TextUtils.isEmpty(passId)) {
            LogC.e(TAG, "updatePassTrustInfo passType or passId is empty", false);
            return;
        }
        LogC.d(TAG, "updatePassTrustInfo passType # passId : " + passType + " # " + passId, false);
        // Only passes stored under the "ticket_exhibition" group are searched, which matches the
        // group that routes developer tickets in getTicketPassBottomInfoAndShow.
        List<PassDataInfo> localPassDatas = BackupRecoveryUtil.getLocalPassDatasByGroup(
            "ticket_exhibition", context);
        for (int i = 0; i < localPassDatas.size(); i++) {
            PassDataInfo dataInfo = localPassDatas.get(i);
            // Null entries in the stored list are skipped rather than ending the search.
            if (dataInfo == null) {
                continue;
            }
            String iPassType = dataInfo.getPassTypeIdentifier();
            String iPassId = dataInfo.getOrganizationPassId();
            // The stored record, not the one passed in, goes to TrustInfoUpdateTask. The loop
            // stops at the first match, so at most one task is queued per call even if duplicates
            // are stored.
            if (passType.equals(iPassType) && passId.equals(iPassId)) {
                ThreadPoolManager.getInstance().execute(new TrustInfoUpdateTask(context, dataInfo));
                break;
            }
        }
    }

    /**
     * Hands the pass to DevelopTicketRecoverOperator for trust upload; it is reached from outside
     * only through uploadTrustShipPublic.
     */
    private static void uploadTrustShip(final Context context, PassDataInfo passDataInfo) {
        DevelopTicketRecoverOperator.uploadTrustShip(context, passDataInfo);
    }

    /**
     * 根据不同的票据分组更新详情页底部item数据
     *
     * @param handler  类型：Handler
     * @param activity 类型：Activity
     * @param passData PassDataInfo
     * @param passGroup 票据分组
     * @return 底部视图，无对应分组时为null
     */
    public static View getTicketPassBottomInfoAndShow(Handler handler, Activity activity,
        PassDataInfo passData, String passGroup) {
        // Returns a new bottom view for the group, or null when no branch builds one. Example:
        // group "ticket_exhibition" with an unlisted pass type returns null, and so does
        // "coupon_reduction".
        View result = null;
        // The pass type is read before any branch, so passData must never be null, even for groups
        // that build nothing.
        final String passType = passData.getPassTypeIdentifier();
        LogC.d(TAG, "getTicketPassBottomInfoAndShow passType # passGroup : " + passType + " # " + passGroup);
        // Cinema passes are the only group using the style-1 bottom view; every other branch that
        // builds a view uses style 2.
        if ("ticket_cinema".equals(passGroup)) {
            TicketPassStyle1BaseBottomView ticketPassBottomView = new TicketPassStyle1BaseBottomView(activity);
            setMtimeBottomView(activity, ticketPassBottomView, passData);
            result = ticketPassBottomView;
        }
        else if ("ticket_exhibition".equals(passGroup)) {
            // Exhibition passes are split by pass type; the member center type gets a single
            // redirect row.
            if ("hwpass.huawei.membercenter.pass.ticket".equals(passType)) {
                // 华为会员中心票据
                TicketPassStyle2BaseBottomView ticketPassBottomView = new TicketPassStyle2BaseBottomView(activity);
                setTicketPassMemberCenterBottomViewData(activity, ticketPassBottomView, passData);
                result = ticketPassBottomView;
            }
            else if ("hwpass.huawei.alliance.ticket".equals(passType)
                || "hwpass.huawei.ticket.pass.developersticket".equals(passType)) {
                // 华为联盟和开发者票据，复用底部布局
                TicketPassStyle2BaseBottomView ticketPassBottomView = new TicketPassStyle2BaseBottomView(activity);
                // Alliance and developer tickets share one builder, which is the only one that
                // also needs the Handler for the MIFARE support result.
                setTicketPassDevelopBottomViewData(activity, handler, ticketPassBottomView, passData);
                result = ticketPassBottomView;
            }
            else {
                LogC.e(TAG, "getTicketPassBottomInfoAndShow other group & return null");
            }
        }
        else if ("coupon_reduction".equals(passGroup)) {
            // vmall优惠券无详情页，无需处理
            LogC.i(TAG, "getTicketPassBottomInfoAndShow vmall coupon no detail continue");
        }
        else if ("ticket_scenicspot".equals(passGroup)) {
            // 景点类型
            TicketPassStyle2BaseBottomView ticketPassBottomView = new TicketPassStyle2BaseBottomView(activity);
            setTicketPassEventStyle1BottomViewData(activity, ticketPassBottomView, passData);
            result = ticketPassBottomView;
        }
        else if ("coupon_offers_oversea".equals(passGroup)) {
            TicketPassStyle2BaseBottomView ticketPassBottomView = new TicketPassStyle2BaseBottomView(activity);
            setTicketPassCouponStyleBottomViewData(activity, ticketPassBottomView, passData);
            result = ticketPassBottomView;
        }
        else if ("ticket_boardingpass_oversea".equals(passGroup)) {
            TicketPassStyle2BaseBottomView ticketPassBottomView = new TicketPassStyle2BaseBottomView(activity);
            setTicketPassBoardingStyleBottomViewData(activity, ticketPassBottomView, passData);
            result = ticketPassBottomView;
        }
        else if ("ticket_transit_oversea".equals(passGroup)) {
            TicketPassStyle2BaseBottomView ticketPassBottomView = new TicketPassStyle2BaseBottomView(activity);
            setTicketPassTransitStyleBottomViewData(activity, ticketPassBottomView, passData);
            result = ticketPassBottomView;
        }
        else if ("ticket_event_oversea".equals(passGroup)) {
            TicketPassStyle2BaseBottomView ticketPassBottomView = new TicketPassStyle2BaseBottomView(activity);
            setTicketPassEventStyle2BottomViewData(activity, ticketPassBottomView, passData);
            result = ticketPassBottomView;
        }
        else {
            // Any group not listed above ends here and the method returns null, so callers must
            // handle a missing bottom view.
            LogC.i(TAG, "getTicketPassBottomInfoAndShow result null");
        }
        return result;
    }

    /**
     * Fills the style-1 bottom view with the Mtime banner list and the manager's ready-made item
     * views; the movie name goes to the banner listener for click reporting.
     */
    private static void setMtimeBottomView(Activity activity,
        TicketPassStyle1BaseBottomView ticketPassBottomView, PassDataInfo passDataInfo) {
        MtimeTicketDetailDataManager mtimeTicketDetailDataManager =
            new MtimeTicketDetailDataManager(activity, passDataInfo);
        List<BannerBean> mtimeBannerInfoList = mtimeTicketDetailDataManager.getMtimeBannerInfo();
        String movieName = mtimeTicketDetailDataManager.getMovieName();
        ticketPassBottomView.showBannerData(mtimeBannerInfoList,
            new MtimeBannerClickListener(activity, movieName));

        List<View> bottomViewList = mtimeTicketDetailDataManager.getItemsAndClickInfo();
        ticketPassBottomView.addItemsView(bottomViewList);
    }

    /**
     * Builds one clickable row whose text is the "redirectapp" label from the "appendField" list.
     */
    private static void setTicketPassMemberCenterBottomViewData(final Activity activity,
        TicketPassStyle2BaseBottomView ticketPassBottomView, PassDataInfo passDataInfo) {
        LogC.i(TAG, "setTicketPassMemberCenterBottomViewData start");
        PassDataField fields = passDataInfo.getFields();
        if (fields == null) {
            LogC.e(TAG, "setTicketPassMemberCenterBottomViewData setCardData, fields == null.");
            return;
        }

        final String redirectappLabel =
            PassGlobalizationUtil.getLanguageByPassFields(fields, "redirectapp",
                "appendField", "label");
        final View scheduleItemView = View.inflate(activity, R.layout.detail_item_info_style1, null);
        TextView scheduleTvItemInfo = (TextView) scheduleItemView.findViewById(R.id.tv_detail_item_info);
        TicketPassCommonUtil.textViewShowInfo(scheduleTvItemInfo, redirectappLabel);
        // The redirect target is captured as a final local so the anonymous click listener below
        // can use it after this method returns.
        final String redirectappValue =
            PassGlobalizationUtil.getLanguageByPassFields(fields, "redirectapp",
                "appendField", "value");
        LogC.d(TAG, "setTicketPassMemberCenterBottomViewData redirectapp label # Value : " + redirectappLabel
            + " # " + redirectappValue);
        scheduleItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogC.i(TAG, "setTicketPassMemberCenterBottomViewData onclick");
                // Opens or downloads the target app page using the redirect value and a fixed
                // package name; the row is shown even when the redirect value is empty.
                CardItemClickListener.openOrDownloadAppPage(activity, redirectappValue,
                    "com.huawei.mycenter");
            }
        });

        // The single row is wrapped in a list because addItemsView takes a list of views.
        List<View> list = new ArrayList<View>();
        list.add(scheduleItemView);
        ticketPassBottomView.addItemsView(list);
    }

    /**
     * Adds four rows in a fixed order: NFC card opening, card swipe, and two redirect rows. Each
     * row decides its own visibility, so the list always has four entries even when some are
     * hidden.
     */
    private static void setTicketPassDevelopBottomViewData(final Activity activity, Handler handler,
        TicketPassStyle2BaseBottomView ticketPassBottomView, PassDataInfo passDataInfo) {
        LogC.i(TAG, "setTicketPassDevelopBottomViewData start");
        PassDataField fields = passDataInfo.getFields();
        if (fields == null) {
            LogC.e(TAG, "setTicketPassDevelopBottomViewData setCardData, fields == null.");
            return;
        }

        final List<View> list = new ArrayList<View>();
        // NFC开卡区域
        final View developItemViewOfNfc = createDevelopNfcItemView(activity, handler, passDataInfo, fields);
        developItemViewOfNfc.setTag(DEVELOP_ITEM_VIEW_NFC_TAG);
        list.add(developItemViewOfNfc);

        // 刷卡区域
        final View developItemViewOfSwipe = createDevelopSwipeItemView(activity, passDataInfo);
        developItemViewOfSwipe.setTag(DEVELOP_ITEM_VIEW_SWIPE_TAG);
        list.add(developItemViewOfSwipe);

        DevelopTicketDetailDataManager developTicketDetailDataManager =
            new DevelopTicketDetailDataManager(activity, passDataInfo);
        // The company name value is handed to both redirect row listeners together with each row's
        // own target value.
        final String diversionText0Label = developTicketDetailDataManager.getDiversionText0Label(fields);
        final String diversionText0Value = developTicketDetailDataManager.getDiversionText0Value(fields);
        String companyName = developTicketDetailDataManager.getCmpanyNameValue(fields);
        list.add(createDevelopItemViewFirst(activity, diversionText0Label, diversionText0Value, companyName));

        final String diversionText1Label = developTicketDetailDataManager.getDiversionText1Label(fields);
        final String diversionText1Value = developTicketDetailDataManager.getDiversionText1Value(fields);
        list.add(createDevelopItemViewSecond(activity, diversionText1Label, diversionText1Value, companyName));
        ticketPassBottomView.addItemsView(list);
    }

    /**
     * The developer ticket counts as expired when the "endtime" value from the "commonField" list
     * is past according to MovieTimeUtil.isOverDue; both NFC and swipe rows use this to hide
     * themselves.
     */
    private static boolean isDevelopTicketOverDue(PassDataField fields) {
        String endtimeValue =
            PassGlobalizationUtil.getLanguageByPassFields(fields, "endtime",
                "commonField", "value");
        boolean overDue = MovieTimeUtil.isOverDue(endtimeValue);
        LogC.d(TAG, "setTicketPassDevelopBottomViewData isDevelopTicketOverDue endTimeValue # overDue : "
            + endtimeValue + " # " + overDue);
        return overDue;
    }

    /**
     * The row shows the label text but is hidden when its target value is empty; the click
     * listener is attached either way, so a hidden row simply cannot be tapped.
     */
    private static View createDevelopItemViewFirst(Activity activity, final String diversionText0Label,
        final String diversionText0Value, String passId) {
        View scheduleItemView = View.inflate(activity, R.layout.detail_item_info_style1, null);
        TextView scheduleTvItemInfo = (TextView) scheduleItemView.findViewById(R.id.tv_detail_item_info);
        TicketPassCommonUtil.textViewShowInfo(scheduleTvItemInfo, diversionText0Label);
        scheduleItemView.setOnClickListener(new DevelopFirstClickListener(activity, diversionText0Value,
            passId));

        if (TextUtils.isEmpty(diversionText0Value)) {
            scheduleItemView.setVisibility(View.GONE);
        }
        return scheduleItemView;
    }

    /**
     * Opens the first redirect target in the in-app web view, passing the URL, the title, and the
     * flag to show the page title. The view parameter is not read.
     */
    public static void openDevelopFirstH5(Activity activity, String diversionText0Value, String diversionText0Label,
        View view) {
        LogC.i(TAG, " getDevelopItemViewFirst start WebView H5 ");
        Intent intent = new Intent();
        intent.setClassName(activity, WebViewActivity.class.getName());
        intent.putExtra("intent_bundle_url", diversionText0Value);
        intent.putExtra("title", diversionText0Label);
        intent.putExtra("isShowH5Title", true);
        // FLAG_ACTIVITY_NEW_TASK lets the intent start through the launch helper without depending
        // on the caller's task stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * Same pattern as the first redirect row, using the second label and value pair.
     */
    private static View createDevelopItemViewSecond(Activity activity, final String diversionText1Label,
        final String diversionText1Value, String passId) {
        View scheduleItemView = View.inflate(activity, R.layout.detail_item_info_style1, null);
        TextView scheduleTvItemInfo = (TextView) scheduleItemView.findViewById(R.id.tv_detail_item_info);
        TicketPassCommonUtil.textViewShowInfo(scheduleTvItemInfo, diversionText1Label);
        scheduleItemView.setOnClickListener(new DevelopSecondClickListener(activity, diversionText1Value,
            passId));
        if (TextUtils.isEmpty(diversionText1Value)) {
            scheduleItemView.setVisibility(View.GONE);
        }
        return scheduleItemView;
    }

    /**
     * Same launch as openDevelopFirstH5, with the second redirect value as URL and its label as
     * title.
     */
    public static void openDevelopSecondH5(Activity activity, String diversionText1Value, String diversionText1Label,
        View view) {
        LogC.i(TAG, " getDevelopItemViewSecond start WebView H5 ");
        Intent intent = new Intent();
        intent.setClassName(activity, WebViewActivity.class.getName());
        intent.putExtra("intent_bundle_url", diversionText1Value);
        intent.putExtra("title", diversionText1Label);
        intent.putExtra("isShowH5Title", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * Builds the NFC card-opening row. Its visibility is decided twice: first by the NFC and
     * expiry checks, then possibly hidden again for MIFARE cards based on the cached support flag.
     */
    private static View createDevelopNfcItemView(Activity activity, Handler handler, PassDataInfo passDataInfo,
        PassDataField fields) {
        String passType = passDataInfo.getPassTypeIdentifier();
        String passId = passDataInfo.getOrganizationPassId();

        View nfcItemView = View.inflate(activity, R.layout.detail_item_nfc_open_info_style1, null);

        // 详情页添加item带开卡功能支持
        setNfcItemClickListener(activity, nfcItemView, passType, passId);
        boolean nfcItemViewVisible = isDevelopNfcItemViewVisible(activity, passType, passId, fields);
        LogC.i(TAG, "getDevelopItemViewOfNfc nfcItemViewVisible :" + nfcItemViewVisible, false);

        if (nfcItemViewVisible) {
            nfcItemView.setVisibility(View.VISIBLE);
        }
        else {
            nfcItemView.setVisibility(View.GONE);
        }
        // M1白卡需要查询是否支持M1
        String nfcCardType = WhiteCardUtils.getCommonFields(passDataInfo, "nfcCardType");
        // Only passes whose "nfcCardType" common field equals "MIFARE" use the cached support flag
        // and the background query; other card types skip both.
        if ("MIFARE".equals(nfcCardType)) {
            // The stored flag defaults to 0 when no query has finished yet. Example: stored 0
            // leaves the earlier visibility unchanged; any non-zero value hides the row whatever
            // the earlier checks said.
            int supportM1 = NFCPreferences.getInstance(activity).getInt("supportM1", 0);
            LogC.i(TAG, "getDevelopItemViewOfNfc SUPPORT_M1 is " + supportM1, false);
            if (supportM1 != 0) {
                nfcItemView.setVisibility(View.GONE);
            }

            // The query is started on every build of a MIFARE row, even when a cached flag already
            // exists, so the stored value and the Handler are refreshed each time the screen is
            // built.
            querySupportM1Async(activity, handler);
        }
        return nfcItemView;
    }

    /**
     * Attaches an NfcItemClickListener carrying the activity, pass type and pass id.
     */
    private static void setNfcItemClickListener(final Activity activity, View nfcItemView, final String passType,
        final String passId) {
        nfcItemView.setOnClickListener(new NfcItemClickListener(activity, passType, passId));

    }

    /**
     * Starts the NFC entrance activity by explicit class name, restricted to this app's package,
     * with the pass type and id and a claim scene of "ticket_exhibition". The view parameter is
     * not read.
     */
    private static void openNfcWhiteCardActivity(Activity activity, final String passType, final String passId,
        View view) {
        Intent intent = new Intent();
        intent.setClassName("com.huawei.wallet", "com.huawei.wallet.usercenter.walletcard.accesswhitecard.NFCEntranceWhiteCardActivity");
        // setPackage limits resolution to the calling app's package, so only a component inside
        // this app can receive the intent.
        intent.setPackage(activity.getPackageName());
        intent.setAction("com.huawei.wallet.usercenter.intent.action.NFC_WHITE_CARD");
        // The add-card type is a fixed integer and both the claim scene and issuer extras are set
        // to the exhibition group string.
        intent.putExtra("key_nfc_add_card_type", 6);
        intent.putExtra("claimCardScenes", "ticket_exhibition");
        intent.putExtra("passTypeId", passType);
        intent.putExtra("passId", passId);
        intent.putExtra("issureId", "ticket_exhibition");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * Returns true only when the device supports NFC, the operator says the entrance should show
     * for this pass, and the ticket has not expired. If either of the first two fails, the expiry
     * check is skipped and the result is false.
     */
    public static boolean isDevelopNfcItemViewVisible(Activity activity, final String passType, final String passId,
        PassDataField fields) {
        boolean nfcItemViewVisible = false;
        DeveloperTicketOperator developerTicketOperator = new DeveloperTicketOperator(activity);
        boolean supportNfc = developerTicketOperator.checkSupportNfc();
        boolean showNFCEntrance = developerTicketOperator.isShowNFCEntrance(passType, passId, false);
        LogC.i(TAG, "isDevelopNfcItemViewVisible isSupportNfc # showNFCEntrance : " + supportNfc + " # "
            + showNFCEntrance);
        if (supportNfc && showNFCEntrance) {
            // 已过期则不展示
            boolean developTicketOverDue = isDevelopTicketOverDue(fields);
            // An expired ticket keeps the result false even when NFC is supported and the entrance
            // is enabled.
            if (developTicketOverDue) {
                LogC.i(TAG, "isDevelopNfcItemViewVisible result is overDue & gone");
            }
            else {
                nfcItemViewVisible = true;
                LogC.i(TAG, "isDevelopNfcItemViewVisible result not overDue & visible");
            }
        }
        else {
            LogC.i(TAG, "isDevelopNfcItemViewVisible noSupport or no show & gone");
        }
        return nfcItemViewVisible;
    }

    /**
     * Runs SupportM1QueryTask on the shared thread pool with the same activity and Handler, so the
     * UI thread does not wait for the query.
     */
    private static void querySupportM1Async(final Activity activity, Handler handler) {
        SupportM1QueryTask supportM1QueryTask = new SupportM1QueryTask(activity, handler);
        ThreadPoolManager.getInstance().execute(supportM1QueryTask);
    }

    /**
     * Asks QuerySupportedUtil for the MIFARE support flag, stores it under "supportM1" for the
     * next row build, then posts it to the Handler. The handler must not be null, since
     * sendMessage is called on it directly.
     */
    private static void getSupportM1Info(final Activity activity, Handler handler) {
        final int supportM1Flag = QuerySupportedUtil.getSupportVersion(activity, 4, "t_huawei_mjk_m1");
        // The preference is written before the message is sent, so a handler that rebuilds the row
        // on this message already sees the new flag.
        NFCPreferences.getInstance(activity).putInt("supportM1", supportM1Flag);
        LogC.i(TAG, "getSupportM1Info supportM1Flag : " + supportM1Flag, false);
        // Message.obtain reuses a pooled message; the flag travels boxed in obj with a fixed what
        // code that the receiving Handler must check.
        Message message = Message.obtain();
        message.obj = Integer.valueOf(supportM1Flag);
        message.what = 4114;
        handler.sendMessage(message);
    }

    /**
     * Builds the swipe row showing the "swipeCard" common value, wires its click listener, and
     * then shows or hides it.
     */
    private static View createDevelopSwipeItemView(Activity activity, PassDataInfo passDataInfo) {
        PassDataField fields = passDataInfo.getFields();
        final String swipeCardValue =
            PassGlobalizationUtil.getLanguageByPassFields(fields, "swipeCard",
                "commonField", "value");
        LogC.i(TAG, "getDevelopItemViewOfSwipe swipeCard : " + swipeCardValue);
        View scheduleItemView = View.inflate(activity, R.layout.detail_item_info_style1, null);
        TextView scheduleTvItemInfo = (TextView) scheduleItemView.findViewById(R.id.tv_detail_item_info);
        TicketPassCommonUtil.textViewShowInfo(scheduleTvItemInfo, swipeCardValue);

        // The id used for the listener and the visibility check is the organization pass id, which
        // is also the key WalletTaManager is queried with.
        final String passTypeIdentifier = passDataInfo.getOrganizationPassId();

        setSwipeItemClickListener(activity, scheduleItemView, passTypeIdentifier);
        boolean swipeItemViewVisible = isDevelopSwipeItemViewVisible(activity, passTypeIdentifier, fields);
        LogC.i(TAG, "getDevelopItemViewOfSwipe isSwipeVisible : " + swipeItemViewVisible);
        // Visible rows are made clickable explicitly; hidden rows keep their listener but cannot
        // be reached.
        if (swipeItemViewVisible) {
            scheduleItemView.setClickable(true);
            scheduleItemView.setVisibility(View.VISIBLE);
        }
        else {
            scheduleItemView.setVisibility(View.GONE);
        }
        return scheduleItemView;
    }

    /**
     * Returns true only when the operator reports the card as opened, WalletTaManager has card
     * info for this pass id, and the ticket has not expired; each failed step logs why the row is
     * hidden.
     */
    public static boolean isDevelopSwipeItemViewVisible(Activity activity, final String passId, PassDataField fields) {
        boolean swipeItemViewVisible = false;
        DeveloperTicketOperator developerTicketOperator = new DeveloperTicketOperator(activity);
        boolean openNfcCard = developerTicketOperator.isOpenNfcCard(passId, true);
        if (openNfcCard) {
            WalletTaManager instance = WalletTaManager.getInstance(activity);
            // A pass marked as opened but without a card record in WalletTaManager stays hidden,
            // so the swipe screen is never offered without a card entry.
            if (instance.getCardInfoByPassId(passId) != null) {
                LogC.i(TAG, "isDevelopSwipeItemViewVisible TA has card & go next");
                boolean developTicketOverDue = isDevelopTicketOverDue(fields);
                if (developTicketOverDue) {
                    LogC.i(TAG, "isDevelopSwipeItemViewVisible result is overDue & gone");
                }
                else {
                    swipeItemViewVisible = true;
                    LogC.i(TAG, "isDevelopSwipeItemViewVisible result not overDue & visible");
                }
            }
            else {
                LogC.e(TAG, "isDevelopSwipeItemViewVisible TA not card & gone");
            }
        }
        else {
            LogC.e(TAG, "isDevelopSwipeItemViewVisible no open nfc & gone");
        }
        return swipeItemViewVisible;
    }

    /**
     * Attaches a SwipeItemClickListener carrying the activity and the organization pass id.
     */
    private static void setSwipeItemClickListener(final Activity activity, View scheduleItemView,
        final String passId) {
        scheduleItemView.setOnClickListener(new SwipeItemClickListener(activity, passId));
    }

    /**
     * Opens the swipe screen for the card linked to this pass. It reads the AID from
     * WalletTaManager, so it should only run for passes that have a card record, as the swipe
     * row's visibility check requires.
     */
    private static void startSwipeCardDetail(Activity activity, final String passId, View view) {
        WalletTaManager instance = WalletTaManager.getInstance(activity);
        String aid = instance.getCardInfoByPassId(passId).getAid();

        Intent intent = new Intent();
        // SwipeCardProcessUtil picks the target swipe activity class; the card AID and a
        // "card_detail" source marker travel as extras.
        SwipeCardProcessUtil.setSwipeClassName(activity.getApplicationContext(), intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("target_transaction_card_aid", aid);
        intent.putExtra("jump_src", "card_detail");
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * 设置海外活动票据详情页底部数据
     *
     * @param activity          类型：Activity
     * @param ticketPassBottomView 类型：TicketPassStyle2BaseBottomView
     * @param passDataInfo      类型：PassDataInfo
     */
    private static void setTicketPassEventStyle2BottomViewData(final Activity activity,
        TicketPassStyle2BaseBottomView ticketPassBottomView, PassDataInfo passDataInfo) {
        // Fills one inflated event container with rows, adds it to the bottom view, then appends
        // phone and mail items into a container inside it. The layout must hold every id looked up
        // by the helpers, because their findViewById results are used without null checks.
        LogC.i(TAG, "setTicketPassEventStyle2BottomViewData start");
        PassDataField fields = passDataInfo.getFields();
        if (fields == null) {
            LogC.e(TAG, "setTicketPassEventStyle2BottomViewData setCardData, fields == null.");
            return;
        }
        View bottomView = View.inflate(activity, R.layout.style1_detail_bottom_integration_contains, null);
        //添加nfc激活按钮
        NFCCardActiveStatusLayout statusLayout = (NFCCardActiveStatusLayout) bottomView.findViewById(R.id.nfc_status);
        // Replaces the shared weak reference with this layout, so activeTicket acts on the most
        // recently built event screen.
        nfcStatusLayout = new WeakReference<NFCCardActiveStatusLayout>(statusLayout);
        String passType = passDataInfo.getPassTypeIdentifier();
        String passId = passDataInfo.getOrganizationPassId();
        // The status layout is refreshed with this pass's type and id before the other rows are
        // filled; the third argument is null.
        statusLayout.refresh(passType, passId, null);

        // Seciton value
        setEventSection(passDataInfo, bottomView);
        // 票据持有人 value
        setEventHolder(passDataInfo, bottomView);
        //结束时间value
        setEventEndTime(passDataInfo, bottomView);
        //开始时间 value
        setEventStartTime(passDataInfo, bottomView);
        //指定类型value
        setEventTicketType(passDataInfo, bottomView);
        //指定票据号码value
        setEventTicketNumber(passDataInfo, bottomView);
        //confirmation Code
        setEventConfirmationCode(passDataInfo, bottomView);
        //票面价值 face Value
        setEventFaceValue(passDataInfo, bottomView);
        //条款 fineprint value
        setEventTerms(passDataInfo, bottomView);
        // 国际票据url列表
        setEventUrlList(activity, passDataInfo, bottomView);
        //广告位
        setEventDetailBanner(activity, passDataInfo, bottomView);
        // The container is added as a single view, and phone and mail rows go into it afterwards,
        // which works because they are added inside the already-attached container.
        List<View> bottomViewList = new ArrayList<View>();
        bottomViewList.add(bottomView);
        ticketPassBottomView.addItemsView(bottomViewList);
        // show mail and phone items
        setPhoneAndMailItems(activity, fields, bottomView);
    }

    /**
     * Sets the banner's corner and image size arguments, which are the same for all four banners
     * in this class, and fills it from the pass image list.
     */
    private static void setEventDetailBanner(Activity activity, PassDataInfo passDataInfo, View bottomView) {
        CardBanner cardBanner = (CardBanner) bottomView.findViewById(R.id.banner_oversea_event_detail);
        cardBanner.setCornerImgWidthAndHeight(8.0f, 300, 100);
        showAdBanner(activity, cardBanner, passDataInfo.getFields());
    }

    /**
     * Rows filled through setEventDetailItemByLabelRes get their label from a string resource;
     * only the value comes from the pass, and an empty value hides the row.
     */
    private static void setEventTicketType(PassDataInfo passDataInfo, View bottomView) {
        final String value =
            PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                "ticketType", "commonField", "value");
        setEventDetailItemByLabelRes(bottomView, R.id.oversea_event_detail_ticket_type,
            R.string.ps_oversea_event_ticket_type_label, value);
    }

    private static void setEventTicketNumber(PassDataInfo passDataInfo, View bottomView) {
        final String value =
            PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                "ticketNumber", "commonField", "value");
        setEventDetailItemByLabelRes(bottomView, R.id.oversea_event_detail_ticket_number,
            R.string.ps_oversea_event_ticket_number_label, value);
    }

    /**
     * The confirmation number is read from the "appendField" list, unlike ticket type and number,
     * which come from "commonField".
     */
    private static void setEventConfirmationCode(PassDataInfo passDataInfo, View bottomView) {
        final String value =
            PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                "confirmationNumber", "appendField", "value");
        setEventDetailItemByLabelRes(bottomView, R.id.oversea_event_detail_confirmation_code,
            R.string.ps_oversea_event_confirmation_number_label, value);
    }

    /**
     * Shows the face value with an optional currency prefix. Example: code "USD" and value "25.00"
     * give "USD 25.00"; an empty code gives "25.00"; an empty face value hides the row even when a
     * currency code exists.
     */
    private static void setEventFaceValue(PassDataInfo passDataInfo, View bottomView) {
        String currencyCode = passDataInfo.getFields().getCurrencyCode();
        // An empty or null currency becomes "" so string concatenation never writes "null" into
        // the displayed value.
        if (TextUtils.isEmpty(currencyCode)) {
            currencyCode = "";
        }
        else {
            currencyCode += " ";
        }
        final String faceValue =
            PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                "faceValue", "appendField", "value");
        final String value = currencyCode + faceValue;
        LogC.d(TAG, "setKitEventTicketFaceValue currencyCode ＃ faceValue : " + currencyCode
            + " # " + faceValue);
        // Only the face value decides visibility; the combined string is never empty once a
        // currency exists, so checking it would show rows with just a currency code.
        if (!TextUtils.isEmpty(faceValue)) {
            setEventDetailItemByLabelRes(bottomView, R.id.oversea_event_detail_face_value,
                R.string.ps_oversea_event_face_value_label, value);
        }
        else {
            bottomView.findViewById(R.id.oversea_event_detail_face_value).setVisibility(View.GONE);
        }
    }

    /**
     * The terms text comes from the "termsAndConditions" append field and is shown with the
     * fine-print label resource.
     */
    private static void setEventTerms(PassDataInfo passDataInfo, View bottomView) {
        final String value =
            PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                "termsAndConditions", "appendField", "value");
        setEventDetailItemByLabelRes(bottomView, R.id.oversea_event_detail_terms,
            R.string.ps_oversea_event_fineprint_label, value);
    }

    /**
     * Unlike the other event rows, the section row takes its label from the pass, not from a
     * resource, so it needs both label and value to be visible.
     */
    private static void setEventSection(PassDataInfo passDataInfo, View bottomView) {
        String appendLabel =
            PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                "section", "appendField", "label");
        String appendValue =
            PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                "section", "appendField", "value");
        setEventDetailItem(bottomView, R.id.oversea_event_detail_section, appendLabel, appendValue);
    }

    /**
     * The holder row shows the "userName" append value under a fixed holder label.
     */
    private static void setEventHolder(PassDataInfo passDataInfo, View bottomView) {
        String passHolderValue =
            PassGlobalizationUtil.getLanguageByPassFields(passDataInfo.getFields(),
                "userName", "appendField", "value");
        setEventDetailItemByLabelRes(bottomView, R.id.oversea_event_detail_holder,
            R.string.ps_oversea_event_ticket_holder_label, passHolderValue);
    }

    /**
     * The start time comes from TicketPassAdapter.timeList and is converted to local date and time
     * only when non-empty; an empty time hides the row without calling the formatter.
     */
    private static void setEventStartTime(PassDataInfo passDataInfo, View bottomView) {
        String startTime = TicketPassAdapter.timeList(passDataInfo.getFields(), "startTime", 2);
        if (!TextUtils.isEmpty(startTime)) {
            startTime = formatLocalDateTime(startTime);
            setEventDetailItemByLabelRes(bottomView, R.id.oversea_event_detail_start_time,
                R.string.ps_oversea_event_start_time_label, startTime);
        }
        else {
            bottomView.findViewById(R.id.oversea_event_detail_start_time).setVisibility(View.GONE);
        }
    }

    /**
     * Same handling as the start time, for the "endTime" key and the end-time row.
     */
    private static void setEventEndTime(PassDataInfo passDataInfo, View bottomView) {
        String endTime = TicketPassAdapter.timeList(passDataInfo.getFields(), "endTime", 2);
        if (!TextUtils.isEmpty(endTime)) {
            endTime = formatLocalDateTime(endTime);
            setEventDetailItemByLabelRes(bottomView, R.id.oversea_event_detail_end_time,
                R.string.ps_oversea_event_end_time_label, endTime);
        }
        else {
            bottomView.findViewById(R.id.oversea_event_detail_end_time).setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the URL list from scratch: clears old children, adds a row for each localized URL
     * entry that yields a view, then hides the divider of the last row. The returned list is sized
     * directly, so it must not be null.
     */
    private static void setEventUrlList(Activity activity, PassDataInfo passDataInfo, View bottomView) {
        LinearLayout urlListLinearView = (LinearLayout) bottomView.findViewById(R.id.oversea_event_url_list);
        // Clearing first keeps rows from piling up if the same container is filled again.
        urlListLinearView.removeAllViews();

        List<PassDataFieldInfo> uriList =
            PassGlobalizationUtil.getUrlListLocalizedList(passDataInfo.getFields());
        if (uriList.size() > 0) {
            for (int i = 0; i < uriList.size(); i++) {
                View urlListItemView =
                    PassTicketDetailUtil.getUrlListItemView(activity, passDataInfo.getFields(), uriList.get(i));
                // Entries for which no row view is built are skipped, so the child count can be
                // lower than the list size.
                if (urlListItemView != null) {
                    urlListLinearView.addView(urlListItemView);
                }
            }
            //设置最后一个分割线不显示
            if (urlListLinearView.getChildCount() > 0) {
                // Example: three entries with one skipped leave two children, and only the second
                // one loses its divider. Each row must contain the CustomItemSingleView id,
                // because the cast result is used without a check.
                View childAt = urlListLinearView.getChildAt(urlListLinearView.getChildCount() - 1);
                if (childAt != null) {
                    CustomItemSingleView itemSingleView = (CustomItemSingleView) childAt.findViewById(R.id.tv_oversea_detail_item_info);
                    itemSingleView.setItemDividerVisible(false);
                }
            }
        }
    }

    /**
     * 交通类型详情页底部数据
     */
    private static void setTicketPassTransitStyleBottomViewData(final Activity activity,
        TicketPassStyle2BaseBottomView ticketPassBottomView, PassDataInfo passDataInfo) {
        // Transit passes read most values from the "ticketInfoList" list; only the status comes
        // from "commonField".
        LogC.i(TAG, "setTicketPassTransitStyleBottomViewData start");
        PassDataField fields = passDataInfo.getFields();
        if (fields == null) {
            LogC.e(TAG, "setTicketPassTransitStyleBottomViewData setCardData, fields == null.");
            return;
        }
        // Each transit helper finds a value view and its enclosing row in this inflated layout and
        // hides the row when the value is empty.
        View transitStyleBottom =
            View.inflate(activity, R.layout.style2_detail_bottom_integration_contains, null);
        //展示Platform
        setTransitPlatform(fields, transitStyleBottom);
        //coach or Carriage
        setTransitCoachOrCarriage(fields, transitStyleBottom);
        //status
        setTransitStatus(fields, transitStyleBottom);
        //departure time
        setTransitDepartureTime(fields, transitStyleBottom);
        //arrival Time
        setTransitArrivalTime(fields, transitStyleBottom);
        //departure Station Name
        setTransitDepartureStationName(fields, transitStyleBottom);
        //departure City Name
        setTransitDepartureCityName(fields, transitStyleBottom);
        //arrival Station Name
        setTransitArrivalStationName(fields, transitStyleBottom);
        //arrival City Name
        setTransitArrivalCityName(fields, transitStyleBottom);
        //广告位
        setTransitBanner(activity, fields, transitStyleBottom);
        // url list
        setTransitUrlList(activity, fields, transitStyleBottom);
        // As in the event view, phone and mail rows are added after the container is attached,
        // into a container inside it.
        List<View> bottomViewList = new ArrayList<View>();
        bottomViewList.add(transitStyleBottom);
        ticketPassBottomView.addItemsView(bottomViewList);
        //电话邮箱
        setPhoneAndMailItems(activity, fields, transitStyleBottom);
    }

    /**
     * Transit banner items open through adBannerClick; the redirect name and card id are only
     * logged.
     */
    private static void setTransitBanner(final Activity activity, PassDataField fields, View transitStyleBottom) {
        //广告位
        CardBanner cardBanner = (CardBanner) transitStyleBottom.findViewById(R.id.iv_banner);
        cardBanner.setCornerImgWidthAndHeight(8.0f, 300, 100);
        PassTicketDetailUtil.showBottomAdView(activity, cardBanner,
            PassTicketDetailUtil.getCardBannerData(MembershipPassUtils.buildImageInfoList(PassUtils.toCommonPassDataField(fields))),
            new CardBanner.ClickCallBack() {
            @Override
            public void onItemClick(String redirectUrl, String redirectName, String serviceCardId) {
                LogC.d(TAG,
                    "setTransitBanner redirectUrl # redirectName # serviceCardId : " + redirectUrl + " # "
                        + redirectName + " # " + serviceCardId);
                adBannerClick(redirectUrl, redirectName, serviceCardId, activity);
            }
        });
    }

    /**
     * Same rebuild logic as the event URL list, but the target container here is the
     * "ll_detail_bottom_contains" layout of the transit view.
     */
    private static void setTransitUrlList(Activity activity, PassDataField fields, View transitStyleBottom) {
        LinearLayout urlListLinearView =
            (LinearLayout) transitStyleBottom.findViewById(R.id.ll_detail_bottom_contains);
        urlListLinearView.removeAllViews();

        List<PassDataFieldInfo> uriList = PassGlobalizationUtil.getUrlListLocalizedList(fields);
        if (uriList.size() > 0) {
            for (int i = 0; i < uriList.size(); i++) {
                View v = PassTicketDetailUtil.getUrlListItemView(activity, fields, uriList.get(i));
                if (v != null) {
                    urlListLinearView.addView(v);
                }
            }
            // 设置最后一个分割线不显示
            if (urlListLinearView.getChildCount() > 0) {
                View childAt = urlListLinearView.getChildAt(urlListLinearView.getChildCount() - 1);
                if (childAt != null) {
                    CustomItemSingleView itemSingleView =
                        (CustomItemSingleView) childAt.findViewById(R.id.tv_oversea_detail_item_info);
                    itemSingleView.setItemDividerVisible(false);
                }
            }
        }
    }

    /**
     * The row is hidden for an empty city name; setTextOrHide takes the row first and the text
     * last, the reverse of setTextOrHideView.
     */
    private static void setTransitArrivalCityName(PassDataField fields, View transitStyleBottom) {
        String arrivalCityName =
            PassGlobalizationUtil.getLanguageByPassFields(fields, "arrivalCityName",
                "ticketInfoList", "value");
        TextView tvDetailArrivalCityName =
            (TextView) transitStyleBottom.findViewById(R.id.tv_detail_arrival_city_name);
        LinearLayout llDetailArrivalCityName =
            (LinearLayout) transitStyleBottom.findViewById(R.id.ll_detail_arrival_city_name);
        setTextOrHide(llDetailArrivalCityName, tvDetailArrivalCityName, arrivalCityName);
    }

    private static void setTransitArrivalStationName(PassDataField fields, View transitStyleBottom) {
        String arrivalStationName =
            PassGlobalizationUtil.getLanguageByPassFields(fields, "arrivalStationName",
                "ticketInfoList", "value");
        TextView tvDetailArrivalStationName =
            (TextView) transitStyleBottom.findViewById(R.id.tv_detail_arrival_station_name);
        LinearLayout llDetailStationCodeArrivalTime =
            (LinearLayout) transitStyleBottom.findViewById(R.id.ll_detail_arrival_station_name);
        setTextOrHide(llDetailStationCodeArrivalTime, tvDetailArrivalStationName, arrivalStationName);
    }

    private static void setTransitDepartureCityName(PassDataField fields, View transitStyleBottom) {
        String departureCityName =
            PassGlobalizationUtil.getLanguageByPassFields(fields, "departureCityName",
                "ticketInfoList", "value");
        TextView tvDetailDepartureCityName =
            (TextView) transitStyleBottom.findViewById(R.id.tv_detail_departure_city_name);
        LinearLayout llDetailDepartureCityName =
            (LinearLayout) transitStyleBottom.findViewById(R.id.ll_detail_departure_city_name);
        setTextOrHide(llDetailDepartureCityName, tvDetailDepartureCityName, departureCityName);
    }

    private static void setTransitDepartureStationName(PassDataField fields, View transitStyleBottom) {
        String departureStationName =
            PassGlobalizationUtil.getLanguageByPassFields(fields, "departureStationName",
                "ticketInfoList", "value");
        TextView tvDetailDepartureStationName =
            (TextView) transitStyleBottom.findViewById(R.id.tv_detail_departure_station_name);
        LinearLayout llDetailDepartureStationName =
            (LinearLayout) transitStyleBottom.findViewById(R.id.ll_detail_departure_station_name);
        setTextOrHide(llDetailDepartureStationName, tvDetailDepartureStationName, departureStationName);
    }

    /**
     * The arrival time is formatted before the emptiness check, so the row hides only when the
     * formatted result is empty.
     */
    private static void setTransitArrivalTime(PassDataField fields, View transitStyleBottom) {
        String arrivalTime =
            PassGlobalizationUtil.getLanguageByPassFields(fields, "arrivalTime",
                "ticketInfoList", "value");
        arrivalTime = formatLocalDateTime(arrivalTime);

        TextView tvDetailArrivalTime = (TextView) transitStyleBottom.findViewById(R.id.tv_detail_arrival_time);
        LinearLayout llDetailStationCodeArrivalCode =
            (LinearLayout) transitStyleBottom.findViewById(R.id.ll_detail_arrival_time);
        setTextOrHide(llDetailStationCodeArrivalCode, tvDetailArrivalTime, arrivalTime);
    }

    /**
     * Formatting happens before the check here as well, unlike the boarding pass times, which are
     * checked first and formatted only when present.
     */
    private static void setTransitDepartureTime(PassDataField fields, View transitStyleBottom) {
        String departureTime =
            PassGlobalizationUtil.getLanguageByPassFields(fields, "departureTime",
                "ticketInfoList", "value");
        departureTime = formatLocalDateTime(departureTime);
        TextView tvDetailDepartureTime =
            (TextView) transitStyleBottom.findViewById(R.id.tv_detail_departure_time);
        LinearLayout llDetailStationCodeDepartureCode =
            (LinearLayout) transitStyleBottom.findViewById(R.id.ll_detail_departure_time);
        setTextOrHide(llDetailStationCodeDepartureCode, tvDetailDepartureTime, departureTime);
    }

    /**
     * The status reads "ticketStatus" from "commonField", not from "ticketInfoList" like the other
     * transit values.
     */
    private static void setTransitStatus(PassDataField fields, View transitStyleBottom) {
        String status =
            PassGlobalizationUtil.getLanguageByPassFields(fields, "ticketStatus",
                "commonField", "value");
        TextView tvDetailStatue = (TextView) transitStyleBottom.findViewById(R.id.tv_detail_status);
        LinearLayout llDetailStatus = (LinearLayout) transitStyleBottom.findViewById(R.id.ll_detail_status);
        setTextOrHide(llDetailStatus, tvDetailStatue, status);
    }

    private static void setTransitCoachOrCarriage(PassDataField fields, View transitStyleBottom) {
        String carriage =
            PassGlobalizationUtil.getLanguageByPassFields(fields, "carriage",
                "ticketInfoList", "value");
        TextView tvDetailCoachOrCarriage =
            (TextView) transitStyleBottom.findViewById(R.id.tv_detail_coach_or_carriage);
        LinearLayout llDetailCoachOrCarriage =
            (LinearLayout) transitStyleBottom.findViewById(R.id.ll_detail_coach_or_carriage);
        setTextOrHide(llDetailCoachOrCarriage, tvDetailCoachOrCarriage, carriage);
    }

    private static void setTransitPlatform(PassDataField fields, View transitStyleBottom) {
        String platform =
            PassGlobalizationUtil.getLanguageByPassFields(fields, "platform",
                "ticketInfoList", "value");
        TextView tvDetailPlatform = (TextView) transitStyleBottom.findViewById(R.id.tv_detail_platform);
        LinearLayout llDetailPlatform = (LinearLayout) transitStyleBottom.findViewById(R.id.ll_detail_platform);
        setTextOrHide(llDetailPlatform, tvDetailPlatform, platform);
    }

    /**
     * Hides the row for null or empty text; otherwise makes it visible and sets the text, so a row
     * hidden on an earlier fill comes back when a value appears.
     */
    private static void setTextOrHide(View view, TextView tv, String msg) {
        if (TextUtils.isEmpty(msg)) {
            view.setVisibility(View.GONE);
        }
        else {
            view.setVisibility(View.VISIBLE);
            tv.setText(msg);
        }
    }

    /**
     * 登机牌类型详情页底部数据
     */
    private static void setTicketPassBoardingStyleBottomViewData(final Activity activity,
        TicketPassStyle2BaseBottomView ticketPassBottomView, PassDataInfo passDataInfo) {
        // Boarding pass rows read common, append and time values through PassUtils key helpers
        // instead of the localized lookup used by other groups.
        LogC.i(TAG, "setTicketPassBoardingStyleBottomViewData start");
        PassDataField fields = passDataInfo.getFields();
        if (fields == null) {
            LogC.e(TAG, "setTicketPassBoardingStyleBottomViewData setCardData, fields == null.");
            return;
        }

        // The helpers run in a fixed order over one inflated layout; each one sets only its own
        // row, so reordering them changes nothing on screen except through shared views.
        View bottomView = View.inflate(activity, R.layout.style3_detail_bottom_integration_contains, null);
        // 乘机人
        setBoardingPassenger(passDataInfo, bottomView);
        //舱位等级
        setBoardingSeatClass(passDataInfo, bottomView);
        // 登机顺序 string
        setBoardingSequence(passDataInfo, bottomView);
        //订票号码 ConfirmNumber string
        setBoardingConfirmNumber(passDataInfo, bottomView);
        //计划起飞时间 ScheduledDepartureTime time
        setBoardingScheduledDepartureTime(passDataInfo, bottomView);
        //实际出发时间 DepartureTime
        setBoardingDepartureTime(passDataInfo, bottomView);
        //计划到达时间 ScheduledArrivalTime
        setBoardingScheduledArrivalTime(passDataInfo, bottomView);
        //实际到达时间 arrivalTime
        setBoardingArrivalTime(passDataInfo, bottomView);
        // 出发机场 string
        setBoardingDepartureAirport(passDataInfo, bottomView);
        // 目的机场 string
        setBoardingDestinationAirport(passDataInfo, bottomView);
        //到达航站楼
        setBoardingArrivalTerminal(passDataInfo, bottomView);
        //到达登机口 arrivalGate
        setBoardingArrivalGate(passDataInfo, bottomView);
        // url列表
        setBoardingUrlList(activity, passDataInfo, bottomView);
        //广告位
        setBoardingBannerInfo(activity, fields, bottomView);
        // Phone and mail rows are added after the container is attached, as in the event and
        // transit views.
        List<View> bottomViewList = new ArrayList<View>();
        bottomViewList.add(bottomView);
        ticketPassBottomView.addItemsView(bottomViewList);
        // 电话邮箱
        setPhoneAndMailItems(activity, fields, bottomView);
    }

    /**
     * Each boarding helper finds a value view and its row, reads one key, and leaves the
     * show-or-hide choice to setTextOrHideView.
     */
    private static void setBoardingPassenger(PassDataInfo passDataInfo, View bottomView) {
        TextView tvOperatorValue = null;
        LinearLayout llOperator = null;
        tvOperatorValue = (TextView) bottomView.findViewById(R.id.tv_boarding_passenger_value);
        llOperator = (LinearLayout) bottomView.findViewById(R.id.ll_boarding_passenger);
        String userNameValue = PassUtils.getCommonValueByKey(passDataInfo.getFields(), "passengerName");
        setTextOrHideView(userNameValue, tvOperatorValue, llOperator);
    }

    private static void setBoardingSeatClass(PassDataInfo passDataInfo, View bottomView) {
        TextView tvSeatClassValue = null;
        LinearLayout llSeat = null;
        tvSeatClassValue = (TextView) bottomView.findViewById(R.id.tv_boarding_seat_class_value);
        llSeat = (LinearLayout) bottomView.findViewById(R.id.ll_boarding_seat_class);
        String flightClassValue = PassUtils.getCommonValueByKey(passDataInfo.getFields(), "flightClass");
        setTextOrHideView(flightClassValue, tvSeatClassValue, llSeat);
    }

    /**
     * The URL rows go into this layout's "ll_url_list" through the shared setUrlListItems helper,
     * which also checks for a null list.
     */
    private static void setBoardingUrlList(Activity activity, PassDataInfo passDataInfo, View bottomView) {
        LinearLayout llUrlList = null;
        llUrlList = (LinearLayout) bottomView.findViewById(R.id.ll_url_list);
        setUrlListItems(activity, passDataInfo, llUrlList);
    }

    private static void setBoardingArrivalGate(PassDataInfo passDataInfo, View bottomView) {
        LinearLayout llLoungeProv = null;
        TextView tvArrivalGate = null;
        llLoungeProv = (LinearLayout) bottomView.findViewById(R.id.ll_arrival_gate);
        tvArrivalGate = (TextView) bottomView.findViewById(R.id.tv_arrival_gate_value);
        String arrivalGateValue = PassUtils.getCommonValueByKey(passDataInfo.getFields(), "arrivalGate");
        setTextOrHideView(arrivalGateValue, tvArrivalGate, llLoungeProv);
    }

    private static void setBoardingArrivalTerminal(PassDataInfo passDataInfo, View bottomView) {
        LinearLayout llArrivalTerminal = null;
        TextView tvArrivalTerminal = null;
        llArrivalTerminal = (LinearLayout) bottomView.findViewById(R.id.ll_arrival_terminal);
        tvArrivalTerminal = (TextView) bottomView.findViewById(R.id.tv_arrival_terminal_value);
        String arrivalTerminalValue = PassUtils.getCommonValueByKey(passDataInfo.getFields(), "arrivalTerminal");
        setTextOrHideView(arrivalTerminalValue, tvArrivalTerminal, llArrivalTerminal);
    }

    /**
     * The destination airport row shows the "arrivalCity" common value, and the departure airport
     * row shows "departureCity".
     */
    private static void setBoardingDestinationAirport(PassDataInfo passDataInfo, View bottomView) {
        LinearLayout destinationAirport = null;
        TextView tvDestinationAirportValue = null;
        destinationAirport = (LinearLayout) bottomView.findViewById(R.id.ll_destination_airport);
        tvDestinationAirportValue = (TextView) bottomView.findViewById(R.id.tv_destination_airport_value);
        String destinationAirportValue = PassUtils.getCommonValueByKey(passDataInfo.getFields(), "arrivalCity");
        setTextOrHideView(destinationAirportValue, tvDestinationAirportValue, destinationAirport);
    }

    private static void setBoardingDepartureAirport(PassDataInfo passDataInfo, View bottomView) {
        LinearLayout departureAirport = null;
        TextView tvDepartureAirportValue = null;
        departureAirport = (LinearLayout) bottomView.findViewById(R.id.ll_departure_airport);
        tvDepartureAirportValue = (TextView) bottomView.findViewById(R.id.tv_departure_airport_value);
        String departureAirportValue = PassUtils.getCommonValueByKey(passDataInfo.getFields(), "departureCity");
        setTextOrHideView(departureAirportValue, tvDepartureAirportValue, departureAirport);
    }

    /**
     * Shows the actual arrival time, falling back to the scheduled one. Example: actual empty and
     * scheduled "10:30" shows the formatted scheduled time, so this row can repeat the scheduled
     * arrival row; both empty hides the row.
     */
    private static void setBoardingArrivalTime(PassDataInfo passDataInfo, View bottomView) {
        LinearLayout llArrivalTime = null;
        TextView tvArrivalTime = null;
        llArrivalTime = (LinearLayout) bottomView.findViewById(R.id.ll_arrivad_time);
        tvArrivalTime = (TextView) bottomView.findViewById(R.id.tv_arrival_time_value);
        String arrivalTimeValue = PassUtils.getTimeValueByKey(passDataInfo.getFields(), "arrivalTime");
        if (TextUtils.isEmpty(arrivalTimeValue)) {
            String scheduledArrivalTime = PassUtils.getTimeValueByKey(passDataInfo.getFields(), "scheduledArrivalTime");
            if (TextUtils.isEmpty(scheduledArrivalTime)) {
                setTextOrHideView(null, tvArrivalTime, llArrivalTime);
            }
            else {
                scheduledArrivalTime = formatLocalDateTime(scheduledArrivalTime);
                setTextOrHideView(scheduledArrivalTime, tvArrivalTime, llArrivalTime);
            }
        }
        else {
            arrivalTimeValue = formatLocalDateTime(arrivalTimeValue);
            setTextOrHideView(arrivalTimeValue, tvArrivalTime, llArrivalTime);
        }
    }

    /**
     * Shows only the scheduled arrival time, formatted when present and hidden when empty.
     */
    private static void setBoardingScheduledArrivalTime(PassDataInfo passDataInfo, View bottomView) {
        LinearLayout llArrivalTime = null;
        TextView tvArrivalTime = null;
        llArrivalTime = (LinearLayout) bottomView.findViewById(R.id.ll_scheduled_arrivad_time);
        tvArrivalTime = (TextView) bottomView.findViewById(R.id.tv_scheduled_arrival_time_value);
        String arrivalTimeValue = PassUtils.getTimeValueByKey(passDataInfo.getFields(), "scheduledArrivalTime");
        if (TextUtils.isEmpty(arrivalTimeValue)) {
            setTextOrHideView(null, tvArrivalTime, llArrivalTime);
        }
        else {
            arrivalTimeValue = formatLocalDateTime(arrivalTimeValue);
            setTextOrHideView(arrivalTimeValue, tvArrivalTime, llArrivalTime);
        }

    }

    /**
     * Mirrors the arrival logic for departure: actual "departureTime" first, then
     * "scheduledDepartureTime", and the row is hidden when both are empty.
     */
    private static void setBoardingDepartureTime(PassDataInfo passDataInfo, View bottomView) {
        LinearLayout llDepartureTime = null;
        TextView tvDepartureTime = null;
        llDepartureTime = (LinearLayout) bottomView.findViewById(R.id.ll_departure_number);
        tvDepartureTime = (TextView) bottomView.findViewById(R.id.tv_desc_departure_value);
        String departureTimeValue = PassUtils.getTimeValueByKey(passDataInfo.getFields(), "departureTime");
        if (TextUtils.isEmpty(departureTimeValue)) {
            String scheduledDepartureTime = PassUtils.getTimeValueByKey(passDataInfo.getFields(),
                "scheduledDepartureTime");
            if (TextUtils.isEmpty(scheduledDepartureTime)) {
                setTextOrHideView(null, tvDepartureTime, llDepartureTime);
            }
            else {
                scheduledDepartureTime = formatLocalDateTime(scheduledDepartureTime);
                setTextOrHideView(scheduledDepartureTime, tvDepartureTime, llDepartureTime);
            }
        }
        else {
            departureTimeValue = formatLocalDateTime(departureTimeValue);
            setTextOrHideView(departureTimeValue, tvDepartureTime, llDepartureTime);
        }
    }

    /**
     * Shows only the scheduled departure time, so with no actual time set it holds the same value
     * as the departure row.
     */
    private static void setBoardingScheduledDepartureTime(PassDataInfo passDataInfo, View bottomView) {
        TextView tvDescScheduledValue = null;
        LinearLayout llScheduledNumber = null;
        tvDescScheduledValue = (TextView) bottomView.findViewById(R.id.tv_desc_scheduled_value);
        llScheduledNumber = (LinearLayout) bottomView.findViewById(R.id.ll_scheduled_number);
        String scheduledDepartureTime = PassUtils.getTimeValueByKey(passDataInfo.getFields(),
            "scheduledDepartureTime");
        if (TextUtils.isEmpty(scheduledDepartureTime)) {
            setTextOrHideView(null, tvDescScheduledValue, llScheduledNumber);
        }
        else {
            scheduledDepartureTime = formatLocalDateTime(scheduledDepartureTime);
            setTextOrHideView(scheduledDepartureTime, tvDescScheduledValue, llScheduledNumber);
        }
    }

    /**
     * The confirmation number is read from the append fields, unlike the other boarding values,
     * which come from common or time fields.
     */
    private static void setBoardingConfirmNumber(PassDataInfo passDataInfo, View bottomView) {
        TextView tvDescConfirmNumberValue = null;
        LinearLayout llConfirmNumber = null;
        tvDescConfirmNumberValue = (TextView) bottomView.findViewById(R.id.tv_desc_confirm_number_value);
        llConfirmNumber = (LinearLayout) bottomView.findViewById(R.id.ll_confirm_number);
        String confirmNumberValue = PassUtils.getAppendValueByKey(passDataInfo.getFields(), "confirmationNumber");
        setTextOrHideView(confirmNumberValue, tvDescConfirmNumberValue, llConfirmNumber);
    }

    private static void setBoardingSequence(PassDataInfo passDataInfo, View bottomView) {
        TextView tvSequenceValue = null;
        LinearLayout llSequence = null;
        tvSequenceValue = (TextView) bottomView.findViewById(R.id.tv_desc_sequence_value);
        llSequence = (LinearLayout) bottomView.findViewById(R.id.ll_boarding_sequence);
        String boardingSequence = PassUtils.getCommonValueByKey(passDataInfo.getFields(), "boardingSequence");
        setTextOrHideView(boardingSequence, tvSequenceValue, llSequence);
    }

    /**
     * Banner clicks go to adBannerClick with the activity captured as final for the anonymous
     * callback.
     */
    private static void setBoardingBannerInfo(final Activity activity, PassDataField fields, View bottomView) {
        CardBanner boardingBanner = (CardBanner) bottomView.findViewById(R.id.bv_boarding_pass_detail);
        boardingBanner.setCornerImgWidthAndHeight(8.0f, 300, 100);
        PassTicketDetailUtil.showBottomAdView(activity, boardingBanner,
            PassTicketDetailUtil.getCardBannerData(MembershipPassUtils.buildImageInfoList(PassUtils.toCommonPassDataField(fields))),
            new CardBanner.ClickCallBack() {
                @Override
                public void onItemClick(String redirectUrl, String redirectName, String serviceCardId) {
                    LogC.d(TAG,
                        "setBoardingBannerInfo redirectUrl # redirectName # serviceCardId : " + redirectUrl
                            + " # " + redirectName + " # " + serviceCardId);
                    adBannerClick(redirectUrl, redirectName, serviceCardId, activity);
                }
            });
    }

    /**
     * Opens a banner target in the wallet web view. Only the redirect URL matters: an empty or
     * blank one ends the method, and the name and service card id are only logged.
     */
    protected static void adBannerClick(String redirectUrl, String redirectName, String serviceCardId,
        Activity activity) {
        // StringUtil.isEmpty is called with true for each value; the result decides the early
        // return only for the URL.
        boolean emptyRedirectUrl = StringUtil.isEmpty(redirectUrl, true);
        boolean emptyRedirectName = StringUtil.isEmpty(redirectName, true);
        boolean emptyServiceCardId = StringUtil.isEmpty(serviceCardId, true);
        LogC.i(TAG, "setTicketPassCouponStyleBottomViewData : redirectUrl   isEmpry? : "
            + emptyRedirectUrl);
        LogC.i(TAG, "setTicketPassCouponStyleBottomViewData : serviceCardId isEmpry? : "
            + emptyServiceCardId);
        LogC.i(TAG, "setTicketPassCouponStyleBottomViewData : redirectName  isEmpry? : "
            + emptyRedirectName);

        if (emptyRedirectUrl) {
            return;
        }
        // The web view gets exactly one JS interface, a GetTypeJavaScriptInterface.
        List<BaseJSInterface> jsList = new ArrayList<BaseJSInterface>();
        GetTypeJavaScriptInterface jsInterrface = new GetTypeJavaScriptInterface();
        jsList.add(jsInterrface);
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        // The URL is trimmed before use, which matters because the emptiness check above was done
        // on the untrimmed value.
        walletWebViewIntentData.setUrl(redirectUrl.trim());
        walletWebViewIntentData.setCanGoBack(true);
        // Back navigation is enabled, text zoom is 100 and a fixed user agent string is set before
        // the web view activity starts.
        walletWebViewIntentData.setTextZoom(100);
        walletWebViewIntentData.setUserAgent("UnionPay/1.1 HUAWEIPAY");
        walletWebViewIntentData.setJsObjList(jsList);
        WalletWebViewActivity.startWalletWebViewActivity(activity, walletWebViewIntentData);
    }

    /**
     * 景点类票据详情页底部数据
     */
    private static void setTicketPassEventStyle1BottomViewData(final Activity activity,
        TicketPassStyle2BaseBottomView ticketPassBottomView, PassDataInfo passDataInfo) {
        // Scenic-spot passes get a single row, the travel date, in the style-5 layout.
        LogC.i(TAG, "setTicketPassEventStyle1BottomViewData start");
        PassDataField fields = passDataInfo.getFields();
        if (fields == null) {
            LogC.e(TAG, "setTicketPassEventStyle1BottomViewData setCardData, fields == null.");
            return;
        }
        View bottomView = View.inflate(activity, R.layout.style5_detail_bottom_integration_contains, null);
        //出行日期 travelDate
        setEventTravelDate(fields, bottomView);
        List<View> bottomViewList = new ArrayList<View>();
        bottomViewList.add(bottomView);
        ticketPassBottomView.addItemsView(bottomViewList);
    }

    /**
     * Label and value are shown together only when the value is present; an empty label with a
     * value still shows both views, with the label blank.
     */
    private static void setEventTravelDate(PassDataField fields, View bottomView) {
        TextView tvTravelDateLabel = (TextView) bottomView.findViewById(R.id.tv_oversea_event_message_item_label);
        TextView tvTravelDateValue = (TextView) bottomView.findViewById(R.id.tv_oversea_event_message_item_value);

        String travelDateLabel =
            PassGlobalizationUtil.getLanguageByPassFields(fields, "travelDate",
                "commonField", "label");
        String travelDateValue =
            PassGlobalizationUtil.getLanguageByPassFields(fields, "travelDate",
                "commonField", "value");
        LogC.d(TAG, "setEventTravalDate travelDateLabel # travelDateValue : " + travelDateLabel + " # "
            + travelDateValue);
        if (!TextUtils.isEmpty(travelDateValue)) {
            tvTravelDateLabel.setVisibility(View.VISIBLE);
            tvTravelDateLabel.setText(travelDateLabel);

            tvTravelDateValue.setVisibility(View.VISIBLE);
            tvTravelDateValue.setText(travelDateValue);
        }
        else {
            tvTravelDateLabel.setVisibility(View.GONE);
            tvTravelDateValue.setVisibility(View.GONE);
        }
    }

    /**
     * 海外优惠券类型详情页底部数据
     *
     * @param activity                应用上下文
     * @param passStyle2BaseBottomView 展示区域
     * @param passDataInfo            票据信息
     */
    private static void setTicketPassCouponStyleBottomViewData(final Activity activity,
        TicketPassStyle2BaseBottomView passStyle2BaseBottomView, PassDataInfo passDataInfo) {
        // Coupon passes fill details, messages, disclaimer, phone and mail, URL list and banner
        // into the style-4 layout, and add it to the bottom view only after all of these are
        // filled.
        LogC.i(TAG, "setTicketPassCouponStyleBottomViewData start");
        PassDataField fields = passDataInfo.getFields();
        if (fields == null) {
            LogC.e(TAG, "setTicketPassCouponStyleBottomViewData setCardData, fields == null.");
            return;
        }
        View bottomView = View.inflate(activity, R.layout.style4_detail_bottom_integration_contains, null);
        //详情 details
        setCouponDetails(activity, fields, bottomView);
        //消息 messages
        setCouponMessages(activity, fields, bottomView);
        //免责声明 disclaimer
        setCouponDisclaimer(fields, bottomView);
        // 设置打电话
        setPhoneAndMailItems(activity, fields, bottomView);
        // url list
        setCouponUrlList(activity, passDataInfo, bottomView);
        //广告位
        setCouponBanner(activity, fields, bottomView);
        List<View> bottomViewList = new ArrayList<View>();
        bottomViewList.add(bottomView);
        passStyle2BaseBottomView.addItemsView(bottomViewList);
    }

    /**
     * Adds a row for each "hotline" or "email" append field, matched case-insensitively, into the
     * extends container. A missing container skips adding but the loop goes on; a row that cannot
     * be built ends the method, so later fields get no rows.
     */
    private static void setPhoneAndMailItems(Activity activity, PassDataField fields, View bottomView) {
        LinearLayout extendLinearView =
            (LinearLayout) bottomView.findViewById(R.id.ticket_detail_extends_contains);
        // A null append list adds nothing and leaves the container as inflated.
        List<PassDataFieldInfo> appendFields = fields.getAppendFields();
        if (appendFields != null) {
            PassDataFieldInfo dataFieldInfo;
            for (int i = 0; i < appendFields.size(); i++) {
                dataFieldInfo = appendFields.get(i);
                if ("hotline".equalsIgnoreCase(dataFieldInfo.getKey())) {
                    // The info passed to the row builder is looked up again by the same key with
                    // PassUtils.getPassDataFieldInfoByKey instead of using the loop entry
                    // directly.
                    View hotLineItemView = PassTicketDetailUtil.getBottomItemView(activity, fields,
                        PassUtils.getPassDataFieldInfoByKey(appendFields, dataFieldInfo.getKey()));
                    if (extendLinearView != null) {
                        if (hotLineItemView == null) {
                            LogC.e(TAG, "setPhoneAndMail hotLineItemView == null");
                            return;
                        }
                        extendLinearView.addView(hotLineItemView);
                    }
                    // continue skips the email check for an entry already handled as a hotline.
                    continue;
                }
                if ("email".equalsIgnoreCase(dataFieldInfo.getKey())) {
                    View emailItemView = PassTicketDetailUtil.getBottomItemView(activity, fields,
                        PassUtils.getPassDataFieldInfoByKey(appendFields, dataFieldInfo.getKey()));
                    if (extendLinearView != null) {
                        if (emailItemView == null) {
                            LogC.e(TAG, "setPhoneAndMail emailItemView == null");
                            return;
                        }
                        extendLinearView.addView(emailItemView);
                    }
                }
            }
        }
    }

    /**
     * Coupon banner clicks use the same adBannerClick path as the transit and boarding banners.
     */
    private static void setCouponBanner(final Activity activity, PassDataField fields, View bottomView) {
        CardBanner couponBanner = (CardBanner) bottomView.findViewById(R.id.coupon_pic_bannar);
        couponBanner.setCornerImgWidthAndHeight(8.0f, 300, 100);
        PassTicketDetailUtil.showBottomAdView(activity, couponBanner,
            PassTicketDetailUtil.getCardBannerData(MembershipPassUtils.buildImageInfoList(PassUtils.toCommonPassDataField(fields))),
            new CardBanner.ClickCallBack() {
                @Override
                public void onItemClick(String redirectUrl, String redirectName, String serviceCardId) {
                    LogC.d(TAG,
                        "setCouponBannerInfo redirectUrl # redirectName # serviceCardId : " + redirectUrl
                            + " # " + redirectName + " # " + serviceCardId);
                    adBannerClick(redirectUrl, redirectName, serviceCardId, activity);
                }
            });
    }

    /**
     * Uses the shared URL list helper with this layout's "ll_url_list".
     */
    private static void setCouponUrlList(Activity activity, PassDataInfo passDataInfo, View bottomView) {
        LinearLayout llUrlList = null;
        llUrlList = (LinearLayout) bottomView.findViewById(R.id.ll_url_list);
        setUrlListItems(activity, passDataInfo, llUrlList);
    }

    /**
     * The disclaimer comes from the "declaration" append field; the divider is made visible only
     * together with a non-empty disclaimer.
     */
    private static void setCouponDisclaimer(PassDataField fields, View bottomView) {
        TextView tvDisclaimer =
            (TextView) bottomView.findViewById(R.id.tv_oversea_card_message_item_value_discaimer);
        View viewDisclaimerDivider =
            bottomView.findViewById(R.id.view_oversea_card_message_item_divider_discaimer);
        LinearLayout llDisclaimer = (LinearLayout) bottomView.findViewById(R.id.ll_discaimer);
        String disValue =
            PassGlobalizationUtil.getLanguageByPassFields(fields, "declaration",
                "appendField", "value");
        if (TextUtils.isEmpty(disValue)) {
            llDisclaimer.setVisibility(View.GONE);
        }
        else {
            tvDisclaimer.setText(disValue);
            viewDisclaimerDivider.setVisibility(View.VISIBLE);
            llDisclaimer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one expandable row per message with a non-empty value. The container is made visible
     * whenever the message list is non-empty, even if every value turns out empty and no rows are
     * added.
     */
    private static void setCouponMessages(Context context, PassDataField fields, View bottomView) {
        LinearLayout llMessages = (LinearLayout) bottomView.findViewById(R.id.ll_messages);
        // The fields are converted to the common pass field model because MembershipPassUtils
        // builds messages and localized maps from that type.
        com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField commonFields =
            PassUtils.toCommonPassDataField(fields);
        List<CardCommonInfo> cardMessageInfoList = MembershipPassUtils.buildMessageInfoList(commonFields,
            MembershipPassUtils.buildLocalizedMap(commonFields.getLocalized()));
        if (cardMessageInfoList.size() > 0) {
            for (int i = 0; i < cardMessageInfoList.size(); i++) {
                String tvValue = cardMessageInfoList.get(i).getValue();
                String tvLabel = cardMessageInfoList.get(i).getLabel();
                // A fresh row is inflated for each message, including those later skipped for an
                // empty value.
                View messageItemView = inflateMessageItemView(context);
                TextView messageItemValue =
                    (TextView) messageItemView.findViewById(R.id.tv_oversea_card_message_item_value_messege);
                TextView messageItemLabel =
                    (TextView) messageItemView.findViewById(R.id.tv_oversea_card_message_item_label_messege);
                ImageView moreArrowValue =
                    (ImageView) messageItemView.findViewById(R.id.rl_oversea_card_message_item_more_arrow_contains_messege_img);
                // In dark theme the expand arrow switches to the white icon; otherwise the
                // layout's default arrow stays.
                boolean darkTheme = BaseActionBarUtil.getDarkTheme(context);
                if (darkTheme) {
                    moreArrowValue.setImageResource(R.drawable.icon_downward_arrow_white);
                }
                View messageItemDivider =
                    messageItemView.findViewById(R.id.view_oversea_card_message_item_divider_messege);
                if (!TextUtils.isEmpty(tvValue)) {
                    messageItemValue.setText(tvValue);
                    messageItemLabel.setText(tvLabel);
                    messageItemDivider.setVisibility(View.VISIBLE);
                    // The expand control is wired only after the text is set, so the layout
                    // listener measures the final text.
                    setEllipsisExpandListener((RelativeLayout) messageItemView.findViewById(R.id.rl_oversea_card_message_item_more_arrow_contains_messege), messageItemValue);
                    llMessages.addView(messageItemView);
                }
            }
            llMessages.setVisibility(View.VISIBLE);
        }
        else {
            llMessages.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one message row with no parent; the caller adds it to the messages container.
     */
    private static View inflateMessageItemView(Context context) {
        return View.inflate(context, R.layout.view_ticket_pass_message_item, null);
    }

    /**
     * Shows the "details" append text, or hides the whole block when it is empty. The arrow icon
     * is switched for dark theme before the emptiness check, so it is set even when the block ends
     * up hidden.
     */
    private static void setCouponDetails(Context context, PassDataField fields, View bottomView) {
        String detailsValue =
            PassGlobalizationUtil.getLanguageByPassFields(fields, "details",
                "appendField", "value");
        View detailsDivider =
            bottomView.findViewById(R.id.view_oversea_card_message_item_divider_details);
        LinearLayout llDetails = (LinearLayout) bottomView.findViewById(R.id.ll_details);
        TextView tvDetails = (TextView) bottomView.findViewById(R.id.tv_oversea_card_message_item_value_details);
        ImageView iconArrowDown = (ImageView) bottomView.findViewById(R.id.icon_arrow_down);
        boolean darkTheme = BaseActionBarUtil.getDarkTheme(context);
        if (darkTheme) {
            iconArrowDown.setImageResource(R.drawable.icon_downward_arrow_white);
        }
        if (!TextUtils.isEmpty(detailsValue)) {
            tvDetails.setText(detailsValue);
            detailsDivider.setVisibility(View.VISIBLE);
            llDetails.setVisibility(View.VISIBLE);
        }
        else {
            llDetails.setVisibility(View.GONE);
        }
    }

    /**
     * 根据文本是否被省略决定展开按钮显示还是隐藏
     *
     * @param expandLayout 展开按钮
     * @param textView    文本信息
     */
    private static void setEllipsisExpandListener(final RelativeLayout expandLayout, final TextView textView) {
        // Registers a one-time layout listener, since ellipsis can only be measured after the text
        // view has been laid out.
        ViewTreeObserver viewTreeObserver = textView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new GlobalLayoutListener(viewTreeObserver, expandLayout,
            textView));
    }

    /**
     * Decides once per text view, after layout, whether the expand control is needed, then removes
     * itself.
     */
    static class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private ViewTreeObserver observer;

        private RelativeLayout expandLayout;

        private TextView textView;

        public GlobalLayoutListener(ViewTreeObserver observer, RelativeLayout expandLayout, TextView textView) {
            this.observer = observer;
            this.expandLayout = expandLayout;
            this.textView = textView;
        }

        @Override
        public void onGlobalLayout() {
            // Without a layout the listener returns and stays registered, so the check is retried
            // on the next layout pass.
            if (textView.getLayout() == null) {
                return;
            }
            // Only the last shown line is checked. Example: a text cut to three lines whose third
            // line drops 12 characters gives 12, so the control shows; a text that fits gives 0
            // and the control is hidden.
            int ellipsisCount = textView.getLayout().getEllipsisCount(textView.getLineCount() - 1);
            if (ellipsisCount <= 0) {
                expandLayout.setVisibility(View.GONE);
            }
            else {
                expandLayout.setVisibility(View.VISIBLE);
                // Tapping lifts the line limit so the full text shows, then hides the control,
                // since nothing is truncated any more.
                expandLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        textView.setMaxLines(Integer.MAX_VALUE);
                        expandLayout.setVisibility(View.GONE);
                    }
                });
            }
            // The current observer is fetched again instead of using the stored one, because the
            // stored observer may no longer be alive; isAlive guards removal on a dead observer.
            ViewTreeObserver currentObserver = textView.getViewTreeObserver();
            if (currentObserver.isAlive()) {
                currentObserver.removeOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * 设置国际票据url列表
     *
     * @param activity     所处界面
     * @param passDataInfo 票据信息
     * @param uriListView  url列表容器
     */
    private static void setUrlListItems(Activity activity, PassDataInfo passDataInfo, LinearLayout uriListView) {
        // Only the fields object is checked here; passDataInfo itself and the container must not
        // be null.
        if (passDataInfo.getFields() == null) {
            LogC.e(TAG, "passDataInfo == null or fields is null", false);
            return;
        }
        List<PassDataFieldInfo> uriList =
            PassGlobalizationUtil.getUrlListLocalizedList(passDataInfo.getFields());
        // The container is cleared before the null and empty check, so a pass without URLs also
        // removes rows left from an earlier fill.
        uriListView.removeAllViews();
        if (uriList == null || uriList.size() <= 0) {
            LogC.e(TAG, "UriList is null");
            return;
        }
        // Adds a row for each URL entry that yields a view, then drops the divider of the last
        // one, as in the event and transit URL lists.
        for (PassDataFieldInfo uriInfo : uriList) {
            View urlListItemView =
                PassTicketDetailUtil.getUrlListItemView(activity, passDataInfo.getFields(), uriInfo);
            if (urlListItemView != null) {
                uriListView.addView(urlListItemView);
            }
        }
        //设置最后一个分割线不显示
        if (uriListView.getChildCount() > 0) {
            View childAt = uriListView.getChildAt(uriListView.getChildCount() - 1);
            if (childAt != null) {
                CustomItemSingleView itemSingleView = (CustomItemSingleView) childAt.findViewById(R.id.tv_oversea_detail_item_info);
                itemSingleView.setItemDividerVisible(false);
            }
        }
    }

    /**
     * Boarding helpers pass the value first and the row last; an empty value hides the row,
     * otherwise the text is set and the row shown.
     */
    private static void setTextOrHideView(String value, TextView view, View layout) {
        if (TextUtils.isEmpty(value)) {
            layout.setVisibility(View.GONE);
        }
        else {
            view.setText(value);
            layout.setVisibility(View.VISIBLE);
        }
    }

    // 格式化当地时间
    private static String formatLocalDateTime(final String src) {
        // Converts a pass time string to local date-time text through
        // PassTicketDetailUtil.getLocalDateTime; callers decide whether to skip empty input.
        return PassTicketDetailUtil.getLocalDateTime(src);
    }

    /**
     * 显示带标签资源的活动详情item
     *
     * @param view         所在的父视图
     * @param viewId       view Id
     * @param labelStrId   label id
     * @param value        value
     */
    private static void setEventDetailItemByLabelRes(View view, int viewId, int labelStrId, String value) {
        // The row with the given id must exist in the parent and contain both the label and value
        // text views; an empty value hides it instead.
        if (!TextUtils.isEmpty(value)) {
            View findViewById = view.findViewById(viewId);
            TextView messageLabel =
                (TextView) findViewById.findViewById(R.id.tv_oversea_event_message_item_label);
            TextView messageValue =
                (TextView) findViewById.findViewById(R.id.tv_oversea_event_message_item_value);

            // 票面价值最多显示两行
            if (viewId == R.id.oversea_event_detail_face_value) {
                // Only the face value row is capped at two lines with an end ellipsis; other rows
                // keep the layout's line settings.
                messageValue.setEllipsize(TextUtils.TruncateAt.END);
                messageValue.setMaxLines(2);
            }

            // The label is set from its string resource id, so the label text always follows the
            // app locale and not the pass data.
            messageLabel.setText(labelStrId);
            messageValue.setText(value);
            findViewById.setVisibility(View.VISIBLE);
        }
        else {
            view.findViewById(viewId).setVisibility(View.GONE);
        }
    }


    /**
     * 显示带文字标签的活动详情item
     *
     * @param view   所在的父视图
     * @param viewId 控件的id
     * @param label  标签文字
     * @param value  值
     */
    private static void setEventDetailItem(View view, int viewId, String label, String value) {
        // Needs both label and value to be non-empty; if either is missing the row with this id is
        // hidden.
        if (!TextUtils.isEmpty(label) && !TextUtils.isEmpty(value)) {
            View findViewById = view.findViewById(viewId);
            TextView messageLabel =
                (TextView) findViewById.findViewById(R.id.tv_oversea_event_message_item_label);
            TextView messageValue =
                (TextView) findViewById.findViewById(R.id.tv_oversea_event_message_item_value);
            messageLabel.setText(label);
            messageValue.setText(value);
            findViewById.setVisibility(View.VISIBLE);
        }
        else {
            view.findViewById(viewId).setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the other banners, clicks here go through an AdBannerClickCallback object created
     * with the activity instead of an anonymous callback.
     */
    private static void showAdBanner(final Activity activity,
        CardBanner cardBanner, PassDataField fields) {
        PassTicketDetailUtil.showBottomAdView(activity, cardBanner,
            PassTicketDetailUtil.getCardBannerData(MembershipPassUtils.buildImageInfoList(PassUtils.toCommonPassDataField(fields))),
            new AdBannerClickCallback(activity));
    }

    /**
     * Passes its arguments on to adBannerClick, which takes the activity last.
     */
    private static void handleAdBannerClick(Activity activity, String redirectUrl, String redirectName,
        String serviceCardId) {
        adBannerClick(redirectUrl, redirectName, serviceCardId, activity);
    }

    /**
     * Activates the NFC status layout of the latest event screen; when none was built or it has
     * been collected, only an error is logged.
     */
    public static void activeTicket() {
        NFCCardActiveStatusLayout statusLayout = nfcStatusLayout != null ? nfcStatusLayout.get() : null;
        if (statusLayout != null) {
            statusLayout.active();
        }
        else {
            LogC.e(TAG, "nfcStatus is null");
        }
    }

    /**
     * This and the following public methods give code outside this class access to the matching
     * private methods, passing the arguments through unchanged.
     */
    public static void uploadTrustShipPublic(Context context, PassDataInfo passDataInfo) {
        uploadTrustShip(context, passDataInfo);
    }

    /**
     * The pass must have a card record in WalletTaManager, because the private method reads the
     * card's AID without a check.
     */
    public static void startSwipeCardDetailPublic(Activity activity, String passId, View view) {
        startSwipeCardDetail(activity, passId, view);
    }

    public static void onMtimeBannerClickPublic(Activity activity, String movieName, int position,
        String linkStr) {
        onMtimeBannerClick(activity, movieName, position, linkStr);
    }

    public static void openNfcWhiteCardActivityPublic(Activity activity, String passType, String passId,
        View view) {
        openNfcWhiteCardActivity(activity, passType, passId, view);
    }

    /**
     * Runs the MIFARE query on the calling thread and posts the result to the given non-null
     * Handler.
     */
    public static void getSupportM1InfoPublic(Activity activity, Handler handler) {
        getSupportM1Info(activity, handler);
    }

    public static void handleAdBannerClickPublic(Activity activity, String redirectUrl, String redirectName,
        String serviceCardId) {
        handleAdBannerClick(activity, redirectUrl, redirectName, serviceCardId);
    }
}
