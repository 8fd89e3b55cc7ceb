/*
 * Adds a Bancomat card to the wallet. After privacy consent it asks the card server to provision
 * the card, builds a local card entry, enrolls the card with the mobile SDK and then polls the
 * server for push messages until EventBus events report that the SDK finished the digitize step
 * (and, in the Green flow, the resume step). The Yellow flow ends with the card stored at status
 * 10020 and the identity-verification methods shown; the Green flow ends with status 0 and a
 * verify screen. Network and SDK work runs on the thread pool, while a main-looper Handler
 * animates progress, and volatile flags carry completion from the event thread to the polling
 * thread. Every failure goes through handleBindFailure, which shows the error and deletes the card
 * from the SDK and the server if the server had already provisioned it.
 */
package com.huawei.wallet.business.bancomat.inapp.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.welrotec.mfs.mwsdk.provisioning.listener.EnrollingServiceListener;
import com.welrotec.mfs.mwsdk.provisioning.listener.WalletSecureEnrollmentListener;
import com.welrotec.mfs.mwsdk.provisioning.model.ProvisioningServiceError;
import com.welrotec.mfs.mwsdk.provisioning.model.WalletSecureEnrollmentError;
import com.welrotec.mfs.mwsdk.provisioning.model.WalletSecureEnrollmentState;
import com.welrotec.mfs.mwsdk.utils.chcodeverifier.CHCodeVerifier;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.crypto.NFCAesManager;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.server.sign.SignUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.bancomat.common.BancomatOpenCardConstant;
import com.huawei.wallet.business.bancomat.inapp.common.InAppProcessState;
import com.huawei.wallet.business.bancomat.inapp.common.InAppStateFactory;
import com.huawei.wallet.business.bancomat.inapp.inter.DigitizeCardContract;
import com.huawei.wallet.business.bancomat.inapp.inter.InAppStateStrategy;
import com.huawei.wallet.business.bancomat.inapp.manager.BancomatInAppManager;
import com.huawei.wallet.business.bancomat.inapp.util.BancomatInAppUtil;
import com.huawei.wallet.business.bancomat.manager.BancomatBackUpCardManager;
import com.huawei.wallet.business.bancomat.manager.BancomatCardArtsManager;
import com.huawei.wallet.business.bancomat.manager.SyncCardListManager;
import com.huawei.wallet.business.bancomat.model.bean.CardMetadata;
import com.huawei.wallet.business.bancomat.model.bean.IdvMethod;
import com.huawei.wallet.business.bancomat.model.http.request.BatchGetPushMessageRequest;
import com.huawei.wallet.business.bancomat.model.http.request.ProvisionCardRequest;
import com.huawei.wallet.business.bancomat.model.http.response.BatchGetPushMessageResponse;
import com.huawei.wallet.business.bancomat.model.http.response.ProvisionCardResponse;
import com.huawei.wallet.business.bancomat.model.http.server.BancomatCardServer;
import com.huawei.wallet.business.bancomat.model.push.BancomatPushMessageManager;
import com.huawei.wallet.business.bancomat.sdk.BancomatSdkOperator;
import com.huawei.wallet.business.bancomat.util.BancomatReportUtil;
import com.huawei.wallet.business.financialcommon.api.eventbus.BankCardBusEvent;
import com.huawei.wallet.business.financialresource.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CardNumUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DigitizeCardPresenter implements DigitizeCardContract.DigitizeCardPresenter {
    private static final String TAG = "DigitizeCardPresenter";

    private static final int PROGRESS_MSG = 0;

    /**
     * Together with QUERY_INTERVAL_MS this caps push polling at 24 rounds of 5 s, about 120 s,
     * before the bind is treated as timed out.
     */
    private static final int MAX_QUERY_COUNT = 24;

    private static final int QUERY_INTERVAL_MS = 5 * 1000;

    private static final String PUSH_TOKEN_KEY = "nfc_uploaded_pushtoken";

    private final DigitizeCardContract.DigitizeCardView mView;

    private final InAppStateFactory mStateFactory;

    private final Context mContext;

    private final BancomatCardServer mCardServer;

    /**
     * Read once from the launching intent (false when the extra is absent). It decides whether the
     * authorization code is sent, whether provisioning failures also trigger the FAILED state
     * strategy, and whether the card becomes the default card.
     */
    private final boolean mIsInAppProvisioning;

    private final BancomatSdkOperator mSdkOperator;

    /**
     * Fake progress value advanced by updateProgress. It is never reset, so a second run starts
     * from where the last one stopped.
     */
    private int mProgress;

    /**
     * Created only in saveCardInfo on a successful provision response, so whenever it is non-null,
     * mProvisionResponse is also non-null.
     */
    private DBBankCardInfo mBankCardInfo;

    private ProvisionCardResponse mProvisionResponse;

    /**
     * Set on the EventBus background thread and read by the polling thread in queryPushMessage;
     * volatile makes the write visible to the polling loop without extra locking.
     */
    private volatile boolean mDigitizeCardDone;

    private volatile boolean mResumeCardDone;

    /**
     * Flow name from the provision response. "Green" needs a further resume event before the card
     * is added, and any other value is handled as the Yellow path.
     */
    private String mFlow;

    /**
     * Holds whatever onCodeInput received. saveCardInfo later derives the card art key and the
     * last-four description from it, so its value at provisioning time is what gets stored.
     */
    private String mCardNumber;

    private String mDigitalCardId;

    private List<IdvMethod> mIdvMethods;

    /**
     * Bound to the main looper, so updateProgress and its view updates run on the UI thread even
     * when the first message is sent from a worker thread.
     */
    private final Handler mHandler = new Handler(BaseCommonContext.getAppContext().getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == PROGRESS_MSG) {
                updateProgress();
            }
        }
    };

    public DigitizeCardPresenter(DigitizeCardContract.DigitizeCardView view, SafeIntent intent) {
        mView = view;
        mStateFactory = new InAppStateFactory(view);
        mContext = BaseCommonContext.getInstance().getContext();
        mCardServer = new BancomatCardServer(mContext);
        // Missing extra defaults to false, which selects the non-in-app behaviour throughout.
        mIsInAppProvisioning = intent.getBooleanExtra("isInAppProvisioning", false);
        mSdkOperator = BancomatSdkOperator.getInstance();
    }

    private void onGreenCardAdded() {
        // Green flow completion: it is reached only from the RESUME_CARD success event, after the
        // digitize step already succeeded.
        BancomatReportUtil.reportAddCard(mDigitalCardId, "add card success", "add green card success");
        LogC.debug(TAG, "add green card success" + mIsInAppProvisioning);
        // Status 0 marks the Green card; onDigitizeCardComplete uses 10020 for Yellow cards. It
        // must be set before addCardToWallet writes the entry.
        mBankCardInfo.updateCardStatus(0);
        addCardToWallet();
        mView.showVerifyStatus(mDigitalCardId, mIsInAppProvisioning);
    }

    /**
     * when call this method, the thread is maybe not the main thread.
     */
    private void handleBindFailure(ErrorInfo e) {
        // Unregisters first so that no later SDK event can drive a success path after the error is
        // shown; the check avoids unregistering an object EventBus does not hold.
        if (EventBus.getDefault()
            .isRegistered(this)) {
            EventBus.getDefault()
                .unregister(this);
        }

        mView.showError(e);
        // Cleanup happens only when the server returned code 0 and a digital card id, so failures
        // during or before provisioning show the error without deleting anything.
        if (mProvisionResponse != null
            && mProvisionResponse.returnCode == 0
            && !TextUtils.isEmpty(mDigitalCardId)) {
            LogC.infoWithFlag(TAG, "onBindCardFailed start to delete server card", false);
            BancomatSdkOperator.getInstance()
                .deleteCard(mDigitalCardId);
            // The server deletion is pushed to the thread pool when called on the UI thread; from
            // a worker thread it runs inline.
            if (UIUtil.isOnUiThread()) {
                ThreadPoolFactory.executeByType(10010, TAG, "onBindCardFailed",
                    (WalletRunnable) () -> deleteServerCard());
            } else {
                deleteServerCard();
            }
            BancomatReportUtil.reportDeleteCard(mDigitalCardId, "delete card success",
                "delete server card when add card failed");
        }
    }

    @Override
    public void start() {
        if (mStateFactory != null) {
            // mStateFactory is assigned in the constructor, so this immediately hands the activity
            // to the FAILED strategy with QUERY_PUSH_FAILED.
            mStateFactory.getStrategy(InAppProcessState.FAILED)
                .handle((Activity) mView, InAppStateStrategy.InAppResult.QUERY_PUSH_FAILED);
        }
    }

    @Override
    public void onPrivacyAccepted(final boolean isFirstEnrollment) {
        // Provisioning does network I/O, so it runs on the thread pool rather than the caller's
        // thread.
        ThreadPoolFactory.executeByType(10010, TAG, "provisionCard", (WalletRunnable) () -> requestProvisionCard(isFirstEnrollment));
    }

    @Override
    public void onCodeInput(String code) {
        mCardNumber = code;
        // The enrollment check may call into the SDK and starts the progress ticker, so it is run
        // off the caller's thread.
        ThreadPoolFactory.executeByType(10010, TAG, "checkWalletSecureEnrollment", (WalletRunnable) () -> checkSecureEnrollmentState());
    }

    /**
     * Delivered on an EventBus background thread. Only events whose data is an SdkOperatorResult
     * are handled, and the event type ordinal tells the digitize step from the resume step.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(BankCardBusEvent event) {
        LogC.infoWithFlag(TAG, "on event " + event.getEventType(), false);
        Object obj = event.getEventData();
        if (obj instanceof BancomatOpenCardConstant.SdkOperatorResult) {
            BancomatOpenCardConstant.SdkOperatorResult result = (BancomatOpenCardConstant.SdkOperatorResult) obj;
            // SDK_IS_WORKING is only logged; the polling loop keeps waiting for a final result.
            if (result == BancomatOpenCardConstant.SdkOperatorResult.SDK_IS_WORKING) {
                if (event.getEventType() == BancomatOpenCardConstant.BancomatPushMsg.DIGITIZE_CARD.ordinal()) {
                    LogC.infoWithFlag(TAG, "provision card is working", false);
                }
                if (event.getEventType() == BancomatOpenCardConstant.BancomatPushMsg.RESUME_CARD.ordinal()) {
                    LogC.infoWithFlag(TAG, "active card is working", false);
                }
            } else if (result == BancomatOpenCardConstant.SdkOperatorResult.SDK_OPERATOR_SUCCESS) {
                if (event.getEventType() == BancomatOpenCardConstant.BancomatPushMsg.DIGITIZE_CARD.ordinal()) {
                    LogC.infoWithFlag(TAG, "provision card has complete", false);
                    mDigitizeCardDone = true;
                    // Yellow finishes on this event, so it unregisters here. Green stays
                    // registered because it still needs the RESUME_CARD event.
                    if (TextUtils.equals("Yellow", mFlow)) {
                        EventBus.getDefault()
                            .unregister(this);
                    }
                    onDigitizeCardComplete();
                    BancomatReportUtil.reportAddCard(mDigitalCardId, "add card progress", "sdk digitize card success");
                }
                if (event.getEventType() == BancomatOpenCardConstant.BancomatPushMsg.RESUME_CARD.ordinal()) {
                    LogC.infoWithFlag(TAG, "active card has complete", false);
                    // Setting the flag before the card is added lets the Green-flow polling loop
                    // stop at its next check.
                    mResumeCardDone = true;
                    EventBus.getDefault()
                        .unregister(this);
                    onGreenCardAdded();
                    BancomatReportUtil.reportAddCard(mDigitalCardId, "add card progress",
                        "sdk resume card success");
                }
            } else {
                // Any other result ends the bind. Unregistering here means handleBindFailure finds
                // nothing to unregister.
                LogC.infoWithFlag(TAG, "add card failed", false);
                EventBus.getDefault()
                    .unregister(this);
                handleBindFailure(buildErrorInfo(R.string.umps_retrun_error_22_message));
                BancomatReportUtil.reportAddCard(mDigitalCardId, "add card failed",
                    "sdk process incoming message failed");
            }
        }
    }

    /**
     * The decoded bytes are rendered as hex. The second hex digit is a length n (0 to 15), and the
     * next n hex characters are returned as UTF-8 bytes. Example: bytes 04 12 34 give "041234", n
     * is 4, the result is the bytes of "1234". Invalid Base64 or a non-hex length digit yields an
     * empty array, so the verifier is finished with no input.
     */
    private byte[] decodeInputCode(String encodeCode) {
        try {
            byte[] bytArr = Base64.decode(encodeCode, Base64.DEFAULT);
            String hexStr = bytesToHex(bytArr);
            return hexStr.substring(2, Integer.parseInt(Character.toString(hexStr.charAt(1)), 16) + 2)
                .getBytes(StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }

    }

    /**
     * Writes two lowercase hex digits per byte; negative bytes format as their unsigned value, so
     * -1 becomes "ff" and the output length is always twice the input. Null gives "".
     */
    private String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder ret = new StringBuilder();
        for (byte aByte : bytes) {
            ret.append(String.format("%02x", aByte));
        }
        return ret.toString();
    }

    /**
     * Despite its name, isResumeFlow true waits for mDigitizeCardDone (called after enrollment)
     * and false waits for mResumeCardDone (called for the Green flow after digitizing).
     */
    private void queryPushMessage(final boolean isResumeFlow) {
        final BatchGetPushMessageRequest request = new BatchGetPushMessageRequest();
        // Card brand 19 matches the card code stored by saveCardInfo.
        request.setCardBrand(String.valueOf(19));
        request.setDeviceId(BancomatSdkOperator.getInstance().getWalletId2());
        ThreadPoolFactory.executeByType(10010, TAG, "queryPushMsg", new WalletRunnable() {
            @Override
            public void run() {
                boolean isSuccess = false;
                // Object.wait requires holding the monitor of the object it is called on, here the
                // anonymous runnable; without this block wait would throw
                // IllegalMonitorStateException.
                synchronized (this) {
                    int queryCount = 0;
                    try {
                        // Each round fetches and parses pending messages, then sleeps 5 s before
                        // checking the flag. The first result is therefore seen only after one
                        // full interval, and at most 24 requests are made.
                        while (queryCount < MAX_QUERY_COUNT) {
                            if (isSuccess) {
                                break;
                            }
                            BatchGetPushMessageResponse response = mCardServer.getPushMessage(request);
                            BancomatPushMessageManager.getInstance()
                                .parsePushMessageResponse(response);
                            queryCount++;
                            this.wait(QUERY_INTERVAL_MS);
                            if (isResumeFlow) {
                                isSuccess = mDigitizeCardDone;
                            } else {
                                isSuccess = mResumeCardDone;
                            }
                        }
                        // Reaching here without the flag means 24 rounds passed with no success
                        // event, and the bind is failed with the no-push message.
                        if (!isSuccess) {
                            LogC.infoWithFlag(TAG, "Adding card failed cause queryPushMsg timeout", false);
                            BancomatReportUtil.reportAddCard(mDigitalCardId, "add card failed", "query push msg time-out");
                            handleBindFailure(buildErrorInfo(R.string.umps_retrun_without_push));
                        }
                    } catch (InterruptedException e) {
                        LogC.infoWithFlag(TAG, "queryPushMsg InterruptedException", false);
                        handleBindFailure(buildErrorInfo(R.string.umps_retrun_without_push));
                    }
                }
            }
        });
    }

    /**
     * Stores card art, updates the card row, saves product info and then broadcasts a bankCard
     * change so listeners see the new card. A WalletException is only logged, so the success
     * screen still follows.
     */
    private void addCardToWallet() {
        if (mBankCardInfo != null) {
            try {
                BancomatCardArtsManager.getInstance()
                    .saveCardArts(mDigitalCardId, mProvisionResponse.getCardArts());
                WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(mContext)
                    .updateCard(mBankCardInfo);
                CardMetadata metadata = mProvisionResponse.getCardMetadata();
                saveProductInfo(metadata, mBankCardInfo);
                Router.getInstance(mContext)
                    .notifyCardChanged("bankCard");
            } catch (WalletException e) {
                LogC.infoWithFlag(TAG, "addCard error WalletException", false);
            }
        }
    }

    /**
     * Without metadata nothing is written. Otherwise a single product row of type 2 is saved,
     * keyed by the metadata product id and the card's issuer.
     */
    private void saveProductInfo(CardMetadata metadata, DBBankCardInfo cardInfo) {
        LogC.infoWithFlag(TAG, "start to add bancomat product info ", false);
        if (metadata == null) {
            return;
        }
        CardProductInfoItem item = new CardProductInfoItem();
        item.setProductId(metadata.getProductId());
        item.setIssuerId(cardInfo.getBankIssuerId());
        item.setDescription(metadata.getLongDescription());
        item.setProductName(metadata.getProductName());
        item.setTimeStamp(System.currentTimeMillis());
        item.setProductType(2);
        String foregroundColor = metadata.getForegroundColor();
        // The font color is set only when the metadata carries a foreground color; it is parsed
        // and re-encoded as a hex string.
        if (!TextUtils.isEmpty(foregroundColor)) {
            item.setFontColor(BancomatInAppUtil.colorToHexString(UniCardInfo.parseFontColor(foregroundColor)));
        }
        List<CardProductInfoItem> list = new ArrayList<>();
        list.add(item);
        WalletCardInfoDBManager.getInstance(mContext)
            .saveCardProductInfoList(list);
    }

    private void onDigitizeCardComplete() {
        // Green needs a second polling round that waits for the resume event before the card is
        // added. Any other flow is finished here with status 10020 and the IDV method choice.
        if (TextUtils.equals("Green", mFlow)) {
            queryPushMessage(false);
        } else {
            BancomatReportUtil.reportAddCard(mDigitalCardId, "add card success", "add yellow card success");
            mBankCardInfo.updateCardStatus(10020);
            addCardToWallet();
            mView.showIdvMethods(mSdkOperator.getWalletId2(), mDigitalCardId, mIdvMethods);
        }
        // After either branch, the view's card number is removed from the backup card store when
        // one is present.
        if (!TextUtils.isEmpty(mView.getCardNumber())) {
            BancomatBackUpCardManager.getInstance()
                .removeCard(mView.getCardNumber());
        }
    }

    /**
     * Builds an error info carrying the given string resource as its message.
     */
    private ErrorInfo buildErrorInfo(int errorMsgId) {
        ErrorInfo info = new ErrorInfo();
        info.setDisplayMessage(mContext.getString(errorMsgId));
        return info;
    }

    /**
     * Each tick adds 15 or 20, because nextInt(2) is 0 or 1, and reschedules itself one second
     * later while the value is below 920. The last step can overshoot to at most 939, for example
     * 910 plus 20 gives 930, and then the ticker stops.
     */
    private void updateProgress() {
        int progressDiff = SecureCommonUtil.getSecureRandom().nextInt(2) * 5 + 15;
        if (mProgress < 920) {
            mProgress = mProgress + progressDiff;
            mView.updateStep(mProgress);
            mHandler.sendEmptyMessageDelayed(PROGRESS_MSG, 1000L);
        }
    }

    private void checkSecureEnrollmentState() {
        // Shows the progress view and starts the one-second ticker before querying the SDK.
        mView.showProgress6();
        mHandler.sendEmptyMessage(PROGRESS_MSG);
        WalletSecureEnrollmentState wseState = mSdkOperator.getEnrollmentState();
        // WSE_REQUIRED starts enrollment and reports success through the listener. WSE_COMPLETED
        // and WSE_NOT_REQUIRED count as done at once, and any other state fails the bind.
        if (wseState == WalletSecureEnrollmentState.WSE_REQUIRED) {
            mSdkOperator.startSecureEnrollment(new WalletSecureEnrollmentListener() {
                @Override
                public void onError(WalletSecureEnrollmentError wseError) {
                    LogC.infoWithFlag(TAG, "startWalletSecureEnrollment onError: " + wseError.getErrorMessage(),
                        false);
                    handleBindFailure(buildErrorInfo(R.string.umps_retrun_error_22_message));
                    BancomatReportUtil.reportSdkOperation(
                        mSdkOperator.getWalletId2(), "",
                        "sdk check WSE state", wseError.getSdkErrorCode() + " " + wseError.getErrorMessage());
                }

                @Override
                public void onProgressUpdate(WalletSecureEnrollmentState progress) {
                    LogC.infoWithFlag(TAG, "startWalletSecureEnrollment onProgressUpdate: " + progress, false);
                    // Intermediate states are only logged; only WSE_COMPLETED shows the added-card
                    // view.
                    if (progress == WalletSecureEnrollmentState.WSE_COMPLETED) {
                        mView.showCardAdded();
                        BancomatReportUtil.reportSdkOperation(
                            mSdkOperator.getWalletId2(), "",
                            "sdk check WSE state", "check WSE state complete");
                    }
                }
            });
        } else if (wseState == WalletSecureEnrollmentState.WSE_COMPLETED
            || wseState == WalletSecureEnrollmentState.WSE_NOT_REQUIRED) {
            mView.showCardAdded();
            BancomatReportUtil.reportSdkOperation(
                mSdkOperator.getWalletId2(), "",
                "sdk check WSE state", "check WSE state complete");
        } else {
            LogC.infoWithFlag(TAG, "illegal wse state", false);
            BancomatReportUtil.reportSdkOperation(
                mSdkOperator.getWalletId2(), "",
                "sdk check WSE state", "WSE state illegal " + wseState);
            handleBindFailure(buildErrorInfo(R.string.umps_retrun_error_22_message));
        }
    }

    private void deleteServerCard() {
        SyncCardListManager.getInstance()
            .deleteCardFromServer(mDigitalCardId);
    }

    /**
     * Runs on the thread pool. On success it keeps the flow, card id and IDV methods and must set
     * mDigitalCardId before saveCardInfo, which stores it as the card's aid.
     */
    private void requestProvisionCard(boolean isFirstEnrollment) {
        JSONObject callbackParams = BancomatInAppManager.getInstance()
            .getCallbackParams();
        ProvisionCardRequest request = new ProvisionCardRequest(
            DateUtil.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ssXXX"));
        request.setWalletIdFromThalesSdk(mSdkOperator.getWalletId2());
        request.setIssuerId("HUAWEI0SIM");
        request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(mContext));
        request.setFirstEnrollment(String.valueOf(isFirstEnrollment));
        try {
            // Only in-app provisioning sends the authorization code; a missing key throws
            // JSONException and ends the bind before any server call.
            if (mIsInAppProvisioning) {
                request.setAuthenticationToken(callbackParams.getString("authorizationCode"));
            }
        } catch (JSONException e) {
            LogC.infoWithFlag(TAG, e.getMessage(), false);
            handleBindFailure(buildErrorInfo(R.string.umps_retrun_error_22_message));
            mStateFactory.getStrategy(InAppProcessState.FAILED)
                .handle((Activity) mView, InAppStateStrategy.InAppResult.QUERY_PUSH_FAILED);
            return;
        }

        String walletApplicationId;
        // The application id reflects which signature the app was signed with.
        if (SignUtil.isNewSign(mContext)) {
            walletApplicationId = "HUAWEI_WALLET_NEWSIGN";

        } else {
            walletApplicationId = "HUAWEI_WALLET_OLDSIGN";
        }
        request.setWalletApplicationId(walletApplicationId);
        mProvisionResponse = mCardServer.provisionCard(request);
        // A null response or a non-zero return code fails the bind. Because the response did not
        // succeed, handleBindFailure deletes no card, and a null response falls back to the
        // generic message.
        if (mProvisionResponse == null || mProvisionResponse.returnCode != 0) {
            LogC.infoWithFlag(TAG, "provision card failed, this bind process will be ended", false);
            ErrorInfo errorInfo = mProvisionResponse == null
                ? buildErrorInfo(R.string.umps_retrun_error_22_message) : mProvisionResponse.getErrorInfo();
            BancomatReportUtil.reportAddCard("", "add card failed",
                "provision card failed " + errorInfo
                    .getErrorDetail());
            handleBindFailure(errorInfo);
            // Only in-app provisioning also drives the FAILED state strategy after the error is
            // shown.
            if (mIsInAppProvisioning) {
                mStateFactory.getStrategy(InAppProcessState.FAILED)
                    .handle((Activity) mView, InAppStateStrategy.InAppResult.QUERY_PUSH_FAILED);

            }
        } else {
            mFlow = mProvisionResponse.getFlow();
            mDigitalCardId = mProvisionResponse.getDigitalCardId();
            mIdvMethods = mProvisionResponse.getIdvMethodList();
            saveCardInfo(mProvisionResponse);
            enrollCard(mProvisionResponse.getActivationCode());
        }
    }

    /**
     * Without metadata, only the card id and the fixed card code (19, Bancomat), group and type
     * fields are set. The status is set later: 0 (Green) or 10020 (Yellow).
     */
    private void saveCardInfo(ProvisionCardResponse response) {
        mBankCardInfo = new DBBankCardInfo();
        CardMetadata metadata = response.getCardMetadata();
        mBankCardInfo.setAid(mDigitalCardId);
        if (metadata != null) {
            mBankCardInfo.setBankProductId(metadata.getProductId());
            mBankCardInfo.setBankIssuerId("HUAWEI0SIM");
            // The card art key joins the digital card id with the entered code, and the reference
            // id joins it with the token's last digits.
            mBankCardInfo.setCardArt(mDigitalCardId + mCardNumber);
            mBankCardInfo.setCardDesc(CardNumUtil.getLastFourDigits(mCardNumber));
            mBankCardInfo.setReferenceId(mDigitalCardId + metadata.getTokenLastDigits());
            mBankCardInfo.setCardAlias(CardNumUtil.getLastFourDigits(metadata.getTokenLastDigits()));
            mBankCardInfo.setReferenceId2(metadata.getTokenId());
            mBankCardInfo.setBankProductId2(metadata.getForegroundColor());
        }
        // These fields are set with or without metadata.
        mBankCardInfo.setCardStatus2(19);
        mBankCardInfo.setCardGroup(1);
        mBankCardInfo.setCardType(2);
        // The IDV method list is serialized to a string and kept in the second wallet card id
        // field.
        mBankCardInfo.setWalletCardId2(IdvMethod.idvMethodList2String(response.getIdvMethodList()));
        if (mIsInAppProvisioning) {
            mBankCardInfo.setDefaultCard(true);
        }
    }

    /**
     * The push token is the part after the first ':' of the stored, decrypted value. When it is
     * missing or empty, a random six-digit number is used instead.
     */
    private void enrollCard(final String activationCode) {
        String uploadedPushToken = NFCPreferences.getInstance(mContext)
            .getString(PUSH_TOKEN_KEY, null);
        String decodePushToken = NFCAesManager.getInstance()
            .decrypt(uploadedPushToken);
        String pushToken;
        if (decodePushToken != null && decodePushToken.split(":").length > 1
            && !TextUtils.isEmpty(decodePushToken.split(":")[1])) {
            pushToken = decodePushToken.split(":")[1];
        } else {
            pushToken = "";
        }
        if (TextUtils.isEmpty(pushToken)) {
            final int rangeMin = 100000;
            final int rangeMax = 1000000;
            // nextInt(1000000) gives 0 to 999999, and adding then taking modulo 1000000 leaves it
            // unchanged. Values below 100000 get 100000 added, so 42 becomes 100042 and the result
            // always has six digits.
            int nextValue = (SecureCommonUtil.getSecureRandom()
                .nextInt(rangeMax) + rangeMax) % rangeMax;
            if (nextValue < 100000) {
                nextValue = nextValue + rangeMin;
            }
            pushToken = String.valueOf(nextValue);
            LogC.infoWithFlag(TAG, "enroll card by security random", false);
        }
        // Registration happens before the SDK call so that digitize and resume events raised
        // during or after enrollment reach onEvent.
        EventBus.getDefault()
            .register(this);
        if (!mSdkOperator.enrollCard(pushToken, new EnrollingServiceListener() {

            @Override
            public void onStarted() {
                LogC.infoWithFlag(TAG, "enRollCard start", false);
                BancomatReportUtil.reportSdkOperation(mSdkOperator.getWalletId2(), mDigitalCardId,
                    "sdk enroll card", "enroll card start");
            }

            @Override
            public void onCodeRequired(CHCodeVerifier chCodeVerifier) {
                // Feeds the activation code to the verifier one byte at a time and then calls
                // finish, even when decoding produced no bytes.
                byte[] codeArray = decodeInputCode(activationCode);
                for (byte aByte : codeArray) {
                    chCodeVerifier.getSecureCodeInputer()
                        .input(aByte);
                }
                chCodeVerifier.getSecureCodeInputer()
                    .finish();
            }

            @Override
            public void onComplete() {
                LogC.infoWithFlag(TAG, "onComplete ,start to query provision card push message", false);
                BancomatReportUtil.reportSdkOperation(mSdkOperator.getWalletId2(), mDigitalCardId,
                    "sdk enroll card", "enroll card finished");
                // Enrollment finishing does not add the card; polling now waits for the digitize
                // success event.
                queryPushMessage(true);
            }

            @Override
            public void onError(ProvisioningServiceError e) {
                handleBindFailure(buildErrorInfo(R.string.umps_retrun_error_22_message));
                BancomatReportUtil.reportSdkOperation(mSdkOperator.getWalletId2(), mDigitalCardId,
                    "sdk enroll card", e.getErrorMessage());
                LogC.infoWithFlag(TAG, "enRollCard failed and error " + e.getErrorMessage(), false);
            }
        })) {
            // A false return means the SDK did not start enrollment, so the bind fails immediately
            // and handleBindFailure undoes the EventBus registration.
            handleBindFailure(buildErrorInfo(R.string.umps_retrun_error_22_message));
        }
    }
}
