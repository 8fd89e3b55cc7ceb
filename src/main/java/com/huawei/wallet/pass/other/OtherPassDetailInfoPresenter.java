/*
 * Presenter for the detail page of "other" passes, driving a FeaturedProductsContract view. The
 * constructor resolves the service-card component and hands itself to the view through showData.
 * start then loads the pass list through an OtherCardDataManager bound to the activity and queries
 * a configured URL. Loaded cards are filtered by pageType before showCardList. queryGiftCard
 * fetches ad service cards on the thread pool and keeps only the banners whose paired entry's
 * action URL equals the card code. loadPassData passes a pass to a lazily built
 * TrusteeshipUiOperator, and onDestroyView unsubscribes the data callback.
 */
package com.huawei.wallet.pass.other;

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
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.util.PassUtils;
import com.huawei.wallet.pass.membership.common.model.FeatureMemberCardJsonAdapter;
import com.huawei.wallet.pass.membership.common.presenter.FeaturedProductsContract;
import com.huawei.wallet.pass.other.callback.OtherPassCallBack;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.TrusteeshipUiOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.util.PassTrusteeshipUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

import java.util.ArrayList;
import java.util.List;

public class OtherPassDetailInfoPresenter implements FeaturedProductsContract.MembershipCardDetailPresenter {
    public static final String LOG_TAG = "OtherPassDetailInfoPresenter";

    public Activity activity;

    public FeaturedProductsContract.MembershipCardDetailView view;

    public int pageType;

    public IServiceCard serviceCard;

    public Handler handler;
    public TrusteeshipUiOperator trusteeshipOperator;

    public OtherCardDataManager cardDataManager;

    public OtherPassDetailInfoPresenter(Activity context, FeaturedProductsContract.MembershipCardDetailView view,
            int pageType) {
        this.activity = context;
        this.view = view;
        this.pageType = pageType;
        // Resolved once at construction; onServiceCardClick checks it for null before use.
        this.serviceCard = ComponentRepository.b()
                .lookup("ServiceCard")
                .b(IServiceCard.class);
        // The no-argument Handler binds to the looper of the constructing thread, so the presenter
        // must be built on a thread that has a Looper.
        this.handler = new Handler();

        // Called last, after every field above is assigned, so the view receives a fully
        // initialized presenter.
        this.view.showData(this);
    }

    private void loadAdServiceCards(String cardCode) {
        this.serviceCard.requestServiceCard(activity, "key_other_pass_detail_ad",
                null, new IServiceCardCallBack() {

                    @Override
                    public void onSuccess(Object obj) {
                        // Both adapters parse the same JSON list, one into member-card entries
                        // that carry action URLs and one into banner beans.
                        List bannerJsonObjects = (List) obj;
                        ServiceCardJsonBaseAdapter bannerAdaper = new CardBannerJsonAdapter();
                        FeatureMemberCardJsonAdapter memberCardJsonAdapter = new FeatureMemberCardJsonAdapter();
                        List<BaseServiceCardBean> mainSubTitleBeanList = memberCardJsonAdapter.getDataFromJson
                                (bannerJsonObjects);
                        List<BaseServiceCardBean> bannerMainSubTitleBeanList = bannerAdaper.getDataFromJson
                                (bannerJsonObjects);
                        List<BaseServiceCardBean> result = new ArrayList<>();
                        // Entries are paired by index, so the banner list must be at least as long
                        // as the member-card list, and each element must cast to its expected bean
                        // type. If entries 0 and 2 have an action URL equal to cardCode, the
                        // result holds banners 0 and 2 in that order.
                        for (int i = 0; i < mainSubTitleBeanList.size(); i++) {
                            MainSubTitleBean detailBean = (MainSubTitleBean) mainSubTitleBeanList
                                    .get(i);
                            CardBannerBean bannerBean = (CardBannerBean) bannerMainSubTitleBeanList
                                    .get(i);
                            // Entries with a null or empty action URL are skipped, so an empty
                            // cardCode never matches.
                            if (!TextUtils.isEmpty(detailBean.getActionUrl()) && detailBean
                                    .getActionUrl().equals(cardCode)) {
                                result.add(bannerBean);
                            }
                        }
                        // An empty list is still passed when nothing matches.
                        view.showServiceCards(result);
                    }

                    @Override
                    public void onError(String s) {
                        LogC.info("OtherPassDetailInfoPresenter", "otherCardDataManager loadData callError", false);
                        OtherPassDetailInfoPresenter
                                .reportAction("otherCardDataManager loadData callError");
                    }
                });
    }

    /**
     * Prefixes the class tag and sends the message under the membership detail action key.
     */
    private static void reportAction(String reportMessage) {
        BaseHianalyticsUtil.reportLogImmediately("key_report_membership_detail_action_info",
                "OtherPassDetailInfoPresenter : " + reportMessage);
    }

