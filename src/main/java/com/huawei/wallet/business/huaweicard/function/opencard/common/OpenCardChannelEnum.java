/*
 * Lists the channels from which card opening can start. Each constant holds an integer channel
 * number, available as an int from getValue or as a decimal string from getValueStr. The numbers
 * have gaps (9, 11, 12, 20, 80, 99), so ordinal() does not match them.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.common;

/**
 * 开卡渠道
 */
public enum OpenCardChannelEnum {
    /**
     * 钱包通用开卡
     */
    WALLET(0),
    /**
     * 视频渠道
     */
    VIDEO(1),
    /**
     * 云空间渠道
     */
    CLOUD_SPACE(2),

    /**
     * 音乐渠道
     */
    MUSIC(3),

    /**
     * 银行渠道
     */
    BANK(4),

    HI_BOARD(5),

    /**
     * 邮政开卡
     */
    POST_ASSOCIATED(6),

    /**
     * 通过交通卡绑卡
     */
    TRANS_CARD_ASSOCIATED(7),

    /**
     * 个人中心
     */
    MY_CENTER(9),
    /**
     * 华为商城
     */
    HW_SHOP(11),

    /**
     * 4s店
     */
    FOUR_S_SHOP(12),

    VMALL(20),
    GAME(21),
    H5(80),

    /**
     * 华为快应用
     */
    FAST_APP(81),
    OTHER(99);

    OpenCardChannelEnum(int value) {
        this.value = value;
    }

    private final int value;

    public int getValue() {
        return value;
    }

    /**
     * 返回渠道号的字符串
     *
     * @return 渠道号字符串
     */
    public String getValueStr() {
        // For example, FAST_APP gives "81" and OTHER gives "99".
        return String.valueOf(value);
    }
}
