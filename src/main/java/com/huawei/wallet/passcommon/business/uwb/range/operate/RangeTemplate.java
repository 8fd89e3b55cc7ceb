/*
 * Fixes the sequence for opening a UWB ranging session, with subclasses supplying the varying
 * steps. execute stores the request and rangeId through initParam, then calls prepare, buildBundle
 * and buildUrskParam, and derives a capped duration. It then opens the session through
 * openSession, and a failure at any step returns createErrorResponse. openSession tries an
 * SE-generated URSK first. It falls back to openSessionByAppUrsk when generation reports status 2
 * or opening returns RETRY_OPEN_CODE. An opened UwbRangeSessionOperator is handed to
 * UwbRangeSessionManager under the rangeId, and one that fails to open is destroyed.
 */
package com.huawei.wallet.passcommon.business.uwb.range.operate;

import android.os.PersistableBundle;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.uwb.command.model.BaseResponse;
import com.huawei.wallet.passcommon.business.uwb.command.model.RangeRequest;
import com.huawei.wallet.passcommon.business.uwb.constant.UwbConstant;
import com.huawei.wallet.passcommon.business.uwb.constant.UwbConstant.PersistableBundleKey;
import com.huawei.wallet.passcommon.business.uwb.constant.UwbConstant.RangeParam;
import com.huawei.wallet.passcommon.business.uwb.range.session.UwbRangeSessionManager;
import com.huawei.wallet.passcommon.business.uwb.range.session.UwbRangeSessionOperator;
import com.huawei.wallet.passcommon.business.uwb.range.ursk.SeUrsk;
import com.huawei.wallet.passcommon.business.uwb.range.ursk.UrskParam;
import com.huawei.wallet.passcommon.business.uwb.range.ursk.UwbUrskUtil;
import com.huawei.wallet.passcommon.business.uwb.report.UwbReportUtil;
import com.huawei.wallet.passcommon.business.uwb.util.UwbDataUtil;

/**
 * 功能描述:
 * 测距模板
 */
public abstract class RangeTemplate {

    /**
     * This field and request are per-execute state, set by initParam and read by the subclass
     * steps and openSession.
     */
    public String rangeId;

    public RangeRequest request;

    /**
     * 创建错误的response
     * @return 错误指令response
     */
    public abstract BaseResponse createErrorResponse();

    /**
     * 构建bundle
     * @return 构建结果
     */
    public abstract PersistableBundle buildBundle();

    /**
     * 构建成功response
     * @return 成功指令response
     */
    public abstract BaseResponse buildSuccessResponse();

    /**
     * 构建urskParam
     * @return urskParam
     */
    public abstract UrskParam buildUrskParam();

    /**
     * 获取测距名称
     * @return 测距名称
     */
    public abstract String getRangeName();

    /**
     * 指令预处理
     * @return 预处理结果
     */
    public abstract boolean prepare();

    /**
     * 执行测距
     * @param rangeRequest 测距请求
     * @param rangeId 测距id
     * @return BaseResponse
     */
    public BaseResponse execute(final RangeRequest rangeRequest, final String rangeId) {
        // rangeId goes through formatMacAddress before logging instead of being logged as is.
        LogC.info(getRangeName(), "execute, rangeId: " + UwbDataUtil.formatMacAddress(rangeId));
        // 1 检查参数
        boolean initParamResult = initParam(rangeRequest, rangeId);
        LogC.info(getRangeName(), "execute, initParam, result: " + initParamResult);
        if (!initParamResult) {
            return createErrorResponse();
        }

        // 2 预处理
        boolean prepareResult = prepare();
        LogC.info(getRangeName(), "execute, prepare, result: " + prepareResult);
        if (!prepareResult) {
            return createErrorResponse();
        }

        // 3 对指令进行处理, 构建参数
        final PersistableBundle bundle = buildBundle();
        // Runs after buildBundle, and both run before the duration check, so subclass fields they
        // set, such as a generated nonce, exist even when execute fails afterwards.
        final UrskParam urskParam = buildUrskParam();
        // Scales the parsed value by 1000: if parseHexStringToLong returns 10, rangeDuration is
        // 10000.
        long rangeDuration = UwbDataUtil.parseHexStringToLong(
                rangeRequest.getRangeDuration()) * 1000L;
        // The absolute value is capped at MAX_RANGE_DURATION_MS: 300 becomes 300000 and is cut to
        // 180000, and -5 becomes 5000.
        rangeDuration = Math.min(Math.abs(rangeDuration), UwbConstant.MAX_RANGE_DURATION_MS);
        LogC.info(getRangeName(), "execute, rangeDuration: " + rangeDuration);
        // Catches a zero duration and Long.MIN_VALUE, whose Math.abs stays negative.
        if (rangeDuration <= 0) {
            return createErrorResponse();
        }
        // 4 打开session并配置参数
        final boolean openSessionResult = openSession(bundle, urskParam, rangeDuration);
        LogC.info(getRangeName(), "execute, openSession, result: " + openSessionResult);
        return openSessionResult ? buildSuccessResponse() : createErrorResponse();
    }