    @Override
    public void start() {
        LogC.info("OtherPassDetailInfoPresenter", "fetch membership and gift start", false);
        BaseHianalyticsUtil.reportLogImmediately("key_report_membership_info", "fetch membership and gift start");
        fetchOtherPassData();
        loadDetail();
    }

    public final void fetchOtherPassData() {
        // Each call builds a fresh manager bound to the activity and overwrites the field.
        // onDestroyView unregisters only the manager stored most recently.
        cardDataManager = new OtherCardDataManager(activity, new OtherPassCallBack() {
            @Override
            public void onLoadFailed(int failCode) {
                LogC.error("OtherPassDetailInfoPresenter",
                        "fetchOtherPassData fail::  " + failCode, false);
                BaseHianalyticsUtil.reportLogImmediately("key_report_membership_info",
                        "fetchOtherPassData fail::" + failCode);
            }

            @Override
            public void onLoadSuccess(List<CardViewBean> list) {
                // Filters the manager's list by the page type given to the constructor, so one
                // loaded list can feed pages of different types.
                List<CardViewBean> cardList = PassUtils.filterCardsByType(list, pageType);
                if (cardList.size() > 0) {
                    LogC.info("OtherPassDetailInfoPresenter",
                            "fetchOtherPassData all other pass success::  " + cardList.size(), false);
                    if (view != null) {
                        view.showCardList(cardList);
                    }
                } else {
                    // When no card survives the filter, a new empty list is shown instead, so the
                    // view is still refreshed.
                    if (view != null) {
                        view.showCardList(new ArrayList<CardViewBean>());
                    }
                }
            }
        });
        cardDataManager.loadData();
    }

    @Override
    public void openPass(final Activity context, PassInfo passInfo, int ableOperatetion, String collectId) {
    }

    @Override
    public void loadDetail() {
        // Looks up the dictionary item "wallet.url.contentcenter.h5" and passes whatever content
        // comes back to showErrorMessage, skipping it when the view is null.
        CfgUrlManager
                .getInstance(activity)
                .queryDicItem("wallet.url.contentcenter.h5", new QueryCfgUrlDicCallback() {
                    @Override
                    public void onQueryCfgUrlDicsFinish(String pResultContent) {
                        if (view != null) {
                            LogC.info("OtherPassDetailInfoPresenter", "queryHelpUrl ", false);
                            view.showErrorMessage(pResultContent);
                        }
                    }
                });
    }

    @Override
    public void loadPassData(final PassDataInfo passDataInfo) {
        // A pass without a serial number stops here, is logged and reported, and no operator is
        // created.
        if (TextUtils.isEmpty(passDataInfo.getSerialNumber())) {
            LogC.error("OtherPassDetailInfoPresenter", "retryBackupMembershipCard passId isEmpty", false);
            reportAction("retryBackupMembershipCard passId isEmpty");
            return;
        }
        // Created on first use and reused for later passes.
        if (this.trusteeshipOperator == null) {
            this.trusteeshipOperator = new TrusteeshipUiOperator(this.activity);
        }
        this.trusteeshipOperator.asyncUpLoadTrusteeshipIfNotExist(passDataInfo,
                PassTrusteeshipUtil.buildTrusteeshipInfo(passDataInfo),
                "sp-card", this.handler, 4105);
    }

    @Override
    public void queryGiftCard(final String cardCode) {
        // Runs on the shared thread pool under type 10010, so the service-card request is issued
        // off the calling thread.
        ThreadPoolFactory.executeByType(10010, "OtherPassDetailInfoPresenter", "loadBottomAdServiceCards",
                () -> loadAdServiceCards(cardCode));
    }

    @Override
    public void onDestroyView() {
        // Null when start was never called, since only fetchOtherPassData assigns the manager.
        if (cardDataManager != null) {
            cardDataManager.unregisterDataCallback();
        }
    }

    @Override
    public void updateFavorite(final PassInfo passInfo, final boolean needUpdate) {
    }

    @Override
    public void shareCard(final PassInfo passInfo, String cardCode) {
        LogC.info("OtherPassDetailInfoPresenter", "queryGiftCardStatus", false);
    }

    @Override
    public void removeCard(final String cardCode) {
        LogC.info("OtherPassDetailInfoPresenter", "fetchGiftCardsList", false);
        BaseHianalyticsUtil.reportLogImmediately("key_report_membership_info", "fetchGiftCardsList start");
    }

    @Override
    public void onServiceCardClick(BaseServiceCardBean bean) {
        // Passes the clicked bean's service-card id to removeServiceCard under the click key.
        if (serviceCard != null) {
            LogC.info("OtherPassDetailInfoPresenter", "reportServiceCard", false);
            serviceCard.removeServiceCard(activity, "servicecard_click_key", bean
                    .getServiceCardId());
        }
    }
}
