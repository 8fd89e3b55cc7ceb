/*
 * Loads the user's opened ride codes and turns them into card beans for the card package, keeping
 * the latest conversion in the static cachedCards list that all instances share. loadRideCodeData
 * checks the feature flag and the callback, then runs loadCardData on a pool thread. loadCardData
 * reports the cached list at once and asks the transportation ride-code manager for fresh data.
 * That answer goes through handleQueryResult to refreshRideCodeCards on another pool thread, which
 * rebuilds the cache, marks the default card and reports again.
 */
package com.huawei.wallet.usercenter.main.cardpackage.presenter.ridecode;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.base.R;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.oversea.manager.DBBankCardManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.RideCodeCardViewBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TrafficCardCloudRes;
import com.huawei.wallet.transportationcard.function.ridecode.RideCodeSupportUtil;
import com.huawei.wallet.usercenter.main.cardpackage.utils.CardPackageSharedPreferences;
import com.huawei.wallet.usercenter.main.cardpackage.utils.SupportConditionManage;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;

import java.util.ArrayList;
import java.util.List;

public class TrafficRideCodeManager {
    public static final String TAG = "TrafficRideCodeManager";

    /**
     * Static, so every instance and clearCache share one list. loadCardData hands this same object
     * to the callback, so a receiver that keeps it sees it cleared and refilled by
     * refreshRideCodeCards.
     */
    public static List<CardViewBean> cachedCards = new ArrayList();

    public Activity activity;

    public Context context;

    /**
     * Set in loadCardData from whether the DFBusiness module is installed; cached cards are
     * reported only when this is true.
     */
    public boolean isDfBusinessReady;

    /**
     * True only when the constructor got a null activity; handleQueryResult then never drops a
     * result because of a finishing activity.
     */
    public boolean noActivity;

    public TrafficRideCodeQueryCallBack queryCallBack;

    public TrafficRideCodeManager(Activity activity, TrafficRideCodeQueryCallBack queryCallBack) {
        this.activity = activity;
        // The context comes from BaseCommonContext, not from the activity, so it is set even when
        // activity is null.
        this.context = BaseCommonContext.a();
        this.queryCallBack = queryCallBack;
        if (activity == null) {
            this.noActivity = true;
        }
    }

    public static void clearCache() {
        cachedCards.clear();
    }

    /**
     * Builds one RideCodeCardViewBean per item, in list order. Each bean copies the id, name,
     * description and issuer, gets its face image from the service scope, and gets fixed default
     * and logo drawables. Empty input, as judged by ListUtils.isEmpty, gives a new empty list. The
     * card id becomes the ride-code number that markDefaultCard later matches.
     */
    public final List<CardViewBean> convertToCardViewBeans(List<RideCodeInfoItem> rideCodeInfoList) {
        if (ListUtils.isEmpty(rideCodeInfoList)) {
            return new ArrayList(0);
        }
        int listSize = rideCodeInfoList.size();
        List<CardViewBean> cardViewBeanList = new ArrayList(listSize);
        for (int i = 0; i < listSize; i++) {
            RideCodeInfoItem rideCodeInfoItem = rideCodeInfoList.get(i);
            RideCodeCardViewBean rideCodeCardViewBean = new RideCodeCardViewBean();
            rideCodeCardViewBean.setRideCodeNumber(rideCodeInfoItem.getCardId());
            rideCodeCardViewBean.setCardName(rideCodeInfoItem.getCardName());
            rideCodeCardViewBean.setRideCodeTitle(rideCodeInfoItem.getCardDesc());
            rideCodeCardViewBean.setCardImageUrl(getCardImageUrl(rideCodeInfoItem));
            rideCodeCardViewBean.setDefaultImageId(R.drawable.ride_code_default_pic);
            rideCodeCardViewBean.setLogoImageId(com.huawei.wallet.walletmain.R.drawable.ic_empty_default_ridecode_logo);
            rideCodeCardViewBean.setIssuerId(rideCodeInfoItem.getIssuerId());
            cardViewBeanList.add(rideCodeCardViewBean);
        }
        return cardViewBeanList;
    }

