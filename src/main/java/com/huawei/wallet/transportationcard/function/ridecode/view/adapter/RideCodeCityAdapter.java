/*
 * Shows ride-code cities in a RecyclerView as three kinds of row, chosen by each item's
 * getItemType: group headers (1), city rows (2) and ride-code rows (3). City rows expand or
 * collapse through RideCodeAdapterOperate, and ride-code rows carry a button that either shows the
 * QR code or starts opening a code, depending on openedCodes. The rows live in the inherited
 * mDatas list, which setDisplayCitys replaces and setLocateRideCodes prefixes with located codes.
 * Ride-code rows get a background cut from a remote logo that Glide loads once the row is
 * measured; the result is cached per service scope until clearDrawables runs.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseDataBindingViewHolder;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmRecyclerViewAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TrafficCardCloudRes;
import com.huawei.wallet.transportationcard.databinding.BuscodeItemContentBinding;
import com.huawei.wallet.transportationcard.databinding.BuscodeItemHeadBinding;
import com.huawei.wallet.transportationcard.databinding.BuscodeItemSubContentBinding;
import com.huawei.wallet.transportationcard.function.ridecode.util.RideCodeAdapterOperate;
import com.huawei.wallet.transportationcard.function.ridecode.util.RideCodeUtil;
import com.huawei.wallet.transportationcard.function.ridecode.view.RideCodeMainActivity;
import com.huawei.wallet.transportationcard.function.ridecode.view.RideQRCodeActivity;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RideCodeCityAdapter extends BaseMvvmRecyclerViewAdapter<RideCodeInfoItem> {
    /**
     * When false, city rows hide the arrow, are disabled, and ignore clicks, so they neither
     * expand nor report.
     */
    private boolean showArrow = true;

    /**
     * Codes the user has already opened; isOpened matches items against it with equals, which
     * decides each ride-code button's text and action.
     */
    private List<RideCodeInfoItem> openedCodes;

    private RideCodeAdapterOperate operate;

    /**
     * Keyed by service scope, so every row with the same scope shares one cropped drawable; filled
     * asynchronously by the Glide callback in loadBackground.
     */
    private Map<String, RoundedBitmapDrawable> drawableCache;

    /**
     * Scratch slot shared by loadBackground and its Glide callbacks; it holds whichever drawable
     * was looked up or built last.
     */
    private RoundedBitmapDrawable roundedDrawable;

    private String logoUrl;

    public RideCodeCityAdapter(Context context, int variableId, RecyclerView recyclerView) {
        super(context, variableId);
        // The operate helper gets this adapter and the RecyclerView so that it can change the list
        // and animate the arrow when a city row is clicked.
        this.operate = new RideCodeAdapterOperate(this, recyclerView, context);
        this.openedCodes = new ArrayList<RideCodeInfoItem>(2);
        this.drawableCache = new HashMap<String, RoundedBitmapDrawable>(2);
    }

    public void setOpenedCodes(List<RideCodeInfoItem> openedCodes) {
        this.openedCodes = openedCodes;
        // Redraws only when rows exist, because button texts depend on openedCodes; with an empty
        // list there is nothing to rebind.
        if (this.mDatas != null && !this.mDatas.isEmpty())
            notifyDataSetChanged();
    }

    protected void convert(BaseDataBindingViewHolder holder, RideCodeInfoItem item) {
        // Binds the item to the layout variable mVariableId, so the layout's binding expressions
        // fill the texts that handleBindViewHolder does not set.
        holder.setBinding(this.mVariableId, item);
    }

    public BaseDataBindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        // The view type comes from getItemViewType, i.e. the item's own type; 1 is a header, 2 a
        // city, and 3 or any other value a ride-code row.
        if (viewType == 1) {
            layoutId = R.layout.buscode_item_head;
        } else if (viewType == 2) {
            layoutId = R.layout.buscode_item_content;
        } else {
            layoutId = R.layout.buscode_item_sub_content;
        }
        ViewDataBinding viewDataBinding = DataBindingUtil.bind(LayoutInflater.from(this.mContext).inflate(layoutId, parent, false));
        return new BaseDataBindingViewHolder(viewDataBinding);
    }

    public int getItemViewType(int position) {
        // Positions past the end of the list fall back to the base adapter's type.
        if (this.mDatas != null && this.mDatas.size() > position)
            return (this.mDatas.get(position)).getItemType();
        return super.getItemViewType(position);
    }

    public void handleBindViewHolder(BaseDataBindingViewHolder holder, int position) {
        RideCodeInfoItem rideCodeInfoItem = this.mDatas.get(position);
        // Each row type is bound on its own path, and then updateDividers runs for every row,
        // because divider state depends on the row that follows.
        if (rideCodeInfoItem.getItemType() == 2) {
            bindContentItem(holder, rideCodeInfoItem);
        } else if (rideCodeInfoItem.getItemType() == 3) {
            bindSubContentItem(holder, rideCodeInfoItem, position);
        } else if (rideCodeInfoItem.getItemType() == 1) {
            BuscodeItemHeadBinding binding = (BuscodeItemHeadBinding)holder.getmDataBinding();
            // A header whose letters are "#" is shown as the recommended group; other headers keep
            // the text set by data binding.
            if ("#".equals(rideCodeInfoItem.getLetters()))
                binding.tvTag.setText(this.mContext.getString(R.string.transportation_recommand_category_recommand));
            // The first header hides its divider, so no line is drawn above the top of the list.
            if (position == 0) {
                binding.headDiv.setVisibility(View.GONE);
            } else {
                binding.headDiv.setVisibility(View.VISIBLE);
            }
        }
        updateDividers(holder, position, rideCodeInfoItem);
    }

    private void bindContentItem(BaseDataBindingViewHolder holder, RideCodeInfoItem item) {
        BuscodeItemContentBinding binding = (BuscodeItemContentBinding)holder.getmDataBinding();
        binding.imgArrow.setVisibility(this.showArrow ? View.VISIBLE : View.GONE);
        holder.itemView.setEnabled(this.showArrow);
        // A rotation of 180 degrees flips the arrow to mark an expanded city; collapsed cities
        // reset it to 0 because views are recycled.
        if (item.isExpand()) {
            binding.imgArrow.setRotation(180.0F);
        } else {
            binding.imgArrow.setRotation(0.0F);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Repeated clicks on the same view id are dropped, so one tap cannot toggle a city
                // twice.
                if (WalletDoubleClickUtil.isDoubleClick(view.getId()))
                    return;
                if (RideCodeCityAdapter.this.showArrow) {
                    // doClick performs the expand or collapse using the arrow view, then a click
                    // event is reported with the city code.
                    RideCodeCityAdapter.this.operate.doClick(holder, item, binding.imgArrow);
                    LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
                    linkedHashMap.put("cityId", item.getCityCode());
                    NfcHianalyticsUtil.reportTransportationBi(RideCodeCityAdapter.this.mContext, "CLICK_EVENT_PASSENGERCODE_CHOOSECITY_CITY_OPEN", null, linkedHashMap);
                }
            }
        });
    }

    private void bindSubContentItem(BaseDataBindingViewHolder holder, RideCodeInfoItem rideCodeInfoItem, int position) {
        BuscodeItemSubContentBinding binding = (BuscodeItemSubContentBinding)holder.getmDataBinding();
        loadBackground(rideCodeInfoItem, binding.subLayout, position);
        // Opened codes get the ride button text, others the open button text; this is recomputed
        // on each bind because openedCodes can change.
        if (isOpened(rideCodeInfoItem)) {
            binding.btn.setText(this.mContext.getString(R.string.transportation_ride_code_go_riding));
        } else {
            binding.btn.setText(this.mContext.getString(R.string.transportation_ride_code_go_open));
        }
        binding.btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (WalletDoubleClickUtil.isDoubleClick(view.getId()))
                    return;
                LogC.i("RideCodeCityAdapter", "btn click");
                // The position is read at click time rather than at bind time, since expanding
                // cities shifts rows after binding; NO_POSITION means the row is no longer in the
                // adapter, so the click is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION)
                    return;
                final RideCodeInfoItem item = RideCodeCityAdapter.this.mDatas.get(adapterPosition);
                if (RideCodeCityAdapter.this.isOpened(item)) {
                    // For an opened code, the QR screen is started; if a payment-code page name is
                    // stored in preferences, it is cleared and that page is finished.
                    RideCodeUtil.goShowQRCodeActivity((Activity)RideCodeCityAdapter.this.mContext, item.getCardId());
                    String str = NFCPreferences.getInstance(RideCodeCityAdapter.this.mContext).getString("is_from_payment_code", "");
                    if (!TextUtils.isEmpty(str)) {
                        NFCPreferences.getInstance(RideCodeCityAdapter.this.mContext).putString("is_from_payment_code", "");
                        WalletActivityManager.finishWebActivity(str);
                    }
                } else {
                    // For an unopened code, the opening screen is started and the main and QR
                    // ride-code screens are finished.
                    RideCodeUtil.goOpenCodeActivity((Activity)RideCodeCityAdapter.this.mContext, item.getCardId());
                    WalletActivityManager.finishWebActivity(RideCodeMainActivity.class.getName());
                    WalletActivityManager.finishWebActivity(RideQRCodeActivity.class.getName());
                }
                // The issuer id reported is that of the item captured at bind time, not the one
                // looked up from adapterPosition.
                NfcHianalyticsUtil.reportTransportationBi(RideCodeCityAdapter.this.mContext, "CLICK_EVENT_PASSENGERCODE_CHOOSECITY_GO", rideCodeInfoItem.getIssuerId(), null);
            }
        });
    }

    private void updateDividers(BaseDataBindingViewHolder holder, int position, RideCodeInfoItem item) {
        // Sets divider lines and spacer heights from the row's type and the next row's type; e.g.
        // in [header, city A, code a1, code a2, city B], a1 gets a dp8 spacer and no line, while
        // a2 gets a dp16 spacer with a line.
        if (getItemCount() <= 0)
            return;
        // On the last row a city hides its line, and a ride-code row hides its line and uses a
        // dp16 bottom spacer.
        if (position == getItemCount() - 1) {
            if (item.getItemType() == 2) {
                ((BuscodeItemContentBinding)holder.getmDataBinding()).divContentLine.setVisibility(View.GONE);
            } else if (item.getItemType() == 3) {
                BuscodeItemSubContentBinding binding = (BuscodeItemSubContentBinding)holder.getmDataBinding();
                binding.divSubContentLine.setVisibility(View.GONE);
                (binding.divSubContent.getLayoutParams()).height = this.mContext.getResources().getDimensionPixelSize(R.dimen.dp16);
            }
        } else {
            RideCodeInfoItem rideCodeInfoItem = this.mDatas.get(position + 1);
            if (item.getItemType() == 2) {
                BuscodeItemContentBinding binding = (BuscodeItemContentBinding)holder.getmDataBinding();
                if (rideCodeInfoItem.getItemType() == 2) {
                    binding.divContentLine.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the line's space when a city is followed by
                    // a header or by its expanded codes.
                    binding.divContentLine.setVisibility(View.INVISIBLE);
                }
            } else if (item.getItemType() == 3) {
                BuscodeItemSubContentBinding binding = (BuscodeItemSubContentBinding)holder.getmDataBinding();
                if (rideCodeInfoItem.getItemType() == 2) {
                    (binding.divSubContent.getLayoutParams()).height = this.mContext.getResources().getDimensionPixelSize(R.dimen.dp16);
                    binding.divSubContentLine.setVisibility(View.VISIBLE);
                } else if (rideCodeInfoItem.getItemType() == 3) {
                    binding.divSubContentLine.setVisibility(View.GONE);
                    (binding.divSubContent.getLayoutParams()).height = this.mContext.getResources().getDimensionPixelSize(R.dimen.dp8);
                } else if (rideCodeInfoItem.getItemType() == 1) {
                    binding.divSubContentLine.setVisibility(View.GONE);
                    (binding.divSubContent.getLayoutParams()).height = this.mContext.getResources().getDimensionPixelSize(R.dimen.dp16);
                }
            }
        }
    }

    private void loadBackground(RideCodeInfoItem item, final LinearLayout layout, int position) {
        // A cache hit is applied at once; on a miss the row shows the plain rounded placeholder
        // until the logo is ready.
        this.roundedDrawable = this.drawableCache.get(item.getServiceScope());
        RoundedBitmapDrawable roundedBitmapDrawable = this.roundedDrawable;
        if (roundedBitmapDrawable != null) {
            layout.setTag(item.getServiceScope());
            layout.setBackground(roundedBitmapDrawable);
        } else {
            layout.setBackgroundResource(R.drawable.bus_code_item_round_bg);
            // The service scope picks the logo: "0200" gives the bus logo, "0100" the subway logo,
            // and any other value the combined one.
            if ("0200".equals(item.getServiceScope())) {
                this.logoUrl = TrafficCardCloudRes.TRAVEL_HOME_RIDE_CODE_BUS_LOGO1;
            } else if ("0100".equals(item.getServiceScope())) {
                this.logoUrl = TrafficCardCloudRes.TRAVEL_HOME_RIDE_CODE_SUBWAY_LOGO1;
            } else {
                this.logoUrl = TrafficCardCloudRes.TRAVEL_HOME_RIDE_CODE_BUS_SUBWAY_LOGO;
            }
            // The tag records which scope this view was last bound to, so the async callback can
            // tell whether a recycled view now shows another scope.
            layout.setTag(item.getServiceScope());
            final String scope = item.getServiceScope();
            final String url = this.logoUrl;
            layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    // The listener removes itself so it runs only once, after the layout has been
                    // measured and width and height are known.
                    layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    final int width = layout.getMeasuredWidth();
                    final int height = layout.getMeasuredHeight();
                    final float radius = RideCodeCityAdapter.this.mContext.getResources().getDimension(R.dimen.margin_m);
                    LogC.i("RideCodeCityAdapter", "width: " + width + ", height: " + height);
                    Glide.with(RideCodeCityAdapter.this.mContext).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            if (bitmap != null) {
                                // Cut a piece of the layout's size out of the logo image and cache it per service scope
                                int top = bitmap.getHeight() / 2 - height;
                                // A logo shorter than twice the row height gives a negative top,
                                // which is clamped to 0 so the crop starts at the top edge.
                                if (top < 0)
                                    top = 0; 
                                bitmap = Bitmap.createBitmap(bitmap, 0, top, width, height);
                                RideCodeCityAdapter.this.roundedDrawable = RoundedBitmapDrawableFactory.create(RideCodeCityAdapter.this.mContext.getResources(), bitmap);
                                RideCodeCityAdapter.this.roundedDrawable.setAntiAlias(true);
                                RideCodeCityAdapter.this.roundedDrawable.setDither(true);
                                RideCodeCityAdapter.this.roundedDrawable.setCornerRadius(radius);
                                // The background is set only while the view still carries the same
                                // scope tag, so a recycled row does not get another scope's image.
                                if (TextUtils.equals(scope, (CharSequence)layout.getTag()))
                                    layout.setBackground(RideCodeCityAdapter.this.roundedDrawable);
                                // The key is the scope captured before the load started, not the
                                // current item, so the cropped drawable is stored under the scope it
                                // was requested for.
                                RideCodeCityAdapter.this.drawableCache.put(scope, RideCodeCityAdapter.this.roundedDrawable);
                            } 
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns true when any entry of openedCodes equals the item; a null openedCodes list means
     * nothing is opened.
     */
    private boolean isOpened(RideCodeInfoItem item) {
        boolean bool = false;
        if (this.openedCodes != null) {
            int size = this.openedCodes.size();
            for (int index = 0; index < size; index++) {
                if (this.openedCodes.get(index).equals(item)) {
                    bool = true;
                    break;
                }
            }
        }
        return bool;
    }

    public void setItemWidth(View view) {}

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    /**
     * letters must have at least one character. The given letter and up to two following letters
     * are tried in turn; e.g. for "D" with no D cities but some E cities, the first E position is
     * returned. The result is -1 when the list is empty or none of the three letters matches.
     */
    public int getSortLettersFirstPosition(String letters) {
        if (this.mDatas == null || this.mDatas.isEmpty())
            return -1;
        int maxAttempts = 3;
        char letter = letters.charAt(0);
        int position = -1;
        int result = position;
        // Try the given letter and the following ones until a matching entry is found
        for (int attempt = 0; attempt < maxAttempts; attempt++) {
            if ((position = findPositionByLetter(letter)) != -1) {
                result = position;
                break;
            }
            letter++;
        }
        return result;
    }

    /**
     * A null list is ignored. Otherwise the rows are replaced in place by cityList, or a new list
     * is created when mDatas is empty.
     */
    public void setDisplayCitys(List<RideCodeInfoItem> cityList) {
        if (cityList == null) {
            LogC.i("RideCodeCityAdapter", "setDisplayCitys error");
            return;
        }
        if (ListUtils.isEmpty(this.mDatas)) {
            LogC.i("RideCodeCityAdapter", "setDisplayCitys empty");
            this.mDatas = new ArrayList<RideCodeInfoItem>(cityList.size());
        } else {
            this.mDatas.clear();
        }
        this.mDatas.addAll(cityList);
        notifyDataSetChanged();
    }

    /**
     * Same as the single-list overload, except that a non-empty headList is placed before the
     * cities.
     */
    public void setDisplayCitys(List<RideCodeInfoItem> cityList, List<RideCodeInfoItem> headList) {
        if (cityList == null) {
            LogC.i("RideCodeCityAdapter", "setDisplayCitys city error");
            return;
        }
        if (ListUtils.isEmpty(this.mDatas)) {
            LogC.i("RideCodeCityAdapter", "setDisplayCitys empty");
            this.mDatas = new ArrayList<RideCodeInfoItem>(cityList.size());
        } else {
            this.mDatas.clear();
        }
        if (!ListUtils.isEmpty(headList))
            this.mDatas.addAll(headList);
        this.mDatas.addAll(cityList);
        notifyDataSetChanged();
    }

    /**
     * Returns the first index whose letters, or whose pinyin name upper-cased when letters is
     * empty, starts with the given character; the comparison is exact, so lower-case letters
     * fields do not match upper-case input.
     */
    private int findPositionByLetter(char letter) {
        List<RideCodeInfoItem> datas = this.mDatas;
        int position = -1;
        if (datas != null && !this.mDatas.isEmpty()) {
            for (int i = 0; i < this.mDatas.size(); i++) {
                RideCodeInfoItem item = this.mDatas.get(i);
                // Entries missing both letters and a pinyin name are skipped entirely.
                if (!(TextUtils.isEmpty(item.getLetters()) && TextUtils.isEmpty(item.getCityPinyinName()))) {
                    String letters = this.mDatas.get(i).getLetters();
                    if (TextUtils.isEmpty(letters)) {
                        letters = this.mDatas.get(i).getCityPinyinName().toUpperCase(Locale.getDefault());
                    }
                    if (letters.charAt(0) == letter) {
                        return i;
                    }
                }
            }
        }
        return position;
    }

    public void setLocateRideCodes(List<RideCodeInfoItem> locateCodes) {
        // An empty list of located codes leaves the rows unchanged.
        if (ListUtils.isEmpty(locateCodes)) {
            LogC.i("RideCodeCityAdapter", "setLocateRideCodes locate empty");
            return;
        }
        if (ListUtils.isEmpty(this.mDatas)) {
            this.mDatas = new ArrayList<RideCodeInfoItem>(locateCodes.size());
            this.mDatas.addAll(locateCodes);
        } else {
            int i = this.mDatas.size();
            // Drop the previously located entries at the head before prepending the new ones
            ArrayList<RideCodeInfoItem> originLocateItems = new ArrayList<>(4);
            // Only the leading run of type-3 rows counts as old located codes; e.g. [code x, code
            // y, header, city] with located [code z] becomes [code z, header, city], while
            // ride-code rows under a city stay.
            for (int index = 0; index < i && this.mDatas.get(index).getItemType() == 3; index++)
                originLocateItems.add(this.mDatas.get(index));
            LogC.i("RideCodeCityAdapter", "setLocateRideCodes remove origin: " + originLocateItems.size());
            if (!originLocateItems.isEmpty()) {
                int j = originLocateItems.size();
                ArrayList<RideCodeInfoItem> remainingItems = new ArrayList<>(i - j);
                while (j < i) {
                    remainingItems.add(this.mDatas.get(j));
                    j++;
                }
                this.mDatas.clear();
                this.mDatas.addAll(remainingItems);
            }
            this.mDatas.addAll(0, locateCodes);
        }
        notifyDataSetChanged();
    }

    /**
     * After this, the next bind of each ride-code row loads and crops its logo again.
     */
    public void clearDrawables() {
        this.drawableCache.clear();
    }

    /**
     * Returns the adapter's own list, not a copy, when it exists; otherwise a new empty list.
     */
    public List<RideCodeInfoItem> getDatas() {
        if (this.mDatas != null)
            return this.mDatas;
        return new ArrayList<RideCodeInfoItem>(0);
    }
}
