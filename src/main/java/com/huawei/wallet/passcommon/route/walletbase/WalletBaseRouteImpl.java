/*
 * Implements the cross-module pass API, mostly by forwarding to pass, car key, geofence,
 * cross-device and white card helpers, and often creating a fresh IPassManagerImpl or reading the
 * global context. Its longest flow is real-name verification. queryPassServerResponse checks the
 * thread and the JSON input, applyRealname returns an identity and a PEM public key, and
 * confirmRealname sends the person info encrypted with a random AES-GCM key that is wrapped with
 * RSA-OAEP. A missing response, missing channel params or a failed key wrap becomes a response
 * with return code -99, while a non-zero server code is logged and passed back unchanged. Other
 * members act on the platform directly, such as unpairing a car key's Bluetooth device or adding a
 * JavaScript bridge to a web view.
 */
package com.huawei.wallet.passcommon.route.walletbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.apdu.util.Base64Util;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;
import com.huawei.secure.android.common.util.HexUtil;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.crossdevice.entity.ProcDescDetail;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.beacon.membership.BeaconMembershipJS;
import com.huawei.wallet.passcommon.base.geofence.GeofenceRegister;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.templatepass.PassServerDealOperator;
import com.huawei.wallet.passcommon.business.interaction.server.CmdServer;
import com.huawei.wallet.passcommon.business.interaction.server.request.ApplyRealnameRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.ConfirmRealnameRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.ApplyRealnameResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.ConfirmRealnameResponse;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardStorageUtil;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.DeleteWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.DigitalKeyOperator;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyPowerOffUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.util.CalendarUtil;
import com.huawei.wallet.route.passcommon.PassCommonRouteApi;
import com.huawei.wallet.util.RSAUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跨模块接口类
 *
 */
public class WalletBaseRouteImpl implements PassCommonRouteApi {

    public static final String TAG = "WalletBaseRouteImpl";

    /**
     * bindPassWebView adds the beacon JavaScript bridge only for an activity whose package name
     * equals this value.
     */
    public static final String PACKAGE_NAME = "com.huawei.wallet";

    /**
     * Runs on the calling thread. addAllGeofence is the variant that uses the thread pool.
     */
    public static void registerGeofence(Context context) {
        GeofenceRegister.getInstance(context).addAllGeofences();
    }

    public static void addAllGeofence(Context context) {
        // Queues the geofence work on the shared thread pool under a task id and the name
        // addAllGeofence, then returns at once.
        ThreadPoolFactory.execute(10010, TAG, "addAllGeofence", () -> registerGeofence(context));
    }

    /**
     * First step of real-name verification. It makes a synchronous server call through CmdServer,
     * so it must not run on the main thread. Every path returns a non-null response: the server's
     * own response when its code is non-zero or when it succeeds with channel params, and
     * otherwise a new response with code -99.
     */
    @NonNull
    public final ApplyRealnameResponse applyRealname() {
        ApplyRealnameResponse resp = new ApplyRealnameResponse();
        CmdServer server = new CmdServer(BaseCommonContext.getContext());

        ApplyRealnameRequest applyRequest = new ApplyRealnameRequest();
        applyRequest.setAuthType("INPUT");
        applyRequest.setRealName("0");
        applyRequest.setIdNumber("0");
        applyRequest.setPhoneNumber("0");
        resp = server.applyRealname(applyRequest);
        // A null response is turned into code -99, so callers can read getReturnCode without
        // checking for null.
        if (resp == null) {
            resp = new ApplyRealnameResponse();
            resp.setReturnCode(-99);
            Log.e(TAG, "Apply real name got no response");
            return resp;
        }
        if (resp.getReturnCode() != 0) {
            Log.e(TAG, "Apply real name with error: " + resp.getReturnCode());
            return resp;
        }
        // A success without channel params becomes a -99 failure, because confirmRealname reads
        // getChannelParams().getChannelCode() without checking.
        if (resp.getChannelParams() == null) {
            resp = new ApplyRealnameResponse();
            resp.setReturnCode(-99);
            Log.e(TAG, "Apply real name response no channelParams");
            return resp;
        }
        return resp;
    }

