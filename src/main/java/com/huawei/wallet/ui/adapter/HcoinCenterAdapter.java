/*
 * Fills a grid with the apps returned by HcoinSupportAppManager, showing each app's localized name
 * and icon and reporting taps to an ItemClickListener by position. getView builds or reuses a row,
 * tags its item layout with the position under the layout id as key, and registers the adapter
 * itself as click and touch listener. onClick reads that tag back to report the position, and
 * onTouch forwards touches on the item to its icon. ImageCacheService either returns a cached
 * bitmap at once or calls back later through the Handler, and the GridView is then searched for
 * the view carrying the matching tag.
 */
package com.huawei.wallet.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.huawei.cp3.widget.custom.widget.AlphaImageView;
import com.huawei.oto.logic.intent.HcoinAppInfo;
import com.huawei.oto.storage.cache.ImageCacheService;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.R;
import com.huawei.wallet.logic.hcoin.HcoinSupportAppManager;

import java.util.ArrayList;

public class HcoinCenterAdapter extends BaseAdapter implements View.OnTouchListener, View.OnClickListener {
  /**
   * Receives the position of the tapped grid item.
   */
  public interface ItemClickListener {
    void onItemClick(int param1Int);
  }
  
  private ArrayList<HcoinAppInfo> appInfos;
  
  private Context context;
  
  private ItemClickListener itemClickListener;
  
  private Handler handler;
  
  private GridView gridView;
  
  /**
   * The boolean goes straight to HcoinSupportAppManager.getHcoinAppInfo, and the list it returns
   * is never replaced afterwards, so the grid's contents stay fixed for the adapter's lifetime.
   */
  public HcoinCenterAdapter(Context paramContext, boolean paramBoolean, ItemClickListener paramItemClickListener, Handler paramHandler, GridView paramGridView) {
    this.context = paramContext;
    this.appInfos = HcoinSupportAppManager.getHcoinAppInfo(paramContext, paramBoolean);
    this.itemClickListener = paramItemClickListener;
    this.gridView = paramGridView;
    this.handler = paramHandler;
  }
  
  /**
   * Looks up the row's title, icon and item layout once and stores the holder as the row's tag.
   */
  private HcoinViewHolder createViewHolder(View paramView) {
    HcoinViewHolder hcoinViewHolder = new HcoinViewHolder();
    hcoinViewHolder.setTitle((TextView)paramView.findViewById(R.id.title));
    hcoinViewHolder.setIcon((AlphaImageView)paramView.findViewById(R.id.img));
    hcoinViewHolder.setItemLayout(paramView.findViewById(R.id.hcoin_item));
    paramView.setTag(hcoinViewHolder);
    return hcoinViewHolder;
  }
  
  // Loads the icon from the cache; the tag lets the async callback find the matching view.
  private void loadIcon(int paramInt, String paramString, AlphaImageView paramAlphaImageView) {
    if (!TextUtils.isEmpty(paramString)) {
      // The tag is a comma followed by the position, e.g. ",3" for position 3; when an icon view
      // is reused for another position its tag is overwritten, so a late callback for the old
      // position finds no view and changes nothing.
      String str = "," + paramInt;
      paramAlphaImageView.setTag(str);
      Bitmap bitmap = ImageCacheService.getInstance(this.context).getBitmap(paramString, str, this.handler, new ImageCacheService.ImageCallback() {
            public void imageChange(Object param1Object, Bitmap param1Bitmap) {
              AlphaImageView alphaImageView = (AlphaImageView)HcoinCenterAdapter.this.gridView.findViewWithTag(param1Object);
              if (alphaImageView != null)
                alphaImageView.setNormalBitmap(param1Bitmap); 
            }
          });
      if (bitmap != null) {
        paramAlphaImageView.setNormalBitmap(bitmap);
      } else {
        // While the cache has no bitmap, the ic_live drawable stands in until the callback
        // delivers the image.
        paramAlphaImageView.setNormalBitmap(UiUtil.encapDecodeResource(this.context, this.context.getResources(), R.drawable.ic_live));
      } 
    } 
  }
  
  public int getCount() {
    return this.appInfos.size();
  }
  
  public Object getItem(int paramInt) {
    return this.appInfos.get(paramInt);
  }
  
  public long getItemId(int paramInt) {
    return paramInt;
  }
  
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
    HcoinViewHolder hcoinViewHolder;
    if (paramView == null) {
      paramView = LayoutInflater.from(this.context).inflate(R.layout.hcoin_adapter_item, null);
      hcoinViewHolder = null;
    } else {
      hcoinViewHolder = (HcoinViewHolder)paramView.getTag();
    } 
    if (hcoinViewHolder == null)
      hcoinViewHolder = createViewHolder(paramView); 
    paramView.setTag(hcoinViewHolder);
    HcoinAppInfo hcoinAppInfo = this.appInfos.get(paramInt);
    hcoinViewHolder.getItemLayout().setOnClickListener(this);
    // Stored as a keyed tag so it does not overwrite the plain tag, and so onClick can recover the
    // position.
    hcoinViewHolder.getItemLayout().setTag(R.layout.hcoin_adapter_item, Integer.valueOf(paramInt));
    hcoinViewHolder.getItemLayout().setOnTouchListener(this);
    if (hcoinAppInfo != null) {
      hcoinViewHolder.getTitle().setText(hcoinAppInfo.getItemNameForLocale(this.context));
      loadIcon(paramInt, hcoinAppInfo.getIconUrl(), hcoinViewHolder.getIcon());
    } 
    return paramView;
  }
  
  /**
   * Feeding the event to the icon lets the AlphaImageView react to presses anywhere on the item;
   * returning false leaves the event unconsumed, so the click listener still fires.
   */
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
    if (paramView.getId() == R.id.hcoin_item) {
      View view = paramView.findViewById(R.id.img);
      if (view != null)
        view.onTouchEvent(paramMotionEvent); 
    } 
    return false;
  }
  
  public void onClick(View paramView) {
    if (paramView.getId() == R.id.hcoin_item) {
      Object object = paramView.getTag(R.layout.hcoin_adapter_item);
      // The instanceof check also excludes null, so an item without a position tag is ignored.
      if (object != null && object instanceof Integer) {
        if (this.itemClickListener != null)
          this.itemClickListener.onItemClick(((Integer)object).intValue()); 
      } 
    } 
  }
}
