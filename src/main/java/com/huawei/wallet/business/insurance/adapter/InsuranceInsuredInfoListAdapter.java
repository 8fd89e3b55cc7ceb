/*
 * Binds a list of insured persons to RecyclerView rows inflated from item_insurance_insured_info.
 * Each row shows the name and certificate id, a localized label for the identity type, an optional
 * phone row and a slim divider. The label is chosen by comparing the type code with the constants
 * declared here. The divider is hidden only on the last row. The nested holder is an inner class,
 * so bind can reach the adapter's context through getContext to load the label strings from the
 * financialresource module.
 */
package com.huawei.wallet.business.insurance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.insurance.R;
import com.huawei.wallet.business.insurance.entity.InsuredInfo;

import java.util.List;

/**
 * 保险被保人信息列表适配器
 */

public class InsuranceInsuredInfoListAdapter extends RecyclerView.Adapter<InsuranceInsuredInfoListAdapter.InsuredInfoConvertViewHolder> {

    public static final String TAG = InsuranceInsuredInfoListAdapter.class.getSimpleName();


    /**
     * These codes are compared exactly and case-sensitively with inputInsured.getIdentityType().
     * Military_ID_Card is spelled in mixed case, unlike the others.
     */
    public static final String IDENTITY_CARD_TYPE = "IDENTITY_CARD";

    public static final String BIRTH_TYPE = "BIRTH";

    public static final String ACCOUNT_BOOK_TYPE = "ACCOUNT_BOOK";

    public static final String PASSPORT_TYPE = "PASSPORT";

    public static final String MILITARY_ID_CARD_TYPE = "Military_ID_Card";

    public static final String HK_MACAU_PASS_TYPE = "HK_MACAU_PASS";

    public static final String TW_PASS_TYPE = "TW_PASS";

    public static final String DRIVER_LICENSE_TYPE = "DRIVER_LICENSE";

    public static final String SOLDIER_CARD_TYPE = "SOLDIER_CARD";

    public static final String POLICE_CARD_TYPE = "POLICE_CARD";

    public static final String OTHERS_TYPE = "OTHERS";


    public Context context;

    public boolean isLastItem;

    public List<InsuredInfo> insuredInfos;

    /**
     * The list is kept by reference and must be non-null, because getItemCount reads its size
     * directly.
     */
    public InsuranceInsuredInfoListAdapter(Context context, List<InsuredInfo> insuredInfos) {
        this.context = context;
        this.insuredInfos = insuredInfos;
    }

    /**
     * Static accessor the inner holder uses to load string resources from the adapter's context.
     */
    public static Context getContext(InsuranceInsuredInfoListAdapter adapter) {
        return adapter.context;
    }

    @Override
    public void onBindViewHolder(@NonNull InsuredInfoConvertViewHolder holder, int position) {
        // Example: with 2 entries, position 1 gives 1 + 1 >= 2, so the second row hides its
        // divider. The field is overwritten on every bind.
        isLastItem = (((position + 1) >= getItemCount()) ? true : false);
        // The size check skips binding when the list is empty.
        if (insuredInfos.size() > 0) {
            holder.bind(insuredInfos.get(position), isLastItem);
        }
    }

    @NonNull
    @Override
    public InsuredInfoConvertViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot set to false gives the row the parent's
        // layout params without adding it, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_insurance_insured_info, parent, false);

