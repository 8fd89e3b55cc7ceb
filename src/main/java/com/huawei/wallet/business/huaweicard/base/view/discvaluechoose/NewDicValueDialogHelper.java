/*
 * Shows a cancelable dialog that lists the dictionary entries of one category and reports the
 * tapped entry to a listener. Construction shows the dialog and asks a DiscQueryPresenter for the
 * category with an empty parent ID. The presenter answers through onDicsLoaded or onDicsError,
 * which post to the handler; the handler hides the progress bar and hands the list to a
 * NewDicValueAdapter. Tapping a row calls the listener with that DicInfo and closes the dialog at
 * once, so the dialog has no confirm button, only Cancel.
 */
package com.huawei.wallet.business.huaweicard.base.view.discvaluechoose;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.entity.DicInfo;
import com.huawei.wallet.business.huaweicard.base.request.GetDicsRequest;
import com.huawei.wallet.business.huaweicard.base.response.GetDicsResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.DiscQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.view.AddressListView;
import com.huawei.wallet.business.huaweicard.function.opencard.view.DiscView;

import java.util.List;
import java.util.Locale;

public class NewDicValueDialogHelper implements DiscView {

    public static final int MSG_DICS_LOADED = 10000;

    public static final int MSG_ERROR = 10001;

    public static final String TAG = "NewDicValueDialogHelper";

    // 住宅类型
    public static final String RESIDENT_TYPE_KEY = "residentType";

    // 学历
    public static final String EDUCATION_KEY = "education";

    // 年收入
    public static final String ANNUAL_INCOME_KEY = "annualIncome";

    public Context context;

    /**
     * Shows the adapter's rows and is hidden while loading.
     */
    public AddressListView listView;

    public HwDialogInterface dialog;

    /**
     * May be null; a tap then only closes the dialog.
     */
    public OnDicInfoSelectListener listener;

    /**
     * category 字典类型
     */
    public String category;

    public String requestType;

    public ProgressBar progressBar;

    /**
     * Created in initDialog and filled by bindDicInfos; row taps read entries back from it by
     * position.
     */
    public NewDicValueAdapter adapter;

    public DiscQueryPresenter presenter;

    /**
     * Builds, shows and starts loading in one step; setListener only needs to run before the user
     * taps a row.
     */
    public NewDicValueDialogHelper(Context context, String category, String requestType) {
        this.context = context;
        this.category = category;
        this.requestType = requestType;
        init();
    }

    /**
     * Field initializers run before the constructor body, so this handler exists before init
     * starts the query. It binds to the looper of the thread that constructs the helper.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int code = msg.what;
            if (code == MSG_DICS_LOADED) {
                if (msg.obj instanceof List) {
                    // Shows the list before binding the data; an obj that is not a List is
                    // ignored.
                    showLoading(false);
                    bindDicInfos((List<DicInfo>) msg.obj);
                }
            } else if (code == MSG_ERROR) {
                // On error only a toast appears; the progress bar stays shown.
                String errMsg = (String) msg.obj;
                Toast.makeText(context, "" + errMsg, Toast.LENGTH_SHORT).show();
            } else {
                LogHuaweiCard.info(TAG, "nothing to deal", false);
            }
        }
    };

    private GetDicsRequest buildRequest() {
        // Always sends an empty parent ID and sets no age.
        GetDicsRequest request = new GetDicsRequest(requestType);
        request.setCategory(category);
        request.setParentId("");
        return request;
    }

    /**
     * 获取弹窗title
     *
     * @return 弹窗title
     */
    private String getTitle() {
        // Fills the common "choose" template with the category label, and any category other than
        // the three keys gives an empty label. Category must not be null, because a switch on a
        // null String throws NullPointerException. Locale.ROOT keeps the formatting independent of
        // the device locale.
        String title = "";
        switch (category) {
            case RESIDENT_TYPE_KEY:
                title = context.getString(R.string.huaweicard_inputinform_residenttype);
                break;
            case EDUCATION_KEY:
                title = context.getString(R.string.huaweicard_inputinform_education);
                break;
            case ANNUAL_INCOME_KEY:
                title = context.getString(R.string.huaweicard_inputinform_annualincome_new);
                break;
            default:
                break;
        }
        return String.format(Locale.ROOT, context.getString(R.string.huaweicard_inputinform_choose_common), title);
    }

