/*
 * Answers search-suggestion queries: query takes the first selection argument as the search key,
 * and searchItems matches it against four keyword arrays from resources through isKeyword. Each
 * matching result item becomes one row of a MatrixCursor, built by getRowData. The keyword arrays,
 * the three fixed result items and the NFC flag are loaded lazily on the first search and kept in
 * fields guarded by resourcesLoaded. query, insert, update and getType first require the license
 * agreement, and query also requires canQuery to pass with the caller's signature checked. insert,
 * update and getType only report an event and return nothing.
 */
package com.huawei.wallet.logic.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Binder;

import androidx.annotation.NonNull;

import com.huawei.nfc.util.NFCFragmentUtil;
import com.huawei.wallet.agreement.CheckAgreementInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.BaseEnvironmentUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchProvider extends ContentProvider implements CheckAgreementInterface {
    public static final String TAG = "SearchProvider";

    public static final String INTENT_GOTO_TRAFFIC_KEY = "intent_goto_traffic";

    public static final String INTENT_GOTO_BANK_KEY = "intent_goto_bank";

    public static final String INTENT_GOTO_HCOIN_KEY = "intent_goto_hcoin";

    /**
     * Icon size in density-independent units; getRowData scales it to pixels, so at density 2.0 it
     * becomes (int)(80 + 0.5) = 80.
     */
    public static final int SUGGEST_ICON_WIDTH = 40;

    public static final int SUGGEST_ICON_HEIGHT = 40;

    /**
     * Column order must match the indices filled in getRowData: id, two text lines, PNG icon
     * bytes, icon width, icon height, intent extra.
     */
    public static final String[] SUGGEST_COLUMNS = {
            "suggest_shortcut_id", "suggest_text_1", "suggest_text_2", "suggest_icon_data", "suggest_icon_width", "suggest_icon_height",
            "suggest_intent_extra_data"};

    /**
     * Set only by initNfcState, which runs once on the first search, so later NFC changes do not
     * reach this provider instance.
     */
    public boolean nfcEnabled = false;

    /**
     * Becomes true after the first searchItems call loads keywords, items and NFC state, so later
     * searches reuse the stored fields.
     */
    public boolean resourcesLoaded = false;

    public String[] keywordsWallet;

    public String[] keywordsTraffic;

    public String[] keywordsBank;

    public String[] keywordsHuabi;

    public SearchResultItem trafficItem;

    public SearchResultItem bankItem;

    public SearchResultItem hcoinItem;

    /**
     * Returns false on third-party devices and on EMUI 9 or later; below EMUI 9 it returns true
     * unless isCheckSignature is set, in which case the signature comparison decides.
     */
    public static boolean canQuery(Context context, boolean isCheckSignature) {
        if (PhoneDeviceUtil.isThirdPartyDevice()) {
            LogC.info(TAG, "isCanQuery: device is third so not support.");
            return false;
        }
        if (!RomVersionUtil.isBelowEmui9()) {
            LogC.info(TAG, "isCanQuery, equal and more then emui9, system not define this permission, skip");
            return false;
        }
        if (isCheckSignature) {
            // Only callers sharing the system signature (uid 1000) may query.
            PackageManager pm = context.getPackageManager();
            int ret = pm.checkSignatures(Binder.getCallingUid(), 1000);
            return ret == PackageManager.SIGNATURE_MATCH;
        }
        return true;
    }

    @Override
    public boolean isAgreementAccepted() {
        return LicenseCommonUtil.isLicenseAgreed(getContext());
    }

    public final void initNfcState(Context context) {
        nfcEnabled = NFCFragmentUtil.isNfcEnabled(context);
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        LogC.debug(TAG, "attachInfo（）- init data，checkSupport", false);
    }

    @Override
    public int delete(Uri arg1, String arg2, String[] arg3) {
        return 0;
    }

    // Matches when either string contains the other, ignoring case.
    public final boolean isKeyword(String keyword, String[] keywordsArray) {
        // Both sides are upper-cased with Locale.US so matching does not depend on the device
        // locale; key "bus" matches entry "Bus card" because "BUS CARD" contains "BUS", and key
        // "bus card" matches entry "bus" the other way round. An empty key is contained in every
        // entry, so it matches any non-empty array.
        String str1 = keyword.toUpperCase(Locale.US);
        for (String str2 : keywordsArray) {
            String str = str2.toUpperCase(Locale.US);
            if (str.length() >= str1.length()) {
                if (str.contains(str1)) {
                    return true;
                }
            } else if (str1.contains(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends one report whose content names the calling method together with the EMUI version and
     * EMUI SDK version.
     */
    public final void reportEvent(String method) {
        ReportUtil.newReport("event_id_search_provider")
                .setContent(method + " , emui version:" + BaseEnvironmentUtil.getEmuiVersion() + ", emui sdk: "
                        + BaseEnvironmentUtil.getEmuiSdkVersion())
                .report();
    }

    @Override
    public String getType(Uri arg1) {
        if (!isAgreementAccepted()) {
            LogC.warn(TAG, "getType: not agree license", false);
            return null;
        }
        reportEvent("getType");
        return null;
    }

    /**
     * Ids "1" to "3" fill the suggest_shortcut_id column, and the INTENT_GOTO_* keys fill the
     * intent extra column of each row.
     */
    public final void initResourceData(Context context) {
        LogC.debug(TAG, "provider initResourceDate()", false);
        keywordsWallet = context.getResources().getStringArray(R.array.globalsearch_keyword_array_wallet);
        keywordsTraffic = context.getResources().getStringArray(R.array.globalsearch_keyword_array_wallettraffic);
        keywordsBank = context.getResources().getStringArray(R.array.globalsearch_keyword_array_walletbank);
        keywordsHuabi = context.getResources().getStringArray(R.array.globalsearch_keyword_array_wallethuabi);
        trafficItem = new SearchResultItem("1", context.getString(R.string.swipe_buscard_shortcut),
                context.getString(R.string.traffic_propagate_tip), R.drawable.globalsearch_buscard, INTENT_GOTO_TRAFFIC_KEY);
        bankItem = new SearchResultItem("2", context.getString(R.string.swipe_bankcard_shortcut),
                context.getString(R.string.bank_propagate_tip), R.drawable.globalsearch_bankcard, INTENT_GOTO_BANK_KEY);
        hcoinItem = new SearchResultItem("3", context.getString(R.string.hwpay_hcoin), context.getString(R.string.hcoin_propagate_tip),
                R.drawable.globalsearch_point, INTENT_GOTO_HCOIN_KEY);
    }

    @Override
    public Uri insert(Uri arg1, ContentValues arg2) {
        if (!isAgreementAccepted()) {
            LogC.warn(TAG, "insert: not agree license", false);
            return null;
        }
        reportEvent("insert");
        return null;
    }

    @Override
    public boolean onCreate() {
        BaseCommonContext.getInstance().init(getContext());
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri arg1, String[] arg2, String arg3, String[] searchs, String order) {
        LogC.debug(TAG, "provider query（）- return cursor", false);
        if (!isAgreementAccepted()) {
            LogC.warn(TAG, "query: not agree license", false);
            return null;
        }
        MatrixCursor cursor = null;
        if (canQuery(getContext(), true)) {
            String key = "";
            if (searchs != null && searchs.length > 0) {
                key = searchs[0];
            }
            List<SearchResultItem> resultItems = searchItems(key);
            if (!resultItems.isEmpty()) {
                cursor = new MatrixCursor(SUGGEST_COLUMNS);
                for (SearchResultItem item : resultItems) {
                    cursor.addRow(getRowData(item));
                }
            }
        }
        reportEvent("query");
        return cursor;
    }

    /**
     * The drawable is cast to BitmapDrawable, so the id must name a bitmap resource; PNG encoding
     * ignores the quality value. Closing a ByteArrayOutputStream does not discard its contents, so
     * toByteArray still returns the encoded bytes.
     */
    public final byte[] loadDrawableBytes(int drawableId) {
        Bitmap bitmap = ((BitmapDrawable) getContext().getResources().getDrawable(drawableId)).getBitmap();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        try {
            baos.close();
        } catch (IOException ex) {
            LogC.warn(TAG, "getBitmapData(): IOException", true);
        }
        return baos.toByteArray();
    }

    public final Object[] getRowData(SearchResultItem item) {
        LogC.debug(TAG, "getRowDataBy（）- values", false);
        // A null item yields a row of seven nulls, one per SUGGEST_COLUMNS entry.
        Object[] values = new Object[SUGGEST_COLUMNS.length];
        if (item != null) {
            values[0] = item.mId;
            values[1] = item.mTitle1;
            values[2] = item.mTitle2;
            values[3] = loadDrawableBytes(item.mIcon);
            // Converts dp to pixels, rounding half up: 40 × 1.5 + 0.5 = 60.5, cast to 60; 40 ×
            // 2.75 + 0.5 = 110.5, cast to 110.
            values[4] = (int) (SUGGEST_ICON_WIDTH * (getContext().getResources().getDisplayMetrics().density) + 0.5F);
            values[5] = (int) (SUGGEST_ICON_HEIGHT * (getContext().getResources().getDisplayMetrics().density) + 0.5F);
            values[6] = item.mIntentExtraData;
        }
        return values;
    }

    @Override
    public int update(Uri arg1, ContentValues arg2, String arg3, String[] arg4) {
        if (!isAgreementAccepted()) {
            LogC.warn(TAG, "update: not agree license", false);
            return 0;
        }
        reportEvent("update");
        return 0;
    }

    /**
     * The branches are tried in priority order (wallet, traffic, bank, hcoin), so a key that
     * matches several arrays gets only the first matching branch's items. A wallet match returns
     * bank, then traffic when NFC is enabled, then hcoin. A traffic match with NFC off falls
     * through to the bank and hcoin checks.
     */
    public final List<SearchResultItem> searchItems(String key) {
        if (!resourcesLoaded) {
            initResourceData(getContext());
            initNfcState(getContext());
            resourcesLoaded = true;
        }
        List<SearchResultItem> resultList = new ArrayList<SearchResultItem>();
        if (isKeyword(key, keywordsWallet)) {
            resultList.add(bankItem);
            if (nfcEnabled) {
                resultList.add(trafficItem);
            }
            resultList.add(hcoinItem);
        } else if (isKeyword(key, keywordsTraffic) && nfcEnabled) {
            resultList.add(trafficItem);
        } else if (isKeyword(key, keywordsBank)) {
            resultList.add(bankItem);
        } else if (isKeyword(key, keywordsHuabi)) {
            resultList.add(hcoinItem);
        }
        return resultList;
    }

    /**
     * One suggestion row; mIcon is a drawable resource id that getRowData turns into PNG bytes.
     */
    public static class SearchResultItem {
        public String mId;

        public String mTitle1;

        public int mIcon;

        public String mTitle2;

        public String mIntentExtraData;

        public SearchResultItem(String id, String title1, String title2, int iconId, String intentExtra) {
            mId = id;
            mTitle1 = title1;
            mIcon = iconId;
            mTitle2 = title2;
            mIntentExtraData = intentExtra;
        }
    }
}
