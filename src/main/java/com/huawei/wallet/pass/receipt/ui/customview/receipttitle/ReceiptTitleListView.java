/*
 * Shows a list of receipt title entries, opens a detail screen on tap, and on long press shows a
 * small popup menu offering "set as default" (only for entries whose isDefault is "0") and delete.
 * Row data lives in dataList, the same list instance the row adapter holds, so a click position
 * indexes both. Setting the default rewrites the isDefault field inside the entry's JSON pass data
 * and sends the pass to InvoiceTopManager. Deleting first checks the network and shows a progress
 * dialog; then, on a pool thread, it removes the backed-up copy and, only if that succeeds, the
 * local pass. Outcomes reach the host through the two ReceiptListMenuListener callbacks.
 */
package com.huawei.wallet.pass.receipt.ui.customview.receipttitle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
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
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.widget.ScrollToTopListView;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.logic.callback.PassCallBack;
import com.huawei.wallet.pass.common.logic.invoice.logic.InvoiceTopManager;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.common.util.GsonHelper;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.receipt.ui.customview.bean.ReceiptTitleListItem;
import com.huawei.wallet.pass.receipt.ui.receipt.ReceiptActivity;
import com.huawei.wallet.pass.receipt.ui.receipt.ReceiptManager;
import com.huawei.wallet.pass.receipt.ui.receipt.listener.DialogOnClickListener;
import com.huawei.wallet.pass.receipt.ui.receipt.receipttitle.detail.ReceiptDetailActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own item click and long-click listener; the touch point recorded in
 * dispatchTouchEvent is later used to place the long-press menu.
 */
