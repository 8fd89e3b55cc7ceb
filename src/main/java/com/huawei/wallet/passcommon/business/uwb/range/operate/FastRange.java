/*
 * Runs a ranging session whose parameters all come from the FastRangeRequest itself, filling
 * RangeTemplate.execute's steps in order. prepare casts the request into request2, calls
 * syncSetUwbEnabled(true) and releases session resources for the rangeId. buildBundle fills the
 * bundle and sets localAddress, and buildUrskParam sets urskKey. buildSuccessResponse reads both
 * fields, so it depends on those two steps having run earlier in the same execute.
 */
package com.huawei.wallet.passcommon.business.uwb.range.operate;

import android.os.PersistableBundle;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.uwb.base.UwbOperator;
import com.huawei.wallet.passcommon.business.uwb.command.model.BaseResponse;
import com.huawei.wallet.passcommon.business.uwb.command.model.FastRangeRequest;
import com.huawei.wallet.passcommon.business.uwb.command.model.FastRangeResponse;
import com.huawei.wallet.passcommon.business.uwb.command.util.CommandUtil;
import com.huawei.wallet.passcommon.business.uwb.constant.UwbConstant;
import com.huawei.wallet.passcommon.business.uwb.constant.UwbConstant.PersistableBundleKey;
import com.huawei.wallet.passcommon.business.uwb.constant.UwbConstant.RangeParam;
import com.huawei.wallet.passcommon.business.uwb.range.model.RangeConfigParam;
import com.huawei.wallet.passcommon.business.uwb.range.session.UwbRangeSessionManager;
import com.huawei.wallet.passcommon.business.uwb.range.ursk.UrskParam;
import com.huawei.wallet.passcommon.business.uwb.util.UwbDataUtil;

/**
 * 功能描述:
 * 抢跑测距
 */
public class FastRange extends RangeTemplate {

    /**
     * Set in buildBundle from generateRandomBytePair; the same bytes become DEVICE_ADDRESS in the
     * bundle and the device address in the success response.
     */
    public byte[] localAddress;

    /**
     * Set in buildUrskParam; used both as the UrskParam terminal nonce and as the terminal nonce
     * in the success response.
     */
    public byte[] urskKey;

    /**
     * The inherited request cast to FastRangeRequest in prepare. buildBundle and buildUrskParam
     * dereference it, so they rely on prepare having returned true.
     */
    public FastRangeRequest request2;

    @Override
    public BaseResponse createErrorResponse() {
        return CommandUtil.createEmptyResponse();
    }

    @Override
    public PersistableBundle buildBundle() {
        final PersistableBundle bundle = new PersistableBundle();
        bundle.putInt(PersistableBundleKey.CHANNEL_NUMBER,
                UwbDataUtil.getRangeTypeFromFlags(request2.getChannel()));
        bundle.putInt(PersistableBundleKey.MULTI_NODE_MODE,
                UwbDataUtil.getModeFromFlags(request2.getMultiNodeMode()));
        bundle.putInt(PersistableBundleKey.HOPPING_MODE,
                UwbDataUtil.getStatusFromByte(request2.getHoppingMode()));
        final RangeConfigParam rangeConfigParam = UwbDataUtil.parseRangeConfig(request2.getRangeConfig());
        // The slot duration from the range config is multiplied by 120 before storing, so a slot
        // duration of 2 is sent as 240.
        bundle.putInt(PersistableBundleKey.SLOT_DURATION_RSTU,
                rangeConfigParam.getSlotDuration() * 120);
        bundle.putInt(PersistableBundleKey.SLOTS_PER_RANGING_ROUND,
                rangeConfigParam.getSlotsPerRound());
        bundle.putInt(PersistableBundleKey.RANGING_INTERVAL_MS,
                rangeConfigParam.getRangingInterval());
        bundle.putInt(PersistableBundleKey.SESSION_ID,
                UwbDataUtil.bytesToInt(request2.getSessionId()));
        bundle.putBoolean(PersistableBundleKey.HAS_RESULT_REPORT_MESSAGE, false);
        bundle.putInt(PersistableBundleKey.RANGE_DATA_NTF_CONFIG, 0);
        bundle.putString(PersistableBundleKey.PROTOCOL_NAME, RangeParam.PROTOCOL_FIRA);
        // DEFAULT_DEVICE_ROLE (1) is written under both the device type and the device role keys.
        bundle.putInt(PersistableBundleKey.DEVICE_TYPE,
                RangeParam.DEFAULT_DEVICE_ROLE);
        bundle.putInt(PersistableBundleKey.DEVICE_ROLE,
                RangeParam.DEFAULT_DEVICE_ROLE);
        final byte[] carAddressList = request2.getCarAddressList();
        bundle.putLongArray(PersistableBundleKey.DEST_ADDRESS_LIST,
                UwbDataUtil.parseUwbAddressesToLongs(carAddressList));
        localAddress = UwbDataUtil.generateRandomBytePair();
        bundle.putLong(PersistableBundleKey.DEVICE_ADDRESS,
                UwbDataUtil.uwbAddressToLong(localAddress));
        return bundle;
    }

    @Override
    public BaseResponse buildSuccessResponse() {
        final FastRangeResponse response = new FastRangeResponse();
        response.setStatusCode("00");
        response.setUwbStatus(UwbConstant.UwbStatus.STATUS_OK);
        response.setDeviceAddress(UwbDataUtil.buildShortAddressResponse(localAddress));
        response.setTerminalNonce(urskKey);
        return response;
    }

    @Override
    public UrskParam buildUrskParam() {
        UrskParam urskParam = new UrskParam();
        urskParam.setCarKeyId(rangeId);
        urskParam.setSessionKey(request2.getSessionId());
        // The request's own node count becomes the key type, where Range uses the node count from
        // its negotiation.
        urskParam.setKeyType(request2.getNodeCount());
        urskParam.setCardInfo(request2.getCarAddressList());
        urskParam.setCardNonce(request2.getCardNonce());
        // generate terminal nonce
        urskKey = UwbDataUtil.generateRandomBytes();
        urskParam.setTerminalNonce(urskKey);
        return urskParam;
    }

    @Override
    public String getRangeName() {
        return FastRange.class.getSimpleName();
    }

    @Override
    public boolean prepare() {
        // Guards the cast below; a request of any other RangeRequest type makes execute return the
        // empty error response.
        if (!(request instanceof FastRangeRequest)) {
            LogC.error(getRangeName(), "prepare, request not instanceof FastRangeRequest");
            return false;
        }
        request2 = (FastRangeRequest) request;
        UwbOperator.getInstance().syncSetUwbEnabled(true);
        // Runs before openSession, which later puts a new operator into UwbRangeSessionManager
        // under the same rangeId.
        UwbRangeSessionManager.getInstance().releaseSessionResource(rangeId);
        return true;
    }
}
