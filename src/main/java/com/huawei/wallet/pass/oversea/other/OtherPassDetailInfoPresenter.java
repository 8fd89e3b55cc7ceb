/*
 * Presents the detail screen for other-type passes by loading the user's card_other passes, the
 * help page address and bottom ad cards, and pushing each result to the view it was built with.
 * start triggers the pass load and the help address query, while the ad load and the backup retry
 * are separate entry points. The presenter keeps the OtherCardDataManager it creates so
 * onDestroyView can unsubscribe it. It creates a TrusteeshipUiOperator on first use and reuses it
 * for later backup retries.
 */
package com.huawei.wallet.pass.oversea.other;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.base.pass.logic.trusteeship.TrusteeshipUiOperator;
import com.huawei.wallet.base.pass.model.PassDataInfo;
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
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.membership.model.FeatureMemberCardJsonAdapter;
import com.huawei.wallet.pass.membership.presenter.FeaturedProductsContract;
import com.huawei.wallet.pass.oversea.other.callback.OtherPassCallBack;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

import java.util.ArrayList;
import java.util.List;

public class OtherPassDetailInfoPresenter implements FeaturedProductsContract.MembershipCardDetailPresenter {
   private Activity activity;
   private FeaturedProductsContract.MembershipCardDetailView detailView;
   private TrusteeshipUiOperator trusteeshipUiOperator;
   private IServiceCard serviceCard;
   /**
    * Created with no Looper argument, so it is bound to the thread that builds the presenter; it
    * is passed into the trusteeship upload.
    */
   private Handler handler;
   private OtherCardDataManager cardDataManager;


   public OtherPassDetailInfoPresenter(Activity activity, FeaturedProductsContract.MembershipCardDetailView view) {
      this.activity = activity;
      this.detailView = view;
      // Resolves the service card component by its registered name in the component repository.
      this.serviceCard = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
      this.handler = new Handler();
      // Registers this presenter with the view before any load starts, so the view can call back
      // into it.
      this.detailView.setPresenter(this);
   }

   public void deleteCard(Activity activity, PassInfo passInfo, int position, String cardType) {
   }

   public void deleteMallCard(PassInfo passInfo, boolean isDelete) {
   }

   public void start() {
      LogC.i("OtherPassDetailInfoPresenter", "fetch membership and gift start", false);
      BaseHianalyticsUtil.reportLog("key_report_membership_info", "fetch membership and gift start");
      this.loadOtherPassData();
      this.queryHelpUrl();
   }

   public void queryHelpUrl() {
      // The help address comes from a configuration dictionary entry, and the callback forwards it
      // only when a view is present.
      CfgUrlManager.getInstance(this.activity).queryDicItem("wallet.url.contentcenter.h5", new QueryCfgUrlDicCallback() {
         public void onQueryCfgUrlDicsFinish(String helpUrl) {
            if(OtherPassDetailInfoPresenter.this.detailView != null) {
               LogC.i("OtherPassDetailInfoPresenter", "queryHelpUrl ", false);
               OtherPassDetailInfoPresenter.this.detailView.onHelpUrlResult(helpUrl);
            }

         }
      });
   }

   public void fetchGiftCardsList(String cardType) {
      LogC.i("OtherPassDetailInfoPresenter", "fetchGiftCardsList", false);
      BaseHianalyticsUtil.reportLog("key_report_membership_info", "fetchGiftCardsList start");
   }

   public void reportServiceCard(BaseServiceCardBean serviceCardBean) {
      if(this.serviceCard != null) {
         LogC.i("OtherPassDetailInfoPresenter", "reportServiceCard", false);
         // Records a click on the given service card under its id; the bean must be non-null,
         // since its id is read without a check.
         this.serviceCard.reportServiceCard(this.activity, "servicecard_click_key", serviceCardBean.getServiceCardId());
      }

   }

   private void loadOtherPassData() {
       // Replaces any earlier manager, and only the one kept in this field is unsubscribed in
       // onDestroyView.
       cardDataManager = new OtherCardDataManager(this.activity, new OtherPassCallBack() {
           public void success(List<CardViewBean> cardList) {
               // An empty or null list is only skipped in the log; it is still forwarded to the
               // view, so the list can be shown as empty.
               if (cardList != null && cardList.size() > 0) {
                   LogC.i("OtherPassDetailInfoPresenter", "fetchOtherPassData all membership pass success::  " + cardList.size(), false);
               }

               if (detailView != null) {
                   detailView.showAllCardsList(cardList);
               }

           }

           public void fail(int errCode) {
               LogC.e("OtherPassDetailInfoPresenter", "fetchOtherPassData fail::  " + errCode, false);
               BaseHianalyticsUtil.reportLog("key_report_membership_info", "fetchOtherPassData fail::" + errCode);
           }
       });

       cardDataManager.loadData();
   }

