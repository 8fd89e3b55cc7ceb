/*
 * Static helpers for CCC digital car keys: they recognise key pass types and brand packages, parse
 * hex TLV data from the key applet and the server, check certificate chains and ECDSA signatures,
 * and launch the add-key and restore-key screens. Mailbox layout text comes from preferences or
 * the server dictionary through getMailboxMapping into parseMailboxMapping, which turns tag
 * offsets into offset and length entries. Vehicle OEM checks run from verifyVehicleOemCa through
 * verifySignature, extractCertificate, x509FromHex and verifyEcdsaSign. NFC behaviour is changed
 * through card emulation, reader mode and RF configuration calls. The only shared in-class state
 * is the two package lookup maps filled by the static initializer; everything else is read from
 * preferences, the TA card store or the pass database.
 */
package com.huawei.wallet.passcommon.business.whitecard.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.nfc.carrera.logic.swipe.channel.RFConfChangeManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.platform.RomVersionUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.DERUtil;
import com.huawei.wallet.commonbase.utils.HEXUtils;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.tlv.TlvParserUtil;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.CCCInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.nfc.CardEmulationSwitch;
import com.huawei.wallet.passcommon.util.PassCardInfoUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.DERPrintableString;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the class is used through its static methods and keeps no
 * per-instance state.
 */
public class CCCDigitalKeyUtil {
    public static final String ADD_DIGITAL_KEY_FAIL_ACTIVITY = "com.huawei.wallet.digitalkey.keypairing.AddDigitalKeyFailActivity";

    public static final String APP_SOURCE = "app_source";

    /**
     * A ready-made JSON body that names the applet AID as a hex string under the key appletAid.
     */
    public static final String APPLET_AID_JSON = "{\"appletAid\":\"A000000809434343444B467631\"}";

    /**
     * BMW_DEFAULT_PACKAGE and BMW_PACKAGE hold the same value, and PASS_TYPE_TO_PACKAGE maps BMW2
     * to that same package.
     */
    public static final String BMW_DEFAULT_PACKAGE = "hwpass.ccccarkey.bmw";

    public static final String BMW_MINI_INT_PACKAGE = "hwpass.ccccarkey.bmwmini.int";

    public static final String BMW_MINI_PACKAGE = "hwpass.ccccarkey.bmwmini";

    public static final String BMW_MINI_PROD_PACKAGE = "hwpass.ccccarkey.bmwmini.prod";

    public static final String BMW_PACKAGE = "hwpass.ccccarkey.bmw";

    public static final String BMW_PROD_PACKAGE = "hwpass.ccccarkey.bmw.prod";

    public static final String CA_IDENTIFIER_KEY = "ca_Identifier";

    public static final String CA_SUFFIX = ".ca";

    public static final String CCC_DIGITAL_KEY = "CCCDigitalKey";

    /**
     * Card code to brand package; filled by the static initializer and read by lookupPackage when
     * lookupByPassType is false.
     */
    public static final Map<String, String> CARD_CODE_TO_PACKAGE = new HashMap();

    public static final String DEVICE_OEM_CA = "deviceOEMCA";

    public static final String DIGITAL_KEY_HANDLER = "digital_key_handler";

    public static final String DIGITAL_KEY_KTS_RETRY = "digital_key_kts_retry";

    public static final String DIGITAL_KEY_RESTORE = "digital_key_restore";

    public static final String DIGITAL_KEY_RETRY = "digital_key_retry";

    public static final String ECIES_V1 = "ECIES_v1";

    public static final String ENDPOINT_IDENTIFIER_KEY = "endpoint_identifier";

    public static final String EVENT_NOTIFICATION_ACTION = "eventNotificationAction";

    public static final String FRAMEWORK_SOURCE = "framework_source";

    public static final String FRIENDLY_NAME_KEY = "friendly_name_key";

    public static final String IMMOBILIZER_TOKEN_LEN = "immobilizer_token_len";

    public static final int INT_1002 = 1002;

    public static final int INT_ONE = 1;

    public static final int INT_TEN = 10;

    public static final int INT_ZERO = 0;

    public static final String JUMP_SOURCE = "jump_source";

    public static final String KEY_ATT_LEN = "key_att_len";

    public static final String KEY_ATT_OFF_SET = "key_att_off_set";

    public static final String LOG_TAG = "CCCDigitalKeyUtil";

    public static final String LOTUS_PROD_PACKAGE = "hwpass.ccccarkey.lotus.prod";

    public static final String MAILBOX_CONTENT_END_OFF_SET = "mailbox_content_end_off_set";

    /**
     * getMailboxMapping appends the pass type id to this prefix, so each pass type keeps its own
     * stored mailbox layout.
     */
    public static final String MAILBOX_MAPPING_KEY_PREFIX = "mailbox_mapping_key_";

    public static final String MANAGE_KEY_ACTION = "manageKeyAction";

    public static final String MESSAGE_SOURCE = "message_source";

    public static final String NEED_RETURN_THIRD_APP = "need_return_thirdapp";

    public static final String NFCTAG_SOURCE = "nfctag_source";

    public static final String PAIRING_CODE = "pairing_code";

    /**
     * Pass type to brand package; read by lookupPackage when lookupByPassType is true, with prod,
     * int and plain variants kept as separate entries.
     */
    public static final Map<String, String> PASS_TYPE_TO_PACKAGE = new HashMap();

    /**
     * The keys ending in _OFF_SET and _LEN name the entries of the map that parseMailboxMapping
     * returns; offsets are tag values as read and lengths are differences formatted by
     * HEXUtils.intToHex.
     */
    public static final String SIG_BMP_LEN = "sig_bmp_len";

    public static final String SIG_BMP_OFF_SET = "sig_bmp_off_set";

    public static final String SLOT_IDENT_BMP_LEN = "slot_ident_bmp_len";

    public static final String SLOT_IDENT_BMP_OFF_SET = "slot_ident_bmp_off_set";

    public static final String SLOT_IDENT_LIST_LEN = "slot_ident_list_len";

    public static final String SLOT_IDENT_LIST_OFF_SET = "slot_ident_list_off_set";

    /**
     * buildSubTypeId puts this in front of a pass id to form the sub card wallet id, and
     * isOnlyExistOneCard counts only TA cards whose AID starts with it.
     */
    public static final String SUB_PREFIX = "SUB";

    public static final String TAG_5F5A = "5F5A";

    public static final String TAG_7F28 = "7F28";

    public static final String TAG_7F4A = "7F4A";

    public static final String TAG_7F4B = "7F4B";

    public static final String TAG_7F4C = "7F4C";

    public static final String TERMINATE = "TERMINATE";

    /**
     * Its length of nine is the count that dealThirdAppConfig cuts from the front of its input, so
     * changing this text means changing that substring as well.
     */
    public static final String THIRD_APP_PREFIX = "thirdApp:";

    public static final String UI_BUNDLE_ENC_CER = "uiBundleEncCer";

    public static final String VEHICLE_OEM_CA = "vehicleOEMCA";

