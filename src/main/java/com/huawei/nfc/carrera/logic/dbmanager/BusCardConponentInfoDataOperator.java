/*
 * Stores bus card components in a content provider table and reads them back, with each row
 * identified by the pair of issuer id and component SN. insertOrUpdateBusCardConponentInfos checks
 * each entry with isRecordExist, then either updates it through updateRecord or inserts it, and
 * toContentValues maps the fields onto columns. queryBusCardConponentInfos reads all rows for one
 * issuer and hands the cursor to parseCursor. Database and permission exceptions are logged and
 * become a false, a null or a skipped write rather than being thrown.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BusCardConponentInfoDataOperator extends BaseOperator
{
    public BusCardConponentInfoDataOperator(ContentResolver context)
    {
        super(context);
    }

    /**
     * Looks the column up by name on every call, so parseCursor resolves each index again for
     * every row; a column that is absent gives -1.
     */
    private int columnIndex(Cursor cursor, String column)
    {
        return cursor.getColumnIndex(column);
    }

    /**
     * Overrides the base check so that a row counts as existing only when both issuer id and
     * component SN match. Any count above zero gives true, while a null cursor or a caught
     * exception gives false.
     */
    @Override
    public boolean isRecordExist(Uri contentUri, String issuerId, String componentSN)
    {
        Cursor cursor = null;
        boolean ex = false;
        try
        {
            String[] projection =
            {
                    "issuerid",
                    "componentSN" };
            String selection = "issuerid" + "=? and " + "componentSN"
                    + "=?";
            String[] selectionArgs =
            { issuerId, componentSN };
            cursor = contentResolver.query(contentUri, projection, selection,
                    selectionArgs, null);

            if (null != cursor && cursor.getCount() > 0)
            {
                ex = true;
            }
            return ex;
        }
        catch(SQLException e)
        {
            LogC.warn("CardInfoDBManager",
                    "queryBusCardConponentInfo sql exception.", false);
        }
        catch(SecurityException e)
        {
            LogC.warn("CardInfoDBManager",
                    "queryBusCardConponentInfo security exception.", false);
        }
        finally
        {
            // Runs after the return in the try as well as after a caught exception, so the cursor
            // is closed on each path.
            if (null != cursor)
            {
                cursor.close();
            }
        }
        return ex;
    }

    /**
     * Writes values to every row matching both issuer id and component SN. It returns without
     * touching the provider when the uri or values are null or either key is empty, and exceptions
     * are only logged, so callers get no sign that nothing was written.
     */
    @Override
    public void updateRecord(Uri uri, String issuerId, String componentSN,
            ContentValues values)
    {
        if (null == uri || StringUtil.isEmpty(issuerId,
                true) || StringUtil.isEmpty(componentSN, true) || null == values)
        {
            return;
        }

        try
        {
            String updateWhere = "issuerid" + "=? and "
                    + "componentSN" + "=?";
            contentResolver.update(uri, values, updateWhere,
                    new String[]
                    { issuerId, componentSN });
        }
        catch(SQLException e)
        {
            LogC.error("CardInfoDBManager", "updateRecordInfo sql exception: ", e,
                    true);
        }
        catch(SecurityException e)
        {
            LogC.error("CardInfoDBManager",
                    "updateRecordInfo security exception: ", e, true);
        }
    }

    /**
     * Removes one issuer's rows from the component table, but only after an existence check finds
     * at least one.
     */
    public void deleteByIssuerId(String issuerId)
    {
        Uri contentUri = DataModel.BusCardDetaiInfoColumns.contentUri;
        // super is needed here, because a plain call would reach this class's two-key override,
        // which would treat "issuerid" as the issuer id and issuerId as the component SN.
        if (super.isRecordExist(contentUri, "issuerid",
                issuerId))
        {
            deleteRecord(contentUri, "issuerid",
                    issuerId);
        }

    }

    /**
     * 
     * insertOrUpdateBusCardConponentInfos
     * 
     * @param conponentInfos
     *            List
     */
    public void insertOrUpdateBusCardConponentInfos(
            List<BusCardConponentInfo> conponentInfos)
    {
        // 1. 参数有效性检查
        if (null == conponentInfos || conponentInfos.isEmpty())
        {
            LogC.info("CardInfoDBManager",
                    "insertOrUpdateBusCardConponentInfo, info is empty.", false);
            return;
        }

        // 2. 遍历所有组件信息记录到数据库
        for (BusCardConponentInfo info : conponentInfos)
        {
            // 3. 基本规则：存在就更新，不存在就插入
            // 3.1 如果issuerID为空则不进行插入
            if (StringUtil.isEmpty(info.getIssuerId(),
                    true))
            {
                // A skipped entry does not stop the loop, so the entries after it are still
                // written.
                LogC.warn("CardInfoDBManager",
                        "insertOrUpdateCardProductInfos, ignore this card info.",
                        false);
                continue;
            }

            // 3.2 检查是否存在

            Uri contentUri = DataModel.BusCardDetaiInfoColumns.contentUri;
            // Each entry costs one lookup before its write, and toContentValues runs only in the
            // branch taken. Duplicates resolve in list order: two entries with issuer "A" and SN
            // "1" make the first insert the row and the second find it and update it, so the
            // second entry's values remain. If the SN is empty and a match is found,
            // updateRecord's own guard means nothing is written.
            if (isRecordExist(contentUri, info.getIssuerId(),
                    info.getComponentSn()))
            {
                // 3.3 如果存在就更新
                updateRecord(contentUri, info.getIssuerId(),
                        info.getComponentSn(), toContentValues(info));
            }
            else
            {
                // 3.4 如果不存在，就插入
                insertRecord(contentUri, toContentValues(info));
            }
        }
    }

    /**
     * Reads every remaining row into a new BusCardConponentInfo and always returns a list, never
     * null. The list is empty for a null or empty cursor, and it holds the rows read so far if a
     * SQLException stops the loop. The cursor is not closed here; the caller keeps that duty, as
     * queryBusCardConponentInfos does in its finally block.
     */
    public final List<BusCardConponentInfo> parseCursor(Cursor cursor)
    {
        List<BusCardConponentInfo> componentInfos = new ArrayList<BusCardConponentInfo>();
        if (null != cursor && cursor.getCount() > 0)
        {
            try
            {
                {
                    // moveToNext advances from the cursor's current position, so a fresh cursor,
                    // which sits before its first row, is read from the first row, while a cursor
                    // already moved on skips the rows before it.
                    while (cursor.moveToNext())
                    {
                        BusCardConponentInfo componentInfo = new BusCardConponentInfo();
                        componentInfo.setName(
                                cursor.getString(columnIndex(cursor,
                                        "name")));
                        componentInfo.setIssuerId(
                                cursor.getString(columnIndex(cursor,
                                        "issuerid")));
                        componentInfo.setComponentType(
                                cursor.getString(columnIndex(cursor,
                                        "componentType")));
                        componentInfo.setPictureUrl(
                                cursor.getString(columnIndex(cursor,
                                        "pictureURL")));
                        componentInfo
                                .setThemePictureUrl(
                                        cursor.getString(
                                                columnIndex(cursor,
                                                        "themePictureURL")));
                        componentInfo
                                .setFunctionName(
                                        cursor.getString(
                                                columnIndex(cursor,
                                                        "functionName")));
                        componentInfo
                                .setComponentFlag(
                                        cursor.getString(
                                                columnIndex(cursor,
                                                        "componentFlag")));
                        componentInfo
                                .setComponentSn(
                                        cursor.getString(
                                                columnIndex(cursor,
                                                        "componentSN")));
                        componentInfo
                                .setTimeStamp(
                                        cursor.getLong(
                                                columnIndex(cursor,
                                                        "timestamp")));
                        componentInfo
                                .setAdvertisementId(
                                        cursor.getString(
                                                columnIndex(cursor,
                                                        "advertisementid")));
                        componentInfos.add(componentInfo);
                    }
                }
            }
            catch(SQLException e)
            {
                LogC.error("CardInfoDBManager",
                        "  iteratorTACardInfoCursor sql exception. ", e, true);

            }
        }
        else
        {
            LogC.info("CardInfoDBManager",
                    "iteratorBusCardConponentInfoCursor the cursor is empty",
                    false);

        }
        return componentInfos;
    }

    /**
     * 
     * queryBusCardConponentInfos
     * 
     * @param issuerId
     *            String
     * @return List<BusCardConponentInfo>
     */
    public List<BusCardConponentInfo> queryBusCardConponentInfos(String issuerId)
    {
        // Stays null for an empty issuer id and when a caught exception stops the query, so
        // callers must tell null (no answer) apart from an empty list (no matching rows).
        List<BusCardConponentInfo> retBusCardConponentInfos = null;
        if (StringUtil.isEmpty(issuerId, true))
        {
            return retBusCardConponentInfos;
        }

        Cursor cursor = null;
        try
        {
            // A null projection asks for all columns, which parseCursor needs because it reads ten
            // of them by name.
            cursor = contentResolver.query(
                    DataModel.BusCardDetaiInfoColumns.contentUri, null,
                    "issuerid" + "= ?",
                    new String[]
                    { issuerId }, null);
            // parseCursor consumes the whole cursor before the finally block closes it.
            retBusCardConponentInfos = parseCursor(cursor);
            return retBusCardConponentInfos;
        }
        catch(SQLException e)
        {
            LogC.error("CardInfoDBManager", "queryBusCardConponentInfosql exception. ", e, true);
        }
        catch(SecurityException e)
        {
            LogC.error("CardInfoDBManager", "queryBusCardConponentInfosql security. ",e, true);
        }
        finally
        {
            if (null != cursor)
            {
                cursor.close();
            }
        }

        return retBusCardConponentInfos;
    }

    /*
     * 把公交卡组件信息封装为ContentValues
     */
    public ContentValues toContentValues(BusCardConponentInfo busCardInfo)
    {
        // Uses the same ten column names that parseCursor reads and that the isRecordExist and
        // updateRecord selections match on, so a stored entry reads back with the same field
        // values.
        ContentValues values = new ContentValues();
        values.put("issuerid",
                busCardInfo.getIssuerId());
        values.put("name", busCardInfo.getName());
        values.put("componentType",
                busCardInfo.getComponentType());
        values.put("pictureURL",
                busCardInfo.getPictureUrl());
        values.put("themePictureURL",
                busCardInfo.getThemePictureUrl());
        values.put("functionName",
                busCardInfo.getFunctionName());
        values.put("componentFlag",
                busCardInfo.getComponentFlag());
        values.put("componentSN",
                busCardInfo.getComponentSn());
        values.put("timestamp",
                busCardInfo.getTimeStamp());
        values.put("advertisementid",
                busCardInfo.getAdvertisementId());
        return values;
    }
}