    /**
     * 加载对应类型的广告
     */
    public void loadBottomAdServiceCards(final String cardBusinessType) {
        // The query starts from a pool thread, and its success callback filters the ads by
        // business type.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                serviceCard.asyncQueryServiceCardList(activity, "key_other_pass_detail_ad", null, new IServiceCardCallBack() {
                    @Override
                    public void callSuccess(Object o) {
                        List list = (List) o;
                        CardBannerJsonAdapter cardBannerJsonAdapter = new CardBannerJsonAdapter();
                        FeatureMemberCardJsonAdapter featureMemberCardJsonAdapter = new FeatureMemberCardJsonAdapter();
                        // The same raw list is parsed twice: one adapter yields the beans whose
                        // business type is checked, the other the banner beans that are displayed,
                        // and entries are matched by index.
                        List<BaseServiceCardBean> dataFromJson = featureMemberCardJsonAdapter.getDataFromJson(list);
                        List<BaseServiceCardBean> dataFromJson1 = cardBannerJsonAdapter.getDataFromJson(list);
                        List<BaseServiceCardBean> showBottomAdList = new ArrayList<>();
                        MainSubTitleBean mainSubTitleBean;
                        CardBannerBean cardBannerBean;
                        // Example: with cardBusinessType "a" and parsed types ["a", "b", "a"],
                        // banners 0 and 2 are kept in that order; entries with an empty type never
                        // match.
                        for (int i = 0; i < dataFromJson.size(); i++) {
                            mainSubTitleBean = (MainSubTitleBean) dataFromJson.get(i);
                            cardBannerBean = (CardBannerBean) dataFromJson1.get(i);
                            //only show  cardBusinessType card ad
                            if (!TextUtils.isEmpty(mainSubTitleBean.getCardBusinessType()) && mainSubTitleBean.getCardBusinessType().equals(cardBusinessType)) {
                                showBottomAdList.add(cardBannerBean);
                            }
                        }
                        // After a successful query the filtered list, possibly empty, is sent to
                        // the view.
                        detailView.showBottomAdView(showBottomAdList);
                    }

                    @Override
                    public void callError(String s) {
                        LogC.i("OtherPassDetailInfoPresenter", "otherCardDataManager loadData callError", false);
                        // A failed ad query is only logged and reported, and the view gets no
                        // bottom ad update.
                        reportDetailError("otherCardDataManager loadData callError");
                    }
                });
            }
        });
    }

   public void queryGiftCardStatus(PassInfo passInfo, String cardType) {
      LogC.i("OtherPassDetailInfoPresenter", "queryGiftCardStatus", false);
   }

   public void retryBackupMembershipCard(PassDataInfo passDataInfo) {
      // Without a serial number nothing is uploaded, and the failure is logged and reported.
      if(TextUtils.isEmpty(passDataInfo.getSerialNumber())) {
         LogC.e("OtherPassDetailInfoPresenter", "retryBackupMembershipCard passId isEmpty", false);
         reportDetailError("retryBackupMembershipCard passId isEmpty");
      } else {
         if(this.trusteeshipUiOperator == null) {
            // Created on the first retry and reused for later ones.
            this.trusteeshipUiOperator = new TrusteeshipUiOperator(this.activity);
         }

         // Hands the asynchronous upload the pass, its trusteeship info from PassTrusteeshipUtil,
         // the sp-card type and the presenter's handler.
         this.trusteeshipUiOperator.asyncUpLoadTrusteeshipIfNotExist(passDataInfo, PassTrusteeshipUtil.getTrusteeshipInfo(passDataInfo), "sp-card", this.handler, 4105);
      }

   }

   public void onDestroyView() {
       // Null when start never ran, since the manager is only created by loadOtherPassData.
       if (cardDataManager != null) {
           cardDataManager.unregisterQueryListener();
       }
   }

   private static void reportDetailError(String message) {
      // Prefixes the message with the presenter's name so that reports from this screen can be
      // told apart under the shared key.
      BaseHianalyticsUtil.reportLog("key_report_membership_detail_action_info", "OtherPassDetailInfoPresenter : " + message);
   }
}
