/*
 * One relationship entry linking a pass to its origin pass. Gson fills these six string fields in
 * GetPassRelationshipTask by matching each JSON key to a field name, so renaming a field leaves
 * that value null after parsing. The getters and setters only read and write the fields.
 */
package com.huawei.wallet.accesscard.server.response;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 查询remberpass，newpass，geminipass关系接口返回值列表，各个字段
 *
 */
@KeepNotProguard
public class PassRelationshipInfo
{
    /**
     * 子设备级的唯一标识
     */
    String instanceId;

    /**
     * 源pass的类型
     */
    String originPassType;

    /**
     * 源pass的Id
     */
    String originPassId;

    /**
     * pass的卡号
     */
    String passNumber;

    /**
     * pass类型
     */
    String passType;

    /**
     * 源pass的卡号
     */
    String originPassNumber;

    public String getInstanceId()
    {
        return instanceId;
    }

    public String getOriginPassId()
    {
        return originPassId;
    }

    public String getOriginPassNumber()
    {
        return originPassNumber;
    }

    public String getOriginPassType()
    {
        return originPassType;
    }

    public String getPassNumber()
    {
        return passNumber;
    }

    public String getPassType()
    {
        return passType;
    }

    /**
     * Setters store the value as given, null or empty included; nothing is checked.
     */
    public void setInstanceId(String str)
    {
        instanceId = str;
    }

    public void setOriginPassId(String str)
    {
        originPassId = str;
    }

    public void setOriginPassNumber(String str)
    {
        originPassNumber = str;
    }

    public void setOriginPassType(String str)
    {
        originPassType = str;
    }

    public void setPassNumber(String str)
    {
        passNumber = str;
    }

    public void setPassType(String str)
    {
        passType = str;
    }
}