    public static final String VEHICLE_OEM_ENC_CER = "vehicleOEMEncCer";

    public static final String VEHICLE_PROP_DATA_LEN = "vehicle_prop_data_len";

    public static final String VEHICLE_PROP_DATA_OFF_SET = "vehicle_prop_data_off_set";

    public static final String X509_CA_FROM_CBG = "x509_ca_from_cbg";

    static {
        // Both maps start with these fixed entries; lookupPackage returns an empty string for any
        // key that is not listed here.
        CARD_CODE_TO_PACKAGE.put("0002", "hwpass.ccccarkey.bmw.prod");
        CARD_CODE_TO_PACKAGE.put("0004", "hwpass.ccccarkey.bmwmini.prod");
        PASS_TYPE_TO_PACKAGE.put("BMW1", "hwpass.ccccarkey.bmw.prod");
        PASS_TYPE_TO_PACKAGE.put("BMW2", "hwpass.ccccarkey.bmw");
        PASS_TYPE_TO_PACKAGE.put("MINI", "hwpass.ccccarkey.bmwmini.prod");
        PASS_TYPE_TO_PACKAGE.put("MINIINT", "hwpass.ccccarkey.bmwmini.int");
    }

    public static String buildCccJson(String tag7F20, String tag7F22, String tag7F24, String tagD3) {
        // All four tags are required; any empty one returns an empty string instead of a partial
        // object, and each value is stored under its own tag name as the JSON key.
        if (TextUtils.isEmpty(tag7F20) || TextUtils.isEmpty(tag7F22) || TextUtils.isEmpty(tag7F24)
                || TextUtils.isEmpty(tagD3)) {
            LogC.error("CCCDigitalKeyUtil", "GetData Some data is empty.");
            return "";
        } else {
            try {
                JSONObject jsonobj = new JSONObject();
                jsonobj.put("7F20", tag7F20);
                jsonobj.put("7F22", tag7F22);
                jsonobj.put("7F24", tag7F24);
                jsonobj.put("D3", tagD3);
                return jsonobj.toString();
            } catch (JSONException e) {
                LogC.error("CCCDigitalKeyUtil", "GetData JSONException");
                return "";
            }
        }
    }

    public static boolean isBmwPackage(String packageName) {
        if (StringUtil.isEmpty(packageName, true)) {
            return false;
        }
        // bmwmini ids also start with the bmw prefix, so they are excluded explicitly:
        // hwpass.ccccarkey.bmw.prod gives true, hwpass.ccccarkey.bmwmini.int gives false.
        return packageName.startsWith("hwpass.ccccarkey.bmw") && !packageName.startsWith("hwpass.ccccarkey.bmwmini");
    }

    public static boolean isBmwMiniPackage(String packageName) {
        if (StringUtil.isEmpty(packageName, true)) {
            return false;
        }
        // Matches the plain, int and prod MINI packages alike; empty ids give false.
        return packageName.startsWith("hwpass.ccccarkey.bmwmini");
    }

    public static boolean isHmsPublicType(String passTypeId) {
        return "hwpass.type.credential.hmspublic".equals(passTypeId);
    }

