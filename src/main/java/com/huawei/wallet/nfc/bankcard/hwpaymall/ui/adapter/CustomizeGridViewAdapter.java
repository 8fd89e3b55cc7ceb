/*
 * Supplies a grid with one cell per MerInfo entry, showing the merchant name and logo. getView
 * inflates the item layout only when no recycled view is passed in, keeps its icon and name views
 * in a MyViewHolder set as the view's tag, and then fills them from the entry at the given
 * position. A logo URL is loaded through WalletImageLoader with a placeholder. An entry without a
 * logo has any Glide load on that icon cleared and gets the placeholder drawable. The icon bound
 * last is kept in iconView so that clearIcon can release its Glide request, and setMerInfoList
 * swaps the data and redraws.
 */
package com.huawei.wallet.nfc.bankcard.hwpaymall.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.nfc.carrera.server.card.model.MerInfo;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;

import java.util.List;

public class CustomizeGridViewAdapter
    extends BaseAdapter
{
    public static final String TAG = "CustomizeGridViewAdapter";
    
    public Context context;
    
    /**
     * Holds only the icon of the most recently bound cell, because getView overwrites it on every
     * call; clearIcon therefore releases that one view's request, not every cell's.
     */
    public ImageView iconView;
    
    public List<MerInfo> merInfoList;
    
    public CustomizeGridViewAdapter(Context context, List<MerInfo> merInfoList)
    {
        this.context = context;
        this.merInfoList = merInfoList;
    }
    
    /**
     * 释放ImageView上的图片加载资源
     */
    public void clearIcon()
    {
        // Stays null until getView has run once, so calling clearIcon before any cell is drawn
        // does nothing.
        if (iconView != null)
        {
            Glide.with(context).clear(iconView);
        }
    }
    
    /**
     * 更新商城数据列表并刷新Adapter
     *
     * @param merInfoList 商城数据列表
     */
    public void setMerInfoList(List<MerInfo> merInfoList)
    {
        this.merInfoList = merInfoList;
        // Makes the grid call getCount again and rebind its visible cells through getView with the
        // new list.
        notifyDataSetChanged();
    }
    
    /**
     * 获得商城数据列表的大小
     *
     * @return  merInfoList.size 商城数据列表的大小
     */
    @Override
    public int getCount()
    {
        // Calls size() directly, so merInfoList must be non-null while the adapter is attached,
        // even though getView checks for null.
        return merInfoList.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return merInfoList.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so an id names a slot in the list rather than a
        // particular merchant once the list is replaced.
        return (long)position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MyViewHolder myViewHolder;
        // A null convertView means the grid has no recycled cell to offer, so the layout is
        // inflated and its child views are looked up once and cached in the tag.
        if (convertView == null)
        {
            myViewHolder = new MyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hwpaymall_recycler_item, null);
            MyViewHolder.setIcon(myViewHolder, (ImageView)convertView.findViewById(R.id.hwpaymall_icon));
            MyViewHolder.setName(myViewHolder, (TextView)convertView.findViewById(R.id.hwpaymall_name));
            convertView.setTag(myViewHolder);
        }
        else
        {
            myViewHolder = (MyViewHolder)convertView.getTag();
        }
        iconView = MyViewHolder.getIcon(myViewHolder);
        if (merInfoList != null && !merInfoList.isEmpty())
        {
            LogC.debugWithFlag(TAG, "merInfoList.size()：" + merInfoList.size() + "，position：" + position, false);
            // An empty name still sets "", because a recycled cell would otherwise keep showing
            // the previous merchant's name.
            if (!TextUtils.isEmpty(merInfoList.get(position).getMerName()))
            {
                MyViewHolder.getName(myViewHolder).setText(merInfoList.get(position).getMerName());
            }
            else
            {
                MyViewHolder.getName(myViewHolder).setText("");
            }
            // With a logo URL, ic_nocode is shown as the placeholder until the image arrives.
            if (!TextUtils.isEmpty(merInfoList.get(position).getMerLogo()))
            {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.ic_nocode);
                WalletImageLoader.loadImage(new WalletImageRequest(
                    TAG + "_getView_hwpaymall_icon", context, MyViewHolder.getIcon(myViewHolder))
                    .setUrl(merInfoList.get(position).getMerLogo())
                    .setRequestOptions(requestOptions));
            }
            else
            {
                // Clearing comes before setting the drawable: a recycled icon may still have a
                // pending load for the previous entry's logo, which would later overwrite the
                // placeholder.
                Glide.with(context).clear(MyViewHolder.getIcon(myViewHolder));
                MyViewHolder.getIcon(myViewHolder).setImageResource(R.drawable.ic_nocode);
            }
        }
        return convertView;
    }
    
    /**
     * holder内部类，用于复用gridView的子项控件
     */
    public static final class MyViewHolder
    {
        public ImageView icon;
        
        public TextView name;
        
        public static ImageView getIcon(MyViewHolder myViewHolder)
        {
            return myViewHolder.icon;
        }
        
        public static ImageView setIcon(MyViewHolder myViewHolder, ImageView icon)
        {
            myViewHolder.icon = icon;
            return icon;
        }
        
        public static TextView getName(MyViewHolder myViewHolder)
        {
            return myViewHolder.name;
        }
        
        public static TextView setName(MyViewHolder myViewHolder, TextView name)
        {
            myViewHolder.name = name;
            return name;
        }
    }
}
