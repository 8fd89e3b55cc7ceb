/*
 * Supplies a pager with one banner page per card bean, inflates each page from a layout, loads its
 * picture with rounded corners and reports taps by position to a listener. Both constructors go
 * through initView, which stores the list and captures the fold-screen and tablet orientation
 * state once. getPageWidth combines that state with the card count to choose what fraction of the
 * pager width each page takes. instantiateItem returns each page as the view itself, and
 * destroyItem removes it.
 */
package com.huawei.petalpay.usercommon.ui.banner.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayGlideUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.ui.banner.bean.CardBannerBean;
import com.huawei.petalpay.usercommon.walletapi.util.EMUIBuildUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片横幅adapter
 */
public class CardBannerAdapter extends HwPagerAdapter {

    private static final String TAG = "CardBannerAdapter";

    /**
     * This is the default rounded-corner radius in dp, used when no radius is passed.
     */
    private static final int CORNER_SIZE = 4;

    /**
     * These three flags are set once in initView and never refreshed, so page widths follow the
     * screen state at construction time.
     */
    private boolean mScreenOpenStatus;

    private boolean mPadCloseStatus;

    private boolean mPadOpenStatus;

    private List<CardBannerBean> cardsList = new ArrayList<>();

    private OnItemClickListener mOnClickListener;

    private Context mContext;

    private int mImgCornerSize;

    /**
     * 构造方法
     *
     * @param context 上下文对象
     * @param list 卡片列表
     */
    public CardBannerAdapter(Context context, List<CardBannerBean> list) {
        initView(context, list, CORNER_SIZE);
    }

    /**
     * 构造方法
     *
     * @param context 上下文对象
     * @param list 卡片列表
     * @param imgCornerSize 卡片图片圆角大小(dp)
     */
    public CardBannerAdapter(Context context, List<CardBannerBean> list, int imgCornerSize) {
        initView(context, list, imgCornerSize);
    }

    private View createView(CardBannerBean bean, final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.petalpay_banner_img, null);
        View rootView = view.findViewById(R.id.service_card_root_view);
        // Screen readers get the tips text, falling back to the redirect name when the tips are
        // empty.
        String description = TextUtils.isEmpty(bean.getScreenReadTips())
                ? bean.getRedirectName() : bean.getScreenReadTips();
        rootView.setContentDescription(description);
        HwImageView bgImg = rootView.findViewById(R.id.bg_img);
        HwImageView leftImg = rootView.findViewById(R.id.left_img);
        // Without a picture URL only the left image is hidden; the background image is left as the
        // layout defines it.
        if (!TextUtils.isEmpty(bean.getPicUrl())) {
            PetalPayGlideUtil.loadRoundImage(mContext, bean.getPicUrl(), bgImg, UIUtil.dip2px(mContext,
                mImgCornerSize), R.drawable.banner_default_background);
        } else {
            leftImg.setVisibility(View.GONE);
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        lp.bottomMargin = 0;
        // The listener is read at tap time, so setOnClickListener must have been called before any
        // page is tapped.
        view.setOnClickListener(v -> mOnClickListener.onItemClick(position));

        return view;
    }

    private void initView(Context context, List<CardBannerBean> list, int imgCornerSize) {
        LogPetalPay.info(TAG, "initView", false);
        this.mContext = context;
        this.mImgCornerSize = imgCornerSize;
        // Clearing affects only the adapter's own empty starting list; the next line then adopts
        // the caller's list without copying it.
        this.cardsList.clear();
        this.cardsList = list;
        mScreenOpenStatus = UIUtil.getScreenStatus(this.mContext) == UIUtil.OPEN_STATUS;
        mPadCloseStatus = EMUIBuildUtil.isPadDevice(mContext) && UIUtil.isVerticalScreen(mContext);
        mPadOpenStatus = EMUIBuildUtil.isPadDevice(mContext) && !UIUtil.isVerticalScreen(mContext);
    }

    private float pageWidth(int pageNumber) {
        int screenWidth = UIUtil.getScreenWith(mContext);
        // Integer division runs before the conversion to float. With a 1080 px screen, two pages
        // and 16 dp as 48 px, this gives (540 - 48) / 1080, about 0.456, which leaves a gap
        // between pages.
        return (float) (screenWidth / pageNumber - UIUtil.dip2px(mContext, 16)) / (float) screenWidth;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        return cardsList.size();
    }

    @Override
    public float getPageWidth(int position) {
        // 列表为空
        if (CollectionUtil.isEmpty(cardsList)) {
            return super.getPageWidth(position);
        }

        // 展开屏或平板竖屏，卡片数大于2时每屏按两张计算宽度
        if (cardsList.size() > 2 && (mScreenOpenStatus | mPadCloseStatus)) {
            return pageWidth(2);
        }

        // 平板横屏，卡片数大于3时每屏按三张计算宽度
        if (cardsList.size() > 3 && mPadOpenStatus) {
            return pageWidth(3);
        }

        // 卡片数大于1但未占满一屏时，按卡片数均分宽度
        if (cardsList.size() > 1 && (mScreenOpenStatus | mPadCloseStatus | mPadOpenStatus)) {
            // For example, two cards on an open fold screen 1080 px wide, with 8 dp as 24 px, give
            // (1080 - 24) / 2 = 528, so each page takes about 0.489 of the width.
            return underFilledPageWidth(cardsList.size());
        }

        // 默认展示效果
        return super.getPageWidth(position);
    }

    private float underFilledPageWidth(int number) {
        int screenWidth = UIUtil.getScreenWith(mContext);
        return (float) ((screenWidth - UIUtil.dip2px(mContext, 8)) / number) / (float) screenWidth;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With an empty list getCount is 0, and this guard returns null rather than indexing the
        // list.
        if (cardsList.isEmpty()) {
            LogPetalPay.info(TAG, "return", false);
            return null;
        }
        View view = createView(cardsList.get(position), position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is enough to match a view to
        // its object.
        return view == object;
    }

    /**
     * 点击列表的某一个cell
     *
     * @param listener 点击某个cell回调
     */
    public void setOnClickListener(OnItemClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * 点击回调接口
     */
    public interface OnItemClickListener {
        /**
         * 点击回调
         *
         * @param position 点击位置
         */
        void onItemClick(int position);
    }
}
