/*
 * Uploads trusteeship records for a gift card and its attached pass. dealGiftCardTrusteeship
 * subscribes on a pool thread to passes of one shopping-card type, and the callback turns the
 * results into GiftCardDetailFunBean items and switches to the UI thread. There,
 * handleGiftCardData picks the item whose transaction ID matches the one given to the constructor,
 * or the first item if none matches. checkTrusteeshipInfo then parses that pass's data and its
 * attached pass's data, and uploadTrusteeship builds a PassTrusteeshipInfo for each and passes it
 * to the shared TrusteeshipUiOperator.
 */
package com.huawei.wallet.pass.membership.view.detail;

import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataCallback;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.trusteeship.TrusteeshipUiOperator;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.giftcard.model.GiftCardDetailFunBean;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 功能描述  礼品卡托管
 */
public class GiftCardTrusteeshipManager {
    private static final String TAG = "GiftCardTrusteeshipManager";

    /**
     * Stays -1 until handleGiftCardData picks an item, and stays -1 if the subscription returns no
     * items.
     */
    private int selectedIndex = -1;

    private List<GiftCardDetailFunBean> giftCardItems = new ArrayList<>();

    /**
     * Passed to every upload call together with the code 4105.
     */
    private Handler handler;

    private String transactionId;

    private IPassManagerImpl passManager;

    private Activity activity;

    /**
     * Set from the selected item in handleGiftCardData before checkTrusteeshipInfo reads it to
     * look up the attached pass.
     */
    private String attachPassId;

    /**
     * Created on the first upload from the application context, then reused for the main pass and
     * the attached pass.
     */
    private TrusteeshipUiOperator trusteeshipUiOperator;

    /**
     * GiftCardTrusteeshipManager
     *
     * @param activity 当前页面
     * @param transactionId 当前卡的交易号
     */
    public GiftCardTrusteeshipManager(Activity activity, String transactionId) {
        this.activity = activity;
        // The no-argument Handler binds to the calling thread's Looper, so the constructor must
        // run on a thread that has one, such as the UI thread.
        this.handler = new Handler();
        this.transactionId = transactionId;
        passManager = new IPassManagerImpl();
    }

    private IPassDataCallback passDataCallback = new IPassDataCallback() {
        @Override
        public void notifyResult(List<IPassData> iPassDataList) {
            final List<GiftCardDetailFunBean> items =
                    MembershipPassUtils.changeBeanToGiftList(IPassDataImpl.fromAll(iPassDataList), activity);
            LogC.i(TAG, "loadGiftCardData === " + iPassDataList.size(), false);

            // The items are already converted at this point; a null activity only stops them from
            // being applied.
            if (activity == null) {
                LogC.i(TAG, "mActivity is null ", false);
                return;
            }
            // giftCardItems is replaced and read on the UI thread only, so the selection never
            // sees a half-updated list.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    giftCardItems = items;
                    handleGiftCardData();
                }
            });
        }
    };

    private void handleGiftCardData() {
        LogC.i(TAG, "handle data begin", false);
        // With an empty list, nothing is uploaded and selectedIndex keeps its previous value.
        if (giftCardItems.size() == 0) {
            return;
        }
        //查找交易号与当前卡一致的卡，找不到时取第一张
        for (int i = 0; i < giftCardItems.size(); i++) {
            Object objPassData = giftCardItems.get(i).getOrgData();
            PassInfo passInfo = null;
            if (objPassData != null) {
                passInfo = (PassInfo) objPassData;
            }
            if (passInfo != null && TextUtils.equals(transactionId, passInfo.getTransactionId())) {
                selectedIndex = i;
                break;
            } else {
                // For items [A, B, C] where C matches, i = 0 and i = 1 set 0, then i = 2 sets 2
                // and breaks; if nothing matches, the index ends at 0.
                selectedIndex = 0;
            }
        }
        attachPassId = giftCardItems.get(selectedIndex).getAttachPassID();
        checkTrusteeshipInfo((PassInfo) giftCardItems.get(selectedIndex).getOrgData());
    }

    private void checkTrusteeshipInfo(PassInfo passInfo) {
        Gson gson = new Gson();
        // Gson returns null for a null or empty JSON string, which the check below catches.
        PassDataInfo passDataInfo = gson.fromJson(passInfo.getPassDataInfo(), PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.i(TAG, "checkGiftCardTrusteeshipInfo passDataInfo is null..", false);
            return;
        }
        // The main pass is uploaded before the attached pass is looked up, so it is still uploaded
        // even when the attached data is missing.
        uploadTrusteeship(passDataInfo);

        PassDataInfo attachPassDataInfo = PassUtil.jsonToObject(
                passManager.getPassData(passDataInfo.getPassTypeIdentifier(), attachPassId).getPassData(),
                PassDataInfo.class);
        if (attachPassDataInfo == null) {
            LogC.i(TAG, "checkGiftCardTrusteeshipInfo attachPassInfo is null..", false);
            return;
        }
        uploadTrusteeship(attachPassDataInfo);
    }

    private void uploadTrusteeship(PassDataInfo dataInfo) {
        LogC.i(TAG, "asyncUpLoadTrusteeshipPass start..", false);
        String passId = dataInfo.getSerialNumber();
        // The serial number also serves as the pass ID here; without one, nothing is uploaded for
        // this pass.
        if (TextUtils.isEmpty(passId)) {
            LogC.i(TAG, "asyncUpLoadTrusteeshipPass passId isEmpty..", false);
            return;
        }

        if (trusteeshipUiOperator == null) {
            trusteeshipUiOperator = new TrusteeshipUiOperator(activity.getApplicationContext());
        }

        PassTrusteeshipInfo info = new PassTrusteeshipInfo();
        // The same "sp-card" type is passed again as an argument in the upload call below.
        info.setCardType("sp-card");
        info.setDistType(0);
        info.setPassTypeIdentifier(dataInfo.getPassTypeIdentifier());
        info.setSerialNumber(dataInfo.getSerialNumber());
        info.setAuthorizationToken(dataInfo.getAuthorizationToken());
        info.setWebServiceURL(dataInfo.getWebServiceURL());
        info.setDistCardNo("");
        info.setExtInfo("");
        info.setHagInfo("");
        info.setPassId(dataInfo.getOrganizationPassId());

        trusteeshipUiOperator.asyncUpLoadTrusteeshipIfNotExist(dataInfo, info, "sp-card", handler, 4105);
    }

    /**
     * Entry point: the subscription runs on a pool thread, and results arrive later through
     * passDataCallback.
     */
    public void dealGiftCardTrusteeship() {
        LogC.i(TAG, "begin to dealGiftCardTrusteeship", false);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<String> passTypeIdentifiers = new ArrayList<>();
                passTypeIdentifiers.add("card_supermktShoppingcard");
                passManager.subscribePassData(passTypeIdentifiers, passDataCallback);
            }
        });
    }
}
