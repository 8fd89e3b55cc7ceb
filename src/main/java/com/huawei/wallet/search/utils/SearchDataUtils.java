/*
 * Builds and searches an in-memory index of the user's wallet cards for the search screen, across
 * seven sources: bank, transport, key/access, license, loyalty, epidemic and one-card. loadData
 * either restores the lists from SearchTempData while they are under 30 seconds old, or resets a
 * seven-count latch and starts every loader. Each loader callback normalises its beans, wraps them
 * as CardViewBeanEx, publishes them in mCardListMap and SearchTempData, and counts the latch down
 * once. The query methods (getAllLocalMatchData, getLocalMatchListByMappingType) then read those
 * lists, and generateQueryKeyWordsResponse turns matches into result items. One shared instance
 * comes from getInstance; release tears the managers down.
 */
package com.huawei.wallet.search.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.wallet.business.financialcommon.api.manager.BankCardDataCallback;
import com.huawei.wallet.business.financialcommon.api.manager.FinancialCardManagerApi;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.TrafficCardViewBean;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.pass.membership.common.presenter.IMembershipDataCallBack;
import com.huawei.wallet.pass.membership.common.scan.utils.PassDataInfoUtil;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.search.bean.CardCaseSearchBean;
import com.huawei.wallet.search.bean.ExtendInfoBean;
import com.huawei.wallet.search.bean.InsuranceSearchBean;
import com.huawei.wallet.search.bean.LoansSearchBean;
import com.huawei.wallet.search.bean.SingleExtendItemBean;
import com.huawei.wallet.search.server.QueryKeyWordsResponse;
import com.huawei.wallet.usercenter.cards.idcard.EidCardDataCallBack;
import com.huawei.wallet.usercenter.cards.idcard.EidCardViewManager;
import com.huawei.wallet.usercenter.cards.membership.MembershipCardViewManager;
import com.huawei.wallet.usercenter.cards.onecard.OneCardPassViewManager;
import com.huawei.wallet.usercenter.epidemic.EpidemicPreventionCardViewManager;
import com.huawei.wallet.usercenter.epidemic.callback.EpidemicPreventionCardDataCallBack;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.accesscard.AccessCardCallBack;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.accesscard.AccessPackageManager;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.trafficcard.TrafficCardPackageManager;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.trafficcard.TrafficCardQueryCallBack;
import com.huawei.wallet.usercenter.main.cardpackage.utils.CardPackageConstants;
import com.huawei.wallet.util.FinancialServiceModuleUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class SearchDataUtils {
    /**
     * Prefix of access-card pass types; getGroupTypeByService uses it to choose group 109 over 110
     * for key cards.
     */
    public static final String ACCESS_CARD_PREFIX = "hwpass.ac";
    public static final String ACCESS_CARD_TYPE = "accesscard";
    /**
     * Marker inside a mapping type that makes getLocalMatchListByMappingType return the whole
     * first matching source list without filtering it.
     */
    public static final String ALL_MARK = "|all|";
    public static final String ALL_TYPE = "all";
    public static final String AMOUNT_DESC_KEY = "amountDesc";
    public static final String AMOUNT_KEY = "amount";
    public static final String HUAWEI_CARD_TYPE = "HuaweiCard";
    public static final String PAY_CHANGE_TYPE = "paychange";
    public static final String TAG = "Search_SearchDataUtils";
    /**
     * Same count of trailing digits that formatCardNumber keeps visible, where it is written as a
     * literal 4.
     */
    public static final int CARD_NUMBER_TAIL_LENGTH = 4;
    /**
     * Same limit, in seconds, that getAllLocalMatchData passes as a literal to the latch wait.
     */
    public static final int WAIT_TIMEOUT_SECONDS = 3;
    /**
     * Returned by both group-type lookups when the input matches none of their cases or an
     * argument is empty.
     */
    public static final int INVALID_GROUP_TYPE = -99;
    /**
     * Sentinel returned by getCardLogoId, not a drawable: these three negative ids tell the caller
     * which logo source to use instead of a resource.
     */
    public static final int HMS_PUBLIC_LOGO_ID = -66;
    public static final int LOGO_FROM_NAME_ID = -55;
    public static final int NO_LOGO_ID = -1;
    /**
     * Cache window used as a literal in loadData; card lists restored within 30,000 ms of the last
     * full load are reused.
     */
    public static final long CACHE_INTERVAL_MILLIS = 30000L;
    
    /**
     * Flag 2 is Pattern.CASE_INSENSITIVE, so "Huawei Card-", "HUAWEICARD -" and similar all match;
     * spaces are optional between the words and before the dash.
     */
    public static final Pattern HUAWEI_CARD_PATTERN = Pattern.compile("huawei\\s*card\\s*-", 2);
    
    /**
     * Zero-length array used only as the monitor for the singleton's double-checked creation.
     */
    public static final byte[] LOCK = new byte[0];
    
    /**
     * Volatile so that the unlocked null check in getInstance sees a fully built instance.
     */
    public static volatile SearchDataUtils instance;
    /**
     * Held in a field so the lambda passed to the financial card manager stays referenced while
     * loading; release nulls it.
     */
    public BankCardDataCallback bankCardDataCallback;
    public FinancialCardManagerApi financialCardManager;
    public MembershipCardViewManager membershipCardViewManager;
    public AccessPackageManager accessCardPackageManager;
    public TrafficCardPackageManager trafficCardPackageManager;
    public EidCardViewManager eidCardViewManager;
    public EpidemicPreventionCardViewManager epidemicPreventionCardViewManager;
    public OneCardPassViewManager oneCardPassViewManager;
    /**
     * One pending flag per source. Each loader callback counts loadLatch down only while its own
     * flag is still true, then clears the flag, so a source that reports more than once still
     * counts down just once per load.
     */
    public boolean bankLoadPending;
    public boolean transportLoadPending;
    public boolean keyLoadPending;
    public boolean licenseLoadPending;
    public boolean loyaltyLoadPending;
    public boolean epidemicLoadPending;
    public boolean oneCardLoadPending;
    /**
     * True once card lists are usable for matching; getAllLocalMatchData waits on the latch only
     * while this is false, and sets it itself after the wait.
     */
    public boolean isDataLoaded;
    /**
     * Each list is replaced wholesale by its loader callback or by the cache restore in loadData,
     * never edited in place here.
     */
    public List<CardViewBeanEx> bankCardList = new ArrayList();
    public List<CardViewBeanEx> loyaltyCardList = new ArrayList();
    public List<CardViewBeanEx> transportCardList = new ArrayList();
    public List<CardViewBeanEx> keyCardList = new ArrayList();
    public List<CardViewBeanEx> licenseCardList = new ArrayList();
    public List<CardViewBeanEx> epidemicCardList = new ArrayList();
    public List<CardViewBeanEx> oneCardList = new ArrayList();
    /**
     * Maps a source key to its current list; the license list is stored under both "license" and
     * "lisence" so either spelling of a mapping type finds it.
     */
    public final HashMap<String, List<CardViewBeanEx>> mCardListMap = new HashMap<>();
    /**
     * Set true after a full load and false after a cache restore; ensurePassListenerRegistered
     * schedules a fresh full reload only when it is false.
     */
    public boolean isRegisterPassListener = false;
    /**
     * Starts at 7, one count per card source; resetLoadState replaces it before each full load
     * because a latch cannot be reset.
     */
    public CountDownLatch loadLatch = new CountDownLatch(7);
    /**
     * Rewritten by prepareOneCards on every call and read by hasCampusCard.
     */
    public boolean campusCardFound = false;
    /**
     * Application context, so the singleton does not keep an Activity alive through it.
     */
    public final Context appContext;
    /**
     * Weak reference so a finished Activity can be collected; the loaders pass its current value,
     * which may be null, to their managers.
     */
    public WeakReference<Activity> activityWr;

    /**
     * Keeps the application context, and keeps the Activity weakly only when the given context is
     * one; loadData can supply the Activity later.
     */
    public SearchDataUtils(Context context) {
        this.appContext = context.getApplicationContext();
        if (context instanceof Activity) {
            this.activityWr = new WeakReference<>((Activity) context);
        }
    }

    /**
     * Appends one wrapper per view bean to list and returns that same list. Each wrapper gets its
     * position as index and the total count as height; e.g. three beans give indexes 0, 1, 2, each
     * with height 3. An empty or null input leaves list unchanged.
     */
    public static List<CardViewBeanEx> assembleCardViewBeanEx(List<CardViewBeanEx> list, int order, int level, List<CardViewBean> viewBeanList) {
        if (ListUtils.isEmpty(viewBeanList)) {
            LogC.errorWithFlagRaw("Search_SearchDataUtils", "assembleCardViewBeanEx list is empty", false);
            return list;
        }
        for (int index = 0; index < viewBeanList.size(); index++) {
            CardViewBeanEx exCard = new CardViewBeanEx();
            exCard.setIndex(index);
            CardViewBean cardViewBean = viewBeanList.get(index);
            // Order 26 is the value loadAccessCardData passes, so key cards get the membership
            // default image as their fallback.
            if (order == 26) {
                cardViewBean.setDefaultImageId(R.drawable.membership_card_defalut);
            }
            // Traffic beans lose their right button before being shown in search results.
            if (cardViewBean instanceof TrafficCardViewBean) {
                ((TrafficCardViewBean) cardViewBean).setRightButton(null);
            }
            exCard.setViewBean(cardViewBean);
            exCard.setOrder(order);
            exCard.setLevel(level);
            exCard.setHeight(viewBeanList.size());
            list.add(exCard);
        }
        return list;
    }

    /**
     * Returns the view bean held by the card view of the entry at index i, or null for an empty
     * list or an entry without a card view.
     */
    public static CardViewBean buildLoanCardViewBean(List<CardCaseSearchBean> cardCaseSearchBeanList, int i) {
        if (cardCaseSearchBeanList == null || cardCaseSearchBeanList.size() == 0) {
            return null;
        }
        CardViewBeanEx cardViewBeanEx = cardCaseSearchBeanList.get(i).getCardView();
        if (cardViewBeanEx == null) {
            return null;
        }
        return cardViewBeanEx.getViewBean();
    }

    /**
     * Parses the extend JSON into an ExtendInfoBean with StringUtil.fromJson; an empty or null
     * string returns null without parsing.
     */
    public static ExtendInfoBean parseExtendInfo(String extendJsonString) {
        if (TextUtils.isEmpty(extendJsonString)) {
            LogC.errorWithFlagRaw("Search_SearchDataUtils", "getExtendDataField extendJsonString isEmpty", false);
            return null;
        }
        return StringUtil.fromJson(extendJsonString, ExtendInfoBean.class);
    }

    /**
     * Only the first call creates the instance, so the context passed on later calls is ignored;
     * loadData can still take a newer Activity.
     */
    public static SearchDataUtils getInstance(Context context) {
        if (instance == null) {
            // Second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new SearchDataUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * Never returns null: a null search bean yields an empty MainSubTitleBean.
     */
    public static MainSubTitleBean toMainSubTitleBean(CardCaseSearchBean cardCaseSearchBean) {
        MainSubTitleBean mainSubTitleBean = new MainSubTitleBean();
        if (cardCaseSearchBean == null) {
            return mainSubTitleBean;
        }
        // The subtitle becomes the card title and the Chinese card name is stored as the redirect
        // URL, field for field as written here.
        mainSubTitleBean.setCardTitle(cardCaseSearchBean.getSubtitle());
        mainSubTitleBean.setRedirectUrl(cardCaseSearchBean.getCardNameCn());
        return mainSubTitleBean;
    }

    /**
     * True only for the six license pass types listed; every other string, including the eID and
     * epidemic types, returns false.
     */
    public static boolean isLicenseCardType(String str) {
        return switch (str) {
            case "hwpass.license.idcard", "hwpass.license.hkandmacao", "hwpass.license.other", "hwpass.com.huawei.pass.driver", "hwpass.com.huawei.pass.passport", "hwpass.com.huawei.pass.driving" -> true;
            default -> false;
        };
    }

    /**
     * Does nothing after a full load; after a cache restore it runs reloadDataOnListener on a pool
     * thread, which clears the refresh time so loadData performs a full reload.
     */
    public void ensurePassListenerRegistered() {
        LogC.info("Search_SearchDataUtils", "checkRegisterPassListener isRegisterPassListener = " + this.isRegisterPassListener);
        if (this.isRegisterPassListener) {
            return;
        }
        ThreadPoolFactory.executeByType(10010, "Search_SearchDataUtils", "checkRegisterPassListener", () -> {
            SearchDataUtils.this.reloadDataOnListener();
        });
    }

    /**
     * Must run before the loaders start: it re-arms all seven pending flags and installs a new
     * seven-count latch so the coming callbacks count down against it.
     */
    public final void resetLoadState() {
        LogC.infoWithFlag("Search_SearchDataUtils", "clearData", false);
        this.bankLoadPending = true;
        this.transportLoadPending = true;
        this.keyLoadPending = true;
        this.licenseLoadPending = true;
        this.loyaltyLoadPending = true;
        this.epidemicLoadPending = true;
        this.oneCardLoadPending = true;
        this.loadLatch = new CountDownLatch(7);
        this.isDataLoaded = false;
    }

    /**
     * Normalises beans whose original data is a UniCardInfo and copies the rest through unchanged.
     * Bank loading passes z = true, which keeps the card number and resolves the name through the
     * issuer; traffic loading passes false, which blanks the number and uses the raw card name.
     */
    public List<CardViewBean> convertUniCardBeans(List<CardViewBean> cardViewBeans, boolean z) {
        List<CardViewBean> arrayList = new ArrayList<>();
        if (cardViewBeans != null && cardViewBeans.size() > 0) {
            for (int i = 0; i < cardViewBeans.size(); i++) {
                CardViewBean cardViewBean = cardViewBeans.get(i);
                // The instanceof check also rules out null, so the first null test only repeats
                // it.
                if (cardViewBean.getOrgData() != null && (cardViewBean.getOrgData() instanceof UniCardInfo)) {
                    UniCardInfo uniCardInfo = (UniCardInfo) cardViewBean.getOrgData();
                    String passId = cardViewBean.getCardPassId();
                    // Keeps an existing pass id and falls back to the card number only when the
                    // pass id is empty.
                    if (TextUtils.isEmpty(passId)) {
                        passId = uniCardInfo.getCardNum();
                    }
                    cardViewBean.setCardPassId(passId);
                    // A blank number makes formatCardNumber return an empty string later, so only
                    // bank cards show a masked tail.
                    cardViewBean.setCardNumber(z ? uniCardInfo.getCardNum() : "");
                    cardViewBean.setIssuerId(uniCardInfo.getBankIssuerID());
                    cardViewBean.setCardPassType(uniCardInfo.getBankProductID());
                    cardViewBean.setCardImageUrl(uniCardInfo.getPictureUrl());
                    cardViewBean.setLogoImageId(uniCardInfo.getBankLogoRes());
                    if (z) {
                        cardViewBean.setCardName(resolveCardName(uniCardInfo.getBankIssuerID(), uniCardInfo.getBankProductID(), uniCardInfo.getName()));
                    } else {
                        cardViewBean.setCardName(uniCardInfo.getName());
                    }
                }
                arrayList.add(cardViewBean);
            }
        }
        return arrayList;
    }

    /**
     * Moves the card number into the pass id when the pass id is empty, then blanks the number so
     * no number is shown in search results.
     */
    public List<CardViewBean> prepareEpidemicCards(List<CardViewBean> list) {
        List<CardViewBean> arrayList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                CardViewBean cardViewBean = list.get(i);
                String passId = cardViewBean.getCardPassId();
                if (TextUtils.isEmpty(passId)) {
                    passId = cardViewBean.getCardNumber();
                }
                cardViewBean.setCardPassId(passId);
                cardViewBean.setCardNumber("");
                arrayList.add(cardViewBean);
            }
        }
        return arrayList;
    }

    /**
     * Rewrites eID cards and other-entity cards for display, then applies the same pass-id
     * fallback and number blanking as the other prepare methods.
     */
    public List<CardViewBean> prepareLicenseCards(List<CardViewBean> list) {
        List<CardViewBean> arrayList = new ArrayList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                CardViewBean cardViewBean = list.get(i);
                // A bean with status 1 and card type 3 is relabelled as the base eID pass type,
                // with the first eID name, the eID default image and no remote image URL.
                if (cardViewBean.getStatus() == 1 && cardViewBean.getCardType() == 3) {
                    cardViewBean.setCardPassType("hwpass.eid.cn.base");
                    cardViewBean.setCardName(this.appContext.getResources().getString(CardPackageConstants.EID_CARD_NAMES[0]));
                    cardViewBean.setDefaultImageId(R.drawable.img_eid_info_with_card);
                    cardViewBean.setCardImageUrl("");
                }
                // For other-entity licenses the name and sub-name are swapped;
                // getAllLocalMatchData matches on the sub-name of such cards even in the license
                // group, so the original name stays searchable.
                if (TextUtils.equals(cardViewBean.getCardPassType(), "hwpass.license.otherentity")) {
                    String cardSubName = cardViewBean.getCardSubName();
                    cardViewBean.setCardSubName(cardViewBean.getCardName());
                    cardViewBean.setCardName(cardSubName);
                }
                // Pass id falls back to the card number only when empty; the number is then
                // cleared.
                String cardPassId = cardViewBean.getCardPassId();
                if (TextUtils.isEmpty(cardPassId)) {
                    cardPassId = cardViewBean.getCardNumber();
                }
                cardViewBean.setCardPassId(cardPassId);
                cardViewBean.setCardNumber("");
                arrayList.add(cardViewBean);
            }
        }
        return arrayList;
    }

    /**
     * Keeps only beans whose original data is a pass object, a Gson map or a CardBean, and sets
     * pass type, issuer id and pass id from that data; other beans and null entries are dropped.
     */
    public List<CardViewBean> prepareKeyCards(List<CardViewBean> list) {
        List<CardViewBean> arrayList = new ArrayList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                CardViewBean cardViewBean = list.get(i);
                if (cardViewBean == null || cardViewBean.getOrgData() == null) {
                    continue;
                }
                // Early filter, so the final else branch below, with its log message, is never
                // reached.
                if (!(cardViewBean.getOrgData() instanceof IPassDataImpl)
                        && !(cardViewBean.getOrgData() instanceof LinkedTreeMap)
                        && !(cardViewBean.getOrgData() instanceof CardBean)) {
                    continue;
                }
                // Order of the instanceof checks matters only for readability here; each bean
                // falls into one branch.
                if (cardViewBean.getOrgData() instanceof IPassDataImpl) {
                    IPassDataImpl iPassDataImpl = (IPassDataImpl) cardViewBean.getOrgData();
                    applyPassInfo(iPassDataImpl, cardViewBean);
                    arrayList.add(cardViewBean);
                } else if (cardViewBean.getOrgData() instanceof LinkedTreeMap) {
                    LinkedTreeMap linkedTreeMap = (LinkedTreeMap) cardViewBean.getOrgData();
                    // Round trip through JSON turns the untyped map into an IPassDataImpl.
                    IPassDataImpl iPassDataImpl2 = StringUtil.fromJson(new Gson().toJson(linkedTreeMap), IPassDataImpl.class);
                    // Stores the typed object back, so later readers of getOrgData see an
                    // IPassDataImpl rather than the map.
                    cardViewBean.setOrgData(iPassDataImpl2);
                    applyPassInfo(iPassDataImpl2, cardViewBean);
                    arrayList.add(cardViewBean);
                } else if (cardViewBean.getOrgData() instanceof CardBean) {
                    CardBean cardBean = (CardBean) cardViewBean.getOrgData();
                    if (cardBean != null && cardBean.getOrgData() != null) {
                        if (cardBean.getOrgData() instanceof UniCardInfo) {
                            UniCardInfo uniCardInfo = (UniCardInfo) cardBean.getOrgData();
                            // Pass type comes from the TA card info when present and is set to an
                            // empty string otherwise.
                            if (cardBean.getmTACardInfo() != null && (cardBean.getmTACardInfo() instanceof TACardInfo)) {
                                cardViewBean.setCardPassType(((TACardInfo) cardBean.getmTACardInfo()).getPassType());
                            } else {
                                cardViewBean.setCardPassType("");
                            }
                            cardViewBean.setIssuerId(uniCardInfo.getBankIssuerID());
                            // For this branch the bank product id, not a card number, becomes the
                            // pass id.
                            cardViewBean.setCardPassId(uniCardInfo.getBankProductID());
                            cardViewBean.setCardNumber("");
                            arrayList.add(cardViewBean);
                        }
                        // Separate if rather than else, so the inner data is tested against both
                        // types.
                        if (cardBean.getOrgData() instanceof IPassDataImpl) {
                            applyPassInfo((IPassDataImpl) cardBean.getOrgData(), cardViewBean);
                            arrayList.add(cardViewBean);
                        }
                    }
                } else {
                    LogC.errorWithFlagRaw("Search_SearchDataUtils", "dealKeyCardData cardViewBean.getOrgData() is not match", false);
                }
            }
        }
        return arrayList;
    }

    /**
     * Copies pass type, pass group and organisation pass id from the pass database info onto the
     * bean and blanks the number; returns without change when any of pass data, DB info or main
     * info is null.
     */
    public final void applyPassInfo(IPassDataImpl iPassDataImpl, CardViewBean cardViewBean) {
        if (iPassDataImpl == null || iPassDataImpl.getPassDBInfo() == null || iPassDataImpl.getPassDBInfo().getMainInfo() == null) {
            return;
        }
        PassDBInfo mainInfo = iPassDataImpl.getPassDBInfo().getMainInfo();
        PassTableExpandDBInfo subInfo = iPassDataImpl.getPassDBInfo().getSubInfo();
        cardViewBean.setCardPassType(mainInfo.getPassTypeIdentifier());
        // The sub-table is optional; without it the issuer id is an empty string.
        cardViewBean.setIssuerId(subInfo == null ? "" : subInfo.getPassTypeGroup());
        cardViewBean.setCardPassId(mainInfo.getOrganizationPassId());
        cardViewBean.setCardNumber("");
    }

    /**
     * Same pass-id fallback and number blanking as prepareEpidemicCards, applied to loyalty cards.
     */
    public List<CardViewBean> prepareLoyaltyCards(List<CardViewBean> cardViewBeans) {
        List<CardViewBean> arrayList = new ArrayList<>();
        if (cardViewBeans != null && cardViewBeans.size() > 0) {
            for (int i = 0; i < cardViewBeans.size(); i++) {
                CardViewBean cardViewBean = cardViewBeans.get(i);
                String passId = cardViewBean.getCardPassId();
                if (TextUtils.isEmpty(passId)) {
                    passId = cardViewBean.getCardNumber();
                }
                cardViewBean.setCardPassId(passId);
                cardViewBean.setCardNumber("");
                arrayList.add(cardViewBean);
            }
        }
        return arrayList;
    }

    /**
     * Keeps only one-card passes with status 2 and fills their pass type, group and id from the
     * pass data; beans without an IPassDataImpl are dropped.
     */
    public List<CardViewBean> prepareOneCards(List<CardViewBean> cardViewBeans) {
        List<CardViewBean> arrayList = new ArrayList<>();
        // Reset first, so an empty list or one without campus cards reports false.
        this.campusCardFound = false;
        if (ListUtils.isEmpty(cardViewBeans)) {
            return arrayList;
        }
        for (int i = 0; i < cardViewBeans.size(); i++) {
            CardViewBean cardViewBean = cardViewBeans.get(i);
            if (cardViewBean != null && cardViewBean.getOrgData() != null && (cardViewBean.getOrgData() instanceof IPassDataImpl)) {
                IPassDataImpl iPassDataImpl = (IPassDataImpl) cardViewBean.getOrgData();
                // Campus detection runs before the status filter, so a campus card with another
                // status still sets the flag although the card itself is dropped.
                if (CampusPassTypeUtil.isCampusPackage(iPassDataImpl.getPassType())) {
                    cardViewBean.setDefaultImageId(com.huawei.wallet.customview.R.drawable.ps_campus_preview);
                    this.campusCardFound = true;
                }
                if (cardViewBean.getStatus() == 2) {
                    String passType = iPassDataImpl.getPassType();
                    String passTypeGroup = iPassDataImpl.getPassTypeGroup();
                    String passId = iPassDataImpl.getPassId();
                    cardViewBean.setCardPassType(passType);
                    cardViewBean.setIssuerId(passTypeGroup);
                    cardViewBean.setCardPassId(passId);
                    cardViewBean.setCardNumber("");
                    arrayList.add(cardViewBean);
                }
            }
        }
        return arrayList;
    }

    /**
     * Reflects only the most recent prepareOneCards call.
     */
    public boolean hasCampusCard() {
        return this.campusCardFound;
    }

    /**
     * Builds one result item per non-null wrapper; null entries are skipped, and the whole list
     * must not be null.
     */
    public ArrayList<QueryKeyWordsResponse.Item> generateQueryKeyWordsResponse(List<CardViewBeanEx> cardViewBeanExList) {
        LogC.infoWithFlag("Search_SearchDataUtils", "generateQueryKeyWordsResponse begin", false);
        ArrayList<QueryKeyWordsResponse.Item> arrayList = new ArrayList();
        for (CardViewBeanEx ex : cardViewBeanExList) {
            if (ex == null) {
                continue;
            }
            CardViewBean cardViewBean = ex.getViewBean();
            QueryKeyWordsResponse.Item item = new QueryKeyWordsResponse.Item();
            // Empty for any card whose number was blanked during preparation, otherwise four
            // masked stars and the last four digits.
            item.setCardNumber(formatCardNumber(cardViewBean));
            item.setSubName(cardViewBean.getCardSubName());
            // Also writes the chosen name back onto the bean, and passes the wrapper's level so
            // loyalty cards (level 8) can fall back to a generic membership name.
            item.setName(resolveDisplayName(cardViewBean, ex.getLevel()));
            item.setPicUrl(cardViewBean.getCardImageUrl());
            // An int resource id, not a URL; the remote URL travels in picUrl.
            item.setPicDrawableId(getCardBackgroundId(cardViewBean));
            item.setMappingType("");
            item.setOpen(true);
            item.setCardViewBeanEx(ex);
            item.setCategoryId("Card");
            // The int from getCardLogoId, including its negative sentinels, is passed to
            // setLogoUrl as is.
            item.setLogoUrl(getCardLogoId(cardViewBean.getCardPassType(), cardViewBean.getLogoImageId(), cardViewBean.getLogoImageUrl()));
            arrayList.add(item);
        }
        LogC.infoWithFlag("Search_SearchDataUtils", "generateQueryKeyWordsResponse size = " + arrayList.size(), false);
        return arrayList;
    }

    /**
     * Returns every cached card whose name, sub-name, Chinese business type or air name contains
     * the query, ignoring case, and which also passes the Huawei card search check. An empty or
     * null query returns an empty list without waiting.
     */
    public List<CardViewBeanEx> getAllLocalMatchData(@Nullable String str) {
        List<CardViewBeanEx> arrayList = new ArrayList<>();
        if (TextUtils.isEmpty(str)) {
            return arrayList;
        }
        // Give the card sources a short time to finish loading before matching
        if (!this.isDataLoaded) {
            LogC.errorWithFlagRaw("Search_SearchDataUtils", "getAllLocalMatchData waiting data load", false);
            try {
                // Waits at most three seconds; a source that never calls back, such as epidemic
                // outside the China tourist check, leaves the latch above zero so the wait runs to
                // its limit and matching uses whatever has loaded.
                this.loadLatch.await(3L, TimeUnit.SECONDS);
            } catch (InterruptedException unused) {
                LogC.errorWithFlagRaw("Search_SearchDataUtils", "countDownLatch wait > 3s", false);
            }
        }
        // Set even after a timeout, so later searches never wait again until resetLoadState runs
        // for the next full load.
        this.isDataLoaded = true;
        // Lower-cased with Locale.ROOT so the comparison does not depend on the device language.
        String lowerCase = str.toLowerCase(Locale.ROOT);
        // Concatenates all seven lists in a fixed order, which is also the order of the returned
        // matches.
        List<CardViewBeanEx> arrayList2 = new ArrayList<>();
        arrayList2.addAll(this.transportCardList);
        arrayList2.addAll(this.bankCardList);
        arrayList2.addAll(this.loyaltyCardList);
        arrayList2.addAll(this.licenseCardList);
        arrayList2.addAll(this.keyCardList);
        arrayList2.addAll(this.epidemicCardList);
        arrayList2.addAll(this.oneCardList);
        for (CardViewBeanEx ex : arrayList2) {
            CardViewBean cardViewBean = ex.getViewBean();
            if (cardViewBean == null) {
                continue;
            }
            String cardName = cardViewBean.getCardName();
            // Only for the lite CGB Huawei card type: the fixed prefix is added once, any
            // case-insensitive "huawei card -" text is removed, and the result is written back to
            // the bean.
            if (!StringUtil.isEmpty(cardName)
                    && StringUtil.isEqual(cardViewBean.getCardPassType(), "HuaweiCard_Lite_CGB")) {
                // The startsWith check keeps repeated searches from stacking the prefix on an
                // already rewritten name.
                if (!cardName.startsWith("零钱卡-"))
                    cardName = "零钱卡-" + cardViewBean.getCardName();
                if (HUAWEI_CARD_PATTERN.matcher(cardName).find())
                    cardName = HUAWEI_CARD_PATTERN.matcher(cardName).replaceAll("");
                cardViewBean.setCardName(cardName);
            }
            String cardSubName = "";
            // Order 8 is the license group; its sub-names are excluded from matching except for
            // other-entity licenses, whose sub-name holds the swapped original name.
            if (ex.getOrder() != 8 || TextUtils.equals(cardViewBean.getCardPassType(), "hwpass.license.otherentity")) {
                cardSubName = cardViewBean.getCardSubName();
            }
            String cardBusinessTypeChinese = cardViewBean.getCardBusinessTypeChinese();
            String airNewName = cardViewBean.getCardAirNewName();
            // The set drops duplicate strings so each distinct value is tested once; entries
            // StringUtil.isEmpty treats as empty are skipped in the loop.
            Set<String> hashSet = new HashSet<>(Arrays.asList(cardName, cardSubName, cardBusinessTypeChinese, airNewName));
            boolean z = false;
            Iterator<String> it = hashSet.iterator();
            while (true) {
                if (it.hasNext()) {
                    String str2 = it.next();
                    // Example: query "Bus" becomes "bus"; a card named "City Bus Card" lower-cases
                    // to "city bus card", which contains it, so the loop stops with a match.
                    if (!StringUtil.isEmpty(str2) && str2.toLowerCase(Locale.ROOT).contains(lowerCase)) {
                        z = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            // A text match alone is not enough; the Huawei card check must also accept the card.
            if (z && HuaweiCardCommonUtil.isHuaweiCardSearchMatch(cardViewBean, lowerCase)) {
                arrayList.add(ex);
            }
        }
        return arrayList;
    }

    /**
     * Chooses a bank card's display name from issuer id str, product id str2 and raw name str3.
     * Huawei card products keep the raw name; products containing "paychange" in any case get the
     * fixed prefix plus the bank name found from the issuer's bank code.
     */
    public final String resolveCardName(String str, String str2, String str3) {
        if (!TextUtils.isEmpty(str2) && str2.contains("HuaweiCard")) {
            return str3;
        }
        if (!TextUtils.isEmpty(str2) && str2.toLowerCase(Locale.getDefault()).contains(PAY_CHANGE_TYPE)) {
            return "零钱卡-" + CardGlUtil.getBankName(appContext, CardGlUtil.getBankCodeById(str));
        }
        // Without an issuer id there is nothing to look up, so the raw name is used.
        if (TextUtils.isEmpty(str)) {
            return str3;
        }
        // The issuer table name wins over the raw name only when the record exists and its name is
        // not empty.
        IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(appContext).getIssuerInfo(str);
        if (issuerInfo != null && !TextUtils.isEmpty(issuerInfo.getName())) {
            return issuerInfo.getName();
        }
        return str3;
    }

    /**
     * Maps a pass type to a logo drawable. Unlisted types fall back in turn to LOGO_FROM_NAME_ID
     * when a logo URL str2 is present, then to the bean's own resource id i, and to NO_LOGO_ID
     * when i is 0; a null type returns NO_LOGO_ID.
     */
    public int getCardLogoId(String str, int i, String str2) {
        if (str == null) {
            return NO_LOGO_ID;
        }
        return switch (str) {
            case "hwpass.license.epcard" -> R.drawable.ic_empty_default_epcard_logo;
            case "hwpass.license.idcard" -> R.drawable.ic_ocr_idcard_logo;
            case "hwpass.license.hkandmacao" -> R.drawable.icon_hkandmacao_logo;
            case "hwpass.huawei.smkt.pass.walmart" -> R.drawable.ic_walmart_logo;
            case "hwpass.license.other" -> R.drawable.ic_ocr_other_logo;
            case "hwpass.com.huawei.pass.driver" -> R.drawable.ic_ocr_driver_logo;
            case "hwpass.com.huawei.pass.passport" -> R.drawable.ic_ocr_passport_logo;
            case "hwpass.com.huawei.pass.driving" -> R.drawable.ic_ocr_driving_logo;
            case "hwpass.license.otherentity" -> R.drawable.ic_other_entity_icon;
            // HMS public loyalty passes get a sentinel instead of a drawable.
            case "hwpass.type.loyalty.hmspublic" -> HMS_PUBLIC_LOGO_ID;
            case "hwpass.com.huawei.pass.scan.membership" -> com.huawei.wallet.pass.R.drawable.scan_membership_card_logo;
            default -> {
                // A non-empty logo URL takes priority over the resource id passed in.
                if (!TextUtils.isEmpty(str2)) {
                    yield LOGO_FROM_NAME_ID;
                }
                // Example: type "x", empty URL, i = 0 gives NO_LOGO_ID (-1); the same call with i
                // = 12345 returns 12345.
                if (TextUtils.isEmpty(String.valueOf(i)) || i == 0) {
                    LogC.errorWithFlagRaw("Search_SearchDataUtils", "getCardLogoId cardType not match", false);
                    yield NO_LOGO_ID;
                } else {
                    yield i;
                }
            }
        };
    }

    /**
     * Falls back from card name to Chinese business type to air name, and for group 8 to the
     * membership card string; the result, possibly empty, is written back onto the bean.
     */
    public final String resolveDisplayName(CardViewBean cardViewBean, int i) {
        String cardName = cardViewBean.getCardName();
        if (TextUtils.isEmpty(cardName)) {
            cardName = cardViewBean.getCardBusinessTypeChinese();
        }
        if (TextUtils.isEmpty(cardName)) {
            cardName = cardViewBean.getCardAirNewName();
        }
        if (TextUtils.isEmpty(cardName)) {
            LogC.infoWithFlag("Search_SearchDataUtils", "cardName is empty, groupType = " + i, false);
            if (i == 8) {
                cardName = this.appContext.getString(R.string.membership_card);
            }
        }
        cardViewBean.setCardName(cardName);
        return cardName;
    }

    /**
     * Keeps the last four digits of the trimmed number behind a mask; numbers of four characters
     * or fewer, or blank, give an empty string.
     */
    public final String formatCardNumber(CardViewBean cardViewBean) {
        String cardNumber = cardViewBean.getCardNumber();
        if (TextUtils.isEmpty(cardNumber) || TextUtils.isEmpty(cardNumber.trim()) || cardNumber.trim().length() <= 4) {
            return "";
        }
        String trim = cardNumber.trim();
        // Example: "6222 0000 1234 5678" trims to 19 characters and yields "**** 5678".
        return "**** " + trim.substring(trim.length() - 4);
    }

    /**
     * Returns a drawable id for the card background: scanned membership passes choose from the
     * configured style list, other-entity and epidemic licenses use fixed images, and everything
     * else uses the bean's default image.
     */
    public final int getCardBackgroundId(CardViewBean cardViewBean) {
        if (cardViewBean.getOrgData() != null && TextUtils.equals("hwpass.com.huawei.pass.scan.membership", cardViewBean.getCardPassType())) {
            PassDataInfo checkPassDataInfoFormat = PassDataInfoUtil.toPassDataInfo(cardViewBean.getOrgData());
            if (checkPassDataInfoFormat != null) {
                String commonFieldValue = WhiteCardUtils.getCommonFieldValue(checkPassDataInfoFormat.getFields(), "backgroundImgIndex");
                List<Integer> bgStyleResIdsFromConfig = PassDataInfoUtil.getCardBgStyleResIds();
                // The card's "backgroundImgIndex" field is turned into a position in the
                // configured list by parseStyleIndex, and that entry's resource id is returned.
                return bgStyleResIdsFromConfig.get(PassDataInfoUtil.parseStyleIndex(commonFieldValue, bgStyleResIdsFromConfig)).intValue();
            }
        }
        if (TextUtils.equals("hwpass.license.otherentity", cardViewBean.getCardPassType())) {
            return R.drawable.ic_other_entity_bg;
        }
        if (TextUtils.equals("hwpass.license.epcard", cardViewBean.getCardPassType())) {
            return R.drawable.ic_card_detail_epcard_bg_png;
        }
        return cardViewBean.getDefaultImageId();
    }

    /**
     * Filters list against a mapping type split by WalletCardsUtils.parseMappingType, reading its
     * second and third parts as type and business type. A null or empty list returns an empty
     * result; wrappers without a view bean are skipped.
     */
    public final List<CardViewBeanEx> getCardViewBeanExListByMappingType(String str, List<CardViewBeanEx> list) {
        LogC.infoWithFlag("Search_SearchDataUtils", "getCardViewBeanExListByMappingType begin", false);
        List<CardViewBeanEx> arrayList = new ArrayList<>();
        if (list == null || list.size() <= 0) {
            return arrayList;
        }
        // The first part is read but takes no part in the filtering below.
        String[] parseMappingType = WalletCardsUtils.parseMappingType(str);
        String passType = parseMappingType[0];
        String type = parseMappingType[1];
        String businessType = parseMappingType[2];
        for (CardViewBeanEx cardViewBeanEx : list) {
            if (cardViewBeanEx.getViewBean() == null) {
                continue;
            }
            CardViewBean cardViewBean = cardViewBeanEx.getViewBean();
            // When type equals business type, a card matches on pass type, source pass type,
            // issuer id, or both sides naming a Huawei card; otherwise it needs both its business
            // type and pass type to equal the parsed values.
            if (TextUtils.equals(type, businessType)) {
                if (!TextUtils.isEmpty(type)
                        && !TextUtils.isEmpty(cardViewBean.getCardPassType())
                        && type.contains("HuaweiCard") && cardViewBean.getCardPassType().contains("HuaweiCard")) {
                    arrayList.add(cardViewBeanEx);
                } else {
                    // Each candidate costs one pass database lookup here, made before the equality
                    // tests run.
                    String srcPassTypeIdentifier = getSrcPassType(cardViewBean.getCardPassType(), cardViewBean.getCardPassId());
                    if (TextUtils.equals(cardViewBean.getCardPassType(), type)
                            || TextUtils.equals(srcPassTypeIdentifier, type)
                            || TextUtils.equals(cardViewBean.getIssuerId(), type)) {
                        arrayList.add(cardViewBeanEx);
                    }
                }
            } else if (TextUtils.equals(cardViewBean.getCardBusinessType(), businessType)
                    && TextUtils.equals(cardViewBean.getCardPassType(), type)) {
                arrayList.add(cardViewBeanEx);
            }
        }
        return arrayList;
    }

    /**
     * Maps a license or eID pass type to its group number; other strings log and return
     * INVALID_GROUP_TYPE.
     */
    public int getGroupTypeByMappingType(String str) {
        return switch (str) {
            case "hwpass.license.epcard" -> 122;
            case "hwpass.license.idcard" -> 115;
            case "hwpass.license.hkandmacao" -> 119;
            case "hwpass.eid.cn.base" -> 114;
            case "hwpass.license.other" -> 120;
            case "hwpass.com.huawei.pass.driver" -> 117;
            case "hwpass.com.huawei.pass.passport" -> 116;
            case "hwpass.com.huawei.pass.driving" -> 118;
            default -> {
                LogC.errorWithFlagRaw("Search_SearchDataUtils", "getGroupTypeByMappingType cardType not match", false);
                yield INVALID_GROUP_TYPE;
            }
        };
    }

    /**
     * Derives a group number from a service type str by substring checks, with pass type str2 and
     * reserve type str3 refining key and license cards. Any empty argument returns
     * INVALID_GROUP_TYPE. Later checks overwrite earlier ones, and "onecard" wins over all.
     */
    public int getGroupTypeByService(String str, String str2, String str3) {
        int i;
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2) || TextUtils.isEmpty(str3)) {
            LogC.errorWithFlagRaw("Search_SearchDataUtils", "getGroupTypeByMappingType service cardType reserveCardType is null", false);
            return INVALID_GROUP_TYPE;
        }
        // Example: "bank" gives 102; "banktransport" gives 105, since the transport check runs
        // later and overwrites it.
        if (str.contains("bank")) {
            i = 102;
        } else {
            i = INVALID_GROUP_TYPE;
        }
        if (str.contains("transport")) {
            i = 105;
        }
        if (str.contains("key")) {
            // Key cards give 109 when the pass type has the access-card prefix or the reserve type
            // contains "accesscard", and 110 only when neither does.
            i = !str2.contains(ACCESS_CARD_PREFIX) && !str3.contains(ACCESS_CARD_TYPE) ? 110 : 109;
        }
        if (str.contains("loyalty")) {
            i = 112;
        }
        // Both spellings lead to the license mapping, which can itself return INVALID_GROUP_TYPE.
        if (str.contains("license") || str.contains("lisence")) {
            i = getGroupTypeByMappingType(str2);
        }
        if (str.contains("epidemic")) {
            i = 122;
        }
        return str.contains("onecard") ? 125 : i;
    }

    /**
     * Collects the lists of every source whose key is a prefix of the mapping type, then filters
     * them by getCardViewBeanExListByMappingType; an empty mapping type returns an empty list.
     */
    public List<CardViewBeanEx> getLocalMatchListByMappingType(String str) {
        LogC.infoWithFlag("Search_SearchDataUtils", "getLocalMatchListByMappingType begin, mappingType = " + str, false);
        List<CardViewBeanEx> arrayList = new ArrayList<>();
        if (TextUtils.isEmpty(str)) {
            LogC.infoWithFlag("Search_SearchDataUtils", "getLocalMatchListByMappingType mappingType is empty", false);
            return arrayList;
        }
        for (Map.Entry<String, List<CardViewBeanEx>> entry : this.mCardListMap.entrySet()) {
            // Example: "license.xyz" starts with "license" and so pulls the license list;
            // "lisence" is a separate key and does not match it.
            if (!str.startsWith(entry.getKey())) {
                continue;
            }
            if (!ListUtils.isEmpty(this.mCardListMap.get(entry.getKey()))) {
                arrayList.addAll(this.mCardListMap.get(entry.getKey()));
            }
            // With the all-marker the first matching source is returned whole and unfiltered;
            // HashMap order decides which source comes first when several keys match.
            if (str.contains(ALL_MARK)) {
                return arrayList;
            }
        }
        return getCardViewBeanExListByMappingType(str, arrayList);
    }

    /**
     * Looks up the pass's main record by type and id and returns its source pass type, or an empty
     * string when either table record is missing.
     */
    public final String getSrcPassType(String str, String str2) {
        PassOperateManager passOperateManager = PassOperateManager.getInstance(this.appContext);
        MainSubTableInfo mainSubTableInfo = passOperateManager.getMainSubTableInfo(str, str2);
        if (mainSubTableInfo == null) {
            LogC.error("Search_SearchDataUtils", "get MainSubTableInfo failed");
            return "";
        }
        PassDBInfo mainInfo = mainSubTableInfo.getMainInfo();
        if (mainInfo == null) {
            LogC.error("Search_SearchDataUtils", "get PassDBInfo failed");
            return "";
        }
        return mainInfo.getSrcPassTypeIdentifier();
    }

    /**
     * Copies an "amountDesc" item to amountDesc and an "amount" item to amount on whichever of the
     * two beans is non-null; both may be filled from one item, and any other key is ignored.
     */
    public final void applyAmountItem(SingleExtendItemBean mainInfo, InsuranceSearchBean insuranceSearchBean, LoansSearchBean loansSearchBean) {
        String key = mainInfo.getKey();
        if (!key.equals(AMOUNT_DESC_KEY)) {
            if (key.equals(AMOUNT_KEY)) {
                if (loansSearchBean != null) {
                    loansSearchBean.setAmount(mainInfo.getValue());
                }
                if (insuranceSearchBean != null) {
                    insuranceSearchBean.setAmount(mainInfo.getValue());
                    return;
                }
                return;
            }
            return;
        }
        if (loansSearchBean != null) {
            loansSearchBean.setAmountDesc(mainInfo.getValue());
        }
        if (insuranceSearchBean != null) {
            insuranceSearchBean.setAmountDesc(mainInfo.getValue());
        }
    }

    /**
     * Tag position i chooses the field: 0 is the first tag, 1 the second, 2 the third; any other
     * position is ignored. Both beans are filled when both are present.
     */
    public final void applyTagItem(int i, InsuranceSearchBean insuranceSearchBean, LoansSearchBean loansSearchBean, SingleExtendItemBean mainInfo) {
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    return;
                }
                if (loansSearchBean != null) {
                    loansSearchBean.setThirdTag(mainInfo.getValue());
                }
                if (insuranceSearchBean != null) {
                    insuranceSearchBean.setThirdTag(mainInfo.getValue());
                    return;
                }
                return;
            }
            if (loansSearchBean != null) {
                loansSearchBean.setSecondTag(mainInfo.getValue());
            }
            if (insuranceSearchBean != null) {
                insuranceSearchBean.setSecondTag(mainInfo.getValue());
                return;
            }
            return;
        }
        if (loansSearchBean != null) {
            loansSearchBean.setFirstTag(mainInfo.getValue());
        }
        if (insuranceSearchBean != null) {
            insuranceSearchBean.setFirstTag(mainInfo.getValue());
        }
    }

    /**
     * Returns true when str names the base eID pass type and the bundled eID image was requested
     * for the view; for any other or empty type it loads nothing and returns false so the caller
     * can load the face itself.
     */
    public boolean loadLocalCardFace(ImageView imageView, RequestOptions requestOptions, String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        if (str.contains("hwpass.eid.cn.base")) {
            int i = R.drawable.img_eid_info_with_card;
            if (i != -1) {
                WalletImageLoader.loadImage(new WalletImageRequest("SearchDataUtils_isHaveLocalCardFace_imageView", appContext, imageView)
                        .setResId(i).setRequestOptions(requestOptions));
            }
            return true;
        }
        return false;
    }

    /**
     * Creates an access package manager without a callback on first use, then opens the given
     * access card through it.
     */
    public void queryAccessCard(CardViewBean cardViewBean) {
        if (this.accessCardPackageManager == null) {
            this.accessCardPackageManager = new AccessPackageManager(this.activityWr.get(), null);
        }
        this.accessCardPackageManager.jumpToAccessCard(cardViewBean, false);
    }

    /**
     * Clearing the refresh time makes the interval in loadData large enough to skip the cache and
     * start a full reload with the stored eID manager.
     */
    public final void reloadDataOnListener() {
        SearchTempData.clearRefreshTime();
        WeakReference<Activity> activityWr = this.activityWr;
        if (activityWr != null) {
            loadData(activityWr.get(), this.eidCardViewManager);
        }
    }

    /**
     * Bank loader callback: converts with card numbers kept, wraps with order 10 and level 1,
     * publishes under "bank", counts the latch down once per load and saves the list to
     * SearchTempData, where loadData reads it back with getSearchCards.
     */
    public final void onBankCardsLoaded(List list) {
        int originSize = list != null ? list.size() : 0;
        List<CardViewBean> convertedBeans = convertUniCardBeans(list, true);
        // A new list each time, so earlier results are replaced rather than appended to.
        this.bankCardList = assembleCardViewBeanEx(new ArrayList<>(), 10, 1, convertedBeans);
        LogC.info("Search_SearchDataUtils", "loadBankCard success, originDataList size = " + originSize + ", bankDataList size = " + (this.bankCardList != null ? this.bankCardList.size() : 0));
        this.mCardListMap.put("bank", this.bankCardList);
        if (this.bankLoadPending) {
            this.bankLoadPending = false;
            this.loadLatch.countDown();
        }
        if (this.bankCardList != null) {
            SearchTempData.setSearchCards(this.bankCardList);
        }
    }

    /**
     * One-card loader callback: keeps status-2 passes, wraps them with order 16 and level 9,
     * publishes under "onecard", counts the latch down once per load and stores the list for the
     * cache restore.
     */
    public final void onOneCardsLoaded(List list) {
        int originSize = list != null ? list.size() : 0;
        List<CardViewBean> preparedCards = prepareOneCards(list);
        this.oneCardList = assembleCardViewBeanEx(new ArrayList<>(), 16, 9, preparedCards);
        LogC.info("Search_SearchDataUtils", "loadOneCardData success, originDataList size = " + originSize + ", oneCardDataList size = " + this.oneCardList.size());
        this.mCardListMap.put("onecard", this.oneCardList);
        if (this.oneCardLoadPending) {
            this.oneCardLoadPending = false;
            this.loadLatch.countDown();
        }
        if (this.oneCardList != null) {
            SearchTempData.setLoanCards(this.oneCardList);
        }
    }

    /**
     * Creates a UnionPay-type card manager bound to the current Activity with a callback that
     * feeds onBankCardsLoaded, then disables it, refreshes it and starts loading in that order.
     */
    public final void loadBankCard() {
        LogC.infoWithFlag("Search_SearchDataUtils", "loadBankCard begin", false);
        this.bankCardDataCallback = list -> {
            SearchDataUtils.this.onBankCardsLoaded(list);
        };
        this.financialCardManager = FinancialServiceModuleUtil.getFinancialService().createCardManager(FinancialCardManagerApi.TypeEnum.TYPE_CUP, this.activityWr.get(), this.bankCardDataCallback);
        this.financialCardManager.setEnabled(false);
        this.financialCardManager.refresh();
        this.financialCardManager.startLoading();
    }

    /**
     * Loads every card source or restores them from the cache. If no live Activity is held,
     * context must be one, or the method returns without loading; the given eID manager is kept
     * for loadIdCardsData and later reloads.
     */
    public void loadData(Context context, EidCardViewManager eidCardViewManager) {
        if (this.activityWr == null || this.activityWr.get() == null) {
            LogC.errorWithFlagRaw("Search_SearchDataUtils", "mActivity is null", false);
            if (!(context instanceof Activity)) {
                LogC.errorWithFlagRaw("Search_SearchDataUtils", "context is not instanceof Activity", false);
                return;
            }
            this.activityWr = new WeakReference<>((Activity) context);
        }
        // Stored before either path so reloadDataOnListener can reuse it later.
        this.eidCardViewManager = eidCardViewManager;
        long currentTimeMillis = System.currentTimeMillis();
        long refreshTime = SearchTempData.getLastRefreshTime();
        long j = currentTimeMillis - refreshTime;
        LogC.info("Search_SearchDataUtils", "loadData curTime = " + currentTimeMillis + ", lastTime = " + refreshTime + ", intervalTime = " + j);
        // Reuse the cached card lists while they are still fresh
        if (Math.abs(j) < 30000L) {
            this.bankCardList = SearchTempData.getSearchCards();
            this.keyCardList = SearchTempData.getFaqCards();
            this.transportCardList = SearchTempData.getCardCaseCards();
            this.licenseCardList = SearchTempData.getPromotionCards();
            this.loyaltyCardList = SearchTempData.getRecentCards();
            this.epidemicCardList = SearchTempData.getServiceCards();
            this.oneCardList = SearchTempData.getLoanCards();
            this.isDataLoaded = true;
            // Cleared so the next ensurePassListenerRegistered call triggers one full reload in
            // the background.
            this.isRegisterPassListener = false;
            this.mCardListMap.put("bank", this.bankCardList);
            this.mCardListMap.put("key", this.keyCardList);
            this.mCardListMap.put("transport", this.transportCardList);
            this.mCardListMap.put("license", this.licenseCardList);
            // Restored under both spellings, as the license loader callback does.
            this.mCardListMap.put("lisence", this.licenseCardList);
            this.mCardListMap.put("loyalty", this.loyaltyCardList);
            this.mCardListMap.put("epidemic", this.epidemicCardList);
            this.mCardListMap.put("onecard", this.oneCardList);
            return;
        }
        // Must come before the loaders, since their callbacks count down on the new latch and
        // clear the new pending flags.
        resetLoadState();
        loadBankCard();
        loadIdCardsData();
        loadLoyaltyCard();
        loadTrafficCard();
        loadAccessCardData();
        loadOneCardData();
        loadEpidemicData();
        // Updated when loading starts, not when the callbacks finish, so a search within 30
        // seconds restores whatever the cache holds at that moment.
        SearchTempData.updateRefreshTime();
        this.isRegisterPassListener = true;
    }

    /**
     * Runs only for the China tourist account case; otherwise nothing counts down the epidemic
     * share of the latch.
     */
    public final void loadEpidemicData() {
        if (!AccountComonUtil.isTouristChina(this.activityWr.get())) {
            LogC.infoWithFlag("Search_SearchDataUtils", "loadEpidemicData !isTouristChina", false);
            return;
        }
        LogC.infoWithFlag("Search_SearchDataUtils", "loadOEPassData begin", false);
        Activity activity = this.activityWr.get();
        // Reuses an existing manager; a new one is made only when an Activity is available.
        if (this.epidemicPreventionCardViewManager == null && activity != null) {
            this.epidemicPreventionCardViewManager = new EpidemicPreventionCardViewManager(activity, null, 0, null);
        }
        // On error only a log is written, so a failed epidemic load leaves its latch count in
        // place.
        this.epidemicPreventionCardViewManager.setCallback(new EpidemicPreventionCardDataCallBack() {
            @Override
            public void onError(int i) {
                LogC.infoWithFlag("Search_SearchDataUtils", "loadEpidemicData failed = " + i, false);
            }

            @Override
            public void onCardsLoaded(List<CardViewBean> list) {
                int originSize = list != null ? list.size() : 0;
                List<CardViewBean> preparedCards = SearchDataUtils.this.prepareEpidemicCards(list);
                List<CardViewBeanEx> assembledList = new ArrayList<>();
                SearchDataUtils.this.epidemicCardList = SearchDataUtils.assembleCardViewBeanEx(assembledList, 19, 18, preparedCards);
                LogC.info("Search_SearchDataUtils", "loadEpidemicData success, originDataList size = " + originSize + ", epidemicDataList size = " + (SearchDataUtils.this.epidemicCardList != null ? SearchDataUtils.this.epidemicCardList.size() : 0));
                SearchDataUtils.this.mCardListMap.put("epidemic", SearchDataUtils.this.epidemicCardList);
                // The pending flag makes a second callback in the same load skip the count down.
                if (SearchDataUtils.this.epidemicLoadPending) {
                    SearchDataUtils.this.epidemicLoadPending = false;
                    SearchDataUtils.this.loadLatch.countDown();
                }
                if (SearchDataUtils.this.epidemicCardList != null) {
                    SearchTempData.setServiceCards(SearchDataUtils.this.epidemicCardList);
                }
            }
        });
        this.epidemicPreventionCardViewManager.loadCardData();
    }

    /**
     * Replaces any existing access package manager with one whose callback reads its key cards,
     * prepares them and wraps them with order 26 and level 7.
     */
    public final void loadAccessCardData() {
        LogC.infoWithFlag("Search_SearchDataUtils", "loadAccessCardData begin", false);
        this.accessCardPackageManager = new AccessPackageManager(this.activityWr.get(), new AccessCardCallBack() {
            @Override
            public void callBack() {
                if (SearchDataUtils.this.accessCardPackageManager == null) {
                    LogC.errorWithFlagRaw("Search_SearchDataUtils", "loadAccessCardData mAccessCardPackageManager is null",
                            false);
                    return;
                }
                // Read from the manager instead of a callback argument, which is why the callback
                // checks the field for null first.
                List<CardViewBean> cardViewBeans = SearchDataUtils.this.accessCardPackageManager.getCardViewBeans();
                int originSize = cardViewBeans.size();
                List<CardViewBean> cardBeans = SearchDataUtils.this.prepareKeyCards(cardViewBeans);
                List<CardViewBeanEx> viewBeans = new ArrayList<>();
                // Order 26 also sets the membership default image inside assembleCardViewBeanEx.
                SearchDataUtils.this.keyCardList = SearchDataUtils.assembleCardViewBeanEx(viewBeans, 26, 7, cardBeans);
                LogC.info("Search_SearchDataUtils",
                        "loadKeyData success, originDataList size = " + originSize + ", keyDataList size = "
                                + (SearchDataUtils.this.keyCardList != null
                                        ? SearchDataUtils.this.keyCardList.size()
                                        : 0));
                SearchDataUtils.this.mCardListMap.put("key", SearchDataUtils.this.keyCardList);
                if (SearchDataUtils.this.keyLoadPending) {
                    SearchDataUtils.this.keyLoadPending = false;
                    SearchDataUtils.this.loadLatch.countDown();
                }
                if (SearchDataUtils.this.keyCardList != null) {
                    SearchTempData.setFaqCards(SearchDataUtils.this.keyCardList);
                }
            }
        });
        this.accessCardPackageManager.loadData();
    }

    /**
     * Needs the eID manager passed to loadData; without it the method returns and the license
     * count of the latch is never released.
     */
    public void loadIdCardsData() {
        LogC.infoWithFlag("Search_SearchDataUtils", "loadIdCardsCardData begin", false);
        if (this.eidCardViewManager == null) {
            LogC.errorWithFlagRaw("Search_SearchDataUtils", "eidCardViewManager is null", false);
            return;
        }
        // initData runs before queryCardData on the same manager.
        this.eidCardViewManager.initData();
        this.eidCardViewManager.queryCardData(new EidCardDataCallBack() {
            @Override
            public void onCardDataLoaded(List<CardViewBean> list) {
                int originSize = list != null ? list.size() : 0;
                List<CardViewBean> licenseCards = SearchDataUtils.this.prepareLicenseCards(list);
                List<CardViewBeanEx> cardViewBeans = new ArrayList<>();
                // License cards use order 8 and level 12; order 8 is what getAllLocalMatchData
                // checks to decide sub-name matching.
                SearchDataUtils.this.licenseCardList = SearchDataUtils.assembleCardViewBeanEx(cardViewBeans, 8, 12, licenseCards);
                LogC.info("Search_SearchDataUtils",
                        "loadIdCardsCardData success, originDataList size = " + originSize + ", licenseDataList size = "
                                + (SearchDataUtils.this.licenseCardList != null
                                        ? SearchDataUtils.this.licenseCardList.size()
                                        : 0));
                SearchDataUtils.this.mCardListMap.put("license", SearchDataUtils.this.licenseCardList);
                // Published under both spellings so mapping types using either find the license
                // list.
                SearchDataUtils.this.mCardListMap.put("lisence", SearchDataUtils.this.licenseCardList);
                if (SearchDataUtils.this.licenseLoadPending) {
                    SearchDataUtils.this.licenseLoadPending = false;
                    SearchDataUtils.this.loadLatch.countDown();
                }
                if (SearchDataUtils.this.licenseCardList != null) {
                    SearchTempData.setPromotionCards(SearchDataUtils.this.licenseCardList);
                }
            }
        });
    }

    /**
     * Creates a new membership manager whose success callback prepares loyalty cards and wraps
     * them with order 15 and level 8; a load failure is only logged.
     */
    public final void loadLoyaltyCard() {
        LogC.infoWithFlag("Search_SearchDataUtils", "loadLoyaltyCard begin", false);
        this.membershipCardViewManager = new MembershipCardViewManager(this.activityWr.get(), null, 0, null);
        this.membershipCardViewManager.setCallBack(new IMembershipDataCallBack() {
            @Override
            public void onLoadFailed(int errorCode) {
                LogC.infoWithFlag("Search_SearchDataUtils", "loadLoyaltyCard fail error is " + errorCode, false);
            }

            @Override
            public void onDataLoaded(List<CardViewBean> list) {
                int originSize = list != null ? list.size() : 0;
                List<CardViewBean> loyaltyCards = SearchDataUtils.this.prepareLoyaltyCards(list);
                List<CardViewBeanEx> cardViewBeans = new ArrayList<>();
                SearchDataUtils.this.loyaltyCardList = SearchDataUtils.assembleCardViewBeanEx(cardViewBeans, 15, 8, loyaltyCards);
                LogC.info("Search_SearchDataUtils",
                        "loadLoyaltyCard success, originDataList size = " + originSize + ", loyaltyDataList size = "
                                + (SearchDataUtils.this.loyaltyCardList != null
                                        ? SearchDataUtils.this.loyaltyCardList.size()
                                        : 0));
                SearchDataUtils.this.mCardListMap.put("loyalty", SearchDataUtils.this.loyaltyCardList);
                if (SearchDataUtils.this.loyaltyLoadPending) {
                    SearchDataUtils.this.loyaltyLoadPending = false;
                    SearchDataUtils.this.loadLatch.countDown();
                }
                if (SearchDataUtils.this.loyaltyCardList != null) {
                    SearchTempData.setRecentCards(SearchDataUtils.this.loyaltyCardList);
                }
            }
        });
        if (this.membershipCardViewManager != null) {
            this.membershipCardViewManager.loadData();
        }
    }

    /**
     * Reuses one one-card manager, re-binds its callback to onOneCardsLoaded and starts it.
     */
    public final void loadOneCardData() {
        LogC.infoWithFlag("Search_SearchDataUtils", "loadOneCardData begin", false);
        if (this.oneCardPassViewManager == null) {
            this.oneCardPassViewManager = new OneCardPassViewManager(this.activityWr.get(), null, 0, null);
        }
        this.oneCardPassViewManager.setOneCardPassDataCallBack(list -> onOneCardsLoaded(list));
        this.oneCardPassViewManager.start();
    }

    /**
     * Creates a new traffic manager whose completion callback reads its local card list, converts
     * it with card numbers blanked and wraps it with order 11 and level 4.
     */
    public final void loadTrafficCard() {
        LogC.infoWithFlag("Search_SearchDataUtils", "loadTrafficCard begin", false);
        this.trafficCardPackageManager = new TrafficCardPackageManager(this.activityWr.get(), new TrafficCardQueryCallBack() {
            @Override
            public void onQueryComplete() {
                if (SearchDataUtils.this.trafficCardPackageManager == null) {
                    LogC.errorWithFlagRaw("Search_SearchDataUtils", "loadTrafficCard mTrafficCardPackageManager is null",
                            false);
                    return;
                }
                // The converted list is built from the manager's local list at the moment the
                // query completes.
                List<CardViewBean> cardViewBeans = SearchDataUtils.this.trafficCardPackageManager.getLocalCardList();
                int originSize = cardViewBeans != null ? cardViewBeans.size() : 0;
                List<CardViewBean> cardBeans = SearchDataUtils.this.convertUniCardBeans(cardViewBeans, false);
                List<CardViewBeanEx> viewBeans = new ArrayList<>();
                SearchDataUtils.this.transportCardList = SearchDataUtils.assembleCardViewBeanEx(viewBeans, 11, 4, cardBeans);
                LogC.info("Search_SearchDataUtils",
                        "loadTrafficCard success, originDataList size = " + originSize + ", transportDataList size = "
                                + (SearchDataUtils.this.transportCardList != null
                                        ? SearchDataUtils.this.transportCardList.size()
                                        : 0));
                SearchDataUtils.this.mCardListMap.put("transport", SearchDataUtils.this.transportCardList);
                if (SearchDataUtils.this.transportLoadPending) {
                    SearchDataUtils.this.transportLoadPending = false;
                    SearchDataUtils.this.loadLatch.countDown();
                }
                if (SearchDataUtils.this.transportCardList != null) {
                    SearchTempData.setCardCaseCards(SearchDataUtils.this.transportCardList);
                }
            }
        }, false);
        // refreshCardData is called before loadData on the new manager.
        this.trafficCardPackageManager.refreshCardData();
        this.trafficCardPackageManager.loadData();
    }

    /**
     * Feeds every non-null main-info item to applyAmountItem; a null bean or null main-info list
     * changes nothing.
     */
    public void applyMainExtendInfo(ExtendInfoBean extendInfoBean, InsuranceSearchBean insuranceSearchBean, LoansSearchBean loansSearchBean) {
        if (extendInfoBean == null) {
            return;
        }
        ArrayList<SingleExtendItemBean> mainInfo = extendInfoBean.getMainInfo();
        if (mainInfo == null) {
            return;
        }
        for (SingleExtendItemBean singleExtendItemBean : mainInfo) {
            if (singleExtendItemBean == null) {
                continue;
            }
            applyAmountItem(singleExtendItemBean, insuranceSearchBean, loansSearchBean);
        }
    }

    /**
     * Passes each tag's list position to applyTagItem, so only the first three non-null tags set
     * fields.
     */
    public void applyTagExtendInfo(ExtendInfoBean extendInfoBean, InsuranceSearchBean insuranceSearchBean, LoansSearchBean loansSearchBean) {
        if (extendInfoBean == null) {
            return;
        }
        ArrayList<SingleExtendItemBean> tagList = extendInfoBean.getTagList();
        if (tagList == null) {
            return;
        }
        for (int i = 0; i < tagList.size(); i++) {
            SingleExtendItemBean singleExtendItemBean = tagList.get(i);
            if (singleExtendItemBean == null) {
                continue;
            }
            // Position counts null entries too, so a null first tag leaves the first tag field
            // unset and the second item still fills the second tag.
            applyTagItem(i, insuranceSearchBean, loansSearchBean, singleExtendItemBean);
        }
    }

    /**
     * Stops or releases each manager that exists and nulls its field, so the next loadData builds
     * new ones; the card lists and the cache are kept.
     */
    public void release() {
        this.bankCardDataCallback = null;
        FinancialCardManagerApi financialCardManagerApi = this.financialCardManager;
        if (financialCardManagerApi != null) {
            financialCardManagerApi.stopLoading();
            this.financialCardManager = null;
        }
        MembershipCardViewManager membershipCardViewManager = this.membershipCardViewManager;
        if (membershipCardViewManager != null) {
            membershipCardViewManager.unregisterListeners();
            this.membershipCardViewManager = null;
        }
        AccessPackageManager accessPackageManager = this.accessCardPackageManager;
        if (accessPackageManager != null) {
            accessPackageManager.release();
            this.accessCardPackageManager = null;
        }
        TrafficCardPackageManager trafficCardPackageManager = this.trafficCardPackageManager;
        if (trafficCardPackageManager != null) {
            trafficCardPackageManager.destroy();
            this.trafficCardPackageManager = null;
        }
        EidCardViewManager eidCardViewManager = this.eidCardViewManager;
        if (eidCardViewManager != null) {
            eidCardViewManager.destroy();
            // The eID manager is destroyed first and then has its data cleared, before the field
            // is dropped.
            this.eidCardViewManager.clearData();
            this.eidCardViewManager = null;
        }
        EpidemicPreventionCardViewManager epidemicPreventionCardViewManager = this.epidemicPreventionCardViewManager;
        if (epidemicPreventionCardViewManager != null) {
            epidemicPreventionCardViewManager.release();
            this.epidemicPreventionCardViewManager = null;
        }
        OneCardPassViewManager oneCardPassViewManager = this.oneCardPassViewManager;
        if (oneCardPassViewManager != null) {
            oneCardPassViewManager.release();
            this.oneCardPassViewManager = null;
        }
    }
}
