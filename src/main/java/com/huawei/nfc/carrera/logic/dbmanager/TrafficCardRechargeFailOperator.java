/*
 * Stores, looks up and removes traffic-card recharge-failure records in the bus-card recharge-fail
 * content provider table, keyed by the orderNo column. Writes turn a TrafficCardRechargeFailItem
 * into ContentValues through toContentValues, and reads turn cursor rows back into items through
 * iteratorRechargeFailCursor. The two mappings pair columns with item properties whose names
 * differ: orderNo holds the item's reason, reason holds its analyzeDesc, and so on. They must
 * therefore be changed together, or a saved item will come back with its values in other
 * properties. The existence checks and the insert, update and delete calls come from BaseOperator.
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

public class TrafficCardRechargeFailOperator extends BaseOperator
{
    /**
     * The resolver is handed to BaseOperator, and queryRechargeFailInfoByOrderNo later reads it
     * back as this.resolver.
     */
    public TrafficCardRechargeFailOperator(ContentResolver paramContentResolver)
    {
        super(paramContentResolver);
    }

    /**
     * Removes the rows whose orderNo equals the argument. Nothing happens when StringUtil.isEmpty,
     * called with its second flag set, reports the argument as empty.
     */
    public void deleteRechargeFailInfoByOrderNo(String paramString)
    {
        if (!StringUtil.isEmpty(paramString, true))
        {
            Uri localUri = DataModel.BusCardRechargeFailColumns.contentUri;
            // The exists check means delete runs only when a matching row is present, so an
            // unknown order number does nothing.
            if (exists(localUri, "orderNo", paramString))
                delete(localUri, "orderNo", paramString);
        }
    }

    /**
     * Inserts or updates one item, keyed by its getReason() value, which is what toContentValues
     * writes into the orderNo column. A null item is logged and ignored.
     */
    public void insertOrUpdateRechargeFailItem(TrafficCardRechargeFailItem paramTrafficCardRechargeFailItem)
    {
        if (paramTrafficCardRechargeFailItem == null)
        {
            LogC.infoWithFlag("CardInfoDBManager", " insertOrUpdateRechargeFailItem, item is empty", false);
            return;
        }
        Uri localUri = DataModel.BusCardRechargeFailColumns.contentUri;
        // The existence test and the update both use getReason() as the orderNo value, so they
        // match the key that toContentValues stores. For example, an item whose reason is "A1"
        // updates the row with orderNo "A1", or is inserted as a new row when none exists.
        if (exists(localUri, "orderNo", paramTrafficCardRechargeFailItem.getReason()))
            update(localUri, "orderNo", paramTrafficCardRechargeFailItem.getReason(), toContentValues(paramTrafficCardRechargeFailItem));
        else
            insert(localUri, toContentValues(paramTrafficCardRechargeFailItem));
    }

    /**
     * Returns the first row whose orderNo equals the argument, or null when the argument is blank
     * or no row matches. It also returns null when the query throws SQLException or
     * SecurityException; both are logged and not rethrown.
     */
    public TrafficCardRechargeFailItem queryRechargeFailInfoByOrderNo(String paramString)
    {
        if (StringUtil.isEmpty(paramString, true))
            return null;
        Cursor localCursor = null;
        String[] arrayOfString = {paramString};
        List<TrafficCardRechargeFailItem> localList = null;
        try
        {
            localCursor = this.resolver.query(DataModel.BusCardRechargeFailColumns.contentUri, null, "orderNo = ?", arrayOfString, null);
            localList = iteratorRechargeFailCursor(localCursor);
        }
        catch (SQLException localSQLException)
        {
            LogC.errorWithThrowable("CardInfoDBManager", "queryIssuerInfoByIssuerId sql exception. ", localSQLException, true);
        }
        catch (SecurityException localSecurityException)
        {
            LogC.errorWithFlagRaw("CardInfoDBManager", "queryRechargeFailInfoByOrderNo sql SecurityException. ", true);
        }
        finally
        {
            // The cursor is closed in finally, so it is released even when the query or the row
            // mapping throws.
            if (localCursor != null)
                localCursor.close();
        }
        // When several rows share an order number, only the first in cursor order is returned.
        if ((localList != null) && (localList.size() > 0))
            return localList.get(0);
        return null;
    }

    /**
     * Maps each remaining cursor row to a TrafficCardRechargeFailItem, starting from the cursor's
     * current position. A null or empty cursor yields an empty list, never null. The cursor is not
     * closed here and stays the caller's to close.
     */
    public final List<TrafficCardRechargeFailItem> iteratorRechargeFailCursor(Cursor paramCursor)
    {
        ArrayList localArrayList = new ArrayList();
        if ((paramCursor == null) || (paramCursor.getCount() <= 0))
        {
            LogC.debug("CardInfoDBManager", "iteratorRechargeFailCursor, the cursor is empty");
            return localArrayList;
        }
        try
        {
            // The five core column indexes are looked up once before the loop; the later columns
            // are probed on each row, because getColumnIndex returns -1 when a column is absent.
            int issuerIdIndex = paramCursor.getColumnIndex("issuerId");
            int orderNoIndex = paramCursor.getColumnIndex("orderNo");
            int reasonIndex = paramCursor.getColumnIndex("reason");
            int detailIndex = paramCursor.getColumnIndex("detail");
            int suggestIndex = paramCursor.getColumnIndex("suggest");
            while (paramCursor.moveToNext())
            {
                TrafficCardRechargeFailItem localTrafficCardRechargeFailItem = new TrafficCardRechargeFailItem();
                localTrafficCardRechargeFailItem.setIssuerId(paramCursor.getString(issuerIdIndex));
                localTrafficCardRechargeFailItem.setReason(paramCursor.getString(orderNoIndex));
                localTrafficCardRechargeFailItem.setAnalyzeDesc(paramCursor.getString(reasonIndex));
                localTrafficCardRechargeFailItem.setSolution(paramCursor.getString(detailIndex));
                localTrafficCardRechargeFailItem.setSuggestNew(paramCursor.getString(suggestIndex));
                // Optional columns are read only when getColumnIndex returns a value above zero,
                // so an absent column (-1) leaves the property at its default. A column found at
                // index 0 is treated the same way.
                if (paramCursor.getColumnIndex("suggestNew") > 0)
                    localTrafficCardRechargeFailItem.setTips(paramCursor.getString(paramCursor.getColumnIndex("suggestNew")));
                if (paramCursor.getColumnIndex("tips") > 0)
                    localTrafficCardRechargeFailItem.setAddress(paramCursor.getString(paramCursor.getColumnIndex("tips")));
                if (paramCursor.getColumnIndex("address") > 0)
                    localTrafficCardRechargeFailItem.setButtonType(paramCursor.getString(paramCursor.getColumnIndex("address")));
                if (paramCursor.getColumnIndex("buttonType") > 0)
                    localTrafficCardRechargeFailItem.setAnalyzeSummary(paramCursor.getString(paramCursor.getColumnIndex("buttonType")));
                // isTwoStage is stored as the text of a boolean. Boolean.parseBoolean gives true
                // only for "true" in any letter case, and false for null or any other text.
                if (paramCursor.getColumnIndex("isTwoStage") > 0)
                    localTrafficCardRechargeFailItem.setTwoStage(Boolean.parseBoolean(paramCursor.getString(paramCursor.getColumnIndex("isTwoStage"))));
                localArrayList.add(localTrafficCardRechargeFailItem);
            }
        }
        catch (SQLException localSQLException)
        {
            // On SQLException the items mapped before the failure are still returned.
            LogC.errorWithFlagRaw("CardInfoDBManager", " iteratorRechargeFailCursor sql exception. ", false);
        }
        catch (NumberFormatException localNumberFormatException)
        {
            LogC.info("CardInfoDBManager", "iteratorRechargeFailCursor format error");
        }
        return localArrayList;
    }

    /**
     * Builds the row for an item using the same column pairing as iteratorRechargeFailCursor, so
     * reading a written row back restores each property. isTwoStage is written as "true" or
     * "false". The item must not be null.
     */
    public final ContentValues toContentValues(TrafficCardRechargeFailItem paramTrafficCardRechargeFailItem)
    {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("issuerId", paramTrafficCardRechargeFailItem.getIssuerId());
        localContentValues.put("orderNo", paramTrafficCardRechargeFailItem.getReason());
        localContentValues.put("reason", paramTrafficCardRechargeFailItem.getAnalyzeDesc());
        localContentValues.put("detail", paramTrafficCardRechargeFailItem.getSolution());
        localContentValues.put("suggest", paramTrafficCardRechargeFailItem.getSuggestNew());
        localContentValues.put("suggestNew", paramTrafficCardRechargeFailItem.getTips());
        localContentValues.put("tips", paramTrafficCardRechargeFailItem.getAddress());
        localContentValues.put("address", paramTrafficCardRechargeFailItem.getButtonType());
        localContentValues.put("buttonType", paramTrafficCardRechargeFailItem.getAnalyzeSummary());
        localContentValues.put("isTwoStage", String.valueOf(paramTrafficCardRechargeFailItem.isTwoStage()));
        return localContentValues;
    }
}
