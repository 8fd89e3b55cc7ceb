/*
 * Medal-module message of type 4 with tag "get", carrying one medal ID under the key "medalID" and
 * built through its Builder.
 */
package com.huawei.membership.sdk.business.messages;

import com.huawei.membership.sdk.base.BaseMessage;
import com.huawei.secure.android.common.intent.SafeBundle;

/**
 * 获取徽章消息
 *
 */
public class GetMedalMsg extends BaseMessage {
    public GetMedalMsg() {
    }

    public GetMedalMsg(SafeBundle data) {
        super(data);
    }

    @Override
    public boolean checkArgs() {
        // Valid only when b returns true for "medalID" and i0 returns non-null for it; getMedalID
        // reads the same key.
        return  getData().b("medalID") &&getData().i0("medalID") != null;
    }

    @Override
    public String getModule() {
        return "Medal";
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public String getParamName() {
        return null;
    }

    @Override
    public String getTag() {
        return "get";
    }

    public String getMedalID() {
        return getData().i0("medalID");
    }

    public static Builder builder(){
        // Each Builder owns one bundle, which build hands to the message without copying. Setters
        // called on the same Builder after build therefore also change messages already built from
        // it.
        return  new GetMedalMsg.Builder();
    }

    // 消息参数构建器
    public  static  class Builder{
        private  SafeBundle builderData = new SafeBundle();
        public  Builder setMedalID(String medalID){
            builderData.W0("medalID",medalID);
            return  this;
        }

        public GetMedalMsg build(){
            return new GetMedalMsg(builderData);
        }
    }
}
