/*
 * Decides, per card, whether a card kept in the wallet TA must be flagged as needing authorization
 * because too much time has passed since the recorded network time. checkLastNetWork first calls
 * syncNetWorkInterval, which, when a network is available, stores the current time in the TA and
 * queries a dictionary for a per-card interval in days. It then reads a stored time back from the
 * TA and compares the elapsed time with notifyInterval. When the flag must change, it rewrites the
 * card entry through updateTaInfo and reports the result to the callback. notifyInterval and
 * lastNetWorkTime are instance state shared by these methods and by the query callbacks.
 */
package com.huawei.nfc.carrera.ui.swipe;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.util.Util;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.commonbase.log.LogC;

public class LastNetWorkInfo {

    /**
     * Thirty days in milliseconds: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000. The first four int
     * factors give 2,592,000, which fits in an int. The trailing 1000L makes the last
     * multiplication long, which is needed because the full value exceeds Integer.MAX_VALUE.
     */
    public static final long DEFAULT_NOTIFY_INTERVAL = 30 * 24 * 60 * 60 * 1000L;

    public static final String logTag = "LastNetWorkInfo";

    public Context context;

    /**
     * Threshold compared with the elapsed time in checkLastNetWork; the callbacks of the
     * dictionary query in syncNetWorkInterval replace it.
     */
    public long notifyInterval = DEFAULT_NOTIFY_INTERVAL;

    /**
     * Value last read by getLastNetWorkTime; 0 means no time could be read.
     */
    public long lastNetWorkTime = 0;

    public LastNetWorkInfo(Context context) {
        this.context = context;
    }

    public void syncNetWorkInterval(Context context, String cardId) {
        // Without a network, neither the TA time nor the interval is touched, so the previous
        // values stay in use.
        if (!Util.isNetworkAvailable(context)) {
            LogC.infoWithFlag(logTag, "setNetWorkTimeOnTA isNetworkAvailable", false);
            return;
        }
        // The current time is stored in the TA before the query is sent, whatever the query's
        // outcome.
        this.setCheckNetLastTime(this.context);
        LogC.infoWithFlag(logTag, "setNetWorkTimeOnTA  success", false);
        DefaultQueryDicsRequest queryDicRequest = new DefaultQueryDicsRequest();
        queryDicRequest.setDicName("LastNetWorkIntervalKey");
        // The item name is built per card, e.g. cardId 123 gives LastNetWork_123.
        queryDicRequest.setItemName("LastNetWork_" + cardId);
        queryDicRequest.setDefaultValue(null);
        PortDicsManager.getInstance(context).asyncQueryDics(queryDicRequest, new QueryDicsResponseCallback() {
            @Override
            public void onSuccess(Object result, int version) {
                // A null answer falls back to the 30-day default. An empty or unparsable string
                // leaves the current value unchanged.
                if (result == null) {
                    notifyInterval = DEFAULT_NOTIFY_INTERVAL;
                    return;
                }
                String resultStr = (String) result;
                if (!TextUtils.isEmpty(resultStr)) {
                    try {
                        // The answer is a number of days, and values below 1 are ignored. For
                        // example, "7" gives 7 × 86,400,000 = 604,800,000 ms and "1.5" gives
                        // 129,600,000 ms, while "0.5" keeps the current interval.
                        double time = Double.parseDouble(resultStr);
                        if (time >= 1) {
                            Double tempNotifyInterval = time * 24 * 60 * 60 * 1000;
                            notifyInterval = tempNotifyInterval.longValue();
                        }
                    } catch (NumberFormatException exception) {
                        LogC.errorWithFlagRaw(logTag, "NumberFormatException", false);
                    }
                }
                LogC.infoWithFlag(logTag, "asyncQueryDics  onSuccess", false);
            }

            @Override
            public void onFail(int errorCode) {
                // A failed query restores the default even if an earlier answer had set another
                // interval.
                notifyInterval = DEFAULT_NOTIFY_INTERVAL;
                LogC.infoWithFlag(logTag, "asyncQueryDics failed", false);
            }
        });
    }

    public final long getLastNetWorkTime(String aid) {
        try {
            // Any exception from the TA is logged and turned into 0, which checkLastNetWork treats
            // as no recorded time and returns without deciding.
            return WalletTaManager.getOrInitInstance(context).getExpireTime();
        } catch (WalletTaException.WalletTaSystemErrorException exception) {
            LogC.infoWithFlag(logTag, "getCheckEIDTime failed, system error", false);
        } catch (Exception unknownException) {
            LogC.infoWithFlag(logTag, "getCheckEIDTime failed, unKnownExceion.", false);
        }
        return 0;
    }

