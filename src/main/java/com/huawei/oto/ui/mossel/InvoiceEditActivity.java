/*
 * Edits the invoice of an order and submits it to the server. onCreate builds the header, a
 * receipt switch, a receipt-type spinner and a content spinner, then sets them from the Invoice
 * passed in the bundle. The right header image checks the company title when the company type is
 * selected and stores that title in preferences. It then sends an InvoiceSubmit whose callback is
 * an InvoiceRequest holding the handler, the invoice and the activity. The left image only
 * finishes the screen.
 */
package com.huawei.oto.ui.mossel;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.oto.R;
import com.huawei.oto.model.entity.Invoice;
import com.huawei.oto.protocol.message.InvoiceRequestBody;
import com.huawei.oto.protocol.message.InvoiceSubmit;
import com.huawei.oto.common.StringUtils2;
import com.huawei.oto.common.log.HwLog;
import com.huawei.oto.common.net.client.core.NetClient;
import com.huawei.oto.common.net.request.NetRequest;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.oto.logic.order.InvoiceRequest;
import com.huawei.oto.logic.order.OrderLogic;
import com.huawei.oto.storage.sp.OTOPreferences;

public class InvoiceEditActivity extends ProductBaseActivity implements View.OnClickListener
{
    LinearLayout contentLayout = null;

    private Switch receiptSwitch = null;

    private Spinner receiptSpinner = null;

    LinearLayout titleLayout = null;

    ImageView titleUnderline = null;

    EditText titleEdit = null;

    private Spinner contentSpinner = null;

    /**
     * Comes from the bundle, and initBundleData returns false when it is missing.
     */
    Invoice invoice = null;

    boolean titleCheckEnabled = true;

    /**
     * Created with the field, before onCreate runs, and passed to each InvoiceRequest.
     */
    private Handler handler = new InvoiceHandler(this);

    @Override
    protected final boolean initBundleData(Bundle savedInstanceState)
    {
        invoice = (Invoice) savedInstanceState.getSerializable("invoice");
        return invoice != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (!checkCurrentIntent())
        {
            return;
        }
        setContentViewForMode(R.layout.invoice_info_main, R.layout.net_invoice_info_main);

        // Without the custom theme, the action bar drops the home parts and shows
        // edit_delivery_address_top_layout as its custom view.
        if (!customTheme)
        {
            ActionBar actionBar = this.getActionBar();
            if (null != actionBar)
            {
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setCustomView(R.layout.edit_delivery_address_top_layout);
            }
        }
        ImageView topImage = (ImageView) this.findViewById(R.id.common_top_layout_right_image);
        topImage.setOnClickListener(this);
        this.findViewById(R.id.common_top_layout_left_image).setOnClickListener(this);

        // set name
        TextView titleName = (TextView) findViewById(R.id.common_top_layout_name);
        titleName.setText(R.string.invoice_top_title);

        receiptSwitch = (Switch) this.findViewById(R.id.recepit_switch);
        contentLayout = (LinearLayout) this.findViewById(R.id.invoice_content_detail);
        receiptSpinner = (Spinner) this.findViewById(R.id.order_head_recepit_spinner);
        titleLayout = (LinearLayout) this.findViewById(R.id.invoice_title_layout);
        titleUnderline = (ImageView) this.findViewById(R.id.invoice_title_underline);
        titleEdit = (EditText) this.findViewById(R.id.order_head_recepit_company_edittext);
        contentSpinner = (Spinner) this.findViewById(R.id.invoice_edit_content_spinner);

        receiptSwitch.setOnCheckedChangeListener(new ReceiptCheckedChangeListener(this));

        // Receipt types come from R.array.recepit_type; the selection below and the title check in
        // onClick treat position 0 as personal and position 1 as company.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this,
                R.array.recepit_type,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        receiptSpinner.setAdapter(adapter);
        receiptSpinner.setOnItemSelectedListener(new ReceiptSelectedListener(this));

        // The content spinner gets an adapter and a listener only when options exist; with none it
        // stays empty, and getSelectedItem in onClick returns null.
        if (invoice.contentOptions != null && invoice.contentOptions.length > 0)
        {
            ArrayAdapter<String> contentAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item,
                    invoice.contentOptions);
            contentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            contentSpinner.setAdapter(contentAdapter);
            contentSpinner.setOnItemSelectedListener(new InvoiceContentSelectedListener(this));
        }

        // Example: type 0 leaves the switch off and sets nothing else; type 1 picks position 0;
        // any other type picks position 1 and fills the title if one is stored.
        if (0 == invoice.type)
        {
            // Do not check without invoice.
            receiptSwitch.setChecked(false);
        }
        else
        {
            receiptSwitch.setChecked(true);
            if (1 == invoice.type)
            {
                // Personal.
                receiptSpinner.setSelection(0);
            }
            else
            {// company
                receiptSpinner.setSelection(1);
                if (!StringUtils2.isEmpty(invoice.title))
                {
                    titleEdit.setText(invoice.title);
                }
            }
            // The content choice is restored only when the switch is on and options exist.
            if (invoice.contentOptions != null && invoice.contentOptions.length > 0)
            {
                contentSpinner.setSelection(invoice.getContentPosition());
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        switch (id)
        {
            // Shown by onClick when a company title is empty.
            case 1:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.invoice_input_title_tips)
                        .setPositiveButton(R.string.alert_dialog_ok, new InvoiceDialogOkListener(
                                this)).create();
                break;
            default:
                break;
        }

        return dialog;
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (R.id.common_top_layout_right_image == id)
        {
            // Only position 1 needs a title; at position 0, invoice.title keeps whatever it
            // already held and is still sent.
            if (1 == receiptSpinner.getSelectedItemPosition())
            {
                // company
                invoice.title = titleEdit.getText().toString();
                HwLog.i("HwOTO", "invoice.title:" + invoice.title, true);
                if (StringUtils2.isEmpty(invoice.title))
                {
                    this.showDialog(1);
                    return;
                }
                // The accepted title is stored under oto_company_title in preferences.
                OTOPreferences.getInstance().putString("oto_company_title",
                        invoice.title);
            }

            // check ok, save
            invoice.content = (String) contentSpinner.getSelectedItem();
            
            showProgress(this.getString(R.string.oto_processing), false);

            // send submit order invoice request.
            OrderLogic orderLogic = OrderLogic.getInstance();
            InvoiceSubmit submit = new InvoiceSubmit();
            submit.userId = AccountManager.getInstance().getAccountInfo().getUserId();
            submit.orderId = invoice.orderId;
            // invoice.type is sent as it stands; this method does not read the switch or the
            // spinner to set it.
            submit.invoiceType = invoice.type;
            submit.invoiceTitle = invoice.title;
            submit.invoiceContent = invoice.content;
            // The InvoiceRequest becomes the network callback and is given the handler, the
            // invoice and the activity.
            InvoiceRequest request = new InvoiceRequest(orderLogic,
                    handler,
                    invoice,
                    this);
            HwLog.d("HwOTO", "Start request.", false);
            NetRequest netRequest = submit.toNetRequest();
            // The body wraps the same submit object the request was built from.
            netRequest.requestBody = new InvoiceRequestBody(submit);
            netRequest.callback = request;
            NetClient.getInstance();
            NetClient.send(netRequest);
        }
        else if (R.id.common_top_layout_left_image == id)
        {
            this.finish();
        }
    }
}
