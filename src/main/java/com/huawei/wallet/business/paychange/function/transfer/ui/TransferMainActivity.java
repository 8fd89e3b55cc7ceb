/*
 * Shows the transfer start screen: a recipient input, a contact-search icon and a list of past
 * transfer records, and sends each choice on to a detail or contact screen. onCreate builds the
 * presenter and a weak-referenced handler before initView wires the listeners and initData
 * decrypts the balance, bank id and eid name from the launching intent and asks the presenter for
 * records. The presenter answers through refreshData, which posts to the handler so the adapter is
 * updated on the thread that created it, and through startForResult to open the next screen. Every
 * child screen is started with REQUEST_CODE_DETAIL, and a result code of 2 from any of them is
 * passed back to this activity's caller before it finishes.
 */
package com.huawei.wallet.business.paychange.function.transfer.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.GlideUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.transfer.presenter.ITransferPresenter;
import com.huawei.wallet.business.paychange.function.transfer.presenter.impl.TransferPresenterImpl;
import com.huawei.wallet.business.paychange.function.transfer.response.model.TransferRecord;
import com.huawei.wallet.business.paychange.function.transfer.ui.adapter.TransferRecordAdapter;
import com.huawei.wallet.business.paychange.function.transfer.view.ITransferMainView;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TransferMainActivity extends CommonBaseActivity implements
        ITransferMainView, View.OnClickListener
{
    private static final String TAG = "TransferMainActivity";
    
    private ITransferPresenter presenter = null;
    
    private ClearEditTextWithLine inputEditText = null;
    
    private TextView transferTo;
    
    /**
     * Backing list for the adapter built in initView; refreshData replaces this reference, and the
     * new list reaches the adapter only through setRecordsData in handleUiMessage.
     */
    private List<TransferRecord> records = new ArrayList<>();
    
    private TransferRecordAdapter adapter = null;
    
    private ListView recordList;
    
    private Button transferMainButton;
    
    /**
     * Plain balance from initData, empty when the intent carried no extras; it is encrypted again
     * each time it is put into an intent for a child screen.
     */
    private String balance = "";
    
    /**
     * Decrypted in initData like balance, but left null when the intent has no extras.
     */
    private String eidName;
    
    private String bankId;
    
    private ImageView searchIcon;
    
    private MyUiHandler uiHandler = null;
    
    private LinearLayout transferToLayout;
    
    /**
     * Shared by the record list, the contact search and startForResult, so onActivityResult
     * handles a result from any of those screens the same way.
     */
    public static final int REQUEST_CODE_DETAIL = 3;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        LogPayChange.debug(TAG, " TransferMainActivity execute onCreate method",
                false);
        super.onCreate(savedInstanceState);
        showHead(R.string.paychange_transfer_head);
        SecureKeyboardUtil.setBanOverLayActivity(TransferMainActivity.this);
        setContentView(R.layout.activity_coin_main);
        // The presenter and handler must exist before initData runs, because initData queries
        // records and the reply arrives through refreshData, which posts to uiHandler.
        presenter = new TransferPresenterImpl(this, getBaseContext());
        uiHandler = new MyUiHandler(this);
        initView();
        initData();
    }
    
    /**
     * Init view.
     */
    @Override
    public void initView()
    {
        inputEditText =
                (ClearEditTextWithLine)findViewById(R.id.paychange_input_edittx);
        searchIcon = (ImageView)findViewById(R.id.paychange_search_icon);
        // In the dark theme the search icon is tinted white so it stays visible on the dark
        // background.
        if (BaseActionBarUtil.getDarkTheme(this))
        {
            GlideUtils.tintImageView(searchIcon, Color.WHITE);
        }
        transferTo = (TextView)findViewById(R.id.paychange_transfer_to);
        transferToLayout =
                (LinearLayout)findViewById(R.id.paychange_transfer_to_layout);
        transferTo.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        recordList = (ListView)findViewById(R.id.paychange_record_list);
        adapter = new TransferRecordAdapter(this, records);
        transferMainButton = (Button)findViewById(R.id.transfer_main_button);
        transferMainButton.setOnClickListener(this);
        recordList.setAdapter(adapter);
        recordList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                // Tapping a record without a network shows the failure dialog and opens nothing.
                if (!networkConnected)
                {
                    showNetworkFailDialog();
                    return;
                }
                SafeIntent intent = new SafeIntent(new Intent());
                intent.setClass(mContext, TransferDetailActivity.class);
                // Each remittee field is added only when it is non-empty, so the detail screen
                // gets no key at all for a missing phone number, nickname or user id.
                if (null != records && null != records.get(position)
                        && !TextUtils.isEmpty(
                                records.get(position).getRemitteePhoneNo()))
                {
                    intent.putExtra("payChangeBundleKeyPhoneNumber",
                            records.get(position).getRemitteePhoneNo());
                }
                // Every intent built for a record tap sets the is-account flag to "1", whatever
                // the record holds.
                intent.putExtra("paychange_balance",
                        CommonAegisAESManager.getInstance()
                                .encryptAegisPersistent(balance));
                intent.putExtra("payChangeBundleKeyIsHwAccount", "1");
                if (null != records && null != records.get(position)
                        && !TextUtils.isEmpty(
                                records.get(position).getRemitteeNickName()))
                {
                    intent.putExtra("payChangeBundleKeyNickName",
                            records.get(position).getRemitteeNickName());
                }
                if (null != records && null != records.get(position)
                        && !TextUtils.isEmpty(
                                records.get(position).getRemitteeUserId()))
                {
                    intent.putExtra("payChangeBundleKeyUserId",
                            records.get(position).getRemitteeUserId());
                }
                // bankId goes out as it is, while eidName is encrypted the same way as the
                // balance.
                intent.putExtra("bankId", bankId);
                intent.putExtra("eidName",
                        CommonAegisAESManager.getInstance()
                                .encryptAegisPersistent(eidName));
                SafeStartActivityUtil.startActivityForResult(
                        TransferMainActivity.this, intent, REQUEST_CODE_DETAIL);
            }
        });
        // Only afterTextChanged does any work; it switches the screen between the record list and
        // the transfer-to row with its button.
        inputEditText.addTextChangedListener(new TextWatcher()
        {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {}
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {}
            
            @Override
            public void afterTextChanged(Editable s)
            {
                transferToLayout.setVisibility(View.VISIBLE);
                transferTo.setText(s.toString());
                
                // Typing "138" shows "138" in the transfer-to row, hides the list and shows the
                // button; deleting back to "" shows the list again and hides both the button and
                // the row.
                if (!TextUtils.isEmpty(s.toString()))
                {
                    recordList.setVisibility(View.INVISIBLE);
                    transferMainButton.setVisibility(View.VISIBLE);
                }
                else
                {
                    recordList.setVisibility(View.VISIBLE);
                    transferMainButton.setVisibility(View.GONE);
                    transferToLayout.setVisibility(View.GONE);
                }
            }
        });
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A result code of 2 for REQUEST_CODE_DETAIL is forwarded unchanged to this activity's
        // caller, and this screen closes; super is still called in every case.
        if (REQUEST_CODE_DETAIL == requestCode && 2 == resultCode)
        {
            setResult(resultCode, new SafeIntent(new Intent()));
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Init data.
     */
    @Override
    public void initData()
    {
        // When there are no extras, balance keeps its empty default and bankId and eidName stay
        // null.
        Bundle data = new SafeIntent(getIntent()).getExtras();
        if (null != data)
        {
            String balanceEncrypt = data.getString("paychange_balance");
            balance = CommonAegisAESManager.getInstance()
                    .descryptAegisPersistent(balanceEncrypt);
            bankId = data.getString("bankId");
            String eidNameEncrypt = data.getString("eidName");
            eidName = CommonAegisAESManager.getInstance()
                    .descryptAegisPersistent(eidNameEncrypt);
        }
        // The query runs even when the intent had no extras, so the record list loads whatever the
        // caller passed.
        presenter.queryTransferRecord();
    }
    
    /**
     * Only stores the list and posts message 1; the adapter is changed later in handleUiMessage on
     * the handler's thread.
     */
    @Override
    public void refreshData(List<TransferRecord> records)
    {
        this.records = records;
        uiHandler.sendEmptyMessage(1);
    }
    
    @Override
    public String getBalance()
    {
        return balance;
    }
    
    @Override
    public void startForResult(Intent intent)
    {
        // bankId and the encrypted eidName are added only when both are non-empty; if either is
        // missing, only a log line is written and the screen still starts.
        if (!TextUtils.isEmpty(bankId) && !TextUtils.isEmpty(eidName))
        {
            intent.putExtra("bankId", bankId);
            intent.putExtra("eidName",
                    CommonAegisAESManager.getInstance()
                            .encryptAegisPersistent(eidName));
        }
        else
        {
            LogPayChange.debug(TAG,
                    "bankId is empty or eidName is empty", false);
        }
        SafeStartActivityUtil.startActivityForResult(this, intent,
                REQUEST_CODE_DETAIL);
    }
    
    @Override
    public void showToastTips(String tips)
    {
        // Despite the name, this shows a dialog with the tip text and a single confirm button, the
        // same dialog that showAccountNotAllowed uses.
        showDialogTip(0, null, tips,
                getString(R.string.paychange_transfer_dialog_confirm), null,
                true);
    }
    
    @Override
    public void showAccountNotAllowed(String error)
    {
        showDialogTip(0, null, error,
                getString(R.string.paychange_transfer_dialog_confirm), null,
                true);
    }
    
    @Override
    public void onClick(View v)
    {
        // The contact screen opens only after READ_CONTACTS is granted; a denied request is just
        // logged.
        if (R.id.paychange_search_icon == v.getId())
        {
            PermissionsManager.getInstance().newRequestPermissions(
                    new PermissionsManager.PermissionsResultsCallback()
                    {
                        
                        @Override
                        public void onRequestPermissionsResult(int[] result)
                        {
                            // Only the first entry of the result array is checked, which matches
                            // the single permission requested.
                            if (null != result && result.length > 0
                                    && result[0] == PackageManager.PERMISSION_GRANTED)
                            {
                                SafeIntent intent = new SafeIntent(new Intent());
                                intent.putExtra("paychange_balance",
                                        CommonAegisAESManager.getInstance()
                                                .encryptAegisPersistent(balance));
                                intent.setClass(TransferMainActivity.this,
                                        TransferContactActivity.class);
                                // The contact screen also uses REQUEST_CODE_DETAIL, so a result
                                // code of 2 from it closes this activity as well.
                                SafeStartActivityUtil.startActivityForResult(
                                        TransferMainActivity.this, intent,
                                        REQUEST_CODE_DETAIL);
                            }
                            else
                            {
                                LogPayChange.debug(TAG,
                                        " onRequestPermissionsResult failed",
                                        false);
                            }
                        }
                    }, TransferMainActivity.this,
                    Manifest.permission.READ_CONTACTS);
        }
        else
            if (R.id.paychange_transfer_to == v.getId())
        {
            // With empty input a tap does nothing; otherwise the raw input text goes to the
            // presenter, which decides where to go next.
            if (!TextUtils.isEmpty(inputEditText.getText().toString()))
            {
                if (!networkConnected)
                {
                    showNetworkFailDialog();
                    return;
                }
                presenter.jumpToTransferDetail(
                        inputEditText.getText().toString());
            }
        }
        else
        {
            // The transfer button works exactly like tapping the transfer-to row: the same empty
            // check, network check and presenter call.
            if (R.id.transfer_main_button == v.getId())
            {
                if (!TextUtils.isEmpty(inputEditText.getText().toString()))
                {
                    if (!networkConnected)
                    {
                        showNetworkFailDialog();
                        return;
                    }
                    presenter.jumpToTransferDetail(
                            inputEditText.getText().toString());
                }
            }
        }
    }
    
    private void handleUiMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                // An empty list leaves the adapter unchanged, so rows shown earlier stay on
                // screen.
                if (!records.isEmpty())
                {
                    adapter.setRecordsData(records);
                    adapter.notifyDataSetChanged();
                }
                break;
            // Messages 2 and 3 are only logged and change nothing on screen.
            case 2:
                LogPayChange.info(TAG, "handlerMsg ", false);
                break;
            case 3:
                LogPayChange.info(TAG, "handlerMsg.", false);
                break;
            default:
                LogPayChange.info(TAG, "handlerMsg default.", false);
        }
    }
    
    /**
     * Static class holding only a weak reference, so a pending message does not keep a destroyed
     * activity in memory; handleMessage logs and drops the message once the activity has been
     * collected.
     */
    static class MyUiHandler extends Handler
    {
        private final WeakReference<TransferMainActivity> activityRef;
        
        public MyUiHandler(TransferMainActivity activity)
        {
            activityRef = new WeakReference<>(activity);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            TransferMainActivity activity = activityRef.get();
            if (activity == null)
            {
                LogPayChange.error(TAG, TAG + " is null.", false);
                return;
            }
            activity.handleUiMessage(msg);
        }
    }
}
