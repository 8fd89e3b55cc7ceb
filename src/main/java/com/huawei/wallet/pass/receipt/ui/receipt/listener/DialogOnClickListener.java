/*
 * Turns a dialog button press into a screen launch. The constructor fixes three things: the
 * Context used to start activities, an optional payload, and an integer that picks the action.
 * onClick opens one of four receipt screens, or an invoice guide web page. For the guide,
 * openInvoiceGuide resolves a host URL first from a stored setting and otherwise through an
 * asynchronous query. It then hands the full URL to openWebPage.
 */
package com.huawei.wallet.pass.receipt.ui.receipt.listener;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.membership.airline.ui.webview.MemberShipWebViewActivity;
import com.huawei.wallet.pass.receipt.ui.customview.bean.ReceiptMineListItem;
import com.huawei.wallet.pass.receipt.ui.receipt.receiptmine.main.MineReceiptActivity;
import com.huawei.wallet.pass.receipt.ui.receipt.receiptscan.ScanQrcodeActivity;
import com.huawei.wallet.pass.receipt.ui.receipt.receipttitle.detail.ReceiptDetailActivity;
import com.huawei.wallet.pass.receipt.ui.receipt.receipttitle.edit.AddReceiptActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

/**
 * The type T means something different for each clickType: 2 casts it to PassInfo and 3 casts it
 * to ReceiptMineListItem. A payload of another type throws ClassCastException at the cast, while
 * the other click types never read it.
 */
public class DialogOnClickListener<T> implements DialogInterface.OnClickListener {
    private Context context;

    private T data;

    /**
     * 0 opens the QR scanner, 1 opens add-receipt, 2 opens the receipt detail, 3 opens the
     * mine-receipt screen and 4 opens the invoice guide. Any other value makes onClick a no-op.
     */
    private int clickType;

    public DialogOnClickListener(T paramT, Context paramContext, int paramInt) {
        this.data = paramT;
        this.context = paramContext;
        this.clickType = paramInt;
    }

    /**
     * The button index paramInt is ignored, so the result depends only on the state passed to the
     * constructor.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        Intent intent;
        LogC.i("DialogOnClickListener", "onClick", false);
        // Every branch builds its Intent from the context, so without one there is nothing to
        // launch.
        if (this.context == null) {
            LogC.e("DialogOnClickListener", "context is null", false);
            return;
        }
        if (this.clickType == 0) {
            intent = new Intent(this.context, ScanQrcodeActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets the launch succeed even when the stored context is not
            // an Activity. Every launch in this class sets it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(this.context, intent);
        } else if (this.clickType == 1) {
            intent = new Intent(this.context, AddReceiptActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(this.context, intent);
        } else if (this.clickType == 2) {
            // A null payload is logged and nothing is started, so the detail screen never receives
            // a missing extra.
            PassInfo passInfo = (PassInfo)this.data;
            if (passInfo != null) {
                intent = new Intent(this.context, ReceiptDetailActivity.class);
                // The extra key "passInfo" must match the key the detail screen reads.
                intent.putExtra("passInfo", passInfo);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartActivityUtil.startActivity(this.context, intent);
            } else {
                LogC.e("DialogOnClickListener", "passInfo is null", false);
            }
        } else if (this.clickType == 3) {
            ReceiptMineListItem receiptMineListItem = (ReceiptMineListItem)this.data;
            if (receiptMineListItem != null) {
                intent = new Intent(this.context, MineReceiptActivity.class);
                // This key is the same RECEIPT_MINE_LIST_ITEM constant that
                // MineReceiptActivity.initData reads back.
                intent.putExtra("receipt_mine_list_item", receiptMineListItem);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartActivityUtil.startActivity(this.context, intent);
            } else {
                LogC.e("DialogOnClickListener", "receiptMineListItem is null", false);
            }
        } else if (this.clickType == 4) {
            openInvoiceGuide();
        }
    }

    /**
     * Opens the given URL in the in-app membership web view with back navigation enabled. The
     * title is the user-manual string.
     */
    private void openWebPage(String paramString) {
        Intent intent = new Intent(this.context, MemberShipWebViewActivity.class);
        intent.putExtra("intent_bundle_url", paramString);
        intent.putExtra("intent_bundle_can_go_back", true);
        intent.putExtra("title", this.context.getResources().getString(R.string.receipt_user_manual));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(this.context, intent);
    }

    private void openInvoiceGuide() {
        // The locally stored dictionary value is tried first, so the network query only happens
        // when nothing is cached.
        String hostUrl = CfgUrlManager.getInstance(this.context).queryDicItemFromSp("url.pcpay.vmall");
        if (!TextUtils.isEmpty(hostUrl)) {
            LogC.i("DialogOnClickListener", "hostUrl in sp is not null.", false);
            // The guide path is appended straight onto the host with no separator handling. A host
            // value "H" becomes "H/agreement/invoice-guide/index_emui10.html".
            openWebPage(hostUrl + "/agreement/invoice-guide/index_emui10.html");
        } else {
            // Fallback: the page opens only once the query callback delivers a host, and the same
            // path is appended to whatever string it returns.
            CfgUrlManager.getInstance(this.context).queryDicItem("url.pcpay.vmall", new QueryCfgUrlDicCallback() {
                public void onQueryCfgUrlDicsFinish(String param1String) {
                    LogC.i("DialogOnClickListener", "queryHostUrl success.", false);
                    DialogOnClickListener.this.openWebPage(param1String + "/agreement/invoice-guide/index_emui10.html");
                }
            });
        }
    }
}
