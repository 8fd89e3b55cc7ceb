package com.huawei.pay.logic.iface.listener;

/**
 * Pay event's interface.<br> this interface define constant number.
 * 
 * 
 *
 */
public interface IPayEvent {
    
    /** 事件代码,未定义            */
    int CODE_99 = 99;
    
    /** 事件代码,校验通过          */
    int CODE_1 = 1;
    
    /** 事件代码,控件初始化         */
    int CODE_2 = 2;
    
    /** 事件代码,获取安全通道密钥成功       */
    int CODE_3 = 3;
    
    /** 事件代码,获取安全通道密钥失败       */
    int CODE_4 = 4;
    
    /** 事件代码,密码控件获取服务密钥成功       */
    int CODE_5 = 5;
    
    /** 事件代码,密码控件获取服务密钥失败       */
    int CODE_6 = 6;
    
    /** 事件代码,密码控件单击检查            */
    int CODE_7 = 7;
    
    /** 事件代码,密码控件获得焦点          */
    int CODE_8 = 8;
    
    /** 事件代码,密码控件失去焦点          */
    int CODE_9 = 9;
    
    /** 事件代码,控件加密成功              */
    int CODE_10 = 10;
    
    /** 事件代码,控件加密失败             */
    int CODE_11 = 11;
    
    /** 事件代码,控件解密成功             */
    int CODE_12 = 12;
    
    /** 事件代码,控件解密失败             */
    int CODE_13 = 13;
    
    /** 事件代码,控件MAC成功             */
    int CODE_14 = 14;
    
    /** 事件代码,控件MAC失败             */
    int CODE_15 = 15;
    
    /** 事件代码,用户点击密码输入框不可编辑           */
    int CODE_16 = 16;
    
    /** 事件代码,获取控件版本成功           */
    int CODE_17 = 17;
    
    /** 事件代码,获取控件版本失败           */
    int CODE_18 = 18;
    
    /** 事件代码,调用密码控件可见明文成功           */
    int CODE_19 = 19;
    
    /** 事件代码,调用密码控件可见明文失败           */
    int CODE_20 = 20;
    
    /** 事件代码,命中版本为Lollipop老用户           */
    int CODE_21 = 21;
    
    /** 事件代码,获取控件版本为5.1.1的老用户           */
    int CODE_22 = 22;
    
    /** 事件代码,密码控件存在MD5信息          */
    int CODE_23 = 23;
    
    /** 事件代码,单击查看密码图标           */
    int CODE_24 = 24;
    
    /**
     *  get event code
     * @return event code
     */
    int getEventCode();

    /** The pay target is the event code under the name the pay screens use. */
    default int getPayTarget() {
        return getEventCode();
    }
    
    /**
     *  get event name
     * @return event name
     */
    String getEventName();
}
