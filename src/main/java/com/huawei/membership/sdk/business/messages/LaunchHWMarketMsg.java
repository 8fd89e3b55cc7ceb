/*
 * Web-module message of type 1 with tag "market", carrying an app package name under "appPackage".
 * Because getParamName returns null, BaseMessage's contract treats it as an app-to-app message
 * rather than a parameter message.
 */
package com.huawei.membership.sdk.business.messages;

import com.huawei.membership.sdk.base.BaseMessage;
import com.huawei.secure.android.common.intent.SafeBundle;

/**
 * 唤醒应用消息
 *
 */
public class LaunchHWMarketMsg extends BaseMessage {
    public LaunchHWMarketMsg() {
    }

    public LaunchHWMarketMsg(SafeBundle data) {
        super(data);
    }

    @Override
    public boolean checkArgs() {
        // Same check shape as the other string messages: b must be true and i0 must be non-null
        // for "appPackage".
        return  getData().b("appPackage") &&getData().i0("appPackage") != null;
    }

    @Override
    public String getModule() {
        return "Web";
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String getParamName() {
        return null;
    }

    @Override
    public String getTag() {
        return "market";
    }

    public String getAppPackage() {
        return getData().i0("appPackage");
    }

    public static Builder builder(){
        return  new LaunchHWMarketMsg.Builder();
    }

    // 消息参数构建器
    public  static  class Builder{
        private  SafeBundle builderData = new SafeBundle();
        public  Builder setAppPackage(String appPackagename){
            // The argument name differs from the key. The value goes under "appPackage", which is
            // the key checkArgs and getAppPackage read.
            builderData.W0("appPackage",appPackagename);
            return  this;
        }

        public LaunchHWMarketMsg build(){
            return new LaunchHWMarketMsg(builderData);
        }
    }


}
