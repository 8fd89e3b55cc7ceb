/*
 * Removes one non-payment card, identified by a reference ID, through the shared
 * WalletCardInfoManagerUtil instance, then asks Router to refresh the bank card view. The
 * constructor captures the context and the ID, and deleteCard does the whole job in one call. It
 * sets the card manager's process prefix before removal and clears it afterwards.
 */
package com.huawei.wallet.business.bankcardexpose.func.cardmanage;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class NonPayCardManagment extends WalletProcessTrace {

    private String refId;
    private Context context;

    public NonPayCardManagment(Context context, String refId) {
        this.context = context;
        this.refId = refId;
    }

    /**
     * Returns true only when removal and refresh both finish. A missing card, a TA system error or
     * any other WalletException is logged and yields false.
     */
    public boolean deleteCard() {
        boolean result = false;
        try {
            LogC.i("NullifyNonPayCardTask", getSubProcessPrefix() + "doTaDelete,removeCard by the mRefID", false);
            WalletCardInfoManagerUtil.getInstance(context).setProcessPrefix(getProcessPrefix(), null);
            WalletCardInfoManagerUtil.getInstance(context).removeCard(refId);
            Router.getInstance(getAppContext()).refresh("bankCard");
            result = true;
        } catch (WalletTaException.WalletTaCardNotExistException exception) {
            LogC.i("NullifyNonPayCardTask", getSubProcessPrefix() + "WalletTaCardNotExistException", false);
        } catch (WalletTaException.WalletTaSystemErrorException exception) {
            LogC.e("NullifyNonPayCardTask", getSubProcessPrefix() + "WalletTaSystemErrorException", false);
        } catch (WalletException unused) {
            LogC.e("NullifyNonPayCardTask", "WalletException", false);
        } finally {
            // Runs on every path, so the shared manager does not carry this task's prefix into
            // later calls.
            WalletCardInfoManagerUtil.getInstance(context).resetProcessPrefix();
        }

        return result;
    }

    private Context getAppContext() {
        return BaseCommonContext.getInstance().getContext();
    }
}
