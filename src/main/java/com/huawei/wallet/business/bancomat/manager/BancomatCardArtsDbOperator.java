/*
 * Reads and writes card art records keyed by cardDigitalId through the content provider at
 * BancomatCardArtTableInfo.CONTENT_URI, using the contentResolver and the insert and update
 * helpers from BaseOperator. insertOrUpdateCardArts first looks the id up with queryCardArts,
 * which turns the cursor into a record via readCardArtsInfo. It then updates when a record is
 * found and inserts otherwise, with columns from buildContentValues. A single instance is shared,
 * bound to the ContentResolver of the application context.
 */
package com.huawei.wallet.business.bancomat.manager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.BaseOperator;
import com.huawei.nfc.carrera.storage.db.tableinfo.BancomatCardArtTableInfo;
import com.huawei.wallet.business.bancomat.model.bean.BancomatCardArtsInfo;
import com.huawei.wallet.business.bancomat.model.bean.CardArts;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;

public class BancomatCardArtsDbOperator extends BaseOperator {
    private static final String LOG_TAG = "CardInfoDBManager";

    public static volatile BancomatCardArtsDbOperator instance;

    public static Context context;

    public static final byte[] lock = new byte[0];

    public BancomatCardArtsDbOperator(ContentResolver cr) {
        super(cr);
    }

