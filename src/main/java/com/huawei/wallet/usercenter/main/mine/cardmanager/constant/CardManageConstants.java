/*
 * Gathers shared constants for card management: request and result codes, string keys, numeric
 * card states, source and name suffixes, access-control service ids, and limits for timeouts,
 * paging and retries.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager.constant;

/**
 * 卡管理常量
 */
public class CardManageConstants {
    /**
     * The card list, detail and add codes are 100, 101 and 104; no codes between them are defined
     * here.
     */
    public static final int CODE_CARD_LIST = 100;

    public static final int CODE_CARD_DETAIL = 101;

    public static final int CODE_CARD_ADD = 104;

    /**
     * 文字颜色字段
     */
    public static final String TEXT_COLOR_KEY = "textColor";

    /**
     * 托管状态字段
     */
    public static final String PASS_TRUSTEESHIP_STATUS_KEY = "passTrusteeship_status";

    /**
     * 状态激活
     */
    public static final int STATE_ACTIVE = 1;

    /**
     * 灰卡
     */
    public static final int STATE_INACTIVE = 2;

    /**
     * 未开始
     */
    public static final int STATE_PENDING = 16;

    /**
     * 卡被锁
     */
    public static final int STATE_LOCKED = 32;

    /**
     * 卡被挂起
     */
    public static final int STATE_SUSPENDED = 48;

    /**
     * 状态none
     */
    public static final int STATE_NONE = 0;

    /**
     * 准备就绪
     */
    public static final int STATE_READY = 49;

    /**
     * 完成
     */
    public static final int STATE_DONE = 50;

    /**
     * 等待
     */
    public static final int STATE_WAITING = 17;

    /**
     * 重试
     */
    public static final int STATE_RETRY = 18;

    /**
     * 失败
     */
    public static final int STATE_FAILED = 34;

    /**
     * 取消
     */
    public static final int STATE_CANCELLED = 33;

    /**
     * 表示卡是云中的卡
     */
    public static final String CLOUD_SOURCE = "CLOUD";

    /**
     * 表示卡是远程添加卡
     */
    public static final String REMOTE_SUFFIX = "_remote";

    /**
     * 通用的权限服务id
     */
    public static final String COMMON_AC_SERVICE_ID = "hwpass.ac.common";

    /**
     * 白卡的权限服务id
     */
    public static final String BLANK_CARD_AC_SERVICE_ID = "hwpass.ac.blankcard";

    /**
     * 合成卡后缀
     */
    public static final String COMPOSITE_SUFFIX = "_composite";
    //Timeout for 5 minutes
    public static final int TIMEOUT_MS_5_MIN = 5 * 60 * 1000;
    /**
     * TIMEOUT_MS_5_MIN works out to 300,000 ms; the page size and retry limit are plain counts, 20
     * and 5.
     */
    public static final int PAGE_SIZE = 20;
    public static final int MAX_RETRY_COUNT = 5;
    /**
     * The request codes for add and remove are 1001 and 1002, and their result codes are 1000
     * higher, at 2001 and 2002.
     */
    public static final int REQUEST_CODE_ADD = 1001;
    public static final int REQUEST_CODE_REMOVE = 1002;
    public static final int RESULT_CODE_ADD = 2001;
    public static final int RESULT_CODE_REMOVE = 2002;
}
