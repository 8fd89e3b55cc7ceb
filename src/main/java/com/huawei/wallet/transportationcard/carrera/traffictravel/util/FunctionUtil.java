/*
 * Decides which function entries a transport card page may show, and keeps small per-card state
 * for it. Function lists are filtered in place. They come either as a flat list or as a
 * ConcurrentHashMap of CopyOnWriteArrayLists keyed by issuer id. Each item is classified by the
 * action that getActionFromUrl reads from its JSON url, then dropped for NFC support type, client
 * version, disabled transfer, share or update, elder mode, or missing cover data. The transfer,
 * update and delete checks combine the issuer record from the local database, version and model
 * rules, and the card's logic number read from the TA. Anonymous account lookups return owner
 * display names and cache them encrypted in NFCPreferences, where a "time|count" record also
 * drives the swipe recharge red point.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.dics.DicItemManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.request.AnonymousAccountRequest;
import com.huawei.nfc.carrera.server.card.response.AnonymousAccountResponse;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.cardart.sync.model.manager.CoverContentManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡功能工具类,判断卡片各功能是否开启
 */
public class FunctionUtil
{
    /**
     * JSON key whose value getActionFromUrl returns; every action comparison in this class depends
     * on it.
     */
    public static final String ACTION_KEY = "action";
    
    public static final String LOG_TAG = "FunctionUtil";
    
    /**
     * Prefix of the preferences key for the red point record; the card's status text is appended
     * and the whole string hashed before use.
     */
    public static final String SWIPE_RECHARGE_RED_POINT_KEY = "fun_swipe_recharge_red_point_key";
    
    /**
     * Used both as a support type value and as index 0 of the red point record, which holds the
     * last click time.
     */
    public static final int FLAG_NONE = 0;
    
    /**
     * Support type kept only on NFC devices; also index 1 of the red point record (the click
     * count) and the step by which that count grows.
     */
    public static final int FLAG_ONE = 1;
    
    /**
     * Support type kept only on devices without NFC.
     */
    public static final int FLAG_TWO = 2;
    
    /**
     * 校验是否为当前账号
     *
     * @param cardUserTokenId 卡token对应的账号id
     * @return 是否为当前账号
     */
    public static boolean isCurrentAccount(String cardUserTokenId)
    {
        String testA = AccountManager.getInstance().getCachedUserId();
        // Falls back to asking AccountManager with the app context when no user id is cached.
        String testB = TextUtils.isEmpty(testA) ? AccountManager.getInstance().getUserId(BaseCommonContext.getContext()) : testA;
        // An empty card user id counts as the current account, so cards with no recorded owner
        // pass; otherwise the ids must match exactly.
        return TextUtils.isEmpty(cardUserTokenId) || cardUserTokenId.equals(testB);
    }
    
    /**
     * 获取支持的功能
     *
     * @param context    context
     * @param cardFuncs 卡功能列表
     */
    public static void filterUnsupportedFunctions(Context context, List<TrafficCardFuncConfigItem> cardFuncs)
    {
        // The list must support Iterator.remove, since every removal in the loop goes through this
        // iterator.
        Iterator<TrafficCardFuncConfigItem> iterator = cardFuncs.iterator();
        // Support type 1 needs an NFC device and type 2 a device without it, as for the function
        // icons. With NFC, FLAG_TWO items are dropped; without it, FLAG_ONE items are dropped. Any
        // other type, such as FLAG_NONE, is kept either way.
        boolean mmflag = com.huawei.wallet.util.CommonUtil.isNfcSupported();
        while (iterator.hasNext())
        {
            TrafficCardFuncConfigItem item = iterator.next();
            if (mmflag && FLAG_TWO == item.getSupportType())
            {
                iterator.remove();
                continue;
            } else if (!mmflag && FLAG_ONE == item.getSupportType())
            {
                iterator.remove();
                continue;
            }
            // Items that pass the NFC check are next dropped when they need a newer client.
            // clientVersion is parsed as a double and compared with the app's version code, so 120
            // against 110 removes the item, while 0, a negative value, null or non-numeric text
            // keeps it.
            int currentVersion = PackageUtil.getVersionCode(context);
            try
            {
                if (item.getClientVersion() != null)
                {
                    double dVersion = Double.parseDouble(item.getClientVersion());
                    if (dVersion > 0 && dVersion > currentVersion)
                    {
                        iterator.remove();
                    }
                }
            } catch (NumberFormatException e)
            {
                LogC.debug(LOG_TAG, "supportVersionToFunction NumberFormatException");
            }
        }
    }
    
