package com.huawei.hvi.ability.component.db.manager.base.config;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hvi.ability.component.json.JsonBean;

import java.util.List;

/**
 *database configure
 *
 */
public class DbConfig extends JsonBean {
    @JSONField(name = "name")
    private String name;
    /**
     * ConfigMgr exposes this as the current database version. When the key is missing from the
     * JSON it stays 0.
     */
    @JSONField(name = "version")
    private int version;

    /**
     * The JSON key isEncrypted maps to the field encrypted, so the bean accessors are isEncrypted
     * and setEncrypted.
     */
    @JSONField(name = "isEncrypted")
    private boolean encrypted;

    /**
     * Null when the JSON has no daoList key. ConfigMgr treats that the same as an empty list.
     */
    @JSONField (name = "daoList")
    private List<DaoClass> daoList;

    // ======================== get, set =====================

    /**
     * Gets current version of database
     *
     * @return current version of database
     */
    public int getVersion() {
        return version;
    }

    /**
     * Sets the version
     *
     * @param version version
     */
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Gets the dao class list
     *
     * @return the value of daoClassList
     */
    public List<DaoClass> getDaoClassList() {
        return daoList;
    }

    /**
     * Sets daoList a new value for.
     *
     * @param daoList daoList
     */
    public void setDaoClassList(List<DaoClass> daoList) {
        this.daoList = daoList;
    }

    /**
     * Is Encrypted database
     *
     * @return true if encrypted yes otherwise is no
     */
    public boolean isEncrypted() {
        return encrypted;
    }

    /**
     * Sets the encrypted
     *
     * @param encrypted encrypted
     */
    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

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
}
