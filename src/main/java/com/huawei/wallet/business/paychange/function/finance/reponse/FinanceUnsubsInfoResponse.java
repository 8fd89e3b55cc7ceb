/*
 * Response holder that adds four redemption limits to PayChangeResponse: today's remaining limit,
 * a day limit, a month limit and a daily request-count limit. All are boxed Integer values, so an
 * unset limit reads as null, and unboxing it into an int throws NullPointerException.
 */
package com.huawei.wallet.business.paychange.function.finance.reponse;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 赎回信息查询接口(基金)
 */
@KeepNotProguard
public class FinanceUnsubsInfoResponse extends PayChangeResponse {

    /**
     * 今日赎回剩余限额
     */
    private Integer todayLimitLeft;

    /**
     * Set and read independently of todayLimitLeft; nothing in this class derives one from the
     * other.
     */
    private Integer dayLimit;
    /**
     * 单人当月最高赎回份额
     */
    private Integer monthLimit;
    /**
     * 单人当天最多申请次数
     */
    private Integer timeLimit;

    public Integer getDayLimit() {
        return dayLimit;
    }

    public Integer getMonthLimit() {
        return monthLimit;
    }

    public Integer getTimeLimit() {
        return timeLimit;
    }

    public Integer getTodayLimitLeft() {
        return todayLimitLeft;
    }

    public void setDayLimit(Integer dayLimit) {
        this.dayLimit = dayLimit;
    }

    public void setMonthLimit(Integer monthLimit) {
        this.monthLimit = monthLimit;
    }

    public void setTimeLimit(Integer timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setTodayLimitLeft(Integer todayLimitLeft) {
        this.todayLimitLeft = todayLimitLeft;
    }

}
