/*
 * Runs a ranging session whose node count and addresses come from a RangeNegotiateParam held by
 * UwbRangeSessionManager for the same rangeId. Channel, modes, range config, session id and card
 * nonce come from the RangeRequest. prepare fetches that param and rejects it unless it has a
 * positive node count and non-empty address arrays. buildBundle and buildUrskParam then read it.
 * buildSuccessResponse returns the status code and the terminal nonce created in buildUrskParam.
 */
package com.huawei.wallet.passcommon.business.uwb.range.operate;

import android.os.PersistableBundle;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.uwb.command.model.BaseResponse;
import com.huawei.wallet.passcommon.business.uwb.command.model.RangeResponse;
import com.huawei.wallet.passcommon.business.uwb.command.util.CommandUtil;
import com.huawei.wallet.passcommon.business.uwb.constant.UwbConstant.PersistableBundleKey;
import com.huawei.wallet.passcommon.business.uwb.constant.UwbConstant.RangeParam;
import com.huawei.wallet.passcommon.business.uwb.range.model.RangeConfigParam;
import com.huawei.wallet.passcommon.business.uwb.range.model.RangeNegotiateParam;
import com.huawei.wallet.passcommon.business.uwb.range.session.UwbRangeSessionManager;
import com.huawei.wallet.passcommon.business.uwb.range.ursk.UrskParam;
import com.huawei.wallet.passcommon.business.uwb.util.UwbDataUtil;

/**
 * 功能描述: 测距
 */
public class Range extends RangeTemplate {

    /**
     * Set by prepare. A null or invalid value stops execute before buildBundle, which dereferences
     * it.
     */
    public RangeNegotiateParam negotiateParam;

    /**
     * Read by buildSuccessResponse, which execute calls only after buildUrskParam has set this
     * field.
     */
    public byte[] urskKey;

    @Override
    public BaseResponse createErrorResponse() {
        return CommandUtil.createEmptyResponse();
    }

    @Override
    public PersistableBundle buildBundle() {
        final PersistableBundle bundle = new PersistableBundle();
        bundle.putInt(PersistableBundleKey.CHANNEL_NUMBER,
                UwbDataUtil.getRangeTypeFromFlags(request.getChannel()));
        bundle.putInt(PersistableBundleKey.MULTI_NODE_MODE,
                UwbDataUtil.getModeFromFlags(request.getMultiNodeMode()));
        bundle.putInt(PersistableBundleKey.HOPPING_MODE,
                UwbDataUtil.getStatusFromByte(request.getHoppingMode()));

        final RangeConfigParam rangeConfigParam = UwbDataUtil.parseRangeConfig(request.getRangeConfig());
        // Same arithmetic as FastRange: a slot duration of 3 is stored as 360.
        bundle.putInt(PersistableBundleKey.SLOT_DURATION_RSTU,
                rangeConfigParam.getSlotDuration() * 120);
        bundle.putInt(PersistableBundleKey.SLOTS_PER_RANGING_ROUND,
                rangeConfigParam.getSlotsPerRound());
        bundle.putInt(PersistableBundleKey.RANGING_INTERVAL_MS,
                rangeConfigParam.getRangingInterval());
        bundle.putInt(PersistableBundleKey.SESSION_ID,
                UwbDataUtil.bytesToInt(request.getSessionId()));
        bundle.putBoolean(PersistableBundleKey.HAS_RESULT_REPORT_MESSAGE, false);
        bundle.putInt(PersistableBundleKey.RANGE_DATA_NTF_CONFIG, 0);
        bundle.putString(PersistableBundleKey.PROTOCOL_NAME, RangeParam.PROTOCOL_FIRA);
        bundle.putInt(PersistableBundleKey.DEVICE_TYPE,
                RangeParam.DEFAULT_DEVICE_ROLE);
        bundle.putInt(PersistableBundleKey.DEVICE_ROLE,
                RangeParam.DEFAULT_DEVICE_ROLE);
        // Destination and local device addresses both come from the negotiation, so unlike
        // FastRange no address is generated here.
        final byte[] carAddressList = negotiateParam.getCarAddressList();
        bundle.putLongArray(PersistableBundleKey.DEST_ADDRESS_LIST,
                UwbDataUtil.parseUwbAddressesToLongs(carAddressList));
        bundle.putLong(PersistableBundleKey.DEVICE_ADDRESS,
                UwbDataUtil.uwbAddressToLong(negotiateParam.getDeviceAddress()));
        return bundle;
    }

    @Override
    public BaseResponse buildSuccessResponse() {
        // Unlike FastRange, the response carries no UWB status or device address.
        final RangeResponse response = new RangeResponse();
        response.setStatusCode("00");
        response.setTerminalNonce(urskKey);
        return response;
    }

    @Override
    public UrskParam buildUrskParam() {
        UrskParam urskParam = new UrskParam();
        urskParam.setCarKeyId(rangeId);
        urskParam.setSessionKey(request.getSessionId());
        // The negotiated node count, not a request field, becomes the URSK key type.
        urskParam.setKeyType(negotiateParam.getNodeCount());
        urskParam.setCardInfo(negotiateParam.getCarAddressList());
        urskParam.setCardNonce(request.getCardNonce());
        // generate terminal nonce
        urskKey = UwbDataUtil.generateRandomBytes();
        urskParam.setTerminalNonce(urskKey);
        return urskParam;
    }

    @Override
    public String getRangeName() {
        return Range.class.getSimpleName();
    }

    @Override
    public boolean prepare() {
        // The fetched param is checked immediately; a null result fails prepare, and execute then
        // returns the empty error response.
        negotiateParam = UwbRangeSessionManager.getInstance().getAndRemoveNegotiateParam(rangeId);
        return checkNegotiateParam(negotiateParam);
    }

    /**
     * 校验协商结果参数
     *
     * @param negotiateParam 协商结果参数
     * @return 校验结果
     */
    public final boolean checkNegotiateParam(RangeNegotiateParam negotiateParam) {
        if (negotiateParam == null) {
            LogC.error(getRangeName(), "checkNegotiateParam, negotiateParam is null");
            return false;
        }
        // nodeCount is a signed byte, so raw values 0x80 to 0xFF read as negative and are rejected
        // too; for example, (byte) 0x90 is -112.
        if (negotiateParam.getNodeCount() <= 0) {
            LogC.error(getRangeName(), "checkNegotiateParam, negotiateParam nodeCount <= 0");
            return false;
        }
        // Both address arrays must be non-null and non-empty; their lengths are not checked
        // against nodeCount or against each other.
        if (negotiateParam.getCarAddressList() == null || negotiateParam.getCarAddressList().length == 0) {
            LogC.error(getRangeName(), "checkNegotiateParam, negotiateParam carAddressList is empty");
            return false;
        }
        if (negotiateParam.getDeviceAddress() == null || negotiateParam.getDeviceAddress().length == 0) {
            LogC.error(getRangeName(), "checkNegotiateParam, negotiateParam deviceAddress is empty");
            return false;
        }
        return true;
    }
}
