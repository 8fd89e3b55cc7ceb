/*
 * Routes UI messages for one trade, keyed by msg.bizId, to that trade's window manager in the
 * FlyBirdTradeUiManager registry. Code 2000 registers a FlybirdWindowManager on first sight and
 * shows the first frame while the trade is unfinished. Codes 2005 and 2009 build a frame from
 * string or map data, push it onto the manager's frame stack and copy its end code, memo, result,
 * user id and keyboard status into the trade. Codes 2006 and 2007 produce a result string, log
 * bind-card events, and remove and dispose the manager; 1014 and 2008 forward a Throwable. A 2000
 * message must come first for a bizId, or the later codes find no manager and are dropped.
 */
package com.alipay.android.app.flybird.ui;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.app.base.BaseWindowManager;
import com.alipay.android.app.base.message.IMessageHandlerAdapter;
import com.alipay.android.app.base.message.MsgSubject;
import com.alipay.android.app.base.message.MspMessage;
import com.alipay.android.app.base.model.PayResult;
import com.alipay.android.app.base.trade.Trade;
import com.alipay.android.app.base.trade.TradeManager;
import com.alipay.android.app.flybird.ui.data.FlybirdFirstWindowFrame;
import com.alipay.android.app.flybird.ui.data.FlybirdFrameFactory;
import com.alipay.android.app.flybird.ui.data.FlybirdWindowFrame;
import com.alipay.android.app.framework.encrypt.Base64;
import com.alipay.android.app.helper.MspConfig;
import com.alipay.android.app.logic.util.ExternalinfoUtil;
import com.alipay.android.app.pay.ResultStatus;
import com.alipay.android.app.statistic.StatisticManager;
import com.alipay.android.app.statistic.cache.StatisticCache;
import com.alipay.android.app.sys.GlobalContext;
import com.alipay.android.app.util.LogUtils;

import java.util.Map;

public class FlyBirdUiMessageHandlerAdapter implements IMessageHandlerAdapter {

    /**
     * Static, so a single listener is shared by every instance and every trade; each call to the
     * setter replaces the previous one.
     */
    private static FlyBirdPayProgressListener mPayProgressListener;

