/*
 * Removes a non-payment card, picked by its reference id, from the wallet card store and then
 * signals a bank card change through the router. isSupported checks that the card is stored.
 * removeNonPayCard logs under the trace prefixes inherited from WalletProcessTrace and passes the
 * process prefix to the card store for as long as the removal runs.
 */
package com.huawei.wallet.business.financialapi.func.cardmanage;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class NonPayCardManagment extends WalletProcessTrace {
    /**
     * Context given by the caller. All card store calls use it, while the change notice goes
     * through the shared base context from getAppContext.
     */
    public Context context;
    public String refId;

    public NonPayCardManagment(Context context, String refID) {
        this.context = context;
        this.refId = refID;
    }

    private Context getAppContext() {
        return BaseCommonContext.getInstance().getContext();
    }

    /**
     * The card with this reference id stands in the local card store.
     */
    public boolean isSupported() {
        return WalletCardInfoManagerUtil.getCardInfoByRefId(this.context, this.refId) != null;
    }

    /**
     * Returns true only if both the removal and the notice finish without an exception. Each of
     * the three caught wallet failures returns false. Any other exception reaches the caller,
     * after the finally block has reset the prefix.
     */
    public boolean removeNonPayCard() {
        try {
            LogC.logInfo("NullifyNonPayCardTask", getSubProcessPrefix() + "doTaDelete,removeCard by the mRefID", false);
            // The process prefix is set before removal and reset after it, whatever the outcome. If
            // removal throws, the "bankCard" change notice is skipped.
            WalletCardInfoManagerUtil.getInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
            WalletCardInfoManagerUtil.getInstance(this.context).removeCard(this.refId);
            Router.getInstance(getAppContext()).notifyCardChanged("bankCard");
            return true;
        } catch (WalletTaException.WalletTaCardNotExistException e) {
            LogC.logInfo("NullifyNonPayCardTask", getSubProcessPrefix() + "WalletTaCardNotExistException", false);
            return false;
        } catch (WalletTaException.WalletTaSystemErrorException e2) {
            LogC.logError("NullifyNonPayCardTask", getSubProcessPrefix() + "WalletTaSystemErrorException", false);
            return false;
        } catch (WalletException e3) {
            LogC.logError("NullifyNonPayCardTask", "WalletException", false);
            return false;
        } finally {
            WalletCardInfoManagerUtil.getInstance(this.context).resetProcessPrefix();
        }
    }
}
