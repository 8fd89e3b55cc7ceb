/*
 * Turns multi-language keys in card names and function titles into text for the device language,
 * read from a local content table. A key has the form MultiLang_<id>_MultiEnd_<fallback>.
 * resolveMultiLangName pulls the id out of the key and looks it up in the table. On a miss it
 * returns the fallback text and calls syncMultiLangContent, which downloads newer contents in a
 * polling loop at most once a day while the user is logged in. One instance per process is created
 * lazily through getInstance with double-checked locking.
 */
package com.huawei.wallet.transportationcard.function.multilang;

import android.content.ContentResolver;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.MultiLangContentOperate;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import com.huawei.nfc.carrera.logic.model.MultiLangContent;
import com.huawei.nfc.carrera.storage.sp.TCRemovablePreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.transportationcard.base.util.PollingTask;
import com.huawei.wallet.transportationcard.function.multilang.request.MultiLangRequest;
import com.huawei.wallet.transportationcard.function.multilang.response.MultiLangResponse;
import com.huawei.wallet.transportationcard.function.multilang.service.MultiLangService;
import com.huawei.wallet.util.LanguageUtil;

public class MultiLangOperate {
    /**
     * An empty array used only as the monitor for singleton creation.
     */
    public static final byte[] lock = new byte[0];
    public static final String logTag = "MultiLangOperate";
    public static final String cardFaceChangeKey = "CardFaceChange";
    public static final String personalizedCoverKey = "PersonalizedCover";
    public static final String queryTimeKey = "MultiContentQueryTime";
    /**
     * 86,400,000 ms is 24 hours, the minimum gap between successful syncs.
     */
    public static final long queryIntervalMillis = 86400000L;
    public static final String multiLangPrefix = "MultiLang";
    public static final String multiEndMarker = "MultiEnd";
    /**
     * volatile makes the fully built instance visible to threads that skip the synchronized block.
     */
    public static volatile MultiLangOperate instance = null;
    public Context context;
    public MultiLangContentOperate contentOperate;

    public MultiLangOperate(Context context) {
        // The application context is kept, so the singleton holds no Activity.
        this.context = context.getApplicationContext();
        ContentResolver contentResolver = this.context.getContentResolver();

        if (contentResolver == null) {
            LogC.e(logTag, "contentResolver is null.");
            // When no resolver is available, contentOperate stays null.
            return;
        }

        contentOperate = new MultiLangContentOperate(contentResolver);
    }

