/*
 * Turns multi-language keys into display text for the current locale, using a local content store
 * and falling back to text carried in the key. A key holds the prefix, a content id, the end
 * marker and a default text. resolveMultiLang pulls out the id and looks it up with the locale
 * tag. On a miss it returns the default text and calls queryRemoteIfNeeded. When an account is
 * logged in and the last complete sync is over a day old, that method starts a polling task that
 * pulls content from the server round by round into the store.
 */
package com.huawei.wallet.multilang;

import android.content.ContentResolver;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.MultiLangContentOperate;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import com.huawei.nfc.carrera.logic.model.MultiLangContent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.multilang.request.MultiLangRequest;
import com.huawei.wallet.multilang.response.MultiLangResponse;
import com.huawei.wallet.multilang.service.MultiLangService;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.LanguageUtil;

public class MultiLangOperate {
    public static final String END_MARKER = "MultiEnd";

    public static final byte[] LOCK = new byte[0];

    public static final long ONE_DAY_MILLIS = 86400000L;

    public static final String LOG_TAG = "MultiLangOperate";

    public static final String PREFIX = "MultiLang";

    public static final String QUERY_TIME_KEY = "MultiContentQueryTime";

    /**
     * volatile so that a thread seeing a non-null value through the unlocked check also sees a
     * fully built instance.
     */
    public static volatile MultiLangOperate instance;

    public final Context context;

    public MultiLangContentOperate contentOperate;

    public MultiLangOperate(Context paramContext) {
        // Keeps the application context, so the singleton does not hold a caller's activity; the
        // context of the first getInstance call is the one kept.
        this.context = paramContext.getApplicationContext();
        ContentResolver contentResolver = this.context.getContentResolver();
        if (contentResolver == null) {
            this.contentOperate = new MultiLangContentOperate((ContentResolver) null);
            return;
        }
        this.contentOperate = new MultiLangContentOperate(contentResolver);
    }

