/*
 * Shows a modal dialog with a wheel picker for choosing one entry of a server dictionary, and
 * reports the choice to a listener. Construction builds and shows the dialog at once, then asks a
 * DiscQueryPresenter for the entries of the given category and parent ID while a progress bar
 * hides the picker. The presenter answers through onDicsLoaded or onDicsError, which post messages
 * to the handler. The handler stores the list and runs refreshView, which finds the preset entry,
 * fills the picker and records the current selection. Wheel moves and the OK button then read
 * transValue, displayValue and parentId, which updateSelection always changes together.
 */
package com.huawei.wallet.business.huaweicard.base.view.discvaluechoose;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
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
import com.huawei.wallet.business.huaweicard.function.opencard.view.DiscView;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.List;

public class DiscValueDialogHelper implements NumberPicker.OnValueChangeListener, DiscView {

    /**
     * Message code posted by onDicsLoaded; obj carries a non-empty List of DicInfo.
     */
    public static final int MSG_DICS_LOADED = 10000;

    /**
     * Message code posted by onDicsError; obj carries the error text shown in a toast.
     */
    public static final int MSG_ERROR = 10001;

    public static final String TAG = "DiscValueDialogHelper";

    /**
     * getTitle has no case for this key or for the other CITIC and supply keys, so their dialogs
     * get an empty title.
     */
    public static final String CITIC_INDUSTRY_KEY = "citicIndustry";

    public static final String CITIC_JOB_KEY = "citicJob";

    public static final String CITIC_POSITION_KEY = "citicPosition";

    public static final String INDUSTRY_KEY = "industry";

    public static final String POSITION_KEY = "position";

    // 住宅类型
    public static final String RESIDENT_TYPE_KEY = "residentType";

    // 婚姻状况
    public static final String MARITAL_STATUS_KEY = "maritalStatus";

    // 学历
    public static final String EDUCATION_KEY = "education";

    // 年收入
    public static final String ANNUAL_INCOME_KEY = "annualIncome";

    public static final String RELATION_KEY = "relation";

    // 职业
    public static final String JOB_STATUS_KEY = "jobStatus";

    public static final String SUPPLY_JOB_KEY = "supplyJob";

    // 职业状态a
    public static final String JOB_STATUS_A_KEY = "jobStatusa";

    // 职业状态b
    public static final String JOB_STATUS_B_KEY = "jobStatusb";

    public static final String SUPPLY_INDUSTRY_KEY = "supplyIndustry";

    /**
     * Used to inflate views, read strings and show toasts, and handed back to the presenter
     * through getContext.
     */
    public Context context;

    /**
     * Its wheel index equals the position in dicInfos and in displayValues.
     */
    public HCardNumberPicker numberPicker;

    public OnDiscValueSelectListener listener;

    /**
     * Code value of the current selection, set only in updateSelection; it stays null until the
     * first list arrives.
     */
    public String transValue;

    /**
     * Holds the preset value passed in until the list loads, then the current choice;
     * findSelectedIndex matches entries against it.
     */
    public String displayValue;

    /**
     * Sent with the query, then replaced by the chosen entry's dic ID in updateSelection, so OK
     * reports the chosen entry's ID rather than the ID that was queried.
     */
    public String parentId;

    /**
     * Index in dicInfos of the entry to show first; it is 0 when the preset value is not in the
     * list.
     */
    public int selectedIndex = 0;

    /**
     * Display strings in the same order as dicInfos, rebuilt on each refreshView.
     */
    public String[] displayValues;

    /**
     * category 字典类型
     */
    public String category;

    public String requestType;

    public HwDialogInterface dialog;

    public View contentView;

    public ProgressBar progressBar;

    /**
     * Latest list received by the handler; null until the first successful load.
     */
    public List<DicInfo> dicInfos;

    public DiscQueryPresenter presenter;

