/*
 * Hosts the list of card-removal reasons and an optional refund-tips block. Every constructor
 * chains to the three-argument one, which inflates the data-bound layout and attaches its root, so
 * binding is ready right after construction. setIsSilentCard trims and relabels the reason radios.
 * requestRefundDesc fetches a dictionary value whose JSON is parsed in the callback, localized and
 * then handed to the UI thread for display.
 */
package com.huawei.nfc.carrera.ui.bus.removecard;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.ui.bus.util.AlignedTextUtils;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.model.MultiLangBaseBean;
import com.huawei.wallet.transportationcard.databinding.ViewDeleteReasonBinding;
import com.huawei.wallet.utils.UIUtil;

public class DeleteReasonView extends LinearLayout {
    public static final String REFUND_DESC_KEY = "Transport_Refund_Desc";
    public static final String TAG = DeleteReasonView.class.getSimpleName();
    public ViewDeleteReasonBinding binding;
    public String issuerId;

    public DeleteReasonView(Context context) {
        this(context, null);
    }

    public DeleteReasonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeleteReasonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflateView();
    }

    public final void inflateView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is false here, and the following addView adds the root once as a child of
        // this layout.
        binding = DataBindingUtil.inflate(inflater, R.layout.view_delete_reason, this, false);
        addView(binding.getRoot());
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    /**
     * false leaves the layout as inflated. true hides reasons 5 and 6 and replaces the texts of
     * reasons 1 to 4. Nothing restores them, so a later call with false keeps the trimmed state.
     */
    public void setIsSilentCard(boolean isSlientCard) {
        if (!isSlientCard) {
            return;
        }

        binding.reason5Radio.setVisibility(View.GONE);
        binding.reason6Radio.setVisibility(View.GONE);
        binding.reason1Radio.setText(getResources().
                getString(R.string.transportation_card_instruction_travel_by_car_reasons));
        binding.reason2Radio.setText(getResources().
                getString(R.string.transportation_card_instruction_use_other_tools_reasons));
        binding.reason3Radio.setText(getResources().
                getString(R.string.transportation_card_instruction_how_to_use_reasons));
        binding.reason4Radio.setText(getResources().
                getString(R.string.transportation_card_instruction_unguessable_reasons));
    }

    public final void showRefundDesc(String retundDesc) {
        SpannableString operUrlContent = AlignedTextUtils.buildLinkText(getContext(), retundDesc);
        binding.refundTipsLayout.setVisibility(View.VISIBLE);
        binding.refundTipsDesc.setMovementMethod(LinkMovementMethod.getInstance());
        binding.refundTipsDesc.setText(operUrlContent);
    }

    /**
     * Each failure step (empty input, malformed JSON, empty localized text) returns without
     * touching the view, so the tips block keeps whatever state it had.
     */
    public final void refreshRefundTips(String refundDesc) {
        if (TextUtils.isEmpty(refundDesc)) {
            return;
        }

        MultiLangBaseBean bean;
        try {
            bean = new Gson().fromJson(refundDesc, MultiLangBaseBean.class);
        } catch (JsonSyntaxException ex) {
            LogC.error(TAG, "refreshRefundTips...JsonSyntaxException");
            return;
        }

        String parsedDesc = MultiLangBaseBean.getLocalizedTextOrDefault(bean, "");
        if (TextUtils.isEmpty(parsedDesc)) {
            LogC.error(TAG, "refreshRefundTips...parsedDesc is null");
            return;
        }

        // The two characters backslash and n become a space followed by a real line break.
        String formatParsedDesc = parsedDesc.replace("\\n", " \n");

        // Display goes through UIUtil.runOnUiThread, so this method can be called from the
        // dictionary callback's thread.
        UIUtil.runOnUiThread(() -> showRefundDesc(formatParsedDesc));
    }

    /**
     * countryCode selects the REFUND_DESC_KEY entry, and the result flows into refreshRefundTips.
     */
    public void requestRefundDesc(String countryCode) {
        GetDicUtil.queryDicValue(REFUND_DESC_KEY, countryCode,
                (result) -> refreshRefundTips(result));
    }
}
