/*
 * Answers car-key ranging commands, each tagged with a @Command id and given a decoded request
 * plus the rangeId that keys its session in UwbRangeSessionManager. Range-type negotiation decides
 * what the device offers and may switch the radio on in the background. Parameter negotiation
 * enables the radio, releases any old session for the rangeId, keeps only the capability bits both
 * sides share, and stores the negotiated parameters under that rangeId. Ranging is handed to Range
 * or FastRange. Session control and extension work only once the manager holds an operator for the
 * rangeId; otherwise they return CommandUtil's empty response.
 */
package com.huawei.wallet.passcommon.business.uwb.command;

import android.os.PersistableBundle;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.business.bluetooth.WalletBleManager;
import com.huawei.wallet.passcommon.business.bluetooth.model.BleCarKeyInfo;
import com.huawei.wallet.passcommon.business.uwb.base.UwbOperator;
import com.huawei.wallet.passcommon.business.uwb.command.annotation.Command;
import com.huawei.wallet.passcommon.business.uwb.command.model.BaseResponse;
import com.huawei.wallet.passcommon.business.uwb.command.model.FastRangeRequest;
import com.huawei.wallet.passcommon.business.uwb.command.model.ParamNegotiateRequest;
import com.huawei.wallet.passcommon.business.uwb.command.model.ParamNegotiateResponse;
import com.huawei.wallet.passcommon.business.uwb.command.model.RangeRequest;
import com.huawei.wallet.passcommon.business.uwb.command.model.RangeTypeNegotiateRequest;
import com.huawei.wallet.passcommon.business.uwb.command.model.RangeTypeNegotiateResponse;
import com.huawei.wallet.passcommon.business.uwb.command.model.SessionControlRequest;
import com.huawei.wallet.passcommon.business.uwb.command.model.SessionExtendRequest;
import com.huawei.wallet.passcommon.business.uwb.command.util.CommandUtil;
import com.huawei.wallet.passcommon.business.uwb.range.model.RangeNegotiateParam;
import com.huawei.wallet.passcommon.business.uwb.range.operate.FastRange;
import com.huawei.wallet.passcommon.business.uwb.range.operate.Range;
import com.huawei.wallet.passcommon.business.uwb.range.session.UwbRangeSessionManager;
import com.huawei.wallet.passcommon.business.uwb.range.session.UwbRangeSessionOperator;
import com.huawei.wallet.passcommon.business.uwb.report.UwbReportUtil;
import com.huawei.wallet.passcommon.business.uwb.util.UwbDataUtil;
import com.huawei.wallet.passcommon.business.uwb.util.UwbUtil;

public final class UwbCommand {
    public static final String TAG = "UwbCommand";

    /**
     * Turns the UWB radio on through UwbOperator and waits for that call to finish;
     * rangeTypeNegotiate runs it on a pool thread. The success flag is dropped here, while
     * paramNegotiate checks it.
     */
    public static void enableUwb() {
        UwbOperator.getInstance().syncSetUwbEnabled(true);
    }

    /**
     * Logs the rangeId through formatMacAddress and hands the request to a new FastRange on each
     * call, returning its response unchanged.
     */
    @Command(id = "0231")
    public BaseResponse fastRange(FastRangeRequest request, String rangeId) {
        UwbReportUtil.logInfo(TAG, "fastRange, rangeId: " +
                UwbDataUtil.formatMacAddress(rangeId));
        return new FastRange().execute(request, rangeId);
    }

