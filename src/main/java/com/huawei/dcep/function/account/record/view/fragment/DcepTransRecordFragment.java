/*
 * Shows transaction records for one chosen month and one chosen type, with a loading view, a
 * no-network view, an empty view and payment and collection totals. onCreateView binds the views.
 * onActivityCreated attaches the adapter over the shared data list, then builds both menus and
 * creates the presenter, which runs the first query. The presenter reports back through a callback
 * object that writes straight into this fragment's package-visible fields. Two drop-down popups
 * change queryYearMonth or queryTranType, but until isInitLoading turns false, selections and
 * swipe refreshes only change the labels and send no query.
 */
package com.huawei.dcep.function.account.record.view.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseFragment;
import com.huawei.dcep.base.db.transrecord.DcepTransRecord;
import com.huawei.dcep.base.util.ui.StringUtils;
import com.huawei.dcep.function.account.record.presenter.DcepTransRecordPresenter;
import com.huawei.dcep.function.account.record.view.adapter.DcepSpinnerAdapter;
import com.huawei.dcep.function.account.record.view.adapter.DcepTransRecordAdapter;
import com.huawei.oto.ui.widget.OTOProgressBar;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ListViewMaxShowItemUtil;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.widget.ListViewAdaptWidth;
import com.huawei.wallet.utils.BaseLibUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 交易记录碎片
 *
 */
public class DcepTransRecordFragment extends DcepBaseFragment {

    /**
     * Limits how many rows a drop-down shows before ListViewMaxShowItemUtil caps the list height.
     */
    private static final int LIST_ITEM_MAX_COUNT = 7;

    private static final String TAG = "tag-" + DcepTransRecordFragment.class.getSimpleName();

    /**
     * Built over data in onActivityCreated; the callback refreshes it after refilling data.
     */
    DcepTransRecordAdapter adapter;

    /**
     * The adapter holds this exact list, so the callback clears and refills it in place; assigning
     * a new list would leave the adapter showing stale rows.
     */
    List<DcepTransRecord> data = new ArrayList<>();

    /**
     * Stays true until the callback delivers the first result list, and blocks swipe-refresh and
     * menu queries until then.
     */
    boolean isInitLoading = true;

    OTOProgressBar initProgressBar;

    private RecyclerView listView;

    LinearLayout noDataLayout;

    LinearLayout netWorkLayout;

    TextView paymentTv;

    TextView collectionTv;

    private PopupWindow typePopupWindow;

    private PopupWindow datePopupWindow;

    /**
     * Number of months back offered in the date menu; the loop runs from 0 to 12 inclusive, giving
     * 13 entries with the current month first.
     */
    private static final int SEARCH_YEAR = 12;

    private DcepTransRecordPresenter presenter;

    private static final int ORDER_TYPE = 0;

    private static final int DATE_TYPE = 1;

    private String queryTranType;

    private String queryYearMonth;

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Holds this fragment from construction on, so callbacks always update this instance's views.
     */
    DcepTransRecordViewInterface transRecordViewInterface = new DcepTransRecordFragmentCallback(this);

    private ArrayList<String> typeList = new ArrayList<>();

    private ArrayList<String> dateList = new ArrayList<>();

    private TextView mTvTime;