    public static boolean isCccCredentialPass(String passTypeId, String serialNumber) {
        LogC.info(LOG_TAG, "isCCCCredentialPass start");
        // Refuses to run on the main thread because the lookup below is a synchronous database
        // query, so callers on the UI thread always get false.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            LogC.info(LOG_TAG, "isCCCCredentialPass thread is main");
            return false;
        }
        List list = PassOperateManager.getInstance(BaseCommonContext.getInstance().getContext())
                .queryPassMainTableByPassTypeAndSerialNumber(passTypeId, serialNumber);
        // When several rows share the pass type and serial number only the first is used; its
        // credential pass type is mapped to the inner card type, which must then carry the
        // hwpass.ccccarkey prefix.
        if (list != null && list.size() > 0) {
            String credentialPassTypeId = ((PassDBInfo) list.get(0)).getCredentialPassType();
            LogC.debug(LOG_TAG, "isCCCCredentialPass credentialPassType = " + credentialPassTypeId);
            String innerCardType = new IPassManagerImpl().getPassTypeIdentifier2(credentialPassTypeId);
            LogC.debug(LOG_TAG, "isCCCCredentialPass innerCardPassType = " + innerCardType);
            return isCccPackage(innerCardType);
        }
        LogC.info(LOG_TAG, "[isStdCredential] list is empty.");
        return false;
    }

    public static boolean isCccPackage(String identifier) {
        if (StringUtil.isEmpty(identifier, true)) {
            return false;
        }
        // A prefix test only: the generic hwpass.ccccarkey.ccc type and every brand package pass,
        // and empty ids fail.
        return identifier.startsWith("hwpass.ccccarkey");
    }

    public static boolean isCccCardType(TACardInfo cardInfo) {
        if (cardInfo == null) {
            return false;
        }
        // Accepts exactly the TA card statuses 2, 1 and 236; any other status, or a null card,
        // gives false.
        return cardInfo.getCardStatus() == 2 || cardInfo.getCardStatus() == 1
                || cardInfo.getCardStatus() == 236;
    }

    public static boolean isNeedSuppress(String packageName) {
        // True for both BMW and MINI packages and false for every other package, including Lotus.
        boolean result = isBmwPackage(packageName) || isBmwMiniPackage(packageName);
        LogC.info("CCCDigitalKeyUtil", "isNeedSuppress for " + packageName + " is " + result);
        return result;
    }

    public static boolean isCardInstalledOrLotus(Context context, String identifier) {
        if (TextUtils.isEmpty(identifier)) {
            return false;
        }
        // The Lotus prod package counts even when the third-app key name check fails; an empty
        // identifier gives false before either check.
        return PassCardInfoUtil.isUseThirdAppKeyName(context, identifier) || "hwpass.ccccarkey.lotus.prod".equals(identifier);
    }

    public static void startRestoreCardActivity(Context context, String passTypeId, String passId) {
        // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an Activity, such
        // as the application context.
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClassName("com.huawei.wallet", "com.huawei.wallet.accesscard.ui.WhiteCardProgressActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extras mark the restore flow: add-card type 6, issuer key_ccccar, scene
        // digital_key_restore and framework_source as the jump source.
        intent.putExtra("key_nfc_add_card_type", 6);
        intent.putExtra("passTypeId", passTypeId);
        intent.putExtra("passId", passId);
        intent.putExtra("issureId", "key_ccccar");
        intent.putExtra("claimCardScenes", "digital_key_restore");
        intent.putExtra(JUMP_SOURCE, FRAMEWORK_SOURCE);
        SafeStartActivityUtil.startContextActivity(context, intent);
    }

    public static void startRestoreCardActivityWithSrc(Context context, String passTypeId, String srcPassTypeId, String passId) {
        // Same launch as startRestoreCardActivity with srcPassTypeId added; every other extra and
        // the target activity match.
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClassName("com.huawei.wallet", "com.huawei.wallet.accesscard.ui.WhiteCardProgressActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_nfc_add_card_type", 6);
        intent.putExtra("passTypeId", passTypeId);
        intent.putExtra("srcPassTypeId", srcPassTypeId);
        intent.putExtra("passId", passId);
        intent.putExtra("issureId", "key_ccccar");
        intent.putExtra("claimCardScenes", "digital_key_restore");
        intent.putExtra(JUMP_SOURCE, FRAMEWORK_SOURCE);
        SafeStartActivityUtil.startContextActivity(context, intent);
    }

    public static boolean isOnlyExistOneCard(Context context) {
        LogC.info("CCCDigitalKeyUtil", "onlyExistOneCard enter");
        // A card is counted only if it belongs to the current user, has issuer key_ccccar, has an
        // AID starting with SUB and has at least one main/sub table row found by its source pass
        // type and bank product id.
        String accountId = AccountManager.getInstance().getUserId2();
        int num = 0;
        for (TACardInfo card : WalletTaManager.getOrInitInstance(context).getAllCardsSorted()) {
            if (TextUtils.equals(card.getUserId(), accountId)
                    && TextUtils.equals(card.getBankIssuerId(), "key_ccccar") && card.getAid() != null
                    && card.getAid().startsWith("SUB")) {
                String passId = card.getBankProductId();
                String srcPassTypeId = card.getSrcPassTypeId();
                List mainSubTables = PassOperateManager.getInstance(context)
                        .listMainSubTableInfoBySrcPassTypeAndId(srcPassTypeId, passId);
                if (ListUtils.isEmpty(mainSubTables)) {
                    LogC.info("CCCDigitalKeyUtil", "onlyExistOneCard mainSubTableInfos empty");
                } else {
                    LogC.info("CCCDigitalKeyUtil", "onlyExistOneCard mainSubTableInfos not empty");
                    num++;
                }
            }
        }
        LogC.info("CCCDigitalKeyUtil", "onlyExistOneCard subTaNum " + num);
        // Exactly one counted card gives true; zero, two or more give false.
        return num == 1;
    }

    public static HashMap<String, String> parseMailboxMapping(String mailBoxOffSet) {
        // An empty input returns an empty map rather than null, so callers can still look up keys
        // and simply get null values.
        HashMap<String, String> mailBoxOffSetMap = new HashMap();
        if (TextUtils.isEmpty(mailBoxOffSet)) {
            LogC.errorWithFlagRaw("CCCDigitalKeyUtil", "mailboxMapping is empty", false);
            return mailBoxOffSetMap;
        }
        // The six offset tags are read in layout order D0, C0, C1, C2, C3, D1, and each length
        // below is the gap between one offset and the next; for example D0 10 and C0 30 give a
        // signature bitmap length of hex 20, that is 32.
        String d0 = TlvParserUtil.getTagValue(mailBoxOffSet, "D0");
        String c0 = TlvParserUtil.getTagValue(mailBoxOffSet, "C0");
        String c1 = TlvParserUtil.getTagValue(mailBoxOffSet, "C1");
        String c2 = TlvParserUtil.getTagValue(mailBoxOffSet, "C2");
        String c3 = TlvParserUtil.getTagValue(mailBoxOffSet, "C3");
        String d1 = TlvParserUtil.getTagValue(mailBoxOffSet, "D1");
        // diffHexLength returns an empty string when either tag is missing or not hex, so one
        // absent offset empties the two lengths on either side of it while the other entries keep
        // their values.
        String sigBmpLen = diffHexLength(d0, c0);
        String sigBmpOffSetLen = diffHexLength(c0, c1);
        String slotIdentListLen = diffHexLength(c1, c2);
        String vehiclePropDataLen = diffHexLength(c2, c3);
        String keyAttLen = diffHexLength(c3, d1);
        // D2 is not an offset; its value is stored as the immobilizer token length as read.
        String immobilizerTokenLen = TlvParserUtil.getTagValue(mailBoxOffSet, "D2");
        mailBoxOffSetMap.put(SIG_BMP_OFF_SET, d0);
        mailBoxOffSetMap.put(SLOT_IDENT_BMP_OFF_SET, c0);
        mailBoxOffSetMap.put("slot_ident_list_off_set", c1);
        mailBoxOffSetMap.put("vehicle_prop_data_off_set", c2);
        mailBoxOffSetMap.put("key_att_off_set", c3);
        mailBoxOffSetMap.put("mailbox_content_end_off_set", d1);
        mailBoxOffSetMap.put(SIG_BMP_LEN, sigBmpLen);
        // The gap from C0 to C1 is stored as the slot identifier bitmap length.
        mailBoxOffSetMap.put("slot_ident_bmp_len", sigBmpOffSetLen);
        mailBoxOffSetMap.put("slot_ident_list_len", slotIdentListLen);
        mailBoxOffSetMap.put(VEHICLE_PROP_DATA_LEN, vehiclePropDataLen);
        mailBoxOffSetMap.put("key_att_len", keyAttLen);
        mailBoxOffSetMap.put(IMMOBILIZER_TOKEN_LEN, immobilizerTokenLen);
        LogC.infoWithFlag("CCCDigitalKeyUtil", "pareseMailBoxOffSet end", false);
        return mailBoxOffSetMap;
    }

    public static void dealThirdAppConfig(Context context, String thirdAppConfig) {
        LogC.info("CCCDigitalKeyUtil", "parseAndDealThirdAppConfig start");
        if (TextUtils.isEmpty(thirdAppConfig)) {
            LogC.info("CCCDigitalKeyUtil", "parseAndDealThirdAppConfig return config null");
            return;
        }
        // skips the "thirdApp:" prefix
        String cardGUITask = thirdAppConfig.substring(9);
        // The input must be at least nine characters or substring throws; split takes a regex, so
        // the pipe is escaped, and thirdApp:pkg|Main|url yields pkg, Main and url, with any fields
        // past the third ignored.
        String[] configs = cardGUITask.split("\\|");
        if (configs.length < 3) {
            LogC.info("CCCDigitalKeyUtil", "parseAndDealThirdAppConfig return config less three");
            return;
        }
        String packageName = configs[0];
        String entryName = configs[1];
        String wgetUrl = configs[2];
        // The three fields go to AppOpenOrDownHelper in the order package, entry, download url.
        new AppOpenOrDownHelper(context, packageName, entryName, wgetUrl).openOrDownload();
    }

    public static String getEndpointPublicKey(String endPoint) {
        if (TextUtils.isEmpty(endPoint)) {
            LogC.errorWithFlagRaw("CCCDigitalKeyUtil", "endPoint is empty", false);
            return "";
        }
        // The endpoint data holds the public key in tag 03; everything before the first 04 in that
        // value is dropped, so 0004AB... becomes 04AB... before hashing.
        String endPointPk = TlvParserUtil.getTagValue(endPoint, "03");
        if (TextUtils.isEmpty(endPointPk)) {
            LogC.errorWithFlagRaw("CCCDigitalKeyUtil", "endpointPk is empty", false);
            return "";
        }
        int off04 = endPointPk.indexOf("04");
        if (off04 < 0) {
            LogC.errorWithFlagRaw("CCCDigitalKeyUtil", "publicKey format is wrong", false);
            return "";
        }
        String publicKey = endPointPk.substring(off04);
        // The result is the SHA-1 of the key bytes as hex, not the key itself.
        return sha1Hex(publicKey);
    }

    public static void recoverRfConf(Context context) {
        // recover_rfconf becomes both the pass type and the issuer id of the temporary card that
        // setRfConf builds.
        setRfConf(context, "recover_rfconf");
    }

    public static void setOperationRfConf(Context context, String operation) {
        // Operation names are prefixed with CCCOP., so TERMINATE becomes CCCOP.TERMINATE.
        setRfConf(context, "CCCOP." + operation);
    }

    public static void setCardEmulationPrm(String processId, Context context) {
        ContentResolver resolver = context.getContentResolver();
        // Without a content resolver nothing is written and the method returns quietly.
        if (resolver == null) {
            LogC.error("CCCDigitalKeyUtil", "context.getContentResolver() == null");
            return;
        }
        String keyValue;
        // Honor ROMs use their own global setting name; whichever key is chosen receives processId
        // unchanged.
        if (RomVersionUtil.isNewHonorApi()) {
            keyValue = "honorpay_card_emulation_prm";
        } else {
            keyValue = "huaweipay_card_emulation_prm";
        }
        Settings.Global.putString(resolver, keyValue, processId);
    }

    public static void setRfConf(Context context, String passTypeId) {
        LogC.info("CCCDigitalKeyUtil", "setRFConf passTypeId = " + passTypeId);
        // A temporary TACardInfo carries the value as both pass type and issuer id, with card
        // group 6, so the RF manager receives a card object built only from this string.
        TACardInfo tmpCard = new TACardInfo();
        tmpCard.setPassTypeId(passTypeId);
        tmpCard.setCardGroup(6);
        tmpCard.setBankIssuerId(passTypeId);
        // The process prefix is set before and reset after the config call so that the tag applies
        // only to this one change.
        RFConfChangeManager.getInstance(context).setProcessPrefix("CCCDigitalKeyUtil", null);
        RFConfChangeManager.getInstance(context).setDefaultCardRFConfig(1, false, tmpCard);
        RFConfChangeManager.getInstance(context).resetProcessPrefix();
    }

    public static boolean verifySignature(String x509CertHex, String validation) {
        // Both the certificate and the signed validation block must be present; either being empty
        // gives false.
        if (TextUtils.isEmpty(x509CertHex) || TextUtils.isEmpty(validation)) {
            LogC.errorDefault("CCCDigitalKeyUtil", "validation is empty or verified is empty");
            return false;
        }
        X509Certificate x509Certificate;
        try {
            // x509FromHex returns null when the parsed certificate is not X.509, which the null
            // check below handles.
            x509Certificate = x509FromHex(x509CertHex);
        } catch (CertificateException e) {
            LogC.error("CCCDigitalKeyUtil", "signatureVerification CertificateException");
            return false;
        }
        if (x509Certificate == null) {
            LogC.error("CCCDigitalKeyUtil", "x509Certificate is null");
            return false;
        }
        // extractCertificate cuts out the signed body of the validation block; that hex text is
        // what the signature covers.
        String validData = extractCertificate(validation);
        // The first tag 03 value is located only to find where it ends; the text after it is
        // searched again so that the second tag 03, the signature bit string, is found.
        String validTag03 = TlvParserUtil.getTagValue(validation, "03");
        if (TextUtils.isEmpty(validTag03)) {
            LogC.errorDefault("CCCDigitalKeyUtil", "firstTag03 isEmpty");
            return false;
        }
        validation = validation.substring(validation.indexOf(validTag03) + validTag03.length());
        String derSign = TlvParserUtil.getTagValue(validation, "03");
        // The first two hex characters of the signature bit string are its unused-bits byte and
        // are dropped, leaving the DER ECDSA signature; a value of two characters or fewer has no
        // signature after that byte.
        if (TextUtils.isEmpty(derSign) || derSign.length() <= 2) {
            LogC.errorDefault("CCCDigitalKeyUtil", "sign isEmpty");
            return false;
        }
        return verifyEcdsaSign(validData, x509Certificate.getPublicKey(), derSign.substring(2));
    }

    public static boolean verifyVehicleOemCa(Context context, HashMap<String, String> cmpData, String endPointId) {
        // The CA is stored per endpoint under endPointId plus vehicleOEMCA as Base64 and converted
        // to hex DER because verifySignature takes hex.
        String vehicleOemCa = UserCenterPreferences.getInstance(context).getString(endPointId + "vehicleOEMCA", "");
        if (TextUtils.isEmpty(vehicleOemCa)) {
            LogC.errorDefault("CCCDigitalKeyUtil", "vehicleOEMCA is empty");
            return false;
        }
        String hexVehicleOEMCA = cerBase64ToHex(vehicleOemCa);
        if (TextUtils.isEmpty(hexVehicleOEMCA)) {
            LogC.errorDefault("CCCDigitalKeyUtil", "hexVehicleOEMCA is empty");
            return false;
        }
        // 7F4B is always required; without it the check fails.
        String values7f4b = cmpData.get("7F4B");
        if (TextUtils.isEmpty(values7f4b)) {
            LogC.errorDefault("CCCDigitalKeyUtil", "values7f4b isEmpty");
            return false;
        }
        // 7F4C is optional: when present it must verify against the CA and then becomes the issuer
        // that 7F4B is checked against, giving the chain CA, 7F4C, 7F4B; when absent 7F4B is
        // checked against the CA directly.
        String values7f4c = cmpData.get("7F4C");
        if (TextUtils.isEmpty(values7f4c)) {
            LogC.errorDefault("CCCDigitalKeyUtil", "values7f4c isEmpty");
        } else if (verifySignature(hexVehicleOEMCA, values7f4c)) {
            hexVehicleOEMCA = values7f4c;
        } else {
            LogC.info("CCCDigitalKeyUtil", "Vehicle OEM CA Certificate -> Intermediate Certificate signatureVerification fail");
            return false;
        }
        return verifySignature(hexVehicleOEMCA, values7f4b);
    }

    public static void appendHexByte(String hex, StringBuilder builder) {
        // Hex of one or three digits gets a single leading zero, so c becomes 0c and 12c becomes
        // 012c; any other length is appended unchanged.
        if (hex.length() == 1 || hex.length() == 3) {
            builder.append("0");
            builder.append(hex);
            return;
        }
        builder.append(hex);
    }

    public static X509Certificate x509FromHex(String certHex) throws CertificateException {
        // The certificate is parsed from bytes decoded from hex; a parsed certificate that is not
        // X.509 gives null rather than an exception.
        byte[] cer = HEXUtils.hexToBytes(certHex);
        InputStream inputStream = null;
        try {
            inputStream = new ByteArrayInputStream(cer);
            Certificate certificate = CertificateFactory.getInstance("X.509").generateCertificate(inputStream);
            if (certificate instanceof X509Certificate) {
                return (X509Certificate) certificate;
            }
            return null;
        } finally {
            // A failure to close the stream is only logged and does not change the result.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    LogC.errorWithFlagRaw("CCCDigitalKeyUtil", "io close exception", false);
                }
            }
        }
    }

    public static boolean verifyEcdsaSign(String info, PublicKey key, String signature) {
        // Any empty input or null key gives false without touching the crypto providers.
        if (TextUtils.isEmpty(info) || key == null || TextUtils.isEmpty(signature)) {
            LogC.errorDefault("CCCDigitalKeyUtil", "verifySign input parameter error");
            return false;
        }
        try {
            // The key is rebuilt as an EC key from its encoded form, so a certificate with a
            // non-EC key fails here and the method returns false.
            PublicKey pk = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(key.getEncoded()));
            // info is the signed data in hex and signature is the DER signature in hex;
            // SHA256withECDSA hashes info itself, so callers pass the raw data, not a digest.
            byte[] bytes = HEXUtils.hexToBytes(info);
            byte[] hexbyte = HEXUtils.hexToBytes(signature);
            Signature signer = Signature.getInstance("SHA256withECDSA");
            signer.initVerify(pk);
            signer.update(bytes);
            return signer.verify(hexbyte);
        } catch (RuntimeException e) {
            LogC.error("CCCDigitalKeyUtil", "verifySign RuntimeException");
            return false;
        } catch (Exception e2) {
            LogC.error("CCCDigitalKeyUtil", "verifySign Exception");
            return false;
        }
    }

    public static void appendTl(String str, StringBuilder stringBuilder) {
        // A null or empty value appends only the zero length 00; otherwise the length counts
        // bytes, which is half the hex length.
        if (TextUtils.isEmpty(str)) {
            stringBuilder.append("00");
        } else {
            int len = str.length() / 2;
            String lenStr = Integer.toHexString(len);
            // Lengths below 127 use one byte, 127 to 255 get the 81 prefix and above 255 the 82
            // prefix with two bytes; 6 hex chars give 03, 400 chars (200 bytes) give 81c8, and 600
            // chars (300 bytes) give 82012c, in lowercase hex.
            if (len < 127) {
                appendHexByte(lenStr, stringBuilder);
            } else if (len > 255) {
                stringBuilder.append("82");
                appendHexByte(lenStr, stringBuilder);
            } else {
                stringBuilder.append("81");
                appendHexByte(lenStr, stringBuilder);
            }
            stringBuilder.append(str);
        }
    }

    public static void appendLength4(String strTmp, StringBuilder retStringBuilder) {
        // Left-pads to exactly four characters, so 1a becomes 001a and an empty string becomes
        // 0000; longer input appends nothing and only logs.
        if (strTmp.length() == 0) {
            retStringBuilder.append("0000");
            retStringBuilder.append(strTmp);
        } else if (strTmp.length() == 1) {
            retStringBuilder.append("000");
            retStringBuilder.append(strTmp);
        } else if (strTmp.length() == 2) {
            retStringBuilder.append("00");
            retStringBuilder.append(strTmp);
        } else if (strTmp.length() == 3) {
            retStringBuilder.append("0");
            retStringBuilder.append(strTmp);
        } else if (strTmp.length() == 4) {
            retStringBuilder.append(strTmp);
        } else {
            LogC.error("CCCDigitalKeyUtil", "calculatedLength exception");
        }
    }

    /** The certificate from its Base64 (no-wrap) encoding, as the server hands it over. */
    public static X509Certificate generateX509Certificate(String cerBase64) throws CertificateException {
        // Base64 errors are rethrown as CertificateException with the cause kept, so callers
        // handle one exception type.
        byte[] cerBytes;
        try {
            cerBytes = Base64.decode(cerBase64, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new CertificateException("certificate is not Base64", e);
        }
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(cerBytes));
    }

    public static String cerBase64ToHex(String cer) {
        // Returns the DER re-encoding of the parsed certificate as hex, or an empty string when
        // Base64 decoding or certificate parsing fails.
        String crt = "";
        InputStream inputStream = null;
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            byte[] cerBytes = Base64.decode(cer, Base64.NO_WRAP);
            inputStream = new ByteArrayInputStream(cerBytes);
            X509Certificate x509Certificate = (X509Certificate) certFactory.generateCertificate(inputStream);
            crt = HEXUtils.bytesToHex(x509Certificate.getEncoded());
        } catch (CertificateException e) {
            LogC.error("CCCDigitalKeyUtil", "cerToEncoded CertificateException");
        } catch (IllegalArgumentException e2) {
            LogC.infoWithFlag("CCCDigitalKeyUtil", "cerToEncoded decode exception", false);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e3) {
                    LogC.errorWithFlagRaw("CCCDigitalKeyUtil", "io close exception", false);
                }
            }
        }
        return crt;
    }

    public static PublicKey cerBase64ToPublicKey(String cer) {
        // Returns the certificate's public key, or null when Base64 decoding or parsing fails.
        InputStream inputStream = null;
        try {
            LogC.infoWithFlag("CCCDigitalKeyUtil", "cerToPublicKey begin", false);
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            byte[] cerBytes = Base64.decode(cer, Base64.NO_WRAP);
            inputStream = new ByteArrayInputStream(cerBytes);
            X509Certificate x509Certificate = (X509Certificate) certFactory.generateCertificate(inputStream);
            LogC.infoWithFlag("CCCDigitalKeyUtil", "cerToPublicKey success", false);
            return x509Certificate.getPublicKey();
        } catch (CertificateException e) {
            LogC.infoWithFlag("CCCDigitalKeyUtil", "cerToPublicKey meet some exception", false);
            return null;
        } catch (IllegalArgumentException e2) {
            LogC.infoWithFlag("CCCDigitalKeyUtil", "cerToPublicKey decode exception", false);
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e3) {
                    LogC.errorWithFlagRaw("CCCDigitalKeyUtil", "io close exception", false);
                }
            }
        }
    }

    public static PublicKey cerHexToPublicKey(String cer) {
        // Same as cerBase64ToPublicKey but the input is hex; only CertificateException is caught
        // here.
        InputStream inputStream = null;
        try {
            LogC.infoWithFlag("CCCDigitalKeyUtil", "cerToPublicKey begin", false);
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            byte[] cerBytes = HEXUtils.hexToBytes(cer);
            inputStream = new ByteArrayInputStream(cerBytes);
            X509Certificate x509Certificate = (X509Certificate) certFactory.generateCertificate(inputStream);
            LogC.infoWithFlag("CCCDigitalKeyUtil", "cerToPublicKey success", false);
            return x509Certificate.getPublicKey();
        } catch (CertificateException e) {
            LogC.errorWithFlagRaw("CCCDigitalKeyUtil", "cerToPublicKey meet some exception", false);
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    LogC.errorWithFlagRaw("CCCDigitalKeyUtil", "io close exception", false);
                }
            }
        }
    }

    public static String diffHexLength(String tmpStr, String tmpStr1) {
        try {
            // Parses both values as hex and returns the second minus the first, so 10 and 30 give
            // hex 20; a null, empty or non-hex input gives an empty string.
            int a = Integer.parseInt(tmpStr, 16);
            int b = Integer.parseInt(tmpStr1, 16);
            return HEXUtils.intToHex(b - a);
        } catch (NumberFormatException e) {
            LogC.errorWithFlagRaw("CCCDigitalKeyUtil", "NumberFormatException", false);
            return "";
        }
    }

    public static void disableCardEmulation(Activity activity) {
        LogC.infoWithFlag("CCCDigitalKeyUtil", "disableCardEmulation begin", false);
        // A null activity is skipped; otherwise flag 4 is passed to CardEmulationSwitch.
        if (activity == null) {
            LogC.infoWithFlag("CCCDigitalKeyUtil", "activity is null", false);
            return;
        }
        CardEmulationSwitch.disableWithFlag(activity, 4);
        LogC.infoWithFlag("CCCDigitalKeyUtil", "disableCardEmulation end", false);
    }

    // Card emulation is off while cards are activated or deactivated, and back on after.
    public static void beginCardSwitch(Activity activity) {
        disableCardEmulation(activity);
    }

    public static void endCardSwitch(Activity activity) {
        enableCardEmulation(activity);
    }

    public static void disableReaderMode(Activity activity) {
        LogC.infoWithFlag("CCCDigitalKeyUtil", "disableReaderMode enter", false);
        try {
            // Devices without NFC give a null adapter and are skipped; a RuntimeException from the
            // adapter is logged and swallowed.
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
            if (nfcAdapter != null) {
                LogC.infoWithFlag("CCCDigitalKeyUtil", "disableReaderMode begin", false);
                nfcAdapter.disableReaderMode(activity);
            }
        } catch (RuntimeException e) {
            LogC.errorWithFlagRaw("CCCDigitalKeyUtil", "enableForegroundDispatch fail, RuntimeException", false);
        }
    }

    public static void enableCardEmulation(Activity activity) {
        LogC.infoWithFlag("CCCDigitalKeyUtil", "enableCardEmulation begin", false);
        if (activity == null) {
            LogC.infoWithFlag("CCCDigitalKeyUtil", "activity is null", false);
            return;
        }
        // A null activity is skipped, the same as in disableCardEmulation.
        CardEmulationSwitch.enableADisableB(activity);
        LogC.infoWithFlag("CCCDigitalKeyUtil", "enableCardEmulation end", false);
    }

    public static void enableReaderMode(Activity activity) {
        LogC.infoWithFlag("CCCDigitalKeyUtil", "enableReaderMode enter", false);
        try {
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
            if (nfcAdapter != null) {
                LogC.infoWithFlag("CCCDigitalKeyUtil", "enableReaderMode begin", false);
                // Reader mode is turned on with flags 10, no callback and no extras; a
                // RuntimeException from the adapter is logged and swallowed.
                nfcAdapter.enableReaderMode(activity, null, 10, null);
            }
        } catch (RuntimeException e) {
            LogC.errorWithFlagRaw("CCCDigitalKeyUtil", "enableForegroundDispatch fail, RuntimeException", false);
        }
    }

    public static String sha1Hex(String data) {
        byte[] byteArray = null;
        try {
            // The input is hex and is hashed as the bytes it encodes, not as text.
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(HEXUtils.hexToBytes(data));
            byteArray = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            LogC.errorWithFlagRaw("CCCDigitalKeyUtil", "NoSuchAlgorithmException", false);
        }
        return HEXUtils.bytesToHex(byteArray);
    }

    public static String generateRandomCode() {
        // nextInt(9000) gives 0 to 8999, so the code is always four digits, from 1000 to 9999.
        return String.valueOf(SecureCommonUtil.getSecureRandom().nextInt(9000) + 1000);
    }

    public static String findOrganizationName(String passId) {
        // Passes of the generic hwpass.ccccarkey.ccc type are searched, and the argument is
        // matched against each pass's source pass type identifier.
        List<IPassData> iPassDataList = new IPassManagerImpl().listPassDataByType("hwpass.ccccarkey.ccc");
        String orgName = "";
        for (int i = 0; i < iPassDataList.size(); i++) {
            IPassData iPassData = iPassDataList.get(i);
            // An entry that is not an IPassDataImpl stops the search with an empty result, and
            // missing db info returns an empty string at once.
            if (!(iPassData instanceof IPassDataImpl)) {
                LogC.errorWithFlagRaw("CCCDigitalKeyUtil", "iPassData instanceof IPassDataImpl failed", false);
                break;
            }
            IPassDataImpl iPassDataImpl = (IPassDataImpl) iPassData;
            if (iPassDataImpl.getPassDBInfo() == null) {
                LogC.errorWithFlagRaw("CCCDigitalKeyUtil", "iPassDataImpl.getPassDBInfo() is null", false);
                return "";
            }
            PassDBInfo passDBInfo = iPassDataImpl.getPassDBInfo().getMainInfo();
            if (passDBInfo == null) {
                LogC.errorWithFlagRaw("CCCDigitalKeyUtil", "passDBInfo is null", false);
                return "";
            }
            String caIdentifier = passDBInfo.getSrcPassTypeIdentifier();
            // The first match wins; when nothing matches the result stays an empty string.
            if (!TextUtils.isEmpty(caIdentifier) && caIdentifier.equals(passId)) {
                LogC.infoWithFlag("CCCDigitalKeyUtil", "find CAIdentifier", false);
                orgName = iPassDataImpl.getPassDBInfo().getMainInfo().getOrganizationName();
                break;
            }
        }
        return orgName;
    }

    public static String chooseIdentifier(String ssId, String passTypeId) {
        // Only a BMW ssId, not a MINI one, is replaced by passTypeId.
        if (isBmwPackage(ssId)) {
            return passTypeId;
        }
        return ssId;
    }

    public static String lookupPackage(String key, boolean lookupByPassType) {
        if (lookupByPassType) {
            // Unknown keys give an empty string, so BMW2 gives hwpass.ccccarkey.bmw and an
            // unlisted code gives "".
            return PASS_TYPE_TO_PACKAGE.getOrDefault(key, "");
        }
        return CARD_CODE_TO_PACKAGE.getOrDefault(key, "");
    }

    public static TACardInfo getSubCardInfo(Context context, String passId) {
        // The sub card is looked up by wallet id SUB plus passId, so passId 123 is looked up as
        // SUB123.
        String subBankProductId = buildSubTypeId(passId);
        return WalletTaManager.getOrInitInstance(context).queryCardByWalletId(subBankProductId);
    }

    public static String extractCertificate(String value) {
        // The first eight hex characters, the outer header, are skipped; the remainder starts with
        // the inner header, whose two-byte length sits at characters 4 to 8.
        String remain = value.substring(8);
        String len = remain.substring(4, 8);
        int i;
        try {
            // If the remainder starts 30820100, the length is 0100, that is 256 bytes, giving
            // 256*2+8 = 520 hex characters, the inner header plus its content; an unparsable
            // length gives an empty result, and input shorter than 16 characters makes substring
            // throw.
            i = (Integer.parseInt(len, 16) * 2) + 8;
        } catch (NumberFormatException e) {
            LogC.errorWithFlagRaw("CCCDigitalKeyUtil", "NumberFormatException", false);
            i = 0;
        }
        return remain.substring(0, i);
    }

    public static String derEncodeNoTl(String asn1Str) {
        if (TextUtils.isEmpty(asn1Str)) {
            LogC.errorWithFlagRaw("CCCDigitalKeyUtil", "getDerEncodeNoTL str is empty", false);
            return "";
        }
        // The value is encoded as a DER PrintableString and the first four characters of that
        // encoding, its tag and length, are dropped.
        String der = DERUtil.encodeDer(new DERPrintableString(asn1Str));
        if (TextUtils.isEmpty(der)) {
            LogC.errorWithFlagRaw("CCCDigitalKeyUtil", "getDerEncodeNoTL strWithTL is empty", false);
            return "";
        } else if (der.length() < 4) {
            LogC.errorWithFlagRaw("CCCDigitalKeyUtil", "getDerEncodeNoTL length less than 4", false);
            return "";
        } else {
            return der.substring(4);
        }
    }

    public static String parseDigitalKeyId(byte[] data) {
        String digitalKeyId = "";
        try {
            // Null or empty data returns an empty string before any parsing.
            if (data == null || data.length < 1) {
                return digitalKeyId;
            }
            // The key id is nested three deep, tag 50 inside A0 inside 7F60, and any parse
            // exception along the way gives an empty string.
            String notiTag = TlvParserUtil.getTagValueFromBytes(data, "7F60");
            if (TextUtils.isEmpty(notiTag)) {
                LogC.errorWithFlagRaw("CCCDigitalKeyUtil", "notification is empty", false);
                return digitalKeyId;
            }
            String a0Tag = TlvParserUtil.getTagValueFromBytes(TlvUtil.hexToBytes(notiTag), "A0");
            String keyIdTag = TlvParserUtil.getTagValueFromBytes(TlvUtil.hexToBytes(a0Tag), "50");
            boolean isEmpty = TextUtils.isEmpty(keyIdTag);
            // This is logged at error level even when a key id was found.
            LogC.errorWithFlagRaw("CCCDigitalKeyUtil", "notification is empty ?" + isEmpty, false);
            return keyIdTag;
        } catch (IllegalStateException e) {
            LogC.error("CCCDigitalKeyUtil", "getDigitalKeyId IllegalStateException.");
            return digitalKeyId;
        } catch (ArrayIndexOutOfBoundsException e2) {
            LogC.error("CCCDigitalKeyUtil", "getDigitalKeyId ArrayIndexOutOfBoundsException.");
            return digitalKeyId;
        } catch (Exception e3) {
            LogC.error("CCCDigitalKeyUtil", "getDigitalKeyId exception.");
            return digitalKeyId;
        }
    }

    public static HashMap<String, String> buildEndpointInfo(boolean isOwner, String passtypeid) {
        String deviceType;
        if (isOwner) {
            deviceType = "OWNR.";
        } else {
            deviceType = "FRND.";
        }
        StringBuilder endpointIdBuffer = new StringBuilder();
        HashMap<String, String> info = new HashMap();
        // The endpoint id has the shape DIGK., then OWNR. or FRND., then four random digits, then
        // =, then the organisation name, such as DIGK.OWNR.4821=Org; with no organisation found it
        // ends in =.
        endpointIdBuffer.append("DIGK.").append(deviceType).append(generateRandomCode()).append('=');
        String caIdentifier = findOrganizationName(passtypeid);
        // The organisation name found for the pass type is stored both on its own and as the tail
        // of the endpoint id.
        info.put(CA_IDENTIFIER_KEY, caIdentifier);
        info.put(ENDPOINT_IDENTIFIER_KEY, endpointIdBuffer.append(caIdentifier).toString());
        return info;
    }

    public static String queryCardText(String passTypeId) {
        // The card text is the text[0] field of the generic hwpass.ccccarkey.ccc pass with this
        // pass type.
        return WhiteCardUtils.getCommonFieldValueByPassType("hwpass.ccccarkey.ccc",
                passTypeId, "text[0]");
    }

    public static String buildSubTypeId(String passId) {
        return "SUB" + passId;
    }

    public static HashMap<String, String> getMailboxMapping(String passTypeId) {
        // Preferences are checked first; the dictionary is used only when nothing is stored there.
        String mailboxMappingData = UserCenterPreferences.getInstance(PayCommonContext.getInstance().getContext())
                .getString(MAILBOX_MAPPING_KEY_PREFIX + passTypeId, "");
        if (TextUtils.isEmpty(mailboxMappingData)) {
            // The fallback reads item passTypeId plus CCCDigitalKey from the WalletWalletBase
            // dictionary, parses it as CCCInfo JSON and takes its mapping box; the result is not
            // written back to preferences.
            mailboxMappingData = (PassUtil.jsonToObject(
                    GetDicUtil.getDicDataSync("WalletWalletBase", passTypeId + "CCCDigitalKey"),
                    CCCInfo.class)).getMappingBox();
        }
        LogC.infoWithFlag("CCCDigitalKeyUtil",
                "mailboxMappingData is empty: " + TextUtils.isEmpty(mailboxMappingData), false);
        // An empty layout gives an empty map from parseMailboxMapping.
        return parseMailboxMapping(mailboxMappingData);
    }

    public static String getPassIdByKeyId(Context context, String keyId) {
        // keyId is masked in the log; an empty keyId returns an empty string before the TA store
        // is read.
        LogC.info("CCCDigitalKeyUtil",
                "getPassIdByKeyIdFromSubTA keyId = " + PassUtil.maskMiddle(keyId));
        if (TextUtils.isEmpty(keyId)) {
            return "";
        }
        String bankProductId = "";
        List<TACardInfo> tmpList = WalletTaManager.getOrInitInstance(context).getAllCardsSorted();
        if (ListUtils.isEmpty(tmpList)) {
            LogC.info("CCCDigitalKeyUtil", "getPassIdByKeyIdFromSubTA ta empty");
            return "";
        }
        for (TACardInfo tmpTa : tmpList) {
            // The key id is compared with each TA card's card art field, and the first match's
            // bank product id is returned; with no match the result is an empty string.
            if (TextUtils.equals(keyId, tmpTa.getCardArt())) {
                LogC.info("CCCDigitalKeyUtil", "getPassIdByKeyIdFromSubTA get subta");
                bankProductId = tmpTa.getBankProductId();
                break;
            }
        }
        LogC.info("CCCDigitalKeyUtil",
                "getPassIdByKeyIdFromSubTA return " + PassUtil.maskMiddle(bankProductId));
        return bankProductId;
    }

    public static String extractEcPoint(PublicKey publicKey) {
        if (publicKey == null) {
            LogC.errorWithFlagRaw("CCCDigitalKeyUtil", "pk is null", false);
            return "";
        }
        // The encoded public key is hex DER; its tag 03 bit string holds the EC point, which
        // starts at the first 04.
        String publicKeyHex = HEXUtils.bytesToHex(publicKey.getEncoded());
        String publicKeyHexTag03 = TlvParserUtil.getTagValue(publicKeyHex, "03");
        if (TextUtils.isEmpty(publicKeyHexTag03)) {
            LogC.errorWithFlagRaw("CCCDigitalKeyUtil", "publicKey is empty", false);
            return "";
        }
        int off04 = publicKeyHexTag03.indexOf("04");
        if (off04 < 0) {
            LogC.errorWithFlagRaw("CCCDigitalKeyUtil", "publicKey format is wrong", false);
            return "";
        }
        // Unlike getEndpointPublicKey, this returns the point itself, not a SHA-1 of it.
        return publicKeyHexTag03.substring(off04);
    }

    public static String buildCaIdentifier(String passTypeId) {
        // Honor devices get the .honor.ca suffix, so hwpass.ccccarkey.bmw becomes
        // hwpass.ccccarkey.bmw.honor.ca there and hwpass.ccccarkey.bmw.ca elsewhere.
        if (PhoneDeviceUtil.isHonor()) {
            return passTypeId + ".honor.ca";
        }
        return passTypeId + ".ca";
    }

    /**
     * isCccDigitalKey, isCccCarKey, isDigitalKey and isCccKey are the same hwpass.ccccarkey prefix
     * test under different names.
     */
    public static boolean isCccDigitalKey(String passTypeId) {
        return isCccPackage(passTypeId);
    }

    public static boolean isCccCarKey(String passTypeId) {
        return isCccPackage(passTypeId);
    }

    public static boolean isDigitalKey(String passTypeId) {
        return isCccPackage(passTypeId);
    }

    public static boolean isCccKey(String passTypeId) {
        return isCccPackage(passTypeId);
    }

    // A CCC key counts as paired only at TA card status 2; a null card is not paired.
    public static boolean isPaired(TACardInfo taCardInfo) {
        return taCardInfo != null && taCardInfo.getCardStatus() == 2;
    }
    /**
     * Each one-line method from here to isNeedSuppressor only forwards to the method it calls and
     * adds no checks of its own.
     */
    public static boolean isCCCPass(String passTypeId) { return isCccDigitalKey(passTypeId); }
    public static boolean isCccPass(String passTypeId) { return isCccDigitalKey(passTypeId); }
    public static boolean isCCCPassType(String passTypeId) { return isCccDigitalKey(passTypeId); }
    public static boolean isCccPassType(String passTypeId) { return isCccDigitalKey(passTypeId); }
    public static boolean isCCCDigitalKey(String passTypeId) { return isCccDigitalKey(passTypeId); }
    public static boolean isDigitalKeyPass(String passTypeId) { return isCccDigitalKey(passTypeId); }
    public static void appendLengthValue(String value, StringBuilder builder) { appendTl(value, builder); }
    public static String publicKeyToHex(PublicKey publicKey) { return extractEcPoint(publicKey); }
    public static PublicKey getPublicKey(String cerHex) { return cerHexToPublicKey(cerHex); }
    public static boolean isNeedSuppressor(String packageName) { return isNeedSuppress(packageName); }

    /** The name shown for a CCC key pass: the first text field of its "hwpass.ccccarkey.ccc" pass. */
    public static String getFriendlyName(String passId) {
        // An empty passId returns an empty string without querying the pass store.
        return TextUtils.isEmpty(passId) ? "" : queryCardText(passId);
    }

    /**
     * A third-party key app names its own keys (the same check CreateDigitalKeyActivity makes), so
     * a name it hands over replaces the stored one.
     */
    public static boolean isNeedResetName(Context context, String passTypeId) {
        return isCardInstalledOrLotus(context, passTypeId);
    }

    /**
     * Key types that skip the licence agreement are listed, comma-separated, in the server
     * dictionary; with no list nothing is exempt.
     */
    public static boolean isAgreementExemptType(String passTypeId) {
        // The dictionary item agreementExemptTypes is matched against the full pass type id.
        return isListedInDic("agreementExemptTypes", passTypeId);
    }

    /** Same as isAgreementExemptType for the sub type (the last segment of the pass type). */
    public static boolean isAgreementExemptSubType(String passTypeId) {
        if (TextUtils.isEmpty(passTypeId)) {
            return false;
        }
        // The text after the last dot is used, so hwpass.ccccarkey.bmw is checked as bmw; an id
        // with no dot is checked whole, since lastIndexOf gives -1.
        return isListedInDic("agreementExemptSubTypes", passTypeId.substring(passTypeId.lastIndexOf('.') + 1));
    }

    private static boolean isListedInDic(String itemName, String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        // The list is read from the WalletWalletBase dictionary on each call; an empty or missing
        // item gives false.
        String list = GetDicUtil.getDicDataSync("WalletWalletBase", itemName);
        if (TextUtils.isEmpty(list)) {
            return false;
        }
        // Items are trimmed and matched exactly and case-sensitively, so a list "a, b" matches b
        // but not B.
        for (String item : list.split(",")) {
            if (value.equals(item.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The generic "hwpass.ccccarkey.ccc" type holds the key passes of every brand; it is grouped
     * like other passes, not by its own type.
     */
    public static boolean isExcludedCccPackage(String passTypeId) {
        return "hwpass.ccccarkey.ccc".equals(passTypeId);
    }

    /** Every brand key package puts its instance CA into the CCC applet before the key is used. */
    public static boolean needPersonalize(String passTypeId) {
        // hwpass.ccccarkey.lotus.prod gives true, while hwpass.ccccarkey.ccc and any id outside
        // the hwpass.ccccarkey prefix give false.
        return isCccPackage(passTypeId) && !isExcludedCccPackage(passTypeId);
    }

    /** Opens the create-key page for a CCC key, as the key framework does for a new card. */
    public static void startAddKey(Context context, String passTypeId, String issuerId, String passId) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClassName("com.huawei.wallet", "com.huawei.wallet.digitalkey.keypairing.CreateDigitalKeyActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_nfc_add_card_type", 6);
        intent.putExtra("claimCardScenes", "key_ccccar");
        // An empty issuerId falls back to key_ccccar, and app_source as jump source sets this
        // launch apart from the restore launches, which send framework_source.
        intent.putExtra("issureId", TextUtils.isEmpty(issuerId) ? "key_ccccar" : issuerId);
        intent.putExtra("passTypeId", passTypeId);
        intent.putExtra("passId", passId);
        intent.putExtra(JUMP_SOURCE, APP_SOURCE);
        SafeStartActivityUtil.startContextActivity(context, intent);
    }
}
