/*
 * Backs a list of payment cards to choose from, one row per BaseCardInfo, each with an issuer
 * logo, a display name, a radio button and a divider. getView reuses rows through a ViewHolder,
 * then binds divider, name and logo, then the checked state. Issuer details come from
 * issuerInfoMap when cached; otherwise an IssuerInfoQueryTask is queued on ThreadPoolManager and
 * later fills the same map and row. The radio button follows priorityRefId, compared with each
 * card's ref id from RideCommonUtil.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.wallet.base.ridecode.logic.RideCommonUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.ridecode.util.RideCodeUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentsAdapter extends BaseAdapter {
    /**
     * Holds the application context rather than the one passed in; IssuerInfoQueryTask reads this
     * field too.
     */
    Context context;
    List<BaseCardInfo> cardInfos;
    /**
     * Cache from issuer id to issuer info, written by IssuerInfoQueryTask and read in
     * bindCardNameAndLogo; presized to the card count.
     */
    Map<String, BankIssuerInfo> issuerInfoMap;
    private String priorityRefId = null;

    /**
     * Row view lookups kept in the row's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        private RadioButton radioButton;
        private View dividerView;
        private ImageView iconView;
        private TextView nameView;

        private ViewHolder() {
        }
    }

    public PaymentsAdapter(@NonNull Context context, List<BaseCardInfo> cardInfos) {
        this.context = context.getApplicationContext();
        this.cardInfos = cardInfos;
        this.issuerInfoMap = new HashMap<>(cardInfos.size());
    }

    @Override
    public int getCount() {
        return ListUtils.isEmpty(this.cardInfos) ? 0 : this.cardInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return this.cardInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    public void setPriorityRefId(String priorityRefId) {
        this.priorityRefId = priorityRefId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // No row to recycle, so a fresh one is inflated and its holder attached as its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.ride_code_paytype_item, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.card_icon_iv);
            holder.nameView = (TextView) convertView.findViewById(R.id.card_name_tv);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.choose_button);
            holder.dividerView = convertView.findViewById(R.id.split_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindViewHolder(position, holder);
        updateCheckState(position, holder);
        return convertView;
    }

    private void updateCheckState(int position, ViewHolder vh) {
        BaseCardInfo cardInfo = this.cardInfos.get(position);
        // With priorityRefId null or empty the radio button is left as it was; otherwise a row is
        // checked only when its card's ref id equals priorityRefId.
        if (!TextUtils.isEmpty(this.priorityRefId)) {
            vh.radioButton.setChecked(this.priorityRefId.equals(RideCommonUtil.getRefId(cardInfo)));
        }
    }

    private void bindViewHolder(int position, ViewHolder vh) {
        // The divider is hidden only on the last row: with 3 cards, position 2 gives 3 - 2 = 1 and
        // GONE, while positions 0 and 1 give 3 and 2 and VISIBLE.
        if (ListUtils.isEmpty(this.cardInfos) || this.cardInfos.size() - position != 1) {
            vh.dividerView.setVisibility(View.VISIBLE);
        } else {
            vh.dividerView.setVisibility(View.GONE);
        }
        bindCardNameAndLogo(position, vh.nameView, vh.iconView);
    }

    private void bindCardNameAndLogo(int position, TextView nameView, ImageView iconView) {
        BaseCardInfo cardInfo = this.cardInfos.get(position);
        String fpan4 = cardInfo.getFpanFour();
        int chargeType = cardInfo.getCardType();
        BankIssuerInfo issuerInfo = this.issuerInfoMap.get(cardInfo.getIssuerId());
        // The tag lets the async result check that this view still shows the same issuer.
        nameView.setTag(cardInfo.getIssuerId());
        if (issuerInfo != null) {
            nameView.setText(RideCodeUtil.getCardName(this.context, cardInfo, fpan4, chargeType, issuerInfo.getIssuerName()));
            loadIssuerLogo(issuerInfo, iconView);
            return;
        }
        // Cache miss: until a result lands in issuerInfoMap, each bind of a row with this issuer
        // queues another query.
        ThreadPoolManager.getInstance().execute(new IssuerInfoQueryTask(this, position, nameView, cardInfo, fpan4, chargeType, iconView));
    }

    void loadIssuerLogo(BankIssuerInfo issuerInfo, ImageView iconView) {
        File logoFile = new File(NfcStorageUtil.getCardLogoPath(this.context, issuerInfo.getIssuerId()));
        // The bitmap from issuerInfo is used only when a regular file exists at the issuer's logo
        // path; otherwise the default card icon is shown.
        if (logoFile.exists() && logoFile.isFile()) {
            iconView.setImageBitmap(issuerInfo.getLogoIcon());
        } else {
            iconView.setImageResource(R.drawable.ic_payment_codeselect_card_default);
        }
    }
}
