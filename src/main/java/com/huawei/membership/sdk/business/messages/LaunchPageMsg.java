/*
 * Web-module message of type 1, the same type as LaunchHWMarketMsg but with an empty tag. It
 * carries a page name plus an optional parameter string, extra name and Bundle extra.
 */
package com.huawei.membership.sdk.business.messages;

import android.os.Bundle;

import com.huawei.membership.sdk.base.BaseMessage;
import com.huawei.secure.android.common.intent.SafeBundle;

/**
 * 跳转页面消息
 *
 */
public class LaunchPageMsg extends BaseMessage {
    public LaunchPageMsg() {
    }

    public LaunchPageMsg(SafeBundle data) {
        super(data);
    }

    @Override
    public boolean checkArgs() {
        // Only "pageName" is checked, so a message with just the page name set passes; paramsStr,
        // extraName and extra are optional.
        return  getData().b("pageName") &&getData().i0("pageName") != null;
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
        return "";
    }

    public String getPageName() {
        return getData().i0("pageName");
    }

    public String getParamsStr() {
        return getData().i0("paramsStr");
    }

    public String getExtraName() {
        return getData().i0("extraName");
    }

    public Bundle getExtra() {
        // The cast relies on "extra" holding an android Bundle, which is how setExtra stores it
        // through N0.
        return (Bundle) getData().T("extra");
    }


    public static Builder builder(){
        return  new LaunchPageMsg.Builder();
    }

    // 消息参数构建器
    public  static  class Builder{
        private  SafeBundle builderData = new SafeBundle();
        public Builder setPageName(String pageName){
            builderData.W0("pageName",pageName);
            return  this;
        }

        public Builder setParamsStr(String paramsStr){
            builderData.W0("paramsStr", paramsStr);
            return  this;
        }

        public Builder setExtraName(String extraName) {
            builderData.W0("extraName", extraName);
            return this;
        }

        public Builder setExtra(Bundle extra) {
            // Unlike the string setters, the extra is stored with N0 and read back with T in
            // getExtra.
            builderData.N0("extra", extra);
            return this;
        }

        public LaunchPageMsg build(){
            return new LaunchPageMsg(builderData);
        }
    }
}
