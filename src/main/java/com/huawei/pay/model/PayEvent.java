/*
 * Pay event keyed by a pid string and an int payTarget, which IPayEvent exposes as the event name
 * and the event code. equals and hashCode both use exactly these two fields, so events with the
 * same pid and payTarget are treated as the same key in hash sets and maps.
 */
package com.huawei.pay.model;

import com.huawei.pay.logic.iface.listener.IPayEvent;

import java.io.Serializable;

public class PayEvent implements IPayEvent, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * pid
     */
    public String pid;

    /**
     * payTarget
     */
    public int payTarget;

    /**
     * PayEvent 默认构造方法
     */
    public PayEvent() {
    }

    /**
     * PayEvent 带参数构造方法
     *
     * @param pid
     * @param payTarget
     */
    public PayEvent(String pid, int payTarget) {
        this.pid = pid;
        this.payTarget = payTarget;
    }

    /**
     * 获取事件码
     *
     * @return int 事件码
     */
    @Override
    public int getEventCode() {
        return payTarget;
    }

    /**
     * 获取事件名称
     *
     * @return String 事件名称
     */
    @Override
    public String getEventName() {
        return pid;
    }

    /**
     * @param payTarget
     */
    public void setPayTarget(int payTarget) {
        this.payTarget = payTarget;
    }

    /**
     * @param pid
     */
    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * 判断对象是否相等
     *
     * @param obj obj
     * @return boolean
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing getClass means an instance of a subclass never equals a plain PayEvent.
        if (getClass() != obj.getClass())
            return false;

        PayEvent other = (PayEvent) obj;
        if (payTarget != other.payTarget)
            return false;
        if (pid == null) {
            if (other.pid != null)
                return false;
        } else if (!pid.equals(other.pid))
            return false;

        return true;
    }

    /**
     * 获取hashcode
     *
     * @return int
     */
    @Override
    public int hashCode() {
        // Uses a 31-multiplier fold: payTarget 2 with a null pid gives 31*1+2 = 33, then 31*33+0 =
        // 1023.
        final int paramInt = 31;
        int result = 1;
        result = paramInt * result + payTarget;
        result = paramInt * result + (pid == null ? 0 : pid.hashCode());
        return result;
    }

    /**
     * 获取对象字符信息
     *
     * @return String
     */
    @Override
    public String toString() {
        return "PayEvent [pid=" + pid + ", payTarget=" + payTarget + "]";
    }


}
