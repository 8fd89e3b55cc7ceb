/*
 * Sizes the pager's height to the page currently shown. onMeasure measures the current page with
 * unbounded height. getCorrectHeight then looks inside that page's grid for rows whose title wraps
 * to more than one line. If it finds any, it rebuilds the grid height row by row and writes it
 * into the grid's layout params. The resulting height becomes an exact spec for the normal view
 * pager measure.
 */
package com.huawei.wallet.customview.fourgridview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;

/**
 * FourGridViewPager
 */
public class FourGridViewPager extends HwViewPager {
    /**
     * TAG
     */
    public static final String TAG = "FourGridViewPager";

    /**
     * FourGridViewPager
     * @param context context
     */
    public FourGridViewPager(@NonNull Context context) {
        super(context);
    }

    /**
     * FourGridViewPager
     * @param context context
     * @param attrs attrs
     */
    public FourGridViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * FourGridViewPager
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public FourGridViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 文字过长换行时
     * 计算矫正后的实际高度
     *
     * @return int
     */
    public final int getCorrectHeight(View view, int originHeight) {
        // Returns the given height unchanged when the page has no grid or the grid has no
        // children. The start time only feeds the timing log.
        long startTime = System.currentTimeMillis();
        GridView gridView = view.findViewById(R.id.four_grid_grid_view);
        if (gridView == null) {
            return originHeight;
        }
        int childCount = gridView.getChildCount();
        if (childCount == 0) {
            return originHeight;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("getCorrectHeight ,height: " + originHeight);

        // defaultHeight keeps the height of the last single-line item seen and offsetHeight that
        // of the last wrapped item. offsetItem counts rows that hold a wrapped title.
        int rowCount = 0;
        int offsetItem = 0;
        int offsetHeight = 0;
        int defaultHeight = 0;

        int numColumns =  gridView.getNumColumns();
        for (int i = 0; i < childCount;) {
            View childView = gridView.getChildAt(i);
            if (childView == null) {
                continue;
            }
            TextView content = childView.findViewById(R.id.wealth_grid_view_title);
            // An item with no title view or a one-line title counts at default height, and the
            // scan moves on to the next item.
            if (content == null || content.getLineCount() <= 1) {
                defaultHeight = childView.getMeasuredHeight();
                i++;
                continue;
            }
            //过滤超过一行之后的文字 使控件换一种高度
            offsetHeight = childView.getMeasuredHeight();
            offsetItem++;
            //跳过一行 从下一行最开始计算
            i = ((i / numColumns) + 1) * numColumns;
            LogC.k(TAG, content.getText() + ", line count:" + content.getLineCount() +
                ", height:" + content.getMeasuredHeight());
        }

        // The height is rebuilt only when a wrapped row was found; otherwise the measured height
        // is returned as it came in.
        if (offsetItem > 0) {
            //总行数
            rowCount = (int) Math.ceil(childCount / (double) numColumns);
            // Wrapped rows use offsetHeight and the other rows defaultHeight, plus one vertical
            // spacing. For example, 1 wrapped row of 120 px, 2 rows of 90 px and 8 px spacing give
            // 120 + 180 + 8 = 308.
            originHeight =
                (offsetHeight * offsetItem)
                    + (rowCount - offsetItem) * defaultHeight
                    + gridView.getVerticalSpacing();
            stringBuilder.append(", rowCount: " + rowCount);
            // The grid itself gets the corrected height, so its layout matches the value returned
            // to onMeasure.
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            params.height = originHeight;
            gridView.setLayoutParams(params);
        }

        stringBuilder.append(", offsetItemCount: " + offsetItem);
        stringBuilder.append(", offsetHeight: " + originHeight);
        stringBuilder.append(", spend time: " + (System.currentTimeMillis() - startTime));
        LogC.a(TAG, stringBuilder.toString());
        return originHeight;
    }

    /**
     * onMeasure 重新测量
     *
     * @param widthMeasureSpec widthMeasureSpec
     * @param heightMeasureSpec heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the child at the index of the current item. With no such child, the incoming spec
        // is used unchanged.
        View view = getChildAt(getCurrentItem());
        if (view != null) {
            // An unspecified height lets the page report its full natural height rather than being
            // limited by the pager's own spec.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = view.getMeasuredHeight();
            height = getCorrectHeight(view, height);
            LogC.m(TAG, "onMeasure height:" + height, false);
            // A zero result keeps the original heightMeasureSpec, so an unmeasured page does not
            // collapse the pager.
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
