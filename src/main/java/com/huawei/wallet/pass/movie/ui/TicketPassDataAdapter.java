/*
 * Turns stored wallet pass records into list cards (CardViewBean) and into detail beans for movie
 * e-tickets, member-center tickets, developer or alliance tickets and Vmall coupons. Every method
 * is static and no state is shared between calls. Dispatch first tries exact pass type
 * identifiers, then the group name that PassUtil derives from the type. Movie and member-center
 * passes are parsed here from the pass's stored UTF-8 JSON with Gson, and movie passes also get
 * local image paths, banners and bottom click items. The resulting cards are split by passState
 * and sorted by an expire time that each card type derives differently.
 */
package com.huawei.wallet.pass.movie.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataImpl;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardTextInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.viewpager.BannerBean;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.coupon.CouponAdapter;
import com.huawei.wallet.pass.coupon.model.VmallCouponBean;
import com.huawei.wallet.pass.membership.common.constant.MemberShipConstant;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.movie.HiAnalyticsUtil.MovieHiAnalyticsManager;
import com.huawei.wallet.pass.movie.MemberCenterTicketBean;
import com.huawei.wallet.pass.movie.MovieBean;
import com.huawei.wallet.pass.movie.util.MovieTimeUtil;
import com.huawei.wallet.pass.movie.util.TicketPassCommonUtil;
import com.huawei.wallet.pass.oversea.ticket.adpter.TicketPassAdapter;
import com.huawei.wallet.pass.ticket.model.bean.DeveloperTicketBean;
import com.huawei.wallet.pass.ticket.model.pass.localpass.TicketAdapter;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class TicketPassDataAdapter {
    /**
     * funcType tags written onto detail beans: buildMovieBean stores 0 and parseMemberCenterTicket
     * stores 2.
     */
    public static final int FUNC_TYPE_MEMBERCENTER_TICKET = 2;
    public static final int FUNC_TYPE_MOVIE = 0;
    public static final int FUN_TYPE_DEVELOPER_TICKET = 3;

    /**
     * Builds one card for each pass whose type or group is recognised. Unknown types are logged
     * and skipped, so the result can be shorter than the input. A null or empty input returns an
     * empty list. Every element is cast to IPassDataImpl, so any other IPassData implementation
     * throws ClassCastException. Exact type identifiers are checked before group names, so a pass
     * matching both is handled by its type branch.
     */
    public static List<CardViewBean> changeBeanForCardPackageTicketPass(List<IPassData> iPassDatas, Activity activity) {
        LogC.i("TicketPassDataAdapter", "changeBeanForCardPackageTicketPass start");
        List<CardViewBean> lists = new ArrayList();
        if (iPassDatas != null && iPassDatas.size() > 0) {
            LogC.i("TicketPassDataAdapter", "changeBeanForCardPackageTicketPass data size : " + iPassDatas.size());
            for (IPassData iPassData : iPassDatas) {
                IPassDataImpl iPassDataImpl = (IPassDataImpl) iPassData;
                // Read before the branches because the first four branches build their beans from
                // the stored database record; the group-based branches only need iPassData.
                PassDBInfo passDBInfo = iPassDataImpl.getPassDBInfo().getmPassDBInfo();
                String passType = iPassDataImpl.getPassType();
                // The group name is used only when none of the exact type identifiers above
                // matched.
                String groupName = PassUtil.getPassTypeGroup(activity, passType);
                LogC.d("TicketPassDataAdapter", "changeBeanForCardPackageTicketPass passType # Group :" + passType + " # " + groupName);
                if ("hwpass.mtime.app.pass.eticket".equals(passType)) {
                    CardViewBean cardViewBean = buildMovieCard(buildMovieBean(activity, iPassDataImpl, passDBInfo), activity);
                    // The movie card has no orgData of its own, so the PassInfo-like value built
                    // from the raw pass data becomes what sortCardList inspects when breaking ties
                    // on equal expire times.
                    cardViewBean.setOrgData(MembershipPassUtils.buildPassInfo(iPassDataImpl.getPassData()));
                    lists.add(cardViewBean);
                } else if ("hwpass.huawei.membercenter.pass.ticket".equals(passType)) {
                    CardViewBean cardViewBeans = buildMemberCenterCard(parseMemberCenterTicket(iPassDataImpl, passDBInfo));
                    cardViewBeans.setOrgData(MembershipPassUtils.buildPassInfo(iPassDataImpl.getPassData()));
                    lists.add(cardViewBeans);
                } else if ("hwpass.huawei.ticket.pass.developersticket".equals(passType) || "hwpass.huawei.alliance.ticket".equals(passType)) {
                    // buildDeveloperTicketCard stores the DeveloperTicketBean as orgData, but the
                    // next line replaces it with the value built from the raw pass data. The list
                    // card therefore carries that value instead.
                    CardViewBean developerTicketCardViewBean = buildDeveloperTicketCard(TicketAdapter.setDetailForDeveloperTicketBean(iPassDataImpl, passDBInfo), iPassData);
                    developerTicketCardViewBean.setOrgData(MembershipPassUtils.buildPassInfo(iPassDataImpl.getPassData()));
                    lists.add(developerTicketCardViewBean);
                } else if ("hwpass.com.huawei.wallet.pass.coupon.vmall".equals(passType)) {
                    // Unlike the three branches above, the Vmall card keeps its VmallCouponBean as
                    // orgData, which getTicketExpireMillis later reads to sort it by its end time.
                    lists.add(buildVmallCouponCard(CouponAdapter.setVmallCouponBean(iPassDataImpl, passDBInfo), activity));
                } else if ("coupon_offers_oversea".equals(groupName)) {
                    // The oversea groups go through the passcommon variant of IPassDataImpl,
                    // converted by its from() method, and not through the cast object used above.
                    lists.add(MembershipPassUtils.buildCouponBean(activity, com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl.from(iPassData)));
                } else if ("ticket_boardingpass_oversea".equals(groupName)) {
                    lists.add(MembershipPassUtils.buildBoardingPassBean(activity, com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl.from(iPassData)));
                } else if ("ticket_transit_oversea".equals(groupName)) {
                    lists.add(MembershipPassUtils.buildTransitBean(activity, com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl.from(iPassData)));
                } else if ("ticket_scenicspot".equals(groupName) || "ticket_event_oversea".equals(groupName)) {
                    lists.add(TicketPassAdapter.changeIPassDataToTicketCardViewBean(activity, iPassData));
                } else {
                    LogC.e("TicketPassDataAdapter", "changeBeanForCardPackageTicketPass other type = " + passType);
                }
            }
            LogC.i("TicketPassDataAdapter", "changeBeanForCardPackageTicketPass result size = " + lists.size());
        }
        return lists;
    }

    /**
     * Maps a developer or alliance ticket onto a type-1 card. The passState set from the card
     * state is overwritten further down by the end-time based state, so the final state depends
     * only on getEndTime().
     */
    private static CardViewBean buildDeveloperTicketCard(DeveloperTicketBean ticketBean, IPassData iPassData) {
        CardViewBean cardViewBean = new CardViewBean();
        cardViewBean.setCardPassType(ticketBean.getPassTypeId());
        cardViewBean.setCardPassId(ticketBean.getPassId());
        cardViewBean.setPassState(MembershipPassUtils.getCardState(com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl.from(iPassData)));
        cardViewBean.setOrgData(ticketBean);
        cardViewBean.setCardName(ticketBean.getHeadTitle());
        // -16777216 is the ARGB int 0xFF000000, which is opaque black. The card name, sub name and
        // time all use it.
        cardViewBean.setCardNameColor(-16777216);
        cardViewBean.setLogoImageUrl(ticketBean.getHeadImg());
        cardViewBean.setCardSubName(ticketBean.getContentTitle());
        cardViewBean.setCardSubNameColor(-16777216);
        String beginTime = ticketBean.getBeginTime();
        // When there is no begin time, both the card time and its colour stay unset instead of
        // showing an empty formatted string.
        if (!TextUtils.isEmpty(beginTime)) {
            cardViewBean.setCardTime(MovieTimeUtil.changeTimeInfo(beginTime, "yyyy年MM月dd日 HH:mm", true));
            cardViewBean.setCardTimeColor(-16777216);
        }
        cardViewBean.setPassState(MembershipPassUtils.getPassStateByTime(ticketBean.getEndTime()));
        cardViewBean.setCardType(1);
        cardViewBean.setCardImageUrl(ticketBean.getBackgroundUrl());
        return cardViewBean;
    }

    /**
     * Member-center cards use the bundled member_ticket_bg drawable as background instead of an
     * image URL. Their passState comes from the end time, while the displayed time is the start
     * time.
     */
    private static CardViewBean buildMemberCenterCard(MemberCenterTicketBean ticketBean) {
        CardViewBean cardViewBean = new CardViewBean();
        cardViewBean.setCardPassType(ticketBean.getPassTypeId());
        cardViewBean.setCardPassId(ticketBean.getPassId());
        cardViewBean.setCardName(ticketBean.getTitle());
        cardViewBean.setCardSubName(ticketBean.getName());
        String startTime = ticketBean.getStartTime();
        if (!TextUtils.isEmpty(startTime)) {
            cardViewBean.setCardTime(MovieTimeUtil.changeTimeInfo(startTime, "yyyy年MM月dd日 HH:mm", true));
        }
        cardViewBean.setLocalImageId(R.drawable.member_ticket_bg);
        cardViewBean.setLogoImageUrl(ticketBean.getHeadImg());
        cardViewBean.setCardType(1);
        cardViewBean.setCardStatus(ticketBean.getCardStatus());
        cardViewBean.setPassState(MembershipPassUtils.getPassStateByTime(ticketBean.getEndTime()));
        cardViewBean.setCardLable(ticketBean.getCardStatusDesc());
        return cardViewBean;
    }

    /**
     * The sub name reads getContent1(), which setMovieBeanInfo fills only when the pass JSON had a
     * "movieName" common field. The time line shows either the show time or the overdue text.
     */
    private static CardViewBean buildMovieCard(MovieBean movieBean, Activity activity) {
        CardViewBean cardViewBean = new CardViewBean();
        cardViewBean.setCardPassType(movieBean.getPassType());
        cardViewBean.setCardPassId(movieBean.getPassId());
        cardViewBean.setCardName(activity.getResources().getString(R.string.ps_movie_mtime_name));
        cardViewBean.setCardSubName(movieBean.getContent1().getContent());
        String showTimeBean = getMovieShowOrOverDueInfo(activity, movieBean.getMovieShowTime(), movieBean.getMovieEndTime());
        cardViewBean.setCardTime(showTimeBean);
        String serverUrl = MemberShipConstant.CLOUD_RES_URL;
        // Falls back to the configured default image prefix when the cloud resource prefix is
        // empty or begins with the text "null". The file name is appended directly, so the chosen
        // prefix must already end with its path separator.
        if (TextUtils.isEmpty(serverUrl) || serverUrl.startsWith("null")) {
            serverUrl = CfgUrlProperties.getUrlPassDefaultImagePrefix(activity);
        }
        cardViewBean.setCardImageUrl(serverUrl + "shi_guang_wang.png");
        return cardViewBean;
    }

    /**
     * Returns "" when either the show time or the end time is missing. It returns the overdue
     * string when MovieTimeUtil.isOverDue reports the end time as passed. Otherwise it returns the
     * show time reformatted with the "MM月dd日 HH:mm" pattern. The end time decides overdue; the
     * show time is only displayed.
     */
    private static String getMovieShowOrOverDueInfo(Activity activity, String movieShowTime, String movieEndTime) {
        if (TextUtils.isEmpty(movieShowTime)) {
            LogC.e("TicketPassDataAdapter", "getMovieShowOrOverDueInfo movieShowTime is empty");
            return "";
        } else if (TextUtils.isEmpty(movieEndTime)) {
            LogC.e("TicketPassDataAdapter", "getMovieShowOrOverDueInfo movieEndTime is empty");
            return "";
        } else if (MovieTimeUtil.isOverDue(movieEndTime)) {
            LogC.i("TicketPassDataAdapter", "getMovieShowOrOverDueInfo return overDue");
            return activity.getResources().getString(R.string.ps_movie_overdue);
        } else {
            String midShowTime = MovieTimeUtil.changeTimeInfo(movieShowTime, "MM月dd日 HH:mm", false);
            LogC.i("TicketPassDataAdapter", "getMovieShowOrOverDueInfo return showTime : " + midShowTime, false);
            return midShowTime;
        }
    }

    /**
     * Builds a type-2 coupon card. The raw end-time string is used as the card time, and
     * getTicketExpireMillis later parses it back with getUTCTimeMillis for sorting.
     */
    private static CardViewBean buildVmallCouponCard(VmallCouponBean couponBean, Activity activity) {
        CardViewBean cardViewBean = new CardViewBean();
        cardViewBean.setCardPassType(couponBean.getCouponPassTypeId());
        cardViewBean.setCardPassId(couponBean.getCouponPassId());
        cardViewBean.setOrgData(couponBean);
        cardViewBean.setCardName(couponBean.getName());
        cardViewBean.setCardSubName(couponBean.getExtraDescription());
        cardViewBean.setCardTime(couponBean.getEndTime());
        boolean isShowCardImage = true;
        // An end time at or before now gives passState 3, otherwise 1. For example, an end time
        // one hour in the future gives 1, so getUnusedTickets keeps the card; an end time equal to
        // the current millisecond gives 3, so it goes to getDisabledTickets.
        if (TimeUtil.getUTCTimeMillis(couponBean.getEndTime()) <= System.currentTimeMillis()) {
            isShowCardImage = false;
        }
        cardViewBean.setPassState(isShowCardImage ? 1 : 3);
        cardViewBean.setCardType(2);
        // The balance is shown with a yuan sign prefix, exactly as the bean stores it, with no
        // number formatting.
        cardViewBean.setCardBalance("¥" + couponBean.getBalance());
        cardViewBean.setCardClickUse(activity.getResources().getString(R.string.wb_vmall_goto_use));
        return cardViewBean;
    }

    /**
     * Runs setDetailData on every pass and keeps only results that are MovieBean instances. Since
     * setDetailData falls back to buildMovieBean for unrecognised types, those passes are kept as
     * movie beans too. A null or empty input returns an empty list.
     */
    public static List<CardBean> changeBeanForMovieCard(List<IPassData> iPassDatas, Activity activity) {
        LogC.i("TicketPassDataAdapter", "changeBeanForMovieCard", false);
        List<CardBean> movieBeanList = new ArrayList();
        if (iPassDatas != null && iPassDatas.size() > 0) {
            LogC.i("TicketPassDataAdapter", "changeBeanForMovieCard iPassDatas.size() " + iPassDatas.size(), false);
            for (IPassData iPassData : iPassDatas) {
                CardBean cardBean = setDetailData(iPassData, activity);
                if (cardBean instanceof MovieBean) {
                    movieBeanList.add((MovieBean) cardBean);
                }
            }
        }
        return movieBeanList;
    }

    /**
     * Same exact-type dispatch as changeBeanForCardPackageTicketPass, but returning the detail
     * bean instead of a card. Any other type, including a null type, falls through to
     * buildMovieBean, so a non-null bean is returned for every pass whose cast succeeds.
     */
    public static CardBean setDetailData(IPassData iPassData, Context context) {
        LogC.i("TicketPassDataAdapter", "setDetailData start");
        IPassDataImpl iPassDataImpl = (IPassDataImpl) iPassData;
        PassDBInfo passDBInfo = iPassDataImpl.getPassDBInfo().getmPassDBInfo();
        if ("hwpass.mtime.app.pass.eticket".equals(iPassDataImpl.getPassType())) {
            return buildMovieBean(context, iPassDataImpl, passDBInfo);
        } else if ("hwpass.huawei.membercenter.pass.ticket".equals(iPassDataImpl.getPassType())) {
            return parseMemberCenterTicket(iPassDataImpl, passDBInfo);
        } else if ("hwpass.huawei.ticket.pass.developersticket".equals(iPassDataImpl.getPassType()) || "hwpass.huawei.alliance.ticket".equals(iPassDataImpl.getPassType())) {
            return TicketAdapter.setDetailForDeveloperTicketBean(iPassDataImpl, passDBInfo);
        } else {
            if ("hwpass.com.huawei.wallet.pass.coupon.vmall".equals(iPassDataImpl.getPassType())) {
                return CouponAdapter.setVmallCouponBean(iPassDataImpl, passDBInfo);
            }
            return buildMovieBean(context, iPassDataImpl, passDBInfo);
        }
    }

    /**
     * Builds a MovieBean in three stages: decode the stored JSON and resolve local image paths;
     * parse the JSON into PassDataInfo; copy common fields into the bean and turn append fields
     * into banners and click items. Each failure is logged, some are reported as analytics events,
     * and the partly filled bean is still returned.
     */
    private static MovieBean buildMovieBean(Context context, IPassDataImpl iPassData, PassDBInfo passDBInfo) {
        // image files of the pass, resolved to local paths by the pass manager
        List<String> imagePathName = new ArrayList();
        imagePathName.add("home.png");
        imagePathName.add("movieImage.png");
        imagePathName.add("banner2.png");
        String homePngName = null;
        String moviePngName = null;
        String detailInfo = null;
        Map<String, String> map = null;
        try {
            // If decoding succeeds but getPassPicList throws, detailInfo is set while map and both
            // image names stay null. That is why the banner step below substitutes an empty map.
            detailInfo = new String(passDBInfo.getHwpassJson(), "UTF-8");
            map = new IPassManagerImpl().getPassPicList(context, passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId(), imagePathName);
            homePngName = map.get("home.png");
            moviePngName = map.get("movieImage.png");
            TicketPassCommonUtil.checkFileExist("homePng", homePngName);
            TicketPassCommonUtil.checkFileExist("moviePng", moviePngName);
        } catch (UnsupportedEncodingException e) {
            LogC.e("TicketPassDataAdapter", "setDetailData UnsupportedEncodingException", false);
            HianalyticsSceneInfo sceneInfo5 = MovieHiAnalyticsManager.buildEvent("Wallet_072020", null, 10);
            MovieHiAnalyticsManager.startStamp(sceneInfo5);
            MovieHiAnalyticsManager.reportEventInfo(sceneInfo5, "001", 4017, null, "unsupportedEncodingException", "-1");
        } catch (Exception e) {
            LogC.e("TicketPassDataAdapter", "setDetailData Exception", false);
        }
        // Created after the lookups, so it exists even when they fail and always carries the pass
        // data and the movie funcType.
        MovieBean movieBean = new MovieBean("");
        movieBean.setPassData(iPassData);
        movieBean.setFuncType(FUNC_TYPE_MOVIE);
        PassDataInfo passData = null;
        Gson gson = new Gson();
        try {
            // When detailInfo stayed null, Gson returns null instead of throwing, which leads to
            // the "passDataInfo is null" branch below.
            passData = gson.fromJson(detailInfo, PassDataInfo.class);
        } catch (Exception e) {
            LogC.e("TicketPassDataAdapter", "setDetailData exception", false);
            HianalyticsSceneInfo sceneInfo = MovieHiAnalyticsManager.buildEvent("Wallet_072021", null, 10);
            MovieHiAnalyticsManager.startStamp(sceneInfo);
            MovieHiAnalyticsManager.reportEventInfo(sceneInfo, "001", 4018, null, "setDetailData Exception", "-1");
        }
        if (passData != null) {
            movieBean.setOrgData(detailInfo);
            movieBean.setPassType(passData.getPassTypeIdentifier());
            movieBean.setPassId(passData.getOrganizationPassId());
            PassDataField field = passData.getFields();
            if (field != null) {
                List<PassDataFieldInfo> commonFields = field.getCommonFields();
                List<PassDataFieldInfo> appendFields = field.getAppendFields();
                if (commonFields != null) {
                    LogC.i("TicketPassDataAdapter", "setDetailData commonFields.size : " + commonFields.size(), false);
                    // setMovieBeanInfo returns the same bean it was given. Image paths are set
                    // inside this loop, so an empty commonFields list leaves them unset even when
                    // the files were resolved.
                    for (PassDataFieldInfo passDataFieldInfo : commonFields) {
                        movieBean = setMovieBeanInfo(context, movieBean, passDataFieldInfo);
                        movieBean.setImagePath(homePngName);
                        movieBean.setMovieImgPath(moviePngName);
                    }
                } else {
                    LogC.e("TicketPassDataAdapter", "setDetailData field.getCommonFields() is null", false);
                    HianalyticsSceneInfo sceneInfo2 = MovieHiAnalyticsManager.buildEvent("Wallet_072022", null, 10);
                    MovieHiAnalyticsManager.startStamp(sceneInfo2);
                    MovieHiAnalyticsManager.reportEventInfo(sceneInfo2, "001", 4019, null, "commonFields is null", "-1");
                }
                if (appendFields != null) {
                    LogC.i("TicketPassDataAdapter", "setDetailData appendFields.size : " + appendFields.size(), false);
                    // getBannerBeans reads the local "banner2.png" path from this map. An empty
                    // map makes the second banner's path null instead of throwing.
                    List<BannerBean> bannerBeans = getBannerBeans(map != null ? map : new HashMap<String, String>(), appendFields);
                    List<PassDataFieldInfo> clickInfos = getBottomClickInfos(appendFields);
                    movieBean.setBannerBeans(bannerBeans);
                    movieBean.setClickItems(clickInfos);
                } else {
                    LogC.e("TicketPassDataAdapter", "setDetailData field.appendFields() is null", false);
                    HianalyticsSceneInfo sceneInfo3 = MovieHiAnalyticsManager.buildEvent("Wallet_072023", null, 10);
                    MovieHiAnalyticsManager.startStamp(sceneInfo3);
                    MovieHiAnalyticsManager.reportEventInfo(sceneInfo3, "001", 4020, null, "appendFields is null", "-1");
                }
            } else {
                LogC.e("TicketPassDataAdapter", "setDetailData field is null", false);
            }
        } else {
            LogC.e("TicketPassDataAdapter", "setDetailData passDataInfo is null", false);
            HianalyticsSceneInfo sceneInfo4 = MovieHiAnalyticsManager.buildEvent("Wallet_072024", null, 10);
            MovieHiAnalyticsManager.startStamp(sceneInfo4);
            MovieHiAnalyticsManager.reportEventInfo(sceneInfo4, "001", 4021, null, "passDataInfo is null", "-1");
        }
        return movieBean;
    }

    /**
     * Reads the member-center ticket fields from the stored JSON. UnsupportedEncodingException
     * and JSON errors are logged, and a null parse result leaves only the basic pass fields set.
     */
    private static MemberCenterTicketBean parseMemberCenterTicket(IPassDataImpl iPassDataImpl, PassDBInfo passDBInfo) {
        // Pass id, type, raw data and funcType are set before parsing, so every return path yields
        // a bean that still identifies its pass.
        MemberCenterTicketBean ticketBean = new MemberCenterTicketBean("");
        ticketBean.setPassId(iPassDataImpl.getPassId());
        ticketBean.setPassTypeId(iPassDataImpl.getPassType());
        ticketBean.setPassData(iPassDataImpl.getPassData());
        ticketBean.setFuncType(FUNC_TYPE_MEMBERCENTER_TICKET);
        Gson gson = new Gson();
        try {
            String detailInfo = new String(passDBInfo.getHwpassJson(), "UTF-8");
            PassDataInfo passDataInfo = gson.fromJson(detailInfo, PassDataInfo.class);
            // Gson returns null for empty JSON text. In that case the bean goes back with only the
            // identity fields set above.
            if (passDataInfo == null) {
                LogC.e("TicketPassDataAdapter", "parseMemberCenterTicket passDataInfo is null", false);
                return ticketBean;
            }
            ticketBean.setPassStyleId(passDataInfo.getPassStyleIdentifier());
            PassDataField field = passDataInfo.getFields();
            if (field != null) {
                List<PassDataFieldInfo> commonFields = field.getCommonFields();
                // Localised strings keyed by buildFieldKey are looked up here, but only for the
                // title and statusDesc fields.
                Map<String, String> internationalizeMap = field.getInternationalize();
                if (commonFields != null) {
                    LogC.i("TicketPassDataAdapter", "setDetailData commonFields.size : " + commonFields.size(), false);
                    for (PassDataFieldInfo passDataFieldInfo : commonFields) {
                        // Keys are matched exactly and case-sensitively: "StartTime", "Status" and
                        // "EndTime" are capitalised, while "title", "headImg", "name" and
                        // "statusDesc" are not. If a key appears more than once, the last one
                        // wins.
                        String key = passDataFieldInfo.getKey();
                        if ("title".equals(key)) {
                            ticketBean.setTitle(getLocalizedFieldValue(passDataFieldInfo.getValue(), "value", key, internationalizeMap));
                        }
                        if ("StartTime".equals(key)) {
                            ticketBean.setStartTime(passDataFieldInfo.getValue());
                        }
                        if ("headImg".equals(key)) {
                            ticketBean.setHeadImg(passDataFieldInfo.getValue());
                        }
                        if ("name".equals(key)) {
                            ticketBean.setName(passDataFieldInfo.getValue());
                        }
                        if ("Status".equals(key)) {
                            ticketBean.setCardStatus(passDataFieldInfo.getValue());
                        }
                        if ("statusDesc".equals(key)) {
                            ticketBean.setCardStatusDesc(getLocalizedFieldValue(passDataFieldInfo.getValue(), "value", key, internationalizeMap));
                        }
                        if ("EndTime".equals(key)) {
                            ticketBean.setEndTime(passDataFieldInfo.getValue());
                        }
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            LogC.i("TicketPassDataAdapter", "UnsupportedEncodingException", false);
        } catch (JsonParseException e) {
            LogC.e("TicketPassDataAdapter", "parseMemberCenterTicket JsonParseException", false);
        }
        return ticketBean;
    }

    /**
     * Looks up a localised value for the default locale and returns originalValue when the map is
     * null or has no non-empty entry. For example, with zh_CN the tag is "zh-CN", lowercased to
     * "zh-cn", and the key becomes "commonField[key='title'].value[zh-cn]". Any English locale
     * collapses to "en", any Uyghur locale to "ug-cn", and a locale with no country gives a tag
     * ending in "-", such as "fr-".
     */
    private static String getLocalizedFieldValue(String originalValue, String valueType, String key, Map<String, String> internationalizedMap) {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage() + "-" + locale.getCountry();
        if (language.startsWith("en")) {
            language = "en";
        }
        String currentLocale = language.startsWith("ug") ? "ug-cn" : language;
        String localeValue = null;
        String keyString = buildFieldKey(key, currentLocale.toLowerCase(Locale.getDefault()), valueType);
        if (internationalizedMap != null && internationalizedMap.get(keyString) != null) {
            localeValue = internationalizedMap.get(keyString);
        }
        if (TextUtils.isEmpty(localeValue)) {
            return originalValue;
        }
        return localeValue;
    }

    /**
     * Example: key "statusDesc", localeStr "en" and valueType "value" give
     * "commonField[key='statusDesc'].value[en]".
     */
    private static String buildFieldKey(String key, String localeStr, String valueType) {
        return "commonField[key='" + key + "']." + valueType + "[" + localeStr + "]";
    }

    /**
     * Copies one common field into the bean according to its key. For most keys the label becomes
     * the title text and the value becomes the content text. Unknown keys are ignored, and a
     * repeated key overwrites the earlier one. showtimeInfo and endTime are stored as raw strings,
     * which getMovieShowOrOverDueInfo and getTicketExpireMillis parse later.
     */
    private static MovieBean setMovieBeanInfo(Context context, MovieBean movieBean, PassDataFieldInfo passDataFieldInfo) {
        if (passDataFieldInfo == null) {
            LogC.i("TicketPassDataAdapter", "setMovieBeanInfo passDataFieldInfo == null ", false);
            return movieBean;
        }
        String label = passDataFieldInfo.getLabel();
        String key = passDataFieldInfo.getKey();
        String value = passDataFieldInfo.getValue();
        TicketPassCommonUtil.checkMtimeInfo("setMovieBeanInfo", label, key, value);
        if ("movieName".equals(key)) {
            CardTextInfo movieNameInfo = new CardTextInfo(value);
            // The same CardTextInfo object is shared by content1 and ivInfo1, so changing one
            // changes both.
            movieBean.setContent1(movieNameInfo);
            movieBean.setIvInfo1(movieNameInfo);
        }
        if ("cinemaName".equals(key)) {
            movieBean.setTitle2(new CardTextInfo(label));
            movieBean.setContent2(new CardTextInfo(value));
        }
        if ("showtimeInfo".equals(key)) {
            movieBean.setTitle3(new CardTextInfo(label));
            movieBean.setMovieShowTime(value);
        }
        if ("endTime".equals(key)) {
            movieBean.setMovieEndTime(value);
        }
        if ("hallName".equals(key)) {
            movieBean.setHallNameKey(new CardTextInfo(label));
            movieBean.setHallNameValue(new CardTextInfo(value));
        }
        if ("seatInfo".equals(key)) {
            movieBean.setSeatInfoKey(new CardTextInfo(label));
            movieBean.setSeatInfoValue(new CardTextInfo(value));
        }
        if ("ticketCode1".equals(key)) {
            movieBean.setTicketCode1Key(new CardTextInfo(label));
            movieBean.setTicketCode1Value(new CardTextInfo(value));
        }
        if ("ticketCode2".equals(key)) {
            movieBean.setTicketCode2Key(new CardTextInfo(label));
            movieBean.setTicketCode2Value(new CardTextInfo(value));
        }
        return movieBean;
    }

    /**
     * Collects the link and image values for banners 1 to 3, then builds one BannerBean for each
     * non-empty image entry. Links are stored even when empty, but a banner appears only if its
     * image value is non-empty. For example, bannerAppLink2 without bannerImage2 yields no second
     * banner.
     */
    private static List<BannerBean> getBannerBeans(Map<String, String> passPicMap, List<PassDataFieldInfo> appendFields) {
        LogC.i("TicketPassDataAdapter", "getBannerClickInfos", false);
        Map<String, String> bannerAppLinkMap = new HashMap();
        Map<String, String> bannerUrlMap = new HashMap();
        for (PassDataFieldInfo passDataFieldInfo : appendFields) {
            if (passDataFieldInfo != null) {
                String label = passDataFieldInfo.getLabel();
                String key = passDataFieldInfo.getKey();
                String value = passDataFieldInfo.getValue();
                TicketPassCommonUtil.checkMtimeInfo("BannerClickInfos", label, key, value);
                if ("bannerAppLink1".equals(key) || "bannerAppLink2".equals(key) || "bannerAppLink3".equals(key)) {
                    bannerAppLinkMap.put(key, value);
                }
                if ("bannerImage1".equals(key) || "bannerImage2".equals(key) || "bannerImage3".equals(key)) {
                    if (!TextUtils.isEmpty(value)) {
                        bannerUrlMap.put(key, value);
                    }
                }
            }
        }
        LogC.i("TicketPassDataAdapter", "getBannerClickInfos passPicMap.size : " + passPicMap.size(), false);
        LogC.i("TicketPassDataAdapter", "getBannerClickInfos bannerAppLinkMap.size : " + bannerAppLinkMap.size(), false);
        LogC.i("TicketPassDataAdapter", "getBannerClickInfos bannerUrlMap.size : " + bannerUrlMap.size(), false);
        List<BannerBean> bannerBeanLists = new ArrayList();
        for (Map.Entry<String, String> entry : bannerUrlMap.entrySet()) {
            addBannerBean(entry.getKey(), entry.getValue(), bannerAppLinkMap, bannerBeanLists, passPicMap);
        }
        LogC.i("TicketPassDataAdapter", "getBannerClickInfos bannerBeanLists.size : " + bannerBeanLists.size(), false);
        // bannerUrlMap is a HashMap with unspecified iteration order, so the returned order comes
        // only from BannerBean's natural ordering used by this sort.
        Collections.sort(bannerBeanLists);
        return bannerBeanLists;
    }

    /**
     * Adds at most one bean, matching bannerKey against the three image keys. Banners 1 and 3 use
     * the image value as their path. Banner 2 only uses its image value to decide that it exists,
     * and takes its path from the locally resolved "banner2.png" entry, which may be null.
     */
    private static void addBannerBean(String bannerKey, String url, Map<String, String> bannerAppLinkMap, List<BannerBean> bannerBeanLists, Map<String, String> passPicMap) {
        if ("bannerImage1".equals(bannerKey)) {
            BannerBean bannerBean1 = new BannerBean();
            bannerBean1.setBannerKey(bannerKey);
            bannerBean1.setBannerPath(url);
            bannerBean1.setBannerLink(bannerAppLinkMap.get("bannerAppLink1"));
            bannerBeanLists.add(bannerBean1);
        }
        if ("bannerImage2".equals(bannerKey)) {
            BannerBean bannerBean2 = new BannerBean();
            bannerBean2.setBannerKey(bannerKey);
            // the second banner uses the locally stored picture instead of the url
            String banner2Path = passPicMap.get("banner2.png");
            TicketPassCommonUtil.checkFileExist("banner2Path", banner2Path);
            bannerBean2.setBannerPath(banner2Path);
            bannerBean2.setBannerLink(bannerAppLinkMap.get("bannerAppLink2"));
            bannerBeanLists.add(bannerBean2);
        }
        if ("bannerImage3".equals(bannerKey)) {
            BannerBean bannerBean3 = new BannerBean();
            bannerBean3.setBannerKey(bannerKey);
            bannerBean3.setBannerPath(url);
            bannerBean3.setBannerLink(bannerAppLinkMap.get("bannerAppLink3"));
            bannerBeanLists.add(bannerBean3);
        }
    }

    /**
     * Keeps the append fields whose key is one of the five bottom-action keys, copying key, label
     * and value into new objects. Input order and duplicates are kept. Null entries and other keys
     * are skipped.
     */
    private static List<PassDataFieldInfo> getBottomClickInfos(List<PassDataFieldInfo> appendFields) {
        List<PassDataFieldInfo> clickItems = new ArrayList();
        for (PassDataFieldInfo passDataFieldInfo : appendFields) {
            if (passDataFieldInfo == null) {
                continue;
            }
            String label = passDataFieldInfo.getLabel();
            String key = passDataFieldInfo.getKey();
            String value = passDataFieldInfo.getValue();
            TicketPassCommonUtil.checkMtimeInfo("BottomClickInfos", label, key, value);
            PassDataFieldInfo passDataFieldInfoclickItem = new PassDataFieldInfo();
            if ("hotplayingH5".equals(key) || "hotplayingAppLink".equals(key) || "mallH5".equals(key) || "mallAppLink".equals(key) || "contactCustomerService".equals(key)) {
                passDataFieldInfoclickItem.setKey(key);
                passDataFieldInfoclickItem.setLabel(label);
                passDataFieldInfoclickItem.setValue(value);
                clickItems.add(passDataFieldInfoclickItem);
            }
        }
        LogC.i("TicketPassDataAdapter", "getBottomClickInfos clickItems.size : " + clickItems.size(), false);
        return clickItems;
    }

    /**
     * passState 1 is the state buildVmallCouponCard gives to a coupon that has not yet reached its
     * end time. This method and getDisabledTickets split the input between them by that value, and
     * each sorts its own new list. A null input throws NullPointerException.
     */
    public static List<CardViewBean> getUnusedTickets(List<CardViewBean> ticketsBeanList) {
        List<CardViewBean> list = new ArrayList();
        for (CardViewBean cardViewBean : ticketsBeanList) {
            if (cardViewBean.getPassState() == 1) {
                list.add(cardViewBean);
            }
        }
        LogC.i("TicketPassDataAdapter", " Unused list.size = " + list.size(), false);
        return sortTicketList(list);
    }

    public static List<CardViewBean> getDisabledTickets(List<CardViewBean> ticketsBeanList) {
        List<CardViewBean> list = new ArrayList();
        for (CardViewBean cardViewBean : ticketsBeanList) {
            if (cardViewBean.getPassState() != 1) {
                list.add(cardViewBean);
            }
        }
        LogC.i("TicketPassDataAdapter", " disabled list.size = " + list.size(), false);
        return sortTicketList(list);
    }

    /**
     * Delegates to sortCardList, which reorders the given list in place and returns that same
     * list.
     */
    private static List<CardViewBean> sortTicketList(List<CardViewBean> cardList) {
        return sortCardList(cardList);
    }

    // Sorts by expire time ascending; on equal times the later created pass comes first.
    private static List<CardViewBean> sortCardList(List<CardViewBean> cardList) {
        LogC.i("TicketPassDataAdapter", "sortCompat start", false);
        for (int i = 0; i < cardList.size() - 1; i++) {
            int index = i + 1;
            for (int j = index; j < cardList.size(); j++) {
                long expTimeA;
                long expTimeB;
                if (cardList.get(i).getCardStatusInfo() == null) {
                    LogC.i("TicketPassDataAdapter", "sortCompat getCardStatusInfo = null, passtypeid = " + cardList.get(i).getCardPassType(), false);
                    expTimeA = getTicketExpireMillis(cardList.get(i));
                } else {
                    expTimeA = parseExpireTimeMillis(cardList.get(i).getCardStatusInfo().getExpireTime());
                }
                if (cardList.get(j).getCardStatusInfo() == null) {
                    LogC.i("TicketPassDataAdapter", "sortCompat getCardStatusInfo = null, passtypeid = " + cardList.get(j).getCardPassType(), false);
                    expTimeB = getTicketExpireMillis(cardList.get(j));
                } else {
                    expTimeB = parseExpireTimeMillis(cardList.get(j).getCardStatusInfo().getExpireTime());
                }
                if (expTimeA > expTimeB) {
                    Collections.swap(cardList, i, j);
                    LogC.e("TicketPassDataAdapter", "sortCompat expTimeA > expTimeB swap", false);
                } else if (expTimeA == expTimeB) {
                    CardViewBean aBean = cardList.get(i);
                    CardViewBean bBean = cardList.get(j);
                    // Ties are broken only when both cards carry PassInfo orgData. Their JSON is
                    // parsed again on each tie, and a smaller creation time at i causes a swap.
                    // For example, creation times 100 and 200 end up ordered 200, 100. Other ties
                    // keep their current order.
                    if ((aBean.getOrgData() instanceof PassInfo) && (bBean.getOrgData() instanceof PassInfo)) {
                        PassInfo passInfoA = (PassInfo) aBean.getOrgData();
                        PassInfo passInfoB = (PassInfo) bBean.getOrgData();
                        Gson gson = new Gson();
                        PassDataInfo passDataInfoA = gson.fromJson(passInfoA.getPassDataInfo(), PassDataInfo.class);
                        PassDataInfo passDataInfoB = gson.fromJson(passInfoB.getPassDataInfo(), PassDataInfo.class);
                        String cardNameA = aBean.getCardName();
                        String createPassTimeA = passDataInfoA.getCreatePassTime();
                        long createTimeA = Long.parseLong(TimeUtil.getLongTime(createPassTimeA));
                        String cardNameB = bBean.getCardName();
                        String createPassTimeB = passDataInfoB.getCreatePassTime();
                        long createTimeB = Long.parseLong(TimeUtil.getLongTime(createPassTimeB));
                        LogC.d("TicketPassDataAdapter", "sortDataList expTimeA = expTimeB & nameA=" + cardNameA + ", createTimeA=" + createPassTimeA + ", createTimeALong=" + createTimeA + " ### nameB=" + cardNameB + ", createTimeB=" + createPassTimeB + ", createTimeBLong=" + createTimeB, false);
                        if (createTimeA < createTimeB) {
                            Collections.swap(cardList, i, j);
                        }
                    } else {
                        LogC.i("TicketPassDataAdapter", "sortDataList compare compareTimeA == compareTimeB but not passInfo ", false);
                    }
                } else {
                    LogC.i("TicketPassDataAdapter", "sortCompat normal", false);
                }
            }
        }
        return cardList;
    }

    /**
     * Parses an expire time of the form yyyy-MM-ddTHH:mm:ss.SSSZ as UTC. It returns 0 for an empty
     * string or a ParseException, so such cards sort ahead of all dated ones.
     */
    private static long parseExpireTimeMillis(String expTime) {
        if (!TextUtils.isEmpty(expTime)) {
            LogC.i("TicketPassDataAdapter", "getExpiredByLong: String expiredTime = " + expTime, false);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                long exp = formatter.parse(expTime).getTime();
                LogC.i("TicketPassDataAdapter", "getExpiredByLong: long expiredTime = " + exp, false);
                return exp;
            } catch (ParseException e) {
                LogC.e("TicketPassDataAdapter", "getExpiredByLong ParseException", false);
                return 0L;
            }
        }
        return 0L;
    }

    /**
     * Derives a sort time from the card's orgData type, defaulting to 0. Movie beans of the mtime
     * type use their end time; member-center tickets use their start time, not their end time.
     * Developer and alliance tickets always get 0, Vmall coupons use the card time (their raw end
     * time) parsed as UTC, and any other or null orgData gives 0.
     */
    private static long getTicketExpireMillis(CardViewBean cardViewBean) {
        long expireTimeA = 0;
        if (cardViewBean.getOrgData() == null || !(cardViewBean.getOrgData() instanceof MovieBean)) {
            if (cardViewBean.getOrgData() == null || !(cardViewBean.getOrgData() instanceof MemberCenterTicketBean)) {
                if (cardViewBean.getOrgData() != null && (cardViewBean.getOrgData() instanceof DeveloperTicketBean)) {
                    DeveloperTicketBean ticketBeanA = (DeveloperTicketBean) cardViewBean.getOrgData();
                    if ("hwpass.huawei.ticket.pass.developersticket".equals(ticketBeanA.getPassTypeIdentifier())) {
                        expireTimeA = 0;
                    } else if ("hwpass.huawei.alliance.ticket".equals(ticketBeanA.getPassTypeIdentifier())) {
                        expireTimeA = 0;
                    }
                } else if (cardViewBean.getOrgData() != null && (cardViewBean.getOrgData() instanceof VmallCouponBean)) {
                    VmallCouponBean couponBeanA = (VmallCouponBean) cardViewBean.getOrgData();
                    if ("hwpass.com.huawei.wallet.pass.coupon.vmall".equals(couponBeanA.getCouponPassTypeId())) {
                        expireTimeA = TimeUtil.getUTCTimeMillis(cardViewBean.getCardTime());
                    }
                }
            } else if ("hwpass.huawei.membercenter.pass.ticket".equals(((MemberCenterTicketBean) cardViewBean.getOrgData()).getPassTypeId())) {
                expireTimeA = MovieTimeUtil.parseTimeToMillis(((MemberCenterTicketBean) cardViewBean.getOrgData()).getStartTime(), null, true);
            }
        } else if ("hwpass.mtime.app.pass.eticket".equals(((MovieBean) cardViewBean.getOrgData()).getPassData().getPassType())) {
            expireTimeA = MovieTimeUtil.parseTimeToMillis(((MovieBean) cardViewBean.getOrgData()).getMovieEndTime(), null, false);
        }
        return expireTimeA;
    }
}
