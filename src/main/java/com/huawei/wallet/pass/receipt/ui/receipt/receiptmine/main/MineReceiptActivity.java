/*
 * Detail screen for one stored receipt, which arrives as a serialized intent extra. It fills a set
 * of labelled rows from the receipt and hides every row whose value is empty. From here the
 * receipt URL can be opened in the in-app web view or an external browser, and the receipt can be
 * deleted through a menu item and a confirmation dialog. The deletion runs on a pool thread: it
 * deletes the trusteeship copy first, then the local pass. It posts message 0 (failure) or 1
 * (success) to a weakly bound handler, which shows a toast on failure.
 */
package com.huawei.wallet.pass.receipt.ui.receipt.receiptmine.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.membership.airline.ui.webview.MemberShipWebViewActivity;
import com.huawei.wallet.pass.receipt.ui.customview.bean.ReceiptMineListItem;
import com.huawei.wallet.pass.receipt.ui.receipt.receiptscan.receiptscanparam.ReceiptScanManager;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class MineReceiptActivity extends BaseWalletActivity implements View.OnClickListener {

    public static final int DIALOG_CANCAL_BUTTON = 0;

    public static final int DIALOG_OK_BUTTON = 1;

    /**
     * Extra key shared with the dialog listener that launches this screen. initData reads the item
     * back under the same key.
     */
    public static final String RECEIPT_MINE_LIST_ITEM = "receipt_mine_list_item";

    /**
     * A no-argument Handler binds to the looper of the thread that constructs it. The activity is
     * instantiated on the main thread, so delete results posted from the worker are handled there.
     */
    private LocaHandler handler = new LocaHandler(this);

    private View rootView;

    private ImageView iconView;

    private TextView titleView;

    private TextView sellerView;

    private TextView purchaserView;

    private TextView billDateView;

    private TextView amountView;

    private TextView taxIdView;

    private TextView userIdView;

    private TextView jymView;

    private Button downloadButton;

    private SafeIntent intent;

    private ReceiptMineListItem listItem;

    /**
     * passType and passId are set by both bind methods and later identify the pass to delete. They
     * stay null if binding never ran.
     */
    private String passType;

    private String passId;

    /**
     * Debounces clicks; created in initData.
     */
    private ClickListenerUtil clickUtil;

    private TextView codeView;

    private TextView numberView;

    /**
     * Set to "1" only for the invoice1 pass type and left null for all other types.
     */
    private String receiptType;

    private LinearLayout detailLayout;

    private TextView providerView;

    /**
     * The order matters: the content view must be set before initViews can find its children, and
     * initData binds values into those views.
     */
    public void onCreate(@Nullable Bundle paramBundle) {
        super.onCreate(paramBundle);
        UiUtil.setTheme(this, true);
        this.rootView = LayoutInflater.from(this).inflate(R.layout.activity_mine_receipt, null);
        setContentView(this.rootView);
        // All padding of the root view is reset to zero after the theme is applied.
        UiUtil.setViewPadding(this.rootView, 0, 0, 0, 0);
        initViews();
        initData();
    }

    private void initViews() {
        setTitle(getResources().getString(R.string.ps_movie_detail));
        this.iconView = (ImageView)findViewById(R.id.iv_mine_receipt_icon);
        this.titleView = (TextView)findViewById(R.id.tv_mine_title);
        this.sellerView = (TextView)findViewById(R.id.tv_mine_receipt_seller);
        this.purchaserView = (TextView)findViewById(R.id.tv_mine_receipt_purchaser);
        this.billDateView = (TextView)findViewById(R.id.tv_mine_receipt_bill_date);
        this.amountView = (TextView)findViewById(R.id.tv_mine_receipt_amount);
        this.taxIdView = (TextView)findViewById(R.id.tv_mine_receipt_nsrsbh);
        this.userIdView = (TextView)findViewById(R.id.tv_mine_receipt_user_id);
        this.jymView = (TextView)findViewById(R.id.tv_mine_receipt_jym);
        this.downloadButton = (Button)findViewById(R.id.btn_download_receipt);
        this.codeView = (TextView)findViewById(R.id.tv_mine_receipt_code);
        this.numberView = (TextView)findViewById(R.id.tv_mine_receipt_number);
        this.detailLayout = (LinearLayout)findViewById(R.id.mine_receipt_detail);
        this.providerView = (TextView)findViewById(R.id.receipt_detail_provider);
    }

    private void initData() {
        this.clickUtil = new ClickListenerUtil();
        this.intent = new SafeIntent(getIntent());
        // When the extra is missing, the method logs and returns without binding anything, and the
        // activity stays open.
        this.listItem = (ReceiptMineListItem)this.intent.getSerializableExtra("receipt_mine_list_item");
        if (this.listItem == null) {
            LogC.e("Pass:MineReceiptActivity", " initData: mReceiptMineListItem is null, returning to last activity", false);
            return;
        }
        showReceiptMineListInfo(this.listItem);
    }

    private void showReceiptMineListInfo(ReceiptMineListItem paramReceiptMineListItem) {
        // Without a pass type neither bind path can be chosen, so nothing is shown.
        if (paramReceiptMineListItem == null || paramReceiptMineListItem.getPassType() == null)
            return;
        LogC.i("Pass:MineReceiptActivity", "showReceiptMineListInfo : receipt type = " + paramReceiptMineListItem.getPassType(), false);
        // Only an exact match on this pass type takes the fixed-title and fixed-provider path.
        // Every other type shows the item's own title and provider.
        if (paramReceiptMineListItem.getPassType().equals("hwpass.com.huawei.wallet.pass.invoice1")) {
            this.receiptType = "1";
            bindNuonuoReceipt(paramReceiptMineListItem);
        } else {
            bindCommonReceipt(paramReceiptMineListItem);
        }
    }

    private void bindCommonReceipt(ReceiptMineListItem paramReceiptMineListItem) {
        this.passType = paramReceiptMineListItem.getPassType();
        this.passId = paramReceiptMineListItem.getPassId();
        // The icon is loaded from the item's icon path here, whereas the invoice1 path loads a
        // resource icon.
        Glide.with(this).load(paramReceiptMineListItem.getReceiptIconPath()).into(this.iconView);
        setTextOrHide(this.titleView, paramReceiptMineListItem.getReceiptTitle());
        setTextOrHide(this.sellerView, paramReceiptMineListItem.getReceiptSeller());
        setTextOrHide(this.purchaserView, paramReceiptMineListItem.getReceiptBuyer());
        setTextOrHide(this.billDateView, paramReceiptMineListItem.getInvoiceDate());
        setTextOrHide(this.amountView, paramReceiptMineListItem.getReceiptValue());
        setTextOrHide(this.codeView, paramReceiptMineListItem.getReceiptCode());
        setTextOrHide(this.numberView, paramReceiptMineListItem.getReceiptNumber());
        String str2 = getResources().getString(R.string.pass_receipt_detail_provider);
        // Without a provider the receipt title is shown instead
        String str1 = !TextUtils.isEmpty(paramReceiptMineListItem.getReceiptProvider())
                ? paramReceiptMineListItem.getReceiptProvider() : paramReceiptMineListItem.getReceiptTitle();
        // The resource is a format template with one slot, filled with the provider or the title
        // fallback. Locale.ROOT keeps the formatting independent of the device locale.
        str1 = String.format(Locale.ROOT, str2, str1);
        setTextOrHide(this.providerView, str1);
        // The detail row is visible and clickable only when the item has a URL. This guarantees
        // that onClick's detail branch always has a URL to open.
        if (!TextUtils.isEmpty(paramReceiptMineListItem.getUrl())) {
            this.detailLayout.setVisibility(View.VISIBLE);
            this.detailLayout.setOnClickListener(this);
        } else {
            this.detailLayout.setVisibility(View.GONE);
        }
    }

    private void bindNuonuoReceipt(ReceiptMineListItem paramReceiptMineListItem) {
        this.passType = paramReceiptMineListItem.getPassType();
        this.passId = paramReceiptMineListItem.getPassId();
        if (!TextUtils.isEmpty(paramReceiptMineListItem.getUrl())) {
            this.detailLayout.setVisibility(View.VISIBLE);
            this.detailLayout.setOnClickListener(this);
        } else {
            this.detailLayout.setVisibility(View.GONE);
        }
        Glide.with(this).load(paramReceiptMineListItem.getReceiptIconRes()).into(this.iconView);
        // The title and provider for this type come from fixed string resources, not from the
        // item.
        setTextOrHide(this.titleView, getResources().getString(R.string.pass_receipt_type_nuonuo));
        setTextOrHide(this.sellerView, paramReceiptMineListItem.getReceiptSeller());
        setTextOrHide(this.purchaserView, paramReceiptMineListItem.getReceiptBuyer());
        setTextOrHide(this.billDateView, paramReceiptMineListItem.getInvoiceDate());
        setTextOrHide(this.amountView, paramReceiptMineListItem.getReceiptValue());
        setTextOrHide(this.codeView, paramReceiptMineListItem.getReceiptCode());
        setTextOrHide(this.numberView, paramReceiptMineListItem.getReceiptNumber());
        String str = String.format(Locale.ROOT, getResources().getString(R.string.pass_receipt_detail_provider), new Object[] { getResources().getString(R.string.pass_receipt_provider_nuonuo) });
        setTextOrHide(this.providerView, str);
    }

    /**
     * Visibility is toggled on the TextView's parent, so each value's whole row, label included,
     * shows or hides together. An empty or null string counts as missing, and a null parent is
     * skipped.
     */
    private void setTextOrHide(TextView paramTextView, String paramString) {
        if (!TextUtils.isEmpty(paramString)) {
            paramTextView.setText(paramString);
            View view = (View)paramTextView.getParent();
            if (view != null)
                view.setVisibility(View.VISIBLE);
        } else {
            LogC.e("Pass:MineReceiptActivity", " content isEmpty, hide it", false);
            View view = (View)paramTextView.getParent();
            if (view != null)
                view.setVisibility(View.GONE);
        }
    }

    public void onClick(View paramView) {
        // A rejected fast repeat click is dropped. Before initData has created clickUtil, every
        // click goes through.
        if (this.clickUtil != null && !this.clickUtil.whetherResponseClick()) {
            LogC.i("Pass:MineReceiptActivity", "click too fast", false);
            return;
        }
        if (paramView.getId() == R.id.btn_download_receipt) {
            downloadReceipt();
        } else if (paramView.getId() == R.id.mine_receipt_detail) {
            // listItem is non-null here, because the detail row only gets this listener after an
            // item was bound.
            openDetailUrl(this.listItem.getUrl());
        }
    }

    private void downloadReceipt() {
        String str = this.listItem.getUrl();
        // The intent is an implicit VIEW with the BROWSABLE category. Component and selector are
        // cleared so that the system resolves it to a browser-capable app rather than an explicit
        // target.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.BROWSABLE");
        intent.setComponent(null);
        intent.setSelector(null);
        ReceiptScanManager receiptScanManager = new ReceiptScanManager(this);
        receiptScanManager.secureQrCodeUrl(str);
        intent.setData(Uri.parse(str));
        SafeStartActivityUtil.startActivity(this, intent);
    }

    /**
     * Extras go in through a Bundle: the URL, a flag to load it in the web view, and back
     * navigation enabled.
     */
    private void openDetailUrl(String paramString) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, MemberShipWebViewActivity.class);
        bundle.putString("intent_bundle_url", paramString);
        bundle.putBoolean("intent_bundle_load_by_webview", true);
        bundle.putBoolean("intent_bundle_can_go_back", true);
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivity(this, intent);
    }

    public boolean onPrepareOptionsMenu(Menu paramMenu) {
        return super.onPrepareOptionsMenu(paramMenu);
    }

    /**
     * The delete menu is inflated here, and its selection is handled in onMenuItemSelected.
     */
    public boolean onCreateOptionsMenu(Menu paramMenu) {
        getMenuInflater().inflate(R.menu.mine_receipt_delete_menu, paramMenu);
        return super.onCreateOptionsMenu(paramMenu);
    }

    public boolean onMenuItemSelected(int paramInt, MenuItem paramMenuItem) {
        // Only the remove item opens the dialog. Every selection still reaches the superclass.
        if (paramMenuItem.getItemId() == R.id.mine_receipt_remove)
            showDeleteDialog();
        return super.onMenuItemSelected(paramInt, paramMenuItem);
    }

    private void deleteReceipt() {
        // The deletion work runs on the thread pool. Its outcome reaches the UI only through
        // handler messages.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public void run() {
                LogC.i("Pass:MineReceiptActivity", "deleteReceipt BAIWANG or GROUP_NUONUO", false);
                // The trusteeship copy is deleted first. If that fails, the local pass is left
                // untouched and message 0 is sent.
                boolean bool = BackupRecoveryUtil.deleteTrusteeshipSuccess(MineReceiptActivity.this.mContext, MineReceiptActivity.this.passType, MineReceiptActivity.this.passId, "1");
                if (!bool) {
                    LogC.i("Pass:MineReceiptActivity", "deleteTrusteeship failed", false);
                    MineReceiptActivity.this.handler.sendEmptyMessage(0);
                    MineReceiptActivity.this.cancelProgress();
                    return;
                }
                // A result of 0 is treated as success and any other value as failure.
                int i = (new IPassManagerImpl()).deletePass(MineReceiptActivity.this.passType, MineReceiptActivity.this
                        .passId, "NO_REPORT_TYPE");
                if (i == 0) {
                    LogC.i("Pass:MineReceiptActivity", "deleteReceipt result is 0", false);
                    MineReceiptActivity.this.handler.sendEmptyMessage(1);
                    MineReceiptActivity.this.cancelProgress();
                    // After success the screen closes, since the receipt it shows no longer
                    // exists.
                    MineReceiptActivity.this.finish();
                } else {
                    MineReceiptActivity.this.handler.sendEmptyMessage(0);
                    MineReceiptActivity.this.cancelProgress();
                }
            }
        });
    }

    private void showDeleteDialog() {
        String str2 = getResources().getString(R.string.ps_dialog_ticket_sure_delete);
        String str3 = getResources().getString(R.string.nfc_quick_pass_button_text);
        String str1 = getResources().getString(R.string.receipt_cancle);
        HwDialogInterface hwDialogInterface = WidgetBuilder.createDialog(this);
        hwDialogInterface.setMessage(str2);
        hwDialogInterface.setTitle(getString(R.string.nfc_card_list_dialog_title));
        // The cancel button only logs, and the dialog is dismissed by the widget itself.
        hwDialogInterface.setNegativeButton(str1, new DialogOnClickListener());
        hwDialogInterface.setPositiveButton(str3, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface param1DialogInterface, int param1Int) {
                // Confirming starts the background deletion. Success or failure shows up later via
                // the handler.
                MineReceiptActivity.this.deleteReceipt();
            }
        });
        hwDialogInterface.show();
    }

    /**
     * A what of 1 only logs success, 0 falls through to the failure toast, and any other value is
     * ignored.
     */
    private void handleReceiptDeleteResult(Message paramMessage) {
        switch (paramMessage.what) {
            default:
                return;
            case 1:
                LogC.i("Pass:MineReceiptActivity", "MineReceiptActivity RECEIPT DELETE SUCCESS ", false);
                return;
            case 0:
                break;
        }
        Toast.makeText(this.mContext, getResources().getString(R.string.receipt_delete_failure), Toast.LENGTH_SHORT).show();
        LogC.i("Pass:MineReceiptActivity", "MineReceiptActivity RECEIPT DELETE FAILED ", false);
    }

    /**
     * Being a static nested class, it holds no reference to the activity.
     */
    static class DialogOnClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface param1DialogInterface, int param1Int) {
            LogC.i("Pass:MineReceiptActivity", "MineReceiptActivity  DialogOnClick RECEIPT CANCLE \uff1a", false);
        }
    }

    /**
     * It is static and holds the activity through a WeakReference, so a pending message does not
     * keep a finished activity alive.
     */
    static class LocaHandler extends Handler {
        private final WeakReference<MineReceiptActivity> activityRef;

        public LocaHandler(MineReceiptActivity param1MineReceiptActivity) {
            this.activityRef = new WeakReference<>(param1MineReceiptActivity);
        }

        public void handleMessage(Message param1Message) {
            super.handleMessage(param1Message);
            MineReceiptActivity mineReceiptActivity = this.activityRef.get();
            // The reference is null once the activity has been collected, and the message is then
            // dropped.
            if (mineReceiptActivity == null) {
                LogC.e("Pass:MineReceiptActivity", "activity is null", false);
                return;
            }
            mineReceiptActivity.handleReceiptDeleteResult(param1Message);
        }
    }
}
