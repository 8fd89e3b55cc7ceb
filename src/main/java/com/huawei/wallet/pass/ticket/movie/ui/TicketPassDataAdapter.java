/*
 * Turns stored wallet pass records into display beans for movie tickets, member-center tickets,
 * developer and alliance tickets, store coupons and several overseas pass groups, then splits and
 * orders those beans for a card list. changeToCardViewBean picks a builder by exact pass type or
 * by pass group, and convertToCardBeans and convertDataConcurrently apply it to whole lists, one
 * after another or on a thread pool. buildDetailBean does the same dispatch for detail screens,
 * using a movie bean as the fallback. The sorting helpers split cards by pass state and order them
 * with sortByTime, which caches expire and create times per card for a single sort. Movie detail
 * building parses the pass JSON, fills fields key by key and builds banner and bottom-link lists
 * from the append fields.
 */
package com.huawei.wallet.pass.ticket.movie.ui;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardTextInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.viewpager.BannerBean;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.ticket.common.adapter.TicketPassAdapter;
import com.huawei.wallet.pass.ticket.common.model.bean.DeveloperTicketBean;
import com.huawei.wallet.pass.ticket.common.model.pass.localpass.TicketAdapter;
import com.huawei.wallet.pass.ticket.coupon.CouponAdapter;
import com.huawei.wallet.pass.ticket.coupon.model.VmallCouponBean;
import com.huawei.wallet.pass.ticket.movie.MemberCenterTicketBean;
import com.huawei.wallet.pass.ticket.movie.MovieBean;
import com.huawei.wallet.pass.ticket.movie.hianalyticsutil.MovieHiAnalyticsManager;
import com.huawei.wallet.pass.ticket.movie.util.MovieTimeUtil;
import com.huawei.wallet.pass.ticket.movie.util.TicketPassCommonUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Stateless holder of static helpers; the only shared data is the constant key set below, filled
 * once in the static block and only read afterwards.
 */
public class TicketPassDataAdapter {

    /**
     * Function type stamped on movie beans; buildMovieBean writes the literal 0, which matches
     * this value.
     */
    public static final int FUNC_TYPE_DEFAULT = 0;
    /**
     * Function type stamped on member-center beans; buildMemberCenterTicketBean writes the literal
     * 2, which matches this value.
     */
    public static final int FUNC_TYPE_MEMBER_CENTER = 2;

    /**
     * Pass state that buildMemberCardViewBean and buildCouponCardViewBean assign through the
     * literal 3; any state other than 1 sends a card to the disabled list.
     */
    public static final int PASS_STATE_DISABLED = 3;
    /**
     * Member-center status value that keeps a state-1 card in state 1; buildMemberCardViewBean
     * compares against the literal "0".
     */
    public static final String STATUS_VALID = "0";

    public static final String LOG_TAG = "TicketPassDataAdapter";

    /**
     * The keys from TITLE_KEY to STATUS_DESC_KEY are matched exactly, case included, against
     * common-field keys in buildMemberCenterTicketBean; TITLE_KEY and STATUS_DESC_KEY also act as
     * the commonId of the localized lookup key.
     */
    public static final String COMMON_FIELD_KEY = "commonField";
    public static final String VALUE_KEY = "value";
    public static final String TITLE_KEY = "title";
    public static final String START_TIME_KEY = "StartTime";
    public static final String END_TIME_KEY = "EndTime";
    public static final String HEAD_IMG_KEY = "headImg";
    public static final String NAME_KEY = "name";
    public static final String STATUS_KEY = "Status";
    public static final String STATUS_DESC_KEY = "statusDesc";
    /**
     * Append-field keys that getBottomClickInfos keeps as bottom actions; a field whose key is not
     * in this set is dropped.
     */
    public static final Set<String> BOTTOM_CLICK_KEYS = new HashSet();

    static {
        BOTTOM_CLICK_KEYS.add("hotplayingH5");
        BOTTOM_CLICK_KEYS.add("hotplayingAppLink");
        BOTTOM_CLICK_KEYS.add("mallH5");
        BOTTOM_CLICK_KEYS.add("mallAppLink");
        BOTTOM_CLICK_KEYS.add("contactCustomerService");
    }

    /**
     * Thin entry point to sortByTime: it sorts the given list in place and returns that same list,
     * ascending by expire time when isSortByAsc is true and descending otherwise.
     */
    public static List<CardViewBean> sortTickets(
            List<CardViewBean> cardViewBeans, boolean isSortByAsc) {
        return sortByTime(cardViewBeans, isSortByAsc);
    }

    /**
     * Converts each record with changeToCardViewBean on the calling thread and keeps input order;
     * records of unsupported types come back null and are skipped. A null or empty input gives an
     * empty list, never null.
     */
    public static List<CardViewBean> convertToCardBeans(List<IPassData> datas, Context context) {
        LogC.info(LOG_TAG, "changeBeanForCardPackageTicketPass start");

        List<CardViewBean> results = new ArrayList<>();
        if (datas != null && datas.size() > 0) {
            LogC.info(LOG_TAG, "changeBeanForCardPackageTicketPass data size : " + datas.size());
            for (IPassData data : datas) {
                CardViewBean bean = changeToCardViewBean(data, context);
                if (bean != null) {
                    results.add(bean);
                }
            }
            LogC.info(LOG_TAG, "changeBeanForCardPackageTicketPass result size = " + results.size());
        }
        return results;
    }

