package com.huawei.hvi.ability.component.db.manager.base.config;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hvi.ability.component.json.JsonBean;

/**
 *database definition
 *
 */
public class DaoClass extends JsonBean {
    @JSONField(name = "name")
    private String name;

    /**
     * Read from the JSON key daoPackageName but accessed through getPackageName and
     * setPackageName. ConfigMgr and UpgradeHelper use it as the DAO class name to load.
     */
    @JSONField(name = "daoPackageName")
    private String daoPackageName;

    /**
     * Accessed through getPackageNameForBean and setPackageNameForBean.
     */
    @JSONField (name = "beanPackageName")
    private String beanPackageName;

    /**
     * UpgradeHelper migrates this table only when firstVersion is at most the old database
     * version. When the key is missing the value is 0, so the table is always migrated.
     */
    @JSONField(name = "firstVersion")
    private int firstVersion;

    /**
     * Gets the name
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name
     *
     * @param name the name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the getPackageName
     *
     * @return the getPackageName
     */
    public String getPackageName() {
        return daoPackageName;
    }

    /**
     * Sets the getPackageName
     *
     * @param packageName packageName
     */
    public void setPackageName(String packageName) {
        this.daoPackageName = packageName;
    }

    /**
     * firstVersion attribute of database definition
     *
     * @return attribute of database definition
     */
    public int getFirstVersion() {
        return firstVersion;
    }

    /**
     * set firstVersion attribute of database definition
     *
     * @param firstVersion attribute of database definition
     */
    public void setFirstVersion(int firstVersion) {
        this.firstVersion = firstVersion;
    }

    /**
     * beanPackageName
     * @return fullNameForBean
     */
    public String getPackageNameForBean() {
        return beanPackageName;
    }

    /**
     * set fullNameForBean
     * @param beanPackageName beanPackageName
     */
    public void setPackageNameForBean(String beanPackageName) {
        this.beanPackageName = beanPackageName;
    }
}
