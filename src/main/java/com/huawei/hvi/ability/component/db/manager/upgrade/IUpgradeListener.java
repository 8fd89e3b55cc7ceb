package com.huawei.hvi.ability.component.db.manager.upgrade;

import org.greenrobot.greendao.database.Database;

/**
 * Told when its database is created or upgraded.
 */
public interface IUpgradeListener {
    void onCreate(Database db);

    void onUpgrade(Database db, int oldVersion, int newVersion);
}
