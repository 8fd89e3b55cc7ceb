/*
 * Shows receipt title entries as a list: tapping an entry opens its detail screen, or a
 * confirmation dialog when the keyguard is locked, and a long press opens a popup menu at the last
 * touch-down point. The menu offers "set as default" only for entries whose hint is "0", plus
 * delete. Set-as-default rewrites the "isDefault" field inside the pass JSON and hands the pass to
 * InvoiceTopManager.updatePass. Delete checks the network, shows progress on the host
 * ReceiptActivity, and then on a pool thread removes the trusteeship copy before the local pass.
 * Both flows report through the ReceiptListMenuListener callbacks, so setActivity and both
 * set...CallBack methods should be called before the user can act.
 */
package com.huawei.wallet.pass.ticket.receipt.ui.customview.receipttitle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.customview.widget.ScrollToTopListView;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.logic.callback.PassCallBack;
import com.huawei.wallet.pass.common.logic.invoice.logic.InvoiceTopManager;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.common.util.GsonHelper;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.ticket.receipt.ui.customview.bean.ReceiptTitleListItem;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.ReceiptActivity;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.ReceiptManager;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.listener.DialogOnClickListener;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receipttitle.detail.ReceiptDetailActivity;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class ReceiptTitleListView extends ScrollToTopListView
    implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    public static final String LOG_TAG = "ReceiptTitleListView";

    public static final int ACTION_SET_DEFAULT = 0;

    public static final int ACTION_DELETE = 1;

    /**
     * Latest long-click popup; each showPopupAt replaces it, and handleMenuAction dismisses it
     * after an action is chosen.
     */
    public PopupWindow popupWindow;

    /**
     * Progress is shown and cancelled only when this is a ReceiptActivity; while it is null, both
     * progress calls do nothing.
     */
    public Activity activity;

    public ReceiptTitleListViewAdapter adapter;

    public ReceiptListMenuListener setAsDefaultListener;

    public ReceiptListMenuListener deleteListener;

    /**
     * Raw screen coordinates of the last ACTION_DOWN, recorded in dispatchTouchEvent and used as
     * the popup origin on long click.
     */
    public int lastTouchX;

    public int lastTouchY;

    public Context context;

    @Override
    public ReceiptTitleListViewAdapter getAdapter() {
        return adapter;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public ClickListenerUtil clickListenerUtil;

    /**
     * Same list reference the adapter holds, so click positions from either listener index the
     * same entries.
     */
    public List<ReceiptTitleListItem> items;

    /**
     * True while an updatePass call is pending; a second set-as-default request is dropped until a
     * callback or an early return clears it.
     */
    public boolean isSettingDefault = false;

    /**
     * Row holder for the long-click menu adapter, carrying the single menu label.
     */
    public static class ViewHolder {
        public TextView menuName;

        private ViewHolder() {
        }
    }

    public ReceiptTitleListView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ReceiptTitleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ReceiptTitleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Called from every constructor; setCardData(null) leaves items as an empty list, so item
     * lookups never see null before real data arrives.
     */
    private void initView() {
        this.adapter = new ReceiptTitleListViewAdapter(getContext());
        this.clickListenerUtil = new ClickListenerUtil();
        setAdapter(this.adapter);
        setOnItemClickListener(this);
        setOnItemLongClickListener(this);
        setCardData(null);
    }

    /**
     * Fresh empty list; a new one is made on each call, so callers never share it.
     */
    private List<ReceiptTitleListItem> getDefaultBeans() {
        List<ReceiptTitleListItem> beans = new ArrayList(1);
        return beans;
    }

    /**
     * Null and empty input both become a new empty list; re-setting the adapter makes the ListView
     * rebind its rows.
     */
    public void setCardData(List<ReceiptTitleListItem> items) {
        if ((items == null) || (items.size() == 0)) {
            items = getDefaultBeans();
        }
        LogC.info(LOG_TAG, "setCardData beans size is " + items.size(), false);
        this.items = items;
        this.adapter.setItems(items);

        setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Runs on the UI thread from the menu; the isSettingDefault guard must be cleared on every
     * exit, which each early return and both update callbacks do.
     */
    private void setAsDefault(ReceiptTitleListItem item) {

        LogC.info(LOG_TAG, "setAsDefault start", false);
        if (this.isSettingDefault) {
            LogC.info(LOG_TAG, "setAsDefault: Setting Default Invoice on going, cancel current operation", false);
            return;
        }
        this.isSettingDefault = true;

        // Marks the item default in memory before the update result is known; with hint "1" the
        // adapter shows the default label and the menu no longer offers set-as-default.
        item.setHint("1");

        Object obj = item.getExtra();
        if (!(obj instanceof PassInfo)) {
            LogC.info(LOG_TAG, " item.getOrgData is not PassInfo ! Can`t go on.", false);
            this.isSettingDefault = false;
            return;
        }
        PassInfo passInfo = (PassInfo) obj;
        String passData = passInfo.getPassDataInfo();
        // Parsing can yield null, in which case the stored JSON is left as it was but updatePass
        // still receives the pass.
        PassDataInfo passDataInfo = (PassDataInfo) GsonHelper.fromJson(getContext(), passData, PassDataInfo.class, ReceiptTitleListView.class.getSimpleName());
        if ((passDataInfo != null) && (passDataInfo.getFields() != null) && (passDataInfo.getFields().getCommonFields() != null)) {
            // Only the first common field keyed "isDefault" is changed; if none exists, the JSON
            // is written back with the same content.
            for (PassDataFieldInfo passData2 : passDataInfo.getFields().getCommonFields()) {
                if (passData2.getKey().equals("isDefault")) {
                    passData2.setValue("1");
                    LogC.info(LOG_TAG, "default value set", false);
                    break;
                }
            }
        }
        if (passDataInfo != null) {
            // Stores the rewritten JSON back into the same PassInfo object that updatePass then
            // receives.
            passInfo.setPassDataInfo(new Gson().toJson(passDataInfo, PassDataInfo.class));
        }

        InvoiceTopManager invoiceTopManager = InvoiceTopManager.getInstance(getContext());
        // Without a listener no update is sent, and the guard is cleared at once.
        if (this.setAsDefaultListener != null) {
            invoiceTopManager.updatePass(passInfo, new PassCallBack() {
                @Override
                public void onError(int errorCode) {
                    ReceiptTitleListView.this.isSettingDefault = false;
                    LogC.info(ReceiptTitleListView.LOG_TAG, "setAsDefault fail: isSettingDefault reset to false", false);
                    ReceiptTitleListView.this.setAsDefaultListener.onFailure(errorCode, item);
                }

                @Override
                public void onSuccess(List beans) {
                    ReceiptTitleListView.this.isSettingDefault = false;
                    LogC.info(ReceiptTitleListView.LOG_TAG, "setAsDefault success: isSettingDefault reset to false", false);
                    ReceiptTitleListView.this.setAsDefaultListener.onSuccess(beans);
                }
            });
        } else {
            this.isSettingDefault = false;
        }
    }

    public void setAsDefaultCallBack(ReceiptListMenuListener setAsDefaultListener) {
        this.setAsDefaultListener = setAsDefaultListener;
    }

    /**
     * onSuccess gets the list returned by InvoiceTopManager; on a trusteeship delete failure,
     * onFailure gets -1 and a new blank item rather than the selected one.
     */
    public interface ReceiptListMenuListener {
        void onSuccess(List paramList);

        void onFailure(int paramInt, ReceiptTitleListItem paramReceiptTitleListItem);
    }

    /**
     * Backs the popup's ListView, with one text row per menu string.
     */
    public static class ReceiptTitleMenuListAdapter extends BaseAdapter {
        public List<String> menuItems;

        public Context context;

        public ReceiptTitleMenuListAdapter(Context context, List<String> menuItems) {
            this.context = context;
            this.menuItems = menuItems;
        }

        @Override
        public int getCount() {
            return this.menuItems.size();
        }

        @Override
        public Object getItem(int position) {
            return this.menuItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if ((this.menuItems == null) || (this.menuItems.size() < position)) {
                return null;
            }
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.walletpass_receipt_title_longclick_item, null);
                holder.menuName = (TextView) convertView.findViewById(R.id.menu_name);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.menuName.setText(this.menuItems.get(position));
            return convertView;
        }
    }

    public void setDeleteCallBack(ReceiptListMenuListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        showLongClickMenu(this.items.get(position), view, this.lastTouchX, this.lastTouchY);
        if (getChildAt(position) != null) {
            this.popupWindow.getContentView().setAccessibilityTraversalAfter(getChildAt(position).getId());
        }
        return true;
    }

    /**
     * Builds the popup content, sizes its list to the widest entry, and shows it; item.getHint()
     * must not be null.
     */
    public final void showLongClickMenu(final ReceiptTitleListItem item, View view, int x, int y) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.walletpass_receipt_title_longclick_container, null);
        if (BaseActionBarUtil.isDarkMode(this.context)) {
            contentView.setBackground(
                ImageUtil.getTintedDrawable(this.context, R.drawable.bg_add_card, this.context.getResources().getColor(R.color.ps_pop_window_dark_bg)));
        }

        ListView menuList = (ListView) contentView.findViewById(R.id.receipt_title_menulist);

        final List<String> menuItems = new ArrayList();
        LogC.info(LOG_TAG, "showPopupWindow isDefault = " + item.getHint(), false);
        // Hint "0" gives two entries [set default, delete]; any other hint gives [delete] only,
        // which handleMenuAction tells apart by count.
        if (item.getHint().equals("0")) {
            menuItems.add(getResources().getString(R.string.default_receipt_header_desc));
        }
        menuItems.add(getResources().getString(R.string.receipt_delete));

        final ReceiptTitleMenuListAdapter menuAdapter = new ReceiptTitleMenuListAdapter(getContext(), menuItems);
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {

                ReceiptTitleListView.this.handleMenuAction(menuAdapter, item, index);
                ViewClickInstrumentation.clickOnListView(adapterView, view, index);
            }
        });
        // Popup width follows the widest menu entry
        int maxWidth = 0;
        for (int i = 0; i < menuAdapter.getCount(); i++) {
            View popupItem = menuAdapter.getView(i, null, menuList);
            if (popupItem != null) {
                // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
                // natural size.
                popupItem.measure(0, 0);
                int itemWidth = popupItem.getMeasuredWidth();
                if (itemWidth > maxWidth) {
                    maxWidth = itemWidth;
                }
                // For an item that is already default, y moves down by each measured row height;
                // with one 48-pixel delete row, y grows by 48.
                if (item.getHint().equals("1")) {
                    y += popupItem.getMeasuredHeight();
                }
            }
        }
        // The cast assumes the menu list sits inside a LinearLayout in the container layout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) menuList.getLayoutParams();
        layoutParams.width = maxWidth;
        menuList.setLayoutParams(layoutParams);

        showPopupAt(view, x, y, contentView);
    }

    /**
     * With one entry, any index means delete; with two, 0 is set-as-default and 1 is delete. For
     * example, a hint "0" item tapped at index 1 is deleted.
     */
    public final void handleMenuAction(ReceiptTitleMenuListAdapter adapter, ReceiptTitleListItem item, int position) {
        if (adapter.getCount() == 1) {
            deleteReceiptAsync(item);
            if ((this.popupWindow != null) && (this.popupWindow.isShowing())) {
                this.popupWindow.dismiss();
            }
        } else {
            switch (position) {
                case 0:
                    setAsDefault(item);
                    if ((this.popupWindow != null) && (this.popupWindow.isShowing())) {
                        this.popupWindow.dismiss();
                    }
                    break;
                case 1:
                    deleteReceiptAsync(item);
                    if ((this.popupWindow != null) && (this.popupWindow.isShowing())) {
                        this.popupWindow.dismiss();
                    }
                    break;
            }
        }
    }

    public final void showPopupAt(View view, int x, int y, View contentView) {
        // -2 is WRAP_CONTENT for width and height, and true makes the window focusable.
        this.popupWindow = new PopupWindow(contentView, -2, -2, true);
        this.popupWindow.setContentView(contentView);
        // Focus is kept only with TalkBack enabled, so a screen reader can reach the menu, while
        // normal use keeps touch focus on the list.
        if (!TalkBackUtils.isTalkBackEnabled(this.context)) {
            this.popupWindow.setFocusable(false);
        }
        // A transparent background, together with outside-touchable, lets a tap outside the popup
        // dismiss it.
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        this.popupWindow.setOutsideTouchable(true);

        // Gravity 0 means x and y are absolute screen coordinates, which matches the raw
        // coordinates stored in lastTouchX/Y.
        this.popupWindow.showAtLocation(view, 0, x, y);
    }

    /**
     * Returns without showing progress when there is no network; otherwise progress is posted to
     * the UI thread and the delete runs on the pool.
     */
    public final void deleteReceiptAsync(ReceiptTitleListItem item) {
        if (!MemberShipUtils.checkNetworkAvailable(this.context)) {
            return;
        }
        showDeleteProgress();
        final ReceiptTitleListItem finalItem = item;
        ThreadPoolFactory.execute(10010, LOG_TAG, "delete", new Runnable() {
            @Override
            public void run() {
                ReceiptTitleListView.this.deleteReceiptTask(finalItem);
            }
        });
    }

    public final void deleteReceiptTask(ReceiptTitleListItem item) {
        deleteReceiptWithTrusteeship(item);
    }

    /**
     * Runs on a pool thread. The trusteeship copy is deleted first, and the local pass is removed
     * only if that succeeds, so a failed remote delete leaves the local entry in place.
     */
    public final void deleteReceiptWithTrusteeship(final ReceiptTitleListItem item) {
        Object extra = item.getExtra();
        if (!(extra instanceof PassInfo)) {
            LogC.error(LOG_TAG, "deleteReceipt orgData no instanceof PassInfo", false);
            dismissActivityProgress();
            return;
        }
        PassInfo passInfo = (PassInfo) extra;
        String passDataString = passInfo.getPassDataInfo();
        PassDataInfo passDataInfo = (PassDataInfo) GsonHelper.fromJson(this.context, passDataString, PassDataInfo.class, LOG_TAG);
        // Unparseable pass JSON ends the delete here, with progress dismissed and no listener
        // call.
        if (passDataInfo == null) {
            LogC.error(LOG_TAG, "deleteReceipt orgData no instanceof PassInfo", false);
            dismissActivityProgress();
            return;
        }
        String passType = passDataInfo.getPassTypeIdentifier();
        String oraPassId = passDataInfo.getOrganizationPassId();
        final boolean deleteFlag = BackupRecoveryUtil.deleteTrusteeship(this.context, passType, oraPassId, "1");

        LogC.debug(LOG_TAG, "deleteReceipt deleteTrusteeship passType : " + passType, false);
        if (!deleteFlag) {
            LogC.info(LOG_TAG, "deleteReceipt deleteTrusteeship deleteTrust failed", false);
            this.deleteListener.onFailure(-1, new ReceiptTitleListItem());
            dismissActivityProgress();
        } else {
            LogC.info(LOG_TAG, "deleteReceipt deleteTrusteeship deleteTrust success", false);
            deleteCardLocally(item);
        }
    }

    @Override
    @HAInstrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (!this.clickListenerUtil.isAllowedClick()) {
            LogC.info(LOG_TAG, "click too fast", false);

            ViewClickInstrumentation.clickOnListView(adapterView, view, position);
            return;
        }
        Object extra = this.items.get(position).getExtra();
        PassInfo info = (PassInfo) extra;

        ReceiptManager receiptManager = new ReceiptManager();
        // On a locked keyguard, the receipt dialog is shown instead of opening the detail screen
        // directly.
        if (receiptManager.isKeyguardLocked(getContext())) {
            DialogOnClickListener listener = new DialogOnClickListener(info, getContext(), 2);
            receiptManager.showReceiptDialog(getContext(), listener);

            ViewClickInstrumentation.clickOnListView(adapterView, view, position);
            return;
        }
        Intent intent = new Intent(getContext(), ReceiptDetailActivity.class);
        intent.putExtra("passInfo", info);
        // True only when the list holds exactly one receipt.
        intent.putExtra("is_the_receipt_the_only_one", ((List) this.items).size() == 1);
        // NEW_TASK allows starting from the view's context, which need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(getContext(), intent);

        ViewClickInstrumentation.clickOnListView(adapterView, view, position);
    }

    // Remembers the touch-down position so the long-click popup can be shown there
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 0 is ACTION_DOWN. The coordinates are screen coordinates, as showAtLocation takes them.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.lastTouchX = (int) event.getRawX();
            this.lastTouchY = (int) event.getRawY();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Called only after the caller has checked that the extra is a PassInfo; the delete is sent
     * only when deleteListener is set, and both callbacks report to it before dismissing progress.
     */
    public final void deleteCardLocally(ReceiptTitleListItem item) {
        LogC.info(LOG_TAG, "deleteReceipt deleteCardByLocal", false);
        InvoiceTopManager invoiceTopManager = InvoiceTopManager.getInstance(getContext());
        if (this.deleteListener != null) {
            invoiceTopManager.deletePass((PassInfo) item.getExtra(), new PassCallBack() {
                @Override
                public void onError(int errorCode) {
                    LogC.error(ReceiptTitleListView.LOG_TAG, "deleteReceipt deleteCardByLocal fail", false);
                    ReceiptTitleListView.this.deleteListener.onFailure(errorCode, item);
                    ReceiptTitleListView.this.dismissActivityProgress();
                }

                @Override
                public void onSuccess(List beans) {
                    LogC.info(ReceiptTitleListView.LOG_TAG, "deleteReceipt deleteCardByLocal success", false);
                    ReceiptTitleListView.this.deleteListener.onSuccess(beans);
                    ReceiptTitleListView.this.dismissActivityProgress();
                }
            });
        }
    }

    /**
     * Posts to the UI thread because it is called from the pool thread and from manager callbacks.
     */
    public final void dismissActivityProgress() {
        if ((this.activity instanceof ReceiptActivity)) {
            final ReceiptActivity receiptActivity = (ReceiptActivity) this.activity;
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    receiptActivity.cancelProgress();
                }
            });
        }
    }

    /**
     * Posted to the UI thread, so it can be called from any thread.
     */
    public final void showDeleteProgress() {
        if ((this.activity instanceof ReceiptActivity)) {
            final ReceiptActivity receiptActivity = (ReceiptActivity) this.activity;
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ReceiptTitleListView.this.showActivityProgress(receiptActivity);
                }
            });
        }
    }

    public final void showActivityProgress(ReceiptActivity receiptActivity) {
        // Looks up the progress text's string id by resource name at runtime.
        receiptActivity.showProgress(
            getResources().getString(ResourceUtil.getStringId(this.context, "id_passport_delete_progress")));
    }
}
