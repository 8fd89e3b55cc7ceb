/*
 * Runs the signing of one eID pass on a single screen: it takes the pass to sign from the
 * EidSignPassInfo holder, or else loads the passes of the group in the background and uses the
 * first one. It then signs the pass's authData through FaceAPICommon while holding
 * IAPDUService.LOCK, with a face check started from the service callback. After that it asks for
 * payment password verification, uploads the result and deletes the pass. Work runs on
 * ThreadPoolFactory threads and reports back through LocalHandler messages, created on the UI
 * thread in onCreate; fields such as signPassInfo, signResultCode, signedData and the face-auth
 * flags carry state between steps. For the EidLicense group, paper data is read and encrypted
 * before signing, and callers that set isFromSDK get result codes through EIDServiceUtil.
 */
package com.huawei.wallet.eidcard.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.Eid.EidStateManager;
import com.huawei.nfc.carrera.logic.Eid.ReadPaperCallback;
import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.eidcard.model.EidBIDataForSign;
import com.huawei.wallet.eidcard.server.logic.EidCardKeyCallBack;
import com.huawei.wallet.eidcard.server.task.EidUploadSignDataTask;
import com.huawei.wallet.eidcard.service.EIDServiceUtil;
import com.huawei.wallet.eidcard.util.DataDictionaryUtil;
import com.huawei.wallet.eidcard.util.EidManager;
import com.huawei.wallet.eidcard.util.EidSignPassInfo;
import com.huawei.wallet.eidcard.util.EidSignUtils;
import com.huawei.wallet.eidcard.util.ReadPaperHelper;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.IDCardCloudRes;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.idcard.server.request.EidPassRequest;
import com.huawei.wallet.idcard.server.response.EidPassResponse;
import com.huawei.wallet.idcard.ui.IDBaseActivity;
import com.huawei.wallet.idcard.util.FormatBytesUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.stub.eidsdk.EIDCameraActivity;
import com.huawei.wallet.stub.eidsdk.FaceAPICommon;
import com.huawei.wallet.stub.eidsdk.FaceAPISignServiceData;
import com.huawei.wallet.stub.eidsdk.FaceAPIUseJar;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IPassDataCallback so the legacy flow gets the loaded passes of passGroup in
 * onPassDataLoaded.
 */
public class EIDSignActivity extends IDBaseActivity implements IPassDataCallback
{
    public static final String TAG = "IDCard:EIDSignActivity";

    /**
     * Posted by the signing callback after signedData has been stored for a zero result code; the
     * handler then moves on to password verification.
     */
    public static final int MSG_ACQUIRE_SIGNED_DATA_DONE = 1005;

    /**
     * Message codes processed by handleLocalMessage; worker threads and callbacks post them with
     * sendEmptyMessage, so all UI reactions happen on the handler's thread.
     */
    public static final int MSG_DELETE_PASS_FAILED = 1;

    public static final int MSG_SIGN_PASS_SUCCESS = 2;

    public static final int MSG_SIGN_PASS_FAILED = 3;

    public static final int MSG_DELETE_PASS_SUCCESS = 4;

    public static final int MSG_UPLOAD_SIGN_DATA_FAILED = 5;

    public static final int MSG_UPLOAD_SIGN_DATA_SUCCESS = 6;

    /**
     * Numeric success value, compared with signing result codes, setSignResult input and the
     * upload reply's returnCode.
     */
    public static final int CODE_SUCCESS = 0;

    /**
     * String codes stored in signResultCode; buildEidPassRequest attaches signed data only when
     * the code is CODE_SIGN_OK.
     */
    public static final String CODE_USER_CANCEL = "1";

    public static final String CODE_INNER_ERROR = "2";

    public static final String CODE_SIGN_OK = "0";

    public static final String SIGN_SUCCESS_MESSAGE = "sign data success";

    public static final String SIGN_USER_CANCEL_MESSAGE = "sign data failed user cancel";

    public static final String SIGN_INNER_ERROR_MESSAGE = "sign data failed inner error";

    /**
     * Created in onCreate and used to load passes, to delete them through getPassCountLegacy and
     * to call loadPassList in onDestroy.
     */
    public IPassManager passManager;

    /**
     * Width-to-height ratio of the card image: a width of 800 px gives a height of 800 / 1.6 = 500
     * px.
     */
    public static final float ID_CARD_RATIO = 1.6F;

    /**
     * Defaults to "Eid" and is replaced only by a non-empty "passGroup" extra, so it is never
     * null; it picks the branch in dispatchSignFlow and the upload path version.
     */
    public String passGroup = "Eid";

    /**
     * Written only by setSignResult and null until then; finish, buildEidPassRequest,
     * handleUploadResponse and the failure message all read it.
     */
    public String signResultCode;

    public String signResultMessage;

    /**
     * When false, sendResponse does nothing, so none of the numeric result codes leave the
     * activity.
     */
    public boolean fromSdk;

    /**
     * Built in onCreate before any background step starts; the sign, upload and delete steps all
     * post to it.
     */
    public LocalHandler handler;

    /**
     * Set only when signing returns CODE_SUCCESS; uploads on cancel or error paths before that
     * send null, and buildEidPassRequest then leaves the signed data out.
     */
    public byte[] signedData; //标准转码后的给后台的加密数据

    /**
     * Set just before a face activity starts; while it is true, signDataDone defers the password
     * dialog.
     */
    public boolean awaitingFaceAuth = false; //刷脸认证中标志

    /**
     * Marks that signing finished during face auth, so the dialog opens when the face result
     * arrives.
     */
    public boolean pendingPayVerify = false; //刷脸认证后是否弹框标志

    public ReadPaperHelper readPaperHelper;

    /**
     * Rebuilt on each load by parsePassDataList; its first entry becomes signPassInfo, and
     * onDestroy deletes every entry through clearPassData.
     */
    public List<PassDataInfo> passDataInfos = new ArrayList<PassDataInfo>();

