/*
 * Feeds a pager with one full-size, centered ImageView per page. Pages come from in-memory bitmaps
 * when any are set, and otherwise from the Base64 strings in photoPathList. The page count always
 * comes from photoPathList. So setBitmaps changes the image source but not the number of pages,
 * and every page is rebuilt.
 */
package com.huawei.wallet.license.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.common.BitmapUtils;
import com.huawei.wallet.passport.pass.util.PictureProcessUtil;

import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;

public class LicenseBannerAdapter extends PagerAdapter {
    public static final String TAG = "IDCard:LicenseBanner";
    public Context context;
    /**
     * instantiateItem decodes each entry as Base64 image data, and the list's size is the page
     * count.
     */
    public LinkedList<String> photoPathList = new LinkedList<>();
    public LinkedList<Bitmap> bitmaps = new LinkedList<>();

    public LicenseBannerAdapter(Context context, LinkedList<String> photoPathList) {
        this.context = context;
        this.photoPathList = photoPathList;
    }

    public void setBitmaps(LinkedList<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (this.photoPathList == null) {
            LogC.error(TAG, "getCount path or isTake is null", false);
            return 0;
        }
        LogC.info(TAG, "getCount mPhotoPathList.size() = " + this.photoPathList.size(), false);
        return this.photoPathList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(this.context);
        // -1 is MATCH_PARENT on both sides, and rule 13 with -1 turns on CENTER_IN_PARENT.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams.addRule(13, -1);
        imageView.setLayoutParams(layoutParams);
        Bitmap bitmap;
        if (this.bitmaps != null && this.bitmaps.size() > 0) {
            // Modulo wraps the page index into the bitmap list, so with 3 paths and 2 bitmaps,
            // page 2 shows bitmaps[0].
            bitmap = this.bitmaps.get(position % this.bitmaps.size());
        } else {
            bitmap = BitmapUtils.base64ToBitmap(this.photoPathList.get(position));
        }
        if (bitmap != null) {
            // The image is fitted to a 160 by 200 display size. A null bitmap leaves the view
            // empty, but the view is still added so the pager keeps the page.
            imageView.setImageBitmap(PictureProcessUtil.compressBitmapToDisplaySize(this.context, bitmap, 160.0d, 200.0d));
        } else {
            LogC.error(TAG, "instantiateItem bitmap is null", false);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public int getItemPosition(@NonNull @NotNull Object object) {
        // POSITION_NONE marks every page stale, so after notifyDataSetChanged all pages are
        // destroyed and rebuilt from the current bitmaps.
        return -2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
