/*
 * Shows one saved receipt taken from the launching intent as a ReceiptMineListItem. It fills
 * labelled rows from the item's fields, colours the page, system bars and divider from the item,
 * and lets the user open the receipt link or delete the receipt. onCreate inflates the layout and
 * binds views in initView, then initData reads the extra, picks one of two display routines by
 * pass type, and records the pass type and id that deletion relies on. Deletion runs from the menu
 * item to a confirmation dialog, then a storage permission request, then deleteReceipt on a pool
 * thread, which posts its outcome to a Handler so the failure toast appears on the main thread.
 */
package com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptmine.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.common.util.PassTicketDetailUtil;
import com.huawei.wallet.pass.common.util.PassUtils;
import com.huawei.wallet.pass.ticket.common.controller.TicketPassDetailDataViewController;
import com.huawei.wallet.pass.ticket.receipt.ui.customview.bean.ReceiptMineListItem;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptscan.receiptscanparam.ReceiptScanManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.GalleryUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class MineReceiptActivity extends BaseWalletActivity implements View.OnClickListener {
    public static final String TAG = "Pass:MineReceiptActivity";

    /**
     * The launcher writes this extra with the same literal, and initData reads it back as a
     * Serializable.
     */
    public static final String EXTRA_RECEIPT_MINE_LIST_ITEM = "receipt_mine_list_item";

    /**
     * STATE_SUCCESS and STATE_FAILED equal MSG_DELETE_SUCCESS and MSG_DELETE_FAILED, so the codes
     * deleteReceipt sends land in the matching cases of handleDeleteResult.
     */
    public static final int STATE_SUCCESS = 1;

    public static final int STATE_FAILED = 0;

    /**
     * Passed unchanged to setElevation on the icon.
     */
    public static final int ELEVATION_DP = 30;

    public static final int MSG_DELETE_FAILED = 0;

    public static final int MSG_DELETE_SUCCESS = 1;

    /**
     * 标题布局展示
     */
    public TextView titleView;

    /**
     * 销售方布局展示
     */
    public TextView sellerView;

    /**
     * 提供方布局展示
     */
    public TextView providerView;

    /**
     * 购买方布局展示
     */
    public TextView purchaserView;

    /**
     * 账单日期布局展示
     */
    public TextView billDateView;

    /**
     * 金额布局展示
     */
    public TextView amountView;

    /**
     * 代码布局展示
     */
    public TextView codeView;

    /**
     * 号码布局展示
     */
    public TextView numberView;

    /**
     * 一键展示更多，点击操作
     */
    public LinearLayout detailLayout;

    /**
     * 发票图标展示
     */
    public ImageView iconView;

    public SafeIntent safeIntent;

    /**
     * 小票数据集合
     */
    public ReceiptMineListItem receiptMineListItem;

    /**
     * 预防连点
     */
    public ClickListenerUtil clickListenerUtil;

    /**
     * 发票passType
     */
    public String passType;

    /**
     * 发票passId
     */
    public String passId;

    /**
     * 页面根布局
     */
    public View rootView;

    /**
     * 分隔栏布局
     */
    public ViewGroup dividerView;

    /**
     * Built during construction on the main thread, so its messages are handled on the main looper
     * even when the background deletion sends them.
     */
    public LocaHandler handler = new LocaHandler(this);


    /**
     * Holds the activity only weakly, so queued messages do not keep a finished activity alive;
     * once the activity is collected, a message is only logged.
     */
    public static class LocaHandler extends Handler {
        public final WeakReference<MineReceiptActivity> activityReference;

        public LocaHandler(MineReceiptActivity mineReceiptActivity) {
            this.activityReference = new WeakReference<>(mineReceiptActivity);
        }

        @Override
        public void handleMessage(Message msgSend) {
            super.handleMessage(msgSend);
            MineReceiptActivity mineReceiptActivity = this.activityReference.get();
            if (mineReceiptActivity == null) {
                LogC.warn(MineReceiptActivity.TAG, "activity is null", false);
            } else {
                mineReceiptActivity.handleDeleteResult(msgSend);
            }
        }
    }

    /**
     * Used for the Cancel button of the delete dialog; it logs and reports the click, and nothing
     * is deleted.
     */
    public static class DialogOnClickListener implements DialogInterface.OnClickListener {
        @HAInstrumented
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            LogC.info(MineReceiptActivity.TAG, "MineReceiptActivity  DialogOnClick RECEIPT CANCLE \uff1a", false);
            ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
        }
    }

    /**
     * Success only logs, because deleteReceipt also finishes the activity; failure shows a short
     * toast; any other code is ignored.
     */
    private void handleDeleteResult(Message msgSend) {
        switch (msgSend.what) {
            case MSG_DELETE_SUCCESS:
                LogC.info(TAG, "MineReceiptActivity RECEIPT DELETE SUCCESS ", false);
                return;
            case MSG_DELETE_FAILED:
                Toast.makeText(mContext, getResources()
                        .getString(R.string.receipt_delete_failure), Toast.LENGTH_SHORT)
                        .show();
                LogC.info(TAG, "MineReceiptActivity RECEIPT DELETE FAILED ", false);
                return;
            default:
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.setImmersiveMode(this, true);
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_mine_receipt_optimization, null);
        setContentView(rootView);
        PassTicketDetailUtil.applyLightActionBarStyle(this);
        UiUtil.setViewPadding(rootView, 0, 0, 0, 0);
        // initView must run before initData, because the display routines write into the views it
        // binds.
        initView();
        initData();
    }

    private void initView() {
        setTitle("");
        iconView = findViewById(R.id.iv_mine_receipt_icon);
        titleView = findViewById(R.id.tv_mine_title);
        sellerView = findViewById(R.id.tv_mine_receipt_seller);
        purchaserView = findViewById(R.id.tv_mine_receipt_purchaser);
        billDateView = findViewById(R.id.tv_mine_receipt_bill_date);
        amountView = findViewById(R.id.tv_mine_receipt_amount);
        codeView = findViewById(R.id.tv_mine_receipt_code);
        numberView = findViewById(R.id.tv_mine_receipt_number);
        detailLayout = findViewById(R.id.mine_receipt_detail);
        providerView = findViewById(R.id.receipt_detail_provider);
        dividerView = findViewById(R.id.ticket_pass_divider_opt);
    }


    private void initData() {
        clickListenerUtil = new ClickListenerUtil();
        safeIntent = new SafeIntent(getIntent());
        // When the extra is missing, the method returns with the views unfilled, passType and
        // passId null and no theme applied.
        receiptMineListItem = (ReceiptMineListItem) safeIntent.getSerializableExtra(EXTRA_RECEIPT_MINE_LIST_ITEM);
        if (receiptMineListItem == null) {
            LogC.warn(TAG, " initData: mReceiptMineListItem is null, returning to last activity", false);
            return;
        }

        showReceiptInfoByType(receiptMineListItem);
        // Relies on the display routine just above having set passType and passId.
        PassUtils.updateOperationTime(passType, passId);
        // Reached only with a non-null item, which applyThemeColor dereferences directly.
        applyThemeColor(receiptMineListItem);
        setArrowColor();
    }

    /**
     * 此方法主要是为了展示详情页面小箭头的染色
     */
    public final void setArrowColor() {
        // The arrow may be absent from the inflated layout, so it is tinted only when found.
        ImageView ivMineReceiptRightArrow = rootView.findViewById(R.id.iv_mine_receipt_right_arrow);
        if (ivMineReceiptRightArrow != null) {
            TicketPassDetailDataViewController.tintArrowIcon(
                    getApplicationContext(),
                    ivMineReceiptRightArrow,
                    R.drawable.ic_public_arrow_right,
                    R.color.ps_ticket_and_coupons_color_right_arrow);
            LogC.info(TAG, "setImageViewColor ivMineReceiptRightArrow color set", false);
        }
    }

    /**
     * 业务层体系: 展示小票信息 按照type类型区分
     *
     * @param receiptMineListItem 发票信息数据
     */
    public final void showReceiptInfoByType(ReceiptMineListItem receiptMineListItem) {
        // A null item or pass type shows nothing, and passType and passId stay unset.
        if (receiptMineListItem != null && receiptMineListItem.getPassType() != null) {
            LogC.info(TAG, "showReceiptMineListInfo : receipt type = " + receiptMineListItem.getPassType(), false);
            // Only an exact match with this pass type uses the fixed-title display; every other
            // type takes the generic one.
            if (receiptMineListItem.getPassType().equals("hwpass.com.huawei.wallet.pass.invoice1")) {
                showNuonuoInfo(receiptMineListItem);
            } else {
                showReceiptInfo(receiptMineListItem);
            }
        }
    }

    /**
     * 诺诺小票信息展示
     *
     * @param receiptMineListItem 展示小票数据
     */
    public final void showNuonuoInfo(ReceiptMineListItem receiptMineListItem) {
        passType = receiptMineListItem.getPassType();
        passId = receiptMineListItem.getPassId();
        // Both display routines give the icon the same elevation.
        iconView.setElevation(ELEVATION_DP);
        // The detail row is shown and made clickable only when the item has a URL; a click reaches
        // onClick and then openDetailWebView.
        if (!TextUtils.isEmpty(receiptMineListItem.getUrl())) {
            detailLayout.setVisibility(View.VISIBLE);
            detailLayout.setOnClickListener(this);
        } else {
            detailLayout.setVisibility(View.GONE);
        }

        // 设置发票logo图标
        int defaultPlaceHolderResId = com.huawei.wallet.customview.R.drawable.img_invoice_default;
        // The item's sort index is used as a drawable resource id; a value of 0 or less skips
        // loading, so the icon keeps what the layout gives it.
        int imageResID = receiptMineListItem.getSortIndex();
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(defaultPlaceHolderResId)
                .fallback(defaultPlaceHolderResId)
                .error(defaultPlaceHolderResId)
                .circleCrop();
        if (imageResID > 0) {
            WalletImageLoader.load(new WalletImageRequest(
                    "MineReceiptActivity_setNuonuoView_iv_mine_receipt_icon", this, iconView)
                    .res(imageResID)
                    .requestOption(requestOptions));
        }

        // 小票类型名称
        setTextOrHide(titleView, getResources().getString(R.string.pass_receipt_type_nuonuo));
        setTextOrHide(sellerView, receiptMineListItem.getAddress());
        setTextOrHide(purchaserView, receiptMineListItem.getBankName());
        setTextOrHide(billDateView, receiptMineListItem.getDefaultFlag());
        setTextOrHide(amountView, receiptMineListItem.getBankNumber());
        setTextOrHide(codeView, receiptMineListItem.getTelephone());
        setTextOrHide(numberView, receiptMineListItem.getReceiptType());
        // 诺诺发票详情展示：提供方信息
        String strParam = getResources().getString(R.string.pass_receipt_provider_nuonuo);
        // Locale.ROOT keeps the format call independent of the device locale; the provider name
        // itself is also a fixed resource.
        String strDetailProvider = String.format(Locale.ROOT,
                getResources().getString(R.string.pass_receipt_detail_provider), strParam);
        setTextOrHide(providerView, strDetailProvider);
    }

    /**
     * 非诺诺其他小票信息展示
     *
     * @param receiptMineListItem 展示小票数据
     */
    public final void showReceiptInfo(ReceiptMineListItem receiptMineListItem) {
        passType = receiptMineListItem.getPassType();
        passId = receiptMineListItem.getPassId();
        iconView.setElevation(ELEVATION_DP);

        // 设置发票logo图标
        int defaultPlaceHolderResId = com.huawei.wallet.customview.R.drawable.img_invoice_default;
        // In this display the item's title field holds the icon image URL, and an empty value
        // skips the load.
        String imageUrl = receiptMineListItem.getTitle();
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(defaultPlaceHolderResId)
                .fallback(defaultPlaceHolderResId)
                .error(defaultPlaceHolderResId)
                .circleCrop();
        if (!TextUtils.isEmpty(imageUrl)) {
            WalletImageLoader.load(new WalletImageRequest(
                    "MineReceiptActivity_setReceiptView_iv_mine_receipt_icon", this, iconView)
                    .url(imageUrl)
                    .requestOption(requestOptions));
        }

        setTextOrHide(titleView, receiptMineListItem.getSubtitle());
        setTextOrHide(sellerView, receiptMineListItem.getAddress());
        setTextOrHide(purchaserView, receiptMineListItem.getBankName());
        setTextOrHide(billDateView, receiptMineListItem.getDefaultFlag());
        setTextOrHide(amountView, receiptMineListItem.getBankNumber());
        setTextOrHide(codeView, receiptMineListItem.getTelephone());
        setTextOrHide(numberView, receiptMineListItem.getReceiptType());
        // 非诺诺发票详情展示：提供方信息
        String strParam = !TextUtils.isEmpty(receiptMineListItem.getTaxNumber()) ?
                receiptMineListItem.getTaxNumber() : receiptMineListItem.getSubtitle();
        String strDetailProvider = String.format(Locale.ROOT,
                getResources().getString(R.string.pass_receipt_detail_provider), strParam);
        setTextOrHide(providerView, strDetailProvider);

        if (!TextUtils.isEmpty(receiptMineListItem.getUrl())) {
            detailLayout.setVisibility(View.VISIBLE);
            detailLayout.setOnClickListener(this);
        } else {
            detailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 卡面背景色
     *
     * @param receiptItem 小票的数据集合
     */
    public final void applyThemeColor(ReceiptMineListItem receiptItem) {
        // 改变标题栏颜色
        setActionBarTransparent();

        // Falls back to the resource colour unless PassUtils.isValidColor accepts the item's name
        // field; a value such as "#FF336699" is then parsed into an ARGB int.
        int passCardColor = mContext.getResources().getColor(R.color.ps_mine_receipt_background);
        if (PassUtils.isValidColor(receiptItem.getName())) {
            passCardColor = Color.parseColor(receiptItem.getName());
        }

        // Assumes the layout root with this id is a RelativeLayout; the colour is applied to it,
        // the window background, the action bar, the status bar, the navigation bar and the
        // divider so they all match.
        RelativeLayout mContentLayout = (RelativeLayout) findViewById(R.id.mine_receipt_rl);
        mContentLayout.setBackgroundColor(passCardColor);

        getWindow().getDecorView().setBackgroundColor(passCardColor);

        // The action bar is recoloured only when mContext is a BaseActivity.
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).getActionBar()
                    .setBackgroundDrawable(new ColorDrawable(passCardColor));
        }
        // 设置状态栏颜色
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The status bar takes the card colour only when the device reports that status bar
        // colouring is enabled; otherwise it is made transparent.
        getWindow().setStatusBarColor(
                PhoneDeviceUtil.isStatusBarColorEnabled() ? passCardColor : Color.TRANSPARENT);
        // 设置底部导航条颜色
        getWindow().setNavigationBarColor(passCardColor);

        // 改变divider颜色
        dividerView.setBackgroundColor(passCardColor);
    }

    /**
     * Shows or hides the TextView's parent rather than the TextView, so a label and its value
     * appear or vanish together; null and "" both count as empty.
     */
    public final void setTextOrHide(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            View parentView = (View) textView.getParent();
            if (parentView != null) {
                parentView.setVisibility(View.VISIBLE);
            }
        } else {
            LogC.warn(TAG, " content isEmpty, hide it", false);
            View parentView = (View) textView.getParent();
            if (parentView != null) {
                parentView.setVisibility(View.GONE);
            }
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        // Clicks that come too soon after the last one are dropped but still reported; before
        // initData creates the util, no click is throttled.
        if (clickListenerUtil != null && !clickListenerUtil.isAllowedClick()) {
            LogC.info(TAG, "click too fast", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (view.getId() == R.id.btn_download_receipt) {
            downloadReceipt();
        } else if (view.getId() == R.id.mine_receipt_detail) {
            // The detail row gets this listener only after a display routine has run on a non-null
            // item, so the item is set here.
            openDetailWebView(receiptMineListItem.getUrl());
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void downloadReceipt() {
        String detailUrl = receiptMineListItem.getUrl();
        // Clearing the component and selector leaves only the VIEW action, the BROWSABLE category
        // and the URL to choose the handling app.
        Intent webIntent = new Intent(Intent.ACTION_VIEW);
        webIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        webIntent.setComponent(null);
        webIntent.setSelector(null);
        ReceiptScanManager receiptScanManager = new ReceiptScanManager(this);
        // A plain http link is rewritten to https before the URL is parsed and opened.
        detailUrl = receiptScanManager.normalizeUrl(detailUrl);
        Uri uri = Uri.parse(detailUrl);
        // Stops without starting anything when parsing gives no Uri.
        if (uri == null) {
            return;
        }
        webIntent.setData(uri);
        SafeStartActivityUtil.startImplicitActivity(this, webIntent);
    }

    /**
     * 在钱包内置网页中打开小票详情
     */
    public final void openDetailWebView(String url) {
        // Unlike downloadReceipt, this opens the link in the app's own web view, with back
        // navigation enabled and the third-party-page hint turned on.
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(url);
        intentData.setShowHintWhenOpenThirdH5(true);
        intentData.setGoBackWalletMainActivity(true);
        intentData.setCanGoBack(true);
        intentData.setDicName("pass_membership");
        intentData.setUserAgent("UnionPay/1.1 HUAWEIPAY");
        WalletWebViewActivity.startWebViewActivity(this, intentData);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu1) {
        getMenuInflater().inflate(R.menu.mine_receipt_delete_menu, menu1);
        // The overflow icon is replaced only when the action bar is not in its default style; the
        // four-dot, nova or three-dot drawable is chosen by device style.
        if (!BaseActionBarUtil.isDefaultActionBarStyle(mContext)) {
            MenuItem removeItem = menu1.findItem(R.id.mine_receipt_remove_out);
            Drawable removeIcon;
            if (SystemUtil.isFourDotMenuStyle()) {
                removeIcon = getResources().getDrawable(R.drawable.ic_action_bar_4_dot_btn);
            } else {
                removeIcon = WidgetBuilder.isIsNova() ?
                        getResources().getDrawable(R.drawable.ic_action_bar_3_dot_btn_nova) :
                        getResources().getDrawable(R.drawable.ic_action_bar_3_dot_btn);
            }
            // SRC_ATOP keeps the drawable's shape but paints it white.
            removeIcon.setColorFilter(this.getResources().getColor(R.color.ps_white_no_deep),
                    PorterDuff.Mode.SRC_ATOP);
            removeItem.setIcon(removeIcon);
        }
        return super.onCreateOptionsMenu(menu1);
    }

    @HAInstrumented
    @Override
    public boolean onMenuItemSelected(int i, MenuItem menuItem1) {
        // Only this item starts deletion; the superclass call and the instrumentation run for
        // every item.
        if (menuItem1.getItemId() == R.id.mine_receipt_remove) {
            showDeleteDialog();
        }
        boolean result = super.onMenuItemSelected(i, menuItem1);
        ViewClickInstrumentation.clickOnMenuItem(this, menuItem1);
        return result;
    }

    /**
     * 删除弹窗
     */
    public final void showDeleteDialog() {
        // 弹出删除确认框
        String txtinfo = getResources().getString(R.string.ps_dialog_ticket_sure_delete);
        String txtdelete = getResources().getString(R.string.receipt_delete);
        String txtcancel = getResources().getString(R.string.receipt_cancle);
        HwDialogInterface builder = WidgetBuilder.createDialog(this);
        builder.setMessage(txtinfo);
        builder.setNegativeButton(txtcancel, new DialogOnClickListener());
        // Confirming does not delete at once; it first asks for storage permission.
        builder.setPositiveButton(txtdelete, new DialogInterface.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestStoragePermission();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        builder.show();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    public final void requestStoragePermission() {
        // The grant results arrive later in onPermissionResult.
        PermissionsManager.getInstance().requestPermissions((grantResult) -> {
            this.onPermissionResult(grantResult);
        }, this, WalletPermissionsUtil.getStoragePermissions());
    }

    public final void onPermissionResult(int[] grantResult) {
        // If any requested permission is denied, progress is cancelled and nothing is deleted.
        if (!GalleryUtil.isAllGranted(grantResult)) {
            cancelProgress();
        } else {
            // The deletion runs on a pool thread, so its result has to come back through the
            // Handler.
            ThreadPoolFactory.execute(10010, TAG, "deleteReceipt", () -> {
                this.deleteReceipt();
            });
        }
    }

    public final void deleteReceipt() {
        // The trusteeship record is removed first; if that fails, the pass itself is left
        // untouched and failure code 0 is sent.
        if (!BackupRecoveryUtil.deleteTrusteeship(mContext, passType, passId, "1")) {
            LogC.error(TAG, "deleteTrusteeshipSuccess failed");
            handler.sendEmptyMessage(0);
            cancelProgress();
            return;
        }
        IPassManagerImpl iPassManager = new IPassManagerImpl();
        DeleteWhiteCardExtraParams extraParams = new DeleteWhiteCardExtraParams("NO_REPORT_TYPE");
        int result = iPassManager.deletePass(passType, passId, extraParams);
        // A deletePass result of 0 means success: the success code is posted, progress is
        // cancelled and the screen closes.
        if (0 == result) {
            handler.sendEmptyMessage(STATE_SUCCESS);
            cancelProgress();
            finish();
        } else {
            LogC.error(TAG, "deletePass failed");
            // Any non-zero result leaves the screen open and posts code 0, which shows the failure
            // toast.
            handler.sendEmptyMessage(STATE_FAILED);
            cancelProgress();
        }
    }
}