    /**
     * When CommonUtil.isDeviceUnsupported() is true the default card is looked up through
     * WalletTaManager (applyPayDefault), otherwise through the bank-card database
     * (applyNonPayDefault). Either way at most one bean is flagged.
     */
    public final void applyDefaultRideCode(List<CardViewBean> cardViewBeanList) {
        if (CommonUtil.isDeviceUnsupported()) {
            applyPayDefault(cardViewBeanList);
        } else {
            applyNonPayDefault(cardViewBeanList);
        }
    }

    /**
     * Starts from the bus image URL, which is returned for a null item or any scope other than the
     * two checked. For example a scope of "0100" gives rideCodeFaceSubwayUrl and "0300" gives
     * rideCodeFaceBusAndSubwayUrl.
     */
    public final String getCardImageUrl(RideCodeInfoItem rideCodeInfoItem) {
        String cardImageUrl = TrafficCardCloudRes.rideCodeFaceBusUrl;
        if (rideCodeInfoItem == null) {
            return cardImageUrl;
        }
        if ("0300".equals(rideCodeInfoItem.getServiceScope())) {
            return TrafficCardCloudRes.rideCodeFaceBusAndSubwayUrl;
        }
        if ("0100".equals(rideCodeInfoItem.getServiceScope())) {
            return TrafficCardCloudRes.rideCodeFaceSubwayUrl;
        }
        return cardImageUrl;
    }

    /**
     * Reports one of three results to the callback: null when ride codes are not available; an
     * empty list, with the red-point preference reset to 0, when cached support is false or
     * DFBusiness is missing; otherwise the current cache followed by a fresh query. queryCallBack
     * must be non-null here, which loadRideCodeData ensures before running this.
     */
    public final void loadCardData() {
        if (SupportConditionManage.getInstance().isRideCodeAvailable(this.context)) {
            this.isDfBusinessReady = BundleDFManager.getInstance().isModuleInstalled("DFBusiness");
            if (RideCodeSupportUtil.getCachedRideCodeSupport(this.context) && this.isDfBusinessReady) {
                LogC.info(TAG, new StringBuilder().append("Ride code loadData ").append(cachedCards.size()).toString());
                // The cache may still be empty or hold cards from an earlier load;
                // queryOpenedRideCodeInfo below replaces its contents asynchronously.
                this.queryCallBack.onQueryResult(cachedCards);
                queryOpenedRideCodeInfo();
                return;
            }
            this.queryCallBack.onQueryResult(new ArrayList(0));
            CardPackageSharedPreferences.getInstance(this.context).putInt("redPointHasShowRideCodeCard", 0);
            return;
        }
        LogC.info(TAG, "loadRideCodeCardData not show", false);
        this.queryCallBack.onQueryResult(null);
    }

    /**
     * Replaces the shared cache with freshly converted beans and resets the red-point preference
     * to 0 when none remain. It flags the default card and only then reports the list, so the
     * receiver sees the default already set.
     */
    public final void refreshRideCodeCards(List rideCodeInfoList) {
        cachedCards.clear();
        cachedCards.addAll(convertToCardViewBeans(rideCodeInfoList));
        if (cachedCards.size() == 0) {
            CardPackageSharedPreferences.getInstance(this.context).putInt("redPointHasShowRideCodeCard", 0);
        }
        applyDefaultRideCode(cachedCards);
        if (this.queryCallBack != null) {
            this.queryCallBack.onQueryResult(cachedCards);
        }
    }

    /**
     * resultCode is not consulted, and the conversion is moved onto a pool thread of the same type
     * loadRideCodeData uses, not done inside the query callback.
     */
    public final void handleQueryResult(int resultCode, List rideCodeInfoList) {
        // Skip the result when the hosting activity is already finishing
        if (!this.noActivity && this.activity != null && this.activity.isFinishing()) {
            return;
        }
        LogC.info(TAG, "queryRideCodeData size: " + rideCodeInfoList.size());
        ThreadPoolFactory.executeByType(10010, TAG, "queryRideCodeData", () -> refreshRideCodeCards(rideCodeInfoList));
    }

