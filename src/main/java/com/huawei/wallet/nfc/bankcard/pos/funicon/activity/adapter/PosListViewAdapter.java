/*
 * Backs a ListView of POS providers in which position 0 is a placeholder title row and each later
 * position is a provider row. setProviders copies the incoming list, sorts it by numeric sequence
 * and inserts an empty PosProvider at index 0, so list indices match adapter positions. getView
 * inflates the title or the info layout by position and caches a PosListItemViewHolder in the
 * view's tag. The holder binds the logo, name and introduction, and its click handler starts the
 * provider's page.
 */
package com.huawei.wallet.nfc.bankcard.pos.funicon.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.nfc.bankcard.pos.funicon.model.bean.PosProvider;
import com.huawei.wallet.nfc.bankcard.pos.funicon.util.PosProviderUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List view adapter
 *
 */
public class PosListViewAdapter extends BaseAdapter {

    public static final String TAG = "PosListViewAdapter";

    public static final int VIEW_TYPE_TITLE = 0; // title

    public static final int VIEW_TYPE_INFO = 1;  // provider info

    /**
     * Must equal the number of distinct values getItemViewType returns, two here, so ListView
     * recycles each row only into a view of the same layout.
     */
    public static final int VIEW_TYPE_COUNT = 2;

    public Context context;

    /**
     * Either empty, or the placeholder title at index 0 followed by the sorted providers;
     * setProviders rebuilds it in place.
     */
    public List<PosProvider> providerList = new ArrayList<>();

    public PosListViewAdapter(final Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        LogC.i(TAG, "getCount size=" + providerList.size(), false);
        return providerList.size();
    }

    @Override
    public Object getItem(final int itemId) {
        LogC.i(TAG, "getItem", false);
        // At position 0 this returns the empty placeholder, not a real provider.
        return providerList.get(itemId);
    }

    @Override
    public long getItemId(final int itemId) {
        LogC.i(TAG, "getItemId", false);
        return itemId;
    }

    @Override
    public int getItemViewType(final int position) {
        LogC.i(TAG, "getItemViewType ,position=" + position, false);
        // provider info
        if (!isTitle(position)) {
            return VIEW_TYPE_INFO;
        }

        // title
        return VIEW_TYPE_TITLE;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup viewGroup) {
        LogC.i(TAG, "getView", false);
        boolean isTitle = isTitle(position);
        LogC.i(TAG, "getView ,isTitle=" + isTitle, false);
        View contentView = convertView;
        // Reuse the recycled view if there is one, otherwise inflate a new one.
        PosListItemViewHolder posListItemViewHolder;
        // ListView recycles views per view type, so a non-null convertView carries a holder built
        // for the same title or info flag, which keeps the cast below valid.
        if (contentView == null) {
            // Inflates the title or the provider info layout.
            contentView = View.inflate(this.context, isTitle ? R.layout.item_pos_provider_title
                : R.layout.item_pos_provider_info, null);
            posListItemViewHolder = new PosListItemViewHolder(isTitle, contentView);
            contentView.setTag(posListItemViewHolder);
        } else {
            posListItemViewHolder = (PosListItemViewHolder) contentView.getTag();
        }
        // The holder is passed to itself; this only forwards to bindData on that holder.
        posListItemViewHolder.bindHolder(posListItemViewHolder, position);

        return contentView;
    }

    @Override
    public int getViewTypeCount() {
        LogC.i(TAG, "getViewTypeCount", false);
        return VIEW_TYPE_COUNT;
    }

    public class PosListItemViewHolder {

        public View itemView;

        public ImageView logoView;

        public HwTextView nameView;

        public HwTextView tipsView;

        /**
         * For the title layout (b is true) the three child views stay null; bindData returns
         * before touching them at position 0.
         */
        private PosListItemViewHolder(final boolean b, final View view) {
            itemView = view;
            if (b) {
                return;
            }

            LogC.i(TAG, "isContentView", false);

            logoView = itemView.findViewById(R.id.pos_provider_logo);
            nameView = itemView.findViewById(R.id.pos_provider_name);
            tipsView = itemView.findViewById(R.id.pos_provider_tips);
        }

        public void bindHolder(PosListItemViewHolder viewHolder, int position) {
            viewHolder.bindData(position);
        }

