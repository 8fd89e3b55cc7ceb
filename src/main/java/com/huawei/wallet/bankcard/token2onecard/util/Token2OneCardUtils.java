/*
 * Static helpers for the no-card-number (Token2) bank-card binding flow: location and foreground
 * checks, screen navigation with packed intent extras, face liveness dispatch, H5 URL building,
 * dictionary syncs, and rollback of NFC cards after failures. Deletion state lives in shared
 * preferences: processDeletingCard records each refId in one comma-joined string so a card is
 * handled once, and deleteAppletFromSyncCardList clears that string only when no card in a sync
 * list is still pending. The server calls here block the calling thread, so the async* wrappers
 * and deleteNfcToken move them onto ThreadPoolFactory threads. Face checks start at
 * dispatchFaceLive, which picks one of two detection paths and ends either in a FaceLiveTask or in
 * an IFaceLiveCallBack error result.
 */
package com.huawei.wallet.bankcard.token2onecard.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.pinyinhelper.PinyinMapDict;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.utils.JsonUtil;
import com.huawei.nfc.carrera.lifecycle.operate.BankCardOperateServiceManager;
import com.huawei.nfc.carrera.lifecycle.push.data.BankCUPPushProcesser;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.oversea.exception.WalletDBException;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.util.AndroidCommonUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.tag.GetDicsDataCallBack;
import com.huawei.nfc.carrera.server.card.model.CardMetadata;
import com.huawei.nfc.carrera.server.card.model.VirtualCardMetadata;
import com.huawei.nfc.carrera.server.card.request.QueryUnionPayPushRequest;
import com.huawei.nfc.carrera.server.card.response.QueryUnionPayPushResponse;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.carrera.ui.bindcard.VerifyPasswordActivity;
import com.huawei.nfc.carrera.ui.bindcard.cup.view.GuideNFCBindCardInputActivity;
import com.huawei.nfc.carrera.ui.bindcard.model.InputCardNumVariable;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.request.NullifyCUPCardRequest;
import com.huawei.nfc.response.NullifyCardResponse;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.util.Util;
import com.huawei.protocol.listener.PetalPayResultCallBack;
import com.huawei.protocol.model.PetalPayLivenessDetectResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.processor.task.BaseHPTokenBackupTask;
import com.huawei.wallet.bankcard.bindcard.processor.task.HPToken20BackupTask;
import com.huawei.wallet.bankcard.checker.BindProcessCheckManager;
import com.huawei.wallet.bankcard.checker.model.BindProcessCheckInfo;
import com.huawei.wallet.bankcard.checker.util.BindProcessCheckManagerUtil;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.oobe.OOBEOpenCardHelper;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.server.IFaceLiveCallBack;
import com.huawei.wallet.bankcard.server.response.AuthFaceResponse;
import com.huawei.wallet.bankcard.server.response.GetTokenCiphertextResponse;
import com.huawei.wallet.bankcard.server.response.model.CombinationBankCardInfo;
import com.huawei.wallet.bankcard.server.task.FaceLiveTask;
import com.huawei.wallet.bankcard.token2onecard.http.model.BindCardResult;
import com.huawei.wallet.bankcard.token2onecard.http.model.Promotion;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindBusinessInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.reportbi.Token2FaceReportUtils;
import com.huawei.wallet.bankcard.token2onecard.ui.ConvergenceNoCardNumResultActivity;
import com.huawei.wallet.bankcard.token2onecard.ui.QuickBindCardWebViewActivity;
import com.huawei.wallet.bankcard.token2onecard.ui.SupportToken2BanksActivity;
import com.huawei.wallet.bankcard.token2onecard.ui.Token2AuthorizationActivity;
import com.huawei.wallet.bankcard.uprealname.model.bean.RealNameParams;
import com.huawei.wallet.bankcard.uprealname.util.UPRealNameUtil;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.business.financialcommon.api.util.DeleteBankCardReportUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.jssdk.service.hms.ActivityResultNotifier;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.UnionAccountInfoUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.processor.UnionPayShowAuthDialogProcessor;
import com.huawei.wallet.nonpay.request.NullifyNonPayCUPCardRequest;
import com.huawei.wallet.npserver.BankCardNonPayServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.GetPosInfoRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.GetPosInfoResponse;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.ui.helper.FaceGarraDorHelper;
import com.huawei.wallet.ui.garrador.FaceErrorInfo;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.IOUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.crypto.SHA_256;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static methods; the only persistent state it touches is the NFCPreferences
 * entries under DELETE_REF_IDS_KEY and "wallet.bankcard.token2".
 */
public class Token2OneCardUtils {

    public static final String TAG = "Token2OneCardUtils";

    /**
     * Preference key for the comma-joined list of refIds whose NFC deletion was already started;
     * checkAndRecordRefId appends to it and clearDeleteRefIds empties it.
     */
    public static final String DELETE_REF_IDS_KEY = "sp_delete_ref_ids";

    /**
     * Request code shared by the startActivityForResult call in token2QRCardOpenNFC and the
     * ActivityResultNotifier observer it registers, so both must use this same value.
     */
    public static final int VERIFY_PASSWORD_REQUEST_CODE = 1041;

    /**
     * Returns "" only when the location manager instance is null; every other path yields either
     * the fallback string from AndroidCommonUtil or a signed "lat/lon" pair.
     */
    public static String getLocationString() {
        // Both fine and coarse location must be granted; if either is missing, the fallback lookup
        // below is used instead of the location manager.
        boolean isHad = PermissionsUtil.isGranted(
                BaseCommonContext.getContext(), "android.permission.ACCESS_FINE_LOCATION")
                && PermissionsUtil.isGranted(BaseCommonContext.getContext(),
                "android.permission.ACCESS_COARSE_LOCATION");
        LogC.infoWithFlag(TAG, "initLocation, hasPermission:" + isHad, false);

        String location;
        if (!isHad) {
            location = AndroidCommonUtil.getLocationInfo(BaseCommonContext.getContext());
        } else {
            WalletHmsLocationManager walletHmsLocationManager = WalletHmsLocationManager.getInstance();
            if (walletHmsLocationManager != null) {
                AndroidCommonUtil.requestLocationPermission(null, walletHmsLocationManager);
                double targetLat = walletHmsLocationManager.getLatitude();
                double targetLon = walletHmsLocationManager.getLongitude();
                // A reading of exactly 0.0 for both coordinates is treated as "no fix within the
                // time limit", so the fallback lookup is used rather than reporting a point at
                // 0/0.
                if (Double.compare(targetLon, 0.0d) == 0 && Double.compare(targetLat, 0.0d) == 0) {
                    LogC.infoWithFlag(TAG, " android SDK failed to get location within the set time.", false);
                    location = AndroidCommonUtil.getLocationInfo(BaseCommonContext.getContext());
                } else {
                    // Each coordinate gets an explicit sign. If the formatter returns "31.23" for
                    // latitude and "-121.47" for longitude, the result is "+31.23/-121.47"; values
                    // that already start with "-" are left as they are.
                    String tempLon = MoneyUtil.formatTwoDecimals(targetLon);
                    if (!tempLon.startsWith("-")) {
                        tempLon = "+" + tempLon;
                    }
                    String tempLat = MoneyUtil.formatTwoDecimals(targetLat);
                    if (!tempLat.startsWith("-")) {
                        tempLat = "+" + tempLat;
                    }
                    location = tempLat + "/" + tempLon;
                }
            } else {
                location = "";
            }
        }
        return location;
    }

