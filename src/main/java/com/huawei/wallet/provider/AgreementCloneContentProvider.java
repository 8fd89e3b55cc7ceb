/*
 * Backs a content provider that a backup and restore flow uses to read and write three wallet
 * preference values: the agreement flag, the extend service open state and the notice version.
 * call sends backup_query and backup_recover_start to dispatchBackupMethod, which answers with the
 * single agreement URI; any other method goes to WalletCloneManager. query packs the stored values
 * into a one-row MatrixCursor, and insert writes them back from ContentValues; each acts only on
 * the exact agreement URI. Each backup step is also passed to reportEvent, which sends an
 * analytics record carrying the current user id. onCreate hands the provider context to
 * BaseCommonContext.
 */
package com.huawei.wallet.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.wallet.clone.WalletCloneManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AgreementCloneContentProvider extends ContentProvider {
    public static final String AGREEMENT_LOCAL_URI =
            "content://com.huawei.wallet.provider.AgreementCloneContentProvider/agreement_local";
    public static final String EVENT_BACKUP_QUERY = "wallet_clone_001001";
    public static final String EVENT_INSERT = "wallet_clone_001003";
    public static final String EVENT_QUERY = "wallet_clone_001002";

    public static final String KEY_AGREEMENT_LOCAL = "wallet_agreement_local";
    public static final String KEY_EXTEND_SERVICE_OPEN_STATE = "key_wallet_extend_service_open_state";
    public static final String KEY_NOTICE_VERSION = "huawei_wallet_notice_version";
    public static final String KEY_URI_LIST = "uri_list";
    public static final String KEY_URI_LIST_NEED_COUNT = "uri_list_need_count";
    public static final String KEY_PERMIT = "permit";
    public static final String LOG_TAG = "AgreementCloneContentProvider";
    public static final String METHOD_BACKUP_QUERY = "backup_query";
    public static final String METHOD_BACKUP_RECOVER_START = "backup_recover_start";
    public static final String REPORT_ID = "wallet_clone_001";

    /**
     * Public mutable list, filled once by the static block below; call checks a method name
     * against it to choose between dispatchBackupMethod and WalletCloneManager.
     */
    public static final List<String> SUPPORTED_METHODS = new ArrayList<>();

    static{
        AgreementCloneContentProvider.SUPPORTED_METHODS
                .add(AgreementCloneContentProvider.METHOD_BACKUP_QUERY);
        AgreementCloneContentProvider.SUPPORTED_METHODS
                .add(AgreementCloneContentProvider.METHOD_BACKUP_RECOVER_START);
    }

    /**
     * Writes into the caller's bundle instead of returning one; an unrecognised method leaves
     * result untouched. Both branches report under EVENT_BACKUP_QUERY and differ only in the
     * description.
     */
    public final void dispatchBackupMethod(String method, Bundle result) {
        ArrayList<String> uriList = new ArrayList<>();
        uriList.add(AgreementCloneContentProvider.AGREEMENT_LOCAL_URI);
        if(AgreementCloneContentProvider.METHOD_BACKUP_QUERY.equals(method)) {
            this.reportEvent("", AgreementCloneContentProvider.EVENT_BACKUP_QUERY,
                    "call into METHOD_BACKUP_QUERY");
            LogC.k("AgreementCloneContentProvider", "call into METHOD_BACKUP_QUERY");
            result.putStringArrayList("uri_list", uriList);
            // The count list is the same one-element list as uri_list, so only the agreement URI
            // is listed in both.
            result.putStringArrayList("uri_list_need_count", uriList);
        }
        else if(AgreementCloneContentProvider.METHOD_BACKUP_RECOVER_START.equals(method)) {
            this.reportEvent("", AgreementCloneContentProvider.EVENT_BACKUP_QUERY,
                    "call into METHOD_BACKUP_RECOVER_START");
            LogC.k("AgreementCloneContentProvider", "call into METHOD_BACKUP_RECOVER_START");
            // Restore is permitted with no condition, and the same single URI is offered as the
            // restore target.
            result.putBoolean("permit", true);
            result.putStringArrayList("uri_list", uriList);
        }
    }

    /**
     * Builds an insertion-ordered map of group_time, event_id, uri, desc and uid, then hands it to
     * WalletHiAnalytics under REPORT_ID. The uri argument is empty for call-driven events and the
     * request URI for query and insert.
     */
    public final void reportEvent(String uri, String eventId, String description) {
        LogC.k("AgreementCloneContentProvider", "reportLog");
        LinkedHashMap<String, String> opreport = new LinkedHashMap<>();
        // Epoch milliseconds at the moment of reporting, stored as a decimal string.
        opreport.put("group_time", String.valueOf(System.currentTimeMillis()));
        opreport.put("event_id", eventId);
        opreport.put("uri", uri);
        opreport.put("desc", description);
        String uid = AccountManager.getInstance().getCurrentUserId(BaseCommonContext.a());
        opreport.put("uid", uid);
        WalletHiAnalytics.x(0, REPORT_ID, opreport, false);
    }

    @Nullable
    @Override  // android.content.ContentProvider
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        LogC.k(LOG_TAG, "call method=" + method);
        Bundle bundle = new Bundle();
        if (SUPPORTED_METHODS.contains(method)) {
            this.dispatchBackupMethod(method, bundle);
        }
        else {
            // Delegated methods get the same result bundle plus the caller's extras, which may be
            // null.
            WalletCloneManager.getInstance().handleProviderCall(method, bundle, extras);
        }
        return bundle;
    }

    @Override  // android.content.ContentProvider
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Deletion does nothing and always reports zero affected rows.
        return 0;
    }

    @Nullable
    @Override  // android.content.ContentProvider
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override  // android.content.ContentProvider
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        LogC.k("AgreementCloneContentProvider", "insert");
        String tag = "AgreementCloneContentProvider";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("uri=");
        // Guards the log text only; null is rejected by the check that follows.
        Object requestUri = uri == null ? "null" : uri.toString();
        stringBuilder.append(requestUri);
        LogC.a(tag, stringBuilder.toString());
        // The match is an exact string comparison, so a URI with a trailing slash or a query
        // string returns null without writing anything.
        if(uri == null || values == null ||
                !TextUtils.equals(AgreementCloneContentProvider.AGREEMENT_LOCAL_URI, uri.toString())) {
            return null;
        }

        LogC.k(LOG_TAG, "insert local agreement");
        reportEvent(uri.toString(), EVENT_INSERT, "insert local agreement");
        // The three keys are handled independently; a missing key, or a value getAsBoolean cannot
        // convert, is skipped without affecting the others.
        if (values.containsKey(KEY_AGREEMENT_LOCAL)) {
            Boolean isSign = values.getAsBoolean(KEY_AGREEMENT_LOCAL);
            if (isSign != null) {
                UserCenterCommonBasePreferences.getInstance(getContext()).v(
                        KEY_AGREEMENT_LOCAL, isSign);
                LogC.k(LOG_TAG, "insert SP_KEY_AGREEMENT_LOCAL");
            }
        }

        if (values.containsKey(KEY_EXTEND_SERVICE_OPEN_STATE)) {
            Boolean isExtendServiceOpen = values.getAsBoolean(KEY_EXTEND_SERVICE_OPEN_STATE);
            if (isExtendServiceOpen != null) {
                UserCenterCommonBasePreferences.getInstance(getContext())
                        .v(KEY_EXTEND_SERVICE_OPEN_STATE, isExtendServiceOpen);
                LogC.k(LOG_TAG, "insert SP_KEY_EXTEND_SERVICE_STATE");
            }
        }

        if (values.containsKey(KEY_NOTICE_VERSION)) {
            // getAsInteger yields null for a value it cannot convert, so such a version is never
            // written.
            Integer hwWalletNoticeVersion = values.getAsInteger(KEY_NOTICE_VERSION);
            if (hwWalletNoticeVersion != null) {
                UserCenterCommonBasePreferences.getInstance(getContext()).s(KEY_NOTICE_VERSION,
                        hwWalletNoticeVersion);
                LogC.k(LOG_TAG, "insert HUAWEI_WALLET_NOTICE_VERSION");
            }
        }

        return uri;
    }

    @Override  // android.content.ContentProvider
    public boolean onCreate() {
        // Hands the provider context to BaseCommonContext, which reportEvent reaches through
        // BaseCommonContext.a() when it looks up the user id.
        BaseCommonContext.c().d(this.getContext());
        return false;
    }

    @Nullable
    @Override  // android.content.ContentProvider
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        LogC.k("AgreementCloneContentProvider", "query");
        String tag = "AgreementCloneContentProvider";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("uri=");
        Object queryUri = uri == null ? "null" : uri.toString();
        stringBuilder.append(queryUri);
        LogC.a(tag, stringBuilder.toString());
        // This check runs before the URI comparison, so when isNewHonorApi is true every query
        // returns null, whatever the URI.
        if(RomVersionUtil.isNewHonorApi()) {
            reportEvent(uri.toString(), EVENT_QUERY, "new honor not support clone");
            LogC.k(LOG_TAG, "query, new honor not support clone");
            return null;
        }
        if (uri != null && TextUtils.equals(AgreementCloneContentProvider.AGREEMENT_LOCAL_URI, uri.toString())) {
            LogC.k(LOG_TAG, "query local agreement");
            reportEvent(uri.toString(), EVENT_QUERY, "query local agreement");
            // Column order matches the data indexes: 0 agreement flag, 1 extend service state, 2
            // notice version; any slot left unset stays null in the row.
            String[] column = new String[]{KEY_AGREEMENT_LOCAL, KEY_EXTEND_SERVICE_OPEN_STATE,
                    KEY_NOTICE_VERSION};
            Object[] data = new Object[3];
            // The notice version is read only when b() is true for the agreement key and the
            // stored flag is true. For example, flag true with version 5 puts 5 in slot 2, while
            // flag false leaves slot 2 null even if a version is stored.
            if (UserCenterCommonBasePreferences.getInstance(getContext()).b(KEY_AGREEMENT_LOCAL)) {
                LogC.k(LOG_TAG, "query, has agreement");
                boolean hasSign = UserCenterCommonBasePreferences.getInstance(getContext()).h(KEY_AGREEMENT_LOCAL,
                        false);
                data[0] = (hasSign);
                if (hasSign && UserCenterCommonBasePreferences.getInstance(getContext()).b(KEY_NOTICE_VERSION)) {
                    int hwWalletNoticeVersion = UserCenterCommonBasePreferences.getInstance(getContext()).e(KEY_NOTICE_VERSION,
                            0);
                    LogC.m(LOG_TAG, "query hwWalletNoticeVersion = "
                            + hwWalletNoticeVersion, false);
                    // A version of 0, which is also the read default, is treated as absent and
                    // left null.
                    if (hwWalletNoticeVersion != 0) {
                        data[2] = hwWalletNoticeVersion;
                    }
                }
            }
            // The extend service state is read independently of the agreement flag, with true as
            // the read default.
            if (UserCenterCommonBasePreferences.getInstance(this.getContext()).b(
                    AgreementCloneContentProvider.KEY_EXTEND_SERVICE_OPEN_STATE)) {
                data[1] = UserCenterCommonBasePreferences.getInstance(this.getContext()).h(
                        AgreementCloneContentProvider.KEY_EXTEND_SERVICE_OPEN_STATE, true);
                LogC.k("AgreementCloneContentProvider", "query, has extendServiceState");
            }
            // When nothing is stored the provider returns null rather than an empty cursor, so
            // callers must handle a null result.
            if(data[0] == null && data[1] == null && data[2] == null) {
                LogC.k("AgreementCloneContentProvider", "query, has no data");
                return null;
            }
            MatrixCursor matrixCursor = new MatrixCursor(column);
            matrixCursor.addRow(data);
            LogC.k("AgreementCloneContentProvider", "query, count=" + matrixCursor.getCount());
            return matrixCursor;
        }

        // Any URI other than the agreement URI gets no cursor.
        return null;
    }

    @Override  // android.content.ContentProvider
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Updates are ignored; only insert writes values.
        return 0;
    }
}