    /**
     * Second step: a 32-byte random key encrypts personInfo with AES-GCM under a 16-byte random
     * IV, and that key is encrypted with the PEM public key from the apply response's channel
     * code, using OAEP with SHA-256. The request carries the apply response's message as identity,
     * the Base64 of IV plus ciphertext as param, and the wrapped key. applyResp must have non-null
     * channel params.
     */
    @NonNull
    public final ConfirmRealnameResponse confirmRealname(@NonNull ApplyRealnameResponse applyResp,
        @NonNull String personInfo) {
        ConfirmRealnameResponse resp = new ConfirmRealnameResponse();

        String pubPem = applyResp.getChannelParams().getChannelCode();
        String identity = applyResp.getMessage();
        byte[] merchantKey = EncryptUtil.generateSecureRandom(32);
        String cmbKey = RSAUtil.encryptToBase64ByPublicKey(merchantKey, pubPem, "RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
        // If wrapping the key yields an empty string, the method stops with -99 before anything is
        // sent.
        if (StringUtil.isEmpty(cmbKey)) {
            resp = new ConfirmRealnameResponse();
            resp.setReturnCode(-99);
            Log.e(TAG, "Get encrypted key error");
            return resp;
        }

        CmdServer server = new CmdServer(BaseCommonContext.getContext());

        // The IV is prepended to the AES-GCM ciphertext before Base64 encoding
        byte[] iv = EncryptUtil.generateSecureRandom(16);
        // AesGcm.encrypt returns hex, so it is decoded back to bytes before being joined with the
        // IV. For example, 16 IV bytes and a 40-byte result give a 56-byte buffer, with the result
        // copied starting at offset 16.
        byte[] encryptInfo = HexUtil.hexStr2ByteArray(AesGcm.encrypt(personInfo, merchantKey, iv));
        byte[] encryptBytes = new byte[iv.length + encryptInfo.length];
        System.arraycopy(iv, 0, encryptBytes, 0, iv.length);
        System.arraycopy(encryptInfo, 0, encryptBytes, iv.length, encryptInfo.length);
        String param = Base64Util.encode(encryptBytes);

        ConfirmRealnameRequest confirmRequest = new ConfirmRealnameRequest();
        confirmRequest.setIdentity(identity);
        confirmRequest.setParam(param);
        confirmRequest.setEncryptedKey(cmbKey);
        confirmRequest.setToken("11");

        resp = server.confirmRealname(confirmRequest);
        // A null response maps to -99. A non-zero code is only logged, and the server response is
        // returned unchanged.
        if (resp == null) {
            resp = new ConfirmRealnameResponse();
            resp.setReturnCode(-99);
            Log.e(TAG, "Confirm real name got no response");
            return resp;
        }
        if (resp.getReturnCode() != 0) {
            Log.e(TAG, "Confirm real name with error: " + resp.getReturnCode());
        }
        return resp;
    }

    @Override
    public boolean checkCardExists(String passTypeGroup, String filenames) {
        // isExistPassId takes the file names first and the type group second, the reverse of this
        // method's parameters.
        return new IPassManagerImpl().isExistPassId(filenames, passTypeGroup);
    }

    @Override
    public Bitmap getCardBitmap(String fileName) {
        return new IPassManagerImpl().getImageFromEncrypt(fileName);
    }

    @Override
    public boolean isCardDeleted(String strPassId) {
        return new IPassManagerImpl().checkPassExist(strPassId);
    }

    @Override
    public boolean checkSupportPowerOffFromCache() {
        return CarKeyPowerOffUtil.checkSupportPowerOffFromCache();
    }

    @Override
    public void coldBootQueryPowerOffControl() {
        CarKeyPowerOffUtil.coldBootQueryPowerOffControl();
    }

    @Override
    public boolean addPassCard(Context context, String passTypeSuffix, long longTermOrTicket,
        String swtichType, String mPackageName, ProcDescDetail procDescDetail) {
        // Returns the result of CrossDeviceUtil.reportTaskStatus, which receives all the arguments
        // unchanged.
        return CrossDeviceUtil.reportTaskStatus(context, passTypeSuffix, longTermOrTicket, swtichType,
            mPackageName, procDescDetail);
    }

    @Override
    public void openPassDetail(Activity mActivity, String mIdFromEvenId) {
        CalendarUtil.openPassDetail(mActivity, mIdFromEvenId);
    }

    @Override
    public String getPassValue(String passTypeSuffix, String jsonArray, String fieldId) {
        return WhiteCardUtils.getCommonValue(passTypeSuffix, jsonArray, fieldId);
    }

    /**
     * The geofence switch was turned on and location settings passed: all geofences are added on a
     * pool thread. The switch value is stored after this call, so the user setting is not checked.
     */
    @Override
    public void startPassService() {
        Context mContext = PayCommonContext.getInstance().getContext();
        WalletBaseRouteImpl.addAllGeofence(mContext);
    }

    /**
     * The geofence switch was turned off: every registered geofence and its stored row is removed.
     */
    @Override
    public void stopPassService() {
        Context mContext = PayCommonContext.getInstance().getContext();
        // Passes null to removeAllGeofences and runs on the calling thread, unlike
        // startPassService, which queues its work.
        GeofenceRegister.getInstance(mContext).removeAllGeofences(null);
    }

    @Override
    public int getPassStatus(String passId) {
        Context context = PayCommonContext.getInstance().getContext();
        return new IPassManagerImpl().getPassStatus(context, passId);
    }

    /**
     * The caller walks opened TA car-key cards (passId from the TA bank product id) and asks
     * whether the key stays active with the screen locked or the phone powered off.
     */
    @Override
    public boolean isPassSupported(String passTypeId, String passId) {
        return CarKeyUtil.isAlwaysActive(passTypeId, passId);
    }

    @Override
    public void updatePassInfo(String passKey, String passId, boolean isHostCard,
        boolean walletSmartUnlockWhite, boolean walletSmartUnlockStatus) {
        DigitalKeyOperator.getInstance().setEndpointVisible(passKey, passId, isHostCard, walletSmartUnlockWhite,
            walletSmartUnlockStatus);
    }

    /**
     * Looks up the pass only under the "hwpass.stdcarkey.std" type, then disconnects and unpairs
     * the Bluetooth device bound to its MAC address. It returns without doing anything when the
     * DB info, the main info or the address is missing.
     */
    @Override
    public void onPassChanged(String passId) {
        IPassDataImpl iPassDataImpl = (IPassDataImpl) new IPassManagerImpl()
            .queryPassData("hwpass.stdcarkey.std", passId);
        if (iPassDataImpl.getPassDBInfo() == null || iPassDataImpl.getPassDBInfo().getMainInfo() == null) {
            LogC.info(TAG, "pass data is illegal");
            return;
        }
        String address = iPassDataImpl.getPassDBInfo().getMainInfo().getMacAddress();
        if (TextUtils.isEmpty(address)) {
            return;
        }
        // Creates a DeleteWhiteCardOperator with a null second argument to use its Bluetooth
        // unpair routine on the stored MAC address.
        new DeleteWhiteCardOperator(BaseCommonContext.getContext(), null).unpairBluetoothDevice(address);
    }

    /**
     * Returns true only when at least one pass of the car key type is stored and every one of them
     * counts as a remote car key. An empty or null list gives false.
     */
    @Override
    public boolean isPassLoggedIn() {
        Context mContext = BaseCommonContext.getContext();
        List<PassDBInfo> passDBInfoList = PassOperateManager.getInstance(mContext)
            .queryByPassTypeId("hwpass.stdcarkey.std");
        if (ListUtils.isEmpty(passDBInfoList)) {
            LogC.log(TAG, "isAllRemoteCarKey, passDBInfoList isEmpty and return false", false);
            return false;
        }
        for (PassDBInfo info : passDBInfoList) {
            // A pass counts as remote when either check passes. The raw data string is tested
            // first, and only when that test fails is the data parsed into PassDataInfo and tested
            // again. For example, raw data that fails the first test but parses to a remote key
            // lets the loop continue.
            if (!CarKeyUtil.isRemoteCarKeyData(info.getPassData())) {
                PassDataInfo passDataInfo = PassUtil.parseJson(info.getPassData(), PassDataInfo.class);
                if (!CarKeyUtil.isRemoteCarKey(passDataInfo)) {
                    LogC.log(TAG, "isAllRemoteCarKey, not RemoteCarKey and return false", false);
                    return false;
                }
            }
        }
        LogC.log(TAG, "isAllRemoteCarKey, all RemoteCarKey and return true", false);
        return true;
    }

    /**
     * Whatever the result code, this callback logs it and starts a VIEW intent on a fixed scheme
     * URI that opens the ticket list, using the global context.
     */
    public static class AddPassCallBack implements PassServerDealOperator.PassServerKitCallback {
        /**
         * Private, so only this class creates it, as deletePass does.
         */
        private AddPassCallBack() {
        }

        @Override
        public void onResult(int i, String str) {
            LogC.record(TAG, "PassServerKitCallback : code = " + i, false);
            Uri parse = Uri.parse("scheme://com.huawei.wallet"
                + "/ticketlist?action=com.huawei.wallet.intent.action.TICKET_LIST");
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            SafeStartActivityUtil.startActivity(PayCommonContext.getInstance().getContext(), intent);
        }
    }

    @Override
    public void deletePass(String passData) {
        // Parses the JSON into PassDataInfo and hands it to PassServerDealOperator as a downloaded
        // pass of one fixed coupon pass type. AddPassCallBack receives the operator's result.
        PassDataInfo passDataInfo = PassUtil.parseJson(passData, PassDataInfo.class);
        PassServerDealOperator passServerDealOperator = new PassServerDealOperator(
            PayCommonContext.getInstance().getContext(), new AddPassCallBack());
        passServerDealOperator.processDownloadedPass("hwpass.com.huawei.wallet.pass.coupon.vmall", passDataInfo);

    }

    @Override
    public String buildPassUrl(String passTypeIdSuffix, String serialNumber, String signature) {
        return WhiteCardUtils.getCommonValue(passTypeIdSuffix, serialNumber, signature);
    }

    @Override
    public boolean hasPendingPass() {
        return WhiteCardUtils.isPendingFlag();
    }

    @Override
    public void resetPassState() {
        MedicareCardStorageUtil.setUserInfo(null);
    }

    @Override
    public void queryAndUpdateShutdownFlag(boolean powerOffFlag) {
        CarKeyPowerOffUtil.queryAndUpdateShutdownFlag(powerOffFlag);
    }

    @Override
    public Map<String, String> queryPassMap(String paramsName1, String pkgName, List<String> paramsName2) {
        Context mContext = PayCommonContext.getInstance().getContext();
        IPassManagerImpl iPassManager = new IPassManagerImpl();
        return iPassManager.queryPassMap(mContext, paramsName1, pkgName, paramsName2);
    }

    @Override
    public int getPassPriority(String packageName) {
        // Returns the support version that PassUtil reports for the package name, and logs it
        // together with the package name.
        int supportVersion = PassUtil.getSupportVersion(packageName, PayCommonContext.getInstance().getContext());
        LogC.log(TAG, "passGroupSupportVersionFromCache passGroup=" + packageName +
            ";supportVersion=" + supportVersion, false);
        return supportVersion;
    }

    @Override
    public void clearPassCache() {
        IPassManagerImpl iPassManager = new IPassManagerImpl();
        iPassManager.clearPass("");
    }

    @Override
    public List<RemoteTaskData> queryRemotePassTasks(Context context, int taskType) {
        return CrossDeviceUtil.queryRemoteTasks(context, taskType);
    }

    /**
     * Entry point of real-name verification. The checks run in order: a main-thread call gives
     * -99, empty input gives 1, non-JSON input gives 1, and a missing name or ctfCode gives 1.
     * Only after all of them pass are the two server steps run. For example, {"name":"A"} parses
     * but has no ctfCode, so it returns code 1 without any server call.
     */
    @NonNull
    @Override
    public CardServerBaseResponse queryPassServerResponse(@Nullable String personInfo) {
        CardServerBaseResponse resp = new CardServerBaseResponse();
        // The main thread is refused because applyRealname and confirmRealname make synchronous
        // server calls.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            resp.setReturnCode(-99);
            Log.e(TAG, "Call real name form main thread!");
            return resp;
        }

        if (StringUtil.isEmpty(personInfo)) {
            resp.setReturnCode(1);
            Log.e(TAG, "Call real name with null parameter");
            return resp;
        }
        JSONObject jsonPerson;
        try {
            jsonPerson = new JSONObject(personInfo);
        } catch (JSONException e) {
            resp.setReturnCode(1);
            Log.e(TAG, "Apply real name with not JSON parameter");
            return resp;
        }
        if (!jsonPerson.has("name") || !jsonPerson.has("ctfCode")) {
            resp.setReturnCode(1);
            Log.e(TAG, "Apply real name missed some parameter");
            return resp;
        }

        ApplyRealnameResponse applyResp = applyRealname();
        if (applyResp.getReturnCode() != 0) {
            Log.e(TAG, "Apply real name with error: " + applyResp.getReturnCode());
            // A failed apply response is returned as is, since ApplyRealnameResponse is accepted
            // where a CardServerBaseResponse is returned.
            return applyResp;
        }

        // Sends the re-serialized JSONObject rather than the raw input string, so the encrypted
        // text is the object's toString form.
        return confirmRealname(applyResp, jsonPerson.toString());
    }

