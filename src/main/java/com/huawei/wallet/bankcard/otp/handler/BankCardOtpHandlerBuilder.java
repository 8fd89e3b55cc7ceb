/*
 * Picks and builds the OTP handler for a given HandlerType. A static map ties each of the seven
 * HandlerType values to the constructor of its handler class. The constructor looks up the
 * supplier once, and createHandler then makes and initialises a fresh handler on each call, so one
 * builder can serve several screens.
 */
package com.huawei.wallet.bankcard.otp.handler;

import com.huawei.wallet.bankcard.otp.constant.BankCardOtpConstant;
import com.huawei.wallet.bankcard.otp.model.BankCardOtpInfo;
import com.huawei.wallet.bankcard.otp.ui.VerifyOtpBaseActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

/**
 * OtpHandlerBuilder
 */
public class BankCardOtpHandlerBuilder {
    /**
     * handler type 和 handler 的映射
     */
    public static final Map<BankCardOtpConstant.HandlerType, Supplier<? extends BankCardOtpBaseHandler>>
        HANDLER_SUPPLIERS = new HashMap<BankCardOtpConstant.HandlerType, Supplier<? extends BankCardOtpBaseHandler>>();

    /**
     * 当前类型对应的handler创建者
     */
    public final Supplier<? extends BankCardOtpBaseHandler> handlerSupplier;

    static {
        // Every HandlerType needs an entry here. Without one, the constructor throws for that
        // type.
        HANDLER_SUPPLIERS.put(BankCardOtpConstant.HandlerType.HANDLER_TYPE_YSF_AUTH,
            UnionPayQuickPassOtpHandler::new);
        HANDLER_SUPPLIERS.put(BankCardOtpConstant.HandlerType.HANDLER_TYPE_GUIDE_NFC,
            GuideNfcOtpHandler::new);
        HANDLER_SUPPLIERS.put(BankCardOtpConstant.HandlerType.HANDLER_TYPE_NO_CARDNUM,
            NoNumBindCardOtpHandler::new);
        HANDLER_SUPPLIERS.put(BankCardOtpConstant.HandlerType.HANDLER_TYPE_INPUT_CARDNUM,
            InputNumBindCardOtpHandler::new);
        HANDLER_SUPPLIERS.put(BankCardOtpConstant.HandlerType.HANDLER_TYPE_PETAL_GUIDE_PAY,
            PetalGuidePayOtpHandler::new);
        HANDLER_SUPPLIERS.put(BankCardOtpConstant.HandlerType.HANDLER_TYPE_APPLY_QR,
            ApplyQrHwOtpHandler::new);
        HANDLER_SUPPLIERS.put(BankCardOtpConstant.HandlerType.HANDLER_TYPE_BATCH_APPLY_QR,
            BatchApplyQrHwOtpHandler::new);
    }

    /**
     * 根据handler类型选取handler创建者
     * @param handlerType handlerType
     */
    public BankCardOtpHandlerBuilder(BankCardOtpConstant.HandlerType handlerType) {
        // A null handlerType also lands here, because HashMap returns null for a missing null key.
        // In both cases requireNonNull throws NullPointerException.
        this.handlerSupplier = HANDLER_SUPPLIERS.get(handlerType);
        Objects.requireNonNull(this.handlerSupplier);
    }

    /**
     * 创建handler
     * @param activity 验密界面activity
     * @param otpInfo 验密信息
     * @return BankCardOtpBaseHandler
     */
    public BankCardOtpBaseHandler createHandler(VerifyOtpBaseActivity activity, BankCardOtpInfo otpInfo) {
        // Each call returns a new, already initialised handler, so callers never see one before
        // init has run.
        BankCardOtpBaseHandler handler = handlerSupplier.get();
        handler.init(activity, otpInfo);
        return handler;
    }
}
