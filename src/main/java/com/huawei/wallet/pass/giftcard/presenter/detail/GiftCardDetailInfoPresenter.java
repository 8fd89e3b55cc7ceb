/*
 * Backs a card detail screen: it loads the user's membership cards through GiftDataManager, loads
 * the stored supermarket shopping-card passes into giftCardList, and fetches a content-center URL.
 * It also filters recommended and advertising service cards by a caller-supplied string. Results
 * go to the FeaturedProductsContract view, and most loading runs on ThreadPoolFactory tasks.
 * Delete requests are routed by pass type to server trusteeship deletion, local deletion through
 * giftDataManager, or an airline delete URL. A chained balance query fills deletedGiftBeans using
 * queryIndex. start must run before any local delete because it creates giftDataManager.
 */
package com.huawei.wallet.pass.giftcard.presenter.detail;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerJsonAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.logic.bi.MembershipHiAnalyticsUtil;
import com.huawei.wallet.logic.marketing.MarketPaymentInfoUtil;
import com.huawei.wallet.pass.common.logic.callback.PassCallBack;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.operator.PassCardDeleteManager;
import com.huawei.wallet.pass.common.scanqrcodesdk.JSONHelper;
import com.huawei.wallet.pass.giftcard.model.GiftCardDetailFunBean;
import com.huawei.wallet.pass.giftcard.presenter.GiftDataManager;
import com.huawei.wallet.pass.giftcard.presenter.mine.IGiftDataCallBack;
import com.huawei.wallet.pass.giftcard.view.util.GiftCardUtil;
import com.huawei.wallet.pass.membership.airline.ui.detail.DeleteMembershipCardUtil;
import com.huawei.wallet.pass.membership.airline.util.AirlinePassInfoUtil;
import com.huawei.wallet.pass.membership.common.model.FeatureMemberCardJsonAdapter;
import com.huawei.wallet.pass.membership.common.presenter.FeaturedProductsContract;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.membership.hotel.zhouji.ZhouJiModelControl;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.DeleteTrusteeshipPassManager;
import com.huawei.wallet.passcommon.base.passtrusteeship.TrusteeshipUiOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.util.PassTrusteeshipUtil;
import com.huawei.wallet.passcommon.business.swipemarketpayment.PassDynamicBean;
import com.huawei.wallet.passcommon.business.swipemarketpayment.PassDynamicUpdateCallBack;
import com.huawei.wallet.passcommon.business.swipemarketpayment.PassDynamicUpdateManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the detail-screen presenter contract; the view calls these methods, and results come
 * back through view callbacks, often from pool threads or service callbacks.
 */
public class GiftCardDetailInfoPresenter implements FeaturedProductsContract.MembershipCardDetailPresenter {
    public static final String TAG = "GiftCardDetailInfoPresenter";

    public Activity activity;

    public FeaturedProductsContract.MembershipCardDetailView view;

    public IPassManagerImpl passManager;

    public PassDynamicUpdateManager dynamicUpdateManager;

    public IServiceCard serviceCard;

    public GiftDataManager giftDataManager;

    /**
     * Replaced as a whole each time passDataCallback fires; it starts empty, so filtering by desc
     * before the first load finds nothing.
     */
    public List<GiftCardDetailFunBean> giftCardList = new ArrayList<>();

    /**
     * Position in the list being walked by the balance query chain; reset to 0 when a chain
     * starts, finishes, or hits onError or a JSONException.
     */
    public int queryIndex = 0;

    /**
     * Null until queryGiftCardBalance runs; deleteSinglePass and notifyDeleteResult read whatever
     * the last balance chain collected.
     */
    public List<GiftCardDetailFunBean> deletedGiftBeans;

    /**
     * Stays true until fetchCurrentGiftCardData runs with a non-empty desc and a non-empty
     * giftCardList, so sub-card downloads start at most once per presenter.
     */
    public boolean downLoadFlag = true;

    /**
     * Created lazily by loadPassData on first use and reused afterwards.
     */
    public TrusteeshipUiOperator trusteeshipUiOperator;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the presenter; loadPassData passes it to the trusteeship upload with message
     * 4105.
     */
    public Handler handler;

    public final PassCardDeleteManager passCardDeleteManager;

    /**
     * The serviceCard component is looked up by the name ServiceCard in the component repository;
     * the last step hands this presenter to the view, so the view can call back before start runs.
     */
    public GiftCardDetailInfoPresenter(Activity activity,
        FeaturedProductsContract.MembershipCardDetailView view) {
        this.activity = activity;
        this.view = view;
        passManager = new IPassManagerImpl();
        dynamicUpdateManager = new PassDynamicUpdateManager();
        serviceCard = ComponentRepository.b()
            .lookup("ServiceCard")
            .b(IServiceCard.class);
        handler = new Handler();
        passCardDeleteManager = new PassCardDeleteManager(activity);
        this.view.showData(this);
    }