    /**
     * Answers the car's parameter negotiation. Only after the radio is enabled does it release old
     * resources for the rangeId, intersect the masks with the device's specification bundle, and
     * store a RangeNegotiateParam built from a new random byte pair.
     */
    @Command(id = "0221")
    public BaseResponse paramNegotiate(ParamNegotiateRequest request, String rangeId) {
        UwbReportUtil.logInfo(TAG, "paramNegotiate, rangeId: " +
                UwbDataUtil.formatMacAddress(rangeId));

        boolean uwbEnabled = UwbOperator.getInstance().syncSetUwbEnabled(true);
        LogC.info(TAG, "paramNegotiate, syncSetUwbEnabled, isSuccess: " + uwbEnabled);
        // When enabling fails, the method returns before the release call, so any existing session
        // for this rangeId is left untouched.
        if (!uwbEnabled) {
            return CommandUtil.createEmptyResponse();
        }

        // Any resources still held for this rangeId are released before the new negotiation
        // parameters are stored for it.
        UwbRangeSessionManager.getInstance().releaseSessionResource(rangeId);

        // intersect the requested params with the device capabilities
        PersistableBundle specificationInfo = UwbOperator.getInstance().getSpecificationInfo();
        byte channels = UwbDataUtil.getByteFromBundle(specificationInfo, "channels");
        byte hoppingMode = UwbDataUtil.getByteFromBundle(specificationInfo, "hopping_mode");
        byte multiNodeMode = UwbDataUtil.getByteFromBundle(specificationInfo,
                "multi_node_mode");
        // Each result is the AND of the device value and the car's mask, so only bits set on both
        // sides survive. For example, device channels 0x03 with a requested 0x06 give 0x02, and a
        // requested 0x00 gives 0x00.
        byte channelMask = (byte)(channels & request.getChannelMask());
        // Flag 1 keeps only bit 0 and flag 2 only bit 1 of the car's byte, whatever the device
        // supports. For example, a request of 0x03 yields 0x01 for flag 1 and 0x02 for flag 2.
        byte flag1Mask = (byte)(1 & request.getFlag1Mask());
        byte flag2Mask = (byte)(request.getFlag2Mask() & 2);
        byte hoppingMask = (byte)(hoppingMode & request.getHoppingMask());
        byte multiNodeMask = (byte)(multiNodeMode & request.getMultiNodeMask());

        // The same random pair goes into the stored RangeNegotiateParam and, through
        // buildShortAddressResponse, into the deviceAddress sent back. The stored and announced
        // addresses therefore come from one value.
        byte[] randomBytePair = UwbDataUtil.generateRandomBytePair();
        RangeNegotiateParam rangeNegotiateParam = new RangeNegotiateParam(request.getNodeCount(),
                request.getCarAddressList(), randomBytePair);
        UwbRangeSessionManager.getInstance().putNegotiateParam(rangeId, rangeNegotiateParam);

        ParamNegotiateResponse paramNegotiateResponse = new ParamNegotiateResponse();
        // Success is reported whenever the radio came on, even if every mask ANDs to zero.
        paramNegotiateResponse.setResultCode("00");
        paramNegotiateResponse.setAckCode("01");
        paramNegotiateResponse.setChannelSelect(channelMask);
        paramNegotiateResponse.setDeviceAddress(UwbDataUtil.buildShortAddressResponse(randomBytePair));
        paramNegotiateResponse.setFlag1Result(flag1Mask);
        paramNegotiateResponse.setFlag2Result(flag2Mask);
        paramNegotiateResponse.setHoppingResult(hoppingMask);
        paramNegotiateResponse.setMultiNodeResult(multiNodeMask);
        // Every successful negotiation sends the fixed session timeout byte 80 under tag 11.
        paramNegotiateResponse.setSessionTimeout((byte)80);
        return paramNegotiateResponse;
    }

    /**
     * Logs the formatted rangeId and delegates to a new Range instance, returning its response
     * unchanged.
     */
    @Command(id = "0201")
    public BaseResponse range(RangeRequest rangeRequest, String rangeId) {
        UwbReportUtil.logInfo(TAG, "range, rangeId: " +
                UwbDataUtil.formatMacAddress(rangeId));
        return new Range().execute(rangeRequest, rangeId);
    }

