/*
 * Feeds a GridView with tax deduction images, each cell showing a picture decoded from a Base64
 * string in a TaxDeductionBean together with its name. getView sizes a freshly inflated cell once,
 * to a third of the usable screen width and to the picture's aspect ratio. It caches the cell's
 * views in a TaxDeductionViewHolder stored as the view's tag. Recycled cells keep that first size
 * and only get new text, image, bean and tags. setTaxDeductionList swaps the backing list and
 * calls notifyDataSetChanged.
 */
package com.huawei.wallet.taxdeduction.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.BitmapUtils;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.taxdeduction.model.TaxDeductionBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

public class TaxDeductionListAdapter extends BaseAdapter {
    private GridView gridView;

    private Context context;

    private List<TaxDeductionBean> beanList;

    public TaxDeductionListAdapter(GridView gridView, Context context, List<TaxDeductionBean> beanList) {
        this.gridView = gridView;
        this.context = context;
        this.beanList = beanList;
    }

    public void setTaxDeductionList(List<TaxDeductionBean> beanList) {
        this.beanList = beanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beanList != null ? beanList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return beanList != null ? beanList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return beanList != null ? i : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaxDeductionViewHolder taxDeductionViewHolder = null;
        View viewItem = convertView;
        ByteArrayInputStream in;
        ByteArrayOutputStream baos;
        int imageHeight = 0;
        int imageWidth = 0;
        // Cell size is computed only on inflation. A convertView reused for another position keeps
        // its earlier width and height, even if the new picture has a different aspect ratio.
        if (viewItem == null) {
            taxDeductionViewHolder = new TaxDeductionViewHolder();
            viewItem = View.inflate(context, R.layout.tax_deduction_list_item, null);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Width for three columns: the converted screen width less 6 * 8 = 48, divided by 3
            // below. If the conversion gives 360, (360 - 48) / 3 = 104, and dipToPx at density 3.0
            // turns that into the 312 px cell width.
            int screenWidth = UiUtil.pxToDp(context, dm.widthPixels) - 6 * 8;
            // This decode serves only to measure the picture: the bitmap is re-encoded as JPEG and
            // its bounds are read back. The image actually shown is decoded again after the
            // branch.
            Bitmap bitmap = BitmapUtils.base64ToBitmap(beanList.get(position).getPicture());
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                in = new ByteArrayInputStream(baos.toByteArray());
                BitmapFactory.Options mOptions = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight and
                // returns no pixels. If the bitmap was null, both sizes stay 0 and the cell falls
                // back to square.
                mOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(in, null, mOptions);
                mOptions.inJustDecodeBounds = false;
                imageHeight = mOptions.outHeight;
                imageWidth = mOptions.outWidth;
            }
            screenWidth = screenWidth / 3;
            taxDeductionViewHolder.imageView = (ImageView) viewItem.findViewById(R.id.tax_deduction_image);
            taxDeductionViewHolder.checkBox = (CheckBox) viewItem.findViewById(R.id.delete_check_btn);
            taxDeductionViewHolder.relativeLayout = (RelativeLayout) viewItem.findViewById(R.id.tax_deduction_r1);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) taxDeductionViewHolder.relativeLayout.getLayoutParams();
            layoutParams.width = dipToPx(context, screenWidth);
            // Keeps the picture's aspect ratio. A 312 px cell with a 600 x 400 picture gets 312 *
            // 400 / 600 = 208 px. Without a known image width the cell is kept square.
            layoutParams.height = imageWidth > 0 ? layoutParams.width * imageHeight / imageWidth : layoutParams.width;
            taxDeductionViewHolder.relativeLayout.setLayoutParams(layoutParams);
            taxDeductionViewHolder.textView = (TextView) viewItem.findViewById(R.id.tax_deduction_image_name);
            taxDeductionViewHolder.textView.setText(beanList.get(position).getPictureName());
            int height = taxDeductionViewHolder.textView.getHeight();
            // Item height is the image area, plus an 8 dp gap converted to pixels, plus whatever
            // height the name view reports at this point.
            int gridHeight = layoutParams.height + dipToPx(context, 8.0f) + height;
            // Reuses the existing AbsListView params when there are any, and otherwise creates new
            // ones of the same size.
            if (viewItem.getLayoutParams() != null) {
                AbsListView.LayoutParams itemViewLayoutParams = (AbsListView.LayoutParams) viewItem.getLayoutParams();
                itemViewLayoutParams.width = dipToPx(context, screenWidth);
                itemViewLayoutParams.height = gridHeight;
                viewItem.setLayoutParams(itemViewLayoutParams);
            } else {
                viewItem.setLayoutParams(new AbsListView.LayoutParams(dipToPx(context, screenWidth), gridHeight));
            }
            // Storing the holder as the tag is what lets the else branch find these views again
            // for recycled cells.
            viewItem.setTag(taxDeductionViewHolder);
        } else {
            taxDeductionViewHolder = (TaxDeductionViewHolder) viewItem.getTag();
            taxDeductionViewHolder.textView.setText(beanList.get(position).getPictureName());
        }
        // Decoded on every call, recycled or not, so each bound cell repeats the Base64 decode. A
        // null bitmap clears the image.
        Bitmap bitmap = BitmapUtils.base64ToBitmap(beanList.get(position).getPicture());
        taxDeductionViewHolder.imageView.setImageBitmap(bitmap);
        taxDeductionViewHolder.taxDeductionBean = beanList.get(position);
        taxDeductionViewHolder.imageView.setTag(position);
        taxDeductionViewHolder.textView.setTag(viewItem);
        taxDeductionViewHolder.setViewHeight(gridView, taxDeductionViewHolder.getImageView(), taxDeductionViewHolder.getTextView());
        return viewItem;
    }

    /**
     * Rounds to the nearest pixel: 5 dp at density 1.5 is 7.5, plus 0.5 is 8.0, which the cast
     * turns into 8.
     */
    private int dipToPx(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }
}
