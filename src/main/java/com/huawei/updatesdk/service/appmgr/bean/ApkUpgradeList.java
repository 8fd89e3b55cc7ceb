/*
 * Response bean carrying two public lists of upgrade entries, each null until something assigns
 * it.
 */
package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.base.bean.ResponseBean;

import java.util.ArrayList;
import java.util.List;

public class ApkUpgradeList extends ResponseBean {
    public ArrayList<ApkUpgradeInfo> list_;
    public List<ApkUpgradeInfo> notRcmList_;
}