    /**
     * fetchMemberShipCardData runs first because it creates giftDataManager, which the local
     * delete paths need; the gift pass query then runs on a pool task, so loadDetail does not wait
     * for it.
     */
    @Override
    public void start() {
        LogC.infoWithFlag(TAG, "fetch gift start", false);
        BaseHianalyticsUtil.reportLogImmediately("key_report_membership_info", "fetch  gift start");
        fetchMemberShipCardData();
        startFetchGiftCardData();
        loadDetail();
    }

    /**
     * The loaded passes reach passDataCallback, which fills giftCardList.
     */
    private void startFetchGiftCardData() {
        ThreadPoolFactory.executeByType(10010, TAG,
            "fetchGiftCardData", () -> queryGiftPasses());
    }

    /**
     * Every action report shares one event key and carries the TAG prefix, for example
     * "GiftCardDetailInfoPresenter : deleteCard newPassInfo = null".
     */
    public static void reportAction(String errorCase) {
        BaseHianalyticsUtil.reportLogImmediately(
            "key_report_gift_card_detail_action_info",
            TAG + " : " + errorCase);
    }

    /**
     * Looks up the content-center H5 config entry; the string the dictionary returns is passed to
     * view.showErrorMessage only while a view is attached.
     */
    @Override
    public void loadDetail() {
        CfgUrlManager.getInstance(activity)
            .queryDicItem("wallet.url.contentcenter.h5",
                new QueryCfgUrlDicCallback() {
                    @Override
                    public void onQueryCfgUrlDicsFinish(String data) {
                        if (view != null) {
                            view.showErrorMessage(data);
                        }
                    }
                });
    }

    /**
     * Removes the clicked bean's service card under the click key; nothing happens when the
     * component lookup gave no serviceCard.
     */
    @Override
    public void onServiceCardClick(BaseServiceCardBean bean) {
        if (serviceCard != null) {
            serviceCard.removeServiceCard(activity,
                "servicecard_click_key",
                bean.getServiceCardId());
        }
    }

    /**
     * Routes a delete by passAuthType: 501 runs the airline URL delete on the caller's thread, 503
     * and 504/505 schedule server-plus-local deletes on pool tasks, and 1003 only opens a
     * confirmation. For example, 505 goes to deleteFenvetix, then deleteMembershipPass. Any other
     * type is logged, and a null pass is reported and ignored.
     */
    @Override
    public void openPass(Activity activity, PassInfo newPassInfo,
        int passAuthType, String passTypeId) {
        if (newPassInfo == null) {
            LogC.info(TAG, "deleteCard newPassInfo = null");
            reportAction("deleteCard newPassInfo = null");
            return;
        }
        LogC.info(TAG, "deleteCard cardType : " + passAuthType);
        if (passAuthType == 501) {
            LogC.infoWithFlag(TAG, "deleteCard airlineCard", false);
            dealAirlineCardDelete(activity, newPassInfo);
        }
        else if (passAuthType == 503) {
            LogC.infoWithFlag(TAG, "deleteCard hotelCard", false);
            deleteHotelCardDelete(newPassInfo);
        }
        else if (passAuthType == 504
            || passAuthType == 505) {
            LogC.infoWithFlag(TAG, "deleteCard fenvetixCard", false);
            deleteFenvetix(newPassInfo);
        }
        else if (1003 == passAuthType) {
            LogC.info(TAG, "deleteCard kitGiftCard");
            deleteKitGiftCard(newPassInfo);
        }
        else {
            LogC.error(TAG, "deleteCard other Card");
        }
    }

    /**
     * Moves deletePass off the calling thread; the view callbacks it triggers then run on that
     * pool thread.
     */
    public final void deleteHotelCardDelete(PassInfo newPassInfo) {
        ThreadPoolFactory.executeByType(10010, TAG,
            "deleteHotelCardDelete", () -> deletePass(newPassInfo));
    }

    public final void deleteFenvetix(PassInfo newPassInfo) {
        ThreadPoolFactory.executeByType(10010, TAG,
            "deleteFenvetix", () -> deleteFenvetixCard(newPassInfo));
    }

