/*
 * Lays out a RecyclerView list of ride-code cities in which each RideCodeInfoItem's priority
 * doubles as its view type: 0 sub content, 1 head, 2 content, 3 recommend, 4 local sub content, 5
 * guide and 6 end. Callers fill the list with setDisplayCitys or setCityLists and may also set the
 * active-ride list, click listener and enabled flag. onCreateViewHolder inflates the layout for a
 * priority, and onBindViewHolder applies the data-binding variable before bindItemView hands the
 * row to a per-priority binder. Binders round backgrounds and size dividers by reading the view
 * types of neighbouring positions, so runs of rows read as grouped cards. Content-row taps go to
 * RideCodeAdapterOperate, open/ride buttons to onApplyButtonClick, and welfare tags come from a
 * list filled by a query started in the constructor.
 */
package com.huawei.wallet.transportationridecode.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.TransportUIUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TrafficCardCloudRes;
import com.huawei.wallet.transportationridecode.bean.WelfareActivityInfoBean;
import com.huawei.wallet.transportationridecode.callback.ItemApplyRideCodeClickListener;
import com.huawei.wallet.transportationridecode.databinding.BusCodeItemGuideBinding;
import com.huawei.wallet.transportationridecode.databinding.BusCodeItemRecommendBinding;
import com.huawei.wallet.transportationridecode.databinding.BuscodeItemContentBinding;
import com.huawei.wallet.transportationridecode.databinding.BuscodeItemHeadBinding;
import com.huawei.wallet.transportationridecode.databinding.BuscodeItemSubContentBinding;
import com.huawei.wallet.transportationridecode.databinding.BuscodeItemSubContentLocalBinding;
import com.huawei.wallet.transportationridecode.elder.RideCodeElderViewAdapter;
import com.huawei.wallet.transportationridecode.logic.RideCommonUtil;
import com.huawei.wallet.transportationridecode.util.RideCodeAdapterOperate;
import com.huawei.wallet.transportationridecode.util.RideCodeQueryWelfareUtil;
import com.huawei.wallet.transportationridecode.util.RideCodeUtil;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class RideCodeCityAdapter extends RecyclerView.Adapter<RideCodeCityAdapter.RideCodeViewHolder> {
    private static final String TAG = "RideCodeCityAdapter";
    /**
     * When false, content rows hide their arrow and ignore taps; only rows bound after a change
     * pick up the arrow state, while the click handler reads the field at tap time.
     */
    private boolean itemsEnabled = true;

    /**
     * Data-binding variable id that onBindViewHolder sets to each row's RideCodeInfoItem.
     */
    private int bindingVariableId;

    private Context context;

    private RideCodeAdapterOperate adapterOperate;

    /**
     * Adapter-owned copy of the rows; null until the first non-empty list is set, and getItemCount
     * reports 0 while it is null.
     */
    private List<RideCodeInfoItem> cityList;

    /**
     * Filled by onWelfareLoaded and read by bindWelfareTags to choose up to two tags for each
     * card.
     */
    private List<WelfareActivityInfoBean> welfareActivityList = new ArrayList();

    /**
     * Rides the user is currently on; isRiding compares rows against it with equals, and it may be
     * replaced by setActiveRideList with any list, including null.
     */
    private List<RideCodeInfoItem> activeRideList;

    private ItemApplyRideCodeClickListener clickListener;

    /**
     * Width-to-height ratio for the guide image when it has to shrink, so a 952 px wide image
     * becomes 595 px tall.
     */
    private float heightRatio = 1.6f;

    /**
     * Guide image width saved after the first measurement; 0 means not yet measured, and
     * setupGuideWidth does nothing once it is set.
     */
    private int cachedWidth;

    private boolean isRtl;

    /**
     * The four spacings are multiples of the dp2 dimension: with dp2 at 4 px they are 4, 8, 16 and
     * 24 px.
     */
    private int spacingSmall;

    private int spacingMedium;

    private int spacingLarge;

    private int spacingMax;

    /**
     * Shared logo options that show the default ride-code picture while loading, on error and when
     * the URL is null.
     */
    private RequestOptions requestOptions;

    /**
     * Read once at construction; when false no logo or guide image is requested and image views
     * keep whatever they already show.
     */
    private boolean glideEnabled;

    /**
     * Constructs an instance with the specified context, binding variable ID, and recycler view.
     *
     * @param context context
     * @param bindingVariableId binding variable ID
     * @param recyclerView recycler view
     */
    public RideCodeCityAdapter(Context context, int bindingVariableId, RecyclerView recyclerView) {
        // Clicks cast this context to Activity, so the adapter must be built with an Activity
        // context.
        this.context = context;
        this.bindingVariableId = bindingVariableId;
        // The operate helper receives this adapter and the list view, and content-row taps are
        // handed to it.
        this.adapterOperate = new RideCodeAdapterOperate(this, recyclerView, context);
        this.isRtl = BaseActionBarUtil.isRtlLayout(this.context);
        this.activeRideList = new ArrayList(2);
        // Every spacing is derived from the same base unit so gaps stay in proportion across
        // screen densities.
        int spacingUnit = this.context.getResources().getDimensionPixelSize(R.dimen.dp2);
        this.spacingSmall = spacingUnit;
        this.spacingMedium = spacingUnit * 2;
        this.spacingLarge = spacingUnit * 4;
        this.spacingMax = spacingUnit * 6;
        this.requestOptions = new RequestOptions();
        this.requestOptions.placeholder(com.huawei.base.R.drawable.ride_code_default_pic);
        this.requestOptions.error(com.huawei.base.R.drawable.ride_code_default_pic);
        this.requestOptions.fallback(com.huawei.base.R.drawable.ride_code_default_pic);
        this.glideEnabled = CommonUtil.isGlideAvailable(BaseCommonContext.getContext());
        // Started here so the welfare tags can be ready by the time sub-content rows are bound;
        // results arrive through onWelfareLoaded.
        this.loadWelfareActivities(context);
        LogC.info(TAG, "Glide init: " + this.glideEnabled);
    }

    /**
     * Returns the index of the first row whose letters string starts with exactly the given char,
     * comparing case-sensitively, or -1 when none matches or the list is empty; rows with empty
     * letters or an empty city name are skipped.
     */
    private int findPositionByInitial(char initial) {
        if (this.cityList == null || this.cityList.isEmpty()) {
            return -1;
        } else {
            for (int index = 0; index < this.cityList.size(); ++index) {
                RideCodeInfoItem item = this.cityList.get(index);
                if (!TextUtils.isEmpty(item.getLetters()) && !TextUtils.isEmpty(item.getCityName())) {
                    String key = this.cityList.get(index).getLetters();
                    if (TextUtils.isEmpty(key)) {
                        key = this.cityList.get(index).getCityName().toUpperCase(Locale.getDefault());
                    }

                    if (key.charAt(0) == initial) {
                        return index;
                    }
                }
            }

            return -1;
        }
    }

    public void setClickListener(ItemApplyRideCodeClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Picks which corners of a content row are rounded from its neighbours: a head row (1) above
     * makes it first in a group, and a head (1) or end (6) row below makes it last.
     */
    private void updateItemCorners(int position, BuscodeItemContentBinding binding) {
        if (this.getItemCount() == 1) {
            this.applyCornerStyle(binding, true, true);
        } else {
            // Positions outside the list report view type 0, so the first and last rows get no
            // false group edges from these neighbour checks.
            boolean isLastInGroup = this.getItemViewType(position + 1) == 1 || this.getItemViewType(position + 1) == 6;
            boolean isFirstInGroup = this.getItemViewType(position - 1) == 1;
            if (position == 0) {
                this.applyCornerStyle(binding, true, isLastInGroup);
            } else if (position == this.getItemCount() - 2 && isLastInGroup || position == this.getItemCount() - 1) {
                this.applyCornerStyle(binding, isFirstInGroup, true);
            } else if (isLastInGroup && isFirstInGroup) {
                this.applyCornerStyle(binding, true, true);
            } else if (isLastInGroup) {
                this.applyCornerStyle(binding, false, true);
            } else if (isFirstInGroup) {
                this.applyCornerStyle(binding, true, false);
            } else {
                this.applyCornerStyle(binding, false, false);
            }
        }
    }

    /**
     * Rounds the background with the RTL or LTR helper to match the layout direction, then shows
     * each divider only on the side that is rounded.
     */
    private void applyCornerStyle(BuscodeItemContentBinding binding, boolean roundTop, boolean roundBottom) {
        if (this.isRtl) {
            TransportUIUtil.setRoundBackgroundRtl(binding.rootLayout, roundTop, roundBottom);
        } else {
            TransportUIUtil.setRoundBackground(binding.rootLayout, roundTop, roundBottom);
        }

        binding.topDivider.setVisibility(roundTop ? View.VISIBLE : View.GONE);
        binding.bottomDivider.setVisibility(roundBottom ? View.VISIBLE : View.GONE);
    }

    /**
     * An empty or null argument is logged and ignored, leaving the current rows on screen;
     * otherwise the rows are copied into the adapter's own list, so later changes to the caller's
     * list do not reach the adapter.
     */
    public void setDisplayCitys(List<RideCodeInfoItem> cities) {
        if (ListUtils.isEmpty(cities)) {
            LogC.info(TAG, "setDisplayCitys error");
        } else {
            if (ListUtils.isEmpty(this.cityList)) {
                LogC.info(TAG, "setDisplayCitys empty");
                this.cityList = new ArrayList(cities.size());
            } else {
                this.cityList.clear();
            }

            this.cityList.addAll(cities);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Like setDisplayCitys, but first passes both lists to RideCommonUtil.prepareCityList and then
     * copies only the first list; an empty first list leaves the rows unchanged.
     */
    public void setCityLists(List<RideCodeInfoItem> cities, List<RideCodeInfoItem> otherCities) {
        if (ListUtils.isEmpty(cities)) {
            LogC.info(TAG, "setDisplayCitys city error");
        } else {
            RideCommonUtil.prepareCityList(cities, otherCities);
            if (ListUtils.isEmpty(this.cityList)) {
                LogC.info(TAG, "setDisplayCitys empty");
                this.cityList = new ArrayList(cities.size());
            }

            this.cityList.clear();
            this.cityList.addAll(cities);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the given list itself rather than a copy; the full refresh happens only when refresh
     * is true and rows are already shown, otherwise the new riding state appears on the next bind.
     */
    public void setActiveRideList(List<RideCodeInfoItem> activeRides, boolean refresh) {
        this.activeRideList = activeRides;
        if (this.cityList != null && !this.cityList.isEmpty() && refresh) {
            this.notifyDataSetChanged();
        }
    }

    public void setItemsEnabled(boolean enabled) {
        this.itemsEnabled = enabled;
    }

    /**
     * Only rows with priority 0 are styled: the bottom is rounded when the next row is neither sub
     * content nor content, or is an end row, e.g. a sub-content row followed by a head row gets a
     * rounded bottom.
     */
    public void bindSubContentLayout(BuscodeItemSubContentBinding binding, int position, RideCodeInfoItem item) {
        if (this.getItemCount() > 0 && item.getPriority() == 0) {
            // The index check is needed because a position past the end also reports type 0 and
            // would otherwise count as another sub-content row.
            boolean nextIsSubContent = this.getItemViewType(position + 1) == 0 && position < this.getItemCount() - 1;
            boolean nextIsContent = this.getItemViewType(position + 1) == 2;
            boolean nextIsEnd = this.getItemViewType(position + 1) == 6;
            if (this.isRtl) {
                TransportUIUtil.setRoundBackgroundRtl(binding.rootLayout, false, !nextIsSubContent && !nextIsContent || nextIsEnd);
            } else {
                TransportUIUtil.setRoundBackground(binding.rootLayout, false, !nextIsSubContent && !nextIsContent || nextIsEnd);
            }

            // The divider is medium before another sub-content row, small before any other row
            // type, and large for the last row or before an end row.
            if (position < this.getItemCount() - 1 && !nextIsEnd) {
                int dividerHeight = nextIsSubContent ? this.spacingMedium : this.spacingSmall;
                binding.bottomDivider.getLayoutParams().height = dividerHeight;
            } else {
                binding.bottomDivider.getLayoutParams().height = this.spacingLarge;
            }

        }
    }

    public void bindLocalSubContent(BuscodeItemSubContentLocalBinding binding, int position, RideCodeInfoItem item) {
    }

    /**
     * Runs its measurement once per adapter; after cachedWidth is set, later guide rows keep their
     * inflated size.
     */
    private void setupGuideWidth(BusCodeItemGuideBinding binding) {
        if (this.cachedWidth != 0) {
            return;
        }

        // The listener removes itself at its first pre-draw, so it fires once, when the root has
        // been measured.
        binding.rootLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                binding.rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                int measuredWidth = binding.rootLayout.getMeasuredWidth();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.guideImage.getLayoutParams();
                // Shrinks the image only when it is wider than the root minus side padding: a 1000
                // px root with 24 px spacing leaves 952 px, so a 1200 px image becomes 952 by 595
                // px.
                boolean shouldResize = layoutParams.width > measuredWidth - spacingMax * 2;
                if (shouldResize) {
                    layoutParams.width = measuredWidth - RideCodeCityAdapter.this.spacingMax * 2;
                    layoutParams.height = (int) (1.0F * layoutParams.width / RideCodeCityAdapter.this.heightRatio);
                    binding.guideImage.setLayoutParams(layoutParams);
                }

                RideCodeCityAdapter.this.cachedWidth = layoutParams.width;
                // Returning false cancels this frame's draw when the size changed, so the next
                // pass draws with the new layout params.
                return !shouldResize;
            }
        });
    }

    /**
     * When no welfare activities are loaded the tag views are left as they are; otherwise both
     * tags are hidden first, so a recycled row never keeps another card's tags.
     */
    private void bindWelfareTags(RideCodeInfoItem item, BuscodeItemSubContentBinding binding) {
        if (ListUtils.isEmpty(welfareActivityList)) {
            LogC.debug(TAG, "bindCodeView welfareList isEmpty", false);
        } else {
            binding.busCardTagOne.setVisibility(View.GONE);
            binding.busCardTagTwo.setVisibility(View.GONE);
            // Only the first two entries of the tag list are shown; empty entries keep their tag
            // hidden.
            List tagList = RideCodeQueryWelfareUtil.getTagList(welfareActivityList, item.getCardId());
            if (ListUtils.isEmpty(tagList)) {
                LogC.warn(TAG, "bindCodeView tagList isEmpty", false);
            } else {
                if (!TextUtils.isEmpty((CharSequence) tagList.get(0))) {
                    binding.busCardTagOne.setText((String) tagList.get(0));
                    binding.busCardTagOne.setVisibility(View.VISIBLE);
                }

                if (tagList.size() > 1) {
                    if (!TextUtils.isEmpty((CharSequence) tagList.get(1))) {
                        binding.busCardTagTwo.setText((String) tagList.get(1));
                        binding.busCardTagTwo.setVisibility(View.VISIBLE);
                    }

                }
            }
        }
    }

    /**
     * Returns the item count.
     *
     * @return the item count
     */
    @Override
    public int getItemCount() {
        return this.cityList != null ? this.cityList.size() : 0;
    }

    /**
     * Returns the item view type.
     *
     * @param position the index of the target item
     * @return the item view type
     */
    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions, including -1, fall back to the default type 0; neighbour checks
        // elsewhere rely on this instead of checking bounds.
        if (this.cityList != null && this.cityList.size() > position && position > -1) {
            return this.cityList.get(position).getPriority();
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Called to bind information.
     *
     * @param holder    view holder
     * @param item      target information
     * @param position  index of the bound item
     */
    public void bindContentView(final RideCodeViewHolder holder, final RideCodeInfoItem item, int position) {
        final BuscodeItemContentBinding binding = (BuscodeItemContentBinding) holder.getBinding();
        // The arrow and the row's enabled state follow itemsEnabled at bind time, so a row
        // disabled here stays disabled until it is bound again.
        binding.arrowImage.setVisibility(this.itemsEnabled ? View.VISIBLE : View.GONE);
        holder.itemView.setEnabled(this.itemsEnabled);
        this.updateItemCorners(position, binding);
        if (this.isRtl) {
            TransportUIUtil.setItemBackgroundRtl(binding.layout, true, true);
        } else {
            TransportUIUtil.setItemBackground(binding.layout, true, true);
        }

        // Both rotations are set explicitly because a recycled holder may still carry the other
        // rotation.
        if (item.isServiceEnabled()) {
            binding.arrowImage.setRotation(180.0F);
        } else {
            binding.arrowImage.setRotation(0.0F);
        }

        if (this.itemsEnabled) {
            this.adapterOperate.setAccessibilityAction(holder.itemView, item.isServiceEnabled());
        }

        // The handler captures this bind's item, so the analytics city id and the operate call
        // refer to the row as it was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // Instrumentation is reported on every path, including ignored double taps and
                // disabled rows.
                if (WalletDoubleClickUtil.isDoubleClick(view.getId()) || !RideCodeCityAdapter.this.itemsEnabled) {
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }

                LinkedHashMap eventParams = new LinkedHashMap();
                eventParams.put("cityId", item.getCityCode());
                NfcHianalyticsUtil.reportEventWithCommonFields(RideCodeCityAdapter.this.context, "CLICK_EVENT_PASSENGERCODE_CHOOSECITY_CITY_OPEN", (String) null, eventParams);
                RideCodeCityAdapter.this.adapterOperate.onItemClick(holder, item, binding.arrowImage);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    /**
     * Binds a sub-content row: layout and dividers, logo, title and button text from the riding
     * and service state, the two click handlers, then welfare tags.
     */
    private void bindSubContentView(final RideCodeViewHolder holder, final RideCodeInfoItem item, int position) {
        if (holder.getBinding() instanceof BuscodeItemSubContentBinding) {
            final BuscodeItemSubContentBinding binding = (BuscodeItemSubContentBinding) holder.getBinding();
            this.bindSubContentLayout(binding, position, item);
            this.loadRideCodeLogo(item, binding.logoImage);
            // A riding card only changes its button to the riding text; otherwise the title shows
            // the stop-service text when the out-service switch is 1 or 3, or the card description
            // for any other value.
            if (this.isRiding(item)) {
                binding.button.setText(this.context.getString(R.string.transportation_ride_code_go_riding));
            } else {
                if (item.getOutServiceSwitch() != 1 && item.getOutServiceSwitch() != 3) {
                    binding.title.setText(item.getCardDesc());
                } else {
                    binding.title.setText(R.string.transportation_ridecode_stop_service);
                }

                binding.button.setText(this.context.getString(R.string.transportation_ride_code_go_open));
            }

            binding.button.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    RideCodeCityAdapter.this.onApplyButtonClick(view, holder, item);
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
            binding.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
                        ViewClickInstrumentation.clickOnView(view);
                    } else {
                        // NO_POSITION (-1) means the holder is no longer tied to a row, so the tap
                        // is dropped rather than reading a stale index.
                        if (holder.getAdapterPosition() == -1) {
                            ViewClickInstrumentation.clickOnView(view);
                            return;
                        }

                        // The row is looked up again by the holder's current position, so a list
                        // change since binding still opens the right card.
                        RideCodeInfoItem clickedItem = RideCodeCityAdapter.this.cityList.get(holder.getAdapterPosition());
                        RideCodeUtil.openCardDetail((Activity) RideCodeCityAdapter.this.context, clickedItem.getCardId());
                        ViewClickInstrumentation.clickOnView(view);
                    }

                }
            });
            this.bindWelfareTags(item, binding);
        }
    }

    /**
     * Binds the guide row: loads its image when image loading is available, fixes its width once,
     * shows the not-supported tip when needed and rounds its background.
     */
    private void bindGuideView(RideCodeViewHolder holder) {
        if (holder.getBinding() instanceof BusCodeItemGuideBinding) {
            BusCodeItemGuideBinding binding = (BusCodeItemGuideBinding) holder.getBinding();
            String gifUrl = TrafficCardCloudRes.GUIDE_GIF_URL;
            if (this.glideEnabled) {
                // DiskCacheStrategy.DATA caches the downloaded source data, so the image is not
                // fetched again on later binds.
                RequestOptions options = (new RequestOptions()).placeholder(com.huawei.wallet.transportationridecode.R.drawable.wallet_ride_code_list_recommend).diskCacheStrategy(DiskCacheStrategy.DATA);
                WalletImageRequest request = new WalletImageRequest(false, "RideCodeCityAdapter_bindGuideView_ride_code_gif", BaseCommonContext.getContext(), binding.guideImage);
                WalletImageLoader.load(request.setUrl(gifUrl).setRequestOptions(options));
            }

            this.setupGuideWidth(binding);
            boolean hasRecommendCity = RideCommonUtil.hasRecommendCity(this.cityList);
            // The tip shows only when no recommended city exists and the tip text is non-empty;
            // the bottom padding is then removed, and otherwise all four sides get the largest
            // spacing.
            if (!hasRecommendCity && !TextUtils.isEmpty(RideCommonUtil.getNotSupportTip())) {
                binding.notSupportText.setVisibility(View.VISIBLE);
                binding.rootLayout.setPadding(this.spacingMax, this.spacingMax, this.spacingMax, 0);
            } else {
                binding.notSupportText.setVisibility(View.GONE);
                binding.rootLayout.setPadding(this.spacingMax, this.spacingMax, this.spacingMax, this.spacingMax);
            }

            // The top is always rounded; the bottom is rounded only when there are no recommended
            // cities, because recommend rows then continue the same card below the guide.
            if (this.isRtl) {
                TransportUIUtil.setRoundBackgroundRtl(binding.rootLayout, true, !hasRecommendCity);
            } else {
                TransportUIUtil.setRoundBackground(binding.rootLayout, true, !hasRecommendCity);
            }

        }
    }

    /**
     * A recommend row needs a guide row above it, so with a single row or at position 0 it is left
     * unbound and only logged.
     */
    private void bindRecommendView(final RideCodeViewHolder holder, final RideCodeInfoItem item, int position) {
        if (holder.getBinding() instanceof BusCodeItemRecommendBinding) {
            if (this.getItemCount() != 1 && position != 0) {
                final BusCodeItemRecommendBinding binding = (BusCodeItemRecommendBinding) holder.getBinding();
                // Top padding is medium right under the guide and 0 otherwise; bottom padding is
                // large before another recommend row and the largest spacing, with a rounded
                // bottom, at the end of the run.
                boolean previousIsGuide = this.getItemViewType(position - 1) == 5;
                boolean nextIsRecommend = this.getItemViewType(position + 1) == 3;
                int paddingTop = previousIsGuide ? this.spacingMedium : 0;
                int paddingBottom = nextIsRecommend ? this.spacingLarge : this.spacingMax;
                binding.recommendLayout.setPadding(this.spacingMax, paddingTop, this.spacingMax, paddingBottom);
                if (this.isRtl) {
                    TransportUIUtil.setRoundBackgroundRtl(binding.recommendLayout, false, !nextIsRecommend);
                } else {
                    TransportUIUtil.setRoundBackground(binding.recommendLayout, false, !nextIsRecommend);
                }

                // The riding and stop-service texts follow the same rules as the sub-content row.
                if (this.isRiding(item)) {
                    binding.openButton.setText(this.context.getString(R.string.transportation_ride_code_go_riding));
                } else {
                    if (item.getOutServiceSwitch() != 1 && item.getOutServiceSwitch() != 3) {
                        binding.primaryText.setText(item.getCardDesc());
                    } else {
                        binding.primaryText.setText(R.string.transportation_ridecode_stop_service);
                    }

                    binding.openButton.setText(this.context.getString(R.string.transportation_ride_code_go_open));
                }

                binding.openButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(View view) {
                        RideCodeCityAdapter.this.onApplyButtonClick(view, holder, item);
                        ViewClickInstrumentation.clickOnView(view);
                    }
                });
            } else {
                LogC.info(TAG, "bindRecommendView error no guide");
            }
        }
    }

    private void bindLocalView(RideCodeViewHolder holder, RideCodeInfoItem item, int position) {
        if (holder.getBinding() instanceof BuscodeItemSubContentLocalBinding) {
            this.bindLocalSubContent((BuscodeItemSubContentLocalBinding) holder.getBinding(), position, item);
        }
    }

    private List<RideCodeInfoItem> createPlaceholderList() {
        ArrayList placeholderList = new ArrayList(1);
        RideCodeInfoItem placeholder = new RideCodeInfoItem();
        placeholder.setCardId("#");
        placeholder.setCityName("#");
        placeholderList.add(placeholder);
        return placeholderList;
    }

    /**
     * Handles open and ride buttons; double taps and taps on holders without a current position
     * are ignored.
     */
    private void onApplyButtonClick(View view, RideCodeViewHolder holder, RideCodeInfoItem item) {
        if (!WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            LogC.info(TAG, "btn click");
            if (holder.getAdapterPosition() == -1) {
            } else {
                // Riding state and the listener use the row at the holder's current position,
                // while the stop-service check and the analytics label use the item captured at
                // bind time.
                RideCodeInfoItem currentItem = this.cityList.get(holder.getAdapterPosition());
                String message;
                // A card already in riding opens its ride code directly; no network check is made
                // on this path.
                if (this.isRiding(currentItem)) {
                    RideCodeUtil.openRideCode((Activity) this.context, currentItem.getCardId(), false);
                    RideCommonUtil.onGoRiding(this.context);
                } else {
                    // Without a network connection only a toast is shown and the listener is not
                    // called.
                    if (!NetworkUtil.isNetworkConnected(this.context)) {
                        message = this.context.getResources().getString(R.string.nfc_remove_card_error_no_network_failed);
                        ToastManager.showToastText(this.context, message);
                    } else {
                        // Out-of-service switch values 1 and 3 block applying and show a tip
                        // dialog; any other value passes the current position and row to the
                        // listener, when one is set, and reports the click.
                        if (item.getOutServiceSwitch() != 1 && item.getOutServiceSwitch() != 3) {
                            if (this.clickListener != null) {
                                this.clickListener.onApplyRideCodeClick(holder.getAdapterPosition(), currentItem);
                            }

                            NfcHianalyticsUtil.reportClickEvent(this.context, "CLICK_EVENT_PASSENGERCODE_CHOOSECITY_CITY_OPEN", item.getReportLabel());
                        } else {
                            // The default tip is used unless a stop-service notice with non-empty
                            // content is found for the card and switch value.
                            message = this.context.getString(R.string.transportation_ridecode_stop_service_default_tip);
                            CardNotice notice = RideCommonUtil.getStopServiceNotice(this.context, item.getCardId(), item.getOutServiceSwitch());
                            if (notice != null && !TextUtils.isEmpty(notice.getContent())) {
                                message = notice.getContent();
                            }

                            HwDialogUtil.showTipDialog(this.context, message);
                        }

                    }
                }
            }
        }
    }

    /**
     * Returns the display cities.
     *
     * @return the display cities
     */
    public List<RideCodeInfoItem> getDisplayCitys() {
        // Returns the live list, so changes by the caller alter the adapter's rows without a
        // refresh; when no rows have been set a new empty list is returned, so changes to it are
        // not kept.
        return this.cityList != null ? this.cityList : new ArrayList(0);
    }

    /**
     * Finds the row to scroll to for an index key: "#" maps to the top, any other key must be
     * non-empty because its first char is read, and -1 means nothing matched or the list is empty.
     */
    public int findPositionByKey(String key) {
        if (this.cityList != null && !this.cityList.isEmpty()) {
            if ("#".equals(key)) {
                return 0;
            } else {
                // Example: for key "B" the search tries B, then C, then D, and returns the first
                // row found, or -1 when none of the three match.
                int keyChar = key.charAt(0);
                int position = -1;

                // Tries the key's letter and then the following letters, three at most.
                for (int attempt = 0; attempt < 3; ++attempt) {
                    position = this.findPositionByInitial((char) keyChar);
                    if (position != -1) {
                        break;
                    }

                    keyChar = (char) (keyChar + 1);
                }

                return position;
            }
        } else {
            return -1;
        }
    }

    /**
     * Sends the row to the binder for its priority; end rows (6) and unknown priorities get no
     * extra binding.
     */
    public void bindItemView(RideCodeViewHolder holder, int position) {
        RideCodeInfoItem item = this.cityList.get(position);
        if (item.getPriority() == 2) {
            this.bindContentView(holder, item, position);
        } else if (item.getPriority() == 4) {
            this.bindLocalView(holder, item, position);
        } else if (item.getPriority() == 1) {
            // The cast holds because the view type equals the priority, so a priority-1 holder
            // always comes from the head layout; the title is set only when the item type is "#".
            BuscodeItemHeadBinding binding = (BuscodeItemHeadBinding) holder.getBinding();
            if ("#".equals(item.getType())) {
                binding.titleText.setText(item.getCityName());
            }
        } else if (item.getPriority() == 0) {
            this.bindSubContentView(holder, item, position);
        } else if (item.getPriority() == 5) {
            this.bindGuideView(holder);
        } else if (item.getPriority() == 3) {
            this.bindRecommendView(holder, item, position);
        }

    }

    /**
     * The callback only appends to welfareActivityList and triggers no refresh, so tags appear on
     * rows bound after the data arrives.
     */
    private void loadWelfareActivities(Context context) {
        RideCodeQueryWelfareUtil.queryActivities(context, (list) -> this.onWelfareLoaded(list));
    }

    /**
     * Returns true when the active-ride list holds an element equal to the item under
     * RideCodeInfoItem.equals; a null list means nothing is riding.
     */
    private boolean isRiding(RideCodeInfoItem item) {
        if (this.activeRideList != null) {
            int size = this.activeRideList.size();

            for (int index = 0; index < size; ++index) {
                if (this.activeRideList.get(index).equals(item)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Appends rather than replaces, and logs an error when the query returns nothing.
     */
    private void onWelfareLoaded(List welfareList) {
        if (ListUtils.isEmpty(welfareList)) {
            LogC.error(TAG, "RideCodeQueryWelfareUtil list isEmpty ");
        } else {
            this.welfareActivityList.addAll(welfareList);
        }

    }

    /**
     * Loads the ride code logo.
     *
     * @param item      item whose logo is loaded
     * @param imageView target image view
     */
    public void loadRideCodeLogo(RideCodeInfoItem item, ImageView imageView) {
        // Chooses the logo by service scope: "0300" and "0100" have their own URLs and every other
        // scope, including null, uses the default one.
        String logoUrl = TrafficCardCloudRes.LOGO_URL_DEFAULT;
        if ("0300".equals(item.getServiceScope())) {
            logoUrl = TrafficCardCloudRes.LOGO_URL_SCOPE_0300;
        } else if ("0100".equals(item.getServiceScope())) {
            logoUrl = TrafficCardCloudRes.LOGO_URL_SCOPE_0100;
        }

        if (this.glideEnabled) {
            WalletImageRequest request = new WalletImageRequest(false, "RideCodeCityAdapter_loadRideCodeLogo_img_logo", BaseCommonContext.getContext(), imageView);
            WalletImageLoader.load(request.setUrl(logoUrl).setRequestOptions(this.requestOptions));
        }
    }

    /**
     * Called to bind information to a viewholder.
     *
     * @param holder view holder
     * @param position position of the bound item
     */
    @Override
    public void onBindViewHolder(RideCodeViewHolder holder, int position) {
        // Positions past the end are skipped, so a bind that races a list change does not throw.
        if (this.cityList != null && this.cityList.size() > position) {
            // Pending bindings are executed right away, before bindItemView, so the texts it sets
            // explicitly are not overwritten by a later binding pass.
            holder.bindVariable(this.bindingVariableId, this.cityList.get(position));
            bindItemView(holder, position);
        }
    }

    /**
     * Called to create a new viewholder.
     *
     * @param parent   parent view
     * @param priority view priority
     * @return return view holder
     */
    @Override
    public RideCodeViewHolder onCreateViewHolder(ViewGroup parent, int priority) {
        // The view type is the row priority; only 0 to 6 have a layout, and any other value leaves
        // resId at 0 and inflation fails.
        int resId = 0;
        if (priority == 1) {
            resId = com.huawei.wallet.transportationridecode.R.layout.buscode_item_head;
        } else if (priority == 2) {
            resId = com.huawei.wallet.transportationridecode.R.layout.buscode_item_content;
        } else if (priority == 4) {
            resId = com.huawei.wallet.transportationridecode.R.layout.buscode_item_sub_content_local;
        } else if (priority == 0) {
            resId = com.huawei.wallet.transportationridecode.R.layout.buscode_item_sub_content;
        } else if (priority == 5) {
            resId = com.huawei.wallet.transportationridecode.R.layout.bus_code_item_guide;
        } else if (priority == 3) {
            resId = com.huawei.wallet.transportationridecode.R.layout.bus_code_item_recommend;
        }else if (priority == 6) {
            resId = com.huawei.wallet.transportationridecode.R.layout.buscode_item_end;
        }

        View view = LayoutInflater.from(this.context).inflate(resId, parent, false);
        // The elder style is applied to the inflated view before it is attached to its binding.
        RideCodeElderViewAdapter.applyElderStyle(view, priority);
        ViewDataBinding binding = DataBindingUtil.bind(view);
        return new RideCodeViewHolder(binding);
    }

    /**
     * Holds the data binding created for the row's layout; getBinding callers cast it to the
     * binding class that matches the row's priority.
     */
    public class RideCodeViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {
        private T binding;

        public RideCodeViewHolder(T binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public T getBinding() {
            return this.binding;
        }

        /**
         * Sets and executes the variable at once and returns the holder so calls can be chained.
         */
        public RideCodeViewHolder bindVariable(int variableId, Object value) {
            this.binding.setVariable(variableId, value);
            this.binding.executePendingBindings();
            return this;
        }
    }
}
