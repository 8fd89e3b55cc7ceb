/*
 * Stores text content keyed by a content id plus a language through a content provider.
 * insertOrUpdateContents uses existsBySelection on the (id, language) pair to choose between
 * updateByColumns and insert, with values built by toContentValues. Both query methods fill a list
 * through cursorToContents, sort by timestamp descending and return only the first, newest, entry.
 * They return null when nothing is found.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.model.MultiLangContent;
import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MultiLangContentOperate extends BaseOperator
{
    public static final String LOG_TAG = "MultiLangContentOperate";

    public MultiLangContentOperate(@Nullable ContentResolver contentResolver)
    {
        super(contentResolver);
    }

    /**
     * An entry with an empty id or language is logged and skipped. Each valid entry is written on
     * its own, either updated or inserted.
     */
    public void insertOrUpdateContents(List<MultiLangContent> infos)
    {
        if(infos == null || infos.isEmpty())
        {
            LogC.debug("MultiLangContentOperate", "insertOrUpdateCardProductInfos, info is empty.");
        }
        else
        {
            LogC.debug("MultiLangContentOperate", (new StringBuilder()).append("insertOrUpdateContents infos is ").append(infos.size()).toString());
            Iterator iterator = infos.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                MultiLangContent content = (MultiLangContent)iterator.next();
                if(TextUtils.isEmpty(content.getContentId()) || TextUtils.isEmpty(content.getLanguage()))
                {
                    LogC.debug("MultiLangContentOperate", "content is not legal");
                } else
                {
                    // The order here, id then language, matches both the selection placeholders
                    // and the column names passed to updateByColumns.
                    String selectionArgs[] = {
                        content.getContentId(), content.getLanguage()
                    };
                    Uri uri = com.huawei.nfc.carrera.storage.db.DataModel.MultiLangContentsColumns.contentUri;
                    if(existsBySelection(uri, "id = ? and language = ?", selectionArgs))
                    {
                        LogC.debug("MultiLangContentOperate", "insertOrUpdateContents update record");
                        updateByColumns(uri, "id", "language", selectionArgs, toContentValues(content));
                    } else
                    {
                        LogC.debug("MultiLangContentOperate", "insertOrUpdateContents insert info");
                        insert(uri, toContentValues(content));
                    }
                }
            } while(true);
        }
    }

    /**
     * Appends to the caller's list without clearing it, and does not close the cursor. Column
     * indexes are looked up once, before the loop.
     */
    public final void cursorToContents(Cursor cursor, List<MultiLangContent> list)
    {
        if(cursor == null || cursor.getCount() <= 0)
        {
            LogC.info("MultiLangContentOperate", "cursor is empty");
        } else
        {
            int id = cursor.getColumnIndex("id");
            int language = cursor.getColumnIndex("language");
            int content = cursor.getColumnIndex("content");
            int timestamp = cursor.getColumnIndex("timestamp");
            do
            {
                if(!cursor.moveToNext())
                    break;
                MultiLangContent multiLangContent = new MultiLangContent();
                multiLangContent.setContentId(cursor.getString(id));
                multiLangContent.setLanguage(cursor.getString(language));
                multiLangContent.setContent(cursor.getString(content));
                multiLangContent.setTime(cursor.getLong(timestamp));
                list.add(multiLangContent);
            } while(true);
        }
    }

    /**
     * Returns the newest row for the id and language pair. Returns null when there is no row or
     * when either exception is caught.
     */
    public MultiLangContent queryContentByIdAndLang(String s, String s1)
    {
        List<MultiLangContent> list = new ArrayList<>();
        Cursor cursor = null;
        try
        {
            cursor = contentResolver.query(com.huawei.nfc.carrera.storage.db.DataModel.MultiLangContentsColumns.contentUri, null, "id = ? and language = ?", new String[] {
                s, s1
            }, "timestamp DESC");
            cursorToContents(cursor, list);
        }
        catch(SQLException sqlexception)
        {
            LogC.errorWithThrowableFlag("CardInfoDBManager", "queryContentByIdAndLang sql exception. ", sqlexception, true);
        }
        catch(SecurityException securityexception)
        {
            LogC.error("MultiLangContentOperate", "queryContentByIdAndLang security exception");
        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
        if(!list.isEmpty())
            return list.get(0);
        return null;
    }

    public MultiLangContent queryMultiLangContents()
    {
        List<MultiLangContent> list = new ArrayList<>();
        Cursor cursor = null;
        try
        {
            // With "limit 1" appended to the sort order, the query asks for only the newest row
            // across all ids and languages.
            cursor = contentResolver.query(com.huawei.nfc.carrera.storage.db.DataModel.MultiLangContentsColumns.contentUri, null, null, null, "timestamp DESC limit 1");
            cursorToContents(cursor, list);
        }
        catch(SQLException sqlexception)
        {
            LogC.errorWithThrowableFlag("CardInfoDBManager", "queryMultiLangContents sql exception. ", sqlexception, true);
            // a time of -1 marks that the query failed
            MultiLangContent langContent = new MultiLangContent();
            langContent.setTime(-1L);
            // This is told apart from null, which means no rows or a security exception. The
            // finally block still closes the cursor.
            return langContent;
        }
        catch(SecurityException securityexception)
        {
            LogC.error("MultiLangContentOperate", "queryMultiLangContents security exception");
        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
        if(!list.isEmpty())
            return list.get(0);
        return null;
    }

    public final ContentValues toContentValues(MultiLangContent content)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", content.getContentId());
        contentValues.put("language", content.getLanguage());
        contentValues.put("content", content.getContent());
        // The time is stored as a long, matching the getLong read in cursorToContents.
        contentValues.put("timestamp", Long.valueOf(content.getTime()));
        return contentValues;
    }
}