    /**
     * Starts the asynchronous query. Its result arrives later in handleQueryResult, possibly after
     * the hosting activity has begun finishing.
     */
    public final void queryOpenedRideCodeInfo() {
        Router.getTransportationRideCodeManager(this.context).getOpenedRideCodeInfo(this.context,
                (resultCode, rideCodeInfoList) -> handleQueryResult(resultCode, rideCodeInfoList));
    }

    /**
     * Entry point for callers. It only logs when ProductConfigUtil.isFeatureSupported() is false
     * or no callback was given. Otherwise loadCardData runs on a pool thread, so the callback
     * results arrive on pool threads rather than the caller's thread.
     */
    public void loadRideCodeData() {
        if (!ProductConfigUtil.isFeatureSupported()) {
            LogC.info(TAG, "loadData: not owner");
        } else if (this.queryCallBack == null) {
            LogC.info(TAG, "trafficRideCodeQueryCallBack is null");
        } else {
            LogC.info(TAG, "loadRideCodeData start", false);
            ThreadPoolFactory.executeByType(10010, TAG, "loadData", new Runnable() {
                public void run() {
                    TrafficRideCodeManager.this.loadCardData();
                }
            });
        }
    }

    /**
     * Walks the list, sets the default flag on the first RideCodeCardViewBean whose ride-code
     * number equals cardId, then stops. Other bean types are skipped and no flag is cleared. For
     * ids [A, B, B] and cardId B, only the second entry is flagged. cardId must be non-null, and
     * both callers check that it is non-empty first.
     */
    public final void markDefaultCard(List<CardViewBean> cardViewBeanList, String cardId) {
        int listSize = cardViewBeanList.size();
        for (int i = 0; i < listSize; i++) {
            CardViewBean cardViewBean = cardViewBeanList.get(i);
            if (cardViewBean instanceof RideCodeCardViewBean) {
                RideCodeCardViewBean rideCodeCardViewBean = (RideCodeCardViewBean) cardViewBean;
                if (cardId.equals(rideCodeCardViewBean.getRideCodeNumber())) {
                    rideCodeCardViewBean.setDefault(true);
                    return;
                }
            }
        }
    }

    /**
     * Reads the card stored under the fixed wallet id from the database. Only if that card is the
     * default is its bank issuer id used as the ride-code id to mark.
     */
    public final void applyNonPayDefault(List<CardViewBean> cardViewBeanList) {
        BaseCardInfo baseCardInfo = DBBankCardManager.getInstance(this.context).queryCardByWalletId("8210510010167111100101");
        if (baseCardInfo != null && baseCardInfo.isDefault()) {
            String rideCodeCardId = baseCardInfo.getBankIssuerId();
            if (TextUtils.isEmpty(rideCodeCardId)) {
                LogC.info(TAG, "setNonPayDefaultRideCode, rideCodeCardId is null.");
            } else {
                markDefaultCard(cardViewBeanList, rideCodeCardId);
            }
        }
    }

    /**
     * Works like applyNonPayDefault, but the card comes from WalletTaManager by pan id and the
     * ride-code id is taken from its card description.
     */
    public final void applyPayDefault(List<CardViewBean> cardViewBeanList) {
        BaseCardInfo baseCardInfo = WalletTaManager.getOrInitInstance(this.context).queryCardByPanId("8210510010167111100101");
        if (baseCardInfo == null) {
            LogC.info(TAG, "setPayDefaultRideCode, rideCodeTaInfo is null.");
        } else if (baseCardInfo.isDefault()) {
            String cardId = baseCardInfo.getCardDesc();
            if (TextUtils.isEmpty(cardId)) {
                LogC.info(TAG, "setPayDefaultRideCode, cardId is null.");
            } else {
                markDefaultCard(cardViewBeanList, cardId);
            }
        }
    }
}
