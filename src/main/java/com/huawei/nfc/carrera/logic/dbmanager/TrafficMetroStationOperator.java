/*
 * Persists metro station records for traffic cards in the metro-station content provider table,
 * where a row is identified by the triple spCode, locationId and language.
 * insertOrUpdateMetroStationInfo writes a batch under a class-wide lock and picks update or insert
 * for each station by an existence check. queryMetroStationListBySpCodeAndStationId reads every
 * language variant of one station and maps the rows through iterateStationFromCursor.
 * toContentValues and iterateStationFromCursor mirror each other: a station's stationId lives in
 * the locationId column, and its uafcMember flag is stored as 1 or 0.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.model.MetroStationInfo;
import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class TrafficMetroStationOperator extends BaseOperator
{
    /**
     * Zero-length array used only as a monitor. Because it is static, it serializes batch writes
     * across every instance of this operator, not just within one object.
     */
    public static final byte[] lock;
    public static final String TAG = "TrafficMetroStationOperator";

    static
    {
        byte[] arrayOfByte = new byte[0];
        lock = arrayOfByte;
    }

    public TrafficMetroStationOperator(ContentResolver paramContentResolver)
    {
        super(paramContentResolver);
    }

    /**
     * Turns each remaining cursor row into a MetroStationInfo and returns an empty list for a null
     * or empty cursor. Unlike the query method it catches nothing, so a cursor exception reaches
     * the caller, and it leaves the cursor open.
     */
    private List<MetroStationInfo> iterateStationFromCursor(Cursor paramCursor)
    {
        ArrayList localArrayList = new ArrayList();
        if ((paramCursor == null) || (paramCursor.getCount() <= 0))
        {
            LogC.debug("TrafficMetroStationOperator", "iterateStationFromCursor the cursor is empty");
            return localArrayList;
        }
        while (paramCursor.moveToNext())
        {
            MetroStationInfo localMetroStationInfo = new MetroStationInfo();
            localMetroStationInfo.setSpCode(paramCursor.getString(paramCursor.getColumnIndex("spCode")));
            localMetroStationInfo.setStationId(paramCursor.getString(paramCursor.getColumnIndex("locationId")));
            localMetroStationInfo.setLanguage(paramCursor.getString(paramCursor.getColumnIndex("language")));
            localMetroStationInfo.setName(paramCursor.getString(paramCursor.getColumnIndex("name")));
            localMetroStationInfo.setAbbr(paramCursor.getString(paramCursor.getColumnIndex("abbr")));
            localMetroStationInfo.setBeId(paramCursor.getInt(paramCursor.getColumnIndex("beId")));
            localMetroStationInfo.setBeName(paramCursor.getString(paramCursor.getColumnIndex("beName")));
            localMetroStationInfo.setBeNameAbbre(paramCursor.getString(paramCursor.getColumnIndex("beNameAbbre")));
            // uafcMember becomes true only for the stored value 1; 0 or any other integer gives
            // false.
            boolean bool = true;
            if (paramCursor.getInt(paramCursor.getColumnIndex("uafcMember")) != 1)
                bool = false;
            localMetroStationInfo.setUafcMember(bool);
            localArrayList.add(localMetroStationInfo);
        }
        return localArrayList;
    }

    /**
     * Builds one row from a station. The boolean uafcMember is written as the integer 1 or 0,
     * which is what iterateStationFromCursor reads back with getInt.
     */
    public final ContentValues toContentValues(MetroStationInfo paramMetroStationInfo)
    {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("spCode", paramMetroStationInfo.getSpCode());
        localContentValues.put("locationId", paramMetroStationInfo.getStationId());
        localContentValues.put("language", paramMetroStationInfo.getLanguage());
        localContentValues.put("name", paramMetroStationInfo.getName());
        localContentValues.put("abbr", paramMetroStationInfo.getAbbr());
        localContentValues.put("beId", Integer.valueOf(paramMetroStationInfo.getBeId()));
        localContentValues.put("beName", paramMetroStationInfo.getBeName());
        localContentValues.put("beNameAbbre", paramMetroStationInfo.getBeNameAbbre());
        int memberFlag;
        if (paramMetroStationInfo.isUafcMember())
            memberFlag = 1;
        else
            memberFlag = 0;
        localContentValues.put("uafcMember", Integer.valueOf(memberFlag));
        return localContentValues;
    }

    /**
     * Inserts or updates a batch of stations; a null or empty list returns at once. The whole loop
     * holds lock, so two batches run through this method cannot interleave their check-then-write
     * steps and both insert the same station.
     */
    public void insertOrUpdateMetroStationInfo(List<MetroStationInfo> paramList)
    {
        synchronized (lock)
        {
            if ((paramList == null) || (paramList.size() == 0))
                return;
            for (MetroStationInfo localMetroStationInfo : paramList)
            {
                // A null station, or one with an empty spCode, stationId or language, is skipped
                // without a log, since those three values form the row key.
                if ((localMetroStationInfo != null)
                        && (!TextUtils.isEmpty(localMetroStationInfo.getSpCode()))
                        && (!TextUtils.isEmpty(localMetroStationInfo.getStationId()))
                        && (!TextUtils.isEmpty(localMetroStationInfo.getLanguage())))
                {
                    String[] arrayOfString = new String[3];
                    arrayOfString[0] = localMetroStationInfo.getSpCode();
                    arrayOfString[1] = localMetroStationInfo.getStationId();
                    arrayOfString[2] = localMetroStationInfo.getLanguage();
                    Uri localUri = DataModel.MetroStationColumns.contentUri;
                    // Example: a station with spCode "S", stationId "101" and language "en"
                    // updates the row matching all three. The same station in another language is
                    // a separate row.
                    if (exists(localUri, "spCode = ? and locationId = ? and language = ?", arrayOfString))
                    {
                        LogC.debug("TrafficMetroStationOperator", "insertOrUpdateMetroStationInfo update record");
                        update(localUri, "spCode = ? and locationId = ? and language = ?", arrayOfString, toContentValues(localMetroStationInfo));
                        // continue keeps the insert below from also running for a station that was
                        // just updated.
                        continue;
                    }
                    LogC.debug("TrafficMetroStationOperator", "insertOrUpdateMetroStationInfo insert info");
                    insert(localUri, toContentValues(localMetroStationInfo));
                }
            }
        }
    }

    /**
     * Returns every stored row for the given spCode and station id, one per language. On
     * SQLException or SecurityException it logs and returns the list it started with, which is
     * empty. It never returns null, so the size log at the end cannot hit null.
     */
    public List<MetroStationInfo> queryMetroStationListBySpCodeAndStationId(String paramString1, String paramString2)
    {
        List<MetroStationInfo> localList = new ArrayList<>();
        LogC.info("TrafficMetroStationOperator", "queryMetroStationListBySpCodeAndStationId start");
        Cursor localCursor = null;
        try
        {
            String[] arrayOfString = {paramString1, paramString2};
            localCursor = this.resolver.query(DataModel.MetroStationColumns.contentUri, null, "spCode = ? and locationId = ?", arrayOfString, null);
            localList = iterateStationFromCursor(localCursor);
        }
        catch (SQLException localSQLException)
        {
            LogC.errorWithFlagRaw("TrafficMetroStationOperator", "queryMetroStationListBySpCodeAndStationId exception", true);
        }
        catch (SecurityException localSecurityException)
        {
            LogC.errorWithFlagRaw("TrafficMetroStationOperator", "queryMetroStationListBySpCodeAndStationId sql SecurityException. ", true);
        }
        finally
        {
            // Closing in finally releases the cursor on both the normal and the exception path.
            if (localCursor != null)
                localCursor.close();
        }
        LogC.info("TrafficMetroStationOperator", "queryMetroStationListBySpCodeAndStationId end, listSize : " + localList.size());
        return localList;
    }
}
