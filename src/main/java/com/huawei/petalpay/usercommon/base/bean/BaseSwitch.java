/*
 * Decides whether a feature is on for a given version string, using an on/off flag and a list of
 * blocked version prefixes, all evaluated in isEnable.
 */
package com.huawei.petalpay.usercommon.base.bean;

import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

/**
 * 该类实现了一个基本的开关协议，用于版本黑名单机制
 * BaseSwitch：启停标记， BlockVersionList: 黑名单版本
 * 针对作为返回类一方：flag = on && blockVersionList 为空  开关打开且不存在需要拦截的版本
 * flag = on && version 以 blockVersionList 中某一项开头  开关打开且判断出该版本需要被拦截
 *
 */
@KeepNotProguard
public class BaseSwitch {

    private static final String ON = "on";

    private static final String OFF = "off";

    private String flag; //启停标记

    private List<String> blockVersionList; //拦截版本

    public List<String> getBlockVersionList() {
        return blockVersionList;
    }

    public String getFlag() {
        return flag;
    }

    /**
     * 针对该基本类进行判断
     * 
     * @param version version
     * @return boolean
     */
    public boolean isEnable(String version) {
        // Any flag other than exactly "on", including null or "off", turns the switch off before
        // the block list is read.
        if (!ON.equals(flag)) {
            return false;
        }

        // With the flag on, a null or empty block list enables every version.
        if (CollectionUtil.isEmpty(blockVersionList)) {
            return true;
        }

        for (String ver : blockVersionList) {
            // Blank entries are skipped, and matching is by prefix, so entry "10.1" blocks
            // "10.1.2" and "10.12" but not "10.2"; version must be non-null once a non-blank entry
            // is reached.
            if (!TextUtils.isEmpty(ver) && version.startsWith(ver)) {
                return false;
            }
        }

        return true;
    }

    public void setBlockVersionList(List<String> list) {
        blockVersionList = list;
    }

    public void setFlag(String flg) {
        flag = flg;
    }
}
