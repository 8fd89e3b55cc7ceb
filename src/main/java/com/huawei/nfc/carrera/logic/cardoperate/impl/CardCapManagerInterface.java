/*
 * Declares what a card-capability manager supplies: an upgrade cloud URL, a capability id, and a
 * script name and storage path. Two ids are fixed here and returned by their implementations.
 */
package com.huawei.nfc.carrera.logic.cardoperate.impl;

import android.content.Context;

public interface CardCapManagerInterface {

    /**
     * SN110卡的能力id
     */
    public static final int SN110_CAP_ID = 1511;

    /**
     * PN80T卡的能力id
     */
    public static final int PN80T_CAP_ID = 1071;

    /**
     * 获取脚本升级地址
     * @return 升级制作地址
     */
    String getCloudUrl();

    /**
     * 获取能力id
     * @return 能力id
     */
    int getCapId();

    /**
     * 获取脚本升级存放地址
     */
    String getScriptPath(Context context);

    /**
     * 获取脚本名字
     */
    String getScriptName();
}
