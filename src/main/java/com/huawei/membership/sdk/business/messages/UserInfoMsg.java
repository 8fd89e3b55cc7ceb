/*
 * Parameter-type Web message (type 0, parameter name "userInfo") carrying account data, an access
 * token and a user ID, to a subsystem.
 */
package com.huawei.membership.sdk.business.messages;

import com.huawei.membership.sdk.base.BaseMessage;
import com.huawei.secure.android.common.intent.SafeBundle;

/**
 * 账号信息载荷 通过参数载体传递到子系统中
 *
 */
public class UserInfoMsg extends BaseMessage {
    public UserInfoMsg() {
    }

    public UserInfoMsg(SafeBundle data) {
        super(data);
    }

    @Override
    public boolean checkArgs() {
        // Only the access token is required; userId is not checked and may be left unset.
        return getData().b("accessToken") && getData().i0("accessToken") != null;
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
    public static final String PARAM_NAME = "userInfo";

    @Override
    public String getParamName() {
        return PARAM_NAME;
    }

    @Override
    public String getTag() {
        return "";
    }

    public String getAccessToken() {
        return getData().i0("accessToken");
    }

    public String getUserId() {
        return getData().i0("userId");
    }

    public static Builder builder(){
        return  new Builder();
    }

    // 消息参数构建器
    public  static  class Builder{
        private  SafeBundle builderData = new SafeBundle();
        public  Builder setAccessToken(String accessToken){
            builderData.W0("accessToken",accessToken);
            return  this;
        }


        public  Builder setUserId(String userId){
            builderData.W0("userId",userId);
            return  this;
        }

        public UserInfoMsg build(){
            // As with the other builders, the bundle is handed over without copying.
            return new UserInfoMsg(builderData);
        }
    }
}
