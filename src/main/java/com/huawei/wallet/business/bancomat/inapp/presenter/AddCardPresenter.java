/*
 * Decides whether a bank-app request to add a card can proceed and, if it can, asks the server
 * whether the card is eligible and shows the returned license. checkOpenCardCondition tests
 * agreement, login and account match, then waits on a MultiCondition for the support-business
 * query before checkOpenCardConditionInner validates the stored callback parameters.
 * startCardCheck turns the hex card data into Base64 and initialises the SDK if needed, and
 * requestCardEligibility sends the request on a pool thread. Each failure hides the loading view
 * and passes a result code to the FAILED strategy, which reports back to the caller and closes the
 * screen.
 */
package com.huawei.wallet.business.bancomat.inapp.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.nfc.carrera.logic.cardreader.UniversalNFCCardReader;
import com.huawei.nfc.util.SupportBusinessUtil;
import com.huawei.pay.R;
import com.huawei.pay.server.sign.SignUtil;
import com.huawei.wallet.business.bancomat.common.BancomatOpenCardConstant;
import com.huawei.wallet.business.bancomat.inapp.common.InAppProcessState;
import com.huawei.wallet.business.bancomat.inapp.common.InAppStateFactory;
import com.huawei.wallet.business.bancomat.inapp.inter.AddCardContract;
import com.huawei.wallet.business.bancomat.inapp.inter.InAppStateStrategy;
import com.huawei.wallet.business.bancomat.inapp.manager.BancomatInAppManager;
import com.huawei.wallet.business.bancomat.inapp.util.BancomatInAppUtil;
import com.huawei.wallet.business.bancomat.inapp.util.IntesaUtil;
import com.huawei.wallet.business.bancomat.model.bean.Resource;
import com.huawei.wallet.business.bancomat.model.http.request.CheckCardEligibilityRequest;
import com.huawei.wallet.business.bancomat.model.http.response.CheckCardEligibilityResponse;
import com.huawei.wallet.business.bancomat.model.http.server.BancomatCardServer;
import com.huawei.wallet.business.bancomat.sdk.BancomatSdkOperator;
import com.huawei.wallet.business.bancomat.util.BancomatReportUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.IOverSeasCallBack;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessSpUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.StringUtil;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCardPresenter implements AddCardContract.AddCardPresenter {
    public static final String TAG = "AddCardPresenter";
    /**
     * Number of tasks the MultiCondition is created with; querySupportBusiness is the only code
     * that completes a task.
     */
    public static final int CONDITION_COUNT = 1;
    public static final String MATCH_ACCOUNT_KEY = "com.huawei.nfc.carrera.lifecycle.aidlservice.MATCH_ACCOUNT";
    public final Context context;
    public final AddCardContract.AddCardView view;
    public final BancomatCardServer cardServer;
    public final InAppStateFactory stateFactory;
    /**
     * Assigned per checkOpenCardCondition call and null before it, which is why the query
     * callbacks check it.
     */
    public MultiCondition multiCondition;

    public AddCardPresenter(AddCardContract.AddCardView view) {
        this.view = view;
        stateFactory = new InAppStateFactory(view);
        context = BaseCommonContext.getInstance().getContext();
        cardServer = new BancomatCardServer(context);
    }

    @Override
    public void checkOpenCardCondition(Activity activity) {
        IntesaUtil.initAsync();
        view.showLoading(context.getString(R.string.loading));
        LogC.info(TAG, "checkOpenCardCondition");
        // The account-match preference defaults to true when it has never been written.
        if (LicenseCommonUtil.isAcceptAgreement()
                && AccountManager.getInstance().isAccountLogin(context)
                && NFCPreferences.getInstance(context).getBoolean(MATCH_ACCOUNT_KEY, true)) {
            // Created before querySupportBusiness because that method completes the task at once
            // when a cached value exists, and it needs the object to be present.
            multiCondition = new MultiCondition(CONDITION_COUNT, () -> checkOpenCardConditionInner(activity));
            querySupportBusiness();
            LogC.info(TAG, "checkOpenCardCondition end");
        } else {
            BancomatReportUtil
                    .reportMessage("Adding bancomat in-app card failed,this user account phone doesn't meet the card adding conditions.");
            LogC.infoWithFlag(TAG, "checkOpenCardCondition filed,The user account doesn't meet the card adding conditions.", false);
            view.hideLoading();
            // Reports UNKNOWN_ERROR (code 99) to the caller URL and closes the view; without
            // callbackParams only the view closes.
            stateFactory
                    .getStrategy(InAppProcessState.FAILED)
                    .handle(activity, InAppStateStrategy.InAppResult.UNKNOWN_ERROR);
        }
    }

    /**
     * Passed to the MultiCondition as its completion action, and the query callbacks complete the
     * task on failure as well as on success.
     */
    public final void checkOpenCardConditionInner(Activity activity) {
        if (hasValidBindParams()) {
            LogC.info(TAG, "checkOpenCardConditionInner true");
            startCardCheck(activity);
        } else {
            BancomatReportUtil.reportMessage("Adding bancomat in-app card failed,this mobile phone doesn't meet the card adding conditions.");
            LogC.infoWithFlag(TAG, "checkOpenCardCondition filed,The mobile phone doesn't meet the card adding conditions.", false);
            view.hideLoading();
            stateFactory
                    .getStrategy(InAppProcessState.FAILED)
                    .handle(activity, InAppStateStrategy.InAppResult.MISSING_PARAM);
        }
    }

    public final void startCardCheck(Activity activity) {
        // Not null here, because hasValidBindParams checked it just before this call.
        JSONObject bindParam = BancomatInAppManager.getInstance().getCallbackParams();
        try {
            String cardInfoHex = bindParam.getString("encryptedCardInfo");
            LogC.debug(TAG, "cardInfo HEX:" + cardInfoHex);
            // For example, hex "0AFF" becomes the bytes 0x0A 0xFF and then the Base64 text "Cv8=".
            byte[] encryptedCard = UniversalNFCCardReader.hexToBytes(cardInfoHex);
            String cardInfoBase64 =
                    Base64.encodeToString(encryptedCard, Base64.NO_WRAP);
            LogC.debug(TAG, "cardInfo Base64:" + cardInfoBase64);
            //initializeSDK if not init yet
            if (BancomatSdkOperator.getInstance().isInitialized()) {
                checkCardEligibilityAsync(activity, cardInfoBase64);
            } else {
                // The SDK reports its outcome through a Boolean callback, and the flow continues
                // in onSdkInitialized.
                BancomatSdkOperator.getInstance().initSdk((sdkInit) -> onSdkInitialized(activity, cardInfoBase64, sdkInit));
            }
        } catch (JSONException e) {
            LogC.error(TAG, e.getMessage());
            view.hideLoading();
            stateFactory
                    .getStrategy(InAppProcessState.FAILED)
                    .handle(activity, InAppStateStrategy.InAppResult.UNKNOWN_ERROR);
        }
    }

    public final void onSdkInitialized(Activity activity, String cardInfoBase64, Boolean sdkInitialized) {
        // Boolean.TRUE.equals treats a null outcome as a failure.
        if (!Boolean.TRUE.equals(sdkInitialized)) {
            LogC.infoWithFlag(TAG, "sdk init failed, this bind process will be ended", false);
            view.hideLoading();
            stateFactory
                    .getStrategy(InAppProcessState.FAILED)
                    .handle(activity, InAppStateStrategy.InAppResult.UNKNOWN_ERROR);
            return;
        }
        checkCardEligibilityAsync(activity, cardInfoBase64);
    }

    public final void checkCardEligibilityAsync(Activity activity, String cardInfoBase64) {
        // Moves the blocking server call in requestCardEligibility off the calling thread.
        ThreadPoolFactory.executeByType(10010, TAG, "checkCardEligibility",
                (WalletRunnable) () -> requestCardEligibility(cardInfoBase64, activity));
    }

    /**
     * Runs on the pool thread, and the view methods below are called from it.
     */
    public final void requestCardEligibility(String cardInfoBase64, Activity activity) {
        CheckCardEligibilityRequest request = new CheckCardEligibilityRequest();
        request.setInputMethod(BancomatOpenCardConstant.InputMethod.BANK_APP.toString());
        request.setLanguage(Locale.getDefault().getLanguage());
        request.setDeviceData(BancomatInAppUtil.buildDeviceData(context));
        request.setWalletIdFromThalesSdk(BancomatSdkOperator.getInstance().getWalletId2());
        request.setAesKey(BancomatInAppUtil.buildEncryptedAesCredential());
        request.setHuaweiRsaIndex("0");
        request.setEncryptedCardData(cardInfoBase64);
        // The application id sent depends on which app signature SignUtil detects.
        if (SignUtil.isNewSign(context)) {
            request.setWalletApplicationId("HUAWEI_WALLET_NEWSIGN");
        } else {
            request.setWalletApplicationId("HUAWEI_WALLET_OLDSIGN");
        }

        CheckCardEligibilityResponse cardEligibilityResponse = cardServer.checkCardEligibility(request);
        // Only returnCode 0 counts as eligible; a null response or any other code ends with
        // VALIDATE_FAILED (code 2).
        if (cardEligibilityResponse != null && cardEligibilityResponse.returnCode == 0) {
            LogC.infoWithFlag(TAG, "start to show license to the user", false);
            // The license comes from the first resource only, so a missing or empty list, or a
            // null first entry, ends the flow with UNKNOWN_ERROR.
            if(cardEligibilityResponse.getResources() == null || cardEligibilityResponse.getResources().size() == 0
                    || cardEligibilityResponse.getResources().get(0) == null) {
                LogC.infoWithFlag(TAG, "no resources", false);
                view.hideLoading();
                stateFactory
                        .getStrategy(InAppProcessState.FAILED)
                        .handle(activity, InAppStateStrategy.InAppResult.UNKNOWN_ERROR);
                return;
            }


            String encodedData = cardEligibilityResponse.getResources().get(0).getEncodedData();
            if (StringUtil.isEmpty(encodedData, true)) {
                LogC.infoWithFlag(TAG, "no url", false);
                view.hideLoading();
                stateFactory
                        .getStrategy(InAppProcessState.FAILED)
                        .handle(activity, InAppStateStrategy.InAppResult.UNKNOWN_ERROR);
                return;
            }

            try {
                byte[] decodeResultBytes = Base64.decode(encodedData, Base64.NO_WRAP);
                // The Base64 payload is decoded to UTF-8 license text, the resource type is passed
                // as supportLocale, and the PAN's last digits are encrypted before the view
                // receives them.
                String encodeLicense = new String(decodeResultBytes, StandardCharsets.UTF_8);
                view.showLicense(encodeLicense, cardEligibilityResponse.getResources().get(0).getType(),
                        CommonAegisAESManager.getInstance().encryptAegisPersistentString(cardEligibilityResponse.getCardMetadata().getPanLastDigits()));
            } catch (IllegalArgumentException e) {
                LogC.infoWithFlag(TAG, "fail to decode encodedData", false);
                view.hideLoading();
                stateFactory
                        .getStrategy(InAppProcessState.FAILED)
                        .handle(activity, InAppStateStrategy.InAppResult.UNKNOWN_ERROR);
            }
        } else {
            view.hideLoading();
            LogC.infoWithFlag(TAG, "check card failed, this bind process will be ended", false);
            stateFactory
                    .getStrategy(InAppProcessState.FAILED)
                    .handle(activity, InAppStateStrategy.InAppResult.VALIDATE_FAILED);
        }
    }

    public final void querySupportBusiness() {
        // A cached support-business value skips the network query and completes the task right
        // away on this thread.
        if (!TextUtils.isEmpty(SupportBusinessSpUtil.getWalletSupportBusiness())) {
            // 存在，则不再需要查询
            multiCondition.completeTask(1);
        } else {
            SupportBusinessUtil.getInstance(context).querySupportBusiness(new IOverSeasCallBack() {
                @Override
                public void fail(String errorCode) {
                    LogC.infoWithFlag(TAG, "querySupportBusiness failed", false);
                    // Completing the task on failure too keeps the flow moving when the query
                    // fails.
                    if (multiCondition != null) {
                        multiCondition.completeTask(1);
                    }
                }

                @Override
                public void success(String supportBusiness) {
                    LogC.infoWithFlag(TAG, "querySupportBusiness success:" + supportBusiness, false);
                    if (multiCondition != null) {
                        multiCondition.completeTask(1);
                    }
                }
            });
        }
    }

    /**
     * True only when NFC is supported and the stored parameters carry non-empty callbackUrl,
     * encryptedCardInfo and authorizationCode. A missing key makes getString throw, which yields
     * false.
     */
    public final boolean hasValidBindParams() {
        boolean isNfcSupport = CommonUtil.isNfcFragmentSupportedExt();
        if (!isNfcSupport) {
            return false;
        }

        JSONObject jsonObject = BancomatInAppManager.getInstance().getCallbackParams();
        if (jsonObject == null) {
            return false;
        }
        try {
            String callbackUrl = jsonObject.getString("callbackUrl");
            String token = jsonObject.getString("encryptedCardInfo");
            String authCode = jsonObject.getString("authorizationCode");
            return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(callbackUrl);
        } catch (JSONException e) {
            LogC.error(TAG, e.getMessage());
            return false;
        }
    }
}