    /**
     * Starts the batch cleanup: giftCardList entries whose desc equals passTypeId are
     * balance-checked before anything is deleted.
     */
    @Override
    public void shareCard(PassInfo passInfo, String passTypeId) {
        LogC.infoWithFlag(TAG, "dealMalCardDelete", false);
        dealMalCardDelete(passInfo, passTypeId);
    }

    /**
     * isFavorite false deletes only the opened pass; true first deletes the gift cards that the
     * last balance chain collected, then the opened pass.
     */
    @Override
    public void updateFavorite(PassInfo passInfo, boolean isFavorite) {
        ThreadPoolFactory.executeByType(10010, TAG,
            "deleteMallCard",
            () -> deleteMallCard(isFavorite, passInfo));
    }

    /**
     * The same string selects recommended cards by action URL and gift card details by desc.
     */
    @Override
    public void removeCard(String empty) {
        LogC.infoWithFlag(TAG, "fetchGiftCardsList start", false);
        BaseHianalyticsUtil.reportLogImmediately("key_report_membership_info",
            "fetchGiftCardsList start");
        loadGiftServiceCardList(empty);
        fetchCurrentGiftCardData(empty);
    }

    /**
     * The bottom-ad request runs on a pool task, and its results are filtered by the given string.
     */
    @Override
    public void queryGiftCard(String empty) {
        ThreadPoolFactory.executeByType(10010, TAG,
            "loadBottomAdServiceCards",
            () -> loadBottomAdServiceCards(empty));
    }

    /**
     * A pass without a serial number is reported and skipped; otherwise it is uploaded under the
     * sp-card type, but only if the operator finds that it is not already stored.
     */
    @Override
    public void loadPassData(PassDataInfo passDataInfo) {
        if (TextUtils.isEmpty(passDataInfo.getSerialNumber())) {
            LogC.errorWithFlagRaw(TAG, "asyncUpLoadTrusteeshipPass passId isEmpty",
                false);
            reportAction("asyncUpLoadTrusteeshipPass passId isEmpty");
            return;
        }
        if (this.trusteeshipUiOperator == null) {
            this.trusteeshipUiOperator = new TrusteeshipUiOperator(this.activity);
        }
        trusteeshipUiOperator.asyncUpLoadTrusteeshipIfNotExist(passDataInfo,
            PassTrusteeshipUtil.buildTrusteeshipInfo(passDataInfo), "sp-card", handler, 4105);
    }

    /**
     * Does not delete anything itself: PassCardDeleteManager shows a confirmation for the pass
     * type and organization pass id.
     */
    public final void deleteKitGiftCard(PassInfo passInfo) {
        PassDataInfo passDataInfo = parsePassDataInfo(passInfo);
        if (passDataInfo == null) {
            LogC.errorWithFlagRaw(TAG, "deleteKitGiftCard passDataInfo is null", false);
            return;
        }
        final String passId = passDataInfo.getOrganizationPassId();
        final String passType = passDataInfo.getPassTypeIdentifier();
        LogC.debug(TAG, "deleteKitGiftCard passType : " + passType);
        passCardDeleteManager.showDeleteConfirm(passType, passId);
    }

    /**
     * Parses the stored pass JSON, deletes the server trusteeship copy only when the server holds
     * this pass id, then deletes the local card by type and organization pass id.
     */
    public final void deletePass(PassInfo passInfo) {
        PassDataInfo passDataInfo = StringUtil.fromJson(passInfo.getPassDataInfo(),
            PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.infoWithFlag(TAG, "deletePass passDataInfo is empty", false);
            return;
        }
        if (BackupRecoveryUtil.currentPassIdExistTrusteeshipInServer(activity, passDataInfo)) {
            PassResponseInfo infos = new DeleteTrusteeshipPassManager().deleteTrusteeshipPass(
                activity, "sp-card", passDataInfo.getPassTypeIdentifier(),
                passDataInfo.getSerialNumber(), 0, "", "");
            LogC.infoWithFlag(TAG, "deleteHotelCardDelete responseInfo ="
                + infos.getPassReturnCode(), false);
            // Any server return code other than 0 or 5 is shown to the user and stops the delete,
            // so the local card is kept.
            if (infos.getPassReturnCode() != 0
                && infos.getPassReturnCode() != 5) {
                view.showCardStatus(infos.getPassReturnCode());
                return;
            }
        }
        // The local delete runs only when the trusteeship delete was not needed or returned 0
        // or 5.
        int deleteResult = giftDataManager.deleteCard(
            passDataInfo.getPassTypeIdentifier(),
            passDataInfo.getOrganizationPassId());
        LogC.infoWithFlag(TAG, "deletePass Code is " + deleteResult, false);
        // 0 from giftDataManager.deleteCard counts as success; any other code is reported with the
        // pass type and shown.
        if (deleteResult == 0) {
            MembershipHiAnalyticsUtil.reportMembershipDelete(
                passDataInfo.getPassTypeIdentifier());
            view.showDeleteSuccess();
        }
        else {
            BaseHianalyticsUtil.reportLogImmediately(
                "deletePass_fail_eventId",
                "passType = " + passDataInfo.getPassTypeIdentifier()
                    + ", deleteResult = " + deleteResult);
            view.showCardStatus(deleteResult);
        }
    }

