/*
 * Request model for the migrate.card.delete command, describing cards on a source device. The
 * current device's cplc and deviceId are filled in when the object is constructed. The caller sets
 * the source device's identifiers, a type string and a list of OldCardInfo entries before sending.
 * Each OldCardInfo derives its deviceType from whether extInfo is empty, and the inherited
 * setClientPass adds the password fields.
 */
package com.huawei.wallet.bankcard.devicemanager.model.http.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.List;

public class DeleteCrossDeviceCardsRequest extends BasePayPassRequest {
    @SerializedName("cplc")
    private String cplc = (CommonUtil.isDeviceUnsupported() ? ESEApiFactory.createEseApi(BaseCommonContext.getContext()).getAppVersion() : "cplc");
    @SerializedName("deviceId")
    private String deviceId = (CommonUtil.isDeviceUnsupported() ? ESEApiFactory.createEseApi(BaseCommonContext.getContext()).getAppVersion() : PhoneDeviceUtil.getVudidOrDeviceId(BaseCommonContext.getContext()));
    @SerializedName("sourceCardInfos")
    private List<OldCardInfo> sourceCardInfos;
    @SerializedName("sourceCplc")
    private String sourceCplc;
    @SerializedName("sourceDeviceId")
    private String sourceDeviceId;
    @SerializedName("type")
    private String type;

    /**
     * Per-card entry in sourceCardInfos, holding the source card's aid, cplc and hwMpanId plus
     * result code and message fields.
     */
    public static class OldCardInfo {
        @SerializedName("deviceType")
        private String deviceType;
        @SerializedName("extInfo")
        private String extInfo;
        @SerializedName("hwMpanId")
        private String hwMpanId;
        @SerializedName("returnCode")
        private String returnCode;
        @SerializedName("returnMsg")
        private String returnMsg;
        @SerializedName("sourceAid")
        private String sourceAid;
        @SerializedName("sourceCplc")
        private String sourceCplc;

        public String getDeviceType() {
            return this.deviceType;
        }

        public String getExtInfo() {
            return this.extInfo;
        }

        public String getHwMpanId() {
            return this.hwMpanId;
        }

        public String getReturnCode() {
            return this.returnCode;
        }

        public String getReturnMsg() {
            return this.returnMsg;
        }

        public String getSourceAid() {
            return this.sourceAid;
        }

        public String getSourceCplc() {
            return this.sourceCplc;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        /**
         * Setting extInfo also overwrites deviceType: null or empty gives "1", and any other text
         * gives "2". For example, setDeviceType("3") followed by setExtInfo("x") leaves "2", so
         * call setDeviceType afterwards if another value is wanted.
         */
        public void setExtInfo(String extInfo) {
            this.extInfo = extInfo;
            if (TextUtils.isEmpty(extInfo)) {
                this.deviceType = "1";
            } else {
                this.deviceType = "2";
            }
        }

        public void setHwMpanId(String hwMpanId) {
            this.hwMpanId = hwMpanId;
        }

        public void setReturnCode(String returnCode) {
            this.returnCode = returnCode;
        }

        public void setReturnMsg(String returnMsg) {
            this.returnMsg = returnMsg;
        }

        public void setSourceAid(String sourceAid) {
            this.sourceAid = sourceAid;
        }

        public void setSourceCplc(String sourceCplc) {
            this.sourceCplc = sourceCplc;
        }
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public List<OldCardInfo> getSourceCardInfos() {
        return this.sourceCardInfos;
    }

    public String getSourceCplc() {
        return this.sourceCplc;
    }

    @Override
    public String getRequestCmd() {
        // The command name this request reports to the base request; each request class here
        // returns its own string.
        return "migrate.card.delete";
    }

    public String getSourceDeviceId() {
        return this.sourceDeviceId;
    }

    public String getType() {
        return this.type;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSourceCardInfos(List<OldCardInfo> sourceCardInfos) {
        this.sourceCardInfos = sourceCardInfos;
    }

    /**
     * The parameter is named old while the field is named source; they hold the same value.
     */
    public void setSourceCplc(String oldCplc) {
        this.sourceCplc = oldCplc;
    }

    public void setSourceDeviceId(String oldDeviceId) {
        this.sourceDeviceId = oldDeviceId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
