/*
 * Lists saved delivery addresses for an order, lets the user submit one for the order, and offers
 * a delete-selection mode. onResume re-runs the address query each time the screen comes to the
 * front, and a tap on a row hands that address to OrderLogic.selectAddress along with this
 * screen's handler. The add and delete controls are either custom bottom layouts or an options
 * menu, chosen by customTheme, and updateMenu switches between them. On back, the current
 * deliveryAddress and any express fee info are returned as the activity result.
 */
package com.huawei.oto.ui.mossel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.oto.R;
import com.huawei.oto.model.entity.DeliveryAddress;
import com.huawei.oto.common.StringUtils2;
import com.huawei.oto.common.log.ErrorLog;
import com.huawei.oto.common.log.HwLog;
import com.huawei.oto.logic.order.OrderLogic;
import com.huawei.oto.storage.db.AddressTable;

import java.io.Serializable;

public class DeliveryAddressListActivity extends DeliveryAddressBaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener
{
    private ListView listView = null;

    AddressListAdapter addressAdapter = null;

    private Menu optionMenu = null;

    DeliveryAddress pendingAddress = null;

    /**
     * The address from the last tapped row, stored before it is sent to OrderLogic.
     */
    DeliveryAddress clickedAddress = null;

    private AddressQueryHandler queryHandler = null;

    private Handler handler = null;

    /**
     * Not set in this class; onCreateOptionsMenu shows only the add menu while it is false.
     */
    boolean hasAddresses = false;

    /**
     * True while deleting: row taps are ignored, the add and delete controls are hidden, and back
     * leaves the mode instead of returning a result.
     */
    boolean inSelectionMode = false;

    /**
     * Columns read for each address; both branches of queryAddresses use the same projection.
     */
    private String[] projection = new String[] {
            "_id", "name", "mobile", "first_code",
            "first_code_position", "first_name", "second_code",
            "second_code_position", "second_name", "third_code",
            "third_code_position", "third_name", "address_detail",
            "status", "type", "create_date"
    };