    /**
     * Returns null both for a null pass and for pass JSON that StringUtil.fromJson does not turn
     * into an object; deleteKitGiftCard treats null as nothing to delete.
     */
    public final PassDataInfo parsePassDataInfo(PassInfo info) {
        if (info == null) {
            return null;
        }
        return StringUtil.fromJson(info.getPassDataInfo(), PassDataInfo.class);
    }

    public final void deleteFenvetixCard(PassInfo passInfo) {
        deleteMembershipPass(passInfo);
    }

    /**
     * isAdd false deletes only this pass; true runs deleteSinglePass, which walks deletedGiftBeans
     * first.
     */
    public final void deleteMallCard(boolean isAdd, PassInfo passInfo) {
        if (!isAdd) {
            this.deleteMembershipPass(passInfo);
        }
        else {
            deleteSinglePass(passInfo);
        }
    }

    /**
     * Requests passes of the single type card_supermktShoppingcard; the result arrives in
     * passDataCallback.
     */
    public final void queryGiftPasses() {
        List<String> list = new ArrayList<>();
        list.add("card_supermktShoppingcard");
        passManager.loadPassDataByIds(list, passDataCallback);
    }

    /**
     * The serial number is used as the server pass id and the organization pass id as the local
     * id; analytics and the success message always run on a 0 result.
     */
    public final void deleteMembershipPass(PassInfo passInfo) {
        PassDataInfo passDataInfo = StringUtil.fromJson(passInfo.getPassDataInfo(),
            PassDataInfo.class);
        deleteTrusteeshipPass(passDataInfo.getPassTypeIdentifier(),
            passDataInfo.getSerialNumber(), passDataInfo.getOrganizationPassId(), true);
    }

    /**
     * The local card is deleted only after the server returns 0; otherwise the server code becomes
     * the result. For example, a server code of 5 is shown and returns false, whereas deletePass
     * accepts 5. With isReportHiAnalytics false, a success shows nothing, so batch callers can
     * stay silent until the end.
     */
    public final boolean deleteTrusteeshipPass(String passTypeId, String passId,
        String membersipId, boolean isReportHiAnalytics) {
        int deleteCode;
        PassResponseInfo infos = new DeleteTrusteeshipPassManager().deleteTrusteeshipPass(
            activity, "sp-card", passTypeId, passId, 0, "", "");
        if (infos.getPassReturnCode() == 0) {
            LogC.infoWithFlag(TAG, "deleteTrusteeshipPass success", false);
            deleteCode = giftDataManager.deleteCard(passTypeId, membersipId);
        }
        else {
            deleteCode = infos.getPassReturnCode();
        }
        LogC.infoWithFlag(TAG, "deletePass Code is:: " + deleteCode
            + ",,isMembershipPass:: " + isReportHiAnalytics, false);
        if (deleteCode != 0) {
            view.showCardStatus(deleteCode);
        }
        else if (isReportHiAnalytics) {
            MembershipHiAnalyticsUtil.reportMembershipDelete(passTypeId);
            view.showDeleteSuccess();
        }
        return deleteCode == 0;
    }

    /**
     * Starts the balance chain with a fresh deletedGiftBeans and index 0; funList must not be
     * empty, because the first step reads element 0.
     */
    public final void queryGiftCardBalance(List<GiftCardDetailFunBean> funList,
        PassInfo passInfo) {
        LogC.infoWithFlag(TAG, " queryGiftCardBalance start", false);
        deletedGiftBeans = new ArrayList<>();
        deletedGiftBeans.clear();
        queryIndex = 0;
        queryBalanceInfo(funList, passInfo);
    }

