package com.huawei.nfc.carrera.ui.bus.servicemanager;

/**
 * Actions the page dispatches to ServiceManagerViewInteraction handlers.
 */
public enum ServiceMangerViewAction {
    INIT_PARAMS, // 初始化参数;
    INIT_DATA, // 初始化数据;
    DEREGISTER_SERVICES;// 注销服务
}
