/*
 * Medal-module message of type 4, told apart from GetMedalMsg by the tag "query". It carries a
 * service ID, a needMedalInfo flag and an optional medal series ID.
 */
package com.huawei.membership.sdk.business.messages;

import com.huawei.membership.sdk.base.BaseMessage;
import com.huawei.secure.android.common.intent.SafeBundle;

/**
 * 查询徽章消息并且选择是否返回徽章详细信息
 */
public class QueryMedalMsg extends BaseMessage {
    public QueryMedalMsg() {
    }

    public QueryMedalMsg(SafeBundle data) {
        super(data);
    }

    @Override
    public boolean checkArgs() {
        // Requires serviceID (b true and i0 non-null) and b true for needMedalInfo. medalSeriesID
        // is not checked, so it is optional.
        return  getData().b("serviceID") &&getData().i0("serviceID") != null
                && getData().b("needMedalInfo");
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
        return "query";
    }

    public String getServiceID() {
        return getData().i0("serviceID");
    }

    /**
     * Read through e, the same call ParamFlagMsg uses for its flag; the builder stores it with u0.
     */
    public boolean getNeedMedalInfo(){
        return getData().e("needMedalInfo");
    }

    /**
     * Not covered by checkArgs, so callers must allow for setMedalSeriesID never having been
     * called.
     */
    public String getMedalSeriesID() { return getData().i0("medalSeriesID"); }

    public static Builder builder(){
        return  new QueryMedalMsg.Builder();
    }

    // 消息参数构建器
    public  static  class Builder{
        private  SafeBundle builderData = new SafeBundle();
        public  Builder setServiceID(String serviceID){
            builderData.W0("serviceID",serviceID);
            return  this;
        }

        public  Builder setNeedMedalInfo(boolean needMedalInfo){
            builderData.u0("needMedalInfo",needMedalInfo);
            return  this;
        }

        public Builder setMedalSeriesID(String medalSeriesID) {
            builderData.W0("medalSeriesID",medalSeriesID);
            return this;
        }

        public QueryMedalMsg build(){
            // The message keeps the builder's bundle, so later setter calls on this Builder also
            // reach it.
            return new QueryMedalMsg(builderData);
        }
    }
}
