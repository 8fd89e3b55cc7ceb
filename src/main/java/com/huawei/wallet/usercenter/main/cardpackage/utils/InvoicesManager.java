/*
 * Loads the user's invoice passes and hands them to an InvoicesCallback as receipt list items.
 * loadData resolves the invoice pass type's group from the pass server, then subscribes to that
 * group plus the two fixed e-invoice groups. The pass manager then calls back onPassDataLoaded,
 * which converts the passes and forwards them under the lock. destroy unsubscribes and clears the
 * callback, after which no further results are delivered.
 */
package com.huawei.wallet.usercenter.main.cardpackage.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.ticket.receipt.ui.customview.bean.ReceiptMineListItem;
import com.huawei.wallet.pass.ticket.receipt.util.ReceiptUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassTypeIdInfoResponse;

import java.util.ArrayList;
import java.util.List;

public class InvoicesManager implements IPassDataCallback
{
    public static final String TAG = "CARD_PACKAGE_" + InvoicesManager.class.getSimpleName();
    public static final String INVOICE_PASS_TYPE_ID = "hwpass.com.huawei.wallet.pass.invoice";
    public static final String NUONUO_EINVOICE_GROUP = "ticket_nuonuoeinvoice";
    public static final String EINVOICE_GROUP = "ticket_einvoice";
    public InvoicesCallback invoicesCallback;
    public IPassManagerImpl passManager;
    /**
     * Guards invoicesCallback between onPassDataLoaded and destroy.
     */
    public final byte[] lock;
    public Context context;
    
    /**
     * The pass manager is created here, so loadData and destroy can be called right after
     * construction.
     */
    public InvoicesManager(final Context context, final InvoicesCallback invoicesCallback) {
        this.lock = new byte[0];
        this.context = context;
        this.invoicesCallback = invoicesCallback;
        this.passManager = new IPassManagerImpl();
    }
    
    /**
     * When the pass type query returns null, no subscription is made and the callback receives
     * null at once. An empty group is left out, but the two fixed groups are always subscribed.
     */
    public void loadData() {
        LogC.debug(InvoicesManager.TAG, " loadData : getPassTypeGroup start", false);
        final PassTypeIdInfoResponse response = new PassTaskServer(this.context).queryPassTypeIdInfo("hwpass.com.huawei.wallet.pass.invoice");
        if (response == null) {
            LogC.debug(InvoicesManager.TAG, " loadData : getPassTypeGroup passTypeIdInfoResponse is null", false);
            this.onPassDataLoaded(null);
            return;
        }
        final String passTypeGroup = response.getPassTypeGroup();
        final ArrayList list = new ArrayList();
        if (!TextUtils.isEmpty(passTypeGroup)) {
            LogC.debug(InvoicesManager.TAG, " loadData : passTypeGroup not empty", false);
            list.add(passTypeGroup);
        }
        list.add("ticket_nuonuoeinvoice");
        list.add("ticket_einvoice");
        LogC.debug(InvoicesManager.TAG, " loadData : subscribePassData start", false);
        this.passManager.subscribePassData(list, this);
    }
    
    public void destroy() {
        // Unsubscribes first, then clears the callback under the lock. An onPassDataLoaded already
        // running either finishes delivery first or sees null.
        if (this.passManager != null) {
            this.passManager.unsubscribePassData(this);
        }
        synchronized (this.lock) {
            this.invoicesCallback = null;
        }
    }
    
    @Override
    public void onPassDataLoaded(final List<IPassData> list) {
        LogC.debug(InvoicesManager.TAG, " notifyResult notification arrived", false);
        synchronized (this.lock) {
            if (this.invoicesCallback != null) {
                // Both a null and an empty pass list reach the callback as null rather than as an
                // empty list.
                if (list != null && list.size() > 0) {
                    this.invoicesCallback.onInvoicesLoaded(new ReceiptUtil().toReceiptItems(this.context, list));
                }
                else {
                    this.invoicesCallback.onInvoicesLoaded(null);
                }
            }
            else {
                LogC.debug(InvoicesManager.TAG, " notifyResult invoicesCallback is null", false);
            }
        }
    }
    
    public interface InvoicesCallback
    {
        void onInvoicesCount(int count);
        
        void onInvoicesLoaded(List<ReceiptMineListItem> items);
    }
}