    /**
     * 移除卡片不支持的功能
     *
     * @param fragment 所在fragment
     * @param context context
     * @param functionList 功能列表
     * @param resourceListIds resourceListIds
     */
    public static void removeUnsupportedFunctions(Fragment fragment, Context context,
        ConcurrentHashMap<String, CopyOnWriteArrayList<TrafficCardFuncConfigItem>> functionList, String resourceListIds)
    {
        // Does nothing unless the fragment is attached.
        if (fragment == null || !fragment.isAdded())
        {
            return;
        }
        Iterator<Map.Entry<String, CopyOnWriteArrayList<TrafficCardFuncConfigItem>>> iterator =
            functionList.entrySet().iterator();
        while (iterator.hasNext())
        {
            Map.Entry<String, CopyOnWriteArrayList<TrafficCardFuncConfigItem>> entry = iterator.next();
            CopyOnWriteArrayList<TrafficCardFuncConfigItem> trafficCardFuncConfigItems = entry.getValue();
            String issueId = entry.getKey();
            // Issuers with no local record are left unfiltered, and none of their cover items get
            // filled in.
            IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context).queryIssuerInfo(issueId);
            if (issuerInfoItem == null)
            {
                continue;
            }
            // Each flag marks a feature whose entry must go; transfer and update use the version,
            // model and logic number checks further down.
            boolean deleteDic = !isSupportTransfer(issuerInfoItem, context);
            boolean deleteShare = !issuerInfoItem.isSupportShare();
            boolean deleteUp = !isSupportUpdate(issuerInfoItem, context);
            // Items are gathered here and removed in one removeAll after the loop. An item
            // gathered twice, such as an update item that also has the skin icon in elder mode, is
            // still simply removed.
            CopyOnWriteArrayList<TrafficCardFuncConfigItem> moveSet = new CopyOnWriteArrayList<>();
            // An issuer that supports transfer, share and update is skipped when elder mode is off
            // and none of its items is a cover item, since nothing then changes.
            if (!deleteDic && !deleteShare && !deleteUp && !ElderModeUtil.isElderModeActive()
                && !hasCoverItem(trafficCardFuncConfigItems))
            {
                continue;
            }
            // dealCoverIcon is called for each item of an issuer that was not skipped, and acts
            // only on cover items.
            for (TrafficCardFuncConfigItem item : trafficCardFuncConfigItems)
            {
                if (deleteDic)
                {
                    if ("com.huawei.nfc.intent.action.FUNCTIONJUMP_TRANSFER".equals(getActionFromUrl(item.getUrl())))
                    {
                        moveSet.add(item);
                    }
                }
                if (deleteShare)
                {
                    if ("com.huawei.nfc.intent.action.FUNCTIONJUMP_SHARE".equals(getActionFromUrl(item.getUrl())))
                    {
                        moveSet.add(item);
                    }
                }
                if (deleteUp)
                {
                    if ("com.huawei.nfc.intent.action.FUNCTIONJUMP_UPDATE".equals(getActionFromUrl(item.getUrl())))
                    {
                        moveSet.add(item);
                    }
                }
                // In elder mode the item with the skin icon is hidden whatever its action.
                if (ElderModeUtil.isElderModeActive())
                {
                    if (R.drawable.ic_skin == item.getIconID())
                    {
                        moveSet.add(item);
                    }
                }
                
                // 补齐卡片封面
                dealCoverIcon(context, item, issuerInfoItem);
            }
            trafficCardFuncConfigItems.removeAll(moveSet);
        }
    }
    
    /**
     * True when any non-null item has the cover action, so issuers holding a cover item still get
     * dealCoverIcon even if nothing is removed.
     */
    private static boolean hasCoverItem(List<TrafficCardFuncConfigItem> items)
    {
        for (TrafficCardFuncConfigItem item : items)
        {
            if (item != null
                && "com.huawei.nfc.intent.action.FUNCTIONJUMP_COVER".equals(getActionFromUrl(item.getUrl())))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 校验版本
     *
     * @param context         context
     * @param cardFuncs      卡功能列表
     */
    public static void removeVersionUnsupported(Context context, List<TrafficCardFuncConfigItem> cardFuncs)
    {
        // Applies only the client version rule of filterUnsupportedFunctions and leaves NFC
        // support types alone; a null or empty list is left as is.
        if (ListUtils.isEmpty(cardFuncs))
        {
            return;
        }
        Iterator<TrafficCardFuncConfigItem> iterator = cardFuncs.iterator();
        while (iterator.hasNext())
        {
            TrafficCardFuncConfigItem item = iterator.next();
            int currentVersion = PackageUtil.getVersionCode(context);
            try
            {
                if (item.getClientVersion() != null)
                {
                    double dVersion = Double.parseDouble(item.getClientVersion());
                    if (dVersion > 0 && dVersion > currentVersion)
                    {
                        iterator.remove();
                    }
                }
            } catch (NumberFormatException e)
            {
                LogC.debug(LOG_TAG, "supportVersionToFunction NumberFormatException");
            }
        }
    }
    
    /**
     * 去掉首页，封面功能相关的icon图标
     *
     * @param functionList 功能列表
     */
    public static void removeCoverFunctions(ConcurrentHashMap<String, CopyOnWriteArrayList<TrafficCardFuncConfigItem>> functionList)
    {
        // A null map is ignored.
        if (functionList == null)
        {
            return;
        }
        Collection<CopyOnWriteArrayList<TrafficCardFuncConfigItem>> entrySet = functionList.values();
        for (CopyOnWriteArrayList<TrafficCardFuncConfigItem> trafficCardFuncConfigItems : entrySet)
        {
            Iterator<TrafficCardFuncConfigItem> iterator = trafficCardFuncConfigItems.iterator();
            while (iterator.hasNext())
            {
                TrafficCardFuncConfigItem item = iterator.next();
                if ("com.huawei.nfc.intent.action.FUNCTIONJUMP_COVER".equals(getActionFromUrl(item.getUrl())))
                {
                    // Removes through the list rather than the iterator. A CopyOnWriteArrayList
                    // iterator walks a snapshot and does not support remove, so the loop still
                    // visits every original item.
                    trafficCardFuncConfigItems.remove(item);
                }
            }
        }
    }
    
    /**
     * 删除无法获取到封面icon的封面功能
     *
     * @param fragment 所在fragment
     * @param functionList 功能列表
     * @param cardData 卡信息
     */
    public static void removeEmptyCoverItems(Fragment fragment,
        ConcurrentHashMap<String, CopyOnWriteArrayList<TrafficCardFuncConfigItem>> functionList,
        TrafficCardListItem cardData)
    {
        // Only the list of the card's own issuer is touched, and only while the fragment is
        // attached.
        if (fragment == null || !fragment.isAdded() || functionList == null || cardData == null)
        {
            return;
        }
        
        CopyOnWriteArrayList<TrafficCardFuncConfigItem> trafficCardFuncConfigItems =
            functionList.get(cardData.getIssueId());
        if (ListUtils.isEmpty(trafficCardFuncConfigItems))
        {
            return;
        }
        for (TrafficCardFuncConfigItem item : trafficCardFuncConfigItems)
        {
            // A cover item with empty extAttr is removed, and items with other actions stay.
            // Removing inside the for-each is allowed because the list is copy-on-write.
            if ("com.huawei.nfc.intent.action.FUNCTIONJUMP_COVER".equals(getActionFromUrl(item.getUrl())) && TextUtils
                .isEmpty(item.getExtAttr()))
            {
                trafficCardFuncConfigItems.remove(item);
            }
        }
    }
    
    /**
     * 补齐卡片封面
     *
     * @param context          context
     * @param item             item
     * @param issuerInfoItem 发卡方信息
     */
    public static void dealCoverIcon(final Context context, final TrafficCardFuncConfigItem item, final IssuerInfoItem issuerInfoItem)
    {
        if (null == item)
        {
            return;
        }
        // Only cover items are handled, on the thread pool rather than the caller's thread; for
        // them issuerInfoItem must be non-null, as the task reads its product id.
        if ("com.huawei.nfc.intent.action.FUNCTIONJUMP_COVER".equals(getActionFromUrl(item.getUrl())))
        {
            ThreadPoolFactory.submit(10010, LOG_TAG, "dealCoverIcon", new WalletRunnable()
            {
                @Override
                public void run()
                {
                    // The cached product info supplies the cover key under which
                    // CoverContentManager fills in the item; with no product the item is left as
                    // it was.
                    CardProductInfoItem cardProductInfo =
                        Router.getCardAndIssuerInfoCache(context).queryCardProductInfo(issuerInfoItem.getProductId());
                    if (cardProductInfo == null)
                    {
                        LogC.info(LOG_TAG, "checkFunction query productinfo fail");
                        return;
                    }
                    // 更新封面item
                    CoverContentManager.getInstance(context)
                        .updateCoverItem(cardProductInfo.getCoverKey(), item);
                }
            });
        }
    }
    
    /**
     * 获取其它用户的展示名称
     *
     * @param userInfo 其它用户公共信息
     * @return name
     */
    public static String getUserDisplayName(AnonymousAccountResponse.UserPublicInfo userInfo)
    {
        String name;
        // Nickname when it is not empty, otherwise the account name, returned as is.
        if (!TextUtils.isEmpty(userInfo.getNickName()))
        {
            name = userInfo.getNickName();
        } else
        {
            name = userInfo.getAccountName();
        }
        return name;
    }
    
    /**
     * 拼接车牌颜色
     *
     * @param plateColor plateColor
     * @return plateColor
     */
    public static String formatPlateColor(String plateColor)
    {
        // For example "A" becomes "(A)"; null or empty input is returned unchanged, so no empty
        // brackets appear.
        String plateMsg = plateColor;
        if (!TextUtils.isEmpty(plateColor))
        {
            plateMsg = "(" + plateColor + ")";
        }
        return plateMsg;
    }
    
    /**
     * 获取功能action
     *
     * @param url url
     * @return String action
     */
    public static String getActionFromUrl(String url)
    {
        // url holds JSON text rather than an address: {"action":"x"} gives "x". Blank input,
        // invalid JSON or a missing key all give "", which matches none of the action strings it
        // is compared with.
        boolean isEmpty = StringUtil.isEmpty(url, true);
        String action = "";
        if (!isEmpty)
        {
            try
            {
                JSONObject object = new JSONObject(url);
                if (object.has(ACTION_KEY))
                {
                    action = object.getString(ACTION_KEY);
                }
            } catch (JSONException e)
            {
                LogC.warn(LOG_TAG, "getActionFromUrl: JSONException error while parsing url", false);
            }
        }
        return action;
    }
    
    /**
     * 获取卡片对应user
     *
     * @param car              卡片
     * @param userPublicInfoList userPublicInfoList
     * @return String
     */
    public static String getCardUserName(TrafficCardListItem car, List<AnonymousAccountResponse.UserPublicInfo> userPublicInfoList)
    {
        // The card's getColor value is compared with each user's hash. The first match gives the
        // display name and no match gives "". The list must not be null.
        String plateUserName = "";
        for (AnonymousAccountResponse.UserPublicInfo userInfo : userPublicInfoList)
        {
            if (TextUtils.equals(car.getColor(), userInfo.getUserHash()))
            {
                plateUserName = getUserDisplayName(userInfo);
                break;
            }
        }
        return plateUserName;
    }
    
    /**
     * The account shown for a card whose owner was just queried (a one-card query, so the first
     * user is its owner). The name is kept encrypted under the card number, where the recharge
     * page looks for it before asking the server again.
     */
    public static String getAccountByCardNo(String cardNo, List<AnonymousAccountResponse.UserPublicInfo> userPublicInfoList)
    {
        if (ListUtils.isEmpty(userPublicInfoList) || userPublicInfoList.get(0) == null)
        {
            return "";
        }
        String account = getUserDisplayName(userPublicInfoList.get(0));
        // Nothing is stored when the card number or the name is empty, but the name is still
        // returned.
        if (!TextUtils.isEmpty(cardNo) && !TextUtils.isEmpty(account))
        {
            NFCPreferences.getInstance(BaseCommonContext.getContext())
                .putString(cardNo, CommonAegisAESManager.getInstance().encryptAegisPersistentString(account));
        }
        return account;
    }

    /**
     * 获取对应user name
     *
     * @param color            color
     * @param userPublicInfoList userPublicInfoList
     * @return String
     */
    public static String getUserNameByHash(String color, List<AnonymousAccountResponse.UserPublicInfo> userPublicInfoList)
    {
        // Same lookup as getCardUserName, on a value passed in directly.
        String plateUserName = "";
        for (AnonymousAccountResponse.UserPublicInfo userInfo : userPublicInfoList)
        {
            if (TextUtils.equals(color, userInfo.getUserHash()))
            {
                plateUserName = getUserDisplayName(userInfo);
                break;
            }
        }
        return plateUserName;
    }
    
    /**
     * 判断逻辑卡号是否属于支持移交的卡
     *
     * @param context       context
     * @param itemInfo     itemInfo
     * @param cardDeviceNumMatchInfo 逻辑卡号, 为空时从TA获取
     * @return boolean true 支持，false 不支持
     */
    public static boolean isSupportTransferOfLnt(Context context, IssuerInfoItem itemInfo, String cardDeviceNumMatchInfo)
    {
        if (context == null || itemInfo == null)
        {
            LogC.info(LOG_TAG, "isSupportTransferOFLnt context or issuerInfo is null.");
            return false;
        }
        
        // A blank logic number is read from the card stored in the TA under the issuer's AID. With
        // no TA card the transfer entry is kept (true).
        if (StringUtil.isBlank(cardDeviceNumMatchInfo))
        {
            // 从TA获取卡信息
            TACardInfo tACardInfo = WalletTaManager.getInstance(context).getCard(itemInfo.getAid());
            if (tACardInfo == null)
            {
                LogC.info(LOG_TAG, "isSupportTransferOFLnt taCardInfo is null.");
                return true;
            }
            cardDeviceNumMatchInfo = tACardInfo.getLogicCardNum();
        }
        
        // Otherwise the answer is whether BusCardCommonUtil accepts the logic number.
        if (BusCardCommonUtil.isLntYctLogicNum(cardDeviceNumMatchInfo))
        {
            return true;
        } else
        {
            LogC.info(LOG_TAG, "isSupportTransferOFLnt logicnum  does not belong to lnt_yct.");
            return false;
        }
    }
    
    /**
     * 判断卡片是否支持升级功能的逻辑卡号校验
     *
     * @param context       context
     * @param itemInfo       发卡方信息
     * @return boolean true 支持，false 不支持
     */
    public static boolean isSupportUpdateOfLnt(Context context, IssuerInfoItem itemInfo)
    {
        if (context == null || itemInfo == null)
        {
            LogC.info(LOG_TAG, "isSupportTransferOFLnt context or issuerInfo is null.");
            return false;
        }
        
        // Unlike the transfer check, a missing TA card hides the update (false).
        TACardInfo tACardInfo = WalletTaManager.getInstance(context).getCard(itemInfo.getAid());
        if (tACardInfo == null)
        {
            LogC.info(LOG_TAG, "isSupportTransferOFLnt taCardInfo is null.");
            return false;
        }
        
        // Only TA cards with issuer id t_yt_lnt_mot need the logic number check; every other
        // issuer passes.
        if (TextUtils.equals("t_yt_lnt_mot", tACardInfo.getIssuerId()))
        {
            if (BusCardCommonUtil.isLntYctLogicNum(tACardInfo.getLogicCardNum()))
            {
                return true;
            } else
            {
                LogC.info(LOG_TAG, "isSupportTransferOFLnt logicnum  does not belong to lnt_yct.");
                return false;
            }
        }
        return true;
    }
    
    /**
     * 卡片删除校验
     *
     * @param itemInfo 发卡方信息
     * @param context       context
     * @return boolean true 可删除，false 不可删除
     */
    public static boolean isSupportDelete(IssuerInfoItem itemInfo, Context context)
    {
        if (itemInfo == null)
        {
            LogC.verbose(LOG_TAG, "checkTrafficDelete info is null", false);
            return false;
        }
        
        boolean isSupportDelete = false;
        String version = itemInfo.getDeleteVersion();
        // With no delete version the issuer's delete flag decides, and only 1 means deletable.
        if (version == null)
        {
            isSupportDelete = itemInfo.getDeleteFlag() == 1;
            LogC.verbose(LOG_TAG, "checkTrafficDelete old" + isSupportDelete, false);
        } else
        {
            int appVersion = PackageUtil.getVersionCode(context);
            try
            {
                // Otherwise the app version code must reach the delete version. A delete version
                // of 100 allows apps with code 100 and up; 0, negative or non-numeric values keep
                // the result false.
                double dVersion = Double.parseDouble(itemInfo.getDeleteVersion());
                if (dVersion > 0 && appVersion >= dVersion)
                {
                    isSupportDelete = true;
                }
            } catch (NumberFormatException e)
            {
                LogC.error(LOG_TAG, "isSupportDelete NumberFormatException" + itemInfo.getDeleteVersion(), false);
            }
        }
        // 上海卡仅指定设备型号支持删除
        String deviceType = PhoneDeviceUtil.getDeviceType();
        // For issuer t_sh_01 the result above becomes false unless the device type contains KNT or
        // FRD; an empty device type also gives false.
        if ("t_sh_01".equals(itemInfo.getIssuerId()))
        {
            if (TextUtils.isEmpty(deviceType) || !deviceType.contains("KNT") && !deviceType.contains("FRD"))
            {
                isSupportDelete = false;
                LogC.info(LOG_TAG, "HomeFragment delete, shanghai ");
            }
        }
        
        LogC.info("checkTrafficDelete", "isSupportDelete = " + isSupportDelete);
        return isSupportDelete;
    }
    
    /**
     * 卡片移交特性判断
     *
     * @param context       context
     * @param issueId        issueId
     * @return true 支持移交，false 不支持移交
     */
    public static boolean checkTrafficMove(Context context, String issueId)
    {
        // A card can move only if its issuer is in the local database, is not rejected by
        // CommonUtil.isTransferUnsupportedCard, and passes isSupportTransfer; any failing step
        // returns false.
        if (context == null || TextUtils.isEmpty(issueId))
        {
            return false;
        }
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context).queryIssuerInfo(issueId);
        if (issuerInfoItem == null)
        {
            LogC.verbose(LOG_TAG, "checkTrafficMove issuerInfoItem is null", false);
            return false;
        }
        if (CommonUtil.isTransferUnsupportedCard(issueId))
        {
            return false;
        }
        
        return isSupportTransfer(issuerInfoItem, context);
    }
    
    /**
     * 判断移交功能是否开启
     *
     * @param itemInfo 发卡方信息
     * @param context       context
     */
    public static boolean isSupportTransfer(IssuerInfoItem itemInfo, Context context)
    {
        // An empty logic number makes the t_yt_lnt_mot check read the number from the TA.
        return isSupportTransferWithLogicNum(itemInfo, context, "");
    }
    
    /**
     * 判断移交功能是否开启
     *
     * @param itemInfo          发卡方信息
     * @param context          context
     * @param cardDeviceNumMatchInfo deviceIdMatch
     */
    public static boolean isSupportTransferWithLogicNum(IssuerInfoItem itemInfo, Context context, String cardDeviceNumMatchInfo)
    {
        if (null == itemInfo)
        {
            LogC.info(LOG_TAG, "isSupportTransfer, itemInfo is null");
            return false;
        }
        
        boolean isSupportVersionToCardTransfer = true;
        boolean isSupportDeviceToCardTransfer = true;
        boolean isSupportShowTransferFunctionIconOfLnt = true;
        
        // The version and model rule comes first. The logic number check runs only when it passed
        // and the issuer is t_yt_lnt_mot, so every other issuer depends on the version rule alone.
        boolean isVersionOK =
            CheckVersionAndModelUtil.isSupportCloudTransfer(context, itemInfo, PackageUtil.getVersionCode(context));
        if (!isVersionOK)
        {
            isSupportVersionToCardTransfer = false;
        }
        
        // 逻辑卡号不符合的卡, 需要隐藏移交入口
        if (TextUtils.equals("t_yt_lnt_mot", itemInfo.getIssuerId())
            && isSupportVersionToCardTransfer)
        {
            isSupportShowTransferFunctionIconOfLnt = isSupportTransferOfLnt(context, itemInfo, cardDeviceNumMatchInfo);
        }
        
        LogC.info(LOG_TAG, "isSupportTransfer, issueId is " + itemInfo.getIssuerId() + ", isSupportVersionToCardTransfer is"
                + " " + isSupportVersionToCardTransfer + ", isSupportDeviceToCardTransfer is " + isSupportDeviceToCardTransfer
                + ", isSupportShowTransferFunctionIconOfLnt is" + " " + isSupportShowTransferFunctionIconOfLnt);
        
        return isSupportVersionToCardTransfer && isSupportDeviceToCardTransfer
            && isSupportShowTransferFunctionIconOfLnt;
    }
    
    /**
     * 判断升级功能是否开启
     *
     * @param itemInfo IssuerInfoItem
     * @param context       context
     * @return true / false
     */
    public static boolean isSupportUpdate(IssuerInfoItem itemInfo, Context context)
    {
        // Upgrade needs the version and model rule, then isSupportUpdateOfLnt, which also needs a
        // TA card for the issuer's AID; the second check is skipped when the first fails.
        boolean isUpDateOk = CheckVersionAndModelUtil.isSupportCardUpgrade(context, itemInfo, PackageUtil.getVersionCode(context));
        // 逻辑卡号不符合的卡, 需要隐藏升级入口
        if (isUpDateOk)
        {
            isUpDateOk = isSupportUpdateOfLnt(context, itemInfo);
        }
        
        return isUpDateOk;
    }
    
    /**
     * 将字符串转换成列表, 例如:22|34|63 转换成以"|"分割的列表
     *
     * @param supportDeviceList 服务器下发设备信息
     * @return List
     */
    public static List splitToList(String supportDeviceList)
    {
        // "22|34|63" gives ["22", "34", "63"], with the pipe escaped because split takes a regex.
        // Blank input gives null rather than an empty list, and the returned list is fixed-size.
        if (!StringUtil.isEmpty(supportDeviceList, true))
        {
            return Arrays.asList(supportDeviceList.split("\\|"));
        }
        
        return null;
    }
    
    /**
     * 是否显示滑动充值小红点
     *
     * @param cardData         卡片数据
     * @param functionConfigItem 功能列表
     * @return true 显示；false 不显示
     */
    public static boolean isShowSwipeRechargeRedPoint(TrafficCardListItem cardData, TrafficCardFuncConfigItem functionConfigItem)
    {
        boolean result = false;
        
        //非当前钱包账户, 不展示小红点
        if (!isCurrentAccount(cardData.getColor()))
        {
            return false;
        }
        
        //配置了自动充值的功能不显示红点
        if (functionConfigItem.getAutoRecharge() != null)
        {
            return false;
        }
        // The record key is the prefix plus the status text, or the sub description when the
        // status text is blank, then hashed. updateSwipeRechargeRedPoint builds the same key, so
        // both must change together.
        String swipeRechargeKey = SWIPE_RECHARGE_RED_POINT_KEY;
        String statusText;
        if (!StringUtil.isBlank(cardData.getStatusText()))
        {
            statusText = cardData.getStatusText();
        } else
        {
            statusText = cardData.getSubDesc();
        }
        swipeRechargeKey += statusText;
        swipeRechargeKey = com.huawei.wallet.util.CommonUtil.hashKey(swipeRechargeKey);
        
        String timesInfo =
            NFCPreferences.getInstance(BaseCommonContext.getContext()).getString(swipeRechargeKey, "");
        if (StringUtil.isEmpty(timesInfo, true))
        {
            //尚无点击记录, 显示红点
            return true;
        }
        
        // The record is "time|count" as written by updateSwipeRechargeRedPoint.
        String[] infoArray = timesInfo.split("\\|");
        long beforeTime = TransportNumberUtil.parseLong(infoArray[FLAG_NONE]);
        int clickTimes = TransportNumberUtil.parseInt(infoArray[FLAG_ONE]);
        long currentTime = System.currentTimeMillis();
        // Once a record exists, the point shows again only after more than 30 days since the last
        // click, and only while at most 2 clicks are counted. The long literal is 2,592,000,000
        // ms, too big for int. With count 2 and a last click 31 days ago it shows; a third click
        // raises the count to 3 and it never shows again.
        if (currentTime - beforeTime > 30L * 24 * 60 * 60 * 1000 && clickTimes <= 2)
        {
            result = true;
        }
        return result;
    }
    
    /**
     * 查询匿名账户的用户公开信息
     *
     * @param context       context
     * @param anonymousCardInfos 匿名数据
     * @return 用户返回信息列表
     */
    public static List<AnonymousAccountResponse.UserPublicInfo> queryAnonymousAccount(
        Context context, List<AnonymousAccountRequest.AnonymousCardInfo> anonymousCardInfos)
    {
        List<AnonymousAccountResponse.UserPublicInfo> userPublicInfoList = new ArrayList<>();
        // An empty request list returns an empty list without calling the server.
        if (ListUtils.isEmpty(anonymousCardInfos))
        {
            LogC.warn(LOG_TAG, "queryAnonymousAccount, cardInfos is empty", false);
            return userPublicInfoList;
        }
        
        AnonymousAccountRequest request = new AnonymousAccountRequest();
        request.setCardInfoList(anonymousCardInfos);
        AnonymousAccountResponse response = ServerServiceFactory.getInstance(context).getAnonymousAccount(request);
        // Any return code other than 0 yields an empty list.
        if (response.getReturnCode() == 0)
        {
            List<AnonymousAccountResponse.UserPublicInfo> userInfos = response.getUserPublicInfos();
            if (ListUtils.isEmpty(userInfos))
            {
                return userPublicInfoList;
            }
            
            for (AnonymousAccountResponse.UserPublicInfo item : userInfos)
            {
                // Each user's display name is cached encrypted under their user hash, the same
                // hash that getUserNameByHash and getCardUserName match against.
                userPublicInfoList.add(item);
                //加密保存用户哈希对应的name
                NFCPreferences.getInstance(context)
                    .putString(item.getUserHash(),
                        CommonAegisAESManager.getInstance().encrypt(getUserDisplayName(item)));
            }
        }
        
        return userPublicInfoList;
    }
    
    /**
     * 支持设备型号判断
     *
     * @param context       context
     * @param dicName        dicName
     * @param itemName       itemName
     * @return true 支持； false 不支持
     */
    public static boolean supportDeviceToFunction(Context context, String dicName, String itemName)
    {
        // The dictionary item is split into device types by splitToList and works as a block list:
        // if the current device type is listed the result is false, and a missing or empty list
        // gives true.
        List modelList =
            DicItemManager.getInstance(context)
                .getDicItemList(dicName, itemName, FunctionUtil::splitToList);
        LogC.info(LOG_TAG, "supportDeviceToFunction modelList：" + modelList);
        if (modelList != null && modelList.size() > 0)
        {
            LogC.info(LOG_TAG, "PhoneDeviceUtil.getDeviceType():"
                + PhoneDeviceUtil.getDeviceType());
            if (modelList.contains(PhoneDeviceUtil.getDeviceType()))
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * 进行滑动充值小红点点击更新, 格式: 点击时间|点击次数
     *
     * @param cardData 卡片数据
     */
    public static void updateSwipeRechargeRedPoint(TrafficCardListItem cardData)
    {
        // Builds the same hashed key as isShowSwipeRechargeRedPoint.
        String swipeRechargeKey = SWIPE_RECHARGE_RED_POINT_KEY;
        String statusText;
        if (!StringUtil.isBlank(cardData.getStatusText()))
        {
            statusText = cardData.getStatusText();
        } else
        {
            statusText = cardData.getSubDesc();
        }
        swipeRechargeKey += statusText;
        swipeRechargeKey = com.huawei.wallet.util.CommonUtil.hashKey(swipeRechargeKey);
        
        String timesInfo =
            NFCPreferences.getInstance(BaseCommonContext.getContext()).getString(swipeRechargeKey, "");
        
        if (StringUtil.isEmpty(timesInfo, true))
        {
            //如果是第一次写数据, 则时间=当前时间, 次数=1
            long currentTime = System.currentTimeMillis();
            // The first click writes "now|1".
            NFCPreferences.getInstance(BaseCommonContext.getContext())
                .putString(swipeRechargeKey, currentTime + "|" + FLAG_ONE);
        } else
        {
            //累加点击次数
            String[] infoArray = timesInfo.split("\\|");
            // Each later click replaces the time with now and adds 1 to the count, so "t|2"
            // becomes "now|3".
            long currentTime = System.currentTimeMillis();
            int beforeTimes = TransportNumberUtil.parseInt(infoArray[FLAG_ONE]);
            NFCPreferences.getInstance(BaseCommonContext.getContext())
                .putString(swipeRechargeKey,
                    currentTime + "|" + (beforeTimes + FLAG_ONE));
        }
    }

    /**
     * Same result as isCurrentAccount.
     */
    public static boolean checkAccount(String cardUserId) {
        return isCurrentAccount(cardUserId);
    }

    /**
     * Same result as isCurrentAccount.
     */
    public static boolean isCurrentUser(String cardUserId) {
        return isCurrentAccount(cardUserId);
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** "name" as "(name)", for an account or function name placed after a text. */
    public static String wrapInParentheses(String value) {
        // Unlike formatPlateColor, null or empty input still gives "()".
        return "(" + (value == null ? "" : value) + ")";
    }

    /**
     * Returns isCurrentAccount for the id, as the other account aliases do.
     */
    public static boolean isSupported(String cardUserId) {
        return isCurrentAccount(cardUserId);
    }

    /**
     * Alias of isSupportTransfer, so an empty logic number is passed on.
     */
    public static boolean isSupportMove(IssuerInfoItem itemInfo, Context context) {
        return isSupportTransfer(itemInfo, context);
    }

    /**
     * Alias of isSupportTransferWithLogicNum.
     */
    public static boolean isSupportTransferDetailed(IssuerInfoItem itemInfo, Context context, String cardDeviceNumMatchInfo) {
        return isSupportTransferWithLogicNum(itemInfo, context, cardDeviceNumMatchInfo);
    }

    public static boolean isSupportShowTransferFunctionIconOfLnt(Context context, IssuerInfoItem itemInfo,
        String cardDeviceNumMatchInfo) {
        // Alias of isSupportTransferOfLnt, including its true result when no TA card is found.
        return isSupportTransferOfLnt(context, itemInfo, cardDeviceNumMatchInfo);
    }

    public static boolean shouldShowRechargeRedPoint(TrafficCardListItem cardData, TrafficCardFuncConfigItem configItem) {
        // Alias of isShowSwipeRechargeRedPoint.
        return isShowSwipeRechargeRedPoint(cardData, configItem);
    }

    public static void recordRechargeRedPointClick(TrafficCardListItem cardData) {
        // Alias of updateSwipeRechargeRedPoint.
        updateSwipeRechargeRedPoint(cardData);
    }

    public static List<AnonymousAccountResponse.UserPublicInfo> queryAnonymousAccounts(Context context,
        List<AnonymousAccountRequest.AnonymousCardInfo> anonymousCardInfos) {
        // Alias of queryAnonymousAccount, including its encrypted name caching.
        return queryAnonymousAccount(context, anonymousCardInfos);
    }
}
