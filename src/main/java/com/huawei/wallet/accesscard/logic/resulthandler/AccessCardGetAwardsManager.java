/*
 * Shows a marketing award in a MarketingView for the access card flow, through one shared
 * instance. setMarketingView stores the view and hides the marketing area. showAwards stores the
 * activity, builds a GetMarketingAwardsManager, registers this instance as its callback and
 * requests awards. The callback getMarketingAwards queries the ServiceCard component and, when
 * that answers true or fails, fills and reveals the area on the UI thread. Activity, view and
 * awards manager live in the singleton, so each showAwards replaces the ones set before.
 */
package com.huawei.wallet.accesscard.logic.resulthandler;

import android.app.Activity;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.marketing.MarketingView;
import com.huawei.wallet.logic.marketing.common.GetMarketingAwardsManager;
import com.huawei.wallet.utils.LogUploadOpenCardSuccAwardsInfo;

public class AccessCardGetAwardsManager implements GetMarketingAwardsManager.GetMarketingAwardsCallBack {
    private static final String TAG = "AccessCardGetAwardsManager";
    /**
     * Volatile so that the double-checked lock in getInstance never hands out a partly built
     * instance.
     */
    private static volatile AccessCardGetAwardsManager instance;
    private static final byte[] LOCK = new byte[0];
    /**
     * Set by showAwards and used by the service card callbacks to post UI work, so showAwards must
     * run before getMarketingAwards is called back.
     */
    private Activity activity;
    private MarketingView marketingView;
    private GetMarketingAwardsManager awardsManager;

    private AccessCardGetAwardsManager() {
    }

    public static AccessCardGetAwardsManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AccessCardGetAwardsManager();
                }
            }
        }
        return instance;
    }

    public void setMarketingView(MarketingView marketingView) {
        this.marketingView = marketingView;
        // The marketing area starts hidden and becomes visible only from the service card
        // callbacks below.
        marketingView.setMarketingVisible("business_marketing_accesscard_open_card", false);
    }

    public void showAwards(Activity activity) {
        this.activity = activity;
        // A fresh awards manager is made on each call and replaces any earlier one, so
        // unregisterHandler reaches only the latest.
        this.awardsManager = new GetMarketingAwardsManager(activity);
        GetMarketingAwardsManager.setGetMarketingCallBack(this);
        this.awardsManager.getAwardsInfo("t_huawei_mjk");
    }

    public void unregisterHandler() {
        LogC.i(TAG, "unregisterHandler ", false);
        GetMarketingAwardsManager getMarketingAwardsManager = this.awardsManager;
        if (getMarketingAwardsManager != null) {
            getMarketingAwardsManager.unregisterHandler();
        }
    }

    @Override
    public void getMarketingAwards(final LogUploadOpenCardSuccAwardsInfo awardsInfo) {
        // Looks up the ServiceCard component and asks for the marketing service card of the
        // award's promotion; the answer arrives through the anonymous callback below.
        ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class).getMarketingServiceCard(this.activity, "MarketingService", awardsInfo.getPromotionId(), null, new IServiceCardCallBack() {
            @Override
            public void callSuccess(Object obj) {
                LogC.i(AccessCardGetAwardsManager.TAG, "getMarketingAwards ： handleMsg callSuccess ", false);
                try {
                    // A Boolean true shows the award, false leaves the area hidden, and any other
                    // type lands in the catch.
                    if (((Boolean) obj).booleanValue()) {
                        AccessCardGetAwardsManager.this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (AccessCardGetAwardsManager.this.marketingView != null) {
                                    AccessCardGetAwardsManager.this.marketingView.setMarketingMaterial(awardsInfo.getPromotionId(), awardsInfo.getMaterialName(), awardsInfo.getUploadConfigPath(), awardsInfo.getUploadObsPath(), "business_marketing_accesscard_open_card");
                                    AccessCardGetAwardsManager.this.marketingView.setMarketingVisible("business_marketing_accesscard_open_card", true);
                                }
                            }
                        });
                    }
                } catch (ClassCastException e) {
                    LogC.e(AccessCardGetAwardsManager.TAG, " callSuccess didnt return boolean ", false);
                }
            }

            @Override
            public void callError(String str) {
                LogC.i(AccessCardGetAwardsManager.TAG, "getMarketingAwards ： handleMsg callError " + str, false);
                // An error shows the same award material as a true result does, so only a false
                // result keeps the area hidden.
                AccessCardGetAwardsManager.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (AccessCardGetAwardsManager.this.marketingView != null) {
                            AccessCardGetAwardsManager.this.marketingView.setMarketingMaterial(awardsInfo.getPromotionId(), awardsInfo.getMaterialName(), awardsInfo.getUploadConfigPath(), awardsInfo.getUploadObsPath(), "business_marketing_accesscard_open_card");
                            AccessCardGetAwardsManager.this.marketingView.setMarketingVisible("business_marketing_accesscard_open_card", true);
                        }
                    }
                });
            }
        });
    }
}
