/*
 * Serializable description of a binding channel: main and sub channel codes with display names, a
 * UnionPay-card flag and a logo. Natural ordering ranks the main channel as petal 0, pay and nopay
 * 1, loan 2, hcard 3, coin 4, and 99 for anything else. Sorting a list therefore puts petal first
 * and unranked codes such as "credit", "coinLite" or "hcardAccount" last.
 */
package com.huawei.wallet.business.financialcommon.api.model.combination;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class BindChannel implements Serializable, Comparable<BindChannel> {

    /**
     * Fixed stream id; changing it breaks deserialization of previously serialized instances.
     */
    private static final long serialVersionUID = -3963900508764560032L;

    // 零钱
    public static final String CHANNEL_COIN = "coin";

    public final static String CHANNEL_COIN_ACCOUNT = "coinAccount";

    public static final String CHANNEL_COIN_LITE = "coinLite";

    // 超市卡
    public static final String CHANNEL_HCARD = "hcard";

    public final static String CHANNEL_HCARD_ACCOUNT = "hcardAccount";

    // 信用卡
    public static final String CHANNEL_CREDIT = "credit";

    // 金融贷
    public static final String CHANNEL_LOAN = "loan";

    // 支付
    public static final String CHANNEL_PAY = "pay";

    // 手机传卡
    public static final String CHANNEL_NOPAY = "nopay";

    // petal渠道
    public static final String CHANNEL_PETAL = "petal";

    // 子渠道
    public static final String SUB_CHANNEL_REPAYMENT = "repayment";

    private String mainChannel;

    private String mainChannelName;

    private String subChannel;

    private String subChannelName;

    /**
     * 是否银联卡
     */
    private boolean isUnionPayCard;

    private String logo;

    public BindChannel() {
    }

    /**
     * Returns this rank minus the other's rank. Ranks lie between 0 and 99, so the subtraction
     * cannot overflow. Example: petal against coin gives 0 - 4 = -4, so petal sorts first; pay
     * against nopay gives 0, and their relative order is left to the sort. A null `mainChannel` on
     * either side throws `NullPointerException`, because a switch on a null String does.
     */
    @Override
    public int compareTo(BindChannel another) {
        int chanelRank = getChannelRank(mainChannel);
        int anotherChanelRank = getChannelRank(another.mainChannel);
        return chanelRank - anotherChanelRank;
    }

    /**
     * 获取渠道等级
     *
     * @param channel 渠道
     * @return 渠道等级
     */
    private int getChannelRank(final String channel) {
        int addrRank;
        // Exact, case-sensitive match on the channel code. Any code not listed falls to 99, which
        // places it after all ranked channels.
        switch (channel) {
            case CHANNEL_PETAL:
                addrRank = 0;
                break;
            case CHANNEL_PAY:
            case CHANNEL_NOPAY:
                addrRank = 1;
                break;
            case CHANNEL_LOAN:
                addrRank = 2;
                break;
            case CHANNEL_HCARD:
                addrRank = 3;
                break;
            case CHANNEL_COIN:
                addrRank = 4;
                break;
            default:
                addrRank = 99;
                break;
        }
        return addrRank;
    }

    public String getLogo() {
        return logo;
    }

    public String getMainChannel() {
        return mainChannel;
    }

    public String getMainChannelName() {
        return mainChannelName;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public String getSubChannelName() {
        return subChannelName;
    }

    public boolean isUnionPayCard() {
        return isUnionPayCard;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMainChannel(String mainChannel) {
        this.mainChannel = mainChannel;
    }

    public void setMainChannelName(String mainChannelName) {
        this.mainChannelName = mainChannelName;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public void setSubChannelName(String subChannelName) {
        this.subChannelName = subChannelName;
    }

    public void setUnionPayCard(boolean unionPayCard) {
        isUnionPayCard = unionPayCard;
    }
}