    /**
     * 获取BancomatCardArtsDbOperator的实例。
     *
     * @return BancomatCardArtsDbOperator的实例
     */
    public static BancomatCardArtsDbOperator getInstance() {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    // Binds the ContentResolver of BaseCommonContext's context at the first call;
                    // later calls reuse it.
                    instance = new BancomatCardArtsDbOperator(BaseCommonContext.getContext().getContentResolver());
                }
            }
        }
        return instance;
    }

    static {
        context = BaseCommonContext.getContext();
    }

    /**
     * Reads only the first row of the cursor. Returns null for a null or empty cursor, and also
     * when the cardDigitalId column is empty. The column names must match the keys written by
     * buildContentValues.
     */
    public final BancomatCardArtsInfo readCardArtsInfo(Cursor cursor) {
        BancomatCardArtsInfo cardBackupInfo = null;
        if (null == cursor || cursor.getCount() <= 0) {
            LogC.errorWithFlagRaw(LOG_TAG, "iteratorTransactionInfoCursor the cursor is empty", false);
            return null;
        }
        BancomatCardArtsInfo.Builder cardBackupInfoBuilder = new BancomatCardArtsInfo.Builder();
        // Any further rows with the same id are ignored.
        if (cursor.moveToNext()) {
            cardBackupInfoBuilder.setCardDigitalId(cursor.getString(cursor
                    .getColumnIndex("cardDigitalId")));
            cardBackupInfoBuilder.setBankLogoResourceId(cursor.getString(cursor
                    .getColumnIndex("bankLogoResourceId")));
            cardBackupInfoBuilder.setCardBackgroundCombinedResourceId(cursor.getString(cursor
                    .getColumnIndex("cardBackgroundCombinedResourceId")));
            cardBackupInfoBuilder.setCardBackgroundResourceId(cursor.getString(cursor
                    .getColumnIndex("cardBackgroundResourceId")));

            cardBackupInfoBuilder.setCardIconResourceId(cursor.getString(cursor
                    .getColumnIndex("cardIconResourceId")));
            cardBackupInfoBuilder.setCoBrandLogoResourceId(cursor.getString(cursor
                    .getColumnIndex("coBrandLogoResourceId")));
            cardBackupInfoBuilder.setSchemeLogoResourceId(cursor.getString(cursor
                    .getColumnIndex("schemeLogoResourceId")));
        }
        cardBackupInfo = cardBackupInfoBuilder.build();

        // A row without its key id counts as no record, so insertOrUpdateCardArts will insert
        // instead of update.
        if (TextUtils.isEmpty(cardBackupInfo.getCardDigitalId())) {
            cardBackupInfo = null;
        }
        return cardBackupInfo;
    }

    /**
     * 删除卡图信息。
     *
     * @param cardDigitalId cardDigitalId
     */
    public void deleteCardArts(final String cardDigitalId) {
        // Ids that StringUtil.isEmpty rejects are skipped, so the delete never runs without an id.
        if (StringUtil.isEmpty(cardDigitalId, true)) {
            return;
        }
        try {
            final String whereClause = "cardDigitalId = ?";
            final String[] whereArgs = {cardDigitalId};
            // Removes every row with this id; an SQLException is logged and not rethrown.
            contentResolver.delete(BancomatCardArtTableInfo.CONTENT_URI, whereClause, whereArgs);
        } catch (SQLException sqlException) {
            LogC.errorWithFlagRaw(LOG_TAG, "deleteCardArtsInfo", true);
        }
    }
    /**
     * 插入或更新卡图信息。
     *
     * @param cardDigitalId cardDigitalId
     * @param cardArts cardArts
     */
    public void insertOrUpdateCardArts(String cardDigitalId, CardArts cardArts) {
        // Null arts or an empty id make this a no-op.
        if (cardArts == null || TextUtils.isEmpty(cardDigitalId)) {
            LogC.infoWithFlag(LOG_TAG, " insertOrUpdateCardArtsInfo, cardArts is empty.", false);
            return;
        }
        // Whether a readable record exists decides between update and insert; a query that fails
        // with an SQLException also returns null and leads to an insert.
        BancomatCardArtsInfo cardBackupInfo = queryCardArts(cardDigitalId);
        ContentValues cv = buildContentValues(cardDigitalId, cardArts);
        if (cardBackupInfo != null) {
            LogC.infoWithFlag(LOG_TAG, " start to update card arts info", false);
            String selectionClause = "cardDigitalId = ?";
            // Overwrites all six resource id columns of the matching rows with the new values.
            update(BancomatCardArtTableInfo.CONTENT_URI, selectionClause, cardDigitalId, cv);
        } else {
            LogC.infoWithFlag(LOG_TAG, " start to add new card arts info", false);
            insert(BancomatCardArtTableInfo.CONTENT_URI, cv);
        }
    }

    /**
     * 查询卡图信息。
     *
     * @param cardDigitalId cardDigitalId
     * @return BancomatCardArtsInfo 卡图信息
     */
    public BancomatCardArtsInfo queryCardArts(String cardDigitalId) {
        if (TextUtils.isEmpty(cardDigitalId)) {
            return null;
        }
        // The cursor is closed in finally, even when reading throws.
        Cursor cursor = null;
        BancomatCardArtsInfo cardBackupInfo = null;
        try {
            final String selection = "cardDigitalId = ?";
            final String[] selectionArgs = {cardDigitalId};
            // A null projection returns every column, which readCardArtsInfo needs.
            cursor = contentResolver.query(BancomatCardArtTableInfo.CONTENT_URI, null, selection, selectionArgs, null);
            cardBackupInfo = this.readCardArtsInfo(cursor);
        } catch (SQLException sqlException) {
            LogC.errorWithFlagRaw(LOG_TAG, "queryCardArtsInfo sql exception", true);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cardBackupInfo;
    }

    /**
     * The keys here are the column names readCardArtsInfo reads back. Null resource ids are stored
     * as null.
     */
    public final ContentValues buildContentValues(String cardDigitalId, CardArts cardArts) {
        ContentValues cv = new ContentValues();
        cv.put("cardDigitalId", cardDigitalId);
        cv.put("cardBackgroundResourceId", cardArts.getCardBackgroundResourceId());
        cv.put("bankLogoResourceId", cardArts.getBankLogoResourceId());
        cv.put("cardBackgroundCombinedResourceId",
                cardArts.getCardBackgroundCombinedResourceId());
        cv.put("coBrandLogoResourceId", cardArts.getCoBrandLogoResourceId());
        cv.put("cardIconResourceId", cardArts.getCardIconResourceId());
        cv.put("schemeLogoResourceId", cardArts.getSchemeLogoResourceId());
        return cv;
    }
}
