/*
 * Extends the simple address editor with three area-code spinners and a free-text detail field.
 * findViews builds one cursor adapter per spinner. onCreate starts the first area query once the
 * arguments have loaded. On save, check runs the inherited checks and then uses the detail text
 * and the checkDetail flag to reject the save, save as type 0, or save as type 1. onDestroy closes
 * any cursors the adapters hold and drops queued query messages.
 */
package com.huawei.oto.ui.mossel;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.huawei.oto.R;
import com.huawei.oto.model.entity.ComplexDeliveryAddress;
import com.huawei.oto.model.entity.DeliveryAddress;
import com.huawei.oto.common.StringUtils2;
import com.huawei.oto.common.log.ErrorLog;
import com.huawei.oto.common.log.HwLog;
import com.huawei.oto.storage.db.AreaTable;

public class ComplexDeliveryAddressEditActivity extends SimpleDeliveryAddressEditActivity
        implements View.OnClickListener
{
    /**
     * Whether an empty detail blocks saving; it is read from the bundle under checkDetail,
     * defaults to true, and is consulted only in check().
     */
    private boolean checkDetail = true;

    /**
     * Each of the three levels has a spinner, its cursor adapter and a selectable flag; the flags
     * start true and nothing in this class changes them.
     */
    Spinner firstCodeSpinner = null;

    CodeSpinnerAdapter firstCodeAdapter = null;

    boolean firstCodeSelectable = true;

    Spinner secondCodeSpinner = null;

    CodeSpinnerAdapter secondCodeAdapter = null;

    boolean secondCodeSelectable = true;

    Spinner thirdCodeSpinner = null;

    CodeSpinnerAdapter thirdCodeAdapter = null;

    boolean thirdCodeSelectable = true;

    private EditText detailEditText = null;

    /**
     * It is created in onCreate only when the arguments loaded, so it can stay null; onDestroy
     * null-checks it before use.
     */
    protected CodeQueryHandler queryHandler;

    @Override
    protected final boolean initBundleData(Bundle savedInstanceState)
    {
        // The inherited bundle handling runs first, but its result is ignored and this method
        // returns true whatever it was.
        super.initBundleData(savedInstanceState);

        checkDetail = savedInstanceState.getBoolean("checkDetail", true);
        return true;
    }

    @Override
    protected final DeliveryAddress createEmptyAddress()
    {
        // fillFields and check cast deliveryAddress to ComplexDeliveryAddress, so any address this
        // activity edits must be of that type.
        return new ComplexDeliveryAddress();
    }

    @Override
    protected final void setContentLayout()
    {
        this.setContentViewForMode(R.layout.edit_delivery_address, R.layout.net_edit_delivery_address);
    }

    @Override
    protected final void fillFields()
    {
        super.fillFields();

        // Skips filling the detail text when the field was not found.
        if (detailEditText != null)
        {
            detailEditText.setText(((ComplexDeliveryAddress) deliveryAddress).detail);
        }
    }

    @Override
    protected final void findViews()
    {
        super.findViews();

        firstCodeSpinner = (Spinner) this.findViewById(R.id.first_code_spinner);
        // Each adapter is given the _id and name columns and shows into android.R.id.text1; the
        // three spinners are set up the same way apart from their listener.
        firstCodeAdapter = new CodeSpinnerAdapter(this, this, new String[] {
                "_id", "name" }, new int[] {
                android.R.id.text1 });
        firstCodeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        firstCodeSpinner.setAdapter(firstCodeAdapter);
        firstCodeSpinner.setOnItemSelectedListener(new FirstCodeSelectedListener(this));

        secondCodeSpinner = (Spinner) this.findViewById(R.id.second_code_spinner);
        secondCodeAdapter = new CodeSpinnerAdapter(this, this, new String[] {
                "_id", "name" }, new int[] {
                android.R.id.text1 });
        secondCodeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        secondCodeSpinner.setAdapter(secondCodeAdapter);
        secondCodeSpinner.setOnItemSelectedListener(new SecondCodeSelectedListener(this));

        thirdCodeSpinner = (Spinner) this.findViewById(R.id.third_code_spinner);
        thirdCodeAdapter = new CodeSpinnerAdapter(this, this, new String[] {
                "_id", "name" }, new int[] {
                android.R.id.text1 });
        thirdCodeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        thirdCodeSpinner.setAdapter(thirdCodeAdapter);
        thirdCodeSpinner.setOnItemSelectedListener(new ThirdCodeSelectedListener(this));

        detailEditText = (EditText) this.findViewById(R.id.delivery_address_detail_edittext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // argumentsLoaded comes from the superclass; when it is false, no query handler is created
        // and no area query starts.
        if (argumentsLoaded)
        {
            queryHandler = new CodeQueryHandler(this);
            // Token 1 with parent code "0" starts the first-level query, and its results go to
            // CodeQueryHandler.
            queryCodes(1, "0");
            HwLog.i("HwOTO", "oncreate", false);
        }

    }

    @Override
    protected final boolean check()
    {
        // When the inherited validation fails, the detail field is not read and no type is set.
        if (!super.check())
        {
            return false;
        }

        ComplexDeliveryAddress complexAddress = (ComplexDeliveryAddress) deliveryAddress;
        //detail
        complexAddress.detail = detailEditText.getText().toString().trim();
        if (StringUtils2.isEmpty(complexAddress.detail))
        {
            // 为空
            HwLog.d("HwOTO", "save detail empty. check detail: " + checkDetail, false);
            // Example: a detail of three spaces trims to empty; with checkDetail true the tips
            // dialog opens and false is returned, and with it false the address is saved with type
            // 0.
            if (checkDetail)
            {
                Bundle inputTipsDialogAgrs = new Bundle();
                inputTipsDialogAgrs.putInt("toastResId",
                        R.string.delivery_address_edit_tips_detail);
                // Dialog id 1 receives the tip string id under toastResId through the args bundle.
                showDialog(1, inputTipsDialogAgrs);
                return false;
            }
            else
            {
                // 设置为简单地址
                HwLog.d("HwOTO", "set as simple delivery address.", false);
                complexAddress.type = 0;
            }
        }
        else
        {
            HwLog.d("HwOTO", "save detail: " + complexAddress.detail, false);
            // 标记为详细地址
            complexAddress.type = 1;
        }

        // Called only on the success paths, after type has been set.
        complexAddress.prepareForSave();

        return true;
    }

    /**
     * 查询地区编码
     * 
     */
    protected final void queryCodes(int token, String parentCode)
    {
        try
        {
            // Asks AreaTable for the _id and name of rows whose parent_id equals parentCode, and
            // the token tells the handler which request this is. A null queryHandler throws here
            // and is caught and logged like any other failure.
            queryHandler.startQuery(token, null,
                    AreaTable.CONTENT_URI,
                    new String[] {
                            "_id", "name"
                    }, "parent_id=?",
                    new String[] {
                        parentCode
                    }, null);

        }
        catch (Exception e)
        {
            ErrorLog.logException("startAsyncQuery fail.", e);
        }
    }

    @Override
    protected void onDestroy()
    {
        // Each cursor is closed only if its adapter exists and holds one; then queued handler
        // messages are removed so no query result arrives after destroy.
        super.onDestroy();
        // Close cursors to address data.
        if (firstCodeAdapter != null && firstCodeAdapter.getCursor() != null)
        {
            firstCodeAdapter.getCursor().close();
        }
        if (secondCodeAdapter != null && secondCodeAdapter.getCursor() != null)
        {
            secondCodeAdapter.getCursor().close();
        }
        if (thirdCodeAdapter != null && thirdCodeAdapter.getCursor() != null)
        {
            thirdCodeAdapter.getCursor().close();
        }

        if (queryHandler != null)
        {
            queryHandler.removeCallbacksAndMessages(null);
        }
    }

}