    /**
     * Set in dispatchSignFlow from EidSignUtils.hasSuccessResultCode; when true, requests carry
     * the result code and message, and a sign failure is uploaded instead of the pass being
     * deleted at once.
     */
    public boolean needSignResultReport;

    // 当前检测的对象
    public PassDataInfo signPassInfo = null;

    /**
     * True from dispatchSignFlow until deleteEidPass starts; while set, onPassDataLoaded does not
     * start another sign.
     */
    public boolean signPassPending;

    // 标志当前Activity是否结束
    public boolean activityFinished = false;

    // 标志是否弹出支付口令密码框
    public boolean authDialogShown = false;

    // EidLicense: 缓存第一部分加密凭条数据
    public String paperDataFirst;

    // EidLicense: 缓存第二部分加密凭条数据
    public String paperDataSecond;

    /**
     * Taken from the "isAppendEid" extra; it decides whether finish sets a result and is passed
     * negated to signDataInternal.
     */
    public boolean appendEid;

    /**
     * 是否走旧流程（通过监听卡券数据获取待签名卡券）
     */
    public boolean legacyFlow = false;

    public RoundCornersImageView eidCardImage;

    /**
     * Keeps only a weak reference, so queued messages do not keep a destroyed activity reachable;
     * a message that arrives after the activity is collected is dropped.
     */
    public static class LocalHandler extends Handler
    {
        public final WeakReference<EIDSignActivity> activityRef;

        public LocalHandler(EIDSignActivity activity)
        {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            EIDSignActivity signActivity = activityRef.get();
            if (null != signActivity)
            {
                signActivity.handleLocalMessage(msg);
            }
        }
    }

    @Override
    public boolean isNfcRequired()
    {
        return true;
    }

    /**
     * The step machine of the flow: sign, upload and delete outcomes arrive here, and most paths
     * end in deleteEidPass, whose result message finishes the activity.
     */
    private void handleLocalMessage(Message msg)
    {
        LogC.infoWithFlag(TAG, "handlerMessage, msg is " + msg.what, false);
        switch (msg.what)
        {
            // A failed delete ends the screen in both the legacy and the new flow.
            case MSG_DELETE_PASS_FAILED:
                LogC.info(TAG, "handleMessage, DELETE_PASS_FAILED");
                ToastManager.showToast(this, R.string.eid_pass_delete_failed);
                activityFinished = true;
                finish();
                break;
            case MSG_ACQUIRE_SIGNED_DATA_DONE:
                LogC.info(TAG, "handleMessage, MSG_ACQUIRE_SIGNED_DATA_DONE");
                // Clears the "preparing" progress that signEidPassData showed before the password
                // dialog may open.
                cancelProgress();
                signDataDone();
                break;
            case MSG_DELETE_PASS_SUCCESS:
                LogC.info(TAG, "handleMessage, DELETE_PASS_SUCCESS");
                if (!legacyFlow) //如果是旧流程，则不finish
                {
                    // In the new flow finish() also sets the appendEid result from signResultCode.
                    activityFinished = true;
                    finish();
                }
                break;
            case MSG_SIGN_PASS_SUCCESS:
                LogC.info(TAG, "handleMessage, SIGN_PASS_SUCCESS");
                // Shows a toast and then deletes the pass, whose result message closes the screen.
                ToastManager.showToast(this, R.string.eid_sign_success);
                deleteEidPass(signPassInfo);
                break;
            case MSG_SIGN_PASS_FAILED:
                LogC.info(TAG, "handleMessage, SIGN_PASS_FAILED");
                // Marks the shared sign state as failed before the screen decides how to report
                // it.
                EidStateManager.signResult.setSignCode(-1);
                cancelProgress();
                // SDK callers get 1010 when signResultCode is CODE_USER_CANCEL and 2002 for any
                // other code; the pass is deleted afterwards.
                if (fromSdk)
                {
                    if (CODE_USER_CANCEL.equals(signResultCode))
                    {
                        LogC.info(TAG, "handleMessage, user cancel");
                        sendResponse(1010, null);
                    }
                    else
                    {
                        LogC.info(TAG, "handleMessage, sign fail");
                        sendResponse(2002, null);
                    }
                    deleteEidPass(signPassInfo);
                }
                else if (needSignResultReport)
                {
                    // Uploads the failure code and message to the pass server; the upload result
                    // message then deletes the pass.
                    responseSuccess();
                }
                else
                {
                    // For in-app callers a cancel is silent and any other failure shows a toast.
                    if (CODE_USER_CANCEL.equals(signResultCode))
                    {
                        LogC.info(TAG, "cancel");
                    }
                    else
                    {
                        ToastManager.showToast(this, R.string.eid_sign_failed);
                    }
                    deleteEidPass(signPassInfo);
                }
                break;
            case MSG_UPLOAD_SIGN_DATA_FAILED:
                LogC.info(TAG, "handleMessage, UPLPAD_SIGN_DATA_FAILED");
                // The pass is deleted even though the upload failed.
                EidStateManager.signResult.setSignCode(-1);
                cancelProgress();
                deleteEidPass(signPassInfo);
                break;
            case MSG_UPLOAD_SIGN_DATA_SUCCESS:
                LogC.info(TAG, "handleMessage, UPLPAD_SIGN_DATA_SUCCESS");
                // The progress started by responseSuccess stays up until finish() cancels it.
                deleteEidPass(signPassInfo);
                break;
            default:
                break;
        }
    }

    private void readIntentExtras()
    {
        // Wraps the launch intent in SafeIntent before reading extras; a missing or empty
        // "passGroup" keeps the default group.
        SafeIntent intent = new SafeIntent(getIntent());
        String group = intent.getStringExtra("passGroup");
        if (!TextUtils.isEmpty(group))
        {
            passGroup = group;
        }
        fromSdk = intent.getBooleanExtra("isFromSDK", false);
        appendEid = intent.getBooleanExtra("isAppendEid", false);
        LogC.info(TAG, "pass group: " + passGroup);
        LogC.info(TAG, "is from sdk: " + fromSdk);
    }

