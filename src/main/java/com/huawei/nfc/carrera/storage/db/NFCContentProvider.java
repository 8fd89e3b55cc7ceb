/*
 * Exposes the app's NFC SQLite tables to other components through the ContentProvider interface,
 * using the database helper obtained from NFCDBHelper in onCreate. Each incoming URI is matched
 * against TABLE_NAMES to pick a table and to tell whole-table URIs from single-row "table/#" URIs.
 * Unknown URIs raise IllegalArgumentException. Insert, update and delete notify the
 * ContentResolver for the URI they touched, and query registers its cursor on the queried URI, so
 * observers of that URI see later changes. applyBatch runs a list of operations through these same
 * methods inside one transaction.
 */
package com.huawei.nfc.carrera.storage.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;

public class NFCContentProvider extends ContentProvider {
    public static final String logTag = "NFCContentProvider";
    /**
     * A name's index is its match code for "table", and index plus array length is the code for
     * "table/#". Example with 60 names: "issuer_info/7" matches code 61, and 61 % 60 = 1 selects
     * issuer_info.
     */
    public static final String[] TABLE_NAMES = new String[]{"card_product_info", "issuer_info", "report_status_info",
            "card_order_info", "rf_conf_info", "t_ws_creditcard", "t_loan_list", "t_server_event", "t_ws_quickpaycard",
            "t_hwpaymall_list", "bank_card_info", "t_nfc_issuerinfo", "t_station_info", "t_nfc_group_config",
            "t_trans_cardFace_resource", "t_trans_cardFace_binding_resource", "t_trans_recommand_issuer",
            "t_trans_function_config", "t_trans_card_list", "t_trans_operation_fail", "t_bus_card_issuer_extra",
            "t_trans_buscode_info", "t_trans_bus_code_qr_info", "t_trans_buscode_city_info",
            "t_trans_recharge_fail", "t_umpstransaction_list", "hci_records", "t_swipe_info",
            "t_chinatransaction_list", "swipe_card_records", "third_app_info", "multi_lang_contents",
            "t_u_trans_cardface_cardno_bind", "t_trans_cardFace_album", "t_europe_bank_account",
            "t_europe_bank_account_token", "t_china_go_card_info", "nfc_read_buscard_info",
            "t_get_physical_card_config", "t_europe_bank_account_balance", "t_zappertransaction_list",
            "t_metro_station_info", "t_privatra_account_info", "t_receive_code", "t_receive_code_records",
            "t_usage_record_info", "nol_ticket_records", "card_service_template", "combination_bank_card_info",
            "nfc_pass_card_info", "swipe_done_animation_main", "swipe_done_activity_code",
            "t_bancomat_transaction_list", "t_bancomat_card_arts_info", "background_clone_result",
            "t_trans_funsion_search", "third_app_intercept_record", "collected_personal_info", "t_transaction_list",
            "t_product_meta_data"};
    /**
     * -1 is UriMatcher.NO_MATCH, the code each method tests before picking a table.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(-1);
    /**
     * Set in onCreate, which Android calls before any other provider method.
     */
    public SQLiteOpenHelper dbHelper;

