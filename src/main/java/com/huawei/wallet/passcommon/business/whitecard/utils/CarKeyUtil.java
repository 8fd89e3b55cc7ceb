/*
 * Static helpers that work out what a car key pass can do, whether it is active and on which
 * device it lives. They draw on the pass JSON in the local pass database, TA card records, the
 * applet's AFL file, server reserve info and dictionary settings, and also build card lists for
 * the wallet screens. Capabilities come from the binary supportFunctionType field or, when that is
 * zero, from the reserve info's ICCE type. A per-car-model control value masks them, and the
 * result lands in a CarCtrlInfo that the isCarKeySupport* checks read. Activation checks go from
 * the TA record (status 2, same account) to the AFL entry and the pass's freeze state. The only
 * shared state is the error map filled once in the static block, and the one-line methods near the
 * end delegate to the main checks.
 */
package com.huawei.wallet.passcommon.business.whitecard.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CollectedPersonalInfoOperator;
import com.huawei.nfc.carrera.logic.dbmanager.NfcPassCardInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalAggregationContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.nfc.carrera.logic.swipe.channel.CardEmuSwitch;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.crossdevice.entity.AdfInfo;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.btsdk.manager.control.BTDeviceManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardStatusInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.servicecard.carkey.CarKeyBannerBean;
import com.huawei.wallet.customview.servicecard.carkey.CarKeyIconBean;
import com.huawei.wallet.customview.servicecard.liferecyclerview.bean.BaseServiceCardGroupBean;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.R;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.manager.DownLoadPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataAdapter;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.PassStatusInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassAllHmsCardsResponse;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.PrivatePassBackupUploadManager;
import com.huawei.wallet.passcommon.business.bluetooth.BleDeviceClient;
import com.huawei.wallet.passcommon.business.bluetooth.carctr.BleCarCtrMenu;
import com.huawei.wallet.passcommon.business.bluetooth.carctr.BleCarCtrMenuInfo;
import com.huawei.wallet.passcommon.business.bluetooth.model.BleCarKeyInfo;
import com.huawei.wallet.passcommon.business.bluetooth.model.Tlv;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.DeleteWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.model.AFLFile;
import com.huawei.wallet.passcommon.business.whitecard.model.CarCtrlInfo;
import com.huawei.wallet.passcommon.business.whitecard.model.FeatureInfo;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.common.reportevent.CarReportReservedBean;
import com.huawei.wallet.passcommon.common.reportevent.ReportReserveInfo;
import com.huawei.wallet.passcommon.util.BleAgentUtil;
import com.huawei.wallet.recommendgoods.RecommendGoodsManager;
import com.huawei.wallet.recommendgoods.RecommendGoodsUtil;
import com.huawei.wallet.recommendgoods.server.GoodsMatchInfo;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarKeyUtil {
    public static final int EXECUTE_ENABLE_STATUS = 0;

    public static final String TAG = "CarKeyUtil";

    public static final String ICCE_CAR_KEY_PASS_CONFIG_FILE_NAME = "icce.carkey";

    public static final String SUPPORT_TRY_STOP_BLE_ADV_DEVICES = "ble.tx.power.devices";

    /**
     * Fallback ICCE type used by getCardSupportICCEType and getCarCtrlInfo when no reserve info
     * exists; getSupportTypeByICCEType turns it into supportType 7.
     */
    public static final int RESULT_NONSUPPORT_REGULAR_INTERACTION = 3;

    public static final int RESULT_SUPPORT_REGULAR_INTERACTION = 4;

    /**
     * Intelligent card dic sign.
     */
    public static final String DIC_CONFIG_PARAMS_FLAG = "ALL";

    public static final int EXECUTE_DISABLE_STATUS = -1;

    public static final int CARD_STATUS_NORMAL = 1;

    /**
     * Intelligent card dic file.
     */
    public static final String DIC_CONFIG_FILE_NAME = "IntelligentSwitchCard";

    /**
     * Dictionary key read from DIC_CONFIG_FILE_NAME by isSupportIntelligentDefaultCard; its value
     * is searched as plain text for a pass group.
     */
    public static final String DIC_CONFIG_PARAMS_KEY =
        "SupportDefaultActivePassTypeGroups";

    /**
     * Intelligent card dic hint image.
     */
    public static final String IMAGE_DRAWABLE_NAME = "/wallet_pass_pic/" +
        "0c4d44c293eb8e5b9473e72743e5f5533fd27c83d2d7137e10e2013b1ee4499d.webp";

    /**
     * IntelligentSwitchCard dic value.
     */
    public static final String DIC_CONFIG_VALUE_ENABLE = "1";

    public static final int REGULAR_INTERACTION_NONSUPPORTED = 2;

    /**
     * Same value as the literal 1 that isRegularInteractionSupported compares the ICCE type
     * against.
     */
    public static final int REGULAR_INTERACTION_SUPPORTED = 1;

    public static final int ICCE_TYPE_ONE = 1;

    public static final int ICCE_TYPE_TWO = 2;

    public static final int ICCE_TYPE_THREE = 3;

    public static final int ICCE_TYPE_FOUR = 4;

    /**
     * Maps a pairing error code to a string resource id; getPairErrorMessage turns any code not in
     * here into an empty string.
     */
    public static final Map<String, Integer> ERROR_MAP = new HashMap<>();

    static {
        // E01, E02 and E04 share the general message, so callers cannot tell these codes apart
        // from the text alone.
        ERROR_MAP.put("E01", R.string.carkey_ble_pair_error_grneral);
        ERROR_MAP.put("E02", R.string.carkey_ble_pair_error_grneral);
        ERROR_MAP.put("E03", R.string.carkey_ble_pair_error_not_login);
        ERROR_MAP.put("E04", R.string.carkey_ble_pair_error_grneral);
        ERROR_MAP.put("E05", R.string.carkey_ble_pair_error_login_outdate);
        ERROR_MAP.put("E06", R.string.carkey_ble_pair_error_timeout);
        ERROR_MAP.put("E07", R.string.network_instability);
    }

    /**
     * Looks one level down: callers pass the per-model or "default" object of the ctrlInfo JSON,
     * and this reads its nested "default" entry, else "default-phone". The controlValue is a
     * binary string, e.g. "00101" gives 5. With neither key present, or a malformed value, the
     * result stays 255, all low eight bits set, so applyControlValue masks nothing out.
     */
    public static int parseControlValue(JSONObject jsonObject) {
        int controlValue = 255;
        try {
            if (jsonObject.has("default")) {
                String value = jsonObject.getJSONObject("default").getString("controlValue");
                controlValue = Integer.parseInt(value, 2);
            } else if (jsonObject.has("default-phone")) {
                String value = jsonObject.getJSONObject("default-phone").getString("controlValue");
                controlValue = Integer.parseInt(value, 2);
            }
        } catch (JSONException | NumberFormatException exception) {
            LogC.e(TAG, "parse ctrlInfo configuration error");
        }

        return controlValue;
    }

    /**
     * Parses reserveInfo.featureInfo as JSON of the form
     * {"featureInfoList":[{"label":..,"url":..}]}. It returns an immutable empty list for null or
     * empty input and for malformed JSON, and a fresh ArrayList otherwise.
     */
    public static List<FeatureInfo> getFeatureList(ReserveInfo reserveInfo) {
        if (reserveInfo == null || StringUtil.isEmpty(reserveInfo.getFeatureInfo())) {
            LogC.info(TAG, "getFeatureList: reserveInfo is null.");
            return Collections.emptyList();
        }
        String featureInfo = reserveInfo.getFeatureInfo();
        List<FeatureInfo> featureList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(featureInfo);
            // A JSON object without featureInfoList is not an error; the result is simply an empty
            // ArrayList.
            if (jsonObject.has("featureInfoList")) {
                JSONArray jsonArray = jsonObject.getJSONArray("featureInfoList");
                if (jsonArray == null) {
                    LogC.warn(TAG, "getFeatureList, jsonArray == null ", false);
                    return Collections.emptyList();
                }
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject item = jsonArray.getJSONObject(index);
                    // Entries missing either label or url are skipped one by one, so one
                    // incomplete item does not drop the rest.
                    if (item.has("label") && item.has("url")) {
                        FeatureInfo feature = new FeatureInfo();
                        feature.setLabel(item.getString("label"));
                        feature.setUrl(item.getString("url"));
                        featureList.add(feature);
                    }
                }
            }
        } catch (JSONException e) {
            LogC.info(TAG, "getFeatureList JSONException.");
            return Collections.emptyList();
        }
        LogC.i(TAG, "getFeatureList, featureList size = " + featureList.size(), false);
        return featureList;
    }

    /**
     * Resolves the source pass type first because reserve info is keyed by it. An empty source
     * type yields 0, no reserve info yields 3, and otherwise the reserve info's value is returned.
     * isRegularInteractionSupported and getFuncType build on this result.
     */
    public static int getCardSupportICCEType(String passType, String passId) {
        String srcPassType = getSrcPassType(passType, passId);

        if (TextUtils.isEmpty(srcPassType)) {
            return 0;
        }

        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(BaseCommonContext.getInstance().
                getContext(), srcPassType);
        if (reserveInfo == null) {
            return RESULT_NONSUPPORT_REGULAR_INTERACTION;
        }
        return reserveInfo.getSupportICCEType();
    }

    /**
     * Reads the Bluetooth MAC from the std car key's main row for this id, returning "" for an
     * empty id, a missing row or a malformed address.
     */
    public static String getMacAddressByPassId(@NonNull String masterId) {
        if (TextUtils.isEmpty(masterId)) {
            LogC.info(TAG, "passId is empty");
            return "";
        }
        // The lookup always uses the std car key type, whatever kind of pass the id belongs to.
        IPassData iPassData = new IPassManagerImpl().findPassData("hwpass.stdcarkey.std", masterId);
        if (iPassData == null
                || iPassData.getPassDBInfo() == null
                || iPassData.getPassDBInfo().getMainInfo() == null) {
            LogC.info(TAG, "pass info is null");
            return "";
        }
        String macAddress = iPassData.getPassDBInfo().getMainInfo().getMacAddress();
        // checkBluetoothAddress only accepts the 17-character colon form with uppercase hex, so a
        // stored lowercase MAC also yields "".
        if (!BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            LogC.info(TAG, "macAddress is illegal");
            return "";
        }
        return macAddress;
    }

    public static List<CardViewBean> getRelyOnCardGroup() {
        return getADFCarKeyCardGroup();
    }

    /**
     * Returns the main row for the pass, or null when the pass has no DB info; sendWriteCardResult
     * relies on the null to skip the broadcast.
     */
    public static PassDBInfo getMainPassDBInfo(String passType, String passId) {
        IPassData iPassData = new IPassManagerImpl().findPassData(passType, passId);
        if (iPassData.getPassDBInfo() == null) {
            LogC.info(TAG, "sendWriteCardResult iPassData.getPassDBInfo() is null");
            return null;
        }
        return iPassData.getPassDBInfo().getMainInfo();
    }

    /**
     * One fixed AID maps to the std car key type; every other AID is resolved by BydCarKeyUtils.
     */
    public static String getPassTypeByAid(String aid) {
        if ("A00000086849434345444B7631".equals(aid)) {
            return "hwpass.stdcarkey.std";
        }
        return BydCarKeyUtils.getPassTypeByAid(aid);
    }

    /**
     * Reverse lookup from a source pass type and id to the pass type stored on the row; "" when
     * the source type is empty, no rows exist or no row matches.
     */
    public static String getPassTypeBySrcPassType(Context context, String srcPassType, String srcPassId) {
        if (TextUtils.isEmpty(srcPassType)) {
            LogC.i(TAG, "getPassTypeBySrcPassType is empty", false);
            return "";
        }
        List<MainSubTableInfo> tableInfos = PassOperateManager.getInstance(context).listBySrcPassType(srcPassType);
        if (ListUtils.isEmpty(tableInfos)) {
            LogC.warn(TAG, "getPassTypeBySrcPassType list is empty", false);
            return "";
        }
        for (MainSubTableInfo tableInfo : tableInfos) {
            PassDBInfo passDBInfo = tableInfo.getMainInfo();
            // Rows without a main record or with a different source pass id are skipped; the first
            // row that matches wins.
            if (passDBInfo == null || !TextUtils.equals(srcPassId, passDBInfo.getSrcPassIdentifier())) {
                continue;
            }
            return passDBInfo.getPassTypeIdentifier();
        }
        LogC.i(TAG, "getPassTypeBySrcPassType is none", false);
        return "";
    }

    /**
     * get adf cardgroup.
     *
     * @return cardgroup
     */
    public static List<CardViewBean> getADFCarKeyCardGroup() {
        // Lists every std car key pass and keeps only the activated remote keys via
        // getADFCarKeyCardGroupRely.
        IPassManagerImpl iPassManager = new IPassManagerImpl();
        List<IPassData> listIPassData = iPassManager.listPassDataByType("hwpass.stdcarkey.std");

        return getADFCarKeyCardGroupRely(listIPassData);
    }

    /**
     * Besides building the report info, this saves a personal-data collection record for the
     * vehicle id as a side effect, so every call adds one more record.
     */
    public static ReportReserveInfo getReportReserveInfo(@NonNull PassDataInfo passDataInfo) {
        if (passDataInfo == null) {
            LogC.e(TAG, "getFieldValue, passDataInfo is null");
            return new ReportReserveInfo();
        }
        String vehicleId = getVehicleId(passDataInfo);
        Context context = BaseCommonContext.getInstance().getContext();
        // The privacy record stores the anonymized vehicle id, while the returned report info
        // carries the raw id in reserveOne.
        CollectedPersonalContent content = buildPersonalContent(3,
                context.getString(R.string.personal_info_collect_carkey_vehicle_id), PassUtil.anonymize(vehicleId));
        CollectedPersonalInfoBean infoBean = buildPersonalInfoBean(
                CollectedPersonalInfoConstant.Group.VEHICLE_DATA.getValue(),
                CollectedPersonalInfoConstant.Type.VEHICLE_FRAME_NUMBER.getValue(),
                context.getString(R.string.personal_info_collect_scene_key_management),
                context.getString(R.string.personal_info_collect_purpose_carkey_get_personalized_data), content);
        CollectedPersonalInfoOperator.getInstance().save(infoBean);
        // keyHolderType goes into reserveTwo as the JSON of a CarReportReservedBean; a missing
        // field still produces a bean, with a null holder type.
        String keyHolderType = WhiteCardUtils.getPassDataFieldValue(passDataInfo, "keyHolderType");
        CarReportReservedBean reservedBean = new CarReportReservedBean().setKeyHolderType(keyHolderType);
        return new ReportReserveInfo().setReserveOne(vehicleId).setReserveTwo(PassUtil.toJson(reservedBean));
    }

    @Deprecated
    public static String getOverseaSrcPassType(Context context,
                                    String passType, String passId) {
        // Standard cards and BydCarKeyUtils car keys are their own source type, so they are
        // returned unchanged; other types are resolved through the oversea row lookup.
        if (!StandardCardOperator.isStandardCard(passType)
            && !BydCarKeyUtils.isBydCarKey(passType)) {

            PassDBInfo passDBInfo = OverseaWhiteCardUtils.getPassDBInfo(context, passType, passId);
            if (passDBInfo == null) {
                LogC.e(TAG, "passDBInfo is null");
                return "";
            }
            return passDBInfo.getSrcPassTypeIdentifier();
        }
        return passType;
    }

    /**
     * Returns the source pass type of the main row only for std or CCC car keys that the
     * standard-card and Byd helpers do not claim; every other type is returned unchanged. Within
     * the lookup branch, a missing DB row or main record gives "".
     */
    public static String getSrcPassType(String passtype, String passId) {
        if (!StandardCardOperator.isStandardCard(passtype)
            && !BydCarKeyUtils.isBydCarKey(passtype)
            && ("hwpass.stdcarkey.std".equals(passtype) || CCCDigitalKeyUtil.isCccCarKey(passtype))) {
            IPassData iPassData = new IPassManagerImpl()
                .findPassData(passtype, passId);
            MainSubTableInfo tableInfo = iPassData.getPassDBInfo();
            String srcPassType = "";
            if (tableInfo != null && iPassData.getPassDBInfo().getMainInfo() != null) {
                PassDBInfo passDBInfo = iPassData.getPassDBInfo().getMainInfo();
                // Already guaranteed non-null by the check above; a row with no source type simply
                // yields a null or empty srcPassType.
                if (passDBInfo != null) {
                    srcPassType = passDBInfo.getSrcPassTypeIdentifier();
                }
                LogC.info(TAG, "reportUsageRecordToServer getSrcPassType return"
                    + " iPassData null passType = " + passtype
                    + " srcPassType = " + srcPassType);
                return srcPassType;
            }
            LogC.info(TAG, "reportUsageRecordToServer getSrcPassType return"
                + " iPassData null passType = " + passtype);
            return "";
        }
        LogC.info(TAG, "reportUsageRecordToServer getSrcPassType return"
            + " passType = " + passtype);
        return passtype;
    }

    /**
     * Prefers the explicit vehicleId field and falls back to parsing the card name. An empty name
     * or a name without a dash gives "".
     */
    public static String getVehicleId(@NonNull PassDataInfo passDataInfo) {
        if (passDataInfo == null) {
            LogC.e(TAG, "getVehicleId, passDataInfo is null");
            return "";
        }
        String vehicleId = WhiteCardUtils.getPassDataFieldValue(passDataInfo, "vehicleId");
        if (!TextUtils.isEmpty(vehicleId)) {
            return vehicleId;
        }
        String cardName = WhiteCardUtils.getPassDataFieldValue(passDataInfo, "name");
        if (TextUtils.isEmpty(cardName)) {
            LogC.e(TAG, "cardName is empty");
            return "";
        }
        // The card name is expected as "<name>-<vin>"
        String[] nameParts = cardName.split("-");
        // Example: "MyCar-ABC123" gives "ABC123"; "A-B-C" gives "B", because only the second part
        // is taken; "MyCar" has one part and yields "".
        if (nameParts.length <= 1) {
            LogC.e(TAG, "cardName doesn't contains vin");
            return "";
        }
        return nameParts[1];
    }

    /**
     * matching icon and banner.
     *
     * @param allGoodsMatchInfo allGoodsMatchInfo
     * @param scene scene
     * @return BaseServiceCardGroupBean
     */
    public static BaseServiceCardGroupBean distributeIconList(List<GoodsMatchInfo> allGoodsMatchInfo, String scene) {
        List listServiceCard = null;
        int layoutType = 0;
        // The four icon scenes convert goods into CarKeyIconBean with view type 7, and the four
        // banner scenes into CarKeyBannerBean with view type 8; the scene strings must match
        // exactly.
        if (TextUtils.equals(scene, "WALLET_CARKEY_SWIPE_ICON")
            || TextUtils.equals(scene, "WALLET_CARKEY_DETAIL_ICON")
            || TextUtils.equals(scene, "WALLET_CARKEY_WRITE_RESULT_ICON")
            || TextUtils.equals(scene, "WALLET_CARKEY_SWIPE_RESULT_ICON")) {
            listServiceCard =
                    RecommendGoodsUtil.convertToServiceCards(scene, allGoodsMatchInfo, CarKeyIconBean.class);
            layoutType = 7;
        } else if (TextUtils.equals(scene, "WALLET_CARKEY_DETAIL_BANNER")
            || TextUtils.equals(scene, "WALLET_CARKEY_SWIPE__BANNER")
            || TextUtils.equals(scene, "WALLET_CARKEY_SWIPE_R_BANNER")
            || TextUtils.equals(scene, "WALLET_CARKEY_WRITE_R_BANNER")) {
            listServiceCard =
                    RecommendGoodsUtil.convertToServiceCards(scene, allGoodsMatchInfo, CarKeyBannerBean.class);
            layoutType = 8;
        }

        // For an unknown scene or no matching goods, an empty group bean is returned with no list
        // and its view type left unset, so callers must check the list rather than expect null.
        BaseServiceCardGroupBean baseServiceCardGroupBean = new BaseServiceCardGroupBean();
        if (!ListUtils.isEmpty(listServiceCard)) {
            LogC.i(TAG, "distributeIconList size = " + listServiceCard.size(), false);
            baseServiceCardGroupBean.setServiceCardBeanList(listServiceCard);
            baseServiceCardGroupBean.setViewHoldType(layoutType);
        }

        return baseServiceCardGroupBean;
    }

    /**
     * Hides the last two octets of a valid address and returns anything else unchanged. Invalid
     * input, including null and lowercase addresses, is passed through as is.
     */
    public static String maskMacAddress(String input) {
        if (!BluetoothAdapter.checkBluetoothAddress(input)) {
            return input;
        }
        // Example: "AA:BB:CC:DD:EE:FF" keeps its first 12 characters "AA:BB:CC:DD:" and becomes
        // "AA:BB:CC:DD:xx:xx".
        int viewLength = 12;
        return input.substring(0, viewLength) + "xx:xx";
    }

    /**
     * Only std car key passes are parsed; other types and null give false before any JSON work.
     */
    public static boolean isRemoteCarKeyActivated(IPassData iPassData) {
        if (iPassData != null && "hwpass.stdcarkey.std".equals(iPassData.getPassType())) {
            PassDataInfo passDataInfo = PassUtil.fromJson(iPassData.getPassData(), PassDataInfo.class);
            return isActivateRemoteCarKey(passDataInfo);
        }
        return false;
    }

    /**
     * Decision order: the pass must be a std car key with remote control (function value exactly
     * 16). A TA card owned by another account rejects it. A TA card whose pass id equals the
     * pass's organization id accepts it. Otherwise it needs both a TA card and an NFC pass record
     * in status 2, with a stored apply-success flag as the last fallback.
     */
    public static boolean isActivateRemoteCarKey(PassDataInfo passDataInfo) {
        if (passDataInfo == null || !"hwpass.stdcarkey.std".equals(passDataInfo.getPassTypeIdentifier())) {
            return false;
        }
        if (!isSupportRemoteCtrl(passDataInfo)) {
            return false;
        }
        Context mContext = BaseCommonContext.getInstance().getContext();
        BaseCardInfo cardInfo = WalletTaManager.getInstance(mContext).queryCardByAid("A00000086849434345444B7631");
        String userId = AccountManager.getInstance().getCurrentAccountId(mContext);
        // A TA card for the fixed AID that belongs to a different account rejects the key
        // outright, before the stored flag is ever consulted.
        if (cardInfo != null && !TextUtils.equals(userId, cardInfo.getUserId())) {
            return false;
        }
        if (cardInfo != null && TextUtils.equals(cardInfo.getPassId(), passDataInfo.getOrganizationPassId())) {
            return true;
        }
        NfcPassCardInfoItem items = WalletCardInfoDBManager.getInstance(
        mContext).getNfcPassCardInfo(passDataInfo.getOrganizationPassId());
        // The NFC pass card record is looked up by the organization pass id, and only status 2
        // counts; the TA card must also exist.
        int activedStatusForTsm = 2;
        boolean isCue = items != null && items.getStatus() == activedStatusForTsm;
        boolean result = cardInfo != null && isCue;
        LogC.info(TAG, "isActivateRemoteCarKey isActivate=" + result);
        // Fallback flag keyed by the organization pass id, e.g. "remoteCarKeyApplySuccess_" +
        // orgId; an absent key reads as false.
        if (!result) {
            String spKey = "remoteCarKeyApplySuccess_" + passDataInfo.getOrganizationPassId();
            result = UserCenterPreferences.getInstance(mContext).getBoolean(spKey, false);
            LogC.info(TAG, "isActivateRemoteCarKey sp=" + result);
        }
        return result;
    }

    /**
     * Checks the apply-success flag first, keyed by the passId given here rather than the
     * organization id, and only then loads the pass and runs the full remote-key check.
     */
    public static boolean isActiveRemoteCarKey(String passType, String passId) {
        if (!"hwpass.stdcarkey.std".equals(passType)) {
            return false;
        }
        Context context = BaseCommonContext.getInstance().getContext();
        boolean fromSp = UserCenterPreferences.getInstance(context)
                .getBoolean("remoteCarKeyApplySuccess_" + passId, false);
        if (fromSp) {
            LogC.info(TAG, "isActivateRemoteCarKey sp true");
            return true;
        }
        IPassDataImpl iPassData = (IPassDataImpl) new IPassManagerImpl().findPassData(passType, passId);
        boolean result = isRemoteCarKeyActivated(iPassData);
        return result;
    }

    /**
     * A senseless unlock needs both an active local key (non-empty AFL status) and a credential
     * that belongs to this phone.
     */
    public static boolean isExistNfcCarKeyUnblockCardForSenseless(String passType, String passId) {
        if (!isCarKeyActive(passType, passId)) {
            return false;
        }
        return isCredentialExist(passType, passId);
    }

    /**
     * Active means getLocalCarKeyStatusInfo found a non-empty AFL entry; any failed precondition
     * there yields "" and so false.
     */
    public static boolean isCarKeyActive(String passType, String passId) {
        String unlockCredential = getLocalCarKeyStatusInfo(passType, passId);
        return !TextUtils.isEmpty(unlockCredential);
    }

    /**
     * CCC car keys count as always active without any lookup. Other keys need a non-empty source
     * type and reserve info whose alwaysActive is exactly the string "true", case-sensitive.
     */
    public static boolean isAlwaysActive(String passType, String passId) {
        if (CCCDigitalKeyUtil.isCccCarKey(passType)) {
            LogC.info(TAG, "isAlwaysActive: passType=" + passType + ", isAlwaysActive");
            return true;
        }
        Context context = BaseCommonContext.getAppContext();
        if (context == null) {
            LogC.i(TAG, "context is null.", false);
            return false;
        }
        String srcPassType = getSrcPassType(passType, passId);
        if (TextUtils.isEmpty(srcPassType)) {
            LogC.i(TAG, "passType is empty.", false);
            return false;
        }
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(context, srcPassType);
        boolean alwaysActive = reserveInfo != null
                && TextUtils.equals(reserveInfo.getAlwaysActive(), "true");
        LogC.info(TAG, "isAlwaysActive: srcPassType=" + srcPassType + ", isAlwaysActive=" + alwaysActive);
        return alwaysActive;
    }

    /**
     * Uses the backed-up no-sensing switch value when one exists; with none stored, RKE plus
     * senseless capability turns it on. If neither makes it true, the result is true unless
     * reserve info exists with bleKeylessEntry equal to 1.
     */
    public static boolean isBleSenselessSwitchOpen(Context context, String passType, String passId) {
        String status = PrivatePassBackupUploadManager.getCardValue(passType, passId,
                PrivatePassBackupUploadManager.UpdateType.NO_SENSING_STATUS);
        LogC.i(TAG, "isBleSenselessSwitchOpen, passType=" + passType + ", noSensingStatus=" + status, false);
        if (TextUtils.isEmpty(status)) {
            CarCtrlInfo ctrlInfo = getCarCtrlInfoByPass(passType, passId);
            boolean isSupportRKE = ctrlInfo != null && ctrlInfo.isSupportRKE();
            boolean isSupportSensing = ctrlInfo != null && ctrlInfo.isSupportSenseless();
            LogC.info(TAG, "isCarKeySupportRKE:" + isSupportRKE + ", isCarKeySupportSensing:" + isSupportSensing);
            if (isSupportRKE && isSupportSensing) {
                return true;
            }
        } else {
            // Only "1" forces true here; any other stored value, e.g. "0", falls through to the
            // reserve info check.
            if ("1".equals(status)) {
                return true;
            }
        }
        String srcPassType = OverseaWhiteCardUtils.getSrcPassType(context, passType, passId);
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(context, srcPassType);
        // Example: stored status "0" and reserve info with bleKeylessEntry 1 give false; stored
        // "0" with no reserve info gives true.
        return reserveInfo == null || reserveInfo.getBleKeylessEntry() != 1;
    }

    /**
     * A pass type is a car key if any of the three families (ICCE prefix, Byd, CCC) claims it.
     */
    public static boolean isCarKey(String passType) {
        return isIcceCarKey(passType)
                || BydCarKeyUtils.isBydCarKey(passType)
                || CCCDigitalKeyUtil.isCccCarKey(passType);
    }

    /**
     * Only ICCE keys can show RKE; for them, getCarCtrlInfo sets showRKE when RKE is supported and
     * the reserve info lists control menu entries.
     */
    public static boolean isCarKeyShowRKE(String passType, String passId) {
        if (isIcceCarKey(passType)) {
            CarCtrlInfo carCtrlInfo = getCarCtrlInfoByPass(passType, passId);
            return carCtrlInfo != null && carCtrlInfo.isShowRKE();
        }
        return false;
    }

    /**
     * Senseless requires RKE as well; a key with the senseless bit but no RKE bit reports false.
     */
    public static boolean isCarKeySupportSenseless(String passType, String passId) {
        if (isIcceCarKey(passType)) {
            CarCtrlInfo carCtrlInfo = getCarCtrlInfoByPass(passType, passId);
            return carCtrlInfo != null && carCtrlInfo.isSupportRKE() && carCtrlInfo.isSupportSenseless();
        }
        return false;
    }

    public static boolean isCarKeySupportRKE(String passType, String passId) {
        if (isIcceCarKey(passType)) {
            CarCtrlInfo carCtrlInfo = getCarCtrlInfoByPass(passType, passId);
            return carCtrlInfo != null && carCtrlInfo.isSupportRKE();
        }
        return false;
    }

    /**
     * Keeps the first 3 and last 4 characters, e.g. "ABCDEFGHIJ" becomes "ABC****GHIJ"; null or up
     * to 7 characters returns just "****".
     */
    public static String maskReaderId(String readerId) {
        if (!TextUtils.isEmpty(readerId) && readerId.length() > 7) {
            return readerId.substring(0, 3) + "****" + readerId.substring(readerId.length() - 4);
        }
        return "****";
    }

    /**
     * ICCE keys need the NFC flag, which comes from bit 2 of their supportType. For other types
     * the answer is simply whether the type is a car key, so Byd and CCC keys always count and
     * non-car passes never do.
     */
    public static boolean isCarKeySupportNFC(String passType, String passId) {
        if (isIcceCarKey(passType)) {
            CarCtrlInfo carCtrlInfo = getCarCtrlInfoByPass(passType, passId);
            return carCtrlInfo != null && carCtrlInfo.isSupportNFCFunc();
        } else {
            return isCarKey(passType);
        }
    }

    /**
     * Fills a CCC card entry from its pass data: the picture comes from "picUrl[0]", or
     * "EMUI10PicUrl" if that is empty. The name is set only when non-empty, so a cloned entry
     * keeps its earlier name.
     */
    public static void fillCccCardInfo(NFCCardsInfoEntity cardsInfoEntity, AdfInfo adfInfo) {
        String passType = adfInfo.getPassType();
        String passId = adfInfo.getPassNumber();

        String picUrl = WhiteCardUtils.getPassDataItemValue(
                passType, passId,
                "picUrl[0]");
        if (TextUtils.isEmpty(picUrl)) {
            picUrl = WhiteCardUtils.getPassDataItemValue(
                    passType, passId,
                    "EMUI10PicUrl");
        }
        cardsInfoEntity.setPictureUrl(picUrl);

        String name = WhiteCardUtils.getPassDataItemValue(
                passType, passId, "text[0]");
        if (!TextUtils.isEmpty(name)) {
            cardsInfoEntity.setCardName(name);
        }
    }

    /**
     * True only for a std car key whose credential row exists, has pass data and names this
     * phone's wallet (checkPassBelonging returns 1); wear-owned credentials give false.
     */
    public static boolean isCredentialExist(String passType, String passId) {
        if (!"hwpass.stdcarkey.std".equals(passType) || TextUtils.isEmpty(passId)) {
            LogC.info(TAG, "isCredentialExist, not icce or passId is empty");
            return false;
        }
        String srcPassType = getSrcPassType(passType, passId);
        LogC.info(TAG, "isCredentialExist, srcPassType=" + srcPassType + " ," + PassUtil.anonymize(passId));
        IPassManagerImpl iPassManager = new IPassManagerImpl();
        // The credential is looked up under the source pass type resolved above, not the std type
        // itself.
        PassDBInfo credentialDBInfo = iPassManager.getPassDBInfoByCredential(srcPassType, passId, "", 1);
        if (credentialDBInfo == null || TextUtils.isEmpty(credentialDBInfo.getPassData())) {
            LogC.i(TAG, "isCredentialExist, credentialDBInfo == null", false);
            return false;
        }
        int result = checkPassBelonging(credentialDBInfo);
        return result == 1;
    }

    /**
     * Copies picture, name, group and issuer onto a cloned entry only when the pass row exists and
     * has a MAC address; otherwise the entry keeps the values cloned from the applet card.
     */
    public static void fillStdCarKeyInfo(NFCCardsInfoEntity cardsInfoEntity, AdfInfo adfInfo) {
        IPassData iPassData = new IPassManagerImpl().findPassData(adfInfo.getPassType(), adfInfo.getPassNumber());
        if (iPassData.getPassDBInfo() == null) {
            return;
        }
        if (iPassData.getPassDBInfo().getMainInfo().getMacAddress() != null) {
            cardsInfoEntity.setPictureUrl(
                WhiteCardUtils.getPassDataItemValue(adfInfo.getPassType(), adfInfo.getPassNumber(), "picUrl"));
            // The name prefers the private backup name and falls back to the pass's merchantName;
            // an empty result leaves the cloned name in place.
            String cardName = PrivatePassBackupUploadManager.getCardName(adfInfo.getPassNumber());
            if (TextUtils.isEmpty(cardName)) {
                cardName = WhiteCardUtils.getPassDataItemValue(adfInfo.getPassType(), adfInfo.getPassNumber(),
                    "merchantName");
            }
            if (!TextUtils.isEmpty(cardName)) {
                cardsInfoEntity.setCardName(cardName);
            }
            cardsInfoEntity.setGroupName(
                WhiteCardUtils.getPassDataItemValue(adfInfo.getPassType(), adfInfo.getPassNumber(), "name"));
            // Issuer "key_parkcard" is set here even though the ADF split in setMyCardManageEntity
            // starts from the applet card's issuer.
            cardsInfoEntity.setIssuerId("key_parkcard");
            cardsInfoEntity.setPassType(adfInfo.getPassType());
        }
    }

    /**
     * True when the current account owns the TA card for the fixed AID and at least one NFC pass
     * record in status 2 supports remote control.
     */
    public static boolean hasActivatedRemoteCarKey() {
        Context context = BaseCommonContext.getInstance().getContext();
        BaseCardInfo cardInfo = WalletTaManager.getInstance(context).queryCardByAid("A00000086849434345444B7631");
        String userId = AccountManager.getInstance().getCurrentAccountId(context);
        if (cardInfo != null && TextUtils.equals(userId, cardInfo.getUserId())) {
            List<NfcPassCardInfoItem> infoItems = WalletCardInfoDBManager.getInstance(context).getNfcPassCardInfoList();
            if (infoItems == null) {
                return false;
            }
            for (NfcPassCardInfoItem infoItem : infoItems) {
                String passType = infoItem.getPassType();
                String passId = infoItem.getPassId();
                // Each record's pass data is reloaded by type and id; records whose data is
                // missing fail isSupportRemoteCtrl and are skipped.
                if (infoItem.getStatus() != 2
                        || !isSupportRemoteCtrl(WhiteCardUtils.getPassDataInfo(passType, passId))) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 1 for phone, 2 for wear and 0 otherwise, judging only the first credential row found
     * for the resolved source type; a null context or no credential gives 0.
     */
    public static int checkPassBelongingByPass(Context context, String passType, String passId) {
        if (context == null) {
            return 0;
        }
        String srcPassType = OverseaWhiteCardUtils.getSrcPassType(context, passType, passId);
        LogC.info(TAG, "checkPassBelonging: srcPassType=" + srcPassType);
        List<PassDBInfo> credentials = PassOperateManager.getInstance(context)
                .listPassDBInfoByCredential(srcPassType, passId, "", -1);
        if (credentials != null && !credentials.isEmpty()) {
            return checkPassBelonging(credentials.get(0));
        }
        LogC.info(TAG, "checkPassBelonging: Credential is empty");
        return 0;
    }

    /**
     * Looks for the pass id among the ADF entries of std car key cards whose CPLC matches this
     * device's secure element.
     */
    public static boolean isExistAdfRelationshipInCurrentDevice(@NonNull Context context, String passId) {
        if (context == null || TextUtils.isEmpty(passId)) {
            LogC.i(TAG, "isExistAdfRelationshipInCurrentDevice: context is null or passId is empty.", false);
            return false;
        }
        for (NFCCardsInfoEntity cardInfo : getAllActiveCarKeysInCurrentDevice(context)) {
            // Only issuer "key_stdcar" entries carry the ADF list that is searched here.
            if (!"key_stdcar".equals(cardInfo.getIssuerId())) {
                continue;
            }
            List<AdfInfo> adfInfos = cardInfo.getAdfInfo();
            if (adfInfos == null || adfInfos.isEmpty()) {
                LogC.i(TAG, "isExistAdfRelationshipInCurrentDevice: adf info is empty", false);
                continue;
            }
            for (AdfInfo adfInfo : adfInfos) {
                if (TextUtils.equals(passId, adfInfo.getPassNumber())) {
                    LogC.i(TAG, "isExistAdfRelationshipInCurrentDevice: current passId contains adf in applet",
                        false);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the common field "deviceIdentity". Its value must contain "openPackageName", and then
     * the wallet package name gives 1 (phone) and the health package name gives 2 (wear).
     */
    public static int checkPassBelonging(@NonNull PassDBInfo passDBInfo) {
        PassDataInfo passDataInfo = PassUtil.fromJson(
                passDBInfo.getPassData(), PassDataInfo.class);
        if (passDataInfo == null || passDataInfo.getFields() == null) {
            return 0;
        }

        List<PassDataFieldInfo> commonFields = passDataInfo.getFields().getCommonFields();
        if (commonFields == null
                || commonFields.isEmpty()) {
            LogC.info(TAG, "checkPassBelonging: passCommonFields == null");
            return 0;
        }

        for (PassDataFieldInfo item : commonFields) {
            if (!"deviceIdentity".equals(item.getKey())) {
                continue;
            }

            String deviceIdentify = item.getValue();
            // An empty or marker-less deviceIdentity ends the search with 0 at once, even if a
            // later field has the same key.
            if (TextUtils.isEmpty(deviceIdentify)) {
                LogC.info(TAG, "checkPassBelonging: not value");
                return 0;
            }

            String openPackageName = "openPackageName";
            if (!deviceIdentify.contains(openPackageName)) {
                LogC.info(TAG, "checkPassBelonging: not openPackageName");
                return 0;
            }

            String cloudPackageNmae = "com.huawei.wallet";
            // Checked before the wear package, so a value naming both packages counts as a phone
            // card.
            if (deviceIdentify.contains(cloudPackageNmae)) {
                LogC.info(TAG, "checkPassBelonging: phone card");
                return 1;
            }

            String wearPackageName = "com.huawei.health";
            if (deviceIdentify.contains(wearPackageName)) {
                LogC.info(TAG, "checkPassBelonging: wear card");
                return 2;
            }
        }
        return 0;
    }

    /**
     * Anything it cannot read is treated as expired: unparsable JSON, missing fields, a missing
     * status, or an empty state. Only a state other than "EXPIRED" (compared case-insensitively)
     * gives false.
     */
    public static boolean isExpiredCarKey(String passData) {
        LogC.i(TAG, "isExpiredCarKey, passData: " + StringUtil.isNullOrEmpty(passData, true), false);

        PassDataInfo passDataInfo = PassUtil.fromJson(passData, PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.warn(TAG, "isExpiredCarKey, passDataInfo is null", false);
            return true;
        }

        PassDataField passDataField = passDataInfo.getFields();
        if (passDataField == null) {
            LogC.warn(TAG, "isExpiredCarKey, passDataField is null", false);
            return true;
        }

        PassStatusInfo passStatusInfo = passDataField.getStatus();
        if (passStatusInfo == null) {
            LogC.warn(TAG, "isExpiredCarKey, passStatusInfo is null", false);
            return true;
        }

        String state = passStatusInfo.getState();
        if (StringUtil.isNullOrEmpty(state, true)
                || "EXPIRED".equalsIgnoreCase(state)) {
            LogC.warn(TAG, "isExpiredCarKey, state is EXPIRED", false);
            return true;
        }

        LogC.warn(TAG, "isExpiredCarKey, state not EXPIRED", false);
        return false;
    }

    /**
     * Removes a leftover single-TA std car key record for the fixed AID. It only does so when no
     * dual-TA record exists and the single record's pass type starts with the std car key prefix.
     */
    public static void checkSingleTACardInfoExistAndDelete() {
        LogC.i(TAG, "checkSingleTACardInfoExistAndDelete, begin", false);
        // An existing dual-TA record means the layout is already current, so nothing is cleared.
        if (WalletTAProxy.getTaCardInfo(BaseCommonContext.getAppContext(), "hwpass.stdcarkey.std", "") != null) {
            LogC.warn(TAG, "checkSingleTACardInfoExistAndDelete, dualTACardInfo != null, return", false);
            return;
        }
        TACardInfo singleTACardInfo = WalletTaManager.getInstance(BaseCommonContext.getAppContext())
                .queryCardByAid("A00000086849434345444B7631");
        if (singleTACardInfo == null) {
            LogC.warn(TAG, "checkSingleTACardInfoExistAndDelete, singleTACardInfo == null, return", false);
            return;
        }
        if (!StringUtil.isNullOrEmpty(singleTACardInfo.getCardPassType(), true)
                && singleTACardInfo.getCardPassType().startsWith("hwpass.stdcarkey")) {
            // clearIfExist receives the std type and the fixed AID; its result is only logged, so
            // failures are not reported to the caller.
            PassResponseInfo clearResult = new ClaimWhiteCardOperator(BaseCommonContext.getAppContext(), null)
                    .clearIfExist("hwpass.stdcarkey.std", "A00000086849434345444B7631");
            LogC.i(TAG, "checkSingleTACardInfoExistAndDelete, clearIfExistResult = "
                    + clearResult.getPassReturnCode() + "|" + clearResult.getPassDescribe(), false);
            return;
        }
        LogC.warn(TAG, "checkSingleTACardInfoExistAndDelete, not ICCE2.0 singleTACardInfo, return", false);
    }

    /**
     * True if any ADF entry of the card is the std car key type; null or empty ADF lists give
     * false.
     */
    public static boolean hasStdCarKeyAdf(NFCCardsInfoEntity cardsInfoEntity) {
        if (cardsInfoEntity.getAdfInfo() != null && !cardsInfoEntity.getAdfInfo().isEmpty()) {
            for (AdfInfo adfInfo : cardsInfoEntity.getAdfInfo()) {
                if (adfInfo.getPassType() != null && "hwpass.stdcarkey.std".equals(adfInfo.getPassType())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reconciles one reader's car key with the server and the applet, and returns true when it
     * deleted something or found nothing left to keep. It returns false on empty arguments, for
     * non-ICCE types, and when a non-expired local row remains. With a local row, the server's
     * version is compared and a newer one is downloaded first. Without a row, the AFL decides
     * whether to delete just the ADF or the whole applet and TA.
     */
    public static boolean executeReconciliationForCarKey(String srcPassTypeId, String readerId, String containsADF,
            PassDBInfo existPassDBInfo) {
        if (StringUtil.isNullOrEmpty(srcPassTypeId, true)) {
            LogC.warn(TAG, "executeReconciliationForCarKey, srcPassTypeId is empty", false);
            return false;
        }
        if (StringUtil.isNullOrEmpty(readerId, true)) {
            LogC.warn(TAG, "executeReconciliationForCarKey, readerId is empty", false);
            return false;
        }
        if (StringUtil.isNullOrEmpty(containsADF, true)) {
            LogC.warn(TAG, "executeReconciliationForCarKey, containsADF is empty", false);
            return false;
        }
        LogC.i(TAG, "executeReconciliationForCarKey, srcPassTypeId|readerId|containsADF|existPassDBInfo: "
                + srcPassTypeId + "|" + maskReaderId(readerId) + "|" + containsADF + "|" + (existPassDBInfo == null),
                false);
        if (!isIcceCarKey(srcPassTypeId)) {
            LogC.warn(TAG, "executeReconciliationForCarKey, not ICCE CarKey", false);
            return false;
        }
        PassDBInfo passDBInfo = existPassDBInfo;
        // The server is only queried when the caller already has a local row; with none, the
        // method goes straight to the applet path below.
        if (existPassDBInfo != null) {
            PassAllHmsCardsResponse response = new PassTaskServer(BaseCommonContext.getAppContext())
                    .queryAllHmsCards();
            if (response != null && response.returnCode == 0) {
                List<PassCardInfo> passCardInfoList = response.getPassCardInfoList();
                PassCardInfo targetCardInfo = null;
                if (!ListUtils.isEmpty(passCardInfoList)) {
                    for (PassCardInfo passCardInfo : passCardInfoList) {
                        // The server card is matched by std type plus pass number equal to the
                        // row's serial number; the first match wins.
                        if (TextUtils.equals("hwpass.stdcarkey.std", passCardInfo.getPassType())
                                && TextUtils.equals(passCardInfo.getPassNumber(), existPassDBInfo.getSerialNumber())) {
                            LogC.i(TAG,
                                    "executeReconciliationForCarKey, targetCarKeyPassCardInfoFromServer get value",
                                    false);
                            targetCardInfo = passCardInfo;
                            break;
                        }
                    }
                } else {
                    LogC.i(TAG, "executeReconciliationForCarKey, passCardInfoListFromServer is empty", false);
                }
                if (targetCardInfo != null) {
                    String serverPassVersion = targetCardInfo.getPassVersion();
                    String dbPassVersion = existPassDBInfo.getPassVersion();
                    LogC.i(TAG, "executeReconciliationForCarKey, serverPassVersion|dbPassVersion: "
                            + serverPassVersion + "|" + dbPassVersion, false);
                    // A version mismatch triggers a fresh download. On success the row is re-read
                    // by std type, source type and reader id, skipping wear passes. A failed
                    // download keeps the old row.
                    if (!TextUtils.equals(serverPassVersion, dbPassVersion)) {
                        DownLoadPassManager downLoadPassManager =
                                new DownLoadPassManager(BaseCommonContext.getAppContext());
                        downLoadPassManager.setRecoverStatus(targetCardInfo.getStatus());
                        downLoadPassManager.setPassVersion(targetCardInfo.getPassVersion());
                        boolean isDownloadSuccess = downLoadPassManager.downloadPass("", "",
                                targetCardInfo.getPassDownLoadURL(), targetCardInfo.getPassType(),
                                targetCardInfo.getPassNumber(), targetCardInfo.getPassToken());
                        LogC.i(TAG, "executeReconciliationForCarKey, isDownloadSuccess: " + isDownloadSuccess, false);
                        if (isDownloadSuccess) {
                            // filterWearPassId can return null here (only wear rows, or none),
                            // which sends the flow to the AFL deletion path as if no row existed.
                            passDBInfo = filterWearPassId(PassOperateManager.getInstance(
                                    BaseCommonContext.getAppContext())
                                    .listPassDBInfo("hwpass.stdcarkey.std", srcPassTypeId, readerId));
                            LogC.i(TAG, "executeReconciliationForCarKey, existPassDBInfo: " + (passDBInfo == null),
                                    false);
                        }
                    }
                }
            } else {
                LogC.i(TAG, "executeReconciliationForCarKey, get data from server fail", false);
            }
        }
        if (passDBInfo != null) {
            // An expired row deletes the whole pass with the third-party-delete marker; the delete
            // result is only logged and true is returned either way.
            if (isExpiredCarKey(passDBInfo.getPassData())) {
                LogC.i(TAG, "executeReconciliationForCarKey, return true because delete all key: "
                        + new IPassManagerImpl().deletePass(passDBInfo.getPassTypeIdentifier(),
                        passDBInfo.organizationPassId, new DeleteWhiteCardExtraParams("THIRD_PARTY_DELETE_CARD"),
                        true), false);
                return true;
            }
            LogC.i(TAG, "executeReconciliationForCarKey, not need delete and return false", false);
            return false;
        }
        // With no local row, the AFL is synced from the applet first so the reader lookup sees
        // current applet contents.
        AFLFile aflFile = new AFLFile(BaseCommonContext.getAppContext(), "A00000086849434345444B7631",
                "hwpass.stdcarkey.std");
        aflFile.syncFromApplet("executeReconciliationForCarKey");
        String currentContainsADF = aflFile.getValueByReaderMatchValue(readerId);
        // No ADF for this reader means nothing to delete, which still counts as reconciled (true).
        if (StringUtil.isNullOrEmpty(currentContainsADF, true)) {
            LogC.i(TAG, "executeReconciliationForCarKey, re-get containsADF empty and return true", false);
            return true;
        }
        // If this reader's ADF is the last one, the whole applet and TA record are removed;
        // otherwise only that ADF is deleted.
        boolean isLastADF = aflFile.isLastAdf();
        LogC.i(TAG, "executeReconciliationForCarKey, isLastADF: " + isLastADF, false);
        // Card emulation is closed before the delete and resumed after it, both under the tag
        // "carKeyDelete".
        CardEmuSwitch.closeCardEmu("carKeyDelete");
        DeleteWhiteCardOperator deleteOperator = new DeleteWhiteCardOperator(BaseCommonContext.getAppContext(), null);
        if (isLastADF) {
            LogC.i(TAG, "executeReconciliationForCarKey, deleteAppletAndTAResult: "
                    + deleteOperator.deleteMainCardAppletAndTa("hwpass.stdcarkey.std", "", "NO_REPORT_TYPE"), false);
        } else {
            LogC.i(TAG, "executeReconciliationForCarKey, deleteADFResult: "
                    + deleteOperator.deleteAdfWithoutPassId("hwpass.stdcarkey.std", srcPassTypeId, currentContainsADF, readerId,
                    aflFile), false);
        }
        CardEmuSwitch.resumeCardEmuIfDisabled("carKeyDelete");
        LogC.i(TAG, "executeReconciliationForCarKey, delete just adf and return true", false);
        return true;
    }

    /**
     * Any type with the "hwpass.stdcarkey" prefix counts, including the std and blue variants;
     * null and empty give false.
     */
    public static boolean isIcceCarKey(String passType) {
        return !TextUtils.isEmpty(passType)
            && passType.startsWith("hwpass.stdcarkey");
    }

    public static boolean isIcceCarKeyType(String passType) {
        return isIcceCarKey(passType);
    }

    public static boolean isCarKeyPassType(String passType) {
        return isCarKey(passType);
    }

    public static boolean isCarKeyActivated(String passType, String passId) {
        return isCarKeyActive(passType, passId);
    }

    /**
     * Builds the BLE subscribe payload as hex: "0226" followed by TLV 00 with value "00", then TLV
     * 01 with the subscribe value and TLV 02 with "03E8". An invalid subscribe value reduces it to
     * "0226" plus the 00 TLV alone.
     */
    public static String fetchSubscribePayLoad(BleCarKeyInfo bleCarKeyInfo) {
        if (bleCarKeyInfo == null) {
            LogC.warn(TAG, "fetchSubscribePayLoad, bleCarKeyInfo is null", false);
            return "0226" + new Tlv("00", "00").toString();
        }
        String subscribePayLoad = bleCarKeyInfo.getSubscribePayLoad();
        if (StringUtil.isNullOrEmpty(subscribePayLoad, true)) {
            LogC.warn(TAG, "fetchSubscribePayLoad, subscribePayLoad is empty", false);
            return "0226" + new Tlv("00", "00").toString();
        }
        // A legal value is exactly two hex characters other than "00"; e.g. "1a" passes and is
        // sent uppercased as "1A", while "G1", "001" and "00" all fall back.
        if (subscribePayLoad.length() != 2) {
            LogC.warn(TAG, "fetchSubscribePayLoad, subscribePayLoad.length() not 2", false);
            return "0226" + new Tlv("00", "00").toString();
        }
        if (subscribePayLoad.matches("^(00)$")) {
            LogC.warn(TAG, "fetchSubscribePayLoad, subscribePayLoad is 00", false);
            return "0226" + new Tlv("00", "00").toString();
        }
        if (!subscribePayLoad.matches("^([0-9A-Fa-f]+)$")) {
            LogC.warn(TAG, "fetchSubscribePayLoad, subscribePayLoad not hex", false);
            return "0226" + new Tlv("00", "00").toString();
        }
        LogC.i(TAG, "fetchSubscribePayLoad, subscribePayLoad is legal", false);
        return "0226" + new Tlv("00", "00").toString()
                + new Tlv("01", subscribePayLoad.toUpperCase(Locale.ENGLISH)).toString()
                + new Tlv("02", "03E8").toString();
    }

    /**
     * An empty AID counts as allowed (true), an empty prefix list allows nothing, and otherwise a
     * simple starts-with match against any prefix is enough.
     */
    public static boolean isAidInWhitePrefix(String aid,
                                    List<String> aidWhitePreFix) {
        if (StringUtil.isNullOrEmpty(aid, true)) {
            return true;
        }

        if (ListUtils.isEmpty(aidWhitePreFix)) {
            return false;
        }

        for (String item : aidWhitePreFix) {
            if (aid.startsWith(item)) {
                return true;
            }
        }
        return false;
    }

    public static List<CardViewBean> getCardGroupByPassData(List<IPassData> listIPassData) {
        return getADFCarKeyCardGroupRely(listIPassData);
    }

    /**
     * True only for ICCE type 1; an empty source type (0), missing reserve info (3) and other
     * types give false.
     */
    public static boolean isRegularInteractionSupported(String passType, String passId) {
        return getCardSupportICCEType(passType, passId) == 1;
    }

    /**
     * Builds card view beans for activated remote car keys only; passes with empty data,
     * unparsable JSON or no activation are skipped, so an empty result is a normal outcome.
     */
    public static List<CardViewBean> getADFCarKeyCardGroupRely(
        List<IPassData> listIPassData) {
        List<CardViewBean> cardGroups = new ArrayList<>();
        if (listIPassData == null || listIPassData.isEmpty()) {
            return cardGroups;
        }
        for (IPassData passData : listIPassData) {
            if (TextUtils.isEmpty(passData.getPassData())) {
                continue;
            }
            PassDataInfo passDataInfo = PassUtil.fromJson(passData.getPassData(), PassDataInfo.class);
            if (passDataInfo == null || !isActivateRemoteCarKey(passDataInfo)) {
                continue;
            }
            CardViewBean cardViewBean = new CardViewBean();

            String passType = passData.getPassType();
            String passId = passData.getPassId();
            cardViewBean.setCardPassType(passType);
            cardViewBean.setCardPassId(passId);

            cardViewBean.setCardImageUrl(
                WhiteCardUtils.getPassDataItemValue(
                    passType,
                    passId,
                    "picUrl"));

            // The name comes from getCardName, which returns "" for types other than the std car
            // key.
            cardViewBean.setCardName(getCardName(passType, passId));

            cardViewBean.setCardSubName(
                WhiteCardUtils.getPassDataItemValue(
                    passType,
                    passId,
                    "name"));

            // Pass state is always 1 for these entries, whatever the pass status says.
            cardViewBean.setPassState(1);

            cardViewBean.setSrcPassIdentifier(passData.getSrcPassType());

            // The parsed pass data is attached so later screens need not parse it again; the
            // status text, detail, hint and name come from the pass's status block.
            cardViewBean.setOrgData(passDataInfo);
            cardViewBean.setCardStatusInfo(
                getCardStatusInfo(passDataInfo.getFields()));
            cardViewBean.setNFC(true);
            cardViewBean.setPassGroup("key_stdcar");
            cardGroups.add(cardViewBean);
        }
        return cardGroups;
    }

    /**
     * Requires the parsed function value to equal 16 exactly, e.g. "10000" qualifies but "10001"
     * (17) does not.
     */
    public static boolean isPassSupportRemoteCtrl(IPassData iPassData) {
        return 16 == getSupportFunctionFromFields(PassUtil.fromJson(iPassData.getPassData(), PassDataInfo.class));
    }

    /**
     * Returns the first row whose pass is not a wear pass, or null for an empty list or when every
     * row is a wear pass.
     */
    public static PassDBInfo filterWearPassId(List<PassDBInfo> passDBInfos) {
        if (ListUtils.isEmpty(passDBInfos)) {
            LogC.info(TAG, "filterWearPassId, list is null");
            return null;
        }
        for (PassDBInfo passDBInfo : passDBInfos) {
            String passType = passDBInfo.getPassTypeIdentifier();
            String paasId = passDBInfo.getSrcPassIdentifier();
            if (PassUtil.isWearPass(BaseCommonContext.getAppContext(), passType,
                paasId)) {
                LogC.info(TAG, "filterWearPassId, is wear, continue");
                continue;
            }
            return passDBInfo;
        }
        return null;
    }

    /**
     * Same exact-16 test as isPassSupportRemoteCtrl on already parsed data; null or
     * non-std-car-key data gives 0 and so false.
     */
    public static boolean isSupportRemoteCtrl(PassDataInfo passDataInfo) {
        return 16 == getSupportFunctionFromFields(passDataInfo);
    }

    /**
     * Drops fractional seconds: "10:00:00.500Z" splits into two parts and becomes "10:00:00Z". A
     * string with no dot, or more than one, is returned unchanged.
     */
    public static String trimMillisecond(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        String[] timeParts = time.split("\\.");
        return timeParts.length == 2 ? timeParts[0] + "Z" : time;
    }

    /**
     * Decides whether the pass's credential is a std car key pass. It first maps the credential
     * type through getPassTypeIdentifier2 when that gives a non-empty value.
     */
    public static boolean isStdCredential(Context context, String passType, String passId) {
        LogC.i(TAG, "[isStdCredential][start]", false);

        // Called on the main looper it refuses the database work and returns false, so callers
        // must run it on a worker thread to get a real answer.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            LogC.info(TAG, "[isStdCredential] thread is main");
            return false;
        }

        PassOperateManager passOperateManager = PassOperateManager.getInstance(context);
        List<PassDBInfo> listCredential
                = passOperateManager.queryPassMainTableByPassTypeAndId(passType, passId);
        if (ListUtils.isEmpty(listCredential)) {
            LogC.info(TAG, "[isStdCredential] list is empty.");
            return false;
        }

        // Only the first row returned is considered.
        String cardPassType = listCredential.get(0).getCredentialPassType();
        String innerCardPassType = new IPassManagerImpl().getPassTypeIdentifier2(cardPassType);
        if (!StringUtil.isNullOrEmpty(innerCardPassType, true)) {
            cardPassType = innerCardPassType;
        }
        LogC.i(TAG, "[isStdCredential][innerCardPassType]" + cardPassType, false);
        return StandardCardOperator.isStdCarKeyPass(cardPassType);
    }

    /**
     * Returns the AFL entry for the pass as proof of activation, or "" when any step fails. The
     * type must be the std car key, its TA record must have status 2 and the current account, and
     * the pass must not be frozen.
     */
    public static String getLocalCarKeyStatusInfo(String passType, String passId) {
        if (!TextUtils.equals(passType, "hwpass.stdcarkey.std")) {
            return "";
        }

        LogC.info(TAG, "[isActived in][passType]" + passType + "[passId]" + PassUtil.anonymize(passId));

        Context context = BaseCommonContext.getInstance().getContext();
        // The TA record is looked up by the pass type string, not by an AID.
        BaseCardInfo cardInfo = WalletTaManager.getInstance(context).getCardByAid(passType);
        if (cardInfo == null) {
            return "";
        }
        if (cardInfo.getCardStatus() != 2) {
            return "";
        }
        if (!TextUtils.equals(AccountManager.getInstance().getCurrentAccountId(context), cardInfo.getUserId())) {
            LogC.info(TAG, "current account is not equal to the account in ta");
            return "";
        }

        AFLFile aflFile = new AFLFile(context, cardInfo.getAid(), passType);
        String status = aflFile.getValueByPassId(passId);
        // A frozen pass (getCarCardStatus -1) hides an otherwise present AFL entry.
        if (!TextUtils.isEmpty(status)
                && getCarCardStatus(passType, passId) != -1) {
            return status;
        }
        LogC.info(TAG, "card is not active");
        return "";
    }

    /**
     * The dictionary value is searched with contains, so any substring match counts; e.g. group
     * "card" would match a value listing "key_card".
     */
    public static boolean isSupportIntelligentDefaultCard(Context context, String passGroup) {
        if (TextUtils.isEmpty(passGroup) || context == null) {
            LogC.info(TAG, "isSupportIntelligentDefaultCard: passGroup is null");
            return false;
        }
        String carTypes = GetDicUtil.getDicValue(DIC_CONFIG_FILE_NAME, DIC_CONFIG_PARAMS_KEY, "");
        if (!TextUtils.isEmpty(carTypes)) {
            LogC.info(TAG, "isSupportIntelligentDefaultCard: carTypes=" + carTypes);
            if (carTypes.contains(passGroup)) {
                LogC.info(TAG, "isSupportIntelligentDefaultCard:  support");
                return true;
            }
        }
        LogC.info(TAG, "isSupportIntelligentDefaultCard: false");
        return false;
    }

    /**
     * Collects TA cards of type 6 in status 2 whose pass type is a car key. ICCE keys are further
     * filtered by their NFC flag, while other car keys pass as is.
     */
    public static List<TACardInfo> getAllNfcCarKey() {
        List<TACardInfo> result = new ArrayList<>();
        List<TACardInfo> taCardInfoList =
            WalletTaManager.getInstance(BaseCommonContext.getAppContext()).getAllCards();
        if (ListUtils.isEmpty(taCardInfoList)) {
            return result;
        }

        for (TACardInfo taCardInfo : taCardInfoList) {
            if (taCardInfo.getCardType() != 6) {
                continue;
            }
            if (taCardInfo.getCardStatus() != 2) {
                continue;
            }

            if (!isCarKey(taCardInfo.getPassType())) {
                continue;
            }

            if (isIcceCarKey(taCardInfo.getPassType())) {
                if (!isCarKeySupportNFC(taCardInfo.getPassType(),
                    taCardInfo.getPassId())) {
                    continue;
                }
            }
            result.add(taCardInfo);
        }
        LogC.info(TAG, "getAllNfcCarKey taCardInfoList size: " + result.size());
        return result;
    }

    /**
     * Split CCC car key ADF entries into separate card entries.
     *
     * @param cardsInfoEntity     cardsInfoEntity
     * @param cardInfosTemp cardInfosTemp
     * @throws CloneNotSupportedException CloneNotSupportedException
     * @return boolean
     */
    public static boolean loadCardInfoFromADF(NFCCardsInfoEntity cardsInfoEntity,
                                List<NFCCardsInfoEntity> cardInfosTemp)
            throws CloneNotSupportedException {
        // Only the CCC applet AID is handled. For it the method returns true even when no ADF
        // produced an entry, so the caller drops the original applet entry either way.
        if (!"A000000809434343444B417631".equals(cardsInfoEntity.getAid())) {
            return false;
        }

        if (!TextUtils.isEmpty(cardsInfoEntity.getAid())
            && cardsInfoEntity.getAdfInfo() != null
            && cardsInfoEntity.getAdfInfo().size() > 0) {
            for (AdfInfo adfInfo : cardsInfoEntity.getAdfInfo()) {
                if (adfInfo.getPassType() == null || adfInfo.getPassNumber() == null
                    || !CCCDigitalKeyUtil.isCccCarKey(adfInfo.getPassType())) {
                    continue;
                }
                // The shared AdfInfo is rewritten to the CCC pass type before lookup, and that
                // change stays visible to later users of the same list.
                adfInfo.setPassType("hwpass.ccccarkey.ccc");

                PassDataInfo passDataInfo = WhiteCardUtils.getPassDataInfo(adfInfo.getPassType(),
                        adfInfo.getPassNumber());

                if (passDataInfo == null) {
                    LogC.info(TAG, "[loadCardInfoFromADF][passCommonFields == null]");
                    continue;
                }

                // Each valid ADF gets its own clone with that ADF's pass id and type, then pass
                // data fills in picture and name.
                NFCCardsInfoEntity newCardsInfoEntity = cardsInfoEntity.clone();
                newCardsInfoEntity.setPassId(adfInfo.getPassNumber());
                newCardsInfoEntity.setPassType(adfInfo.getPassType());

                fillCccCardInfo(newCardsInfoEntity, adfInfo);
                cardInfosTemp.add(newCardsInfoEntity);
            }
        }
        return true;
    }

    /**
     * Looks the code up in ERROR_MAP; empty codes, unknown codes such as "E99", and non-positive
     * ids give "".
     */
    public static String getPairErrorMessage(Context context, String errorCode) {
        if (TextUtils.isEmpty(errorCode)) {
            return "";
        }
        Integer resId = ERROR_MAP.get(errorCode);
        if (resId == null || resId <= 0) {
            return "";
        }
        return context.getString(resId);
    }

    /**
     * Reads one field through queryFieldValues, falling back to BydCarKeyUtils.getFieldValue when
     * the value is empty and the type is a Byd car key.
     */
    public static String getFieldValue(Context context, String passType, String passId, String key) {
        IPassManagerImpl passManager = new IPassManagerImpl();
        List<String> keys = new ArrayList<>();
        keys.add(key);
        String value = (String) passManager.queryFieldValues(context, passType, passId, keys).get(key);
        return TextUtils.isEmpty(value) && BydCarKeyUtils.isBydCarKey(passType)
                ? BydCarKeyUtils.getFieldValue(passType, passId) : value;
    }

    /**
     * Splits both lists on "|" and concatenates them; duplicates are kept, e.g. "A|B" and "B" give
     * [A, B, B].
     */
    public static List<String> mergeWhiteList(String aidWhiteList, String cplcWhiteList) {
        List<String> tempList = new ArrayList<>();
        if (!StringUtil.isEmpty(aidWhiteList)) {
            tempList.addAll(Arrays.asList(aidWhiteList.split("\\|")));
        }
        if (!StringUtil.isEmpty(cplcWhiteList)) {
            tempList.addAll(Arrays.asList(cplcWhiteList.split("\\|")));
        }
        return tempList;
    }

    /**
     * Maps ICCE types to function bit sets: 1 gives 6 (bits 1 and 2), 2 gives 1 (bit 0), 3 gives 7
     * (bits 0 to 2), and anything else 255.
     */
    public static int getSupportTypeByICCEType(int supportICCEType) {
        switch (supportICCEType) {
            case 1:
                return 6;
            case 2:
                return 1;
            case 3:
                return 7;
            default:
                break;
        }
        return 255;
    }

    /**
     * Builds the capability flags of a std car key. The raw function value comes from
     * supportFunctionType or, when that is 0, from the ICCE type. It is then masked by the model's
     * control value from reserve info. Non-car-key data and missing fields give null.
     */
    public static CarCtrlInfo getCarCtrlInfo(@NonNull PassDataInfo passDataInfo) {
        if (passDataInfo == null
                || !passDataInfo.getPassTypeIdentifier().startsWith("hwpass.stdcarkey")
                || passDataInfo.getFields() == null) {
            LogC.i(TAG,
                    "getCarCtrlInfo: passDataInfo is null or pass is not car key or fields is null.",
                    false);
            return null;
        }

        CarCtrlInfo carCtrlInfo = new CarCtrlInfo();
        int supportType = getSupportFunctionFromFields(passDataInfo);
        String carModel = WhiteCardUtils.getPassDataFieldValue(passDataInfo, "carModel");
        String srcPassType = passDataInfo.getFields().getSrcClassId();
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(BaseCommonContext.getInstance().getContext(),
                srcPassType);
        // Without reserve info the control JSON is empty, so parseCtrlInfo uses 255 (no masking),
        // and the ICCE type falls back to 3.
        String ctrlInfo = (reserveInfo != null ? reserveInfo.getControlInfo() : "");
        int supportICCEType = reserveInfo != null ? reserveInfo.getSupportICCEType()
                : RESULT_NONSUPPORT_REGULAR_INTERACTION;
        LogC.i(TAG,
                "[supportType]" + supportType + ",[carModel]" + carModel + "," + "[srcPassType]"
                        + srcPassType + ",[supportICCEType]" + supportICCEType + "," + "[reserveInfo]"
                        + (reserveInfo != null),
                false);

        // Example: supportFunctionType "" gives 0, so with no reserve info the ICCE type 3 maps to
        // 7, enabling RKE, senseless, UWB and NFC.
        if (supportType != 0) {
            parseCtrlInfo(supportType, ctrlInfo, carModel, carCtrlInfo);
        } else {
            int restrictedSupportType = getSupportTypeByICCEType(supportICCEType);
            parseCtrlInfo(restrictedSupportType, ctrlInfo, carModel, carCtrlInfo);
        }

        // showRKE depends on the control menu being enabled and non-empty in reserve info; without
        // reserve info it stays unset.
        if (carCtrlInfo.isSupportRKE() && reserveInfo != null) {
            carCtrlInfo.setShowRKE(getCarCtrMenuInfo(reserveInfo).size() > 0);
        }

        LogC.i(TAG, "[carCtrlInfo]" + "[isSupportNFCFunc]" + carCtrlInfo.isSupportNFCFunc()
                        + ",[isSupportRKE]" + carCtrlInfo.isSupportRKE()
                        + ",[setSupportSenseless]" + carCtrlInfo.isSupportSenseless()
                        + ",[isSupportUWB]" + carCtrlInfo.isSupportUWB()
                        + ",[isSupportNetworkCtrl]" + carCtrlInfo.isSupportNetworkCtrl()
                        + ",[isShowRKE]" + carCtrlInfo.isShowRKE(),
                false);
        return carCtrlInfo;
    }

    /**
     * Chooses the control value for the car model, then the "default" object, and otherwise 255.
     * Malformed JSON leaves every flag off, including NFC, because applyControlValue is never
     * reached.
     */
    public static void parseCtrlInfo(int supportType, String ctrlInfo, String carModel, CarCtrlInfo carCtrlInfo) {
        if (TextUtils.isEmpty(ctrlInfo)) {
            applyControlValue(supportType, 255, carCtrlInfo);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(ctrlInfo);
                // The car model key is used as is; a null or unknown model falls to the "default"
                // object.
                if (jsonObject.has(carModel)) {
                    int controlValue = parseControlValue(jsonObject.getJSONObject(carModel));
                    applyControlValue(supportType, controlValue, carCtrlInfo);
                } else if (jsonObject.has("default")) {
                    int controlValue = parseControlValue(jsonObject.getJSONObject("default"));
                    applyControlValue(supportType, controlValue, carCtrlInfo);
                } else {
                    applyControlValue(supportType, 255, carCtrlInfo);
                }
            } catch (JSONException exception) {
                LogC.warn(TAG, "parse ctrlInfo configuration error", false);
            }
        }
    }

    /**
     * Get car ctrl info
     *
     * @param passType passType
     * @param passId passId
     * @return CarCtrlInfo
     */
    public static CarCtrlInfo getCarCtrlInfoByPass(String passType, String passId) {
        PassDataInfo passDataInfo = WhiteCardUtils.getPassDataInfo(passType, passId);
        return getCarCtrlInfo(passDataInfo);
    }

    /**
     * Sets flags from the function bits masked by the control value: bit 0 RKE, bit 1 senseless,
     * bit 2 UWB, bit 3 network control, bit 4 remote control. Flags are only ever turned on, never
     * cleared.
     */
    public static void applyControlValue(int supportType, int controlValue,
                               CarCtrlInfo carCtrlInfo) {
        // Example: supportType 23 (10111) and controlValue 1 leave 1, so only RKE is set; with
        // controlValue 255 RKE, senseless, UWB and remote control are set.
        int csupportType = supportType & controlValue;
        if ((csupportType & 1) == 1) {
            carCtrlInfo.setSupportRKE(true);
        }
        if (((csupportType >> 1) & 1) == 1) {
            carCtrlInfo.setSupportSenseless(true);
        }
        if (((csupportType >> 2) & 1) == 1) {
            carCtrlInfo.setSupportUWB(true);
        }
        if (((csupportType >> 3) & 1) == 1) {
            carCtrlInfo.setSupportNetworkCtrl(true);
        }
        if (((csupportType >> 4) & 1) == 1) {
            carCtrlInfo.setShowRemoteCtrl(true);
        }
        // NFC is read from the unmasked supportType, so a control value cannot switch it off.
        if (((supportType >> 2) & 1) == 1) {
            carCtrlInfo.setSupportNFCFunc(true);
        }
    }

    /**
     * Returns recommended goods for a scene, serving the cached list when present. In both paths
     * it queries the server and overwrites the cache before returning.
     */
    public static BaseServiceCardGroupBean loadServiceCardGroup(Context context, String scene, String cplc) {
        // Cache key is the scene, plus "_" and the CPLC when given, e.g. scene "S" and CPLC "X"
        // give "S_X".
        StringBuilder key = new StringBuilder(scene);
        if (!TextUtils.isEmpty(cplc)) {
            key.append("_");
            key.append(cplc);
        }

        String cacheStr = WalletBigDataPreferences.getInstance(context).getString(key.toString(), "");
        List<GoodsMatchInfo> cacheList = RecommendGoodsUtil.parseGoodsMatchInfoList(cacheStr);

        Gson gson = new Gson();
        RecommendGoodsManager recommendGoodsManager = new RecommendGoodsManager(context);
        ArrayList<String> requestScene = new ArrayList<>();
        requestScene.add(scene);
        recommendGoodsManager.setCplc(cplc);
        BaseServiceCardGroupBean baseServiceCardGroupBean;
        if (ListUtils.isEmpty(cacheList)) {
            LogC.info(TAG, "no cache, queryGoodsInfo from server");
            List<GoodsMatchInfo> allGoodsMatchInfo = recommendGoodsManager.queryGoodsInfo(requestScene);
            baseServiceCardGroupBean = distributeIconList(allGoodsMatchInfo, scene);
            // An empty server answer is cached as well, so the next call also goes to the server.
            WalletBigDataPreferences.getInstance(context).putString(key.toString(), gson.toJson(allGoodsMatchInfo));
        } else {
            LogC.info(TAG, "load goodsInfo from cache");
            baseServiceCardGroupBean = distributeIconList(cacheList, scene);
            // refresh the cache for the next time
            List<GoodsMatchInfo> allGoodsMatchInfo = recommendGoodsManager.queryGoodsInfo(requestScene);
            WalletBigDataPreferences.getInstance(context).putString(key.toString(), gson.toJson(allGoodsMatchInfo));
        }

        return baseServiceCardGroupBean;
    }

    /**
     * For hotel composite cards whose TA record is not in status 2, the entry's status is set to
     * "1"; a missing TA record leaves it unchanged.
     */
    public static void updateHotelCardStatus(NFCCardsInfoEntity cardsInfoEntity) {
        if (TextUtils.equals("key_hotel_composite_card", cardsInfoEntity.getIssuerId())) {
            BaseCardInfo cardInfo = WalletTaManager.getInstance(BaseCommonContext.getInstance().getContext())
                    .queryCardByAid(cardsInfoEntity.getAid());
            if (cardInfo != null && cardInfo.getCardStatus() != 2) {
                cardsInfoEntity.setStatus("1");
            }
        }
    }

    /**
     * Get CarCardStatus by PassType and PassId.
     *
     * @param passType card type
     * @param passId passId
     * @return -1 if the card is frozen, otherwise 1
     */
    public static int getCarCardStatus(String passType, String passId) {
        // Non-ICCE types and passes without a readable status always give 1; only a state equal to
        // "FREEZE", ignoring case, gives -1.
        PassDataInfo passDataInfo = WhiteCardUtils.getPassDataInfo(passType, passId);
        if (isIcceCarKey(passType)
                && passDataInfo != null
                && passDataInfo.getFields() != null
                && passDataInfo.getFields().getStatus() != null) {
            String cardState = passDataInfo.getFields().getStatus().getState();
            if (!TextUtils.isEmpty(cardState)
                    && cardState.equalsIgnoreCase("FREEZE")) {
                return -1;
            }
        }
        return 1;
    }

    /**
     * Keeps std car key entries whose CPLC equals this device's secure element CPLC; entries
     * without a CPLC are skipped.
     */
    public static Set<NFCCardsInfoEntity> getAllActiveCarKeysInCurrentDevice(Context context) {
        List<NFCCardsInfoEntity> cards = CrossDeviceUtil.getNfcCardsInfoList(context);
        String cplc = ESEInfoManager.getInstance(context).queryCplc();
        // Without a local CPLC nothing can be matched, so an empty immutable set is returned even
        // if cards are listed.
        if (TextUtils.isEmpty(cplc)) {
            LogC.i(TAG, "queryActiveCarKeysInCurrentDevice: cplc is empty", false);
            return Collections.emptySet();
        }
        Set<NFCCardsInfoEntity> activeCarKeys = new HashSet<>();
        for (NFCCardsInfoEntity cardEntity : cards) {
            if ("key_stdcar".equals(cardEntity.getIssuerId())) {
                if (TextUtils.isEmpty(cardEntity.getCplc())) {
                    continue;
                }
                if (TextUtils.equals(cardEntity.getCplc(), cplc)) {
                    activeCarKeys.add(cardEntity);
                }
            }
        }
        return activeCarKeys;
    }

    /**
     * Read the supported functions of the car key as a binary flag string from the pass data.
     *
     * @param passDataInfo passDataInfo
     * @return supportFunction
     */
    public static int getSupportFunctionFromFields(PassDataInfo passDataInfo) {
        if (passDataInfo == null
                || passDataInfo.getPassTypeIdentifier() == null
                || !passDataInfo.getPassTypeIdentifier().startsWith("hwpass.stdcarkey")) {
            LogC.i(TAG,
                    "listCarKeySupportFunction: passDataInfo is null or pass is not car key.",
                    false);
            return 0;
        }
        String supportFunctionType = WhiteCardUtils.getPassDataFieldValue(passDataInfo,
                "supportFunctionType");
        if (StringUtil.isNullOrEmpty(supportFunctionType, true)) {
            LogC.i(TAG,
                    "listCarKeySupportFunction: supportFunctionType is empty.",
                    false);
            return 0;
        }

        // Example: "10000" gives 16 and "110" gives 6; a non-binary value such as "12" throws, is
        // logged and gives 0.
        try {
            return Integer.parseInt(supportFunctionType, 2);
        } catch (NumberFormatException e) {
            LogC.e(TAG, "listCarKeySupportFunction : illegal parameter.");
        }

        return 0;
    }

    /**
     * Registers the car's MAC with the BLE agent for the two supported pass types, provided
     * Bluetooth is on and the address is valid. Only the std car key, when already bonded, is also
     * connected, and that is the only case returning true.
     */
    public static boolean register2Ble(PassDBInfo passDBInfo) {
        LogC.i(TAG, "register2Ble enter.", false);

        if (passDBInfo == null) {
            LogC.info(TAG, "register2Ble, passDBInfo is null.");
            return false;
        }

        String passKey = passDBInfo.getPassTypeIdentifier();
        if (!TextUtils.equals(passKey, "hwpass.carkey.hongqibleawake")
                && !TextUtils.equals(passKey, "hwpass.stdcarkey.std")) {
            return false;
        }

        if (!StandardCardOperator.isBluetoothEnabled()) {
            LogC.info(TAG, "register2Ble, bluetooth switch is closed.");
            return false;
        }

        String deviceId = passDBInfo.getMacAddress();
        if (!BluetoothAdapter.checkBluetoothAddress(deviceId)) {
            LogC.info(TAG, "register2Ble, macAddress is illegal.");
            return false;
        }

        // This type registers the MAC but deliberately returns false without a bond check or
        // connection.
        if (TextUtils.equals(passKey, "hwpass.carkey.hongqibleawake")) {
            BleAgentUtil.registerMac(deviceId);
            return false;
        }

        // A std car key that is not bonded is neither registered nor connected.
        int deviceState = BTDeviceManager.getBondStateByAddress(deviceId);
        if (deviceState != BluetoothDevice.BOND_BONDED) {
            LogC.info(TAG, "register2Ble, macAddress is not bonded.");
            return false;
        }

        BleAgentUtil.registerMac(deviceId);
        BleDeviceClient.getInstance().connectPassDevice(passDBInfo, false, false, 1000);
        return true;
    }

    /**
     * Only the std car key type (passed in as aid) gets a name: the private backup name first,
     * then the pass's merchantName.
     */
    public static String getCardName(String aid, String passId) {
        if (!"hwpass.stdcarkey.std".equals(aid)) {
            return "";
        }

        String merchantName = PrivatePassBackupUploadManager.getCardName(passId);
        if (!TextUtils.isEmpty(merchantName)) {
            return merchantName;
        }
        merchantName = WhiteCardUtils.getPassDataItemValue(aid, passId, "merchantName");

        return merchantName;
    }

    /**
     * Notify the target package about the result of receiving a card.
     *
     * @param context context
     * @param passDBInfo passDBInfo
     * @param passId passId
     * @param eventResult eventResult
     */
    public static void sendNotifyEventBroadcast(Context context, PassDBInfo passDBInfo,
                              String passId, int eventResult) {
        if (passDBInfo == null || TextUtils.isEmpty(passDBInfo.getTargetPackage())) {
            LogC.info(TAG, "sendBroadcast passDBInfo is null or targetPackage is empty");
            return;
        }

        SafeIntent intentTemp = new SafeIntent(
            new Intent(
                "com.huawei.wallet.action.notify_event_type"));
        intentTemp.putExtra("passNumber", passId);
        intentTemp.putExtra("eventResult", eventResult);
        intentTemp.putExtra("eventType", "RECEIVE_CARD");
        // The broadcast is limited to the row's target package, so only that app receives the
        // receive-card result.
        intentTemp.setPackage(passDBInfo.getTargetPackage());
        // The context is checked only after the intent is built; a null context sends nothing.
        if (context == null) {
            return;
        }
        context.sendBroadcast(intentTemp);
        LogC.i(TAG, "sendBroadcast, " + passDBInfo.getTargetPackage() + ", " + eventResult, false);
    }

    /**
     * Copies effect time, expire time, notification flag and state into a status bean; a null
     * field block gives an empty bean rather than null.
     */
    public static CardStatusInfo getCardStatusInfo(PassDataField passDataFiled) {
        CardStatusInfo cardStatusInfo = new CardStatusInfo();
        if (passDataFiled == null) {
            LogC.warn(TAG, "getCardStatusInfo fields == null", false);
            return cardStatusInfo;
        }
        PassStatusInfo passStatusInfo = passDataFiled.getStatus();
        if (passStatusInfo != null) {
            cardStatusInfo.setStatusText(passStatusInfo.getEffectTime());
            cardStatusInfo.setStatusDetail(passStatusInfo.getExpireTime());
            cardStatusInfo.setStatusHint(passStatusInfo.getDisableExpirationNotification());
            cardStatusInfo.setStatusName(passStatusInfo.getState());
        }
        return cardStatusInfo;
    }

    /**
     * For ICCE keys, reports the write result to the pass's target package. On success (result 0)
     * it also registers BLE when the key supports both RKE and senseless.
     */
    public static void sendWriteCardResult(@NonNull Context context, String passType, String passId, int result) {
        LogC.info(TAG, "sendWriteCardResult, passType:" + passType + ",result:" + result);
        if (!isIcceCarKey(passType)) {
            return;
        }
        PassDBInfo passDBInfo = getMainPassDBInfo(passType, passId);
        sendNotifyEventBroadcast(context, passDBInfo, passId, result);
        if (result == 0 && passDBInfo != null) {
            CarCtrlInfo ctrlInfo = getCarCtrlInfo(PassUtil.fromJson(passDBInfo.getPassData(), PassDataInfo.class));
            if (ctrlInfo == null) {
                LogC.info(TAG, "sendWriteCardResult, ctrlInfo is null");
                return;
            }
            LogC.info(TAG, "sendWriteCardResult, isSupportRKE:" + ctrlInfo.isSupportRKE()
                    + ", isSupportSenseless:" + ctrlInfo.isSupportSenseless());
            if (ctrlInfo.isSupportRKE() && ctrlInfo.isSupportSenseless()) {
                register2Ble(passDBInfo);
            }
        }
    }

    /**
     * Wraps one key and value pair in a personal content record of the given content type.
     */
    public static CollectedPersonalContent buildPersonalContent(int contentType, String key, String value) {
        return new CollectedPersonalContent().contentType(contentType)
                .data(new CollectedPersonalAggregationContent().key(key).value(value));
    }

    /**
     * For "key_car" entries on this device (matching CPLC), the name is replaced with the TA
     * record's card name.
     */
    public static void updateCarCardName(NFCCardsInfoEntity cardsInfoEntity) {
        if (TextUtils.equals(cardsInfoEntity.getIssuerId(), "key_car")) {
            String cplc = ESEInfoManager.getInstance(BaseCommonContext.getInstance().getContext()).queryCplc();
            BaseCardInfo cardInfo = WalletTaManager.getInstance(BaseCommonContext.getInstance().getContext())
                    .queryCardByAid(cardsInfoEntity.getAid());
            if (cardInfo != null && TextUtils.equals(cardsInfoEntity.getCplc(), cplc)) {
                cardsInfoEntity.setCardName(cardInfo.getCardName());
            }
        }
    }

    /**
     * Assembles a privacy collection bean from its parts; getReportReserveInfo saves the result.
     */
    public static CollectedPersonalInfoBean buildPersonalInfoBean(int group, int type, String scene, String purpose,
            CollectedPersonalContent content) {
        return new CollectedPersonalInfoBean().group(group).type(type).scene(scene).purpose(purpose).content(content);
    }

    /**
     * Turns the device's card list into card-management entries. Std car key applets (two fixed
     * AIDs with ADFs) split into one entry per supported ADF, and CCC applets split through
     * loadCardInfoFromADF. All other cards pass through with their car name updated.
     */
    public static List<NFCCardsInfoEntity> setMyCardManageEntity(List<NFCCardsInfoEntity> cardInfos)
            throws CloneNotSupportedException {
        List<NFCCardsInfoEntity> cardInfosTemp = new ArrayList<>();
        if (cardInfos == null || cardInfos.isEmpty()) {
            LogC.error(TAG, "setMyCardManageEntity cardInfos == null", false);
            return cardInfosTemp;
        }
        for (NFCCardsInfoEntity cardInfo : cardInfos) {
            if (cardInfo == null) {
                LogC.error(TAG, "setMyCardManageEntity cardinfo == null", false);
                continue;
            }
            // Hotel status is adjusted before any splitting, so cloned entries inherit it.
            updateHotelCardStatus(cardInfo);
            boolean isAdfInfoExist = cardInfo.getAdfInfo() != null && cardInfo.getAdfInfo().size() > 0;
            LogC.info(TAG, "isAdfInfoExist:" + isAdfInfoExist + ", aid:" + cardInfo.getAid());
            if (!TextUtils.isEmpty(cardInfo.getAid()) && ("A00000086849434345444B7631".equals(cardInfo.getAid())
                    || "A0000000485750415906000001010101".equals(cardInfo.getAid())) && isAdfInfoExist) {
                LogC.info(TAG, "adfInfo size:" + cardInfo.getAdfInfo().size());
                for (AdfInfo adfInfo : cardInfo.getAdfInfo()) {
                    if (adfInfo == null || TextUtils.isEmpty(adfInfo.getPassType())
                            || TextUtils.isEmpty(adfInfo.getPassNumber())) {
                        LogC.error(TAG, "setMyCardManageEntity adfInfo or getPassType() or getPassNumber== null",
                                false);
                        continue;
                    }
                    NFCCardsInfoEntity newCardsInfoEntity = cardInfo.clone();
                    newCardsInfoEntity.setPassId(adfInfo.getPassNumber());
                    // Only std car key and lingyun ADFs become entries; the clone made just above
                    // is discarded for other types.
                    if (!"hwpass.stdcarkey.std".equals(adfInfo.getPassType())
                            && !"hwpass.card.enfc.lingyun".equals(adfInfo.getPassType())) {
                        continue;
                    }
                    fillStdCarKeyInfo(newCardsInfoEntity, adfInfo);
                    cardInfosTemp.add(newCardsInfoEntity);
                }
                // For these applets the original applet entry itself is never added, only its
                // per-ADF clones.
                continue;
            }
            if (loadCardInfoFromADF(cardInfo, cardInfosTemp)) {
                LogC.i(TAG, "loadCardInfoFromADF", false);
                continue;
            }
            updateCarCardName(cardInfo);
            cardInfosTemp.add(cardInfo);
        }
        LogC.i(TAG, "setMyCardManageEntity end cardInfosTemp.size():" + cardInfosTemp.size(), false);
        return cardInfosTemp;
    }

    /**
     * Returns the BLE control menu entries from reserve info. The menu is used only when
     * isShowCarControlMenu is exactly "true" and carCtrCommand parses to a menu.
     */
    public static List<BleCarCtrMenuInfo> getCarCtrMenuInfo(ReserveInfo reserveInfo) {
        if (reserveInfo == null) {
            LogC.info(TAG, "getCtrCtrMenuInfo: reserveInfo is null.");
            return Collections.emptyList();
        }
        if (!TextUtils.equals(reserveInfo.getIsShowCarControlMenu(), "true")) {
            LogC.info(TAG, "getCtrCtrMenuInfo: reserveInfo is not support show car control menu.");
            return Collections.emptyList();
        }
        String carCtrCommand = reserveInfo.getCarCtrCommand();
        // Gson returns null for a null or empty command string, which is handled below as an empty
        // menu.
        BleCarCtrMenu menu = new Gson().fromJson(carCtrCommand, BleCarCtrMenu.class);
        if (menu == null) {
            LogC.i(TAG, "getCtrCtrMenuInfo Gson to menu, menu is null.", false);
            return Collections.emptyList();
        }
        List<BleCarCtrMenuInfo> bleCarCtrMenus = menu.getBleCarCtrMenus();
        if (bleCarCtrMenus == null) {
            LogC.info(TAG, "getCtrCtrMenuInfo: menuList is null.");
            bleCarCtrMenus = Collections.emptyList();
        }
        return bleCarCtrMenus;
    }

    /** Function bit 16 of the car key's supportFunctionType field (the remote-control key). */
    public static boolean isFunctionBit16Info(PassDataInfo passDataInfo) { return (getSupportFunctionFromFields(passDataInfo) & 16) != 0; }
    /**
     * These aliases all reduce to the exact-16 remote-control test on parsed or stored pass data.
     */
    public static boolean isRemoteCarKey(PassDataInfo passDataInfo) { return isSupportRemoteCtrl(passDataInfo); }
    public static boolean isRemoteKey(PassDataInfo passDataInfo) { return isSupportRemoteCtrl(passDataInfo); }
    public static boolean isRemoteCarKey(IPassDataImpl passData) { return isPassSupportRemoteCtrl(passData); }
    public static boolean isRemoteKey(IPassDataImpl passData) { return isPassSupportRemoteCtrl(passData); }
    public static boolean supportsRemoteKey(IPassDataImpl passData) { return isPassSupportRemoteCtrl(passData); }
    public static boolean isRemoteVehiclePass(IPassData passData) { return isPassSupportRemoteCtrl(passData); }
    /**
     * Alias for isActiveRemoteCarKey, which checks the stored apply-success flag first.
     */
    public static boolean isRemoteCarKeyReady(String passType, String passId) { return isActiveRemoteCarKey(passType, passId); }
    /**
     * These aliases all return isCarKeySupportNFC, so non-ICCE car keys always count as supported.
     */
    public static boolean isCarKeyNfcSupported(String passType, String passId) { return isCarKeySupportNFC(passType, passId); }
    public static boolean isCarKeySupported(String passType, String passId) { return isCarKeySupportNFC(passType, passId); }
    public static boolean isSupportedCarKey(String passType, String passId) { return isCarKeySupportNFC(passType, passId); }
    public static boolean isSupportSwipe(String passType, String passId) { return isCarKeySupportNFC(passType, passId); }
    /**
     * A car key offers "default" when it swipes over NFC and its pass type group is one the
     * intelligent default card dictionary lists.
     */
    public static boolean isSupportDefault(String passType, String passId) {
        // The pass group is resolved from the pass type before the dictionary lookup.
        Context context = BaseCommonContext.getAppContext();
        return isCarKeySupportNFC(passType, passId) && isSupportIntelligentDefaultCard(context,
                com.huawei.wallet.passcommon.util.PassCardInfoUtil.getPassTypeGroup(context, passType));
    }

    /**
     * A blue standard car key that cannot swipe over NFC: the swipe list drops it
     * (SwipeUtils.filterBlueStdCarCard), so it is not handled as an access card either.
     */
    public static boolean isSpecialCarKey(String passType, String passId) {
        // Only blue-prefixed std car keys can be special, and only when their NFC flag is off.
        return isBlueStdCarKey(passType) && !isCarKeySupportNFC(passType, passId);
    }
    public static boolean isRkeSupported(String passType, String passId) { return isCarKeySupportRKE(passType, passId); }
    /**
     * Availability means an active local key (non-empty AFL status), while authorization and
     * certificate mean a phone-owned credential.
     */
    public static boolean isCarKeyAvailable(String passType, String passId) { return isCarKeyActive(passType, passId); }
    public static boolean isCarKeyAuthorized(String passType, String passId) { return isCredentialExist(passType, passId); }
    public static boolean hasCertificate(String passType, String passId) { return isCredentialExist(passType, passId); }
    /** A remote-control car key (function 16) works only with a certificate applied for from the server. */
    public static boolean needCertificate(PassDataInfo passDataInfo) { return isSupportRemoteCtrl(passDataInfo); }
    public static int getCardValidState(String passType, String passId) { return getCarCardStatus(passType, passId); }
    public static CarCtrlInfo getCarCtrlInfoById(String passType, String passId) { return getCarCtrlInfoByPass(passType, passId); }
    /**
     * Example: missing reserve info gives ICCE type 3 and so 7; an empty source type gives 0 and
     * so 255.
     */
    public static int getFuncType(String passType, String passId) { return getSupportTypeByICCEType(getCardSupportICCEType(passType, passId)); }
    /**
     * These aliases all return getSrcPassType, which is the input type itself for anything other
     * than std or CCC car keys.
     */
    public static String getCarKeyPassType(String passType, String passId) { return getSrcPassType(passType, passId); }
    public static String getRealPassType(String passType, String passId) { return getSrcPassType(passType, passId); }
    public static String getPassTypeId(String passType, String passId) { return getSrcPassType(passType, passId); }
    public static String getCarKeyType(String aid) { return getPassTypeByAid(aid); }
    public static boolean isBleCarKey(String passType) { return isIcceCarKey(passType); }
    public static boolean isIccePassType(String passType) { return isIcceCarKey(passType); }
    /**
     * A null type gives false; only the "hwpass.stdcarkey.blue" prefix matches.
     */
    public static boolean isBlueStdCarKey(String passType) { return passType != null && passType.startsWith("hwpass.stdcarkey.blue"); }
    public static String convertExpiredTime(String time) { return trimMillisecond(time); }
    public static List<FeatureInfo> getFeatureInfoList(ReserveInfo reserveInfo) { return getFeatureList(reserveInfo); }
    public static List<BleCarCtrMenuInfo> getCarCtrlMenuList(ReserveInfo reserveInfo) { return getCarCtrMenuInfo(reserveInfo); }
    public static List<CardViewBean> buildCardViewsFromPassList(List<IPassData> passDataList) { return getCardGroupByPassData(passDataList); }
    /**
     * Both loaders pass passType into the CPLC slot, so their cache key becomes scene plus "_"
     * plus pass type.
     */
    public static BaseServiceCardGroupBean getServiceCardGroup(Context context, String scene, String passType) { return loadServiceCardGroup(context, scene, passType); }
    public static BaseServiceCardGroupBean getRecommendCardGroup(Context context, String scene, String passType) { return loadServiceCardGroup(context, scene, passType); }

    /** The card list with the car keys arranged for card management; the list itself if that fails. */
    public static List<NFCCardsInfoEntity> setMyCardManageEntities(List<NFCCardsInfoEntity> cardInfos) {
        try {
            // On a clone failure the untouched input list is returned instead of a partly built
            // one.
            return setMyCardManageEntity(cardInfos);
        } catch (CloneNotSupportedException e) {
            LogC.error(TAG, "setMyCardManageEntities clone failed", false);
            return cardInfos;
        }
    }


    /** A file of the pass's unpacked package (passFile/<pass file name>/); by type alone without a pass id. */
    public static String getPicturePath(Context context, String passType, String passId, String fileName) {
        // Without a pass id the directory is named after the type alone; a null directory gives
        // "".
        String dir = PassUtil.getPassSubFileDir(context, TextUtils.isEmpty(passId) ? passType : PassUtil.getPassFileName(passType, passId));
        return dir == null ? "" : dir + fileName;
    }

    /**
     * These aliases all return getPicturePath, so each gives a file path under the pass directory,
     * not a field value or a URL.
     */
    public static String getCarKeyImageUrl(Context context, String passType, String passId, String fileName) { return getPicturePath(context, passType, passId, fileName); }
    public static String getPassFieldValue(Context context, String passType, String passId, String fileName) { return getPicturePath(context, passType, passId, fileName); }
    public static String getCardImagePath(Context context, String passType, String passId, String fileName) { return getPicturePath(context, passType, passId, fileName); }
    public static String getPassImagePath(Context context, String passType, String passId, String fileName) { return getPicturePath(context, passType, passId, fileName); }
    public static String getPassPicturePath(Context context, String passType, String passId, String fileName) { return getPicturePath(context, passType, passId, fileName); }
    public static String getCarKeyPictureUrl(Context context, String passType, String passId, String fileName) { return getPicturePath(context, passType, passId, fileName); }
    public static String getLocalPicturePath(Context context, String passType, String passId, String fileName) { return getPicturePath(context, passType, passId, fileName); }
    public static String getCarKeyPicPath(Context context, String passType, String passId, String fileName) { return getPicturePath(context, passType, passId, fileName); }

    /** True when the pass's credential names this phone's wallet as its owner (checkPassBelonging gives 1). */
    public static boolean isKeyOnPhone(String passType, String passId) {
        // Compares against 1, so wear-owned (2) and unknown (0) keys both give false.
        return checkPassBelongingByPass(BaseCommonContext.getInstance().getContext(), passType, passId) == 1;
    }

    /** True when a local pass row of this type and id exists. */
    public static boolean hasCard(String passType, String passId) {
        IPassData passData = new IPassManagerImpl().findPassData(passType, passId);
        // Existence means the pass, its DB info and its main record are all present.
        return passData != null && passData.getPassDBInfo() != null && passData.getPassDBInfo().getMainInfo() != null;
    }

    /** The type of the pass a car key carries inside (its main row's source pass type); "" when none. */
    public static String getInnerPassType(String passType, String passId) {
        // The source type is resolved only for passes that exist locally; types that
        // getSrcPassType returns unchanged count as their own inner type.
        return hasCard(passType, passId) ? getSrcPassType(passType, passId) : "";
    }

    public static boolean hasInnerPass(String passType, String passId) {
        return !TextUtils.isEmpty(getInnerPassType(passType, passId));
    }

    /**
     * Run before the std car key AFL is read again: an ICCE 1.0 single-TA record left beside the
     * dual-TA layout is cleared first (checkSingleTACardInfoExistAndDelete).
     */
    public static void resetCheckState() {
        // Runs the single-TA cleanup, which is a no-op when a dual-TA record exists.
        checkSingleTACardInfoExistAndDelete();
    }

    /** True when the private backup pass (the userdata pass keyed by the card number) exists. */
    public static boolean hasBackupCard(String passType, String passId) {
        // The pass type is not used; the backup is found by the pass id alone.
        return PrivatePassBackupUploadManager.findPassData(passId) != null;
    }

    /** A remote car key counts as activated without the NFC card (isActivateRemoteCarKey). */
    public static boolean isPassActivated(PassDataInfo passDataInfo) {
        return isActivateRemoteCarKey(passDataInfo);
    }

    /** The vehicle id and key holder type of the car key, as JSON for the kit event's extra data. */
    public static String getReportExtraData(PassDataInfo passDataInfo) {
        // Calling this also saves a personal-data collection record through getReportReserveInfo.
        return PassUtil.toJson(getReportReserveInfo(passDataInfo));
    }

    /** Where the car key lives, as checkPassBelonging gives it: "1" phone, "2" wear, "0" unknown. */
    public static String getDeviceType(String passType, String passId) {
        // Example: a phone-owned credential gives "1"; a missing context or credential gives "0".
        return String.valueOf(checkPassBelongingByPass(BaseCommonContext.getInstance().getContext(), passType, passId));
    }

    /** The AFL entry (ADF) the applet holds for this pass; empty when the key is not active. */
    public static String getActiveAflData(String passType, String passId) {
        Context context = BaseCommonContext.getInstance().getContext();
        // The AID comes from StandardCardOperator for this type, and a null AFL value is
        // normalized to "".
        String value = new AFLFile(context, StandardCardOperator.getAid(passType, context), passType).getValueByPassId(passId);
        return value == null ? "" : value;
    }

    /** Shared ICCE keys carry keyHolderType "Share"; every other key belongs to its holder. */
    public static boolean isIcceCarKeyOwner(String passType, String passId) {
        // Any holder type other than the share marker, including a missing field, counts as owner.
        return !TextUtils.equals(CarReportReservedBean.SHARE, WhiteCardUtils.getCommonValue(passType, passId, "keyHolderType"));
    }

    public static boolean isCarKeyCard(NFCCardsInfoEntity cardsInfoEntity) {
        // A card counts as a car key by its pass type, by issuer "key_stdcar" or by any std car
        // key ADF; null gives false.
        return cardsInfoEntity != null && (isCarKey(cardsInfoEntity.getPassType())
            || "key_stdcar".equals(cardsInfoEntity.getIssuerId()) || hasStdCarKeyAdf(cardsInfoEntity));
    }

    /** isSupportRemoteCtrl on stored pass data (JSON). */
    public static boolean isRemoteCarKeyData(String passData) {
        // Unparsable JSON parses to null and so gives false.
        return isSupportRemoteCtrl(PassUtil.fromJson(passData, PassDataInfo.class));
    }

    /**
     * The car key's source pass type (reserve info) allows wear reminders, as the key settings page
     * shows them: isSupportWearReminder is exactly 1.
     */
    public static boolean isWearReminderSupported(String passType, String serialNumber) {
        Context context = BaseCommonContext.getAppContext();
        if (context == null || TextUtils.isEmpty(passType)) {
            return false;
        }
        String srcPassType = "";
        // Only the first row for type and serial number is used; with no row, or a row without a
        // source type, the pass type itself keys the reserve info.
        List<PassDBInfo> passList = PassOperateManager.getInstance(context)
                .queryPassMainTableByPassTypeAndSerialNumber(passType, serialNumber);
        if (passList != null && !passList.isEmpty() && passList.get(0) != null) {
            srcPassType = passList.get(0).getSrcPassTypeIdentifier();
        }
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(context, TextUtils.isEmpty(srcPassType) ? passType : srcPassType);
        return reserveInfo != null && reserveInfo.getSupportWearReminder() == 1;
    }

    /**
     * A car key pass about to be added carries its BLE target, MAC, reader and credential columns
     * in its common and append fields; they are copied onto the row as PassDataAdapter does.
     */
    public static void initCarKeyPassData(PassDBInfo passDBInfo) {
        // Non-car-key rows and rows whose pass data does not parse are left unchanged; nothing is
        // returned because the row is updated in place.
        if (passDBInfo == null || !isCarKey(passDBInfo.getPassTypeIdentifier())) {
            return;
        }
        PassDataInfo passDataInfo = PassUtil.jsonToObject(passDBInfo.getPassData(), PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.info(TAG, "initCarKeyPassData: pass data is empty");
            return;
        }
        PassDataAdapter passDataAdapter = new PassDataAdapter();
        // Common fields are applied first and append fields second, both copying onto the same
        // row.
        passDataAdapter.applyCommonFields(passDataInfo, passDBInfo);
        passDataAdapter.applyAppendFields(passDataInfo, passDBInfo);
    }
}