    /**
     * Asks passManager on a pool thread for the passes of passGroup; the results come back through
     * onPassDataLoaded.
     */
    private void registerPassListener()
    {
        // Final so the anonymous runnable can capture the one-element list.
        final List<String> groups = new ArrayList<String>();
        groups.add(passGroup);
        LogC.info(TAG, "registerPassListener, pass group: " + passGroup);
        ThreadPoolFactory.executeByType(10010, TAG,
            "registerPassListener", new WalletRunnable()
            {
                @Override
                public void run()
                {
                    passManager.loadPassDataByIds(groups, EIDSignActivity.this);
                }
            });
    }

    /**
     * When getScreenStatusNew returns 2, the image spans the screen width minus margins and safe
     * sides; otherwise it takes half the width. Example: 1080 px width, 24 px margin_l, 0 safe
     * side gives 1080 - 48 = 1032 by 645.
     */
    private void updateEidImgLayout()
    {
        if (eidCardImage == null)
        {
            // Returns early when the view was not found, since onConfigurationChanged can also
            // call this.
            LogC.error(TAG, "mEidCardImg is null ");
            return;
        }
        ViewGroup.LayoutParams params = eidCardImage.getLayoutParams();
        if (2 == UiUtil.getScreenStatusNew(this))
        {
            LogC.info(TAG, "setEidImgLayout, CLOSE_STATUS");
            int paddingLeftAndRight =
                    ((int) (getResources().getDimension(R.dimen.margin_l))) * 2
                            + UiUtil.getSafeSideDistance() * 2;
            int eidImgWidth = ScreenUtil.getScreenWidth(this) - paddingLeftAndRight;
            int eidImgHeight = (int) (eidImgWidth / ID_CARD_RATIO);
            params.width = eidImgWidth;
            params.height = eidImgHeight;
            eidCardImage.setLayoutParams(params);
        }
        else
        {
            LogC.info(TAG, "setEidImgSize, OPEN_STATUS");
            int paddingLeftAndRight =
                    (int) (getResources().getDimension(R.dimen.commen_margin_16dp));
            // Example: 2200 px width and a 48 px margin give (2200 - 48) / 2 = 1076 px wide and
            // 1076 / 1.6 = 672 px high after truncation.
            int eidImgWidth =
                    (ScreenUtil.getScreenWidth(this) - paddingLeftAndRight) / 2;
            int eidImgHeight = (int) (eidImgWidth / ID_CARD_RATIO);
            params.width = eidImgWidth;
            params.height = eidImgHeight;
            eidCardImage.setLayoutParams(params);
        }
    }

    /**
     * 弹出支付口令对话框
     */
    private void showAuthDialog()
    {
        LogC.infoWithFlag(TAG, "showAuthDialog begin", false);
        // Set before any branch, so onStop treats leaving the screen from now on as a user cancel.
        authDialogShown = true;
        // When Util.isEnabled() returns true, no dialog is shown; the sign ends as a user cancel
        // and the screen closes.
        if (Util.isEnabled())
        {
            LogC.info(TAG, "showAuthDialog, app is in background");
            responseUserCancel();
            activityFinished = true;
            finish();
        }
        else
        {
            final String userId2 = AccountManager.getInstance().getUserId2();
            // call() opens password verification, whose outcome comes back through onVerifySuccess
            // or onVerifyFail; cancel() records a user cancel and runs the failure message.
            OriginalMethodCallback payCallBack = new OriginalMethodCallback()
            {
                @Override
                public void call()
                {
                    showVerifyPayPass(userId2, "", true, true, 0);
                }

                @Override
                public void cancel()
                {
                    setSignResult(1003);
                    handler.sendEmptyMessage(MSG_SIGN_PASS_FAILED);
                }
            };
            getUpdateFpServer().updateAllFinger(payCallBack);
        }
    }

