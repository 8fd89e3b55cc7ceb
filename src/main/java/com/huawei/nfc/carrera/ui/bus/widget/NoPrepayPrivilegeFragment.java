/*
 * Shows the benefits of a non-prepaid transit card as a list in a semi-modal dialog. newInstance
 * stores the benefit list as a Serializable argument, and onCreate reads it back. onCreateDialog
 * inflates the binding and builds the titled dialog, and onCreateView then fills in the
 * RecyclerView from that binding. The close icon is the only way to dismiss it.
 */
package com.huawei.nfc.carrera.ui.bus.widget;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.model.TransPrivilegeBean;
import com.huawei.nfc.carrera.ui.bus.BusBaseAppFragment;
import com.huawei.nfc.carrera.ui.bus.adapter.NoPrepayPrivilegeSimpleAdapter;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.databinding.FragmentNoPrepayPrivilegeBinding;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 非预制卡权益展示页
 */
public class NoPrepayPrivilegeFragment extends BusBaseAppFragment {
    public static final String DATA_KEY = "dataKey";

    public FragmentNoPrepayPrivilegeBinding binding;

    /**
     * Starts as an empty list, so the adapter gets a non-null list when the argument is missing or
     * not a List.
     */
    public List<TransPrivilegeBean> privileges = new ArrayList<>();

    /**
     * 创建新的 Fragment
     *
     * @param value 数据
     */
    public static NoPrepayPrivilegeFragment newInstance(ArrayList<TransPrivilegeBean> value) {
        NoPrepayPrivilegeFragment fragment = new NoPrepayPrivilegeFragment();
        Bundle args = new Bundle();
        // ArrayList is Serializable, which is why the parameter is an ArrayList and not a plain
        // List.
        args.putSerializable(DATA_KEY, value);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SafeBundle safeBundle = new SafeBundle(getArguments());
        Serializable dataSer = safeBundle.getSerializable(DATA_KEY);
        setShowsDialog(true);
        // The cast is unchecked: a List of any element type is accepted here. Anything else leaves
        // the empty default.
        if(dataSer instanceof List){
            privileges = (List<TransPrivilegeBean>) dataSer;
        }
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated here, because onCreateView uses binding.privilegeRv and depends on this running
        // first.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_no_prepay_privilege, null, false);
        TransportCashierDialogCustom transportCashierDialogCustom = new TransportCashierDialogCustom(
            getActivity(), "semi-modality", R.style.Cashier_CustomDialogTheme);
        setupTitleView(transportCashierDialogCustom);
        transportCashierDialogCustom.setCustomContentView(binding.getRoot());
        // Back press and outside taps are disabled, so the close icon in the title is the only way
        // out.
        transportCashierDialogCustom.setCancelable(false);
        transportCashierDialogCustom.setCanceledOnTouchOutside(false);
        transportCashierDialogCustom.show();
        return transportCashierDialogCustom;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Dialog dialog = getDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onContentChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        // Lists the benefits top to bottom, with the gap under each row supplied by
        // ItemDecoration.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.privilegeRv.setLayoutManager(layoutManager);
        NoPrepayPrivilegeSimpleAdapter adapter = new NoPrepayPrivilegeSimpleAdapter(privileges, true);
        binding.privilegeRv.setAdapter(adapter);
        binding.privilegeRv.addItemDecoration(new ItemDecoration());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void setupTitleView( TransportCashierDialogCustom transportCashierDialogCustom) {
        View dialogTitleLayout = LayoutInflater.from(getActivity()).inflate(R.layout.hwpay_channel_select_dialog_title,
            null);
        ImageView imageView = dialogTitleLayout.findViewById(R.id.close_dialog);
        imageView.setOnClickListener(view -> onCloseClicked(view));
        HwTextView textView = dialogTitleLayout.findViewById(R.id.title_dialog);
        // Unlike the deregister tips dialog, this title stays visible and shows the benefits
        // heading.
        textView.setText(R.string.transportation_benefits_title);
        transportCashierDialogCustom.setCustomTitleView(dialogTitleLayout);
    }

    @HAInstrumented
    public final void onCloseClicked(View view) {
        dismiss();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Adds a bottom gap of the dp12 dimension under every row, the last one included; the other
     * sides get no offset.
     */
    public static class ItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Private, so only this fragment creates the decoration.
         */
        private ItemDecoration() {

        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
            outRect.bottom = BaseCommonContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dp12);
        }
    }
}
