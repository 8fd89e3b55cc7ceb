/*
 * Reads and writes combination bank card rows as DBCombinationBankCardInfo objects. Writes go
 * through toContentValues and reads go through toCardInfoList, and these two methods hold the
 * pairing between column names and model properties, so a column change must be made in both.
 * insertOrUpdate and insertOrUpdateList check by walletCardId whether a row exists, then update it
 * or insert a new one. The delete methods also check existence first and can key on dpan_digest as
 * well as walletCardId. Each query opens a cursor, converts it with toCardInfoList and closes it
 * in a finally block; SQLException and SecurityException are logged rather than thrown.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Persists DBCombinationBankCardInfo rows through the content provider at
 * DataModel.DBCombinationBankCardInfo.contentUri. walletCardId is the row key for insert, update
 * and delete.
 */
public class CombinationBankCardInfoOperate extends BaseOperator {
    public static final String TAG = "CombinationBankCardInfoOperate";

    /**
     * The boolean columns is_new_applet, is_default_card and fullCardNumFlag store these strings;
     * on read, anything other than VALUE_TRUE, including null, becomes false.
     */
    public static final String VALUE_TRUE = "1";
    public static final String VALUE_FALSE = "0";

    public CombinationBankCardInfoOperate(ContentResolver resolver) {
        super(resolver);
    }

    /**
     * Cursor.getColumnIndex returns -1 for a column the cursor lacks, and no check is made here,
     * so every column that toCardInfoList reads must be present in the query result.
     */
    private int columnIndexOf(Cursor cursor, String columnName) {
        return cursor.getColumnIndex(columnName);
    }

    /**
     * Used for columns that are written as empty strings rather than SQL NULL; other columns in
     * toContentValues pass their values through unchanged, so a null there is stored as null.
     */
    private String emptyIfNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * Deletes row by row rather than in one bulk delete: it loads every row via queryAll and
     * removes each one by walletCardId, so rows whose walletCardId is null or blank are skipped
     * and stay in the table. An empty table only logs and returns.
     */
    public void deleteAllCardInfos() {
        List<DBCombinationBankCardInfo> infoList = queryAll();
        if (Util.isListEmpty(infoList)) {
            LogC.error(TAG, "deleteAllCardInfos, info is empty.");
            return;
        }
        for (DBCombinationBankCardInfo info : infoList) {
            if (info == null || StringUtil.isEmpty(info.getWalletCardId(), true)) {
                LogC.error(TAG, "deleteCardOrderInfos, ignore this card info.");
                continue;
            }
            deleteData(DataModel.DBCombinationBankCardInfo.contentUri,
                    "walletCardId",
                    info.getWalletCardId());
        }
    }

    //根据dpanDigest删除卡
    public void deleteByDpanDigest(String infoDpanDigest) {
        Uri uri = DataModel.DBCombinationBankCardInfo.contentUri;

        // The existence check comes first, so deleteData is called only when isDataExist reports a
        // row with this digest.
        boolean isExist = isDataExist(uri, "dpan_digest",
                infoDpanDigest);
        if (isExist) {
            deleteData(uri, "dpan_digest",
                    infoDpanDigest);
        }

    }

    //根据walletCardId删除卡
    public void deleteByWalletCardId(String newCardWalletId) {
        Uri uri = DataModel.DBCombinationBankCardInfo.contentUri;

        // Same check-then-delete pattern as deleteByDpanDigest, keyed on walletCardId instead.
        boolean isExist = isDataExist(uri, "walletCardId",
                newCardWalletId);
        if (isExist) {
            deleteData(uri, "walletCardId",
                    newCardWalletId);
        }

    }

    /**
     * Upsert keyed on walletCardId: a null info or a blank walletCardId is logged and dropped;
     * otherwise an existing row is overwritten with the toContentValues columns, and a missing row
     * is inserted.
     */
    public void insertOrUpdate(DBCombinationBankCardInfo info) {
        if (info == null) {
            LogC.error(TAG, "insertOrUpdateDBCombinationBankCardInfo, info is empty.");
            return;
        }
        if (StringUtil.isEmpty(info.getWalletCardId(), true)) {
            LogC.error(TAG, "insertOrUpdateDBCombinationBankCardInfo, walletCardId is empty.");
            return;
        }
        Uri uri = DataModel.DBCombinationBankCardInfo.contentUri;
        boolean isExist = isDataExist(uri, "walletCardId",
                emptyIfNull(info.getWalletCardId()));
        if (isExist) {
            // The values passed here carry no is_default_card column, because toContentValues
            // never puts it, so that flag is set only through updateDefaultCardFlag.
            updateData(uri, "walletCardId",
                    info.getWalletCardId(), toContentValues(info));
        } else {
            insertData(uri, toContentValues(info));
        }
    }

