/*
 * Static helpers for the wallet's white-card passes, the NFC applets held on the secure element.
 * They build and check signed request JSON, run APDU sequences on the applet, read and write pass
 * package files and zips, read and merge pass field lists, and fetch server dictionary settings.
 * Pass data travels as JSON inside IPassData, is parsed into PassDataInfo, and is read through
 * field lookups that route by pass type. Two static maps keyed "passTypeId|passId" cache pass data
 * while CACHE_PASS_DATA_SWITCH is on. The four applet methods hold
 * IAPDUService.OMA_ACCESS_SYNC_LOCK for the whole exchange and close the channel they end on.
 */
package com.huawei.wallet.passcommon.business.whitecard.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.apdu.util.Base64Util;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.apdu.util.OmaUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.ta.PASSPublicKey;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.util.nfc.DefaultPayServiceUtil;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManagerObject;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.base.passparse.contants.PassTypeContants;
import com.huawei.wallet.base.utils.FormatUtils;
import com.huawei.wallet.base.utils.TLV;
import com.huawei.wallet.base.utils.TlvUtils;
import com.huawei.wallet.base.whitecard.server.response.CanAddCardResponse;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.commonbase.utils.CloseUtil;
import com.huawei.wallet.commonbase.utils.FileUtil;
import com.huawei.wallet.commonbase.zip.ZipUtils;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.competence.image.WalletGlideImageLoader;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.tlv.TlvParserUtil;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.passcommon.R;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.AddPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.DownLoadPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.LanguageInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.LinkDevicePass;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileOperation;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassZipUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.interaction.server.request.UpdateInstanceRequest;
import com.huawei.wallet.passcommon.business.interaction.server.task.UpdateInstanceTask;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardCallBack;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ReadNFCCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.RequestAccessCardSecOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.model.PassAccessResponseInfo;
import com.huawei.wallet.passcommon.business.whitecard.model.WhiteCardDataInfo;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.server.WalletPassServer;
import com.huawei.wallet.passcommon.business.whitecard.server.entity.CardInfoEntity;
import com.huawei.wallet.passcommon.business.whitecard.server.request.CanAddCardRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.request.QueryCardstoreModuleRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.request.QueryPassTypeByAidRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.QueryCardstoreModuleResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.QueryPassTypeByAidResponse;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.WalletShortCutUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhiteCardUtils {
    /**
     * Ten minutes (600000 ms). queryWhitecardAutoFlagJson starts a fresh server query once the
     * stored query time of a dictionary value is at least this old, or when the value is blank.
     */
    public static final long CACHE_EXPIRE_MILLIS = 600000L;
    /**
     * Sub-folder of getFilesDir() that getHwPassDir, getHwPassJsonPath, getDefaultZipPath and
     * getPassFilePath build on. It holds default.zip, the hwpass.json that writePassFiles zips,
     * and the per-type .hwpass files.
     */
    public static final String HWPASS_DIR = "hwpass/";
    public static final String DEFAULT_FLAG_ONE = "1";
    public static final String DEFAULT_ZIP_PATH = "hwpass/default.zip";
    /**
     * Entry name of the pass JSON inside a pass zip. getHwPassJson and getLockInfoPassJson read
     * only this entry. copyZipAndAddFile and createManifestJson leave it out of what they copy or
     * digest.
     */
    public static final String HWPASS_JSON_NAME = "hwpass.json";
    /**
     * With HWPASS_JSON_NAME, these are the four entry names copyZipAndAddFile skips when copying a
     * zip. The freshly written files that prepareZipPath adds afterwards therefore do not meet an
     * old entry of the same name.
     */
    public static final String MANIFEST_JSON_NAME = "manifest.json";
    public static final String SIGNATURE_NAME = "signature";
    public static final String SIGNATURE_INFO_JSON_NAME = "signatureinfo.json";
    public static final String SHORTCUT_SWIPE_WHITECARD = "shortcut_swipe_whitecard";
    public static final String TAG = "WhiteCardUtils";
    /**
     * Dictionary of pass globalization text. readyPassPackage looks up the pass type in it through
     * getGlobalizationMapFromDic when no parent pass id is given.
     */
    public static final String PASS_GLOBALIZATION_DIC = "PassGlobalization";
    public static final String SERVICE_CARD_GLOBALIZATION_DIC = "ServiceCardGlobalization";
    /**
     * Dictionary from which the auto-flag JSON and both cap-group tables are fetched, each under
     * its own item name.
     */
    public static final String WHITECARD_DIC_NAME = "whitecard";
    /**
     * Consulted in two ways. isTaVersion2RomEnabled reads its TA_UPGRADE_CONFIG_ITEM item as an
     * on/off switch. checkRom asks the server for the item named after the device model.
     */
    public static final String TA_VERSION_DIC = "TAVersion2ROM_V2";
    public static final String TA_UPGRADE_CONFIG_ITEM = "ta.upgrade.config";
    public static final String TA_UPGRADE_ENABLED_VALUE = "1";
    /**
     * Passed to both IntelligentSwitchCardUtil setters in setIntelligentParaToNfcService.
     */
    public static final int VERSION_FLAG = 1;
    /**
     * Each pair below is used by queryWhitecardAutoFlagJson and queryDicsAndSaveDics. The first
     * name of a pair is both the dictionary item asked for and the key of its stored value. The
     * second is the key of the time of the last successful query.
     */
    public static final String AUTO_FLAG_JSON_KEY = "auto_flag_json";
    public static final String AUTO_FLAG_SYS_TIME_KEY = "whitecard_auto_flag_systime";
    public static final String CAP_GROUP_KEY = "whitecard_capgroup";
    public static final String CAP_GROUP_QUERY_TIME_KEY = "whitecard_capgroup_querytime";
    public static final String CAP_GROUP_BY_ISSUER_KEY = "whitecard_capgroup_by_issureid";
    public static final String CAP_GROUP_BY_ISSUER_QUERY_TIME_KEY = "whitecard_capgroup_by_issureid_querytime";

    /**
     * requireAccessToken stores the token under this key, and buildRequestJson reads it back as
     * the request's "accesstoken". A request built before any token was stored carries "".
     */
    public static final String REQUEST_TOKEN_KEY = "request_token";
    /**
     * swipeCardWayId values for buildRequestJson. Only the write and read ways add cardParams and
     * reason, and only the read way has its slashes unescaped.
     */
    public static final String BLANK_CARD_SEC_TYPE = "blank_card_sec";
    public static final String BLANK_CARD_WRITE_TYPE = "blank_card_write_card";
    public static final String BLANK_CARD_READ_TYPE = "blank_card_read_card";
    public static final String MAIN_ACTIVITY_CLASS = "com.huawei.wallet.view.MainActivity";

    /**
     * actionType values of PassOnClickListener: TYPE_ZERO marks the cancel button and TYPE_ONE the
     * confirm button of the authorize dialog.
     */
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    /**
     * Prefix of the per-pass key under which getPassTypeIdInfo finds the last reserve-info update
     * time. The pass id is appended, so every pass has its own timestamp.
     */
    public static final String RESERVE_INFO_UPDATE_TIME_PREFIX = "reserveInfo_updateTime_";

    /**
     * simulate card key
     */
    public static final String SIMULATE_CARD_KEY = "simulateCard";
    public static final String AID_UPLOAD_SWITCH_CARD_KEY = "aid_upload_switch_card";
    public static final String AID_UPLOAD_OPEN_CARD_KEY = "aid_upload_open_card";
    public static final String SCAN_QRCODE_OPEN_CARD_KEY = "scan_qrcode_open_card";

    /**
     * temp key type
     */
    public static final String TEMP_KEY_TYPE = "temp";
    // <PASS_TYPE_ID|PASS_ID,IPassData>
    public static ConcurrentHashMap<String, IPassData> PASS_DATA_CACHE = new ConcurrentHashMap<String, IPassData>();
    // <PASS_TYPE_ID|PASS_ID,PassDataInfo>
    public static ConcurrentHashMap<String, PassDataInfo> PASS_DATA_INFO_CACHE = new ConcurrentHashMap<String, PassDataInfo>();
    /**
     * Gate for the two caches above. getPassDataInfo and queryPassDataFromCache consult
     * PASS_DATA_CACHE only while it is true, and both cachePassData methods store nothing while it
     * is false. It is volatile so a change made on one thread is seen by readers on others;
     * setCachePassDataSwitch clears both maps whenever it changes the value.
     */
    public static volatile boolean CACHE_PASS_DATA_SWITCH = false;
    /**
     * Written by init and setNfcFlag and read by isNfcFlagOn. It holds whatever was last set, not
     * a live reading of the NFC switch.
     */
    public static boolean sNfcFlag = false;

    // buffer size used for reading and writing
    public static final byte[] BUFFER = new byte[1024];

    /**
     * require access token and save it
     *
     * @param context    context
     * @param passTypeId passTypeId
     * @return the info model of requiring Access Token
     */
    public static PassAccessResponseInfo requireAccessToken(Context context, String passTypeId) {
        LogC.m(TAG, "[WhiteCard]requireAccessToken Begin:", false);
        PassAccessResponseInfo passAccessResponseInfo = new PassAccessResponseInfo();

        WhiteCardOperateLogic mWhiteCardOperateLogic = WhiteCardOperateLogic.getInstance(context);
        // The token is saved before anything else, so a later buildRequestJson sends it as
        // "accesstoken". Whatever value comes back from requestToken is stored and returned
        // unchanged.
        String accessTokenString = mWhiteCardOperateLogic.requestToken(passTypeId);
        UserCenterPreferences.getInstance(context).putString(REQUEST_TOKEN_KEY, accessTokenString);

        // The return code is 0 whatever requestToken produced. Callers that must tell a missing
        // token apart have to inspect the token itself.
        passAccessResponseInfo.setReturnCode(0);
        passAccessResponseInfo.setToken(accessTokenString);

        // Analytics for the token request: a scene carrying the pass type as extra data, timed
        // from here, filled by ReportUtil, and reported with code 3101 and its description from
        // the code map.
        HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil.createSceneInfoWithExtra("Wallet_141003", "t_huawei_bk", 10, passTypeId);
        WhiteCardHianalyticsUtil.setStartTime(sceneInfo);
        ReportUtil.setReportData(sceneInfo, passTypeId);
        WhiteCardHianalyticsUtil.reportSceneWithCardUid(sceneInfo, "0", Integer.parseInt("3101"), "3101",
            WhiteCardHianalyticsConstant.CodeDescribe.getCodeMap().get("3101"), "0", "0");

        LogC.m(TAG, "[WhiteCard]requireAccessToken End.", false);
        return passAccessResponseInfo;
    }

    /**
     * get Signature saving path
     *
     * @return Signature saving path
     */
    public static String getSignaturePath(Context context) {
        // Same name as SIGNATURE_NAME, but directly under getFilesDir() rather than under hwpass/.
        // prepareZipPath decodes the signature into this file before copying it into the pass zip.
        return context.getFilesDir() + "/signature";
    }

    /**
     * set intelligent switch pass card params to nfc service.
     *
     * @param context application context
     * @return is set
     */
    public static boolean setIntelligentParaToNfcService(Context context) {
        // Each step runs in order, and the first failure returns false. It returns early when
        // switching is already on, then needs a non-empty intelligent card list. It sets the
        // auto-activate aids, where only result 0 counts as success, and then the switch status.
        if (IntelligentSwitchCardUtil.isSwitchOn(context)) {
            LogC.m(TAG, "setIntelligentParaToNfcService, default card is already intelligent switch swipe, do not set again.", false);
            return false;
        }
        List<TACardInfo> intelligentCardList = IntelligentSwitchCardUtil.getIntelligentCardList(context);
        if (intelligentCardList == null || intelligentCardList.isEmpty()) {
            LogC.m(TAG, "setIntelligentParaToNfcService, IntelligentSwitchCard taCardList is empty", false);
            return false;
        }
        LogC.m(TAG, "setIntelligentParaToNfcService, try to setCanBeAutoActivateAids", false);
        int result = IntelligentSwitchCardUtil.setCanBeAutoActivateAids(context, VERSION_FLAG);
        if (result != 0) {
            LogC.m(TAG, "setIntelligentParaToNfcService, setCanBeAutoActivateAids return fail", false);
            return false;
        }
        if (!IntelligentSwitchCardUtil.setIntelligentSwitchStatus(context, VERSION_FLAG)) {
            LogC.m(TAG, "setIntelligentParaToNfcService, setIntelligentSwitchStatus return fail", false);
            return false;
        }
        // Reached only after both settings succeeded. From here on the method returns true,
        // whether or not a recommended default card is found.
        IntelligentSwitchCardUtil.notifyAccessUidsOnSwitchOn(context);
        DoubleClickPowerBtnUtil.r(context, true);
        // The recommended card, if any, is made default by its reference id. The toast is shown
        // inside the callback whatever resultCode it receives.
        final BaseCardInfo cardInfo = IntelligentSwitchCardUtil.getRecommendWhiteDefaultActiveCard(context, intelligentCardList);
        if (cardInfo != null) {
            String dpanDigest = cardInfo.getReferenceId();
            LogC.m(TAG, "setIntelligentParaToNfcService, should set a new card as default active card. DpanDigest = "
                + dpanDigest, false);
            Router.getCardInfoManager(context).setCardDefault(dpanDigest, true, new SetCardDefaultCallback() {
                @Override
                public void onSetDefault(int resultCode) {
                    ToastManager.showToast(context, R.string.wb_set_default_card_success);
                }
            }, 5);
        }
        return true;
    }

    /**
     * get cnt from assets
     *
     * @param context  application context
     * @param filePath path of assets
     * @return the content read from filePath
     */
    public static String readStringFromAssets(Context context, String filePath) {
        InputStream fIn = null;
        try {
            // The asset is read with a single read into a buffer sized by available() and decoded
            // as UTF-8. A read returning -1, a missing asset or any IOException gives null. The
            // finally block closes the stream in every case, including the early return.
            fIn = context.getAssets().open(filePath);
            int size = fIn.available();
            byte[] buffer = new byte[size];
            int length = fIn.read(buffer);
            if (length != -1) {
                return new String(buffer, "UTF-8");
            }
            return null;
        } catch (FileNotFoundException e) {
            LogC.m(TAG, "createStringFromFile FileNotFoundException", false);
        } catch (IOException e) {
            LogC.m(TAG, "createStringFromFile IOException", false);
        } finally {
            CloseUtil.closeQuietly(fIn);
        }
        return null;
    }

    /**
     * get signature info saving path
     *
     * @return signature info saving path
     */
    public static String getSignatureInfoPath(Context context) {
        // Same name as SIGNATURE_INFO_JSON_NAME under getFilesDir(). prepareZipPath decodes the
        // signature info into this file and copies it into the pass zip.
        return context.getFilesDir() + "/signatureinfo.json";
    }

    /**
     * Run once at app start: records the NFC switch state that isNfcFlagOn reports.
     *
     * @param context context
     */
    public static void init(Context context) {
        // A null context records false without asking NfcUtil.
        setNfcFlag(context != null && NfcUtil.isNfcOpened(context));
    }

    /**
     * set nfc flag
     *
     * @param flag nfc switch status
     */
    public static void setNfcFlag(boolean flag) {
        sNfcFlag = flag;
    }

    /**
     * fill tee access info from the public key
     *
     * @param publicKey              source
     * @param passAccessResponseInfo target
     */
    public static void fillTeeAccessInfo(PASSPublicKey publicKey, PassAccessResponseInfo passAccessResponseInfo) {
        // Nothing is filled when publicKey is null. Otherwise the modulus and exponent strings
        // from TlvUtil.d are parsed as base-16 into an RSA public key. Its X.509 encoding goes
        // into the info as Base64, followed by the trans id decoded as UTF-8.
        if (null != publicKey) {
            try {
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                String modulus = TlvUtil.d(publicKey.getModulus());
                String publicExponent = TlvUtil.d(publicKey.getPublicExponent());
                BigInteger bigModulus = new BigInteger(modulus, 16);
                BigInteger bigPublicExponent = new BigInteger(publicExponent, 16);
                RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(bigModulus, bigPublicExponent);
                PublicKey pub = keyFactory.generatePublic(publicKeySpec);
                passAccessResponseInfo.setTransPublicKey(Base64Util.encode(pub.getEncoded()));
                LogC.m(TAG, "get tee access sec success", false);
                // Set only after the key was built and stored. If any earlier step throws, the
                // trans id stays unset and the caught exception is only logged, so callers must
                // check both fields.
                passAccessResponseInfo.setTransId(new String(publicKey.getTransId(), "UTF-8"));
                LogC.m(TAG, "get tee access id success", false);
            } catch (NoSuchAlgorithmException ex) {
                LogC.m(TAG, "[WhiteCard]hit No Such Algorithm Exception when createTeeNEtoPublicKey", false);
            } catch (InvalidKeySpecException e) {
                LogC.m(TAG, "[WhiteCard]hit InvalidKeySpecException when createTeeNEtoPublicKey", false);
            } catch (UnsupportedEncodingException e) {
                LogC.m(TAG, "[WhiteCard]hit UnsupportedEncodingException when createTeeNEtoPublicKey", false);
            } catch (RuntimeException e) {
                LogC.m(TAG, "[WhiteCard]hit RuntimeException when createTeeNEtoPublicKey", false);
            } catch (Exception e) {
                LogC.m(TAG, "[WhiteCard]hit Exception when createTeeNEtoPublicKey", false);
            }
        }

    }

    /**
     * get the status on the cardpackage
     *
     * @param passDataInfo pass data info
     * @return the value of specified field
     */
    public static String getPassStatus(PassDataInfo passDataInfo) {
        // Scans the common fields for the first key equal to "srcPassStatus" and returns its raw
        // value, with no localization. "" comes back when the info, its fields or the list is
        // missing, or no field has that key.
        if (passDataInfo != null && passDataInfo.getFields() != null) {
            List<PassDataFieldInfo> list = passDataInfo.getFields().getCommonFields();
            if (list != null && list.size() != 0) {
                for (PassDataFieldInfo passDataFieldInfo : list) {
                    if (passDataFieldInfo.getKey().equals("srcPassStatus")) {
                        return passDataFieldInfo.getValue();
                    }
                }
            }
        }

        return "";
    }

    /**
     * show authorize dialog
     *
     * @param activity activity
     * @param dataInfo data info
     * @param callBack callback
     */
    public static void showAuthorizeDialog(Activity activity, WhiteCardDataInfo dataInfo, final WhiteCardCallBack callBack) {
        // Nothing is shown without an activity or its resources. Outside touches and back presses
        // do not close the dialog, so it ends only through one of the two listeners, and each
        // listener finishes the activity.
        if (activity != null && activity.getResources() != null) {
            HwDialogInterface hwDialog = WidgetBuilder.createDialog(activity);
            hwDialog.setMessage("请授权");
            // Cancel carries TYPE_ZERO and confirm TYPE_ONE. PassOnClickListener.onClick picks its
            // action from that value. Both share the same dataInfo and the callBack set right
            // after construction.
            PassOnClickListener negativeListener = new PassOnClickListener(activity, TYPE_ZERO, dataInfo);
            negativeListener.callBack = callBack;
            PassOnClickListener positiveListener = new PassOnClickListener(activity, TYPE_ONE, dataInfo);
            positiveListener.callBack = callBack;
            hwDialog.setNegativeButton("取消", negativeListener);
            hwDialog.setPositiveButton("确认", positiveListener);
            hwDialog.setCanceledOnTouchOutside(false);
            hwDialog.setCancelable(false);
            hwDialog.show();
        }
    }

    /**
     * Asks the user to confirm rewriting a card that already holds data (the request that
     * WriteWhiteCardOperator hands to MainActivity under BLANK_CARD_WRITE_TYPE). On confirmation
     * the card is written; on refusal callBack, if any, gets 92005.
     *
     * @param activity activity showing the dialog
     * @param dataInfo the write request
     * @param callBack callback, may be null
     */
    public static void writeBlankCard(Activity activity, final WhiteCardDataInfo dataInfo, final WhiteCardCallBack callBack) {
        // Nothing is shown for a missing or finishing activity or a missing request. callBack may
        // be null, because the cancel handler checks it and the confirm handler only passes it on.
        if (activity == null || activity.isFinishing() || dataInfo == null) {
            return;
        }
        HwDialogInterface hwDialog = WidgetBuilder.createDialog(activity);
        hwDialog.setMessage("是否重新写卡");
        // Refusal reports an ErrorInfo with code 92005, the same code PassOnClickListener sends
        // when authorization is refused. The dialog is dismissed in either case.
        hwDialog.setNegativeButton("取消", (dialogInterface, which) -> {
            if (callBack != null) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setCode(92005);
                callBack.onError(92005, errorInfo);
            }
            dialogInterface.dismiss();
        });
        hwDialog.setPositiveButton("确认", (dialogInterface, which) -> {
            // The rewrite takes every argument from dataInfo. Its result reaches callBack from
            // WhiteCardOperateLogic, not from this method.
            WhiteCardOperateLogic.getInstance(activity).rewriteNFCCard(dataInfo.getPassTypeId(), dataInfo.getPassId(),
                dataInfo.getCardParams(), dataInfo.getReason(), dataInfo.getSign(), callBack);
            dialogInterface.dismiss();
        });
        hwDialog.setCanceledOnTouchOutside(false);
        hwDialog.setCancelable(false);
        hwDialog.show();
    }

    /**
     * verify signature
     *
     * @param signature signature
     * @param responseJsonStr signed content
     * @param isVerifyOfSeverInterconSwitch if signature switch is ON
     * @return verify result
     */
    public static boolean createVerifySignature(Context context, String signature, String responseJsonStr, boolean isVerifyOfSeverInterconSwitch) {

        // Returns true without any server call when the switch is off or no signature came, so
        // verification is skipped rather than failed in those cases. Otherwise the signed JSON, as
        // UTF-8 bytes encoded in Base64, goes to verifyPassSign with the signature, and only
        // server return code 0 counts as valid.
        LogC.k(TAG, "createVerifySignature isNeedSign" + isVerifyOfSeverInterconSwitch + "sign is null " + TextUtils.isEmpty(signature));
        if (isVerifyOfSeverInterconSwitch && !TextUtils.isEmpty(signature)) {
            try {
                String responseDataBase64 = Base64Util.encode(responseJsonStr.getBytes("UTF-8"));
                PassTaskServer authenticationTaskServer = new PassTaskServer(context);
                CardServerBaseResponse cardServerBaseResponse = authenticationTaskServer.verifyPassSign(responseDataBase64, signature);
                if (cardServerBaseResponse.getReturnCode() == 0) {
                    return true;
                }
            } catch (UnsupportedEncodingException e) {
                LogC.m(TAG, "UnsupportedEncodingException", false);
            }

            // Reached on a non-zero server code or an encoding failure. With the switch on and a
            // signature present, anything but a confirmed match gives false.
            return false;
        }

        return true;
    }

    /**
     * check if taversion2 can be upgrade
     *
     * @param context context
     * @return true if the dic config enables the upgrade
     */
    public static boolean isTaVersion2RomEnabled(Context context) {
        // get dic config
        String taUpgrade = GetDicUtil.getDicData(WhiteCardUtils.TA_VERSION_DIC, TA_UPGRADE_CONFIG_ITEM);
        // Only the exact value "1" enables the upgrade. A missing item or any other value leaves
        // it disabled.
        return TA_UPGRADE_ENABLED_VALUE.equals(taUpgrade);
    }

    /**
     * supplementAccessCardPass
     *
     * @param mContext context
     * @param accessCardPassTypeId access card pass type id
     * @return supplement result
     */
    public static boolean supplementAccessCardPass(Context mContext, String accessCardPassTypeId) {
        LogC.m(TAG, "[AccessCard]supplementAccessCardPass Begin:", false);
        // A fresh operator is built with a null second argument, as claimWhiteCard does, and does
        // all the work.
        ClaimWhiteCardOperator claimAccessOperator = new ClaimWhiteCardOperator(mContext, null);
        return claimAccessOperator.supplementAccessCardPass(accessCardPassTypeId);
    }

    /**
     * claim whitecard to applet
     *
     * @param context context
     * @param passTypeId passTypeId
     * @param passId passId
     * @param isReCheckVersion "true" to check the applet version again, callers mostly pass "false"
     * @param iccReqEidLicenseCommand eID license command, "" when none
     * @param aids the card's aids (wallet card UID)
     * @return PassResponseInfo PassResponseInfo
     */
    public static PassResponseInfo claimWhiteCard(Context context, String passTypeId, String passId,
        String isReCheckVersion, String iccReqEidLicenseCommand, String aids) {
        // A new operator per call; every argument is passed through unchanged, including the
        // string flag for rechecking the version.
        ClaimWhiteCardOperator claimBlankOperator = new ClaimWhiteCardOperator(context, null);
        return claimBlankOperator.claimWhiteCard(passTypeId, passId, isReCheckVersion, iccReqEidLicenseCommand, aids);
    }

    /**
     * get pass common field value
     *
     * @param passDataInfo pass data info
     * @param key          common field key
     * @return common field value
     */
    public static String getPassCommonFieldValue(PassDataInfo passDataInfo, String key) {
        // Missing info or fields give null. Otherwise the value is the localized common field
        // computed by getCommonFieldValueFromField, with a blank value turned into null.
        if (passDataInfo == null || passDataInfo.getFields() == null) {
            return null;
        }
        PassDataField passDataField = passDataInfo.getFields();

        return getCommonFieldValueFromField(passDataField, key);
    }

    /**
     * get pass data info
     *
     * @param iPassData iPassData
     * @return pass data info
     */
    public static PassDataInfo getPassDataInfoFromData(IPassData iPassData) {
        // isPassDataValid has already ensured the db info, the main row and a non-empty JSON
        // string, so only the parse below can still yield null.
        if (!isPassDataValid(iPassData)) {
            return null;
        }
        String passDataString = iPassData.getPassDBInfo().getMainInfo().getPassData();
        return PassUtil.jsonToObject(passDataString, PassDataInfo.class);
    }

    /**
     * get request json
     *
     * @param context        context
     * @param passTypeId     passTypeId
     * @param passId         passId
     * @param newRandomStr   newRandomStr
     * @param reason         reason
     * @param swipeCardWayId swipeCardWayId
     * @return request json
     */
    public static String buildRequestJson(Context context, String passTypeId, String passId, String newRandomStr, String reason, String swipeCardWayId) {
        String requestJsonStr = null;
        JSONObject json = new JSONObject();
        // The token saved by requireAccessToken, or "" if none was stored. Fields go in this
        // order: passTypeId, passId, then cardParams and reason for the write and read ways only,
        // then accesstoken.
        String accessToken = UserCenterPreferences.getInstance(context).getString(REQUEST_TOKEN_KEY, "");
        try {
            json.put("passTypeId", passTypeId);
            json.put("passId", passId);
            // Only the write and read ways carry card params. reason is added only when non-null,
            // so a null reason leaves the key out instead of writing JSON null.
            if (BLANK_CARD_WRITE_TYPE.equals(swipeCardWayId) || BLANK_CARD_READ_TYPE.equals(swipeCardWayId)) {
                json.put("cardParams", newRandomStr);
                if (reason != null) {
                    json.put("reason", reason);
                }
            }

            json.put("accesstoken", accessToken);
        } catch (JSONException e) {
            LogC.m(TAG, "JSONException", false);
        }
        requestJsonStr = json.toString();

        // JSONObject.toString writes each forward slash as \/. For the read way, the regex (a
        // backslash followed by a slash) turns them back into plain slashes before readNFCCard
        // verifies the signature over this string. Example: {"cardParams":"a\/b"} becomes
        // {"cardParams":"a/b"}.
        if (BLANK_CARD_READ_TYPE.equals(swipeCardWayId)) {
            String regex = "\\\\/";
            requestJsonStr = requestJsonStr.replaceAll(regex, "/");
        }
        return requestJsonStr;
    }

    /**
     * get value of key in appendfield
     *
     * @param passDataField passDataField
     * @param key           key
     * @return value value
     */
    public static String getAppendFieldValue(PassDataField passDataField, String key) {
        if (passDataField == null) {
            LogC.m(TAG, "getValueFromPassAppendFields passDataField is null", false);
            return null;
        }

        // Localized lookup in the appendField section, like getCommonFieldValueFromField for
        // common fields. A null or blank result becomes null, so callers test only for null.
        String value = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataField, key, "appendField", "value");
        if (StringUtil.isEmpty(value, true)) {
            value = null;
        }

        return value;
    }

    /**
     * set appendfield value to passDataInfo
     *
     * @param passDataInfo    passDataInfo
     * @param appendFieldInfo appendFieldInfo
     * @return passDataInfo passDataInfo
     */
    public static PassDataInfo setAppendField(PassDataInfo passDataInfo, PassDataFieldInfo appendFieldInfo) {
        if (passDataInfo == null || passDataInfo.getFields() == null) {
            LogC.m(TAG, "passDataInfo or fields is null", false);
            return null;
        }
        List<PassDataFieldInfo> list = passDataInfo.getFields().getAppendFields();
        // Keys are compared with equals, so each existing append field needs a non-null key. The
        // first match takes the new value, keeping its label and other attributes, and the loop
        // stops, so later duplicates of that key keep their old values. Without a match,
        // appendFieldInfo itself is added. The info is changed in place and also returned.
        boolean isExist = false;
        for (PassDataFieldInfo passDataFieldInfo : list) {
            if (passDataFieldInfo.getKey().equals(appendFieldInfo.getKey())) {
                isExist = true;
                passDataFieldInfo.setValue(appendFieldInfo.getValue());
                break;
            }
        }
        if (!isExist) {
            list.add(appendFieldInfo);
        }

        return passDataInfo;
    }

    /**
     * only swipewhitecard is active, without other card, add shortcut
     *
     * @param context context
     */
    public static void dealOneCardShortcut(Context context) {
        ArrayList<TACardInfo> cardList = WalletTaManager.getInstance(context).getAllCards();
        // A null card list returns without a shortcut, while an empty list reaches addShortcut.
        if (cardList == null) {
            LogC.m(TAG, "dealOneCardShortcut,: ta list is null.", false);
            return;
        }
        // The shortcut is skipped as soon as one card belongs to issuer card_allpowerful or a
        // campus package, has card status 2 and matches the current account. Only when no card
        // meets all three is addShortcut called.
        for (TACardInfo taCardInfo : cardList) {
            if (taCardInfo == null) {
                continue;
            }
            if (("card_allpowerful".equals(taCardInfo.getIssuerId()) || CampusPassTypeUtil.isCampusPackage(taCardInfo.getIssuerId()))
                && taCardInfo.getCardStatus() == 2) {
                if (IntelligentSwitchCardUtil.isAccountMatched(context, taCardInfo)) {
                    return;
                }
            }
        }
        addShortcut(context);
    }

    /**
     * get value of key in commonfield
     *
     * @param passDataField passDataField
     * @param key           key
     * @return value value
     */
    public static String getCommonFieldValueFromField(PassDataField passDataField, String key) {
        if (passDataField == null) {
            LogC.m(TAG, "getValueFromPassCommonFields passDataField is null", false);
            return null;
        }

        // Localized commonField lookup. A blank value becomes null, which the null checks of the
        // callers rely on.
        String value = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataField, key, "commonField", "value");
        if (StringUtil.isEmpty(value, true)) {
            value = null;
        }
        return value;
    }

    /**
     * 根据缓存key更新缓存数据
     *
     * @param passTypeId passTypeId
     * @param passId     passId
     */
    public static void updateCacheByCacheKey(String passTypeId, String passId) {
        // Acts only on a key already cached, so it never adds entries. The IPassData is reloaded
        // from storage and the parsed PassDataInfo is dropped, so the next getPassDataInfo parses
        // the fresh JSON instead of returning the old object.
        String cacheKey = passTypeId + "|" + passId;
        if (PASS_DATA_CACHE.containsKey(cacheKey)) {
            LogC.k(TAG, "updateCacheByCacheKey enter,Cache passType is " + passTypeId);

            IPassManagerImpl iPassManager = new IPassManagerImpl();
            IPassData iPassData = iPassManager.getPassData(passTypeId, passId);

            PASS_DATA_CACHE.replace(cacheKey, iPassData);
            PASS_DATA_INFO_CACHE.remove(cacheKey);
        }
    }

    /**
     * delete expand pass if pass has expand pass
     *
     * @param passTypeId pass type id
     * @param passId     pass id
     * @param srcPassTypeIdentifier     pass type group
     */
    public static void deleteExpandPass(String passTypeId, String passId, String srcPassTypeIdentifier) {
        // Each pass found by findExpandPasses is deleted in turn through the legacy delete with a
        // NO_REPORT_TYPE parameter. A failing result code is only logged and the loop moves on, so
        // one failure does not stop the remaining deletes.
        HashMap<String, String> expandPasses = findExpandPasses(passTypeId, passId, srcPassTypeIdentifier);
        LogC.m(TAG, "[WhiteCard]addPassServer, writeIdentity, delete expand pass, found num:" + expandPasses.size(), false);
        if (expandPasses.size() > 0) {
            IPassManager iPassManager = new IPassManagerImpl();
            for (Map.Entry<String, String> expandPass : expandPasses.entrySet()) {
                // The map holds the pass id as key and the pass type as value, the reverse of the
                // order in which deleteWhiteCardLegacy takes them.
                String expandPassPassId = expandPass.getKey().toString();
                String expandPassPassTypeId = expandPass.getValue().toString();
                LogC.k(TAG, "expandPassPassId =" + PassUtil.maskString(expandPassPassId) + "expandPassPassTypeId = " + expandPassPassTypeId);
                int resultCode = iPassManager.deleteWhiteCardLegacy(expandPassPassTypeId, expandPassPassId, new DeleteWhiteCardExtraParams("NO_REPORT_TYPE"));
                LogC.m(TAG, "[WhiteCard]addPassServer, writeIdentity, delete expand pass, resultCode = " + resultCode, false);
            }
        }
    }

    /**
     * get car key common field value
     *
     * @param passDataField PassDataField
     * @param key           key
     * @param passTypeId    passTypeId
     * @return CommonField Value type
     */
    public static String getCarKeyCommonFieldValue(PassDataField passDataField, String key, String passTypeId) {
        if (passDataField == null) {
            LogC.m(TAG, "getValueFromPassCommonFields passDataField is null", false);
            return null;
        }
        String value = "";
        // The standard car key ignores key and returns the app's digital-car-key string. Every
        // other type gets the localized commonField value. Unlike getCommonFieldValueFromField, a
        // blank or null value comes back as "" here.
        if (!TextUtils.isEmpty(passTypeId) && "hwpass.stdcarkey.std".equals(passTypeId)) {
            value = PayCommonContext.getInstance().getContext().getResources().getString(R.string.walletbase_digital_car_key);
        } else {
            value = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataField, key, "commonField", "value");
        }
        if (StringUtil.isEmpty(value, true)) {
            value = "";
        }
        return value;
    }

    /**
     * set value of key in commonfield
     *
     * @param passDataInfo   passDataInfo
     * @param commonFieldInfo commonFieldInfo
     * @return passDataInfo passDataInfo
     */
    public static PassDataInfo setCommonField(PassDataInfo passDataInfo, PassDataFieldInfo commonFieldInfo) {
        if (passDataInfo == null || passDataInfo.getFields() == null) {
            LogC.m(TAG, "passDataInfo or fields is null", false);
            return null;
        }
        List<PassDataFieldInfo> list = passDataInfo.getFields().getCommonFields();
        boolean isExist = false;

        // Same upsert rule as setAppendField, applied to the common fields. The first field with
        // an equal key takes the new value and the loop stops; otherwise commonFieldInfo is
        // appended. The info is changed in place and also returned, so putCommonField, updateField
        // and the other aliases below share this behavior.
        for (PassDataFieldInfo passDataFieldInfo : list) {
            if (passDataFieldInfo.getKey().equals(commonFieldInfo.getKey())) {
                passDataFieldInfo.setValue(commonFieldInfo.getValue());
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            list.add(commonFieldInfo);
        }
        return passDataInfo;
    }

    /**
     * delete lock id from applet
     *
     * @param context context
     * @param aid     aid
     * @param lockId  lock id
     * @return delete result
     */
    public static boolean deleteLockIdFromApplet(Context context, String aid, String lockId) {
        // Starts true. It becomes false on a failed select-and-open step, on a failed record query
        // unless its status word is 6A83, or on a failed delete. The closing command's result
        // never changes it.
        boolean flag = true;
        List<ApduCommand> selectAIDApduList = new ArrayList<ApduCommand>();
        List<ApduCommand> queryLockIdCmdList = new ArrayList<ApduCommand>();
        List<ApduCommand> deleteLockIdCmdList = new ArrayList<ApduCommand>();
        List<ApduCommand> endWriteApduList = new ArrayList<ApduCommand>();

        // select aid
        selectAIDApduList.add(new ApduCommand(1, OmaUtil.buildSelectApdu(aid), "9000"));

        // access card write write sec
        selectAIDApduList.add(new ApduCommand(2, "002B02F500", "9000"));

        // query the record index of the lock id
        queryLockIdCmdList.add(new ApduCommand(1, buildLockApduData(lockId), "9000"));

        // end write sec
        endWriteApduList.add(new ApduCommand(1, "002B02A500", "9000"));

        // Four lists run in order on one channel: select and open, the record query that
        // buildLockApduData builds from lockId, the delete built from the query's response, and
        // the closing command. Each ApduCommand pairs an index and a command with "9000" as the
        // expected status word.
        IAPDUService iapduService = OmaApduManager.getInstance(context);

        // 同步方法，拼接APDU并发送。
        LogC.m(TAG, "deleteLockIdFromApplet, before OMA_ACCESS_SYNC_LOCK.", false);
        // The lock is held for the whole exchange, so other code that locks on
        // OMA_ACCESS_SYNC_LOCK cannot send commands between these steps. All four applet methods
        // of this class take it.
        synchronized (IAPDUService.OMA_ACCESS_SYNC_LOCK) {
            LogC.m(TAG, "deleteLockIdFromApplet, in OMA_ACCESS_SYNC_LOCK.", false);

            // F5
            TaskResult<ChannelID> f5TaskResult = iapduService.executeApduList(selectAIDApduList, null);
            // The channel opened by the first list is handed to each later list and replaced by
            // the one that list returns, so every step runs on the channel the previous step left.
            ChannelID channelId = f5TaskResult.getData();
            if (f5TaskResult.getResultCode() == 0) {
                LogC.m(TAG, "[WhiteCard]deleteLockIdFromApplet execute F5 success", false);

                // query lockId
                TaskResult<ChannelID> queryLockIdTaskResult = iapduService.executeApduList(queryLockIdCmdList, channelId);
                channelId = queryLockIdTaskResult.getData();
                if (queryLockIdTaskResult.getResultCode() == 0) {
                    LogC.m(TAG, "[WhiteCard]deleteLockIdFromApplet execute query index success", false);

                    // deleteLockId
                    String cmdStr = "000C" + queryLockIdTaskResult.getCommand().getRespData() + "FC00";
                    // The delete command wraps the query's response data between the fixed head
                    // "000C" and tail "FC00". Example: a response of "03" gives "000C03FC00".
                    deleteLockIdCmdList.add(new ApduCommand(1, cmdStr, "9000"));
                    TaskResult<ChannelID> deleteLockResult = iapduService.executeApduList(deleteLockIdCmdList, channelId);
                    channelId = deleteLockResult.getData();
                    if (deleteLockResult.getResultCode() == 0) {
                        LogC.m(TAG, "[WhiteCard]deleteLockIdFromApplet execute delete record success", false);
                    } else {
                        LogC.m(TAG, "[WhiteCard]deleteLockIdFromApplet execute delete record fail", false);
                        flag = false;
                    }
                } else {
                    LogC.m(TAG, "[WhiteCard]deleteLockIdFromApplet execute query index fail", false);
                    // A failed query whose status word is 6A83 leaves flag true, so the method
                    // still reports success. Any other failing status word makes it false.
                    if (TextUtils.equals(queryLockIdTaskResult.getCommand().getSw(), "6A83")) {
                        LogC.m(TAG, "[WhiteCard]deleteLockIdFromApplet execute query index fail but SW is 6A83", false);
                    } else {
                        flag = false;
                    }
                }
            } else {
                LogC.m(TAG, "[WhiteCard]deleteLockIdFromApplet execute F5 fail", false);
                flag = false;
            }

            // Sent on every path, including after a failed first step, so the session the first
            // list opened is ended before the channel is closed.
            TaskResult<ChannelID> endWriteResult = iapduService.executeApduList(endWriteApduList, channelId);
            ChannelID channelIdEnd = endWriteResult.getData();
            if (endWriteResult.getResultCode() == 0) {
                LogC.m(TAG, "[WhiteCard]deleteLockIdFromApplet execute A5 success", false);
            } else {
                LogC.m(TAG, "[WhiteCard]deleteLockIdFromApplet execute A5 fail", false);
            }

            // 关闭通道
            iapduService.closeChannel(channelIdEnd);
            LogC.m(TAG, "deleteLockIdFromApplet, after OMA_ACCESS_SYNC_LOCK.", false);
        }

        return flag;
    }

    /**
     * get value of key in commonfield
     *
     * @param passTypeId passTypeId
     * @param passId     passId
     * @param key        key
     * @return common values
     */
    public static String getCommonValue(String passTypeId, String passId, String key) {
        PassDataField commonField = getPassDataField(passTypeId, passId);
        if (commonField == null) {
            return null;
        }

        // Branch order matters. When AccountComonUtil.isChina2() is false, text[1] of the common
        // access card becomes the app's access-card string. The standard car key goes to
        // getCarKeyCommonValue. Local access cards read the raw value (flag false), and all others
        // the localized value. Blank becomes "", while a missing pass or field set gives null, so
        // callers can tell the two apart.
        String value = "";
        if (!AccountComonUtil.isChina2() && "hwpass.ac.common".equals(passTypeId) && key.equals("text[1]")) {
            value = PayCommonContext.getInstance().getContext().getString(R.string.base_access_card);
        } else if (!TextUtils.isEmpty(passTypeId) && "hwpass.stdcarkey.std".equals(passTypeId)) {
            LogC.k(TAG, "getValueFromPassCommonFields: std car");
            value = getCarKeyCommonValue(commonField, passTypeId, passId, key);
        } else if (AccessCardUtil.isLocalCard(passTypeId)) {
            LogC.k(TAG, "getValueFromPassCommonFields: other card");
            value = PassGlobalizationUtil.getPassFieldValue(commonField, key, "commonField", "value", false);
        } else {
            LogC.k(TAG, "getValueFromPassCommonFields: other card");
            value = PassGlobalizationUtil.getLocalizedPassFieldValue(commonField, key, "commonField", "value");
        }
        if (StringUtil.isEmpty(value, true)) {
            value = "";
        }
        return value;
    }

    /**
     * merge two PassDataFieldInfo lists
     *
     * @param leftList  need merger
     * @param rightList need merger
     * @return merger result
     */
    public static List<PassDataFieldInfo> mergeFieldInfoList(List<PassDataFieldInfo> leftList, List<PassDataFieldInfo> rightList) {
        // if right list is empty, return with left list directly
        if (rightList == null || rightList.size() == 0) {
            // An empty or null right list returns leftList untouched, which may itself be null.
            return leftList;
        }

        // Works on leftList itself, not a copy, so the caller's list changes; a new list is made
        // only when leftList is null. For each right field, every left field with the same key
        // takes its value, label, redirect url, localized label and value, and type. A right field
        // with no match is appended. Example: left [a=1], right [a=2, b=3] gives [a=2, b=3].
        List<PassDataFieldInfo> result = leftList;
        if (result == null) {
            result = new ArrayList<PassDataFieldInfo>();
        }
        for (PassDataFieldInfo right : rightList) {
            boolean exist = false;
            for (PassDataFieldInfo left : result) {
                if (left.getKey().equals(right.getKey())) {
                    left.setValue(right.getValue());
                    left.setLabel(right.getLabel());
                    left.setRedirectUrl(right.getRedirectUrl());
                    left.setLocalizedLabel(right.getLocalizedLabel());
                    left.setLocalizedValue(right.getLocalizedValue());
                    left.setType(right.getType());
                    exist = true;
                }
            }
            if (!exist) {
                result.add(right);
            }
        }
        return result;
    }

    /**
     * add small window application shortcuts
     *
     * @param context context
     */
    public static void addShortcut(Context context) {
        // add small window application shortcuts
        Intent homeIntent = new Intent("android.intent.action.MAIN");
        homeIntent.addCategory("android.intent.category.HOME");
        // The shortcut key is SHORTCUT_SWIPE_WHITECARD followed by the class name of the activity
        // that resolves the home intent, so each launcher gets its own key. Without activityInfo
        // the bare prefix is used.
        ResolveInfo info = context.getPackageManager().resolveActivity(homeIntent, 0);
        String shortcutKey = SHORTCUT_SWIPE_WHITECARD;
        if (info.activityInfo != null) {
            shortcutKey = shortcutKey + info.activityInfo.name;
        }
        WalletShortCutUtil.enableShortcutNew(context, shortcutKey);
    }

    /**
     * GetValueFromPassCommonFields
     *
     * @param passDataField passDataField
     * @param keys          keys
     * @return globalizationMap1
     */
    public static Map<String, String> getGlobalizationMap(PassDataField passDataField, List<String> keys) {
        // Same lookup with the multi-language switch off.
        return getGlobalizationMapFromField(passDataField, keys, false);
    }

    /**
     * merge language info lists
     *
     * @param localInfoList    localInfoList
     * @param downloadInfoList downloadInfoList
     * @return leftList
     */
    public static List<LanguageInfo> mergeLanguageInfoList(List<LanguageInfo> localInfoList,
        List<LanguageInfo> downloadInfoList) {
        if (downloadInfoList == null || downloadInfoList.size() == 0) {
            return localInfoList;
        }

        List<LanguageInfo> leftList = localInfoList;
        if (leftList == null) {
            leftList = new ArrayList<>();
        }
        // Despite the loop variable names, leftInfo walks the download list and rightInfo the
        // local one. A pair matches only when key and language both agree, and then only the value
        // is copied; unmatched downloads are appended. Example: local [(name,en)=A], download
        // [(name,en)=B, (name,fr)=C] gives [(name,en)=B, (name,fr)=C]. The local list is changed
        // in place, or created when null.
        for (LanguageInfo leftInfo : downloadInfoList) {
            boolean exist = false;
            for (LanguageInfo rightInfo : leftList) {
                if (TextUtils.equals(rightInfo.getKey(), leftInfo.getKey()) &&
                    TextUtils.equals(rightInfo.getLanguage(), leftInfo.getLanguage())) {
                    rightInfo.setValue(leftInfo.getValue());
                    exist = true;
                }
            }
            if (!exist) {
                leftList.add(leftInfo);
            }
        }
        return leftList;
    }

    public static void downloadImage(final String url, final Context context) {
        if (!StringUtil.isEmpty(url, true)) {
            // Blank or null urls do nothing. The load runs on a pool thread. Integer.MIN_VALUE for
            // width and height is Glide's original-size value, and the future returned by submit
            // is not waited on, so the call only starts the load and any exception is caught.
            ThreadPoolFactory.executeByType(10010, TAG, "downloadImage",
                new WalletRunnable() {
                    @Override
                    public void run() {
                        try {
                            // The url first passes through WalletGlideImageLoader.replaceUrl, so
                            // the address loaded can differ from the one given.
                            String newUrl = WalletGlideImageLoader.replaceUrl(url);
                            Glide.with(context).load(newUrl).submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
                        } catch (Exception e) {
                            LogC.m(TAG, "WhiteCardUtils downloadImage Exception ", false);
                        }

                    }
                });
        }
    }

    /**
     * GetValueFromPassCommonFields
     *
     * @param passDataField               passDataField
     * @param keys                        keys
     * @param flagOfSwitchMultiLanguageUi flagOfSwitchMultiLanguageUi
     * @return globalizationMap
     */
    public static Map<String, String> getGlobalizationMapFromField(PassDataField passDataField, List<String> keys,
        boolean flagOfSwitchMultiLanguageUi) {
        // A null field set gives an empty mutable map rather than null, so callers can iterate the
        // result without a check.
        if (passDataField == null) {
            LogC.m(TAG, "getValueFromPassCommonFields passDataField is null", false);
            return new HashMap<String, String>();
        }

        Map<String, String> globalizationMap = PassGlobalizationUtil.getLanguageMapByFields(passDataField, keys,
            "commonField", "value", flagOfSwitchMultiLanguageUi);

        return globalizationMap;
    }

    public static void updateCommonFields(PassDataInfo localPassDataInfo, List<PassDataFieldInfo> downloadFieldInfoList) {
        if (localPassDataInfo == null || localPassDataInfo.getFields() == null) {
            LogC.m(TAG, "localPassDataInfo or fields is null", false);
            return;
        }
        if (ListUtils.b(downloadFieldInfoList)) {
            LogC.m(TAG, "updateCommonFields is null", false);
            return;
        }
        // The merge changes the local common-field list in place: downloaded values win and new
        // keys are appended. Its return value is not stored back on the fields.
        List<PassDataFieldInfo> localFieldInfoList = localPassDataInfo.getFields().getCommonFields();
        mergeFieldInfoList(localFieldInfoList, downloadFieldInfoList);
    }

    // 对字符串进行Sha-256加密
    public static String encryptSha256(String param) {

        byte[] bates = null;

        try {
            // The UTF-8 bytes of the text are hashed by sha256OfBytes, giving 64 lowercase hex
            // characters. null comes back only when encoding fails.
            bates = param.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e1) {
            LogC.j(TAG, "encrypt error.", false);
            return null;
        }
        return sha256OfBytes(bates);
    }

    /**
     * GetGlobalizationMapByPassType
     *
     * @param passTypeId passTypeId
     * @param passId     passId
     * @param keys       keys
     * @return globalizationMap
     */
    public static Map<String, String> getGlobalizationMapByPassType(final String passTypeId, final String passId,
        List<String> keys) {
        return getGlobalizationMapByPassTypeWithFlag(passTypeId, passId, keys, false);
    }

    public static IPassData updateExistDevicePass(final String serialNumber, final IPassData serverPassData,
        final IPassData localPassData, PassDataInfo downloadPassDataInfo) {
        // The info parsed here comes from serverPassData, while localPassData is the object
        // written and returned. When the serial numbers match, the field sets are merged with
        // serverPassData's values winning and an existDevicePass common field is set to "true".
        // The JSON is then stored in localPassData's main row; otherwise localPassData comes back
        // unchanged.
        PassDataInfo localPassDataInfo = getPassDataInfoFromData(serverPassData);
        if (localPassDataInfo != null && TextUtils.equals(localPassDataInfo.getSerialNumber(), serialNumber)) {
            // mergePassDataField changes and returns its first argument, so the downloaded info's
            // own field object takes the server values; a null one is replaced by a new object.
            downloadPassDataInfo.setFields(mergePassDataField(downloadPassDataInfo.getFields(), localPassDataInfo.getFields()));
            setCommonField(downloadPassDataInfo, new PassDataFieldInfo("existDevicePass",
                "existDevicePass", "true"));
            String json = PassUtil.toJson(downloadPassDataInfo);
            localPassData.getPassDBInfo().getMainInfo().setPassData(json);
        }
        return localPassData;
    }

    // 哈希算法
    public static String sha256OfBytes(byte[] param) {
        StringBuffer sb = null;
        try {
            // SHA-256 over the bytes, hex-encoded by bytesToHex: the 32-byte digest becomes a
            // 64-character lowercase string. null only when no SHA-256 provider is available.
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(param);
            byte[] sha256 = md.digest();
            sb = new StringBuffer();
            sb.append(bytesToHex(sha256));
        } catch (NoSuchAlgorithmException e) {
            LogC.f(TAG, "no algorith", 907118114, LogErrorConstant.buildErrorParams("SHA_256.encrypt", "SHA-256"), false);
            return null;
        }
        return sb.toString();
    }

    /**
     * GetGlobalizationMapByPassType
     *
     * @param passTypeId passTypeId
     * @param passId     passId
     * @param keys       keys
     * @param flagOfSwitchMultiLanguageUi flagOfSwitchMultiLanguageUi
     * @return globalizationMap2
     */
    public static Map<String, String> getGlobalizationMapByPassTypeWithFlag(final String passTypeId, 
        final String passId, List<String> keys, boolean flagOfSwitchMultiLanguageUi) {
        PassDataField commonField = getPassDataField(passTypeId, passId);
        if (commonField == null) {
            LogC.m(TAG, "getValueFromPassCommonFields passDataField is null", false);
            return new HashMap<String, String>();
        }
        // The caller's flag takes effect only for the common access card, and only when
        // AccountComonUtil.isChina2() is false. Every other pass type is looked up with the flag
        // off. A pass without fields gives an empty map.
        return getGlobalizationMapFromField(commonField, keys, (flagOfSwitchMultiLanguageUi &&
            !AccountComonUtil.isChina2()) && "hwpass.ac.common".equals(passTypeId));
    }

    /**
     * update pass
     *
     * @param context context
     * @param passTypeId passTypeId
     * @param passId passId
     * @param passDataInfo passDataInfo
     * @return updater pass result
     */
    public static boolean updatePass(Context context, final String passTypeId, final String passId,
        PassDataInfo passDataInfo) {
        // Three stages: read the stored pass row, send the new pass data to the server's update
        // endpoint, and on return code 0 download the pass again. Any stage failing returns false;
        // otherwise the download's result is returned.
        PassDBInfo passDBInfo = OverseaWhiteCardUtils.getPassDBInfo(context, passTypeId, passId);
        if (passDBInfo == null) {
            LogC.e(TAG, "[WhiteCard] passDBInfo is null");
            return false;
        }
        // The request names the pass by the source type and id stored in the row and carries
        // passDataInfo as Gson JSON. The push token goes in as the operation type.
        UpdateInstanceRequest request = new UpdateInstanceRequest(passDBInfo.getSrcPassTypeIdentifier(),
                passDBInfo.getSrcPassIdentifier(), new Gson().toJson(passDataInfo));
        request.setOperationType(new AddPassManager().getPushToken());

        // The WALLETPASSCOMMON gateway address has its /app/gateway part swapped for the update
        // path by buildServerUrl.
        String url = buildServerUrl(context, "/api/v1/client/updateinstance",
            "WALLETPASSCOMMON", "/app/gateway");

        CardServerBaseResponse response =  new UpdateInstanceTask(context, url).processTask(request);
        if (response != null && response.getReturnCode() == 0) {
            // The download parameters (web service url, type, serial and token) come from the pass
            // data stored in the row, not from passDataInfo.
            PassDataInfo downloadPassDataInfo = new Gson().fromJson(passDBInfo.getPassData(), PassDataInfo.class);
            DownLoadPassManager manager = new DownLoadPassManager(BaseCommonContext.a());
            boolean updateResult = manager.downLoadPassDataWithDefaultStatus("", "", downloadPassDataInfo.getWebServiceURL(),
                    downloadPassDataInfo.getPassTypeIdentifier(), downloadPassDataInfo.getSerialNumber(),
                    downloadPassDataInfo.getAuthorizationToken());
            LogC.m(TAG, "[WhiteCard] updatePass result = " + updateResult, false);
            return updateResult;
        } else {
            LogC.m(TAG, "[WhiteCard] updatePass failed", false);
            return false;
        }
    }

    /**
     * fetch white card passType
     *
     * @param iPassData passData
     * @return passType
     */
    public static String fetchPassType(IPassData iPassData) {
        LogC.m(TAG, "[WhiteCard]fetchPassType begin", false);
        // Expects an IPassDataImpl, because of the cast. Empty JSON or a failed parse gives ""
        // instead of null.
        String passDataString = ((IPassDataImpl)iPassData).getPassData();
        if (StringUtil.isEmpty(passDataString, true)) {
            return "";
        }
        PassDataInfo passDataInfo = PassUtil.jsonToObject(passDataString, PassDataInfo.class);
        if (passDataInfo == null) {
            return "";
        }
        String passType = passDataInfo.getPassTypeIdentifier();
        LogC.m(TAG, "[WhiteCard]fetchPassType result:" + passType, false);
        return passType;
    }

    /**
     * GetGlobalizationMapForKey
     *
     * @param passDataField passDataField
     * @param keys          keys
     * @param passTypeId    passTypeId
     * @return globalizationMap
     */
    public static Map<String, String> getGlobalizationMapForKey(PassDataField passDataField, List<String> keys,
        String passTypeId) {
        if (passDataField == null) {
            LogC.m(TAG, "getValueFromPassCommonFields passDataField is null", false);
            return new HashMap<String, String>();
        }
        Map<String, String> globalizationMap = null;
        // The standard car key uses the card-specific lookup, which also receives passTypeId.
        // Other types use the plain common-field lookup. Both run with the multi-language flag
        // off.
        if (!TextUtils.isEmpty(passTypeId) && "hwpass.stdcarkey.std".equals(passTypeId)) {
            globalizationMap = PassGlobalizationUtil.getLanguageByPassFieldsForCard(passDataField, keys, "commonField", "value",
                passTypeId, false);
        } else {
            globalizationMap = PassGlobalizationUtil.getLanguageMapByFields(passDataField, keys, "commonField", "value", false);
        }

        return globalizationMap;
    }

    /**
     * merge two pass data fields
     *
     * @param localPassDataField  localPassDataField
     * @param downloadPassDataField downloadPassDataField
     * @return merged field, values of the download field win
     */
    public static PassDataField mergePassDataField(PassDataField localPassDataField, PassDataField downloadPassDataField) {
        // The local field object is changed in place and returned, created empty when null, and a
        // null download returns it as is. Each list merges by key through mergeFieldInfoList, and
        // the localized list by key and language, download values winning. Bar code, currency code
        // and country code are replaced only when the download has them, so missing download data
        // never clears local data.
        if (localPassDataField == null) {
            localPassDataField = new PassDataField();
        }
        if (downloadPassDataField == null) {
            return localPassDataField;
        }
        // 合并 CommonFields
        localPassDataField.setCommonFields(mergeFieldInfoList(
            localPassDataField.getCommonFields(), downloadPassDataField.getCommonFields()));
        // 合并 AppendFields
        localPassDataField.setAppendFields(mergeFieldInfoList(
            localPassDataField.getAppendFields(), downloadPassDataField.getAppendFields()));
        // 合并 ImageList
        localPassDataField.setImageList(mergeFieldInfoList(
            localPassDataField.getImageList(), downloadPassDataField.getImageList()));
        // 合并 MessageList
        localPassDataField.setMessageList(mergeFieldInfoList(
            localPassDataField.getMessageList(), downloadPassDataField.getMessageList()));
        // 合并 TimeList
        localPassDataField.setTimeList(mergeFieldInfoList(
            localPassDataField.getTimeList(), downloadPassDataField.getTimeList()));
        // 合并 UrlList
        localPassDataField.setUrlList(mergeFieldInfoList(
            localPassDataField.getUrlList(), downloadPassDataField.getUrlList()));
        // 合并 localized
        localPassDataField.setLocalized(mergeLanguageInfoList(
            localPassDataField.getLocalized(), downloadPassDataField.getLocalized()));
        // 合并 barCode
        if (downloadPassDataField.getBarCode() != null) {
            localPassDataField.setBarCode(downloadPassDataField.getBarCode());
        }
        // 合并 CurrencyCode
        if (!TextUtils.isEmpty(downloadPassDataField.getCurrencyCode())) {
            localPassDataField.setCurrencyCode(downloadPassDataField.getCurrencyCode());
        }
        // 合并 CountryCode
        if (!TextUtils.isEmpty(downloadPassDataField.getCountryCode())) {
            localPassDataField.setCountryCode(downloadPassDataField.getCountryCode());
        }
        return localPassDataField;
    }

    /***
     * 生成随机id：当前时间毫秒数加7位随机数
     *
     * @return random id
     */
    public static String generateRandomId() {
        // nextInt(10000000) already lies in 0..9999999, so the modulo line leaves it unchanged.
        // Values below 1000000 get 1000000 added, giving a seven-digit number from 1000000 to
        // 9999999. Example: 42 becomes 1000042, and with a clock reading of 123456789 ms the id is
        // "1234567891000042".
        int randVal = SecureCommonUtil.getSecureRandom().nextInt(10000000); //返回随机int值在0到9999999间
        randVal = (randVal + 10000000) % 10000000;
        if (randVal < 1000000) {
            randVal += 1000000;
        }
        long randVal16 = System.currentTimeMillis();
        String randomKey = randVal16 + "" + randVal;
        return randomKey;
    }

    /**
     * 获取qr url中的参数
     *
     * @param qrCodeUrl 二维码的网址，URL
     * @param key       所要获取的参数，
     * @return 二维码URL中的对应参数
     */
    public static String getUrlParam(String qrCodeUrl, String key) {
        if (StringUtil.isEmpty(qrCodeUrl, true)) {
            return null;
        }
        // 将网址主域和参数分开
        String[] splits = qrCodeUrl.split("\\?");
        if (splits.length < 2) {
            return null;
        }

        // 检查二维码URL的前缀
        if (!TextUtils.equals(splits[0], getWalletQrcodeUrl())) {
            return null;
        }
        if (StringUtil.isEmpty(splits[1], true)) {
            return null;
        }
        // Parameters are split on "&" and each on "=". The first whose name equals key and whose
        // value is non-empty wins. Example: query "a=1&b=&b=2" with key "b" skips "b=" and returns
        // "2". A value holding "=" keeps only the text before its second "=", so "a=x=y" gives
        // "x".
        splits = splits[1].split("\\&");
        for (int i = 0; i < splits.length; i++) {
            String[] elements = splits[i].split("\\=");
            if (elements.length > 1 && key.equals(elements[0]) && !TextUtils.isEmpty(elements[1])) {
                return elements[1];
            }
        }
        return null;
    }

    /**
     * check pass is valid or not
     *
     * @param iPassData iPassData
     * @return check result
     */
    /**
     * A white card is a pass whose type enables NFC: its expand row carries enableNFC "1", the
     * same flag PassUtil.isWhiteCardByPass reads from the pass type info.
     */
    public static boolean isWhiteCardPass(IPassData passData) {
        if (passData == null || passData.getPassDBInfo() == null || passData.getPassDBInfo().getSubInfo() == null) {
            return false;
        }
        // The flag is read from the sub (expand) row of the db info. A missing pass, db info or
        // sub row counts as not a white card, as does any value but exactly "1".
        return "1".equals(passData.getPassDBInfo().getSubInfo().getEnableNFC());
    }

    public static boolean isPassDataValid(IPassData iPassData) {
        // 1. 判断卡包数据是否为空
        if (iPassData == null || iPassData.getPassDBInfo() == null || iPassData.getPassDBInfo().getMainInfo() == null) {
            return false;
        }
        //判断卡包数据是否为空
        String passDataString = iPassData.getPassDBInfo().getMainInfo().getPassData();
        // Checks only that the main row holds a non-empty JSON string. Whether it parses is left
        // to callers such as getPassDataInfoFromData.
        return !TextUtils.isEmpty(passDataString);
    }

    /**
     * get service card config serverUrl
     *
     * @param context context
     * @param postfix url postfix
     * @param serviceName service name
     * @param replacePara part of the address replaced by the postfix
     * @return server url
     */
    public static String buildServerUrl(Context context, String postfix, String serviceName, String replacePara) {
        String url = null;
        AddressNameMgr.getInstance();
        String serverAddress = AddressNameMgr.getGrsUrl(context, serviceName);

        // When the GRS address ends with replacePara, replace swaps every occurrence of it for
        // postfix, not just the trailing one; otherwise postfix is appended. The client query
        // string is added last in both cases. Example: ".../app/gateway" with postfix
        // "/api/v1/client/updateinstance" gives ".../api/v1/client/updateinstance" followed by the
        // query.
        if (!TextUtils.isEmpty(serverAddress) && serverAddress.endsWith(replacePara)) {
            serverAddress = serverAddress.replace(replacePara, postfix);
            url = serverAddress;
        } else {
            url = serverAddress + postfix;
        }
        url = url + AddressNameMgr.getClientQuery();
        return url;
    }

    /**
     * get white card aid
     * 
     * @param context context
     * @param passTypeId passTypeId
     * @param passId passId
     * @return the aid of the card
     */
    public static String getWhiteCardAid(Context context, String passTypeId, String passId) {
        BaseCardInfo issuerInfoItem = WalletTAProxy.getTaInfo(context, passTypeId, passId);
        String aid = "";
        // "" when the pass has no TA entry, otherwise whatever aid the entry holds. readNFCCard
        // and requireAccessCardSec pass this value on to their operators.
        if (issuerInfoItem != null) {
            aid = issuerInfoItem.getAid();
        }
        LogC.m(TAG, "getWhiteCardAid: AID = " + (aid != null ? aid : "null"), false);
        return aid;
    }

    /**
     * write base64 content to a file
     *
     * @param content  content
     * @param filepath file path
     * @return write result
     */
    public static boolean writeBase64ToFile(String content, String filepath) {
        // The content is Base64-decoded before writing, so it must be Base64 text, as
        // prepareZipPath's three parts are.
        return writeStringToFile(content, filepath, true);
    }

    /**
     * get aid from url
     *
     * @param qrCodeUrl qr code url
     * @return aid
     */
    public static String getAidFromUrl(String qrCodeUrl) {
        if (StringUtil.isEmpty(qrCodeUrl, true)) {
            return null;
        }
        // 将网址主域和参数分开
        String[] splits = qrCodeUrl.split("\\?");
        if (splits.length < 2) {
            return null;
        }
        if (!TextUtils.equals(splits[0], getWalletQrcodeUrl())) {
            return null;
        }
        if (StringUtil.isEmpty(splits[1], true)) {
            return null;
        }
        // Unlike getUrlParam, the whole query is split on "=" and only its first parameter is
        // checked. The name must be "aid", and the text between the first and second "=" is
        // returned. Example: query "aid=A0001" gives "A0001".
        splits = splits[1].split("=");
        if (splits.length < 2) {
            return null;
        }
        if (TextUtils.equals(splits[0], "aid") && !StringUtil.isEmpty(splits[1], true)) {
            return splits[1];
        }
        return null;
    }

    /**
     * query dic and get the CapGroup, if dic query failed or is intimed need query again at backstage
     *
     * @param context context
     * @return CapGroup
     */
    public static String getWhiteCardCapGroup(Context context) {
        if (context == null) {
            LogC.m(TAG, "[WhiteCard]getWhiteCardCapGroup context == null", false);
            return "";
        }
        // A blank value gives "", so getCapType can test the result with isEmpty.
        String capGroup = queryWhitecardAutoFlagJson(context, WHITECARD_DIC_NAME, CAP_GROUP_KEY, CAP_GROUP_QUERY_TIME_KEY);
        if (StringUtil.isEmpty(capGroup, true)) {
            LogC.m(TAG, "[WhiteCard]getWhiteCardCapGroup capGroup isEmpty", false);
            return "";
        }
        return capGroup;
    }

    /**
     * write manifest, signature and signature info, then copy the default zip with them into the pass file
     *
     * @param mContext context
     * @param signatureInfo signature info (base64)
     * @param manifest manifest (base64)
     * @param signature signature (base64)
     * @param passTypeId passTypeId
     * @return pass file path
     */
    public static String prepareZipPath(Context mContext, String signatureInfo, String manifest, String signature, String passTypeId) {
        // The target is the per-type .hwpass path, or "" when FileUtil rejects it. The three
        // Base64 parts are decoded into files under getFilesDir(). Only when all three writes
        // succeed is default.zip copied to the target with those files and hwpass.json added. The
        // path is returned either way, so a returned path does not prove the zip was written.
        String zipPath = getPassFilePath(mContext, passTypeId);
        List<String> fileList = new ArrayList<String>();
        // get file
        boolean manifestFlag = writeBase64ToFile(manifest, getManifestPath(mContext));
        boolean signatureFlag = writeBase64ToFile(signature, getSignaturePath(mContext));
        boolean signatureInfoFlag = writeBase64ToFile(signatureInfo, getSignatureInfoPath(mContext));

        if (manifestFlag && signatureFlag && signatureInfoFlag) {
            // can add
            fileList.add(getManifestPath(mContext));
            fileList.add(getSignaturePath(mContext));
            fileList.add(getSignatureInfoPath(mContext));
            // getPassJsonPath, not getHwPassJsonPath: the hwpass.json directly under getFilesDir()
            // that readyPassPackage writes, added to the zip under its bare name.
            fileList.add(getPassJsonPath(mContext));
            copyZipAndAddFile(fileList, getDefaultZipPath(mContext), zipPath);
        }

        return zipPath;
    }

    /**
     * get publickey string through apdu result data
     *
     * @param apduList apdu list
     * @return public key
     */
    public static String getPublicKeyFromApdu(List<ApduCommand> apduList) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < apduList.size(); i++) {
            ApduCommand apduCommand = apduList.get(i);
            // Only commands whose APDU begins with "00B0" contribute. Their response data is
            // joined in list order and lowercased, so a key read in several chunks comes out as
            // one hex string. Each APDU must be at least four characters long.
            if ((apduCommand.getApdu().substring(0, 4)).equals("00B0")) {
                result.append(apduCommand.getRespData().toLowerCase(Locale.getDefault()));
            }
        }
        LogC.m(TAG, "[WhiteCard]getApduResult: Length of Public Key(TLV) is" + result.toString().length(), false);
        return result.toString();
    }

    /**
     * query dic and get the CapGroupByIssuerId, if dic query failed or is intimed need query again at backstage
     *
     * @param context context
     * @return CapGroupByIssuerId
     */
    public static String getWhiteCardCapGroupByIssuerId(Context context) {
        if (context == null) {
            LogC.m(TAG, "[WhiteCard]getWhiteCardCapGroupByIssureId context == null", false);
            return "";
        }
        // Same path as getWhiteCardCapGroup, under the by-issuer item and time keys;
        // getCapTypeByIssuer reads the result.
        String capGroup = queryWhitecardAutoFlagJson(context, WHITECARD_DIC_NAME, CAP_GROUP_BY_ISSUER_KEY ,
                                                        CAP_GROUP_BY_ISSUER_QUERY_TIME_KEY);
        if (StringUtil.isEmpty(capGroup, true)) {
            LogC.m(TAG, "[WhiteCard]getWhiteCardCapGroupByIssureId capGroup isEmpty", false);
            return "";
        }
        return capGroup;
    }

    /**
     * write the content to file
     *
     * @param content  content
     * @param filepath file path
     * @param isBaseCode true if content is base64 encoded
     * @return write result
     */
    public static boolean writeStringToFile(String content, String filepath, boolean isBaseCode) {
        FileOutputStream fileOutputStream = null;
        try {
            // Base64 content is decoded and UTF-8 content encoded before the file is opened.
            // Parent folders are created only when the file does not exist, and an existing file
            // is overwritten from the start. Any exception, such as one from a null UTF-8 content
            // or a null path, is caught and turns into false.
            byte[] hwpassByte = isBaseCode ? Base64Util.decode(content) : content.getBytes("UTF-8");
            File file = new File(filepath);
            if (!file.exists()) {
                if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
                    LogC.m(TAG, "writeStringToFile:create file parent dir fail", false);
                    return false;
                } else {
                    LogC.m(TAG, "writeStringToFile:getParentFile exsit", false);
                }
            }
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(hwpassByte);
            fileOutputStream.flush();
            return true;

        } catch (IOException e) {
            LogC.m(TAG, "IOException", false);
        } catch (Exception e) {
            LogC.m(TAG, "Exception", false);
        } finally {
            CloseUtil.closeQuietly(fileOutputStream);
        }
        return false;
    }

    /**
     * get value of key in append fields of passDataInfo
     *
     * @param passDataInfo pass data info
     * @param key          key
     * @return value
     */
    public static String getAppendValue(PassDataInfo passDataInfo, String key) {
        if (passDataInfo == null || passDataInfo.getFields() == null) {
            LogC.m(TAG, "passDataInfo or fields is null", false);
            return "";
        }
        List<PassDataFieldInfo> list = passDataInfo.getFields().getAppendFields();
        if (list == null || list.size() == 0) {
            return "";
        }
        // Raw value of the first append field with that key, without localization. "" stands alike
        // for missing info, a missing list, no match and a blank value, unlike
        // getAppendFieldValue, which gives null.
        for (PassDataFieldInfo passDataFieldInfo : list) {
            if (TextUtils.equals(passDataFieldInfo.getKey(), key)) {
                String value = passDataFieldInfo.getValue();
                return StringUtil.isEmpty(value, true) ? "" : value;
            }
        }
        return "";
    }

    /**
     * find expand passes of a pass
     *
     * @param passTypeId,       passTypeId
     * @param passId  passId
     * @param srcPassTypeIdentifier pass type group
     * @return HashMap<passid, passtype>
     */
    public static HashMap<String, String> findExpandPasses(String passTypeId, String passId, String srcPassTypeIdentifier) {
        HashMap<String, String> expandPasses = new HashMap<String, String>();
        // 汽车标车不需要退卡
        if ("hwpass.stdcarkey.std".equals(passTypeId)) {
            return expandPasses;
        }
        IPassManagerImpl iPassManager = new IPassManagerImpl();
        List<IPassData> passDataList;
        // The household group is searched by the fixed household key type, every other group by
        // source pass type.
        if (TextUtils.equals(srcPassTypeIdentifier, "key_hwhousehold")) {
            passDataList = iPassManager.getPassDataListByPassType("hwpass.household.sekey");
        } else {
            passDataList = iPassManager.getPassDataListBySrcPassType(srcPassTypeIdentifier);
        }
        if (passDataList == null || passDataList.size() == 0) {
           return expandPasses;
        }

        // A candidate is skipped when its type differs from passTypeId, unless passTypeId is a
        // standard card or the group is a local access card; the pass itself is skipped too. The
        // rest are parsed and kept when a common field parentPassId equals passId or
        // ownerPassTypeIdentifier equals passTypeId. The map goes from pass id to pass type, so
        // each pass appears once even when several fields match.
        for (IPassData passData : passDataList) {
            // 不是需要删除的卡列表
            if (!TextUtils.equals(passData.getPassType(), passTypeId) &&
                    !StandardCardOperator.isStandardCard(passTypeId) && !AccessCardUtil.isLocalCard(srcPassTypeIdentifier)) {
                continue;
            }

            // 同类型卡中要删除的卡
            if (TextUtils.equals(passData.getPassId(), passId)) {
                continue;
            }

            String passDataString = ((IPassDataImpl)passData).getPassData();
            if (StringUtil.isEmpty(passDataString, true)) {
                continue;
            }

            PassDataInfo passDataInfo = PassUtil.jsonToObject(passDataString, PassDataInfo.class);
            if (passDataInfo == null) {
                continue;
            }

            // 通过parentPassId判断是否有需要随之删除的卡
            PassDataField passDataField = passDataInfo.getFields();
            if (passDataField == null) {
                continue;
            }

            List<PassDataFieldInfo> dataFieldInfos = passDataField.getCommonFields();
            if (dataFieldInfos == null || dataFieldInfos.size() <= 0) {
                LogC.j(TAG, "commonFieldsList is empty", false);
                continue;
            }
            for (PassDataFieldInfo model : dataFieldInfos) {
                if (model == null) {
                    continue;
                }
                boolean condition1 = TextUtils.equals(model.getKey(), "parentPassId")
                        && TextUtils.equals(model.getValue(), passId);
                boolean condition2 = TextUtils.equals(model.getKey(), "ownerPassTypeIdentifier")
                        && TextUtils.equals(model.getValue(), passTypeId);
                if (condition1 || condition2) {
                    //需要退卡的数据
                    expandPasses.put(passData.getPassId(), passData.getPassType());
                    break;
                }
            }
        }

        return expandPasses;
    }


    // write utf-8 content to file
    public static boolean writeStringToFileUtf8(String content, String filepath) {
        // Writes the text as UTF-8; writeBase64ToFile is the decoding counterpart.
        return writeStringToFile(content, filepath, false);
    }

    /**
     * is cache passData switch on
     *
     * @return switch status
     */
    public static boolean isCachePassDataSwitchOn() {
        return CACHE_PASS_DATA_SWITCH;
    }

    /**
     * get lock info strings of the passes bound to a pass
     *
     * @param srcPassTypeIdentifier pass type id
     * @param passId parent pass id
     * @param passTypeGroup pass type group
     * @return PASS|lockId|lockName|lockTime|passId
     */
    public static List<String> getWhiteCardLockInfoStringList(String srcPassTypeIdentifier, String passId, String passTypeGroup) {
        List<String> result = new ArrayList<String>();
        IPassManagerImpl iPassManager = new IPassManagerImpl();
        LogC.k(TAG, "getWhiteCardLockInfoStringList_passTypeGroup" + passTypeGroup);
        List<IPassData> iPassDataList;
        // The household group is listed by its fixed key type. Other groups are listed with
        // srcPassTypeIdentifier used as a pass type, not as a source type as in findExpandPasses.
        if (TextUtils.equals(passTypeGroup, "key_hwhousehold")) {
            iPassDataList = iPassManager.getPassDataListByPassType("hwpass.household.sekey");
        } else {
            iPassDataList = iPassManager.getPassDataListByPassType(srcPassTypeIdentifier);
        }
        if (ListUtils.b(iPassDataList)) {
            LogC.m(TAG, "getWhiteCardLockInfoStringList_iPassDataList isListEmpty", false);
            return result;
        }
        for (IPassData mIPassData : iPassDataList) {
            LogC.k(TAG, "getWhiteCardLockInfoStringList_iPassData.getPassId equals passId" + TextUtils.equals(mIPassData.getPassId(), passId));
            if (TextUtils.equals(mIPassData.getPassId(), passId)) {
               continue;
            }
            String passDataString = ((IPassDataImpl)mIPassData).getPassData();
            if (StringUtil.isEmpty(passDataString, true)) {
                LogC.m(TAG, "getWhiteCardLockInfoStringList_passData isEmpty", false);
                continue;
            }
            PassDataInfo passDataInfo = PassUtil.jsonToObject(passDataString, PassDataInfo.class);
            if (passDataInfo == null) {
                LogC.m(TAG, "getWhiteCardLockInfoStringList_passDataInfo isEmpty", false);
                continue;
            }
            PassDataField passDataField = passDataInfo.getFields();
            if (passDataField == null) {
                LogC.m(TAG, "getWhiteCardLockInfoStringList_passDataField isEmpty", false);
                continue;
            }
            List<PassDataFieldInfo> dataFieldInfos = passDataField.getCommonFields();
            String lockId = null;
            String lockName = null;
            String parentPassId = null;
            String lockTime = null;
            // If a pass repeats a key, its last field wins. A pass is listed only when its
            // parentPassId equals passId and its lock id, name and time are all non-blank.
            for (PassDataFieldInfo model : dataFieldInfos) {
                if (model == null) {
                    LogC.m(TAG, "getWhiteCardLockInfoStringList_commonFields isEmpty", false);
                    continue;
                }
                if (TextUtils.equals(model.getKey(), "parentPassId")) {
                    parentPassId = model.getValue();
                } else if (TextUtils.equals(model.getKey(), "lockId")) {
                    lockId = model.getValue();
                } else if (TextUtils.equals(model.getKey(), "lockName")) {
                    lockName = model.getValue();
                } else if (TextUtils.equals(model.getKey(), "lockTime")) {
                    lockTime = model.getValue();
                }
            }
            LogC.k(TAG, "getWhiteCardLockInfoStringList_isLockInfoCorrect" + isLockInfoCorrect(parentPassId, lockId, lockName, lockTime, passId));
            LogC.k(TAG, "getWhiteCardLockInfoStringList_parentPassId equal passId" + TextUtils.equals(parentPassId, passId) + ", " + TextUtils.isEmpty(lockName));
            if (isLockInfoCorrect(parentPassId, lockId, lockName, lockTime, passId)) {
                // Example: lock id L1, name Door, time 12:00 on child pass P2 gives
                // "PASS|L1|Door|12:00|P2". The last part is the child's own pass id, not passId.
                String lockInfoString = "PASS|" + lockId + "|" + lockName
                        + "|" + lockTime + "|" + mIPassData.getPassId();
                result.add(lockInfoString);
                LogC.m(TAG, "getWhiteCardLockInfoStringList_isLockInfoCorrect", false);
            }
        }
        return result;
    }

    /**
     * get campus card serial number
     *
     * @param mContext         context
     * @param passTypeIdentifier passTypeIdentifier
     * @param serialNumber     serialNumber
     * @return serialNumber
     */
    public static String getCampusSerialNumber(Context mContext, String passTypeIdentifier, String serialNumber) {
        MainSubTableInfo mainSubTableInfo = PassOperateManager.getInstance(mContext).getMainSubTableInfo(passTypeIdentifier, serialNumber);
        if (mainSubTableInfo == null || mainSubTableInfo.getMainInfo() == null) {
            LogC.m(TAG, "[Credential] getCampusSerialNumber mainSubTableInfo is null.", false);
            return "";
        }
        String passDataString = mainSubTableInfo.getMainInfo().getPassData();
        // The row is found by type and serial, and its stored JSON is parsed with Gson. The result
        // is the serial number of the linked device pass, not the one passed in. "" marks a
        // missing row, info or linked pass.
        PassDataInfo campusDataInfo = new Gson().fromJson(passDataString, PassDataInfo.class);
        if (campusDataInfo == null) {
            LogC.m(TAG, "[Credential] getCampusSerialNumber campusDataInfo is null.", false);
            return "";
        }
        LinkDevicePass linkDevicePass = campusDataInfo.getLinkDevicePass();
        if (linkDevicePass == null) {
            LogC.m(TAG, "[Credential] getCampusSerialNumber linkDevicePass is null.", false);
            return "";
        }
        serialNumber = linkDevicePass.getSerialNumber();
        return serialNumber;
    }

    /**
     * query a dic value from preferences, refreshing it from the server when missing or expired
     *
     * @param context context
     * @param dicName dic name
     * @param autoFlag item name, also the preference key of the value
     * @param tempTime preference key of the query time
     * @return dic value
     */
    public static String queryWhitecardAutoFlagJson(Context context, String dicName, String autoFlag, String tempTime) {
        String autoFlagJson = NFCPreferences.y(context).B(autoFlag, null);
        long tempTimeN = NFCPreferences.y(context).A(tempTime, 0L);
        LogC.m(TAG, "[WhiteCard]getWhitecardAutoFlagJson tempTime: " + tempTimeN, false);
        // A refresh is due when the value is blank or the query time is at least
        // CACHE_EXPIRE_MILLIS old; a time never stored defaults to 0 and is always due. Example: a
        // value fetched 11 minutes ago is refreshed, one fetched 5 minutes ago is returned at
        // once.
        if (StringUtil.isEmpty(autoFlagJson, true)
                || (System.currentTimeMillis() - tempTimeN) >= CACHE_EXPIRE_MILLIS) {

            // On the main thread the server query is posted to a pool thread, so the re-read below
            // still sees the old, possibly empty, value; the fresh one shows up only on a later
            // call. Off the main thread the query runs inline and the re-read sees its result.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                ThreadPoolFactory.executeByType(10010, TAG, "getWhitecardAutoFlagJson_queryDicsAndSaveDics",
                    new WalletRunnable() {
                        @Override
                        public void run() {
                            queryDicsAndSaveDicsInBackground(context, dicName, autoFlag, tempTime);
                        }
                    });
            } else {
                queryDicsAndSaveDics(context, dicName, autoFlag, tempTime);
            }
            autoFlagJson = NFCPreferences.y(context).B(autoFlag, null);
        } else {
            return autoFlagJson;
        }

        return autoFlagJson;
    }

    /**
     * query AID and get the cap type.
     *
     * @param context context
     * @param aid    aid
     * @return cap type string
     */
    public static String getCapType(Context context, String aid) {
        String type = "";
        String capData = getWhiteCardCapGroup(context);
        if (TextUtils.isEmpty(capData)) {
            LogC.m(TAG, "[WhiteCard]getCapType capData is empty", false);
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(capData);
            JSONArray jsonObjectNames = jsonObject.names();
            if (jsonObjectNames == null || jsonObjectNames.length() == 0) {
                return "";
            }
            // Each JSON key is tried as a prefix of aid, and the first hit's value is returned. If
            // several keys are prefixes, the one names() lists first wins. Example: {"A000":"x"}
            // with aid "A0001234" gives "x"; no hit or bad JSON gives "".
            for (int i = 0; i < jsonObjectNames.length(); i++) {
                if (aid.startsWith(jsonObjectNames.getString(i))) {
                    type = jsonObject.optString(jsonObjectNames.getString(i));
                    break;
                }
            }
        } catch (JSONException e) {
            LogC.k(TAG, "getCapType exception");
        }
        LogC.m(TAG, "[WhiteCard]getCapType type: " + type, false);
        return type;
    }

    /**
     * get white card auto flag key value
     * flag "Y" is valid
     *
     * @param context context
     * @return set value boolean value
     */
    public static boolean getWhitecardAutoflag(Context context, String autoflagKey) {
        if (context == null) {
            LogC.m(TAG, "[WhiteCard]getWhitecardAutoflag context == null", false);
            return false;
        }
        String jsonValue = queryWhitecardAutoFlagJson(context, WHITECARD_DIC_NAME, AUTO_FLAG_JSON_KEY, AUTO_FLAG_SYS_TIME_KEY);

        // The flag JSON is fetched before the key is checked, so a refresh can start even when the
        // key is blank.
        if (StringUtil.isEmpty(autoflagKey, true) || StringUtil.isEmpty(jsonValue, true)) {
            LogC.m(TAG, "[WhiteCard]getWhitecardAutoflag parameter isEmpty", false);
            return false;
        }

        JSONObject json;
        try {
            json = new JSONObject(jsonValue);
        } catch (JSONException e) {
            LogC.m(TAG, "[WhiteCard]getWhitecardAutoflag JSONException 1", false);
            return false;
        }
        try {
            String result = json.getString(autoflagKey);
            if (StringUtil.isEmpty(result, true)) {
                LogC.m(TAG, "[WhiteCard]getWhitecardAutoflag no keyName: " + autoflagKey, false);
                return false;
            }
            // Only the exact string "Y" is true. "y", "yes" and a missing key are false; a missing
            // key makes getString throw, which is caught below.
            boolean value = TextUtils.equals(result, "Y");
            return value;
        } catch (JSONException e2) {
            LogC.m(TAG, "[WhiteCard]getWhitecardAutoflag JSONException 2", false);
            return false;
        }
    }

    /**
     * query issuer id and get the cap type.
     *
     * @param context  context
     * @param issuerId issuerId
     * @return cap type string
     */
    public static String getCapTypeByIssuer(Context context, String issuerId) {
        String type = "";
        String capData = getWhiteCardCapGroupByIssuerId(context);
        if (TextUtils.isEmpty(capData)) {
            LogC.m(TAG, "[WhiteCard]getCapType capData is empty", false);
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(capData);
            // Exact key match on the issuer id, unlike getCapType's prefix match; a missing key
            // keeps "".
            if (jsonObject.has(issuerId)) {
                type = jsonObject.optString(issuerId);
            }
        } catch (JSONException e) {
            LogC.k(TAG, "getCapType exception");
        }
        LogC.m(TAG, "[WhiteCard]getCapType type: " + type, false);
        return type;
    }

    /**
     * hex string to utf-8 string
     *
     * @param hex hex string
     * @return decoded string
     */
    public static String hexStr2Str(String hex) {
        String digital = "0123456789ABCDEF";
        char[] hex2char = hex.toCharArray();
        byte[] bytes = new byte[hex.length() / 2];
        // Each pair of characters becomes one byte through their positions in "0123456789ABCDEF",
        // so digits must be uppercase. An odd final character is ignored. Example: "4142" gives
        // bytes 0x41 0x42, decoded as UTF-8 to "AB".
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (digital.indexOf(hex2char[2 * i]) * 16
                    + digital.indexOf(hex2char[2 * i + 1]));
        }
        String value = null;
        try {
            value = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogC.m(TAG, "[WhiteCard]hexStr2Str UnsupportedEncodingException", false);
            return null;
        }
        return value;
    }

    /**
     * get value of key in commonfield
     *
     * @param passDataField passDataField
     * @param key           key
     * @return key common value
     */
    public static String getCommonFieldValueByKey(PassDataField passDataField, String key) {
        if (passDataField == null) {
            LogC.m(TAG, "passDataField is null", false);
            return null;
        }
        String value = null;
        List<PassDataFieldInfo> commonFields = passDataField.getCommonFields();
        if (commonFields != null) {
            // Raw, unlocalized value of the first common field with an equal key. A blank value
            // stops the search and gives null without looking at later fields of the same key.
            for (PassDataFieldInfo fieldInfo : commonFields) {
                if (TextUtils.equals(fieldInfo.getKey(), key)) {
                    if (StringUtil.isEmpty(fieldInfo.getValue(), true)) {
                        break;
                    }
                    value = fieldInfo.getValue();
                    break;
                }
            }
        }

        return value;
    }

    /**
     * read stream to byte
     *
     * @param instream instream
     * @return byte
     */
    public static byte[] readStreamToBytes(InputStream instream) {
        byte[] outs = null;
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        try {
            int tmp = 0;
            // Copies one byte per read call until end of stream, then closes both streams, the
            // caller's input stream included. An IOException gives null.
            while ((tmp = instream.read()) != -1) {
                outSteam.write(tmp);
            }
            outs = outSteam.toByteArray();
        } catch (IOException e) {
            LogC.m(TAG, "IOException", false);
            return null;
        } finally {
            CloseUtil.closeQuietly(outSteam);
            CloseUtil.closeQuietly(instream);
        }
        return outs;
    }

    /**
     * get value of key in commonfield
     *
     * @param passDataInfo passDataInfo
     * @param key          key
     * @return common value
     */
    public static String getCommonValueFromInfo(PassDataInfo passDataInfo, String key) {
        String value = null;
        if (passDataInfo == null || passDataInfo.getFields() == null) {
            LogC.m(TAG, "passDataInfo or fields is null", false);
            return value;
        }
        PassDataField passDataField = passDataInfo.getFields();

        return getCommonFieldValueByKey(passDataField, key);
    }


    /**
     * int转16进制
     *
     * @param number number
     * @return 16进制
     */
    public static String intToHex(int number) {
        StringBuffer sBuff = new StringBuffer();
        char[] hexChar = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        // Digits are built least significant first and then reversed. Example: 255 gives "FF" and
        // 16 gives "10". 0 gives "" because the loop never runs, and no leading zeros are added.
        while (number != 0) {
            sBuff.append(hexChar[number % 16]);
            number = number / 16;
        }
        sBuff.reverse();
        return sBuff.toString();
    }

    /**
     * get hwpass file path
     *
     * @param context      context
     * @param passTypeIdentifier passTypeIdentifier
     * @return file path
     */
    public static String getPassFilePath(Context context, String passTypeIdentifier) {
        // Example: type T gives <files>/hwpass/T.hwpass. When FileUtil.isPathValid rejects the
        // path, "" is returned, and prepareZipPath uses it as its target.
        String path = context.getFilesDir() + "/" + HWPASS_DIR + passTypeIdentifier + ".hwpass";
        if (FileUtil.isPathValid(path)) {
            return path;
        }
        LogC.j(TAG, "path is inValid", false);
        return "";
    }

    /**
     * check if card is cap 3.0 and newer
     *
     * @param context mContext
     * @param aid      aid
     * @return isCap30New
     */
    public static boolean isCapVersionOver30(Context context, String aid) {
        LogC.m(TAG, "[WhiteCard]isCapVersionOver30 start", false);
        // Starts true and turns false when the select fails, the response is blank, or the version
        // value is missing, short or low.
        boolean returnBoolean = true;
        List<ApduCommand> selectApduList = new ArrayList<ApduCommand>();
        selectApduList.add(new ApduCommand(1, OmaUtil.buildSelectApdu(aid), "9000"));

        IAPDUService iapduService = OmaApduManager.getInstance(context);

        // 同步方法，拼接APDU并发送。
        synchronized (IAPDUService.OMA_ACCESS_SYNC_LOCK) {

            TaskResult<ChannelID> f5TaskResult = iapduService.executeApduList(selectApduList, null);
            ChannelID channelId = f5TaskResult.getData();
            if (f5TaskResult.getResultCode() == 0) {
                LogC.m(TAG, "[WhiteCard]isCapVersionOver30 select aid success", false);

                String rapdu = f5TaskResult.getCommand().getRespData();
                LogC.m(TAG, "[WhiteCard]isCapVersionOver30 rapdu: " + rapdu, false);
                if (!StringUtil.isEmpty(rapdu, true)) {
                    // The string TlvParserUtil.c returns for the response and "9F08" must have at
                    // least four characters. Characters 2 and 3 are parsed as a decimal number,
                    // and below 30 gives false. Example: "0230" gives 30 and stays true; "0221"
                    // gives 21 and false.
                    String capVersionValueString = TlvParserUtil.c(rapdu, "9F08");
                    LogC.m(TAG, "[WhiteCard]isCapVersionOver30 capVersionValueString: " + capVersionValueString, false);
                    if (StringUtil.isEmpty(capVersionValueString, true)
                            || capVersionValueString.length() < 4
                            || Integer.parseInt(capVersionValueString.substring(2, 4)) < 30) {
                        returnBoolean = false;
                    }
                } else {
                    returnBoolean = false;
                }
            } else {
                LogC.m(TAG, "[WhiteCard]isCapVersionOver30 select aid fail", false);
                returnBoolean = false;
            }

            // 关闭通道
            iapduService.closeChannel(channelId);
        }
        LogC.m(TAG, "[WhiteCard]isCapVersionOver30 returnBoolean: " + returnBoolean, false);
        // The result is handed to NFCPreferences under the aid followed by "isCapVersionOver30",
        // after the lock has been released.
        NFCPreferences.y(context).j(aid + "isCapVersionOver30", returnBoolean);
        return returnBoolean;
    }

    /**
     * get a new aid for the card, increasing the aid suffix until it is unused
     *
     * @param aid      aid
     * @param passType passType
     * @return new aid
     */
    public static String getNewAidForCard(String aid, String passType, Context context) {
        List<TACardInfo> accessList = WalletTaManager.getInstance(context).getAccessCardList();
        if (ListUtils.b(accessList)) {
            LogC.a(TAG, "accessList is empty");
            return aid;
        }
        List<String> accessAidList = new ArrayList<String>();
        // Collects the card descriptions of group-type-4 cards whose bank issuer id differs from
        // passType. It then tries increaseAidSuffix with index 1, 2, … up to one more than their
        // count, returning the first candidate not among them; index 1 is the aid itself. An empty
        // card list returns aid at once.
        for (TACardInfo cardInfo : accessList) {
            if (cardInfo.getCardGroupType() == 4) {
                if (TextUtils.equals(passType, cardInfo.getBankIssuerId())) {
                    continue;
                } else {
                    accessAidList.add(cardInfo.getCardDesc());
                }
            }
        }
        for (int index = 1 ; index <= accessAidList.size() + 1; index++) {
            String newAid = increaseAidSuffix(aid, index);
            if (!accessAidList.contains(newAid)) {
                return newAid;
            }
        }
        return aid;
    }

    /**
     * is lock info correct
     *
     * @param parentPassId parentPassId
     * @param lockId       lockId
     * @param lockName     lockName
     * @param lockTime     lockTime
     * @param passId       passId
     * @return isCorrect
     */
    public static boolean isLockInfoCorrect(String parentPassId, String lockId, String lockName, String lockTime, String passId) {
        // All four lock values must be non-blank and parentPassId must equal passId.
        // isLockInfoMatch adds a check of the lock id against the applet's.
        return !StringUtil.isEmpty(parentPassId, true)
                && !StringUtil.isEmpty(lockId, true)
                && !StringUtil.isEmpty(lockName, true)
                && !StringUtil.isEmpty(lockTime, true)
                && TextUtils.equals(parentPassId, passId);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * get default zip path
     *
     * @param context context
     * @return default zip path
     */
    public static String getDefaultZipPath(Context context) {
        // <files>/hwpass/default.zip. writePassFiles writes it, and readyPassPackage and
        // copyZipAndAddFile read from it.
        return context.getFilesDir() + "/" + DEFAULT_ZIP_PATH;
    }

    /**
     * check card is support new white card kit or not
     *
     * @param passTypeId passTypeId
     * @return is support new white card kit or not
     */
    public static boolean hasNewKitVersionCard(String passTypeId) {
        // True when the pass manager maps this source pass type to a non-empty pass type.
        if (!TextUtils.isEmpty(new IPassManagerImpl().getPassTypeBySrcPassType(passTypeId))) {
            LogC.k(TAG, "new kit version card exist");
            return true;
        }
        return false;
    }

    /**
     * switch EID AID Status when card package is touched in small window
     *
     * @param context context
     */
    public static void activeOrDeactiveEidAppend(Context context, boolean isActive) {
        try {
            TACardInfo eidCardInfo = WalletTaManager.getInstance(context).getCardByPassType("hwpass.eid.passwordfree");
            if (eidCardInfo == null) {
                LogC.m(TAG, "[WhiteCard]activeOrdeactiveEidAppend is null", false);
                return;
            }
            // Three early exits: no eID card; an activation of a card whose account does not
            // match, a check that deactivation skips; and a card already in the requested state.
            if (isActive && !IntelligentSwitchCardUtil.isAccountMatched(context, eidCardInfo)) {
                LogC.m(TAG, "[WhiteCard]activeOrdeactiveEidAppend account mismatch", false);
                return;
            }

            if (isActive == eidCardInfo.isActivated()) {
                LogC.m(TAG, "[WhiteCard]activeOrdeactiveEidAppend is same", false);
                return;
            }

            CardActivationSwitch cardActivationSwitch = new CardActivationSwitch(context);
            boolean result = false;
            String cardId = eidCardInfo.getAid();

            // Activation goes through the verifying path with -1 and null; deactivation needs only
            // the aid. The boolean result is only logged.
            if (isActive) {
                result = cardActivationSwitch.activateCardWithVerify(cardId, -1, null);
            } else {
                result = cardActivationSwitch.deactivateCard(cardId);
            }
            LogC.m(TAG, "[WhiteCard]activeOrdeactiveEidAppend, isActive = " + isActive + " result: " + result, false);
        } catch (RuntimeException ex) {
            LogC.j(TAG, "[WhiteCard]activeOrdeactiveEidAppend trigger RuntimeException ", false);
        } catch (Exception ex) {
            LogC.j(TAG, "[WhiteCard]activeOrdeactiveEidAppend trigger Exception ", false);
        }
    }

    public static String getEidIssuerId() {
        // The property EID_ISSUER_ID, with the fixed fallback shown. getCardTypeName compares an
        // aid against it to tell EID from CTID.
        return WalletSystemProperties.c().getProperty("EID_ISSUER_ID", "1040034");
    }

    /**
     * check whether the pass is an expand pass.
     * 通过parentPassId或ownerPassTypeIdentifier来判断；带有bleServiceUuid的卡不是随包卡。
     *
     * @return true means is expand, otherwise false
     */
    public static boolean isExpandPass(IPassData iPassData) {
        LogC.m(TAG, "isExpandPass enter", false);
        String passDataString = ((IPassDataImpl)iPassData).getPassData();
        if (StringUtil.isEmpty(passDataString, true)) {
            LogC.j(TAG, "isExpandPass empty passDataString", false);
            return false;
        }

        PassDataInfo passDataInfo = PassUtil.jsonToObject(passDataString, PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.j(TAG, "isExpandPass null passDataInfo", false);
            return false;
        }

        PassDataField passDataField = passDataInfo.getFields();
        if (passDataField == null) {
            LogC.j(TAG, "isExpandPass null passDataField", false);
            return false;
        }
        // ccc car keys are never expand passes
        if (!TextUtils.isEmpty(passDataInfo.getPassTypeIdentifier())
                && passDataInfo.getPassTypeIdentifier().startsWith("hwpass.ccccarkey")) {
            return false;
        }
        boolean result = false;
        List<PassDataFieldInfo> commonFieldsList = passDataField.getCommonFields();
        // A non-blank parentPassId or ownerPassTypeIdentifier marks the pass as expand. A
        // non-blank bleServiceUuid ends the scan with false wherever it appears in the list, so it
        // overrides both. ccc car keys are never expand passes, and missing JSON or fields give
        // false.
        if (commonFieldsList != null) {
            for (PassDataFieldInfo model : commonFieldsList) {
                if (model == null) {
                    continue;
                }
                if ((TextUtils.equals(model.getKey(), "parentPassId") ||
                        TextUtils.equals(model.getKey(), "ownerPassTypeIdentifier")) &&
                        !StringUtil.isEmpty(model.getValue(), true)) {
                    //需要退卡的数据
                    result = true;
                } else if (TextUtils.equals(model.getKey(), "bleServiceUuid") &&
                        !StringUtil.isEmpty(model.getValue(), true)) {
                    result = false;
                    break;
                }
            }
        }
        LogC.m(TAG, "isExpandPass result " + result, false);
        return result;
    }

    public static String bytesToHex(byte[] sha256) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < sha256.length; i++) {
            // Masking with 0xFF turns negative bytes into 0..255 before formatting, and single hex
            // digits get a leading zero. Example: {0x0A, (byte) 0xFF} gives "0aff".
            String temp = Integer.toHexString(sha256[i] & 0xFF);
            if (temp.length() == 1) {
                result.append("0");
            }
            result.append(temp);
        }
        return result.toString();
    }

    /**
     * find lock info to get lockName and lockTime By LockId
     *
     * @param srcPassTypeIdentifier pass type id
     * @param passId parent pass id
     * @param passTypeGroup pass type group
     * @param lockId lock id
     * @return lockName, lockTime and passId
     */
    public static String[] findLockInfo(String srcPassTypeIdentifier, String passId, String passTypeGroup, String lockId) {
        // Result slots: lock name, lock time, child pass id. All three stay null when no child
        // pass matches.
        String[] lockInfo = new String[]{null, null, null};
        IPassManagerImpl iPassManager = new IPassManagerImpl();
        List<IPassData> iPassDataList;
        if (TextUtils.equals(passTypeGroup, "key_hwhousehold")) {
            iPassDataList = iPassManager.getPassDataListByPassType("hwpass.household.sekey");
        } else {
            iPassDataList = iPassManager.getPassDataListByPassType(srcPassTypeIdentifier);
        }
        if (ListUtils.b(iPassDataList)) {
            return lockInfo;
        }
        for (IPassData mIPassData : iPassDataList) {
            if (TextUtils.equals(mIPassData.getPassId(), passId)) {
                continue;
            }
            String passDataString = ((IPassDataImpl)mIPassData).getPassData();
            if (StringUtil.isEmpty(passDataString, true)) {
                continue;
            }
            PassDataInfo passDataInfo = PassUtil.jsonToObject(passDataString, PassDataInfo.class);
            if (passDataInfo == null) {
                continue;
            }
            PassDataField passDataField = passDataInfo.getFields();
            if (passDataField == null) {
                continue;
            }
            List<PassDataFieldInfo> dataFieldInfos = passDataField.getCommonFields();
            String curLockId = null;
            String curLockName = null;
            String parentPassId = null;
            String curLockTime = null;
            for (PassDataFieldInfo model : dataFieldInfos) {
                if (model == null) {
                    continue;
                }
                if (TextUtils.equals(model.getKey(), "parentPassId")) {
                    parentPassId = model.getValue();
                } else if (TextUtils.equals(model.getKey(), "lockId")) {
                    curLockId = model.getValue();
                } else if (TextUtils.equals(model.getKey(), "lockName")) {
                    curLockName = model.getValue();
                } else if (TextUtils.equals(model.getKey(), "lockTime")) {
                    curLockTime = model.getValue();
                }
            }
            // Unlike getWhiteCardLockInfoStringList, this also requires the child's lockId to
            // equal lockId, and it stops at the first match.
            if (isLockInfoMatch(parentPassId, curLockId, curLockName, curLockTime, passId, lockId)) {
                lockInfo[0] = curLockName;
                lockInfo[1] = curLockTime;
                lockInfo[2] = mIPassData.getPassId();
                break;
            }
        }

        return lockInfo;
    }

    /**
     * returns false the first time a pass type from the key type list is seen,
     * otherwise whether the pass is an expand pass
     *
     * @param iPassData pass data
     * @param passTypeList pass types already seen
     * @param passTypeId pass type id
     * @return first key check or not
     */
    public static boolean needFirstKeyCheck(IPassData iPassData, List<String> passTypeList, String passTypeId) {
        if (!StringUtil.isEmpty(passTypeId, true)
                && PassTypeContants.a().contains(passTypeId)) {
            // passTypeList is changed by this call. The first pass of a type that
            // PassTypeContants.a() contains adds the type and returns false, even if it is an
            // expand pass. Later passes of that type, and types not contained, fall through to
            // isExpandPass. Example: for two passes of such a type, the first gives false and the
            // second gives isExpandPass.
            if (!passTypeList.contains(passTypeId)) {
                passTypeList.add(passTypeId);
                LogC.m(TAG, "First key for " + passTypeId, false);
                return false;
            }
        }

        return isExpandPass(iPassData);
    }

    /**
     * cache pass Data to map
     *
     * @param passData iPassData
     */
    public static void cachePassData(IPassData passData) {
        LogC.m(TAG, "cachePassData cachePassDataSwitch = " + CACHE_PASS_DATA_SWITCH, false);
        if (!CACHE_PASS_DATA_SWITCH) {
            return;
        }

        if (passData == null) {
            return;
        }
        String passDataString = passData.getPassData();
        if (StringUtil.isEmpty(passDataString, true)) {
            return;
        }
        PassDataInfo localPassDataInfo = PassUtil.jsonToObject(passDataString, PassDataInfo.class);
        if (localPassDataInfo == null) {
            return;
        }
        // The key comes from the parsed JSON (type identifier and organization pass id), not from
        // the IPassData getters, matching getPassDataInfo's "passTypeId|passId" when the two
        // agree. Only PASS_DATA_CACHE is filled here; cachePassDataList fills both maps.
        String cacheKey = localPassDataInfo.getPassTypeIdentifier() + "|" + localPassDataInfo.getOrganizationPassId();
        PASS_DATA_CACHE.put(cacheKey, passData);
    }

    /**
     * get the globalizationMap from dic.
     *
     * @param context      context
     * @param dicName            dic Name
     * @param passTypeId dic passTypeId
     * @return globalization map
     */
    @SuppressWarnings("rawtypes")
    public static Map getGlobalizationMapFromDic(Context context, String dicName, String passTypeId) {
        if (context == null) {
            LogC.m(TAG, "[WhiteCard]getGlobalizationMap mContext == null", false);
            return null;
        }
        if (StringUtil.isEmpty(dicName, true)) {
            LogC.m(TAG, "[WhiteCard]getGlobalizationMap dicName isEmpty", false);
            return null;
        }
        if (StringUtil.isEmpty(passTypeId, true)) {
            LogC.m(TAG, "[WhiteCard]getGlobalizationMap passTypeId isEmpty", false);
            return null;
        }

        // The pass type is looked up as an item of the given dictionary and the text parsed with
        // Gson into a raw Map. A missing context, blank names, a blank item or invalid JSON give
        // null.
        String globalizationString = GetDicUtil.getDicData(dicName, passTypeId);

        if (StringUtil.isEmpty(globalizationString, true)) {
            LogC.m(TAG, "[WhiteCard]getGlobalizationMap globalizationString isEmpty", false);
            return null;
        }

        try {
            Map globalizationMap1 = new Gson().fromJson(globalizationString, Map.class);
            return globalizationMap1;
        } catch (JsonSyntaxException e) {
            LogC.m(TAG, "[WhiteCard]getGlobalizationMap JsonSyntaxException", false);
            return null;
        }
    }

    /**
     * check the car key state
     *
     * @param context context
     * @param iPassData pass data
     * @return true if the card is missing or its state is 1, false otherwise
     */
    public static boolean isInvalidCarKey(Context context, IPassData iPassData) {
        LogC.m(TAG, "isInvalidCarKey enter", false);
        if (null == context || null == iPassData) {
            LogC.j(TAG, "isInvalidCarKey null == context || null == iPassData", false);
            return false;
        }
        String passType = iPassData.getPassType();
        String passId = iPassData.getPassId();

        if (StringUtil.isEmpty(passType, true) || StringUtil.isEmpty(passId, true)) {
            LogC.j(TAG, "isInvalidCarKey passType isEmpty or passId isEmpty", false);
            return false;
        }

        // Passes that are neither BYD nor standard car keys are never invalid here. For a car key,
        // no TA entry counts as invalid, and so does card status 1; any other status is valid.
        // Example: TA status 2 gives false, no TA entry gives true.
        if (!BydCarKeyUtils.isBydCarKeyAid(passType) && !StandardCardOperator.isCarKeyPass(passType)) {
            LogC.m(TAG, "isInvalidCarKey not car key", false);
            return false;
        }

        BaseCardInfo cardInfo = WalletTAProxy.getTaInfo(context, passType, passId);
        if (cardInfo != null && cardInfo.getCardStatus() != 1) {
            LogC.m(TAG, "isInvalidCarKey return false", false);
            return false;
        }

        LogC.m(TAG, "isInvalidCarKey return true", false);
        return true;
    }

    /**
     * cache pass Data list to map
     *
     * @param iPassDataList iPassDataList
     */
    public static void cachePassDataList(List<IPassData> iPassDataList) {
        if (!CACHE_PASS_DATA_SWITCH) {
            return;
        }
        if (iPassDataList == null) {
            return;
        }
        for (IPassData passData : iPassDataList) {
            if (passData == null) {
                continue;
            }
            String passDataString = passData.getPassData();
            if (StringUtil.isEmpty(passDataString, true)) {
                continue;
            }
            // Entries whose JSON is blank or does not parse are skipped. Each stored entry fills
            // both maps, so getPassDataInfo can answer from PASS_DATA_INFO_CACHE without parsing
            // again.
            PassDataInfo localPassDataInfo = PassUtil.jsonToObject(passDataString, PassDataInfo.class);
            if (localPassDataInfo == null) {
                continue;
            }
            String cacheKey = localPassDataInfo.getPassTypeIdentifier() + "|" + localPassDataInfo.getOrganizationPassId();
            PASS_DATA_CACHE.put(cacheKey, passData);
            PASS_DATA_INFO_CACHE.put(cacheKey, localPassDataInfo);
        }
    }

    /**
     * according to zip path to get passDataInfo object
     *
     * @param zipFilePath zip path
     * @return passDataInfo object
     */
    public static PassDataInfo getHwPassJson(String zipFilePath) {
        if (PassZipUtil.isInvalidFilePath(zipFilePath)) {
            LogC.m(TAG, "[WhiteCard]getHwPassJson zipFilePath is error path", false);
            return null;
        }
        File file = new File(zipFilePath);
        if (!file.exists()) {
            LogC.j(TAG, "[WhiteCard]getHwPassJson zipFilePath is exists", false);
            return null;
        }
        PassDataInfo passDataInfo = null;
        String hwpassJsonStr = null;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipFilePath);
            Enumeration<? extends ZipEntry> files = zipFile.entries();
            while (files.hasMoreElements()) {
                ZipEntry e = files.nextElement();
                // Entry names holding "../" and directories are skipped. Only an entry named
                // exactly hwpass.json and smaller than 52428800 bytes (50 MiB) is read; if several
                // match, the last one read wins.
                if (e.getName().contains("../") || e.isDirectory()) {
                    continue;
                }
                LogC.m(TAG, "[WhiteCard]getHwPassJson e.getName() is empty:" + TextUtils.isEmpty(e.getName()), false);
                if (TextUtils.equals(e.getName(), HWPASS_JSON_NAME) &&
                        e.getSize() < 52428800) {
                    hwpassJsonStr = new String(readStreamToBytes(zipFile.getInputStream(e)), "UTF-8");
                }
            }
        } catch (IOException e) {
            LogC.m(TAG, "[WhiteCard]getHwPassJson IOException ", false);
            return null;
        } catch (IllegalArgumentException e) {
            LogC.m(TAG, "[WhiteCard]getHwPassJson IllegalArgumentException ", false);
        } catch (RuntimeException e) {
            LogC.m(TAG, "[WhiteCard]getHwPassJson runtimeException ", false);
        } catch (Throwable e) {
            LogC.m(TAG, "[WhiteCard]getHwPassJson throwable ", false);
        } finally {
            CloseUtil.closeQuietly(zipFile);
        }
        // An IOException returns null at once. Other caught errors fall through to here with
        // whatever text was read before the failure, possibly none.
        passDataInfo = PassUtil.jsonToObject(hwpassJsonStr, PassDataInfo.class);
        LogC.m(TAG, "[WhiteCard]getHwPassJson end ", false);
        return passDataInfo;
    }

    /**
     * check card can add or not
     *
     * @param context context
     * @return can add card response
     */
    public static CanAddCardResponse canOpenCard(Context context, String issuerID, int taVersion) {
        LogC.m(TAG, "[WhiteCard]canOpenCard start", false);
        WalletPassServer mServer = new WalletPassServer(context, "VirtualCard");
        // The request lists the new card from the issuer table plus every TA card this device
        // holds. createCanAddCardRequest gives null when the new issuer has no usable row.
        CanAddCardRequest mRequest = createCanAddCardRequest(context, issuerID, taVersion);
        CanAddCardResponse mResponse = mServer.canAddCard(mRequest);
        return mResponse;
    }

    /**
     * read the pass json from the zip, replace its pass id and add the globalization map and card name
     *
     * @param zipFilePath zip path
     * @param passId pass id
     * @param map globalization map
     * @return pass json
     */
    public static String getHwPassJsonAndReplacePassId(String zipFilePath, String passId, Map map) {
        if (PassZipUtil.isInvalidFilePath(zipFilePath)) {
            LogC.m(TAG, "[WhiteCard]getHwPassJsonAndReplacePassId zipFilePath is error path", false);
            return null;
        }

        PassDataInfo passDataInfo = getHwPassJson(zipFilePath);
        if (passDataInfo != null) {
            // The organization pass id becomes passId, the given map becomes the fields'
            // internationalization data, and a "CardName" common field copies the localized
            // text[0] value. An unreadable zip or JSON gives null.
            passDataInfo.setOrganizationPassId(passId);
            PassDataField passDataField = passDataInfo.getFields();
            if (passDataField != null) {
                passDataField.setInternationalize(map);
                List<PassDataFieldInfo> passDataFieldInfoLsit = passDataField.getCommonFields();
                if (passDataFieldInfoLsit != null) {
                    PassDataFieldInfo cardInfo = new PassDataFieldInfo("CardName", "卡名称",
                            getCommonFieldValueFromField(passDataField, "text[0]"));
                    passDataFieldInfoLsit.add(cardInfo);
                }
                passDataInfo.setFields(passDataField);
            }

            return PassUtil.toJson(passDataInfo);
        }

        return null;
    }

    /**
     * check the cardInfo is blank with type code
     *
     * @param cardInfo TACardInfo
     * @return isSwipeCardWithTypeCode or not
     */
    public static boolean isSwipeCardWithTypeCode(TACardInfo cardInfo) {
        if (cardInfo == null) {
            return false;
        }
        if (cardInfo.getCardGroupType() == 4 && cardInfo.getUidAtqa() != null) {
            // uidAtqa is split on "|", and its third part must be one of the codes isSpecialCode
            // accepts; only group-type-4 cards qualify. Example: "u|a|0C" gives true, "u|a" gives
            // false.
            String[] desArray = cardInfo.getUidAtqa().split("\\|");
            if (desArray.length >= 3) {
                return isSpecialCode(desArray[2]);
            }
        }
        return false;
    }

    /**
     * get the card type name by cardtype
     *
     * @param cardtype cardtype
     * @param aid      aid
     * @return cardTypeName
     */
    public static String getCardTypeName(int cardtype, String aid) {
        if (cardtype == 13) {
            return "AccessCard";
        }
        if (cardtype == 14) {
            return "BlankCard";
        }
        if (cardtype == 12) {
            // Type 12 cards are split by the aid: the EID issuer id gives "EID", anything else
            // "CTID". Unknown types fall back to "BankCard".
            return getEidIssuerId().equals(aid) ? "EID" : "CTID";
        }
        if (cardtype == 11) {
            return "TransCard";
        }

        return "BankCard";
    }

    /**
     * get hwpass json path
     *
     * @param mContext context
     * @return hwpass json path
     */
    public static String getHwPassJsonPath(Context mContext) {
        // <files>/hwpass/hwpass.json, the file writePassFiles zips. It differs from
        // getPassJsonPath, which is <files>/hwpass.json.
        return mContext.getFilesDir() + "/" + HWPASS_DIR + HWPASS_JSON_NAME;
    }

    public static boolean isSpecialCode(String code) {
        // Case-sensitive: "0c" is not accepted.
        return "08".equals(code)
                || "09".equals(code)
                || "0C".equals(code)
                || "0D".equals(code);
    }

    /**
     * checkA0F5Content
     *
     * @param oneHalf128BytesData oneHalf128BytesData
     * @param twoHalf128BytesData twoHalf128BytesData
     * @return A0F5 Content
     */
    public static String checkA0F5Content(String oneHalf128BytesData, String twoHalf128BytesData) {
        if (oneHalf128BytesData == null || twoHalf128BytesData == null) {
            LogC.m(TAG, "[WhiteCard]checkA0F5Content oneHalf128BytesData == null || twoHalf128BytesData == null", false);
            return null;
        }
        // Each half must be exactly 256 hex characters, the 128 bytes one read returns. Null input
        // or any other length gives null.
        if (oneHalf128BytesData.length() != 256 || twoHalf128BytesData.length() != 256) {
            LogC.m(TAG, "[WhiteCard]checkA0F5Content oneHalf128BytesData.length() != 256 || twoHalf128BytesData.length() != 256", false);
            return null;
        }

        String result = oneHalf128BytesData + twoHalf128BytesData;

        // if the first byte is 00, the content is empty
        String firstByte = result.substring(0, 2);
        // A zero first byte means no content and gives "", the same result as the 0000 or FFFF
        // case below.
        if (TextUtils.equals(firstByte, "00")) {
            LogC.m(TAG, "[WhiteCard]checkA0F5Content content is empty", false);
            return "";
        }

        // get second bytes
        if (TextUtils.equals(result.substring(2, 4), "23")) {
            LogC.m(TAG, "[WhiteCard]checkA0F5Content the second bytes is 23(#)", false);
            // When the second byte is 0x23, the first byte is a length counting that byte and the
            // text after it, so the text runs from byte 2 through byte length. Example: first byte
            // 05 gives substring(4, 12), four text bytes. The decoded text up to the first "|" is
            // returned, or null when it decodes blank.
            int lengthA0F5 = HexByteHelper.hexStringToInt(firstByte);
            String bankCardJsonStr = hexStr2Str(result.substring(4, lengthA0F5 * 2 + 2));
            if (StringUtil.isEmpty(bankCardJsonStr, true)) {
                return null;
            }

            return bankCardJsonStr.split("\\|")[0];
        } else {
            // if the 3/4 bytes is 0000/ffff,can add
            LogC.m(TAG, "[WhiteCard]checkA0F5Content the second bytes is not 23(#)", false);
            // Without the 0x23 marker, bytes 2 and 3 decide: 0000 or FFFF, in any case, gives "",
            // and anything else is returned as those four hex characters.
            String interestBytes = result.substring(4, 8);
            if (TextUtils.equals(interestBytes, "0000") || TextUtils.equals(interestBytes.toUpperCase(Locale.US), "FFFF")) {
                LogC.m(TAG, "[WhiteCard]checkA0F5Content the 3/4 bytes is 0000/FFFF", false);
                return "";
            } else {
                LogC.m(TAG, "[WhiteCard]checkA0F5Content the 3/4 bytes is not 0000/FFFF", false);
                return interestBytes;
            }
        }
    }

    /**
     * get pass json path
     *
     * @param mContext context
     * @return pass json path
     */
    public static String getPassJsonPath(Context mContext) {
        return mContext.getFilesDir() + "/" + HWPASS_JSON_NAME;
    }

    /**
     * check ReserveInfo is valid or invalid
     *
     * @param reserve The ReserveInfo object will be check
     * @return is  ReserveInfo  valid or invalid.
     */
    public static boolean isReserveInfoValid(String reserve) {
        boolean result = false;
        if (TextUtils.isEmpty(reserve)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(reserve);
            // An empty object {} is invalid; a non-empty object is valid once PassUtil parses it
            // into ReserveInfo. Text that is not a JSON object fails in the constructor and gives
            // false.
            if (json.length() <= 0) {
                return false;
            }
            ReserveInfo reserveInfo = PassUtil.jsonToObject(reserve, ReserveInfo.class);
            if (reserveInfo != null) {
                result = true;
            }
        } catch (JSONException e) {
            LogC.k(TAG, "isReserveInfoValid, json exception.");
            result = false;
        }
        return result;
    }

    /**
     * upgrade ro taversion2
     *
     * @param context context
     * @param localRom local rom version
     */
    public static void checkRom(Context context, String localRom)
            throws WalletTaException.WalletTaCardNotExistException, WalletTaException.WalletTaSystemErrorException {
        LogC.m(TAG, "[WhiteCard]checkRom begin", false);

        // Nothing is asked of the server unless the dictionary switch is on.
        boolean upgrade = isTaVersion2RomEnabled(context);
        if (!upgrade) {
            // not query server, if switch is off
            LogC.m(TAG, "[WhiteCard]server config  upgrade ==  " + upgrade, false);
            return;
        }

        WiseCloudVirtualCardServer server = new WiseCloudVirtualCardServer(context, "VirtualCard");
        QueryDicsRequset queryDictRequst = new QueryDicsRequset();
        queryDictRequst.setDicName(TA_VERSION_DIC);
        // The item asked for is the device model, and only the first dictionary entry's value is
        // used as cloudRom.
        queryDictRequst.setItemName(PhoneDeviceUtil.getDeviceModel());

        QueryDicsResponse queryDictRsp = server.queryDics(queryDictRequst);
        if (queryDictRsp == null || queryDictRsp.returnCode != 0) {
            LogC.m(TAG, "[WhiteCard]checkRom failed. query server failed. " + (queryDictRsp == null ? "response is null" : "retCode = " + queryDictRsp.returnCode), false);
            return;
        }

        ArrayList<DicItem> dicList = queryDictRsp.dicItems;
        if (dicList != null && dicList.size() > 0) {
            DicItem dicItem = dicList.get(0);
            String cloudRom = dicItem.getValue();
            // Two upgrade paths. When FormatUtils.c(cloudRom) is false, only the wildcard "*"
            // leads to upgradeTaVersion(2). When it is true, the upgrade runs unless
            // FormatUtils.a(cloudRom, localRom) is true.
            if (!FormatUtils.c(cloudRom)) {
                LogC.m(TAG, "[WhiteCard]checkRom . cloudRom is normal format", false);
                if ("*".equals(cloudRom)) {
                    LogC.m(TAG, "[WhiteCard]checkRom ; upgrade ta when cloudRom is *", false);
                    WalletTaManagerObject.getInstance(context).upgradeTaVersion(2);
                }
            } else if (FormatUtils.a(cloudRom, localRom)) {
                LogC.m(TAG, "[WhiteCard]checkRom ; do nothing when cloudRom is newer than localRom", false);
            } else {
                LogC.m(TAG, "[WhiteCard]checkRom ; upgrade ta when cloudRom is not newer than localRom", false);
                WalletTaManagerObject.getInstance(context).upgradeTaVersion(2);
            }
        } else {
            LogC.m(TAG, "[WhiteCard]checkRom; The size of result's dictionary is zero", false);
        }

        LogC.m(TAG, "[WhiteCard]checkRom end", false);
    }

    public static String getLinkDevicePassVersion(PassDataInfo passDataInfo) {
        if (passDataInfo == null || passDataInfo.getLinkDevicePass() == null) {
            LogC.k(TAG, "getLinkDevicePassVersion linkDevice passVersion is null.");
            return "";
        }
        return passDataInfo.getLinkDevicePass().getPassVersion();
    }

    /**
     * update nfc area hint support
     *
     * @param context context
     * @return is supported
     */
    public static boolean updateNfcAreaHintSupport(Context context) {
        // Support means a group version of 0 or -2; any other value is unsupported. The answer is
        // saved under is_support_nfc_area_hint_sp before it is returned.
        int nfcAreaHintSupportValue = PassUtil.getPassGroupSupportVersion("ac_nfc_area_hint", context);
        LogC.m(TAG, "[AccessCard] is support nfc area hint: isSupport = " + nfcAreaHintSupportValue, false);
        boolean isSupport = (nfcAreaHintSupportValue == 0 || nfcAreaHintSupportValue == -2);
        UserCenterPreferences.getInstance(context).putBoolean("is_support_nfc_area_hint_sp", isSupport);
        return isSupport;
    }

    public static void checkTaUpgrade(Context context) {
        // The check runs once per app version code. The code is written back only after the TA
        // version was read without exception, so a thrown TA error repeats the check on the next
        // call.
        int versionCode = PackageUtil.i(context);
        int checkedVersionCode = UserCenterPreferences.getInstance(context).getInt("ta_upgrade_check_last_version", 0);
        if (checkedVersionCode == versionCode) {
            LogC.m(TAG, "Ta upgradation is already checked.", false);
            return;
        }

        try {
            int taVersion = WalletTaManager.getInstance(context).getTaVersionCode();
            LogC.m(TAG, "[checkTaUpgrade] get taversion success", false);
            // TA version 2 needs nothing. Version 0 calls checkRom only when
            // FormatUtils.c(localRom) is true. Any other version is recorded as checked without
            // action.
            if (taVersion == 2) {
                LogC.m(TAG, "[checkTaUpgrade] taversion is 2 ; no need upgrade", false);
                // no need upgrade ta
            } else if (taVersion == 0) {
                LogC.m(TAG, "[checkTaUpgrade]upgrade start ", true);
                String localRom = PhoneDeviceUtil.getBuildInfo();
                if (FormatUtils.c(localRom)) {
                    checkRom(context, localRom);
                    LogC.m(TAG, "[checkTaUpgrade]upgrade success", false);
                } else {
                    LogC.m(TAG, "[checkTaUpgrade]upgrade quit because localrom format is wrong ", true);
                }
            }

            UserCenterPreferences.getInstance(context).putInt("ta_upgrade_check_last_version", versionCode);
        } catch (WalletTaException.WalletTaCardNotExistException e) {
            LogC.m(TAG, "[checkTaUpgrade] WalletTaCardNotExistException", false);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.m(TAG, "[checkTaUpgrade] WalletTaSystemErrorException", false);
        }
    }

    /**
     * get lockId By select aid from applet
     *
     * @param context context
     * @param aid     aid
     * @return lock id
     */
    public static String getLockIdFromApplet(Context context, String aid) {
        // Same select, open, read and close shape as deleteLockIdFromApplet, with a fixed read
        // command instead of the record query. The lock id is parsed from the read response by
        // parseLockId. The result is null when the select-and-open or the read fails, or when the
        // record is too short.
        List<ApduCommand> selectAIDApduList = new ArrayList<ApduCommand>();
        List<ApduCommand> queryLockIdCmdList = new ArrayList<ApduCommand>();
        List<ApduCommand> endWriteApduList = new ArrayList<ApduCommand>();

        // select aid
        selectAIDApduList.add(new ApduCommand(1, OmaUtil.buildSelectApdu(aid), "9000"));

        // access card write write sec
        selectAIDApduList.add(new ApduCommand(2, "002B02F500", "9000"));

        // read lock id record
        queryLockIdCmdList.add(new ApduCommand(1, "00B0810000", "9000"));

        // end write sec
        endWriteApduList.add(new ApduCommand(1, "002B02A500", "9000"));

        IAPDUService iapduService = OmaApduManager.getInstance(context);
        String questionArray = null;

        // 同步方法，拼接APDU并发送。
        LogC.m(TAG, "getLockIdFromApplet, before OMA_ACCESS_SYNC_LOCK.", false);
        synchronized (IAPDUService.OMA_ACCESS_SYNC_LOCK) {
            LogC.m(TAG, "getLockIdFromApplet, in OMA_ACCESS_SYNC_LOCK.", false);

            // F5
            TaskResult<ChannelID> f5TaskResult = iapduService.executeApduList(selectAIDApduList, null);
            ChannelID channelId = f5TaskResult.getData();
            if (f5TaskResult.getResultCode() == 0) {
                LogC.m(TAG, "[WhiteCard]getLockIdFromApplet execute F5 success", false);

                // query lockId
                TaskResult<ChannelID> queryLockIdTaskResult = iapduService.executeApduList(queryLockIdCmdList, channelId);
                channelId = queryLockIdTaskResult.getData();
                if (queryLockIdTaskResult.getResultCode() == 0) {
                    LogC.m(TAG, "[WhiteCard]getLockIdFromApplet execute read lockID success", false);
                    String rapduString = queryLockIdTaskResult.getCommand().getRespData();
                    questionArray = parseLockId(rapduString);
                } else {
                    LogC.m(TAG, "[WhiteCard]getLockIdFromApplet execute read lockID fail", false);
                }
            } else {
                LogC.m(TAG, "[WhiteCard]getLockIdFromApplet execute F5 fail", false);
            }

            // The closing list runs on every path with the last channel seen, and that channel is
            // then closed, all while the lock is held.
            TaskResult<ChannelID> endWriteResult = iapduService.executeApduList(endWriteApduList, channelId);
            ChannelID channelIdEnd = endWriteResult.getData();
            if (endWriteResult.getResultCode() == 0) {
                LogC.m(TAG, "[WhiteCard]getLockIdFromApplet execute A5 success", false);
            } else {
                LogC.m(TAG, "[WhiteCard]getLockIdFromApplet execute A5 fail", false);
            }

            // 关闭通道
            iapduService.closeChannel(channelIdEnd);
            LogC.m(TAG, "getLockIdFromApplet, after OMA_ACCESS_SYNC_LOCK.", false);
        }

        return questionArray;
    }

    /**
     * isTempKey
     *
     * @param passTypeId passTypeId
     * @param passId passId
     * @return true if the key type is temp
     */
    public static boolean isTempKey(String passTypeId, String passId) {
        // 获取卡片信息
        IPassDataImpl iPassData = (IPassDataImpl) new IPassManagerImpl().getPassData(passTypeId, passId);

        if (iPassData != null && iPassData.getPassDBInfo() != null
            && iPassData.getPassDBInfo().getMainInfo() != null) {
            // True only when the stored main row's key type equals "temp". A missing pass or row
            // counts as not temporary.
            if (TEMP_KEY_TYPE.equals(iPassData.getPassDBInfo().getMainInfo().getKeyType())) {
                LogC.m(TAG, "this is temp key", false);
                return true;
            } else {
                LogC.m(TAG, "this is not temp key", false);
                return false;
            }
        }
        LogC.m(TAG, "iPassData is empty, this is not temp key", false);
        return false;
    }

    /**
     * 删除缓存key对应的信息
     *
     * @param passId     passId
     * @param passTypeId passTypeId
     */
    public static void removeCachePassData(String passTypeId, String passId) {
        // Removes only the IPassData entry; PASS_DATA_INFO_CACHE keeps its entry. getPassDataInfo
        // reads that map only while the key is in PASS_DATA_CACHE, so the stale info is not
        // returned.
        if (PASS_DATA_CACHE != null && !PASS_DATA_CACHE.isEmpty()) {
            String cacheKey = passTypeId + "|" + passId;
            if (!PASS_DATA_CACHE.containsKey(cacheKey)) {
                return;
            }
            PASS_DATA_CACHE.remove(cacheKey);
        }
    }

    /**
     * parse lockId from record
     *
     * @param a000c record data
     * @return lock id
     */
    public static String parseLockId(String a000c) {
        if (StringUtil.isEmpty(a000c, true)) {
            return null;
        }

        if (a000c.length() <= 2) {
            return null;
        }

        // the first byte holds the length of the lock id
        String result = null;
        // The first byte gives the lock id length in bytes, doubled to count hex characters.
        // Example: "03AABBCC" gives "AABBCC". Anything beyond that length is ignored. Input of two
        // characters or fewer, or shorter than the length claims, gives null.
        int lockIdReadLength = HexByteHelper.hexStringToInt(a000c.substring(0, 2)) * 2;
        if (a000c.length() < lockIdReadLength + 2) {
            return null;
        }

        result = a000c.substring(2, lockIdReadLength + 2);

        return result;
    }

    /**
     * is nfc flag on
     *
     * @return nfc flag
     */
    public static boolean isNfcFlagOn() {
        return sNfcFlag;
    }

    /**
     * @param iPassData pass data
     * @return fields of the pass data
     */
    public static PassDataField convertPassDataField(final IPassData iPassData) {
        PassDataInfo localPassDataInfo = null;
        // Only IPassDataImpl is accepted; other implementations give null. A JSON syntax error is
        // caught and gives null, as does JSON that parses to nothing.
        if (iPassData instanceof IPassDataImpl) {
            try {
                String iPassDataStr = ((IPassDataImpl) iPassData).getPassData();
                localPassDataInfo = new Gson().fromJson(iPassDataStr, PassDataInfo.class);
            } catch (JsonSyntaxException e) {
                LogC.j(TAG, "convertPassDataField: hit JsonSyntaxException when convert iPassDataStr", false);
            }
        } else {
            LogC.j(TAG, "convertPassDataField: passData is not instanceof IPassDataImpl", false);
            return null;
        }

        if (localPassDataInfo == null) {
            LogC.j(TAG, "convertPassDataField: passDataInfo is null", false);
            return null;
        } else {
            return localPassDataInfo.getFields();
        }
    }

    /**
     * get PassJson with lockInfo
     *
     * @param zipFilePath zip path
     * @return pass json
     */
    public static String getLockInfoPassJson(String zipFilePath, String passId, String parentPassId, String lockId, String lockName, String lockTime) {
        if (PassZipUtil.isInvalidFilePath(zipFilePath)) {
            LogC.m(TAG, "[WhiteCard]getLockInfoPassJson zipFilePath is error path", false);
            return null;
        }
        PassDataInfo passDataInfo = null;
        String passJon = null;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipFilePath);
            Enumeration<? extends ZipEntry> files = zipFile.entries();

            // Reads hwpass.json from the zip with the same name and size rules as getHwPassJson,
            // but any exception returns null at once.
            while (files.hasMoreElements()) {
                ZipEntry e = files.nextElement();
                if (e.getName().contains("../") || e.isDirectory()) {
                    continue;

                }
                LogC.m(TAG, "[WhiteCard]getLockInfoPassJson e.getName() is empty:" + TextUtils.isEmpty(e.getName()), false);
                if (TextUtils.equals(e.getName(), HWPASS_JSON_NAME) &&
                        e.getSize() < 52428800) {
                    passJon = new String(readStreamToBytes(zipFile.getInputStream(e)), "UTF-8");
                }
            }
        } catch (Exception e) {
            LogC.m(TAG, "[WhiteCard]getLockInfoPassJson IOException ", false);
            return null;
        } finally {
            CloseUtil.closeQuietly(zipFile);
        }
        passDataInfo = PassUtil.jsonToObject(passJon, PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.m(TAG, "[WhiteCard]getLockInfoPassJson passDataInfo is null", false);
            return null;
        }
        // The pass gets passId as its organization id and four appended common fields:
        // parentPassId, lockId, lockName and lockTime, each labelled with its own key. These are
        // the keys getWhiteCardLockInfoStringList and findLockInfo read back.
        passDataInfo.setOrganizationPassId(passId);
        PassDataField passDataField = passDataInfo.getFields();
        List<PassDataFieldInfo> commonFields = passDataField.getCommonFields();
        PassDataFieldInfo parentPassIdInfo = new PassDataFieldInfo("parentPassId", "parentPassId", parentPassId);
        commonFields.add(parentPassIdInfo);
        PassDataFieldInfo lockIdInfo = new PassDataFieldInfo("lockId", "lockId", lockId);
        commonFields.add(lockIdInfo);
        PassDataFieldInfo lockNameInfo = new PassDataFieldInfo("lockName", "lockName", lockName);
        commonFields.add(lockNameInfo);
        PassDataFieldInfo lockTimeInfo = new PassDataFieldInfo("lockTime", "lockTime", lockTime);
        commonFields.add(lockTimeInfo);
        passDataField.setCommonFields(commonFields);
        passDataInfo.setFields(passDataField);
        return PassUtil.toJson(passDataInfo);
    }

    /**
     * build RSA public key from tlv
     *
     * @param tlv 0xc3 length value and 0xc9 length value
     * @return RsaPublicKey, null when failed
     */
    public static String getRsaPublicKeyFromTlv(String tlv) {
        String modulus = "";
        String exponent = "";

        // The map TlvUtils.a returns is read at "c3" for the modulus and "c9" for the exponent,
        // both parsed as base-16. The key's X.509 encoding is returned as Base64, or null when the
        // key factory fails.
        Map<String, TLV> tlvMap = TlvUtils.a(tlv);
        TLV c3Tlv = tlvMap.get("c3");
        TLV c9Tlv = tlvMap.get("c9");


        if (c3Tlv != null) {
            modulus = c3Tlv.c();
        }
        if (c9Tlv != null) {
            exponent = c9Tlv.c();
        }
        String publickey = null;
        try {
            KeyFactory factory = KeyFactory.getInstance("RSA");
            BigInteger bigModulus = new BigInteger(modulus, 16);
            BigInteger bigExponent = new BigInteger(exponent, 16);
            RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(bigModulus, bigExponent);
            PublicKey rsaPublicKey = factory.generatePublic(rsaPublicKeySpec);
            publickey = Base64Util.encode(rsaPublicKey.getEncoded());
        } catch (NoSuchAlgorithmException e) {
            LogC.m(TAG, "NoSuchAlgorithmException", false);
        } catch (InvalidKeySpecException e) {
            LogC.m(TAG, "InvalidKeySpecException", false);
        }
        return publickey;
    }

    /**
     * @param a0f5DataStr lock data
     * @return apdu for the lock data
     */
    public static String buildLockApduData(String a0f5DataStr) {
        StringBuilder sBuilder = new StringBuilder();
        // 固定卡内命令
        sBuilder.append("00A201F8");

        // After the fixed four-byte head come: a total length byte (data bytes plus 2), the byte
        // 01, a data length byte, then the data. Example: data "A1B2" gives "00A201F8" + "04" +
        // "01" + "02" + "A1B2". Lengths are formatted as lowercase hex.
        String lengthOfTotal = String.format(Locale.ENGLISH, "%02x", a0f5DataStr.length() / 2 + 2);
        sBuilder.append(lengthOfTotal);

        sBuilder.append("01");

        String lengthOfA0F5Hex2Str = String.format(Locale.ENGLISH, "%02x", a0f5DataStr.length() / 2);
        sBuilder.append(lengthOfA0F5Hex2Str);

        sBuilder.append(a0f5DataStr);
        return sBuilder.toString();
    }

    /**
     * according to aid from appletInfo query passTypeId in server
     *
     * @param context context
     * @param aid     aid
     * @return passtypeId, "" when erro
     */
    public static String queryPassTypeByAid(Context context, String aid) {

        QueryPassTypeByAidRequest request = new QueryPassTypeByAidRequest(aid);
        QueryPassTypeByAidResponse response = new WalletPassServer(context, "WalletPass").queryPassTypeByAid(request);

        // "" when the server answer is missing or its code is not 0. A successful answer's type is
        // returned as is, possibly empty.
        if (response == null || response.getReturnCode() != 0) {
            return "";
        }

        return response.getPassTypeIdentifier();
    }

    /**
     * read File to Base64
     *
     * @param fileStr fileStr
     * @return base64String
     */
    public static String readFileToBase64(String fileStr) {
        // The failures differ: a path PassZipUtil rejects gives "", while an empty path, a
        // non-file or an IOException give null.
        if (PassZipUtil.isInvalidFilePath(fileStr)) {
            LogC.j(TAG, "file path is invalid", false);
            return "";
        }
        if (StringUtil.isEmpty(fileStr, true)) {
            return null;
        }
        String base64Str;
        File file = new File(fileStr);
        FileInputStream fis = null;

        if (!file.isFile()) {
            return null;
        }

        try {
            fis = new FileInputStream(fileStr);
            byte[] byts = readStreamToBytes(fis);
            base64Str = Base64Util.encode(byts);
        } catch (IOException e) {
            return null;
        } finally {
            CloseUtil.closeQuietly(fis);
        }

        return base64Str;
    }

    /**
     * get reserve info from server or db
     *
     * @param passId passId
     * @return ReserveInfo ReserveInfo
     */
    public static ReserveInfo getReserveInfo(Context context, String passId) {
        FetchPassTypeIdManager typeIdManager = new FetchPassTypeIdManager(context);
        // The expand row is fetched for the id and its reserve JSON parsed by parseReserveInfo;
        // null when either is missing.
        PassTableExpandDBInfo passTableExpandDBInfo = typeIdManager.getPassTypeIdInfo(passId);
        return parseReserveInfo(passTableExpandDBInfo);
    }

    /**
     * Read white card write new data to card
     *
     * @param context        context
     * @param passTypeId     passTypeId
     * @param passId         passId
     * @param newRandomStr   newRandomStr
     * @param reason         reason
     * @param signature      signature
     * @param isVerifyOfSeverInterconSwitch verified switch
     * @return PassAccessResponseInfo PassAccessResponseInfo
     */
    public static PassAccessResponseInfo readNFCCard(Context context, String passTypeId, String passId, String newRandomStr,
        String reason, String signature, boolean isVerifyOfSeverInterconSwitch) {
        LogC.m(TAG, "[WhiteCard]readNFCCard Begin:", false);
        // The literal "NoSign" skips verification entirely and passes an empty aid. Any other
        // signature, including an empty one, goes through createVerifySignature.
        if ("NoSign".equals(signature)) {
            LogC.k(TAG, "NoSign for " + passTypeId);
            ReadNFCCardOperator readNFCCardOperator = new ReadNFCCardOperator(context, null);
            return readNFCCardOperator.readNFCCard(passTypeId, passId, "", newRandomStr, reason, null);
        }
        PassAccessResponseInfo passAccessResponseInfo;
        // The JSON verified is the read-way request: it includes cardParams and reason, has its
        // slashes unescaped and carries the token saved by requireAccessToken.
        boolean verifySignatureResult = createVerifySignature(context, signature,
            buildRequestJson(context, passTypeId, passId, newRandomStr, reason, WhiteCardUtils.BLANK_CARD_READ_TYPE),
            isVerifyOfSeverInterconSwitch);

        if (verifySignatureResult) {
            String aidStatic = getWhiteCardAid(context, passTypeId, passId);
            ReadNFCCardOperator readNFCCardOperator = new ReadNFCCardOperator(context, null);
            passAccessResponseInfo = readNFCCardOperator.readNFCCard(passTypeId, passId, aidStatic, newRandomStr, reason, null);
        } else {
            passAccessResponseInfo = new PassAccessResponseInfo();
            // Failure returns 94001 without touching the card. It reports scene Wallet_146001 with
            // code 3106 under the pass type group.
            passAccessResponseInfo.setReturnCode(94001);
            passAccessResponseInfo.setReturnDesc("the signature is wrong");

            String path = PassUtil.getPassTypeGroup(context, passTypeId);
            HianalyticsSceneInfo sceneInfo =  WhiteCardHianalyticsUtil.createSceneInfoWithExtra("Wallet_146001",
                "t_huawei_bk", 10, path);
            WhiteCardHianalyticsUtil.setStartTime(sceneInfo);
            // report the signature verification failure
            WhiteCardHianalyticsUtil.reportSceneWithCardUid(sceneInfo, "Wallet_146001001", Integer.parseInt("3106"),
                "3106",
                WhiteCardHianalyticsConstant.CodeDescribe.getCodeMap().get("3106"), "-1", "0");
        }
        LogC.m(TAG, "[WhiteCard]readNFCCard End.", false);
        return passAccessResponseInfo;
    }

    /**
     * Readies the pass package for signing: the pass json with its organizationPassId set to
     * passId, and the manifest holding its digest. False when the json does not parse or a file
     * cannot be written.
     */
    public static boolean isReady(Context context, String passData, String passId) {
        PassDataInfo passDataInfo = PassUtil.jsonToObject(passData, PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.m(TAG, "isReady passData is invalid", false);
            return false;
        }
        // The JSON with its new organization pass id is what writePassFiles writes, zips and
        // digests.
        passDataInfo.setOrganizationPassId(passId);
        return writePassFiles(context, PassUtil.toJson(passDataInfo), null);
    }

    /**
     * Order: ensure the hwpass folder, write hwpass.json there, zip it into default.zip, then
     * write the manifest. The zip is made before the write result is checked.
     */
    public static boolean writePassFiles(Context context, String passJson, String signature) {
        String zipPath = getDefaultZipPath(context);
        String hwPassFolderPath = getHwPassDir(context);
        String jsonFilePath = getHwPassJsonPath(context);
        PassFileOperation.ensureDirectory(hwPassFolderPath);
        boolean passjsonFlag = writeStringToFileUtf8(passJson, jsonFilePath);
        ZipUtils.zipFiles(jsonFilePath, zipPath, null);

        if (!passjsonFlag) {
            LogC.m(TAG, "writeStringToFile error", false);
            return false;
        }
        // manifest holds the sha-256 of the pass json
        HashMap<String, String> digestMap = new HashMap<String, String>();
        // The manifest maps "hwpass.json" to the hex SHA-256 of passJson, for example
        // {"hwpass.json":"<64 hex characters>"}, written to getManifestPath.
        digestMap.put(HWPASS_JSON_NAME, encryptSha256(passJson));
        return writeStringToFileUtf8(new Gson().toJson(digestMap), getManifestPath(context));
    }

    public static ReserveInfo parseReserveInfo(PassTableExpandDBInfo passTableExpandDBInfo) {
        ReserveInfo reserveInfo = null;
        // A missing row or blank reserve gives null without parsing.
        if (passTableExpandDBInfo != null && !TextUtils.isEmpty(passTableExpandDBInfo.getReserve())) {
            reserveInfo = PassUtil.jsonToObject(passTableExpandDBInfo.getReserve(), ReserveInfo.class);
        } else {
            LogC.m(TAG, "[WhiteCard] passTableExpandDBInfo is null or reserve is null.", false);
        }
        return reserveInfo;
    }

    /**
     * create pass package after get lock info from applet
     *
     * @param context        context
     * @param passTypeId     passTypeId
     * @param passId         passId
     * @param parentPassId   parentPassId
     * @param lockId         lockId
     * @param lockName       lockName
     * @param lockTime       lockTime
     * @return boolean: success or not
     */
    public static boolean readyPassPackage(Context context, String passTypeId, String passId, String parentPassId,
        String lockId, String lockName, String lockTime) {
        String passJson;
        // Without a parent pass id, the default zip's pass JSON gets passId and the globalization
        // map from the PassGlobalization dictionary. With one, it gets the four lock fields
        // instead. Both start from the same default.zip.
        if (StringUtil.isEmpty(parentPassId, true)) {
            Map globalizationMap = getGlobalizationMapFromDic(context, PASS_GLOBALIZATION_DIC, passTypeId);
           passJson = getHwPassJsonAndReplacePassId(getDefaultZipPath(context), passId, globalizationMap);
        } else {
            passJson = getLockInfoPassJson(getDefaultZipPath(context), passId, parentPassId, lockId, lockName, lockTime);

        }
        if (StringUtil.isEmpty(passJson, true)) {
            LogC.m(TAG, "[WhiteCard]readyPassPackage getHwPassJsonAndReplacePassId isEmpty", false);
            return false;
        }
        String zipPath = getDefaultZipPath(context);
        // The JSON is written to getPassJsonPath, the file prepareZipPath later adds to the pass
        // zip. The manifest is then built from it and the other zip entries, and a failure in
        // either step gives false.
        if (!writeStringToFileUtf8(passJson, getPassJsonPath(context))) {
            LogC.m(TAG, "writeStringToFile error", false);
            return false;
        }
        String packagePath = createManifestJson(context, passJson, zipPath);
        if (null == packagePath) {
            return false;
        }
        return true;
    }

    /**
     * create manifest json with sha-256 digests of the pass json and the zip entries
     *
     * @param context context
     * @param passJson pass json
     * @param zipPath zip path
     * @return manifest path, null when failed
     */
    public static String createManifestJson(Context context, String passJson, String zipPath) {
        if (PassZipUtil.isInvalidFilePath(zipPath)) {
            LogC.m(TAG, "[WhiteCard]createManifestJson zipPath is error path", false);
            return null;
        }
        String manifestPath = context.getFilesDir() + "/manifest.json";
        HashMap<String, String> digestMap = new HashMap<String, String>();
        // The manifest always starts with hwpass.json's digest taken from passJson itself, not
        // from the zip's copy. Every other entry except the manifest, signature, signature info,
        // names with "../" and directories adds its own SHA-256 under its entry name, when smaller
        // than 50 MiB.
        digestMap.put(HWPASS_JSON_NAME, encryptSha256(passJson));
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipPath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                LogC.m(TAG, "==" + entry.getName(), false);
                if (!TextUtils.equals(entry.getName(), HWPASS_JSON_NAME)
                        && !TextUtils.equals(entry.getName(), MANIFEST_JSON_NAME)
                        && !TextUtils.equals(entry.getName(), SIGNATURE_NAME)
                        && !TextUtils.equals(entry.getName(), SIGNATURE_INFO_JSON_NAME)
                        && !entry.getName().contains("../") && !entry.isDirectory()) {
                    LogC.m(TAG, "copy==, name is empty:" + TextUtils.isEmpty(entry.getName()), false);
                    if (entry.getSize() < 52428800) {
                        byte[] bytes = readStreamToBytes(zipFile.getInputStream(entry));
                        digestMap.put(entry.getName(), sha256OfBytes(bytes));
                    }
                }
            }
            // Returns <files>/manifest.json only when it was written; every caught error gives
            // null.
            if (writeStringToFileUtf8(new Gson().toJson(digestMap), manifestPath)) {
                return manifestPath;
            }
            return null;
        } catch (FileNotFoundException e) {
            LogC.m(TAG, "copyZipAndAddFile: e ", false);
            LogC.m(TAG, "FileNotFoundException", false);
            return null;
        } catch (IOException e) {
            LogC.m(TAG, "copyZipAndAddFile: e ", false);
            LogC.m(TAG, "IOException", false);
            return null;
        } catch (IllegalArgumentException e) {
            LogC.m(TAG, "copyZipAndAddFile: e ", false);
            LogC.m(TAG, "IllegalArgumentException", false);
            return null;
        } catch (Throwable e) {
            LogC.m(TAG, "createManifestJson exception", false);
            return null;
        } finally {
            CloseUtil.closeQuietly(zipFile);
        }
    }

    /**
     * get apdu command list for aid
     *
     * @param aid  aid
     * @return List<ApduCommand> list of apducommand
     */
    public static List<ApduCommand> buildCardCmdList(String aid) {
        // Two commands: select the aid, then the fixed applet-info command, both expecting 9000.
        List<ApduCommand> selectApduList = new ArrayList<ApduCommand>();

        // select aid
        selectApduList.add(new ApduCommand(1, OmaUtil.buildSelectApdu(aid), "9000"));

        // get applet info
        selectApduList.add(new ApduCommand(2, "80CABF5000", "9000"));
        return selectApduList;
    }

    public static ReserveInfo getReserveInfoByTime(Context context, String passId, long timeout) {
        // Refuses the main thread and returns null there; getPassTypeIdInfo refuses it too.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            LogC.e(TAG, "current thread is main thread");
            return null;
        }
        PassTableExpandDBInfo passTableExpandDBInfo = getPassTypeIdInfo(context, passId, timeout);
        return parseReserveInfo(passTableExpandDBInfo);
    }

    /**
     * get requestId
     *
     * @param passId not used
     * @return requestId
     */
    public static String getRequestId(String passId) {
        // passId is ignored; each call gives a new id from generateRandomId.
        return generateRandomId();
    }

    /**
     * requset access card sec
     *
     * @param context context
     * @param passTypeId passTypeId
     * @param passId passId
     * @param signature signature
     * @param isVerifyOfSeverInterconSwitch verified switch
     * @return pass response info
     */
    public static PassAccessResponseInfo requireAccessCardSec(Context context, String passTypeId, String passId,
        String signature, boolean isVerifyOfSeverInterconSwitch) {
        LogC.m(TAG, "[WhiteCard]requireAccessCardSec Begin:", false);
        // The request JSON of the security way holds only type, id and token. A verified signature
        // leads to the operator with the card's aid and the signature. A failed one returns 92001
        // and reports scene Wallet_141003 with code 3102.
        PassAccessResponseInfo passAccessResponseInfo;
        // verify signature
        if (createVerifySignature(context, signature,
            buildRequestJson(context, passTypeId, passId, null, null, WhiteCardUtils.BLANK_CARD_SEC_TYPE),
            isVerifyOfSeverInterconSwitch)) {
            String aid = getWhiteCardAid(context, passTypeId, passId);
            RequestAccessCardSecOperator accessCardSecOperator = new RequestAccessCardSecOperator(context, null);
            passAccessResponseInfo = accessCardSecOperator.requestAccessCard(signature, passTypeId, aid, null);
        } else {
            passAccessResponseInfo = new PassAccessResponseInfo();
            passAccessResponseInfo.setReturnCode(92001);
            passAccessResponseInfo.setReturnDesc("the signature is wrong");

            String path = PassUtil.getPassTypeGroup(context, passTypeId);
            HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil.createSceneInfoWithExtra("Wallet_141003",
                "t_huawei_bk", 10, path);

            WhiteCardHianalyticsUtil.setStartTime(sceneInfo);
            // report the signature verification failure
            WhiteCardHianalyticsUtil.reportSceneWithCardUid(sceneInfo, "Wallet_141003001", Integer.parseInt("3102"),
                "3102",
                WhiteCardHianalyticsConstant.CodeDescribe.getCodeMap().get("3102"), "-1", "0");
        }
        LogC.m(TAG, "[WhiteCard]requireAccessCardSec End.", false);
        return passAccessResponseInfo;
    }

    /**
     * getSignAlgorithm
     *
     * @param context context
     * @param passTypeId passTypeId
     * @return sign algorithm SHA256withECDSA, or "" otherwise
     */
    public static String getSignAlgorithm(Context context, String passTypeId) {
        ReserveInfo reserveInfo = getReserveInfo(context, passTypeId);
        // ECDSA with SHA-256 for passes added as standard cards in the wallet and for local access
        // cards. "" for everything else, including a missing reserve info on a non-local type.
        if ((reserveInfo != null && TextUtils.equals(reserveInfo.getAddCardMode(), "add_standard_card_in_wallet")) ||
                (!TextUtils.isEmpty(passTypeId) && AccessCardUtil.isLocalCard(passTypeId))) {
            return "SHA256withECDSA";
        }
        return "";
    }

    public static void setCachePassDataSwitch(boolean cachePassDataSwitchNew) {
        LogC.m(TAG, "setCachePassDataSwitch " + cachePassDataSwitchNew, false);
        // Both maps are cleared on every call, whether the switch is turned on or off, so no entry
        // outlives a switch change.
        CACHE_PASS_DATA_SWITCH = cachePassDataSwitchNew;
        PASS_DATA_CACHE.clear();
        PASS_DATA_INFO_CACHE.clear();
    }

    public static boolean isLockInfoMatch(String parentPassId, String lockId, String lockName, String lockTime,
        String passId, String lockIdFromApplet) {
        // All of isLockInfoCorrect's conditions plus the lock id read from the applet.
        return !StringUtil.isEmpty(parentPassId, true) && !StringUtil.isEmpty(lockId, true)
            && !StringUtil.isEmpty(lockName, true) && !StringUtil.isEmpty(lockTime, true)
            && TextUtils.equals(parentPassId, passId) && TextUtils.equals(lockId, lockIdFromApplet);
    }

    /**
     * get pass table expand info from db when recently updated, otherwise from server
     *
     * @param passId passId
     * @return pass table expand information, null when except
     */
    public static PassTableExpandDBInfo getPassTypeIdInfo(Context context, String passId, long timeout) {

        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            LogC.e(TAG, "current thread is main thread");
            return null;
        }
        long lastUpdateTime = UserCenterPreferences.getInstance(context).getLong(
            RESERVE_INFO_UPDATE_TIME_PREFIX + passId, -1L);
        FetchPassTypeIdManager typeIdManager = new FetchPassTypeIdManager(context);
        PassTableExpandDBInfo passTableExpandDBInfo = null;
        // Local data is used when an update time exists and lies within timeout of now in either
        // direction. Otherwise the server is asked, including when no time was recorded (-1).
        // Example: with timeout 60000, an update 30 s ago is read locally and one 90 s ago from
        // the server.
        if (lastUpdateTime != -1L && Math.abs(lastUpdateTime - System.currentTimeMillis()) < timeout) {
            passTableExpandDBInfo = typeIdManager.getPassTypeIdInfoInternal(passId, false);
        } else {
            passTableExpandDBInfo = FetchPassTypeIdManager.queryPassTypeIdInfo(passId);
        }

        return passTableExpandDBInfo;
    }

    /**
     * read the A0F5 file of the access card applet
     *
     * @param aid accesscard aid
     * @return A0F5 content checked by checkA0F5Content
     */
    public static String queryA0F5FromApplet(Context context, String aid) {
        // Select, open and file select run as one list. Two 128-byte reads follow, the second only
        // after the first succeeds, and then the closing command and the channel close. A failed
        // read leaves that half null, which checkA0F5Content turns into null.
        List<ApduCommand> selectAIDApduList = new ArrayList<ApduCommand>();
        selectAIDApduList.add(new ApduCommand(1, OmaUtil.buildSelectApdu(aid), "9000"));
        // access card write write sec
        selectAIDApduList.add(new ApduCommand(2, "002B02F500", "9000"));
        // select a0f5
        selectAIDApduList.add(new ApduCommand(3, "00A4000002A0F5", "9000"));
        // 查询前128bytes
        List<ApduCommand> oneHalf128BytesList = new ArrayList<ApduCommand>();
        oneHalf128BytesList.add(new ApduCommand(1, "00B0000080", "9000"));

        // 查询后128bytes
        List<ApduCommand> twoHalf128BytesList = new ArrayList<ApduCommand>();
        twoHalf128BytesList.add(new ApduCommand(1, "00B0008080", "9000"));

        // end write sec
        List<ApduCommand> endWriteApduList = new ArrayList<ApduCommand>();
        endWriteApduList.add(new ApduCommand(1, "002B02A500", "9000"));

        IAPDUService iapduService = OmaApduManager.getInstance(context);
        String oneHalf128BytesDataStr = null;
        String twoHalf128BytesDataStr = null;

        // 同步方法，拼接APDU并发送。
        LogC.m(TAG, "queryA0F5FromApplet, before OMA_ACCESS_SYNC_LOCK.", false);
        synchronized (IAPDUService.OMA_ACCESS_SYNC_LOCK) {
            LogC.m(TAG, "queryA0F5FromApplet, in OMA_ACCESS_SYNC_LOCK.", false);

            // F5
            TaskResult<ChannelID> f5TaskResult = iapduService.executeApduList(selectAIDApduList, null);
            ChannelID channelId = f5TaskResult.getData();
            if (f5TaskResult.getResultCode() == 0) {
                LogC.m(TAG, "[WhiteCard]queryA0F5FromApplet select AID/execute F5/select A0F5 success", false);

                // 0000-007f
                TaskResult<ChannelID> oneHalf128BytesTaskResult = iapduService.executeApduList(oneHalf128BytesList, channelId);
                channelId = oneHalf128BytesTaskResult.getData();
                if (oneHalf128BytesTaskResult.getResultCode() == 0) {
                    LogC.m(TAG, "[WhiteCard]queryA0F5FromApplet execute read oneHalf128BytesData success", false);
                    oneHalf128BytesDataStr = oneHalf128BytesTaskResult.getCommand().getRespData();
                    // 0080-00ff
                    TaskResult<ChannelID> twoHalf128BytesTaskResult = iapduService.executeApduList(twoHalf128BytesList, channelId);
                    channelId = twoHalf128BytesTaskResult.getData();
                    if (twoHalf128BytesTaskResult.getResultCode() == 0) {
                        LogC.m(TAG, "[WhiteCard]queryA0F5FromApplet execute read twoHalf128BytesData success", false);
                        twoHalf128BytesDataStr = twoHalf128BytesTaskResult.getCommand().getRespData();
                    } else {
                        LogC.m(TAG, "[WhiteCard]queryA0F5FromApplet execute read twoHalf128BytesData fail", false);
                    }
                } else {
                    LogC.m(TAG, "[WhiteCard]queryA0F5FromApplet execute read oneHalf128BytesData fail", false);
                }
            } else {
                LogC.m(TAG, "[WhiteCard]queryA0F5FromApplet select AID/execute F5/select A0F5 fail", false);
            }

            TaskResult<ChannelID> endWriteResult = iapduService.executeApduList(endWriteApduList, channelId);
            ChannelID channelIdEnd = endWriteResult.getData();
            if (endWriteResult.getResultCode() == 0) {
                LogC.m(TAG, "[WhiteCard]queryA0F5FromApplet execute A5 success", false);
            } else {
                LogC.m(TAG, "[WhiteCard]queryA0F5FromApplet execute A5 fail", false);
            }

            // 关闭通道
            iapduService.closeChannel(channelIdEnd);
            LogC.m(TAG, "queryA0F5FromApplet, after OMA_ACCESS_SYNC_LOCK.", false);
        }

        return checkA0F5Content(oneHalf128BytesDataStr, twoHalf128BytesDataStr);
    }

    /**
     * build length-prefixed data padded with zeros to 248 bytes
     *
     * @param oneHalf128BytesData  oneHalf128BytesData
     * @param twoHalf128BytesData twoHalf128BytesData
     * @return total length, data length, data and zero padding
     */
    public static String buildDataWithLength(String oneHalf128BytesData,
        String twoHalf128BytesData) {
        // Both halves are uppercased and joined. The data length is its byte count and the total
        // one more, each as two lowercase hex digits, and zeros pad the string to 496 hex
        // characters (248 bytes). Example: "AB" + "CDEF" gives "04" + "03" + "ABCDEF" followed by
        // 486 zeros.
        String subDataString = oneHalf128BytesData.toUpperCase(Locale.US) + twoHalf128BytesData.toUpperCase(Locale.US);

        String subLen = String.format(Locale.ENGLISH, "%02x", (subDataString.length() / 2));
        String totalLen = String.format(Locale.ENGLISH, "%02x", (subDataString.length() / 2) + 1);
        String zero = "0";
        StringBuffer zeroStr = new StringBuffer();
        for (int i = 0; i < (248 * 2) - totalLen.length() - subLen.length() - subDataString.length(); i++) {
            zeroStr.append(zero);
        }
        return totalLen + subLen + subDataString + zeroStr.toString();
    }

    /**
     * query the pass type id of an applet aid in server
     *
     * @param context context
     * @param aid aid
     * @return pass type id, null when failed or empty
     */
    public static String getPassTypeIdByAid(Context context, String aid) {
        LogC.m(TAG, "[WhiteCard]getPassTypeIdByAid start", false);
        WalletPassServer server = new WalletPassServer(context, "WalletPass");
        QueryCardstoreModuleRequest request = new QueryCardstoreModuleRequest();
        request.setAppletAid(aid);
        QueryCardstoreModuleResponse response = server.queryCardstoreModule(request);
        // A non-zero return code or a blank type gives null.
        if (response.returnCode != 0) {
            LogC.m(TAG, "[WhiteCard]getPassTypeIdByAid fail " + aid + ": " + response.returnCode, false);
            return null;
        }
        LogC.m(TAG, "[WhiteCard]getPassTypeIdByAid success " + aid + ": " + response.returnCode, false);
        String passTypeId = response.getPassTypeIdentifier();
        if (StringUtil.isEmpty(passTypeId, true)) {
            LogC.m(TAG, "[WhiteCard]getPassTypeIdByAid passTypeId is empty", false);
            return null;
        }
        LogC.m(TAG, "[WhiteCard]getPassTypeIdByAid passTypeId not empty", false);
        return passTypeId;
    }

    public static CanAddCardRequest createCanAddCardRequest(Context mContext, String issuerID, int taVersion) {
        LogC.m(TAG, "[WhiteCard]createCanAddCardRequest start", false);
        if (mContext == null) {
            LogC.m(TAG, "[WhiteCard]createCanAddCardRequest: mContext is null", false);
            return null;
        }

        IssuerInfoItem ownIssuerInfoItem = WalletCardInfoDBManager.getInstance(mContext).queryIssuerInfo(issuerID);
        // A null context, or an issuer without a row or with a negative card size, gives null. The
        // TA cards' issuers are added as history the same way, skipping those without a usable
        // row. History entries take their type name from the card's own type, while the new card's
        // comes from taVersion.
        if (ownIssuerInfoItem == null || ownIssuerInfoItem.getCardSize() < 0) {
            LogC.m(TAG, "[WhiteCard]createCanAddCardRequest: table has no data for IssuerId : " + issuerID, false);
            return null;
        }
        CardInfoEntity cardInfo = buildCardInfoEntity(ownIssuerInfoItem, issuerID, taVersion);

        List<TACardInfo> taCar = WalletTaManager.getInstance(mContext).getAllCards();
        List<CardInfoEntity> issuerList = new ArrayList<CardInfoEntity>();
        if (taCar != null && taCar.size() > 0) {
            for (TACardInfo model : taCar) {
                IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(mContext).queryIssuerInfo(model.getIssuerId());
                if (issuerInfoItem == null || issuerInfoItem.getCardSize() < 0) {
                    LogC.m(TAG, "[WhiteCard]createCanAddCardRequest: table has no data for IssuerId : " + model.getIssuerId(), false);
                    continue;
                }
                CardInfoEntity curEntity = buildCardInfoEntity(issuerInfoItem, model.getIssuerId(), model.getCardType());
                issuerList.add(curEntity);
            }
        }
        CanAddCardRequest request = new CanAddCardRequest();
        request.setSeVersion(PhoneDeviceUtil.getDeviceModel());
        request.setNewCard(cardInfo);
        request.setOpenCardHistory(issuerList);
        return request;
    }

    /**
     * build CardInfoEntity
     *
     * @param ownIssuerInfoItem IssuerInfoItem
     * @param issuerID issuerID
     * @param cardtype cardtype
     * @return CardInfoEntity
     */
    public static CardInfoEntity buildCardInfoEntity(IssuerInfoItem ownIssuerInfoItem, String issuerID, int cardtype) {
        CardInfoEntity cardInfo = new CardInfoEntity();
        cardInfo.setCardId(issuerID);
        cardInfo.setCardType(getCardTypeName(cardtype, issuerID));
        // The request sends this value as the card's "cardSize".
        cardInfo.setCardStatus(ownIssuerInfoItem.getCardSize());
        return cardInfo;
    }

    public static String increaseAidSuffix(String aid, int index) {
        if (index == 1) {
            return aid;
        }
        // Index 1 keeps the aid. A final digit is replaced by that digit plus index; any other
        // final character has the index appended. Example: "A0015" with 2 gives "A0017", "A0019"
        // with 2 gives "A00111", and "A001F" with 3 gives "A001F3".
        String sufChar = aid.substring(aid.length() - 1);
        if (TextUtils.isDigitsOnly(sufChar)) {
            String suffix = String.valueOf(Integer.parseInt(sufChar) + index);
            return aid.substring(0, aid.length() - 1) + suffix;
        } else {
            return aid + index;
        }
    }

    public static Map appendVehicleIdToMap(Map localzation, String vehicleId) {
        for (Map.Entry entry : (Set<Map.Entry>) localzation.entrySet()) {
            entry.setValue(entry.getValue().toString() + "-\u200e" + vehicleId);
        }
        return localzation;
    }

    /**
     * get PassDataField from passData
     *
     * @param passTypeId passTypeId
     * @param passId passId
     * @return PassDataField
     */
    public static PassDataField getPassDataField(String passTypeId, String passId) {
         // Goes through getPassDataInfo and so uses the caches when they are on; null when the
         // pass or its fields are missing.
         PassDataInfo passDataInfo = getPassDataInfo(passTypeId, passId);
         if (passDataInfo == null || passDataInfo.getFields() == null) {
             return null;
         }
         return passDataInfo.getFields();
    }

    public static void parsePassGlobalizationMap(@NonNull PassDataInfo passDataInfo, Map localzation) {
        if ("hwpass.stdcarkey.std".equals(passDataInfo.getPassTypeIdentifier())) {
            String carKeyName = getCommonValueFromInfo(passDataInfo, "name");
            if (TextUtils.isEmpty(carKeyName)) {
                return;
            }

            String vehicleIdOrTag = "";
            // The suffix comes from the car key name. One part means the vehicleId field, two
            // parts mean the text after "-", and three or more leave nothing to append.
            String[] carKeyNameSplit = carKeyName.split("-");

            if (carKeyNameSplit.length == 1) {
                vehicleIdOrTag = getCommonValueFromInfo(passDataInfo, "vehicleId");
            } else if (carKeyNameSplit.length == 2) {
                vehicleIdOrTag = carKeyNameSplit[1];
            }

            if (TextUtils.isEmpty(vehicleIdOrTag)) {
                return;
            }

            // Values longer than seven characters keep their first three and last four with "****"
            // between. Example: "ABC12345" becomes "ABC****2345", while "ABC1234" stays as it is.
            if (vehicleIdOrTag.length() > 7) {
                vehicleIdOrTag = vehicleIdOrTag.substring(0, 3) + "****" + vehicleIdOrTag.substring(vehicleIdOrTag.length() - 4);
            }
            LogC.k(TAG, "parsePassGlobalizationMap: vehicleId(after anonymized)=" + vehicleIdOrTag);
            appendVehicleIdToMap(localzation, vehicleIdOrTag);
        }
    }

    /**
     * build apdu commands reading the car key applet
     *
     * @param aid aid
     * @return apdu command list
     */
    public static List<ApduCommand> buildCommonApduCommandList(String aid) {
        return buildApduCommandList(aid, false);
    }

    /**
     * build apdu commands reading the car key applet
     *
     * @param aid aid
     * @param isControlKey is control key
     * @return apdu command list
     */
    public static List<ApduCommand> buildApduCommandList(String aid, boolean isControlKey) {
        List<ApduCommand> apduCommandList = new ArrayList<ApduCommand>();
        // Three fixed lists chosen by aid. One aid has its own three commands. Any other aid that
        // is not a BYD key, not the second aid listed and not a control key gets four commands.
        // The rest get three. All expect 9000.
        if ("A0000003330101020063485750415016".equals(aid)) {
           apduCommandList.add(new ApduCommand(1, "8042000008C002A0F3C202A0F2", "9000"));
           apduCommandList.add(new ApduCommand(2, "00A4000002A0F3", "9000"));
           apduCommandList.add(new ApduCommand(3, "00B0000000", "9000"));
        } else if (!BydCarKeyUtils.isBydCarKeyAid(aid) && !"A0000000485750415901000000000601".equals(aid) && !isControlKey) {
            apduCommandList.add(new ApduCommand(1, "8042080008C002A0F3C202A0F2", "9000"));
            apduCommandList.add(new ApduCommand(2, "00A4000002A0F3", "9000"));
            apduCommandList.add(new ApduCommand(3, "00B00000FB", "9000"));
            apduCommandList.add(new ApduCommand(4, "00B000FB06", "9000"));
        } else {
            apduCommandList.add(new ApduCommand(1, "8042070008C002A0F3C202A0F2", "9000"));
            apduCommandList.add(new ApduCommand(2, "00A4000002A0F3", "9000"));
            apduCommandList.add(new ApduCommand(3, "00B0000000", "9000"));
        }

       return apduCommandList;
    }

    /**
     * select aid and start write sec
     *
     * @param aid aid
     * @return apdu command list
     */
    public static List<ApduCommand> buildApduCommands(String aid) {
        List<ApduCommand> apduCommandList = new ArrayList<ApduCommand>();

        // The same opening pair the applet methods use: select the aid, then the fixed
        // write-session command.
        apduCommandList.add(new ApduCommand(1, OmaUtil.buildSelectApdu(aid), "9000"));
        apduCommandList.add(new ApduCommand(2, "002B02F500", "9000"));
        return apduCommandList;
    }

    /**
     * get PassDataInfo from db or cache
     *
     * @param passTypeId  passTypeId
     * @param passId passId
     * @return PassDataInfo
     */
    public static PassDataInfo getPassDataInfo(String passTypeId, String passId) {
        LogC.k(TAG, "getPassData passTypeId is " + passTypeId);

        IPassData iPassData = null;
        String cacheKey = passTypeId + "|" + passId;
        // With caching on and the IPassData cached, a parsed info is returned straight from
        // PASS_DATA_INFO_CACHE when present; otherwise the cached IPassData is parsed. With
        // caching off or nothing cached, the pass is loaded from storage.
        if (CACHE_PASS_DATA_SWITCH && PASS_DATA_CACHE.containsKey(cacheKey)) {
            LogC.m(TAG, "get Pass Data from cache", false);
            if (PASS_DATA_INFO_CACHE.containsKey(cacheKey)) {
                return PASS_DATA_INFO_CACHE.get(cacheKey);
            }
            iPassData = PASS_DATA_CACHE.get(cacheKey);
        } else {
            IPassManagerImpl iPassManager = new IPassManagerImpl();
            iPassData = iPassManager.getPassData(passTypeId, passId);
        }

        if (iPassData  == null) {
            LogC.m(TAG, "iPassData == null", false);
            return null;
        }
        String passDataString = ((IPassDataImpl)iPassData).getPassData();

        if (StringUtil.isEmpty(passDataString, true)) {
            LogC.m(TAG, "passDataString == null", false);
            return null;
        }

        PassDataInfo passDataInfo = PassUtil.jsonToObject(passDataString, PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.m(TAG, "passDataInfo == null", false);
            return null;
        }
        // The parsed info is stored even while caching is off. The lookup above reads it only
        // while the IPassData is cached too, and setCachePassDataSwitch clears it.
        PASS_DATA_INFO_CACHE.put(cacheKey, passDataInfo);
        return passDataInfo;
    }

    public static String getCarKeyCommonValue(PassDataField commonField, String passTypeId, String passId, String key) {
        String value;
        // ICCE car keys use the localized value, and for the key "name", in any case, the
        // backed-up pass's name adds its part from the first "-" on. Example: current "Car" and
        // backup "K-123" give "Car-123"; no backup or no "-" leaves "Car". Other car keys go to
        // getPassFieldValueOrDigitalCardKey with the pass type.
        if (CarKeyUtil.isIcceCarKey(passTypeId)) {
            value = PassGlobalizationUtil.getLocalizedPassFieldValue(commonField, key, "commonField", "value");
            if (key.equalsIgnoreCase("name")) {
                // 从备份记录中获取卡名称
                PassDataInfo passDataInfo =  BackupRecoveryUtil.queryLocalPassDataInfo(passTypeId, passId);
                if (passDataInfo == null) {
                    return value;
                }
                String recoveryCarKeyName = getCommonValueFromInfo(passDataInfo, key);
                // append the part of the backed-up name from the first "-" on
                if (recoveryCarKeyName != null && recoveryCarKeyName.contains("-")) {
                    String carKeyNumber = recoveryCarKeyName.substring(0, recoveryCarKeyName.indexOf("-"));
                    value += recoveryCarKeyName.substring(carKeyNumber.length(), recoveryCarKeyName.length());
                }
            }
        } else {
            value = PassGlobalizationUtil.getPassFieldValueOrDigitalCardKey(commonField, key, "commonField", "value", passTypeId);
        }
        return value;
    }


    /**
     * Button handler of showAuthorizeDialog. callBack is a public field set after construction;
     * without it the listener still dismisses and finishes but reports nothing.
     */
    public static class PassOnClickListener implements DialogInterface.OnClickListener {
        public Activity activity;
        public int actionType;
        public WhiteCardDataInfo dataInfo;
        public WhiteCardCallBack callBack;

        public PassOnClickListener(Activity activity, int actionType, WhiteCardDataInfo dataInfo) {
            this.activity = activity;
            this.actionType = actionType;
            this.dataInfo = dataInfo;
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int arg1) {
            // A null dataInfo skips both actions, but the dialog is still dismissed and the
            // activity finished.
            if (dataInfo != null) {
                if (TYPE_ZERO == actionType) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setCode(92005);
                    errorInfo.setDescription("User does not agree to authorize, please reauthorize");
                    if (callBack != null) {
                        callBack.onError(92005, errorInfo);
                    }
                } else if (TYPE_ONE == actionType) {
                    // Confirmation passes device id, card id, aid, pass id and token to
                    // authorizeAccess, which reports to callBack itself.
                    WhiteCardOperateLogic.getInstance(activity)
                        .authorizeAccess(dataInfo.getDeviceId(), dataInfo.getCardId(), dataInfo.getAid(), dataInfo.getPassId(), dataInfo.getToken(), callBack);
                }
            }
            dialogInterface.dismiss();
            // The activity is finished for either button right after the action starts, so the
            // authorization result arrives through callBack, not through the activity.
            activity.finish();
            // Click reporting for analytics, after the dismiss and finish.
            ViewClickInstrumentation.clickOnDialog(dialogInterface, arg1);
        }
    }

    public static void queryDicsAndSaveDicsInBackground(Context context, String dicName, String autoFlag, String tempTime) {
        // The body queryWhitecardAutoFlagJson posts to a pool thread; it runs the same query
        // inline on that thread.
        queryDicsAndSaveDics(context, dicName, autoFlag, tempTime);
    }

    /**
     * query a dic item from server and save its value and the query time to preferences
     *
     * @param context context
     * @param dicName dic name
     * @param autoFlag item name, also the preference key of the value
     * @param tempTime preference key of the query time
     */
    public static void queryDicsAndSaveDics(Context context, String dicName, String autoFlag, String tempTime) {
        LogC.m(TAG, "[WhiteCard]QueryDicsAndSaveDics begin", false);
        WiseCloudVirtualCardServer server = new WiseCloudVirtualCardServer(context, "VirtualCard");
        QueryDicsRequset queryDictRequst = new QueryDicsRequset();
        queryDictRequst.setDicName(dicName);
        queryDictRequst.setItemName(autoFlag);
        QueryDicsResponse queryDictRsp = server.queryDics(queryDictRequst);
        if (queryDictRsp == null || queryDictRsp.returnCode != 0) {
            LogC.m(TAG, "[WhiteCard]QueryDicsAndSaveDics failed. query server failed. " + (queryDictRsp == null ? "response is null" : "retCode = " + queryDictRsp.returnCode), false);
            return;
        }
        ArrayList<DicItem> dicList = queryDictRsp.dicItems;
        if (dicList != null && dicList.size() > 0) {
            String value = dicList.get(0).getValue();
            // A blank value is only logged. It and the current time are still passed to
            // NFCPreferences under autoFlag and tempTime. A failed query or an empty list passes
            // nothing on.
            if (StringUtil.isEmpty(value, true)) {
                LogC.m(TAG, "[WhiteCard]QueryDicsAndSaveDics failed. The value of result's dictionary is null", false);
            }
            NFCPreferences.y(context).o(autoFlag, value);
            NFCPreferences.y(context).n(tempTime, System.currentTimeMillis());
        } else {
            LogC.m(TAG, "[WhiteCard]QueryDicsAndSaveDics failed. The size of result's dictionary is zero", false);
        }
        LogC.m(TAG, "[WhiteCard]QueryDicsAndSaveDics end", false);
    }

    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        int bytesRead;
        // Copies through the static BUFFER until end of stream and closes only the input. The
        // output stays open, so copyZipAndAddFile can close the entry and continue.
        while((bytesRead = inputStream.read(BUFFER)) != -1) {
            outputStream.write(BUFFER, 0, bytesRead);
        }
        CloseUtil.closeQuietly(inputStream);
    }

    /**
     * get hwpass dir
     *
     * @param mContext context
     * @return hwpass dir
     */
    public static String getHwPassDir(Context mContext) {
        return mContext.getFilesDir() + "/" + HWPASS_DIR + "/";
    }

    /**
     * is hms public other card with flag "1"
     *
     * @param passTypeId passTypeId
     * @param addCardMode flag
     * @return true if passTypeId is the hms public other card and flag is "1"
     */
    public static boolean isHmsPublicOtherCard(String passTypeId, String addCardMode) {
        return TextUtils.equals(passTypeId, "hwpass.type.other.hmspublic")
                && TextUtils.equals(addCardMode, "1");
    }

    public static void copyZipAndAddFile(List<String> addFileList, String zipFilePath, String newZipPath) {
        ZipFile src = null;
        ZipOutputStream zos = null;
        InputStream fileInput = null;
        LogC.m(TAG, "copyZipAndAddFile: zipFilePath == is empty:" + TextUtils.isEmpty(zipFilePath), false);
        // Both zip paths must pass PassZipUtil's check, or nothing is done.
        if (PassZipUtil.isInvalidFilePath(zipFilePath) || PassZipUtil.isInvalidFilePath(newZipPath)) {
            LogC.j(TAG, "zipFilePath or newZipPath has special characters", false);
            return;
        }
        try {
            src = new ZipFile(zipFilePath);
            zos = new ZipOutputStream(new FileOutputStream(newZipPath));
            int count = 0;
            Enumeration<? extends ZipEntry> entries = src.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();

                LogC.m(TAG, "==" + entry.getName(), false);
                // not copy those .json
                if (TextUtils.equals(entry.getName(), HWPASS_JSON_NAME) ||
                        TextUtils.equals(entry.getName(), MANIFEST_JSON_NAME) ||
                        TextUtils.equals(entry.getName(), WhiteCardUtils.SIGNATURE_NAME) ||
                        TextUtils.equals(entry.getName(), WhiteCardUtils.SIGNATURE_INFO_JSON_NAME)) {
                        continue;
                }
                // Every other entry is recreated under its own name. Data is copied only for names
                // without "../" that are not directories and are under 50 MiB; other entries come
                // out empty.
                zos.putNextEntry(new ZipEntry(entry.getName()));
                if (!entry.getName().contains("../") && !entry.isDirectory()) {
                    LogC.m(TAG, "copy==, name is empty:" + TextUtils.isEmpty(entry.getName()), false);
                    if (entry.getSize() < 52428800) {
                        InputStream zin = src.getInputStream(entry);
                        copyStream(zin, zos);
                    }
                }
                zos.closeEntry();
                count++;
                // Once more than 50 entries have been copied, the method returns, leaving the zip
                // with what was written and without the added files.
                if (count > 50) {
                    LogC.j(TAG, "copyZipAndAddFile Too many files to unzip.", false);
                    return;
                }
            }

            // A null list ends after the copy. Each added file is stored under its bare file name
            // and copied one byte at a time, and paths that PassZipUtil rejects are skipped.
            if (addFileList == null) {
                LogC.m(TAG, "filelist null", false);
                return;
            }
            for(String filePath : addFileList) {
                if (PassZipUtil.isInvalidFilePath(filePath)) {
                    continue;
                }
                File addFile = new File(filePath);
                LogC.m(TAG, "copyZipAndAddFile: addFilePath == is empty:" + TextUtils.isEmpty(filePath), false);
                fileInput = new FileInputStream(addFile);
                zos.putNextEntry(new ZipEntry(addFile.getName()));
                int bytesRead;
                while ((bytesRead = fileInput.read()) != -1) {
                    zos.write(bytesRead);
                }
                CloseUtil.closeQuietly(fileInput);
                zos.closeEntry();
            }
        } catch (FileNotFoundException e) {
            LogC.m(TAG, "copyZipAndAddFile: FileNotFoundException", false);
        } catch (IOException e) {
            LogC.m(TAG, "copyZipAndAddFile: IOException", false);
        } catch (RuntimeException e) {
            LogC.m(TAG, "copyZipAndAddFile: runtimeException", false);
        } finally {
            CloseUtil.closeQuietly(src);
            CloseUtil.closeQuietly(fileInput);
            CloseUtil.closeQuietly(zos);
        }
    }

    /**
     * <files>/manifest.json, the same file createManifestJson builds from its own path string and
     * prepareZipPath adds to the zip.
     */
    public static String getManifestPath(Context context) {
        return context.getFilesDir() + "/" + WhiteCardUtils.MANIFEST_JSON_NAME;
    }

    /**
     * get the wallet qr code url
     *
     * @return qr code url
     */
    public static String getWalletQrcodeUrl() {
        // The prefix getUrlParam and getAidFromUrl require, read under the key
        // wallet.qrcode.keypair.
        return CfgUrlProperties.getUrlByKey(BaseCommonContext.c().b(), "wallet.qrcode.keypair");
    }

    /**
     * query cached pass data of a pass type group
     *
     * @param passTypeGroup pass type group
     * @return cached pass data, null when the cache is off or the group is empty
     */
    public static List<IPassData> queryPassDataFromCache(String passTypeGroup) {
        LogC.k(TAG, "queryPassDataFromCache begin, passTypeGroup = " + passTypeGroup + ", cachePassDataSwitch = " + CACHE_PASS_DATA_SWITCH);
        if (!CACHE_PASS_DATA_SWITCH) {
            return null;
        }
        if (TextUtils.isEmpty(passTypeGroup)) {
            LogC.e(TAG, "queryPassDataFromCache passTypeGroup is null");
            return null;
        }
        List<IPassData> result = new ArrayList<IPassData>();
        // Linear scan of PASS_DATA_CACHE, keeping values whose pass type group equals
        // passTypeGroup, in map order. An empty list means nothing cached matched, while null
        // means caching is off or the group is empty.
        for (Map.Entry<String, IPassData> entry : PASS_DATA_CACHE.entrySet()) {
            if (entry.getValue() == null || !passTypeGroup.equals(entry.getValue().getPassTypeGroup())) {
                continue;
            }
            result.add(entry.getValue());
        }
        return result;
    }

    // Other names callers use for the lookups above.
    public static PassDataInfo queryPassDataInfo(String passTypeId, String passId) { return getPassDataInfo(passTypeId, passId); }
    /**
     * The String-keyed forms here all reach getCommonValue, so they share its routing by pass type
     * and its "" for blank and null for a missing pass.
     */
    public static String getCommonFieldValueByPassType(String passTypeId, String passId, String key) { return getCommonValue(passTypeId, passId, key); }
    public static String getPassFieldValue(String passTypeId, String passId, String key) { return getCommonValue(passTypeId, passId, key); }
    public static String getFieldValue(String passTypeId, String passId, String key) { return getCommonValue(passTypeId, passId, key); }
    /**
     * The PassDataField forms differ: getCommonFieldValue localizes through
     * getCommonFieldValueFromField, while getFieldValue reads the raw value through
     * getCommonFieldValueByKey.
     */
    public static String getCommonFieldValue(PassDataField passDataField, String key) { return getCommonFieldValueFromField(passDataField, key); }
    public static String getFieldValue(PassDataField passDataField, String key) { return getCommonFieldValueByKey(passDataField, key); }
    /**
     * getCommonFieldByInfoKey localizes. The two PassDataInfo forms below read raw values through
     * getCommonValueFromInfo.
     */
    public static String getCommonFieldByInfoKey(PassDataInfo passDataInfo, String key) { return getPassCommonFieldValue(passDataInfo, key); }
    public static String getFieldValue(PassDataInfo passDataInfo, String key) { return getCommonValueFromInfo(passDataInfo, key); }
    public static String getPassFieldValue(PassDataInfo passDataInfo, String key) { return getCommonValueFromInfo(passDataInfo, key); }
    public static CanAddCardResponse queryCanAddCard(Context context, String issuerId, int taVersion) { return canOpenCard(context, issuerId, taVersion); }
    /**
     * Each call gives a new time-based id.
     */
    public static String generateRequestId() { return generateRandomId(); }

    public static PassDataInfo putCommonField(PassDataInfo passDataInfo, PassDataFieldInfo commonFieldInfo) {
        return setCommonField(passDataInfo, commonFieldInfo);
    }

    public static String getPassDataItemValue(String passTypeId, String passId, String key) {
        return getCommonValue(passTypeId, passId, key);
    }

    public static String getPassDataFieldValue(PassDataInfo passDataInfo, String key) {
        return getCommonValueFromInfo(passDataInfo, key);
    }

    public static String queryFieldValue(String passTypeId, String passId, String key) {
        return getCommonValue(passTypeId, passId, key);
    }

    public static String getPassField(String passTypeId, String passId, String key) {
        return getCommonValue(passTypeId, passId, key);
    }

    public static String generateUniqueId() {
        return generateRandomId();
    }

    public static String sha256(byte[] param) {
        return sha256OfBytes(param);
    }

    public static String readFileAsBase64(String fileStr) {
        return readFileToBase64(fileStr);
    }

    public static String defaultZipPath(Context context) {
        return getDefaultZipPath(context);
    }

    /**
     * Without a pass type this is default.zip's path; with one it is the per-type .hwpass path.
     */
    public static String getPassZipPath(Context context) {
        return getDefaultZipPath(context);
    }

    public static String getPassZipPath(Context context, String passTypeIdentifier) {
        return getPassFilePath(context, passTypeIdentifier);
    }

    public static String manifestJsonPath(Context context) {
        return getManifestPath(context);
    }

    public static String signatureInfoJsonPath(Context context) {
        return getSignatureInfoPath(context);
    }

    public static PassDataInfo parsePassDataInfo(String zipFilePath) {
        return getHwPassJson(zipFilePath);
    }

    public static List<String> getWhiteCardLockInfoList(String srcPassTypeIdentifier, String passId, String passTypeGroup) {
        return getWhiteCardLockInfoStringList(srcPassTypeIdentifier, passId, passTypeGroup);
    }

    public static PassAccessResponseInfo queryWhiteCardAccessInfo(Context context, String passTypeId, String passId,
        String signature, boolean isVerifyOfSeverInterconSwitch) {
        return requireAccessCardSec(context, passTypeId, passId, signature, isVerifyOfSeverInterconSwitch);
    }

    public static PassAccessResponseInfo processTransData(Context context, String passTypeId, String passId,
        String newRandomStr, String reason, String signature, boolean isVerifyOfSeverInterconSwitch) {
        return readNFCCard(context, passTypeId, passId, newRandomStr, reason, signature, isVerifyOfSeverInterconSwitch);
    }

    public static String getCommonFieldValue(String passTypeId, String passId, String key) {
        return getCommonValue(passTypeId, passId, key);
    }

    /**
     * The one-argument form gives default.zip's path, not a per-type pass file.
     */
    public static String getPassFilePath(Context context) {
        return getDefaultZipPath(context);
    }

    /**
     * The two-argument form writes UTF-8 text; the three-argument form with true decodes Base64.
     */
    public static boolean writeStringToFile(String content, String filepath) {
        return writeStringToFileUtf8(content, filepath);
    }

    /**
     * Task state flags, volatile so a value set on one thread is seen by readers on others.
     */
    private static volatile boolean pendingFlag = false;
    private static volatile boolean activating = false;
    private static volatile boolean deleteFailed = false;

    public static boolean isPendingFlag() { return pendingFlag; }
    public static void setPendingFlag(boolean isPending) { pendingFlag = isPending; }
    public static boolean isActivating() { return activating; }
    public static void setActivating(boolean isActivating) { activating = isActivating; }
    public static void setDeleteFailed(boolean isDeleteFailed) { deleteFailed = isDeleteFailed; }
    /** A card task runs while an activation is under way or an open is pending. */
    public static boolean isTaskRunning() { return activating || pendingFlag; }
    /**
     * True only when both flags are set at once, while isTaskRunning needs either one.
     */
    public static boolean isActivatingInBackground() { return activating && pendingFlag; }
    public static String queryPassField(String passTypeId, String passId, String key) { return getCommonValue(passTypeId, passId, key); }
    public static String queryPassFieldText(String passTypeId, String passId, String key) { return getCommonValue(passTypeId, passId, key); }
    public static String queryPassInfo(String passTypeId, String passId, String key) { return getCommonValue(passTypeId, passId, key); }
    public static String getPassParam(String passTypeId, String passId, String key) { return getCommonValue(passTypeId, passId, key); }
    public static String getWhiteCardPicUrl(String passTypeId, String passId, String key) { return getCommonValue(passTypeId, passId, key); }
    public static String getCardImageUrl(String passTypeId, String passId, String key) { return getCommonValue(passTypeId, passId, key); }

    /**
     * The room number of the hotel card in the applet aid: the "roomNumber" field of its pass,
     * read like the "isShowQueryRoomNumber" switch beside it. Null when no card or pass is found,
     * "" when the pass holds no room number.
     */
    public static String queryRoomNumber(Context context, String aid) {
        // The card is found by aid, and its pass must load. The room number then comes from the
        // common field of that name, or else the append field.
        TACardInfo card = TextUtils.isEmpty(aid) ? null : WalletTaManager.getInstance(context).getCardInfoByAid(aid);
        if (card == null || getPassDataInfo(card.getPassTypeId(), card.getPassId()) == null) {
            LogC.info(TAG, "queryRoomNumber: no card or pass for the aid", false);
            return null;
        }
        String roomNumber = getPassExtendInfo(card.getPassTypeId(), card.getPassId(), "roomNumber");
        return roomNumber == null ? "" : roomNumber;
    }

    /**
     * Access data of the white card of a pass: the aid, issuer and pass id of its TA card and this
     * device's pass device id for the pass type. Status 95001 when the pass has no card here.
     */
    public static PassAccessResponseInfo queryPassAccessInfo(Context context, String passId) {
        PassAccessResponseInfo accessInfo = new PassAccessResponseInfo();
        // A blank pass id is treated like a pass without a card.
        TACardInfo card = TextUtils.isEmpty(passId) ? null : WalletTaManager.getInstance(context).getCardInfoByPassId(passId);
        if (card == null) {
            accessInfo.setStatusCode(95001);
            accessInfo.setCardId("Query pass access failure");
            return accessInfo;
        }
        accessInfo.setStatusCode(0);
        accessInfo.setAid(card.getAid());
        accessInfo.setIssuerId(card.getIssuerId());
        accessInfo.setPassId(passId);
        // The device id is the pass manager's device id for the card's pass type.
        accessInfo.setDeviceId(new IPassManagerImpl().getPassDeviceId(card.getPassTypeId()).getDeviceId());
        return accessInfo;
    }

    /**
     * The entry of a TA card's detail JSON (one object or an array of them) whose "passId" is
     * passId; null when the detail is empty, not JSON, or has no such entry.
     */
    public static JSONObject findCardInfo(String cardDetail, String passId) {
        if (TextUtils.isEmpty(cardDetail) || TextUtils.isEmpty(passId)) {
            return null;
        }
        try {
            // JSONTokener decides the shape. An array is scanned as is, and any other value is
            // wrapped in a one-element array, so a single object works too. Elements that are not
            // objects are skipped, and the first with an equal "passId" string is returned.
            Object detail = new org.json.JSONTokener(cardDetail).nextValue();
            JSONArray entries = detail instanceof JSONArray ? (JSONArray) detail : new JSONArray().put(detail);
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.optJSONObject(i);
                if (entry != null && passId.equals(entry.optString("passId"))) {
                    return entry;
                }
            }
        } catch (JSONException e) {
            LogC.info(TAG, "findCardInfo: card detail is not JSON", false);
        }
        return null;
    }

    /** A field of the pass: its common field, else its append field of that key. */
    public static String getPassExtendInfo(String passTypeId, String passId, String key) {
        // The pass is loaded again only when the common value is empty. Example: no common
        // "roomNumber" but an append roomNumber=101 gives "101". A missing pass gives
        // getCommonValue's null, and no value in either place gives "".
        String value = getCommonValue(passTypeId, passId, key);
        PassDataInfo info = TextUtils.isEmpty(value) ? getPassDataInfo(passTypeId, passId) : null;
        return info == null ? value : getAppendValue(info, key);
    }

    /**
     * Three more names for getPassExtendInfo.
     */
    public static String getExtendValue(String passTypeId, String passId, String key) { return getPassExtendInfo(passTypeId, passId, key); }
    public static String getPassExtraValue(String passTypeId, String passId, String key) { return getPassExtendInfo(passTypeId, passId, key); }
    public static String getPassAttribute(String passTypeId, String passId, String key) { return getPassExtendInfo(passTypeId, passId, key); }
    /**
     * Every name from here to addPassField is setCommonField's upsert on common fields;
     * updateAppendField does the same on append fields.
     */
    public static PassDataInfo updateField(PassDataInfo info, PassDataFieldInfo field) { return setCommonField(info, field); }
    public static PassDataInfo updatePassField(PassDataInfo info, PassDataFieldInfo field) { return setCommonField(info, field); }
    public static PassDataInfo putPassField(PassDataInfo info, PassDataFieldInfo field) { return setCommonField(info, field); }
    public static PassDataInfo updateCommonField(PassDataInfo info, PassDataFieldInfo field) { return setCommonField(info, field); }
    public static PassDataInfo putPassDataField(PassDataInfo info, PassDataFieldInfo field) { return setCommonField(info, field); }
    public static PassDataInfo updatePassDataField(PassDataInfo info, PassDataFieldInfo field) { return setCommonField(info, field); }
    public static PassDataInfo addPassField(PassDataInfo info, PassDataFieldInfo field) { return setCommonField(info, field); }
    public static PassDataInfo updateAppendField(PassDataInfo info, PassDataFieldInfo field) { return setAppendField(info, field); }
    public static void mergeCommonFields(PassDataInfo info, List<PassDataFieldInfo> fields) { updateCommonFields(info, fields); }
    public static PassDataInfo queryPassData(String passTypeId, String passId) { return getPassDataInfo(passTypeId, passId); }
    public static PassDataInfo queryPass(String passTypeId, String passId) { return getPassDataInfo(passTypeId, passId); }
    public static PassDataInfo getPassInfo(String passTypeId, String passId) { return getPassDataInfo(passTypeId, passId); }
    public static PassDataInfo getCardInfo(String passTypeId, String passId) { return getPassDataInfo(passTypeId, passId); }
    public static String getDataFieldValue(PassDataField field, String key) { return getCommonFieldValueFromField(field, key); }
    public static Map<String, String> getCommonFieldMap(PassDataField field, List<String> keys) { return getGlobalizationMap(field, keys); }
    public static Map<String, String> getStdCarKeyFieldMap(PassDataField field, List<String> keys, String passTypeId) { return getGlobalizationMapForKey(field, keys, passTypeId); }
    public static String getStdCarKeyCommonFieldValue(PassDataField field, String key, String passTypeId) { return getCarKeyCommonFieldValue(field, key, passTypeId); }
    public static Map<String, String> getCommonFieldMapByPassTypeWithFlag(String passTypeId, String passId, List<String> keys, boolean flag) { return getGlobalizationMapByPassTypeWithFlag(passTypeId, passId, keys, flag); }
    public static Map<String, String> getFieldParams(String passTypeId, String passId, List<String> keys, boolean flag) { return getGlobalizationMapByPassTypeWithFlag(passTypeId, passId, keys, flag); }
    public static String getCommonFieldValueFromInfo(PassDataInfo info, String key) { return getCommonValueFromInfo(info, key); }
    public static String getPassInfoField(PassDataInfo info, String key) { return getCommonValueFromInfo(info, key); }
    public static String getAppendFieldValueFromInfo(PassDataInfo info, String key) { return getAppendValue(info, key); }
    public static String hash(byte[] bytes) { return sha256OfBytes(bytes); }
    public static String getHash(byte[] bytes) { return sha256OfBytes(bytes); }
    public static String hashBytes(byte[] bytes) { return sha256OfBytes(bytes); }
    public static String computeHash(String content) { return encryptSha256(content); }
    public static String getHashValue(String content) { return encryptSha256(content); }
    public static String encrypt(String content) { return encryptSha256(content); }
    public static String encodeFileToBase64(String path) { return readFileToBase64(path); }
    public static boolean writeDataToFile(String content, String path) { return writeStringToFile(content, path); }
    public static boolean saveContentToFile(String content, String path) { return writeBase64ToFile(content, path); }
    /**
     * Path aliases. getReportHashPath gives the signature info path and getManifestFileHwpass
     * gives the hwpass folder, not a manifest file.
     */
    public static String getSignatureFilePath(Context context) { return getSignaturePath(context); }
    public static String getPassJsonFilePath(Context context) { return getPassJsonPath(context); }
    /**
     * <files>/key, built here directly.
     */
    public static String getKeyFilePath(Context context) { return context.getFilesDir() + "/key"; }
    public static String getReportHashPath(Context context) { return getSignatureInfoPath(context); }
    public static String getManifestFileHwpass(Context context) { return getHwPassDir(context); }

    public static String readFileAsString(String path) {
        // Reads through readFileToBase64, then decodes that Base64 again, giving the file's bytes
        // as UTF-8 text. A rejected path yields "" there, which decodes to "". Other failures give
        // null.
        String base64 = readFileToBase64(path);
        return base64 == null ? null : new String(android.util.Base64.decode(base64, android.util.Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    public static String getQueryParameter(String url, String key) { return getUrlParam(url, key); }
    public static String getUrlParamValue(String url, String key) { return getUrlParam(url, key); }
    public static String parseAid(String url) { return getAidFromUrl(url); }
    /**
     * Both names test the auto-flag JSON for exactly "Y" under the key.
     */
    public static boolean isFeatureEnabled(Context context, String key) { return getWhitecardAutoflag(context, key); }
    public static boolean isFunctionEnabled(Context context, String key) { return getWhitecardAutoflag(context, key); }
    public static void preloadImage(String url, Context context) { downloadImage(url, context); }
    public static void downloadResource(String url, Context context) { downloadImage(url, context); }
    /**
     * The activity is used only as the Context.
     */
    public static String getWhiteCardPassTypeId(Activity activity, String aid) { return getPassTypeIdByAid(activity, aid); }
    public static String getPassTypeByAid(Context context, String aid) { return getPassTypeIdByAid(context, aid); }
    /**
     * The second argument reaches getPassTypeIdInfo as its passId.
     */
    public static PassTableExpandDBInfo getCachedExpandDBInfo(Context context, String passTypeId, long timeout) { return getPassTypeIdInfo(context, passTypeId, timeout); }
    public static PassTableExpandDBInfo queryExpandInfo(Context context, String passTypeId, long timeout) { return getPassTypeIdInfo(context, passTypeId, timeout); }
    public static ReserveInfo queryReserveInfo(Context context, String passTypeId) { return getReserveInfo(context, passTypeId); }
    public static ReserveInfo getPassTypeInfo(Context context, String passTypeId) { return getReserveInfo(context, passTypeId); }
    public static List<String> getLockList(String srcPassTypeId, String passId, String passTypeGroup) { return getWhiteCardLockInfoStringList(srcPassTypeId, passId, passTypeGroup); }
    public static List<String> getLockInfoStringList(String srcPassTypeId, String passId, String passTypeGroup) { return getWhiteCardLockInfoStringList(srcPassTypeId, passId, passTypeGroup); }
    /**
     * Both change passTypeList, as needFirstKeyCheck does.
     */
    public static boolean isExpandPassExceptFirst(IPassData passData, List<String> passTypeList, String passTypeId) { return needFirstKeyCheck(passData, passTypeList, passTypeId); }
    public static boolean checkFirstKeyPass(IPassData passData, List<String> passTypeList, String passTypeId) { return needFirstKeyCheck(passData, passTypeList, passTypeId); }
    public static HashMap<String, String> getWhiteCardExpandPassPassIdToPassTypeIdMap(String passTypeId, String passId, String srcPassTypeId) { return findExpandPasses(passTypeId, passId, srcPassTypeId); }
    /**
     * Returns buildRequestJson's request JSON, not a manifest.
     */
    public static String createWhiteManifestJson(Context context, String passTypeId, String passId, String randomStr, String reason, String swipeCardWayId) { return buildRequestJson(context, passTypeId, passId, randomStr, reason, swipeCardWayId); }
    public static void createTeeNEtoPublicKey(PASSPublicKey publicKey, PassAccessResponseInfo info) { fillTeeAccessInfo(publicKey, info); }
    public static PassAccessResponseInfo createResponseTokenData(Context context, String passTypeId) { return requireAccessToken(context, passTypeId); }
    public static PassAccessResponseInfo createResponseSecData(Context context, String passTypeId, String passId, String signature, boolean isVerify) { return requireAccessCardSec(context, passTypeId, passId, signature, isVerify); }
    public static void refreshPass(String passTypeId, String passId) { updateCacheByCacheKey(passTypeId, passId); }
    /**
     * IPassData overloads that parse its JSON directly, not through the caches.
     */
    public static PassDataInfo getPassDataInfo(IPassData passData) { return getPassDataInfoFromData(passData); }
    public static PassDataField getPassDataField(IPassData passData) { return convertPassDataField(passData); }
    public static Map getGlobalizationMap(Context context, String dicName, String passTypeId) { return getGlobalizationMapFromDic(context, dicName, passTypeId); }

    /** The stored pass data (its JSON) of a pass; "" when the pass is not stored. */
    public static String getPassXml(String passTypeId, String passId) {
        // Loads the pass with queryPass and returns its raw JSON string; "" for a missing pass or
        // missing JSON.
        IPassData passData = new IPassManagerImpl().queryPass(passTypeId, passId);
        String passJson = passData == null ? null : passData.getPassData();
        return passJson == null ? "" : passJson;
    }

    /**
     * Common-field keys getHouseholdPassInfo reads, in this order. Keys without a value are left
     * out of its result.
     */
    private static final String[] HOUSEHOLD_PASS_KEYS = {"logo", "backgroundImage", "merchantName", "name",
        "picUrl[0]", "EMUI10PicUrl"};

    /**
     * The household pass's card fields (logo, background, merchant and lock name, pictures). With
     * isLocalized, a translation for the given language replaces the raw text where the pass has one.
     */
    public static Map<String, String> getHouseholdPassInfo(String passTypeId, String passId, String language,
        boolean isLocalized) {
        Map<String, String> info = new HashMap<String, String>();
        PassDataField field = getPassDataField(passTypeId, passId);
        if (field == null) {
            return info;
        }
        Map internationalize = field.getInternationalize();
        for (String key : HOUSEHOLD_PASS_KEYS) {
            String value = PassGlobalizationUtil.getCommonFieldText(field, "value", key, "commonField");
            // A translation replaces the raw text only when isLocalized is set and there are an
            // internationalization map and a language. The language is lowercased with Locale.ROOT
            // before buildLocalizedKey builds the lookup key, and only a non-empty String counts.
            if (isLocalized && internationalize != null && !TextUtils.isEmpty(language)) {
                Object localized = internationalize.get(PassGlobalizationUtil.buildLocalizedKey("commonField", key,
                    language.toLowerCase(Locale.ROOT), "value"));
                if (localized instanceof String && !TextUtils.isEmpty((String) localized)) {
                    value = (String) localized;
                }
            }
            if (!TextUtils.isEmpty(value)) {
                info.put(key, value);
            }
        }
        return info;
    }

    /**
     * The append dialog's quick open: turns on the password-free eID card and tells whether it is
     * active now.
     */
    public static boolean trySetDefaultCard(Context context) {
        // Activation comes first and the TA lookup after it, so the result reflects the state
        // after activation. No eID card gives false.
        activeOrDeactiveEidAppend(context, true);
        TACardInfo eidCardInfo = WalletTaManager.getInstance(context).getCardByPassType("hwpass.eid.passwordfree");
        return eidCardInfo != null && eidCardInfo.isActivated();
    }

    /** As trySetDefaultCard, when the wallet is the default payment app the appended eID is used through. */
    public static boolean checkDefaultPayApp(Context context) {
        // When the wallet is not the default payment service, short-circuit evaluation skips
        // trySetDefaultCard, so the eID card is left as it is.
        return DefaultPayServiceUtil.isCurrentDefaultPayService() && trySetDefaultCard(context);
    }

    /** The card number of the TA card stored for the pass type; "" when there is none. */
    public static String getCardNumber(Context context, String passTypeId) {
        TACardInfo cardInfo = WalletTaManager.getInstance(context).getCardByPassType(passTypeId);
        // A missing card or a null number both give "".
        String cardNumber = cardInfo == null ? null : cardInfo.getCardNumber();
        return cardNumber == null ? "" : cardNumber;
    }

    /** The pass itself when its card is activated (see OverseaWhiteCardUtils.isCardActivated), else null. */
    public static IPassData findActivatedCard(IPassData passData) {
        // A missing pass, type or id gives null without asking OverseaWhiteCardUtils.
        if (passData == null || TextUtils.isEmpty(passData.getPassType()) || TextUtils.isEmpty(passData.getPassId())) {
            return null;
        }
        return OverseaWhiteCardUtils.isCardActivated(BaseCommonContext.getInstance().getContext(),
                passData.getPassType(), passData.getPassId()) ? passData : null;
    }

    /** The name the card carries on this phone (its TA entry, which the user may have renamed), else cardName. */
    public static String getCardName(String cardName, String passId, Context context) {
        if (context == null || TextUtils.isEmpty(passId)) {
            return cardName;
        }
        TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCardInfoByPassId(passId);
        // An empty TA card name falls back to cardName, as do a null context, a blank pass id or
        // no TA entry.
        return taCardInfo != null && !TextUtils.isEmpty(taCardInfo.getCardName()) ? taCardInfo.getCardName() : cardName;
    }
}
