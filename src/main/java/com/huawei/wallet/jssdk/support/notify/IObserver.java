package com.huawei.wallet.jssdk.support.notify;

/**
 * 接受者接口
 */
public interface IObserver <T extends NotifyMsg>{

    /**
     * 消息接受
     * @param msg 消息
     * @return 是否继续接受，true 继续接受，false接受完成，将此Observer对象删除
     */
    boolean onReceive(T msg);

}
