/*
 * Converts wallet message-center records between three forms and then into the bean the message
 * view displays. A server bean becomes a database row in changeServerBeanToMessageCenterDBInfo,
 * which keeps any locally stored completion counters. A database row becomes a NewMessageDataInfo
 * by parsing its JSON content and patching access-card placeholders. toMessageBean then fills a
 * MsgContentBean key by key, with translated text from buildLocalizedMap looked up through
 * hasLocalizedValue and getLocalizedValue. Separately, the white list of user ids is cached
 * encrypted in preferences and refreshed at most once per process through the shared
 * isWhiteListQueried flag. The remaining helpers pick a device style code, set the launcher badge,
 * classify push payloads and delete rows of other users.
 */
package com.huawei.wallet.newmessage.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.messageview.bean.MessageBean;
import com.huawei.wallet.customview.messageview.bean.MessageCommonInfo;
import com.huawei.wallet.customview.messageview.bean.MsgContentBean;
import com.huawei.wallet.customview.messageview.bean.NewMessageServerBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.newmessage.db.NewMessageCenterDBInfo;
import com.huawei.wallet.newmessage.db.NewMessageDBHelper;
import com.huawei.wallet.newmessage.manager.NewMessageManager;
import com.huawei.wallet.newmessage.server.bean.NewMessageDataField;
import com.huawei.wallet.newmessage.server.bean.NewMessageDataFieldInfo;
import com.huawei.wallet.newmessage.server.bean.NewMessageDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.LanguageInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.publicbusiness.R;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.util.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers; the one piece of mutable shared state is isWhiteListQueried.
 */
public class NewMessageCenterUtil {
    public static final String MSG_CENTER_WHITE_LIST_KEY = "msg_center_white_list";
    public static final String PUSH_MESSAGES_EVENT_ID = "push_messages_eventid";
    public static final String ACTION_WRITE_ACCESS = "com.huawei.accesscard.intent.action.WRITEACCESS";
    public static final String TAG;
    public static final String KEY_TYPE = "type";
    public static final String TYPE_NEW_MSG = "newMsg";
    /**
     * Each style code is a distinct power of two, and getStyleCode returns exactly these values as
     * literals, from 128 down to 2 for the fallback case.
     */
    public static final long STYLE_CODE_128 = 128L;
    public static final long STYLE_CODE_64 = 64L;
    public static final long STYLE_CODE_32 = 32L;
    public static final long STYLE_CODE_16 = 16L;
    public static final long STYLE_CODE_8 = 8L;
    public static final long STYLE_CODE_4 = 4L;
    public static final long STYLE_CODE_2 = 2L;
    /**
     * Set to true by queryWhiteListFromServer before each fetch and never reset here, so once set
     * it lasts as long as the class stays loaded. It is volatile so that a write on one thread is
     * visible to readers on other threads.
     */
    public static volatile boolean isWhiteListQueried;

    static {
        TAG = "NewMessageCenterUtil";
    }

    public static MessageBean toMessageBean(NewMessageDataInfo newMessageDataInfo) {
        MessageBean messageBean = new MessageBean();
        // A null input yields an empty bean rather than null, so callers can always dereference
        // the result.
        if (newMessageDataInfo == null) {
            LogC.e(TAG, "messageDataInfo is null");
            return messageBean;
        }
        messageBean.setId(newMessageDataInfo.getId());
        messageBean.setSendTime(newMessageDataInfo.getCreateTime());
        Integer msgStyle = newMessageDataInfo.getMsgStyle();
        int i = 0;
        // A null boxed Integer maps to 0 here and for status, category and channel type, so the
        // bean never carries a missing number.
        messageBean.setMsgStyle(msgStyle != null ? newMessageDataInfo.getMsgStyle().intValue() : 0);
        messageBean.setStatus(newMessageDataInfo.getStatus() != null ? newMessageDataInfo.getStatus().intValue() : 0);
        messageBean.setCardStyleId(newMessageDataInfo.getCardStyleId());
        messageBean.setUpdateTime(newMessageDataInfo.getUpdateTime());
        messageBean.setBoundaryTime(newMessageDataInfo.getBoundaryTime());
        messageBean.setServiceType(newMessageDataInfo.getServiceType());
        messageBean.setMerchantId(newMessageDataInfo.getMerchantId());
        messageBean.setMsgCategory(newMessageDataInfo.getMsgCategory() != null ? newMessageDataInfo.getMsgCategory().intValue() : 0);
        messageBean.setActionRelatedId(newMessageDataInfo.getActionRelatedId());
        messageBean.setUserId(newMessageDataInfo.getUserId());
        messageBean.setLockScreenHoldTime(newMessageDataInfo.getLockScreenHoldTime());
        messageBean.setUnlockedUpdateMessage(newMessageDataInfo.isUnlockedUpdateMessage());
        messageBean.setCategory(newMessageDataInfo.getCategory());
        messageBean.setChannelType(newMessageDataInfo.getChannelType() != null ? newMessageDataInfo.getChannelType().intValue() : 0);
        // Without msgInfo the bean keeps the header fields copied above but gets no MsgContentBean
        // at all.
        NewMessageDataField msgInfo = newMessageDataInfo.getMsgInfo();
        if (msgInfo == null) {
            LogC.e(TAG, "messageDataField is null");
            return messageBean;
        }
        // The map is built once per message and shared by every fill call below, so all fields are
        // resolved against the same language choice.
        Map<String, Object> localizedMap = buildLocalizedMap(msgInfo.getLocalized());
        MsgContentBean msgContentBean = new MsgContentBean();
        msgContentBean.setId(newMessageDataInfo.getId());
        // i is still 0 at this point, so a null style again becomes 0.
        msgContentBean.setMsgStyle(newMessageDataInfo.getMsgStyle() != null ? newMessageDataInfo.getMsgStyle().intValue() : i);
        // Text content has to be set before the fill calls, because buildMessageCommonInfo copies
        // the bean's id, style and text into every notification, button, sub-info and link entry
        // it builds.
        if (msgInfo.getTextContent() != null) {
            msgContentBean.setTextContent(msgInfo.getTextContent().getValue());
            // The raw value is kept unless the localized key is present and resolves to non-empty
            // text. Example: value "Paid" and key "k1" with k1 mapped to "Payé" gives "Payé",
            // while k1 mapped to "" keeps "Paid".
            if (hasLocalizedValue(localizedMap, msgInfo.getTextContent().getLocalizedValue())) {
                String localized = getLocalizedValue(localizedMap, msgInfo.getTextContent().getLocalizedValue());
                if (!TextUtils.isEmpty(localized)) {
                    msgContentBean.setTextContent(localized);
                }
            }
        }
        // A null notification field still produces an empty MessageCommonInfo, because
        // buildMessageCommonInfo returns a fresh object for null.
        fillNotificationContent(msgContentBean, msgInfo.getNotificationContent(), localizedMap);
        List<NewMessageDataFieldInfo> mainInfo = msgInfo.getMainInfo();
        // msgInfo is known to be non-null here, which fillInfoSummary requires because it
        // dereferences it without a check.
        fillInfoSummary(msgContentBean, msgInfo);
        fillMainInfo(msgContentBean, mainInfo, localizedMap);
        // Type 1 routes to the sub info list and type 2 to the link info list; each built entry is
        // tagged with that type.
        fillInfoList(msgContentBean, msgInfo.getSubInfoList(), 1, localizedMap);
        fillInfoList(msgContentBean, msgInfo.getLinkInfoList(), 2, localizedMap);
        messageBean.setMsgContentBean(msgContentBean);
        return messageBean;
    }

