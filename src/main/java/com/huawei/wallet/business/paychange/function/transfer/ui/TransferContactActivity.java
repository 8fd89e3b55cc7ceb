/*
 * Lets the user pick a contact to transfer to. contactPresenter fetches contacts and reports back
 * through showData or showNoContact. showData stores the list and posts message 1 to uiHandler,
 * which rebinds contactAdapter and closes the progress dialog opened in onCreate. Typing in the
 * search view filters contacts by prefix into searchResults, and message 2 rebinds searchAdapter.
 * The side index (BaseView) shows a letter tip and jumps to the first matching contact, while
 * scrolling the list updates the index. Tapping a contact strips spaces from the number and hands
 * it to transferPresenter. If the screen started by startForResult returns
 * TransferCompleteActivity.REQUEST_CODE_RESULT, this activity finishes with that code too.
 */
package com.huawei.wallet.business.paychange.function.transfer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwSearchView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.transfer.model.ContactBean;
import com.huawei.wallet.business.paychange.function.transfer.model.SearchContactBean;
import com.huawei.wallet.business.paychange.function.transfer.presenter.ITransferContactPresenter;
import com.huawei.wallet.business.paychange.function.transfer.presenter.ITransferPresenter;
import com.huawei.wallet.business.paychange.function.transfer.presenter.impl.TransferContactPresenterImpl;
import com.huawei.wallet.business.paychange.function.transfer.presenter.impl.TransferPresenterImpl;
import com.huawei.wallet.business.paychange.function.transfer.response.model.TransferRecord;
import com.huawei.wallet.business.paychange.function.transfer.ui.adapter.TransferContactAdapter;
import com.huawei.wallet.business.paychange.function.transfer.ui.adapter.TransferSearchAdapter;
import com.huawei.wallet.business.paychange.function.transfer.ui.view.BaseView;
import com.huawei.wallet.business.paychange.function.transfer.view.ITransferContactView;
import com.huawei.wallet.business.paychange.function.transfer.view.ITransferMainView;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TransferContactActivity extends CommonBaseActivity
        implements BaseView.OnWordChangeListener, ITransferContactView, ITransferMainView {
    public static final int REQUEST_CODE_DETAIL = 3;

    /**
     * Replaced as a whole by showData. Positions in contactListView, and the index lookups, point
     * into whichever list this field holds at that moment.
     */
    private List<ContactBean> contacts = new ArrayList<>();

    /**
     * A new list is made on every query change; taps on search rows read this field, so it has to
     * match what searchAdapter was last given.
     */
    private List<SearchContactBean> searchResults = new ArrayList<>();

    private BaseView indexView;

    private TextView wordTipView;

    private ListView contactListView;

    private ListView searchListView;

    private LinearLayout searchLayout;

    private RelativeLayout contactLayout;

    private com.huawei.support.widget.HwSearchView searchView;

    private ITransferContactPresenter contactPresenter = null;

    private ITransferPresenter transferPresenter = null;

    private TransferContactAdapter contactAdapter = null;

    private TransferSearchAdapter searchAdapter = null;

    /**
     * Created in onCreate before initView, because the search listener and showWordTip post to it.
     */
    private MyUiHandler uiHandler = null;

    private TextView noContactText;

    private ImageView noContactImage;

    /**
     * Stays empty unless the intent carries a non-empty balance extra; getBalance returns it.
     */
    private String balance = "";

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        setContentView(R.layout.activity_transfer_contact);
        showHead(R.string.paychange_transfer_head);
        // Both presenters are built before initView, which calls contactPresenter.getContactData
        // and sets listeners that use transferPresenter.
        contactPresenter = new TransferContactPresenterImpl(this, this);
        transferPresenter = new TransferPresenterImpl(this, this);
        uiHandler = new MyUiHandler(this);
        // The progress dialog stays up until message 1 is handled or showNoContact runs.
        showProgress(getString(R.string.nfc_loading));
        initView();
        initData();
    }

    @Override
    public void initView() {
        contactListView = findViewById(R.id.transfer_contact_list);
        indexView = findViewById(R.id.mView);
        wordTipView = findViewById(R.id.mText);
        searchLayout = findViewById(R.id.transfer_contact_search_layout);
        searchListView = findViewById(R.id.transfer_contact_search_list);
        contactLayout = findViewById(R.id.transfer_contact_layout);
        noContactText = findViewById(R.id.tv_noContact);
        noContactImage = findViewById(R.id.iv_noContact);
        searchAdapter = new TransferSearchAdapter(mContext, searchResults);
        searchListView.setAdapter(searchAdapter);
        searchView = findViewById(R.id.paychange_contact_input_search);

        indexView.setOnWordsChangeListener(this);
        // The contact list reaches contactAdapter only through message 1. The handler works on the
        // main looper, so it runs after this onCreate, by which time the adapter below exists.
        contactPresenter.getContactData();

        contactAdapter = new TransferContactAdapter(contacts, this);
        contactListView.setAdapter(contactAdapter);

        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Without a connection, a contact-list tap shows the network dialog instead of
                // moving on to the transfer detail.
                if (!networkConnected) {
                    showNetworkFailDialog();
                } else {
                    // Spaces are removed before the jump, so "123 4567" is sent as "1234567".
                    String phoneNumber = contacts.get(position).getPhoneNumber().replaceAll(" ", "");
                    transferPresenter.jumpToTransferDetail(phoneNumber);
                }
            }

        });

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                String phoneNumber = searchResults.get(position).getPhoneNumber().replaceAll(" ", "");
                transferPresenter.jumpToTransferDetail(phoneNumber);
            }
        });

        contactListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LogPayChange.info(TransferContactActivity.class.getSimpleName(),
                        "onScroll -- firstVisibleItem = " + firstVisibleItem + ",visibleItemCount = " + visibleItemCount
                                + ",totalItemCount = " + totalItemCount,
                        false);
                // The index highlights the head word of the first visible row; the empty check
                // avoids indexing into a list that has not loaded yet.
                if (!contacts.isEmpty()) {
                    indexView.setTouchIndex(contacts.get(firstVisibleItem).getHeadWord());
                }
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Message 2 reads searchResults only when it is handled, after this method
                // returns. So the first post shows the finished list, and it matters on its own
                // when contacts is empty and the loop is skipped, which binds an empty result
                // list.
                searchResults = new ArrayList<>();
                uiHandler.sendEmptyMessage(2);
                // An empty query brings back the full contact list and hides the search results.
                if (TextUtils.isEmpty(newText)) {
                    searchLayout.setVisibility(View.GONE);
                    contactLayout.setVisibility(View.VISIBLE);
                } else {
                    searchLayout.setVisibility(View.VISIBLE);
                    contactLayout.setVisibility(View.GONE);
                    if (!contacts.isEmpty()) {
                        for (int i = 0; i < contacts.size(); i++) {
                            String cardNumber = contacts.get(i).getPhoneNumber().replaceAll(" ", "");
                            String name = contacts.get(i).getName().replaceAll(" ", "");
                            // Matching is case-sensitive and by prefix, on either the
                            // space-stripped number or the space-stripped name. The query "12"
                            // matches the number "123 4567", and the result stores the stripped
                            // number.
                            if (cardNumber.startsWith(newText) || name.startsWith(newText)) {
                                SearchContactBean result =
                                        new SearchContactBean(contacts.get(i).getName(), cardNumber,
                                                contacts.get(i).getBitmap());
                                searchResults.add(result);
                            }
                        }
                        uiHandler.sendEmptyMessage(2);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        SafeIntent extras = new SafeIntent(getIntent());
        // The extra is passed through descryptAegisPersistent only when it is present and
        // non-empty; otherwise balance stays "".
        if (!TextUtils.isEmpty(extras.getStringExtra("paychange_balance"))) {
            balance = CommonAegisAESManager.getInstance()
                                           .descryptAegisPersistent(extras.getStringExtra("paychange_balance"));
        }
    }

    @Override
    public void refreshData(List<TransferRecord> records) {
        LogPayChange.debug(TransferContactActivity.class.getSimpleName(),
                "refreshData no need deal.", false);
    }

    @Override
    public String getBalance() {
        return balance;
    }

    @Override
    public void startForResult(Intent pIntent) {
        SafeStartActivityUtil.startActivityForResult(this, pIntent, REQUEST_CODE_DETAIL);
    }

    @Override
    public void showToastTips(String tips) {
        ToastManager.show(this, tips);
    }

    @Override
    public void showAccountNotAllowed(String pErrMsg) {
        // Shows the error message with only a confirm button.
        showDialogTip(0, null, pErrMsg, getString(R.string.paychange_transfer_dialog_confirm), null, true);
    }

    @Override
    public void wordsChange(String word) {
        showWordTip(word);
        scrollToWord(word);
    }

    private void showWordTip(String word) {
        wordTipView.setText(word);
        wordTipView.setVisibility(View.VISIBLE);
        // Clears every pending callback and message on uiHandler, so only the newest 500 ms hide
        // timer is left and the tip stays visible while the letter keeps changing.
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                wordTipView.setVisibility(View.GONE);
            }
        }, 500);

    }

    /**
     * Selects the first contact whose head word matches the letter, ignoring case; with no match
     * the list stays where it is.
     */
    private void scrollToWord(String word) {
        for (int i = 0; i < contacts.size(); i++) {
            if (word.equalsIgnoreCase(contacts.get(i).getHeadWord())) {
                contactListView.setSelection(i);
                break;
            }
        }
    }

    @Override
    public void showData(List<ContactBean> contacts) {
        // Keeps the list reference the presenter passed in; contactAdapter only sees it once
        // message 1 is handled.
        this.contacts = contacts;
        uiHandler.sendEmptyMessage(1);
    }

    @Override
    public void showNoContact() {
        // The empty state hides both the list and the search layouts and closes the progress
        // dialog, without going through uiHandler.
        cancelProgress();
        noContactText.setVisibility(View.VISIBLE);
        noContactImage.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        contactLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int pRequestCode, int pResultCode, Intent pData) {
        // Finishes only when the detail request comes back with REQUEST_CODE_RESULT, passing that
        // code up so this screen's caller can close as well. super runs in every case.
        if (REQUEST_CODE_DETAIL == pRequestCode && TransferCompleteActivity.REQUEST_CODE_RESULT == pResultCode) {
            setResult(pResultCode, new SafeIntent(new Intent()));
            finish();
        }
        super.onActivityResult(pRequestCode, pResultCode, pData);
    }


    /**
     * Static, and holding the activity only through a weak reference, so queued messages do not
     * keep a finished activity in memory; once it is collected, messages are logged and dropped.
     */
    static class MyUiHandler extends Handler {
        private final WeakReference<TransferContactActivity> activityRef;

        public MyUiHandler(TransferContactActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TransferContactActivity activity = activityRef.get();
            if (activity == null) {
                LogPayChange.error(TransferContactActivity.class.getSimpleName(),
                        "TransferContactActivity is null.", false);
                return;
            }
            activity.handleUiMessage(msg);
        }
    }

    private void handleUiMessage(Message msg) {
        // Code 1 rebinds the contact list and closes the progress dialog, and code 2 rebinds the
        // search list; code 3 and any other code only log.
        switch (msg.what) {
            case 1:
                contactAdapter.setDataList(contacts);
                contactAdapter.notifyDataSetChanged();
                cancelProgress();
                break;

            case 2:
                searchAdapter.setDataList(searchResults);
                searchAdapter.notifyDataSetChanged();
                break;

            case 3:
                LogPayChange.info(TransferContactActivity.class.getSimpleName(),
                        "handlerMsg defau.", false);
                break;

            default:
                LogPayChange.info(TransferContactActivity.class.getSimpleName(),
                        "handlerMsg default.", false);
                break;
        }
    }

    @Override
    public Activity getActivity() {
        return TransferContactActivity.this;
    }
}
