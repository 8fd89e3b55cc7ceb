/*
 * Web message of type 2 with an empty tag and no parameter name, whose only payload is the boolean
 * "auth" set through its Builder.
 */
package com.huawei.membership.sdk.business.messages;

import com.huawei.membership.sdk.base.BaseMessage;
import com.huawei.secure.android.common.intent.SafeBundle;

/**
 * 参数数据格式描述
 * 不是参数更新消息
 *
 */
public class ParamFlagMsg extends BaseMessage {

    public ParamFlagMsg() {
    }

    public ParamFlagMsg(SafeBundle data) {
        super(data);
    }

    @Override
    public boolean checkArgs() {
        // Only b is called, with no i0 null test as in the string messages. The value getAuth
        // returns does not take part in the check.
        return getData().b("auth");
    }

    @Override
    public String getModule() {
        return "Web";
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String getParamName() {
        return null;
    }

    @Override
    public String getTag() {
        return "";
    }

    public boolean getAuth(){
        return getData().e("auth");
    }

    public static Builder builder(){
        return  new ParamFlagMsg.Builder();
    }

    // 消息参数构建器
    public  static  class Builder{
        private  SafeBundle builderData = new SafeBundle();
        public  Builder setAuth(boolean auth){
            // Stored with u0 and read back with e in getAuth; QueryMedalMsg uses the same pair for
            // its boolean.
            builderData.u0("auth",auth);
            return  this;
        }

        public ParamFlagMsg build(){
            return new ParamFlagMsg(builderData);
        }
    }
}