    /**
     * Queries one item per call: the stored pass is found by the item's tips as type and phone as
     * id. When the stored data is empty or cannot be parsed, the chain stops silently and
     * queryIndex keeps its value until the next queryGiftCardBalance.
     */
    public final void queryBalanceInfo(List<GiftCardDetailFunBean> funList,
        PassInfo passInfo) {
        LogC.infoWithFlag(TAG, " queryBalanceInfo start queryIndex : " + queryIndex,
            false);
        final GiftCardDetailFunBean item = funList.get(queryIndex);
        final String passInfoStr = passManager.findPassData(item.getTips(), item.getPhone()).getPassData();
        if (TextUtils.isEmpty(passInfoStr)) {
            LogC.errorWithFlagRaw(TAG, "queryBalanceInfo passData isEmpty", false);
            return;
        }
        final PassDataInfo dynamicPassInfo = StringUtil.fromJson(passInfoStr,
            PassDataInfo.class);
        if (dynamicPassInfo == null) {
            LogC.errorWithFlagRaw(TAG, "queryBalanceInfo passDataInfo == null", false);
            return;
        }
        final String balanceInfoJson = MembershipPassUtils.buildBalanceInfo(
            dynamicPassInfo);
        // Each step builds a new callback holding the current item; that callback's onSuccess
        // calls back into this method for the next index.
        ThreadPoolFactory.executeByType(10010, TAG,
            "queryBalanceInfo", new Runnable() {
                @Override
                public void run() {
                    MembershipDetailDynamicCallBack callBack = new MembershipDetailDynamicCallBack(
                        item, funList, passInfo);
                    PassDynamicBean dynamicBean = dynamicUpdateManager.getPassDynamicBean(
                        activity, balanceInfoJson, "[\"balance\",\"msg\"]", false, callBack);
                    dynamicUpdateManager.dynamicUpdatePass(activity, dynamicBean,
                        callBack);
                }
            });
    }

    /**
     * For each collected bean, two server-plus-local deletes run: both use tips as the type and
     * logoUrl as the server id, with phone as the local id for the main pass and cardNumber for
     * the attached one. Any failure stops the loop, so the earlier beans stay deleted and the
     * opened pass is kept. For example, if the second bean's attach delete fails, the first bean
     * is fully removed, the second keeps its attached pass, and the opened pass is not deleted.
     */
    public final void deleteSinglePass(PassInfo passInfo) {
        for (int i = 0; i < deletedGiftBeans.size(); i++) {
            GiftCardDetailFunBean item = deletedGiftBeans.get(i);
            if (!deleteTrusteeshipPass(item.getTips(), item.getLogoUrl(),
                item.getPhone(), false)) {
                LogC.errorWithFlagRaw(TAG, "deleteSinglePass mainPass fail", false);
                reportAction("deleteSinglePass mainPass fail");
                return;
            }
            else if (!deleteTrusteeshipPass(item.getTips(), item.getLogoUrl(),
                item.getCardNumber(), false)) {
                LogC.errorWithFlagRaw(TAG, "deleteSinglePass attachPass fail", false);
                reportAction("deleteSinglePass attachPass fail");
                return;
            }
        }
        deleteMembershipPass(passInfo);
    }

    /**
     * Only when every queried bean was collected does the favorite state become true; otherwise
     * status 1001 is shown. For example, 3 beans with 2 collected gives showCardStatus(1001).
     */
    public final void notifyDeleteResult(int listSize) {
        if (listSize == deletedGiftBeans.size()) {
            view.setFavoriteState(true);
        }
        else {
            view.showCardStatus(1001);
        }
    }

    /**
     * A pass with no delete URL is reported and ignored; otherwise the URL is switched to https
     * before DeleteMembershipCardUtil calls it, and the result reaches the view through the
     * callback.
     */
    public final void dealAirlineCardDelete(final Activity activity,
        PassInfo passInfo) {
        String deleteUrl = AirlinePassInfoUtil.getDeleteUrl(passInfo);
        if (TextUtils.isEmpty(deleteUrl)) {
            LogC.errorWithFlagRaw(TAG, "dealAirlineCardDelete deleteUrl is empty",
                false);
            reportAction("dealAirlineCardDelete deleteUrl is empty");
            return;
        }
        deleteUrl = AirlinePassInfoUtil.changeHttpToHttps(deleteUrl);
        DeleteMembershipCardUtil deleteMembershipCardUtil = new DeleteMembershipCardUtil(
            activity, passInfo);
        deleteMembershipCardUtil.deleteMemberCard(deleteUrl,
            new PassCallBack<PassInfo>() {
                @Override
                public void onError(int errorCode) {
                    LogC.errorWithFlagRaw(TAG, "dealAirlineCardDelete fail errorCode is "
                        + errorCode, false);
                    reportAction("dealAirlineCardDelete fail errorCode is "
                        + errorCode);
                    view.showCardStatus(errorCode);
                }

                @Override
                public void onSuccess(List<PassInfo> passInfo) {
                    LogC.infoWithFlag(TAG, "dealAirlineCardDelete success ",
                        false);
                    view.showDeleteSuccess();
                }
            });
    }

