package com.huawei.nfc.carrera.logic.lostmanager.lost;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.cup.nullify.HandleNullifyCardResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.nullify.NullifyCupCardTask;
import com.huawei.nfc.carrera.logic.model.NullifyCardParam;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.business.financialcommon.api.bean.DeleteResultBean;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

/**
 * Nullifies one CUP (UnionPay) card by its reference id, the CUP counterpart of the oversea
 * HandleUMPSCardNullifiedTask and HandleVISACardNullifiedTask. The nullify runs on the calling
 * thread (it calls the server, so not on the main thread) and its result is returned.
 */
public class HandleCUPCardNullifiedTask extends WalletProcessTrace {
    private static final String TAG = "HandleCUPCardNullifiedTask";

    /** SPI mode of a CUP card, as BankCardOperateLogic.nullifyCardWithParam routes it. */
    private static final int MODE_CUP = 13;

    /** Result kept when the task hands no result over. */
    private static final int NO_RESULT = -99;

    private final Context context;

    private final String refId;

    public HandleCUPCardNullifiedTask(Context context, String refId) {
        this.context = context;
        this.refId = refId;
    }

    /**
     * Sends the nullify of the card to the server through NullifyCupCardTask (which also removes
     * the local card when the server asks for it).
     *
     * @param source the nullify source, such as "HandSet"
     * @return true when the nullify ended with result 0
     */
    public boolean handleCardNullified(String source) {
        if (context == null || StringUtil.isEmpty(refId, true)) {
            LogC.warn(TAG, getSubProcessPrefix() + "handleCardNullified, refId is illegal", false);
            return false;
        }
        NullifyCardParam param = new NullifyCardParam();
        param.setCardId(refId);
        param.setCardType(MODE_CUP);
        param.setAid(source);
        final int[] result = {NO_RESULT};
        // The result is taken where the task hands it over, instead of posting it to a handler.
        HandleNullifyCardResultTask resultTask = new HandleNullifyCardResultTask(null, null) {
            @Override
            public void postResult(int resultCode, List<DeleteResultBean> list, ErrorInfo errorInfo) {
                result[0] = resultCode;
            }
        };
        NullifyCupCardTask task = new NullifyCupCardTask(context, param, resultTask);
        task.setProcessPrefix(getProcessPrefix(), null);
        task.run();
        LogC.info(TAG, getSubProcessPrefix() + "handleCardNullified, result: " + result[0], false);
        return result[0] == 0;
    }

    @Override
    public void setProcessPrefix(String prefix, String childTag) {
        super.setProcessPrefix(prefix, TAG + "|");
    }
}
