/*
 * Carries the parts of a deeplink to the handlers: schema, host, path, biz and action, plus a map
 * of string parameters. Fields never set stay null. The facade logs biz and action of any request
 * a handler claims.
 */
package com.huawei.wallet.model.thirdinvoke;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.Map;

@KeepNotProguard
public class ThirdInvokeRequest {
    private String action;
    private String biz;
    private String host;
    private Map<String, String> paramMap;
    private String path;
    private String schema;

    public String getAction() {
        return this.action;
    }

    public String getBiz() {
        return this.biz;
    }

    public String getHost() {
        return this.host;
    }

    public Map<String, String> getParamMap() {
        return this.paramMap;
    }

    public String getPath() {
        return this.path;
    }

    public String getSchema() {
        return this.schema;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Keeps the caller's map itself, so later changes to that map show through getParamMap.
     */
    public void setParamMap(Map<String, String> paramMap) {
        this.paramMap = paramMap;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    /**
     * Every withX call writes into the single request created with this builder, and build() hands
     * out that same object without copying. Calling build() twice gives one instance, and a withX
     * call after build() changes a request already handed out.
     */
    public static final class Builder {
        private ThirdInvokeRequest thirdInvokeRequest = new ThirdInvokeRequest();

        public ThirdInvokeRequest build() {
            return this.thirdInvokeRequest;
        }

        public Builder withAction(String action) {
            this.thirdInvokeRequest.setAction(action);
            return this;
        }

        public Builder withBiz(String biz) {
            this.thirdInvokeRequest.setBiz(biz);
            return this;
        }

        public Builder withHost(String host) {
            this.thirdInvokeRequest.setHost(host);
            return this;
        }

        public Builder withParamMap(Map<String, String> paramMap) {
            this.thirdInvokeRequest.setParamMap(paramMap);
            return this;
        }

        public Builder withPath(String path) {
            this.thirdInvokeRequest.setPath(path);
            return this;
        }

        public Builder withSchema(String schema) {
            this.thirdInvokeRequest.setSchema(schema);
            return this;
        }
    }
}