    public final void dealMalCardDelete(final PassInfo passInfo,
        final String passTypeId) {
        ThreadPoolFactory.executeByType(10010, TAG,
            "dealMalCardDelete", () -> deleteGiftCardsByType(passTypeId, passInfo));
    }

    /**
     * An empty desc matches nothing, so it goes straight to setFavoriteState(false) without any
     * balance query; any match starts the balance chain over the matches.
     */
    public final void deleteGiftCardsByType(String desc, PassInfo passInfo) {
        List<GiftCardDetailFunBean> singleList = new ArrayList<>();
        for (GiftCardDetailFunBean bean : giftCardList) {
            if (!TextUtils.isEmpty(desc) && desc.equals(bean.getDesc())) {
                singleList.add(bean);
            }
        }
        int listSize = singleList.size();
        LogC.infoWithFlag(TAG, "this gift card has gift card size::  " + listSize, false);
        if (listSize == 0) {
            LogC.infoWithFlag(TAG, "this gift card has no gift card and delete directly", false);
            view.setFavoriteState(false);
        }
        else {
            queryGiftCardBalance(singleList, passInfo);
        }
    }

    /**
     * The request and its callback are started from a pool task; each parsed item is cast to
     * MainSubTitleBean, and only those whose action URL equals tips are shown as recommendations.
     */
    public final void loadGiftServiceCardList(final String tips) {
        ThreadPoolFactory.executeByType(10010, TAG,
            "loadGiftServiceCardList", new Runnable() {
                @Override
                public void run() {
                    serviceCard.requestServiceCard(activity,
                        "key_featured_membership_gift_card", null,
                        new IServiceCardCallBack() {
                            @Override
                            public void onError(String errorResponse) {
                                LogC.errorWithFlagRaw(TAG,
                                    "loadGiftServiceCard callError", false);
                                reportAction("loadGiftServiceCard callError");
                            }

                            @Override
                            public void onSuccess(Object result) {
                                LogC.infoWithFlag(TAG,
                                    "loadGiftServiceCard callSuccess", false);
                                List<String> cardDatas = (List<String>) result;
                                FeatureMemberCardJsonAdapter cardJsonAdapter = new FeatureMemberCardJsonAdapter();
                                List<BaseServiceCardBean> detailContentList = cardJsonAdapter
                                    .getDataFromJson(cardDatas);
                                List<BaseServiceCardBean> giftLists = new ArrayList<BaseServiceCardBean>();
                                for (int i = 0; i < detailContentList.size(); i++) {
                                    MainSubTitleBean bean = (MainSubTitleBean) detailContentList
                                        .get(i);
                                    if (!TextUtils.isEmpty(bean.getActionUrl())
                                        && bean.getActionUrl().equals(tips)) {
                                        giftLists.add(detailContentList.get(i));
                                    }
                                }
                                LogC.infoWithFlag(TAG,
                                    "loadGiftServiceCard callSuccess giftLists size : "
                                        + giftLists.size(),
                                    false);
                                view.showRecommendCards(giftLists);
                            }
                        });
                }
            });
    }

    /**
     * Parses the same response with two adapters and relies on matching indexes: when the feature
     * bean at index i has an action URL equal to tips, the banner bean at the same index is shown.
     * It runs on the caller's thread, and queryGiftCard is what moves it to a pool task.
     */
    public final void loadBottomAdServiceCards(final String tips) {
        serviceCard.requestServiceCard(activity,
            "key_membership_detail_ad", null, new IServiceCardCallBack() {
                @Override
                public void onError(String errorResponse) {
                    LogC.infoWithFlag(TAG, "giftDataManager loadData callError", false);
                    reportAction("giftDataManager loadData callError");
                }

                @Override
                public void onSuccess(Object result) {
                    List<String> cardDatas = (List<String>) result;
                    ServiceCardJsonBaseAdapter cardJsonAdapter = new CardBannerJsonAdapter();
                    FeatureMemberCardJsonAdapter featureMemberCardJsonAdapter = new FeatureMemberCardJsonAdapter();
                    List<BaseServiceCardBean> detailList = featureMemberCardJsonAdapter
                        .getDataFromJson(cardDatas);
                    List<BaseServiceCardBean> bannerList = cardJsonAdapter
                        .getDataFromJson(cardDatas);
                    List<BaseServiceCardBean> originalLists = new ArrayList<BaseServiceCardBean>();
                    for (int i = 0; i < detailList.size(); i++) {
                        MainSubTitleBean bean = (MainSubTitleBean) detailList.get(i);
                        CardBannerBean banderBean = (CardBannerBean) bannerList
                            .get(i);
                        if (!TextUtils.isEmpty(bean.getActionUrl())
                            && bean.getActionUrl().equals(tips)) {
                            originalLists.add(banderBean);
                        }
                    }
                    view.showServiceCards(originalLists);
                }
            });
    }

