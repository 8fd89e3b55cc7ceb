/*
 * Keeps a list of loan company entries in a content provider table and reads them back.
 * insertOrUpdateLoanList turns each item's product id into text and uses it as the companyId key,
 * choosing the inherited update or insert through the inherited exists check. toContentValues
 * spreads the item's arrays over fixed columns and cursorToLoanList undoes that mapping. Promotion
 * tags go into two columns, and up to four brief tags go into three columns, with the fourth tag
 * joined into briefTag3 by ";". queryLoanList reads only rows whose status is "1", sorted by
 * order1, and closes the cursor itself.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.model.LoanCompanyItem;
import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LoanListDataOperator extends BaseOperator
{
    public static final String LOG_TAG = "LoanListDataOperator:";
    /**
     * toContentValues joins on this character and cursorToLoanList splits on it, though both use
     * the literal ";" rather than this constant.
     */
    public static final String SEPARATOR = ";";

    public LoanListDataOperator(ContentResolver paramContentResolver)
    {
        super(paramContentResolver);
    }
    
    /**
     * Cursor.getColumnIndex gives -1 when the column is absent.
     */
    private int columnIndexOf(Cursor cursor, String columnName)
    {
        return cursor.getColumnIndex(columnName);
    }
    
    /**
     * A null or empty list writes nothing. An item whose product id is null or blank is logged and
     * skipped, and the loop goes on with the rest.
     */
    public void insertOrUpdateLoanList(List<LoanCompanyItem> paramList)
    {
        if ((paramList == null) || (paramList.isEmpty()))
        {
            LogC.debug("LoanListDataOperator:", " insertOrUpdateLoanListData, info is empty.");
            return;
        }
        Iterator localIterator = paramList.iterator();
        while (true)
        {
            if (!localIterator.hasNext())
                return;
            LoanCompanyItem localLoanCompanyItem = (LoanCompanyItem)localIterator.next();
            // The id is turned into text by concatenation, and that text is the key for both the
            // existence check and the update.
            if ((localLoanCompanyItem.getProdId() == null) || StringUtil.isEmpty("" + localLoanCompanyItem.getProdId(), true))
            {
                LogC.error("LoanListDataOperator:", "insertOrUpdateLoanListData, ignore this card info.");
                continue;
            }
            Uri localUri = DataModel.LoanListInfoColumns.contentUri;
            if (exists(localUri, "companyId", "" + localLoanCompanyItem.getProdId()))
            {
                update(localUri, "companyId", "" + localLoanCompanyItem.getProdId(), toContentValues(localLoanCompanyItem));
            } else {
                insert(localUri, toContentValues(localLoanCompanyItem));
            }
        }
    }

    /**
     * Returns an empty list when no row matches. Returns null when the query throws, because
     * localList is assigned only after cursorToLoanList finishes. Callers must handle both cases.
     */
    public List<LoanCompanyItem> queryLoanList()
    {
        Cursor localCursor = null;
        List<LoanCompanyItem> localList = null;
        try
        {
            localCursor = contentResolver.query(DataModel.LoanListInfoColumns.contentUri, null, "status = ?", new String[] { "1" }, "order1 ASC");
            localList = cursorToLoanList(localCursor);
        }
        catch (SecurityException localSecurityException)
        {
            LogC.errorWithThrowableFlag("LoanListDataOperator:", "queryLoanListData security exception. ", localSecurityException, true);
            // The finally block still closes the cursor on this early return.
            return localList;
        }
        catch (SQLException localSQLException)
        {
            LogC.errorWithThrowableFlag("LoanListDataOperator:", "queryLoanListData sql exception. ", localSQLException, true);
        }
        finally
        {
            if (localCursor != null)
                localCursor.close();
        }
        return localList;
    }

    /**
     * Reads forward with moveToNext from the cursor's current position and leaves the cursor open,
     * so the caller owns and closes it. Only a NumberFormatException is caught: that row is
     * skipped and the loop goes on.
     */
    public final List<LoanCompanyItem> cursorToLoanList(Cursor paramCursor)
    {
        List<LoanCompanyItem> localList = new ArrayList<>();
        if ((paramCursor == null) || (paramCursor.getCount() <= 0))
        {
            LogC.debug("LoanListDataOperator:", "iteratorLoanListInfoCursor the cursor is empty");
            return localList;
        }
        while (true)
        {
            if (!(paramCursor.moveToNext()))
                return localList;
            try
            {
                LoanCompanyItem localLoanCompanyItem = new LoanCompanyItem();
                localLoanCompanyItem.setProdId(paramCursor.getString(columnIndexOf(paramCursor, "companyId")));
                localLoanCompanyItem.setName(paramCursor.getString(columnIndexOf(paramCursor, "name")));
                localLoanCompanyItem.setLogo(paramCursor.getString(columnIndexOf(paramCursor, "logo")));
                localLoanCompanyItem.setUrl(paramCursor.getString(columnIndexOf(paramCursor, "url")));
                localLoanCompanyItem.setOrder(paramCursor.getInt(columnIndexOf(paramCursor, "order1")));
                // updateTime is stored as decimal text. A null or non-numeric value throws
                // NumberFormatException here, and the whole row is dropped.
                localLoanCompanyItem.setLoanUpdatetime(Long.parseLong(paramCursor.getString(columnIndexOf(paramCursor, "updateTime"))));
                localLoanCompanyItem.setAction(paramCursor.getInt(columnIndexOf(paramCursor, "actions")));
                localLoanCompanyItem.setJsApiScope(paramCursor.getString(columnIndexOf(paramCursor, "jsApiScope")));
                localLoanCompanyItem.setMaxAmount(paramCursor.getString(columnIndexOf(paramCursor, "maxAmount")));
                localLoanCompanyItem.setStatus(paramCursor.getString(columnIndexOf(paramCursor, "status")));
                localLoanCompanyItem.setQuantity(paramCursor.getString(columnIndexOf(paramCursor, "quantity")));
                localLoanCompanyItem.setStars(paramCursor.getString(columnIndexOf(paramCursor, "stars")));
                localLoanCompanyItem.setClientVersion(paramCursor.getString(columnIndexOf(paramCursor, "clientVersion")));
                localLoanCompanyItem.setTerminals(paramCursor.getString(columnIndexOf(paramCursor, "terminals")));
                String[] arrayOfString = new String[3];
                arrayOfString[0] = paramCursor.getString(columnIndexOf(paramCursor, "briefTag1"));
                arrayOfString[1] = paramCursor.getString(columnIndexOf(paramCursor, "briefTag2"));
                arrayOfString[2] = paramCursor.getString(columnIndexOf(paramCursor, "briefTag3"));
                String str = arrayOfString[2];
                // briefTag3 may hold several tags joined by ";"
                if (!(TextUtils.isEmpty(str)) && (str.contains(";")))
                {
                    // Example: briefTag1 "a", briefTag2 "b", briefTag3 "c;d" gives the tags
                    // {"a","b","c","d"}, which reverses the four-tag case of toContentValues.
                    String[] arrayOfSplit = str.split(";");
                    String[] arrayOfString2 = new String[arrayOfSplit.length + 2];
                    arrayOfString2[0] = arrayOfString[0];
                    arrayOfString2[1] = arrayOfString[1];
                    for (int i = 0; i < arrayOfSplit.length; i++)
                        arrayOfString2[(i + 2)] = arrayOfSplit[i];
                    localLoanCompanyItem.setBriefTags(arrayOfString2);
                }
                else
                    localLoanCompanyItem.setBriefTags(arrayOfString);
                String promotionTag1 = paramCursor.getString(columnIndexOf(paramCursor, "promotionTag1"));
                String promotionTag2 = paramCursor.getString(columnIndexOf(paramCursor, "promotionTag2"));
                // Keeps only the non-empty tags, tag1 first. For example, tag1 empty and tag2 "x"
                // gives {"x"}, and two empty tags give an empty array, never null.
                if (!(TextUtils.isEmpty(promotionTag1)) && !(TextUtils.isEmpty(promotionTag2)))
                    localLoanCompanyItem.setPromotionTags(new String[] { promotionTag1, promotionTag2 });
                else if (!(TextUtils.isEmpty(promotionTag2)) && (TextUtils.isEmpty(promotionTag1)))
                    localLoanCompanyItem.setPromotionTags(new String[] { promotionTag2 });
                else if ((TextUtils.isEmpty(promotionTag2)) && (!(TextUtils.isEmpty(promotionTag1))))
                    localLoanCompanyItem.setPromotionTags(new String[] { promotionTag1 });
                else
                    localLoanCompanyItem.setPromotionTags(new String[] { });
                localList.add(localLoanCompanyItem);
            }
            catch (NumberFormatException localNumberFormatException)
            {
                LogC.errorWithThrowableFlag("LoanListDataOperator:", "queryLoanListData sql exception. ", localNumberFormatException, true);
                LogC.infoWithFlag("LoanListDataOperator:", "queryLoanListData sql exception. NumberFormatException", true);
            }
        }
    }

    public final ContentValues toContentValues(LoanCompanyItem item)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put("companyId", item.getProdId());
        contentValues.put("name", item.getName());
        contentValues.put("logo", item.getLogo());
        contentValues.put("url", item.getUrl());
        contentValues.put("order1", item.getOrder());
        contentValues.put("status", item.getStatus());
        contentValues.put("updateTime", String.valueOf(item.getLoanUpdatetime()));
        contentValues.put("actions", item.getAction());
        contentValues.put("jsApiScope", item.getJsApiScope());
        contentValues.put("quantity", item.getQuantity());
        contentValues.put("stars", item.getStars());
        contentValues.put("clientVersion", item.getClientVersion());
        contentValues.put("terminals", item.getTerminals());
        // A null array writes "" to both columns. A one-element array writes only promotionTag1,
        // and an empty array writes neither column, so those columns are left out of the values.
        if (item.getPromotionTags() != null)
        {
            if (item.getPromotionTags().length > 1)
            {
                contentValues.put("promotionTag1", item.getPromotionTags()[0]);
                contentValues.put("promotionTag2", item.getPromotionTags()[1]);
            }
            else if (item.getPromotionTags().length == 1)
            {
                contentValues.put("promotionTag1", item.getPromotionTags()[0]);
            }
        }
        else
        {
            contentValues.put("promotionTag1", "");
            contentValues.put("promotionTag2", "");
        }
        String[] loanBriefTag = item.getBriefTags();
        // A null or empty array writes no brief tag columns, and so does an array of five or more,
        // because it falls to default.
        if ((loanBriefTag != null) && (loanBriefTag.length > 0))
            switch (loanBriefTag.length)
            {
            default:
                break;
            case 1:
                contentValues.put("briefTag1", item.getBriefTags()[0]);
                break;
            case 2:
                contentValues.put("briefTag1", item.getBriefTags()[0]);
                contentValues.put("briefTag2", item.getBriefTags()[1]);
                break;
            case 3:
                contentValues.put("briefTag1", item.getBriefTags()[0]);
                contentValues.put("briefTag2", item.getBriefTags()[1]);
                contentValues.put("briefTag3", item.getBriefTags()[2]);
                break;
            case 4:
                contentValues.put("briefTag1", item.getBriefTags()[0]);
                contentValues.put("briefTag2", item.getBriefTags()[1]);
                // The fourth tag is packed after a ";" so that cursorToLoanList can split it back
                // out. Example: {"a","b","c","d"} stores briefTag3 as "c;d".
                contentValues.put("briefTag3", item.getBriefTags()[2] + ";" + item.getBriefTags()[3]);
            }
        contentValues.put("maxAmount", item.getMaxAmount());
        return contentValues;
    }
}
