/*
 * Static helpers for the wallet's access cards, grouped around a few flows. Card state lives in
 * pass fields that are read and written through WhiteCardUtils and then pushed to the server on a
 * pool thread, either by ClaimWhiteCardOperator or, for the super access card pass type, by
 * updateInstanceByInfo and updateInstance. Card payloads are built as hex sector records and
 * wrapped into one TLV by wrapTlv. An applet upgrade runs upgradeAppletVersion, which downloads
 * the script under DOWNLOAD_LOCK, and then executeUpgradeScript, which tries each dictionary
 * signature through startSemsUpgrade; that call waits on SEMS_LOCK until SemsCallback writes the
 * shared sectorUpdateResult, which is reset to NOT_SET beforehand. The rest opens screens, shows
 * dialogs, sizes card views and sends analytics and personal-data reports, with currentDialog and
 * welinkAddFinished as the other shared state.
 */
package com.huawei.wallet.accesscard.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.location.lite.common.util.GsonUtil;
import com.huawei.nfc.carrera.logic.apdu.util.OmaUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CollectedPersonalInfoOperator;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalAggregationContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.nxp.sems.ISemsCallback;
import com.huawei.nfc.nxp.sems.SemsAgent;
import com.huawei.nfc.nxp.sems.SemsException;
import com.huawei.nfc.util.Router;
import com.huawei.nfc.util.SupportBusinessUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.anonymization.Anonymizer;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.util.IOUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.logic.AccessCardOperateLogic;
import com.huawei.wallet.accesscard.logic.callback.QueryDicItemCallback;
import com.huawei.wallet.accesscard.logic.model.SupportAccessCardInfo;
import com.huawei.wallet.accesscard.logic.task.QuerySupportedAccessCardListTask;
import com.huawei.wallet.accesscard.logic.task.opencard.AccessCardHandle;
import com.huawei.wallet.accesscard.route.AccessCardRouter;
import com.huawei.wallet.accesscard.route.SuperAccessCardApi;
import com.huawei.wallet.accesscard.server.grsx.AccesscardServer;
import com.huawei.wallet.accesscard.server.request.GetPassRelationshipRequest;
import com.huawei.wallet.accesscard.server.response.GetPassRelationshipResponse;
import com.huawei.wallet.accesscard.server.response.PassRelationshipInfo;
import com.huawei.wallet.accesscard.server.task.GetPassRelationshipTask;
import com.huawei.wallet.accesscard.ui.AccessCardAllDetailActivity;
import com.huawei.wallet.accesscard.ui.AccessCardAllDetailUtil;
import com.huawei.wallet.accesscard.ui.OperationCardActivity;
import com.huawei.wallet.accesscard.ui.cardlist.JumpOpenCardMnanager;
import com.huawei.wallet.accesscard.ui.cardopenfragment.AccessCardReaderFragment;
import com.huawei.wallet.accesscard.ui.entity.BlankCardShareAndFeedbackInfo;
import com.huawei.wallet.accesscard.ui.entity.CardOpenEntranceBean;
import com.huawei.wallet.accesscard.util.entity.AdTagBean;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.jumpclick.JumpClickManager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.task.DownLoadUpgradeScriptTask;
import com.huawei.wallet.card.Address;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.PersonalDialogUtil;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.manager.AddPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.DownLoadPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassReportExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.report.PassReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUrlUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.interaction.server.request.UpdateInstanceRequest;
import com.huawei.wallet.passcommon.business.interaction.server.task.UpdateInstanceTask;
import com.huawei.wallet.passcommon.business.nfc.CardEmulationSwitch;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.superaccesscard.utils.SuperAccessCloudPicUtil;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardArtUtil;
import com.huawei.wallet.util.AutoNfcOpenUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.IOUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccessCardUtils {
    /**
     * Monitor shared by the wait loop in startSemsUpgrade and the notifyAll in
     * SemsCallback.onComplete. A zero-length array is used purely as an object to synchronize on;
     * its contents are never read.
     */
    public static final byte[] SEMS_LOCK = new byte[0];

    /**
     * Held by upgradeAppletVersionWithRetry across both of its attempts, so one caller's attempt
     * and retry finish before another caller's begin. A direct call to upgradeAppletVersion does
     * not take this lock.
     */
    public static final byte[] UPGRADE_LOCK = new byte[0];

    /**
     * Result slot of the SEMS handshake. NOT_SET means no callback has arrived yet. SemsCallback
     * stores the script's result here, and startSemsUpgrade returns whatever value the slot holds
     * once its wait loop ends.
     */
    public static int sectorUpdateResult = -1;

    public static final int CODE_1224 = 1224;

    public static final int CODE_1225 = 1225;

    public static final int CODE_96 = 96;

    /**
     * Monitor for the download loop in upgradeAppletVersion. The loop holds it while downloading
     * and waits on it, for up to DOWNLOAD_WAIT_MS, after each attempt.
     */
    public static final byte[] DOWNLOAD_LOCK = new byte[0];

    /**
     * Upper bound of one wait after a download attempt. With at most three attempts, the download
     * loop spends at most about 15 seconds waiting.
     */
    public static final int DOWNLOAD_WAIT_MS = 5000;

    /**
     * Sentinel stored in sectorUpdateResult before a script runs. The wait loop in
     * startSemsUpgrade keeps waiting while the slot still equals this value.
     */
    public static final int NOT_SET = -1;

    /**
     * Request code used by checkNfcSetDefaultPay when it opens the NFC settings screen because NFC
     * is off. The host activity receives it back in its result callback.
     */
    public static final int REQUEST_OPEN_NFC_SETTING = 1011;

    /**
     * Local failure code used by the upgrade path when the download is interrupted, the script
     * file is missing or unreadable, or SemsException is thrown. It is kept apart from the card
     * results 0 and 4.
     */
    public static final int RESULT_FAILED = -99;

    public static final int SEMS_PRIORITY = 100;

    /**
     * Length of one wait slice in startSemsUpgrade. After a timeout the loop checks again and
     * waits again while the result is still NOT_SET, so this bounds a single wait, not the total
     * time.
     */
    public static final int SEMS_WAIT_TIMEOUT_MS = 15000;

    /**
     * Log tag. It also keys the double-click check in ClickSpan and names the pool tasks started
     * here.
     */
    public static final String TAG = "AccessCardUtils";

    /**
     * Package that jumpToWeLinkApp targets and that jumpToWeLink checks for installation.
     */
    public static final String WELINK_PACKAGE = "com.huawei.works";

    /**
     * The dialog most recently created by showErrorDialog. Each call replaces it, so
     * dismissCurrentDialog reaches only the newest one, and the reference is not cleared after a
     * dismiss.
     */
    public static HwDialogInterface currentDialog;

    public static final String KEY_NEED_PRELOAD_ACCESS_DATA = "isNeedPreLoadAccessData";

    /**
     * NFCPreferences boolean key written by setWhiteCardAuth and clearWhiteCardAuth.
     * isWhiteCardEnabled reads the flag key, not this one.
     */
    public static final String KEY_WHITECARD_AUTH = "whitecardAuth";

    /**
     * NFCPreferences boolean key behind isWhiteCardEnabled. It reads false until setWhiteCardFlag
     * has stored true.
     */
    public static final String KEY_WHITECARD_FLAG = "whitecardFlag";

    /**
     * NFCPreferences int key for the stored M1 support value. Reads return STATE_NOT_SET when
     * nothing has been stored.
     */
    public static final String KEY_SUPPORT_M1 = "supportM1";

    /**
     * NFCPreferences int key for the stored blank-card support value. Reads return STATE_NOT_SET
     * when nothing has been stored.
     */
    public static final String KEY_SUPPORT_BLANK = "supportBlank";

    /**
     * Value returned by getAccessCardSectorCopyType when it cannot determine a copy type: missing
     * ids, no TA card, missing fields, or a copy card type of no known group.
     */
    public static final int TYPE_UNKNOWN = -1;

    /**
     * Starting copy type in getAccessCardSectorCopyType. It stays 0 when the tag check finds no
     * special sector, or when a default-key card lacks KEY_A_DEFAULT.
     */
    public static final int TYPE_DEFAULT = 0;

    public static final int TYPE_ONE = 1;

    public static final int TYPE_TWO = 2;

    /**
     * Default returned by getSupportM1State and getSupportBlankState when no value has been
     * stored. It is distinct from NOT_SET, which is -1.
     */
    public static final int STATE_NOT_SET = -2;

    /**
     * Twelve-digit hex string that getAccessCardSectorCopyType looks for inside MCARDINFO when the
     * copy card type belongs to the default-key group. Finding it gives copy type 1.
     */
    public static final String KEY_A_DEFAULT = "FFFFFFFFFFFF";

    public static final String VALUE_EDIT = "edit";

    public static final String VALUE_DELETE = "delete";

    public static final String VALUE_USAGE_RECORD = "usage_record";

    public static final String VALUE_HELP = "help";

    public static final String VALUE_SWIPE_IMPROVE = "swipe_improve";

    public static final String VALUE_SWIPE_OPTIMIZATION = "swipe_optimization";

    public static final String VALUE_SWIPE = "swipe";

    public static final String VALUE_WRITE = "write";

    public static final String VALUE_DEFAULT = "default";

    public static final String VALUE_PAY = "pay";

    public static final String VALUE_PAY_CODE = "pay_code";

    public static final String VALUE_QUERY = "query";

    public static final String VALUE_QUICK_CARD = "quick_card";

    public static final String VALUE_ART = "art";

    public static final String VALUE_LEARN = "learn";

    /**
     * Event name used for both report calls in reportCardDataSync.
     */
    public static final String REPORT_CARDDATA_SYNC_EVENT = "wallet_carddata_synchronization";

    /**
     * jumpToWebActivity handles only urls that begin with this prefix. jumpByPackageName skips its
     * five characters before it parses the rest.
     */
    public static final String PREFIX_APP = "#app/";

    /**
     * Marker of the package segment inside an "#app/" url. It is 13 characters long, which is why
     * jumpByPackageName cuts with substring(13).
     */
    public static final String PREFIX_PACKAGE_NAME = "#packageName/";

    public static final String VALUE_ONE = "1";

    /**
     * A redirect url must begin with this prefix before jumpToWebActivity opens the web view. Any
     * other scheme is dropped.
     */
    public static final String PREFIX_HTTPS = "https://";

    /**
     * Dictionary (name, item) pairs that executeUpgradeScript tries in order to obtain a
     * signature. The first pair whose script run returns 0 ends the loop, so the order of the rows
     * decides which signature is used first.
     */
    public static String[][] SCRIPT_DIC_ITEMS = new String[][]{ {
            "apk.signature", "wallet.package.name"
    }, {
            "apk.signature", "wallet.package.name.old"
    } };

    /**
     * Completion callback handed to SemsAgent.executeScript. It has a private constructor, so only
     * this class creates it.
     */
    public static class SemsCallback implements ISemsCallback {
        private SemsCallback() {
        }

        /**
         * SEMS脚本执行完成回调
         *
         * @param result 执行结果
         */
        @Override
        public void onComplete(int result) {
            // notifyAll requires owning the monitor that startSemsUpgrade waits on. Writing the
            // result inside the same block means the woken waiter sees the new value when it
            // re-checks.
            synchronized (AccessCardUtils.getSemsLock()) {
                LogC.info(TAG, "[SuperAccessCard] onSemsComplete result is : " + result);
                // The result is stored before notifying, so the waiter's loop check reads a value
                // other than NOT_SET when it wakes.
                setSectorUpdateResult(result);
                AccessCardUtils.getSemsLock().notifyAll();
            }
        }
    }

    /**
     * Writes the shared handshake slot and returns the same value. SemsCallback calls it while
     * holding SEMS_LOCK.
     */
    public static int setSectorUpdateResult(int result) {
        sectorUpdateResult = result;
        return result;
    }

    /**
     * Exposes the same monitor that startSemsUpgrade synchronizes on, so the callback notifies the
     * object being waited on.
     */
    public static byte[] getSemsLock() {
        return SEMS_LOCK;
    }

    /**
     * Fixed package name used to build explicit intents. The alias getters near the end of the
     * class return this same value.
     */
    public static String getWalletPackageName() {
        return "com.huawei.wallet";
    }

    /**
     * Starts the add flow for the common pass type "hwpass.ac.common". A null activity is ignored,
     * and nothing is returned to report the outcome.
     */
    public static void addAccessCard(Activity activity) {
        LogC.info(TAG, "[AccessCard]addAccessCard");
        if (activity == null) {
            return;
        }
        JumpOpenCardMnanager jumpOpenCardMnanager = new JumpOpenCardMnanager(activity, 0L);
        jumpOpenCardMnanager.startAddAccessCard("hwpass.ac.common", null);
    }

    /**
     * Makes the first occurrence of spanText clickable. For example, with allText "Read the terms"
     * and spanText "terms", the span covers positions 9 to 14. If spanText is null or does not
     * occur, the text comes back with no span.
     */
    public static SpannableString setSpanOnText(ClickableSpan clickableSpan, String allText, String spanText) {
        SpannableString spannableString = new SpannableString(allText);
        if (spanText != null) {
            int pstart = spannableString.toString().indexOf(spanText);
            if (pstart != -1) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is later inserted
                // at either edge.
                spannableString.setSpan(clickableSpan, pstart, pstart + spanText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString = new SpannableString(allText);
            }
        }
        return spannableString;
    }

    /**
     * Asks the WhiteCardManager singleton to schedule its pass listener registration.
     * releaseWhiteCardManager undoes this.
     */
    public static void refreshWhiteCardManager(Context context) {
        WhiteCardManager.getInstance(context).scheduleRegisterPassListener();
    }

    public static void releaseWhiteCardManager(Context context) {
        WhiteCardManager.getInstance(context).unregisterPassListener();
    }

    /**
     * Stores true under KEY_WHITECARD_AUTH. The auth key and the flag key are independent
     * booleans, each with its own set and clear method.
     */
    public static void setWhiteCardAuth(Context context) {
        NFCPreferences.getInstance(context).putBoolean(KEY_WHITECARD_AUTH, true);
    }

    public static void setWhiteCardFlag(Context context) {
        NFCPreferences.getInstance(context).putBoolean(KEY_WHITECARD_FLAG, true);
    }

    public static void clearWhiteCardAuth(Context context) {
        NFCPreferences.getInstance(context).putBoolean(KEY_WHITECARD_AUTH, false);
    }

    public static void clearWhiteCardFlag(Context context) {
        NFCPreferences.getInstance(context).putBoolean(KEY_WHITECARD_FLAG, false);
    }

    /**
     * Stores the raw int given, with no range check. getSupportM1State returns STATE_NOT_SET until
     * this has been called.
     */
    public static void setSupportM1(Context context, int isMifare) {
        NFCPreferences.getInstance(context).putInt(KEY_SUPPORT_M1, isMifare);
    }

    public static int getSupportM1State(Context context) {
        return NFCPreferences.getInstance(context).getInt(KEY_SUPPORT_M1, STATE_NOT_SET);
    }

    /**
     * Alias of setSupportM1 that writes the same key.
     */
    public static void setSupportM1Value(Context context, int isMifare) {
        setSupportM1(context, isMifare);
    }

    /**
     * Alias of getSupportM1State.
     */
    public static int getSupportM1Value(Context context) {
        return getSupportM1State(context);
    }

    /**
     * Alias of setSupportBlank.
     */
    public static void setSupportBlankValue(Context context, int isBlankCard) {
        setSupportBlank(context, isBlankCard);
    }

    /**
     * Alias of getSupportBlankState.
     */
    public static int getSupportBlankValue(Context context) {
        return getSupportBlankState(context);
    }

    /**
     * Alias of querySupportState with the arguments in the same order.
     */
    public static int getSupportStatus(String issuerId, Context context) {
        return querySupportState(issuerId, context);
    }

    /**
     * Alias of maskMiddle.
     */
    public static String maskMiddleChars(String code) {
        return maskMiddle(code);
    }

    /**
     * Stores the raw blank-card int, with no range check.
     */
    public static void setSupportBlank(Context context, int isBlankCard) {
        NFCPreferences.getInstance(context).putInt(KEY_SUPPORT_BLANK, isBlankCard);
    }

    public static int getSupportBlankState(Context context) {
        return NFCPreferences.getInstance(context).getInt(KEY_SUPPORT_BLANK, STATE_NOT_SET);
    }

    /**
     * Returns false until setWhiteCardFlag has stored true, and false again after
     * clearWhiteCardFlag.
     */
    public static boolean isWhiteCardEnabled(Context context) {
        boolean result = NFCPreferences.getInstance(context).getBoolean(KEY_WHITECARD_FLAG, false);
        return result;
    }

    /**
     * Caches a computed copy type on the pass. On a pool thread it reads the saved pass, sets
     * "sectorContentType" to sectorType, and pushes the pass through
     * ClaimWhiteCardOperator.updatePass. The caller is not blocked. Once the field is stored,
     * getAccessCardSectorCopyType returns it early on later calls.
     */
    public static void updatePassOfSectorType(final Context context, final String passTypeId,
            final String serialNumber, final String sectorType) {
        ThreadPoolFactory.execute(10010, TAG, "updatePassOfSectorType", new WalletRunnable() {
            @Override
            public void run() {
                PassDataInfo savedPassData = WhiteCardUtils.queryPassData(passTypeId, serialNumber);

                PassDataFieldInfo fieldInfo = new PassDataFieldInfo("sectorContentType", "sectorContentType",
                        sectorType);
                WhiteCardUtils.updatePassField(savedPassData, fieldInfo);

                ClaimWhiteCardOperator mClaimCardOperator = new ClaimWhiteCardOperator(context, null);

                String ret = mClaimCardOperator.updatePass(savedPassData);
                // An empty result string is logged as a failure. Nothing is retried, and the
                // caller is not told.
                LogC.info(TAG, "updatePassOfSectorType upDataPass " + (StringUtil.isEmpty(ret, false) ? "fail" : "success"));
            }
        });
    }

    /**
     * The buildTlvN methods differ only in the sector count: 5, 16, 32 or 40 records for the aid,
     * wrapped into one TLV. Records below index 32 are 64 bytes, so buildTlv40 adds eight 256-byte
     * records after the first 32.
     */
    public static byte[] buildTlv5(String sectorData) {
        return wrapTlv(buildSectorData(5, sectorData));
    }

    public static byte[] buildTlv16(String sectorData) {
        return wrapTlv(buildSectorData(16, sectorData));
    }

    /**
     * Like buildTlv16, but records 1 to 15 take their content from midSectorsInfo wherever an
     * entry has the exact sector size.
     */
    public static byte[] buildTlv16WithMap(String sectorData, Map<Integer, String> midSectorsInfo) {
        return wrapTlv(buildSectorDataWithMap(16, sectorData, midSectorsInfo));
    }

    public static byte[] buildTlv32(String sectorData) {
        return wrapTlv(buildSectorData(32, sectorData));
    }

    public static byte[] buildTlv40(String sectorData) {
        return wrapTlv(buildSectorData(40, sectorData));
    }

    /**
     * Prefixes tag "A9", then "82" (the TLV marker that two length bytes follow), then the
     * payload's byte count as four hex digits, which is half the hex length. With 16 records of
     * 136 hex characters each, 2176 characters make 1088 bytes, so the header reads "A9820440".
     */
    public static byte[] wrapTlv(String sectorList) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("A9").append("82").append(String.format(Locale.ROOT, "%04X", sectorList.length() / 2))
                .append(sectorList);
        return TlvUtil.hexToBytes(buffer.toString());
    }

    /**
     * Each record is "00", the index as two hex digits, a length of "0040" (64 bytes) or "0100"
     * (256 bytes), and then the content. Index 3, for example, starts "00030040". Records 1 to 31
     * use the 128-character template, and records from 32 up use the 512-character one.
     */
    public static String buildSectorData(int sectorCount, String accessCardAid) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < sectorCount; i++) {
            buffer.append("00");
            buffer.append(String.format(Locale.ROOT, "%02X", i));
            if (i == 0) {
                // The pattern is the template's first aid.length() characters. For aids of up to
                // 96 hex digits this is a run of zeros, so the aid overwrites the start of the
                // zero area and the record stays 128 characters long. An 8-digit aid, for example,
                // becomes the aid, then 88 zeros, then the 32-character trailer. A null aid throws
                // NullPointerException here.
                String FIRST_SECTOR_INFO = "000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000FFFFFFFFFFFFFF078069FFFFFFFFFFFF"
                        .replaceFirst("000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000FFFFFFFFFFFFFF078069FFFFFFFFFFFF".substring(0, accessCardAid.length()),
                                accessCardAid);

                buffer.append("0040");
                buffer.append(FIRST_SECTOR_INFO);
            } else {
                if (i < 32) {
                    buffer.append("0040");
                    buffer.append("000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000FFFFFFFFFFFFFF078069FFFFFFFFFFFF");
                } else {
                    buffer.append("0100");
                    buffer.append("000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000FFFFFFFFFFFFFF078069FFFFFFFFFFFF");
                }
            }
        }
        return buffer.toString();
    }

    /**
     * Same layout as buildSectorData, but record i (with i at least 1) uses midSectorsInfo.get(i)
     * when its length matches the record size exactly. For example, a 128-character entry at key 2
     * is used as is, while a 100-character entry, or a missing key, falls back to the default
     * template.
     */
    public static String buildSectorDataWithMap(int sectorCount, String aid, Map<Integer, String> midSectorsInfo) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < sectorCount; i++) {
            buffer.append("00");
            buffer.append(String.format(Locale.ROOT, "%02X", i));
            if (i == 0) {
                String FIRST_SECTOR_INFO = "000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000FFFFFFFFFFFFFF078069FFFFFFFFFFFF"
                        .replaceFirst("000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000FFFFFFFFFFFFFF078069FFFFFFFFFFFF".substring(0, aid.length()), aid);
                buffer.append("0040");
                buffer.append(FIRST_SECTOR_INFO);
            } else {
                String shortLength = "0040";
                if (i >= 32) {
                    shortLength = "0100";
                }
                String sectorInfo = midSectorsInfo.get(i);
                try {
                    if (StringUtil.isEmpty(sectorInfo, true)
                            || (Integer.parseInt(shortLength, 16) * 2) != sectorInfo.length()) {
                        LogC.debug(TAG, "use default sectorInfo, index: " + i, false);
                        if (i < 32) {
                            buffer.append("0040");
                            buffer.append("000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000FFFFFFFFFFFFFF078069FFFFFFFFFFFF");
                        } else {
                            buffer.append("0100");
                            buffer.append("000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000FFFFFFFFFFFFFF078069FFFFFFFFFFFF");
                        }
                    } else {
                        LogC.debug(TAG, "use input sectorInfo, index: " + i, false);
                        buffer.append(shortLength);
                        buffer.append(sectorInfo);
                    }
                } catch (NumberFormatException e) {
                    LogC.error(TAG, "generateMifareContent number error");
                    buffer.append(shortLength);
                    buffer.append(sectorInfo);
                }
            }
        }
        return buffer.toString();
    }

    /**
     * Builds content that buildSectorDataWithMap will accept. cardInfo is padded with zeros to 96
     * hex characters (below sector 32) or 480 (sector 32 and up), and then the 32-character
     * trailer is added, giving exactly 128 or 512 characters. For example, sector 4 with a
     * 20-character cardInfo gets 76 zeros.
     */
    public static String createSectorInfo(int sectorNum, String cardInfo) {
        String shortLength;

        try {
            if (sectorNum < 32) {
                shortLength = "0040";
                // 128 - 32 leaves 96 characters for card data. Longer input returns an empty
                // string instead of content of the wrong size.
                if (cardInfo.length() > (Integer.parseInt(shortLength, 16) * 2 - 32)) {
                    LogC.debug(TAG, "sectorIndex < 32, cardInfo param error", false);
                    return "";
                }
            } else {
                shortLength = "0100";
                if (cardInfo.length() > (Integer.parseInt(shortLength, 16) * 2 - 32)) {
                    LogC.debug(TAG, "sectorIndex >= 32, cardInfo param error", false);
                    return "";
                }
            }

            // The number of zeros still needed, for example 512 - 32 - 100 = 380 for a
            // 100-character cardInfo at sector 32 or above.
            int appendLength = Integer.parseInt(shortLength, 16) * 2 - 32 - cardInfo.length();
            StringBuffer buffer = new StringBuffer();
            buffer.append(cardInfo);
            // The loop bounds are offset by cardInfo.length(), so the loop runs exactly
            // appendLength times.
            for (int i = cardInfo.length(); i < appendLength + cardInfo.length(); i++) {
                buffer.append("0");
            }
            buffer.append("FFFFFFFFFFFFFF078069FFFFFFFFFFFF");
            return buffer.toString();
        } catch (NumberFormatException e) {
            LogC.error(TAG, "createSectorInfo number error");
            return "";
        }
    }

    /**
     * Local path where the named upgrade script is stored. upgradeAppletVersion checks it, and the
     * download task fills it.
     */
    public static String getUpgradeScriptPath(Context context, String tapplet) {
        return NfcStorageUtil.getUpgradeScriptPath(context, tapplet);
    }

    /**
     * One named script file has its own cloud url. Every other name is appended to the cloud
     * resource directory.
     */
    public static String getUpgradeScriptUrl(String capFileName) {
        if (TextUtils.equals("51C_load_M4M_3.1.3.1JxU_1.0.txt", capFileName)) {
            return SuperAccessCloudPicUtil.getCloudResTxtUrl();
        }
        return SuperAccessCloudPicUtil.getCloudResDir() + capFileName;
    }

    /**
     * 升级applet
     *
     * @param tapplet 升级脚本文件名
     * @return 0:升级成功；4:卡片已经是最新版本；-99：本地错误
     */
    public static int upgradeAppletVersion(String tapplet) {
        LogC.info(TAG, "[SuperAccessCard] upgradeAppletVersion");
        // The context comes from the app-wide PayCommonContext, not from a caller, so this method
        // can run from a background task.
        Context context = PayCommonContext.getInstance().getContext();
        // Resets the shared result so that the wait loop in startSemsUpgrade blocks until this
        // run's callback arrives. executeUpgradeScript repeats the reset before each signature.
        sectorUpdateResult = NOT_SET;
        String filePath = getUpgradeScriptPath(context, tapplet);
        File file = new File(filePath);
        int downloadLoop = 0;
        // Holding DOWNLOAD_LOCK lets callers download one at a time. A caller that enters after
        // the file exists skips the loop entirely.
        synchronized (DOWNLOAD_LOCK) {
            String taiCapFileName;
            try {
                // Up to three download attempts. Each attempt runs the task synchronously through
                // run(), then waits up to five seconds on the lock, releasing it meanwhile, before
                // checking the file again. If the file appears after the second attempt, the loop
                // stops after two attempts.
                while ((!file.exists()) && (downloadLoop < 3)) {
                    taiCapFileName = getUpgradeScriptUrl(tapplet);
                    DownLoadUpgradeScriptTask task = new DownLoadUpgradeScriptTask(context,
                            "super_accesscard", tapplet, taiCapFileName);
                    task.run();
                    downloadLoop++;
                    DOWNLOAD_LOCK.wait(DOWNLOAD_WAIT_MS);
                }
            } catch (InterruptedException e) {
                LogC.error(TAG, " download upgrade cap file exception");
                BaseHianalyticsUtil.reportEvent("DESFire_Upgrade", " download upgrade cap file exception");
                // An interrupt during the wait ends the upgrade with RESULT_FAILED and reports an
                // analytics event.
                return RESULT_FAILED;
            }
        }
        // Still missing after the attempts: the failure is reported and no script is run.
        if (!file.exists()) {
            LogC.error(TAG, "upgrade cap file not exist");
            BaseHianalyticsUtil.reportEvent("DESFire_Upgrade", "upgrade cap file not exist");
            return RESULT_FAILED;
        }
        // The file is present, so the signatures are tried in turn.
        return executeUpgradeScript(context, filePath, file);
    }

    /**
     * Runs upgradeAppletVersion once and, for any result other than 0 or 4, once more, returning
     * the second result whatever it is. For example, -99 followed by 0 returns 0.
     */
    public static int upgradeAppletVersionWithRetry(final String tappletAid) {
        synchronized (UPGRADE_LOCK) {
            int upgradeResult = upgradeAppletVersion(tappletAid);
            if (upgradeResult == 0 || upgradeResult == 4) {
                // 0:升级成功；4:卡片已经是最新版本
            } else {
                LogC.warn(TAG, "[SuperAccessCard] upgradeAppletVersion failed and retry, result = "
                        + upgradeResult, false);
                upgradeResult = upgradeAppletVersion(tappletAid);
            }
            LogC.debug(TAG, "[SuperAccessCard] upgradeAppletVersion result = " + upgradeResult, false);
            return upgradeResult;
        }
    }

    /**
     * 读取升级脚本，依次使用配置的签名执行升级
     *
     * @param context 上下文
     * @param filePath 脚本路径
     * @param file 脚本文件
     * @return 升级结果
     */
    public static int executeUpgradeScript(Context context, String filePath, File file) {
        StringBuilder scriptBuilder = new StringBuilder();
        int result = RESULT_FAILED;
        BufferedReader reader = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line;
            // readLine drops line terminators, so the script is passed on as the file's lines
            // joined with no separator.
            while ((line = reader.readLine()) != null) {
                scriptBuilder.append(line);
            }
        } catch (IOException e) {
            LogC.info(TAG, "[SuperAccessCard] load script IOException");
            return RESULT_FAILED;
        } finally {
            IOUtil.e(reader);
            IOUtils.closeQuietly(inputStream);
        }
        // Pairs with an empty signature are skipped. The loop stops at the first result of 0.
        // Otherwise it returns the last attempted result, or RESULT_FAILED when no pair gave a
        // signature. A result of 4 does not stop the loop, so a 4 followed by -99 returns -99.
        for (String[] dicItem : SCRIPT_DIC_ITEMS) {
            String dicName = dicItem[0];
            String itemName = dicItem[1];
            String signature = GetDicUtil.queryDicValue(dicName, itemName);
            if (TextUtils.isEmpty(signature)) {
                LogC.error(TAG, "[SuperAccessCard] Get DicName:" + dicName + "and ItemName:" + itemName + " error.");
            } else {
                // Reset before each attempt, so the wait in startSemsUpgrade blocks for this
                // attempt's callback instead of returning the previous attempt's result.
                sectorUpdateResult = NOT_SET;
                result = startSemsUpgrade(context, signature, filePath, scriptBuilder.toString());
                if (result == 0) {
                    LogC.debug(TAG, "[SuperAccessCard] upgradeAppletVersion success.", false);
                    return result;
                }
            }
        }
        LogC.debug(TAG, "[SuperAccessCard] upgradeAppletVersion end.", false);
        return result;
    }

    /**
     * 执行SEMS脚本并等待回调结果
     *
     * @param context 上下文
     * @param signature 签名
     * @param filePath 脚本路径
     * @param script 脚本内容
     * @return 升级结果
     */
    public static int startSemsUpgrade(Context context, String signature, String filePath, String script) {
        try {
            // The part after the last '/' names the script's "Result_" output. A path with no
            // slash is used whole, because lastIndexOf returns -1.
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            SemsAgent semsAgent = SemsAgent.getInstance(context);
            BaseHianalyticsUtil.reportEvent("DESFire_Upgrade", "Starting execution of SEMS script");
            LogC.info(TAG, "[SuperAccessCard] Starting execution of SEMS script");
            // The script starts here and the callback can arrive at any point after this. Because
            // the loop below checks the slot before waiting, a callback that lands before the
            // synchronized block is still seen.
            semsAgent.executeScript(script, "Result_" + fileName, new SemsCallback(), signature, SEMS_PRIORITY);
            synchronized (SEMS_LOCK) {
                try {
                    // The loop ends only when the slot differs from NOT_SET. A timeout just
                    // re-checks, so the total wait lasts until a callback arrives. An interrupt
                    // leaves the loop, and the method then returns whatever the slot holds, which
                    // may still be NOT_SET.
                    while (sectorUpdateResult == NOT_SET) {
                        SEMS_LOCK.wait(SEMS_WAIT_TIMEOUT_MS);
                    }
                } catch (InterruptedException e) {
                    LogC.error(TAG, "[SuperAccessCard] loadIssuerInfo interupted");
                }
            }
        } catch (SemsException e) {
            BaseHianalyticsUtil.reportEvent("DESFire_Upgrade", "[SuperAccessCard] startUpgrade exception");
            LogC.error(TAG, "[SuperAccessCard] startUpgrade exception");
            return RESULT_FAILED;
        }
        LogC.info(TAG, "[SuperAccessCard] updateResult is : " + sectorUpdateResult);
        // Returns the shared field itself, so a later reset by another upgrade run would be what
        // this reads.
        return sectorUpdateResult;
    }

    /**
     * Toggles swipe-fail feedback and, when clearing it, marks the "firstWriteCard" field.
     */
    public static void updateFeedBackDefault(boolean isFeedBack, String passTypeId, String passId) {
        updateFeedBackType(isFeedBack, passTypeId, passId, "firstWriteCard");
    }

    /**
     * Sets or clears the swipe-fail feedback mark of a pass. "0" stored in "feedBackSwipeFail"
     * means feedback was given, and "1" means it was cleared. The stored field is updated and
     * pushed on a pool thread. When feedback is turned on for a card with a picture, a pass-list
     * report and a service event are sent first, on the caller's thread.
     */
    public static void updateFeedBackType(final boolean isFeedSwipeFail, final String passTypeId, final String passId,
            final String filedName) {
        if ((TextUtils.isEmpty(passTypeId)) || (TextUtils.isEmpty(passId))) {
            LogC.info(TAG, "updateFeedBackType upDataPass passTypeId or passId is null");
            return;
        }
        boolean isFeed = isFeedSwipeFail(passTypeId, passId);
        // Nothing changes when the stored state already matches the request. For example, stored
        // "0" with isFeedSwipeFail true returns here.
        if ((isFeed && isFeedSwipeFail) || ((!isFeed) && (!isFeedSwipeFail))) {
            LogC.info(TAG, "updateFeedBackType no need update");
            return;
        }

        if (isFeedSwipeFail) {
            // The pass-list report needs a picture url. A card without one skips both reports but
            // is still updated below.
            String cardFacePicUrl = getCardPicture(passTypeId, passId);
            if (!TextUtils.isEmpty(cardFacePicUrl)) {
                List<PassDBInfo> passDBList = new ArrayList<>();
                PassDBInfo passDBInfo = new PassDBInfo();
                passDBInfo.setPassTypeIdentifier(passTypeId);
                passDBInfo.setOrganizationPassId(passId);
                passDBInfo.setCardFacePicUrl(cardFacePicUrl);
                passDBInfo.setCardName(getCardText(passTypeId, passId));
                passDBList.add(passDBInfo);
                PassReportManager passReportManager = new PassReportManager(BaseCommonContext.getContext());
                PassReportExtraParams extraParams = new PassReportExtraParams(new ArrayList<>());
                // The values 19 and 0 are passed through to PassReportManager unchanged.
                passReportManager.reportPassList(passDBList, 19, 0, extraParams);
                reportCardServiceEvent(passTypeId, passId, "Wallet_048005", "access_card_feedback_swipe_fail", "9018");
            }
        }

        ThreadPoolFactory.execute(10010, TAG, "updateFeedBackType", new WalletRunnable() {
            @Override
            public void run() {
                PassDataInfo savedPassData = WhiteCardUtils.queryPassData(passTypeId, passId);
                PassDataFieldInfo fieldInfo = new PassDataFieldInfo("feedBackSwipeFail", "feedBackSwipeFail",
                        isFeedSwipeFail ? "0" : "1");
                WhiteCardUtils.updatePassField(savedPassData, fieldInfo);

                // Clearing the feedback also sets the named field to "1", unless it already holds
                // a value.
                if (!isFeedSwipeFail) {
                    if (TextUtils.isEmpty(WhiteCardUtils.queryPassField(passTypeId, passId, filedName))) {
                        PassDataFieldInfo firstWriteInfo = new PassDataFieldInfo(filedName, filedName, "1");
                        WhiteCardUtils.updatePassField(savedPassData, firstWriteInfo);
                    }
                }
                // The super access card pass is pushed as a server instance update through
                // updateInstanceByInfo, not through the claim operator.
                if (TextUtils.equals(passTypeId, "hwpass.pass.superaccesscard")) {
                    AccessCardUtils.updateInstanceByInfo(savedPassData, false);
                    return;
                }

                ClaimWhiteCardOperator mClaimCardOperator = new ClaimWhiteCardOperator(BaseCommonContext.getContext(), null);
                mClaimCardOperator.updatePass(savedPassData);
                LogC.info(TAG, "upDatePass");
            }
        });
    }

    /**
     * True only when "feedBackSwipeFail" holds "0". Empty ids, a missing field, or "1" all give
     * false.
     */
    public static boolean isFeedSwipeFail(String passTypeId, String passId) {
        if ((TextUtils.isEmpty(passTypeId)) || (TextUtils.isEmpty(passId))) {
            LogC.info(TAG, "isFeedSwipeFail passTypeId or passId is NULL");
            return false;
        }
        String filedValue = WhiteCardUtils.queryPassField(passTypeId, passId, "feedBackSwipeFail");
        if (TextUtils.isEmpty(filedValue)) {
            return false;
        }
        return "0".equals(filedValue);
    }

    /**
     * 显示房间号对话框
     *
     * @param context 上下文
     * @param titleStr 标题
     * @param numberStr 房间号
     */
    public static void showRoomNumberDialog(Context context, String titleStr, String numberStr) {
        LogC.debug(TAG, "[WhiteCard]showRoomNumberDialog: ", false);
        String title = titleStr;
        HwDialogInterface dialog = WidgetBuilder.createDialog(context);
        dialog.setCancelable(false);
        dialog.setTitle(title);
        TextView mTextView = new TextView(context);
        mTextView.setText(numberStr);
        // The number is shown at 30sp, centered, in the medium sans-serif face.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        mTextView.setGravity(Gravity.CENTER);
        // Style 0 is Typeface.NORMAL, so only the family changes.
        Typeface typeface = Typeface.create("sans-serif-medium", 0);
        mTextView.setTypeface(typeface);
        mTextView.setTextColor(context.getResources().getColor(R.color.black));
        dialog.setCustomContentView(mTextView);
        // With a null listener, the positive button runs no code of its own.
        DialogInterface.OnClickListener mOnClickListener = null;
        dialog.setPositiveButton(R.string.ac_query_room_number_ok, mOnClickListener);
        dialog.show();
    }

    /**
     * Marks the "firstWriteCard" field, the field that isFirstWriteCard checks.
     */
    public static void saveFirstWriteCard(String passTypeId, String passId) {
        saveCardTypeField(passTypeId, passId, "firstWriteCard");
    }

    /**
     * Sets filedName to "1" on a pool thread, but only while it is empty, so repeated calls push
     * nothing more. The push follows the same split as updateFeedBackType: an instance update for
     * the super access card pass type, and the claim operator otherwise. Empty ids are only
     * logged.
     */
    public static void saveCardTypeField(final String passTypeId, final String passId, final String filedName) {
        if (!TextUtils.isEmpty(passTypeId) && !TextUtils.isEmpty(passId)) {
            ThreadPoolFactory.execute(10010, TAG, "saveFirstWriteCardType", new WalletRunnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(WhiteCardUtils.queryPassField(passTypeId, passId, filedName))) {
                        PassDataInfo savedPassData = WhiteCardUtils.queryPassData(passTypeId, passId);
                        PassDataFieldInfo firstWriteInfo = new PassDataFieldInfo(filedName, filedName, "1");
                        WhiteCardUtils.updatePassField(savedPassData, firstWriteInfo);
                        if (TextUtils.equals(passTypeId, "hwpass.pass.superaccesscard")) {
                            AccessCardUtils.updateInstanceByInfo(savedPassData, false);
                            return;
                        }

                        ClaimWhiteCardOperator mClaimCardOperator = new ClaimWhiteCardOperator(
                                BaseCommonContext.getContext(), null);
                        mClaimCardOperator.updatePass(savedPassData);
                        LogC.info(TAG, "saveFirstWriteCardType updatePass");
                    }
                }
            });
        } else {
            LogC.info(TAG, "saveFirstWriteCardType passTypeId or passId is null");
        }
    }

    /**
     * Forwards to AccessCardOperateLogic. With a null context it returns at once and the callback
     * is never called, so callers must not wait on it.
     */
    public static void querySupportAccessDic(Context context, String dicName, String itemName,
            QueryDicItemCallback callback) {
        if (context == null) {
            LogC.warn(TAG, "The context of querySupportAccessDIC is null", false);
            return;
        }
        AccessCardOperateLogic.getInstance(context).queryDicItem(dicName, itemName, callback);
    }

    /**
     * Requests two "accesscard_common" items. Their results are only logged by
     * queryAccessCommonDic.
     */
    public static void queryDicConfigs(Context context) {
        queryAccessCommonDic(context, "blankcard_share_feedback_config");
        queryAccessCommonDic(context, "accesscard_share_thirdpartners_config");
    }

    /**
     * Queries an "accesscard_common" item asynchronously. The callback logs the item name and
     * drops the returned block.
     */
    public static void queryAccessCommonDic(Context context, final String itemName) {
        if (context == null) {
            LogC.warn(TAG, "The context of querySupportAccessDIC is null", false);
            return;
        }
        AccessCardOperateLogic.getInstance(context).queryDicItem("accesscard_common", itemName, new QueryDicItemCallback(){

            /**
             * 获取到服务端的服务处理结果.
             *
             * @param block 查询结果
             */
            @Override
            public void onDicItemResult(String block) {
                LogC.debug(TAG, "accesscard_common: itemName == " + itemName, false);
            }
        });
    }

    /**
     * Draws four random bytes as eight upper-case hex digits, and draws again while the code
     * starts with "08" or "88". For example, bytes 08 1A 2B 3C are rejected. Each draw is rejected
     * with chance 2 in 256.
     */
    public static String generateRandomCode() {
        SecureRandom rand = SecureCommonUtil.getSecureRandom();
        byte[] bytes = new byte[4];
        rand.nextBytes(bytes);
        String rancode = TlvUtil.bytesToHex(bytes).toUpperCase(Locale.US);
        while (rancode.startsWith("08") || rancode.startsWith("88")) {
            rand.nextBytes(bytes);
            rancode = TlvUtil.bytesToHex(bytes).toUpperCase(Locale.US);
        }
        return rancode;
    }

    /**
     * Parses the card detail JSON that was saved with the pass's reserve info. It returns null
     * when the reserve info or its detail is missing or empty, and also when the JSON is
     * malformed.
     */
    public static BlankCardShareAndFeedbackInfo queryCardDetailInfo(String passId) {
        BlankCardShareAndFeedbackInfo cardShareAndFeedbInfo = null;
        ReserveInfo reserveInfo = WhiteCardUtils.queryReserveInfo(BaseCommonContext.getContext(),
                passId);
        if (reserveInfo == null || TextUtils.isEmpty(reserveInfo.getCardDetailInfo())) {
            LogC.info(TAG, "[AccessCard] getCardDetailInfo: null.");
            return null;
        }
        String cardInfoStr = reserveInfo.getCardDetailInfo();
        if (TextUtils.isEmpty(cardInfoStr)) {
            LogC.info(TAG, "[AccessCard] cardInfoStr is empty");
            return null;
        }

        Gson gson = new Gson();
        try {
            cardShareAndFeedbInfo = gson.fromJson(cardInfoStr, BlankCardShareAndFeedbackInfo.class);
        } catch (JsonSyntaxException e) {
            LogC.error(TAG, "[AccessCard] queryCardDetailInfo error");
        }
        return cardShareAndFeedbInfo;
    }

    /**
     * Reads the blank-card share and feedback dictionary item synchronously. A blank value or
     * malformed JSON gives null.
     */
    public static BlankCardShareAndFeedbackInfo queryBlankCardShareFeedback() {
        String shareFeedbackConfig = GetDicUtil.getDicItem("accesscard_common",
                "blankcard_share_feedback_config");
        if (StringUtil.isEmpty(shareFeedbackConfig, true)) {
            return null;
        }
        BlankCardShareAndFeedbackInfo blankCardShareAndFeedbackInfo = null;
        Gson gson = new Gson();
        try {
            blankCardShareAndFeedbackInfo = gson.fromJson(shareFeedbackConfig, BlankCardShareAndFeedbackInfo.class);
        } catch (JsonSyntaxException e) {
            LogC.error(TAG, "queryBlankCardShareAndFeedback blankCardShareAndFeedbackInfo error");
        }
        return blankCardShareAndFeedbackInfo;
    }

    /**
     * Same as queryBlankCardShareFeedback, for any item under "accesscard_common".
     */
    public static BlankCardShareAndFeedbackInfo queryCommunityAccessShareFeedback(String itemName) {
        String shareFeedbackConfig = GetDicUtil.getDicItem("accesscard_common",
                itemName);
        if (StringUtil.isEmpty(shareFeedbackConfig, true)) {
            return null;
        }
        BlankCardShareAndFeedbackInfo blankCardShareAndFeedbackInfo = null;
        Gson gson = new Gson();
        try {
            blankCardShareAndFeedbackInfo = gson.fromJson(shareFeedbackConfig, BlankCardShareAndFeedbackInfo.class);
        } catch (JsonSyntaxException e) {
            LogC.error(TAG, "queryCommunityAccessShareAndFeedback blankCardShareAndFeedbackInfo error");
        }
        return blankCardShareAndFeedbackInfo;
    }

    /**
     * Like queryAccessCommonDic, but the caller's callback receives the result. A null context
     * returns without calling it.
     */
    public static void queryAccessCommonItem(Context context, String itemName, QueryDicItemCallback callback) {
        if (context == null) {
            LogC.warn(TAG, "The context of querySupportAccessDIC is null", false);
            return;
        }
        AccessCardOperateLogic.getInstance(context).queryDicItem("accesscard_common",
                itemName, callback);
    }

    /**
     * Finds an active credential record (pass state 1) for this pass and restores it. The record
     * bound to this device's open id is tried first, then the one with an empty device id. If
     * neither is active, nothing is restored.
     */
    public static void recoverSuperAccess(Context context, String passTypeId, String passId) {
        LogC.debug(TAG, "[SuperAccessCard] try to recoverSuperAccess begin.", false);
        String issuerId = OverseaWhiteCardUtils.getIssuerId(context, passTypeId, passId);
        IPassManagerImpl passManager = new IPassManagerImpl();
        PassDBInfo passInfo = passManager.getPassDBInfoByCredential(issuerId, passId, WhiteCardCredentialUtils.getOpenDeviceId(context, issuerId),
                1);
        if (passInfo == null || passInfo.getPassState() != 1) {
            passInfo = passManager.getPassDBInfoByCredential(issuerId, passId, "", 1);
        }
        if (passInfo == null || passInfo.getPassState() != 1) {
            LogC.debug(TAG, "[SuperAccessCard] can't find credential.", false);
            return;
        }
        WhiteCardCredentialUtils.restoreCredential(context, passInfo);
    }

    /**
     * Shows a non-cancelable tips dialog whose message is the string resource id passed in. It
     * replaces currentDialog, and its button decides which screen handles the confirmation.
     */
    public static void showErrorDialog(int message, final Activity activity) {
        currentDialog = WidgetBuilder.createDialog(activity);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                closeDialog();
                // The detail screen handles the confirmation itself; for any other host the
                // open-card flow ends by closing its progress dialog.
                if (activity instanceof AccessCardAllDetailActivity) {
                    ((AccessCardAllDetailActivity) activity).onErrorConfirmed();
                } else {
                    // Not reached for the detail screen, which handles the confirmation itself.
                    AccessCardHandle.getInstance().dismissProgressDialog();
                }
                // Instrumentation runs after the dialog closes and the confirmation is handed on.
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        };
        currentDialog.setTitle(R.string.CS_title_tips);
        currentDialog.setMessage(message);
        currentDialog.setCancelable(false);

        currentDialog.setPositiveButton(R.string.nfc_quick_pass_button_text, listener);
        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.show();
    }

    /**
     * Dismisses the newest error dialog. The reference is kept, so a later call dismisses the same
     * dialog again.
     */
    public static void dismissCurrentDialog() {
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
    }

    /**
     * Alias of dismissCurrentDialog, used by the error dialog's button.
     */
    public static void closeDialog() {
        dismissCurrentDialog();
    }

    /**
     * Acts only on a BaseActivity whose progress dialog is showing. That dialog is dismissed and
     * the field is cleared, so a second call does nothing. A dialog that exists but is not showing
     * is left in the field.
     */
    public static void dismissProgressDialog(Context context) {
        if (context != null && context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            if ((baseActivity != null) && (baseActivity.progressDialog != null)
                    && (baseActivity.progressDialog.isShowing())) {
                baseActivity.progressDialog.dismiss();
                baseActivity.progressDialog = null;
            }
        }
    }

    /**
     * 设置眼睛图标
     *
     * @param context 上下文
     * @param view 图片view
     */
    public static void setEyeIcon(Context context, ImageView view) {
        Drawable eyeIcon = ContextCompat.getDrawable(context, R.drawable.ic_eye_local);
        if (eyeIcon != null) {
            // wrap and mutate give this view its own drawable state, so the tint does not change
            // other users of the same resource.
            eyeIcon = DrawableCompat.wrap(eyeIcon).mutate();
            DrawableCompat.setTintList(eyeIcon,
                    ContextCompat.getColorStateList(context, R.color.wallet_white));
            view.setImageDrawable(eyeIcon);
        }
    }

    /**
     * Opens the edit screen of the card with this aid from a card function button. Every caller
     * passes -1 (no request code), so the screen is started plainly as {@link #jumpToEdit} does.
     */
    public static void openCardEditPage(Activity activity, String aid, int requestCode) {
        jumpToEdit(activity, aid);
    }

    /**
     * Closes the add and open flow screens listed below, then opens the edit fragment (type 3) for
     * the aid with fromFlag 1. The screens close before the TA lookup, so when the aid has no TA
     * card they are still finished but nothing opens.
     */
    public static void jumpToEdit(Context context, String aid) {
        WalletActivityManager.finishActivity("com.huawei.wallet.accesscard.ui.CommunityLocationDetailActivity");
        WalletActivityManager.finishActivity("com.huawei.wallet.usercenter.walletcard.accesscard.ChooseAccessCardAddressActivity");
        WalletActivityManager.finishActivity("com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
        WalletActivityManager.finishActivity("com.huawei.wallet.superaccesscard.ui.activity.EncryptionCardTipsActivity");
        WalletActivityManager.finishActivity("com.huawei.wallet.usercenter.walletcard.accesscard.AddKeyActivity");
        WalletActivityManager.finishActivity("com.huawei.wallet.accesscard.ui.cardlist.CardOpeningEntranceActivity");
        WalletActivityManager.finishActivity("com.huawei.wallet.usercenter.main.cardpackage.addcard.AddCardActivity");
        WalletActivityManager.finishActivity("com.huawei.wallet.accesscard.ui.OpenAccessCardReaderModeActivity");
        WalletActivityManager.finishActivity("com.huawei.wallet.accesscard.ui.OpenAccessCardDispatchActivity");
        Intent intent = OperationCardActivity.createLaunchIntent(context);
        intent.putExtra("operation_card_fragment_type", 3);
        intent.putExtra("AID", aid);
        intent.putExtra("fromFlag", 1);
        TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCardByAid(aid);
        if (taCardInfo == null) {
            LogC.debug(TAG, "[SuperAccessCard] jumpToEdit taCardInfo is null", false);
            return;
        }
        // The card name shown on the edit page is the pass's "text[0]" field.
        intent.putExtra("card_name", WhiteCardUtils.queryPassField(taCardInfo.getPassTypeId(), taCardInfo.getPassId(), "text[0]"));
        context.startActivity(intent);
    }

    /**
     * Opens the WeLink app's card photo page. The inner ui uri is URL-encoded, for example to
     * "ui%3A%2F%2Fwelink.wallet%2FcardPhoto", because it is carried as a query value of the outer
     * welink uri.
     */
    public static void jumpToWeLinkApp(Context context) {
        LogC.debug(TAG, "jumpToWeLinkApp begin", false);
        try {
            String uri = URLEncoder.encode("ui://welink.wallet/cardPhoto", "utf-8");
            SafeIntent weLinkIntent = new SafeIntent(new Intent("android.intent.action.VIEW",
                    Uri.parse("welink://works.huawei.com?uri=" + uri)));
            weLinkIntent.setFlags(335544320);
            weLinkIntent.putExtra("src", 203);
            weLinkIntent.putExtra("target", 103);
            weLinkIntent.setPackage(WELINK_PACKAGE);
            SafeStartActivityUtil.startActivity(context, weLinkIntent);
        } catch (IOException e) {
            LogC.error(TAG, "jumpToWeLinkApp failed, IOException");
        }
    }

    /**
     * The dictionary lookup and the activity start run on a pool thread, not on the caller's
     * thread.
     */
    public static void jumpDownloadWeLink(final Context context) {
        LogC.debug(TAG, "[WhiteCard]jumpDownloadWeLink begin", false);
        ThreadPoolFactory.execute(10010, TAG, "jumpDownloadWeLink", () -> openWeLinkDownloadPage(context));
    }

    /**
     * Returns the pass's "text[0]" field, or "" when either id is empty.
     */
    public static String getCardText(String passTypeId, String serialNumber) {
        String cardContentText = "";
        if ((TextUtils.isEmpty(passTypeId)) || (TextUtils.isEmpty(serialNumber))) {
            return cardContentText;
        }
        cardContentText = WhiteCardUtils.queryPassField(passTypeId, serialNumber,
                "text[0]");
        return cardContentText;
    }

    /**
     * Picks a picture in order: the card art url, then the resource named by CARDPICTUREID
     * (getIdentifier returns 0 when no resource matches), then "EMUI10PicUrl", then "picUrl[0]". A
     * card with only picUrl[0] set returns that url, and one with none returns the last query's
     * result.
     */
    public static String getCardPicture(String passTypeId, String serialNumber) {
        String cardPicture = AccessCardArtUtil.getCardArtUrl(BaseCommonContext.getContext(), passTypeId, serialNumber);
        if (!TextUtils.isEmpty(cardPicture)) {
            return cardPicture;
        }
        // 获取CardPictureId字段
        String cardPictureId = WhiteCardUtils.queryPassField(passTypeId, serialNumber,
                "CARDPICTUREID");
        if (!TextUtils.isEmpty(cardPictureId)) {
            // With null type and package, getIdentifier needs a fully qualified
            // "package:type/entry" name in the field.
            int cardPicId = BaseCommonContext.getContext().getResources().getIdentifier(cardPictureId, null, null);
            if (cardPicId > 0) {
                cardPicture = AccessCardArtUtil.getResourceUri(cardPicId);
                return cardPicture;
            }
        }
        String emui10PicUrl = WhiteCardUtils.queryPassField(passTypeId, serialNumber,
                "EMUI10PicUrl");
        if (!TextUtils.isEmpty(emui10PicUrl)) {
            return emui10PicUrl;
        }
        String cardFacePicUrl = WhiteCardUtils.queryPassField(passTypeId, serialNumber,
                "picUrl[0]");
        return cardFacePicUrl;
    }

    /**
     * Acts only on urls that begin with "#app/" and only when all four arguments are present. If
     * the named package cannot be opened, a network and an https redirectUrl are needed for the
     * web view. If it opened, the service card click also runs with the same url.
     */
    public static void jumpToWebActivity(Activity mContext, String title, String url, String redirectUrl, IServiceCard mIServiceCard) {
        if ((mContext == null) || (TextUtils.isEmpty(url)) || (TextUtils.isEmpty(redirectUrl))
                || (mIServiceCard == null)) {
            LogC.debug(TAG, " jumpToWebActivity mContext is null ", false);
            return;
        }

        if (url.startsWith(PREFIX_APP)) {
            boolean isJump = false;
            isJump = jumpByPackageName(mContext, url);
            if (!isJump) {
                if (!NetworkUtil.isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, R.string.no_network, Toast.LENGTH_LONG).show();
                    return;
                }
                if (!redirectUrl.startsWith(PREFIX_HTTPS)) {
                    LogC.debug(TAG, " url is not https ", false);
                    return;
                }
                WalletWebViewIntentData data = new WalletWebViewIntentData();
                data.setUrl(redirectUrl);
                data.setTitle(title);
                data.setCanGoBack(true);
                WalletWebViewActivity.start(mContext, data);
            } else {
                BaseServiceCardBean serviceCard = new BaseServiceCardBean();
                serviceCard.setSubRedirectUrl(url);
                mIServiceCard.onServiceCardClick(mContext, serviceCard);
            }
        }
    }

    /**
     * Drops the five-character "#app/" prefix, splits the rest on ';' and takes the first part
     * that begins with "#packageName/". For example, "#app/#packageName/com.example.app;x=1" gives
     * "com.example.app". An url of five characters or fewer, or one with no such part, returns
     * false.
     */
    public static boolean jumpByPackageName(Activity mContext, String url) {
        String contrpoData = "";
        String packageName = "";
        if (url.length() > 5) {
            contrpoData = url.substring(5);
        }
        String[] urlSpit = contrpoData.split(";");
        for (String packageText : urlSpit) {
            if (packageText.startsWith(PREFIX_PACKAGE_NAME)) {
                LogC.debug(TAG, " data has packageName ", false);
                packageName = packageText.substring(13);
                break;
            }
        }
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return JumpClickManager.jumpByPackage(mContext, packageName);
    }

    /**
     * Splits on '|' and returns the third part. For example, "a|b|c|d" gives "c". Fewer than three
     * parts gives "", and this includes "a|b|", since split drops trailing empty strings.
     */
    public static String getThirdPart(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String thirdPart = "";
        String[] spitorasg = url.split("\\|");
        if (spitorasg.length >= 3) {
            thirdPart = spitorasg[2];
        }
        return thirdPart;
    }

    /**
     * Rejoins the first two '|' parts, so "a|b|c" gives "a|b". A string without '|' gives "".
     */
    public static String getFirstTwoParts(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String firstTwoParts = "";
        String[] spitorasg = url.split("\\|");
        if (spitorasg.length >= 2) {
            firstTwoParts = spitorasg[0] + "|" + spitorasg[1];
        }
        return firstTwoParts;
    }

    /**
     * 判断是否为PASS卡
     *
     * @param tacardInfo CardInfo
     * @return 是PASS卡
     */
    public static boolean isAcPassCard(TACardInfo tacardInfo) {
        LogC.debug(TAG, "isAcPassCard enter", false);
        if (tacardInfo == null) {
            LogC.debug(TAG, "isAcPassCard end", false);
            // A null card counts as a pass card here.
            return true;
        } else {
            String passIdentifier = tacardInfo.getPassId();
            String passTypeyIdentifier = tacardInfo.getPassTypeId();
            IPassDataImpl iPassData = (IPassDataImpl) new IPassManagerImpl().getPassData(passTypeyIdentifier,
                    passIdentifier);
            if (iPassData != null && iPassData.getPassDBInfo() != null) {
                LogC.debug(TAG, "isAcPassCard iPassData exist：", false);
                return true;
            }
        }
        return false;
    }

    /**
     * Parses a JSON array of AdTagBean. Malformed JSON keeps the empty list, while null or empty
     * input makes Gson return null.
     */
    public static List<AdTagBean> parseAdTagList(String adConfig) {
        List<AdTagBean> listAdTag = new ArrayList<>();
        Gson gsonTag = new Gson();
        Type type = new TypeToken<List<AdTagBean>>() {
        }.getType();
        try {
            listAdTag = gsonTag.fromJson(adConfig, type);
        } catch (JsonSyntaxException e) {
            LogC.info(TAG, "findServiceCard catch JsonSyntaxException");
        }
        return listAdTag;
    }

    /**
     * Reports an analytics event under the reportPID code (-1 when it is not numeric), then opens
     * redirectUrl after the white-list check. compPackage and webKey go into the dictionary-name
     * and item-name slots that jumpToHelpPage fills with its white-list names.
     */
    public static void goIntoWebview(Activity mActivity, String reportPID, String redirectUrl,
            String title, String compPackage, String webKey) {
        LogC.info(TAG, "goIntoWebview ");
        HianalyticsSceneInfo info = AccessHianalyticsUtil.createSceneInfo("Wallet_044001", "t_huawei_mjk_m1",
                        10);
        AccessHianalyticsUtil.setStartTime(info);
        try {
            AccessHianalyticsUtil.reportEventWithDetail(info, "0",
                    StringUtil.toInt(reportPID, -1),
                    reportPID,
                    AccessHianalyticsConstant.CodeDescribe.getDescriptions().get(reportPID),
                    "0", "0");
        } catch (NumberFormatException e) {
            LogC.warn(TAG, "NumberFormatException", false);
        }
        AccesscardManager.checkUrlThenJumpToWebActivity(mActivity, title, redirectUrl, false,
                compPackage, webKey, null);
    }

    /**
     * Tests bit 0x20 of the first byte. For example, 0x2B gives true and 0x0B gives false. Null or
     * empty input gives false.
     */
    public static boolean isSectorSpecial(byte[] sector12Left) {
        boolean value = false;
        if (sector12Left != null && sector12Left.length > 0) {
            byte m = sector12Left[0];
            if ((m & 32) == 32) {
                value = true;
            }
        }
        return value;
    }

    /**
     * Clickable span that reports a help click and opens the use-help page for its url key. It
     * holds the activity for updateDrawState and the click.
     */
    public static class ClickSpan extends ClickableSpan {

        public final Activity activity;
        public final String text;
        public final String url;

        public ClickSpan(Activity act, String text, String url) {
            this.activity = act;
            this.text = text;
            this.url = url;

        }

        /**
         * Clicks within 800 ms of the last click under TAG are dropped, but the instrumentation
         * still sees them. Other clicks report code 7003 and then open the help.
         */
        @HAInstrumented
        @Override
        public void onClick(View widget) {
            if (WalletDoubleClickUtil.isDoubleClick(TAG, 800L)) {
                LogC.debug(TAG, "isDoubleClick is false", false);
                ViewClickInstrumentation.clickOnView(widget);
                return;
            }
            // to report hianalytics
            HianalyticsSceneInfo info = AccessHianalyticsUtil.createSceneInfo("Wallet_044001", "t_huawei_mjk",
                            10);
            AccessHianalyticsUtil.setStartTime(info);
            AccessHianalyticsUtil.reportEventWithDetail(info, "0", 7003, "7003",
                    AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("7003"),
                    "0", "0");
            AccessCardUtils.showUseHelp(activity, text, url);
            ViewClickInstrumentation.clickOnView(widget);
        }

        /**
         * Draws the link in the theme color without an underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(activity.getResources().getColor(R.color.wallet_revision_theme_color));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Same as setSpanOnText, with the link text from a resource and a ClickSpan that opens the
     * access card help url. If the link text is not found, the plain text is returned.
     */
    public static SpannableString linkifyText(Activity act, String text) {
        String context1 = act.getResources().getString(R.string.access_check_click_link);

        SpannableString spString = new SpannableString(text);
        if (context1 != null) {
            int pstart = spString.toString().indexOf(context1);
            if (pstart != -1) {
                spString.setSpan(new ClickSpan(act, context1, AccesscardManager.getAccessCardHelpUrlKey()), pstart,
                        pstart + context1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spString = new SpannableString(text);
            }
        }

        return spString;
    }

    /**
     * Sets only the height: layoutCardView with the width left as given.
     */
    public static RelativeLayout.LayoutParams layoutCardViewDefault(Context context, RelativeLayout.LayoutParams layoutParams) {
        return layoutCardView(context, layoutParams, false);
    }

    /**
     * Sizes a card view by column layout. Large screens use 5 columns and 4 gutters, medium
     * screens 4 and 3, portrait phones half of the screen width minus the margins, and other cases
     * the full width minus margins. The height keeps a 312:195 ratio. For example, in portrait
     * with a 1080 px screen and both margins at 48, the width is 468 and the height 292. The
     * context must be an Activity.
     */
    public static RelativeLayout.LayoutParams layoutCardView(Context context, RelativeLayout.LayoutParams layoutParams, boolean isSupportedWidth) {
        int margin = (int) context.getResources().getDimension(com.huawei.wallet.customview.R.dimen.padding_l);

        int margin16 = context.getResources().getDimensionPixelOffset(R.dimen.common_margin_16dp);
        int itemWidth;
        int cardWidth;
        int screenWidth = ScreenUtil.getScreenWidth((Activity) context);
        HwColumnSystem mColumnSystem = new HwColumnSystem(context, 3);
        if (UiUtil.isLargeColumn(mColumnSystem)) {
            cardWidth = UiUtil.getLargeColumnWidth(context) * 5 + UiUtil.getLargeGutterWidth(context) * 4;
            if (isSupportedWidth) {
                layoutParams.width = cardWidth;
            }
            layoutParams.height = scaleHeight(cardWidth, 312, 195);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (UiUtil.isMediumColumn(mColumnSystem)) {
            cardWidth = UiUtil.getMediumColumnWidth(context) * 4 + UiUtil.getMediumGutterWidth(context) * 3;
            if (isSupportedWidth) {
                layoutParams.width = cardWidth;
            }
            layoutParams.height = scaleHeight(cardWidth, 312, 195);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (UiUtil.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            itemWidth = (screenWidth - 2 * margin - margin16) / 2;
            if (isSupportedWidth) {
                layoutParams.width = itemWidth;
            }
            layoutParams.height = scaleHeight(itemWidth, 312, 195);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            cardWidth = screenWidth - 2 * margin - UiUtil.getExtraMargin() * 2;
            if (isSupportedWidth) {
                layoutParams.width = cardWidth;
            }
            layoutParams.height = scaleHeight(cardWidth, 312, 195);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        return layoutParams;
    }

    /**
     * Portrait uses half of (screen - 2 * margin). Landscape uses two thirds of the screen on wide
     * screens and otherwise the full width minus margins. For example, a 2000 px wide screen gives
     * 1333. The height keeps specWidth:specheight. The context must be an Activity.
     */
    public static FrameLayout.LayoutParams layoutFrameView(Context context,
            FrameLayout.LayoutParams layoutParams, int margin, int specWidth, int specheight) {
        Activity activity = (Activity) context;
        int cardWidth;
        int itemWidth;
        int screenWidth = ScreenUtil.getScreenWidth(activity);
        if (UiUtil.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            itemWidth = (screenWidth - 2 * margin) / 2;
            layoutParams.width = itemWidth;
            layoutParams.height = scaleHeight(itemWidth, specWidth, specheight);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            if (UIUtil.isWideScreen(activity)) {
                cardWidth = screenWidth * 2 / 3;
            } else {
                cardWidth = screenWidth - 2 * margin;
            }
            layoutParams.width = cardWidth;
            layoutParams.height = scaleHeight(cardWidth, specWidth, specheight);
        }
        return layoutParams;
    }

    /**
     * Integer math that multiplies before dividing, so 468 * 195 / 312 gives 292. A zero slogan
     * throws ArithmeticException.
     */
    public static int scaleHeight(int width, int slogan, int cardPicSlogan) {
        return width * cardPicSlogan / slogan;
    }

    /**
     * 将字符串中间部分替换为*
     *
     * @param code 原字符串
     * @return 脱敏后的字符串
     */
    public static String maskMiddle(String code) {
        if (code == null) {
            return "";
        }

        String variateCode = code;
        if (!StringUtil.isEmpty(variateCode, true) && variateCode.length() > 0) {
            // len / 2 characters are masked, starting at len / 2 - maskNum / 2. For example,
            // "12345678" becomes "12****78" and "12345" becomes "1**45". A one-character string
            // stays unchanged, since maskNum is 0.
            int maskNum = (variateCode.length() / 2);
            int maskIndex = 0;
            if (maskNum > 0) {
                maskIndex = (variateCode.length() / 2) - maskNum / 2;
            }
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < variateCode.length(); i++) {
                char ch = variateCode.charAt(i);
                if (i >= maskIndex && i < maskIndex + maskNum) {
                    sb.append("*");
                } else {
                    sb.append(ch);
                }
            }
            variateCode = sb.toString();

        }
        return variateCode;
    }

    /**
     * Screen width in dp, the pixel width divided by density. For example, 1080 px at density 3.0
     * gives 360.
     */
    public static int getScreenDpiWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        int width = dm.widthPixels;
        LogC.debug(TAG, "dm: " + dm, false);
        float dpi = width / density;
        LogC.debug(TAG, "getScreenDpiWidth: " + dpi, false);
        return (int) dpi;
    }

    /**
     * Calls a method of com.nxp.nfc.NxpNfcAdapter by reflection. The static getNxpNfcAdapter wraps
     * the NfcAdapter, then methodName runs either with the Bundle or with no arguments. Any
     * reflection failure is logged and a new plain Object is returned, not null.
     */
    public static Object executeNfcMethod(Context context, String methodName, Bundle bundle) {
        LogC.debug(TAG, "[SuperAccessCard] executeNFCMethed: " + methodName, false);
        try {
            Class<?> cls = Class.forName("com.nxp.nfc.NxpNfcAdapter");
            Object[] objects = new Object[1];
            objects[0] = CardEmulationSwitch.getNfcAdapter(context);
            Method getNxpNfcAdapterMethod = cls.getDeclaredMethod("getNxpNfcAdapter", NfcAdapter.class);
            Object nxpNfcAdapter = getNxpNfcAdapterMethod.invoke(null, objects);
            if (bundle != null) {
                Method method = cls.getDeclaredMethod(methodName, Bundle.class);
                return method.invoke(nxpNfcAdapter, bundle);
            } else {
                Method method = cls.getDeclaredMethod(methodName);
                // The reader fragment's cracking flag is set before the call runs, so it changes
                // even if the call then fails. This happens only on the no-bundle path.
                if (TextUtils.equals(methodName, "startMifareCardCloning")) {
                    setSuperAccessCracking(true);
                } else if (TextUtils.equals(methodName, "disableMifareReaderMode")) {
                    setSuperAccessCracking(false);
                }
                return method.invoke(nxpNfcAdapter);
            }
        } catch (NoSuchMethodException e) {
            LogC.debug(TAG, "[SuperAccessCard] NoSuchMethodException.",false);
        } catch (ClassNotFoundException e) {
            LogC.debug(TAG, "[SuperAccessCard] ClassNotFoundException.",false);
        } catch (IllegalArgumentException e) {
            LogC.debug(TAG, "[SuperAccessCard] IllegalArgumentException.",false);
        } catch (IllegalAccessException e) {
            LogC.debug(TAG, "[SuperAccessCard] IllegalAccessException.",false);
        } catch (InvocationTargetException e) {
            LogC.debug(TAG, "[SuperAccessCard] InvocationTargetException.",false);
        }
        return new Object();
    }

    /**
     * Records the room number as collected personal data. SCENE and PURPOSE are string resource
     * ids that are resolved to text. The room number passes through Anonymizer.d before it is
     * stored. A null context or an empty room number is skipped.
     */
    public static void reportRoomNum(Context context, String roomNum, int SCENE, int PURPOSE) {
        if (context == null || TextUtils.isEmpty(roomNum)) {
            LogC.debug(TAG, "[AccessCard]reportUsage: reportRoomNumUsage, roomNum is empty: " +
                    TextUtils.isEmpty(roomNum), false);
            return;
        }
        LogC.info(TAG, "[AccessCard]reportUsage: reportRoomNumUsage, scene = " +
                context.getString(SCENE) + ", purpose = " + context.getString(PURPOSE));

        CollectedPersonalContent contentRoomNum = new CollectedPersonalContent().contentType(3)
                .data(new CollectedPersonalAggregationContent()
                        .key(context.getString(R.string.personal_info_collect_room_num))
                        .value(Anonymizer.d(roomNum, 1, 1)));
        CollectedPersonalInfoBean personalInfoBean = new CollectedPersonalInfoBean()
                .group(CollectedPersonalInfoConstant.Group.BASIC.getValue())
                .type(CollectedPersonalInfoConstant.Type.BASIC_ADDRESS.getValue())
                .scene(context.getString(SCENE))
                .purpose(context.getString(PURPOSE))
                .content(contentRoomNum);
        CollectedPersonalInfoOperator.getInstance().insertData(personalInfoBean);
    }

    /**
     * Records the location as collected personal data, keeping only the integer part. The cast
     * truncates toward zero, so 116.39 becomes "116.******" and -0.5 becomes "0.******".
     */
    public static void reportPersonalLocation(Context context, double longitude, double latitude, int SCENE, int PURPOSE) {
        if (context == null) {
            LogC.debug(TAG, "[AccessCard]  reportUsage: reportPersonalLocationUsage, context is null", false);
            return;
        }
        LogC.info(TAG, "[AccessCard]  reportUsage: reportPersonalLocationUsage, scene = " +
                context.getString(SCENE) + ", purpose = " + context.getString(PURPOSE));

        CollectedPersonalContent contentLocation = new CollectedPersonalContent().contentType(3)
                .data(new CollectedPersonalAggregationContent()
                        .key(context.getString(R.string.personal_info_collect_Longitude))
                        .value((int) longitude + ".******")
                        .key(context.getString(R.string.personal_info_collect_Latitude))
                        .value((int) latitude + ".******"
                        ));
        CollectedPersonalInfoBean personalInfoBean = new CollectedPersonalInfoBean()
                .group(CollectedPersonalInfoConstant.Group.APP_DATA.getValue())
                .type(CollectedPersonalInfoConstant.Type.APP_FINE_LOCATION.getValue())
                .scene(context.getString(SCENE))
                .purpose(context.getString(PURPOSE))
                .content(contentLocation);
        CollectedPersonalInfoOperator.getInstance().insertData(personalInfoBean);
    }

    /**
     * 按卡片关联关系更新卡实例
     *
     * @param savedPassData 卡的本地信息
     * @param issuerId issuerId
     * @param srcPassId srcPassId
     */
    public static void updateHmosCard(PassDataInfo savedPassData, String issuerId, String srcPassId) {
        if (savedPassData == null) {
            LogC.error(TAG, "[SuperAccessCard] passDBInfo is null before");
            return;
        }
        PassOperateManager passOperateManager = PassOperateManager.getInstance(BaseCommonContext.getContext());
        MainSubTableInfo mainSubTableInfo = passOperateManager
                .queryMainSubTableInfo(savedPassData.getPassTypeIdentifier(),
                        savedPassData.getOrganizationPassId());
        if (mainSubTableInfo == null) {
            LogC.error(TAG, "[SuperAccessCard] get MainSubTableInfo failed");
            return;
        }
        PassDBInfo passDBInfo = mainSubTableInfo.getMainInfo();
        if (passDBInfo == null) {
            LogC.error(TAG, "[SuperAccessCard] passDBInfo is null next");
            return;
        }
        // The relationship service path. buildGatewayUrl prefixes it, and the name suffix is
        // appended.
        String serviceUrl = "/WiseCloudWalletEntrustPassService/api/v2/client/pass/relationship/get";
        String url = PassUrlUtil.buildGatewayUrl(BaseCommonContext.getContext(),
                serviceUrl, "WALLETPASSTRUST")
                + AddressNameMgr.getSuffix();
        GetPassRelationshipResponse response =
                new GetPassRelationshipTask(
                        BaseCommonContext.getContext(), url).processTask(
                        new GetPassRelationshipRequest(issuerId, srcPassId));
        if (response == null || ListUtils.isEmpty(response.getPassRelationshipList())) {
            LogC.error(TAG, "updateHmosCard " + (response == null ?
                    "response is null" : "getPassRelationshipList is null"));
            return;
        } else {
            LogC.info(TAG, "updateHmosCard getPassRelationshipList is "
                            + response.getPassRelationshipList().size());
            // Each non-null relationship gets its own sync report and its own instance update with
            // that relationship's pass type and instance id. The update results are ignored.
            for (PassRelationshipInfo passRelationshipInfo : response.getPassRelationshipList()) {
                if (passRelationshipInfo == null) {
                    continue;
                }
                reportCardDataSync("UpdateAccessCardName");
                updateInstance(savedPassData, passDBInfo.getPassStyleIdentifier(),
                        passRelationshipInfo.getPassType(),
                        passRelationshipInfo.getInstanceId(), false);
            }
        }
    }

    /**
     * cardInfo fills both the card info and the display detail.
     */
    public static ErrorInfo buildErrorInfo(String code, String cardInfo, String passType, String actionButton, int errorLevel) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setCode(code);
        errorInfo.setPassType(passType);
        errorInfo.setCardInfo(cardInfo);
        errorInfo.setDisplayDetail(cardInfo);
        errorInfo.setActionButton(actionButton);
        errorInfo.setErrorLevel(errorLevel);
        return errorInfo;
    }

    /**
     * Looks up the pass's main table row for its style and source ids, then calls updateInstance.
     * It returns false when the pass or the row is missing.
     */
    public static boolean updateInstanceByInfo(PassDataInfo savedPassData, boolean isKeyExchange) {
        LogC.debug(TAG, "[SuperAccessCard] updateInstance begin.", false);
        if (savedPassData == null) {
            LogC.info(TAG, "[SuperAccessCard] pass data not exist");
            return false;
        }
        PassOperateManager passOperateManager = PassOperateManager.getInstance(BaseCommonContext.getContext());
        MainSubTableInfo mainSubTableInfo = passOperateManager
                .queryMainSubTableInfo(savedPassData.getPassTypeIdentifier(),
                        savedPassData.getOrganizationPassId());
        if (mainSubTableInfo == null) {
            LogC.error(TAG, "[SuperAccessCard] get MainSubTableInfo failed");
            return false;
        }
        PassDBInfo passDBInfo = mainSubTableInfo.getMainInfo();
        if (passDBInfo == null) {
            LogC.error(TAG, "[SuperAccessCard] passDBInfo is null");
            return false;
        }
        return updateInstance(savedPassData, passDBInfo.getPassStyleIdentifier(),
                passDBInfo.getSrcPassTypeIdentifier(),
                passDBInfo.getSrcPassIdentifier(), isKeyExchange);
    }


    /**
     * 更新卡信息
     *
     * @param savedPassData 更新前卡的本地信息
     * @param scheme 版本类型
     * @param srcPassTypeIdentifier srcPassTypeIdentifier
     * @param srcPassIdentifier srcPassIdentifier
     * @param isKeyExchange 是否更新公私钥对
     * @return 卡信息是否更新成功
     */
    public static boolean updateInstance(PassDataInfo savedPassData, String scheme,
            String srcPassTypeIdentifier, String srcPassIdentifier, boolean isKeyExchange) {
        LogC.debug(TAG, "[SuperAccessCard] updateInstance begin.", false);
        if (savedPassData == null) {
            LogC.info(TAG, "[SuperAccessCard] pass data not exist");
            return false;
        }
        // update instance
        PassDataField field = new PassDataField();
        // Only the common and append fields are copied into a new PassDataInfo, so the request
        // body carries fields and nothing else from the saved pass.
        if (savedPassData.getFields() != null) {
            field.setCommonFields(savedPassData.getFields().getCommonFields());
            field.setAppendFields(savedPassData.getFields().getAppendFields());
        }
        PassDataInfo newPassDataInfo = new PassDataInfo();
        newPassDataInfo.setFields(field);
        AddPassManager passManager = new AddPassManager();
        // The push token is sent as the request's operation type.
        String requestBody = passManager.getPushToken();
        UpdateInstanceRequest request = new UpdateInstanceRequest(
                srcPassTypeIdentifier, srcPassIdentifier,
                new Gson().toJson(newPassDataInfo));
        request.setOperationType(requestBody);
        // A key exchange also sends the scheme, with the "keyHash" field (or "" when absent) as
        // the instance status.
        if (isKeyExchange) {
            String publicKey = WhiteCardUtils.getFieldValue(
                    savedPassData.getFields(), "keyHash");
            request.setScheme(scheme);
            request.setInstanceStatus(publicKey == null ? "" : publicKey);
        }

        String apiName = "/api/v1/client/updateinstance";
        final String serviceName = "WALLETPASSCOMMON";
        final String pathGateway = "/app/gateway";
        String url = Utils.buildAddressDisplayName(BaseCommonContext.getContext(), apiName, serviceName,
                pathGateway);

        UpdateInstanceTask task = new UpdateInstanceTask(
                BaseCommonContext.getContext(), url);

        // A non-zero return code ends here, and the local copy is not refreshed.
        if (task.processTask(request).getReturnCode() != 0) {
            LogC.error(TAG, "[SuperAccessCard] updateInstance failed.");
            return false;
        }
        DownLoadPassManager downLoadPassManager = new DownLoadPassManager(
                BaseCommonContext.getContext());
        // The local pass is refreshed after the server update. If the update download fails, a
        // full download is tried, and its result is returned.
        boolean result = downLoadPassManager.downUpdatePassData("",
                "", savedPassData.getWebServiceURL(),
                savedPassData.getPassTypeIdentifier(),
                savedPassData.getSerialNumber(),
                savedPassData.getAuthorizationToken());
        if (!result) {
            LogC.debug(TAG, "[SuperAccessCard] edit failed, retry.", false);
            result = downLoadPassManager.downloadPass("", "",
                    savedPassData.getWebServiceURL(),
                    savedPassData.getPassTypeIdentifier(),
                    savedPassData.getSerialNumber(),
                    savedPassData.getAuthorizationToken());
        }
        LogC.debug(TAG, "[SuperAccessCard] edit result = " + result, false);
        return result;
    }

    /**
     * Returns the reader fragment of the first live OperationCardActivity that is showing one, or
     * null.
     */
    public static AccessCardReaderFragment getAccessCardReaderFragment() {
        for (Activity activity : WalletActivityManager.getActivityList()) {
            if (activity instanceof OperationCardActivity && !activity.isDestroyed() && !activity.isFinishing()) {
                OperationCardActivity operationCardActivity = (OperationCardActivity) activity;
                if (operationCardActivity.getCurrentFragment() instanceof AccessCardReaderFragment) {
                    LogC.debug(TAG, "[SuperAccessCard] getAccessCardReaderFragment success", false);
                    return (AccessCardReaderFragment) operationCardActivity.getCurrentFragment();
                }
            }
        }
        LogC.debug(TAG, "[SuperAccessCard] getAccessCardReaderFragment, there no reader fragment", false);
        return null;
    }

    /**
     * Opens the swipe screen for the aid, but only when the TA holds that card. The super access
     * card api is told the card id first. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start
     * it.
     */
    public static void jumpToSwipe(Context context, String aid) {
        if (WalletTaManager.getInstance(context).getCardByAid(aid) == null) {
            LogC.debug(TAG, "[SuperAccessCard] jumpToSwipe taCardInfo is null.", false);
            return;
        }
        SuperAccessCardApi superAccessCardApi = AccessCardRouter.getSuperAccessCardApi(context);
        if (superAccessCardApi != null) {
            superAccessCardApi.setCardId(aid);
        }
        SafeIntent intent = new SafeIntent(new Intent());
        SwipeCardProcessUtil.fillSwipeIntent(context, intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("target_transaction_card_aid", aid);
        intent.putExtra("jump_src", "card_detail");
        SafeStartActivityUtil.startActivity(context, intent);
    }

    /**
     * 获取门禁卡扇区复制类型
     *
     * @param context 上下文
     * @param passTypeId passTypeId
     * @param passId passId
     * @return 复制类型，-1表示未知
     */
    public static int getAccessCardSectorCopyType(Context context, String passTypeId, String passId) {
        int copyType = TYPE_DEFAULT;
        if (StringUtil.isEmpty(passTypeId, false) || StringUtil.isEmpty(passId, false)) {
            LogC.debug(TAG, "getAccessCardSectorCopyType passTypeId or passId is null", false);
            return TYPE_UNKNOWN;
        }
        TACardInfo taCardInfo = WalletTAProxy.getTaCardInfo(context, passTypeId, passId);
        if (taCardInfo == null) {
            LogC.warn(TAG, "getAccessCardSectorCopyType taCardInfo is null", false);
            return TYPE_UNKNOWN;
        }
        String issuerId = WhiteCardUtils.queryPassField(taCardInfo.getPassTypeId(), taCardInfo.getPassId(), "ISSUERID");
        // Two issuers have fixed copy types and skip the field checks and the caching below.
        if ("super_accesscard".equals(issuerId)) {
            reportAccessCardCopyType("0", issuerId, 0);
            return 0;
        }
        if ("t_huawei_mjk".equals(issuerId)) {
            reportAccessCardCopyType("0", issuerId, 2);
            return 2;
        }
        String sectorContentType = WhiteCardUtils.queryPassField(taCardInfo.getPassTypeId(), taCardInfo.getPassId(),
                "sectorContentType");
        LogC.debug(TAG, "getAccessCardSectorCopyType sectorContentType = " + sectorContentType, false);
        // A cached "sectorContentType" wins and is returned as an int, with -1 for non-numeric
        // text.
        if (!StringUtil.isEmpty(sectorContentType, false)) {
            reportAccessCardCopyType("0", issuerId, StringUtil.toInt(sectorContentType, -1));
            return StringUtil.toInt(sectorContentType, -1);
        }
        String copyCardType = WhiteCardUtils.queryPassField(taCardInfo.getPassTypeId(), taCardInfo.getPassId(),
                "COPYCARDTYPE");
        String mCardInfo = WhiteCardUtils.queryPassField(taCardInfo.getPassTypeId(), taCardInfo.getPassId(),
                "MCARDINFO");
        // Without both fields the type is unknown. It is reported with result "001" and is not
        // cached.
        if (StringUtil.isEmpty(copyCardType, false) || StringUtil.isEmpty(mCardInfo, false)) {
            reportAccessCardCopyType("001", issuerId, -1);
            return TYPE_UNKNOWN;
        }
        // Default-key types give 1 when MCARDINFO contains KEY_A_DEFAULT, and 0 otherwise.
        if (isDefaultKeyCopyType(copyCardType)) {
            copyType = mCardInfo.contains(KEY_A_DEFAULT) ? 1 : 0;
        } else if (isTagCheckCopyType(copyCardType)) {
            // Looks at the first "81" anywhere in MCARDINFO. The byte after it must not be "00",
            // and the byte after that is tested. For example, "...81012B..." tests 0x2B, which has
            // bit 0x20 set, so the type is 2. At least seven characters must follow the index.
            int tagIndex = mCardInfo.indexOf("81");
            if (tagIndex >= 0 && mCardInfo.length() > tagIndex + 6) {
                byte[] sectorBytes = TlvUtil.hexToBytes(!"00".equals(mCardInfo.substring(tagIndex + 2, tagIndex + 4))
                        ? mCardInfo.substring(tagIndex + 4, tagIndex + 6) : "");
                try {
                    if (isSectorSpecial(sectorBytes)) {
                        copyType = 2;
                    }
                } catch (NumberFormatException e) {
                    LogC.error(TAG, "getAccessCardSectorCopyType NumberFormatException");
                }
            }
        } else {
            // Copy card types outside both groups give -1. That value is still reported and
            // cached, so later calls return -1 from the cache.
            copyType = TYPE_UNKNOWN;
        }
        reportAccessCardCopyType("0", issuerId, copyType);
        // Caches the result asynchronously, so the next call stops at the sectorContentType check.
        updatePassOfSectorType(context, taCardInfo.getPassTypeId(), taCardInfo.getPassId(), String.valueOf(copyType));
        return copyType;
    }

    /**
     * UTF-8 byte count, so "é" counts 2. Null gives 0.
     */
    public static int getBytesLengthOfString(String str) {
        if (str == null) {
            return 0;
        }
        try {
            int length = str.getBytes("UTF-8").length;
            LogC.debug(TAG, "AccessCardUtils getBytesLengthOfString outInt = " + length, false);
            return length;
        } catch (UnsupportedEncodingException e) {
            LogC.debug(TAG, "AccessCardUtils getBytesLengthOfString UnsupportedEncodingException", false);
            return 0;
        }
    }

    /**
     * Opens the operation screen's fragment type 5 for the aid, with request code 1008 for the
     * caller's result handling.
     */
    public static void jumpToCardOperation(Activity activity, String aid, int fromFlag) {
        SafeIntent intent = new SafeIntent(OperationCardActivity.createLaunchIntent(activity));
        intent.putExtra("operation_card_fragment_type", 5);
        intent.putExtra("AID", aid);
        intent.putExtra("fromFlag", fromFlag);
        SafeStartActivityUtil.startActivityForResult(activity, intent, 1008);
    }

    /**
     * Parses the "communityInfo" object of the card's CELLINFO JSON into an Address. An empty aid,
     * no TA card, blank CELLINFO, a missing key or bad JSON gives null.
     */
    public static Address getCardAddressInfoByAid(Context context, String aid) {
        if (StringUtil.isEmpty(aid, false)) {
            LogC.debug(TAG, "getCardAddressInfoByAid aid is null", false);
            return null;
        }
        TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCardByAid(aid);
        if (taCardInfo == null) {
            LogC.warn(TAG, "getCardAddressInfoByAid taCardInfo is null", false);
            return null;
        }
        String cellInfo = WhiteCardUtils.queryPassField(taCardInfo.getPassTypeId(), taCardInfo.getPassId(), "CELLINFO");
        if (StringUtil.isEmpty(cellInfo, true)) {
            LogC.warn(TAG, "getCardAddressInfoByAid cellInfo is null", false);
            return null;
        }
        Address address = null;
        try {
            JSONObject addressJson = new JSONObject(cellInfo).getJSONObject("communityInfo");
            if (addressJson == null) {
                LogC.warn(TAG, "getCardAddressInfoByAid-reportCommunityAddress mAddressDataJson is null", false);
                return null;
            }
            LogC.debug(TAG, "getCardAddressInfoByAid success", false);
            address = AccessCardUtil.parseAddress(addressJson);
        } catch (JSONException e) {
            LogC.warn(TAG, "parseCommunityInfo Something wrong when get jsonData", false);
        }
        return address;
    }

    /**
     * Opens WeLink when it is installed, and otherwise its download page.
     */
    public static void jumpToWeLink(Context context) {
        if (PackageUtil.isAppInstalled(context, WELINK_PACKAGE)) {
            jumpToWeLinkApp(context);
        } else {
            jumpDownloadWeLink(context);
        }
    }

    /**
     * Opens the write page, or the NFC settings when NFC is off. The caller is finished when
     * fromFlag is 1 in either case.
     */
    public static void startWriteCard(Activity activity, String aid, int fromFlag) {
        checkNfcSetDefaultPay(activity, aid, fromFlag, false);
        if (fromFlag == 1 && activity != null) {
            activity.finish();
        }
    }

    /**
     * The first four characters of the SE info, so "ABCD1234" gives "ABCD". Shorter or empty info
     * gives "".
     */
    public static String getSeInfoPrefix(Context context) {
        String seInfo = OmaUtil.getSeInfo(context);
        if (!TextUtils.isEmpty(seInfo) && seInfo.length() >= 4) {
            return seInfo.substring(0, 4);
        }
        return "";
    }

    /**
     * Opens the download url from the backup dictionary, restricted to the browser package.
     */
    public static void openWeLinkDownloadPage(Context context) {
        String downloadUrl = GetDicUtil.queryDicValue("walletPass_BackupRecovery", "walletOneCardDownLoadUrl");
        SafeIntent intent = new SafeIntent(new Intent("android.intent.action.VIEW", Uri.parse(downloadUrl)));
        intent.setPackage("com.huawei.browser");
        SafeStartActivityUtil.startActivity(context, intent);
    }

    /**
     * Returns the common pass type. The context is not used.
     */
    public static String getAccessPassTypeId(Context context) {
        return "hwpass.ac.common";
    }

    /**
     * 生成不与已有门禁卡重名的卡名，重名时追加序号
     *
     * @param cardName 卡名
     * @param context 上下文
     * @return 可用的卡名
     */
    public static String generateUniqueCardName(String cardName, Context context) {
        ArrayList<TACardInfo> cardList = WalletTaManager.getInstance(context).getCardList();
        if (cardList != null && cardList.size() != 0) {
            List<String> cardNames = new ArrayList<>();
            for (TACardInfo cardInfo : cardList) {
                // Only access cards (group type 4) compete for names.
                if (cardInfo.getCardGroupType() == 4) {
                    cardNames.add(cardInfo.getCardName());
                }
            }
            // Tries the bare name, then name2, name3, and so on. With n existing names there are n
            // + 1 candidates, so one is free. For example, "Home" and "Home2" taken gives "Home3".
            // Note there is no "Home1".
            for (int i = 1; i <= cardNames.size() + 1; i++) {
                String suffix;
                if (i == 1) {
                    suffix = "";
                } else {
                    suffix = Integer.toString(i);
                }
                if (cardNames.indexOf(cardName + suffix) < 0) {
                    return cardName + suffix;
                }
            }
        }
        return cardName;
    }

    /**
     * Accepts only an all-digit result. A reflection failure returns a plain Object whose text has
     * no digits, and digits beyond int range throw, so both end at -1.
     */
    public static int getMifareReaderState(Context context) {
        Object state = executeNfcMethod(context, "getMifareReaderState", null);
        if (state != null) {
            String stateStr = String.valueOf(state);
            if (stateStr.matches("^[0-9]+$")) {
                try {
                    int readerState = Integer.parseInt(stateStr, 10);
                    LogC.debug(TAG, "[SuperAccessCard] getMifareReaderState = " + readerState, false);
                    return readerState;
                } catch (NumberFormatException e) {
                    LogC.error(TAG, "getMifareReaderState NumberFormatException");
                }
            }
        }
        LogC.warn(TAG, "[SuperAccessCard] getMifareReaderState failed ", false);
        return -1;
    }

    /**
     * Per-device first-write field name: the device id, else the eSE id, else
     * "optimizationFirstWriteCard".
     */
    public static String getFirstWriteCardFieldName() {
        String fieldName = PhoneDeviceUtil.getDeviceId(BaseCommonContext.getContext());
        if (TextUtils.isEmpty(fieldName)) {
            fieldName = ESEInfoManager.getInstance(BaseCommonContext.getContext()).getEseId();
        }
        return TextUtils.isEmpty(fieldName) ? "optimizationFirstWriteCard" : fieldName;
    }

    /**
     * Reports the card's community address from CELLINFO. Empty ids, blank CELLINFO or unparsable
     * JSON report nothing.
     */
    public static void reportAccessCardAddress(Context context, String passTypeId, String passId, int reportType) {
        if (StringUtil.isEmpty(passTypeId, false) || StringUtil.isEmpty(passId, false)) {
            LogC.debug(TAG, "reportAccessCardAddress passTypeId or passId is null", false);
            return;
        }
        String cellInfo = WhiteCardUtils.queryPassField(passTypeId, passId, "CELLINFO");
        if (StringUtil.isEmpty(cellInfo, true)) {
            LogC.warn(TAG, "reportAccessCardAddress cellInfo is null", false);
            return;
        }
        try {
            JSONObject addressJson = new JSONObject(cellInfo).getJSONObject("communityInfo");
            if (addressJson == null) {
                LogC.warn(TAG, "reportAccessCardAddress-reportCommunityAddress mAddressDataJson is null", false);
                return;
            }
            NfcHianalyticsUtil.reportDetailAddress(context, AccessCardUtil.parseAddress(addressJson), reportType);
        } catch (JSONException e) {
            LogC.warn(TAG, "parseCommunityInfo Something wrong when get jsonData", false);
        }
    }

    /**
     * Same report, located by aid. A card without an address sends nothing.
     */
    public static void reportAccessCardAddressByAid(Context context, String aid, int reportType) {
        Address address = getCardAddressInfoByAid(context, aid);
        if (address != null) {
            NfcHianalyticsUtil.reportDetailAddress(context, address, reportType);
        }
    }

    /**
     * The copy type is appended to the 9016 description, and resultCode fills two report slots.
     */
    public static void reportAccessCardCopyType(String resultCode, String issuerId, int copyType) {
        HianalyticsSceneInfo info = AccessHianalyticsUtil.createSceneInfo("Wallet_048004", issuerId, 10);
        AccessHianalyticsUtil.setStartTime(info);
        AccessHianalyticsUtil.reportEventWithDetail(info, resultCode, 9016, "9016",
                AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("9016") + copyType, resultCode, "0");
        LogC.debug(TAG, "reportAccessCardCopyTypeBiData success.", false);
    }

    /**
     * The copy card type as the access card reports carry it (reportAccessCardCopyType's number):
     * the TA keeps it as two hex digits ("0E" for 14, AccessDetailUtil.getCardTypeString); "" when
     * there is none or it is not hex.
     */
    public static String getReportCardType(String cardTypeString) {
        if (TextUtils.isEmpty(cardTypeString)) {
            return "";
        }
        try {
            return String.valueOf(Integer.parseInt(cardTypeString, 16));
        } catch (NumberFormatException e) {
            LogC.info(TAG, "getReportCardType: not a hex card type");
            return "";
        }
    }

    /**
     * Reports the card's pass with values 16 and 0 when the TA knows the aid.
     */
    public static void reportPassState(Context context, String aid) {
        BaseCardInfo cardInfo = WalletTaManager.getInstance(context).getCardByAid(aid);
        if (cardInfo != null) {
            new PassReportManager(context).reportPass(cardInfo.getPassId(), 16, 0);
        }
    }

    /**
     * 根据CPLC匹配TAI升级脚本文件名
     *
     * @param context 上下文
     * @return 脚本文件名
     */
    public static String getTaiScriptFile(Context context) {
        String scriptConfig = GetDicUtil.queryDicValue("TaiApplet", "TaiCapFile");
        String cplc = ESEInfoManager.getInstance(context).queryCplc();
        try {
            // For example, entry A with one matching pattern and entry B with two matching
            // patterns gives B, since its last index 1 beats 0.
            JSONArray configArray = new JSONArray(scriptConfig);
            String scriptFile = "";
            int maxIndex = -1;
            for (int i = 0; i < configArray.length(); i++) {
                JSONObject configItem = configArray.getJSONObject(i);
                String itemScriptFile = configItem.getString("scriptFile");
                JSONArray conditions = configItem.getJSONArray("conditions");
                boolean isMatched = true;
                for (int j = 0; j < conditions.length(); j++) {
                    // Patterns are tested in order with find() against the CPLC, and an entry can
                    // only win on its last pattern when all its patterns matched. It wins only if
                    // that index is strictly greater than the current winner's. On equal condition
                    // counts the earlier entry is kept.
                    isMatched = isMatched && Pattern.compile(conditions.getString(j)).matcher(cplc).find();
                    if (isMatched && j == conditions.length() - 1
                            && j > maxIndex) {
                        scriptFile = itemScriptFile;
                        maxIndex = j;
                    }
                }
            }
            if (!TextUtils.isEmpty(scriptFile)) {
                return scriptFile;
            }
        } catch (JSONException e) {
            LogC.debug(TAG, "JSONException", false);
        } catch (Exception e) {
            LogC.debug(TAG, "Exception", false);
        }
        // Used when no entry matches, when the config is missing or bad, or when any exception
        // occurs, such as a null CPLC reaching matcher.
        return "51C_load_TAI_1.0.txt";
    }

    /**
     * Writes the given state to the stored pass, the way ActiveCardManger marks a pass active. A
     * missing pass, or one already in that state, is left alone.
     */
    public static void updatePassStatus(Context context, String passTypeId, String passId, int passState) {
        IPassData passData = new IPassManagerImpl().findPassData(passTypeId, passId);
        PassDBInfo passDBInfo = (passData == null || passData.getPassDBInfo() == null) ? null
                : passData.getPassDBInfo().getMainInfo();
        if (passDBInfo == null || passDBInfo.getPassState() == passState) {
            LogC.info(TAG, "updatePassStatus pass is null or already " + passState, false);
            return;
        }
        passDBInfo.setPassState(passState);
        // The whole main-table row is written back with the new state.
        PassOperateManager.getInstance(context).updatePassInfo(passDBInfo);
    }

    /**
     * Opens a key service's help page in the web screen once the url passes the named white list,
     * the same check the entrance's other redirect urls go through. The code is only logged.
     */
    public static void jumpToHelpPage(Activity activity, String code, String url, String title,
            String whiteListDicName, String whiteListItemName) {
        LogC.info(TAG, "jumpToHelpPage code = " + code, false);
        AccesscardManager.checkUrlThenJumpToWebActivity(activity, title, url, false, whiteListDicName,
                whiteListItemName, null);
    }

    /**
     * A non-numeric resultCode reports code -1. The description is the code's text followed
     * directly by "passTypeId: ..." with no separator, and a code without a description text
     * yields "null".
     */
    public static void reportEvent(String eventId, String issuerId, String passTypeId, String resultCode) {
        HianalyticsSceneInfo info = AccessHianalyticsUtil.createSceneInfo(eventId, issuerId, 10);
        AccessHianalyticsUtil.setStartTime(info);
        int code = StringUtil.parseInt(resultCode, -1);
        String passTypeDesc = !TextUtils.isEmpty(passTypeId) ? "passTypeId: " + passTypeId : "";
        AccessHianalyticsUtil.reportEventWithDetail(info, "0", code, resultCode,
                AccessHianalyticsConstant.CodeDescribe.getDescriptions().get(resultCode) + passTypeDesc,
                null, "0");
    }

    /**
     * The card-page form: the event goes out under its scene category (access_card_other,
     * access_card_art), and the card's two ids follow the code description.
     */
    public static void reportEvent(String firstId, String secondId, String eventId, String category,
            String resultCode) {
        HianalyticsSceneInfo info = AccessHianalyticsUtil.createSceneInfo(eventId, category, 10);
        AccessHianalyticsUtil.setStartTime(info);
        int code = StringUtil.parseInt(resultCode, -1);
        AccessHianalyticsUtil.reportEventWithDetail(info, "0", code, resultCode,
                AccessHianalyticsConstant.CodeDescribe.getDescriptions().get(resultCode) + " card: "
                        + firstId + "/" + secondId, null, "0");
    }

    /**
     * Title of the first entrance whose pass type equals passType. An empty passType or list gives
     * "".
     */
    public static String getEntranceTitle(String passType, List<CardOpenEntranceBean> entranceList) {
        if (entranceList != null && entranceList.size() > 0) {
            for (CardOpenEntranceBean bean : entranceList) {
                if (bean != null) {
                    String beanPassType = bean.getPassType();
                    if (!TextUtils.isEmpty(passType) && passType.equals(beanPassType)) {
                        return bean.getTitle();
                    }
                }
            }
        }
        return "";
    }

    /**
     * The same description is sent twice: once as the message and once as the "desc" parameter.
     */
    public static void reportCardDataSync(String desc) {
        LogC.info(TAG, "reportCardDataSync " + desc);
        ReportUtil.create(REPORT_CARDDATA_SYNC_EVENT).setMessage(desc).report();
        ReportUtil.create(REPORT_CARDDATA_SYNC_EVENT).addParam("desc", desc).build().report();
    }

    /**
     * Alias of openUseHelp.
     */
    public static void showUseHelp(Activity activity, String text, String urlKey) {
        openUseHelp(activity, text, urlKey);
    }

    /**
     * Reports a card service event with the card's first detail part masked by maskMiddle, and
     * then the super card state. A non-numeric resultCode skips only the first report.
     */
    public static void reportCardServiceEvent(String passTypeId, String passId, String operateId, String eventName,
            String resultCode) {
        if (TextUtils.isEmpty(passTypeId) || TextUtils.isEmpty(passId)) {
            LogC.debug(TAG, "reportCardServiceEvent passTypeId or passId is null", false);
            return;
        }
        TACardInfo taInfo = WalletTAProxy.getTaCardInfo(BaseCommonContext.getContext(), passTypeId, passId);
        if (taInfo == null) {
            LogC.debug(TAG, "reportCardServiceEvent taInfo is null", false);
            return;
        }
        LogC.debug(TAG, "reportCardServiceEvent operateId is " + operateId, false);
        String cardDetail = AccessDetailUtil.getFirstCardPart(taInfo);
        HianalyticsSceneInfo info = AccessHianalyticsUtil.createSceneInfo(operateId, taInfo.getIssuerId(), 10);
        AccessHianalyticsUtil.setStartTime(info);
        try {
            AccessHianalyticsUtil.reportEventWithDetail(info, "0", Integer.parseInt(resultCode), operateId,
                    AccessHianalyticsConstant.CodeDescribe.getDescriptions().get(resultCode), null,
                    maskMiddle(cardDetail));
        } catch (NumberFormatException e) {
            LogC.error(TAG, "reportCardServiceEvent NumberFormatException");
        }
        AccessNfcHianalyticsUtil.reportSuperCardState(BaseCommonContext.getContext(), taInfo.getIssuerId(),
                taInfo.getPassTypeId(), "0",
                AccessHianalyticsConstant.CodeDescribe.getDescriptions().get(resultCode), eventName);
    }

    /**
     * Extra info of access cards (group 4), else "". cardInfo must not be null.
     */
    public static String getAccessCardExtraInfo(TACardInfo cardInfo) {
        if (cardInfo.getCardGroupType() == 4 && cardInfo.getExtraInfo() != null) {
            return cardInfo.getExtraInfo();
        }
        return "";
    }

    /**
     * && binds before ||. The result is true when the issuer is not an access issuer, or when
     * copyType is outside 0 to 2. Otherwise the server's checkCopyType decides, with 0 meaning
     * supported.
     */
    public static boolean checkCopyTypeSupported(Context context, String issuerId, String cardInfo, int copyType) {
        return !AccessCardUtil.isAccessIssuer(issuerId) || copyType != 0 && copyType != 1 && copyType != 2
                || new AccesscardServer(context).checkCopyType(context, copyType, issuerId, cardInfo) == 0;
    }

    /**
     * Opens the one-key recovery screen by explicit class name with the recovery action.
     */
    public static void goToOneKeyRecovery(Context context) {
        LogC.debug(TAG, "[AccessCard] goToOneKeyRecovery enter", false);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClassName("com.huawei.wallet", "com.huawei.wallet.recovery.OneKeyRecoveryActivity");
        intent.setAction("com.huawei.bus.intent.action.RCOVER_HOME");
        SafeStartActivityUtil.startActivity(context, intent);
    }

    /** True for the blank (writable) access card pass type. */
    public static boolean isBlankCardPassType(String passTypeId) {
        return "hwpass.ac.blankcard".equals(passTypeId);
    }

    /**
     * Exact, case-sensitive match against issuer ids and pass type ids alike.
     */
    public static boolean isAccessCardIssuer(String issuerId) {
        return "t_huawei_mjk".equals(issuerId) || "t_huawei_mjk_m1".equals(issuerId)
                || "t_huawei_mjk_blank".equals(issuerId) || "super_accesscard".equals(issuerId)
                || "key_accesscard".equals(issuerId) || "hwpass.shanmu.wallet.pass.opencard".equals(issuerId)
                || "hwpass.ac.xiangyunmen".equals(issuerId) || "hwpass.ac.xinghaiwulian".equals(issuerId)
                || "hwpass.ac.common".equals(issuerId) || "hwpass.ac.blankcard".equals(issuerId)
                || "hwpass.pass.superaccesscard".equals(issuerId);
    }

    /**
     * 按当前SE信息从配置中取出刷卡优化参数，多个值以&连接
     *
     * @param configuration 配置json
     * @param context 上下文
     * @return 优化参数
     */
    public static String getSwipeOptimizationValue(String configuration, Context context) {
        String result = "";
        if (TextUtils.isEmpty(configuration)) {
            LogC.info(TAG, "swipeOptimizationValue configuration isEmpty");
            return "";
        }
        String seInfoPrefix = getSeInfoPrefix(context);
        if (TextUtils.isEmpty(seInfoPrefix)) {
            return "";
        }
        Type type = new TypeToken<HashMap<String, String[]>>() {
        }.getType();
        HashMap<String, String[]> configMap;
        try {
            // A parse failure gives "", as does a missing prefix key.
            configMap = GsonUtil.a().fromJson(configuration, type);
        } catch (Exception e) {
            LogC.info(TAG, "Json Parse Exception");
            configMap = null;
        }
        if (configMap == null) {
            return "";
        }
        if (!configMap.containsKey(seInfoPrefix)) {
            return "";
        }
        String[] values = configMap.get(seInfoPrefix);
        if (values != null && values.length != 0) {
            // Non-empty values are joined with '&'. For example, prefix "ABCD" with
            // {"ABCD":["a","","b"]} gives "a&b".
            StringBuilder builder = new StringBuilder();
            for (String value : values) {
                if (!TextUtils.isEmpty(value)) {
                    builder.append(value);
                    builder.append("&");
                }
            }
            String joined = builder.toString();
            if (!TextUtils.isEmpty(joined)) {
                result = joined.substring(0, joined.length() - 1);
            }
        }
        return result;
    }

    /**
     * True when an access card's extra info has cardId as its first '|' part, for example
     * "04A1B2C3" for "04A1B2C3|0044".
     */
    public static boolean isAccessCardExist(Context context, String cardId) {
        LogC.info(TAG, "[AccessCard]  isAccessCardExist enter.");
        ArrayList<TACardInfo> cardList = WalletTaManager.getInstance(context).getCardList();
        if (cardList == null) {
            return false;
        }
        for (TACardInfo cardInfo : cardList) {
            if (cardInfo.getCardGroupType() == 4 && cardInfo.getExtraInfo() != null) {
                String[] parts = cardInfo.getExtraInfo().split("\\|");
                if (parts.length >= 1 && TextUtils.equals(parts[0], cardId)) {
                    LogC.info(TAG, "[AccessCard] AccessCard existed.");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Looks up the help url for urlKey asynchronously and opens it after the
     * "acUrlWhiteList"/"help" check. Empty text or an empty url does nothing.
     */
    public static void openUseHelp(final Activity activity, String text, String urlKey) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        CfgUrlManager.getInstance(activity).queryUrl(urlKey, new QueryCfgUrlDicCallback() {
            @Override
            public void onQueryCfgUrlDicsFinish(String url) {
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                AccesscardManager.checkUrlThenJumpToWebActivity(activity, activity.getString(R.string.access_card_use_help), url, false,
                        "acUrlWhiteList", "help", null);
            }
        });
    }

    /**
     * The super access card pass type is checked as "t_huawei_mjk_m1", and "t_huawei_mjk" is
     * accepted outright. For other issuers, a support state of -2 or 0 counts as supported.
     */
    public static boolean isAccessCardSupported(Context context, String passTypeId, String passId) {
        String issuerId = WhiteCardUtils.queryPassField(passTypeId, passId, "ISSUERID");
        if (TextUtils.equals("hwpass.pass.superaccesscard", passTypeId)) {
            issuerId = "t_huawei_mjk_m1";
        }
        if (TextUtils.equals(issuerId, "t_huawei_mjk")) {
            return true;
        }
        int supportState = PassUtil.getSupportState(context, issuerId);
        LogC.debug(TAG, "[AccessCard] isAccessCardSupported = " + issuerId + ", isSupported = " + supportState, false);
        return supportState == -2 || supportState == 0;
    }

    /**
     * Reads as a || (b && c): the global flag alone is enough, and the wallet flag counts only
     * when auto-open is supported.
     */
    public static boolean isAutoEnableNfc(Context context) {
        return NFCPreferences.getInstance(context).getBoolean("auto_enable_nfc", false)
                || AutoNfcOpenUtil.isSupported()
                && NFCPreferences.getInstance(context).getBoolean("auto_enable_nfc_wallet", false);
    }

    /**
     * Does nothing when no reader fragment is showing.
     */
    public static void setSuperAccessCracking(boolean isCracking) {
        LogC.debug(TAG, "[SuperAccessCard] setSuperAccessCracking isCracking = " + isCracking, false);
        AccessCardReaderFragment fragment = getAccessCardReaderFragment();
        if (fragment != null) {
            fragment.setCracking(isCracking);
        }
    }

    /**
     * Aids compare without regard to case, and the card must have status 1 or 2. cardInfo is read
     * only after the aids match.
     */
    public static boolean isCardMatched(String aid, TACardInfo cardInfo, String targetAid) {
        return !TextUtils.isEmpty(aid) && aid.equalsIgnoreCase(targetAid)
                && (1 == cardInfo.getCardStatus() || 2 == cardInfo.getCardStatus());
    }

    /**
     * Exact upper-case codes "06" to "09". getAccessCardSectorCopyType checks the default-key
     * group first.
     */
    public static boolean isTagCheckCopyType(String copyCardType) {
        return TextUtils.equals(copyCardType, "06") || TextUtils.equals(copyCardType, "07")
                || TextUtils.equals(copyCardType, "08") || TextUtils.equals(copyCardType, "09");
    }

    /**
     * True when any pass of the given types has a "UID|ATQA" field exactly equal to uidAtqa, with
     * case mattering. Empty input gives false.
     */
    public static boolean checkAccessPassExist(String uidAtqa, List<String> passTypeList) {
        LogC.debug(TAG, "[AccessCard] checkAccessPassExist begin", false);
        if (TextUtils.isEmpty(uidAtqa) || ListUtils.isEmpty(passTypeList)) {
            LogC.debug(TAG, "[AccessCard] checkAccessPassExist parameter is empty", false);
            return false;
        }
        List<IPassData> acPassList = new ArrayList<>();
        for (String passType : passTypeList) {
            acPassList.addAll(new IPassManagerImpl().getPassListByType(passType));
        }
        LogC.debug(TAG, "[AccessCard] checkAccessPassExist acPassList size = " + acPassList.size(), false);
        if (acPassList.isEmpty()) {
            return false;
        }
        boolean isExist = false;
        for (IPassData passData : acPassList) {
            if (passData == null) {
                continue;
            }
            String passType = passData.getPassType();
            String passId = passData.getPassId();
            if (!StringUtil.isEmpty(passType, true) && !StringUtil.isEmpty(passId, true)
                    && TextUtils.equals(uidAtqa, WhiteCardUtils.queryPassField(passType, passId, "UID|ATQA"))) {
                isExist = true;
                break;
            }
        }
        LogC.debug(TAG, "[AccessCard] checkAccessPassExist end, result = " + isExist, false);
        return isExist;
    }

    /**
     * Exact upper-case codes. This group and isTagCheckCopyType's share no code.
     */
    public static boolean isDefaultKeyCopyType(String copyCardType) {
        return TextUtils.equals(copyCardType, "04") || TextUtils.equals(copyCardType, "0A")
                || TextUtils.equals(copyCardType, "0B") || TextUtils.equals(copyCardType, "0C")
                || TextUtils.equals(copyCardType, "0D") || TextUtils.equals(copyCardType, "10")
                || TextUtils.equals(copyCardType, "11");
    }

    /**
     * True when the default card's aid is non-blank and equals aid exactly.
     */
    public static boolean checkIsDefault(String aid, Context context) {
        BaseCardInfo defaultCard = WalletTaManager.getInstance(context).getDefaultCard();
        if (defaultCard != null) {
            String defaultAid = defaultCard.getAid();
            LogC.debug(TAG, "[WhiteCard] checkIsDefuault default aid = " + defaultAid, false);
            if (!StringUtil.isEmpty(defaultAid, true) && TextUtils.equals(aid, defaultAid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same, with clone index -1.
     */
    public static void checkNfcSetDefaultPay(Activity activity, String aid, int fromFlag, boolean isFinish) {
        checkNfcSetDefaultPay(activity, aid, fromFlag, isFinish, -1);
    }

    /**
     * With NFC off, only the settings screen opens, with REQUEST_OPEN_NFC_SETTING, and isFinish is
     * ignored. With NFC on, the blank card write screen opens with the aid, clone index and
     * fromFlag, and the caller finishes if asked.
     */
    public static void checkNfcSetDefaultPay(Activity activity, String aid, int fromFlag, boolean isFinish,
            int cloneIndex) {
        LogC.debug(TAG, "[BlankCard]checkNFCSetDefaultPay begin: ", false);
        if (!NfcUtil.isNfcEnabled(activity)) {
            Intent intent = new Intent();
            intent.setAction("com.huawei.nfc.intent.action.OPEN_NFC_SETTING");
            intent.setPackage(activity.getPackageName());
            SafeStartActivityUtil.startActivityForResult(activity, intent, REQUEST_OPEN_NFC_SETTING);
        } else {
            Intent intent = new Intent();
            intent.setClassName(getWalletPackageName(), "com.huawei.wallet.accesscard.ui.MifareBlankCardActivity");
            intent.putExtra("AID", aid);
            intent.putExtra("clone_index", cloneIndex);
            intent.putExtra("fromFlag", fromFlag);
            SafeStartActivityUtil.startActivityFromActivity(activity, intent);
            if (isFinish) {
                activity.finish();
            }
        }
    }

    /**
     * The card with the same aid is skipped, so keeping a card's own name is not a clash. Renaming
     * card X to another card's name is.
     */
    public static boolean isCardNameUsed(String cardName, String aid) {
        ArrayList<TACardInfo> cardList = WalletTaManager.getInstance(BaseCommonContext.getInstance().getAppContext())
                .getCardList();
        if (ListUtils.isEmpty(cardList)) {
            return false;
        }
        for (TACardInfo cardInfo : cardList) {
            if (cardInfo.getCardGroupType() == 4 && !TextUtils.equals(cardInfo.getAid(), aid)
                    && !TextUtils.isEmpty(cardInfo.getCardName()) && TextUtils.equals(cardName, cardInfo.getCardName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posts the dialog to the UI thread, so it can be called from a background thread.
     */
    public static void showNetworkSettingDialog(final Context context) {
        LogC.debug(TAG, "[AccessCard]  showNetworkSettingDialog", false);
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final HwDialogInterface dialog = WidgetBuilder.createDialog(context);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setMessage(context.getResources().getString(R.string.access_network_abnormal_tip));
                dialog.setPositiveButton(context.getResources().getString(R.string.setnetwork),
                        new DialogInterface.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(DialogInterface dialogInterface, int which) {
                        BaseLibUtil.openNetworkSettings(context);
                        dialog.dismiss();
                        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
                    }
                });
                dialog.setNegativeButton(context.getResources().getString(R.string.nfc_cancel),
                        new DialogInterface.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialog.dismiss();
                        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Only cards backed by an IPassData are checked; other cards give false.
     */
    public static boolean isFirstWriteCard(CardBean cardBean) {
        if (cardBean != null && cardBean.getOrgData() instanceof IPassData) {
            IPassData passData = (IPassData) cardBean.getOrgData();
            return isFirstWriteCard(passData.getPassType(), passData.getPassId());
        }
        return false;
    }

    /**
     * Needs a network and the "One_Key_Recovery_Global" business for the cached region, each with
     * its own toast on failure. The recovery screen is started from a pool thread.
     */
    public static void showOneKeyRecoveryDialog(final Context context) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastManager.show(context, R.string.no_network);
            return;
        }
        String region = SupportBusinessUtil.getInstance(context).getCachedSupportData();
        boolean isSupport = SupportBusinessManager.getInstance(context).isSupport("One_Key_Recovery_Global", region);
        LogC.debug(TAG, "[AccessCard]showOneKeyRecoveryDialog is support ONE_KEY_RECOVERY : " + isSupport, false);
        if (!isSupport) {
            ToastManager.show(context, ResourceUtil.getStringResource(context, "bankcard_pos_server_error"));
            return;
        }
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final HwDialogInterface dialog = WidgetBuilder.createDialog(context);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setMessage(context.getResources().getString(R.string.ac_system_error));
                dialog.setPositiveButton(context.getResources().getString(R.string.nfc_onekey_recovery),
                        new DialogInterface.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialog.dismiss();
                        ThreadPoolFactory.execute(10010, TAG, "showDialog", () -> goToOneKeyRecovery(context));
                        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
                    }
                });
                dialog.setNegativeButton(context.getResources().getString(R.string.nfc_cancel),
                        new DialogInterface.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialog.dismiss();
                        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * True only when both the per-device field and "firstWriteCard" are empty. For example, a set
     * per-device field gives false even when "firstWriteCard" is empty.
     */
    public static boolean isFirstWriteCard(String passTypeId, String passId) {
        if (TextUtils.isEmpty(passTypeId) || TextUtils.isEmpty(passId)) {
            LogC.info(TAG, "isFirstWriteCard passTypeId or passId is NULL");
            return false;
        }
        String firstWriteValue = WhiteCardUtils.queryPassField(passTypeId, passId, "firstWriteCard");
        if (!TextUtils.isEmpty(WhiteCardUtils.queryPassField(passTypeId, passId, getFirstWriteCardFieldName()))) {
            return false;
        }
        return TextUtils.isEmpty(firstWriteValue);
    }

    /**
     * Exact upper-case codes "08", "09", "0C" and "0D".
     */
    public static boolean isEncryptedCopyType(String copyCardType) {
        return "08".equals(copyCardType) || "09".equals(copyCardType) || "0C".equals(copyCardType)
                || "0D".equals(copyCardType);
    }

    /**
     * For "card_allpowerful" only: true when a dictionary update time exists, the status is not
     * "0", and the card was last modified strictly after that time. Both times use the same
     * pattern.
     */
    public static boolean isOneCardNeedUpdate(NFCCardsInfoEntity entity) {
        if (!TextUtils.equals("card_allpowerful", entity.getIssuerId())) {
            return false;
        }
        String updateTime = GetDicUtil.getDicValueWithDefault("one_card_service", "update_time", "");
        if (TextUtils.isEmpty(updateTime)) {
            return false;
        }
        return !TextUtils.equals("0", entity.getModiParasStatus())
                && TimeUtil.parseTime(entity.getLastmodified(), "yyyy-MM-dd HH:mm:ss")
                - TimeUtil.parseTime(updateTime, "yyyy-MM-dd HH:mm:ss") > 0L;
    }

    /**
     * A card the user card list holds in a status other than normal ("0", as
     * NFCCardsInfoEntity.isAvailable reads it) is not in use on its device, so it makes no device
     * hold its pass; a card without a status counts.
     */
    public static boolean isExcludedCard(NFCCardsInfoEntity entity) {
        return entity != null && !TextUtils.isEmpty(entity.getStatus()) && !"0".equals(entity.getStatus());
    }

    /**
     * Changes nothing unless the device supports rotation. Display mode 2 picks orientation 1, and
     * other modes pick 2.
     */
    public static void setScreenOrientation(BaseReportFragmentActivity activity) {
        if (activity != null && WalletPhoneStateUtil.isSupportRotation()) {
            if (UiUtil.getDisplayMode(activity, null) == 2) {
                activity.setRequestedOrientation(1);
            } else {
                activity.setRequestedOrientation(2);
            }
        }
    }

    /**
     * Needs a network and the pass's TA card, each with its own toast on failure. It then reports
     * the guide event and opens the write page with fromFlag -1.
     */
    public static void dealJumpToWriteCard(Activity activity, String passTypeId, String passId) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.no_network, Toast.LENGTH_LONG).show();
            LogC.debug(TAG, "isNetworkAvailable is false", false);
            return;
        }
        if (TextUtils.isEmpty(passTypeId) || TextUtils.isEmpty(passId)) {
            LogC.debug(TAG, "dealJumpToWriteCard passTypeId or passId is null", false);
            return;
        }
        BaseCardInfo cardInfo = WalletTAProxy.getTaCardInfo(BaseCommonContext.getContext(), passTypeId, passId);
        if (cardInfo == null) {
            ToastManager.show(activity, R.string.access_nocard_tips);
            LogC.debug(TAG, "reportCardServiceEvent taInfo is null", false);
            return;
        }
        reportCardServiceEvent(passTypeId, passId, "Wallet_048006", "access_card_guide_write", "9017");
        checkNfcSetDefaultPay(activity, cardInfo.getAid(), -1, false);
    }

    /**
     * Third-party write entry: the card is found by its pass type, as the smart-home jumps do,
     * and its write page opens. writeCardParam is only logged; the write page takes the aid.
     */
    public static void jumpWriteAccessCard(Activity activity, String passTypeId, String writeCardParam) {
        LogC.info(TAG, "jumpWriteAccessCard hasParam: " + !TextUtils.isEmpty(writeCardParam), false);
        String aid = TextUtils.isEmpty(passTypeId) ? null : IPassManagerImpl.getAid(passTypeId, activity);
        if (TextUtils.isEmpty(aid)) {
            ToastManager.show(activity, R.string.access_nocard_tips);
            LogC.info(TAG, "jumpWriteAccessCard no card of this pass type", false);
            return;
        }
        checkNfcSetDefaultPay(activity, aid, -1, false);
    }

    /**
     * Reads the ad switch with default true. The context is not used.
     */
    public static boolean isAdSwitchOpen(Context context) {
        return PersonalDialogUtil.getSwitchState("switch_hw_ad_key", true);
    }

    /**
     * Ads need three things: not a child account, the extended service on, and the ad switch on.
     */
    public static boolean isShowAd(Context context) {
        if (AccountComonUtil.isChildAccount()) {
            LogC.debug(TAG, "initAdView is no child account", false);
            return false;
        }
        if (!ExtendServiceUtil.getInstance(context).isOpen()) {
            LogC.info(TAG, "initAdView extendServiceOpenState is false");
            return false;
        }
        if (!isAdSwitchOpen(context)) {
            LogC.info(TAG, "initAdView extendServiceOpenState is false");
            return false;
        }
        return true;
    }

    /**
     * Support state of the first entry for this issuer. A null issuerId or no entry gives -1.
     */
    public static int querySupportState(String issuerId, Context context) {
        if (issuerId == null) {
            LogC.debug(TAG, "isSupport: issuerId is null", false);
            return -1;
        }
        for (SupportAccessCardInfo info : new QuerySupportedAccessCardListTask(context).getSupportedCardsByIssuer(issuerId).values()) {
            if (TextUtils.equals(issuerId, info.getIssuerId())) {
                LogC.debug(TAG, "isSupport " + issuerId + " is " + info.getSupportState(), false);
                return info.getSupportState();
            }
        }
        LogC.debug(TAG, "isSupport " + issuerId + " is -1.", false);
        return -1;
    }

    /**
     * Reads the "mifare_encrypt_card" item synchronously from "accesscard_common".
     */
    public static String getMifareEncryptCardConfig() {
        return GetDicUtil.getDicItem("accesscard_common", "mifare_encrypt_card");
    }

    /** The card's number as the TA keeps it: the "uid|atqa" of its uid info, null when unknown. */
    public static String getCardNumber(TACardInfo cardInfo) {
        return PassFileManager.getCardKeyPrefix(cardInfo);
    }

    /** A card number in the upper-case form cards are matched by; null stays null. */
    public static String formatCardNumber(String cardNumber) {
        return cardNumber == null ? null : cardNumber.trim().toUpperCase(Locale.ROOT);
    }

    /** A pass serial number as analytics reports carry it: masked in the middle like the logs. */
    public static String formatSerialNumber(String serialNumber) {
        return maskMiddle(serialNumber);
    }

    /** The secure element's CPLC, as the swipe optimization dictionary is keyed by it. */
    public static String getCplc(Context context) {
        return ESEInfoManager.getInstance(context).queryCplc();
    }

    /**
     * Stores the improve-swipe red point state of a card: status 2 marks it clicked, the same flag
     * ImproveSwipeExperienceFragment sets and IntelligentSwitchCardUtil.needShowSwipeFaceTip reads.
     */
    public static void updateRedPointStatus(Context context, String aid, int status) {
        UserCenterPreferences.getInstance(context).putBoolean("click_improve_swipe_face_tip_" + aid, status == 2);
    }

    // Other names that callers outside the access card part use for the members above.

    public static int getSupportM1Flag(Context context) {
        return getSupportM1Value(context);
    }

    public static String getMainPackageName() {
        return getWalletPackageName();
    }

    public static String getAccessCardPackageName() {
        return getWalletPackageName();
    }

    public static String getNfcPackageName() {
        return getWalletPackageName();
    }

    public static String getPackageName() {
        return getWalletPackageName();
    }

    /**
     * Alias of queryAccessCommonDic, whose result is only logged.
     */
    public static void prefetchDicItem(Context context, String itemName) {
        queryAccessCommonDic(context, itemName);
    }

    /**
     * Alias of queryAccessCommonDic, whose result is only logged.
     */
    public static void preloadDicConfig(Context context, String itemName) {
        queryAccessCommonDic(context, itemName);
    }

    public static int getM1SupportState(Context context) {
        return getSupportM1State(context);
    }

    public static void saveM1SupportState(Context context, int isMifare) {
        setSupportM1(context, isMifare);
    }

    public static int queryIssuerSupport(String issuerId, Context context) {
        return querySupportState(issuerId, context);
    }

    public static List<AdTagBean> parseAdTags(String adConfig) {
        return parseAdTagList(adConfig);
    }

    public static void hideLoadingDialog(Context context) {
        dismissProgressDialog(context);
    }

    public static boolean updatePassData(PassDataInfo passDataInfo, boolean isKeyExchange) {
        return updateInstanceByInfo(passDataInfo, isKeyExchange);
    }

    public static Object sendPollingCommand(Context context, String methodName, Bundle bundle) {
        return executeNfcMethod(context, methodName, bundle);
    }

    /**
     * Maps a reader error code of the wearable's card interface onto the app's 139xxx reader codes
     * (CardReaderConstants): 0 stays success, a small positive code n becomes 139000 + n (1 card
     * moved, 2 too many cards, ... 8 retry later), and a code already in the app's range is kept.
     */
    public static int transformErrorCode(int errCode) {
        // Negative codes and codes of 1000 or more pass through unchanged, so -1 stays -1 and
        // 139002 stays 139002.
        if (errCode > 0 && errCode < 1000) {
            return 139000 + errCode;
        }
        return errCode;
    }

    /** Tells the card lists that the access cards changed (one was added, edited or deleted), so they reload. */
    public static void notifyCardChanged(Context context) {
        com.huawei.nfc.carrera.logic.api.CardInfoManagerApi api = Router.getCardInfoManager(context);
        // Without a card info manager no reload is requested.
        if (api != null) {
            api.refreshCardList("accessCard");
        }
    }

    /**
     * A property card is a community pass written onto a Mifare blank card (TA extra type 0E or 0F),
     * as MifareBlankCardActivity writes it; the plain blank card pass is not one.
     */
    public static boolean isPropertyCard(String passTypeId, String passId) {
        if (TextUtils.isEmpty(passTypeId) || TextUtils.isEmpty(passId) || isBlankCardPassType(passTypeId)) {
            return false;
        }
        return AccessCardAllDetailUtil.isMifareBlankCard(
                WalletTAProxy.getTaCardInfo(BaseCommonContext.getContext(), passTypeId, passId));
    }

    /**
     * A card whose pass was shared to this wallet over NFC sharing: its pass type is of the NFC
     * share group (StandardCardOperator.isNfcSharePass, the passes written as shared cards).
     */
    public static boolean isSharedCard(String passTypeId, String passId) {
        return !TextUtils.isEmpty(passId) && StandardCardOperator.isNfcSharePass(passTypeId);
    }

    /** A property card still needs writing until its first write has been marked. */
    public static boolean isPropertyCardNeedWrite(String passTypeId, String passId) {
        return isFirstWriteCard(passTypeId, passId);
    }

    /**
     * True when the TA card is in use (status 1 or 2) and holds the same uid as the card number
     * being added; uids compare without regard to case.
     */
    public static boolean checkAccessCardExist(String cardNumber, TACardInfo info, String newCardNumber) {
        if (info == null || TextUtils.isEmpty(cardNumber) || TextUtils.isEmpty(newCardNumber)) {
            return false;
        }
        // Only the part before the first '|' is compared, so "04a1b2c3|0044" matches
        // "04A1B2C3|0008".
        String uid = cardNumber.split("\\|")[0];
        return uid.equalsIgnoreCase(newCardNumber.split("\\|")[0])
                && (info.getCardStatus() == 1 || info.getCardStatus() == 2);
    }

    /**
     * True when the TA card has its pass stored. A card without one is a plain (common) access
     * card, whose removal is reported under "hwpass.ac.common" as AccessCardUtil does for a clear-all.
     */
    public static boolean checkCardInfo(TACardInfo cardInfo) {
        if (cardInfo == null) {
            return false;
        }
        IPassData passData = new IPassManagerImpl().getPassData(cardInfo.getPassTypeId(), cardInfo.getPassId());
        return passData != null && passData.getPassDBInfo() != null;
    }

    /** Opens the super access card copy progress page for the card, as the detail page does after activation. */
    public static void startCopySuperCard(Activity activity, String aid) {
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(),
                "com.huawei.wallet.superaccesscard.ui.activity.CopyEncryptionCardProgressActivity");
        intent.putExtra("target_super_access_card_aid", aid);
        intent.putExtra("start_activity_from", "from_super_access_detail");
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * After the location permission was refused: explains why it is needed and offers the app's
     * settings page, where it can still be granted.
     */
    public static void showPermissionGuide(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        HwDialogInterface dialog = WidgetBuilder.createDialog(activity);
        dialog.setMessage(activity.getString(R.string.access_open_location_permission_again_tip));
        // A null listener gives the cancel button no code of its own.
        dialog.setNegativeButton(R.string.nfc_cancel, null);
        dialog.setPositiveButton(R.string.go_settings, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                SafeStartActivityUtil.startActivity(activity, intent);
                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
            }
        });
        dialog.show();
    }

    /** Set once the WeLink e-card add has ended (success or error) on the progress screen. */
    private static volatile boolean welinkAddFinished = false;

    /** Function type of the improve-swipe button, which shows only where improving is supported. */
    private static final int FUNC_TYPE_IMPROVE_SWIPE = 30;

    /** Marks the WeLink e-card add as ended; the user goes back to WeLink when the screen closes. */
    public static void finishWelinkAdd(Context context) {
        LogC.info(TAG, "[WhiteCard]finishWelinkAdd", false);
        welinkAddFinished = true;
    }

    /** The progress screen of a WeLink e-card add is closing: return to WeLink if the add ended. */
    public static void clearWelinkState(Context context) {
        if (welinkAddFinished) {
            // Cleared before the jump, so a second close does not jump again.
            welinkAddFinished = false;
            jumpToWeLink(context);
        }
    }

    /** The card was put on the navigation bar: the card lists reload to show it there. */
    public static void handleNavBarAdded(Context context, String aid) {
        LogC.info(TAG, "handleNavBarAdded", false);
        notifyCardChanged(context);
    }

    /** The copy flow reached the activate step outside the open-card flow: activation goes on in the card's detail page. */
    public static void handleActivateStep(Activity activity, String aid) {
        if (activity == null || TextUtils.isEmpty(aid)) {
            LogC.info(TAG, "[SuperAccessCard] handleActivateStep, no card", false);
            return;
        }
        // Hands the aid to the card detail page, where activation continues.
        OneCardClickListenerUtil.jumpToCardDetail(activity, aid);
    }

    /** The copy screen of the open-card flow closes: its progress goes and the card lists reload. */
    public static void handleOpenCardFinish(Activity activity, String aid) {
        dismissProgressDialog(activity);
        if (!TextUtils.isEmpty(aid)) {
            notifyCardChanged(activity);
        }
    }

    /** The improve-swipe button is left to the improve-swipe check; every other status button shows. */
    public static boolean canShowOperateButton(CardBean cardBean) {
        return cardBean != null && cardBean.getFuncType() != FUNC_TYPE_IMPROVE_SWIPE;
    }

    /** The shopping cart is an H5 page of the account's store, so it needs a signed-in account and a network. */
    public static boolean isSupportShoppingCart(Context context) {
        return context != null && AccountComonUtil.isLoggedIn() && NetworkUtil.isNetworkConnected(context);
    }

    /** The super access card's pass is in use: marks it active and reports it as opened. */
    public static void activatePass(Context context, String passTypeId, String passId) {
        if (TextUtils.isEmpty(passTypeId) || TextUtils.isEmpty(passId)) {
            LogC.info(TAG, "activatePass, passTypeId or passId is empty", false);
            return;
        }
        updatePassStatus(context, passTypeId, passId, 1);
        new PassReportManager(context).reportPass(passTypeId, passId, 1, 0);
    }

    /** What the super access card is opened with from the open-card screen: the share token of its link. */
    public static Bundle getSuperAccessParam(OperationCardActivity activity) {
        Bundle param = new Bundle();
        if (activity != null) {
            // A missing share token is stored as null under the key.
            param.putString(Constants.SHARE_TOKEN_KEY,
                    new SafeIntent(activity.getIntent()).getStringExtra(Constants.SHARE_TOKEN_KEY));
        }
        return param;
    }

    /** Screen orientation of the open-card screens, as the other access card screens set it. */
    public static void initActivityStyle(OperationCardActivity activity) {
        setScreenOrientation(activity);
    }

    /** Binds the NFC adapter again when the screen comes back without it. */
    public static void initActivityNfc(OperationCardActivity activity) {
        if (activity != null && activity.nfcAdapter == null) {
            // getDefaultAdapter returns null on devices without NFC, so the field can stay null.
            activity.nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        }
    }

    /** Closes the progress dialog the open-card screen may still show. */
    public static void releaseResource(OperationCardActivity activity) {
        dismissProgressDialog(activity);
    }

    /**
     * Clears the state of the card being opened (the first-boot "add key" open flag and the
     * screen's open flag), so the next flow starts afresh.
     */
    public static void clearOpenCardData(OperationCardActivity activity) {
        // Both flags are cleared, the global one even when activity is null.
        Constants.setOpenFlag(false);
        if (activity != null) {
            activity.openCardFlag = false;
        }
    }

    /**
     * The access-card route's availability check for a pass (type, id): its card stands in the TA
     * and is activated, as AccessDetailUtil.getCardIsActive reads the TA status.
     */
    public static boolean checkAccessCard(String passTypeId, String passId) {
        if (TextUtils.isEmpty(passTypeId) || TextUtils.isEmpty(passId)) {
            return false;
        }
        TACardInfo cardInfo = WalletTAProxy.getTaCardInfo(BaseCommonContext.getContext(), passTypeId, passId);
        // Active means the detail util reports 2 for the card. A pass without a TA card gives
        // false.
        return cardInfo != null && AccessDetailUtil.getCardIsActive(cardInfo) == 2;
    }

    /*
     * Encrypted MIFARE copies (copy types 10 to 15) carry the card's uid encrypted under the
     * scheme of its type (0A to 0D). The keys of those schemes are held by the card issuer's
     * server and secure element, not by the app, so the app has no encrypted data to give: these
     * answer null, as AccessCardReaderFragment.encryptCardInfo does for a type without a scheme.
     */
    public static byte[] encryptUidType0A(String uid) {
        return encryptUid("0A", uid);
    }

    public static byte[] encryptUidType0B(String uid) {
        return encryptUid("0B", uid);
    }

    public static byte[] encryptUidType0C(String uid) {
        return encryptUid("0C", uid);
    }

    public static byte[] encryptUidType0D(String uid) {
        return encryptUid("0D", uid);
    }

    private static byte[] encryptUid(String scheme, String uid) {
        LogC.info(TAG, "encryptUid, scheme " + scheme + " is not available, uid empty: " + TextUtils.isEmpty(uid), false);
        return null;
    }

    /**
     * The reader configuration the NXP sn110u chip gets before it reads an access card. The chip
     * is the device's: this build has no device configuration to give, so the configuration is
     * empty.
     */
    public static String getNxpChipConfig(Context context) {
        return "";
    }
}
