/*
 * Parameter-type Web message (type 0, parameter name "initGrs") carrying four strings: GRS app
 * name, home country, service name and language. Its non-null getParamName marks it as a parameter
 * message under BaseMessage's contract, as with UserInfoMsg, the other type-0 message here.
 */
package com.huawei.membership.sdk.business.messages;

import com.huawei.membership.sdk.base.BaseMessage;
import com.huawei.secure.android.common.intent.SafeBundle;

/**
 * MC服务初始化消息
 */
public class MCServiceInitMsg extends BaseMessage {
    public MCServiceInitMsg() {
    }

    public MCServiceInitMsg(SafeBundle data) {
        super(data);
    }

    @Override
    public boolean checkArgs() {
        // Each of the four keys must pass both calls: b true and i0 non-null. For example, a
        // builder that set app name, home country and service name but never called setLang fails
        // the check.
        return  getData().b("grsAppName") &&getData().i0("grsAppName") != null
                && getData().b("grsHomeCountry") &&getData().i0("grsHomeCountry") != null
                && getData().b("grsServiceName") &&getData().i0("grsServiceName") != null
                && getData().b("lang") &&getData().i0("lang") != null;
    }

    @Override
    public String getModule() {
        return "Web";
    }

    @Override
    public int getType() {
        return 0;
    }

    /**
     * Public and static, so code can use this parameter name without building a message.
     */
    public static final String PARAM_NAME = "initGrs";

    @Override
    public String getParamName() {
        return PARAM_NAME;
    }

    @Override
    public String getTag() {
        return "";
    }

    public String getGrsAppName() {
        return getData().i0("grsAppName");
    }

    public String getGrsHomeCountry() {
        return getData().i0("grsHomeCountry");
    }

    public String getGrsServiceName() {
        return getData().i0("grsServiceName");
    }

    public String getLang() {
        return getData().i0("lang");
    }

    public static Builder builder(){
        return  new MCServiceInitMsg.Builder();
    }

    // 消息参数构建器
    public  static  class Builder{
        private  SafeBundle builderData = new SafeBundle();
        public Builder setGrsAppName(String grsAppName){
            builderData.W0("grsAppName",grsAppName);
            return  this;
        }

        public Builder setGrsHomeCountry(String grsHomeCountry){
            builderData.W0("grsHomeCountry", grsHomeCountry);
            return  this;
        }

        public Builder setGrsServiceName(String grsServiceName) {
            builderData.W0("grsServiceName", grsServiceName);
            return  this;
        }

        public Builder setLang(String lang){
            builderData.W0("lang", lang);
            return  this;
        }

        public MCServiceInitMsg build(){
            // The built message holds the builder's bundle itself, not a copy.
            return new MCServiceInitMsg(builderData);
        }
    }
}