public class ReceiptTitleListView extends ScrollToTopListView implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private ReceiptTitleListViewAdapter adapter;
    private ReceiptListMenuListener deleteCallBack;
    private ReceiptListMenuListener defaultCallBack;
    /**
     * Replaced as a whole by setCardData and never null after init.
     */
    private List<ReceiptTitleListItem> dataList;
    /**
     * Used only by onItemClick, to drop taps that arrive too soon after the previous one.
     */
    private ClickListenerUtil clickUtil;
    /**
     * Most recently shown long-press menu; each menu action dismisses it through this field.
     */
    private PopupWindow popupWindow;
    /**
     * Last ACTION_DOWN position, in screen coordinates. The long-click popup is shown at this
     * point.
     */
    private int touchX;
    private int touchY;
    /**
     * Blocks overlapping set-default requests; it is set before the update call and cleared on
     * every exit path, including both asynchronous callback outcomes.
     */
    private boolean settingDefault = false;
    /**
     * Used for the network check and for the backup delete, which runs on a pool thread.
     */
    private Context context;
    /**
     * Used only when it is a ReceiptActivity, to show and hide the deleting progress dialog; if it
     * is unset or of another type, deletion runs without progress UI.
     */
    private Activity activity;

    public ReceiptTitleListView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ReceiptTitleListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        init();
    }

    public ReceiptTitleListView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        init();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 初始化，设置修改内容适配器，清空数据
     */
    private void init() {
        adapter = new ReceiptTitleListViewAdapter(getContext());
        clickUtil = new ClickListenerUtil();
        setAdapter(adapter);
        setOnItemClickListener(this);
        setOnItemLongClickListener(this);
        // Starts from an empty list so that dataList and the adapter's list are non-null before
        // any data arrives.
        setCardData(null);
    }

    /**
     * 设置listview的行数据
     *
     * @param beans 卡数据
     */
    public void setCardData(List<ReceiptTitleListItem> beans) {
        // A null or empty input is replaced by a fresh empty list; for example, setCardData(null)
        // shows zero rows.
        if (beans == null || beans.size() == 0) {
            beans = getDefaultBeans();
        }
        LogC.i("ReceiptTitleListView", "setCardData beans size is " + beans.size(), false);
        dataList = beans;
        adapter.setDataList(dataList);
        setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private List<ReceiptTitleListItem> getDefaultBeans() {
        return new ArrayList<>(1);
    }

    /**
     * Returns the concrete adapter type rather than ListAdapter, so callers can reach setDataList.
     */
    @Override
    public ReceiptTitleListViewAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        if (!clickUtil.whetherResponseClick()) {
            LogC.i("ReceiptTitleListView", "click too fast", false);
            return;
        }
        // Assumes each row's original data is a PassInfo; arg2 indexes dataList directly because
        // the adapter shows the same list.
        PassInfo passInfo = (PassInfo) dataList.get(arg2).getOrgData();
        ReceiptManager receiptManager = new ReceiptManager();
        // In keyguard-restricted input mode a dialog is shown instead of the detail screen, and
        // the pass and mode 2 are handed to its listener.
        if (receiptManager.inKeyguardRestrictedInputMode(getContext())) {
            DialogOnClickListener listener = new DialogOnClickListener(passInfo, getContext(), 2);
            receiptManager.showReceiptDialog(getContext(), listener);
        } else {
            Intent intent = new Intent(getContext(), ReceiptDetailActivity.class);
            intent.putExtra("passInfo", passInfo);
            // Tells the detail screen whether this is the only title, for example true when
            // dataList holds one entry.
            intent.putExtra("is_the_receipt_the_only_one", dataList.size() == 1);
            // NEW_TASK lets the start succeed even when the view's context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(getContext(), intent);
        }
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
        // Returning true consumes the long press, so onItemClick does not also fire for the same
        // gesture.
        showPopupWindow(dataList.get(position), view, touchX, touchY);
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Records only ACTION_DOWN, using raw screen coordinates to match showAtLocation with
        // NO_GRAVITY, and always forwards the event so that scrolling and clicks keep working.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = (int) ev.getRawX();
            touchY = (int) ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 显示设为默认和删除的popupwindow
     *
     * @param item 长按的列表项
     * @param view 弹窗的锚点视图
     * @param x    longclick的x坐标
     * @param y    longclick的y坐标
     */
    private void showPopupWindow(final ReceiptTitleListItem item, View view, int x, int y) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.walletpass_receipt_title_longclick_container, null);
        final ListView menuList = (ListView) contentView.findViewById(R.id.receipt_title_menulist);
        List<String> menuName = new ArrayList<>();
        LogC.i("ReceiptTitleListView", "showPopupWindow isDefault = " + item.getIsDefault(), false);
        // An entry that is already the default ("1") gets only the delete option, so the menu has
        // one or two rows.
        if (item.getIsDefault().equals("0")) {
            menuName.add(getResources().getString(R.string.default_receipt_header_desc));
        }
        menuName.add(getResources().getString(R.string.receipt_delete));
        final ReceiptTitleMenuListAdapter menuAdapter = new ReceiptTitleMenuListAdapter(getContext(), menuName);
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The meaning of an index depends on the row count: with one row, any tap deletes;
                // with two rows, 0 sets the default and 1 deletes.
                if (menuAdapter.getCount() == 1) {
                    deleteInBackground(item);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                } else if (position == 0) {
                    setAsDefault(item);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                } else if (position == 1) {
                    deleteInBackground(item);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        });

        // Measures each menu row unconstrained (a spec of 0 is UNSPECIFIED) to find the widest.
        // For a default entry each row's height is added to y: one delete row of height 48,
        // touched at y=300, opens the menu at 348.
        int width = 0;
        for (int i = 0; i < menuAdapter.getCount(); i++) {
            View item_view = menuAdapter.getView(i, null, menuList);
            if (item_view != null) {
                item_view.measure(0, 0);
                int width_item = item_view.getMeasuredWidth();
                if (width_item > width) {
                    width = width_item;
                }
                if (item.getIsDefault().equals("1")) {
                    y += item_view.getMeasuredHeight();
                }
            }
        }
        // Assumes the menu list's parent in the inflated layout is a LinearLayout, and fixes the
        // list's width to the widest measured row.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) menuList.getLayoutParams();
        layoutParams.width = width;
        menuList.setLayoutParams(layoutParams);
        // The focusable flag passed here is overridden by setFocusable(false) below.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(false);
        // A transparent background leaves only the inflated content visible, and outside touches
        // are enabled so that tapping elsewhere can close the menu.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * 设置当前passInfo为默认发票抬头，修改passInfo的数据中isDefault字段
     *
     * @param item 列表项
     */
    private void setAsDefault(final ReceiptTitleListItem item) {
        LogC.i("ReceiptTitleListView", "setAsDefault start", false);
        // Returns at once while an earlier update is still awaiting its callback.
        if (settingDefault) {
            LogC.i("ReceiptTitleListView", "setAsDefault: Setting Default Invoice on going, cancel current operation", false);
            return;
        }
        settingDefault = true;
        // The list item is flagged in memory before any check, so it reads "1" even on the
        // early-return path below.
        item.setIsDefault("1");
        if (!(item.getOrgData() instanceof PassInfo)) {
            LogC.i("ReceiptTitleListView", " item.getOrgData is not PassInfo ! Can`t go on.", false);
            settingDefault = false;
            return;
        }
        PassInfo passInfo = (PassInfo) item.getOrgData();
        String dataString = passInfo.getPassDataInfo();
        // If parsing yields null, both the field edit and the re-serialisation are skipped, and
        // the PassInfo string stays unchanged.
        PassDataInfo dataInfo = (PassDataInfo) GsonHelper.fromJson(getContext(), dataString, PassDataInfo.class, ReceiptTitleListView.class.getSimpleName());
        if (dataInfo != null && dataInfo.getFields() != null && dataInfo.getFields().getCommonFields() != null) {
            List<PassDataFieldInfo> passDataFieldInfos = dataInfo.getFields().getCommonFields();
            for (PassDataFieldInfo passDataFieldInfo : passDataFieldInfos) {
                // Only the first common field keyed isDefault is set; if no such field exists, the
                // JSON is written back without one.
                if (passDataFieldInfo.getKey().equals("isDefault")) {
                    passDataFieldInfo.setValue("1");
                    LogC.i("ReceiptTitleListView", "default value set", false);
                    break;
                }
            }
        }
        if (dataInfo != null) {
            // Writes the edited model back into the PassInfo, so the update call carries the new
            // flag.
            dataString = new Gson().toJson(dataInfo, PassDataInfo.class);
            passInfo.setPassDataInfo(dataString);
        }
        InvoiceTopManager manager = InvoiceTopManager.getInstance(getContext());

        // With no callback registered, no update is sent and the guard is simply cleared.
        if (defaultCallBack != null) {
            manager.updatePass(passInfo, new PassCallBack() {

                @Override
                public void onSuccess(List passlist) {
                    // Both outcomes clear the guard before notifying the listener, so a new
                    // request made from inside the listener is accepted.
                    settingDefault = false;
                    LogC.i("ReceiptTitleListView", "setAsDefault success: isSettingDefault reset to false", false);
                    defaultCallBack.success(passlist);
                }

                @Override
                public void onError(int errorCode) {
                    settingDefault = false;
                    LogC.i("ReceiptTitleListView", "setAsDefault fail: isSettingDefault reset to false", false);
                    defaultCallBack.failed(errorCode, item);
                }
            });
        } else {
            settingDefault = false;
        }
    }

    private void deleteInBackground(final ReceiptTitleListItem item) {
        // Returns without firing any callback when the network check fails.
        if (!MemberShipUtils.checkNetworkAvailable(context)) {
            return;
        }

        // Progress is requested before the work is queued; the early-exit paths in deleteReceipt
        // and both deleteCardByLocal callbacks dismiss it.
        showDeleteProgress();

        // Runs off the UI thread because the backup delete is a call that blocks until it returns
        // its boolean result.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                deleteReceipt(item);
            }
        });
    }

    private void showDeleteProgress() {
        if (activity instanceof ReceiptActivity) {
            final ReceiptActivity receiptActivity = (ReceiptActivity) activity;
            // Posting to the UI thread lets this be called from any thread, which dismissProgress
            // relies on when invoked from the pool thread.
            activity.runOnUiThread(() -> showDeletingProgress(receiptActivity));
        }
    }

    private void showDeletingProgress(ReceiptActivity receiptActivity) {
        String message = getResources().getString(R.string.deleting);
        receiptActivity.showProgress(message);
    }

    private void dismissProgress() {
        if (activity instanceof ReceiptActivity) {
            final ReceiptActivity receiptActivity = (ReceiptActivity) activity;
            activity.runOnUiThread(() -> cancelProgress(receiptActivity));
        }
    }

    private static void cancelProgress(ReceiptActivity receiptActivity) {
        receiptActivity.cancelProgress();
    }

    /**
     * Runs on a pool thread. It deletes the backed-up copy first, keyed by the pass type
     * identifier and organization pass id parsed from the JSON, and removes the local pass only
     * after that succeeds.
     */
    private void deleteReceipt(final ReceiptTitleListItem item) {
        Object obj = item.getOrgData();
        if (!(obj instanceof PassInfo)) {
            LogC.e("ReceiptTitleListView", "deleteReceipt orgData no instanceof PassInfo", false);
            dismissProgress();
            return;
        }

        boolean deleteSuccess;

        String dataString = ((PassInfo) obj).getPassDataInfo();
        PassDataInfo dataInfo = (PassDataInfo) GsonHelper.fromJson(context, dataString, PassDataInfo.class, "ReceiptTitleListView");
        // A pass whose JSON cannot be parsed ends here with only a progress dismissal; no listener
        // is notified.
        if (dataInfo == null) {
            LogC.e("ReceiptTitleListView", "deleteReceipt orgData no instanceof PassInfo", false);
            dismissProgress();
            return;
        }
        String passType = dataInfo.getPassTypeIdentifier();
        String passId = dataInfo.getOrganizationPassId();
        deleteSuccess = BackupRecoveryUtil.deleteTrusteeshipSuccess(context, passType, passId, "1");
        LogC.d("ReceiptTitleListView", "deleteReceipt deleteTrusteeship passType # passId : " + passType + " # " + passId, false);

        if (!deleteSuccess) {
            LogC.i("ReceiptTitleListView", "deleteReceipt deleteTrusteeship deleteTrust failed", false);
            // A failed backup delete is reported with code -1 and a new empty item rather than the
            // entry being deleted.
            deleteCallBack.failed(-1, new ReceiptTitleListItem());
            dismissProgress();
            return;
        }

        LogC.i("ReceiptTitleListView", "deleteReceipt deleteTrusteeship deleteTrust success", false);

        deleteCardByLocal(item);
    }

    /**
     * Local deletion happens only when a delete callback is registered; the listener receives the
     * manager's pass list on success, or the error code with the original item.
     */
    private void deleteCardByLocal(final ReceiptTitleListItem item) {
        LogC.i("ReceiptTitleListView", "deleteReceipt deleteCardByLocal", false);
        InvoiceTopManager manager = InvoiceTopManager.getInstance(getContext());
        if (deleteCallBack != null) {
            manager.deletePass((PassInfo) item.getOrgData(), new PassCallBack() {
                @Override
                public void onSuccess(List passlist) {
                    LogC.i("ReceiptTitleListView", "deleteReceipt deleteCardByLocal success", false);
                    deleteCallBack.success(passlist);
                    dismissProgress();
                }

                @Override
                public void onError(int errorCode) {
                    LogC.e("ReceiptTitleListView", "deleteReceipt deleteCardByLocal fail", false);
                    deleteCallBack.failed(errorCode, item);
                    dismissProgress();
                }
            });
        }
    }

    /**
     * The listener receives the manager's pass list on success, or the error code with the item
     * that was being set.
     */
    public void setAsDefaultCallBack(ReceiptListMenuListener listener) {
        defaultCallBack = listener;
    }

    public void setDeleteCallBack(ReceiptListMenuListener listener) {
        deleteCallBack = listener;
    }

    /**
     * Both menu actions report through this interface; for a failed delete, the item may be an
     * empty placeholder instead of the entry.
     */
    public interface ReceiptListMenuListener {
        void success(List passlist);

        void failed(int errorCode, ReceiptTitleListItem item);
    }

    /**
     * Caches a menu row's text view in the row's tag, so a reused row skips the lookup.
     */
    static class ViewHolder {
        public TextView menuName;
    }

    /**
     * Plain string adapter for the one- or two-row long-press menu; item ids are the positions.
     */
    static class ReceiptTitleMenuListAdapter extends BaseAdapter {
        private Context context;
        private List<String> items;

        public ReceiptTitleMenuListAdapter(Context con, List<String> items) {
            this.context = con;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // A null list yields a null view, which the measuring loop in showPopupWindow skips.
            if (items == null || items.size() < position) {
                return null;
            }
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.walletpass_receipt_title_longclick_item, null);
                holder.menuName = (TextView) view.findViewById(R.id.menu_name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.menuName.setText(items.get(position));
            return view;
        }

    }
}
