/*
 * Builds the data for a movie ticket pass detail screen from one PassDataInfo given at
 * construction. Banner images and links come from the pass's appended fields combined with locally
 * stored pass pictures fetched through IPassManagerImpl, and are returned as a sorted BannerBean
 * list. Bottom action rows are built by filtering appended fields to five click keys, merging
 * fields that share a label into one MovieClickAction, and inflating one clickable view per label
 * that reports analytics and then dials a number or opens a link. The remaining getters read
 * single label or value entries from a PassDataField passed in by the caller, so they do not
 * depend on the stored pass.
 */
package com.huawei.wallet.pass.ticket.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.util.PassGlobalizationUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.viewpager.BannerBean;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.movie.HiAnalyticsUtil.MovieHiAnalyticsUtil;
import com.huawei.wallet.pass.movie.MovieClickAction;
import com.huawei.wallet.pass.movie.util.MovieTimeUtil;
import com.huawei.wallet.pass.movie.util.TicketPassCommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MtimeTicketDetailDataManager {

    private static final String logTag = MtimeTicketDetailDataManager.class.getSimpleName();

    /**
     * Used to fetch pass pictures, resolve banner label strings, inflate item views, and as the
     * context for click handling and analytics reports.
     */
    private Context context;

    /**
     * Source of the fields and pictures for the banner, movie name, item and main image methods;
     * when it is null, the first three of these return null.
     */
    private PassDataInfo mPassDataInfo;

    public MtimeTicketDetailDataManager(Context context, PassDataInfo passDataInfo) {

        super();
        LogC.i(logTag, "MtimeTicketDetailDataManager construct");
        this.context = context;
        mPassDataInfo = passDataInfo;
    }

    /**
     * Returns null when the pass or its fields are missing; otherwise asks the pass manager for
     * the three named pictures of this pass and hands the resulting name-to-path map, together
     * with the appended fields, to getBannerClickInfos.
     */
    public List<BannerBean> getMtimeBannerInfo() {
        PassDataField mPassDataField;

        if (mPassDataInfo == null) {
            LogC.e(logTag, "getMtimeBannerInfo mPassDataInfo == null");
            return null;
        }
        mPassDataField = mPassDataInfo.getFields();
        if (mPassDataField == null) {
            LogC.e(logTag, "getMtimeBannerInfo mPassDataInfo == null");
            return null;
        }
        // On this path only banner2.png is read from the resulting map, by addBannerBean; the
        // other two names are requested alongside it.
        List<String> picFormat = new ArrayList<String>();
        picFormat.add("home.png");
        picFormat.add("movieImage.png");
        picFormat.add("banner2.png");
        IPassManagerImpl mPassManager = new IPassManagerImpl();
        Map<String, String> mapList =
                mPassManager.getPassPicList(context, mPassDataInfo.getPassTypeIdentifier(),
                        mPassDataInfo.getOrganizationPassId(), picFormat);
        List<PassDataFieldInfo> appendFields = mPassDataField.getAppendFields();
        List<BannerBean> banners = getBannerClickInfos(mapList, appendFields, context);
        LogC.i(logTag, "getMtimeBannerInfo banners.size : " + banners.size());
        return banners;
    }

    /**
     * Reads the localized value of the movieName common field; returns null when the pass or its
     * fields are missing, and the result is also what the click handlers pass to analytics.
     */
    public String getMovieName() {
        PassDataField mPassDataField = null;

        if (mPassDataInfo == null) {
            LogC.e(logTag, "getMovieName mPassDataInfo == null");
            return null;
        }
        mPassDataField = mPassDataInfo.getFields();
        if (mPassDataField == null) {
            LogC.e(logTag, "getMovieName mPassDataInfo == null");
            return null;
        }
        String movieName = PassGlobalizationUtil.getLanguageByPassFields(mPassDataField,
                "movieName",
                "commonField", "value");
        LogC.d(logTag, "getMovieName movieName : " + movieName);
        return movieName;
    }

    /**
     * Turns appended fields into banner beans in three steps: collect link and image fields by
     * key, create one bean per non-empty image field, then attach a label and sort. Link fields
     * are kept even with empty values, while image fields with empty values are dropped, so a
     * banner exists only when its image field has text. For example bannerImage1 = "a.png",
     * bannerImage2 = "" and bannerImage3 = "c.png" give two beans, for keys 1 and 3, each linked
     * to its bannerAppLink field or to null if that field is absent.
     */
    private static List<BannerBean> getBannerClickInfos(final Map<String, String> picList,
            final List<PassDataFieldInfo> appendFields,
            Context context) {

        LogC.i(logTag, "getBannerClickInfos");
        HashMap<String, String> bannerLinkList = new HashMap<String, String>();
        HashMap<String, String> bannerImageList = new HashMap<String, String>();
        for (PassDataFieldInfo passDataFieldInfo : appendFields) {
            if (passDataFieldInfo != null) {
                String label = passDataFieldInfo.getLabel();
                String key = passDataFieldInfo.getKey();
                String value = passDataFieldInfo.getValue();
                TicketPassCommonUtil.checkMtimeInfo("BannerClickInfos", label, key, value);
                // A repeated key overwrites the earlier entry, so the last field with that key
                // wins.
                if ("bannerAppLink1".equals(key)
                        || "bannerAppLink2".equals(key)
                        || "bannerAppLink3".equals(key)) {
                    bannerLinkList.put(key, value);
                }
                if ("bannerImage1".equals(key)
                        || "bannerImage2".equals(key)
                        || "bannerImage3".equals(key)) {
                    if (!TextUtils.isEmpty(value)) {
                        bannerImageList.put(key, value);
                    }
                }
            }
        }
        LogC.i(logTag, "getBannerClickInfos passPicMap.size : " + picList.size());
        LogC.i(logTag, "getBannerClickInfos appLinkMap.size : " + bannerLinkList.size());
        LogC.i(logTag, "getBannerClickInfos bannerUrlMap.size : " + bannerImageList.size());
        // HashMap iteration order is unspecified, which is why the list is sorted before it is
        // returned.
        Iterator<Map.Entry<String, String>> iterator = bannerImageList.entrySet().iterator();
        List<BannerBean> beanLists = new ArrayList<BannerBean>();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String path = entry.getValue();
            addBannerBean(key, path, bannerLinkList, beanLists, picList);
        }
        // Banners 1 and 3 get the plain recommend string; banner 2 gets that string followed by
        // the video catalog string from the pay module's resources.
        for (BannerBean bannerBean : beanLists) {
            if ("bannerImage1".equals(bannerBean.getBannerKey())) {
                bannerBean
                        .setBannerLabel(context.getString(R.string.ps_membership_card_list_recommend));
            } else if ("bannerImage2".equals(bannerBean.getBannerKey())) {
                bannerBean
                        .setBannerLabel(context.getString(R.string.ps_membership_card_list_recommend)
                                + context.getString(com.huawei.pay.R.string.bill_catalog_video));
            } else if ("bannerImage3".equals(bannerBean.getBannerKey())) {
                bannerBean
                        .setBannerLabel(context.getString(R.string.ps_membership_card_list_recommend));
            }
        }
        LogC.i(logTag, "getBannerClickInfos beanLists.size : " + beanLists.size());
        // Requires BannerBean to be Comparable; the final order is whatever its compareTo defines,
        // not the order in which the fields arrived.
        Collections.sort(beanLists);
        return beanLists;
    }

    /**
     * Creates at most one bean for the given image key, pairing it with the same-numbered app
     * link; any other key adds nothing. Banners 1 and 3 use the field value as image path, while
     * banner 2 ignores that value and takes the path stored for banner2.png in the picture map.
     */
    private static void addBannerBean(String key, String path,
            HashMap<String, String> bannerLinkList,
            List<BannerBean> beanLists, Map<String, String> mapList) {
        String bannerPath = null;
        if ("bannerImage1".equals(key)) {
            BannerBean bannerBean = new BannerBean();
            bannerBean.setBannerLink(bannerLinkList.get("bannerAppLink1"));
            bannerBean.setBannerPath(path);
            bannerBean.setBannerKey(key);
            beanLists.add(bannerBean);
        }
        if ("bannerImage2".equals(key)) {
            BannerBean bannerBean = new BannerBean();
            bannerBean.setBannerKey(key);
            // the second banner uses the locally stored picture instead of the field value
            bannerPath = mapList.get("banner2.png");
            TicketPassCommonUtil.checkFileExist("banner2Path", bannerPath);
            bannerBean.setBannerLink(bannerLinkList.get("bannerAppLink2"));
            bannerBean.setBannerPath(bannerPath);
            beanLists.add(bannerBean);
        }
        if ("bannerImage3".equals(key)) {
            BannerBean bannerBean = new BannerBean();
            bannerBean.setBannerPath(path);
            bannerBean.setBannerLink(bannerLinkList.get("bannerAppLink3"));
            bannerBean.setBannerKey(key);
            beanLists.add(bannerBean);
        }
    }

    /**
     * Builds one clickable row per distinct label among the five click keys, in the order each
     * label first appears. Fields sharing a label are merged into a single MovieClickAction, so a
     * label carrying both mallH5 and mallAppLink yields one row holding both the H5 and app
     * strings, with the action key set to whichever of the two came last. Returns null when the
     * pass or its fields are missing.
     */
    public List<View> getItemsAndClickInfo() {
        PassDataField mPassDataField = null;

        if (mPassDataInfo == null) {
            LogC.e(logTag, "getItemsAndClickInfo mPassDataInfo == null");
            return null;
        }
        mPassDataField = mPassDataInfo.getFields();
        if (mPassDataField == null) {
            LogC.e(logTag, "getItemsAndClickInfo mPassDataInfo == null");
            return null;
        }
        // Captured so the click listeners can pass it to the analytics calls.
        final String movieName = getMovieName();
        List<PassDataFieldInfo> appendFields = mPassDataField.getAppendFields();
        final List<PassDataFieldInfo> clickItems = getBottomClickInfos(appendFields);
        LogC.i(logTag, "getItemsAndClickInfo clickItems.size : " + clickItems.size());
        Map<String, MovieClickAction> clickMap = new LinkedHashMap<String, MovieClickAction>();
        for (int i = 0; i < clickItems.size(); i++) {
            PassDataFieldInfo passDataFieldInfo = clickItems.get(i);
            if (passDataFieldInfo != null) {
                MovieClickAction mClickAction = null;
                String key = passDataFieldInfo.getKey();
                String label = passDataFieldInfo.getLabel();
                String value = passDataFieldInfo.getValue();
                TicketPassCommonUtil.checkMtimeInfo(logTag + "itemInfo", label, key, value);
                // Merging by label is what lets an H5 field and an app-link field for the same
                // target end up in one action.
                if (clickMap.containsKey(label)) {
                    mClickAction = clickMap.get(label);
                    setClickActionInfo(mClickAction, key, value);
                } else {
                    mClickAction = new MovieClickAction();
                    setClickActionInfo(mClickAction, key, value);
                    clickMap.put(label, mClickAction);
                }
            } else {
                LogC.e(logTag, "getItemsAndClickInfo passDataFieldInfo == null");
            }
        }
        List<View> viewList = new ArrayList<View>();
        Iterator<Map.Entry<String, MovieClickAction>> iterator = clickMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, MovieClickAction> entry = iterator.next();
            String label = null;
            final MovieClickAction clickAction = entry.getValue();
            label = entry.getKey();
            // Inflated with a null parent, so the returned views are not yet attached to any
            // container.
            View view = View.inflate(context, R.layout.detail_item_info_style1, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_detail_item_info);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The key is always one of the five click keys, since getBottomClickInfos
                    // admits no others and setClickActionInfo sets it before the action is stored.
                    String saveKey = clickAction.getKey();
                    String h5Str = clickAction.getH5Str();
                    String appStr = clickAction.getAppStr();
                    String telStr = clickAction.getTelStr();
                    // A customer service row only reports and dials the stored number; every other
                    // row reports a mall or hot-playing click according to its key and then hands
                    // both the H5 and app strings to gotoAppOrH5.
                    if (saveKey.equals("contactCustomerService")) {
                        MovieHiAnalyticsUtil.onReportTelOnClick(context, getMovieName());
                        TicketPassCommonUtil.callServicePhone(context, telStr);
                    } else {
                        if (saveKey.equals("mallH5")
                                || saveKey.equals("mallAppLink")) {
                            MovieHiAnalyticsUtil.onReportMallOnClick(context, movieName);
                            LogC.i(logTag, "reportEvent onClick mall");
                        }
                        if (saveKey.equals("hotplayingH5")
                                || saveKey.equals("hotplayingAppLink")) {
                            MovieHiAnalyticsUtil.onReportHotPlayingOnClick(context, movieName);
                            LogC.i(logTag, "reportEvent onClick hotPlaying");
                        }
                        TicketPassCommonUtil.gotoAppOrH5(context, h5Str, appStr);
                    }

                }
            });
            TicketPassCommonUtil.textViewShowInfo(textView, label);
            viewList.add(view);
        }
        return viewList;
    }

    /**
     * Filters appended fields down to the five click keys, skipping null entries, and returns
     * copies holding only key, label and value, in input order.
     */
    private static List<PassDataFieldInfo> getBottomClickInfos(List<PassDataFieldInfo> appendFields) {
        List<PassDataFieldInfo> clickItems = new ArrayList<PassDataFieldInfo>();
        for (PassDataFieldInfo passDataFieldInfo : appendFields) {
            if (passDataFieldInfo == null) {
                continue;
            }
            String key = passDataFieldInfo.getKey();
            String label = passDataFieldInfo.getLabel();
            String value = passDataFieldInfo.getValue();
            TicketPassCommonUtil.checkMtimeInfo("getBottomClickInfos", label, key, value);
            PassDataFieldInfo bottomClickInfo = new PassDataFieldInfo();
            if ("hotplayingH5".equals(key)
                    || "hotplayingAppLink".equals(key)
                    || "mallH5".equals(key)
                    || "mallAppLink".equals(key)
                    || "contactCustomerService".equals(key)) {
                bottomClickInfo.setKey(key);
                bottomClickInfo.setLabel(label);
                bottomClickInfo.setValue(value);
                clickItems.add(bottomClickInfo);
            }
        }
        LogC.i(logTag, "getBottomClickInfos clickItems.size : " + clickItems.size());
        return clickItems;
    }

    /**
     * Records the key on the action and routes the value by key: contactCustomerService sets the
     * phone number, the two H5 keys set the H5 string, and the two app-link keys set the app
     * string. An empty key or a null action leaves the action unchanged.
     */
    private static void setClickActionInfo(MovieClickAction clickAction, String key, String value) {
        if (TextUtils.isEmpty(key)) {
            LogC.e(logTag, "setClickActionInfo key is empty");
            return;
        }
        if (clickAction == null) {
            LogC.e(logTag, "setClickActionInfo clickAction == null ");
            return;
        }
        clickAction.setKey(key);
        if (key.equals("contactCustomerService")) {
            clickAction.setTelStr(value);
        }
        if (key.equals("hotplayingH5")
                || key.equals("mallH5")) {
            clickAction.setH5Str(value);
        }
        if (key.equals("hotplayingAppLink")
                || key.equals("mallAppLink")) {
            clickAction.setAppStr(value);
        }
    }

    /**
     * Returns the local path stored for movieImage.png in this pass's picture map, or an empty
     * string if fetching the map throws ClassCastException.
     */
    public String getDetailMainImgPath() {
        List<String> picFormat = new ArrayList<String>();
        picFormat.add("home.png");
        picFormat.add("movieImage.png");
        // Default result kept when the lookup below fails with ClassCastException.
        String imgPath = "";
        try {
            String passTypeIdentifier = mPassDataInfo.getPassTypeIdentifier();
            String organizationPassId = mPassDataInfo.getOrganizationPassId();
            IPassManagerImpl mPassManager = new IPassManagerImpl();
            Map<String, String> mapList = mPassManager.getPassPicList(context, passTypeIdentifier,
                    organizationPassId, picFormat);
            imgPath = mapList.get("movieImage.png");
        } catch (ClassCastException mClassCastException) {
            LogC.d(logTag, "getDetailMainImgPath ClassCastException : "
                    + mClassCastException.getMessage());
            LogC.e(logTag, "getDetailMainImgPath ClassCastException");
        }
        return imgPath;
    }

    /**
     * Like the getters below, this passes the given fields, a field name, commonField and either
     * label or value to PassGlobalizationUtil and returns its answer; none of them use the stored
     * pass.
     */
    public String getCinemaNameLabel(PassDataField mPassDataField) {
        String cinemaNameLabel = PassGlobalizationUtil.getLanguageByPassFields(mPassDataField,
                "cinemaName",
                "commonField", "label");
        LogC.d(logTag, "getCinemaNameLabel cinemaNameLabel : " + cinemaNameLabel);
        return cinemaNameLabel;
    }

    public String getTicketCode2Label(PassDataField mPassDataField) {

        String ticketCode2Label = PassGlobalizationUtil.getLanguageByPassFields(mPassDataField,
                "ticketCode2",
                "commonField", "label");
        LogC.d(logTag, "getTicketCode2Label ticketCode2Label : " + ticketCode2Label);
        return ticketCode2Label;
    }

    public String getTicketCode2Value(PassDataField mPassDataField) {

        String ticketCode2Value = PassGlobalizationUtil.getLanguageByPassFields(mPassDataField,
                "ticketCode2",
                "commonField", "value");
        LogC.d(logTag, "getTicketCode2Value ticketCode2Value : " + ticketCode2Value);
        return ticketCode2Value;
    }

    public String getTicketCode1Label(PassDataField mPassDataField) {
        String ticketCode1Label = PassGlobalizationUtil.getLanguageByPassFields(mPassDataField,
                "ticketCode1",
                "commonField", "label");
        LogC.d(logTag, "getTicketCode1Label ticketCode1Label : " + ticketCode1Label);
        return ticketCode1Label;
    }

    public String getTicketCode1Value(PassDataField mPassDataField) {

        String ticketCode1Value = PassGlobalizationUtil.getLanguageByPassFields(mPassDataField,
                "ticketCode1",
                "commonField", "value");
        LogC.d(logTag, "getTicketCode1Value ticketCode1Value : " + ticketCode1Value);
        return ticketCode1Value;
    }

    /**
     * Reads the endTime value and lets MovieTimeUtil.isOverDue decide the overdue flag; the log
     * line records both the raw time and the result.
     */
    public boolean getOverDue(PassDataField mPassDataField) {

        String movieEndTime = PassGlobalizationUtil.getLanguageByPassFields(mPassDataField,
                "endTime",
                "commonField", "value");
        boolean overDue = MovieTimeUtil.isOverDue(movieEndTime);
        LogC.i(logTag, "getOverDue movieEndTime # overDue :" + movieEndTime + " # " + overDue);
        return overDue;
    }

    /**
     * Seat, hall, showtime and cinema entries follow the same label and value pattern; among them
     * only the showtime value is post-processed.
     */
    public String getSeatInfoValue(PassDataField mPassDataField) {
        String seatInfoValue = PassGlobalizationUtil.getLanguageByPassFields(mPassDataField,
                "seatInfo",
                "commonField", "value");
        LogC.d(logTag, "getSeatInfoValue seatInfoValue :" + seatInfoValue);
        return seatInfoValue;
    }

    public String getSeatInfoLabel(PassDataField mPassDataField) {
        String seatInfoLabel = PassGlobalizationUtil.getLanguageByPassFields(mPassDataField,
                "seatInfo",
                "commonField", "label");
        LogC.d(logTag, "getSeatInfoLabel seatInfoLabel :" + seatInfoLabel);
        return seatInfoLabel;
    }

    public String getHallNameValue(final PassDataField mPassDataField) {

        String hallNameValue = PassGlobalizationUtil.getLanguageByPassFields(mPassDataField,
                "hallName",
                "commonField", "value");
        LogC.d(logTag, "getHallNameValue hallNameValue :" + hallNameValue);
        return hallNameValue;
    }

    public String getHallNameLabel(PassDataField mPassDataField) {

        String hallNameLabel = PassGlobalizationUtil.getLanguageByPassFields(mPassDataField,
                "hallName",
                "commonField", "label");
        LogC.d(logTag, "getHallNameLabel hallNameLabel :" + hallNameLabel);
        return hallNameLabel;
    }

    /**
     * Unlike the other value getters, the raw showtimeInfo value is reformatted by
     * MovieTimeUtil.changeTimeInfo into a month, day, hour and minute pattern before being
     * returned; the raw value is only logged.
     */
    public String getShowTimeInfoValue(PassDataField mPassDataField) {

        String showTimeInfoValue = PassGlobalizationUtil.getLanguageByPassFields(mPassDataField,
                "showtimeInfo",
                "commonField", "value");
        String formattedShowTime =
                MovieTimeUtil.changeTimeInfo(showTimeInfoValue, "MM\u6708dd\u65e5 HH:mm",
                        false);
        LogC.d(logTag, "getShowTimeInfoValue showTimeInfoValue # showTimeInfoValue : "
                + showTimeInfoValue + " # " + formattedShowTime);
        return formattedShowTime;
    }

    public String getShowTimeInfoLabel(PassDataField mPassDataField) {

        String showTimeInfoLabel = PassGlobalizationUtil.getLanguageByPassFields(mPassDataField,
                "showtimeInfo",
                "commonField", "label");
        LogC.d(logTag, "getShowTimeInfoLabel showTimeInfoLabel :" + showTimeInfoLabel);
        return showTimeInfoLabel;
    }

    public String getCinemaNameValue(PassDataField mPassDataField) {

        String cinemaNameValue = PassGlobalizationUtil.getLanguageByPassFields(mPassDataField,
                "cinemaName",
                "commonField", "value");
        LogC.d(logTag, "getCinemaNameValue cinemaNameValue :" + cinemaNameValue);
        return cinemaNameValue;
    }

}
