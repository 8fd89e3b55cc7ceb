/*
 * Presenter for a membership-card detail screen, with Android callbacks feeding results back to
 * the view. start() loads the membership cards, subscribes to shopping-card passes to build
 * giftCardList, and fetches a help URL. Gift and bottom-ad service cards are fetched on the thread
 * pool and filtered by business type. deleteCard picks a delete path by card type. A mall card is
 * deleted in two steps: queryGiftCardStatus checks the gifts with the same business type one
 * balance at a time through queryIndex and fills deletedGiftBeans, then deleteMallCard deletes
 * those gifts and the card, so the status check must come first.
 */
package com.huawei.wallet.pass.membership.presenter.detail;

import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.qrcode.util.JSONHelper;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataCallback;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.passdynamic.PassDynamicBean;
import com.huawei.wallet.base.pass.logic.passdynamic.PassDynamicUpdateCallBack;
import com.huawei.wallet.base.pass.logic.passdynamic.PassDynamicUpdateManager;
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.logic.trusteeship.DeleteTrusteeshipPassManager;
import com.huawei.wallet.base.pass.logic.trusteeship.TrusteeshipUiOperator;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassResponseInfo;
import com.huawei.wallet.base.pass.util.PassTrusteeshipUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerJsonAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.logic.bi.MembershipHiAnalyticsUtil;
import com.huawei.wallet.logic.marketing.MarketPaymentInfoUtil;
import com.huawei.wallet.pass.common.logic.callback.PassCallBack;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.giftcard.model.GiftCardDetailFunBean;
import com.huawei.wallet.pass.giftcard.view.util.GiftCardUtil;
import com.huawei.wallet.pass.membership.airline.ui.detail.DeleteMembershipCardUtil;
import com.huawei.wallet.pass.membership.airline.util.AirlinePassInfoUtil;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.membership.hotel.zhouji.ZhouJiModelControl;
import com.huawei.wallet.pass.membership.model.FeatureMemberCardJsonAdapter;
import com.huawei.wallet.pass.membership.presenter.FeaturedProductsContract;
import com.huawei.wallet.pass.membership.presenter.IMembershipDataCallBack;
import com.huawei.wallet.pass.membership.presenter.MembershipDataManager;
import com.huawei.wallet.pass.membership.scan.control.ScanMembershipCardControl;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class MembershipCardDetailInfoPresenter implements FeaturedProductsContract.MembershipCardDetailPresenter {
    /**
     * Query key used by loadBottomAdServiceCards; MEMBERSHIP_GIFT_CARD_SIZE is the key used by
     * loadGiftServiceCards.
     */
    private static final String MEMBERSHIP_GIFT_CARD_LOADING_SIZE = "key_membership_detail_ad";
    private static final String MEMBERSHIP_GIFT_CARD_SIZE = "key_featured_membership_gift_card";
    private static final String TAG = "MembershipCardDetailInfoPresenter";
    private Activity activity;
    private PassDynamicUpdateManager dynamicUpdateManager;
    private FeaturedProductsContract.MembershipCardDetailView view;
    private IPassManagerImpl passManager;
    private MembershipDataManager membershipDataManager;
    private IServiceCard serviceCard;
    /**
     * Replaced as a whole by passDataCallback; until that fires, showCurrentGiftCards and
     * checkGiftCardsBeforeDelete see an empty list.
     */
    private List<GiftCardDetailFunBean> giftCardList = new ArrayList<>();
    /**
     * Position of the gift whose balance is being checked; callSuccess advances it, and every
     * finish or failure path sets it back to 0 so the next check starts at the first gift.
     */
    private AtomicInteger queryIndex = new AtomicInteger(0);
    /**
     * Gifts judged deletable in the latest balance check; queryGiftCardBalances recreates it and
     * deleteSinglePassWithGifts reads it.
     */
    private List<GiftCardDetailFunBean> deletedGiftBeans;
    /**
     * Static, so one monitor is shared by every presenter instance; it covers only the reset of
     * deletedGiftBeans and the first balance query, not the later callbacks.
     */
    private static Object lock = new Object();
    /**
     * Created in the constructor on that thread's looper and handed to trusteeshipUiOperator for
     * the retry upload.
     */
    private Handler handler;
    /**
     * Stays true until showCurrentGiftCards first sees a non-empty gift list; after that pass no
     * more gift downloads are started from there.
     */
    private boolean downLoadFlag = true;

    private TrusteeshipUiOperator trusteeshipUiOperator;
    /**
     * Runs once per subscription: converts the delivered passes to gift beans, tells the view,
     * then unsubscribes itself, so later pass changes are not picked up. onDestroyView also
     * unsubscribes in case it never fired.
     */
    private IPassDataCallback passDataCallback = new IPassDataCallback() {
        @Override
        public void notifyResult(List<IPassData> list) {
            if (list != null) {
                LogC.i(TAG, "fetchGiftCardData iPassDataCallback all gift pass size is::  " +
                        list.size(), false);
            }
            // Assigns a fresh list instead of adding to the old one, so the latest delivery wins.
            giftCardList = MembershipPassUtils.changeBeanToGiftList(IPassDataImpl.fromAll(list), activity);
            if (view != null) {
                view.onGiftsFetchSuccess();
            }
            LogC.i(TAG, "fetchGiftCardData iPassDataCallback  gift card size is ::  " +
                    giftCardList.size(), false);
            passManager.unsubscribePassData(this);
        }
    };

    /**
     * Hands itself to the view through setPresenter, so the view and the presenter reference each
     * other from construction on.
     */
    public MembershipCardDetailInfoPresenter(Activity activity,
                                             FeaturedProductsContract.MembershipCardDetailView view) {
        this.activity = activity;
        this.view = view;
        passManager = new IPassManagerImpl();
        dynamicUpdateManager = new PassDynamicUpdateManager();
        // The service-card component is resolved by the name "ServiceCard" from the component
        // repository.
        serviceCard = ComponentRepository.getRepository()
                .lookup("ServiceCard").create(IServiceCard.class);
        // new Handler() binds to the current thread's Looper, so the constructor must run on a
        // thread that has one, such as the UI thread.
        handler = new Handler();
        view.setPresenter(this);
    }

    @Override
    public void start() {
        LogC.i(TAG, "fetch membership and gift start", false);
        BaseHianalyticsUtil.reportLog("key_report_membership_info", "fetch membership and gift start");
        loadMembershipCards();
        subscribeGiftPassData();
        queryHelpUrl();
    }

    @Override
    public void queryHelpUrl() {
        // The dictionary lookup result goes straight to the view; a null url is passed on
        // unchanged.
        CfgUrlManager.getInstance(activity).queryDicItem("wallet.url.contentcenter.h5", new QueryCfgUrlDicCallback() {
            @Override
            public void onQueryCfgUrlDicsFinish(String url) {
                if (view != null) {
                    view.onHelpUrlResult(url);
                }
            }
        });
    }

    @Override
    public void reportServiceCard(BaseServiceCardBean baseServiceCardBean) {
        // Copied to a local and null-checked because the component lookup in the constructor may
        // not have produced one.
        IServiceCard iServiceCard = serviceCard;
        if (iServiceCard != null) {
            iServiceCard.reportServiceCard(activity,
                    "servicecard_click_key", baseServiceCardBean.getServiceCardId());
        }
    }

    @Override
    public void fetchGiftCardsList(String giftCardId) {
        LogC.i(TAG, "fetchGiftCardsList start", false);
        BaseHianalyticsUtil.reportLog("key_report_membership_info", "fetchGiftCardsList start");
        loadGiftServiceCards(giftCardId);
        // Runs right away on the caller's thread with whatever giftCardList holds now, while the
        // service-card result reaches the view later.
        showCurrentGiftCards(giftCardId);
    }

    private void loadGiftServiceCards(final String membershipCardId) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The query runs on a pool thread; the result arrives in the callback below.
                serviceCard.asyncQueryServiceCardList(activity, MEMBERSHIP_GIFT_CARD_SIZE, null,
                        new IServiceCardCallBack() {
                            @Override
                            public void callSuccess(Object object) {
                                LogC.i(TAG, "loadGiftServiceCard callSuccess", false);
                                // Raw list from the component, parsed by the adapter into beans.
                                List str = (List) object;
                                FeatureMemberCardJsonAdapter featureMemberCardJsonAdapter = new FeatureMemberCardJsonAdapter();
                                List<BaseServiceCardBean> mainSubTitleBean = featureMemberCardJsonAdapter.getDataFromJson(str);
                                List<BaseServiceCardBean> beanList = new ArrayList<>();
                                for (int i = 0; i < mainSubTitleBean.size(); i++) {
                                    // Each parsed bean is cast to MainSubTitleBean, so the adapter
                                    // has to return only that type for this key.
                                    MainSubTitleBean baseServiceCardBean = (MainSubTitleBean) mainSubTitleBean.get(i);
                                    // Keeps beans whose business type equals the card id; for
                                    // types "A", "B", "A" and id "A", the first and third are
                                    // kept.
                                    if (!TextUtils.isEmpty(baseServiceCardBean.getCardBusinessType())
                                    && baseServiceCardBean.getCardBusinessType().equals(membershipCardId)) {
                                        beanList.add(mainSubTitleBean.get(i));
                                    }
                                }
                                LogC.i(TAG, "loadGiftServiceCard callSuccess giftLists size : " + beanList.size(),false);
                                // The view receives the filtered list on the callback's thread.
                                view.showGiftCardsList(beanList);
                            }

                            @Override
                            public void callError(String s) {
                                // On error the view is not told; the failure is only logged and
                                // reported.
                                LogC.e(TAG, "loadGiftServiceCard callError", false);
                                reportAction("loadGiftServiceCard callError");
                            }
                        });

            }
        };
        ThreadPoolManager.getInstance().execute(runnable);
    }

    /**
     * Filters the cached gifts for one business type and, on the first call with a non-empty list,
     * starts downloads.
     */
    private void showCurrentGiftCards(String cardBusinessType) {
        LogC.i(TAG, "fetchCurrentGiftCardData funListSize | downLoadFlag : " + giftCardList.size() + " | " + downLoadFlag);
        List<GiftCardDetailFunBean> singleList = new ArrayList<>();
        // An empty business type returns before the view is updated or any download starts, and
        // downLoadFlag stays as it was.
        if (TextUtils.isEmpty(cardBusinessType)) {
            return;
        }
        for (int i = 0; i < giftCardList.size(); i++) {
            GiftCardDetailFunBean funBean = giftCardList.get(i);
            if (cardBusinessType.equals(funBean.getCardBusinessType())) {
                singleList.add(funBean);
            }
            if (downLoadFlag && giftCardList.size() > 0) {
                // On the first pass every gift in the list is downloaded, not only those matching
                // cardBusinessType.
                downLoadGiftCard(funBean);
            }
        }
        // The flag is only cleared once gifts exist; e.g. a first call with an empty list leaves
        // it true, and a later call with 3 gifts starts 3 downloads and then clears it.
        if (giftCardList.size() > 0) {
            downLoadFlag = false;
        }
        LogC.i(TAG, "fetchCurrentGiftCardData singleList::  " + singleList.size(), false);

        if (view != null) {
            view.showGiftCardData(singleList);
        }
    }

    private void downLoadGiftCard(final GiftCardDetailFunBean bean) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                GiftCardUtil.downLoadAndTrusteeship(activity, buildPassDataInfo(bean));
            }
        };
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * Maps a gift bean to the pass-component PassDataInfo, using the bean's attach pass id as the
     * serial number.
     */
    private com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo buildPassDataInfo(
            GiftCardDetailFunBean bean) {
        com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo passDataInfo =
                new com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo();
        passDataInfo.setAuthorizationToken("AUTHORIZATION_TOKEN_PLACEHOLDER");
        passDataInfo.setWebServiceURL(bean.getWebServiceURL());
        passDataInfo.setPassTypeIdentifier(bean.getPassType());
        passDataInfo.setSerialNumber(bean.getAttachPassID());
        return passDataInfo;
    }

    /**
     * Creates a new MembershipDataManager on each call and stores it; deleteHotelPass and
     * deleteTrusteeshipAndPass use that field, so start must run before any delete.
     */
    private void loadMembershipCards() {
        membershipDataManager = new MembershipDataManager(activity, new IMembershipDataCallBack() {
            @Override
            public void success(List<CardViewBean> dataList) {
                // Works on a copy so removing entries does not change the list owned by the data
                // manager.
                List<CardViewBean> dataMemberList = new ArrayList<>(dataList);
                int zhoujiControlStatus = ZhouJiModelControl.getZhoujiControlStatus(activity);
                int scanMemberCardControlStatus = ScanMembershipCardControl.getScanMemberCardControlStatus(activity);
                if (dataMemberList.size() > 0) {
                    Iterator<CardViewBean> iterator = dataMemberList.iterator();
                    while (iterator.hasNext()) {
                        CardViewBean cardViewBean = iterator.next();
                        if (cardViewBean != null) {
                            // Type 505 is dropped when the zhouji status is nonzero, 507 when the
                            // scan status is nonzero, and 1003 always; e.g. [505, 507, 1003, 504]
                            // with both statuses 0 becomes [505, 507, 504]. Null entries are kept.
                            if (505 == cardViewBean.getCardType() && zhoujiControlStatus != 0) {
                                iterator.remove();
                            }
                            if (507 == cardViewBean.getCardType() && scanMemberCardControlStatus != 0) {
                                iterator.remove();
                            }
                            if ((1003 == cardViewBean.getCardType())) {
                                iterator.remove();
                            }
                        }
                    }
                    LogC.i(TAG, "fetchMemberShipCardData all membership pass success::  " +
                            dataMemberList.size(), false);
                }
                if (view != null) {
                    view.showAllCardsList(dataMemberList);
                }
            }

            @Override
            public void fail(int errorCode) {
                LogC.e(TAG, "fetchMemberShipCardData fail::  " + errorCode, false);
                BaseHianalyticsUtil.reportLog("key_report_membership_info", "fetchMemberShipCardData fail::" + errorCode);
            }
        });
        // The listener is registered before loading and removed again in onDestroyView.
        membershipDataManager.registerQueryListener();
        membershipDataManager.loadData();
    }

    @Override
    public void loadBottomAdServiceCards(final String membershipCardId) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                serviceCard.asyncQueryServiceCardList(activity, MEMBERSHIP_GIFT_CARD_LOADING_SIZE, null,
                        new IServiceCardCallBack() {
                            @Override
                            public void callSuccess(Object object) {
                                List str = (List) object;
                                CardBannerJsonAdapter cardBannerJsonAdapter = new CardBannerJsonAdapter();
                                FeatureMemberCardJsonAdapter featureMemberCardJsonAdapter = new FeatureMemberCardJsonAdapter();
                                List<BaseServiceCardBean> baseBeans = featureMemberCardJsonAdapter.getDataFromJson(str);
                                List<BaseServiceCardBean> beans = cardBannerJsonAdapter.getDataFromJson(str);
                                List<BaseServiceCardBean> bottomBeans = new ArrayList<>();
                                for (int i = 0; i < baseBeans.size(); i++) {
                                    MainSubTitleBean baseServiceCardBean = (MainSubTitleBean) baseBeans.get(i);
                                    // Entries from the two adapters are paired by index, so both
                                    // must return the same order and the banner list must be at
                                    // least as long.
                                    CardBannerBean cardBannerBean = (CardBannerBean) beans.get(i);
                                    if (!TextUtils.isEmpty(baseServiceCardBean.getCardBusinessType())
                                            && baseServiceCardBean.getCardBusinessType().equals(membershipCardId)) {
                                        bottomBeans.add(cardBannerBean);
                                    }
                                }
                                // Only banners whose paired entry matches membershipCardId reach
                                // the view.
                                view.showBottomAdView(bottomBeans);
                            }

                            @Override
                            public void callError(String s) {
                                LogC.i(TAG, "membershipDataManager loadData callError", false);
                                reportAction("membershipDataManager loadData callError");
                            }
                        });
            }
        };
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * Subscribes on a pool thread; the matching passes come back through passDataCallback.
     */
    private void subscribeGiftPassData() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                List<String> subscribeTypes = new ArrayList<>();
                // Only this pass type is requested, so giftCardList holds only passes of this
                // type.
                subscribeTypes.add("card_supermktShoppingcard");
                passManager.subscribePassData(subscribeTypes, passDataCallback);
            }
        };
        ThreadPoolManager.getInstance().execute(task);
    }

    @Override
    public void deleteCard(final Activity context, final PassInfo passInfo,
                           int cardType, final String cardBusinessType) {
        if (passInfo == null) {
            LogC.i(TAG, "deleteCard newPassInfo = null");
            reportAction("deleteCard newPassInfo = null");
            return;
        }
        LogC.i(TAG, "deleteCard cardType : " + cardType);
        if (cardType == 501) {
            LogC.i(TAG, "deleteCard airlineCard", false);
            deleteAirlineCard(context, passInfo);
        } else if (cardType == 503) {
            LogC.i(TAG, "deleteCard hotelCard", false);
            deleteHotelPass(passInfo);
        } else if (cardType == 504
                || cardType == 505
                || cardType == 506
                || cardType == 507) {
            // Type 506 also sends a separate analytics event tagged with the business type before
            // the common delete.
            if (cardType == 506) {
                LogC.i(TAG, "key_report_delete_silver_card", false);
                BaseHianalyticsUtil.reportLog("key_report_delete_silver_card", TAG + " cardBusinessType: " + cardBusinessType);
            }
            deleteMembershipCardAsync(passInfo);
        } else {
            LogC.e(TAG, "deleteCard other Card");
        }
    }

    /**
     * Moves the common delete off the caller's thread, because it makes blocking server calls.
     */
    private void deleteMembershipCardAsync(final PassInfo passInfo) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                LogC.i(TAG, "call deleteMembershipCard()", false);
                deleteCommonPass(passInfo);
            }
        };
        ThreadPoolManager.getInstance().execute(task);
    }

    @Override
    public void queryGiftCardStatus(PassInfo passInfo, String businessType) {
        LogC.i(TAG, "dealMalCardDelete", false);
        checkGiftCardsBeforeDelete(passInfo, businessType);
    }

    @Override
    public void deleteMallCard(final PassInfo newPassInfo, final boolean hasGiftCard) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (!hasGiftCard) {
                    deleteCommonPass(newPassInfo);
                } else {
                    deleteSinglePassWithGifts(newPassInfo);
                }
            }
        };
        ThreadPoolManager.getInstance().execute(task);
    }

    @Override
    public void retryBackupMembershipCard(PassDataInfo passDataInfo) {
        if (TextUtils.isEmpty(passDataInfo.getSerialNumber())) {
            LogC.e(TAG, "asyncUpLoadTrusteeshipPass passId isEmpty", false);
            reportAction("asyncUpLoadTrusteeshipPass passId isEmpty");
            return;
        }
        if (trusteeshipUiOperator == null) {
            trusteeshipUiOperator = new TrusteeshipUiOperator(activity);
        }
        trusteeshipUiOperator.asyncUpLoadTrusteeshipIfNotExist(passDataInfo,
                PassTrusteeshipUtil.getTrusteeshipInfo(passDataInfo), "sp-card", handler, 4105);
    }

    /**
     * Gathers the cached gifts with the given business type on a pool thread; e.g. "B" with gifts
     * of types A, B, B gives two gifts, which then go to the balance check.
     */
    private void checkGiftCardsBeforeDelete(final PassInfo passInfo, final String businessType) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                List<GiftCardDetailFunBean> list = new ArrayList<>();
                for (GiftCardDetailFunBean bean : giftCardList) {
                    // An empty business type skips every gift, so size is 0 and the plain delete
                    // dialog is shown.
                    if (TextUtils.isEmpty(businessType)) {
                        continue;
                    }
                    if (businessType.equals(bean.getCardBusinessType())) {
                        list.add(bean);
                    }
                }
                int size = list.size();
                LogC.i(TAG, "this membership card has gift card size::  " + size, false);
                if (size == 0) {
                    LogC.i(TAG, "this membership card has no gift card and delete directly", false);
                    view.showDeleteDialog(false);
                } else {
                    queryGiftCardBalances(list, passInfo);
                }
            }
        };
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * Deletes a hotel pass: removes the server trusteeship copy if one exists, then the local
     * pass.
     */
    private void deleteHotelPass(final PassInfo newPassInfo) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                PassDataInfo passDataInfo = gson.fromJson(newPassInfo.getPassDataInfo(), PassDataInfo.class);

                // Unlike deleteCommonPass, an unparsable pass returns here without calling the
                // view.
                if (passDataInfo == null) {
                    LogC.i(TAG, "deletePass passDataInfo is empty", false);
                    return;
                }
                if (BackupRecoveryUtil.isServerExistTrusteeship(activity, passDataInfo)) {
                    DeleteTrusteeshipPassManager deleteTManager = new DeleteTrusteeshipPassManager();
                    PassResponseInfo responseInfo = deleteTManager.deleteTrusteeshipPass(activity,
                            "sp-card", passDataInfo.getPassTypeIdentifier(),
                            passDataInfo.getSerialNumber(), 0, "", "");
                    LogC.i(TAG, "deleteHotelCardDelete responseInfo =" + responseInfo.getPassReturnCode(), false);
                    // Return codes 0 and 5 are accepted; any other is sent to onDeleteFail, yet
                    // the local delete below still runs, so the view can get a second result.
                    if (responseInfo.getPassReturnCode() != 0
                            && responseInfo.getPassReturnCode() != 5) {
                        view.onDeleteFail(responseInfo.getPassReturnCode());
                    }
                }
                // The local delete uses the pass type and organization pass id; 0 means success.
                int resultCode = membershipDataManager.deletePass(passDataInfo.getPassTypeIdentifier(),
                        passDataInfo.getOrganizationPassId());
                LogC.i(TAG, "deletePass Code is " + resultCode, false);

                if (resultCode == 0) {
                    MembershipHiAnalyticsUtil.onReportMembershipDelete(passDataInfo.getPassTypeIdentifier());
                    view.onDeleteSuccess();
                } else {
                    BaseHianalyticsUtil.reportLog("deletePass_fail_eventId", "passType = "
                            + passDataInfo.getPassTypeIdentifier() + ", deleteResult = " + resultCode);
                    view.onDeleteFail(resultCode);
                }
            }
        };
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * Runs on the caller's thread. An empty delete URL is reported and returns without a view
     * callback; otherwise the URL is switched to https before the request.
     */
    private void deleteAirlineCard(Activity context, final PassInfo passInfo) {
        String deleteUrl = AirlinePassInfoUtil.getDeleteUrl(passInfo);
        if (TextUtils.isEmpty(deleteUrl)) {
            LogC.e(TAG, "dealAirlineCardDelete deleteUrl is empty", false);
            reportAction("dealAirlineCardDelete deleteUrl is empty");
            return;
        }
        String httpsUrl = AirlinePassInfoUtil.changeHttpToHttps(deleteUrl);
        DeleteMembershipCardUtil deleteUtil = new DeleteMembershipCardUtil(context, passInfo);
        deleteUtil.deleteMemberCard(httpsUrl, new PassCallBack<PassInfo>() {
            @Override
            public void onSuccess(List<PassInfo> value) {
                LogC.i(TAG, "dealAirlineCardDelete success ", false);
                view.onDeleteSuccess();
            }

            @Override
            public void onError(int errorCode) {
                LogC.e(TAG, "dealAirlineCardDelete fail errorCode is " + errorCode, false);
                reportAction("dealAirlineCardDelete fail errorCode is " + errorCode);
                view.onDeleteFail(errorCode);
            }
        });
    }

    /**
     * Parses the stored pass JSON and deletes it as a membership pass; an unparsable pass gives
     * onDeleteFail(0).
     */
    private void deleteCommonPass(PassInfo newPassInfo) {
        Gson gson = new Gson();
        PassDataInfo passDataInfo = gson.fromJson(newPassInfo.getPassDataInfo(), PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.e(TAG, "deleteCommonPass passDataInfo is empty", false);
            view.onDeleteFail(0);
            return;
        }
        // The serial number identifies the server trusteeship copy and the organization pass id
        // identifies the local pass.
        deleteTrusteeshipAndPass(passDataInfo.getPassTypeIdentifier(),
                passDataInfo.getSerialNumber(), passDataInfo.getOrganizationPassId(), true);
    }

    /**
     * Deletes the server trusteeship copy first and the local pass only if that returned 0. Any
     * nonzero code goes to onDeleteFail, but success is only reported when isMembershipPass is
     * true, so gift deletes succeed silently. E.g. a server code of 3 keeps the local pass, sends
     * onDeleteFail(3) and returns false.
     */
    private boolean deleteTrusteeshipAndPass(String passType, String passId, String organizationId,
                                             boolean isMembershipPass) {
        DeleteTrusteeshipPassManager deleteTManager = new DeleteTrusteeshipPassManager();
        PassResponseInfo responseInfo = deleteTManager.deleteTrusteeshipPass(activity, "sp-card", passType,
                passId, 0, "", "");
        int resultCode = responseInfo.getPassReturnCode();
        if (resultCode == 0) {
            LogC.i(TAG, "deleteTrusteeshipPass success", false);
            resultCode = membershipDataManager.deletePass(passType, organizationId);
        } else {
            resultCode = responseInfo.getPassReturnCode();
        }
        LogC.i(TAG, "deletePass Code is:: " + resultCode + ",,,," + "isMembershipPass:: " + isMembershipPass, false);

        if (resultCode != 0) {
            view.onDeleteFail(resultCode);
        } else if (isMembershipPass) {
            MembershipHiAnalyticsUtil.onReportMembershipDelete(passType);
            view.onDeleteSuccess();
        }
        return resultCode == 0;
    }

    /**
     * Starts a fresh check: deletedGiftBeans is recreated, so results of any earlier check are
     * dropped.
     */
    private void queryGiftCardBalances(final List<GiftCardDetailFunBean> list, final PassInfo passInfo) {
        LogC.i(TAG, " queryGiftCardBalance start", false);
        synchronized (lock) {
            deletedGiftBeans = new ArrayList<>();
            deletedGiftBeans.clear();
            queryBalanceInfo(list, passInfo);
        }
    }

    /**
     * Checks the gift at queryIndex. Its callback advances the index and calls back in here for
     * the next gift, so gifts are checked one at a time. The caller passes a non-empty list and
     * the index starts at 0.
     */
    private void queryBalanceInfo(final List<GiftCardDetailFunBean> bean, final PassInfo passInfo) {
        LogC.i(TAG, " queryBalanceInfo start queryIndex : " + queryIndex.get(), false);
        final GiftCardDetailFunBean beanItem = bean.get(queryIndex.get());
        IPassData iPassData = passManager.getPassData(beanItem.getPassType(),
                beanItem.getCardPassId());
        String passData = iPassData.getPassData();
        // Missing stored data for any gift ends the whole check with onDeleteFail(0) and resets
        // the index.
        if (TextUtils.isEmpty(passData)) {
            LogC.e(TAG, "queryBalanceInfo passData isEmpty", false);
            queryIndex.set(0);
            view.onDeleteFail(0);
            return;
        }
        Gson gson = new Gson();
        final com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo passDataInfo =
                gson.fromJson(passData, com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.e(TAG, "queryBalanceInfo passDataInfo == null", false);
            queryIndex.set(0);
            view.onDeleteFail(0);
            return;
        }
        // The balance request body is built from the parsed pass before the pool task runs.
        final String dataDetail = MembershipPassUtils.buildBalanceInfo(passDataInfo);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                PassDynamicUpdateCallBack callBack = new MembershipDetailDynamicCallBack(beanItem,
                        bean, passInfo);
                // Asks for the balance and msg fields: the sign step produces a bean that the
                // third-party verify step then uses, both with the same callback.
                PassDynamicBean dynamicBean = dynamicUpdateManager.dynamicUpdatePassDataGetTASign(
                        activity, dataDetail, "[\"balance\",\"msg\"]", false, callBack);

                dynamicUpdateManager.dynamicUpdatePassDataThirdServerVerify(activity, dynamicBean, callBack);
            }
        };
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * Holds the current gift, the full gift list and the card's PassInfo so a success can move on
     * to the next gift.
     */
    class MembershipDetailDynamicCallBack implements PassDynamicUpdateCallBack {
        private GiftCardDetailFunBean funBean;
        private List<GiftCardDetailFunBean> giftBeans;
        private PassInfo passInfo;

        public MembershipDetailDynamicCallBack(GiftCardDetailFunBean bean,
                                     List<GiftCardDetailFunBean> hbList, PassInfo passInfo) {
            funBean = bean;
            giftBeans = hbList;
            this.passInfo = passInfo;
        }

        @Override
        public void callSuccess(String data) {
            try {
                LogC.i(TAG, " queryBalanceInfo callSuccess", false);
                // Advanced before parsing; if parsing throws, the catch blocks set it back to 0
                // anyway.
                queryIndex.incrementAndGet();
                JSONObject jsonObject = new JSONObject(data);
                String balance = JSONHelper.getStringValue(jsonObject,
                        "balance");
                // Because && binds tighter than ||, a gift counts as deletable when its balance is
                // non-empty and zero, or when it is expired. For example, balance "0" on any
                // gift counts, and any balance on an expired gift counts. A non-zero or missing
                // balance on an unexpired gift leaves it out.
                if (!TextUtils.isEmpty(balance) && MarketPaymentInfoUtil.judgeIsAmountZero(balance)
                    || funBean.isExpired()) {
                    deletedGiftBeans.add(funBean);
                }
                LogC.i(TAG, " queryBalanceInfo queryIndex # bean.size ::  "
                        + queryIndex.get() + " # " + giftBeans.size(), false);

                // E.g. with 3 gifts: after the first success the index is 1, so the second is
                // queried; after the third it is 3, so it resets and the result is judged with
                // size 3.
                if (queryIndex.get() < giftBeans.size()) {
                    queryBalanceInfo(giftBeans, passInfo);
                } else {
                    queryIndex.set(0);
                    handleGiftBalanceResult(giftBeans.size());
                }
                LogC.i(TAG, "queryBalanceInfo deletedGiftBeans size == " + deletedGiftBeans.size(), false);
            } catch (JSONException e) {
                LogC.e(TAG, "queryBalanceInfo JSONException", false);
                reportAction("queryBalanceInfo JSONException");
                queryIndex.set(0);
                view.onDeleteFail(0);
            } catch (NumberFormatException e) {
                LogC.e(TAG, "queryBalanceInfo NumberFormatException", false);
                reportAction("queryBalanceInfo NumberFormatException");
                queryIndex.set(0);
                view.onDeleteFail(0);
            } catch (Exception e) {
                LogC.e(TAG, "queryBalanceInfo Exception", false);
                reportAction("queryBalanceInfo Exception");
                queryIndex.set(0);
                view.onDeleteFail(0);
            }
        }

        @Override
        public void callError(String errorCode, String errorDetail) {
            queryIndex.set(0);
            LogC.e(TAG, "queryBalanceInfo callError s==" + errorCode, false);
            reportAction("queryBalanceInfo callError s==" + errorCode);
            if (view != null) {
                view.onDeleteFail(0);
            }
        }
    }

    /**
     * The dialog is offered only when every gift is deletable; e.g. 3 gifts with 2 deletable gives
     * onDeleteFail(1001).
     */
    private void handleGiftBalanceResult(int giftSize) {
        if (giftSize == deletedGiftBeans.size()) {
            view.showDeleteDialog(true);
        } else {
            view.onDeleteFail(1001);
        }
    }

    /**
     * For each deletable gift, deletes the main pass by card pass id, then the attach pass by
     * attach pass id, both using the gift's serial number for the server copy. The first failure
     * stops everything before the membership card is touched; deleteTrusteeshipAndPass has already
     * told the view.
     */
    private void deleteSinglePassWithGifts(PassInfo passInfo) {
        for (int i = 0; i < deletedGiftBeans.size(); i++) {
            GiftCardDetailFunBean funBean = deletedGiftBeans.get(i);
            if (!deleteTrusteeshipAndPass(funBean.getPassType(), funBean.getSerialNumber(), funBean.getCardPassId(), false)) {
                LogC.e(TAG, "deleteSinglePass mainPass fail", false);
                reportAction("deleteSinglePass mainPass fail");
                return;
            }
            if (!deleteTrusteeshipAndPass(funBean.getPassType(), funBean.getSerialNumber(), funBean.getAttachPassID(), false)) {
                LogC.e(TAG, "deleteSinglePass attachPass fail", false);
                reportAction("deleteSinglePass attachPass fail");
                return;
            }
        }
        // Only after every gift is gone is the card deleted, and that delete reports success or
        // failure to the view.
        deleteCommonPass(passInfo);
    }

    @Override
    public void onDestroyView() {
        if (membershipDataManager != null) {
            membershipDataManager.unregisterQueryListener();
        }
        if (passManager != null) {
            passManager.unsubscribePassData(passDataCallback);
        }
    }

    /**
     * Every action report is prefixed with TAG under one fixed event key.
     */
    private static void reportAction(String action) {
        BaseHianalyticsUtil.reportLog("key_report_membership_detail_action_info", TAG + " : " + action);
    }
}
