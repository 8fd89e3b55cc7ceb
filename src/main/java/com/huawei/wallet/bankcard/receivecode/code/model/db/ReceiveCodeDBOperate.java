/*
 * Stores collection-code records through the platform ContentResolver, keyed by order number,
 * using the inherited BaseOperator helpers. getInstance builds one shared instance from the first
 * caller's context. insertOrUpdateReceiveCodeItem checks whether the key already exists and then
 * routes to update or insert, with the column values built by buildContentValues.
 */
package com.huawei.wallet.bankcard.receivecode.code.model.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.BaseOperator;
import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.bankcard.receivecode.code.model.bean.DBReceiveCodeItem;
import com.huawei.wallet.commonbase.log.LogC;

public class ReceiveCodeDBOperate extends BaseOperator {

    public static final byte[] LOCK = new byte[0];

    public static final String TAG = "ReceiveCodeDBOperate";

    /**
     * Volatile, so a thread that sees it non-null outside the lock also sees a fully built object.
     */
    public static volatile ReceiveCodeDBOperate instance;

    public ReceiveCodeDBOperate(ContentResolver contentResolver) {
        super(contentResolver);
    }

    /**
     * Double-checked: the second null test inside the lock stops two racing first calls from each
     * building an instance, and only the resolver of the first context passed is kept.
     */
    public static ReceiveCodeDBOperate getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ReceiveCodeDBOperate(context.getContentResolver());
                }
            }
        }
        return instance;
    }

    /**
     * Maps six columns; issuerName and cardNum go through nullToEmpty, so those columns hold ""
     * rather than null, while the other values are written as returned.
     */
    public final ContentValues buildContentValues(DBReceiveCodeItem item) {
        ContentValues values = new ContentValues();
        values.put("codeOrderNum", item.getCodeOrderNum());
        values.put("orderTime", item.getOrderTime());
        values.put("validateTime", item.getValidateTime());
        values.put("cardRefId", item.getCardRefId());
        values.put("issuerName", nullToEmpty(item.getIssuerName()));
        values.put("cardNum", nullToEmpty(item.getCardNum()));
        return values;
    }

    private String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public void insertOrUpdateReceiveCodeItem(DBReceiveCodeItem item) {
        if (item == null) {
            LogC.w(TAG, "insertOrUpdateReceiveCodeItem, item is null.");
            return;
        }
        if (TextUtils.isEmpty(item.getCodeOrderNum())) {
            LogC.e(TAG, "insertOrUpdateReceiveCodeItem, codeOrderNum is empty");
            return;
        }
        Uri contentUri = DataModel.ReceiveCodeColumns.contentUri;
        // A matching codeOrderNum updates the existing row, so applying twice with the same order
        // number leaves one record.
        if (isColumnValueExist(contentUri, "codeOrderNum", item.getCodeOrderNum())) {
            update(contentUri, "codeOrderNum", item.getCodeOrderNum(), buildContentValues(item));
        } else {
            insert(contentUri, buildContentValues(item));
        }
    }
}
