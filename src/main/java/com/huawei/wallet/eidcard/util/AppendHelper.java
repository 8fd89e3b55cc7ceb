/*
 * Drives adding a supplementary eID card in two phases: openAppendEid checks space and clears
 * other accounts' cards through a dialog, then starts signing on the UI thread and claims the card
 * in the background. Later, activateCard downloads the pass package, builds its link-device data
 * from intent extras, claims the card and writes it. The two phases share the static claimLatch
 * and the claimReturnCode field, so an early background claim can hand its result to claimCard.
 * Callbacks, the opening mode and the card list are kept in fields between asynchronous steps, so
 * openAppendEid must run before the dialog or space callbacks fire. activateCard stores the intent
 * before getPass, because buildLinkDevicePassInfo reads its extras.
 */
package com.huawei.wallet.eidcard.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.R;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.idcard.logic.AppendEidResultCallback;
import com.huawei.wallet.idcard.logic.UpLoadQrcodeCallback;
import com.huawei.wallet.idcard.ui.IDBaseActivity;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.model.InvoiceResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.LinkDevicePass;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassTypeIdInfoResponse;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.SpServerDataFetcher;
import com.huawei.wallet.passcommon.business.whitecard.server.WalletPassServer;
import com.huawei.wallet.passcommon.business.whitecard.server.request.PostNewPassRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.PostNewPassResponse;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AppendHelper {

    public static final String TAG = "IDCard:AppendHelper";

    public static final int CODE_SPACE_FAILED = 1;

    public static final int CODE_CLAIM_FAILED = 2;

    public static final int CODE_CANCELLED = 3;

    /**
     * judgeSpace skips the clean-cards dialog for this mode even when other cards exist.
     */
    public static final String OPEN_FROM_ADD_EID = "open_from_add_eid";

    public static final String OPEN_FROM_EID_DETAIL = "open_from_eid_detail";

    /**
     * Pre-open mode claims the card early but skips the signing step and the clean-cards dialog.
     */
    public static final String PRE_OPEN_FROM_EID_DETAIL = "pre_open_from_eid_detail";

    /**
     * Intent extra read by buildLinkDevicePassInfo; an empty value makes it return null.
     */
    public static final String EXTRA_AUTHORIZATION_TOKEN = "AuthorizationToken";

    public static final String EXTRA_SERIAL_NUMBER = "SerialNumber";

    /**
     * Shared by showCleanLocalWhiteCardDialog, which reuses it, and showForbidDialog, which
     * replaces it. The clean dialog may therefore reuse the forbid dialog, with its message and
     * buttons overwritten.
     */
    private HwDialogInterface dialog;

    /**
     * Static and shared by every instance. A count of 2 means no early claim has started, 1 means
     * one is running, and 0 means it has finished and claimReturnCode is set.
     */
    private static CountDownLatch claimLatch = new CountDownLatch(2);

    /**
     * Set after a successful space check, so a later judgeSpace call goes straight to
     * prepareProcessBeforeActiveCard.
     */
    private boolean alreadyCheckSpace;

    /**
     * Result of the early claim in prepareProcessBeforeActiveCard. It stays -1 until that claim
     * finishes, and claimCard treats any nonzero value as a failure and retries.
     */
    private int claimReturnCode = -1;

    private WalletPassServer passServer;

    private AppendEidResultCallback resultCallback;

    private UpLoadQrcodeCallback qrcodeCallback;

    private String serialNumber;

    /**
     * Set by activateCard (wrapped in SafeIntent) and read only in buildLinkDevicePassInfo, so it
     * is null until activateCard runs.
     */
    private Intent intent;

    /**
     * Filled by getPass in activateCard and read by writeCard and generateLocalPassInfo.
     */
    PassDataInfo passDataInfo;

    private Activity activity;

    /**
     * List of TA cards for the current account. judgeSpace fills it, and
     * deleteOtherUserAppletAndTa deletes the cards it holds.
     */
    private List<TACardInfo> cardInfoList;

    /**
     * Kept so handleClearCardResult can rerun judgeSpace in the same mode after cards are deleted.
     */
    private String openFrom;

    private final ClaimWhiteCardOperator claimOperator;

    public AppendHelper(Activity activity) {
        this.activity = activity;
        this.claimOperator = new ClaimWhiteCardOperator(activity, null);
    }

    // Current timestamp followed by a random mix of letters and digits
    public static String generateRandomId(int i) {
        // Each character is one coin flip: on a letter, a second flip picks the base 'a' (97) or
        // 'A' (65) and adds 0-25; on a digit, it appends 0-9. With i = 0 only the timestamp digits
        // remain; with i = 6 the result looks like "<millis>k3Rb9Q".
        StringBuffer sb = new StringBuffer();
        Random random = SecureCommonUtil.getSecureRandom();
        for (int i2 = 0; i2 < i; i2++) {
            String str = "num";
            if ("char".equalsIgnoreCase(random.nextInt(2) % 2 == 0 ? "char" : str)) {
                int i3 = 97;
                if (random.nextInt(2) % 2 == 0) {
                    i3 = 65;
                }
                sb.append((char) (i3 + random.nextInt(26)));
            } else {
                sb.append(random.nextInt(10));
            }
        }
        return Long.valueOf(System.currentTimeMillis()) + sb.toString();
    }

    /**
     * Returns null when the pass-type lookup reports a nonzero code. Otherwise it parses the
     * reserve-info JSON and returns its SP server public key, and getPass treats an empty result
     * as a failure.
     */
    private String queryPublicKey(String str) {
        PassTaskServer passTaskServer = new PassTaskServer(this.activity);
        PassTypeIdInfoResponse queryPassTypeIdInfo = passTaskServer.queryPassTypeIdInfo(str);
        if (queryPassTypeIdInfo.returnCode != 0) {
            LogC.errorWithFlagRaw(TAG, "get passTypeIdInfoResponse error code=" + queryPassTypeIdInfo.returnCode, false);
            return null;
        }
        return PassUtil.jsonToObject(queryPassTypeIdInfo.getReserveInfo(), ReserveInfo.class).getSpServerPublicKey();
    }

    /**
     * Parses the stored pass JSON, then lets SpServerDataFetcher fetch and write the personal
     * data. An operator type of 0 counts as success, and any other value is reported as the
     * failure code.
     */
    private boolean writeCardWithPassDb(PassDBInfo passDBInfo) {
        String passData = passDBInfo.getPassData();
        PassDataInfo passDataInfo2 = null;
        try {
            passDataInfo2 = new Gson().fromJson(passData, PassDataInfo.class);
        } catch (JsonSyntaxException e2) {
            LogC.e(TAG, "JsonSyntaxException");
        }
        // Covers both malformed JSON, which is caught above, and a JSON literal that yields null.
        if (passDataInfo2 == null) {
            return false;
        }
        int result = new SpServerDataFetcher(this.activity, passDataInfo2.getLinkDevicePass(), passDataInfo2.getPassTypeIdentifier(), passDataInfo2.getOrganizationPassId()).getOperatorType();
        if (result == 0) {
            LogC.info(TAG, "writeCard success");
            return true;
        }
        LogC.info(TAG, "writeCard failed");
        String message = "Card issuing and writing process , writeCard fail ,getPersonalData result ：" +
                result;
        reportWriteCardEvent(result, message);
        return false;
    }

    /**
     * str is the serial number and str2 the opening mode; both are kept in fields for the later
     * asynchronous steps.
     */
    public void openAppendEid(AppendEidResultCallback appendEidResultCallback, UpLoadQrcodeCallback upLoadQrcodeCallback, String str, String str2) {
        LogC.info(TAG, "openAppendEid" + str2);
        this.resultCallback = appendEidResultCallback;
        this.qrcodeCallback = upLoadQrcodeCallback;
        this.serialNumber = str;
        this.openFrom = str2;
        if (OPEN_FROM_EID_DETAIL.equals(str2)) {
            // In detail mode, stores a preference flag that an append is in progress.
            NFCPreferences.getInstance(this.activity).putBoolean("key_is_opening_eid_append", true);
        }
        judgeSpace(str2);
    }

    /**
     * Sends the write-card analytics event with i as the result code and str as its message; the
     * claim and write steps use -1 when there is no server code.
     */
    public void reportWriteCardEvent(int i, @NonNull String str) {
        EidHiAnalyticsUtil.reportEventInfo(
                EidHiAnalyticsUtil.createSceneInfo("Wallet_038004", Constant.EID_MODULE_NAME, 10),
                "Wallet_038004001", i, null, str,
                null);
    }

    /**
     * Runs on a worker thread. It reads the append QR-code pass template from the dictionary
     * service; unless in pre-open mode, it fills token and serial and starts signing on the UI
     * thread. In every mode that gets past the empty-template check, it then tries to claim the
     * card early.
     */
    private void prepareProcessBeforeActiveCard(String str) {
        final String str2 = str;
        ThreadPoolFactory.executeByType(10010, TAG, "prepareProcessBeforeActiveCard",
                new WalletRunnable() {
                    public void run() {
                        String dicDataSync = GetDicUtil.getDicDataSync("sysinfor",
                                "append_eid_qr_code");
                        // An empty template fails both callbacks with code 1 and skips the early
                        // claim.
                        if (TextUtils.isEmpty(dicDataSync)) {
                            LogC.e(AppendHelper.TAG, "passData is null");
                            if (AppendHelper.this.resultCallback != null) {
                                AppendHelper.this.resultCallback.onFail(1, "getDicsData passData is null");
                            }
                            if (AppendHelper.this.qrcodeCallback != null) {
                                AppendHelper.this.qrcodeCallback.onFail(1, "getDicsData passData is null");
                            }
                            return;
                        }
                        if (!AppendHelper.PRE_OPEN_FROM_EID_DETAIL.equals(str2)) {
                            // Security fields are filled on this thread, before the object is
                            // turned into JSON for the signing helper.
                            final PassDataInfo passDataInfo = PassUtil.jsonToObject(dicDataSync, PassDataInfo.class);
                            AppendHelper appendHelper = AppendHelper.this;
                            appendHelper.fillPassSecurityFields(passDataInfo, appendHelper.qrcodeCallback, AppendHelper.this.serialNumber);
                            final Gson gson = new Gson();
                            AppendHelper.this.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new EidSignHelper(AppendHelper.this.activity)
                                            .authWithCallbacks(gson.toJson(passDataInfo), true,
                                                    "Create_Append_EID", AppendHelper.this.resultCallback,
                                                    AppendHelper.this.qrcodeCallback);
                                }
                            });
                        }
                        TACardInfo cardByAid = WalletTaManager.getOrInitInstance(BaseCommonContext.getContext().getApplicationContext()).getCardByAid("hwpass.eid.passwordfree");
                        // No early claim is needed if the TA card already exists. A count of 1
                        // means another early claim is already running, and starting a second one
                        // would replace the latch claimCard waits on.
                        if (cardByAid != null || AppendHelper.claimLatch.getCount() == 1) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("prepareProcessBeforeActiveCard alreadyClaimCard ");
                            sb.append(cardByAid == null);
                            sb.append(AppendHelper.claimLatch.getCount());
                            LogC.info(AppendHelper.TAG, sb.toString());
                            return;
                        }
                        // Claim the card in advance; claimCard waits on the latch for this result
                        AppendHelper.claimLatch = new CountDownLatch(2);
                        // Dropping to 1 before the network call marks the claim as running, so
                        // claimCard waits instead of claiming again.
                        AppendHelper.claimLatch.countDown();
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("prepareProcessBeforeActiveCard ");
                        // The pass id is empty here; claimCard later sets the real organization
                        // pass id through updateTaPassId.
                        PassResponseInfo addAppendEidPassServer = AppendHelper.this.addAppendEidPassServer("hwpass.eid.passwordfree", "", "false", null);
                        sb2.append(addAppendEidPassServer.getPassReturnCode());
                        LogC.info(AppendHelper.TAG, sb2.toString());
                        AppendHelper.this.claimReturnCode = addAppendEidPassServer.getPassReturnCode();
                        // Counting down to 0 releases claimCard's await; claimReturnCode is
                        // written first so the waiter sees the result.
                        AppendHelper.claimLatch.countDown();
                    }
                });
    }

    private void judgeSpace(final String str) {
        StringBuilder sb = new StringBuilder();
        sb.append("[WhiteCard]judgeSpace begin openFrom = ");
        sb.append(str);
        LogC.infoWithFlag(TAG, sb.toString(), false);
        String accountName2 = NFCAccountManager.getAccountName2();
        // Cards for the current account name; a non-empty list leads to the clean-cards dialog in
        // the detail mode.
        this.cardInfoList = WalletTaManager.getOrInitInstance(this.activity).findCardsByAccount(accountName2);
        StringBuilder sb2 = new StringBuilder();
        sb2.append("[WhiteCard] WhiteCardListExceptUserid list.size = ");
        List<TACardInfo> list = this.cardInfoList;
        sb2.append(list == null ? 0 : list.size());
        LogC.infoWithFlag(TAG, sb2.toString(), false);
        // Only modes other than add and pre-open, with at least one card present, show the dialog.
        // For example, detail mode with two cards shows it and stops here.
        if (!OPEN_FROM_ADD_EID.equals(str) && (this.cardInfoList != null && this.cardInfoList.size() > 0 && !PRE_OPEN_FROM_EID_DETAIL.equals(str))) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppendHelper.this.showCleanLocalWhiteCardDialog(false);
                }
            });
            return;
        }
        if (OPEN_FROM_EID_DETAIL.equals(str)) {
            showAppendProgress();
        }
        // After one successful check, a retry after card deletion skips the space query.
        if (this.alreadyCheckSpace) {
            LogC.info(TAG, "judgeSpace alreadyCheckSpace");
            prepareProcessBeforeActiveCard(str);
            return;
        }
        WhiteCardOperateLogic.getInstance(this.activity).checkOpenCardAvailable("eid_passwordfree", 14, new BaseCallback() {
            @Override
            public void onStateChanged(int i) {
                LogC.infoWithFlag(AppendHelper.TAG, "[WhiteCard],active,isOpenCardAvailable onSuccess", false);
                AppendHelper.this.alreadyCheckSpace = true;
                AppendHelper.this.prepareProcessBeforeActiveCard(str);
            }

            @Override
            public void onError(int i, ErrorInfo errorInfo) {
                // Code 13 is the not-enough-space case. It closes the progress, then shows the
                // forbid dialog in detail mode or fails the QR callback with code 1 otherwise.
                if (i == 13) {
                    if (AppendHelper.this.activity instanceof IDBaseActivity) {
                        ((IDBaseActivity) AppendHelper.this.activity).cancelProgress();
                    }
                    if (AppendHelper.OPEN_FROM_EID_DETAIL.equals(str)) {
                        AppendHelper.this.showForbidDialog();
                    } else if (AppendHelper.this.qrcodeCallback != null) {
                        AppendHelper.this.qrcodeCallback.onFail(1, "NxpSpace is not enough");
                    }
                    return;
                }
                // Any other error does not block; the flow continues as if space were available,
                // but alreadyCheckSpace stays false.
                AppendHelper.this.prepareProcessBeforeActiveCard(str);
            }
        });
    }

    private void fillPassSecurityFields(PassDataInfo passDataInfo, UpLoadQrcodeCallback upLoadQrcodeCallback, String str) {
        // Token is a timestamp plus 6 random characters.
        passDataInfo.setAuthorizationToken(generateRandomId(6));
        // A caller's serial number is kept only with a QR callback present; otherwise a timestamp
        // plus 10 random characters is used.
        if (TextUtils.isEmpty(str) || upLoadQrcodeCallback == null) {
            passDataInfo.setSerialNumber(generateRandomId(10));
        } else {
            passDataInfo.setSerialNumber(str);
        }
    }

    /**
     * str is the pass file path, str2 the generated pass id and str3 the SP public key. Returns
     * null if the file can't be read, there are no common fields, or a needed intent extra is
     * missing.
     */
    private PassDataInfo buildLinkDevicePassInfo(String str, String str2, String str3) {
        String str4 = "linkDevicePass";
        String str5 = "clientVersion=";
        PassDataInfo hwPassJson = WhiteCardUtils.getHwPassJson(str);
        if (hwPassJson == null) {
            return hwPassJson;
        }
        hwPassJson.setOrganizationPassId(str2);
        List<PassDataFieldInfo> commonFields = hwPassJson.getFields().getCommonFields();
        if (commonFields == null || commonFields.isEmpty()) {
            LogC.errorWithFlagRaw(TAG, "commonFields is null", false);
            return null;
        }
        for (int i = 0; i < commonFields.size(); i++) {
            PassDataFieldInfo passDataFieldInfo = commonFields.get(i);
            // Only the first linkDevicePass field with a non-null value is used; the method
            // returns inside this branch.
            if (str4.equals(passDataFieldInfo.getKey())) {
                String value = passDataFieldInfo.getValue();
                if (value != null) {
                    LinkDevicePass linkDevicePass = PassUtil.jsonToObject(value, LinkDevicePass.class);
                    if (this.intent == null) {
                        LogC.errorWithFlagRaw(TAG, "intent is null", false);
                        return null;
                    }
                    String stringExtra = this.intent.getStringExtra(EXTRA_AUTHORIZATION_TOKEN);
                    String stringExtra2 = this.intent.getStringExtra(EXTRA_SERIAL_NUMBER);
                    if (TextUtils.isEmpty(stringExtra2)) {
                        LogC.errorWithFlagRaw(TAG, "serialNumber is empty", false);
                        return null;
                    } else if (TextUtils.isEmpty(stringExtra)) {
                        LogC.errorWithFlagRaw(TAG, "authorizationToken is empty", false);
                        return null;
                    } else {
                        linkDevicePass.setSpPublickey(str3);
                        linkDevicePass.setToken(stringExtra);
                        linkDevicePass.setSerialNumber(stringExtra2);
                        StringBuilder sb = new StringBuilder();
                        // The web service URL gains a query suffix, for example
                        // "<url>?clientVersion=<versionCode>".
                        sb.append(linkDevicePass.getWebServiceURL());
                        sb.append("?");
                        sb.append(str5);
                        sb.append(PackageUtil.getVersionCode(this.activity));
                        linkDevicePass.setWebServiceURL(sb.toString());
                        hwPassJson.setLinkDevicePass(linkDevicePass);
                        return hwPassJson;
                    }
                }
            }
        }
        // Reached when no usable linkDevicePass field exists. The pass then has no link-device
        // data, and activateCard rejects it.
        return hwPassJson;
    }

    /**
     * Deletes every card in cardInfoList under a progress indicator; the result arrives through
     * handleClearCardResult.
     */
    private void deleteOtherUserAppletAndTa() {
        Activity activity2 = this.activity;
        if (activity2 instanceof IDBaseActivity) {
            ((IDBaseActivity) activity2).showProgress(activity2.getString(com.huawei.wallet.idcard.R.string.CS_waiting_progress_message));
        }
        LogC.infoWithFlag(TAG, "[WhiteCard] deleteOtherUserAppletAndTA: deleteAppletAndTa begin:", false);
        WhiteCardOperateLogic.getInstance(this.activity).deleteAppletAndTa(this.cardInfoList, "USER_OPERATION_DELETE_CARD", new BaseCallback() {
            @Override
            public void onStateChanged(int i) {
                AppendHelper.this.handleClearCardResult(true);
            }

            @Override
            public void onError(int i, ErrorInfo errorInfo) {
                AppendHelper.this.handleClearCardResult(false);
            }
        });
        // Logged right after the delete is dispatched, before the callback reports how it went.
        LogC.infoWithFlag(TAG, "[WhiteCard] deleteOtherUserAppletAndTA success.", false);
    }

    /**
     * z selects the retry message shown after a failed deletion. The buttons are reset each time,
     * so a reused dialog always gets the cancel and delete listeners.
     */
    private void showCleanLocalWhiteCardDialog(boolean z) {
        LogC.infoWithFlag(TAG, "showCleanLocalWhiteCardDialog: ", false);
        if (this.dialog == null) {
            this.dialog = WidgetBuilder.createDialog(this.activity);
        }
        if (z) {
            this.dialog.setMessage(R.string.nfc_retry_clean);
        } else {
            this.dialog.setMessage(com.huawei.base.R.string.nfc_clean_all_access_card_tip);
        }
        this.dialog.setNegativeButton(R.string.huaweipay_hcoin_use_flow_cancel, cancelListener);
        this.dialog.setPositiveButton(com.huawei.base.R.string.nfc_clean_all_access_card_tip_positive, this.deleteListener);
        this.dialog.show();
    }

    /**
     * On success, judgeSpace runs again with the saved opening mode and reloads the card list; on
     * failure, the user can retry or cancel.
     */
    private void handleClearCardResult(boolean z) {
        StringBuilder sb = new StringBuilder();
        sb.append("getClearCardResult isSuccess ");
        sb.append(z);
        LogC.info(TAG, sb.toString());
        if (z) {
            judgeSpace(this.openFrom);
        } else {
            showCleanLocalWhiteCardDialog(true);
        }
    }

    /**
     * Only an OK button with no listener is added, so dismissing it does not call resultCallback.
     */
    private void showForbidDialog() {
        LogC.infoWithFlag(TAG, "showForbidDialog: ", false);
        HwDialogInterface createDialog = WidgetBuilder.createDialog(this.activity);
        this.dialog = createDialog;
        createDialog.setMessage(com.huawei.base.R.string.addcard_reach_nxp_max_size);
        this.dialog.setPositiveButton(com.huawei.base.R.string.nfc_quick_pass_button_text, null);
        this.dialog.show();
    }

    private void showAppendProgress() {
        Activity activity2 = this.activity;
        // The progress tip is formatted with the value 30 under Locale.ROOT, so the number's
        // digits do not depend on the device locale.
        if (activity2 instanceof IDBaseActivity) {
            ((IDBaseActivity) activity2).showProgress(String.format(Locale.ROOT, activity2.getResources().getString(com.huawei.wallet.idcard.R.string.eid_appendeid_create_waitting_tip), new Object[]{Integer.valueOf(30)}));
        }
    }

    /**
     * If the TA card for the password-free AID exists, its pass id is set to str and saved,
     * returning true; otherwise nothing changes and the method returns false.
     */
    private boolean updateTaPassId(String str) {
        TACardInfo cardByAid = WalletTaManager.getOrInitInstance(BaseCommonContext.getContext().getApplicationContext()).getCardByAid("hwpass.eid.passwordfree");
        PassResponseInfo passResponseInfo = new PassResponseInfo();
        if (cardByAid != null) {
            LogC.info(TAG, "updateTaPassId has already applet");
            passResponseInfo.setPassReturnCode(0);
            cardByAid.setPassId(str);
            WalletTaManager.getOrInitInstance(BaseCommonContext.getContext().getApplicationContext()).updateCardInfo(cardByAid);
            return true;
        }
        return false;
    }

    /**
     * Steps run in order: require passDataInfo, generate local pass info, find the stored
     * main-table row by type identifier and organization pass id, then write. Each early failure
     * reports code -1.
     */
    private boolean writeCard() {
        LogC.info(TAG, "writeCard enter");
        if (this.passDataInfo == null) {
            LogC.errorWithFlagRaw(TAG, "writeCard fail ,passDataInfo is null", false);
            reportWriteCardEvent(-1, "Card issuing and writing process ,  writeCard fail ,passDataInfo is null");
            return false;
        } else if (!generateLocalPassInfo()) {
            LogC.info(TAG, "generateLocalPassInfo fail");
            reportWriteCardEvent(-1, "Card issuing and writing process ,  writeCard fail ,generateLocalPassInfo fail");
            return false;
        } else {
            PassDBInfo queryPassDbInfo = queryPassDbInfo(this.passDataInfo.getPassTypeIdentifier(), this.passDataInfo.getOrganizationPassId());
            if (queryPassDbInfo == null) {
                LogC.errorWithFlagRaw(TAG, "writeCard fail ,passDBInfo is null", false);
                reportWriteCardEvent(-1, "Card issuing and writing process , writeCard fail ,passDBInfo is null");
                return false;
            }
            return writeCardWithPassDb(queryPassDbInfo);
        }
    }

    /**
     * str is the pass type identifier. Returns true only when the download, claim and write all
     * succeed.
     */
    public boolean activateCard(String str, Intent intent2) {
        // Must be set before getPass, because buildLinkDevicePassInfo reads the token and serial
        // extras from it.
        this.intent = new SafeIntent(intent2);
        LogC.info(TAG, "nfc active enter");
        this.passDataInfo = getPass(str);
        String str2 = TAG;
        if (this.passDataInfo == null) {
            LogC.e(str2, "passDataInfo is null");
            return false;
        } else if (this.passDataInfo.getLinkDevicePass() == null) {
            LogC.e(str2, "linkDevicePass is null");
            return false;
        } else {
            EidHiAnalyticsUtil.reportEventInfo(
                    EidHiAnalyticsUtil.createSceneInfo("Wallet_038003", Constant.EID_MODULE_NAME, 10),
                    "0", 0, null,
                    "The Pass package of the eID supplementary card is downloaded successfully. ",
                    null);
            // Claims the card with the organization pass id that getPass generated.
            boolean claimCard = claimCard(str, this.passDataInfo.getOrganizationPassId());
            if (!claimCard) {
                StringBuilder sb = new StringBuilder();
                sb.append("claimCard result:");
                sb.append(claimCard);
                LogC.info(str2, sb.toString());
                return false;
            }
            boolean writeCard = writeCard();
            StringBuilder sb2 = new StringBuilder();
            sb2.append("active card result:");
            sb2.append(writeCard);
            LogC.info(str2, sb2.toString());
            return writeCard;
        }
    }

    /**
     * When the TA card already exists, only its pass id is updated and code 0 is returned without
     * a server call. Otherwise the claim operator adds the pass, with str3 passed through as
     * given.
     */
    public PassResponseInfo addAppendEidPassServer(String str, String str2, String str3, String str4) {
        LogC.infoWithFlag(TAG, "[WhiteCard]addAppendEidPassServer Begin:", false);
        PassResponseInfo passResponseInfo = new PassResponseInfo();
        if (updateTaPassId(str2)) {
            passResponseInfo.setPassReturnCode(0);
        } else {
            LogC.infoWithFlag(TAG, "[WhiteCard]addAppendEidPassServer Begin addPassServer:", false);
            passResponseInfo = this.claimOperator.addPassAndToggleCarKey(str, str2, str3, "", str4);
        }
        return passResponseInfo;
    }

    /**
     * A count of 2 means no early claim was started, so the card is claimed directly. Otherwise
     * the method waits for the early claim and uses claimReturnCode.
     */
    private boolean claimCard(String str, String str2) {
        String str3 = "claimCard sCountDownLatch result ";
        String str4 = TAG;
        if (claimLatch.getCount() == 2) {
            LogC.info(str4, "claimCard addAppendEidPassServer");
            PassResponseInfo addAppendEidPassServer = addAppendEidPassServer(str, str2, "false", null);
            StringBuilder sb = new StringBuilder();
            sb.append("Card issuing and writing process , claimCard fail ,result: ");
            sb.append(addAppendEidPassServer.getPassReturnCode());
            // The event is reported with the return code on every direct claim, including code 0.
            reportWriteCardEvent(addAppendEidPassServer.getPassReturnCode(), sb.toString());
            return addAppendEidPassServer.getPassReturnCode() == 0;
        }
        // A claim was started in prepareProcessBeforeActiveCard; wait for its result
        try {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(str3);
            // Waits at most 30 seconds; a timeout or an interrupt is only logged, and
            // claimReturnCode is then checked as it stands.
            sb2.append(claimLatch.await(30, TimeUnit.SECONDS));
            LogC.info(str4, sb2.toString());
        } catch (InterruptedException e2) {
            LogC.info(str4, "claimCard InterruptedException");
        }
        StringBuilder sb3 = new StringBuilder();
        sb3.append("claimCard , result:");
        sb3.append(this.claimReturnCode);
        LogC.info(str4, sb3.toString());
        // A failed, timed-out or never-set early claim (still -1) leads to one synchronous retry
        // with the real pass id.
        if (this.claimReturnCode != 0) {
            this.claimReturnCode = addAppendEidPassServer(str, str2, "false", null).getPassReturnCode();
            StringBuilder sb4 = new StringBuilder();
            sb4.append("claimCard , retry result:");
            sb4.append(this.claimReturnCode);
            LogC.info(str4, sb4.toString());
            StringBuilder sb5 = new StringBuilder();
            sb5.append("Card issuing and writing process , claimCard fail ,result: ");
            sb5.append(this.claimReturnCode);
            reportWriteCardEvent(this.claimReturnCode, sb5.toString());
            return this.claimReturnCode == 0;
        }
        // After a successful early claim, which used an empty pass id, this writes the real pass
        // id onto the TA card.
        return updateTaPassId(str2);
    }

    /**
     * Returns the server's pass data, which getPass treats as Base64, or null on any nonzero
     * return code.
     */
    public String fetchNewPassData(Context context, String str, String str2) {
        String str3 = "WalletPass";
        this.passServer = new WalletPassServer(context, str3);
        PostNewPassRequest postNewPassRequest = new PostNewPassRequest();
        postNewPassRequest.setPassTypeIdentifier(str);
        postNewPassRequest.setSeriesNumber(str2);
        PostNewPassResponse response = this.passServer.postNewPass(postNewPassRequest);
        if (response.returnCode == 0) {
            LogC.infoWithFlag(TAG, "getNewPassData success", false);
            return response.getPassData();
        }
        LogC.infoWithFlag(TAG, "getNewPassData fail", false);
        return null;
    }

    /**
     * Each step must succeed: public key, pass download, writing the Base64 data to the pass file,
     * and a new pass id. Any failure reports -1 and returns null.
     */
    public PassDataInfo getPass(String str) {
        LogC.infoWithFlag(TAG, "getPass: ------------", false);
        String queryPublicKey = queryPublicKey(str);
        if (TextUtils.isEmpty(queryPublicKey)) {
            LogC.errorWithFlagRaw(TAG, "publicKey is empty", false);
            reportWriteCardEvent(-1,
                    "Card issuing and writing process , passDataInfo is null, publicKey is empty");
            return null;
        }
        // The series number sent with the request is a fixed value.
        String fetchNewPassData = fetchNewPassData(this.activity, str, "99999999");
        if (StringUtil.isEmpty(fetchNewPassData, true)) {
            LogC.infoWithFlag(TAG, "addPass: newPassData isEmpty", false);
            reportWriteCardEvent(-1,
                    "Card issuing and writing process , passDataInfo is null, newPassData isEmpty");
            return null;
        }
        String passFilePath = WhiteCardUtils.getPassFilePath(this.activity);
        if (!WhiteCardUtils.writeBase64ToFile(fetchNewPassData, passFilePath)) {
            LogC.infoWithFlag(TAG, "addPass: write newPassData to zip fail", false);
            reportWriteCardEvent(-1,
                    "Card issuing and writing process , passDataInfo is null, write newPassData to zip fail");
            return null;
        }
        String generatePassId = PassUtil.generatePassId();
        if (StringUtil.isEmpty(generatePassId, true)) {
            reportWriteCardEvent(-1,
                    "Card issuing and writing process , passDataInfo is null, generatePassId isEmpty");
            return null;
        }
        return buildLinkDevicePassInfo(passFilePath, generatePassId, queryPublicKey);
    }

    /**
     * Fails when the operator returns no invoice info or a nonzero invoice return code.
     */
    private boolean generateLocalPassInfo() {
        InvoiceResponseInfo generateLocalPassInfo = new ClaimWhiteCardOperator(this.activity, null).generateLocalPassInfo(this.passDataInfo, false);
        if (generateLocalPassInfo == null) {
            LogC.errorWithFlagRaw(TAG, "writeCard fail ,invoiceResponseInfo is null", false);
            return false;
        } else if (generateLocalPassInfo.getInvoiceReturnCode() != 0) {
            LogC.errorWithFlagRaw(TAG, "writeCard fail ,getInvoiceReturnCode+" + generateLocalPassInfo.getInvoiceReturnCode(), false);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the main-table row for the pass type and organization pass id, or null if no
     * main/sub table info is found.
     */
    private PassDBInfo queryPassDbInfo(String str, String str2) {
        MainSubTableInfo mainSubTableInfo = PassOperateManager.getInstance(this.activity).getMainSubTableInfo(str, str2);
        if (mainSubTableInfo == null) {
            LogC.e(TAG, "get MainSubTableInfo failed");
            return null;
        }
        return mainSubTableInfo.getMainInfo();
    }

    /**
     * Cancelling the delete dialog ends the flow with code 3, which matches CODE_CANCELLED.
     */
    private DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
            if (AppendHelper.this.resultCallback != null) {
                AppendHelper.this.resultCallback.onFail(3, "cancel to delete other user card");
            }
            ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
        }
    };

    /**
     * Confirming starts deleting other users' cards; handleClearCardResult later reruns the space
     * check or shows the retry dialog.
     */
    private DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener() {
        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
            AppendHelper.this.deleteOtherUserAppletAndTa();
            ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
        }
    };
}
