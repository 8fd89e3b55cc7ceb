/*
 * Stores template records in a database table through the inherited query, insert, update and
 * delete helpers, always matching rows by template id. save first looks the id up and then either
 * inserts or updates the row. updateExcluding rewrites a row while leaving chosen columns alone,
 * and listIds reads only the id column and turns the rows into strings.
 */
package com.huawei.openalliance.ad.ppskit.handlers;

import android.content.ContentValues;
import android.content.Context;

import com.huawei.openalliance.ad.ppskit.db.bean.TemplateRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板数据库查询操作类
 */
public class TemplateDao extends BaseDao implements com.huawei.openalliance.ad.ppskit.TemplateDao {

    /**
     * Static so that every object from getInstance shares it, since each call builds a new
     * instance; only save takes it.
     */
    private static final byte[] LOCK = new byte[0];

    public TemplateDao(Context context) {
        super(context);
    }

    /**
     * Returns null rather than an empty list when there are no records, so callers of listIds must
     * check for null.
     */
    private List<String> toIdList(List<TemplateRecord> records) {
        List<String> recordIds = records.isEmpty() ?
                null : new ArrayList<>();
        for (TemplateRecord record : records) {
            recordIds.add(record.getTemplateId());
        }
        return recordIds;
    }

    @Override
    public TemplateRecord queryById(String id) {
        DbWhereClause whereClause = DbWhereClause.TEMPLATE_BY_ID_WHERE;
        String[] whereArgs = new String[]{id};
        List<TemplateRecord> templateRecords = query(TemplateRecord.class,
                null, whereClause, whereArgs, null, null);
        // Only the first matching row is returned, or null when none match.
        return templateRecords.isEmpty() ? null : templateRecords.get(0);
    }

    public static TemplateDao getInstance(Context context) {
        return new TemplateDao(context);
    }

    @Override
    public void deleteById(String id) {
        DbWhereClause whereClause = DbWhereClause.TEMPLATE_BY_ID_WHERE;
        String[] whereArgs = new String[]{id};
        delete(TemplateRecord.class, whereClause, whereArgs);
    }

    @Override
    public void save(TemplateRecord templateRecord) {
        synchronized (LOCK) {
            String templateId = templateRecord.getTemplateId();
            // The lookup and the write run under one lock so two concurrent saves of a new id
            // cannot both take the insert path.
            TemplateRecord templateRecorded = queryById(templateId);
            if (templateRecorded == null) {
                insert(TemplateRecord.class, templateRecord.toContentValues(context));
            } else {
                ContentValues values = templateRecord.toContentValues(context);
                DbWhereClause whereClause = DbWhereClause.TEMPLATE_BY_ID_WHERE;
                String[] whereArgs = new String[]{templateId};
                update(TemplateRecord.class, values, whereClause, whereArgs);
            }
        }
    }

    @Override
    public void updateExcluding(TemplateRecord record, List<String> excludedColumns, String processName) {
        ContentValues cv = record.toContentValues(context);
        // Removing a key leaves that column unchanged in the stored row; a name that is not in the
        // values removes nothing.
        for (String columnName : excludedColumns) {
            cv.remove(columnName);
        }
        DbWhereClause whereClause = DbWhereClause.TEMPLATE_BY_ID_WHERE;
        String[] paramArgs = new String[]{record.getTemplateId()};
        update(TemplateRecord.class, cv, whereClause, paramArgs);
    }

    @Override
    public void clearAll(String processName) {
        super.clearAll(processName);
        // A null clause and null args delete every template row, after the parent's own clearing
        // has run.
        delete(TemplateRecord.class, (DbWhereClause) null, (String[]) null);
    }

    @Override
    public List<String> listIds() {
        String[] columns = new String[]{"templateId"};
        List<TemplateRecord> records = query(TemplateRecord.class, columns, (DbWhereClause) null,
                (String[]) null, (String) null, (String) null);
        return toIdList(records);
    }
}
