/*
 * Shows one page of function icons as a vertical grid. newInstance stores a CommonIconPageSetting
 * in the arguments. onViewCreated copies the setting's function list into items, builds a
 * CommonIconAdapter over that same list and picks five or eight columns. Configuration changes
 * detected by the base class later push the matching column count to the adapter and rebind it.
 */
package com.huawei.wallet.business.financialcommon.api.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.business.financialcommon.R;
import com.huawei.wallet.business.financialcommon.api.base.adapter.CommonIconAdapter;
import com.huawei.wallet.business.financialcommon.api.model.CommonIconPageSetting;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.business.financialcommon.api.widget.cascader.widget.SimpleDecorationOfRecyclerView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonIconFragment extends CommonIconBaseFragment {
    public static final String LOG_TAG = "CommonIconFragment";

    public static final int COLUMNS_DEFAULT = 5;

    public static final int COLUMNS_WIDE = 8;

    /**
     * Shared by reference with the adapter, so loadPageData refills this list in place rather than
     * replacing it.
     */
    public final List<TerminalFunctionSetInfo> items = new ArrayList<>();

    public CommonIconAdapter adapter;

    /**
     * Default constructor
     */
    public CommonIconFragment() {
    }

    /**
     * Create a new instance of CommonIconFragment
     *
     * @param setting page setting
     * @return Instance of CommonIconFragment
     */
    public static CommonIconFragment newInstance(CommonIconPageSetting setting) {
        Bundle args = new Bundle();
        CommonIconFragment fragment = new CommonIconFragment();
        args.putParcelable("arg_home_menu_pager_setting", setting);
        fragment.setArguments(args);
        return fragment;
    }

    public final void loadPageData() {
        // Missing arguments or a missing setting leave items as they were and only log a warning.
        if (getArguments() == null) {
            LogC.warn(LOG_TAG, "argument is null", false);
            return;
        }
        SafeBundle bundle = new SafeBundle(getArguments());
        CommonIconPageSetting setting = (CommonIconPageSetting) bundle.getParcelable("arg_home_menu_pager_setting");
        if (setting == null) {
            LogC.warn(LOG_TAG, "setting is null", false);
            return;
        }
        // Clearing first means a repeated call, such as after the view is recreated, does not
        // duplicate entries.
        this.items.clear();
        this.items.addAll(setting.getFunctionSetList());

        LogC.debug(LOG_TAG, "initialize data done... | bankId: " + setting.getPageTitle() + ", size: " + this.items.size(), false);
    }

    public int getLayoutId() {
        return R.layout.common_icon_layout;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Items are loaded before the adapter is attached, so the first layout pass already has
        // them.
        loadPageData();
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        adapter = new CommonIconAdapter(getContext(), items, recyclerView);
        int columnCount = COLUMNS_DEFAULT;
        // Eight columns are used only on a large-screen device whose screen mode is 1; every other
        // case uses five.
        if (WalletPhoneStateUtil.isLargeScreenDevice() && UiUtil.getScreenMode(getActivity()) == 1) {
            columnCount = COLUMNS_WIDE;
        }
        adapter.setCount(columnCount);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new SimpleDecorationOfRecyclerView(getResources().getDimensionPixelOffset(R.dimen.margin_s), 0, getResources().getDimensionPixelOffset(R.dimen.margin_l), 0));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLargeScreenLayout() {
        // adapter is null before onViewCreated, so a configuration change that arrives earlier is
        // ignored.
        if (adapter != null) {
            adapter.setCount(COLUMNS_WIDE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setSmallScreenLayout() {
        if (adapter != null) {
            adapter.setCount(COLUMNS_DEFAULT);
            adapter.notifyDataSetChanged();
        }
    }
}