    private TextView mTvType;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is only created in initData, so this relies on onActivityCreated having run.
        presenter.destory();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dcep_trans_record_list, container, false);
        // 初始显示的加载界面
        initProgressBar = view.findViewById(R.id.dcep_progressbar_layout);

        // 初始显示无网络界面
        Button setNetworkButton = view.findViewById(R.id.set_network_button);
        netWorkLayout = view.findViewById(R.id.network_fail_layout);

        mTvTime = view.findViewById(R.id.tv_time);
        LinearLayout spinnerTime = view.findViewById(R.id.spinner_time);

        mTvType = view.findViewById(R.id.tv_type);
        LinearLayout spinnerType = view.findViewById(R.id.spinner_type);

        initProgressBar.setVisibility(View.VISIBLE);

        listView = (RecyclerView) view.findViewById(R.id.trans_record_listview);

        noDataLayout = view.findViewById(R.id.dcep_transrecord_nodata_layout);
        paymentTv = view.findViewById(R.id.dcep_amount_payment);
        collectionTv = view.findViewById(R.id.dcep_amount_collection);
        swipeRefreshLayout = view.findViewById(R.id.swiperefresh);

        // 无网界面，点击后打开系统设置
        setNetworkButton.setOnClickListener(v -> {
            BaseLibUtil.jumpToSettings(getContext());
        });

        spinnerTime.setOnClickListener(v -> showDatePopWindow(v));

        spinnerType.setOnClickListener(v -> showTypePopWindow(v));
        // Called again after every menu selection, because the type label's width depends on the
        // current month label.
        autoSpinnerText();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 交易记录列表配置
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(manager);

        adapter = new DcepTransRecordAdapter(getActivity(), data);
        listView.setAdapter(adapter);
        // Must follow setAdapter, since the first query's results are written into data and pushed
        // through the adapter.
        initData();
    }

    private void initDateMenuList() {
        dateList.clear();
        typeList.clear();
        // i = 0 is the current month and i = 12 the same month one year earlier; each label shows
        // year and month without a day, formatted for the device locale.
        for (int i = 0; i <= SEARCH_YEAR; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, -i);
            String myDateStr = DateUtils.formatDateTime(
                getContext(), calendar.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY);
            LogC.i(TAG, "myDateStr:" + myDateStr);
            dateList.add(myDateStr);
        }

        // The order of this array must match the position-to-code mapping in initPopWindow's item
        // listener.
        String[] stringArray = getResources().getStringArray(R.array.order_type);
        Collections.addAll(typeList, stringArray);

        mTvTime.setText(dateList.get(0));
        mTvType.setText(typeList.get(0));
        // The query month is derived from the displayed, locale-formatted label, so the label
        // format feeds the query value.
        queryYearMonth = StringUtils.getNumeric(dateList.get(0));
        queryTranType = typeList.get(0);
    }

    private void initData() {
        initDateMenuList();
        presenter = new DcepTransRecordPresenter(getContext(), transRecordViewInterface);
        // Overrides the type label set in initDateMenuList, so the first query runs with the same
        // empty code as menu position 0.
        queryTranType = "";
        // If the view is rebuilt on an instance that already received results, isInitLoading is
        // false here and no initial query is sent.
        if (isInitLoading) {
            presenter.queryAll(queryTranType, queryYearMonth);
        }
        // A pull before the first result arrives sends no query; the callback's onStart and
        // updateTransRecordList are what stop the refresh indicator.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (!isInitLoading) {
                presenter.queryAll(queryTranType, queryYearMonth);
            }
        });
    }

    @Override
    public void networkConnected(Context context) {
        super.networkConnected(context);
        if (netWorkLayout != null) {
            netWorkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Tapping the time spinner while its popup is showing closes it; otherwise the popup is built
     * once on first use and reused.
     */
    private void showDatePopWindow(View view) {
        if (datePopupWindow != null && datePopupWindow.isShowing()) {
            LogC.i(TAG, "showDatePopWindow dismiss", false);
            datePopupWindow.dismiss();
            return;
        }

        if (datePopupWindow == null) {
            LogC.i(TAG, "showDatePopWindow init", false);
            datePopupWindow = initPopWindow(dateList, DATE_TYPE);
        }

        LogC.i(TAG, "showDatePopWindow showAsDropDown", false);
        datePopupWindow.showAsDropDown(view);
    }

    /**
     * Same toggle-and-reuse pattern as the date popup, for the type menu.
     */
    private void showTypePopWindow(View view) {
        LogC.d(TAG, "showBankPopWindow", false);
        if (typePopupWindow != null && typePopupWindow.isShowing()) {
            typePopupWindow.dismiss();
            LogC.i(TAG, "showBankPopWindow dismiss", false);
            return;
        }

        if (typePopupWindow == null) {
            LogC.i(TAG, "showBankPopWindow init", false);
            typePopupWindow = initPopWindow(typeList, ORDER_TYPE);
        }

        LogC.i(TAG, "showBankPopWindow showAsDropDown", false);
        typePopupWindow.showAsDropDown(view);
    }

    /**
     * The parameter shadows the typeList field; the item listener reads this.typeList for the type
     * label and dateList for the month label.
     */
    private PopupWindow initPopWindow(ArrayList<String> typeList, int type) {
        View pop = this.getLayoutInflater().inflate(R.layout.trans_record_pop, null);
        if (ThemeUtil.getDarkTheme(getContext())) {
            pop.setBackgroundResource(com.huawei.wallet.customview.R.drawable.shape_common_shadow_dark);
        } else {
            pop.setBackgroundResource(com.huawei.wallet.customview.R.drawable.shape_common_shadow_white);
        }
        ListViewAdaptWidth listItem = (ListViewAdaptWidth) pop.findViewById(R.id.list_item);
        // This local adapter shadows the record adapter field, so the notifyDataSetChanged call in
        // the listener refreshes the menu list, not the records.
        DcepSpinnerAdapter adapter = new DcepSpinnerAdapter(mContext, typeList);
        listItem.setAdapter(adapter);
        ListViewMaxShowItemUtil.setListViewHeightBasedOnChildren(listItem, LIST_ITEM_MAX_COUNT);
        PopupWindow popupWindow = new PopupWindow(pop, WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set together with focusable and outside-touchable so that a tap
        // outside closes the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        listItem.setOnItemClickListener((parent, view, position, id) -> {
            if (type == ORDER_TYPE) {
                // Maps menu position to a type code, for example position 2 gives "0002" and
                // position 0 clears the filter. Positions above 5 keep the previous code while the
                // label still changes.
                switch (position) {
                    case 0:
                        queryTranType = "";
                        break;
                    case 1:
                        queryTranType = "0001";
                        break;
                    case 2:
                        queryTranType = "0002";
                        break;
                    case 3:
                        queryTranType = "0003";
                        break;
                    case 4:
                        queryTranType = "0004";
                        break;
                    case 5:
                        queryTranType = "-1";
                        break;
                    default:
                        break;
                }
                mTvType.setText(this.typeList.get(position));
                if (!isInitLoading) {
                    // A type change calls queryDB with the current month, whereas a month change
                    // calls queryAll.
                    presenter.queryDB(queryTranType, queryYearMonth);
                }
            } else if (type == DATE_TYPE) {
                mTvTime.setText(dateList.get(position));
                queryYearMonth = StringUtils.getNumeric(dateList.get(position));
                if (!isInitLoading) {
                    presenter.queryAll(queryTranType, queryYearMonth);
                }
            }
            autoSpinnerText();
            adapter.notifyDataSetChanged();
            popupWindow.dismiss();
        });
        return popupWindow;
    }

    private void autoSpinnerText() {
        LogC.d(TAG, "autoSpinnerText", false);
        String dataText = mTvTime.getText().toString();
        float dateTextWidth = mTvTime.getPaint().measureText(String.valueOf(dataText));
        // Gives the type label the screen width minus 90 dp minus the month label's text width,
        // for example 1080 px - 270 px (90 dp at density 3) - 200 px = 610 px.
        int maxTextWidth = (int) (ScreenUtil.getScreenWith(getActivity()) - UiUtil
            .dp2px(mContext, 90.0F) - dateTextWidth);
        mTvType.setMaxWidth(maxTextWidth);
    }
}
