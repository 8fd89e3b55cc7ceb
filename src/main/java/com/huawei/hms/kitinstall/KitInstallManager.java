package com.huawei.hms.kitinstall;

import android.content.Context;

import com.huawei.hms.kitinstall.internal.IKitInstallTask;
import com.huawei.hms.kitinstall.internal.KitInstallTaskFactory;

import java.util.List;
import java.util.Map;

/**
 * Every method forwards to the task built in the constructor and returns void, so results must
 * arrive through the callback passed in.
 */
public class KitInstallManager {

    private IKitInstallTask installTask;

    /**
     * 构造函数
     * @param activity 调用方Context
     * @param installCallBack 安装结果回调
     */
    public KitInstallManager(Context activity, KitInstallCallBack installCallBack) {
        // The task is created once, so the context and callback stay fixed for this manager's
        // lifetime.
        installTask = KitInstallTaskFactory.getKitInstallTask(activity, installCallBack);
    }

    /**
     * 安装Kit资源包
     * @param kits 需要安装的kit名称列表
     */
    public void doInstallKits(List<String> kits) {
        installTask.doInstallKits(kits);
    }

    /**
     * 校验已安装的Kit资源包
     * @param kits kit名称版本Map
     */
    public void doValidKits(Map<String, Integer> kits) {
        installTask.doValidKits(kits);
    }

    /**
     * 安装Kit,安装完成后校验安装包
     * @param kits kit名称列表
     */
    public void installKit(List<String> kits) {
        installTask.installAndValidKits(kits);
    }

    /**
     * 查询指定Kit是否已安装
     * @param name Kit名称
     * @param version Kit版本
     */
    public void isKitInstalled(String name,int version) {
        // The answer is not returned here; the method is void.
        installTask.isKitInstalled(name,version);
    }

    /**
     * 查询所有Kit的安装信息
     */
    public void queryAllKit() {
        installTask.queryAllKit();
    }

    /**
     * 设置使用内部HMS
     */
    public void setInnerHms() {
        installTask.setInnerHms();
    }
}
