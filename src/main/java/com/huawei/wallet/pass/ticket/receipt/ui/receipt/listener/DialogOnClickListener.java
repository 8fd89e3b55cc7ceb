/*
 * Turns a button press in a dialog into one receipt action, picked by the integer type given at
 * construction, with the generic data object supplying whatever that action needs. Type 0 loads a
 * feature bundle on demand and hands its result to onScanResult, which either starts the scanner
 * by class name or reports the bundle as unavailable. Types 1 to 3 start receipt screens straight
 * away. Type 4 goes through openInvoiceGuide, which resolves a host URL from the cache or a remote
 * query and then opens it through openWebPage. Every path through onClick ends by reporting the
 * click to the analytics instrumentation, including the early return for a null context.
 */
package com.huawei.wallet.pass.ticket.receipt.ui.receipt.listener;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.membership.airline.ui.webview.MemberShipWebViewActivity;
import com.huawei.wallet.pass.ticket.receipt.ui.customview.bean.ReceiptMineListItem;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptmine.main.MineReceiptActivity;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receipttitle.detail.ReceiptDetailActivity;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receipttitle.edit.AddReceiptActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

public class DialogOnClickListener<T> implements DialogInterface.OnClickListener {
    public static final String TAG = "DialogOnClickListener";

    public Context context = null;

    /**
     * Selects the action in onClick: 0 opens the scanner, 1 adds a receipt, 2 opens pass detail, 3
     * opens a saved receipt, and 4 opens the invoice guide; any other value only records the
     * click.
     */
    public int type;

    /**
     * Must be a PassInfo when type is 2 and a ReceiptMineListItem when type is 3, or the cast in
     * onClick throws ClassCastException; the other types ignore it.
     */
    public T data;

    public DialogOnClickListener(T data, Context context, int type) {
        this.data = data;
        this.context = context;
        this.type = type;
    }

    @HAInstrumented
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        LogC.info(TAG, "onClick", false);
        // Without a context no Intent can be built, so the handler stops here but still reports
        // the click.
        if (context == null) {
            LogC.warn(TAG, "context is null", false);
            ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
            return;
        }
        if (type == 0) {
            // The scanner lives in a separately loaded bundle, so nothing starts until the loader
            // calls onScanResult with its status.
            BundleDFManager.getInstance().loadBundle("DFBusiness", this::onScanResult);
        } else if (type == 1) {
            Intent intent = new Intent(context, AddReceiptActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the stored context is not an
            // Activity; every start in this class adds it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivitySafely(context, intent);
        } else if (type == 2) {
            PassInfo passInfo = (PassInfo) data;
            if (passInfo != null) {
                Intent intent1 = new Intent(context, ReceiptDetailActivity.class);
                intent1.putExtra("passInfo", passInfo);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartActivityUtil.startActivitySafely(context, intent1);
            } else {
                LogC.warn(TAG, "passInfo is null", false);
            }
        } else if (type == 3) {
            ReceiptMineListItem item = (ReceiptMineListItem) data;
            if (item != null) {
                Intent intent1 = new Intent(context, MineReceiptActivity.class);
                // The key must match EXTRA_RECEIPT_MINE_LIST_ITEM, which MineReceiptActivity reads
                // back as a Serializable.
                intent1.putExtra("receipt_mine_list_item", item);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartActivityUtil.startActivitySafely(context, intent1);
            } else {
                LogC.warn(TAG, "receiptMineListItem is null", false);
            }
        } else if (type == 4) {
            openInvoiceGuide();
        }
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    public final void openInvoiceGuide() {
        // A cached host URL is used at once; only when it is null or empty does an asynchronous
        // query run, and in both cases the same guide path is appended to the host.
        String overseaInvoiceUrl = CfgUrlManager.getInstance(context).getCachedUrl("url.pcpay.vmall");
        if (!TextUtils.isEmpty(overseaInvoiceUrl)) {
            LogC.info(TAG, "hostUrl in sp is not null.", false);
            openWebPage(overseaInvoiceUrl + "/agreement/invoice-guide/index_emui10.html");
        } else {
            CfgUrlManager.getInstance(context)
                    .queryUrl("url.pcpay.vmall", new QueryCfgUrlDicCallback() {
                        @Override
                        public void onQueryCfgUrlDicsFinish(String hostUrl) {
                            LogC.info(TAG, "queryHostUrl success.", false);
                            // Runs later, when the query finishes, so the page opens after onClick
                            // has already returned.
                            openWebPage(hostUrl + "/agreement/invoice-guide/index_emui10.html");
                        }
                    });
        }
    }

    public final void openWebPage(String url) {
        Intent startIntent = new Intent(context, MemberShipWebViewActivity.class);
        startIntent.putExtra("intent_bundle_url", url);
        startIntent.putExtra("intent_bundle_can_go_back", true);
        // The web page title comes from a fixed string resource, not from the page.
        String title = context.getResources().getString(R.string.receipt_user_manual);
        startIntent.putExtra("title", title);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivitySafely(context, startIntent);
    }

    public final void onScanResult(Object obj) {
        // Only an Integer equal to 0 counts as a loaded bundle; any other value, type or null
        // falls through to the unavailable handling.
        if (obj instanceof Integer && (Integer) obj == 0) {
            Intent scanerInt = new Intent();
            // The activity is named by string because its class sits in the dynamically loaded
            // bundle rather than in this module.
            scanerInt.setClassName(context, "com.huawei.wallet.df.pass.receipt.receiptscan.ScanQrcodeActivity");
            scanerInt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivitySafely(context, scanerInt);
        } else {
            BundleDFManager.getInstance().handleBundleUnavailable("DialogOnClickListener", "RECEIPT_SCAN");
        }
    }
}