    @Override
    public void execute(MspMessage msg) throws Throwable
    {
        LogUtils.print(Log.INFO, "phonecashiermsp#flybird", "FlyBirdUiMessageHandlerAdapter.execute",
                this.getClass().getSimpleName() + "exe msg,detail:" + msg.toString());

        FlyBirdTradeUiManager tradeUiManager = FlyBirdTradeUiManager.getInstance();
        // Fetched once before the switch and null for a bizId never registered; each case except
        // 2000 checks for null before using it.
        BaseWindowManager windowManager = tradeUiManager.getWindowManager(msg.bizId);

        switch (msg.code) {

            case 2000:

                // Any other data type throws ClassCastException out of execute, which is declared
                // to throw Throwable.
                final String windowName = (String) msg.data;

                // 首次进入时创建窗口管理器
                if (!tradeUiManager.hasWindowManager(msg.bizId)) {
                    windowManager = new FlybirdWindowManager(msg.bizId, windowName);
                    tradeUiManager.addWindowManager(msg.bizId, windowManager);
                }

                // Without external info for this bizId, the same message object is reused with
                // category 11 and code 2001 and sent again, so the caller's msg also carries those
                // new values afterwards.
                if (!ExternalinfoUtil.hasExternalInfo(msg.bizId)) {
                    msg.category = 11;
                    msg.code = 2001;
                    MsgSubject.getInstance().send(msg);
                }

                // 收银台结束，不在继续渲染框架。
                Trade checkedTrade = TradeManager.getInstance().getTrade(msg.bizId);
                // A missing trade also skips the first frame, because the check needs a trade that
                // exists and is not finished.
                if (checkedTrade != null && (!checkedTrade.isFinished())) {
                    windowManager.onFrameChanged(new FlybirdFirstWindowFrame());
                }

                break;

            case 2005:
                final String frameData = (String) msg.data;
                FlybirdWindowFrame changeFrame = new FlybirdFrameFactory().convertFrameData(frameData);

                if (changeFrame == null) {
                    LogUtils.print(Log.INFO, "phonecashiermsp#flybird", "FlyBirdUiMessageHandlerAdapter.execute",
                            "frame == null");
                    return;
                }
                if (windowManager == null) {
                    LogUtils.print(Log.INFO, "phonecashiermsp#flybird", "FlyBirdUiMessageHandlerAdapter.execute",
                            "manager == null");
                    return;
                }

                // 不可回退的页面，清空之前的框架栈
                if (changeFrame.isNoBack()) {
                    // Clearing before the push leaves the new frame as the only stack entry, so
                    // back navigation cannot reach earlier frames.
                    windowManager.getFrameStack().clearDataStack();
                }

                // The frame gets its bizId before it is pushed, so whoever reads the stack sees it
                // already tied to this trade.
                changeFrame.setmBizId(msg.bizId);
                windowManager.getFrameStack().pushFrame(changeFrame);

                Trade t = TradeManager.getInstance().getTrade(msg.bizId);
                if (null != t) {

                    String endCode = changeFrame.getEndCode();
                    String memo = changeFrame.getMemo();
                    String result = changeFrame.getResult();

                    // updateResult ignores empty values and leaves a result that is already
                    // successful untouched.
                    updateResult(endCode, memo, result, t);
                    GlobalContext.getInstance().setUserId(changeFrame.getUserId());

                    // -1 means the frame carries no keyboard status, so the trade keeps its
                    // current one.
                    if (changeFrame.getKeyboardStatus() != -1) {
                        t.setKeyboardStatus(changeFrame.getKeyboardStatus());
                    }
                }

                break;

            case 2009:
                // Unchecked cast: this code expects a map of frame parameters rather than the raw
                // string used by code 2005.
                final Map<String, String> params = (Map<String, String>) msg.data;
                FlybirdWindowFrame newFrame = new FlybirdFrameFactory().convertFrameData(params);

                if (newFrame == null) {
                    LogUtils.print(Log.INFO, "phonecashiermsp#flybird", "FlyBirdUiMessageHandlerAdapter.execute",
                            "frame == null");
                    return;
                }

                // The bind-card mark is written under key -1 before the null-manager check, so it
                // stays set even when the frame is then dropped; case 2006/2007 reads it back.
                if (TextUtils.equals("QUICKPAY@afterpay-guide-flex", newFrame.getmTpId())) {
                    StatisticCache.putValue(-1, "InsideBindCard", true);
                }

                if (windowManager == null) {
                    LogUtils.print(Log.INFO, "phonecashiermsp#flybird", "FlyBirdUiMessageHandlerAdapter.execute",
                            "manager == null");
                    return;
                }

                if (newFrame.isNoBack()) {
                    windowManager.getFrameStack().clearDataStack();
                }

                newFrame.setmBizId(msg.bizId);
                windowManager.getFrameStack().pushFrame(newFrame);

                Trade t2 = TradeManager.getInstance().getTrade(msg.bizId);
                if (null != t2) {

                    String endCode = newFrame.getEndCode();
                    String memo = newFrame.getMemo();
                    String result = newFrame.getResult();

                    updateResult(endCode, memo, result, t2);
                    GlobalContext.getInstance().setUserId(newFrame.getUserId());

                    if (newFrame.getKeyboardStatus() != -1) {
                        t2.setKeyboardStatus(newFrame.getKeyboardStatus());
                    }
                }

                break;

            case 2006:
            case 2007:

                // 结束并释放窗口
                if (windowManager != null) {

                    String resultData = null;

                    // A 2007 message carries its result string in msg.data; a 2006 message builds
                    // one from the top frame of the stack.
                    boolean isPayBack = msg.code == 2007;
                    if (isPayBack) {

                        // 支付返回
                        resultData = (String) msg.data;

                    } else {

                        // 普通返回，前框架栈数据+当前数据，终端调用
                        FlybirdWindowFrame windowFrame = windowManager.getFrameStack().peekFrame();
                        if (windowFrame != null) {
                            resultData = windowFrame.formatResult();
                        }

                        // For example, an empty stack or a top frame whose formatResult is empty
                        // yields a cancel result built from the configured callback scheme, the
                        // CANCELED status as text and an empty third argument.
                        if (TextUtils.isEmpty(resultData)) {
                            resultData = FlybirdWindowFrame.getCallResult(
                                    MspConfig.getInstance().getCallbackScheme(), ResultStatus.CANCELED.getStatus()
                                            + "", "");
                        }
                    }

                    boolean inBindCard = StatisticCache.getBoolean(-1, "InsideBindCard");
                    // The success event is only reported when the InsideBindCard mark is also set.
                    boolean inBindCardSuccess = StatisticCache.getBoolean(-1, "InsideBindCardSuccess");
                    if (inBindCard) {
                        StatisticManager.addEvent("auth", "InsideBindCard", "");
                        if (inBindCardSuccess)
                            StatisticManager.addEvent("auth", "InsideBindCardSuccess", "");
                    }

                    // The registry entry goes before dispose runs; dispose gets the original code
                    // (2006 or 2007) and the chosen result string.
                    FlyBirdTradeUiManager.getInstance().removeWindowManager(msg.bizId);
                    windowManager.dispose(msg.bizId, msg.code, resultData, 12);
                }

                break;

            case 1014:
            case 2008:
                // Both codes carry a Throwable in msg.data; with no window manager the exception
                // goes nowhere.
                Throwable e = (Throwable) msg.data;

                if (windowManager != null) {
                    windowManager.onException(e);
                }

                break;
        }
    }

    public static void setPayProgressListener(FlyBirdPayProgressListener mListener) {
        mPayProgressListener = mListener;
    }

    public static FlyBirdPayProgressListener getPayProgressListener() {
        return mPayProgressListener;
    }

    /**
     * 解析更新交易相关状态
     *
     * @param endCode
     * @param memo
     * @param result
     * @param trade
     */
    private void updateResult(String endCode, String memo, String result, Trade trade)
    {
        // Logged before the null checks, so every call appears in the log even when nothing is
        // updated.
        LogUtils.print(Log.INFO, "phonecashiermsp#flybird", "FlyBirdUiMessageHandlerAdapter.updateResult", endCode
                + " " + memo + " " + result);

        if (null == trade) {
            return;
        }

        PayResult payResult = trade.getPayResult();
        if (payResult == null) {
            return;
        }

        // A result already marked successful is never overwritten by later frames; instead an
        // event records the trade's order info, Base64-encoded.
        if (payResult.isSuccess()) {
            LogUtils.print(Log.INFO, "FlybirdUiMessageHandlerAdapter::updateResult",
                    "pay result is already success, don't set.");
            StatisticManager.addEvent("payresult", "PayResultAlreadySuccess",
                    Base64.encode(trade.getOrderInfo().getBytes()));
            return;
        }

        // Each field is set on its own: endCode "a", empty memo and result "b" update end code and
        // result and keep the old memo.
        if (!TextUtils.isEmpty(endCode)) {
            payResult.setEndCode(endCode);
        }

        if (!TextUtils.isEmpty(memo)) {
            payResult.setMemo(memo);
        }

        if (!TextUtils.isEmpty(result)) {
            payResult.setResult(result);
        }
    }
}