    /**
     * Applies the insertOrUpdate logic to each element. A null element, or one with a blank
     * walletCardId, is skipped on its own without stopping the batch, and every element costs an
     * existence query plus a write.
     */
    public void insertOrUpdateList(List<DBCombinationBankCardInfo> infoList) {
        if (Util.isListEmpty(infoList)) {
            LogC.error(TAG, "insertOrUpdateDBCombinationBankCardInfos, info is empty.");
            return;
        }
        for (DBCombinationBankCardInfo info : infoList) {
            if (info == null || StringUtil.isEmpty(info.getWalletCardId(), true)) {
                LogC.error(TAG, "insertOrUpdateDBCombinationBankCardInfos, ignore this card info.");
                continue;
            }
            Uri uri = DataModel.DBCombinationBankCardInfo.contentUri;
            boolean isExist = isDataExist(uri, "walletCardId",
                    emptyIfNull(info.getWalletCardId()));
            if (isExist) {
                updateData(uri, "walletCardId",
                        info.getWalletCardId(), toContentValues(info));
            } else {
                insertData(uri, toContentValues(info));
            }
        }
    }

    /**
     * Builds one object per remaining row, starting from the cursor's current position, so a fresh
     * cursor yields all of its rows. The cursor is not closed here; the caller owns it. A null or
     * empty cursor gives an empty list, and an SQLException while reading is logged and returns
     * the rows converted before it.
     */
    public final List<DBCombinationBankCardInfo> toCardInfoList(Cursor cursor) {
        List<DBCombinationBankCardInfo> infoList = new ArrayList<DBCombinationBankCardInfo>();
        if (cursor == null || cursor.getCount() <= 0) {
            LogC.debug("CardInfoDBManager", "iteratorDBCombinationBankCardInfoCursor the cursor is empty");
            return infoList;
        }
        try {
            while (cursor.moveToNext()) {
                DBCombinationBankCardInfo info = new DBCombinationBankCardInfo();
                info.setAid(cursor.getString(columnIndexOf(cursor, "aid")));
                info.setCardGroup(cursor.getInt(columnIndexOf(cursor, "card_group_type")));
                // card_status goes through updateCardStatus rather than a plain setter, and
                // toContentValues writes it back from getCardStatus.
                info.updateCardStatus(cursor.getInt(columnIndexOf(cursor, "card_status")));
                info.setCardType(cursor.getInt(columnIndexOf(cursor, "card_type")));
                // Column names and property names differ from here on, for example dpan_digest
                // into setReferenceId and dpan_four into setCardAlias; toContentValues writes
                // these columns from the matching getters, so both methods must change together.
                info.setReferenceId(cursor.getString(columnIndexOf(cursor, "dpan_digest")));
                info.setCardAlias(cursor.getString(columnIndexOf(cursor, "dpan_four")));
                info.setCardArt(cursor.getString(columnIndexOf(cursor, "fpan_digest")));
                info.setCardDesc(cursor.getString(columnIndexOf(cursor, "fpan_four")));
                info.setBankIssuerId(cursor.getString(columnIndexOf(cursor, "issuer_id")));
                info.setBankProductId(cursor.getString(columnIndexOf(cursor, "product_id")));
                info.setLastTimestamp(cursor.getLong(columnIndexOf(cursor, "status_update_time")));
                // String flag: only the exact text "1" gives true, while "0", null or any other
                // text gives false.
                if (TextUtils.equals(VALUE_TRUE, cursor.getString(columnIndexOf(cursor, "is_new_applet")))) {
                    info.setTransferable(true);
                } else {
                    info.setTransferable(false);
                }
                if (TextUtils.equals(VALUE_TRUE, cursor.getString(columnIndexOf(cursor, "is_default_card")))) {
                    info.setDefault(true);
                } else {
                    info.setDefault(false);
                }

                info.setCardTag(cursor.getString(columnIndexOf(cursor, "appletVersion")));
                info.setCardNickname(cursor.getString(columnIndexOf(cursor, "cardCategory")));
                // Unlike the string flags, isOpenQrCode is stored as an integer; a NULL reads as 0
                // through getInt and so becomes false.
                info.setSwipeable(cursor.getInt(columnIndexOf(cursor, "isOpenQrCode")) == 1);
                info.setPetalPayStatus(cursor.getInt(columnIndexOf(cursor, "petalPayStatus")));
                info.setHuaweiPayStatus(cursor.getInt(columnIndexOf(cursor, "huaweiPayStatus")));
                info.setProductName(cursor.getString(columnIndexOf(cursor, "source")));
                info.setSourceBindId(cursor.getString(columnIndexOf(cursor, "sourceBindId")));
                info.setWalletCardId(cursor.getString(columnIndexOf(cursor, "walletCardId")));
                // The long columns limitSingleTrans and limitSumDay are read into
                // setLastTimestamp3 and setCreateTime; toContentValues writes them from
                // getLastTimestamp3 and getCreateTime.
                info.setLastTimestamp3(cursor.getLong(columnIndexOf(cursor, "limitSingleTrans")));
                info.setCreateTime(cursor.getLong(columnIndexOf(cursor, "limitSumDay")));
                info.setDefaultCard(cursor.getString(columnIndexOf(cursor, "bankName")));
                info.setReferenceId3(cursor.getString(columnIndexOf(cursor, "bankIssuerId")));
                info.setWalletCardId3(cursor.getString(columnIndexOf(cursor, "tokenTwoIssuerId")));
                info.setCardRefId(cursor.getString(columnIndexOf(cursor, "cardRefId")));
                info.setBankProductId3(cursor.getString(columnIndexOf(cursor, "bindChannelListJson")));
                info.setBankIssuerId2(cursor.getString(columnIndexOf(cursor, "bindExtraCardInfoListJson")));
                info.setHwMPanId(cursor.getString(columnIndexOf(cursor, "hwMPanId")));
                info.setBankName(cursor.getString(columnIndexOf(cursor, "qrTokenId")));
                info.setCardNo(cursor.getString(columnIndexOf(cursor, "bindType")));
                info.setCardCategory(cursor.getString(columnIndexOf(cursor, "deletingRefId")));

                // fullCardNumFlag is another string flag, paired with the petal pay enabled
                // property.
                if (TextUtils.equals(VALUE_TRUE, cursor.getString(columnIndexOf(cursor, "fullCardNumFlag")))) {
                    info.setPetalPayEnabled(true);
                } else {
                    info.setPetalPayEnabled(false);
                }

                infoList.add(info);
            }
        } catch (SQLException e) {
            LogC.errorWithFlagRaw("CardInfoDBManager", "  iteratorDBCombinationBankCardInfoCursor sql exception.", true);
        }
        return infoList;
    }