    static {
        // Single-row URIs ("table/#") use codes offset by the number of tables
        for (int i = 0; i < TABLE_NAMES.length; i++) {
            uriMatcher.addURI(DataModel.packageName, TABLE_NAMES[i], i);
            uriMatcher.addURI(DataModel.packageName, TABLE_NAMES[i] + "/#", TABLE_NAMES.length + i);
        }
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // Each operation calls back into this provider's insert, update or delete. Those get their
        // database from the same helper, so their writes fall inside this transaction.
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            int size = operations.size();
            ContentProviderResult[] results = new ContentProviderResult[size];
            for (int i = 0; i < size; i++) {
                // Passing the results array lets an operation refer back to ids produced by
                // earlier operations in the batch.
                results[i] = operations.get(i).apply(this, results, i);
            }
            db.setTransactionSuccessful();
            return results;
        } finally {
            // setTransactionSuccessful is reached only when every operation returned; otherwise
            // endTransaction rolls back all the changes.
            db.endTransaction();
        }
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) throws IllegalArgumentException {
        // The table URI and its "/#" form resolve to the same table here; the rows removed are
        // those matched by selection.
        int flag = uriMatcher.match(uri);
        if (-1 == flag) {
            throw new IllegalArgumentException("Unknown URL");
        }
        String tableName = getTableName(flag);
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        int count = db.delete(tableName, selection, selectionArgs);
        Context c = getContext();
        if (c == null) {
            LogC.e(logTag, "Content is null");
            return count;
        }
        ContentResolver cr = c.getContentResolver();
        if (cr == null) {
            LogC.e(logTag, "delete Content Resolver is null");
            return count;
        }
        // Observers are notified after every call that reaches this point, even when no row was
        // removed.
        cr.notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        int flag = uriMatcher.match(uri);
        if (-1 == flag) {
            throw new IllegalArgumentException("Unknown URL");
        }
        long id = db.insert(getTableName(flag), null, values);
        Uri retUri = null;
        // SQLiteDatabase.insert returns -1 on failure, so a failed insert returns null and sends
        // no notification. Example: a new row 12 in issuer_info turns the .../issuer_info URI into
        // .../issuer_info/12.
        if (id > 0) {
            retUri = ContentUris.withAppendedId(uri, id);
        }
        Context c = getContext();
        if (retUri == null || c == null) {
            LogC.e(logTag, "insert URL or content is null");
        } else {
            ContentResolver cr = c.getContentResolver();
            if (cr == null) {
                LogC.e(logTag, "insert URL or contentResolver is null");
            } else {
                try {
                    // A SecurityException from notifyChange is only logged, and the new row's URI
                    // is still returned.
                    cr.notifyChange(retUri, null);
                } catch (SecurityException e) {
                    LogC.e(logTag, "insert SecurityException");
                }
            }
        }
        return retUri;
    }

    @Override
    public boolean onCreate() {
        this.dbHelper = NFCDBHelper.getInstance(getContext());
        return false;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int flag = uriMatcher.match(uri);
        if (-1 == flag) {
            throw new IllegalArgumentException("Unknown URL");
        }
        String tableName = getTableName(flag);
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        StringBuilder whereSb = new StringBuilder();
        // Codes at or above the table count come from "table/#" URIs, whose second path segment is
        // the row id; # only matches digits. Example: "t_swipe_info/5" with selection "a = ?"
        // gives "_id = 5 AND (a = ?)".
        if (flag >= TABLE_NAMES.length) {
            String id = uri.getPathSegments().get(1);
            whereSb.append("_id");
            whereSb.append(" = ");
            whereSb.append(id);
        }
        if (!(selection == null || selection.isEmpty())) {
            if (whereSb.length() > 0) {
                whereSb.append(" AND ");
            }
            // The parentheses keep an OR inside the caller's selection from escaping the _id
            // condition.
            whereSb.append('(');
            whereSb.append(selection);
            whereSb.append(')');
        }
        // The WHERE string is empty for a whole-table URI with no selection, which the query
        // treats as no filter.
        Cursor cursor = db.query(tableName, projection, whereSb.toString(), selectionArgs, null, null, sortOrder, null);
        Context c = getContext();
        if (c != null) {
            ContentResolver cr = c.getContentResolver();
            if (cr == null) {
                LogC.e(logTag, "query ContentResolver is null");
            } else {
                // Registering the URI lets the cursor's observers hear about later insert, update
                // or delete calls that notify that same URI.
                cursor.setNotificationUri(cr, uri);
            }
        } else {
            LogC.e(logTag, "Context is null");
        }
        return cursor;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        int flag = uriMatcher.match(uri);
        if (-1 == flag) {
            throw new IllegalArgumentException("Unknown URL");
        }
        // The single-row form becomes "( selection ) AND _id = id", or just "_id = id" without a
        // selection. selectionArgs still bind only to the caller's placeholders.
        if (flag >= TABLE_NAMES.length) {
            StringBuilder sb = new StringBuilder();
            if (!(selection == null || selection.isEmpty())) {
                sb.append("( ");
                sb.append(selection);
                sb.append(" ) AND ");
            }
            String id = uri.getPathSegments().get(1);
            sb.append("_id").append(" = ").append(id);
            selection = sb.toString();
        }
        int record = db.update(getTableName(flag), values, selection, selectionArgs);
        // Unlike delete, notifications go out only when at least one row changed.
        if (record > 0) {
            LogC.debug(logTag, "cr.notifyChange");
            Context c = getContext();
            if (c == null) {
                LogC.e(logTag, "Content is null");
                return record;
            }
            ContentResolver cr = c.getContentResolver();
            if (cr == null) {
                LogC.e(logTag, "update Content Resolver is null");
                return record;
            }
            cr.notifyChange(uri, null);
        }
        return record;
    }

    /**
     * Every caller checks the code against -1 first, and matched codes run from 0 to twice the
     * table count minus one, so the index stays within the array.
     */
    public final String getTableName(int flag) {
        return TABLE_NAMES[flag % TABLE_NAMES.length];
    }
}
