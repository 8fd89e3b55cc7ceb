/*
 * Repairs stored electronic-card passes of three pass types that lack a serial number,
 * authorization token or web-service URL. startElectCardBackRecover subscribes an inner callback
 * to pass data for those types. The callback's notifyResult hands each delivered list to
 * backRecoverElectCards, which parses every IPassDataImpl entry's JSON into a PassDataInfo.
 * Incomplete records are filled in and passed to ElectCardBackRecoverUtil.addPassAndUploadTrust,
 * while complete ones are only logged.
 */
package com.huawei.wallet.electroniccard.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataCallback;
import com.huawei.wallet.base.pass.IPassDataImpl;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class ElectCardBackRecoverManager {
    private static final String TAG = "IDCard:ElectCardBackRecoverManager";
    private ElectPassDataCallback callback;
    private Context context;
    private IPassManagerImpl passManager;

    class ElectPassDataCallback implements IPassDataCallback {
        private ElectPassDataCallback() {
        }

        @Override
        public void notifyResult(List<IPassData> list) {
            LogC.i(ElectCardBackRecoverManager.TAG, "notifyResult start", false);
            // A null delivery is dropped here before reaching backRecoverElectCards.
            if (list == null) {
                return;
            }

            LogC.i(ElectCardBackRecoverManager.TAG, "notifyResult start & size : " + list.size(), false);
            // Uses the Context given to the outer constructor, not one from the callback.
            ElectCardBackRecoverManager.this.backRecoverElectCards(ElectCardBackRecoverManager.this.context, list);
        }
    }

    public ElectCardBackRecoverManager(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new manager and callback and overwrites the fields, so the previous
     * objects are no longer referenced here.
     */
    public void startElectCardBackRecover() {
        List<String> passTypes = new ArrayList<String>();
        passTypes.add("license_passport");
        passTypes.add("license_driver");
        passTypes.add("licens_driving");

        this.passManager = new IPassManagerImpl();
        this.callback = new ElectPassDataCallback();
        this.passManager.subscribePassData(passTypes, this.callback);
    }

    private void backRecoverElectCards(Context context, List<IPassData> list) {
        if (list == null) {
            LogC.e(TAG, "checkElectCardInfoAndBackRecover list == null ", false);
            return;
        }
        LogC.i(TAG, "checkElectCardInfoAndBackRecover size : " + list.size(), false);
        // The register URL is fetched once per delivered list and shared by every record repaired
        // in it.
        String registerUrl = BackupRecoveryUtil.getWalletRegisterUrl(context);
        LogC.d(TAG, "checkElectCardInfoAndBackRecover registerUrl : " + registerUrl, false);

        for (IPassData passData : list) {
            if (passData instanceof IPassDataImpl) {

                IPassDataImpl iPassData = (IPassDataImpl) passData;
                PassDataInfo passDataInfo = new Gson().fromJson(iPassData.getPassData(), PassDataInfo.class);
                String serialNumber = passDataInfo.getSerialNumber();
                String authorizationToken = passDataInfo.getAuthorizationToken();
                String webServiceURL = passDataInfo.getWebServiceURL();
                String organizationPassId = passDataInfo.getOrganizationPassId();
                String passTypeIdentifier = passDataInfo.getPassTypeIdentifier();

                boolean serialEmpty = TextUtils.isEmpty(serialNumber);
                boolean tokenEmpty = TextUtils.isEmpty(authorizationToken);
                boolean urlEmpty = TextUtils.isEmpty(webServiceURL);

                LogC.i(TAG, "checkElectCardInfoAndBackRecover serialEmpty # tokenEmpty # urlEmpty: " + serialEmpty + " # " + tokenEmpty + " # " + urlEmpty, false);
                // One empty field is enough to replace all three: the serial becomes
                // organizationPassId, the URL becomes registerUrl, and the token is looked up by
                // pass type. A record missing only its token therefore also gets a new serial and
                // URL.
                if (serialEmpty || tokenEmpty || urlEmpty) {
                    LogC.i(TAG, "checkElectCardInfoAndBackRecover : √ need update type : " + passTypeIdentifier, false);

                    passDataInfo.setSerialNumber(organizationPassId);
                    passDataInfo.setWebServiceURL(registerUrl);
                    passDataInfo.setAuthorizationToken(ElectCardBackRecoverUtil.getAuthorizationTokenOfType(passTypeIdentifier));

                    ElectCardBackRecoverUtil.addPassAndUploadTrust(context, passDataInfo);
                } else {
                    LogC.i(TAG, "checkElectCardInfoAndBackRecover : × no need update type : " + passTypeIdentifier, false);
                }
            } else {
                // Other IPassData implementations carry no JSON accessor here, so they are
                // skipped.
                LogC.e(TAG, "checkElectCardInfoAndBackRecover: not instanceof IPassDataImpl", false);
            }

        }

    }
}