    // Converts at most 10 passes in parallel and waits up to 5 seconds for all of them.
    public static void convertDataConcurrently(
            final Context context, List<IPassData> datas, List<CardViewBean> results) {
        // Workers add results through this synchronized wrapper, so the caller's list gets the
        // beans in completion order, not input order. The wrapper is only safe for concurrent adds
        // as long as the caller does not touch the list until this method returns.
        final List<CardViewBean> synResults = Collections.synchronizedList(results);
        // Each permit is taken here before a task is submitted and given back in
        // convertAndCollect's finally block, so no more than ten conversions are queued or running
        // at once.
        final Semaphore semaphore = new Semaphore(10);
        // One count per record; if datas is empty the count starts at zero and the await below
        // returns at once. A null datas throws here, before any work starts.
        final CountDownLatch countDownLatch = new CountDownLatch(datas.size());
        Runnable runnable;
        for (final IPassData data : datas) {
            try {
                // If this wait is interrupted, the error is only logged and the task is still
                // submitted, without a permit having been taken.
                semaphore.acquire();
            } catch (InterruptedException e) {
                LogC.error(LOG_TAG, "dataChangeForConcurrentExecute acquire InterruptedException",
                        false);
            }
            runnable =
                    () -> convertAndCollect(data, context, synResults, countDownLatch, semaphore);
            ThreadPoolFactory.execute(10010, LOG_TAG,
                    "dataChangeForConcurrentExecute", runnable);
        }

        try {
            // The timeout bounds how long this method blocks; when it is hit, the method returns
            // and tasks still running may keep adding beans to results afterwards. The boolean is
            // only logged.
            boolean returnStatus = countDownLatch.await(5L, TimeUnit.SECONDS);
            LogC.detail(LOG_TAG, "dataChangeForConcurrentExecute count down 0 " + returnStatus, false);
        } catch (InterruptedException e) {
            LogC.error(LOG_TAG, "dataChangeForConcurrentExecute await InterruptedException", false);
        }
    }

    /**
     * Adds one banner bean for imageKey when it is bannerImage1, 2 or 3, and does nothing for any
     * other key. The app link comes from bannerAppLinkMap at the matching index, so bannerImage2
     * pairs with bannerAppLink2; a missing link leaves a null link.
     */
    public static void addBannerBean(String imageKey, String imagePath,
                                     Map<String, String> bannerAppLinkMap,
                                     List<BannerBean> bannerBeansLists,
                                     Map<String, String> passPicMap) {
        if ("bannerImage1".equals(imageKey)) {
            BannerBean bannerBean1 = new BannerBean();
            bannerBean1.setImageKey(imageKey);
            bannerBean1.setImagePath(imagePath);
            bannerBean1.setAppLink(bannerAppLinkMap.get("bannerAppLink1"));
            bannerBeansLists.add(bannerBean1);
        }

        if ("bannerImage2".equals(imageKey)) {
            BannerBean bannerBean2 = new BannerBean();
            bannerBean2.setImageKey(imageKey);
            // Unlike banners 1 and 3, banner 2 takes its image from the locally stored banner2.png
            // path in passPicMap and ignores the imagePath argument; the existence check only logs
            // and does not stop a missing path.
            String banner2Path = passPicMap.get("banner2.png");
            TicketPassCommonUtil.checkFileExists("banner2Path", banner2Path);
            bannerBean2.setImagePath(banner2Path);
            bannerBean2.setAppLink(bannerAppLinkMap.get("bannerAppLink2"));
            bannerBeansLists.add(bannerBean2);
        }

        if ("bannerImage3".equals(imageKey)) {
            BannerBean bannerBean3 = new BannerBean();
            bannerBean3.setImageKey(imageKey);
            bannerBean3.setImagePath(imagePath);
            bannerBean3.setAppLink(bannerAppLinkMap.get("bannerAppLink3"));
            bannerBeansLists.add(bannerBean3);
        }
    }

    /**
     * Chooses a builder by exact pass type first, then by the group name that PassUtil maps the
     * type to. For example, a member-center type builds a member card, a developer or alliance
     * type builds a developer card, and a group of ticket_scenicspot goes to TicketPassAdapter.
     * Any other type logs a warning and returns null, which the list converters skip. The argument
     * must be an IPassDataImpl or the cast throws.
     */
    public static CardViewBean changeToCardViewBean(IPassData data, Context context) {
        IPassDataImpl passDataImpl = (IPassDataImpl) data;
        PassDBInfo passDBInfo = passDataImpl.getPassDBInfo().getInfo();
        String passType = passDataImpl.getPassType();
        String passTypeName = PassUtil.getPassGroup(context, passType);
        LogC.debug(LOG_TAG, "changeBeanForCardPackageTicketPass passType # Group :" + passType
                + " # " + passTypeName);

        if ("hwpass.huawei.membercenter.pass.ticket".equals(passType)) {
            MemberCenterTicketBean memberCenterTicketBean =
                    buildMemberCenterTicketBean(passDataImpl, passDBInfo);
            CardViewBean cardViewBean = buildMemberCardViewBean(memberCenterTicketBean);
            // Replaces any org data with a PassInfo built from the raw pass data; sortByTime needs
            // a PassInfo on both cards for its create-time tie-break, and getCreateTime reads it.
            cardViewBean.setOrgData(MembershipPassUtils.buildPassInfo(passDataImpl.getPassData()));
            return cardViewBean;
        }

        if ("hwpass.huawei.ticket.pass.developersticket".equals(passType)
                || "hwpass.huawei.alliance.ticket".equals(passType)) {
            DeveloperTicketBean developerTicketBean =
                    TicketAdapter.buildTicketBean(passDataImpl, passDBInfo);
            CardViewBean cardViewBean = buildDeveloperCardViewBean(developerTicketBean, data);
            // buildDeveloperCardViewBean stored the DeveloperTicketBean as org data; it is
            // replaced here by a PassInfo, just as for member-center cards.
            cardViewBean.setOrgData(MembershipPassUtils.buildPassInfo(passDataImpl.getPassData()));
            return cardViewBean;
        }

        if ("hwpass.com.huawei.wallet.pass.coupon.vmall".equals(passType)) {
            VmallCouponBean vmallCouponBean = CouponAdapter.buildVmallCouponBean(passDataImpl, passDBInfo);
            // Vmall coupons keep the VmallCouponBean as org data, so they never reach the
            // create-time tie-break in sortByTime.
            return buildCouponCardViewBean(vmallCouponBean, context);
        }

        if ("coupon_offers_oversea".equals(passTypeName)) {
            return MembershipPassUtils.buildCouponBean(context, data);
        }

        if ("ticket_boardingpass_oversea".equals(passTypeName)) {
            return MembershipPassUtils.buildBoardingPassBean(context, data);
        }

        if ("ticket_transit_oversea".equals(passTypeName)) {
            return MembershipPassUtils.buildTransitBean(context, data);
        }

        if ("ticket_scenicspot".equals(passTypeName)
                || "ticket_event_oversea".equals(passTypeName)) {
            return TicketPassAdapter.buildCardView(context, data);
        }

        LogC.warn(LOG_TAG, "changeBeanForCardPackageTicketPass other type = " + passType);
        return null;
    }

