/*
 * Lets the user select several messages of one type and delete them. initBundleData takes the
 * type, a scroll position and a first selected id. onCreate builds the list, starts an
 * AsyncQueryHandler query and registers a ContentObserver on the message table. selectedIds is the
 * shared selection state: item clicks and select-all change it, updateSelectionState shows it in
 * the counter, title, delete control and select-all label, and deleteSelectedMessages hands its
 * keys to a MessageDeleteTask on a new thread. With customTheme the controls are an on-screen menu
 * layout; otherwise they are options menu items.
 */
package com.huawei.oto.ui.message;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.AsyncQueryHandler;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.oto.R;
import com.huawei.oto.data.message.MessageInfo;
import com.huawei.oto.logic.message.MessageDeleteTask;
import com.huawei.oto.logic.message.MessageLogic;
import com.huawei.oto.storage.db.MessageContract;
import com.huawei.oto.ui.OTOBaseActivity;
import com.huawei.oto.ui.widget.ToastUtils;
import com.huawei.oto.util.StringUtils2;
import com.huawei.oto.util.log.ErrorLog;
import com.huawei.oto.util.log.HwLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class OTOMessageListDeleteActivity extends OTOBaseActivity
        implements
            View.OnClickListener,
            AdapterView.OnItemClickListener {

    // db query handler
    private AsyncQueryHandler queryHandler = null;

    // UI
    ListView messageListView = null;
    private TextView selectedCountView = null;
    private TextView titleView = null;
    View progressBar;

    MessageListAdapter adapter = null;

    private MenuItem deleteMenuItem;
    private MenuItem selectMenuItem;

    // data
    int messageType = 0;// 消息类型
    int firstVisiblePosition = 0;
    /**
     * Cleared by stopQuery; nothing in this class sets it back to true.
     */
    boolean canQuery = true;
    /**
     * True only when the selection size equals the cursor's row count. updateSelectionState
     * recomputes it, but only while the cursor has rows. toggleSelectAll reads it to choose
     * between clearing and selecting every row.
     */
    private boolean allSelected = false;
    // 存储已经选中的消息id
    HashMap<String, String> selectedIds = new HashMap<String, String>();

    public Handler handler = new DeleteHandler(this);
    /**
     * Built with a Handler on the thread that creates the activity, so change callbacks are posted
     * to that thread. It is registered in onCreate and unregistered in onDestroy.
     */
    private final ContentObserver contentObserver = new DeleteContentObserver(
            this,
            new Handler());

    static void showProgress(OTOMessageListDeleteActivity activity, String text) {
        activity.showProgress(text, false);
    }

    static void showToast(OTOMessageListDeleteActivity activity, String text) {
        ToastUtils.show(activity, text);
    }

    /**
     * Disables further querying through canQuery and always returns false.
     */
    static boolean stopQuery(OTOMessageListDeleteActivity activity) {
        activity.canQuery = false;
        return false;
    }

    // 删除选中的消息，没有选中时直接退出
    static void deleteSelectedMessages(OTOMessageListDeleteActivity activity) {
        // With nothing selected, the screen simply closes without deleting.
        if (activity.selectedIds.size() > 0) {
            MessageLogic logic = MessageLogic.getInstance(activity.getApplicationContext());
            Set<String> idSet = activity.selectedIds.keySet();
            int type = activity.messageType;
            Handler handler = activity.handler;
            // 102: delete task started, 101: nothing to delete
            int result;
            // keySet is a view backed by selectedIds, so later changes to the map are visible
            // through it.
            if (idSet != null && idSet.size() > 0) {
                new Thread(new MessageDeleteTask(logic, type, idSet, handler)).start();
                result = 102;
            } else {
                HwLog.info("HwOTO", "asynDeleteMessages: messageIdSet is empty!", false);
                result = 101;
            }
            // After the task thread has started, message 1008 carrying the deleting text is sent
            // through this activity's handler.
            if (102 == result) {
                activity.handler.sendMessage(activity.handler.obtainMessage(1008,
                        activity.getString(R.string.oto_item_deleting)));
            }
        } else {
            activity.finish();
        }
    }

    /**
     * Succeeds only when "messageType" is present and "messageId" is non-empty; that id becomes
     * the first selected entry. A missing "firstVisiblePosition" reads as 0.
     */
    @Override
    protected final boolean initBundleData(Bundle bundle) {
        boolean result = false;
        if (bundle.containsKey("messageType")) {
            messageType = bundle.getInt("messageType");
            firstVisiblePosition = bundle.getInt("firstVisiblePosition");
            String messageId = bundle.getString("messageId");

            if (StringUtils2.isEmpty(messageId)) {
                HwLog.error("HwOTO", "getDataFromBundle : messageId is Empty!", false);
            } else {
                selectedIds.put(messageId, null);
                result = true;
            }
        } else {
            HwLog.info("HwOTO", "getDataFromBundle: bundle has contains MESSAGE_TYPE_BUNDLE!", false);
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        // delete_image closes the screen. The two layout ids are the on-screen menu used with
        // customTheme, and they mirror onOptionsItemSelected.
        if (v.getId() == R.id.delete_image) {
            finish();

        } else if (v.getId() == R.id.oto_menu_delete_layout) {
            confirmDelete();

        } else if (v.getId() == R.id.oto_menu_select_layout) {
            toggleSelectAll();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (checkCurrentIntent()) {
            setContentViewForMode(R.layout.oto_message_delete_list, R.layout.net_oto_message_delete_list);

            queryHandler = new DeleteQueryHandler(this, getContentResolver());
            // Without customTheme, the action bar drops its title and home icon and shows the
            // oto_message_delete_bar layout instead.
            if (!customTheme) {
                ActionBar actionBar = getActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayShowHomeEnabled(false);
                    actionBar.setDisplayShowTitleEnabled(false);

                    actionBar.setDisplayShowCustomEnabled(true);
                    actionBar.setCustomView(R.layout.oto_message_delete_bar);
                }
            }

            // UI
            messageListView = (ListView) findViewById(R.id.message_list_listview);
            progressBar = findViewById(R.id.progressBar);

            findViewById(R.id.delete_image).setOnClickListener(this);
            selectedCountView = (TextView) findViewById(R.id.selected_num_txt);
            titleView = (TextView) findViewById(R.id.titile_txt);

            if (customTheme) {
                findViewById(R.id.oto_net_menu_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.oto_menu_delete_layout).setOnClickListener(
                        this);
                findViewById(R.id.oto_menu_select_layout).setOnClickListener(
                        this);
                // With customTheme the on-screen menu exists at this point, so selection state can
                // be drawn now. The options-menu variant waits for onCreateOptionsMenu, because
                // setDeleteEnabled needs deleteMenuItem to be set.
                updateSelectionState();
            }

            adapter = new MessageListAdapter(
                    this, this);
            messageListView.setAdapter(adapter);
            messageListView.setOnItemClickListener(this);

            //query message
            queryMessages(messageType);

            // 注册数据库变化Observer
            getContentResolver().registerContentObserver(
                    MessageContract.CONTENT_URI,
                    true,
                    contentObserver);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu items are inflated only without customTheme, but the selection state is refreshed
        // in both modes.
        if (!customTheme) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.oto_message_delete_menu, menu);

            deleteMenuItem = menu.findItem(R.id.oto_menu_delete);
            selectMenuItem = menu.findItem(R.id.oto_menu_select);
        }

        updateSelectionState();
        return true;
    }

    @Override
    public void onDestroy() {
        // Dismisses any progress dialog still open before the activity is torn down.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        getContentResolver().unregisterContentObserver(contentObserver);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position,
            long id) {
        // Rows without a MessageInfo tag are ignored. A click toggles the id in selectedIds,
        // refreshes the header state, then redraws only this row's check image instead of the
        // whole list.
        if (itemView.getTag() != null) {
            MessageInfo message = (MessageInfo) itemView.getTag();
            if (selectedIds.containsKey(message.messageId)) {
                selectedIds.remove(message.messageId);
            } else {
                selectedIds.put(message.messageId, null);
            }
            updateSelectionState();

            updateCheckBox(itemView, message.messageId);
        } else {
            HwLog.debug("HwOTO", "OTOMessageListFragment onItemClick:view.getTag() is null!", false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.oto_menu_delete) {
            confirmDelete();

        } else if (item.getItemId() == R.id.oto_menu_select) {
            toggleSelectAll();

        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    // 查询消息
    final void queryMessages(int _type) {
        // MessageLogic.appendSelection fills the base where clause and its arguments, and a type
        // filter is then appended. A pending query with token 1000 is cancelled before the new one
        // starts. Rows come back newest first by sendTime.
        StringBuffer where = new StringBuffer();
        ArrayList<String> selectionArgs = new ArrayList<String>();

        try {
            MessageLogic.getInstance(getApplicationContext());
            MessageLogic.appendSelection(where, selectionArgs);

            where.append(" and type=? ");
            // Added after the base arguments so it lines up with the trailing type=? placeholder;
            // for example, type 2 becomes the string "2".
            selectionArgs.add(String.valueOf(_type));

            String[] selectionArgss = new String[selectionArgs.size()];
            selectionArgs.toArray(selectionArgss);
            queryHandler.cancelOperation(1000);
            // 开始异步查询
            queryHandler.startQuery(
                    1000, null, MessageContract.CONTENT_URI, null,
                    where.toString(), selectionArgss, "sendTime desc");

        } catch (SQLiteException e) {
            ErrorLog.logException("startQuery():SQLiteException:", e);
        }
    }

    /**
     * Chooses the on or off check drawable by whether messageId is in selectedIds; the given row
     * view must contain select_image.
     */
    final void updateCheckBox(View view, String messageId) {
        ImageView selectImage = (ImageView) view.findViewById(R.id.select_image);
        if (selectedIds.containsKey(messageId)) {
            selectImage.setImageResource(R.drawable.sh_btn_check_on_emui);
        } else {
            selectImage.setImageResource(R.drawable.sh_btn_check_off_emui);
        }
    }

    /**
     * For example, three selected ids show "3" with the selected title, while zero hides the
     * counter. Delete is enabled only when at least one id is selected. The select-all label is
     * updated only when the cursor has rows; with no cursor or an empty one, allSelected keeps its
     * previous value.
     */
    private void updateSelectionState() {
        if (selectedIds.size() > 0) {
            selectedCountView.setVisibility(View.VISIBLE);
            selectedCountView.setText("" + selectedIds.size());
            titleView.setText(R.string.oto_item_selected);

        } else {
            selectedCountView.setVisibility(View.GONE);
            titleView.setText(R.string.oto_item_not_selected);
        }

        if (selectedIds.size() > 0) {
            setDeleteEnabled(true);
        } else {
            setDeleteEnabled(false);
        }

        if (adapter != null && adapter.getCursor() != null
                && adapter.getCursor().getCount() > 0) {
            // The test is an equality of counts: five ids and five rows means all are selected.
            if (selectedIds.size() == adapter.getCursor().getCount()) {
                allSelected = true;
            } else {
                allSelected = false;
            }

            if (customTheme) {
                if (allSelected) {
                    TextView textView = (TextView) findViewById(R.id.oto_menu_select_txt);
                    textView.setText(R.string.oto_item_deselect_all);

                } else {
                    TextView textView = (TextView) findViewById(R.id.oto_menu_select_txt);
                    textView.setText(R.string.oto_item_selected_all);
                }

            } else {
                if (allSelected) {
                    selectMenuItem.setIcon(R.drawable.oto_selected_all_selector);
                    selectMenuItem.setTitle(R.string.oto_item_deselect_all);
                    selectMenuItem.setChecked(true);
                } else {
                    selectMenuItem.setIcon(R.drawable.oto_choose_selector);
                    selectMenuItem.setTitle(R.string.oto_item_selected_all);
                    selectMenuItem.setChecked(false);
                }
            }
        }

    }

    // 全选菜单响应
    private void toggleSelectAll() {
        // If everything is already selected, the map is cleared. Otherwise every row's messageId
        // from the cursor is added, and ids already present stay as single entries because map
        // keys are unique. The cursor is moved to its first row before the do/while walks to the
        // end.
        if (allSelected) {
            selectedIds.clear();
            setDeleteEnabled(false);
        } else {
            if (adapter != null && adapter.getCursor() != null
                    && adapter.getCursor().getCount() > 0) {
                Cursor cursor = adapter.getCursor();
                cursor.moveToFirst();
                do {
                    selectedIds.put(
                            cursor.getString(cursor
                                    .getColumnIndexOrThrow("messageId")),
                            null);
                } while (cursor.moveToNext());
            }
        }
        updateSelectionState();

        if (adapter != null) {
            // Redraws every row so each check image follows the new selection.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The positive button label is the delete string, coloured red along its whole length. The
     * message switches to the plural form when more than one id is selected. Cancel has no
     * listener, so it only dismisses the dialog; DeleteConfirmListener handles the confirm.
     */
    private void confirmDelete() {
        String warning = getResources().getString(R.string.oto_item_delete);

        SpannableString text = new SpannableString(warning);
        text.setSpan(
                new ForegroundColorSpan(Color.RED),
                0,
                warning.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int textRes = R.string.oto_item_delete_or_not;
        int negativeButtonRes = R.string.alert_dialog_cancel;

        if (selectedIds.size() > 1) {
            textRes = R.string.oto_item_deletes_or_not;
        }

        new AlertDialog.Builder(this).setTitle(R.string.oto_item_delete).setMessage(textRes)
                .setPositiveButton(
                        text, new DeleteConfirmListener(
                                this)).setNegativeButton(negativeButtonRes,
                        null).show();
    }

    /**
     * With customTheme this toggles the on-screen delete layout. Otherwise it toggles the options
     * menu item, which must already have been created by onCreateOptionsMenu.
     */
    private void setDeleteEnabled(boolean enabled) {
        if (customTheme) {
            findViewById(R.id.oto_menu_delete_layout).setEnabled(enabled);
        } else {
            deleteMenuItem.setEnabled(enabled);
        }

    }

}