    /**
     * Reports which range types the device offers for the car key bound to rangeId. It needs a
     * BleCarKeyInfo with a non-empty channel id, because the applet version is looked up by that
     * channel id.
     */
    @Command(id = "0208")
    public BaseResponse rangeTypeNegotiate(RangeTypeNegotiateRequest request, String rangeId) {
        WalletBleManager currentBleManager = WalletBleManager.getInstance();
        BleCarKeyInfo carKeyInfo = currentBleManager.getCarKeyInfo(rangeId);
        if (carKeyInfo == null || TextUtils.isEmpty(carKeyInfo.getChannelId())) {
            LogC.error(TAG, "rangeTypeNegotiate, carKey illegal");
            return CommandUtil.createEmptyResponse();
        }

        RangeTypeNegotiateResponse response = new RangeTypeNegotiateResponse();
        response.setResultCode("00");

        // check car and device both support uwb
        if (UwbUtil.isSysSupportUwb()
                && !UwbUtil.isAirplaneMode()
                && UwbUtil.getAppletVersion(carKeyInfo.getChannelId()) >= 0x23) {
            // The longer range type is offered only when the system supports UWB, airplane mode is
            // off, and the applet on the key's channel reports version 0x23 or higher. For
            // example, version 0x22 falls through to "0201".
            response.setRangeType("02010202");
            // The radio is switched on only if the car's own range type also contains "0202"; a
            // null or empty car value skips this. The work goes to a pool thread, so the response
            // returns without waiting for the radio.
            if (!TextUtils.isEmpty(request.getRangeType()) && request.getRangeType().contains("0202")) {
                LogC.info(TAG, "rangeTypeNegotiate, car and device support UWB, enableUwb");
                ThreadPoolFactory.executeByType(10010, TAG, "rangeTypeNegotiate_enableUwb",
                        () -> enableUwb());
            }
        } else {
            // If any check fails, only the base type is offered and the radio is not touched.
            response.setRangeType("0201");
        }
        UwbReportUtil.logInfo(TAG, "rangeTypeNegotiate, car rangeType: " + request.getRangeType()
                + ", device rangeType: " + response.getRangeType() + ", rangeId: " +
                UwbDataUtil.formatMacAddress(rangeId));
        return response;
    }

    /**
     * Applies a control byte to the operator held for rangeId. A missing operator, or any byte
     * other than 0x01, 0x02 or 0x03, returns the empty response without touching the session; the
     * three known bytes return CommandUtil's success response.
     */
    @Command(id = "0222")
    public BaseResponse sessionControl(SessionControlRequest request, String rangeId) {
        byte controlType = request.getControlType();
        UwbReportUtil.logInfo(TAG, "sessionControl, controlType: " + controlType
                + ", rangeId: " + UwbDataUtil.formatMacAddress(rangeId));
        UwbRangeSessionOperator sessionOperator = UwbRangeSessionManager.getInstance()
                .getSessionOperator(rangeId);
        if (sessionOperator == null) {
            LogC.error(TAG, "sessionControl, operator not exist");
            return CommandUtil.createEmptyResponse();
        }
        switch (controlType) {
            case 0x01:
                // The synchronous close comes first, so checkSessionThenDisableUwb runs only after
                // this session has been closed.
                sessionOperator.syncClose();
                UwbRangeSessionManager.getInstance().checkSessionThenDisableUwb();
                break;
            case 0x02:
                sessionOperator.pause();
                break;
            case 0x03:
                sessionOperator.resume();
                break;
            default:
                return CommandUtil.createEmptyResponse();
        }
        return CommandUtil.createSuccessResponse();
    }

    /**
     * The time is parsed and logged before the operator lookup, so that work happens even when no
     * session exists. The result code is "00" if extendRangeTime accepts the new time and "01" if
     * it refuses; a missing operator gives the empty response instead.
     */
    @Command(id = "0225")
    public BaseResponse sessionExtend(SessionExtendRequest request, String rangeId) {
        // The hex string is read as a number and scaled by 1000: "0A" gives 10 and then 10000,
        // which is passed to extendRangeTime.
        long parseHexStringToLong = UwbDataUtil.parseHexStringToLong(request.getExtendTime()) * 1000L;
        UwbReportUtil.logInfo(TAG, "sessionExtend, time: " + parseHexStringToLong
                + ", rangeId: " + UwbDataUtil.formatMacAddress(rangeId));
        UwbRangeSessionOperator sessionOperator = UwbRangeSessionManager.getInstance()
                .getSessionOperator(rangeId);
        if (sessionOperator == null) {
            LogC.error(TAG, "sessionExtend, operator not exist");
            return CommandUtil.createEmptyResponse();
        }

        boolean extendRangeTime = sessionOperator.extendRangeTime(parseHexStringToLong);
        BaseResponse response = new BaseResponse();
        response.setResultCode(extendRangeTime ? "00" : "01");
        return response;
    }

}