    /**
     * Add a JS interface to WebView for getting the beaconMembership info.
     *
     * @param webView The WebView
     * @param activity The Activity context
     */
    @Override
    public void bindPassWebView(H5ContainerView webView, Activity activity) {
        // Returns without binding when either argument is null or when the activity belongs to
        // another package.
        if (webView == null || activity == null
            || !TextUtils.equals(PACKAGE_NAME, activity.getPackageName())) {
            LogC.e(TAG, "addBeaconMembershipJS, param error.");
            return;
        }
        // Expose BeaconMembershipJS to the page's JavaScript
        webView.getWebView().addJavascriptInterface(new BeaconMembershipJS(activity), "beaconJs");
    }

    /**
     * Looks up the expand-table row for the given pass type id and returns its pass type group. It
     * returns an empty string when there is no row or the group is empty.
     */
    @Override
    public String formatPassText(String pass) {
        Context context = PayCommonContext.getInstance().getContext();
        FetchPassTypeIdManager passIdManager = new FetchPassTypeIdManager(context);
        PassTableExpandDBInfo infoExt = passIdManager.queryPassTypeInfo(pass);
        if (infoExt != null && !TextUtils.isEmpty(infoExt.getPassTypeGroup())) {
            return infoExt.getPassTypeGroup();
        }
        return "";
    }
}