    @Override
    protected final boolean initBundleData(Bundle savedInstanceState)
    {
        // deliveryAddress may be absent and stay null; only a non-empty orderId makes this return
        // true.
        deliveryAddress = (DeliveryAddress) savedInstanceState.getSerializable("deliveryAddress");
        orderId = savedInstanceState.getString("orderId");
        isVirtual = savedInstanceState.getBoolean("isVirtual", false);
        return !StringUtils2.isEmpty(orderId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When the intent check fails, no layout, list or handler is set up.
        if (!checkCurrentIntent())
        {
            return;
        }

        this.setContentViewForMode(R.layout.delivery_address_list_main,
                R.layout.net_delivery_address_list_main);
        this.setPageTitle(this.getString(R.string.deliver_address_title));

        // add delivery address button
         if(customTheme)
         {
            this.findViewById(R.id.oto_menu_add_linearlayout).setOnClickListener(new AddAddressClickListener(this));
            this.findViewById(R.id.oto_menu_del_linearlayout).setOnClickListener(new DeleteAddressClickListener(this));
         }
            
        listView = (ListView) findViewById(R.id.delivery_address_listview);
        // click event
        listView.setOnItemClickListener(this);

        // This handler is passed to OrderLogic.selectAddress in onItemClick, and onDestroy removes
        // its queued messages.
        handler = new AddressListHandler(this);

        // adapter
        addressAdapter = new AddressListAdapter(this, this);
        listView.setAdapter(addressAdapter);

        // query handler
        queryHandler = new AddressQueryHandler(this);
    }

    /**
     * onCreateDialog
     * 
     * @param id id
     * @return Dialog
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        // Only id 1, the delete confirmation, is built; any other id returns null.
        switch (id)
        {
            case 1:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.alert_dialog_delete_delivery_item)
                        .setPositiveButton(R.string.alert_dialog_ok,
                                new DeleteDialogConfirmListener(this))
                        .setNegativeButton(R.string.alert_dialog_cancel,
                                new DeleteDialogCancelListener2(this))
                        .create();
                break;
            default:
                break;
        }

        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        HwLog.d("HwOTO", "onCreateOptionsMenu", false);
        optionMenu = menu;

        // Example: after a query with three rows, the full add-and-delete menu is used; with zero
        // rows, or before hasAddresses is set, only add is shown. When addressAdapter is null,
        // nothing is inflated.
        if (this.hasAddresses)
        {
            if (addressAdapter != null)
            {
                if (addressAdapter.getCount() == 0)
                {
                    // No address, show add address menu only.
                   this.updateMenu(R.menu.action_bar_delivery_bottom_add);
                }
                else if (addressAdapter.getCount() > 0)
                {
                    // Has address, show add and delete both.
                    this.updateMenu(R.menu.action_bar_delivery_bottom);
                }
            }
        }
        else
        {
            // Not queried yet, show add address only.
            this.updateMenu(R.menu.action_bar_delivery_bottom_add);
        }
        return super.onCreateOptionsMenu(menu);
    }

    final void updateMenu(int menuResId)
    {
        // With the custom theme, the menu id only decides which bottom layouts are visible; any
        // other id leaves them as they are.
        if(customTheme)
        {
            if(R.menu.action_bar_delivery_bottom == menuResId)
            {
                this.findViewById(R.id.oto_address_bottom_linearlayout).setVisibility(View.VISIBLE);
                this.findViewById(R.id.oto_menu_add_linearlayout).setVisibility(View.VISIBLE);
                this.findViewById(R.id.oto_menu_del_linearlayout).setVisibility(View.VISIBLE);
            }
            else if(R.menu.action_bar_delivery_bottom_add == menuResId)
            {
                this.findViewById(R.id.oto_address_bottom_linearlayout).setVisibility(View.VISIBLE);
                this.findViewById(R.id.oto_menu_add_linearlayout).setVisibility(View.VISIBLE);
                this.findViewById(R.id.oto_menu_del_linearlayout).setVisibility(View.GONE);
            }
        }
        else if (optionMenu != null)
        {
            // Re-inflation is skipped when the menu already has the item count of the requested
            // resource: two for the full menu and one for add only. deleteSelected clears the menu
            // to zero items, so the next call always re-inflates.
            if ((R.menu.action_bar_delivery_bottom == menuResId && 2 == optionMenu.size())
                    || (R.menu.action_bar_delivery_bottom_add == menuResId && 1 == optionMenu.size()))
            {
                HwLog.i("HwOTO", "same menu , do not inflate menu.", false);
            }
            else
            {
                optionMenu.clear();
                this.getMenuInflater().inflate(menuResId, optionMenu);
            }
        }
        else
        {
            HwLog.i("HwOTO", "optionMenu == null", false);
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item)
    {
        // The result of super is ignored, and the event is always reported as handled.
        super.onMenuItemSelected(featureId, item);

        if (R.id.menu_one_add == item.getItemId())
        {
            openEditor();
        }
        else if (R.id.menu_two_delete == item.getItemId())
        {
            this.deleteSelected();
        }
        return true;
    }

    /**
     * query address list
     */
    protected final void queryAddresses()
    {
        try
        {
            if(isVirtual)
            {//获取全部地址，包括简单类型的
                // Both branches use token 1 and sort by status and then create_date, both
                // descending; only the non-virtual branch restricts rows to type "1".
                queryHandler.startQuery(1, null,
                    AddressTable.CONTENT_URI, projection, null, null,
                    "status DESC,create_date DESC");
            }
            else
            {//复杂类型的
                queryHandler.startQuery(1, null,
                    AddressTable.CONTENT_URI, projection,
                    "type=?", new String[] {
                        "1"
                    }, "status DESC,create_date DESC");
            }
            
        }
        catch (Exception e)
        {
            // A failure to start the query is logged, and nothing else on the screen changes here.
            ErrorLog.logException("startAsyncQuery fail.", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        HwLog.i("HwOTO", "onActivityResult", false);
        // Only an OK result for request code 1 with a DeliveryAddress extra replaces
        // deliveryAddress; expressFeeInfo is then replaced too and becomes null if that extra is
        // missing.
        if (Activity.RESULT_OK == resultCode)
        {
            if (1 == requestCode)
            {
                if (null != data)
                {
                    Serializable tmp = data.getSerializableExtra("deliveryAddress");
                    if (tmp instanceof DeliveryAddress)
                    {
                        deliveryAddress = (DeliveryAddress) tmp;
                        
                        expressFeeInfo = (ExpressFeeInfo)data.getSerializableExtra("expressFeeInfo");
                    }
                    else
                    {
                        HwLog.i("HwOTO", "object not  instanceof DeliveryAddress", false);
                    }
                }
                else
                {
                    HwLog.i("HwOTO", "null == data", false);
                }

            }
            else
            {
                HwLog.i("HwOTO", "ACTIVITY_RESULT_EDIT != requestCode", false);
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        HwLog.d("HwOTO", "onResume", false);
        // Runs on every resume, so addresses added in the editor appear when this screen returns.
        queryAddresses();
    }

    @Override
    protected void onDestroy()
    {
        // The adapter's cursor is closed and pending messages on handler are dropped, so no
        // selection result reaches a destroyed activity.
        super.onDestroy();

        // Close cursors to address data.
        if (addressAdapter != null && addressAdapter.getCursor() != null)
        {
            addressAdapter.getCursor().close();
        }
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }
        HwLog.i("HwOTO", "onDestroy", false);
    }

    @Override
    public void onClick(View arg0)
    {
    }

    /**
     * onItemClick
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int index, long id)
    {
        if (true == inSelectionMode)
        {// In select mode, do nothing

        }
        else
        {
            // In non-select mode, submit the clicked address for the order.
            this.showProgress(this.getString(R.string.oto_processing), false);
            // The row view's tag is cast to DeliveryAddress, so each row must carry its address as
            // its tag.
            this.clickedAddress = (DeliveryAddress) view.getTag();
            OrderLogic.getInstance().selectAddress(this, orderId, clickedAddress, isVirtual, handler);
        }

    }

    /**
     * onKeyDown
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            HwLog.i("HwOTO", "keyCode == KeyEvent.KEYCODE_BACK", false);
            // Back outside selection mode, or with no rows, goes to the else branch. Leaving
            // selection mode restores the full menu, which re-inflates because deleteSelected
            // cleared it, and consumes the key.
            if (true == this.inSelectionMode && addressAdapter != null
                    && addressAdapter.getCount() > 0)
            {
                // In selection mode, return to normal mode.
                this.inSelectionMode = false;
                this.updateMenu(R.menu.action_bar_delivery_bottom);
                addressAdapter.notifyDataSetChanged();
                return true;
            }
            else
            { // set result
                // deliveryAddress may be null here, and expressFeeInfo is added only when present.
                // The key then falls through to super for default back handling.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("deliveryAddress", deliveryAddress);//传递地址
                if(expressFeeInfo != null)
                {
                    bundle.putSerializable("expressFeeInfo", expressFeeInfo);//传递表达费用信息，如果有
                }
                intent.putExtras(bundle);
                this.setResult(Activity.RESULT_OK, intent);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Open the editor to add a delivery address.
     * 
     */
    final void openEditor()
    {
        Intent intent = new Intent();
        // The editor is started without a request code, so onActivityResult is not called for it;
        // the new address shows up through the query in onResume.
        if(isVirtual)
        {//虚拟无地址下单，用简单地址编辑页面
            intent.setClass(DeliveryAddressListActivity.this, SimpleDeliveryAddressEditActivity.class);
        }
        else
        {
            intent.setClass(DeliveryAddressListActivity.this, ComplexDeliveryAddressEditActivity.class);
        }
        intent.putExtra("isVirtual", isVirtual);
        this.startActivity(intent);
    }

    /**
     * Switch to selection mode, for delete the selected addresses.
     */
    final void deleteSelected()
    {
        // Does nothing when the adapter is missing or the list is empty.
        if (addressAdapter != null && addressAdapter.getCount() > 0)
        {
            this.inSelectionMode = true;

            if (this.customTheme)
            {
               this.findViewById(R.id.oto_address_bottom_linearlayout).setVisibility(View.GONE);
                this.findViewById(R.id.oto_menu_add_linearlayout).setVisibility(View.GONE);
                this.findViewById(R.id.oto_menu_del_linearlayout).setVisibility(View.GONE);
            }
            else if (optionMenu != null)
            {
                optionMenu.clear();
            }
            // Redraws the rows now that inSelectionMode is true.
            addressAdapter.notifyDataSetChanged();
        }
    }

}
