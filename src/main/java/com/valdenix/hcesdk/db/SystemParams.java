/*
 * Stores named string settings as SystemParamData rows reached through the shared DbManager, so
 * every call throws DBNotInitialisedException until that manager is set. setParam and
 * saveLastEncryptDate look up the row by name, then either change its value or create it, and save
 * with createOrUpdate. getParam returns the value or null.
 */
package com.valdenix.hcesdk.db;

import com.valdenix.hcesdk.exception.DBNotInitialisedException;
import com.valdenix.hcesdk.orm.database.SystemParamData;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SystemParams {
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("", Locale.US);
    public static SystemParams instance = null;
    /**
     * The instance is created on first call; the null check is not synchronized.
     */
    public static SystemParams getInstance() {
        if(instance == null) {
            instance = new SystemParams();
        }
        return instance;
    }

    public final void setParam(String name, String value) throws SQLException, DBNotInitialisedException {
        SystemParamData s = DbManager.getInstance().helper.getSystemParamDao().queryForFirst(
                DbManager.getInstance().helper.getSystemParamDao().queryBuilder().where().eq("", name).prepare()
        );
        if(s == null) {
            s = new SystemParamData(name, value);
        }
        else {
            s.setValue(value);
        }
        DbManager.getInstance().helper.getSystemParamDao().createOrUpdate(s);
    }

    public final String getParam(String name) throws SQLException, DBNotInitialisedException {
        SystemParamData s = DbManager.getInstance().helper.getSystemParamDao().queryForFirst(
                DbManager.getInstance().helper.getSystemParamDao().queryBuilder().where().eq("", name).prepare()
        );
        // A missing name and a stored null value both come back as null.
        if(s == null) {
            return null;
        }
        return s.getValue();
    }


    /**
     * Does the same upsert as setParam for LAST_DB_ENCRYPT, with the date formatted by dateFormat.
     */
    public void saveLastEncryptDate(Date date) throws DBNotInitialisedException, SQLException {
        SystemParamData s = DbManager.getInstance().helper.getSystemParamDao().queryForFirst(
                DbManager.getInstance().helper.getSystemParamDao().queryBuilder()
                        .where().eq("", "LAST_DB_ENCRYPT")
                        .prepare());
        if (s == null) {
            s = new SystemParamData("LAST_DB_ENCRYPT", dateFormat.format(date));
        } else {
            s.setValue(dateFormat.format(date));
        }
        DbManager.getInstance().helper.getSystemParamDao().createOrUpdate(s);
    }

}