        return new InsuredInfoConvertViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Every position is an entry, so the list size is the row count with no header or footer.
        return insuredInfos.size();
    }

    /**
     * ConvertViewHolder类
     */
    public class InsuredInfoConvertViewHolder extends RecyclerView.ViewHolder {

        public HwTextView nameView;

        public HwTextView idView;

        public HwTextView idTypeView;

        public HwTextView phoneView;

        public RelativeLayout phoneLayout;

        public HwTextView dividerView;

        /**
         * 创建ConvertViewHolder
         *
         * @param itemView itemView
         */
        public InsuredInfoConvertViewHolder(View itemView) {
            // All six views are looked up once here, so the layout must provide each of these ids.
            super(itemView);
            nameView = (HwTextView) itemView.findViewById(R.id.insured_name);
            idView = (HwTextView) itemView.findViewById(R.id.insured_id);
            idTypeView = (HwTextView) itemView.findViewById(R.id.insured_id_type);
            phoneView = (HwTextView) itemView.findViewById(R.id.insured_phone);
            phoneLayout = (RelativeLayout) itemView.findViewById(R.id.insured_phone_layout);
            dividerView = (HwTextView) itemView.findViewById(R.id.divider_slim);
        }

        /**
         * bind数据
         *
         * @param inputInsured    inputInsured
         * @param isLastItem      isLastItem
         */
        public void bind(InsuredInfo inputInsured, boolean isLastItem) {

            // Binding assumes a non-null entry. Every view is set on each call, so a recycled row
            // keeps nothing from its previous entry, except that a hidden phone row keeps its old
            // text.
            nameView.setText(inputInsured.getName());
            idView.setText(inputInsured.getCertificateId());

            // Each check calls equals on the constant, so a null type code fails every comparison
            // instead of throwing.
            if (IDENTITY_CARD_TYPE.equals(inputInsured.getIdentityType())) {
                // The resources are fetched through the adapter's context on every bind rather
                // than cached.
                idTypeView.setText(getContext(InsuranceInsuredInfoListAdapter.this).getResources().getString(com.huawei.wallet.business.financialresource.R.string.bankcard_insurance_certificate));
            } else if (BIRTH_TYPE.equals(inputInsured.getIdentityType())) {
                idTypeView.setText(getContext(InsuranceInsuredInfoListAdapter.this).getResources().getString(com.huawei.wallet.business.financialresource.R.string.bankcard_insurance_birth));
            } else if (ACCOUNT_BOOK_TYPE.equals(inputInsured.getIdentityType())) {
                idTypeView.setText(getContext(InsuranceInsuredInfoListAdapter.this).getResources().getString(com.huawei.wallet.business.financialresource.R.string.bankcard_insurance_booklet));
            } else if (PASSPORT_TYPE.equals(inputInsured.getIdentityType())) {
                idTypeView.setText(getContext(InsuranceInsuredInfoListAdapter.this).getResources().getString(com.huawei.wallet.business.financialresource.R.string.bankcard_insurance_passport));
            } else if (MILITARY_ID_CARD_TYPE.equals(inputInsured.getIdentityType())) {
                idTypeView.setText(getContext(InsuranceInsuredInfoListAdapter.this).getResources().getString(com.huawei.wallet.business.financialresource.R.string.bankcard_insurance_military_id));
            } else if (HK_MACAU_PASS_TYPE.equals(inputInsured.getIdentityType())) {
                idTypeView.setText(getContext(InsuranceInsuredInfoListAdapter.this).getResources().getString(com.huawei.wallet.business.financialresource.R.string.bankcard_insurance_hk_macau_passport));
            } else if (TW_PASS_TYPE.equals(inputInsured.getIdentityType())) {
                idTypeView.setText(getContext(InsuranceInsuredInfoListAdapter.this).getResources().getString(com.huawei.wallet.business.financialresource.R.string.bankcard_insurance_tw_passport));
            } else if (DRIVER_LICENSE_TYPE.equals(inputInsured.getIdentityType())) {
                idTypeView.setText(getContext(InsuranceInsuredInfoListAdapter.this).getResources().getString(com.huawei.wallet.business.financialresource.R.string.bankcard_insurance_driver_license));
            } else if (SOLDIER_CARD_TYPE.equals(inputInsured.getIdentityType())) {
                idTypeView.setText(getContext(InsuranceInsuredInfoListAdapter.this).getResources().getString(com.huawei.wallet.business.financialresource.R.string.bankcard_insurance_soldier_card));
            } else if (POLICE_CARD_TYPE.equals(inputInsured.getIdentityType())) {
                idTypeView.setText(getContext(InsuranceInsuredInfoListAdapter.this).getResources().getString(com.huawei.wallet.business.financialresource.R.string.bankcard_insurance_police_card));
            } else {
                // Any code that matches none of the earlier checks, including null, shows the
                // other-type label.
                idTypeView.setText(getContext(InsuranceInsuredInfoListAdapter.this).getResources().getString(com.huawei.wallet.business.financialresource.R.string.bankcard_insurance_other_type));
            }

            // A null or empty value hides the whole phone row instead of showing it blank. The
            // non-empty branch sets the text and shows the row.
            if (TextUtils.isEmpty(inputInsured.getPhoneNumber())) {
                phoneLayout.setVisibility(View.GONE);
            } else {
                phoneLayout.setVisibility(View.VISIBLE);
                phoneView.setText(inputInsured.getPhoneNumber());
            }

            // Only the last row hides its slim divider. Other rows show it.
            if (isLastItem) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