    public static MultiLangOperate getInstance(Context paramContext) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null)
                    instance = new MultiLangOperate(paramContext);
            }
        }
        return instance;
    }

    /**
     * Returns the card name when the multi-language name is empty or resolves to itself, which
     * happens when it lacks the prefix or the end marker; a missing store entry still yields the
     * key's default text, not the card name.
     */
    public String getCardDisplayName(SupportedTrafficCardListItem paramSupportedTrafficCardListItem) {
        if (TextUtils.isEmpty(paramSupportedTrafficCardListItem.getMultilangCardName()))
            return paramSupportedTrafficCardListItem.getCardName();
        String str = resolveMultiLang(paramSupportedTrafficCardListItem.getMultilangCardName());
        if (TextUtils.equals(str, paramSupportedTrafficCardListItem.getMultilangCardName()))
            return paramSupportedTrafficCardListItem.getCardName();
        return str;
    }

    public String resolveMultiLang(String paramString) {
        if (!isMultiLangKey(paramString))
            return paramString;
        // The content id sits between the prefix plus one separator and the separator before the end marker
        int i = paramString.indexOf("MultiEnd");
        if (i < 0)
            return paramString;
        // Example: for "MultiLang_abc_MultiEnd_Hello" the marker sits at 14, so the id is
        // characters 10 to 12, "abc".
        String str1 = paramString.substring(10, i - 1);
        String str2 = LanguageUtil.getLocaleTag(true);
        MultiLangContent multiLangContent = this.contentOperate.queryContentByIdAndLang(str1, str2);
        // An entry with empty content also counts as a miss, so the key's own default text is
        // shown and a sync may be started.
        if (multiLangContent == null || TextUtils.isEmpty(multiLangContent.getContent())) {
            queryRemoteIfNeeded();
            return extractText(paramString);
        }
        return multiLangContent.getContent();
    }

    /**
     * Unlike resolveMultiLang, a miss gives null rather than a fallback, and an empty id or
     * language gives null without touching the store.
     */
    public String queryContent(String paramString1, String paramString2) {
        if (TextUtils.isEmpty(paramString1) || TextUtils.isEmpty(paramString2))
            return null;
        MultiLangContent multiLangContent = this.contentOperate.queryContentByIdAndLang(paramString1, paramString2);
        if (multiLangContent == null) {
            queryRemoteIfNeeded();
            return null;
        }
        return multiLangContent.getContent();
    }

    /**
     * The English title field is the one treated as a key; the plain title is used when it is not
     * a key or its resolution comes out empty.
     */
    public String getItemTitle(TrafficCardFuncConfigItem paramTrafficCardFuncConfigItem) {
        if (TextUtils.isEmpty(paramTrafficCardFuncConfigItem.getTitleEn()) || !isMultiLangKey(paramTrafficCardFuncConfigItem.getTitleEn()))
            return paramTrafficCardFuncConfigItem.getTitle();
        String str = resolveMultiLang(paramTrafficCardFuncConfigItem.getTitleEn());
        if (TextUtils.isEmpty(str))
            return paramTrafficCardFuncConfigItem.getTitle();
        return str;
    }

    public boolean isMultiLangKey(String paramString) {
        if (TextUtils.isEmpty(paramString))
            return false;
        return paramString.startsWith("MultiLang");
    }

    public final String extractText(String paramString) {
        if (TextUtils.isEmpty(paramString))
            return paramString;
        // Fallback text follows the end marker and one separator
        int i = paramString.indexOf("MultiEnd") + 9;
        if (i < paramString.length())
            return paramString.substring(i);
        return paramString;
    }

    public void queryRemoteIfNeeded() {
        if (!AccountManager.getInstance().isAccountLogin(this.context)) {
            LogC.info(LOG_TAG, "User don't login");
            return;
        }
        long l = NFCPreferences.getInstance(this.context).getLong(QUERY_TIME_KEY, 0L);
        // The saved time is written only when a sync reaches its end, so a failed or unfinished
        // sync leaves it unchanged and a later miss may try again.
        if (System.currentTimeMillis() - l < 86400000L) {
            LogC.info(LOG_TAG, "Don't need query multi lang");
            return;
        }
        LogC.info(LOG_TAG, "Need query multi lang");
        // Flag 1 makes rounds follow each other with no delay, and each round runs on the task's
        // own handler thread, not on the caller's.
        PollingTask.create().setFlags(1).setTaskListener(new PollingTask.TaskListener() {
            @Override
            public void onTask(PollingTask param1PollingTask) {
                MultiLangContent multiLangContent = contentOperate.queryMultiLangContents();
                // A local record time of -1 stops syncing at once, without saving a query time.
                if (multiLangContent != null && multiLangContent.getTime() == -1L) {
                    param1PollingTask.stop();
                    return;
                }
                // The newest local record's time, or 0 for an empty store, tells the server where
                // to continue.
                long l = (multiLangContent == null) ? 0L : multiLangContent.getTime();
                MultiLangRequest multiLangRequest = new MultiLangRequest();
                multiLangRequest.setTime(l);
                MultiLangResponse multiLangResponse = MultiLangService.getInstance(context).queryMultiLangContents(multiLangRequest);
                if (multiLangResponse.returnCode != 0) {
                    LogC.info("MultiLangOperate", "queryMultiLang fail");
                    param1PollingTask.stop();
                    return;
                }
                if (multiLangResponse.getContents() != null && !multiLangResponse.getContents().isEmpty()) {
                    LogC.info("MultiLangOperate", "queryMultiLang have content");
                    MultiLangOperate.this.contentOperate.insertOrUpdateContents(multiLangResponse.getContents());
                }
                // A response time of 0 ends the sync and records now as the last query time; any
                // other value starts another round through notifyTaskFinished, which then sends
                // the time of the records just stored.
                if (multiLangResponse.getTime() == 0L) {
                    LogC.info("MultiLangOperate", "queryMultiLang dont have content");
                    param1PollingTask.stop();
                    NFCPreferences.getInstance(context).putLong("MultiContentQueryTime", System.currentTimeMillis());
                    return;
                }
                param1PollingTask.notifyTaskFinished();
            }
        }).start();
    }

    // Other names under which callers resolve texts and refresh the store.
    public String getLocalizedText(String text) { return resolveMultiLang(text); }
    public String getText(String text) { return resolveMultiLang(text); }
    public String getString(String text) { return resolveMultiLang(text); }
    public String getMultiLangText(String text) { return resolveMultiLang(text); }
    /**
     * Checks only the key prefix, not whether a translation exists.
     */
    public boolean contains(String text) { return isMultiLangKey(text); }
    /**
     * refresh and syncLanguageData still honour the login check and the one-day gap.
     */
    public void refresh() { queryRemoteIfNeeded(); }
    public void syncLanguageData() { queryRemoteIfNeeded(); }
}
