package com.huawei.hms.kitinstall.internal;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.HuaweiApiInterface;

import java.util.List;
import java.util.Map;

/**
 * Each method sends one HMS IPC request and returns a Task that completes with a
 * KitInstallOutBean.
 */
interface KitInstallClient extends HuaweiApiInterface{
    /**
     * 安装Kit资源包，IPC接口
     * @param kits 待安装Kit列表
     * @return 任务结果
     */
    Task<KitInstallOutBean> doInstallKits(List<String> kits);

    /**
     * 校验Kit资源包，IPC接口
     * @param kits kit名称版本Map
     * @return 任务结果
     */
    Task<KitInstallOutBean> doValidKits(Map<String, Integer> kits);

    /**
     * 获取Kit文件Uri，IPC接口
     * @param name kit名称
     * @return 任务结果
     */
    Task<KitInstallOutBean> getFileUri(String name);

    /**
     * 安装Kit资源包并完成安装后校验，IPC接口
     * @param kits 待安装Kit列表
     * @return 任务结果
     */
    Task<KitInstallOutBean> installAndValidKits(List<String> kits);

    /**
     * 查询安装信息，IPC接口
     * @return 任务结果
     */
    Task<KitInstallOutBean> queryAllKits();

    /** Marks the client as talking to the in-country build of HMS Core. */
    void setInnerHms();

    /**
     * Receives a request's raw result string; the implementation here only logs it.
     */
    interface Callback {
        void notify(String result);
    }
}