    public static NewMessageCenterDBInfo changeServerBeanToMessageCenterDBInfo(Context context, NewMessageServerBean newMessageServerBean) {
        NewMessageCenterDBInfo newMessageCenterDBInfo = new NewMessageCenterDBInfo();
        // If either argument is null, an empty row object is returned instead of null.
        if (newMessageServerBean != null && context != null) {
            newMessageCenterDBInfo.setId(newMessageServerBean.getId());
            newMessageCenterDBInfo.setMerchantId(newMessageServerBean.getMerchantId());
            newMessageCenterDBInfo.setCreateTime(newMessageServerBean.getCreateTime());
            newMessageCenterDBInfo.setMsgCategory(newMessageServerBean.getMsgCategory());
            newMessageCenterDBInfo.setCardStyleId(newMessageServerBean.getCardStyleId());
            newMessageCenterDBInfo.setMsgStyle(newMessageServerBean.getMsgStyle());
            newMessageCenterDBInfo.setActionRelatedId(newMessageServerBean.getActionRelatedId());
            newMessageCenterDBInfo.setServiceType(newMessageServerBean.getServiceType());
            newMessageCenterDBInfo.setStatus(newMessageServerBean.getStatus());
            newMessageCenterDBInfo.setUpdateTime(newMessageServerBean.getUpdateTime());
            newMessageCenterDBInfo.setBoundaryTime(newMessageServerBean.getBoundaryTime());
            newMessageCenterDBInfo.setUserId(newMessageServerBean.getUserId());
            newMessageCenterDBInfo.setMsgContent(newMessageServerBean.getMsgContent());
            newMessageCenterDBInfo.setTemplateId(newMessageServerBean.getTemplateId());
            newMessageCenterDBInfo.setWebServiceUrl(newMessageServerBean.getWebServiceUrl());
            newMessageCenterDBInfo.setWebServiceParam(newMessageServerBean.getWebServiceParam());
            newMessageCenterDBInfo.setFrequency(newMessageServerBean.getFrequency());
            newMessageCenterDBInfo.setCategoryStatus(newMessageServerBean.getCategoryStatus());
            newMessageCenterDBInfo.setCategory(newMessageServerBean.getCategory());
            // A null channel type is stored as 0, matching the conversion done in toMessageBean.
            newMessageCenterDBInfo.setChannelType(newMessageServerBean.getChannelType() != null ? newMessageServerBean.getChannelType().intValue() : 0);
            // A message not yet stored starts with zero completion times, empty completion days
            // and zero clicks. A stored one keeps its counters, so re-saving server data does not
            // reset local progress.
            if (!containsMessage(context, newMessageCenterDBInfo)) {
                newMessageCenterDBInfo.setCompleteTimes(0);
                newMessageCenterDBInfo.setCompleteDays("");
                newMessageCenterDBInfo.setCompleteClickTimes(0);
            } else {
                // Only the first row with this id is read, with the id passed as a string bind
                // argument.
                List<NewMessageCenterDBInfo> storedList = NewMessageDBHelper.getInstance(context)
                        .findAll("where id = ?", null, new String[]{String.valueOf(newMessageCenterDBInfo.getId())});
                if (!ListUtils.isEmpty(storedList)) {
                    NewMessageCenterDBInfo storedInfo = storedList.get(0);
                    newMessageCenterDBInfo.setCompleteTimes(storedInfo.getCompleteTimes());
                    newMessageCenterDBInfo.setCompleteDays(storedInfo.getCompleteDays());
                    newMessageCenterDBInfo.setCompleteClickTimes(storedInfo.getCompleteClickTimes());
                }
            }
            return newMessageCenterDBInfo;
        }
        LogC.e(TAG, "changeServerBeanToMessageDataInfo messageServerBean or context is null");
        return newMessageCenterDBInfo;
    }

