/*
 * Shows seven map zones as image-backed child views and lets the user pick one zone, two adjacent
 * zones, or all of them, depending on chooseType, reporting each pick to a listener. The
 * constructor fills parallel per-zone tables indexed 0-6 (beans, image URLs, design sizes, design
 * offsets), then inflates the layout and starts loading the unselected images, whose callbacks
 * also size and place each zone. A tap goes from onClick to onZoneClicked, then to a mode-specific
 * select method, and finally to loadZoneImage, which swaps the zone's background.
 * latestZoneTargets makes sure only the newest image request for a zone paints it.
 * setViewStyleByData drives the same selection path from a service-zone string instead of taps.
 */
package com.huawei.wallet.transportationcard.base.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TrafficCardCloudRes;
import com.huawei.wallet.transportationcard.function.nol.model.AddrZoneBean;
import com.huawei.wallet.transportationcard.function.nol.utils.NolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RTAMapView extends RelativeLayout implements View.OnClickListener {
    public static final String TAG = RTAMapView.class.getSimpleName();

    /**
     * Design width, in the same units as imageSizes and marginOffsets, so a design value v becomes
     * v * viewWidth / 414 pixels. scaleBitmap and onMeasure use the literal 414 as well, so all
     * three must change together.
     */
    public static final int BASE_WIDTH = 414;

    /**
     * Zone views in position order 0-6, matching the id order in onClick and the index of every
     * per-zone table; filled by initViews.
     */
    public final List<IrregularView> irregularViews = new ArrayList<>();

    /**
     * Assigned in initViews; getViewWidth, onMeasure and scaleBitmap read it, so none of them may
     * run before initViews.
     */
    public Context context;

    public OnItemViewClickListener itemViewClickListener;

    /**
     * Position i holds the bean whose zoneNum is i+1 ("1" to "7"), which setViewStyleFromData
     * relies on when it maps zone numbers to positions.
     */
    public List<AddrZoneBean> zoneBeans = new ArrayList<>();

    /**
     * Three URLs per zone; loadZoneImage is passed index 1 to show a zone as selected and index 2
     * to show it as unselected, and loadZoneImages starts every zone at index 2.
     */
    public List<List<String>> imageUrls = new ArrayList<>();

    //宽度、高度
    public List<List<Integer>> imageSizes = new ArrayList<>();

    //距离左、距离上距离
    public List<List<Integer>> marginOffsets = new ArrayList<>();

    /**
     * Cached pixel width, refreshed by getViewWidth from onMeasure and loadZoneImages; image
     * callbacks read whatever value it holds when they run.
     */
    public int viewWidth = 0;

    /**
     * "1" picks one zone, "2" up to two adjacent zones, "all" every zone; onZoneClicked selects
     * nothing for any other value.
     */
    public String chooseType = "1";

    public boolean clickEnabled = true;

    //选中的区域
    public List<Integer> chosenZones = new ArrayList<>();

    // Most recent background request per zone; older results are ignored.
    private final Map<Integer, SimpleTarget<Bitmap>> latestZoneTargets = new HashMap<>();


    public interface OnItemViewClickListener {
        /**
         * 区域选项发生改变
         */
        void onChooseChanged(List<AddrZoneBean> zoneBeans);
    }

    public RTAMapView(Context context) {
        this(context, null);
    }

    public RTAMapView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The tables must be filled before initViews, because initViews calls loadZoneImages, which
     * iterates imageUrls and whose callbacks read imageSizes and marginOffsets.
     */
    public RTAMapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initZoneData();
        initImageUrls();
        initImageSizes();
        initMarginOffsets();
        initViews(context, attrs);
    }

    /**
     * Stores the result in viewWidth as a side effect: half the screen width when the screen
     * status is 1, otherwise the screen width minus two margins and two window heights.
     */
    private int getViewWidth() {
        int screenWidth = UiUtil.getScreenWidth(context);
        int windowHeight = UiUtil.getWindowHeight();
        int margin = context.getResources()
            .getDimensionPixelOffset(R.dimen.wallet_dimens_element_horizontal_large);
        if (UiUtil.getScreenStatus(context) == 1) {
            viewWidth = screenWidth / 2;
        } else {
            // Example: screen width 1080, margin 24 and window height 10 give 1080 - 48 - 20 =
            // 1012.
            viewWidth = screenWidth - margin * 2 - windowHeight * 2;
        }
        return viewWidth;
    }

    /**
     * Matches one-based zone numbers to positions, then replays each match as a click so the
     * current chooseType rules apply and the listener fires once per match; in mode "2" the first
     * match selects a single zone and the second goes through selectNearZone.
     */
    private void setViewStyleFromData(List<String> serviceZones) {
        // 根据服务区开通情况 展示选中的区域为彩图
        for (int i = 0; i < serviceZones.size(); i++) {
            for (int j = 0; j < zoneBeans.size(); j++) {
                if (TextUtils.equals(zoneBeans.get(j).getZoneNum(), serviceZones.get(i))) {
                    onZoneClicked(j);
                }
            }
        }
    }

    /**
     * Expects exactly two chosen zones; tapping either one removes it and shows its unselected
     * image.
     */
    public final void deselectZone(int position) {
        if (chosenZones.get(0) == position) {
            chosenZones.remove(0);
            loadZoneImage(position, 2);
            return;
        }

        if (chosenZones.get(1) == position) {
            chosenZones.remove(1);
            loadZoneImage(position, 2);
            return;
        }

        // Reached when a third, different zone is tapped while two are already chosen; the
        // selection stays unchanged.
        ToastManager.showToastText(context, context.getString(R.string.transportation_already_choose_two_zones_global));
    }

    /**
     * Mode "2" with at least one zone chosen: two chosen routes to deselection, tapping the single
     * chosen zone clears it, and anything else is an attempt to add a second zone.
     */
    public final void selectNearZone(int position) {
        if (chosenZones.size() == 2) {
            deselectZone(position);
            return;
        }

        if (chosenZones.get(0) == position) {
            LogC.error(TAG, "choose same addr.");
            chosenZones.clear();
            loadZoneImage(position, 2);
            return;
        }

        // Adjacency is always judged against the first chosen zone.
        AddrZoneBean bean = zoneBeans.get(chosenZones.get(0));
        int[] nearZones = bean.paramsNearZones();
        int[] overDistanceZones = bean.paramsOverDistanceZones();
        selectAdjacentZones(position, nearZones, overDistanceZones);

    }

    public final void onZoneClicked(int position) {
        LogC.info(TAG, "position=" + position);

        if (chooseType.equals("1")) {
            chosenZones.clear();
            selectSingleZone(position);
        }

        if (chooseType.equals("2")) {
            selectZoneByMode(position);
        }

        // Mode "all" ignores which zone was tapped and reselects every zone.
        if (chooseType.equals("all")) {
            chosenZones.clear();
            selectAllZones();
        }

        // The listener receives a fresh list after every tap, including taps that were rejected
        // with a toast.
        if (itemViewClickListener != null) {
            itemViewClickListener.onChooseChanged(getChooseData());
        }
    }

    /**
     * Builds beans in chosenZones order, so the first entry is the zone chosen first.
     */
    public List<AddrZoneBean> getChooseData() {
        List<AddrZoneBean> chooseDatas = new ArrayList<>();
        for (int i = 0; i < chosenZones.size(); i++) {
            chooseDatas.add(zoneBeans.get(chosenZones.get(i)));
        }
        return chooseDatas;
    }

    public String getChooseType() {
        return chooseType;
    }

    /**
     * Callers clear chosenZones first; without that, positions would be added twice.
     */
    public final void selectAllZones() {
        for (int i = 0; i < imageUrls.size(); i++) {
            chosenZones.add(i);
            loadZoneImage(i, 1);
        }
    }

    /**
     * Reloads every zone, so a previously selected zone switches back to its unselected image.
     */
    public final void selectSingleZone(int position) {
        for (int i = 0; i < imageUrls.size(); i++) {
            if (position == i) {
                chosenZones.add(i);
            }
            loadZoneImage(i, position == i ? 1 : 2);
        }
    }

    public final void selectZoneByMode(int position) {
        if (chosenZones.size() == 0) {
            selectSingleZone(position);
        } else {
            selectNearZone(position);
        }
    }

    /**
     * Adds position as the second chosen zone unless it is listed as over-distance from the first
     * chosen zone.
     */
    public final void selectAdjacentZones(int position, int[] nearZones, int[] overDistanceZones) {
        int choosePosition = chosenZones.get(0);
        for (int i = 0; i < imageUrls.size(); i++) {
            if (choosePosition == i) {
                continue;
            }

            if (position == i) {
                // An over-distance zone is refused with a toast and chosenZones stays unchanged.
                for (int z : overDistanceZones) {
                    if (i == z) {
                        ToastManager.showToastText(context, context.getString(R.string.transportation_zones_adjacent_global));
                        return;
                    }
                }
                chosenZones.add(i);
                // Only the near zones of the first chosen zone are repainted: the tapped one gets
                // its selected image and the others their unselected image. Example: first chosen
                // 0 (near 1, 2, 6) and tap 2 gives zone 2 selected and zones 1 and 6 unselected,
                // while zone 0 is left as is.
                for (int n : nearZones) {
                    loadZoneImage(n, i == n ? 1 : 2);
                }
            }
        }
    }

    public final void initViews(Context context, @Nullable AttributeSet attrs) {
        this.context = context;
        View rootView;
        // Inflated without a parent and then attached with addView, so the root takes this
        // layout's default layout params.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_rta_addr, null);
        IrregularView view01 = rootView.findViewById(R.id.view01);
        IrregularView view02 = rootView.findViewById(R.id.view02);
        IrregularView view03 = rootView.findViewById(R.id.view03);
        IrregularView view04 = rootView.findViewById(R.id.view04);
        IrregularView view05 = rootView.findViewById(R.id.view05);
        IrregularView view06 = rootView.findViewById(R.id.view06);
        IrregularView view07 = rootView.findViewById(R.id.view07);

        view01.setOnClickListener(this);
        view02.setOnClickListener(this);
        view03.setOnClickListener(this);
        view04.setOnClickListener(this);
        view05.setOnClickListener(this);
        view06.setOnClickListener(this);
        view07.setOnClickListener(this);
        irregularViews.add(view01);
        irregularViews.add(view02);
        irregularViews.add(view03);
        irregularViews.add(view04);
        irregularViews.add(view05);
        irregularViews.add(view06);
        irregularViews.add(view07);

        addView(rootView);
        // Starts the initial image loads; each callback also sets that zone's size and position.
        loadZoneImages();
    }


    /**
     * Left and top design offsets per zone. Example: index 3 (280, 154) at viewWidth 828 gives
     * leftMargin 560 and topMargin 308.
     */
    public final void initMarginOffsets() {
        List<Integer> offsets01 = new ArrayList<>();
        offsets01.add(20);
        offsets01.add(49);
        marginOffsets.add(offsets01);

        List<Integer> offsets02 = new ArrayList<>();
        offsets02.add(109);
        offsets02.add(75);
        marginOffsets.add(offsets02);

        List<Integer> offsets03 = new ArrayList<>();
        offsets03.add(136);
        offsets03.add(135);
        marginOffsets.add(offsets03);

        List<Integer> offsets04 = new ArrayList<>();
        offsets04.add(280);
        offsets04.add(154);
        marginOffsets.add(offsets04);

        List<Integer> offsets05 = new ArrayList<>();
        offsets05.add(310);
        offsets05.add(0);
        marginOffsets.add(offsets05);

        List<Integer> offsets06 = new ArrayList<>();
        offsets06.add(265);
        offsets06.add(67);
        marginOffsets.add(offsets06);

        List<Integer> offsets07 = new ArrayList<>();
        offsets07.add(0);
        offsets07.add(194);
        marginOffsets.add(offsets07);
    }

    public final void initImageUrls() {
        List<String> zones01 = new ArrayList<>();
        zones01.add(TrafficCardCloudRes.rtaViewMapOneUrl);
        zones01.add(TrafficCardCloudRes.rtaViewMapOneSelectUrl);
        zones01.add(TrafficCardCloudRes.rtaViewMapOneUnselectUrl);
        imageUrls.add(zones01);

        List<String> zones02 = new ArrayList<>();
        zones02.add(TrafficCardCloudRes.rtaViewMapTwoUrl);
        zones02.add(TrafficCardCloudRes.rtaViewMapTwoSelectUrl);
        zones02.add(TrafficCardCloudRes.rtaViewMapTwoUnselectUrl);
        imageUrls.add(zones02);

        List<String> zones03 = new ArrayList<>();
        zones03.add(TrafficCardCloudRes.rtaViewMapThreeUrl);
        zones03.add(TrafficCardCloudRes.rtaViewMapThreeSelectUrl);
        zones03.add(TrafficCardCloudRes.rtaViewMapThreeUnselectUrl);
        imageUrls.add(zones03);

        List<String> zones04 = new ArrayList<>();
        zones04.add(TrafficCardCloudRes.rtaViewMapFourUrl);
        zones04.add(TrafficCardCloudRes.rtaViewMapFourSelectUrl);
        zones04.add(TrafficCardCloudRes.rtaViewMapFourUnselectUrl);
        imageUrls.add(zones04);

        List<String> zones05 = new ArrayList<>();
        zones05.add(TrafficCardCloudRes.rtaViewMapFiveUrl);
        zones05.add(TrafficCardCloudRes.rtaViewMapFiveSelectUrl);
        zones05.add(TrafficCardCloudRes.rtaViewMapFiveUnselectUrl);
        imageUrls.add(zones05);

        List<String> zones06 = new ArrayList<>();
        zones06.add(TrafficCardCloudRes.rtaViewMapSixUrl);
        zones06.add(TrafficCardCloudRes.rtaViewMapSixSelectUrl);
        zones06.add(TrafficCardCloudRes.rtaViewMapSixUnselectUrl);
        imageUrls.add(zones06);

        List<String> zones07 = new ArrayList<>();
        zones07.add(TrafficCardCloudRes.rtaViewMapSevenUrl);
        zones07.add(TrafficCardCloudRes.rtaViewMapSevenSelectUrl);
        zones07.add(TrafficCardCloudRes.rtaViewMapSevenUnselectUrl);
        imageUrls.add(zones07);
    }

    /**
     * For index 3, top 154 plus height 156 equals 310, and for index 6, 194 plus 116 equals 310;
     * this matches the 310 that onMeasure uses for the height ratio.
     */
    public final void initImageSizes() {
        //all bitmap originSizes
        List<Integer> size01 = new ArrayList<>();
        size01.add(139);
        size01.add(179);
        imageSizes.add(size01);

        List<Integer> size02 = new ArrayList<>();
        size02.add(157);
        size02.add(71);
        imageSizes.add(size02);

        List<Integer> size03 = new ArrayList<>();
        size03.add(155);
        size03.add(68);
        imageSizes.add(size03);

        List<Integer> size04 = new ArrayList<>();
        size04.add(134);
        size04.add(156);
        imageSizes.add(size04);

        List<Integer> size05 = new ArrayList<>();
        size05.add(88);
        size05.add(192);
        imageSizes.add(size05);

        List<Integer> size06 = new ArrayList<>();
        size06.add(77);
        size06.add(98);
        imageSizes.add(size06);

        List<Integer> size07 = new ArrayList<>();
        size07.add(389);
        size07.add(116);
        imageSizes.add(size07);
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Taps are ignored while clicks are disabled or when WalletDoubleClickUtil reports a
        // repeat on the same id, but the click is still recorded for instrumentation.
        if (!clickEnabled || WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (id == R.id.view01) {
            onZoneClicked(0);
        } else if (id == R.id.view02) {
            onZoneClicked(1);
        } else if (id == R.id.view03) {
            onZoneClicked(2);
        } else if (id == R.id.view04) {
            onZoneClicked(3);
        } else if (id == R.id.view05) {
            onZoneClicked(4);
        } else if (id == R.id.view06) {
            onZoneClicked(5);
        } else if (id == R.id.view07) {
            onZoneClicked(6);
        } else {
            LogC.debug(TAG, "click error.");
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getViewWidth();
        // Keeps the 414:310 design ratio. Example: viewWidth 828 gives 620, plus the margin_l
        // dimension for the full height.
        int viewWidth7Height = viewWidth * 310 / 414;
        int marginLarge = context.getResources().getDimensionPixelOffset(R.dimen.margin_l);
        int viewHeight = viewWidth7Height + marginLarge;
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * Loads every zone's unselected image, scales it, and from the scaled size and scaled design
     * offsets builds that zone's layout params.
     */
    public final void loadZoneImages() {
        viewWidth = getViewWidth();
        for (int i = 0; i < imageUrls.size(); i++) {
            final int index = i;
            Glide.with(context).asBitmap().load(imageUrls.get(i).get(2)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Bitmap curBitmap = scaleBitmap(index, resource);
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), curBitmap);
                    // If loadZoneImage has already requested an image for this zone, that request
                    // owns the background, so only the layout params are applied here.
                    if (!latestZoneTargets.containsKey(index)) {
                        irregularViews.get(index).setBackground(drawable);
                    }
                    int leftMargin = viewWidth * marginOffsets.get(index).get(0) / BASE_WIDTH;
                    int topMargin = viewWidth * marginOffsets.get(index).get(1) / BASE_WIDTH;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            curBitmap.getWidth(),
                            curBitmap.getHeight());
                    // LTR direction with ALIGN_PARENT_LEFT keeps the map laid out from the left
                    // even under a right-to-left locale, so leftMargin always measures from the
                    // left edge.
                    params.setLayoutDirection(LAYOUT_DIRECTION_LTR);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.leftMargin = leftMargin;
                    params.topMargin = topMargin;
                    irregularViews.get(index).setLayoutParams(params);
                }
            });
        }
    }

    /**
     * The first argument is the one-based zone number. The other two strings hold zero-based
     * positions, and for each bean they together list every other position exactly once.
     */
    public final void initZoneData() {
        AddrZoneBean bean01 = new AddrZoneBean("1", "1,2,6", "3,4,5");
        AddrZoneBean bean02 = new AddrZoneBean("2", "0,2,5", "3,4,6");
        AddrZoneBean bean03 = new AddrZoneBean("3", "0,1,3,5,6", "4");
        AddrZoneBean bean04 = new AddrZoneBean("4", "2,4,5,6", "0,1");
        AddrZoneBean bean05 = new AddrZoneBean("5", "3,5", "0,1,2,6");
        AddrZoneBean bean06 = new AddrZoneBean("6", "1,2,3,4", "0,6");
        AddrZoneBean bean07 = new AddrZoneBean("7", "0,2,3", "1,4,5");
        zoneBeans.add(bean01);
        zoneBeans.add(bean02);
        zoneBeans.add(bean03);
        zoneBeans.add(bean04);
        zoneBeans.add(bean05);
        zoneBeans.add(bean06);
        zoneBeans.add(bean07);
    }

    /**
     * Scales the bitmap to its design size at the current viewWidth. Example: index 0 (139 by 179)
     * at viewWidth 828 becomes 278 by 358, whatever the downloaded size.
     */
    public final Bitmap scaleBitmap(int index, Bitmap mBitmap) {
        Matrix matrix;
        Bitmap bitmapNew;
        matrix = new Matrix();
        float width = viewWidth * imageSizes.get(index).get(0) / 414.0F;
        float height = viewWidth * imageSizes.get(index).get(1) / 414.0F;
        float scaleWidth = width / mBitmap.getWidth();
        float scaleHeight = height / mBitmap.getHeight();
        matrix.postScale(scaleWidth, scaleHeight);
        bitmapNew = Bitmap.createBitmap(mBitmap, 0, 0,
                mBitmap.getWidth(), mBitmap.getHeight(),
                matrix, false);
        LogC.info(TAG, "matrix :" + scaleWidth + "*" + scaleHeight);

        // Positions 6 and 3 also pass through BitmapFilter.applyCornerMask with the large corner
        // radius, each with its own first argument.
        if (index == 6) {
            bitmapNew = BitmapFilter
                    .applyCornerMask(1247120, bitmapNew,
                            this.context.getResources().getDimensionPixelOffset(R.dimen.wallet_corner_radius_large));
        }

        if (index == 3) {
            bitmapNew = BitmapFilter
                    .applyCornerMask(1347120, bitmapNew,
                            this.context.getResources().getDimensionPixelOffset(R.dimen.wallet_corner_radius_large));
        }

        LogC.info(TAG, "mBitmap :" + mBitmap.getWidth() + "*" + mBitmap.getHeight());
        LogC.info(TAG, "bitmapNew :" + bitmapNew.getWidth() + "*" + bitmapNew.getHeight());
        return bitmapNew;
    }

    /**
     * Swaps a zone's background to the selected (1) or unselected (2) image; a newer call for the
     * same zone overrides any request still pending.
     */
    public final void loadZoneImage(int position, int imageUrlPosition) {
        final int index = position;
        String url = imageUrls.get(position).get(imageUrlPosition);
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // A request that has been replaced by a newer one for this zone drops its result,
                // so a slow earlier load cannot overwrite a newer state.
                if (latestZoneTargets.get(index) != this) {
                    return;
                }
                Bitmap curBitmap = scaleBitmap(index, resource);
                BitmapDrawable drawable = new BitmapDrawable(getResources(), curBitmap);
                irregularViews.get(index).setBackground(drawable);
                invalidate();
            }
        };
        // Registered before into() so the callback, whenever it runs, finds itself as the latest
        // target.
        latestZoneTargets.put(index, target);
        Glide.with(context).asBitmap().load(url).into(target);
    }

    /**
     * Resets the selection: "all" marks every zone chosen and selected, and any other type leaves
     * none chosen and every zone unselected.
     */
    public void setChooseType(String chooseType) {
        this.chooseType = chooseType;
        chosenZones.clear();
        if (chooseType.equals("all")) {
            for (int i = 0; i < imageUrls.size(); i++) {
                chosenZones.add(i);
                loadZoneImage(i, 1);
            }
        } else {
            for (int i = 0; i < imageUrls.size(); i++) {
                loadZoneImage(i, 2);
            }
        }
    }

    public void setOnItemViewClickListener(OnItemViewClickListener itemViewClickListener) {
        this.itemViewClickListener = itemViewClickListener;
    }

    /**
     * Converts a service-zone value into chosen zones and picks the matching mode.
     */
    public void setViewStyleByData(String serviceZone, boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
        if (TextUtils.isEmpty(serviceZone)) {
            serviceZone = "";
        }
        // This disables only this layout; taps are gated in onClick by clickEnabled.
        this.setEnabled(false);
        // Character i equal to "1" means zone number i+1. Example: "1010000" gives zones "1" and
        // "3", which selects mode "2" and then replays both zones.
        String fillStr = NolUtil.decimalToBitString(serviceZone);
        List<String> strings = new ArrayList<>();
        for(int i = 0; i < fillStr.length(); i++) {
            if(TextUtils.equals("1" , fillStr.substring(i, i+1))){
                strings.add(String.valueOf(i+1));
            }
        }
        // Seven zones switch to "all", one zone to "1", and any other count, including zero, to
        // "2", which leaves nothing chosen when the list is empty.
        if (strings.size() == 7) {
            this.setChooseType("all");
        } else if (strings.size() == 1) {
            this.setChooseType("1");
            this.setViewStyleFromData(strings);
        } else {
            this.setChooseType("2");
            this.setViewStyleFromData(strings);
        }
    }
}
