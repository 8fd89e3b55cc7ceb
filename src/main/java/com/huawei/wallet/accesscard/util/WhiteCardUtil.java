/*
 * Static helpers for access-card screens: recording which key-pass groups the kit supports,
 * parsing guide JSON, loading card images, deciding card state from TA card records, reading
 * localized titles, opening the detail screen and renaming a card. refreshKeyControl and
 * refreshKeyControlFromCache differ only in where the four group versions come from. Both end in
 * saveKeyControl, which writes those versions and the bike version to user preferences. The
 * card-state checks look up a BaseCardInfo through WalletTaManager and compare its status and user
 * id with the signed-in user.
 */
package com.huawei.wallet.accesscard.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.adapter.AccessGuide;
import com.huawei.wallet.accesscard.ui.WhiteCardInfoDetailActivity;
import com.huawei.wallet.accesscard.ui.entity.CardOpenEntranceBean;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.LinkDevicePass;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.AmberBackupRecoverOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.model.AFLFile;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WhiteCardUtil {
    public static final String TAG = "WhiteCardUtils";
    /**
     * 密钥开关sp存储key
     */
    public static final String KEY_IS_SUPPORT_KEYS = "is_support_keys";
    /**
     * Joined with a group name to form that group's preference key, e.g. keyControl_key_car.
     */
    public static final String KEY_CONTROL_PREFIX = "keyControl_";
    public static final int DEFAULT_STATUS = 0;

    /***
     * 刷新一卡通kit的版本号
     */
    public static int refreshKeyControl(Context context)
    {
        // Versions here come from getPassGroupSupportVersion; refreshKeyControlFromCache reads
        // them with getPassGroupVersion instead.
        String groupOrganization = "key_organization";
        String groupCar = "key_car";
        String groupDevice = "key_device";
        String groupHwHousehold = "key_household";

        return saveKeyControl(context, PassUtil.getPassGroupSupportVersion(groupOrganization, context),
                PassUtil.getPassGroupSupportVersion(groupCar, context),
                PassUtil.getPassGroupSupportVersion(groupDevice, context),
                PassUtil.getPassGroupSupportVersion(groupHwHousehold, context));
    }

    /***
     * 从数据库获取一卡通Kit的版本号
     */
    public static int refreshKeyControlFromCache(Context context)
    {
        String groupOrganization = "key_organization";
        String groupCar = "key_car";
        String groupDevice = "key_device";
        String groupHwHousehold = "key_household";

        return saveKeyControl(context, PassUtil.getPassGroupVersion(context, groupOrganization),
                PassUtil.getPassGroupVersion(context, groupCar),
                PassUtil.getPassGroupVersion(context, groupDevice),
                PassUtil.getPassGroupVersion(context, groupHwHousehold));
    }

    /**
     * Writes each given version under KEY_CONTROL_PREFIX plus its group name, then reads the bike
     * version itself, because neither caller passes it in.
     */
    public static int saveKeyControl(Context context, int organization, int car, int device, int household) {
        UserCenterPreferences.getInstance(context).saveInt(KEY_CONTROL_PREFIX + "key_organization", organization);
        UserCenterPreferences.getInstance(context).saveInt(KEY_CONTROL_PREFIX + "key_car", car);
        UserCenterPreferences.getInstance(context).saveInt(KEY_CONTROL_PREFIX + "key_device", device);
        UserCenterPreferences.getInstance(context).saveInt(KEY_CONTROL_PREFIX + "key_household", household);

        int bike = PassUtil.getPassGroupSupportVersion("key_bike", context);
        UserCenterPreferences.getInstance(context).saveInt(KEY_CONTROL_PREFIX + "key_bike", bike);

        // -1 only when all five versions are non-zero, otherwise 0; e.g. car 3 with household 0
        // gives 0. The same value is stored under KEY_IS_SUPPORT_KEYS and returned.
        int hasKey = car != 0 && household != 0 && device != 0 && organization != 0 &&
                bike != 0 ? -1 : 0;
        UserCenterPreferences.getInstance(context).saveInt(KEY_IS_SUPPORT_KEYS, hasKey);
        return hasKey;
    }

    /**
     * Null or empty input and malformed JSON both give a new empty list, so callers get no
     * exception from bad text.
     */
    public static List<AccessGuide> parseAccessGuides(String guides)
    {
        if (TextUtils.isEmpty(guides))
        {
            return new ArrayList<AccessGuide>();
        }

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // AccessGuide objects and not maps.
        Type listType = new TypeToken<ArrayList<AccessGuide>>()
        {
        }.getType();
        try
        {
            return gson.fromJson(guides, listType);
        } catch (JsonSyntaxException je)
        {
            LogC.error(TAG, "parseAccessGuideByConfig JsonSyntaxException");
            return new ArrayList<AccessGuide>();
        }
    }

    public static void setKitImage(Context context, Map<String, String> extInfo, CardImage kitLayout, ImageView kitLogoImg) {
        // An empty map loads nothing and leaves both views untouched. A missing "logo" or
        // "backgroundImage" key yields a null url, which the fallback drawable covers.
        if (extInfo.size() > 0) {
            String logoUrl = extInfo.get("logo");
            String backgroundUrl = extInfo.get("backgroundImage");


            int defaultDrawable = R.drawable.accesscard_default_pic;
            // The same default picture serves as placeholder, as fallback for a null url and as
            // the error image.
            RequestOptions options = new RequestOptions()
                    .placeholder(defaultDrawable)
                    .fallback(defaultDrawable)
                    .error(defaultDrawable);
            WalletImageLoader.loadImage(new WalletImageRequest(false, "WhiteCardUtil_setKitImage_NA", context, kitLayout)
                    .setUrl(backgroundUrl).setRequestOptions(options));

            int defaultDrawableNo = R.drawable.brand_logo_accesscard;

            // The logo uses the brand logo as its default and is cropped to a circle.
            options = new RequestOptions()
                    .placeholder(defaultDrawableNo)
                    .fallback(defaultDrawableNo)
                    .circleCrop()
                    .error(defaultDrawableNo);
            WalletImageLoader.loadImage(new WalletImageRequest(false, "WhiteCardUtil_setKitImage_NA", context, kitLogoImg)
                    .setUrl(logoUrl).setRequestOptions(options));
            // The logo view is shown as soon as both loads are started, before either image has
            // arrived.
            kitLogoImg.setVisibility(View.VISIBLE);
        }
    }

    public static boolean isJweCloudCard(Context context, String passId, String atrRawData) {
        boolean isJweCloudPass = false;
        // 获取passData，判断是不是章卡和Jwe卡
        if (!TextUtils.isEmpty(passId) && !TextUtils.isEmpty(atrRawData)) {
            PassDataInfo list = WhiteCardUtils.queryPassDataInfo(passId, atrRawData);
            // Without a stored PassDataInfo, the amber-house check alone decides. With one, the
            // card must also belong to an amber organization.
            if (list == null) {
                isJweCloudPass = OverseaWhiteCardUtils.isAmberHouseCard(passId, atrRawData, context);
            } else {
                isJweCloudPass = OverseaWhiteCardUtils.isAmberHouseCard(passId, atrRawData, context) &&
                        AmberBackupRecoverOperator.isAmberOrganization(context, list);
            }

            // These three pass ids count as true whatever the checks above gave.
            if (passId.equals("hwpass.stdcarkey.std") || passId.equals("hwpass.rechargecard.inner.potevio") || TextUtils.equals(passId, "hwpass.type.parkcard.hmspublic")) {
                isJweCloudPass = true;
            }
        }

        LogC.infoWithFlag(TAG, "isJweCloudCard = " + isJweCloudPass, false);
        return isJweCloudPass;
    }

    /**
     * 云卡是否被激活
     */
    public static boolean isDigitalKeyActivated(Context context, String passId, String atrRawData) {
        // Only CCC package ids can be active. The TA wallet id is "SUB" followed by the raw ATR
        // data, and TA status 2 counts as active; every other case returns false.
        if (CCCDigitalKeyUtil.isCccPackage(passId)) {
            String walletID = "SUB" + atrRawData;
            BaseCardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(walletID);
            if (taCardInfo == null) {
                return false;
            }

            if (taCardInfo.getCardStatus() == 2) {
                LogC.infoWithFlag(TAG, "DigitalKey is actived", false);
                return true;
            }
        }
        return false;
    }

    /**
     * 标准卡 可用时状态
     */
    public static boolean isStandardCardAvailable(Context context, String passId, String mPassAtrRawData) {
        // The TA card is found by the aid derived from the pass's source type; no card means not
        // available.
        String aid = OverseaWhiteCardUtils.getSourcePassType(context, passId, mPassAtrRawData);
        BaseCardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).getCardByAid(aid);
        if (taCardInfo == null) {
            LogC.info(TAG, "setStandardCardStatusTv taCardInfo is null.");
            return false;
        } else {
            String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
            // Valid std car keys need the signed-in user to own the TA card and the AFL file to
            // hold a value for this ATR data. Other cards need TA status 2 and the same user.
            if (StandardCardOperator.isStdCarKeyValid(passId)) {
                AFLFile aflFile = new AFLFile(context, taCardInfo.getAid(), passId);
                if (TextUtils.equals(userId, taCardInfo.getUserId()) && aflFile.hasValueForPassId(mPassAtrRawData)) {
                    return true;
                }
            } else if (taCardInfo.getCardStatus() == 2 &&
                    TextUtils.equals(userId, taCardInfo.getUserId())) {
                return true;
            }
            return false;
        }
    }

    /** A CCC car key counts as paired once its TA card is in status 2; without a TA card it is not. */
    public static boolean isCarKeyPaired(Context context, String passType, String passId) {
        return CCCDigitalKeyUtil.isPaired(
                com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy.getTaCardInfo(context, passType, passId));
    }

    public static int getStandardCardStatus(Context context, String passId, String mPassAtrRawData) {
        String aid = OverseaWhiteCardUtils.getSourcePassType(context, passId, mPassAtrRawData);
        // Returns the raw TA status, or 0 when no TA card matches the aid. isStandardCardAvailable
        // treats 2 as usable for cards other than std car keys.
        BaseCardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).getCardByAid(aid);
        if (taCardInfo == null) {
            LogC.info(TAG, "setStandardCardStatusTv taCardInfo is null.");
            return 0;
        } else {
            return taCardInfo.getCardStatus();
        }
    }

    // The same read for a pass of the base pass store.
    public static com.huawei.wallet.base.pass.model.LinkDevicePass getLinkDevicePass2(
            com.huawei.wallet.base.pass.IPassData passData) {
        // A null pass or empty pass JSON logs and gives null instead of parsing.
        if (passData == null || TextUtils.isEmpty(passData.getPassData())) {
            LogC.error(TAG, "getLinkDevicePass2 passData failed");
            return null;
        }
        return PassUtil.jsonToObject(passData.getPassData(), com.huawei.wallet.base.pass.model.PassDataInfo.class)
                .getLinkDevicePass();
    }

    public static LinkDevicePass getLinkDevicePass(IPassData passData) {
        LinkDevicePass linkDevicePass;
        if (passData != null && !TextUtils.isEmpty(passData.getPassData())) {
            // Parses the pass JSON into PassDataInfo and takes its linked device pass. The null
            // branch below covers a missing pass or empty JSON.
            linkDevicePass = PassUtil.jsonToObject(passData.getPassData(), PassDataInfo.class).getLinkDevicePass();
        } else {
            LogC.error(TAG, "getLinkDevicePass passData failed");
            linkDevicePass = null;
        }
        return linkDevicePass;
    }

    public static String getTitle(String jsonText, String language, String defValue)
    {
        String title = defValue;
        // Empty text or unparsable JSON returns defValue. Otherwise the language argument is
        // passed as the key base to getLocalizedJsonString.
        if (TextUtils.isEmpty(jsonText))
        {
            return title;
        }
        try
        {
            JSONObject jsonObject = new JSONObject(jsonText);
            title = getLocalizedJsonString(jsonObject, language, defValue);
        } catch (JSONException e)
        {
            LogC.error(TAG, "getTitle exception.");
        }
        return title;
    }


    public static String getEntranceCardType(List<CardOpenEntranceBean> cardOpenEntrances, String passId) {
        // Entrances for key_hwhousehold are listed under key_household, so that id is mapped
        // before the lookup; any other id is looked up unchanged.
        return TextUtils.equals("key_hwhousehold", passId) ?
                AccessCardUtils.getEntranceTitle("key_household", cardOpenEntrances) :
                AccessCardUtils.getEntranceTitle(passId, cardOpenEntrances);
    }

    /**
     * 获取当前区域语言JSON字符串
     */
    public static String getLocalizedJsonString(JSONObject jsonObject, String text, String defValue)
    {
        // A null object returns defValue at once.
        if (jsonObject == null)
        {
            return defValue;
        }
        // Tries three keys in turn and returns the first one present: text with the current locale
        // tag in brackets, then bare text, then text[en-US]. E.g. text "title" with tag zh-CN
        // tries title[zh-CN], title, title[en-US]. If none is present, or a read throws, defValue
        // is returned.
        String curLanguage = LanguageUtil.getLocaleTag(true);
        if (jsonObject.has(text + "[" + curLanguage + "]"))
        {
            try
            {
                return jsonObject.getString(text + "[" + curLanguage + "]");
            } catch (JSONException e)
            {
                LogC.error(TAG, "json error 1");
            }
        }

        if (jsonObject.has(text))
        {
            try
            {
                return jsonObject.getString(text);
            } catch (JSONException e)
            {
                LogC.error(TAG, "json error 2");
            }
        }

        if (jsonObject.has(text + "[en-US]"))
        {
            try
            {
                return jsonObject.getString(text + "[en-US]");
            } catch (JSONException e)
            {
                LogC.error(TAG, "json error 3");
            }
        }
        return defValue;
    }

    public static void openOneCardDetail(Activity activity, String passType, String clickType, String passId) {
        // An empty passType is resolved from clickType through the pass manager; otherwise
        // passType is used as given.
        String startActivitySource =
                TextUtils.isEmpty(passType) ? new IPassManagerImpl().getPassTypeIdentifier2(clickType) : passType;
        IPassManagerImpl passManagerImpl = new IPassManagerImpl();
        IPassData passData = passManagerImpl.findPassData(startActivitySource, passId);
        // A pass that cannot be found closes the calling screen without opening the detail screen.
        if (null == passData && null != activity) {
            LogC.errorWithFlagRaw(TAG, "toOneCardDetail, the card info is illegal.", false);
            activity.finish();
            return;
        }

        LogC.errorWithFlagRaw(TAG, "toOneCardDetail begin", false);
        // Addressed by class and app package. It carries the pass data, the title resource id, the
        // pass id and cardType 2. REORDER_TO_FRONT brings an existing detail screen forward, and
        // the caller is finished once the start call returns.
        SafeIntent intent = new SafeIntent(null);
        if (null != activity) {
            intent.setClass(activity, WhiteCardInfoDetailActivity.class);
            intent.setPackage(BaseCommonContext.getContext().getPackageName());
            intent.putExtra("uniCardInfo", passData);
            intent.putExtra("oneCardTitle", R.string.detail_title);
            intent.putExtra("organizationPassId", passData.getPassId());
            intent.putExtra("cardType", 2);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            SafeStartActivityUtil.startActivityPlain(activity, intent);
            activity.finish();
        }
    }

    public static void updateCardName(PassDataInfo passInfo, String newCardName, String passType, final Handler listener)
    {
        boolean isSucc = false;
        // Household passes get a hasEdited flag and a merchantName field and are saved through
        // AccessCardUtils. Other passes get a CardName field and count as saved when
        // ClaimWhiteCardOperator returns non-empty text.
        if (TextUtils.equals(passType, "key_hwhousehold")) {
            WhiteCardUtils.putCommonField(passInfo, new PassDataFieldInfo("hasEdited", "hasEdited", "true"));
            WhiteCardUtils.putCommonField(passInfo, new PassDataFieldInfo("merchantName", "卡名称", newCardName));
            isSucc = AccessCardUtils.updateInstanceByInfo(passInfo,false);
        } else {
            WhiteCardUtils.putCommonField(passInfo, new PassDataFieldInfo("CardName", "卡名称", newCardName));
            ClaimWhiteCardOperator operator = new ClaimWhiteCardOperator(BaseCommonContext.getContext().getApplicationContext(), null);
            isSucc = !TextUtils.isEmpty(operator.updatePassInfo(passInfo));
        }

        if (isSucc)
        {
            // The handler tells results apart by arg1: 0 here for success, 1 below for failure.
            // what is 0 in both cases.
            Message msg = new Message();
            msg.what = 0;
            msg.arg1 = 0;
            listener.sendMessage(msg);
            LogC.info(TAG, "edit white card name upDataPass success");
        }
        else
        {
            Message msg = new Message();
            msg.what = 0;
            msg.arg1 = 1;
            listener.sendMessage(msg);
            LogC.info(TAG, "edit white card name upDataPass fail");
        }
    }

    /**
     * 云卡增加 key_hwhousehold 返回 hwpass.household.sekey
     * @param passId 中台传入的passId
     * @param aid 中台的 aid
     */
    public static String resolveCardAid(String passId, String aid) {
        return TextUtils.equals("key_hwhousehold", passId) ? "hwpass.household.sekey" : aid;
    }
}
