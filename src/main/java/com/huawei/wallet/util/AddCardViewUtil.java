package com.huawei.wallet.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.res.ResourcesCompat;

import com.huawei.base.R;
import com.huawei.oto.server.ServerConstant;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.click.OnItemClickListener;
import com.huawei.wallet.customview.click.OnItemUrlClickListener;
import com.huawei.wallet.customview.commonview.adapter.AddCardViewPagerAdapter;
import com.huawei.wallet.customview.commonview.bean.AddCardViewPagerItemBean;
import com.huawei.wallet.customview.commonview.bean.IconTitleDesArrowBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the "add card" view pager items for a pay type, overlays text, links and ordering from a
 * server dictionary payload, and reports guide and click events. setupPager resolves the pay type
 * and creates the item from the resource-name maps. It then reads the locally stored dictionary,
 * optionally applies it, attaches the adapter, and queries the dictionary again in the background.
 * When that answer is non-empty and differs from the payload used first, the items are updated
 * again and the adapter refresh is posted to the pager. The static fields cachedDicJson,
 * cardIndexJson, currentLanguage and prefixLanguage are shared by every caller and overwritten on
 * each load or parse.
 */
public class AddCardViewUtil {
    public static final String tag = "AddCardViewUtil";

    public static final String guideReportPage = "guide_to_add_card_page";

    public static final String reportIdShowGuide = "Wallet_091008";

    public static final String reportIdAddCard = "Wallet_091009";

    public static final String reportIdDetail = "Wallet_091010";

    public static final String showGuideDes = "show new guide page";

    public static final String addCardDes = "click to add card";

    public static final String detailDes = "click to show detail page";

    /**
     * The four keys below name the top-level sections that parseAndApplyConfig reads from the
     * dictionary payload.
     */
    public static final String cardIndexKey = "cardIndex";

    public static final String viewPagerFieldsKey = "viewPagerCommonFields";

    public static final String cardListFieldsKey = "cardListCommonFields";

    public static final String internationalizeKey = "internationalize";

    public static final String huaweiCardType = "huaweicard";

    public static final String trafficType = "traffic";

    public static final String keyName = "key";

    public static final String bankType = "bank";

    public static final String payChangeType = "payChange";

    public static final String payChangeDoubleTapType = "payChangeDoubleTap";

    public static final String payCodeType = "payCode";

    public static final String payCodeDoubleTapType = "payCodeDoubleTap";

    public static final String rideCodeType = "rideCode";

    public static final String outRangeType = "outRange";

    /**
     * The dictionary and item names below are used by both the asynchronous query and the
     * synchronous local read, so both paths fill the same cache.
     */
    public static final String cardItemDicName = "cardItemDic";

    public static final String cardItemInfoName = "cardItemInfo";

    public static final String defaultValueText = "defaultValue";

    /**
     * These paths are appended to ServerConstant.getBaseUrl() in createPagerItemBean to form each
     * item's video URL.
     */
    public static final String bankBgPath = "/HiWallet/cloudRes/view_pager_bakground_bank.gif";

    public static final String payCodeBgPath = "/HiWallet/cloudRes/view_pager_background_paycode.gif";

    public static final String payCodeDoubleTapBgPath =
            "/HiWallet/cloudRes/view_pager_background_paycode_doubletap.gif";

    public static final String payChangeBgPath = "/HiWallet/cloudRes/view_pager_background_paychange.gif";

    public static final String walletMainPaychangeDoubleTapBgPath =
            "/WalletMain/cloudRes/view_pager_background_paychange_double_tap.gif";

    /**
     * Maps an item's action or type name to an integer sort index. It is reset to null at the
     * start of every non-empty parse, and while it is null the lists keep their order.
     */
    public static JSONObject cardIndexJson;

    /**
     * Last dictionary payload seen, with the defaultValue sentinel stored as empty.
     */
    public static String cachedDicJson = "";

    /**
     * Holds only the language part of the default locale, used as a fallback suffix when no
     * localized value exists for the full tag in currentLanguage.
     */
    public static String prefixLanguage;

