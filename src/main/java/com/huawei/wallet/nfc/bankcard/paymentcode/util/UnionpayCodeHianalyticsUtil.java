package com.huawei.wallet.nfc.bankcard.paymentcode.util;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.nfc.carrera.util.logger.ProcessDurationInfo;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 银联支付打点工具类
 *
 */
public class UnionpayCodeHianalyticsUtil
{
    public static final String ENTRY_TYPE_TAP_CARD = "1";

    public static final String ENTRY_TYPE_UNION_PAY_CODE = "2";

    public static final String ENTRY_TYPE_NORMAL_CODE = "3";

    public static final String ENTRY_TYPE_WALLET_PAY = "4";

    /**
     * Keys are card ref ids or card numbers, and values are first flags. The map is cleared on
     * init, end and reset, so flags do not carry over into the next process.
     */
    public static ConcurrentHashMap<String, String> sFirstFlagMap = new ConcurrentHashMap<>();

    /**
     * 初始化打点时长统计<br>
     * 清空缓存的数据<br>
     *
     */
    public static void initProcessAnalysis()
    {
        WalletProcessAnalysisUtil.initProcess("Wallet_030");
        sFirstFlagMap.clear();
    }

    /**
     * 打点结束，清空缓存的数据
     *
     * @param bankCardNum
     * @param entryType
     * @param baseCardInfo
     */
    public static void endProcessAnalysis(String bankCardNum, String entryType, BaseCardInfo baseCardInfo)
    {
        ProcessDurationInfo processDurationInfo = new ProcessDurationInfo(baseCardInfo);
        // The ref id is looked up first and the card number only as a fallback. A key that is
        // empty or absent leaves the first flag unset.
        if (!TextUtils.isEmpty(processDurationInfo.getRefId()) && sFirstFlagMap.containsKey(processDurationInfo.getRefId()))
        {
            processDurationInfo.setFirstFlag(sFirstFlagMap.get(processDurationInfo.getRefId()));
        }
        else if (!TextUtils.isEmpty(processDurationInfo.getCardNumber())
            && sFirstFlagMap.containsKey(processDurationInfo.getCardNumber()))
        {
            processDurationInfo.setFirstFlag(sFirstFlagMap.get(processDurationInfo.getCardNumber()));
        }

        // 按智能切卡开关区分码类型
        if (IntelligentSwitchCardUtil.isIntelligentSwitchOn(BaseCommonContext.getAppContext()))
        {
            processDurationInfo.setCodeType(1);
        }
        else
        {
            processDurationInfo.setCodeType(2);
        }

        WalletProcessAnalysisUtil.endProcess("Wallet_030", bankCardNum, entryType, processDurationInfo);
        sFirstFlagMap.clear();
    }

    /**
     * 增加步骤标志位，非结束步骤
     *
     * @param functionValue
     */
    public static void addStep(String functionValue)
    {
        addStepFlag(functionValue, false);
    }

    /**
     * 增加步骤标志位<br>
     *
     * @param flagValue
     * @param paramEnd
     */
    public static void addStepFlag(String flagValue, boolean paramEnd)
    {
        WalletProcessAnalysisUtil.addStepFlag("Wallet_030", flagValue, paramEnd);
    }

    /**
     * 增加第一次标志位<br>
     *
     * @param flagKey
     * @param flagValue
     */
    public static void addFirstFlag(String flagKey, String flagValue)
    {
        // A later call with the same key overwrites the earlier flag.
        sFirstFlagMap.put(flagKey, flagValue);
    }

    /**
     * 异常状态，重置首次获取时间
     *
     * @param isReset
     * @param vipCardNum
     */
    public static void resetProcess(boolean isReset, String vipCardNum)
    {
        sFirstFlagMap.clear();
        //setReset默认是5秒
        int timeOutSeconds = isReset ? 5000 : 0;
        // "Wallet_030" must match the process id used in init, addStepFlag and end, or the steps
        // are recorded against a different process.
        WalletProcessAnalysisUtil.resetProcess("Wallet_030", timeOutSeconds, vipCardNum);
    }

    /** Starts the duration process and records its first step. */
    public static void startProcess(String functionValue)
    {
        initProcessAnalysis();
        addStep(functionValue);
    }

    public static void recordStep(String functionValue)
    {
        addStep(functionValue);
    }

    /** Ends the process without a report, e.g. when no code can be shown. */
    public static void endProcess()
    {
        WalletProcessAnalysisUtil.endProcess("Wallet_030");
        sFirstFlagMap.clear();
    }

    /** Records the step; a successful result makes it the end step. */
    public static void endProcessWithResult(boolean isSuccess, String step)
    {
        addStepFlag(step, isSuccess);
    }

    /** Closes the process at step and reports its duration for the card. */
    public static void reportProcessDuration(String step, String entryType, BaseCardInfo baseCardInfo)
    {
        addStepFlag(step, true);
        endProcessAnalysis("", entryType, baseCardInfo);
    }

    public static void reportEvent(String step, String entryType, BaseCardInfo baseCardInfo)
    {
        reportProcessDuration(step, entryType, baseCardInfo);
    }

    /** Records the jump to the add card page as a (non-end) step of the payment code process. */
    public static void reportAddCardEnter()
    {
        addStep("addCardEnter");
    }

    /** Records a click as a step of the payment code process; isEnd makes it the end step. */
    public static void reportClick(boolean isEnd, String step)
    {
        addStepFlag(step, isEnd);
    }

    public static void reportClickEvent(boolean isEnd, String step)
    {
        addStepFlag(step, isEnd);
    }
}