    /**
     * Sent with each request; it stays 0 when the five-argument constructor is used.
     */
    public int age;

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the helper and runs its messages there; presenter callbacks reach the views only through
     * this handler.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int code = msg.what;
            if (code == MSG_DICS_LOADED) {
                // The instanceof check guards the unchecked cast, and showLoading(false) runs
                // first so the picker is visible when refreshView fills it.
                if (msg.obj instanceof List) {
                    dicInfos = (List<DicInfo>) msg.obj;
                    showLoading(false);
                    refreshView();
                }
            } else if (code == MSG_ERROR) {
                // On error only a toast appears; the progress bar stays shown and the picker stays
                // hidden.
                String errMsg = (String) msg.obj;
                Toast.makeText(context, "" + errMsg, Toast.LENGTH_SHORT).show();
            } else {
                LogHuaweiCard.info(TAG, "nothing to deal", false);
            }
        }
    };

    /**
     * Builds, shows and starts loading in one step, so callers should call setListener right after
     * construction, before the user can press OK.
     */
    public DiscValueDialogHelper(Context context, String category, String requestType, String displayValue,
        String parentId) {
        this.context = context;
        this.category = category;
        this.requestType = requestType;
        this.displayValue = displayValue;
        this.parentId = parentId;
        init();
    }

    public DiscValueDialogHelper(Context context, String category, String requestType, String displayValue,
        String parentId, int age) {
        this.context = context;
        this.category = category;
        this.requestType = requestType;
        this.displayValue = displayValue;
        this.parentId = parentId;
        this.age = age;
        init();
    }

    /**
     * Reads the current category, parentId and age; loadDics stores its arguments first, so each
     * request carries the latest values.
     */
    private GetDicsRequest buildRequest() {
        GetDicsRequest request = new GetDicsRequest(requestType);
        request.setCategory(category);
        request.setParentId(parentId);
        request.setAge(age);
        return request;
    }

    /**
     * 初始化dialog
     */
    private void init() {
        initDialog();
        loadDics(category, parentId);
    }

    private void initDialog() {
        if (dialog == null) {
            dialog = WidgetBuilder.createDialog(context);
        }
        // Chooses one of two layouts by a device check; the rest of the class relies on both
        // layouts providing the picker_disc and picker_progress ids.
        if (!PhoneDeviceUtil.isOtherPhone()) {
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_discvalue_choose, null);
            numberPicker = contentView.findViewById(R.id.picker_disc);
            progressBar = contentView.findViewById(R.id.picker_progress);
        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_discvalue_choose_android, null);
            numberPicker = contentView.findViewById(R.id.picker_disc);
            progressBar = contentView.findViewById(R.id.picker_progress);
        }
        dialog.setTitle(getTitle());
        dialog.setCustomContentView(contentView);
        dialog.setPositiveButton(R.string.hwpay_sure, (dialogInterface, which) -> {
            // 点击确定按钮回调
            onPositiveClick(dialogInterface, which);
        });
        dialog.setNegativeButton(R.string.hwpay_cancel, (dialogInterface, which) -> {
            // 点击取消按钮回调
            dismissDialog(dialogInterface, which);
        });
        // setCancelable(false) keeps back presses and outside taps from closing the dialog, so it
        // closes only through OK or Cancel.
        dialog.show();
        dialog.setCancelable(false);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the content keeps its size while loading.
     */
    private void showLoading(boolean isLoading) {
        if (isLoading) {
            numberPicker.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            numberPicker.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Closes the dialog without calling the listener, then reports the click to analytics.
     */
    @HAInstrumented
    public static void dismissDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    /**
     * Copies each entry's display text by position, so displayValues[i] belongs to
     * dicInfos.get(i).
     */
    private void buildDisplayValues() {
        displayValues = new String[dicInfos.size()];
        for (int i = 0; i < dicInfos.size(); i++) {
            displayValues[i] = dicInfos.get(i).getDisplayValue();
        }
    }

    @Override
    public void onDicsError(String errorMsg) {
        LogHuaweiCard.info(TAG, "GetDicsResponse fail!", false);
        // Posts to the handler instead of showing the toast here, so the toast runs on the
        // handler's thread.
        Message msg = Message.obtain();
        msg.obj = errorMsg;
        msg.what = MSG_ERROR;
        handler.sendMessage(msg);
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    /**
     * 获取弹窗title
     */
    public final String getTitle() {
        // Category must not be null, because a switch on a null String throws
        // NullPointerException. The three job-status keys share one label, which is looked up by
        // resource name.
        String title = "";
        switch (category) {
            case POSITION_KEY:
                title = context.getString(R.string.huaweicard_inputinform_position);
                break;
            case INDUSTRY_KEY:
                title = context.getString(R.string.huaweicard_inputinform_industry);
                break;
            case RESIDENT_TYPE_KEY:
                title = context.getString(R.string.huaweicard_inputinform_residenttype);
                break;
            case MARITAL_STATUS_KEY:
                title = context.getString(R.string.huaweicard_inputinform_maritalstatus);
                break;
            case EDUCATION_KEY:
                title = context.getString(R.string.huaweicard_inputinform_education);
                break;
            case ANNUAL_INCOME_KEY:
                title = context.getString(R.string.huaweicard_inputinform_annualincome);
                break;
            case RELATION_KEY:
                title = context.getString(R.string.huaweicard_inputinform_relation);
                break;
            case JOB_STATUS_KEY:
            case JOB_STATUS_A_KEY:
            case JOB_STATUS_B_KEY:
                title = context.getString(ResourceUtil.getStringId(context, "paychange_open_account_job"));
                break;
            default:
                break;
        }
        return title;
    }

    /**
     * Reports the last values set by updateSelection; if no list has loaded, transValue is still
     * null and displayValue and parentId keep their constructor values.
     */
    @HAInstrumented
    public final void onPositiveClick(DialogInterface dialogInterface, int which) {
        // 选中的值回调
        listener.onSelect(transValue, displayValue, parentId);
        dialogInterface.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    /**
     * Stores the new arguments before building the request and reuses one presenter. The handler
     * hides the spinner only when a non-empty list arrives.
     */
    public void loadDics(String category, String parentId) {
        this.category = category;
        this.parentId = parentId;
        /* 获取字典内容 */
        if (presenter == null) {
            presenter = new DiscQueryPresenter(this);
        }
        presenter.queryDiscs(buildRequest());

        // get dics，loading view
        showLoading(true);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Each wheel move updates the selection at once, so OK needs no further lookup.
        updateSelection(newVal);
    }

    /**
     * 接收到字典内容后刷新view
     */
    public final void refreshView() {
        // The order matters: findSelectedIndex needs dicInfos and the preset displayValue,
        // setupPicker needs displayValues and selectedIndex, and updateSelection then fills
        // transValue and parentId. Example: entries A, B, C with preset B give selectedIndex 1 and
        // a wheel from 0 to 2 showing B, and transValue and parentId are taken from B.
        findSelectedIndex();
        buildDisplayValues();
        setupPicker();
        updateSelection(selectedIndex);
    }

    public final void updateSelection(int newVal) {
        // Maps the wheel index to its display text, then scans every entry with that text; when
        // several entries match, the last one sets transValue and parentId.
        if (displayValues != null && dicInfos != null && newVal >= 0 && newVal <= displayValues.length) {
            // 更新当前选中的displayValue和transValue
            this.displayValue = displayValues[newVal];
            for (DicInfo info : dicInfos) {
                if (TextUtils.equals(displayValue, info.getDisplayValue())) {
                    this.transValue = info.getTransValue();
                    // 父ID改变
                    this.parentId = info.getDicId();
                }
            }
        }
    }

    /**
     * 初始化 NumberPicker
     */
    public final void setupPicker() {
        if (numberPicker != null) {
            // Blocking descendant focus keeps the wheel's text field from taking focus and opening
            // a keyboard.
            numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            numberPicker.setWrapSelectorWheel(false);

            // Clearing the displayed values first lets setMinValue and setMaxValue accept a range
            // larger than the old array, which NumberPicker would otherwise index past. The new
            // array is set once the range fits it. displayValues is never empty here, because only
            // non-empty lists are posted, so the maximum is at least 0.
            numberPicker.setDisplayedValues(null);
            numberPicker.setMinValue(0);
            numberPicker.setMaxValue(displayValues.length - 1);
            numberPicker.setDisplayedValues(displayValues);
            numberPicker.setValue(selectedIndex);
            numberPicker.setOnValueChangedListener(this);
            numberPicker.setContentDescription(getTitle());
        }
    }

    public void setListener(OnDiscValueSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 确定当前选中的内容，和初始选中的位置
     */
    public final void findSelectedIndex() {
        // 寻找当前displayValue的位置
        boolean flag = false;
        // Scans the whole list without breaking, so the last entry matching displayValue wins. The
        // flag resets the index to 0 when nothing matches, which overrides any index left from an
        // earlier list.
        for (int i = 0; i < dicInfos.size(); i++) {
            DicInfo info = dicInfos.get(i);
            if (TextUtils.equals(displayValue, info.getDisplayValue())) {
                selectedIndex = i;
                flag = true;
            }
        }
        // 如果displayValue 不在dicInfos列表里，那就默认选中第一个
        if (!flag) {
            selectedIndex = 0;
        }
    }

    /**
     * Changes only displayValue and the title; selectedIndex is recomputed from the new value on
     * the next refreshView.
     */
    public void setTitleAndShow(String selectedDisplayValue) {
        if (dialog != null) {
            this.displayValue = selectedDisplayValue;
            dialog.setTitle(getTitle());
            dialog.show();
        }
    }

    @Override
    public void onDicsLoaded(GetDicsResponse getDicsResponse) {
        LogHuaweiCard.info(TAG, "GetDicsResponse success!", false);
        // Posts only non-empty lists; a null response or an empty list posts nothing, so the
        // progress bar stays shown.
        if (getDicsResponse != null) {
            List<DicInfo> dicInfoList = getDicsResponse.getDicInfos();
            if (dicInfoList != null && !dicInfoList.isEmpty()) {
                Message msg = Message.obtain();
                msg.obj = dicInfoList;
                msg.what = MSG_DICS_LOADED;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Receives the code value, display text and parent ID; once a list has loaded, the parent ID
     * is the chosen entry's dic ID.
     */
    public interface OnDiscValueSelectListener {
        /**
         * 选中的结果回调
         */
        void onSelect(String transValue, String displayValue, String parentId);
    }
}