    public static String currentLanguage;

    /**
     * Position i names the entry source reported when flags[i] is the first true element passed to
     * getFirstSetFlagName.
     */
    public static final String[] entryFlagNames = {"isFromDoubleClickPowerBtn", "isFromFieldOn",
                                                    "isFromBlackScreenFingerPrint", "isShortcutJumpSrc", "isFromHiVoice"};

    /**
     * Lists every type that the resource maps below have entries for; any other type gets null
     * from those maps.
     */
    public static final List<String> payTypeList =
            Arrays.asList(payChangeType, payChangeDoubleTapType, payCodeType, payCodeDoubleTapType);

    /**
     * Values are resource names, not ids. ResourceUtil resolves them by name in
     * createPagerItemBean.
     */
    public static final HashMap<String, String> titleResMap = new HashMap<String, String>() {{
        put(payChangeType, "paychange_petal_open_bank_account_title_new");
        put(payChangeDoubleTapType, "paychange_petal_open_bank_account_title_new");
        put(payCodeType, "hw_add_card_view_pager_title1_bank_no_pay");
        put(payCodeDoubleTapType, "hw_add_card_view_pager_title1_bank");
    }};

    public static final HashMap<String, String> title2ResMap = new HashMap<String, String>() {{
        put(payChangeType, "hw_add_card_view_pager_title2_paychange");
        put(payChangeDoubleTapType, "hw_add_card_view_pager_title2_bank");
        put(payCodeType, "hw_add_card_view_pager_title2_bank_no_pay");
        put(payCodeDoubleTapType, "hw_add_card_view_pager_title2_bank");
    }};

    public static final HashMap<String, String> bottomDesResMap = new HashMap<String, String>() {{
        put(payChangeType, "hw_add_card_view_pager_bottom_des_paychange");
        put(payChangeDoubleTapType, "hw_add_card_view_pager_bottom_des_paychange");
        put(payCodeType, "hw_add_card_view_pager_bottom_des_bank_no_pay");
        put(payCodeDoubleTapType, "hw_add_card_view_pager_bottom_des_bank");
    }};

    public static final HashMap<String, String> detailTitleResMap = new HashMap<String, String>() {{
        put(payChangeType, "detail_title");
        put(payChangeDoubleTapType, "detail_title");
        put(payCodeType, "detail_title");
        put(payCodeDoubleTapType, "detail_title");
    }};

    /**
     * Drawable names for the local background shown before the remote video at the matching
     * backgroundPathMap path is available.
     */
    public static final HashMap<String, String> backgroundResMap = new HashMap<String, String>() {{
        put(payChangeType, "view_pager_bakground_paychange_default");
        put(payChangeDoubleTapType, "view_pager_bakground_paychange_doubletap_default");
        put(payCodeType, "view_pager_background_paycode_default");
        put(payCodeDoubleTapType, "view_pager_background_paycode_default");
    }};

    public static final HashMap<String, String> backgroundPathMap = new HashMap<String, String>() {{
        put(payChangeType, payChangeBgPath);
        put(payChangeDoubleTapType, walletMainPaychangeDoubleTapBgPath);
        put(payCodeType, payCodeBgPath);
        put(payCodeDoubleTapType, payCodeDoubleTapBgPath);
    }};

    static {
        // Fills both language fields once when the class loads. parseAndApplyConfig refreshes them
        // so a locale change is picked up at the next parse.
        currentLanguage = com.huawei.wallet.customview.util.LanguageUtil.getLocaleTag();
        prefixLanguage = Locale.getDefault().getLanguage();
    }

