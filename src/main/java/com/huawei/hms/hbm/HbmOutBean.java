/*
 * Pairs an integer status code with a response object and a Parcelable payload, all set once in
 * the constructor. Equality and hashing use only the code and the response, so two beans that
 * differ only in payload are equal.
 */
package com.huawei.hms.hbm;

import android.os.Parcelable;

import com.huawei.hms.hbm.api.bean.rsp.BaseKitResponse;

public class HbmOutBean<T extends BaseKitResponse, P extends Parcelable> {

    public final T response;

    public int getCode() {
        return code;
    }

    public final int code;

    /**
     * transient keeps the payload out of Java serialization and any serializer that honors the
     * modifier.
     */
    public final transient P parcelable;

    /**
     * HbmOutBean
     *
     * @param code   code
     * @param response   response
     * @param parcelable parcelable
     */
    public HbmOutBean(int code, T response, P parcelable) {
        this.code = code;
        this.response = response;
        this.parcelable = parcelable;
    }

    /**
     * getParcelable
     *
     * @return Parcelable
     */
    public P getParcelable() {
        return parcelable;
    }

    /**
     * getResponse
     *
     * @return response
     */
    public T getResponse() {
        return response;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof HbmOutBean)) return false;
        HbmOutBean<?, ?> other = (HbmOutBean<?, ?>) o;
        // canEqual lets a subclass refuse to equal a plain HbmOutBean, which keeps equals
        // symmetric.
        if (!other.canEqual((Object) this)) return false;
        if (this.getCode() != other.getCode()) return false;
        final Object this$response = this.getResponse();
        final Object other$response = other.getResponse();
        if (this$response == null ? other$response != null : !this$response.equals(other$response)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Example: code 0 and a null response give (1*59+0)*59+43 = 3524.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getCode();
        final Object $response = this.getResponse();
        result = result * PRIME + ($response == null ? 43 : $response.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "HbmOutBean(code=" + this.getCode() + ", response=" + this.getResponse() + ", parcelable=" + this.getParcelable() + ")";
    }

    public boolean canEqual(Object other) {
        return other instanceof HbmOutBean;
    }
}
