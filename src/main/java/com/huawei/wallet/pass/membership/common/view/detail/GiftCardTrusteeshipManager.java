/*
 * Finds the gift card pass that belongs to a transaction and uploads trusteeship records for it
 * and for the pass found under its card number. startTrusteeship runs loadGiftCardPasses on a pool
 * thread, and that method starts an async query for one pass type. The callback converts the
 * results to GiftCardDetailFunBean items, then on the UI thread stores them and calls handleData.
 * handleData picks the selected card and stores its card number, and checkTrusteeshipInfo then
 * uploads the selected pass and the pass looked up by that number. release nulls activity, handler
 * and passManager, so unregisterCallback must be called before it.
 */
package com.huawei.wallet.pass.membership.common.view.detail;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.giftcard.model.GiftCardDetailFunBean;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.TrusteeshipUiOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftCardTrusteeshipManager {
    public static final String TAG = "GiftCardTrusteeshipManager";
    public Activity activity;
    public String cardNumber;
    public List<GiftCardDetailFunBean> giftCardList;
    public Handler handler;
    public int selectedIndex;
    public String transactionId;
    public TrusteeshipUiOperator trusteeshipUiOperator;
    public IPassManagerImpl passManager;

    public IPassDataCallback passDataCallback;

    public GiftCardTrusteeshipManager(Activity activity, String transactionId){
        // Stays -1 until handleData runs with a non-empty list.
        this.selectedIndex = -1;
        this.giftCardList = new ArrayList();
        // The callback reads the activity field when data arrives, not when it is built, so after
        // release it logs and drops the result.
        this.passDataCallback= new IPassDataCallback() {
            @Override
            public void onPassDataLoaded(List<IPassData> passDatas) {
                // The list is stored on the UI thread, right before it is handled there.
                final List<GiftCardDetailFunBean> items = MembershipPassUtils.changeBeanToGiftList(passDatas, GiftCardTrusteeshipManager.this.activity);
                LogC.info(GiftCardTrusteeshipManager.TAG, "loadGiftCardData === " + passDatas.size(), false);
                if (GiftCardTrusteeshipManager.this.activity == null) {
                    LogC.error(GiftCardTrusteeshipManager.TAG, "mActivity is null ", false);
                } else {
                    GiftCardTrusteeshipManager.this.activity.runOnUiThread(new Runnable() {
                        public void run() {
                            GiftCardTrusteeshipManager.this.giftCardList = items;
                            GiftCardTrusteeshipManager.this.handleData();
                        }
                    });
                }
            }
        };
        this.activity = activity;
        // The no-argument Handler binds to the looper of the thread running this constructor, so
        // the manager must be built on a looper thread such as the UI thread.
        this.handler = new Handler();
        this.transactionId = transactionId;
        this.passManager = new IPassManagerImpl();
    }

    public final void uploadTrusteeshipPass(PassDataInfo passDataInfo) {
        LogC.info(TAG, "asyncUpLoadTrusteeshipPass start..", false);
        // Upload needs a non-empty serial number plus a live activity and handler; any missing one
        // is logged and the upload is skipped.
        if (TextUtils.isEmpty(passDataInfo.getSerialNumber())) {
            LogC.info(TAG, "asyncUpLoadTrusteeshipPass passId isEmpty..", false);
        } else if (this.activity == null) {
            LogC.info(TAG, "asyncUpLoadTrusteeshipPass mActivity is null", false);
        } else if (this.handler == null) {
            LogC.info(TAG, "asyncUpLoadTrusteeshipPass mHandler is null", false);
        } else {
            // Created lazily with the application context and then reused, so both uploads from
            // checkTrusteeshipInfo share one operator.
            if (this.trusteeshipUiOperator == null) {
                this.trusteeshipUiOperator = new TrusteeshipUiOperator(this.activity.getApplicationContext());
            }
            PassTrusteeshipInfo passTrusteeshipInfo = new PassTrusteeshipInfo();
            passTrusteeshipInfo.setTrusteeshipType("sp-card");
            passTrusteeshipInfo.setTrusteeshipStatus(0);
            passTrusteeshipInfo.setPassTypeIdentifier(passDataInfo.getPassTypeIdentifier());
            passTrusteeshipInfo.setSerialNumber(passDataInfo.getSerialNumber());
            passTrusteeshipInfo.setAuthorizationToken(passDataInfo.getAuthorizationToken());
            passTrusteeshipInfo.setWebServiceUrl(passDataInfo.getWebServiceURL());
            passTrusteeshipInfo.setExtraData("");
            passTrusteeshipInfo.setExtraInfo("");
            passTrusteeshipInfo.setReservedInfo("");
            passTrusteeshipInfo.setOrganizationPassId(passDataInfo.getOrganizationPassId());
            // The same type string goes both into the record and into the call, and this handler
            // is passed on with the record; release clears that handler's pending messages.
            this.trusteeshipUiOperator.asyncUpLoadTrusteeshipIfNotExist(passDataInfo, passTrusteeshipInfo, "sp-card", this.handler, 4105);
        }
    }

    public final void checkTrusteeshipInfo(PassInfo issuingGiftCard) {
        // A null parse result from the stored JSON is logged, and nothing is uploaded.
        PassDataInfo passDataInfo = StringUtil.fromJson(issuingGiftCard.getPassDataInfo(), PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.info(TAG, "checkGiftCardTrusteeshipInfo passDataInfo is null..", false);
        } else if (this.passManager == null) {
            LogC.info(TAG, "checkGiftCardTrusteeshipInfo iPassManager is null..", false);
        } else {
            // The selected pass is uploaded first, whatever the attached lookup below returns.
            uploadTrusteeshipPass(passDataInfo);
            // Looks up a pass by the selected pass's type identifier and the cardNumber stored by
            // handleData; reached from the callback, this runs on the UI thread.
            PassDataInfo attachPassInfo = PassUtil.parseJson(this.passManager.queryPass(passDataInfo.getPassTypeIdentifier(), this.cardNumber).getPassData(), PassDataInfo.class);
            if (attachPassInfo == null) {
                LogC.info(TAG, "checkGiftCardTrusteeshipInfo attachPassInfo is null..", false);
            } else {
                uploadTrusteeshipPass(attachPassInfo);
            }
        }
    }

    public void startTrusteeship() {
        LogC.info(TAG, "begin to dealGiftCardTrusteeship", false);
        ThreadPoolFactory.execute(10010, TAG, "dealGiftCardTrusteeship", new Runnable() {
            public void run() {
                GiftCardTrusteeshipManager.this.loadGiftCardPasses();
            }
        });
    }

    public final void handleData() {
        LogC.info(TAG, "handle data begin", false);
        // On an empty list nothing happens, and selectedIndex and cardNumber keep their old
        // values.
        if (this.giftCardList.size() != 0) {
            // Pick the card matching the transaction id, otherwise fall back to the first one
            for (int i = 0; i < this.giftCardList.size(); i++) {
                PassInfo passInfo = (PassInfo) this.giftCardList.get(i).getOriginalData();
                // Example: with transactionId "T2" and cards [A with "T1", B with "T2"], index 0
                // first sets 0, then index 1 matches and breaks with 1; with no match it ends at
                // 0.
                if (passInfo == null || !TextUtils.equals(this.transactionId, passInfo.getTransactionId())) {
                    this.selectedIndex = 0;
                } else {
                    this.selectedIndex = i;
                    break;
                }
            }
            // The card number is stored even when the selected pass info is null and no upload
            // follows.
            this.cardNumber = this.giftCardList.get(this.selectedIndex).getCardNumber();
            PassInfo selectedPassInfo = (PassInfo) this.giftCardList.get(this.selectedIndex).getOriginalData();
            if (selectedPassInfo == null) {
                LogC.info(TAG, "handle data selected passInfo is null", false);
                return;
            }
            checkTrusteeshipInfo(selectedPassInfo);
        }
    }

    public final void loadGiftCardPasses() {
        if (this.passManager == null) {
            LogC.info(TAG, "dealGiftCardTrusteeship iPassManager is null", false);
            return;
        }
        List<String> types = new ArrayList<>();
        types.add("card_supermktShoppingcard");
        this.passManager.queryPassDataAsync(types, this.passDataCallback);
    }

    public void release() {
        this.activity = null;
        if (this.handler != null) {
            // Passing null removes every pending callback and message on this handler.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        // After this, loadGiftCardPasses and checkTrusteeshipInfo only log, and unregisterCallback
        // does nothing.
        this.passManager = null;
    }

    public void unregisterCallback() {
        if (this.passManager != null) {
            this.passManager.unregisterPassDataCallback(this.passDataCallback);
        }
    }
}