    public static void deleteNotCurrentUserMessage() {
        String userId = AccountManager.getInstance().getAccountInfo2().getUserId();
        // Without a current user id nothing is deleted, because any comparison against an empty id
        // would match every row.
        if (StringUtil.isEmpty(userId, true)) {
            return;
        }
        NewMessageManager newMessageManager = new NewMessageManager();
        // The condition and its value pair up by position, so this selects the rows whose userId
        // differs from the signed-in user.
        List<NewMessageCenterDBInfo> list = newMessageManager.queryAssignMessageData(new String[]{"userId != "}, new String[]{userId}, 0, 0);
        if (ListUtils.isEmpty(list)) {
            LogC.e(TAG, "deleteNotCurrentUserMessage end: notCurrentUserMessageList isEmpty");
            return;
        }
        // Rows are deleted one id at a time, and a failed delete is only logged, so the loop
        // always continues through the whole list.
        Iterator<NewMessageCenterDBInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            boolean deleteResult = newMessageManager.deleteById(new String[]{String.valueOf(iterator.next().getId())});
            LogC.infoWithFlag(TAG, "deleteNotCurrentUserMessage deleteResult: " + deleteResult, false);
        }
    }

    /**
     * Looks the key up in the exact-language entries first, then in the language-prefix entries.
     */
    public static String getLocalizedValue(Map<String, Object> map, String key) {
        // The map must be non-null. A missing key or a value that is not a String both count as
        // absent, so the method returns "" rather than null when nothing matches.
        String value;
        if (map.get(key) instanceof String) {
            value = (String) map.get(key);
        } else {
            value = "";
        }
        if (TextUtils.isEmpty(value)) {
            Map prefixMap = new HashMap<>();
            // The nested map is read back from the reserved entry that buildLocalizedMap creates.
            // If that entry is missing or is not a Map, an empty map stands in, so the lookup
            // simply finds nothing.
            if (map.get("prefixLocalizedValue") instanceof Map) {
                prefixMap = (Map) map.get("prefixLocalizedValue");
            }
            if (prefixMap.get(key) instanceof String) {
                value = (String) prefixMap.get(key);
            }
        }
        return value;
    }

    public static Map<String, Object> buildLocalizedMap(List<LanguageInfo> list) {
        // The result always contains the nested prefix map, even when the list is null, so
        // getLocalizedValue and hasLocalizedValue can query it without a null check.
        Map<String, Object> localizedMap = new HashMap<>(128);
        Map prefixMap = new HashMap<>(128);
        localizedMap.put("prefixLocalizedValue", prefixMap);
        // Locale.getLanguage gives only the bare language code, which is used for the looser
        // prefix match below.
        String language = Locale.getDefault().getLanguage();
        if (list != null) {
            String currentLanguage = CommonUtil.getCurrentLanguage();
            for (LanguageInfo languageInfo : list) {
                // Exact matches are case-insensitive, and a later entry with the same key
                // overwrites an earlier one. Prefix entries are kept by first arrival instead.
                if (currentLanguage.equalsIgnoreCase(languageInfo.getLanguage())) {
                    localizedMap.put(languageInfo.getKey(), languageInfo.getValue());
                    continue;
                }
                // contains is a substring test. Example: with current language "en-GB" and default
                // code "en", an "en-GB" entry lands in the exact map, and an "en-US" entry with
                // the same key lands in the prefix map as a fallback.
                if (!TextUtils.isEmpty(languageInfo.getLanguage()) && languageInfo.getLanguage().contains(language)
                        && !prefixMap.containsKey(languageInfo.getKey())) {
                    prefixMap.put(languageInfo.getKey(), languageInfo.getValue());
                }
            }
        }
        return localizedMap;
    }

    public static long getStyleCode() {
        boolean isPrimaryDevice = PhoneDeviceUtil.isPrimaryDevice();
        boolean isSecondaryDevice = PhoneDeviceUtil.isSecondaryDevice();
        boolean isWideScreen = UiUtil.isWideScreen(BaseCommonContext.getAppContext());
        boolean isFeatureDevice = PhoneDeviceUtil.isFeatureDevice();
        // The order of the checks matters. Primary-device cases are tested before secondary ones,
        // so a device reporting both gets a primary code, and a wide screen wins over the feature
        // flag. Example: primary, not feature, not wide gives 64. A device that is neither primary
        // nor secondary gives 2.
        if (isPrimaryDevice && isFeatureDevice && !isWideScreen) {
            return 128L;
        }
        if (isPrimaryDevice && !isFeatureDevice && !isWideScreen) {
            return 64L;
        }
        if (isPrimaryDevice && isWideScreen) {
            return 32L;
        }
        if (isSecondaryDevice && isFeatureDevice && !isWideScreen) {
            return 16L;
        }
        if (isSecondaryDevice && !isFeatureDevice && !isWideScreen) {
            return 8L;
        }
        if (isSecondaryDevice && isWideScreen) {
            return 4L;
        }
        return 2L;
    }

    public static String getWhiteList(Context context) {
        String encryptedWhiteList = UserCenterPreferences.getInstance(context).getString("msg_center_white_list", "");
        // With nothing cached, the list is fetched synchronously without the refresh flag, and
        // that fetched value is returned directly.
        if (TextUtils.isEmpty(encryptedWhiteList)) {
            LogC.info(TAG, "call queryWhiteListFromServer() when spWhileList is empty");
            return queryWhiteListFromServer(context, false);
        }
        // The preference value is stored encrypted, so it is decrypted before use.
        String whiteList = CommonAegisAESManager.getInstance().decryptAegisPersistentString(encryptedWhiteList);
        // The first call in a process with a cached list also triggers a refresh with isRefresh
        // true. Its return value is ignored, so this call still returns the older cached list
        // while the preference receives the new one.
        if (!isWhiteListQueried) {
            queryWhiteListFromServer(context, true);
        }
        return whiteList;
    }

    public static boolean hasLocalizedValue(Map<String, Object> map, String key) {
        Map emptyMap = new HashMap<>();
        Map prefixMap = map.get("prefixLocalizedValue") instanceof Map ? (Map) map.get("prefixLocalizedValue") : emptyMap;
        // This tests for key presence only, so a key mapped to null or to a non-String value still
        // returns true. That is why every caller also checks that getLocalizedValue returned
        // non-empty text.
        return map.containsKey(key) || prefixMap.containsKey(key);
    }

    /**
     * Null arguments return false, and the existence check matches on the id column only.
     */
    public static boolean containsMessage(Context context, NewMessageCenterDBInfo newMessageCenterDBInfo) {
        if (context != null && newMessageCenterDBInfo != null) {
            return NewMessageDBHelper.getInstance(context).exists("where id = ?", new String[]{String.valueOf(newMessageCenterDBInfo.getId())});
        }
        LogC.e(TAG, "isContainBean context or newMessageCenterDBInfo is null");
        return false;
    }

    public static boolean isPushMessageType(String str) {
        if (StringUtil.isEmpty(str, true)) {
            return false;
        }
        JSONObject jsonObject;
        try {
            // Text that is not a JSON object ends in a JSONException, and the payload is then
            // treated as not a push message.
            jsonObject = new JSONObject(str);
        } catch (JSONException e) {
            LogC.e(TAG, "isPushMessageType, get json exception.");
            jsonObject = null;
        }
        if (jsonObject == null) {
            return false;
        }
        String type = JsonUtil.getStringValue(jsonObject, "type");
        if (StringUtil.isEmpty(type, true)) {
            LogC.info(TAG, "isPushMessageType, value is empty.");
            return false;
        }
        // The type value is trimmed before comparison. Example: {"type":" newMsg "} gives true,
        // while {"type":"newmsg"} gives false because equals is case-sensitive.
        return TYPE_NEW_MSG.equals(type.trim());
    }

    public static boolean isSupportNewMessage(Context context) {
        if (context == null) {
            LogC.e(TAG, "isSupportNewMessage context is null");
            return false;
        }
        // Only the values -2 and 0 of this status enable the feature on their own; any other value
        // depends on the white-list check.
        int passStatusLegacy = new IPassManagerImpl().getPassStatusLegacy(context, "wallet_message_center");
        // getWhiteList may call queryWhiteListFromServer and write preferences, so that work
        // happens on the caller's thread.
        String whiteList = getWhiteList(context);
        String userId = AccountManager.getInstance().getCurrentUserId();
        boolean isMessage;
        // An empty white list or an empty user id means no match. Otherwise membership is
        // String.contains on the whole white-list string.
        if (!TextUtils.isEmpty(whiteList) && !TextUtils.isEmpty(userId)) {
            isMessage = whiteList.contains(userId);
        } else {
            isMessage = false;
        }
        LogC.infoWithFlag(TAG, "isSupportNewMessage issuersFlag \uff1a " + passStatusLegacy + " isMessage : " + isMessage, false);
        return passStatusLegacy == -2 || passStatusLegacy == 0 || isMessage;
    }

    /**
     * This method, toMessageDataInfo and parseMessageData all delegate unchanged to
     * messageCenterDBInfoToMessageDataInfo.
     */
    public static NewMessageDataInfo dbInfoToMessageDataInfo(NewMessageCenterDBInfo dbInfo) {
        return messageCenterDBInfoToMessageDataInfo(dbInfo);
    }

    public static NewMessageDataInfo toMessageDataInfo(NewMessageCenterDBInfo dbInfo) {
        return messageCenterDBInfoToMessageDataInfo(dbInfo);
    }

    public static NewMessageDataInfo parseMessageData(NewMessageCenterDBInfo dbInfo) {
        return messageCenterDBInfoToMessageDataInfo(dbInfo);
    }

    /**
     * A null row yields an empty data info. Completion counters, categoryStatus and the raw
     * msgContent string are not carried over.
     */
    public static NewMessageDataInfo messageCenterDBInfoToMessageDataInfo(NewMessageCenterDBInfo newMessageCenterDBInfo) {
        NewMessageDataInfo newMessageDataInfo = new NewMessageDataInfo();
        if (newMessageCenterDBInfo == null) {
            LogC.e(TAG, "messageCenterDBInfoToMessageDataInfo messageCenterDBInfo null");
            return newMessageDataInfo;
        }
        newMessageDataInfo.setId(newMessageCenterDBInfo.getId());
        newMessageDataInfo.setMerchantId(newMessageCenterDBInfo.getMerchantId());
        newMessageDataInfo.setCreateTime(newMessageCenterDBInfo.getCreateTime());
        newMessageDataInfo.setMsgCategory(newMessageCenterDBInfo.getMsgCategory());
        newMessageDataInfo.setCardStyleId(newMessageCenterDBInfo.getCardStyleId());
        newMessageDataInfo.setMsgStyle(newMessageCenterDBInfo.getMsgStyle());
        newMessageDataInfo.setActionRelatedId(newMessageCenterDBInfo.getActionRelatedId());
        newMessageDataInfo.setServiceType(newMessageCenterDBInfo.getServiceType());
        newMessageDataInfo.setStatus(newMessageCenterDBInfo.getStatus());
        newMessageDataInfo.setUpdateTime(newMessageCenterDBInfo.getUpdateTime());
        newMessageDataInfo.setBoundaryTime(newMessageCenterDBInfo.getBoundaryTime());
        newMessageDataInfo.setUserId(newMessageCenterDBInfo.getUserId());
        newMessageDataInfo.setTemplateId(newMessageCenterDBInfo.getTemplateId());
        newMessageDataInfo.setWebServiceUrl(newMessageCenterDBInfo.getWebServiceUrl());
        newMessageDataInfo.setWebServiceParam(newMessageCenterDBInfo.getWebServiceParam());
        newMessageDataInfo.setFrequency(newMessageCenterDBInfo.getFrequency());
        newMessageDataInfo.setCategory(newMessageCenterDBInfo.getCategory());
        newMessageDataInfo.setChannelType(newMessageCenterDBInfo.getChannelType() != null ? newMessageCenterDBInfo.getChannelType().intValue() : 0);
        String msgContent = newMessageCenterDBInfo.getMsgContent();
        if (!TextUtils.isEmpty(msgContent)) {
            // The stored JSON is parsed into the field tree, and access-card placeholders are
            // patched before it is attached, so toMessageBean already sees the final card name and
            // image.
            NewMessageDataField newMessageDataField = PassUtil.parseJson(msgContent, NewMessageDataField.class);
            processAccessCardName(newMessageDataField);
            newMessageDataInfo.setMsgInfo(newMessageDataField);
            // Lock-screen hold time and the unlocked-update flag come from inside the JSON
            // content, not from table columns. They stay unset when parsing yields null.
            if (newMessageDataField != null) {
                newMessageDataInfo.setLockScreenHoldTime(newMessageDataField.getLockScreenHoldTime());
                newMessageDataInfo.setUnlockedUpdateMessage(newMessageDataField.isUnlockedUpdateMessage());
            }
        } else {
            LogC.info(TAG, "msgContentStr empty");
        }
        return newMessageDataInfo;
    }

    /**
     * msgContentBean must be non-null because it is read before the null check on the field info.
     */
    public static MessageCommonInfo buildMessageCommonInfo(MsgContentBean msgContentBean, NewMessageDataFieldInfo newMessageDataFieldInfo, Map<String, Object> map) {
        MessageCommonInfo messageCommonInfo = new MessageCommonInfo();
        messageCommonInfo.setId(msgContentBean.getId());
        messageCommonInfo.setMsgStyle(msgContentBean.getMsgStyle());
        messageCommonInfo.setTextContent(msgContentBean.getTextContent());
        // A null field info discards the id, style and text copied above and returns a fully empty
        // object.
        if (newMessageDataFieldInfo == null) {
            return new MessageCommonInfo();
        }
        String value = newMessageDataFieldInfo.getValue();
        String label = newMessageDataFieldInfo.getLabel();
        String localizedValue = newMessageDataFieldInfo.getLocalizedValue();
        String localizedLabel = newMessageDataFieldInfo.getLocalizedLabel();
        // The value and the label are only set when their raw text is non-empty. Example: raw
        // value "" with a resolvable localized key leaves the value unset, so a translation alone
        // never creates the field.
        if (!TextUtils.isEmpty(value)) {
            messageCommonInfo.setValue(value);
            if (hasLocalizedValue(map, localizedValue)) {
                String localized = getLocalizedValue(map, localizedValue);
                if (!TextUtils.isEmpty(localized)) {
                    messageCommonInfo.setValue(localized);
                }
            }
        }
        if (!TextUtils.isEmpty(label)) {
            messageCommonInfo.setLabel(label);
            if (hasLocalizedValue(map, localizedLabel)) {
                String localized = getLocalizedValue(map, localizedLabel);
                if (!TextUtils.isEmpty(localized)) {
                    messageCommonInfo.setLabel(localized);
                }
            }
        }
        // The link, image, icon, phone, mark, title and body are copied as they are, with no
        // localization.
        messageCommonInfo.setLinkUrl(newMessageDataFieldInfo.getLinkUrl());
        messageCommonInfo.setImage(newMessageDataFieldInfo.getImage());
        messageCommonInfo.setButtonIcon(newMessageDataFieldInfo.getButtonIcon());
        messageCommonInfo.setPhone(newMessageDataFieldInfo.getPhone());
        messageCommonInfo.setMark(newMessageDataFieldInfo.getMark());
        messageCommonInfo.setTitle(newMessageDataFieldInfo.getTitle());
        messageCommonInfo.setBody(newMessageDataFieldInfo.getBody());
        return messageCommonInfo;
    }

    /**
     * For access-card write messages, replaces the card name and hero image placeholders with the local card data.
     */
    public static void processAccessCardName(NewMessageDataField newMessageDataField) {
        String tag = NewMessageCenterUtil.TAG;
        LogC.info(tag, "[AccessCard] processAccessCardName enter");
        if (newMessageDataField == null) {
            return;
        }
        // The access-card patch only looks at mainInfo; an empty list leaves the field tree
        // unchanged.
        List<NewMessageDataFieldInfo> mainInfo = newMessageDataField.getMainInfo();
        if (ListUtils.isEmpty(mainInfo)) {
            LogC.info(tag, "[AccessCard] processAccessCardName mainInfo is empty");
            return;
        }
        // These locals carry what the first scan finds into the second loop. isWriteAccess acts as
        // a 0/1 flag.
        String cardName = "";
        int index = 0;
        String cardPicUrl = "";
        int isWriteAccess = 0;
        // The first pass looks for a "msgBackground" entry whose link URL's scheme parameters name
        // the access-card pass type together with the write-access action.
        for (int i = 0; i < mainInfo.size(); i++) {
            NewMessageDataFieldInfo newMessageDataFieldInfo = mainInfo.get(i);
            if (TextUtils.equals(newMessageDataFieldInfo.getKey(), "msgBackground")) {
                String linkUrl = newMessageDataFieldInfo.getLinkUrl();
                if (!TextUtils.isEmpty(linkUrl)) {
                    Map<String, String> schemeParameters = UrlUtil.getSchemeParameters(Uri.parse(linkUrl));
                    if (!schemeParameters.isEmpty()) {
                        String passTypeId = schemeParameters.get("passTypeId");
                        String passId = schemeParameters.get("passId");
                        if (TextUtils.equals("hwpass.ac.common", passTypeId) && TextUtils.equals(schemeParameters.get("action"),
                                ACTION_WRITE_ACCESS)) {
                            // The pass id is used as the card name for the lookup, and the picture
                            // key is the pass type id followed by the pass id.
                            BaseCardInfo cardByName = WalletTaManager.getOrInitInstance(BaseCommonContext.getAppContext()).getCardByName(passId);
                            // The picture URL is queried before the card lookup result is checked,
                            // so it can be set even when no card is found.
                            cardPicUrl = CardPicRescManager.getInstance(BaseCommonContext.getAppContext()).queryCardPicUrl(passTypeId, passTypeId + passId);
                            if (cardByName != null) {
                                cardName = cardByName.getCardName();
                                // Only when the card exists and no stored picture URL was found
                                // does the white-card picture serve as the fallback image.
                                if (TextUtils.isEmpty(cardPicUrl)) {
                                    cardPicUrl = WhiteCardUtils.getWhiteCardPicUrl(passTypeId, passId, "EMUI10PicUrl");
                                }
                                isWriteAccess = 1;
                                // A found card ends the scan. A match with no card still marks the
                                // message as write-access but keeps scanning, so a later matching
                                // entry can replace cardPicUrl or supply the name.
                                break;
                            }
                            isWriteAccess = 1;
                        }
                    }
                }
            }
        }
        // Messages that are not write-access messages are left completely untouched.
        if (isWriteAccess == 0) {
            LogC.info(NewMessageCenterUtil.TAG, "[AccessCard] is not ACTION_WRITEACCESS im");
            return;
        }
        // index starts at 0, so this second pass covers every entry, including the "msgBackground"
        // entry found above.
        for (; index < mainInfo.size(); index++) {
            NewMessageDataFieldInfo newMessageDataFieldInfo = mainInfo.get(index);
            if (TextUtils.equals(newMessageDataFieldInfo.getKey(), "stickMajorInfoText")
                    || TextUtils.equals(newMessageDataFieldInfo.getKey(), "majorInfoText")) {
                LogC.info(NewMessageCenterUtil.TAG, "[AccessCard] processAccessCardName change cardName");
                if (!TextUtils.isEmpty(cardName)) {
                    newMessageDataFieldInfo.setValue(cardName);
                }
                // The value falls back to the base_access_card string when no card name was found
                // and the text is still empty or the literal "{cardName}" placeholder. Example: a
                // missing card with value "{cardName}" gets the resource string, while a value
                // "Office" is kept.
                if (TextUtils.isEmpty(newMessageDataFieldInfo.getValue()) || TextUtils.equals(newMessageDataFieldInfo.getValue(), "{cardName}")) {
                    newMessageDataFieldInfo.setValue(BaseCommonContext.getInstance().getContext().getString(R.string.base_access_card));
                }
            }
            // Image entries are only overwritten when a picture URL was found; otherwise the
            // server-supplied value stays.
            if (TextUtils.equals(newMessageDataFieldInfo.getKey(), "stickHeroImage") || TextUtils.equals(newMessageDataFieldInfo.getKey(), "heroImage")) {
                LogC.info(NewMessageCenterUtil.TAG, "[AccessCard] processAccessCardName change image");
                if (!TextUtils.isEmpty(cardPicUrl)) {
                    newMessageDataFieldInfo.setValue(cardPicUrl);
                }
            }
        }
    }

    public static String queryWhiteListFromServer(Context context, boolean isRefresh) {
        // The flag is raised before the fetch, so a fetch that fails or returns nothing still
        // stops getWhiteList from refreshing again in this process.
        isWhiteListQueried = true;
        String whiteList = GetDicUtil.getDicItemValue("ServiceCard", "wallet_message_uid_dic", true, isRefresh);
        // The plaintext is encrypted before storage, and getWhiteList decrypts it on read. The
        // caller receives the plaintext value.
        String encryptedWhiteList = CommonAegisAESManager.getInstance().encryptAegisPersistentString(whiteList);
        UserCenterPreferences.getInstance(context).putString("msg_center_white_list", encryptedWhiteList);
        return whiteList;
    }

    /**
     * The Bundle carries the package, the main activity class and the count under the keys the
     * badge provider's change_badge method reads.
     */
    public static void setBadgeNumber(Context context, int number, boolean isPush) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("package", "com.huawei.wallet");
            bundle.putString("class", "com.huawei.wallet.view.MainActivity");
            bundle.putInt("badgenumber", number);
            // A null context throws NullPointerException here, which is caught by the
            // RuntimeException branch, so the method never throws.
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver != null) {
                contentResolver.call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge",
                        null, bundle);
            }
            String str = "setBadgenumber num is :" + number + ", isPush = " + isPush;
            LogC.info(TAG, str);
            reportPushEvent(str);
        } catch (RuntimeException e) {
            String str = "setBadgenumber() RuntimeException, isPush = " + isPush;
            LogC.e(TAG, str);
            reportPushEvent(str);
        } catch (Exception e) {
            String str = "setBadgenumber() Exception, isPush = " + isPush;
            LogC.e(TAG, str);
            reportPushEvent(str);
        }
    }

    /**
     * The event id passed here is the same string as PUSH_MESSAGES_EVENT_ID.
     */
    public static void reportPushEvent(String str) {
        ReportUtil.newBuilder("push_messages_eventid").setLogDesc(str).report();
    }

    /**
     * Each call handles one field, chosen by its key, and the keys are distinct, so at most one
     * setter runs. The field info must be non-null because getKey is called unguarded.
     */
    public static void fillTravelInfo(MsgContentBean msgContentBean, NewMessageDataFieldInfo newMessageDataFieldInfo, Map<String, Object> map) {
        String key = newMessageDataFieldInfo.getKey();
        String value = newMessageDataFieldInfo.getValue();
        String localizedValue = newMessageDataFieldInfo.getLocalizedValue();
        // Status, city and station fields accept a translated override. Times, travel number and
        // travel type are always stored raw.
        if ("ticketStatus".equals(key)) {
            msgContentBean.setTicketStatus(value);
            if (hasLocalizedValue(map, localizedValue)) {
                String localized = getLocalizedValue(map, localizedValue);
                if (!TextUtils.isEmpty(localized)) {
                    msgContentBean.setTicketStatus(localized);
                }
            }
        }
        if ("departureTime".equals(key)) {
            msgContentBean.setDepartureTime(value);
        }
        if ("arrivalTime".equals(key)) {
            msgContentBean.setArrivalTime(value);
        }
        if ("departureCity".equals(key)) {
            msgContentBean.setDepartureCity(value);
            if (hasLocalizedValue(map, localizedValue)) {
                String localized = getLocalizedValue(map, localizedValue);
                if (!TextUtils.isEmpty(localized)) {
                    msgContentBean.setDepartureCity(localized);
                }
            }
        }
        if ("arrivalCity".equals(key)) {
            msgContentBean.setArrivalCity(value);
            if (hasLocalizedValue(map, localizedValue)) {
                String localized = getLocalizedValue(map, localizedValue);
                if (!TextUtils.isEmpty(localized)) {
                    msgContentBean.setArrivalCity(localized);
                }
            }
        }
        if ("departureStation".equals(key)) {
            msgContentBean.setDepartureStation(value);
            if (hasLocalizedValue(map, localizedValue)) {
                String localized = getLocalizedValue(map, localizedValue);
                if (!TextUtils.isEmpty(localized)) {
                    msgContentBean.setDepartureStation(localized);
                }
            }
        }
        if ("arrivalStation".equals(key)) {
            msgContentBean.setArrivalStation(value);
            if (hasLocalizedValue(map, localizedValue)) {
                String localized = getLocalizedValue(map, localizedValue);
                if (!TextUtils.isEmpty(localized)) {
                    msgContentBean.setArrivalStation(localized);
                }
            }
        }
        if ("travelNumber".equals(key)) {
            msgContentBean.setTravelNumber(value);
        }
        if ("travelType".equals(key)) {
            msgContentBean.setTravelType(value);
        }
    }

    public static void fillBackgroundInfo(MsgContentBean msgContentBean, NewMessageDataFieldInfo newMessageDataFieldInfo, Map<String, Object> map) {
        String key = newMessageDataFieldInfo.getKey();
        String value = newMessageDataFieldInfo.getValue();
        String localizedValue = newMessageDataFieldInfo.getLocalizedValue();
        // The background image keeps its link, image and other attributes as a whole
        // MessageCommonInfo instead of as a single string.
        if ("backgroundImage".equals(key)) {
            msgContentBean.setBackgroundImage(buildMessageCommonInfo(msgContentBean, newMessageDataFieldInfo, map));
        }
        if ("backgroundText".equals(key)) {
            msgContentBean.setBackgroundText(value);
            if (hasLocalizedValue(map, localizedValue)) {
                String localized = getLocalizedValue(map, localizedValue);
                if (!TextUtils.isEmpty(localized)) {
                    msgContentBean.setBackgroundText(localized);
                }
            }
        }
        if ("lockScreenNotificationTitle".equals(key)) {
            msgContentBean.setLockScreenNotificationTitle(value);
            if (hasLocalizedValue(map, localizedValue)) {
                String localized = getLocalizedValue(map, localizedValue);
                if (!TextUtils.isEmpty(localized)) {
                    msgContentBean.setLockScreenNotificationTitle(localized);
                }
            }
        }
        if ("lockScreenNotificationContent".equals(key)) {
            msgContentBean.setLockScreenNotificationContent(value);
            if (hasLocalizedValue(map, localizedValue)) {
                String localized = getLocalizedValue(map, localizedValue);
                if (!TextUtils.isEmpty(localized)) {
                    msgContentBean.setLockScreenNotificationContent(localized);
                }
            }
        }
        if ("stickMinorInfoAboveTag0".equals(key)) {
            msgContentBean.setStickMinorInfoAboveTag0(value);
            if (hasLocalizedValue(map, localizedValue)) {
                String localized = getLocalizedValue(map, localizedValue);
                if (!TextUtils.isEmpty(localized)) {
                    msgContentBean.setStickMinorInfoAboveTag0(localized);
                }
            }
        }
        if ("stickMinorInfoAboveTag1".equals(key)) {
            msgContentBean.setStickMinorInfoAboveTag1(value);
            if (hasLocalizedValue(map, localizedValue)) {
                String localized = getLocalizedValue(map, localizedValue);
                if (!TextUtils.isEmpty(localized)) {
                    msgContentBean.setStickMinorInfoAboveTag1(localized);
                }
            }
        }
    }

    public static void fillMainStyleInfo(MsgContentBean msgContentBean, NewMessageDataFieldInfo newMessageDataFieldInfo, Map<String, Object> map) {
        String key = newMessageDataFieldInfo.getKey();
        String value = newMessageDataFieldInfo.getValue();
        String localizedValue = newMessageDataFieldInfo.getLocalizedValue();
        // The message background becomes a MessageCommonInfo; this is the same "msgBackground" key
        // that processAccessCardName inspects for the write-access link.
        if ("msgBackground".equals(key)) {
            msgContentBean.setMsgBackground(buildMessageCommonInfo(msgContentBean, newMessageDataFieldInfo, map));
        }
        if ("heroImage".equals(key)) {
            msgContentBean.setHeroImage(value);
        }
        if ("minorInfoAbove".equals(key)) {
            msgContentBean.setMinorInfoAbove(value);
            if (hasLocalizedValue(map, localizedValue)) {
                String localized = getLocalizedValue(map, localizedValue);
                if (!TextUtils.isEmpty(localized)) {
                    msgContentBean.setMinorInfoAbove(localized);
                }
            }
        }
        if ("majorInfoText".equals(key)) {
            msgContentBean.setMajorInfoText(value);
            if (hasLocalizedValue(map, localizedValue)) {
                String localized = getLocalizedValue(map, localizedValue);
                if (!TextUtils.isEmpty(localized)) {
                    msgContentBean.setMajorInfoText(localized);
                }
            }
        }
        if ("majorInfoAmount".equals(key)) {
            msgContentBean.setMajorInfoAmount(value);
        }
        if ("minorInfoBelow".equals(key)) {
            msgContentBean.setMinorInfoBelow(value);
            if (hasLocalizedValue(map, localizedValue)) {
                String localized = getLocalizedValue(map, localizedValue);
                if (!TextUtils.isEmpty(localized)) {
                    msgContentBean.setMinorInfoBelow(localized);
                }
            }
        }
    }

    /**
     * A null bean or an empty list is logged and leaves the bean unchanged.
     */
    public static void fillMainInfo(MsgContentBean msgContentBean, List<NewMessageDataFieldInfo> list, Map<String, Object> map) {
        if (msgContentBean == null) {
            LogC.e(TAG, "mainInfo msgcontent null");
            return;
        }
        if (ListUtils.isEmpty(list)) {
            LogC.e(TAG, "mainInfo messageDataFieldInfoList null");
            return;
        }
        // Every entry goes through the merchant checks and all four style fillers, and each filler
        // ignores keys it does not know. If a key appears twice, the later entry overwrites the
        // earlier one.
        for (NewMessageDataFieldInfo newMessageDataFieldInfo : list) {
            String key = newMessageDataFieldInfo.getKey();
            String value = newMessageDataFieldInfo.getValue();
            String localizedValue = newMessageDataFieldInfo.getLocalizedValue();
            if ("logo".equals(key)) {
                msgContentBean.setMerchantLogo(value);
            }
            if ("merchantName".equals(key)) {
                msgContentBean.setMerchantName(value);
                if (hasLocalizedValue(map, localizedValue)) {
                    String localized = getLocalizedValue(map, localizedValue);
                    if (!TextUtils.isEmpty(localized)) {
                        msgContentBean.setMerchantName(localized);
                    }
                }
            }
            // Entries patched by processAccessCardName reach these fillers with the card name and
            // image already substituted.
            fillMainStyleInfo(msgContentBean, newMessageDataFieldInfo, map);
            fillStickStyleInfo(msgContentBean, newMessageDataFieldInfo, map);
            fillBackgroundInfo(msgContentBean, newMessageDataFieldInfo, map);
            fillTravelInfo(msgContentBean, newMessageDataFieldInfo, map);
        }
    }

    public static void fillStickStyleInfo(MsgContentBean msgContentBean, NewMessageDataFieldInfo newMessageDataFieldInfo, Map<String, Object> map) {
        String key = newMessageDataFieldInfo.getKey();
        String value = newMessageDataFieldInfo.getValue();
        String localizedValue = newMessageDataFieldInfo.getLocalizedValue();
        if ("stickHeroImage".equals(key)) {
            msgContentBean.setStickHeroImage(value);
        }
        if ("stickMinorInfoAbove".equals(key)) {
            msgContentBean.setStickMinorInfoAbove(value);
            if (hasLocalizedValue(map, localizedValue)) {
                String localized = getLocalizedValue(map, localizedValue);
                if (!TextUtils.isEmpty(localized)) {
                    msgContentBean.setStickMinorInfoAbove(localized);
                }
            }
        }
        if ("stickMajorInfoText".equals(key)) {
            msgContentBean.setStickMajorInfoText(value);
            if (hasLocalizedValue(map, localizedValue)) {
                String localized = getLocalizedValue(map, localizedValue);
                if (!TextUtils.isEmpty(localized)) {
                    msgContentBean.setStickMajorInfoText(localized);
                }
            }
        }
        if ("stickMajorInfoAmount".equals(key)) {
            msgContentBean.setStickMajorInfoAmount(value);
        }
        if ("stickMinorInfoBelow".equals(key)) {
            msgContentBean.setStickMinorInfoBelow(value);
            if (hasLocalizedValue(map, localizedValue)) {
                String localized = getLocalizedValue(map, localizedValue);
                if (!TextUtils.isEmpty(localized)) {
                    msgContentBean.setStickMinorInfoBelow(localized);
                }
            }
        }
        // All four button keys build a MessageCommonInfo that carries the bean's id, style and
        // text content along with the button's own link and icon.
        if ("stickRightButton".equals(key)) {
            msgContentBean.setStickRightButton(buildMessageCommonInfo(msgContentBean, newMessageDataFieldInfo, map));
        }
        if ("stickRightButton2".equals(key)) {
            msgContentBean.setStickRightButton2(buildMessageCommonInfo(msgContentBean, newMessageDataFieldInfo, map));
        }
        if ("bottomLeftButton".equals(key)) {
            msgContentBean.setBottomLeftButton(buildMessageCommonInfo(msgContentBean, newMessageDataFieldInfo, map));
        }
        if ("bottomRightButton".equals(key)) {
            msgContentBean.setBottomRightButton(buildMessageCommonInfo(msgContentBean, newMessageDataFieldInfo, map));
        }
    }

    /**
     * Type 1 fills the sub info list, any other type the link info list.
     */
    public static void fillInfoList(MsgContentBean msgContentBean, List<NewMessageDataFieldInfo> list, int type, Map<String, Object> map) {
        // A null bean or an empty list returns early, which keeps any list already set on the bean
        // instead of clearing it.
        if (msgContentBean == null) {
            LogC.e(TAG, "subInfoList msgcontent null");
            return;
        }
        if (ListUtils.isEmpty(list)) {
            LogC.e(TAG, "subInfoList messageDataFieldInfoList null");
            return;
        }
        List<MessageCommonInfo> commonInfoList = new ArrayList<>();
        for (NewMessageDataFieldInfo newMessageDataFieldInfo : list) {
            MessageCommonInfo messageCommonInfo = buildMessageCommonInfo(msgContentBean, newMessageDataFieldInfo, map);
            // The type is stamped on each entry so that consumers can tell sub-info entries (1)
            // from link entries (2).
            messageCommonInfo.setType(type);
            commonInfoList.add(messageCommonInfo);
        }
        if (type == 1) {
            msgContentBean.setSubInfoList(commonInfoList);
        } else {
            msgContentBean.setLinkInfoList(commonInfoList);
        }
    }

    /**
     * msgContentBean must be non-null. A null field info still sets an empty MessageCommonInfo
     * rather than null.
     */
    public static void fillNotificationContent(MsgContentBean msgContentBean, NewMessageDataFieldInfo newMessageDataFieldInfo, Map<String, Object> map) {
        msgContentBean.setNotificationContent(buildMessageCommonInfo(msgContentBean, newMessageDataFieldInfo, map));
    }

    /**
     * A null bean is logged and skipped, but newMessageDataField must be non-null because it is
     * read without a check.
     */
    public static void fillInfoSummary(MsgContentBean msgContentBean, NewMessageDataField newMessageDataField) {
        if (msgContentBean == null) {
            LogC.e(TAG, "subInfoList msgcontent null");
            return;
        }
        msgContentBean.setInfoTitle(newMessageDataField.getInfoTitle());
        msgContentBean.setInfoSummary(newMessageDataField.getInfoSummary());
        msgContentBean.setInfoPicture(newMessageDataField.getInfoPicture());
    }
}