    /**
     * Replaces giftDataManager, registers its query listener, and only then calls loadData, so
     * loaded cards reach this callback; errors are only logged and reported.
     */
    public final void fetchMemberShipCardData() {
        giftDataManager = new GiftDataManager(activity,
            new IGiftDataCallBack() {
                @Override
                public void onError(int errorCode) {
                    LogC.errorWithFlagRaw(TAG,
                        "fetchMemberShipCardData fail::  " + errorCode, false);
                    BaseHianalyticsUtil.reportLogImmediately(
                        "key_report_membership_info",
                        "fetchMemberShipCardData fail::" + errorCode);
                }

                @Override
                public void onCardsLoaded(List<CardViewBean> originalLists) {
                    // The ZhouJi control status decides whether type-505 cards stay in the list;
                    // the loop runs backwards so removals do not shift entries it has not yet
                    // visited.
                    int statusType = ZhouJiModelControl.getZhoujiControlStatus(
                        activity);
                    // Drop cards of type 505 unless the control status is 0
                    for (int i = originalLists.size() - 1; i >= 0; i--) {
                        if (505 == originalLists
                            .get(i)
                            .getCardType()
                            && statusType != 0) {
                            originalLists.remove(i);
                        }
                    }
                    LogC.infoWithFlag(TAG,
                        "fetchGiftCardData all membership pass success::  "
                            + originalLists.size(),
                        false);
                    if (view != null) {
                        view.showCardList(originalLists);
                    }
                }
            });
        giftDataManager.registerQueryListener();
        giftDataManager.loadData();
    }

    /**
     * An empty desc does nothing at all, not even the first downloads. Otherwise the beans whose
     * desc matches are shown, and on the first call every bean in giftCardList, matching or not,
     * gets a download task.
     */
    public final void fetchCurrentGiftCardData(String desc) {
        List<GiftCardDetailFunBean> singleList;
        LogC.info(TAG, "fetchCurrentGiftCardData funListSize | downLoadFlag : "
            + giftCardList.size() + " | " + downLoadFlag);
        singleList = new ArrayList<>();
        if (!TextUtils.isEmpty(desc)) {
            for (int i = 0; i < giftCardList.size(); i++) {
                GiftCardDetailFunBean bean = giftCardList.get(i);
                if (desc.equals(bean.getDesc())) {
                    singleList.add(bean);
                }
                if (downLoadFlag && giftCardList.size() > 0) {
                    startDownLoadSubCard(bean);
                }
            }
            if (giftCardList.size() > 0) {
                downLoadFlag = false;
            }
            LogC.infoWithFlag(TAG,
                "fetchCurrentGiftCardData singleList::  " + singleList.size(),
                false);
            if (view != null) {
                view.showGiftCardDetails(singleList);
            }
        }
    }

    /**
     * Replaces giftCardList with the converted passes and hides the progress indicator, then
     * passes itself to loadPassList, so later pass list loads also reach this callback.
     */
    public IPassDataCallback passDataCallback = new IPassDataCallback() {
        @Override
        public void onPassDataLoaded(List<IPassData> passDataList) {
            if (passDataList != null) {
                LogC.infoWithFlag(TAG,
                    "fetchGiftCardData iPassDataCallback all gift pass size is::  "
                        + passDataList.size(),
                    false);
            }
            giftCardList = MembershipPassUtils.changeBeanToGiftList(passDataList,
                activity);
            if (view != null) {
                view.hideProgress();
            }
            LogC.infoWithFlag(TAG,
                "fetchGiftCardData iPassDataCallback  gift card size is ::  "
                    + giftCardList.size(),
                false);
            passManager.loadPassList(this);
        }
    };

    /**
     * Each bean gets its own pool task that downloads the sub-card and stores it through
     * trusteeship.
     */
    public final void startDownLoadSubCard(final GiftCardDetailFunBean bean) {
        ThreadPoolFactory.executeByType(10010, TAG,
            "startDownLoadSubCard", new Runnable() {
                @Override
                public void run() {
                    GiftCardUtil.downLoadAndTrusteeship(activity,
                        buildPassDataInfo(bean));
                }
            });
    }

