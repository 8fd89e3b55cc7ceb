/*
 * Answers whether a bank supports a named function by looking up a stored function-set string for
 * that bank. One shared instance is created lazily under a lock. It holds a context that serves
 * both the card-flag lookup and the preference read. The three public check methods after
 * hasBankFunction all delegate to it unchanged.
 */
package com.huawei.wallet.business.huaweicard.function.multibank.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;

/**
 * 银行功能集工具类；
 *
 */
public final class BankFunctionsetUtil {
    /**
     * TAG标识
     */
    public static final String TAG = BankFunctionsetUtil.class.getSimpleName();

    /**
     * 单例锁标识
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * 单例对象
     */
    public static volatile BankFunctionsetUtil instance;

    public final Context context;

    /**
     * A null context falls back to the global pay context. An Activity is replaced by its
     * application context, so the shared instance does not keep the Activity.
     */
    public BankFunctionsetUtil(Context context) {
        Context cxt = context;
        if (cxt == null) {
            cxt = PayCommonContext.getInstance().getContext();
        }
        if (cxt instanceof Activity) {
            this.context = cxt.getApplicationContext();
        } else {
            this.context = cxt;
        }
    }

    /**
     * 获取当前单例对象。
     *
     * @param context 上下文对象
     * @return 当前单例对象；
     */
    public static BankFunctionsetUtil getInstance(Context context) {
        // Double-checked locking on the volatile field; once the instance exists, the context
        // passed on later calls is ignored.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new BankFunctionsetUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * 判断功能集；
     *
     * @param function   功能
     * @param bankNumber 银行编号
     * @return 是否有此功能；true表示有此功能；false表示无此功能；
     */
    public boolean hasBankFunction(String function, String bankNumber) {
        String newBankNumber = bankNumber;
        // A card flag of "2" redirects the lookup key: "CGB" becomes "CGB_SUB", and every other
        // bank number becomes "CITIC_SUB".
        boolean isSub =
            TextUtils.equals("2", CardManager.getCardFlag(this.context, newBankNumber));
        if (isSub) {
            if (TextUtils.equals("CGB", newBankNumber)) {
                newBankNumber = "CGB_SUB";
            } else {
                newBankNumber = "CITIC_SUB";
            }
        }
        String functionset =
            HuaweiCardSPUtil.getInstance(this.context).getStringMultiBank("huawei_card_bank_function_set", "",
                newBankNumber);
        // The function name is matched as a substring of the stored set, with no splitting on
        // separators.
        return functionset.contains(function);
    }

    public boolean isFunctionSupported(String function, String bankNumber) {
        return hasBankFunction(function, bankNumber);
    }

    public boolean isSupport(String function, String bankNumber) {
        return hasBankFunction(function, bankNumber);
    }

    public boolean isFunctionEnabled(String function, String bankNumber) {
        return hasBankFunction(function, bankNumber);
    }
}