    /**
     * Runs two passes. The first collects every bannerAppLinkN value, even an empty one, and every
     * bannerImageN value that is not empty; when a key repeats, the last one wins. The second
     * builds one bean per kept image through addBannerBean. For example, fields bannerImage1=a,
     * bannerAppLink1=b and bannerImage3= (empty) give a single banner with image a and link b. A
     * null fieldList throws.
     */
    public static List<BannerBean> getBannerClickInfos(
            Map<String, String> passPicMap, List<PassDataFieldInfo> fieldList) {
        LogC.detail(LOG_TAG, "getBannerClickInfos", false);
        Map<String, String> bannerAppLinkMap = new HashMap();
        Map<String, String> bannerBeanMap = new HashMap();
        Iterator iterator = fieldList.iterator();
        while (iterator.hasNext()) {
            PassDataFieldInfo passDataFieldInfo = (PassDataFieldInfo) iterator.next();
            if (passDataFieldInfo != null) {
                String displayName = passDataFieldInfo.getLabel();
                String key = passDataFieldInfo.getKey();
                String imgUrl = passDataFieldInfo.getValue();
                TicketPassCommonUtil.checkMtimeInfo("BannerClickInfos", displayName, key, imgUrl);
                if ("bannerAppLink1".equals(key) || "bannerAppLink2".equals(key)
                        || "bannerAppLink3".equals(key)) {
                    bannerAppLinkMap.put(key, imgUrl);
                }
                if (("bannerImage1".equals(key) || "bannerImage2".equals(key)
                        || "bannerImage3".equals(key)) && !TextUtils.isEmpty(imgUrl)) {
                    bannerBeanMap.put(key, imgUrl);
                }
            }
        }
        LogC.detail(LOG_TAG, "getBannerClickInfos passPicMap.size : " + passPicMap.size(), false);
        LogC.detail(LOG_TAG, "getBannerClickInfos bannerAppLinkMap.size : " + bannerAppLinkMap.size(),
                false);
        LogC.detail(LOG_TAG, "getBannerClickInfos bannerUrlMap.size : " + bannerBeanMap.size(), false);
        // The raw iterator is reused for the map's entries; the cast below holds because
        // bannerBeanMap only holds String pairs.
        iterator = bannerBeanMap.entrySet().iterator();
        List<BannerBean> bannerBeansLists = new ArrayList();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
            addBannerBean(entry.getKey(), entry.getValue(), bannerAppLinkMap, bannerBeansLists,
                    passPicMap);
        }
        LogC.detail(LOG_TAG, "getBannerClickInfos bannerBeanLists.size : " + bannerBeansLists.size(),
                false);
        // HashMap iteration order is not defined, so the list is sorted here by BannerBean's
        // natural ordering to give a stable display order.
        Collections.sort(bannerBeansLists);
        return bannerBeansLists;
    }

    /**
     * Keeps, in input order, a copy of each non-null field whose key is in BOTTOM_CLICK_KEYS; the
     * copy carries only key, label and value. A null fieldList throws.
     */
    public static List<PassDataFieldInfo> getBottomClickInfos(
            List<PassDataFieldInfo> fieldList) {
        List<PassDataFieldInfo> clickItems = new ArrayList();
        for (PassDataFieldInfo passField : fieldList) {
            if (passField == null) {
                continue;
            }
            String displayName = passField.getLabel();
            String key = passField.getKey();
            String imgUrl = passField.getValue();
            TicketPassCommonUtil.checkMtimeInfo("BottomClickInfos", displayName, key, imgUrl);
            PassDataFieldInfo field = new PassDataFieldInfo();
            if (BOTTOM_CLICK_KEYS.contains(key)) {
                field.setKey(key);
                field.setLabel(displayName);
                field.setValue(imgUrl);
                clickItems.add(field);
            }
        }
        LogC.detail(LOG_TAG, "getBottomClickInfos clickItems.size : " + clickItems.size(), false);
        return clickItems;
    }

    /**
     * Returns the pass creation time in milliseconds and caches it per card in createTimeMap, so
     * each card's JSON is parsed once per sort. The card's org data must be a PassInfo, which
     * sortByTime checks before calling. A creation time that TimeUtil or parseLong cannot read
     * becomes 0.
     */
    public static long getCreateTime(CardViewBean cardViewBean,
                                     HashMap<Object, Long> createTimeMap) {
        long createTime;
        if (createTimeMap.containsKey(cardViewBean)) {
            createTime = createTimeMap.get(cardViewBean).longValue();
        } else {
            PassInfo passInfo = (PassInfo) cardViewBean.getOrgData();
            PassDataInfo passDataInfo =
                    StringUtil.fromJson(passInfo.getPassDataInfo(), PassDataInfo.class);
            createTime = StringUtil.parseLong(
                    TimeUtil.getLongTime(passDataInfo.getCreatePassTime()), 0L);
            createTimeMap.put(cardViewBean, Long.valueOf(createTime));
        }
        return createTime;
    }

    /**
     * Keeps every card whose state is not 1 and sorts them newest-expiring first, since
     * sortTickets gets false. Unlike getUnusedTickets, there is no empty check here, so a null
     * list throws.
     */
    public static List<CardViewBean> getDisabledTickets(List<CardViewBean> cardViewBeans) {
        List<CardViewBean> disabledList = new ArrayList<>();
        for (CardViewBean cardView : cardViewBeans) {
            if (cardView.getPassState() != 1) {
                disabledList.add(cardView);
            }
        }
        LogC.detail(LOG_TAG, " disabled list.size = " + disabledList.size(), false);
        return sortTickets(disabledList, false);
    }

    /**
     * Returns a card's expire time in milliseconds, cached per card in expiredTimeMap. Cards with
     * status info parse its expire string, and cards without it fall back to getOrgExpireTime.
     * Both paths give 0 when no time can be found, so such cards sort first in ascending order and
     * last in descending order.
     */
    public static long getExpireTime(CardViewBean tocCard,
                                     HashMap<Object, Long> expiredTimeMap) {
        long expiredTime;
        if (expiredTimeMap.containsKey(tocCard)) {
            expiredTime = expiredTimeMap.get(tocCard).longValue();
        } else {
            if (tocCard.getCardStatusInfo() == null) {
                LogC.info(LOG_TAG,
                        "getExpireTime getCardStatusInfo = null, passType = " + tocCard.getCardPassType());
                expiredTime = getOrgExpireTime(tocCard);
            } else {
                expiredTime = parseExpireTime(tocCard.getCardStatusInfo().getExpireTime());
            }
            expiredTimeMap.put(tocCard, Long.valueOf(expiredTime));
        }
        return expiredTime;
    }

    /**
     * Reads an ISO-style UTC instant with milliseconds and a literal Z. Anything shorter, such as
     * a value without the millisecond part, throws ParseException and yields 0, as does an empty
     * or null string.
     */
    public static long parseExpireTime(String expiredTimeString) {
        if (TextUtils.isEmpty(expiredTimeString)) {
            return 0;
        }
        LogC.detail(LOG_TAG, "getExpiredByLong: String expiredTime = " + expiredTimeString, false);
        // A new formatter is made on each call because SimpleDateFormat keeps mutable state, and
        // the sort may call this from different threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long expiredTime = 0;
        try {
            expiredTime = format.parse(expiredTimeString).getTime();
            LogC.detail(LOG_TAG, "getExpiredByLong: long expiredTime = " + expiredTime, false);
            return expiredTime;
        } catch (ParseException e) {
            LogC.error(LOG_TAG, "getExpiredByLong ParseException", false);
            return expiredTime;
        }
    }

    /**
     * Builds the lookup key for a localized common field; for example, commonId title,
     * localePrefix zh-cn and preKey value give commonField[key='title'].value[zh-cn].
     */
    public static String buildCommonFieldKey(String commonId, String localePrefix, String preKey) {
        return "commonField[key='" + commonId + "']." + preKey + "[" + localePrefix + "]";
    }

    /**
     * Looks up a translation of a common field for the device locale and falls back to
     * defaultValue when the map is null, has no entry, or holds an empty string. The locale is
     * reduced to language-country, then lowercased; for example, zh_CN becomes zh-cn. Any English
     * locale becomes just en, and any Uyghur locale becomes ug-cn. The map's value is cast to
     * String.
     */
    public static String getInternationalizedValue(String defaultValue, String preKey,
                                                   String commonId, Map internationalize) {
        String value = defaultValue;
        Locale locale = Locale.getDefault();
        String localePrefix = locale.getLanguage() + "-" + locale.getCountry();
        if (localePrefix.startsWith("en")) {
            localePrefix = "en";
        }
        if (localePrefix.startsWith("ug")) {
            localePrefix = "ug-cn";
        }
        // Lowercasing uses the default locale, matching the locale read above; the keys in the map
        // are expected in that lowercase form.
        String key = buildCommonFieldKey(commonId, localePrefix.toLowerCase(Locale.getDefault()), preKey);
        if (internationalize != null && internationalize.get(key) != null) {
            String currentValue = (String) internationalize.get(key);
            if (!TextUtils.isEmpty(currentValue)) {
                value = currentValue;
            }
        }
        return value;
    }

    /**
     * Returns an empty string when either time is empty. When the end time has passed, it returns
     * the localized overdue text. Otherwise it returns the show time reformatted to month, day,
     * hour and minute with Chinese date characters, and the end time is only used for the overdue
     * check.
     */
    public static String getMovieShowOrOverdueInfo(Context context,
                                                   String movieShowTime, String movieEndTime) {
        if (TextUtils.isEmpty(movieShowTime)) {
            LogC.warn(LOG_TAG, "getMovieShowOrOverDueInfo movieShowTime is empty");
            return "";
        }
        if (!TextUtils.isEmpty(movieEndTime)) {
            if (MovieTimeUtil.isOverDue(movieEndTime)) {
                LogC.info(LOG_TAG, "getMovieShowOrOverDueInfo return overDue");
                return context.getResources().getString(R.string.ps_movie_overdue);
            }
            String showTime =
                    MovieTimeUtil.changeTimeInfo(movieShowTime, "MM月dd日 HH:mm", false);
            LogC.detail(LOG_TAG, "getMovieShowOrOverDueInfo return showTime : " + showTime, false);
            return showTime;
        }
        LogC.warn(LOG_TAG, "getMovieShowOrOverDueInfo movieEndTime is empty");
        return "";
    }

    /**
     * Appends each card to unusedTickets when its state is 1 and to disabledTickets otherwise,
     * sorts both caller-owned lists in place, and returns unused cards ascending followed by
     * disabled cards descending. The two lists gather across calls, so passing non-empty lists
     * mixes in earlier cards.
     */
    public static List<CardViewBean> getSortedTickets(
            List<CardViewBean> cardViewBeans,
            List<CardViewBean> unusedTickets,
            List<CardViewBean> disabledTickets) {
        List<CardViewBean> list = new ArrayList<>();
        for (CardViewBean tocCard : cardViewBeans) {
            if (tocCard.getPassState() == 1) {
                unusedTickets.add(tocCard);
            } else {
                disabledTickets.add(tocCard);
            }
        }
        LogC.detail(LOG_TAG, "getSortedTickets unusedTickets.size = " + unusedTickets.size(),
                false);
        LogC.detail(LOG_TAG, "getSortedTickets disabledTickets.size = " + disabledTickets.size()
                , false);
        list.addAll(sortTickets(unusedTickets, true));
        list.addAll(sortTickets(disabledTickets, false));
        return list;
    }

    /**
     * Fallback expire time for cards with no status info, chosen by the class of the org data. A
     * member-center bean converts its card time, a Vmall coupon reads the card's UTC time, and a
     * developer or alliance bean, any other class, or null org data gives 0. Cards built by
     * changeToCardViewBean for member-center and developer types carry a PassInfo, which falls
     * into the zero case.
     */
    public static long getOrgExpireTime(CardViewBean card) {
        long expiredTime = 0;
        if (card.getOrgData() != null && (card.getOrgData()
                instanceof MemberCenterTicketBean)) {
            MemberCenterTicketBean memberCenterTicketBean = (MemberCenterTicketBean) card.getOrgData();
            if ("hwpass.huawei.membercenter.pass.ticket".equals(memberCenterTicketBean.getPassType())) {
                expiredTime = MovieTimeUtil.changeTimeToTime(memberCenterTicketBean.getCardTime(), null, true);
            }
        } else if (card.getOrgData() != null && (card.getOrgData()
                instanceof DeveloperTicketBean)) {
            DeveloperTicketBean developerTicketBean = (DeveloperTicketBean) card.getOrgData();
            if ("hwpass.huawei.ticket.pass.developersticket".equals(developerTicketBean.getPassTypeIdentifier())) {
                return expiredTime;
            }
            if ("hwpass.huawei.alliance.ticket".equals(developerTicketBean.getPassTypeIdentifier())) {
                return expiredTime;
            }
        } else if (card.getOrgData() != null && (card.getOrgData()
                instanceof VmallCouponBean)) {
            VmallCouponBean vmallCouponBean = (VmallCouponBean) card.getOrgData();
            if ("hwpass.com.huawei.wallet.pass.coupon.vmall".equals(vmallCouponBean.getPassType())) {
                expiredTime = TimeUtil.getUTCTimeMillis(card.getCardTime());
            }
        }
        return expiredTime;
    }

    /**
     * Returns only cards with state 1, sorted soonest-expiring first; a null or empty input
     * returns a new empty list.
     */
    public static List<CardViewBean> getUnusedTickets(List<CardViewBean> cardViewBeans) {
        List<CardViewBean> unusedList = new ArrayList<>();
        if (ListUtils.isEmpty(cardViewBeans)) {
            return unusedList;
        }
        for (CardViewBean cardView : cardViewBeans) {
            if (cardView.getPassState() == 1) {
                unusedList.add(cardView);
            }
        }
        LogC.detail(LOG_TAG, " Unused list.size = " + unusedList.size(), false);
        return sortTickets(unusedList, true);
    }

    /**
     * Task body for convertDataConcurrently. It adds the bean only when conversion gives one, and
     * the finally block counts down and frees a permit even when conversion throws, so the waiting
     * caller and later submissions never stall on a failed record.
     */
    public static void convertAndCollect(IPassData data, Context context,
                                         List<CardViewBean> synResults, CountDownLatch countDownLatch,
                                         Semaphore semaphore) {
        try {
            CardViewBean cardBean = changeToCardViewBean(data, context);
            if (cardBean != null) {
                synResults.add(cardBean);
            }
        } finally {
            countDownLatch.countDown();
            semaphore.release();
        }
    }

    /**
     * Builds the bean behind a detail screen with the same type checks as changeToCardViewBean,
     * but it never returns null: every type not matched here, overseas groups included, is built
     * as a movie bean.
     */
    public static CardBean buildDetailBean(IPassData data, Context context) {
        LogC.info(LOG_TAG, "setDetailData start");
        IPassDataImpl passDataImpl = (IPassDataImpl) data;
        PassDBInfo passInfo = passDataImpl.getPassDBInfo().getInfo();
        if ("hwpass.huawei.membercenter.pass.ticket".equals(passDataImpl.getPassType())) {
            return buildMemberCenterTicketBean(passDataImpl, passInfo);
        }
        if ("hwpass.huawei.ticket.pass.developersticket".equals(passDataImpl.getPassType())
                || "hwpass.huawei.alliance.ticket".equals(passDataImpl.getPassType())) {
            return TicketAdapter.buildTicketBean(passDataImpl, passInfo);
        }
        if ("hwpass.com.huawei.wallet.pass.coupon.vmall".equals(passDataImpl.getPassType())) {
            return CouponAdapter.buildVmallCouponBean(passDataImpl, passInfo);
        }
        return buildMovieBean(context, passDataImpl, passInfo);
    }

    /**
     * Member-center detail bean with id, type, raw data and function type 2 set first. When the
     * stored JSON cannot be parsed, the bean is returned with only those values. Each common field
     * is matched by exact key; a repeated key overwrites the earlier value, and an unknown key is
     * ignored. Title and status description are passed through getInternationalizedValue with the
     * field key as commonId.
     */
    public static MemberCenterTicketBean buildMemberCenterTicketBean(IPassDataImpl passDataImpl,
                                                                     PassDBInfo passInfo) {
        List<PassDataFieldInfo> commonFields;
        MemberCenterTicketBean membercard = new MemberCenterTicketBean("");
        membercard.setPassId(passDataImpl.getPassId());
        membercard.setPassType(passDataImpl.getPassType());
        membercard.setPassData(passDataImpl.getPassData());
        membercard.setFuncType(2);

        PassDataInfo passDataInfo =
                StringUtil.fromJson(passInfo.getPassData(), PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.error(LOG_TAG, "buildMemberCenterTicketBean passDataInfo is null", false);
            return membercard;
        }
        membercard.setPassStyleIdentifier(passDataInfo.getPassStyleIdentifier());
        PassDataField field = passDataInfo.getFields();
        if (field != null) {
            commonFields = field.getCommonFields();
            Map<String, String> internationalize = field.getInternationalize();
            if (commonFields != null) {
                LogC.detail(LOG_TAG, "setDetailData commonFields.size : " + commonFields.size(),
                        false);
                for (PassDataFieldInfo passDataFieldInfo : commonFields) {
                    String key = passDataFieldInfo.getKey();
                    if (TITLE_KEY.equals(key)) {
                        String title = passDataFieldInfo.getValue();
                        membercard.setTitle(getInternationalizedValue(title, "value", key,
                                internationalize));
                    }
                    if (START_TIME_KEY.equals(key)) {
                        membercard.setStartTime(passDataFieldInfo.getValue());
                    }
                    if (HEAD_IMG_KEY.equals(key)) {
                        membercard.setHeadImg(passDataFieldInfo.getValue());
                    }
                    if (NAME_KEY.equals(key)) {
                        membercard.setName(passDataFieldInfo.getValue());
                    }
                    if (STATUS_KEY.equals(key)) {
                        membercard.setStatus(passDataFieldInfo.getValue());
                    }
                    if (STATUS_DESC_KEY.equals(key)) {
                        membercard.setStatusDesc(
                                getInternationalizedValue(passDataFieldInfo.getValue(), "value",
                                        key, internationalize));
                    }
                    if (END_TIME_KEY.equals(key)) {
                        membercard.setEndTime(passDataFieldInfo.getValue());
                    }
                }
            }
        }
        return membercard;
    }

    /**
     * Movie detail bean built from the stored pass JSON and the locally stored pictures. The three
     * picture names are fetched in one call: the home and movie images go straight onto the bean,
     * and banner2.png is handed on to getBannerClickInfos. A parse failure, missing common fields
     * or missing append fields are each logged and reported as their own analytics event, and a
     * missing fields object is only logged. The bean comes back partly filled and is never null.
     */
    public static MovieBean buildMovieBean(Context context, IPassDataImpl passDataImpl,
                                           PassDBInfo passInfo) {
        String originHome = "home.png";
        String originMovie = "movieImage.png";
        String originBanner2 = "banner2.png";
        List<String> picNames = new ArrayList();
        picNames.add(originHome);
        picNames.add(originMovie);
        picNames.add(originBanner2);
        String passTypeIdentifier = passInfo.getPassTypeIdentifier();
        String orgainiationPassId = passInfo.getOrganizationPassId();
        String passData = passInfo.getPassData();
        IPassManagerImpl passManager = new IPassManagerImpl();
        Map<String, String> passPicMap = passManager.getPassPicPaths(context,
                passTypeIdentifier, orgainiationPassId, picNames);
        String homeImagePath = passPicMap.get(originHome);
        String movieImagePath = passPicMap.get(originMovie);
        TicketPassCommonUtil.checkFileExists("homePng", homeImagePath);
        TicketPassCommonUtil.checkFileExists("moviePng", movieImagePath);
        MovieBean movieBean = new MovieBean("");
        movieBean.setPassDataModel(passDataImpl);
        movieBean.setFuncType(0);
        PassDataInfo passDataInfo =
                null;
        Gson gson = new Gson();
        try {
            // Gson throws on malformed JSON and returns null for empty input; both cases end in
            // the passDataInfo-null branch below, so a malformed record reports two events.
            passDataInfo = gson.fromJson(passData,
                    PassDataInfo.class);
        } catch (Exception e) {
            LogC.error(LOG_TAG, "setDetailData exception", false);
            HianalyticsSceneInfo sceneInfo =
                    MovieHiAnalyticsManager.createSceneInfo("Wallet_072021",
                            null, 10);
            MovieHiAnalyticsManager.markEndTime(sceneInfo);
            MovieHiAnalyticsManager.reportEventInfo(sceneInfo, "001",
                    4018, null, "setDetailData Exception", "-1");
        }
        if (passDataInfo != null) {
            // For movie beans the org data is the raw JSON string, not a PassInfo, so sortByTime's
            // create-time tie-break never applies to them.
            movieBean.setOrgData(passData);
            movieBean.setPassTypeIdentifier(passDataInfo.getPassTypeIdentifier());
            movieBean.setOrganizationPassId(passDataInfo.getOrganizationPassId());

            PassDataField field = passDataInfo.getFields();

            if (field != null) {
                List<PassDataFieldInfo> commonFields = field.getCommonFields();
                List<PassDataFieldInfo> appendFields = field.getAppendFields();
                if (commonFields != null) {
                    LogC.detail(LOG_TAG, "setDetailData commonFields.size : " + commonFields.size(),
                            false);
                    for (PassDataFieldInfo passDataFieldInfo : commonFields) {
                        movieBean =
                                fillMovieBeanInfo(context, movieBean, passDataFieldInfo);
                        // Image paths are set inside the loop, so an empty common-field list
                        // leaves both paths unset on the bean.
                        movieBean.setImagePath(homeImagePath);
                        movieBean.setMovieImagePath(movieImagePath);
                    }
                } else {
                    LogC.error(LOG_TAG, "setDetailData field.getCommonFields() is null", false);
                    HianalyticsSceneInfo sceneInfo =
                            MovieHiAnalyticsManager.createSceneInfo("Wallet_072022",
                                    null, 10);
                    MovieHiAnalyticsManager.markEndTime(sceneInfo);
                    MovieHiAnalyticsManager.reportEventInfo(sceneInfo, "001",
                            4019, null, "commonFields is null", "-1");
                }
                if (appendFields != null) {
                    LogC.detail(LOG_TAG, "setDetailData appendFields.size : " + appendFields.size(),
                            false);
                    // Banners and bottom links both come from the append fields; common fields
                    // only feed the text values through fillMovieBeanInfo.
                    List<BannerBean> bannerClickInfos =
                            getBannerClickInfos(passPicMap, appendFields);

                    List<PassDataFieldInfo> bottomClickInfos =
                            getBottomClickInfos(appendFields);
                    movieBean.setBanners(bannerClickInfos);
                    movieBean.setPassFields(bottomClickInfos);
                } else {
                    LogC.error(LOG_TAG, "setDetailData field.appendFields() is null", false);
                    HianalyticsSceneInfo sceneInfo =
                            MovieHiAnalyticsManager.createSceneInfo("Wallet_072023",
                                    null, 10);
                    MovieHiAnalyticsManager.markEndTime(sceneInfo);
                    MovieHiAnalyticsManager.reportEventInfo(sceneInfo, "001",
                            4020, null, "appendFields is null", "-1");
                }
            } else {
                LogC.error(LOG_TAG, "setDetailData field is null", false);
            }
        } else {
            LogC.error(LOG_TAG, "setDetailData passDataInfo is null", false);
            HianalyticsSceneInfo sceneInfo2 =
                    MovieHiAnalyticsManager.createSceneInfo("Wallet_072024", null
                            , 10);
            MovieHiAnalyticsManager.markEndTime(sceneInfo2);
            MovieHiAnalyticsManager.reportEventInfo(sceneInfo2, "001",
                    4021, null, "passDataInfo is null", "-1");
        }
        return movieBean;
    }

    /**
     * Card for developer and alliance tickets. The state from getCardState is replaced a few lines
     * later by the state parsed from the ticket's status, so the later call decides. The time is
     * shown with Chinese date characters only when it is not empty.
     */
    public static CardViewBean buildDeveloperCardViewBean(DeveloperTicketBean developerTicketBean,
                                                          IPassData data) {
        CardViewBean cardViewBean = new CardViewBean();
        cardViewBean.setCardPassType(developerTicketBean.getCardPassType());
        cardViewBean.setCardPassId(developerTicketBean.getPassId());
        cardViewBean.setPassState(MembershipPassUtils.getCardState(data));
        cardViewBean.setOrgData(developerTicketBean);
        cardViewBean.setCardName(developerTicketBean.getCardName());
        cardViewBean.setCardNameColor(-16777216);
        cardViewBean.setLogoImageUrl(developerTicketBean.getLogoUrl());
        cardViewBean.setCardSubName(developerTicketBean.getSubName());
        cardViewBean.setCardSubNameColor(-16777216);
        String developryCardTime = developerTicketBean.getTime();
        if (!TextUtils.isEmpty(developryCardTime)) {
            cardViewBean.setCardTime(MovieTimeUtil.changeTimeInfo(developryCardTime,
                    "yyyy年MM月dd日 HH:mm", true));
            cardViewBean.setCardTimeColor(-16777216);
        }
        cardViewBean.setPassState(
                MembershipPassUtils.parsePassState(developerTicketBean.getStatus()));
        cardViewBean.setCardType(1);
        cardViewBean.setCardImageUrl(developerTicketBean.getImageUrl());
        return cardViewBean;
    }

    /**
     * Card for member-center tickets, drawn on a local background. A card whose parsed state is 1
     * keeps that state only when its status is exactly "0"; any other status, null included,
     * changes it to 3 and so sends it to the disabled list. Other parsed states are kept as they
     * are.
     */
    public static CardViewBean buildMemberCardViewBean(
            MemberCenterTicketBean memberCenterTicketBean) {
        CardViewBean cardViewBean = new CardViewBean();
        cardViewBean.setCardPassType(memberCenterTicketBean.getPassType());
        cardViewBean.setCardPassId(memberCenterTicketBean.getPassId());
        cardViewBean.setCardName(memberCenterTicketBean.getTitle());
        cardViewBean.setCardSubName(memberCenterTicketBean.getName());
        String memberCenterCardTime = memberCenterTicketBean.getCardTime();
        if (!TextUtils.isEmpty(memberCenterCardTime)) {
            cardViewBean.setCardTime(MovieTimeUtil.changeTimeInfo(memberCenterCardTime,
                    "yyyy年MM月dd日 HH:mm", true));
        }
        cardViewBean.setLocalImageId(R.drawable.member_ticket_bg);
        cardViewBean.setLogoImageUrl(memberCenterTicketBean.getLogoUrl());
        cardViewBean.setCardType(1);
        String status = memberCenterTicketBean.getCardStatus();
        cardViewBean.setCardStatus(status);
        cardViewBean.setPassState(
                MembershipPassUtils.parsePassState(memberCenterTicketBean.getStateValue()));
        if (cardViewBean.getPassState() == 1) {
            if (!"0".equals(status)) {
                cardViewBean.setPassState(3);
            } else {
                cardViewBean.setPassState(1);
            }
        }
        cardViewBean.setCardLable(memberCenterTicketBean.getCardLabel());
        return cardViewBean;
    }

    /**
     * Copies one common field into the movie bean by exact key and returns the same bean; a null
     * field or an unknown key leaves it unchanged. Most keys store the label and the value as
     * separate text infos. movieName goes to both the name and the first info line, and
     * showtimeInfo and endTime keep their values as raw strings for later formatting.
     */
    public static MovieBean fillMovieBeanInfo(Context context, MovieBean movieBean,
                                              PassDataFieldInfo passDataFieldInfo) {
        if (passDataFieldInfo == null) {
            LogC.detail(LOG_TAG, "setMovieBeanInfo passDataFieldInfo == null ", false);
            return movieBean;
        }

        String displayName = passDataFieldInfo.getLabel();
        String key = passDataFieldInfo.getKey();
        String imgUrl = passDataFieldInfo.getValue();
        // The value read into imgUrl is the field's plain value for every key, not only image
        // fields.
        TicketPassCommonUtil.checkMtimeInfo("setMovieBeanInfo", displayName, key, imgUrl);

        if ("movieName".equals(key)) {
            CardTextInfo cardTextInfo = new CardTextInfo(imgUrl);
            movieBean.setMovieName(cardTextInfo);
            movieBean.setIvInfo1(cardTextInfo);
        }

        if ("cinemaName".equals(key)) {
            CardTextInfo cardTextInfo = new CardTextInfo(displayName);
            movieBean.setCinemaLabel(cardTextInfo);
            cardTextInfo = new CardTextInfo(imgUrl);
            movieBean.setCinemaName(cardTextInfo);
        }

        if ("showtimeInfo".equals(key)) {
            CardTextInfo cardTextInfo = new CardTextInfo(displayName);
            movieBean.setShowtimeLabel(cardTextInfo);
            movieBean.setShowtime(imgUrl);
        }

        if ("endTime".equals(key)) {
            movieBean.setEndTime(imgUrl);
        }

        if ("hallName".equals(key)) {
            CardTextInfo cardTextInfo = new CardTextInfo(displayName);
            movieBean.setHallLabel(cardTextInfo);
            cardTextInfo = new CardTextInfo(imgUrl);
            movieBean.setHallName(cardTextInfo);
        }

        if ("seatInfo".equals(key)) {
            CardTextInfo cardTextInfo = new CardTextInfo(displayName);
            movieBean.setSeatLabel(cardTextInfo);
            cardTextInfo = new CardTextInfo(imgUrl);
            movieBean.setSeatInfo(cardTextInfo);
        }

        if ("ticketCode1".equals(key)) {
            CardTextInfo cardTextInfo = new CardTextInfo(displayName);
            movieBean.setTicketCode1Label(cardTextInfo);
            cardTextInfo = new CardTextInfo(imgUrl);
            movieBean.setTicketCode1(cardTextInfo);
        }

        if ("ticketCode2".equals(key)) {
            CardTextInfo cardTextInfo = new CardTextInfo(displayName);
            movieBean.setTicketCode2Label(cardTextInfo);
            cardTextInfo = new CardTextInfo(imgUrl);
            movieBean.setTicketCode2(cardTextInfo);
        }
        return movieBean;
    }

    /**
     * Card for Vmall coupons, type 2 where the tickets use 1. State 1 is set when the valid time
     * converts to a moment later than now, and 3 otherwise. The amount is shown with a yuan sign
     * prefix, and the click label comes from a string resource.
     */
    public static CardViewBean buildCouponCardViewBean(VmallCouponBean vmallCouponBean,
                                                       Context context) {
        CardViewBean cardViewBean = new CardViewBean();
        cardViewBean.setCardPassType(vmallCouponBean.getPassType());
        cardViewBean.setCardPassId(vmallCouponBean.getPassId());
        cardViewBean.setOrgData(vmallCouponBean);
        cardViewBean.setCardName(vmallCouponBean.getName());
        cardViewBean.setCardSubName(vmallCouponBean.getSubName());
        cardViewBean.setCardTime(vmallCouponBean.getValidTime());
        boolean expired = TimeUtil.getUTCTimeMillis(
                vmallCouponBean.getValidTime()) > System.currentTimeMillis();
        cardViewBean.setPassState(expired ? 1 : 3);
        cardViewBean.setCardType(2);
        cardViewBean.setCardBalance("¥" + vmallCouponBean.getAmount());
        cardViewBean.setCardClickUse(
                context.getResources().getString(R.string.wb_vmall_goto_use));
        return cardViewBean;
    }

    // Orders by expire time; equal expire times of passes fall back to newest creation time first.
    public static List<CardViewBean> sortByTime(
            List<CardViewBean> cardViewBeans, boolean isSortByAsc) {
        // Both caches live for one sort, so each card's expire time is worked out once even though
        // the nested loops compare it many times.
        HashMap<Object, Long> expiredTimeMap = new HashMap();
        HashMap<Object, Long> createTimeMap = new HashMap();
        LogC.detail(LOG_TAG, "sortCompat start", false);
        long startTime = System.currentTimeMillis();
        // Exchange sort: for each position i, every later card j is compared with the current card
        // at i and swapped in when it should come first. Position i therefore ends with the
        // smallest expire time when ascending, or the largest when descending. For example, expire
        // times 30, 10, 20 ascending become 10, 30, 20 after j=1, then 10, 20, 30 at i=1. The cost
        // is quadratic in list size, and the list is changed in place.
        for (int i = 0; i < cardViewBeans.size() - 1; i++) {
            for (int j = i + 1; j < cardViewBeans.size(); j++) {
                // Cards are re-read from the list on each step because an earlier swap may have
                // changed what sits at i.
                CardViewBean firstCard = cardViewBeans.get(i);
                CardViewBean secondCard = cardViewBeans.get(j);
                long firstExpiredTime = getExpireTime(firstCard, expiredTimeMap);
                long secondExpiredTime = getExpireTime(secondCard, expiredTimeMap);
                if (isSortByAsc && firstExpiredTime > secondExpiredTime) {
                    Collections.swap(cardViewBeans, i, j);
                } else if (isSortByAsc || firstExpiredTime >= secondExpiredTime) {
                    if (firstExpiredTime == secondExpiredTime) {
                        if ((firstCard.getOrgData() instanceof PassInfo)
                                && (secondCard.getOrgData() instanceof PassInfo)) {
                            long firstCreateTime = getCreateTime(firstCard,
                                    createTimeMap);
                            long secondCreateTime = getCreateTime(secondCard,
                                    createTimeMap);
                            if (firstCreateTime < secondCreateTime) {
                                Collections.swap(cardViewBeans, i, j);
                            }
                        } else {
                            LogC.detail(LOG_TAG, "sortDataList compare" +
                                    " compareTimeA == compareTimeB but not passInfo ", false);
                        }
                    }
                } else {
                    // Descending order with the card at i expiring earlier than the one at j, so
                    // they swap.
                    Collections.swap(cardViewBeans, i, j);
                }
            }
        }
        LogC.detail(LOG_TAG, "sortCompat cost: " + (System.currentTimeMillis() - startTime)
                + "ms", false);
        return cardViewBeans;
    }
}