    /**
     * Compares the class name of the top activity in the most recent running task with the given
     * activity's class. Returns false for a null activity or an empty task list. Matching is by
     * class name only, so another instance of the same class also counts as top.
     */
    public static boolean isActivityTop(Activity activity) {
        LogC.errorWithFlagRaw(TAG, "isActivityTop", false);
        if (activity == null) {
            LogC.errorWithFlagRaw(TAG, "isActivityTop activity is null", false);
            return false;
        }
        ActivityManager activityManager = (ActivityManager) activity
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos == null || runningTaskInfos.size() <= 0) {
            return false;
        }
        String cmpNameTemp = runningTaskInfos.get(0).topActivity.getClassName();
        String cmpName = activity.getClass().getName();
        return cmpNameTemp.equals(cmpName);
    }

    /**
     * Thin wrapper used as the body of the task scheduled in asyncSyncDeleteCardWhenNfcFail; it
     * runs the blocking nullify call on whatever thread calls it.
     */
    public static void runSyncDeleteCardWhenNfcFail(String refId, boolean isNeedDeleteTA, String source) {
        syncDeleteCardWhenNfcFail(refId, isNeedDeleteTA, source);
    }

    /**
     * Blocking wrapper around queryTsmLibDataForDeleteNfc with a fixed source label;
     * asyncQueryTsmLibDataForDeleteNfc runs it on a pool thread.
     */
    public static void runQueryTsmLibDataForDeleteNfc(String refId, CommOneCallback<Integer> callback) {
        queryTsmLibDataForDeleteNfc(refId, callback, "qrCode to nfc");
    }

    /**
     * Returns true if refId was already recorded; otherwise appends it and returns false. Starting
     * from "", recording "r1" stores ",r1", and a second call for "r1" then returns true. The
     * check is a plain substring test on the stored string, and the read-then-write is not
     * synchronized.
     */
    public static boolean checkAndRecordRefId(String refId) {
        String refIdString = NFCPreferences.getInstance(BaseCommonContext.getContext())
                .getString(DELETE_REF_IDS_KEY, "");
        if (!StringUtil.isEmpty(refIdString, true)
                && refIdString.contains(refId)) {
            return true;
        }
        NFCPreferences.getInstance(BaseCommonContext.getContext())
                .putString(DELETE_REF_IDS_KEY, refIdString + "," + refId);
        return false;
    }

    /**
     * Flips isFinished to false for any card with a deleting refId before the duplicate check, so
     * even an already-handled card keeps the recorded list from being cleared by the caller. New
     * refIds trigger a blocking TSM query and delete with no callback.
     */
    public static void processDeletingCard(AtomicBoolean isFinished, CombinationBankCardInfo dbBankCardInfo) {
        String refId = dbBankCardInfo.getNfcDeletingRefId();
        if (StringUtil.isEmpty(refId, true)) {
            return;
        }
        isFinished.set(false);
        LogC.infoWithFlag(TAG, "deleteAppletFromSyncCardList refId:" + StringUtil.anonymize(refId), false);
        // 同一个卡不操作两次
        if (checkAndRecordRefId(refId)) {
            LogC.infoWithFlag(TAG, "deleteAppletFromSyncCardList refId had done", false);
            return;
        }
        queryTsmLibDataForDeleteNfc(refId, null, "need query tsm libData to delete card");
    }

    /**
     * Does nothing on non-pay phones or for an empty list. Elements are cast to
     * CombinationBankCardInfo, so the raw List must hold only that type or a ClassCastException
     * follows.
     */
    public static void deleteAppletFromSyncCardList(List cardStatusItemList) {
        if (!CommonUtil.isPayPhone()) {
            LogC.error(TAG, "deleteAppletFromSyncCardList end, nopay no need");
            return;
        }
        if (ListUtils.isEmpty(cardStatusItemList)) {
            LogC.error(TAG, "deleteAppletFromSyncCardList end, cardStatusItemList is empty");
            return;
        }
        // Starts as true and is set false by processDeletingCard for each card that still has a
        // deleting refId; the list is cleared only if no card set it false.
        AtomicBoolean isFinished = new AtomicBoolean(true);
        cardStatusItemList.forEach(dbBankCardInfo ->
                processDeletingCard(isFinished, (CombinationBankCardInfo) dbBankCardInfo));
        // 没有待删除的卡时才清空列表
        if (isFinished.get()) {
            LogC.infoWithFlag(TAG, "deleteAppletFromSyncCardList removeDeletingCardFormSP", false);
            clearDeleteRefIds();
        }
    }

    /**
     * Looks up the local card by refId and, only for cards that pass shouldClearCardTa, runs the
     * blocking server nullify with local TA removal enabled. The errorCode only ends up in the
     * report source text, e.g. errorCode 6985 gives "apdu error:6985, clear TA".
     */
    public static void deleteNfcTokenByRefId(Context context, int errorCode, String refId) {
        if (StringUtil.isEmpty(refId, true)) {
            LogC.errorWithFlagRaw(TAG, "deleteNfcToken refId is null ", false);
            return;
        }
        BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil
                .getBankCardInfoOperateInstance(context).queryCardByRefId(refId);
        if (baseCardInfo == null) {
            LogC.errorWithFlagRaw(TAG, "deleteNfcToken baseCardInfo is null ", false);
            return;
        }
        if (!shouldClearCardTa(baseCardInfo)) {
            return;
        }
        LogC.infoWithFlag(TAG, "deleteNfcToken refId:" + StringUtil.anonymize(refId), false);
        syncDeleteCardWhenNfcFail(refId, true, "apdu error:" + errorCode + ", clear TA");
    }

    /**
     * Returns true when the card has a non-empty QR token id or its token type is "2"; either
     * condition alone is enough, and a null card gives false.
     */
    public static boolean shouldClearCardTa(BaseCardInfo baseCardInfo) {
        if (baseCardInfo == null) {
            return false;
        }
        boolean isNoToken = !StringUtil.isEmpty(baseCardInfo.getQrTokenId(), true);
        boolean isToken2 = TextUtils.equals(baseCardInfo.getTokenType(), "2");
        return isNoToken || isToken2;
    }

    /**
     * Runs deleteNfcTokenByRefId for each refId in order, on the caller's thread; each call may
     * block on a server request. A null list throws when its size is logged.
     */
    public static void deleteNfcTokensByRefIds(List<String> refIdList, int errorCode) {
        Context context = BaseCommonContext.getContext();
        LogC.infoWithFlag(TAG, "deleteNfcToken refIds size:" + refIdList.size() + ", errorCode:" + errorCode, false);
        refIdList.forEach(refId -> deleteNfcTokenByRefId(context, errorCode, refId));
    }

    /**
     * Only this combination, action number "YSF" together with the params' face type "MEGVII",
     * sends dispatchFaceLive to jumpToPetalFaceDetect; realNameParams must be non-null.
     */
    public static boolean isYsfMegviiFace(RealNameParams realNameParams, String actionNumber) {
        return TextUtils.equals("YSF", actionNumber)
                && TextUtils.equals(realNameParams.getFaceType(), "MEGVII");
    }

    /**
     * Entry point for face checks. It needs an Activity context because both paths cast the
     * context to Activity, and a non-null callback because every result goes through it. Otherwise
     * it only logs, and the caller gets no callback at all.
     */
    public static void dispatchFaceLive(Context context, RealNameParams realNameParams,
            IFaceLiveCallBack iFaceLiveCallBack, boolean isNeedAnimationFlg, String actionNumber) {
        if (context instanceof Activity && iFaceLiveCallBack != null) {
            if (isYsfMegviiFace(realNameParams, actionNumber)) {
                jumpToPetalFaceDetect(context, realNameParams, actionNumber, iFaceLiveCallBack);
            } else {
                startFaceLiveWithConfirmDialog(context, realNameParams, iFaceLiveCallBack,
                        isNeedAnimationFlg, actionNumber);
            }
        } else {
            LogC.errorWithFlagRaw(TAG, "context not instanceof Activity or callback is null", false);
        }
    }

    /**
     * Builds the bundle for the router's liveness detection: app id from the services config, a
     * hint text carrying the masked real name, and a fixed scene. The result comes back
     * asynchronously to handlePetalLivenessResult with the same params, callback and action
     * number.
     */
    public static void jumpToPetalFaceDetect(Context context, RealNameParams realNameParams,
            String actionNumber, IFaceLiveCallBack iFaceLiveCallBack) {
        LogC.infoWithFlag(TAG, "jumpToPetalFaceDetect", false);
        Bundle bundle = new Bundle();
        String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
        // When the config yields no app id, a fixed literal is sent instead so the bundle always
        // carries the key.
        if (TextUtils.isEmpty(appId)) {
            appId = "YOUR_APP_ID";
        }
        bundle.putString("appId", appId);
        bundle.putString("detectHint", context.getString(R.string.face_detect_confirm_dialog_hint_text,
                UPRealNameUtil.maskName(realNameParams.getName())));
        bundle.putString("scene", "wallet_union_bind");
        Activity activity = (Activity) context;
        Router.getRouterPetalPayManager(context).startLivenessDetect2(activity, bundle,
                petalPayLivenessDetectResponse -> handlePetalLivenessResult(realNameParams, iFaceLiveCallBack,
                        context, actionNumber, petalPayLivenessDetectResponse));
    }

    /**
     * Routes one liveness result by its result code. Code 3 reports a cancel with "9999"; code 4
     * only shows a progress dialog after 500 ms and returns with no callback; code 1 shows
     * progress at once and starts a FaceLiveTask with the captured face bytes. Any other code
     * cancels progress and hands the response's error code and description to the callback inside
     * an AuthFaceResponse. The context is cast to Activity in every branch but 3.
     */
    public static void handlePetalLivenessResult(RealNameParams realNameParams, IFaceLiveCallBack iFaceLiveCallBack,
            Context context, String actionNumber, PetalPayLivenessDetectResponse petalPayLivenessDetectResponse) {
        String logMsg = "startLivenessDetect resultCode = "
                + petalPayLivenessDetectResponse.getResultCode()
                + ", errorCode = "
                + petalPayLivenessDetectResponse.getErrorCode()
                + ", resultDesc = "
                + petalPayLivenessDetectResponse.getResultDesc()
                + ", faceType = "
                + petalPayLivenessDetectResponse.getFaceType();
        LogC.info(TAG, logMsg);
        BankHianalyticsUtil.reportEvent("token2_face_live_001", logMsg);
        // A non-empty face type from the response overwrites the one in realNameParams, so later
        // checks on the same params object (such as isYsfMegviiFace) see the type actually used.
        if (!TextUtils.isEmpty(petalPayLivenessDetectResponse.getFaceType())) {
            realNameParams.setFaceType(petalPayLivenessDetectResponse.getFaceType());
        }
        if (petalPayLivenessDetectResponse.getResultCode() == 3) {
            iFaceLiveCallBack.onResult("9999",
                    "face cancel", null, 1);
            Token2FaceReportUtils.reportFaceLiveCancel(context.getPackageName()
                    + petalPayLivenessDetectResponse.getFaceType());
            return;
        } else if (petalPayLivenessDetectResponse.getResultCode() == 4) {
            ConvergenceUtil.showProgress((Activity) context,
                    ResourceUtil.getStringByName("bankcard_unionpay_auth_loading_wait"), 500L);
            return;
        } else if (petalPayLivenessDetectResponse.getResultCode() == 1) {
            ConvergenceUtil.showProgress((Activity) context,
                    ResourceUtil.getStringByName("bankcard_unionpay_auth_loading_wait"), 0L);
            Token2FaceReportUtils.reportFaceLiveSuccess(context.getPackageName()
                    + petalPayLivenessDetectResponse.getFaceType());
            // The FaceLiveTask does the server-side verification and calls iFaceLiveCallBack
            // itself, so this branch returns without calling the callback directly.
            FaceLiveTask faceLiveTask = new FaceLiveTask(context, 2,
                    realNameParams.getName(), realNameParams.getIdNo(),
                    petalPayLivenessDetectResponse.getFaceBytes(), iFaceLiveCallBack);
            faceLiveTask.setFaceScene(actionNumber);
            faceLiveTask.setFaceInfo(petalPayLivenessDetectResponse.getFaceType(),
                    petalPayLivenessDetectResponse.getFaceResultId());
            faceLiveTask.setChannel(realNameParams.getThirdInvokeChannel());
            ThreadPoolFactory.execute(10010,
                    TAG, "JumpToFaceLive", faceLiveTask);
            return;
        } else {
            // Progress is cancelled before the callback so any screen the callback opens is not
            // covered by a leftover dialog.
            ConvergenceUtil.cancelProgress((Activity) context);
            AuthFaceResponse response = new AuthFaceResponse();
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setErrorDesc(petalPayLivenessDetectResponse.getResultDesc());
            errorInfo.setErrorCode(petalPayLivenessDetectResponse.getErrorCode());
            response.setErrorInfo(errorInfo);
            iFaceLiveCallBack.onResult(petalPayLivenessDetectResponse.getErrorCode(),
                    petalPayLivenessDetectResponse.getResultDesc(),
                    response, 1);
            Token2FaceReportUtils.reportFaceLiveFailed(context.getPackageName()
                            + petalPayLivenessDetectResponse.getFaceType(),
                    "errorCode:" + petalPayLivenessDetectResponse.getErrorCode()
                            + " errorMsg:" + petalPayLivenessDetectResponse.getResultDesc());
            return;
        }
    }

    /**
     * Blocking flow: queries the server for the pending push message for refId (query flag "5"),
     * then replays it through BankCUPPushProcesser. The callback, when given, receives 0 only if
     * the push was processed successfully, and -1 for an empty refId, a failed query, an empty
     * pushMsg, a JSON error or a false processing result. Each outcome is also reported through
     * the analytics helpers.
     */
    public static void queryTsmLibDataForDeleteNfc(String refId, CommOneCallback<Integer> callback, String source) {
        Context context = BaseCommonContext.getContext();
        boolean isNeedCallBack = callback != null;
        LogC.error(TAG, "queryTsmLibDataForDeleteNfc start, isNeedCallBack:" + isNeedCallBack);
        if (StringUtil.isEmpty(refId, true)) {
            LogC.error(TAG, "deleteAppletFromSyncCardList end, refId is null");
            if (isNeedCallBack) {
                callback.callback(-1);
            }
            return;
        }

        QueryUnionPayPushRequest request = new QueryUnionPayPushRequest();
        request.setCplc(ESEApiFactory.getInstance(context).getCplc());
        request.setQueryFlag("5");
        request.setCardRefId(refId);
        QueryUnionPayPushResponse response = new BankCardServer(context).queryUnionPayPush(request);
        // A null server response is replaced by one with returnCode -99 so the reports below still
        // run and the error branch is taken.
        if (response == null) {
            response = new QueryUnionPayPushResponse();
            response.returnCode = -99;
        }
        DeleteBankCardReportUtil.reportDeleteNfc(response.returnCode,
                response.returnCode == 0 ? "success" : "fail", request.getSrcTransactionID(), false);
        reportDeleteNfc(StringUtil.anonymize(refId) + "," + source + ",get.UnionPayPush:" + response.returnCode);

        if (response.returnCode != 0) {
            LogC.error(TAG, "deleteAppletFromSyncCardList, queryUnionPayPush error");
            if (isNeedCallBack) {
                callback.callback(-1);
            }
            return;
        }

        String pushMsg = response.getPushMsg();
        if (TextUtils.isEmpty(pushMsg)) {
            LogC.error(TAG, "deleteAppletFromSyncCardList, pushMsg is empty");
            if (isNeedCallBack) {
                callback.callback(-1);
            }
            return;
        }

        // Stays false if the push JSON cannot be parsed, so a malformed message ends as callback
        // -1 rather than an exception.
        boolean isOK = false;
        try {
            JSONObject pushJsonObj = new JSONObject(pushMsg);
            String pushMsgType = JsonUtil.getStringValue(pushJsonObj, "msg");
            LogC.info(TAG, "deleteAppletFromSyncCardList pushMsgType:" + pushMsgType);
            isOK = BankCUPPushProcesser.processPushMsg(pushMsgType, JsonUtil.getStringValue(pushJsonObj, "content"));
            reportDeleteNfc(StringUtil.anonymize(refId) + ",pushMsgType:"
                    + pushMsgType + ",isOK:" + isOK);
        } catch (JSONException e) {
            LogC.error(TAG, "deleteAppletFromSyncCardList, JSONException");
        }
        LogC.info(TAG, "deleteAppletFromSyncCardList end");
        if (isNeedCallBack) {
            if (isOK) {
                callback.callback(0);
            } else {
                callback.callback(-1);
            }
        }
    }

    /**
     * Opens Token2AuthorizationActivity with the clicked issuer list. Returns early when the
     * activity or list is null or the list is empty. inputCardNumVariable and its BI info are
     * dereferenced without checks, so they must be non-null. Optional string extras are added only
     * when non-empty.
     */
    public static void jumpToToken2AuthorizationActivity(Activity activity,
            InputCardNumVariable inputCardNumVariable, ArrayList<QuickBindIssuerInfo> itemClickQuickBindIssuerInfo) {
        LogC.infoWithFlag(TAG, "jumpToToken2AuthorizationActivity", false);
        if (activity == null || itemClickQuickBindIssuerInfo == null) {
            LogC.infoWithFlag(TAG, "activity or top10Token2BankInfos or itemClickQuickBindIssuerInfo is null", false);
            return;
        } else if (Util.isListEmpty(itemClickQuickBindIssuerInfo)) {
            LogC.error(TAG, "jumpToToken2AuthorizationActivity BindIssuerInfo is empty");
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        if (!TextUtils.isEmpty(inputCardNumVariable.getChildAccountIdToken())) {
            intent.putExtra("child_account_idToken", inputCardNumVariable.getChildAccountIdToken());
        }
        if (!TextUtils.isEmpty(inputCardNumVariable.getAliveData())) {
            intent.putExtra("aliveData", inputCardNumVariable.getAliveData());
        }
        if (!TextUtils.isEmpty(inputCardNumVariable.getCardNum())) {
            // The card number is put in the intent only in encrypted form; the receiving screen
            // has to decrypt it with the same CommonAegisAESManager.
            intent.putExtra("card_num", CommonAegisAESManager.getInstance().
                    encryptAegisPersistentString(inputCardNumVariable.getCardNum()));
        }
        intent.putExtra("quickBindIssuerInfo", itemClickQuickBindIssuerInfo);
        intent.putExtra("key_bi_info", inputCardNumVariable.getBiInfo());
        intent.putExtra("support_card_type", inputCardNumVariable.getSupportCardType());
        // Animation is decided from the entrance type plus the "is_next_pay" flag of the intent
        // that opened the calling activity.
        intent.putExtra("isNeedAnimation", isNeedAnimation(
                inputCardNumVariable.getBiInfo().getEntranceType(),
                activity.getIntent().getBooleanExtra("is_next_pay", false)));
        intent.putStringArrayListExtra("hasShowAgreement", inputCardNumVariable.getHasShowAgreement());
        intent.setClass(activity, Token2AuthorizationActivity.class);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    /**
     * Like jumpToToken2AuthorizationActivity, but passes the single chosen issuer plus its matched
     * issuers, and puts the id token and alive data even when they are empty or null. isFromSearch
     * is accepted but not read here.
     */
    public static void jumpToToken2AuthorizationWithMatch(Activity activity,
            InputCardNumVariable inputCardNumVariable, QuickBindIssuerInfo itemQuickBindIssuerInfo,
            ArrayList<QuickBindIssuerInfo> quickBindIssuerInfoMatch, boolean isFromSearch) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("key_bi_info", inputCardNumVariable.getBiInfo());
        intent.putExtra("itemQuickBindIssuerInfo", itemQuickBindIssuerInfo);
        intent.putExtra("child_account_idToken", inputCardNumVariable.getChildAccountIdToken());
        intent.putExtra("aliveData", inputCardNumVariable.getAliveData());
        intent.putExtra("quickBindIssuerInfoMatch", quickBindIssuerInfoMatch);
        intent.putExtra("isNeedAnimation", isNeedAnimation(
                inputCardNumVariable.getBiInfo().getEntranceType(),
                activity.getIntent().getBooleanExtra("is_next_pay", false)));
        intent.setClass(activity, Token2AuthorizationActivity.class);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    /**
     * Opens the supported-banks list. It copies the caller's own intent, so all extras the caller
     * received go along, then overrides the target class and adds the bank list, BI info and
     * tokens.
     */
    public static void jumpToToken2BankActivity(Activity activity,
            List<QuickBindIssuerInfo> allToken2List, InputCardNumVariable inputCardNumVariable) {
        LogC.info(TAG, "jumpToToken2BankActivity");
        if (activity == null || Util.isListEmpty(allToken2List)) {
            LogC.error(TAG, "activity or allToken2List is null");
            return;
        }

        SafeIntent intent = new SafeIntent(activity.getIntent());
        intent.setClass(activity, SupportToken2BanksActivity.class);
        // The list is only attached if its runtime class is Serializable (e.g. ArrayList); other
        // List implementations are silently left out of the intent.
        if (allToken2List instanceof Serializable) {
            intent.putExtra("all_token2_banks_info", (Serializable) allToken2List);
        }
        intent.putExtra("key_bi_info", inputCardNumVariable.getBiInfo());
        if (!TextUtils.isEmpty(inputCardNumVariable.getChildAccountIdToken())) {
            intent.putExtra("child_account_idToken", inputCardNumVariable.getChildAccountIdToken());
        }

        if (!TextUtils.isEmpty(inputCardNumVariable.getAliveData())) {
            intent.putExtra("aliveData", inputCardNumVariable.getAliveData());
        }
        intent.putExtra("is_next_pay", activity.getIntent()
                .getBooleanExtra("is_next_pay", false));
        // Marks the calling activity as about to finish so the new screen does not treat it as the
        // previous top activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    /**
     * Non-blocking wrapper: the empty check runs on the caller's thread, and the per-refId server
     * deletes run later on a pool thread.
     */
    public static void deleteNfcToken(List<String> refIdList, int errorCode) {
        if (ListUtils.isEmpty(refIdList)) {
            LogC.errorWithFlagRaw(TAG, "deleteNfcToken refIds is empty ", false);
            return;
        }
        ThreadPoolFactory.execute(10020, TAG, "deleteNfcToken",
                () -> deleteNfcTokensByRefIds(refIdList, errorCode));
    }

    /**
     * Keeps each issuer whose bank name or bank institution id equals the clicked issuer's. For a
     * clicked issuer (name "A", id "1") and a list [("A","2"), ("B","1"), ("C","3")], the first
     * two are kept. Order follows the input list, and the clicked issuer itself is included if it
     * is in the list.
     */
    public static ArrayList<QuickBindIssuerInfo> filterIssuersByBank(List<QuickBindIssuerInfo> quickBindIssuerInfoList,
            QuickBindIssuerInfo itemClickQuickBindIssuerInfo) {
        ArrayList<QuickBindIssuerInfo> quickBindIssuerInfoMatch = new ArrayList<>();
        for (int i = 0; i < quickBindIssuerInfoList.size(); i++) {
            if (TextUtils.equals(itemClickQuickBindIssuerInfo.getBankName(),
                    quickBindIssuerInfoList.get(i).getBankName())
                    || TextUtils.equals(itemClickQuickBindIssuerInfo.getBankInsId(),
                    quickBindIssuerInfoList.get(i).getBankInsId())) {
                quickBindIssuerInfoMatch.add(quickBindIssuerInfoList.get(i));
            }
        }
        return quickBindIssuerInfoMatch;
    }

    /**
     * True as soon as one issuer reports isSupportPetal; an empty list gives false, a null list
     * throws.
     */
    public static boolean hasPetalSupportIssuer(List<QuickBindIssuerInfo> quickBindIssuerInfoList) {
        for (QuickBindIssuerInfo issuer : quickBindIssuerInfoList) {
            if (issuer.isSupportPetal()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Closes the Token2 screens first and then the card-number input page, which leaves the user
     * on whatever screen opened the bind flow.
     */
    public static void returnToInputCardNumPage() {
        clearToken2Activities();
        WalletActivityManager.finishActivity(InputCardNumActivity.class.getName());
    }

    /**
     * Only acts on non-pay phones. It guarantees bindCardResult ends up with virtual card
     * metadata, creating an empty one from an empty JSON object if none came back, and stores the
     * dpan four and dpan digest as QR token and QR token id.
     */
    public static void handleToken1QrBindCard(@NonNull BindCardResult bindCardResult) {
        if (CommonUtil.isPayPhone()) {
            return;
        }

        VirtualCardMetadata virtualCardMetadata = bindCardResult.getVirtualCardMetadata();
        if (virtualCardMetadata == null) {
            virtualCardMetadata = new VirtualCardMetadata(new JSONObject());
        }
        if (virtualCardMetadata != null) {
            virtualCardMetadata.setQrToken(bindCardResult.getDpanFour());
            virtualCardMetadata.setQrTokenId(bindCardResult.getDpanDigist());
            bindCardResult.setVirtualCardMetadata(virtualCardMetadata);
        }
    }

    /**
     * Blocking server call for the cooperating-institution user id with module "unionpay"; it
     * returns "" on a null or non-zero response, so callers concatenating it never see null from
     * this path.
     */
    public static String getCoopInsUid() {
        LogC.info(TAG, "getCoopInsUid");
        PassTaskServer passTaskServer = new PassTaskServer(BaseCommonContext.getContext());
        GetPosInfoRequest request = new GetPosInfoRequest();
        request.setModule("unionpay");
        GetPosInfoResponse response = passTaskServer.getPosInfo(request);

        if (response != null && response.returnCode == 0) {
            return response.getOpenId();
        }

        LogC.error(TAG, "getCoopInsUid is null");
        return "";
    }

    /**
     * Looks the card up by product reference id, then by wallet aid. It marks the issuer info as
     * Token2 ("1") or not ("0") from the stored token type, and fills a missing bankInsId from the
     * card's issuer id. Token type "2" goes to the password-verify backup flow and all others go
     * to the authorization-dialog flow. An unknown card just logs and returns.
     */
    public static void startOpenNfcForCard(Activity mActivity, @NonNull QuickBindBusinessInfo quickBindBusinessInfo,
            @NonNull UniCardInfo uniCardInfo) {
        BaseCardInfo dbBankCardInfo =
                DBCombinationBankCardManager.getInstance(mActivity).queryCombinationByProduct(uniCardInfo.getReferenceId());
        if (dbBankCardInfo ==  null) {
            dbBankCardInfo = DBCombinationBankCardManager.getInstance(mActivity).queryCombinationByWalletId(uniCardInfo.getAid());
        }
        if (dbBankCardInfo == null) {
            LogC.error(TAG, "startOpenNfc, card not found");
            return;
        }

        QuickBindIssuerInfo quickBindIssuerInfo = quickBindBusinessInfo.getIssuerInfo();
        quickBindIssuerInfo.setSupportToken2(TextUtils.equals(dbBankCardInfo.getTokenType(), "2") ? "1" : "0");

        if (StringUtil.isEmpty(quickBindIssuerInfo.getBankInsId(), true)) {
            LogC.info(TAG, "issuerInfo bankInsId is empty, set dbBankCardInfo issuerId");
            quickBindIssuerInfo.setBankInsId(dbBankCardInfo.getIssuerId());
        }

        if (TextUtils.equals(dbBankCardInfo.getTokenType(), "2")) {
            token2QRCardOpenNFC(mActivity, quickBindBusinessInfo, uniCardInfo);
        } else {
            token1QRCardOpenNFC(mActivity, quickBindBusinessInfo);
        }
    }

    /**
     * Runs the bind-process checks first, with a 500 ms delay and scene code 17; the actual NFC
     * opening starts only through onOpenNfcCheckResult when the checks report errorCode 0.
     */
    public static void startOpenNfc(Activity mActivity, @NonNull QuickBindBusinessInfo quickBindBusinessInfo,
            @NonNull UniCardInfo uniCardInfo) {
        LogC.info(TAG, "startOpenNfc enter");
        BindProcessCheckInfo checkInfo = BindProcessCheckManagerUtil.buildCardSceneInfo(uniCardInfo,
                quickBindBusinessInfo.getBiInfo());
        checkInfo.setDelayTime(500L);
        BindProcessCheckManager checkManager = new BindProcessCheckManager(mActivity, checkInfo);

        checkManager.start((errorCode, errorTag, errorResourceId) -> onOpenNfcCheckResult(
                mActivity, quickBindBusinessInfo, uniCardInfo, errorCode, errorTag, errorResourceId),
                17);
    }

    /**
     * Builds the Token1 H5 URL by appending the sn and a card type to the issuer's ad URL. Card
     * attribute "2" maps to "01" and anything else to "02", so adUrl "a?x=1", sn "s9", attr "1"
     * gives "a?x=1&ysfsn=s9&cardType=02". Returns "" for a null context or info, or an empty ad
     * URL.
     */
    public static String getToken1H5Url(Context context, QuickBindIssuerInfo
            info, String sn, String mobileNo) {
        String result = "";
        try {
            LogC.infoWithFlag(TAG, "getToken1H5Url", false);
            if (context == null || info == null) {
                LogC.errorWithFlagRaw(TAG, "context or response or info is null", false);
                return result;
            }

            JSONObject callBackUrlObject = new JSONObject();
            JSONObject initiatorInfo = new JSONObject();
            JSONObject initiatorUserInfo = new JSONObject();

            initiatorInfo.put("initiatorName", "Example App");
            initiatorUserInfo.put("hashAlgorithm", "01");
            // This call blocks on a server request to get the user id.
            initiatorUserInfo.put("userInfoHash", getCoopInsUid() + mobileNo);
            callBackUrlObject.put("cardtype", info.getCardAttr());
            callBackUrlObject.put("callBackUrl", "wallet://app.example/financeclient/token2");
            callBackUrlObject.put("initiatorInfo", initiatorInfo);
            callBackUrlObject.put("initiatorUserInfo", initiatorUserInfo);
            callBackUrlObject.put("msgType", "bypassPinMsgRequest");
            callBackUrlObject.put("sn", sn);

            if (!TextUtils.isEmpty(info.getAdUrl())) {
                String cardTypeStr = "01";
                if (!TextUtils.equals(info.getCardAttr(), "2")) {
                    cardTypeStr = "02";
                }
                result = info.getAdUrl() + "&ysfsn=" + sn + "&cardType=" + cardTypeStr;
            } else {
                LogC.errorWithFlagRaw(TAG, "getToken1H5Url url is null", false);
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "getToken1H5Url JSONException or UnsupportedEncodingException", false);
        }
        return result;
    }

    /**
     * Packs the ciphertext response, issuer card attribute, callback deep link and a hashed-user
     * block into a JSON request, then hands it to buildBypassPinUrl. Returns "" if any argument is
     * null, the ad URL is empty, or JSON building fails. It blocks on getCoopInsUid.
     */
    public static String getToken2H5Url(Context context, QuickBindIssuerInfo info,
            GetTokenCiphertextResponse response, String mobileNo) {
        String result = "";
        try {
            LogC.infoWithFlag(TAG, "getToken2H5Url", false);
            if (context == null || response == null || info == null) {
                LogC.errorWithFlagRaw(TAG, "context or response or info is null", false);
                return result;
            }

            JSONObject callBackUrlObject = new JSONObject();
            JSONObject initiatorInfo = new JSONObject();
            JSONObject initiatorUserInfo = new JSONObject();

            initiatorInfo.put("initiatorName", "Example App");
            initiatorInfo.put("initiatorTrid", response.getTrId());
            initiatorUserInfo.put("hashAlgorithm", "01");
            initiatorUserInfo.put("userInfoHash", getCoopInsUid() + mobileNo);
            // msgID is the transaction id, then a 14-digit local timestamp, then six random
            // digits; trId "T1" gives "T1" followed by 20 digits.
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            callBackUrlObject.put("msgID", response.getTrId() + dateFormat.format(new Date())
                    + generateSixDigitRandom());
            callBackUrlObject.put("encryptedData", response.getEncryptedData());
            callBackUrlObject.put("cardtype", info.getCardAttr());
            callBackUrlObject.put("callBackUrl", "wallet://app.example/financeclient/token2");
            callBackUrlObject.put("tokenProdType", response.getTokenProdType());
            callBackUrlObject.put("initiatorInfo", initiatorInfo);
            callBackUrlObject.put("initiatorUserInfo", initiatorUserInfo);
            callBackUrlObject.put("msgType", "bypassPinMsgRequest");


            if (!TextUtils.isEmpty(info.getAdUrl())) {
                result = buildBypassPinUrl(info, callBackUrlObject);
            } else {
                LogC.errorWithFlagRaw(TAG, "getToken2H5Url url is null", false);
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "getToken2H5Url JSONException or UnsupportedEncodingException", false);
        }
        return result;
    }

    /**
     * Opens the no-card-number result screen. callSource goes under the "referenceId" key; the
     * business info is attached only when non-null, and errorInfo is put even when null.
     */
    public static void startConvergenceNoCardNumResultActivity(Context context,
            QuickBindBusinessInfo quickBindBusinessInfo, int resultCode,
            @Nullable String callSource, @Nullable ErrorInfo errorInfo) {
        LogC.info(TAG, "WalletProcess|Token2.0|BindCard|startConvergenceNoCardNumResultActivity: " + resultCode);
        Intent resultIntent = new Intent(context, ConvergenceNoCardNumResultActivity.class);
        resultIntent.putExtra("referenceId", callSource);
        resultIntent.putExtra("resultCode", resultCode);
        if (quickBindBusinessInfo != null) {
            resultIntent.putExtra("QuickBindBusinessInfo", quickBindBusinessInfo);
        }
        resultIntent.putExtra("errorInfo", errorInfo);
        SafeStartActivityUtil.startActivityWithContext(context, resultIntent);
    }

    /**
     * Adds a non-pay card to the local card store. Returns 0 when a card with the same hash of the
     * last digits already exists or the insert succeeds, and -99 when either metadata object is
     * null, the QR token or id is empty, or the insert throws. itemClickQuickBindIssuerInfo is
     * dereferenced without a check.
     */
    public static int addNonPayCardToTa(Context context, String tag, CardMetadata cardMetadata,
            VirtualCardMetadata virtualCardMetadata, QuickBindIssuerInfo itemClickQuickBindIssuerInfo) {
        int nopayBindStatus = -99;
        if (cardMetadata != null && virtualCardMetadata != null
                && !(
                StringUtil.isEmpty(virtualCardMetadata.qrToken, true)
                        || StringUtil.isEmpty(virtualCardMetadata.qrTokenId, true)
        )
        ) {
            String cardNum = cardMetadata.getLastDigits();
            // Existing cards are matched by the SHA-256 of the last digits, the same hash stored
            // in setCardNumberHash below, so a repeat bind finds the earlier record.
            DBBankCardInfo dbBankCardInfo = (DBBankCardInfo) WalletCardInfoManagerUtil
                    .getBankCardInfoOperateInstance(context).queryCardByNumberHash(SHA_256.digest(cardNum, null));
            if (dbBankCardInfo != null) {
                LogC.infoWithFlag(TAG, tag + "the card existed in ta", false);
                return 0;
            }
            LogC.infoWithFlag(TAG, "nonpay add card to db.", false);
            DBBankCardInfo bankCardInfo = new DBBankCardInfo();
            // The record id is the current time in milliseconds as text, and the unique id below
            // is bankInsId followed by it; e.g. id "0102" and time 1700 give "01021700".
            // createTime comes from a separate clock read.
            bankCardInfo.setRecordId(System.currentTimeMillis() + "");
            bankCardInfo.setCardStatus(1);
            bankCardInfo.setCardNumberHash(SHA_256.digest(cardMetadata.getLastDigits(), null));
            bankCardInfo.setEncryptedLastDigits(CommonAegisAESManager.getInstance().encryptAegisPersistentString(cardMetadata.getLastDigits()));
            bankCardInfo.setQrTokenId(virtualCardMetadata.getQrTokenId());
            bankCardInfo.setEncryptedQrToken(CommonAegisAESManager.getInstance().encryptAegisPersistentString(virtualCardMetadata.getQrToken()));
            bankCardInfo.setTokenRefId(virtualCardMetadata.getQrTokenId());
            // Card attribute "2" is stored as card type 2, every other attribute as 3.
            if (TextUtils.equals(itemClickQuickBindIssuerInfo.getCardAttr(), "2")) {
                bankCardInfo.setCardType(2);
            } else {
                bankCardInfo.setCardType(3);
            }
            bankCardInfo.setUniqueId(itemClickQuickBindIssuerInfo.getBankInsId() + bankCardInfo.getRecordId());
            bankCardInfo.setIssuerId(itemClickQuickBindIssuerInfo.getBankInsId());
            bankCardInfo.setCardSource("0");
            bankCardInfo.setEnabled(true);
            bankCardInfo.setCreateTime(System.currentTimeMillis());
            bankCardInfo.setCardReferenceId(cardMetadata.getCardReferenceId());
            try {
                WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).addCard(bankCardInfo);
                nopayBindStatus = 0;
            } catch (WalletDBException e) {
                LogC.errorWithFlagRaw(TAG, "nonpay WalletDBException.", false);
            } catch (Exception e) {
                LogC.errorWithFlagRaw(TAG, "nonpay Exception.", false);
            }
        } else {
            LogC.infoWithFlag(TAG, tag + "addCardIntoTa virtualCardMetadata response illegal.", false);
        }
        return nopayBindStatus;
    }

    /**
     * Reads the marketing dictionary value on a pool thread and always calls callBack.onDicValue,
     * even when the value is empty or null, so the callback must handle both. The callback runs on
     * the pool thread, not the UI thread.
     */
    public static void synsToken2MarketingInfo(GetDicsDataCallBack callBack) {
        ThreadPoolFactory.execute(10010,
                TAG, "synsToken2MarketingInfo", new WalletRunnable() {
                    @Override
                    public void run() {
                        String card2Marketing;
                        LogC.infoWithFlag(TAG, "synsToken2MarketingInfo start", false);
                        card2Marketing = GetDicUtil.queryDicValue("token2",
                                "token2_marketing_info");
                        if (TextUtils.isEmpty(card2Marketing)) {
                            LogC.errorWithFlagRaw(TAG, "synsToken2MarketingInfo dicsData is null", false);
                        }
                        callBack.onDicValue("token2_marketing_info", card2Marketing);
                        LogC.infoWithFlag(TAG, "synsToken2MarketingInfo  end", false);
                    }
                });
    }

    /**
     * The no-card-number bind has ended: its screens and the card-number page are closed, as after
     * an OTP bind.
     */
    public static void completeBindCardProcess() {
        returnToInputCardNumPage();
    }

    /**
     * The no-card-number bind is dropped: only its Token2 screens are closed, so the page it
     * started from stays for another try.
     */
    public static void resetBindCardProcess() {
        clearToken2Activities();
    }

    public static void clearToken2Activities() {
        WalletActivityManager.finishActivity(QuickBindCardWebViewActivity.class.getName());
        WalletActivityManager.finishActivity(Token2AuthorizationActivity.class.getName());
    }

    /**
     * Blocking: fetches a JSON map of bank names to comma-separated pinyin readings and installs
     * it as the custom dictionary for the Pinyin library. Only values containing a comma are split
     * and kept; for "{\"X\":\"a,b\",\"Y\":\"c\"}" only X maps to ["a","b"]. If the JSON is
     * malformed, serverMap stays the empty map created above and Pinyin is initialised with an
     * empty dictionary.
     */
    public static void synsToken2SupportBank() {
        String tokenDataStr = GetDicUtil.queryDicValue("token2", "bank_name_pinyin");
        if (!TextUtils.isEmpty(tokenDataStr)) {
            LogC.infoWithFlag(TAG, "synsToken2SupportBank success.", false);
            Gson gson = new Gson();
            HashMap<String, String> serverMap = new HashMap<>();
            try {
                serverMap = gson.fromJson(tokenDataStr, serverMap.getClass());
            } catch (JsonSyntaxException e) {
                LogC.errorWithFlagRaw(TAG, "synsToken2SupportBank JsonSyntaxException", false);
            }
            final HashMap<String, String[]> dic = new HashMap<>();
            for (Map.Entry<String, String> entry : serverMap.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue()) && entry.getValue().contains(",")) {
                    String[] strings = entry.getValue().split(",");
                    dic.put(entry.getKey(), strings);
                }
            }

            // The anonymous dictionary returns the dic map built above, so its contents are fixed
            // at the moment of this call.
            Pinyin.init(Pinyin.newConfig().with(new PinyinMapDict() {
                @Override
                public Map<String, String[]> mapping() {
                    return dic;
                }
            }));
        } else {
            LogC.errorWithFlagRaw(TAG, "synsToken2SupportBank failed. query server failed.", false);
        }
    }

    /**
     * Blocking: queries the minimum supported version from the server dictionary and stores it for
     * isSupportToken2. On a failed or null response nothing is stored, leaving the previous value.
     * On success with no items or bad JSON, the built-in default is stored.
     */
    public static void synsToken2SupportVersion() {
        String jsonStr = "";
        LogC.infoWithFlag(TAG, "synsToken2SupportVersion start", false);
        QueryDicsRequset request = new QueryDicsRequset();
        request.setDicName("token2");
        request.setItemName("token2_support_version");
        QueryDicsResponse response = new BankCardServer(BaseCommonContext.getContext()).queryDics(request);
        if (response != null && response.returnCode == 0) {
            int defaultVersion = 900153070;
            List<DicItem> dicItemList = response.getDicItems();
            if (dicItemList != null && !dicItemList.isEmpty()) {
                // Only the first dictionary item is read, and its JSON must carry an integer
                // "version" field; otherwise the default set above is kept.
                jsonStr = dicItemList.get(0).getValue();
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    defaultVersion = jsonObject.getInt("version");
                } catch (JSONException jsonException) {
                    LogC.errorWithFlagRaw(TAG, "Hit JSONException synsToken2SupportVersion", true);
                }
            }
            NFCPreferences.getInstance(BaseCommonContext.getContext())
                    .putInt("wallet.bankcard.token2", defaultVersion);
            LogC.infoWithFlag(TAG, "synsToken2SupportVersion end", false);
        }
    }

    /**
     * True when the installed package version code is at least the stored minimum; before any sync
     * the same built-in default is used as the minimum.
     */
    public static boolean isSupportToken2(Context context) {
        boolean isSupportToken2 = false;
        LogC.infoWithFlag(TAG, "isSupportToken2", false);
        int minToken2Version = NFCPreferences.getInstance(context)
                .getInt("wallet.bankcard.token2",
                        900153070);
        int packageVersion = PackageUtil.getVersionCode(context);
        if (packageVersion >= minToken2Version) {
            isSupportToken2 = true;
        }
        return isSupportToken2;
    }

    /**
     * Simplest entry: no real-name data and no animation. The chain ends in dispatchFaceLive with
     * action number "", which always takes the confirm-dialog path because "" never equals "YSF".
     */
    public static void startFaceLive(Context context,
            IFaceLiveCallBack iFaceLiveCallBack) {
        startFaceLiveWithFlag(context, iFaceLiveCallBack, false);
    }

    public static void startFaceLiveWithFlag(Context context, IFaceLiveCallBack iFaceLiveCallBack,
            boolean isNeedAnimationFlg) {
        startFaceLiveWithParams(context, new RealNameParams(), iFaceLiveCallBack, isNeedAnimationFlg);
    }

    /**
     * Same as startFaceLiveWithFlag; both run the confirm-dialog path with an empty
     * RealNameParams.
     */
    public static void startFaceCheck(Context context, IFaceLiveCallBack iFaceLiveCallBack, boolean isNeedAnimationFlg) {
        startFaceLiveWithFlag(context, iFaceLiveCallBack, isNeedAnimationFlg);
    }

    /**
     * Passes an empty action number, so isYsfMegviiFace is false here and the confirm-dialog path
     * is taken whatever face type the params hold.
     */
    public static void startFaceLiveWithParams(Context context, RealNameParams realNameParams,
            IFaceLiveCallBack iFaceLiveCallBack, boolean isNeedAnimationFlg) {
        dispatchFaceLive(context, realNameParams, iFaceLiveCallBack, isNeedAnimationFlg, "");
    }

    /**
     * Starts face capture through FaceGarraDorHelper and turns its callbacks into
     * IFaceLiveCallBack results. Cancels give code "9999", record failures give "9999" with the
     * error tag, and detect failures give "500" plus the helper's error code. Only a detect
     * success runs a FaceLiveTask, which reports the final result. The clone-card text is shown
     * only when animation is requested.
     */
    public static void startFaceLiveWithConfirmDialog(Context context, RealNameParams realNameParams,
            IFaceLiveCallBack iFaceLiveCallBack, boolean isNeedAnimationFlg, String actionNumber) {
        String titleInfo = "";
        if (isNeedAnimationFlg) {
            titleInfo = UnionAccountInfoUtil.getCloneCardNumbersText();
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("extra_launch_mode", 1);
        intent.putExtra("extra_is_need_show_retry_dialog", true);
        intent.putExtra("show_skip_token2_cards_info", titleInfo);
        intent.putExtra("extra_action_number", 2);
        FaceGarraDorHelper.getInstance().startFaceGarraDor(context, new FaceGarraDorHelper.FaceGarraDorResultCallBack() {
            @Override
            public void onFaceRecordSuccess(String faceId) {
                LogC.infoWithFlag(TAG, "onFaceRecordSuccess", false);
            }

            @Override
            public void onFaceRecordFailed(FaceErrorInfo faceErrorInfo) {
                LogC.errorWithFlag(TAG, "onFaceRecordFailed", false);
                iFaceLiveCallBack.onResult("9999",
                        faceErrorInfo.getErrorTag(), null, 1);
                Token2FaceReportUtils.reportFaceLiveFailed(context.getPackageName(), faceErrorInfo.getErrorTag());
            }

            @Override
            public void onFaceRecordCanceled() {
                LogC.errorWithFlag(TAG, "onFaceRecordCanceled", false);
                iFaceLiveCallBack.onResult("9999",
                        "face cancel", null, 1);
                Token2FaceReportUtils.reportFaceLiveCancel(context.getPackageName());
            }

            @Override
            public void onFaceDetectSuccess(byte[] faceData) {
                // On success with a non-empty action number, a progress dialog is scheduled after
                // 500 ms while the FaceLiveTask runs; the context is cast to Activity, so it must
                // be one.
                if (context != null) {
                    if (!TextUtils.isEmpty(actionNumber)) {
                        ConvergenceUtil.showProgress((Activity) context,
                                ResourceUtil.getStringByName("bankcard_unionpay_auth_loading_wait"), 500L);
                    }
                    Token2FaceReportUtils.reportFaceLiveSuccess(context.getPackageName());
                    FaceLiveTask faceLiveTask = new FaceLiveTask(context, 2,
                            realNameParams.getName(), realNameParams.getIdNo(), faceData, iFaceLiveCallBack);
                    faceLiveTask.setFaceScene(actionNumber);
                    faceLiveTask.setChannel(realNameParams.getThirdInvokeChannel());
                    ThreadPoolFactory.execute(10010,
                            TAG, "JumpToFaceLive", faceLiveTask);
                }
            }

            @Override
            public void onFaceDetectFailed(FaceErrorInfo faceErrorInfo) {
                LogC.errorWithFlagRaw(TAG, "onFaceDetectFailed", false);
                // The error code is built by string concatenation, so a helper code of 12 becomes
                // "50012".
                String errorCode = "500"
                        + faceErrorInfo.getErrorCode();
                iFaceLiveCallBack.onResult(errorCode,
                        faceErrorInfo.getErrorTag(), null, 1);
                Token2FaceReportUtils.reportFaceLiveFailed(context.getPackageName(), "errorCode:"
                        + errorCode + " errorMsg:" + faceErrorInfo.getErrorMessage());
            }

            @Override
            public void onFaceDetectCanceled() {
                LogC.errorWithFlag(TAG, "onFaceDetectCanceled", false);
                iFaceLiveCallBack.onResult("9999",
                        "face cancel", null, 1);
                Token2FaceReportUtils.reportFaceLiveCancel(context.getPackageName());
            }

            @Override
            public String getConfirmDialogText() {
                LogC.info(TAG, "getConfirmDialogText isSupportPetal: "
                        + realNameParams.isSupportPetal());
                int textId;
                if (realNameParams.isSupportPetal()) {
                    textId = R.string.common_face_detect_confirm_dialog_text_unionpay_and_petalpay;
                } else {
                    textId = R.string.bankcard_fenvetix_unionpay;
                }
                String name = realNameParams.getName();
                String combinationText;
                if (TextUtils.isEmpty(name)) {
                    combinationText = context.getString(R.string.common_face_detect_confirm_dialog_text_no_name_combination);
                } else {
                    combinationText = context.getString(R.string.common_face_detect_confirm_dialog_text_combination, Util.maskName(name));
                }

                return combinationText + "\n" + context.getString(
                        R.string.face_info_confirm_text_description, context.getString(textId));
            }
        }, intent);
    }

    /**
     * Loads a regex by key from the OTP assets file and returns group 1 of its first match in
     * smsContent. Returns "" when the key is missing, the pattern has no capture group, or nothing
     * matches. An invalid pattern throws, and group 1 may be null if that group did not take part
     * in the match.
     */
    public static String parseSmsCode(Context context, String smsContent, String regex) {
        String smsRegex = readOtpConstantFromAssets(context, regex);
        if (TextUtils.isEmpty(smsRegex)) {
            LogC.errorWithFlagRaw(TAG, "smsRegex is null !", false);
            return "";
        }
        LogC.infoWithFlag(TAG, "smsRegex is " + smsRegex, false);
        Pattern smsPattern = Pattern.compile(smsRegex);
        Matcher match = smsPattern.matcher(smsContent);
        // groupCount counts the groups defined in the pattern, not the matches found, so this
        // rejects a pattern without parentheses before any matching runs.
        if (match.groupCount() <= 0) {
            LogC.errorWithFlagRaw(TAG, "have no smsRegex group !", false);
            return "";
        }

        String smsCode = "";
        try {
            if (match.find()) {
                LogC.infoWithFlag(TAG, "start match", false);
                smsCode = match.group(1);
            }
        } catch (IndexOutOfBoundsException e) {
            LogC.infoWithFlag(TAG, "parseSmsCode: IndexOutOfBoundsException", false);
        }
        return smsCode;
    }

    // 生成 100000~999999 之间的随机数
    public static int generateSixDigitRandom() {
        // Adding one million and then taking the remainder leaves a value from 0 to 999999; values
        // below 100000 are lifted by 100000. A draw of 42 becomes 1000042, then 42, then 100042,
        // so the result always has six digits.
        int randomInt = SecureCommonUtil.getSecureRandom().nextInt(1000000) + 1000000;
        randomInt %= 1000000;
        if (randomInt < 100000) {
            randomInt += 100000;
        }
        return randomInt;
    }

    /**
     * Empties the recorded delete refIds, so checkAndRecordRefId will let any refId be processed
     * again.
     */
    public static void clearDeleteRefIds() {
        NFCPreferences.getInstance(BaseCommonContext.getContext())
                .putString(DELETE_REF_IDS_KEY, "");
    }

    public static void reportDeleteNfc(String detailsLog) {
        BaseHianalyticsUtil.onEvent("Wallet_23_delete_nfc", detailsLog);
    }

    /**
     * Starts the QR-token binding payment flow through the router, passing the guardian token,
     * token id, issuer card type and bank code, and the mobile number in encrypted form. The
     * activity id comes from the first entry of promotionDeList when the card attribute is "2",
     * otherwise from promotionCrList. Empty lists or a null first entry leave it out.
     */
    public static void qRTokenBindPetalPay(Activity mActivity, String tokenId,
            QuickBindBusinessInfo quickBindBusinessInfo, PetalPayResultCallBack petalPayCallback) {
        LogC.info(TAG, "qRTokenBindPetalPay");
        Bundle bundle = new Bundle();
        bundle.putString("guardianToken", quickBindBusinessInfo.getGuardianToken());
        bundle.putString("tokenId", tokenId);
        bundle.putString("cardType", quickBindBusinessInfo.getIssuerInfo().getCardType());
        bundle.putString("bankCode", quickBindBusinessInfo.getIssuerInfo().getBankCode());
        bundle.putString("mobileNo", CommonAegisAESManager.getInstance()
                .encryptAegisPersistentString(quickBindBusinessInfo.getMobileNo()));
        if ("2".equals(quickBindBusinessInfo.getIssuerInfo().getCardAttr())) {
            List<Promotion> promotionDeList = quickBindBusinessInfo.getIssuerInfo().getPromotionDeList();
            if (!Util.isListEmpty(promotionDeList) && promotionDeList.get(0) != null) {
                bundle.putString("activityId", promotionDeList.get(0).getActivityId());
            }
        } else {
            List<Promotion> promotionCrList = quickBindBusinessInfo.getIssuerInfo().getPromotionCrList();
            if (!Util.isListEmpty(promotionCrList) && promotionCrList.get(0) != null) {
                bundle.putString("activityId", promotionCrList.get(0).getActivityId());
            }
        }
        // The channel pair set here is the default; the OOBE check below overwrites both keys when
        // the entrance type qualifies. getBiInfo() is used here before that check tests it for
        // null.
        bundle.putString("channel", quickBindBusinessInfo.getBiInfo().getThirdInvokeChannel());
        bundle.putString("channelPage", "HUAWEI_PAY_208_14");
        /** OOBE 流程，参数赋值成 OOBE */
        if (quickBindBusinessInfo.getBiInfo() != null && OOBEOpenCardHelper.isOobeCardType(
                quickBindBusinessInfo.getBiInfo().getEntranceType())) {
            bundle.putString("channel", "OOBE");
            bundle.putString("channelPage", "OOBE_208_14");
        }

        LogC.infoWithFlag(TAG, "qRTokenBindPetalPay : deeplinkChannel = "
                + quickBindBusinessInfo.getBiInfo().getThirdInvokeChannel(), false);

        Router.getRouterPetalPayManager(mActivity).invokePetalPayFlow(mActivity, bundle, // the service's callPetalPayBusiness
                quickBindBusinessInfo.getTokenInfo(), "QRTokenBind", petalPayCallback);
    }

    /**
     * Checks that the card exists locally (by product reference id, then wallet aid), then asks
     * for the payment password in a transparent screen. The observer registered below receives
     * that screen's result through ActivityResultNotifier, keyed by VERIFY_PASSWORD_REQUEST_CODE.
     */
    public static void token2QRCardOpenNFC(Activity mActivity, @NonNull QuickBindBusinessInfo quickBindBusinessInfo,
            UniCardInfo uniCardInfo) {
        LogC.info(TAG, "token2QRCardOpenNFC");
        DBCombinationBankCardInfo dbBankCardInfo =
                DBCombinationBankCardManager.getInstance(mActivity).queryCombinationByProduct(uniCardInfo.getReferenceId());
        if (dbBankCardInfo ==  null) {
            dbBankCardInfo = DBCombinationBankCardManager.getInstance(mActivity).queryCombinationByWalletId(uniCardInfo.getAid());
        }
        if (dbBankCardInfo == null) {
            LogC.error(TAG, "startGuideOpenNfcActivity, card not found");
            return;
        }

        Intent mIntent = new Intent(mActivity, VerifyPasswordActivity.class);
        mIntent.putExtra("is_bg_transparent", true);
        SafeStartActivityUtil.startActivityForResultPlain(mActivity, mIntent, VERIFY_PASSWORD_REQUEST_CODE);
        ActivityResultNotifier.ActivityObserver mActivityObserver = new ActivityResultNotifier.ActivityObserver(
                VERIFY_PASSWORD_REQUEST_CODE, new ActivityResultNotifier.Result() {
            @Override
            public void onResult(ActivityResultNotifier.ActivityResultMsg msgResult) {
                if (msgResult == null) {
                    LogC.error(TAG, "token2QRCardOpenNFC, verify password result is null.");
                    return;
                }
                LogC.error(TAG, "token2QRCardOpenNFC, verify password result code = " + msgResult.getResultCode());
                // Any result code other than 10001 (including cancel) ends the flow silently, so
                // no backup task is started.
                if (msgResult.getResultCode() != 10001) {
                    return;
                }

                final BaseHPTokenBackupTask baseHPTokenBackupTask = new HPToken20BackupTask(mActivity);
                GuideBindCardInfo cardInfo = new GuideBindCardInfo(uniCardInfo,
                        quickBindBusinessInfo.getBiInfo().getEntranceType());
                // The password comes back encrypted in the result intent and is decrypted here
                // before being handed to the backup task with its pass type; -1 is used when no
                // pass type extra is present.
                cardInfo.setSourcePassword(CommonAegisAESManager.getInstance().decryptAegisPersistentString
                        (SecureCommonUtil.getStringExtra(msgResult.getIntent(), "sourcePassWd")));
                cardInfo.setSourcePassType(msgResult.getIntent().getIntExtra("sourcePassType", -1));
                baseHPTokenBackupTask.startProcess(cardInfo);
            }
        });
        ActivityResultNotifier.getInstance().registerObserver(mActivityObserver);
    }

    /**
     * Shows the authorization dialog; its result continues in onUnionPayAuthForNfc. The source
     * type and the "guide_open_nfc" report are set only when issuer info is present, and they run
     * right after the dialog process starts, not after the user answers.
     */
    public static void token1QRCardOpenNFC(Activity mActivity, QuickBindBusinessInfo quickBindBusinessInfo) {
        LogC.info(TAG, "token1QRCardOpenNFC");
        QuickBindIssuerInfo quickBindIssuerInfo = quickBindBusinessInfo.getIssuerInfo();
        UnionPayAuthInfo authInfo = new UnionPayAuthInfo();
        authInfo.setCardBiInfo(quickBindBusinessInfo.getBiInfo());
        authInfo.setFromType("auth_no_cardnumber_entrance");
        UnionPayShowAuthDialogProcessor unionPayShowAuthDialogProcessor = new UnionPayShowAuthDialogProcessor(mActivity,
                (errorCode, errorTag, errorResourceId) -> onUnionPayAuthForNfc(
                        mActivity, quickBindBusinessInfo, errorCode, errorTag, errorResourceId));
        unionPayShowAuthDialogProcessor.startProcess(authInfo);
        if (quickBindIssuerInfo != null) {
            ConvergenceManager.getInstance().setSourceType("5");
            ConvergenceBindCardReportUtils.reportWithContext(mActivity, System.currentTimeMillis(),
                    mActivity.getClass().getSimpleName(),
                    "guide_open_nfc",
                    quickBindIssuerInfo.getBankName(), quickBindIssuerInfo.getBankInsId(),
                    1, quickBindIssuerInfo.getCardTypeInt());
        }
    }

    /**
     * Callback for the checks started in startOpenNfc; any non-zero errorCode stops the flow here
     * with only a log line.
     */
    public static void onOpenNfcCheckResult(Activity mActivity, QuickBindBusinessInfo quickBindBusinessInfo,
            UniCardInfo uniCardInfo, int errorCode, int errorTag, String errorResourceId) {
        LogC.info(TAG, "startOpenNfc check:" + errorCode);
        if (errorCode == 0) {
            startOpenNfcForCard(mActivity, quickBindBusinessInfo, uniCardInfo);
        }
    }

    /**
     * On successful authorization (errorCode 0), opens the NFC bind input screen with issuer mode
     * 13 and marks the business info as not needing a bind. The parameter named errorTag is the
     * auth info: its phone number is used when non-blank, else the stored auth phone number, and
     * both are encrypted before they go into the intent.
     */
    public static void onUnionPayAuthForNfc(Activity mActivity, QuickBindBusinessInfo quickBindBusinessInfo,
            int errorCode, UnionPayAuthInfo errorTag, ErrorInfo errorInfo) {
        if (errorCode == 0) {
            Intent mIntent = new Intent(mActivity, GuideNFCBindCardInputActivity.class);
            quickBindBusinessInfo.setNeedBindCard(false);
            if (errorTag != null && !StringUtil.isBlank(errorTag.getAuthPhoneNo())) {
                mIntent.putExtra("mobileCode", CommonAegisAESManager.getInstance().encryptAegisPersistentString(
                        errorTag.getAuthPhoneNo()));
            } else {
                mIntent.putExtra("mobileCode", CommonAegisAESManager.getInstance().encryptAegisPersistentString(
                        UnionPayQuickPassAuthUtil.getAuthPhoneNo()));
            }
            mIntent.putExtra("QuickBindBusinessInfo", quickBindBusinessInfo);
            mIntent.putExtra("issuer_mode", 13);
            SafeStartActivityUtil.startActivityPlain(mActivity, mIntent);
        }
    }

    /**
     * If the ad URL has "=", it keeps everything up to and including the first "=", then
     * URL-encodes the rest together with "&bypassPinMsgRequest=" and the Base64 JSON. For "a?u=x"
     * and Base64 "QUJD" this gives "a?u=x%26bypassPinMsgRequest%3DQUJD". Without "=", it appends
     * "?bypassPinMsgRequest=" and the encoded Base64. info.getAdUrl() must be non-null.
     */
    public static String buildBypassPinUrl(QuickBindIssuerInfo info, JSONObject callBackUrlObject) {
        String bypassPinMsgRequest = "";

        try {
            if (info.getAdUrl().contains("=")) {
                bypassPinMsgRequest = info.getAdUrl().substring(0, (info.getAdUrl().indexOf("=") + 1))
                        + URLEncoder.encode(info.getAdUrl().substring((info.getAdUrl().indexOf("=") + 1))
                        + "&bypassPinMsgRequest=" + Base64.encodeToString(callBackUrlObject.toString().getBytes(
                                StandardCharsets.UTF_8), Base64.DEFAULT).replaceAll("\n", ""), "UTF-8");
            } else {
                // 请求银联接口时换行符，url中不需要
                bypassPinMsgRequest = info.getAdUrl() + "?bypassPinMsgRequest="
                        + URLEncoder.encode(Base64.encodeToString(callBackUrlObject.toString().getBytes(
                                StandardCharsets.UTF_8), Base64.DEFAULT).replaceAll("\n", ""), "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            LogC.errorWithFlagRaw(TAG, "getToken2H5Url JSONException or UnsupportedEncodingException", false);
        }

        return bypassPinMsgRequest;
    }

    /**
     * Returns the value for the given key from token2otpconstants.properties in the app assets,
     * read as UTF-8. Returns "" for a null context or an I/O error, and null when the key is
     * absent; parseSmsCode treats both as empty.
     */
    public static String readOtpConstantFromAssets(Context context, String regex) {
        InputStream in = null;
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;
        String smsRegex = "";
        try {
            LogC.errorWithFlagRaw(TAG, "start read", false);
            if (context == null) {
                LogC.errorWithFlagRaw(TAG, "readConstantProp context is null", false);
                return "";
            }
            in = context.getResources().getAssets().open("token2otpconstants.properties");
            reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            bufferedReader = new BufferedReader(reader);

            Properties properties = new Properties();
            properties.load(bufferedReader);
            smsRegex = properties.getProperty(regex);
        } catch (IOException e) {
            LogC.errorWithFlagRaw(TAG, "IOException", false);
        } finally {
            // The reader chain is closed outermost first and the raw stream last; each close is
            // quiet, so an error while closing never replaces the returned value.
            IOUtils.closeQuietly(bufferedReader);
            IOUtils.closeQuietly(reader);
            IOUtils.closeStream(in);
        }
        return smsRegex;
    }

    /**
     * Counts distinct bank names with a linear contains check, so the cost grows with the square
     * of the list length. For names A, B, A it returns 2; null names count together as one.
     */
    public static int calcBankNums(List<QuickBindIssuerInfo> tempQuickBindIssuerInfo) {
        List<String> bankList = new ArrayList<>();
        Iterator<QuickBindIssuerInfo> it = tempQuickBindIssuerInfo.iterator();
        while (it.hasNext()) {
            QuickBindIssuerInfo quickBindIssuerInfo = it.next();
            if (bankList.contains(quickBindIssuerInfo.getBankName())) {
                continue;
            }
            bankList.add(quickBindIssuerInfo.getBankName());
        }
        LogC.info(TAG, "calcBankNums bankNum = " + bankList.size());
        return bankList.size();
    }

    /**
     * Validates on the caller's thread (pay phone only, non-empty refId) and then runs the
     * blocking server nullify on a pool thread; nothing is returned or called back, and results
     * are only reported and logged.
     */
    public static void asyncSyncDeleteCardWhenNfcFail(String refId, boolean isNeedDeleteTA, String source) {
        LogC.info(TAG, "syncDeleteCardWhenNfcFail start, isNeedDeleteTA:" + isNeedDeleteTA);
        if (!CommonUtil.isPayPhone()) {
            LogC.error(TAG, "syncDeleteCardWhenNfcFail end, nopay no need");
            return;
        }

        if (StringUtil.isEmpty(refId, true)) {
            LogC.error(TAG, "syncDeleteCardWhenNfcFail end, refId is null");
            return;
        }

        ThreadPoolFactory.execute(10020,
                TAG, "asyncDeleteCardWhenNfcFail",
                () -> runSyncDeleteCardWhenNfcFail(refId, isNeedDeleteTA, source));
    }

    public static void asyncDeleteAppletFromSyncCardList(List<CombinationBankCardInfo> cardStatusItemList) {
        ThreadPoolFactory.execute(10020, TAG,
                "deleteAppletFromSyncCardList",
                () -> deleteAppletFromSyncCardList(cardStatusItemList));
    }

    /**
     * Blocking rollback of a virtual card on the server, with delete type "3" and rollback flag
     * "1". It needs the secure element CPLC and returns after a report if there is none. On a
     * returnCode of 0, TSM lib data (when present) starts the card operate service for this refId;
     * only without lib data, and only when isNeedDeleteTA is true, is the card removed from the
     * local store. The final report runs for any server result.
     */
    public static void syncDeleteCardWhenNfcFail(String refId, boolean isNeedDeleteTA, String source) {
        NullifyCUPCardRequest request = new NullifyCUPCardRequest();
        Context context = BaseCommonContext.getContext();
        String cplc = ESEApiFactory.getInstance(context).getCplc();
        if (StringUtil.isEmpty(cplc, true)) {
            LogC.error(TAG, "syncDeleteCardWhenNfcFail end, PayPhone cplcString is null");
            DeleteBankCardReportUtil.reportDeleteNfc(-99, "cplc is error", "", isNeedDeleteTA);
            return;
        }

        request.setCplc(cplc);
        request.setCardRefId(refId);
        request.setSource("rollbackVirtual");
        request.setDeleteType("3");
        request.setRollbackFlag("1");
        request.initSrcTransactionId();
        NullifyCardResponse response = new BankCardServer(context).nullifyCupCard(request);
        LogC.info(TAG, "syncDeleteCardWhenNfcFail, response: " + response.getReturnCode());
        reportDeleteNfc(StringUtil.anonymize(refId) + "," + source + ",nfc.delete:"
                + response.returnCode + ",tid:" + response.getSrcTranID() +
                ",isNeedDeleteTA:" + isNeedDeleteTA);
        if (response.returnCode == 0) {
            if (response.isHasLibData() && response.getTsmLibDataInfo() != null) {
                List<String> cardIds = new ArrayList<>();
                cardIds.add(refId);
                BankCardOperateServiceManager.startCupOperateService(context, response.getTsmLibDataInfo().getEvent(),
                        response.getTsmLibDataInfo().getSsid(), response.getTsmLibDataInfo().getSign(), cardIds);
            } else if (isNeedDeleteTA) {
                try {
                    // Failures to remove the local card are logged and swallowed, so the
                    // server-side nullify still counts as the outcome reported below.
                    WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context)
                            .removeCard(refId);
                } catch (WalletTaException.WalletTaCardNotExistException e) {
                    LogC.errorWithFlagRaw(TAG, "syncDeleteCardWhenNfcFail WalletTaCardNotExistException", false);
                } catch (WalletTaException.WalletTaSystemErrorException e) {
                    LogC.errorWithFlagRaw(TAG, "syncDeleteCardWhenNfcFail WalletTaSystemErrorException", false);
                } catch (Exception e) {
                    LogC.errorWithFlagRaw(TAG, "syncDeleteCardWhenNfcFail Exception ", false);
                }
            }
        }
        DeleteBankCardReportUtil.reportDeleteNfc(response.returnCode,
                response.returnCode == 0 ? "success" : "fail", request.getSrcTransactionID(), isNeedDeleteTA);
        LogC.info(TAG, "syncDeleteCardWhenNfcFail end");
    }

    public static void asyncQueryTsmLibDataForDeleteNfc(String refId, CommOneCallback<Integer> callback) {
        ThreadPoolFactory.execute(10020, TAG,
                "asyncQueryTsmLibDataForDeleteNfc",
                () -> runQueryTsmLibDataForDeleteNfc(refId, callback));
    }

    /**
     * Runs the nullify on a pool thread; cardMetadata is accepted but not passed on.
     */
    public static void nullifyCardInBackground(Context context, VirtualCardMetadata virtualCardMetadata,
            CardMetadata cardMetadata, String refId) {
        ThreadPoolFactory.execute(10010, TAG,
                "nullifyCUPCardWhenPetalPayFailed",
                () -> nullifyCUPCardWhenPetalPayFailed(context, refId, virtualCardMetadata));
    }

    /**
     * On pay phones, the request needs the CPLC and an identifier: refId as the mpan id when
     * non-empty, otherwise the virtual card ref id from the metadata. Without either it returns
     * without a request. On other phones it sends the QR token id and device id to the non-pay
     * server instead, and virtualCardMetadata must be non-null. Both paths only log the return
     * code.
     */
    public static void nullifyCUPCardWhenPetalPayFailed(Context context, String refId, VirtualCardMetadata virtualCardMetadata) {
        if (CommonUtil.isPayPhone()) {
            NullifyCUPCardRequest request = new NullifyCUPCardRequest();
            String cplcString = ESEApiFactory.getInstance(context).getCplc();
            if (StringUtil.isEmpty(cplcString, true)) {
                LogC.error(TAG, "nullifyCUPCardWhenPetalPayFailed PayPhone cplcString is null");
                return;
            }
            request.setCplc(cplcString);
            if (!TextUtils.isEmpty(refId)) {
                request.setHwMpanId(refId);
            } else if (virtualCardMetadata != null) {
                request.setCardRefId(virtualCardMetadata.virtualCardRefId);
            } else {
                LogC.error(TAG, "nullifyCUPCardWhenPetalPayFailed PayPhone VirtualCardMetadata is null");
                return;
            }
            request.setSource("InActivateCard");
            request.initSrcTransactionId();
            request.setDeleteType("3");
            BankCardServer bankCardServer = new BankCardServer(context);
            NullifyCardResponse response = bankCardServer.nullifyCupCard(request);
            LogC.info(TAG, "nullifyCUPCardWhenPetalPayFailed PayPhone response: " + response.getReturnCode());

        } else {
            if (virtualCardMetadata == null) {
                LogC.error(TAG, "nullifyCUPCardWhenPetalPayFailed noPay CardMetadata is null");
                return;
            }

            NullifyNonPayCUPCardRequest request = new NullifyNonPayCUPCardRequest();
            request.setQrTokenId(virtualCardMetadata.getQrTokenId());
            request.setDeviceId(PhoneDeviceUtil.getDeviceId(context));
            request.setSource("InActivateCard");
            request.initSrcTransactionId();
            request.setNullifyType("3");
            BankCardNonPayServer bankCardServer = new BankCardNonPayServer(context);
            LogC.info(TAG, "nullifyCUPCardWhenPetalPayFailed noPay response: "
                    + bankCardServer.nullifyNonPayCUPCard(request).getReturnCode());

        }
    }

    /**
     * True when the caller came from the next-pay flow or the entrance type is not in
     * isSpecialEntranceType. Entrance 14 with isNextPayFlg false gives false; entrance 5 gives
     * true.
     */
    public static boolean isNeedAnimation(int entranceType, boolean isNextPayFlg) {
        LogC.info(TAG, "entranceType is " + entranceType + " isNeedAnimationFlg:" + isNextPayFlg);
        return isNextPayFlg || !isSpecialEntranceType(entranceType);
    }

    /**
     * Fixed set of twelve entrance type values; any value not listed is not special.
     */
    public static boolean isSpecialEntranceType(int entranceType) {
        return entranceType == 0 || entranceType == 14 || entranceType == 18
                || entranceType == 23 || entranceType == 25 || entranceType == 73
                || entranceType == 500004 || entranceType == 500009 || entranceType == 66
                || entranceType == 67 || entranceType == 76 || entranceType == 77;
    }

    // Other names callers use for the helpers above.
    public static void startQuickBind(Activity activity, InputCardNumVariable inputCardNumVariable,
        QuickBindIssuerInfo itemQuickBindIssuerInfo, ArrayList<QuickBindIssuerInfo> quickBindIssuerInfoMatch,
        boolean isFromSearch) {
        // isFromSearch is passed through to jumpToToken2AuthorizationWithMatch, which does not
        // read it.
        jumpToToken2AuthorizationWithMatch(activity, inputCardNumVariable, itemQuickBindIssuerInfo,
            quickBindIssuerInfoMatch, isFromSearch);
    }

    public static int getShowCount(List<QuickBindIssuerInfo> quickBindIssuerInfoList) {
        // Returns the number of distinct bank names, not the number of issuers in the list.
        return calcBankNums(quickBindIssuerInfoList);
    }

    public static boolean isToken2OneCardSupported(Context context) {
        return isSupportToken2(context);
    }

    public static void deleteTokenCard(String refId, boolean isNeedDeleteTA, String source) {
        // Same checks and asynchronous scheduling as asyncSyncDeleteCardWhenNfcFail; returns
        // before the server call completes.
        asyncSyncDeleteCardWhenNfcFail(refId, isNeedDeleteTA, source);
    }
}