    /**
     * 初始化dialog
     */
    private void init() {
        initDialog();
        loadDics(category);
    }

    private void initDialog() {
        if (dialog == null) {
            dialog = WidgetBuilder.createDialog(context);
        }
        // The adapter is attached before any data arrives, so the list starts with zero rows until
        // bindDicInfos runs.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_new_dicvalue_tile, null);
        listView = contentView.findViewById(R.id.picker_list_view);
        adapter = new NewDicValueAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the entry at the tapped position from the adapter, which holds the list
                // being shown.
                DicInfo info = adapter.getItem(position);
                if (listener != null) {
                    listener.onSelect(info);
                }
                // Dismisses whether or not a listener is set.
                dialog.dismiss();
                ViewClickInstrumentation.clickOnListView(parent, view, position);
            }
        });
        progressBar = contentView.findViewById(R.id.picker_progress);

        dialog.setTitle(getTitle());
        dialog.setCustomContentView(contentView);
        dialog.setNegativeButton(R.string.hwpay_cancel, (dialogInterface, which) -> {
            // 点击取消按钮回调
            dismissDialog(dialogInterface, which);
        });
        dialog.show();

        // Back presses and outside taps can close this dialog, and no listener is called when that
        // happens.
        dialog.setCancelable(true);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the list area keeps its size while loading.
     */
    private void showLoading(boolean isLoading) {
        if (isLoading) {
            listView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @HAInstrumented
    private static void dismissDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    private void bindDicInfos(List<DicInfo> dicInfos) {
        // Replaces the adapter's list; the adapter's notifyDataSetChanged then redraws the rows.
        adapter.setDicInfos(dicInfos);
    }

    @Override
    public void onDicsError(String errorMsg) {
        LogHuaweiCard.info(TAG, "GetDicsResponse fail!", false);
        Message msg = Message.obtain();
        msg.obj = errorMsg;
        msg.what = MSG_ERROR;
        handler.sendMessage(msg);
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    public void loadDics(String category) {
        // Stores the category, reuses one presenter and shows the spinner; a null or empty
        // response posts nothing, so the spinner stays until a non-empty list arrives.
        this.category = category;

        if (presenter == null) {
            presenter = new DiscQueryPresenter(this);
        }
        presenter.queryDiscs(buildRequest());
        // get dics，loading view
        showLoading(true);
    }

    public void show2() {
        // Re-shows the same dialog with a title rebuilt from the current category and keeps the
        // list already loaded.
        if (dialog != null) {
            dialog.setTitle(getTitle());
            dialog.show();
        }
    }

    public void setListener(OnDicInfoSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDicsLoaded(GetDicsResponse getDicsResponse) {
        LogHuaweiCard.info(TAG, "GetDicsResponse success!", false);
        if (getDicsResponse != null) {
            List<DicInfo> dicInfoList = getDicsResponse.getDicInfos();
            // Posts only a non-empty list and hands the response's own List to the handler's
            // thread.
            if (dicInfoList != null && !dicInfoList.isEmpty()) {
                Message msg = Message.obtain();
                msg.obj = dicInfoList;
                msg.what = MSG_DICS_LOADED;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Receives the whole tapped DicInfo, so callers read whichever of its fields they need.
     */
    public interface OnDicInfoSelectListener {
        /**
         * select value callback
         *
         * @param dicInfo select value
         */
        void onSelect(DicInfo dicInfo);
    }
}