    /**
     * Sends two reports: an event with a description that joins type, entry source and source, and
     * an analytics record under the guide page name with the same values as separate parameters.
     * from is "" when flags is null or no flag is set.
     */
    public static void reportAddCardClick(Context context, String type, boolean[] flags, String source) {
        String from = getFirstSetFlagName(flags);
        String reportDes = "click to add card ,type : " + type + " ,from : " + from + " ,source : " + source;
        ReportUtil.newBuilder(reportIdAddCard)
                .setEventInfo(reportIdAddCard, "0", reportDes, null, null, null)
                .submit();

        ReportUtil.newBuilder(guideReportPage)
                .toAnalytics()
                .setContext(context)
                .addParam("type", type)
                .addParam("reportDes", addCardDes)
                .addParam("from", from)
                .addParam("source", source)
                .submit();
    }

    /**
     * Sends the same pair of reports as an add-card click, but without an entry source, using the
     * detail event id and description.
     */
    public static void reportDetailClick(Context context, String type, String source) {
        String reportDes = "click to show detail page ,type : " + type + " ,source : " + source;
        ReportUtil.newBuilder(reportIdDetail)
                .setEventInfo(reportIdDetail, "0", reportDes, null, null, null)
                .submit();

        ReportUtil.newBuilder(guideReportPage)
                .toAnalytics()
                .setContext(context)
                .addParam("type", type)
                .addParam("reportDes", detailDes)
                .addParam("source", source)
                .submit();
    }

    /**
     * Reports only the entry source; no type or source is attached to the guide-shown event.
     */
    public static void reportGuideShow(Context context, boolean[] flags) {
        String from = getFirstSetFlagName(flags);
        String reportDes = "show new guide page ,from : " + from;
        ReportUtil.newBuilder(reportIdShowGuide)
                .setEventInfo(reportIdShowGuide, "0", reportDes, null, null, null)
                .submit();

        ReportUtil.newBuilder(guideReportPage)
                .toAnalytics()
                .setContext(context)
                .addParam("reportDes", showGuideDes)
                .addParam("from", from)
                .submit();
    }

    /**
     * For each item, looks up "mainTitle[action]" and "middleDes[action]". An empty result keeps
     * the item's current text. Only Integer values in cardIndexJson replace an item's flag, so a
     * value such as 2.5 or "2" is skipped and the old flag kept. For example, with cardIndex
     * {"traffic":1,"bank":2}, the traffic item sorts before the bank item.
     */
    public static void applyCardListFields(JSONObject commonFields, JSONObject i18nFields,
                                           List<IconTitleDesArrowBean> iconList) {
        if (commonFields == null || iconList == null) {
            return;
        }
        for (int i = 0; i < iconList.size(); i++) {
            IconTitleDesArrowBean item = iconList.get(i);
            String title = getFieldValue("mainTitle", item.getAction(), commonFields, i18nFields);
            String des = getFieldValue("middleDes", item.getAction(), commonFields, i18nFields);
            item.setTitle(TextUtils.isEmpty(title) ? item.getTitle() : title);
            item.setDescription(TextUtils.isEmpty(des) ? item.getDescription() : des);

            if (cardIndexJson != null && cardIndexJson.opt(item.getAction()) instanceof Integer) {
                item.setFlag((Integer) cardIndexJson.opt(item.getAction()));
            }
        }
        if (cardIndexJson != null) {
            // Collections.sort is stable, so items with equal flags keep their existing relative
            // order.
            Collections.sort(iconList,
                    (IconTitleDesArrowBean iconTitleDesArrowBean1, IconTitleDesArrowBean iconTitleDesArrowBean2) -> compareIconBeanOrder(
                            iconTitleDesArrowBean1, iconTitleDesArrowBean2));
        }
    }