    /**
     * Returns the first row whose dpan_digest equals the argument. It returns null for a blank
     * argument, for no match, or when the query throws SQLException or SecurityException. No sort
     * order is passed, so with several matches the row returned depends on the provider's default
     * order.
     */
    public DBCombinationBankCardInfo queryByDpanDigest(String dpanDigest) {
        if (StringUtil.isEmpty(dpanDigest, true)) {
            return null;
        }

        Cursor cursor = null;
        List<DBCombinationBankCardInfo> cardInfos = null;
        try {
            // A null projection requests all columns, which toCardInfoList needs because it reads
            // every column by name.
            cursor = contentResolver.query(DataModel.DBCombinationBankCardInfo.contentUri, null,
                    "dpan_digest = ?", new String[]{dpanDigest},
                    null);
            cardInfos = toCardInfoList(cursor);
        } catch (SQLException e) {
            LogC.errorWithFlagRaw("CardInfoDBManager",
                    "queryDBCombinationBankCardInfoByRefId sql exception. ", true);
        } catch (SecurityException se) {
            LogC.errorWithFlagRaw("CardInfoDBManager",
                    "queryDBCombinationBankCardInfoByRefId security exception. ", true);
        } finally {
            // Closed in finally so the cursor is released after success and after each caught
            // exception; toCardInfoList has already copied the rows into objects.
            if (cursor != null) {
                cursor.close();
            }
        }

        if (cardInfos == null || cardInfos.size() <= 0) {
            return null;
        } else {
            return cardInfos.get(0);
        }
    }