    /**
     * Runs on a pool thread started by responseSuccess and blocks on the network request; it
     * reports back only through handler messages and sendResponse. signPassInfo must be non-null.
     */
    public final void uploadSignData(String url, String passTypeId, String serialNumber,
            String authToken, byte[] data)
    {
        LogC.infoWithFlag(TAG, "upLoadSignData begin", false);
        HianalyticsSceneInfo hianalyticsSceneInfo =
                EidHiAnalyticsUtil.createSceneInfo("Wallet_033007",
                        Constant.CLICK_KEY, 20);
        EidHiAnalyticsUtil.setSceneTime(hianalyticsSceneInfo);
        // Reads signPassInfo before the argument checks, which responseSuccess guarantees by
        // returning early when it is null.
        EidBIDataForSign eidBIData = new EidBIDataForSign(signPassInfo.getOrganizationName(),
                passTypeId, passGroup, signPassInfo.getSerialNumber());
        eidBIData.setTimestamp(System.currentTimeMillis());
        // If any of the four values is empty, each missing one is logged, the pass is deleted
        // through the failure message and SDK callers get 2002.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(passTypeId)
                || TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(authToken))
        {
            logMissingParams(url, passTypeId, serialNumber, authToken);
            LogC.errorWithFlagRaw(TAG, "ConnPassServer registerMonitor is null", false);
            handler.sendEmptyMessage(MSG_UPLOAD_SIGN_DATA_FAILED);
            sendResponse(2002, null);
            return;
        }
        // The request URL comes from createUploadTask, which rebuilds it from signPassInfo; the
        // url argument is only checked for emptiness here.
        EidUploadSignDataTask task = createUploadTask();
        EidPassRequest request = buildEidPassRequest(data);
        EidPassResponse response = task.sendRequest(request, "POST", authToken);
        int resultCode = response.getResultCode();
        eidBIData.setSignType(resultCode);
        // A 200 result hands the body to handleUploadResponse, which sends the SDK response based
        // on signResultCode.
        if (resultCode == 200)
        {
            String result = response.getResponseBody();
            handleUploadResponse(result);
            eidBIData.setRequestId("upload sign data success");
            EidHiAnalyticsUtil.reportEidPassSign(this, eidBIData,
                    "eID_signature");
            EidHiAnalyticsUtil.reportEventInfo(hianalyticsSceneInfo, CODE_SIGN_OK,
                    resultCode, null, "upLoad sign data success", CODE_SIGN_OK);
            handler.sendEmptyMessage(MSG_UPLOAD_SIGN_DATA_SUCCESS);
        }
        else
        {
            // A non-200 result sends 2002 to SDK callers whatever signResultCode holds.
            sendResponse(2002, null);
            eidBIData.setRequestId("upLoad sign data return error");
            EidHiAnalyticsUtil.reportEidPassSign(this, eidBIData,
                    "eID_signature");
            EidHiAnalyticsUtil.reportEventInfo(hianalyticsSceneInfo,
                    "Wallet_033005001", resultCode, null, "upLoad sign data"
                            + " failed, resultcode is " + resultCode, null);
            handler.sendEmptyMessage(MSG_UPLOAD_SIGN_DATA_FAILED);
        }
    }

    /**
     * Maps a numeric result to a code and message pair: 1003 gives CODE_USER_CANCEL, 0 gives
     * CODE_SIGN_OK, and any other value, such as 3 or -2, gives CODE_INNER_ERROR.
     */
    public final void setSignResult(int code)
    {
        if (1003 == code)
        {
            signResultCode = CODE_USER_CANCEL;
            signResultMessage = SIGN_USER_CANCEL_MESSAGE;
        }
        else if (code == CODE_SUCCESS)
        {
            signResultCode = CODE_SIGN_OK;
            signResultMessage = SIGN_SUCCESS_MESSAGE;
        }
        else
        {
            signResultCode = CODE_INNER_ERROR;
            signResultMessage = SIGN_INNER_ERROR_MESSAGE;
        }
    }

    /**
     * Clears the list first, so a null or empty load leaves it empty and signEidPass then closes
     * the screen; null entries, null content, JSON that Gson parses to null and malformed JSON are
     * all skipped.
     */
    public final void parsePassDataList(List<IPassData> passDataList)
    {
        passDataInfos.clear();
        if (passDataList == null)
        {
            return;
        }
        for (IPassData passData : passDataList)
        {
            if (passData == null)
            {
                continue;
            }
            String content = passData.getPassData();
            if (content == null)
            {
                continue;
            }
            Gson gson = new Gson();
            PassDataInfo passDataInfo;
            try
            {
                passDataInfo = gson.fromJson(content, PassDataInfo.class);
                if (passDataInfo == null)
                {
                    continue;
                }
            }
            catch (JsonSyntaxException e)
            {
                LogC.error(TAG, "changePassDataToPassDataInfo, JsonSyntaxException");
                continue;
            }
            passDataInfos.add(passDataInfo);
        }
    }

    /**
     * Each pass is removed in its own pool task; the list itself is not emptied. The tasks can
     * still run after onDestroy, and deletePassInstance does not touch views.
     */
    public final void clearPassData()
    {
        if (passDataInfos != null && passDataInfos.size() > 0)
        {
            for (final PassDataInfo passDataInfo : passDataInfos)
            {
                ThreadPoolFactory.executeByType(10010, TAG, "clearPassData",
                        new WalletRunnable()
                        {
                            @Override
                            public void run()
                            {
                                deletePassInstance(passDataInfo);
                            }
                        });
            }
        }
    }

    /**
     * Handles the "code" extra from EIDFaceAuthActivity. On 0, the waiting flag is cleared and the
     * dialog opens if signing already finished; otherwise signDataDone opens it later. Any other
     * code ends as a user cancel.
     */
    public final void handleFaceAuthCode(int code)
    {
        if (code == 0)
        {
            awaitingFaceAuth = false;
            if (pendingPayVerify)
            {
                showAuthDialog();
            }
        }
        else
        {
            //刷脸认证失败
            responseUserCancel();
        }
    }

    /**
     * Starts EIDCameraActivity with request 100 when isSecure holds, both device checks are false
     * and isSupportDetectAlive is non-zero; otherwise it starts EIDFaceAuthActivity with request
     * 1111. Both paths set awaitingFaceAuth first, so signDataDone defers the dialog until
     * onActivityResult.
     */
    public final void startFaceAuth(boolean isSecure)
    {
        if (isSecure && !FaceAPIUseJar.isGcomPhone()
                && !PhoneDeviceUtil.isHonor()
                && FaceAPIUseJar.isSupportDetectAlive() != 0)
        {
            awaitingFaceAuth = true;
            Intent intent = new Intent(this, EIDCameraActivity.class);
            intent.putExtra("secureCamera", isSecure);
            SafeStartActivityUtil.startActivityForResultPlain(this, intent,
                    100);
        }
        else
        {
            awaitingFaceAuth = true;
            Intent mIntent = new SafeIntent(new Intent());
            mIntent.setClass(this, EIDFaceAuthActivity.class);
            mIntent.putExtra("eidSignFlag", "eidSign");
            SafeStartActivityUtil.startActivityForResultPlain(this, mIntent,
                    1111);
        }
    }

    /**
     * Clears signPassPending at once so a later pass delivery can start a new sign. On a pool
     * thread it calls getPassCountLegacy and treats a zero return as a successful delete.
     * passDataInfo must be non-null, because its fields are read before the task starts.
     */
    public final void deleteEidPass(final PassDataInfo passDataInfo)
    {
        LogC.infoWithFlag(TAG, "deleteEidPass", false);
        signPassPending = false;
        final HianalyticsSceneInfo hianalyticsSceneInfo =
                EidHiAnalyticsUtil.createSceneInfo("Wallet_033006",
                        Constant.CLICK_KEY, 20);
        EidHiAnalyticsUtil.setSceneTime(hianalyticsSceneInfo);
        final EidBIDataForSign eidBIData =
                new EidBIDataForSign(passDataInfo.getOrganizationName(),
                        passDataInfo.getPassTypeIdentifier(), passGroup,
                        passDataInfo.getSerialNumber());
        eidBIData.setTimestamp(System.currentTimeMillis());
        ThreadPoolFactory.executeByType(10010, TAG, "deleteEidPass",
                new WalletRunnable()
                {
                    @Override
                    public void run()
                    {
                        int resultCode = passManager.getPassCountLegacy(
                                passDataInfo.getPassTypeIdentifier(),
                                passDataInfo.getOrganizationPassId());
                        LogC.info(TAG, "delete pass result is: " + resultCode);
                        eidBIData.setSignType(resultCode);
                        if (resultCode != 0)
                        {
                            eidBIData.setRequestId("delete Eid Pass return error");
                            EidHiAnalyticsUtil.reportEidPassSign(EIDSignActivity.this, eidBIData,
                                    "eID_signature");
                            EidHiAnalyticsUtil.reportEventInfo(hianalyticsSceneInfo,
                                    "Wallet_033006001", resultCode, null,
                                    "delete Eid Pass failed", null);
                            handler.sendEmptyMessage(MSG_DELETE_PASS_FAILED);
                        }
                        else
                        {
                            eidBIData.setRequestId("delete Eid Pass success");
                            EidHiAnalyticsUtil.reportEidPassSign(EIDSignActivity.this, eidBIData,
                                    "eID_signature");
                            EidHiAnalyticsUtil.reportEventInfo(hianalyticsSceneInfo, CODE_SIGN_OK,
                                    resultCode, null, "delete Eid Pass success", null);
                            handler.sendEmptyMessage(MSG_DELETE_PASS_SUCCESS);
                        }
                    }
                });
    }

    public final String findAuthData(PassDataInfo passDataInfo)
    {
        // Returns the value of the first common field keyed "authData", or null if there is none;
        // a null field container or list throws NullPointerException here.
        List<PassDataFieldInfo> fieldInfos = passDataInfo.getFields().getCommonFields();
        for (PassDataFieldInfo fieldInfo : fieldInfos)
        {
            String key = fieldInfo.getKey();
            String value = fieldInfo.getValue();
            if ("authData".equals(key))
            {
                return value;
            }
        }
        return null;
    }

    /**
     * Fills the request only with what applies: both paper halves for EidLicense when both are
     * set, the result code and message when needSignResultReport is true, and the signed data only
     * for CODE_SIGN_OK with data present. A cancel therefore yields a request without signed data.
     */
    public final EidPassRequest buildEidPassRequest(byte[] signData)
    {
        EidPassRequest request = new EidPassRequest();
        try
        {
            if ("EidLicense".equals(passGroup)
                    && !TextUtils.isEmpty(paperDataSecond)
                    && !TextUtils.isEmpty(paperDataFirst))
            {
                request.setPaperDataSecond(paperDataSecond);
                request.setPaperDataFirst(paperDataFirst);
            }
            if (needSignResultReport)
            {
                request.setSignResultCode(signResultCode);
                request.setSignResultMessage(signResultMessage);
            }
            if (signData != null && CODE_SIGN_OK.equals(signResultCode))
            {
                // Base64.DEFAULT adds line breaks every 76 output characters; the output is ASCII,
                // so the UTF-8 String keeps it unchanged.
                request.setSignedData(new String(Base64.encode(signData, Base64.DEFAULT), "UTF-8"));
            }
        }
        catch (UnsupportedEncodingException e)
        {
            LogC.errorWithFlagRaw(TAG, "getEidPassRequest UnsupportedEncodingException:", false);
        }
        return request;
    }

    /**
     * Uses "v2" in the path only for EidLicense once the second encrypted paper half exists, and
     * "v1" otherwise; passGroup is never null, so equals is safe to call on it.
     */
    public final EidUploadSignDataTask createUploadTask()
    {
        String version = "v1";
        if (passGroup.equals("EidLicense")
                && !TextUtils.isEmpty(paperDataSecond))
        {
            version = "v2";
        }
        String url =
                EidManager.buildPassUploadPath(signPassInfo.getWebServiceURL(),
                        signPassInfo.getPassTypeIdentifier(), version,
                        signPassInfo.getSerialNumber());
        return new EidUploadSignDataTask(this, url);
    }

    /**
     * Looks up the key under "eid" and "key" and continues to encryption and signing in
     * handleReadPaperResult when the callback delivers it.
     */
    public final void fetchEidKey(final String paperData)
    {
        DataDictionaryUtil.queryEidCardKey(this,
            "eid", "key", new EidCardKeyCallBack()
            {
                @Override
                public void onKeyReceived(String key)
                {
                    handleReadPaperResult(paperData, key);
                }
            });
    }

    @Override
    public void finish()
    {
        // Cancels any progress first, because several paths reach finish while a progress dialog
        // is showing.
        cancelProgress();
        // For appendEid callers, any code other than "0", including null, gives result 1; "0"
        // returns RESULT_OK with the pass serial number and authorization token.
        if (appendEid && !"0".equals(signResultCode))
        {
            setResult(1);
        }
        if (appendEid && "0".equals(signResultCode))
        {
            Intent intent = new Intent();
            intent.putExtra("SerialNumber", signPassInfo.getSerialNumber());
            intent.putExtra("AuthorizationToken", signPassInfo.getAuthorizationToken());
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * Returns "uploadResult" only when returnCode equals CODE_SUCCESS; for example
     * {"returnCode":0,"uploadResult":"x"} gives "x". Another code or malformed JSON is logged and
     * gives null.
     */
    public final String parseUploadResult(String resultStr)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(resultStr);
            int returnCode = JSONHelper.getIntValue(jsonObject, "returnCode");
            String returnDesc = JSONHelper.getStringValue(jsonObject, "returnDesc");
            if (returnCode == CODE_SUCCESS)
            {
                return JSONHelper.getStringValue(jsonObject, "uploadResult");
            }
            LogC.error(TAG, "getUploadResult, returnCode: " + returnCode + ", returnDesc: "
                    + returnDesc);
        }
        catch (JSONException e)
        {
            LogC.error(TAG, "getUploadResult, JSONException");
        }
        return null;
    }

    /**
     * Chooses the SDK response from signResultCode and not from the server body; the body is
     * parsed only in the success case, and a null body there sends no response at all.
     */
    public final void handleUploadResponse(String result)
    {
        // 上传结果
        if (CODE_SIGN_OK.equals(signResultCode))
        {
            LogC.info(TAG, "handlerUploadSignDataResponse, success");
            if (result == null)
            {
                return;
            }
            String uploadResult = parseUploadResult(result);
            LogC.debug(TAG, "uploadResult: " + uploadResult);
            sendResponse(0, uploadResult);
        }
        // 用户取消签名
        else if (CODE_USER_CANCEL.equals(signResultCode))
        {
            LogC.info(TAG, "handlerUploadSignDataResponse, user cancel");
            sendResponse(1010, null);
        }
        // 其他错误
        else
        {
            LogC.info(TAG, "handlerUploadSignDataResponse, fail");
            sendResponse(2002, null);
        }
    }

    /**
     * Takes the first append field "reqEidLicenseCommand" that Base64-decodes, reads it as UTF-8
     * text and starts the paper read. A decode failure is logged and the loop goes on to later
     * fields; with no usable field, the sign fails with code 3, which becomes CODE_INNER_ERROR.
     */
    public final void initEidLicenseData()
    {
        LogC.info(TAG, "initeIDLicenseData");
        List<PassDataFieldInfo> fields = signPassInfo.getFields().getAppendFields();
        for (PassDataFieldInfo fieldInfo : fields)
        {
            String key = fieldInfo.getKey();
            String value = fieldInfo.getValue();
            if ("reqEidLicenseCommand".equals(key))
            {
                try
                {
                    value = new String(Base64.decode(value, Base64.DEFAULT), "UTF-8");
                    startReadPaper(value);
                    return;
                }
                catch (UnsupportedEncodingException e)
                {
                    LogC.errorWithFlagRaw(TAG, "initeIDLicenseData UnsupportedEncodingException",
                            false);
                }
                catch (IllegalArgumentException e)
                {
                    LogC.error(TAG, "initeIDLicenseData fail, IllegalArgumentException");
                }
            }
        }
        LogC.info(TAG, "initeIDLicenseData fail");
        setSignResult(3);
        handler.sendEmptyMessage(MSG_SIGN_PASS_FAILED);
    }

    public final void startReadPaper(String data)
    {
        // ReadPaperHelper is a shared instance; the callback added here is removed in onDestroy.
        readPaperHelper = ReadPaperHelper.getInstance();
        // 监听读证结果
        readPaperHelper.addCallback(readPaperCallback);
        readPaperHelper.setPaperData(data);
        // 打开Lock
        readPaperHelper.notifyReadPaper();
    }

    /**
     * Only the paper result is used; the random value callback is left empty. A paper result leads
     * to a key query, then encryption, then signing.
     */
    public ReadPaperCallback readPaperCallback = new ReadPaperCallback()
    {
        @Override
        public void onGetRandom(String rand)
        {
        }

        @Override
        public void onGetPaper(String paperData)
        {
            LogC.debug(TAG, "onGetPaper");
            fetchEidKey(paperData);
        }
    };

    /**
     * Converts the hex paper string to bytes and encrypts it with the key. The first two array
     * entries are cached for buildEidPassRequest and the "v2" path; signing is posted to the UI
     * thread because it shows a progress dialog.
     */
    public final void handleReadPaperResult(String paperData, String eidCardKey)
    {
        String[] encrytedData =
                ReadPaperHelper.getInstance().encryptEidLicense(
                        FormatBytesUtil.hexStringToBytes(paperData), eidCardKey);
        paperDataFirst = encrytedData[0];
        paperDataSecond = encrytedData[1];
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                signEidPassData(signPassInfo);
            }
        });
    }

    /**
     * If the read lock is already released, the sign fails with code 3 (CODE_INNER_ERROR);
     * otherwise the paper read starts.
     */
    public final void checkLockHasRelease()
    {
        LogC.info(TAG, "judgeLockHasRelease");
        readPaperHelper = ReadPaperHelper.getInstance();
        if (readPaperHelper.isLockReleased())
        {
            setSignResult(3);
            handler.sendEmptyMessage(MSG_SIGN_PASS_FAILED);
        }
        else
        {
            initEidLicenseData();
        }
    }

    /**
     * Does nothing without a manager; the returned count is ignored here.
     */
    public final void deletePassInstance(PassDataInfo passDataInfo)
    {
        if (passManager == null)
        {
            return;
        }
        passManager.getPassCountLegacy(passDataInfo.getPassTypeIdentifier(),
                passDataInfo.getOrganizationPassId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, new SafeIntent(data));
        LogC.infoWithFlag(TAG, "requestCode=" + requestCode + ",resultCode=" + resultCode, false);
        // For the camera request the result code is not checked; a deferred password dialog is
        // shown whenever signing already finished.
        if (requestCode == 100)
        {
            awaitingFaceAuth = false;
            if (pendingPayVerify)
            {
                showAuthDialog();
            }
        }
        else if (requestCode == 1111)
        {
            SafeIntent safeIntent = new SafeIntent(data);
            Bundle bundle = safeIntent.getExtras();
            // A missing bundle or "code" key, for example after the user backs out of the face
            // screen, counts as a user cancel.
            if (bundle != null && bundle.containsKey("code"))
            {
                int code = bundle.getInt("code");
                LogC.infoWithFlag(TAG, "code=" + code, false);
                handleFaceAuthCode(code);
            }
            else
            {
                responseUserCancel();
            }
        }
        else
        {
            LogC.infoWithFlag(TAG, "error occurred,requestCode=" + requestCode, false);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Backing out uploads a cancel result when a pass is set and sends 1010 to SDK callers
        // before the default handling.
        responseUserCancel();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Screen status and width can change without recreating the activity, so the image size is
        // recomputed.
        updateEidImgLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        LogC.infoWithFlag(TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eid_check);
        eidCardImage = (RoundCornersImageView) findViewById(R.id.eid_image);
        WalletImageLoader.loadImage(new WalletImageRequest(false,
                "EIDDetailActivity_initView_eid_info_with_card_img", this, eidCardImage)
                .setUrl(IDCardCloudRes.getEidInfoWithCardUrl()));
        updateEidImgLayout();
        showHead(R.string.eid_check_title2);
        // The handler must exist before dispatchSignFlow, since its failure paths post messages at
        // once; readIntentExtras must run first as well, since passGroup picks the branch.
        handler = new LocalHandler(this);
        readIntentExtras();
        signPassInfo = EidSignPassInfo.getInstance().getPassDataInfo();
        passManager = new IPassManagerImpl();
        // With no pass in the shared holder, the legacy flow loads passes and signs the first one
        // delivered.
        if (signPassInfo == null)
        {
            LogC.info(TAG, "old way");
            legacyFlow = true;
            registerPassListener();
        }
        else
        {
            LogC.info(TAG, "new way");
            dispatchSignFlow();
        }
    }

    @Override
    public void onDestroy()
    {
        LogC.infoWithFlag(TAG, "onDestroy", false);
        // Removes the paper callback and resets the shared signed flag. It then deletes every
        // loaded pass and empties the shared holder, so the next launch does not reuse this pass.
        if (passManager != null)
        {
            passManager.loadPassList(this);
        }
        if (readPaperHelper != null)
        {
            readPaperHelper.removeCallback(readPaperCallback);
        }
        EidStateManager.signState.setSigned(false);
        clearPassData();
        EidSignPassInfo.getInstance().setPassDataInfo(null);
        super.onDestroy();
    }

    @Override
    public void onHomeRetrunArrowClick()
    {
        responseUserCancel();
        super.onHomeRetrunArrowClick();
    }

    @Override
    public void onStop()
    {
        LogC.info(TAG, "onStop, run finish");
        // Once the password dialog has been shown, leaving the screen without a finishing path
        // counts as a user cancel. Before that, stops caused by the face activities do not end the
        // flow, because authDialogShown is still false.
        if (!activityFinished)
        {
            if (authDialogShown)
            {
                LogC.info(TAG, "onStop, responseCancel");
                responseUserCancel();
                finish();
            }
        }
        super.onStop();
    }

    /**
     * Checks each value on its own, so several lines can be logged for one call.
     */
    public final void logMissingParams(String url, String passTypeId, String serialNumber,
            String authToken)
    {
        if (TextUtils.isEmpty(url))
        {
            LogC.errorWithFlagRaw(TAG, "passUrl is empty", false);
        }
        if (TextUtils.isEmpty(passTypeId))
        {
            LogC.errorWithFlagRaw(TAG, "passTypeIdentifier is empty", false);
        }
        if (TextUtils.isEmpty(serialNumber))
        {
            LogC.errorWithFlagRaw(TAG, "serialNumber is empty", false);
        }
        if (TextUtils.isEmpty(authToken))
        {
            LogC.errorWithFlagRaw(TAG, "authorizationToken is empty", false);
        }
    }

    /**
     * Records a user cancel, uploads it when a pass is set, and at the same time sends 1010 to SDK
     * callers.
     */
    public final void responseUserCancel()
    {
        setSignResult(1003);
        responseSuccess();
        sendResponse(1010, null);
    }

    /**
     * From dispatchSignFlow signPassInfo is null, so responseSuccess returns early and only the
     * SDK response 2002 goes out.
     */
    public final void responseSignError()
    {
        setSignResult(3);
        responseSuccess();
        sendResponse(2002, null);
    }

    /**
     * 将卡片签名信息返回到业务方
     */
    public final void responseSuccess()
    {
        // Used on success, cancel and error paths alike: the request content depends on
        // signResultCode and signedData set beforehand. A null pass means no upload and no
        // progress.
        if (signPassInfo == null)
        {
            LogC.info(TAG, "responseSuccess fail, signPassDataInfo is null");
            return;
        }
        showProgress(getString(R.string.eid_signing));
        ThreadPoolFactory.executeByType(10010, TAG, "responseSuccess",
                new WalletRunnable()
                {
                    @Override
                    public void run()
                    {
                        uploadSignData(signPassInfo.getWebServiceURL(),
                                signPassInfo.getPassTypeIdentifier(),
                                signPassInfo.getSerialNumber(),
                                signPassInfo.getAuthorizationToken(), signedData);
                    }
                });
    }

    /**
     * 支付口令验证失败
     */
    @Override
    public void onVerifyFail(int resultCode)
    {
        LogC.infoWithFlag(TAG, "onPayPassVerifyFail code is " + resultCode, false);
        super.onVerifyFail(resultCode);
        // -1 is mapped to 1003 and so to CODE_USER_CANCEL; other codes go through setSignResult,
        // where 0 would give "0" and any other value "2". The failure message runs either way.
        if (-1 == resultCode)
        {
            setSignResult(1003);
        }
        else
        {
            setSignResult(resultCode);
        }
        HianalyticsSceneInfo hianalyticsSceneInfo =
                EidHiAnalyticsUtil.createSceneInfo("Wallet_033005",
                        Constant.CLICK_KEY, 20);
        EidSignUtils.uploadInfoToHiAnalytics(hianalyticsSceneInfo, "Wallet_033005",
                "verify pass failed code is " + resultCode, -1, false);
        handler.sendEmptyMessage(MSG_SIGN_PASS_FAILED);
    }

    public final void sendResponse(int resultCode, String message)
    {
        // Only SDK callers get numeric codes; in-app callers get nothing here.
        if (fromSdk)
        {
            EIDServiceUtil.responseUploadQrcode(resultCode, message);
        }
    }

    /**
     * 支付口令验证成功
     */
    @Override
    public void onVerifySuccess(int resultCode, String pass, String data, String cipher)
    {
        LogC.infoWithFlag(TAG, "onPayPassVerifySuccess", false);
        super.onVerifySuccess(resultCode, pass, data, cipher);
        // Marks the sign as successful before uploading signedData, so buildEidPassRequest
        // includes the signed data.
        setSignResult(0);
        HianalyticsSceneInfo hianalyticsSceneInfo =
                EidHiAnalyticsUtil.createSceneInfo("Wallet_033005",
                        Constant.CLICK_KEY, 20);
        EidSignUtils.uploadInfoToHiAnalytics(hianalyticsSceneInfo, "Wallet_033005",
                "verify pass success", 0, true);
        responseSuccess();
    }

    /**
     * 签名数据采集完成后调用：未在刷脸认证中则弹出支付口令框，否则等认证结束后再弹框
     */
    public void signDataDone()
    {
        LogC.infoWithFlag(TAG, "signDataDone", false);
        if (!awaitingFaceAuth)
        {
            showAuthDialog();
        }
        else
        {
            // Opening the dialog is left to the face result handling in onActivityResult or
            // handleFaceAuthCode.
            pendingPayVerify = true;
        }
    }

    /**
     * Signs only the first pass of the list; an empty or null list closes the screen without
     * sending any response.
     */
    public final void signEidPass(List<PassDataInfo> passDataArray)
    {
        LogC.info(TAG, "signEidPass");
        if (passDataArray != null && passDataArray.size() > 0)
        {
            signPassInfo = passDataArray.get(0);
            dispatchSignFlow();
        }
        else
        {
            LogC.info(TAG, "signEidPass fail, passDatas is empty, just finish");
            activityFinished = true;
            finish();
        }
    }

    /**
     * May be called off the UI thread, so parsing and starting are posted to it. A delivery is
     * ignored while the screen is finishing or a sign is already pending.
     */
    @Override
    public void onPassDataLoaded(final List<IPassData> passDataList)
    {
        LogC.infoWithFlag(TAG, "notifyResult, passDataList is "
                + ((passDataList == null) ? "null" : passDataList.size()), false);
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                parsePassDataList(passDataList);
                if (!isFinishing())
                {
                    if (!signPassPending)
                    {
                        signEidPass(passDataInfos);
                    }
                }
            }
        });
    }

    /**
     * Shows progress, then calls signDataInternal on a pool thread while holding
     * IAPDUService.LOCK, so other code that synchronizes on that lock cannot run during the sign.
     * The status callback starts face auth; the result callback either stores the data and posts
     * MSG_ACQUIRE_SIGNED_DATA_DONE or maps the code and posts the failure message.
     */
    public final void signEidPassData(final PassDataInfo signPassDataInfo)
    {
        LogC.infoWithFlag(TAG, "signEidPassData begin", false);
        showProgress(getString(R.string.eid_prepare_signing));
        final HianalyticsSceneInfo hianalyticsSceneInfo =
                EidHiAnalyticsUtil.createSceneInfo("Wallet_033005",
                        Constant.CLICK_KEY, 20);
        EidHiAnalyticsUtil.setSceneTime(hianalyticsSceneInfo);
        final EidBIDataForSign eidBIData =
                new EidBIDataForSign(signPassDataInfo.getOrganizationName(),
                        signPassDataInfo.getPassTypeIdentifier(), passGroup,
                        signPassDataInfo.getSerialNumber());
        eidBIData.setTimestamp(System.currentTimeMillis());
        ThreadPoolFactory.executeByType(10010, TAG, "signEidPassData",
                new WalletRunnable()
                {
                    @Override
                    public void run()
                    {
                        String authData = findAuthData(signPassDataInfo);
                        synchronized (IAPDUService.LOCK)
                        {
                            FaceAPICommon.signDataInternal(EIDSignActivity.this, authData,
                                    new FaceAPISignServiceData()
                                    {
                                        @Override
                                        public void onSignServiceStatus(boolean isSecure)
                                        {
                                            startFaceAuth(isSecure);
                                        }

                                        @Override
                                        public void onSignServiceResult(int code, byte[] data)
                                        {
                                            eidBIData.setSignType(code);
                                            if (code == CODE_SUCCESS)
                                            {
                                                eidBIData.setRequestId(SIGN_SUCCESS_MESSAGE);
                                                EidHiAnalyticsUtil.reportEidPassSign(
                                                        EIDSignActivity.this, eidBIData,
                                                        "eID_signature");
                                                EidHiAnalyticsUtil.reportEventInfo(
                                                        hianalyticsSceneInfo, CODE_SIGN_OK, code,
                                                        null, SIGN_SUCCESS_MESSAGE, null);
                                                // Assigned before the message is posted, so the
                                                // handler and the later upload see the data.
                                                signedData = data;
                                                handler.sendEmptyMessage(
                                                        MSG_ACQUIRE_SIGNED_DATA_DONE);
                                            }
                                            else
                                            {
                                                eidBIData.setRequestId("sign data return error");
                                                EidHiAnalyticsUtil.reportEidPassSign(
                                                        EIDSignActivity.this, eidBIData,
                                                        "eID_signature");
                                                EidHiAnalyticsUtil.reportEventInfo(
                                                        hianalyticsSceneInfo,
                                                        "Wallet_033005001", code,
                                                        null, "sign data failed, resultCode is "
                                                                + code, null);
                                                // Example: code 3 maps to CODE_INNER_ERROR, so SDK
                                                // callers get 2002 in the failure handler.
                                                setSignResult(code);
                                                handler.sendEmptyMessage(MSG_SIGN_PASS_FAILED);
                                            }
                                        }
                                    }, !appendEid);
                        }
                    }
                });
    }

    /**
     * With no pass, it reports a sign error and closes the screen. Otherwise it sets
     * needSignResultReport and signPassPending, and branches: EidLicense reads the paper first,
     * Eid signs directly, and any other group is only logged, which leaves signPassPending true
     * and the screen open.
     */
    public final void dispatchSignFlow()
    {
        if (signPassInfo == null)
        {
            responseSignError();
            activityFinished = true;
            finish();
            return;
        }
        needSignResultReport = EidSignUtils.hasSuccessResultCode(signPassInfo);
        signPassPending = true;
        switch (passGroup)
        {
            case "EidLicense":
                checkLockHasRelease();
                break;
            case "Eid":
                signEidPassData(signPassInfo);
                break;
            default:
                LogC.error(TAG, "not support pass group: " + passGroup);
                break;
        }
    }
}
