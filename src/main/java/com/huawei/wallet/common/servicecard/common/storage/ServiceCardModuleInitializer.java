/*
 * Wires the service-card tables into the shared wallet database. attachContext registers the
 * create-table SQL for three tables (service cards, project groups and group conditions) with
 * WalletDBManager and registers this object as its upgrade listener. On a database upgrade,
 * onUpdate forwards to updateFunctionConfig, which drops and recreates the same three tables.
 * setProperties and initialize only log.
 */
package com.huawei.wallet.common.servicecard.common.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.wallet.common.servicecard.common.storage.servicecard.ServiceCardTableOperator;
import com.huawei.wallet.common.servicecard.common.storage.servicecardcondition.ServiceCardConditionTableOperator;
import com.huawei.wallet.common.servicecard.common.storage.servicecardproject.ProjectGroupTableOperator;
import com.huawei.wallet.commonbase.initialize.WalletModuleInitializer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.db.OnSqliteUpdateListener;
import com.huawei.wallet.storage.db.WalletDBManager;

import java.util.Properties;

/**
 *
 *卡片模块初始化
 *
 */
public class ServiceCardModuleInitializer implements WalletModuleInitializer, OnSqliteUpdateListener
{
    public static final String TAG = "ServiceCardModuleInitializer";

    @Override
    public void setProperties(Properties properties)
    {
        LogC.info("ServiceCardModuleInitializer", "setProperties ", false);
    }

    @Override
    public void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        updateFunctionConfig(db, oldVersion, newVersion);
    }

    @Override
    public void attachContext(Context context)
    {
        LogC.info("ServiceCardModuleInitializer", "initDatabase ", false);
        // 初始化服务卡数据库
        WalletDBManager.addCreateTableSql(ServiceCardTableOperator.getCreateTableSql("service_card"));
        // 初始化服务卡项目组数据库
        WalletDBManager.addCreateTableSql(ProjectGroupTableOperator.createTableSql("service_card_project_group"));
        // 初始化项目组条件
        WalletDBManager.addCreateTableSql(ServiceCardConditionTableOperator.createTableSql("service_card_condition"));

        // Registering here is what makes WalletDBManager call onUpdate on a version change.
        WalletDBManager.setOnSqliteUpdateListener(this);
    }

    @Override
    public void initialize()
    {
        LogC.info("ServiceCardModuleInitializer", "initProvider ", false);
    }

    /**
     * 升级数据库
     * 
     * @param db
     *            用于升级的数据库
     */
    public final void updateFunctionConfig(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        LogC.info("ServiceCardModuleInitializer", "updateFunctionConfig ", false);
        // With a null database nothing is dropped or created, and the method only logs.
        if (db == null)
        {
            LogC.error("ServiceCardModuleInitializer", "updateFunctionConfig,db == null ", false);
            return;
        }
        
        // 初始化服务卡数据库
        db.execSQL(ServiceCardTableOperator.getDropTableSql("service_card"));
        db.execSQL(ServiceCardTableOperator.getCreateTableSql("service_card"));

        // 初始化服务卡项目组数据库
        db.execSQL(ProjectGroupTableOperator.dropTableSql("service_card_project_group"));
        db.execSQL(ProjectGroupTableOperator.createTableSql("service_card_project_group"));

        // 初始化项目组条件
        db.execSQL(ServiceCardConditionTableOperator.dropTableSql("service_card_condition"));
        db.execSQL(ServiceCardConditionTableOperator.createTableSql("service_card_condition"));

    }
}