    public void checkLastNetWork(Context context, String cardId, String aid,
                                 WalletLastNetWorkCallback callback) {
        // The interval query started here reports through callbacks, so the comparison below may
        // still use the interval set by an earlier call.
        syncNetWorkInterval(context, cardId);
        lastNetWorkTime = getLastNetWorkTime(aid);
        if (lastNetWorkTime == 0) {
            LogC.infoWithFlag(logTag, "lastNetWorkTime == 0", false);
            return;
        }
        long curTime = System.currentTimeMillis();
        // Math.abs makes a stored time in the future count the same as one in the past.
        long distance = Math.abs(curTime - lastNetWorkTime);
        boolean needAuth = false;
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(
                this.context).getCardInfoByAid(aid);
        LogC.infoWithFlag(logTag, "curTime:"
                + curTime
                + "-lastNetWorkTime:"
                + lastNetWorkTime
                + "="
                + "distance:"
                + distance
                + "/getNeedAuthWhiteCard()"
                + (taCardInfo == null ? "taCardInfo is null" : taCardInfo.getNeedAuthWhiteCard()), false);
        // A missing card counts as not needing auth.
        if (taCardInfo != null) {
            needAuth = taCardInfo.getNeedAuthWhiteCard();
        }
        // Only two cases change the card: elapsed time at or over the interval with no flag turns
        // the flag on, and time under the interval with the flag set turns it off. Example with
        // the 30-day default: 31 days elapsed and no flag gives updateTaInfo(aid, true) and
        // onLastNetWorkResult(true, aid). All other combinations leave the card untouched and skip
        // the callback.
        if (distance >= notifyInterval && !needAuth) {
            updateTaInfo(aid, true);
            callback.onLastNetWorkResult(true, aid);
            LogC.infoWithFlag(logTag, "distance:"
                    + distance
                    + ">="
                    + "notifyInterval:" + notifyInterval, false);
        } else if (distance < notifyInterval && needAuth) {
            updateTaInfo(aid, false);
            callback.onLastNetWorkResult(false, aid);
            LogC.infoWithFlag(logTag, "distance:"
                    + distance
                    + "<"
                    + "notifyInterval:" + notifyInterval, false);
        } else {
            return;
        }
        LogC.infoWithFlag(logTag, "notifyInterval:" + notifyInterval, false);
    }

    /**
     * Marks the card as default in the TA. Card-missing and system errors are logged and not
     * rethrown.
     */
    public final void resetDefaultCard(String aid) {
        LogC.info(logTag, "LastNetWorkInfo resetDefaultCard----begin set Default");
        try {
            WalletTaManager.getOrInitInstance(context).setDefaultCard(aid);
        } catch (WalletTaException.WalletTaCardNotExistException exception) {
            LogC.info(logTag, "LastNetWorkInfo catch----WalletTaCardNotExistException");
        } catch (WalletTaException.WalletTaSystemErrorException exception2) {
            LogC.info(logTag, "LastNetWorkInfo catch----WalletTaSystemErrorException");
        }
        LogC.info(logTag, "LastNetWorkInfo resetDefaultCard----set Default success");
    }

    /**
     * Writes the current time through setServerTime. TA system errors and NumberFormatException
     * are logged and not rethrown.
     */
    public final void setCheckNetLastTime(Context context) {
        try {
            long currentTime = System.currentTimeMillis();
            WalletTaManager.getOrInitInstance(context).setServerTime(currentTime);
        } catch (WalletTaException.WalletTaSystemErrorException exception) {
            LogC.errorWithFlagRaw(logTag, "setCheckNetLastTimes failed, system error", false);
        } catch (NumberFormatException exception2) {
            LogC.errorWithFlagRaw(logTag, " get system upgrade notify interval config exception.", false);
        }
    }

    public final void updateTaInfo(String aid, boolean needAuthWhiteCard) {
        LogC.infoWithFlag(logTag, "updateTaInfo: start---", false);
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).getCardInfoByAid(aid);
        if (taCardInfo == null) {
            LogC.errorDefault(logTag, "updateTaNeedAuthInfo, ta info is null");
            return;
        }
        // Whether the card was default is captured before the entry is removed. That default
        // status is then restored through resetDefaultCard after the card is added back.
        boolean curNeedAuthInfo = taCardInfo.isDefaultCard();
        taCardInfo.setNeedAuthWhiteCard(needAuthWhiteCard);
        // The changed info is stored by removing and adding the card again; a system error on removal skips the add.
        boolean isRemoveFailed = false;
        try {
            WalletTaManager.getOrInitInstance(context).removeCard(aid);
        } catch (WalletTaException.WalletTaCardNotExistException exception) {
            LogC.errorWithFlagRaw(logTag, "WalletTaCardNotExistException ", false);
        } catch (WalletTaException.WalletTaSystemErrorException exception2) {
            LogC.errorWithFlagRaw(logTag, "WalletTaSystemErrorException ", false);
            isRemoveFailed = true;
        }
        if (!isRemoveFailed) {
            try {
                WalletTaManager.getOrInitInstance(context).addCard(taCardInfo);
            } catch (WalletTaException.WalletTaCardAlreadyExistException exception3) {
                LogC.errorWithFlagRaw(logTag, "WalletTaCardAlreadyExistException ", false);
            } catch (WalletTaException.WalletTaCardNumReachMaxException exception4) {
                LogC.errorWithFlagRaw(logTag, "WalletTaSystemErrorException ", false);
            } catch (WalletTaException.WalletTaBadParammeterException exception5) {
                LogC.errorWithFlagRaw(logTag, "WalletTaSystemErrorException ", false);
            } catch (WalletTaException.WalletTaSystemErrorException exception6) {
                LogC.errorWithFlagRaw(logTag, "WalletTaSystemErrorException ", false);
            }
        }
        if (curNeedAuthInfo) {
            resetDefaultCard(aid);
        }
        LogC.infoWithFlag(logTag, "updateTaInfo: end ---", false);
    }
}
