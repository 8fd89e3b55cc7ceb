package com.huawei.updatesdk.service.otaupdate;

import com.huawei.updatesdk.service.appmgr.bean.Param;

import java.util.ArrayList;
import java.util.List;

/**
 * What an update check asks about: the service zone (country) and the packages.
 */
public class UpdateParams {
    private final String serviceZone;

    private final List<Param> paramList;

    private UpdateParams(Builder builder) {
        serviceZone = builder.serviceZone;
        paramList = builder.paramList;
    }

    public String getServiceZone() {
        return serviceZone;
    }

    public List<Param> getParamList() {
        return paramList;
    }

    public static class Builder {
        private String serviceZone;

        private List<Param> paramList = new ArrayList<>();

        public Builder setServiceZone(String serviceZone) {
            this.serviceZone = serviceZone;
            return this;
        }

        public Builder setParamList(List<Param> paramList) {
            this.paramList = paramList;
            return this;
        }

        public UpdateParams build() {
            return new UpdateParams(this);
        }
    }
}