    /**
     * Maps bean fields into a PassDataInfo: GiftCardUtil.cfgUrl becomes the authorization token,
     * extraString the web service URL, tips the pass type and cardNumber the serial number.
     */
    public final PassDataInfo buildPassDataInfo(GiftCardDetailFunBean bean) {
        PassDataInfo passDataInfo = new PassDataInfo();
        passDataInfo.setAuthorizationToken(GiftCardUtil.cfgUrl);
        passDataInfo.setWebServiceURL(bean.getExtraString());
        passDataInfo.setPassTypeIdentifier(bean.getTips());
        passDataInfo.setSerialNumber(bean.getCardNumber());
        return passDataInfo;
    }

    /**
     * Calls addPassDataCallback on the manager and hands passDataCallback to loadPassList again,
     * each only when that field is set.
     */
    @Override
    public void onDestroyView() {
        if (giftDataManager != null) {
            giftDataManager.addPassDataCallback();
        }
        if (passManager != null) {
            passManager.loadPassList(passDataCallback);
        }
    }

    /**
     * Created once for each balance query step; it keeps the queried bean, the whole list and the
     * opened pass so onSuccess can move on to the next index.
     */
    public class MembershipDetailDynamicCallBack implements PassDynamicUpdateCallBack {
        public GiftCardDetailFunBean bean;

        public List<GiftCardDetailFunBean> beanList;

        public PassInfo info;

        public MembershipDetailDynamicCallBack(GiftCardDetailFunBean bean,
            List<GiftCardDetailFunBean> beanList, PassInfo info) {
            this.bean = bean;
            this.beanList = beanList;
            this.info = info;
        }

        /**
         * Ends the chain without notifyDeleteResult: the index goes back to 0 and status 0 is
         * shown.
         */
        @Override
        public void onError(String s, String s1) {
            queryIndex = 0;
            LogC.errorWithFlagRaw(TAG, "queryBalanceInfo callError s==" + s, false);
            reportAction("queryBalanceInfo callError s==" + s);
            if (view != null) {
                view.showCardStatus(0);
            }
        }

        /**
         * Example with a list of 2 where both balances are zero: index 0 succeeds, the bean is
         * collected and the index becomes 1, so step 1 runs; it collects its bean and the index
         * becomes 2, so the index resets and notifyDeleteResult(2) finds 2 collected and sets the
         * favorite state to true.
         */
        @Override
        public void onSuccess(String s) {
            String balance;
            try {
                LogC.infoWithFlag(TAG, " queryBalanceInfo callSuccess", false);
                // The index advances before the response is parsed, so the next queryBalanceInfo
                // call reads the following item even when this one is not collected. It goes back
                // to 0 when the last item is done, onError runs or the response cannot be parsed.
                queryIndex++;
                JSONObject jsonObject = new JSONObject(s);
                balance = JSONHelper.getString(jsonObject, "balance");
                // Cards with a zero balance, or disabled cards, are collected for deletion
                if (!TextUtils.isEmpty(balance) && MarketPaymentInfoUtil.isZeroAmount(balance)
                    || !bean.isEnabled()) {
                    deletedGiftBeans.add(bean);
                }
                LogC.infoWithFlag(TAG,
                    " queryBalanceInfo queryIndex # bean.size ::  "
                        + queryIndex + " # " + beanList.size(),
                    false);
                if (queryIndex < beanList.size()) {
                    queryBalanceInfo(beanList, info);
                }
                else {
                    queryIndex = 0;
                    notifyDeleteResult(beanList.size());
                }
                LogC.infoWithFlag(TAG,
                    "query Gift BalanceInfo deletedGiftBeans size == "
                        + deletedGiftBeans.size(),
                    false);
            }
            catch (JSONException e) {
                // A reply that cannot be parsed ends the chain with status 0, and no delete result
                // is reported.
                queryIndex = 0;
                LogC.errorWithFlagRaw(TAG, "query Gift BalanceInfo JSONException", false);
                reportAction("query Gift BalanceInfo JSONException");
                if (view != null) {
                    view.showCardStatus(0);
                }
            }
            catch (NumberFormatException e) {
                // After this catch, and the general Exception catch below, queryIndex keeps its
                // advanced value, nothing is shown and the chain stops.
                LogC.errorWithFlagRaw(TAG, "query Gift BalanceInfo NumberFormatException",
                    false);
                reportAction("query Gift BalanceInfo NumberFormatException");
            }
            catch (Exception e) {
                LogC.errorWithFlagRaw(TAG, "queryBalanceInfo Exception", false);
                reportAction("query Gift BalanceInfo Exception");
            }
        }
    }
}