    public static MultiLangOperate getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new MultiLangOperate(context);
                }
            }
        }

        return instance;
    }

    /**
     * 获取卡面的显示名称
     *
     * @param card 依据入参获取卡面名称
     * @return 正确的卡面显示名
     */
    public String getCardDisplayName(SupportedTrafficCardListItem card) {
        if (TextUtils.isEmpty(card.getMultilangCardName())) {
            return card.getCardName();
        }

        String cardName = resolveMultiLangName(card.getMultilangCardName());

        // The names match when the key lacks the prefix or nothing follows the end marker, since
        // resolveMultiLangName then returns its input unchanged.
        if (TextUtils.equals(cardName, card.getMultilangCardName())) {
            // 意味着解析失败或者没有对应的翻译, 使用原本的卡片名
            return card.getCardName();
        }

        return cardName;
    }

    /**
     * 查询卡面的不同语言的文本内容
     *
     * @param multiLangKey 使用 key 做多语言映射的 id
     * @return 卡片名称
     */
    public String resolveMultiLangName(String multiLangKey) {
        if (!isMultiLangKey(multiLangKey)) {
            return multiLangKey;
        }

        // "MultiLang_" 长度是 10
        String multiLangId = multiLangKey.substring(10, multiLangKey.indexOf(multiEndMarker) - 1);

        if (cardFaceChangeKey.equals(multiLangId)) {
            // Ids for a changed card face are looked up under the personalized cover id.
            multiLangId = personalizedCoverKey;
        }

        // 先去查询本地, 无则返回剪除后的内容, 并且触发同步
        String multiLang = LanguageUtil.getLanguageTag(true);

        MultiLangContent content = contentOperate.queryContentByIdAndLang(multiLangId, multiLang);
        // An empty stored text counts as a miss here, unlike in getContentByLang.
        if (content == null || TextUtils.isEmpty(content.getContent())) {
            syncMultiLangContent();
            // A miss returns the fallback right away; the sync only fills the table for later
            // calls.
            return stripMultiLangPrefix(multiLangKey);
        }

        return content.getContent();
    }

    /**
     * 通过 id 和 lang 查询多语言文本
     *
     * @param multiLangId 获取文本对应的 id
     * @param lang 语言
     * @return 依据 lang 获取到的多语言文本
     */
    public String getContentByLang(String multiLangId, String lang) {
        // Returns null when either argument is empty or no row exists; only the missing-row case
        // starts a sync. A row whose text is empty is returned as is.
        if (TextUtils.isEmpty(multiLangId) || TextUtils.isEmpty(lang)) {
            return null;
        }

        MultiLangContent content = contentOperate.queryContentByIdAndLang(multiLangId, lang);
        if (content == null) {
            syncMultiLangContent();
            return null;
        }

        return content.getContent();
    }

    /**
     * 传入卡片配置信息，获取卡片名称
     *
     * @param config 卡片 config 信息
     * @return 卡片名称
     */
    public String getCardTitle(TrafficCardFuncConfigItem config) {
        // The plain title is used when titleEn is not a key or resolves to empty text.
        if (TextUtils.isEmpty(config.getTitleEn()) || !this.isMultiLangKey(config.getTitleEn())) {
            return config.getTitle();
        }

        String title = this.resolveMultiLangName(config.getTitleEn());
        if (TextUtils.isEmpty(title)) {
            return config.getTitle();
        }

        return title;
    }

    /**
     * 检查文本是否是使用多语言的 key 格式
     *
     * @param text 用于检查的文本
     * @return 传入的文本是否使用多语言的 key 格式
     */
    public boolean isMultiLangKey(String text) {
        return !TextUtils.isEmpty(text) && text.startsWith(multiLangPrefix);
    }

    /**
     * 将文本置换为正常文本格式
     *
     * @param text 用于剪除的原文本
     * @return 剪除后的文本
     */
    public final String stripMultiLangPrefix(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }

        // 跳过结束标记及其后的一个分隔符
        int index = text.indexOf(multiEndMarker) + multiEndMarker.length() + 1;
        // If nothing follows the marker, the whole key is returned.
        if (index >= text.length()) {
            return text;
        }

        return text.substring(index);
    }

    /**
     * 从服务器同步多语言内容
     */
    public void syncMultiLangContent() {
        // 检查是否需要查询多语言
        if (!AccountManager.getInstance().isAccountLogin(context)) {
            LogC.info(logTag, "User don't login");
            return;
        }

        long lastQueryTime = TCRemovablePreferences.getInstance(context)
                .getLong(queryTimeKey, 0L);

        // The stored time is written only after a complete sync, so a failed run is retried on the
        // next call.
        if (System.currentTimeMillis() - lastQueryTime < queryIntervalMillis) {
            LogC.info(logTag, "Don't need query multi lang");
            return;
        }

        LogC.info(logTag, "Need query multi lang");

        // 每天最多询问一次
        PollingTask.create().setFlags(1)
                .setListener(new PollingTask.TaskListener() {
                    @Override
                    public void onPoll(PollingTask pollingTask) {
                        // Each poll asks for contents newer than the stored time, and 0 means
                        // nothing is stored yet.
                        MultiLangContent oldValue =
                                contentOperate.queryMultiLangContents();
                        // A stored time of -1 stops polling without sending a request.
                        if (oldValue != null && oldValue.getTime() == -1L) {
                            pollingTask.stop();
                            return;
                        }

                        long time = oldValue == null ? 0 : oldValue.getTime();
                        MultiLangRequest request = new MultiLangRequest();
                        request.setTime(time);

                        MultiLangService service = MultiLangService.getInstance(context);
                        MultiLangResponse response = service.queryMultiLangContents(request);

                        // A server failure stops the loop without saving the query time.
                        if (response.returnCode != 0) {
                            LogC.info(logTag, "queryMultiLang fail");
                            pollingTask.stop();
                            return;
                        }

                        if (response.getContents() != null && !response.getContents().isEmpty()) {
                            LogC.info(logTag, "queryMultiLang have content");
                            contentOperate.insertOrUpdateContents(response.getContents());
                        }

                        // 没有更多内容，轮询终止条件
                        if (response.getTime() == 0) {
                            LogC.info(logTag, "queryMultiLang dont have content");
                            pollingTask.stop();

                            // 保存查询时间
                            TCRemovablePreferences.getInstance(context)
                                    .putLong(queryTimeKey, System.currentTimeMillis());
                            return;
                        }

                        pollingTask.notifyTaskFinished();
                    }
                }).start();
    }

    /**
     * translate, getText, getValue, getMultiLangValue, getContent and getLocalizedText each return
     * resolveMultiLangName's result unchanged, as the other delegates do for their targets.
     */
    public String translate(String multiLangKey) {
        return resolveMultiLangName(multiLangKey);
    }

    public String getText(String multiLangKey) {
        return resolveMultiLangName(multiLangKey);
    }

    public String getValue(String multiLangKey) {
        return resolveMultiLangName(multiLangKey);
    }

    public String getMultiLangValue(String multiLangKey) {
        return resolveMultiLangName(multiLangKey);
    }

    public String getContent(String multiLangKey) {
        return resolveMultiLangName(multiLangKey);
    }

    public String getFuncName(TrafficCardFuncConfigItem config) {
        return getCardTitle(config);
    }

    public String getFunctionText(TrafficCardFuncConfigItem config) {
        return getCardTitle(config);
    }

    public boolean isMultiLangConfig(String text) {
        return isMultiLangKey(text);
    }

    public String getCardName(SupportedTrafficCardListItem card) {
        return getCardDisplayName(card);
    }

    public String getLocalizedText(String multiLangKey) {
        return resolveMultiLangName(multiLangKey);
    }
}