    /**
     * Same lookup scheme as the card list, keyed by item type. Titles, description and button text
     * fall back to their current values. The URL is always replaced, becoming "" when
     * "linkUrl[type]" is missing. The web page title falls back to the application name.
     */
    public static void applyViewPagerFields(JSONObject commonFields, JSONObject i18nFields,
                                            List<AddCardViewPagerItemBean> items) {
        if (commonFields == null || items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            AddCardViewPagerItemBean item = items.get(i);
            String topTitle = getFieldValue("topTitle", item.getType(), commonFields, i18nFields);
            String bottomTitle = getFieldValue("bottomTitle", item.getType(), commonFields, i18nFields);
            String bottomDes = getFieldValue("bottomDes", item.getType(), commonFields, i18nFields);
            String bottomBtn = getFieldValue("bottomBtn", item.getType(), commonFields, i18nFields);

            String url = getFieldValue("linkUrl", item.getType(), commonFields, i18nFields);
            String h5Title = getFieldValue("h5Title", item.getType(), commonFields, i18nFields);

            item.setTitle1(TextUtils.isEmpty(topTitle) ? item.getTitle1() : topTitle);
            item.setTitle2(TextUtils.isEmpty(bottomTitle) ? item.getTitle2() : bottomTitle);
            item.setBottomDes(TextUtils.isEmpty(bottomDes) ? item.getBottomDes() : bottomDes);
            item.setButtonText(TextUtils.isEmpty(bottomBtn) ? item.getButtonText() : bottomBtn);

            // Unlike the text fields, the URL has no fallback, so an item with no configured link
            // ends up with an empty URL.
            item.setUrl(url);
            Context context = BaseCommonContext.getInstance().getContext();
            item.setExtra(TextUtils.isEmpty(h5Title) ? context.getResources().getString(R.string.app_name) : h5Title);
            if (cardIndexJson != null && cardIndexJson.opt(item.getType()) instanceof Integer) {
                item.setSortIndex((Integer) cardIndexJson.opt(item.getType()));
            }
        }
        if (cardIndexJson != null) {
            Collections.sort(items, (AddCardViewPagerItemBean item1, AddCardViewPagerItemBean item2) -> compareItemBeanOrder(item1,
                    item2));
        }
    }

    /**
     * Returns the last payload stored by a dictionary query or a local load; it starts as "".
     */
    public static String getCachedJson() {
        return cachedDicJson;
    }

    /**
     * Returns its argument, so a caller can store the value and use it in one expression.
     */
    public static String setCachedJson(String json) {
        cachedDicJson = json;
        return json;
    }

    /**
     * Moves the dictionary query off the calling thread. oldCardDicJson is the payload the pager
     * was built from and is later compared with the fresh answer.
     */
    public static void refreshDataAsync(Context context, String oldCardDicJson, HwViewPager addCardViewPager,
                                        AddCardViewPagerAdapter adapter, List<AddCardViewPagerItemBean> dataList) {
        ThreadPoolFactory.executeByType(10010,
                tag, "asyncRefreshData", () -> {
                    queryDicAndRefresh(context, oldCardDicJson, dataList, addCardViewPager, adapter);
                });
    }

    /**
     * payType must not be null, because a switch on a null String throws NullPointerException. For
     * example, "payCode" becomes "payCodeDoubleTap" when shouldUseDoubleTap() is true. Any other
     * value, including a type that is already double-tap, comes back unchanged.
     */
    public static String resolvePayType(Context context, String payType) {
        switch (payType) {
            case payChangeType:
                if (shouldUseDoubleTap()) {
                    payType = payChangeDoubleTapType;
                }
                break;
            case payCodeType:
                if (shouldUseDoubleTap()) {
                    payType = payCodeDoubleTapType;
                }
                break;
            default:
                break;
        }
        return payType;
    }

    // Reads "prefix[sufix]" from the common fields and prefers a localized override when one exists.
    public static String getFieldValue(String prefix, String sufix, JSONObject commonFields, JSONObject i18nFields) {
        // For example, prefix "topTitle" and sufix "bank" give the key "topTitle[bank]". An empty
        // common value is returned as is, so a localized entry only takes effect when the common
        // field is set. commonFields must not be null; both callers check it first.
        String key = prefix + "[" + sufix + "]";
        String value = commonFields.optString(key);
        if (!TextUtils.isEmpty(value)) {
            value = getLocalizedValue(i18nFields, key, value);
        }
        return value;
    }

