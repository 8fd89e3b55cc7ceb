/*
 * Routes a pass to the screen that shows it, starting activities from a context fetched when the
 * object is built. jumpDetailActivity picks a target by pass type identifier. Invoice-header
 * passes open a detail screen from a stored PassInfo; the two invoice types are converted through
 * ReceiptUtil into one list item for the mine-receipt screen; any other type gets a toast and the
 * wallet main screen. jumpPassListActivity rejects an empty type, then dispatchPassList classifies
 * it with the two type checks.
 */
package com.huawei.wallet.pass.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.storage.db.PassTableOperator;
import com.huawei.wallet.pass.ticket.receipt.ui.customview.bean.ReceiptMineListItem;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.ReceiptActivity;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptmine.main.MineReceiptActivity;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receipttitle.detail.ReceiptDetailActivity;
import com.huawei.wallet.pass.ticket.receipt.util.ReceiptUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

public class PassJumpUtil {
    public static final String TAG = "PassJumpUtil";
    /**
     * Read once per instance from PayCommonContext, so every navigation from this object uses that
     * context rather than a caller's Activity.
     */
    public Context context = PayCommonContext.getInstance().getContext();

    /**
     * Exact, case-sensitive match against three identifiers. passType must be non-null, which
     * jumpPassListActivity checks before reaching here.
     */
    public final boolean isInvoicePassType(String passType) {
        if (passType.equals("hwpass.com.huawei.wallet.pass.invoice") || passType.equals("hwpass.com.huawei.wallet.pass.invoice1") || passType.equals("hwpass.com.huawei.wallet.pass.invoiceheader")) {
            return true;
        }
        return false;
    }

    /**
     * A fixed list of nine identifiers; a type not listed here falls through to the unknown-type
     * handling in dispatchPassList.
     */
    public final boolean isThirdPartyPassType(String passType) {
        if (passType.equals("hwpass.com.smartcom.hotel.hangzhou") || passType.equals("hwpass.com.tyco.park.tiananyungu") || passType.equals("hwpass.com.huawei.hilink.hutlon") || passType.equals("hwpass.com.huawei.sports.gym") || passType.equals("hwpass.com.huawei.sports.running") || passType.equals("hwpass.com.huawei.wallet.membership.hotel") || passType.equals("hwpass.com.huawei.wallet.membership.air") || passType.equals("hwpass.umetrip.boardingpass") || passType.equals("hwpass.com.supwisdom.campus.yktapp")) {
            return true;
        }
        return false;
    }

    public void jumpDetailActivity(PassDBInfo passDBInfo) {
        if (passDBInfo == null) {
            LogC.info(TAG, "passDBInfo is null", false);
            return;
        }
        Intent intent;
        // getPassTypeIdentifier is dereferenced directly, so passDBInfo must carry a type.
        if (passDBInfo.getPassTypeIdentifier().equals("hwpass.com.huawei.wallet.pass.invoiceheader")) {
            PassTableOperator operator = new PassTableOperator();
            // The header pass's organizationPassId is used as the transactionId lookup key. If no
            // stored PassInfo matches, the method returns without navigating or showing any
            // message.
            PassInfo passInfo = operator.getPassDataByKey("transactionId", passDBInfo.getOrganizationPassId());
            if (passInfo != null) {
                intent = new Intent(this.context, ReceiptDetailActivity.class);
                intent.putExtra("passInfo", passInfo);
                // FLAG_ACTIVITY_NEW_TASK is set because starting an activity from a context that
                // is not an Activity requires it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent);
                return;
            }
            return;
        } else if (passDBInfo.getPassTypeIdentifier().equals("hwpass.com.huawei.wallet.pass.invoice") || passDBInfo.getPassTypeIdentifier().equals("hwpass.com.huawei.wallet.pass.invoice1")) {
            ReceiptUtil util = new ReceiptUtil();
            // A missing pass, or an empty conversion result, also ends without navigation.
            IPassData pass = new IPassManagerImpl().queryPassData(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId());
            if (pass != null) {
                List<IPassData> passDatas = new ArrayList();
                passDatas.add(pass);
                // The list holds exactly one IPassData, so toReceiptItems's first-element type
                // check passes and at most one item comes back.
                List<ReceiptMineListItem> items = util.toReceiptItems(this.context, passDatas);
                if (items != null && items.size() > 0) {
                    intent = new Intent(this.context, MineReceiptActivity.class);
                    // putExtra only accepts this bean if ReceiptMineListItem is Parcelable or
                    // Serializable.
                    intent.putExtra("receipt_mine_list_item", items.get(0));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.context.startActivity(intent);
                    return;
                }
                return;
            }
            return;
        } else {
            // Unknown types show a toast and send the user to the wallet main screen, addressed by
            // package and action rather than by class.
            ToastManager.showToast(this.context, R.string.returnCode900093des);
            Intent mainAppIntent = new Intent();
            ActivityUtil.setPackageName(mainAppIntent, "com.huawei.wallet");
            mainAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainAppIntent.setAction("com.huawei.pay.intent.action.MAINACTIVITY");
            SafeStartActivityUtil.startActivity(this.context, mainAppIntent);
            LogC.info(TAG, "jumpDetailActivity no exit " + passDBInfo.getPassTypeIdentifier(), false);
            return;
        }
    }

    /**
     * Returns true when the type is recognised, and false after falling back to the main screen.
     */
    public boolean dispatchPassList(String passType) {
        Intent intent;
        if (isInvoicePassType(passType)) {
            // Any existing ReceiptActivity is finished first, so the list opens as one fresh
            // instance instead of stacking on an old one.
            WalletActivityManager.finishActivity(ReceiptActivity.class.getName());
            intent = new Intent(this.context, ReceiptActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
            return true;
        } else if (isThirdPartyPassType(passType)) {
            // Third-party types are reported as handled, but no screen is started here.
            return true;
        } else {
            LogC.info(TAG, "jumpPassListActivity no exit " + passType, false);
            ToastManager.showToast(this.context, R.string.returnCode900093des);
            Intent mainAppIntent = new Intent();
            ActivityUtil.setPackageName(mainAppIntent, "com.huawei.wallet");
            mainAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainAppIntent.setAction("com.huawei.pay.intent.action.MAINACTIVITY");
            SafeStartActivityUtil.startActivity(this.context, mainAppIntent);
            return false;
        }
    }

    public boolean jumpPassListActivity(String passType) {
        // Null or empty types are rejected before the type checks, which would otherwise throw on
        // null.
        if (TextUtils.isEmpty(passType)) {
            return false;
        }
        return dispatchPassList(passType);
    }
}