    /**
     * Same lookup as queryByDpanDigest, but matched on walletCardId, the column that
     * insertOrUpdate uses as its key.
     */
    public DBCombinationBankCardInfo queryByWalletCardId(String walletCardId) {
        if (StringUtil.isEmpty(walletCardId, true)) {
            return null;
        }
        Cursor cursor = null;
        List<DBCombinationBankCardInfo> cardInfos = null;
        try {
            cursor = contentResolver.query(DataModel.DBCombinationBankCardInfo.contentUri, null,
                    "walletCardId = ?", new String[]{walletCardId}, null);
            cardInfos = toCardInfoList(cursor);
        } catch (SQLException e) {
            LogC.errorWithFlagRaw("CardInfoDBManager",
                    "queryDBCombinationBankCardInfoById sql exception. queryDBCombinationBankCardInfoById SQLException", true);
        } catch (SecurityException se) {
            LogC.errorWithFlagRaw("CardInfoDBManager",
                    "queryDBCombinationBankCardInfoById sql exception. queryDBCombinationBankCardInfoById SecurityException", true);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (cardInfos == null || cardInfos.size() <= 0) {
            return null;
        } else {
            return cardInfos.get(0);
        }
    }

    /**
     * Reads the whole table with no filter and no sort. Unlike the single-row queries, it never
     * returns null: the list starts empty, so an SQLException or SecurityException from the query
     * leaves an empty list.
     */
    public List<DBCombinationBankCardInfo> queryAll() {
        Cursor cursor = null;
        List<DBCombinationBankCardInfo> cardInfos = new ArrayList<DBCombinationBankCardInfo>();
        try {
            cursor = contentResolver.query(DataModel.DBCombinationBankCardInfo.contentUri, null,
                    null, null, null);
            cardInfos = toCardInfoList(cursor);
        } catch (SQLException e) {
            LogC.errorWithFlagRaw("CardInfoDBManager",
                    "  queryDBCombinationBankCardInfos sql exception. queryDBCombinationBankCardInfos SQLException", true);
        } catch (SecurityException se) {
            LogC.errorWithFlagRaw("CardInfoDBManager",
                    "  queryDBCombinationBankCardInfos sql exception. queryDBCombinationBankCardInfos SecurityException", true);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cardInfos;
    }


    /**
     * Produces the full column set for insert and update, minus is_default_card; info must not be
     * null. Example: an info with transferable true and petal pay disabled gives is_new_applet "1"
     * and fullCardNumFlag "0"; a null aid becomes "", while a null source stays null.
     */
    public final ContentValues toContentValues(DBCombinationBankCardInfo info) {
        ContentValues values = new ContentValues();
        values.put("aid", emptyIfNull(info.getAid()));
        values.put("card_group_type", info.getCardGroup());
        values.put("card_status", info.getCardStatus());
        values.put("card_type", info.getCardType());
        values.put("dpan_digest", emptyIfNull(info.getReferenceId()));
        values.put("dpan_four", emptyIfNull(info.getCardAlias()));
        values.put("fpan_digest", emptyIfNull(info.getCardArt()));
        values.put("fpan_four", emptyIfNull(info.getCardDesc()));
        values.put("issuer_id", emptyIfNull(info.getBankIssuerId()));
        values.put("product_id", emptyIfNull(info.getBankProductId()));
        values.put("status_update_time", info.getLastTimestamp());
        values.put("cardCategory", emptyIfNull(info.getCardNickname()));
        // Stored as integer 1 or 0 to match the getInt comparison with 1 in toCardInfoList.
        values.put("isOpenQrCode", info.isSwipeable() ? 1 : 0);
        values.put("appletVersion", emptyIfNull(info.getCardTag()));
        if (info.isTransferable()) {
            values.put("is_new_applet", VALUE_TRUE);
        } else {
            values.put("is_new_applet", VALUE_FALSE);
        }
        values.put("petalPayStatus", info.getPetalPayStatus());
        values.put("huaweiPayStatus", info.getHuaweiPayStatus());
        values.put("source", info.getProductName());
        values.put("sourceBindId", info.getSourceBindId());
        values.put("walletCardId", info.getWalletCardId());

        values.put("limitSingleTrans", info.getLastTimestamp3());
        values.put("limitSumDay", info.getCreateTime());
        values.put("bankName", info.getDefaultCard());
        values.put("bankIssuerId", info.getReferenceId3());
        values.put("tokenTwoIssuerId", info.getWalletCardId3());
        values.put("cardRefId", info.getCardRefId());
        values.put("bindChannelListJson", info.getBankProductId3());
        values.put("bindExtraCardInfoListJson", info.getBankIssuerId2());
        values.put("hwMPanId", info.getHwMPanId());
        values.put("qrTokenId", info.getBankName());
        values.put("bindType", emptyIfNull(info.getCardNo()));
        values.put("deletingRefId", emptyIfNull(info.getDeletingRefId()));

        if (info.isPetalPayEnabled()) {
            values.put("fullCardNumFlag", VALUE_TRUE);
        } else {
            values.put("fullCardNumFlag", VALUE_FALSE);
        }

        return values;
    }

    /**
     * Writes only the is_default_card column of the row whose walletCardId equals walletId, with
     * no existence check first; a blank walletId is logged and ignored.
     */
    public void updateDefaultCardFlag(String walletId, boolean isDefault) {
        if (StringUtil.isEmpty(walletId, true)) {
            LogC.error(TAG, "updateDefaultCardFlag, info is empty.");
            return;
        }

        ContentValues values = new ContentValues();
        if (isDefault) {
            values.put("is_default_card", VALUE_TRUE);
        } else {
            values.put("is_default_card", VALUE_FALSE);
        }
        updateData(DataModel.DBCombinationBankCardInfo.contentUri, "walletCardId", walletId, values);
    }
}