    /**
     * Returns the name at the first true index. Flags beyond the length of entryFlagNames are
     * ignored, and a null array or an array with no true element gives "". For example, {false,
     * true} gives "isFromFieldOn".
     */
    public static String getFirstSetFlagName(boolean[] flags) {
        String from = "";
        if (flags == null) {
            return "";
        }
        for (int i = 0; i < flags.length; i++) {
            if (i >= entryFlagNames.length) {
                break;
            }
            if (flags[i]) {
                from = entryFlagNames[i];
                break;
            }
        }
        return from;
    }

    /**
     * Builds the key as key + ".[" + lowercased tag + "]". For example, with currentLanguage
     * "zh-CN" and prefixLanguage "zh", "topTitle[bank]" is looked up first as
     * "topTitle[bank].[zh-cn]" and then as "topTitle[bank].[zh]". If neither is found, the passed
     * value is returned. Lowercasing uses the default locale.
     */
    public static String getLocalizedValue(JSONObject js, String key, String value) {
        LogC.error(tag,
                "param is empty ,key=" + key + ",language=" + currentLanguage + ",prefixLanguage=" + prefixLanguage);
        // A missing language, a missing key or a null i18n object skips localization and keeps the
        // common value.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(currentLanguage) || TextUtils.isEmpty(prefixLanguage)
                || js == null) {
            return value;
        }
        String tmp = js.optString(key + ".[" + currentLanguage.toLowerCase(Locale.getDefault()) + "]");
        if (!TextUtils.isEmpty(tmp)) {
            value = tmp;
        } else {
            tmp = js.optString(key + ".[" + prefixLanguage.toLowerCase(Locale.getDefault()) + "]");
            if (!TextUtils.isEmpty(tmp)) {
                value = tmp;
            }
        }
        return value;
    }

    /**
     * Receives the dictionary payload after the query finishes, or "" when the query fails or
     * returns the default sentinel.
     */
    public interface QueryDicCallBack {

        void onResult(String json);
    }

    /**
     * Asynchronous. Every answer reaches the callback: two pagers on one screen share the cache,
     * so it cannot tell whether a caller's views have the answer (a pager's refresh compares it with
     * the config it was built from). On failure the cache is cleared and the callback receives "".
     */
    public static void queryItemDataFromDic(Context context, QueryDicCallBack callBack) {
        DefaultQueryDicsRequest queryDicsRequest = new DefaultQueryDicsRequest();
        queryDicsRequest.setDicName(cardItemDicName);
        queryDicsRequest.setItemName(cardItemInfoName);
        PortDicsManager.getInstance(context).asyncQueryDics(queryDicsRequest, new QueryDicsResponseCallback<String>() {
            @Override
            public void onSuccess(String s, int statusCode) {
                LogC.info(tag, "getItemDataFromDic onSuccess");
                // The sentinel means no configuration, so it becomes "" before it is cached and
                // passed on.
                if (TextUtils.equals(s, defaultValueText)) {
                    s = "";
                }
                LogC.debug(tag, "getItemDataFromDic json = " + s);
                setCachedJson(s);
                if (callBack != null) {
                    callBack.onResult(getCachedJson());
                }
            }

            @Override
            public void onFail(int statusCode) {
                setCachedJson("");
                LogC.error(tag, "getDataToReplaceFromDic fail, statusCode = " + statusCode);
                if (callBack != null) {
                    callBack.onResult(getCachedJson());
                }
            }
        });
    }

    /**
     * Synchronous counterpart of queryItemDataFromDic. It reads the stored dictionary item with ""
     * as the default, treats the sentinel as empty, and overwrites the shared cache with the
     * result.
     */
    public static String loadItemDataFromDic(Context context) {
        String result = GetDicUtil.getDicDataOrDefault(cardItemDicName, cardItemInfoName, "");
        if (TextUtils.equals(result, defaultValueText)) {
            result = "";
        }
        cachedDicJson = result;
        return cachedDicJson;
    }

    /**
     * Special cards get the add-card label; every other card, including a null bean, gets the
     * activate-card label.
     */
    public static String getSupplementButtonText(Context context, CardViewBean cardViewBean) {
        if (isSpecialCard(cardViewBean)) {
            return context.getResources().getString(R.string.bankcard_supplement_to_add_card);
        }
        return context.getResources().getString(R.string.bankcard_supplement_to_activate_card);
    }

    /**
     * type should be one of the four keys in payTypeList, since every resource and path lookup
     * here is keyed by it. The video URL is the server base URL followed by the type's path from
     * backgroundPathMap.
     */
    public static AddCardViewPagerItemBean createPagerItemBean(Context context, String type) {
        String title1 = ResourceUtil.getStringByName(titleResMap.get(type));
        String title2 = ResourceUtil.getStringByName(title2ResMap.get(type));
        String bottomDes = ResourceUtil.getStringByName(bottomDesResMap.get(type));
        String defaultDetailTitle = ResourceUtil.getStringByName(detailTitleResMap.get(type));

        AddCardViewPagerItemBean item = new AddCardViewPagerItemBean(type, title1, title2, bottomDes,
                defaultDetailTitle);
        int drawableId = ResourceUtil.getDrawableId(context, backgroundResMap.get(type));
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), drawableId, null);
        item.setBackground(drawable);
        item.setVideoUrl(ServerConstant.getBaseUrl() + backgroundPathMap.get(type));
        return item;
    }

    /**
     * The order matters. The item is built and the stored config applied before the adapter is
     * created, so the first render already shows configured text. The background refresh then
     * compares its answer with that same cachedJson, so only a changed payload triggers a second
     * update. That update is applied even when enableBanner is false. The returned bean is the
     * single item in dataList.
     */
    public static AddCardViewPagerItemBean setupPager(String payType, HwViewPager addCardViewPager,
                                                      boolean enableBanner, OnItemUrlClickListener urlClickListener,
                                                      OnItemClickListener itemClickListener) {
        Context context = BaseCommonContext.getInstance().getContext();
        payType = resolvePayType(context, payType);
        List<AddCardViewPagerItemBean> dataList = new ArrayList<>();
        dataList.add(createPagerItemBean(context, payType));

        String cachedJson = loadItemDataFromDic(context);
        if (enableBanner) {
            parseAndApplyConfig(cachedJson, dataList, null);
        }

        AddCardViewPagerAdapter adapter = new AddCardViewPagerAdapter(context, dataList, itemClickListener);
        adapter.setUrlListener(urlClickListener);
        // With no item click listener, bottom-area clicks go to the URL listener instead.
        if (itemClickListener == null && urlClickListener != null) {
            adapter.setBottomClickListener(urlClickListener);
        }

        addCardViewPager.setAdapter(adapter);
        refreshDataAsync(context, cachedJson, addCardViewPager, adapter, dataList);
        return dataList.get(0);
    }

    /**
     * Because resolving only switches between variants inside the list, the result is true exactly
     * for the four listed types. A null payType throws in resolvePayType.
     */
    public static boolean isPayTypeInList(String payType) {
        Context context = BaseCommonContext.getInstance().getContext();
        payType = resolvePayType(context, payType);
        return payTypeList.contains(payType);
    }

    public static boolean shouldUseDoubleTap() {
        // Double-tap variants are used only when the device is not marked unsupported and the
        // phone reports double-tap support.
        return !CommonUtil.isDeviceUnsupported() && PhoneFeatureUtil.isDoubleTapSupported();
    }

    /**
     * A card counts as special if it is a Huawei card bean, has a pay-change product id, or has
     * the issuer id checked below; a null bean is not special.
     */
    public static boolean isSpecialCard(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            return false;
        }
        return CardGlUtil.isHuaweiCardBean(cardViewBean) ||
                CardGlUtil.isPayChangeName(cardViewBean.getProductId()) ||
                "48159100".equals(cardViewBean.getIssuerId());
    }

    /**
     * An empty payload changes nothing, not even the shared language or index state. Otherwise
     * both language fields are refreshed first so localization follows the current locale.
     * Malformed JSON leaves cardIndexJson null and applies nothing. A missing section comes back
     * null from optJSONObject and makes its apply method return at once.
     */
    public static void parseAndApplyConfig(String item, List<AddCardViewPagerItemBean> dataList,
                                           List<IconTitleDesArrowBean> iconTitleDesArrowBeanList) {
        if (!TextUtils.isEmpty(item)) {
            currentLanguage = com.huawei.wallet.customview.util.LanguageUtil.getLocaleTag();
            prefixLanguage = Locale.getDefault().getLanguage();
            // Cleared before parsing, so an index from an earlier payload cannot reorder items
            // when the new payload lacks one or fails to parse.
            cardIndexJson = null;
            JSONObject pagerFieldsJson;
            JSONObject cardListFieldsJson;
            JSONObject internationalizeJson;
            try {
                JSONObject jsonObject = new JSONObject(item);
                cardIndexJson = jsonObject.optJSONObject(cardIndexKey);
                pagerFieldsJson = jsonObject.optJSONObject(viewPagerFieldsKey);
                cardListFieldsJson = jsonObject.optJSONObject(cardListFieldsKey);
                internationalizeJson = jsonObject.optJSONObject(internationalizeKey);
            } catch (JSONException e) {
                LogC.error(tag, "assembleShowAddCardList exception");
                return;
            }
            applyViewPagerFields(pagerFieldsJson, internationalizeJson, dataList);
            // The pager paths pass a null card list, so only a caller that supplies card list
            // items gets this step.
            applyCardListFields(cardListFieldsJson, internationalizeJson, iconTitleDesArrowBeanList);
        }
    }

    private static void notifyAdapterData(AddCardViewPagerAdapter adapter, List<AddCardViewPagerItemBean> dataList) {
        adapter.updateData(dataList);
    }

    /**
     * Acts only on a non-empty answer that differs from the payload the pager was built with. Item
     * changes happen on the thread that delivers the callback. Only the adapter update is posted
     * through the pager, which runs it on the UI thread.
     */
    private static void refreshIfLanguageChanged(String oldCardDicJson, List<AddCardViewPagerItemBean> dataList,
                                                 HwViewPager addCardViewPager, AddCardViewPagerAdapter adapter,
                                                 String newCardDicJson) {
        if (!TextUtils.isEmpty(newCardDicJson) && !TextUtils.equals(oldCardDicJson, newCardDicJson)) {
            parseAndApplyConfig(newCardDicJson, dataList, null);
            addCardViewPager.post(() -> notifyAdapterData(adapter, dataList));
        }
    }

    /**
     * Connects the asynchronous query to the comparison, keeping the original payload and the
     * pager objects captured in the callback.
     */
    private static void queryDicAndRefresh(Context context, String oldJson, List<AddCardViewPagerItemBean> dataList,
                                           HwViewPager pager, AddCardViewPagerAdapter adapter) {
        queryItemDataFromDic(context,
                (QueryDicCallBack) json -> refreshIfLanguageChanged(oldJson, dataList, pager, adapter, json));
    }

    private static int compareIconBeanOrder(IconTitleDesArrowBean iconTitleDesArrowBean
            , IconTitleDesArrowBean iconTitleDesArrowBean2) {
        // Ascending order by flag. For example, flags 1 and 3 give -2, so the first item sorts
        // ahead.
        return iconTitleDesArrowBean.getFlag() - iconTitleDesArrowBean2.getFlag();
    }

    private static int compareItemBeanOrder(AddCardViewPagerItemBean item1, AddCardViewPagerItemBean item2) {
        // Ascending order by sort index, the same way as the card list comparator.
        return item1.getSortIndex() - item2.getSortIndex();
    }

    /**
     * Item clicks are reported exactly like detail clicks, under the same event ids and
     * description.
     */
    public static void reportItemClick(Context context, String type, String source) { reportDetailClick(context, type, source); }
}