    /**
     * 初始化公共参数
     * @param rangeRequest 测距请求
     * @param rangeId 测距id
     * @return 参数初始化结果
     */
    public final boolean initParam(final RangeRequest rangeRequest, final String rangeId) {
        if (rangeRequest == null) {
            LogC.error(getRangeName(), "initParam, request is null");
            return false;
        }
        if (TextUtils.isEmpty(rangeId)) {
            LogC.error(getRangeName(), "initParam, rangeId is empty");
            return false;
        }
        this.rangeId = rangeId;
        this.request = rangeRequest;
        return true;
    }

    /**
     * 打开测距session
     * @param bundle 携带配置参数的bundle
     * @param urskParam ursk参数
     * @param rangeDuration 测距时长
     * @return 打开session结果
     */
    public final boolean openSession(PersistableBundle bundle, UrskParam urskParam, long rangeDuration) {
        SeUrsk seUrsk = UwbUrskUtil.generateSeUrsk(urskParam);
        UwbReportUtil.logInfo(getRangeName(), "openSession bySeUrsk, generateSeUrsk result: " + seUrsk.getStatus());
        // status 2: fall back to the app-derived ursk
        if (seUrsk.getStatus() == 2) {
            // Status 2 skips the SE path, so KEY_IV_MAC is never put in this case. Any status
            // other than 0 or 2 fails with no fallback.
            return openSessionByAppUrsk(bundle, urskParam, rangeDuration);
        } else if (seUrsk.getStatus() != 0) {
            return false;
        }
        bundle.putInt(PersistableBundleKey.STS_CONFIG, RangeParam.StsConfig.STS_CONFIG_SE_URSK);
        // The SE URSK goes through UwbUrskUtil.reverse before conversion, while the IV/MAC array
        // is converted as it is.
        bundle.putIntArray(PersistableBundleKey.SESSION_KEY, UwbDataUtil.toIntArray(UwbUrskUtil.reverse(seUrsk.getUrsk())));
        bundle.putIntArray(PersistableBundleKey.KEY_IV_MAC, UwbDataUtil.toIntArray(seUrsk.getIvMac()));
        // The operator is built from the bundle as filled so far, so every put for the SE path
        // must precede this line.
        UwbRangeSessionOperator operator = new UwbRangeSessionOperator(rangeId, bundle);
        final int rangeOpenResult = operator.syncOpenAndSetAlarm(rangeDuration);
        UwbReportUtil.logInfo(getRangeName(), "openSession bySeUrsk, syncOpenAndSetAlarm result: " + rangeOpenResult);
        if (rangeOpenResult == 0) {
            // Only an opened session's operator is registered under rangeId; the failure paths
            // destroy it instead.
            UwbRangeSessionManager.getInstance().putSessionOperator(rangeId, operator);
            return true;
        } else {
            operator.destroy();
            if (rangeOpenResult == UwbConstant.SessionOperateCode.Open.RETRY_OPEN_CODE) {
                // The same bundle is reused for the fallback. openSessionByAppUrsk overwrites
                // STS_CONFIG and SESSION_KEY but never sets KEY_IV_MAC, so the SE IV/MAC is
                // removed here to keep it out of the app-key session.
                bundle.remove(PersistableBundleKey.KEY_IV_MAC);
                return openSessionByAppUrsk(bundle, urskParam, rangeDuration);
            }
            return false;
        }
    }

    /**
     * 使用AppUrsk打开session
     * @param bundle 携带配置参数的bundle
     * @param urskParam ursk参数
     * @param rangeDuration 测距时长
     * @return 打开session结果
     */
    public final boolean openSessionByAppUrsk(PersistableBundle bundle, UrskParam urskParam, long rangeDuration) {
        // The app URSK is computed through UwbUrskUtil.computeCmac from the same UrskParam, and
        // STS_CONFIG switches to 0xe0.
        final byte[] urskKey = UwbUrskUtil.computeCmac(urskParam);
        bundle.putInt(PersistableBundleKey.STS_CONFIG, RangeParam.StsConfig.STS_CONFIG_APP_URSK);
        bundle.putIntArray(PersistableBundleKey.SESSION_KEY, UwbDataUtil.toIntArray(urskKey));
        UwbRangeSessionOperator operator = new UwbRangeSessionOperator(rangeId, bundle);
        final int rangeOpenResult = operator.syncOpenAndSetAlarm(rangeDuration);
        UwbReportUtil.logInfo(getRangeName(), "openSessionByAppUrsk, syncOpenAndSetAlarm result: " + rangeOpenResult);
        if (rangeOpenResult == 0) {
            UwbRangeSessionManager.getInstance().putSessionOperator(rangeId, operator);
            return true;
        } else {
            // No further fallback follows: any non-zero result, including RETRY_OPEN_CODE,
            // destroys the operator and returns false.
            operator.destroy();
            return false;
        }
    }

}