        @HAInstrumented
        public final void onItemClicked(final PosProvider provider, final View view) {
            LogC.i(TAG, "on click listener", false);
            // A click that isNotDoubleClick rejects is only reported to instrumentation, and no
            // activity is started; both paths end with the instrumentation call.
            if (!UsingQrCodeUtil.isNotDoubleClick()) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            Intent providerIntent = PosProviderUtil.createProviderIntent(provider);
            providerIntent.putExtra("ShortcutSource", "posActivityItemSource");
            // Jump to the provider page.
            SafeStartActivityUtil.startContextActivity(PosListViewAdapter.this.context, providerIntent);
            ViewClickInstrumentation.clickOnView(view);
        }

        public final void bindData(final int position) {
            LogC.i(TAG, "refresh , size=" + PosListViewAdapter.this.providerList.size(), false);

            // Nothing is bound while the list is empty.
            if (PosListViewAdapter.this.providerList.size() <= 0) {
                return;
            }

            // Runs before the title check, so at position 0 it fetches the placeholder, which is
            // then left unused.
            final PosProvider provider = PosListViewAdapter.this.providerList.get(position);

            if (isTitle(position)) {
                return;
            }

            // The logo loads with corners rounded by the radius_m dimension, and the default bank
            // logo serves as placeholder, as fallback when the URL is null, and on error.
            int gradientRadii = context.getResources().getDimensionPixelSize(R.dimen.radius_m);
            BaseRequestOptions baseRequestOptions = RequestOptions.bitmapTransform(new RoundedCorners(gradientRadii));
            RequestOptions requestOptions = ((RequestOptions) baseRequestOptions.placeholder(R.drawable.bank_default_logo))
                .fallback(R.drawable.bank_default_logo).error(R.drawable.bank_default_logo);
            WalletImageRequest imageRequest = new WalletImageRequest(TAG + "_refresh_pos_provider_logo", context,
                logoView).setUrl(provider.getLogo()).setRequestOptions(requestOptions);
            WalletImageLoader.loadImage(imageRequest);

            String name = provider.getName();
            String introduce = provider.getIntroduce();
            // In RTL layouts a U+200F right-to-left mark is prefixed so each text resolves as
            // right-to-left even when it starts with Latin letters or digits.
            if (RtlUtil.isRtlLayout()) {
                name = "\u200f" + provider.getName();
                introduce = "\u200f" + provider.getIntroduce();
            }
            nameView.setText(name);

            tipsView.setText(introduce);
            // The listener is set again on every bind, so a recycled row opens the provider it
            // currently shows.
            itemView.setOnClickListener((view) -> {
                onItemClicked(provider, view);
            });
        }
    }

    /**
     * Position 0 counts as the title whatever the list holds; this relies on setProviders putting
     * the placeholder there.
     */
    public final boolean isTitle(final int position) {
        return position == 0;
    }

    public void setProviders(List<PosProvider> posProviderList) {
        LogC.i(TAG, "show posProviderList.size=" + posProviderList.size(), false);
        providerList.clear();
        LogC.i(TAG, "wallet_mobile_pos_provider_end", false);
        // Empty input leaves the list empty with no title row, so getCount returns 0 and nothing
        // is drawn.
        if (!posProviderList.isEmpty()) {
            providerList.addAll(posProviderList);
            sortList(providerList);
            // Example: sequences "3" and "1" sort to [1, 3], then the title goes in front, giving
            // [title, 1, 3] and a count of 3.
            providerList.add(0, new PosProvider());
        }
        notifyDataSetChanged();
    }

    public final void sortList(final List<PosProvider> list) {
        LogC.i(TAG, "sortList", false);
        // Sorts ascending by the parsed sequence; Collections.sort is stable, so providers with
        // equal sequences keep their incoming order.
        Collections.sort(list, (left, right) -> {
            return StringUtil.parseInt(left.getSequence()) - StringUtil.parseInt(
                right.getSequence());
        });
    }

    @Override
    public boolean isEnabled(int position) {
        LogC.i(TAG, "isEnabled", false);
        // The title row is disabled so it cannot be clicked or selected; provider rows stay
        // enabled.
        if (providerList == null || providerList.get(position) == null) {
            return true;
        }
        return !isTitle(position);
    }
}
