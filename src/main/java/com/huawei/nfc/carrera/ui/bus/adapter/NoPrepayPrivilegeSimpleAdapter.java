/*
 * Feeds a RecyclerView with transit privilege entries through data binding, using one of three
 * layouts: remain, detailed or simple. onCreateViewHolder picks the layout from remainMode first
 * and then from the detailed flag fixed in the constructor. onBindViewHolder sets the privilege on
 * whichever binding the holder carries and wires a click that reaches OnItemClickListener through
 * onPrivilegeClick. Simple mode keeps at most MAX_SIMPLE_COUNT entries. The two static
 * BindingAdapter methods load images by URL for layouts that set the backgroundView or icon
 * attribute.
 */
package com.huawei.nfc.carrera.ui.bus.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.model.TransPrivilegeBean;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.databinding.ItemNoPrepayPrivilegeBinding;
import com.huawei.wallet.transportationcard.databinding.ItemNoPrepayPrivilegeRemainBinding;
import com.huawei.wallet.transportationcard.databinding.ItemNoPrepayPrivilegeSimpleBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * 无预付权益列表数据源, 使用BindingAdapter加载图片
 */
public class NoPrepayPrivilegeSimpleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * The cap applies only when not detailed: e.g. 6 privileges in simple mode keep the first 4,
     * while detailed mode keeps all 6.
     */
    public static final int MAX_SIMPLE_COUNT = 4;

    /**
     * 显示数据
     */
    public final List<TransPrivilegeBean> privileges;

    /**
     * 列表交互监听事件
     */
    public NoPrepayPrivilegeSimpleAdapter.OnItemClickListener listener;

    /**
     * 配置是否是详细模式，即使用item_no_prepay_privilege
     */
    public final boolean detailed;

    /**
     * 是否使用权益剩余次数模式
     */
    public boolean remainMode;

    public NoPrepayPrivilegeSimpleAdapter(List<TransPrivilegeBean> privileges, boolean detailed)
    {
        this.detailed = detailed;

        if (ListUtils.isEmpty(privileges))
        {
            // A null or empty input becomes a fresh empty list, so getItemCount returns 0 instead
            // of touching null.
            this.privileges = new ArrayList<>();
        }
        else if (privileges.size() > MAX_SIMPLE_COUNT && !detailed)
        {
            // subList is a view backed by the caller's list; adding or removing elements there
            // afterwards makes later access to this view throw ConcurrentModificationException.
            this.privileges = privileges.subList(0, MAX_SIMPLE_COUNT);
        }
        else
        {
            // Kept by reference, so later edits to the caller's list reach this adapter once it is
            // notified.
            this.privileges = privileges;
        }
    }

    /**
     * 权益列表背景图片BindingAdapter
     * @param imageView 转换的控件
     * @param url 下载地址
     */
    @BindingAdapter("backgroundView")
    public static void loadBackgroundImage(HwImageView imageView, String url)
    {
        // Data binding calls this whenever a bound layout's backgroundView value is set; a new
        // request is built for this view on each call and the URL is attached just before loading,
        // so each rebind starts a new load.
        WalletImageRequest request = new WalletImageRequest(false,
                "item_no_prepay_privilege_simple_background", imageView.getContext(), imageView);
        WalletImageLoader.loadImage(request.setUrl(url));
    }

    /**
     * 权益列表icon BindingAdapter
     * @param imageView 转换的控件
     * @param url 下载地址
     */
    @BindingAdapter("icon")
    public static void loadIconImage(HwImageView imageView, String url)
    {
        // Same flow as the background loader, for the icon attribute and with its own name string
        // in the request.
        WalletImageRequest request = new WalletImageRequest(false,
                "item_no_prepay_privilege_simple_icon", imageView.getContext(), imageView);
        WalletImageLoader.loadImage(request.setUrl(url));
    }

    /**
     * 点击权益事件
     * @param privilege 权益数据
     * @param view 被点击的控件
     */
    @HAInstrumented
    public final void onPrivilegeClick(TransPrivilegeBean privilege, View view)
    {
        // The listener is optional; the click is recorded whether or not it is set.
        if (listener != null)
        {
            listener.onItemSelected(privilege);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 开启权益剩余信息模式
     */
    public void enableRemainMode()
    {
        // Read only in onCreateViewHolder, so it must be enabled before the RecyclerView creates
        // holders; holders made earlier keep their layout, and nothing here turns the mode off.
        this.remainMode = true;
    }

    @Override
    public int getItemCount()
    {
        return privileges.size();
    }

    /**
     * 配置权益显示信息
     * @param holder viewHolder
     * @param position 位置
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        // The position must lie within the list.
        TransPrivilegeBean privilege = privileges.get(position);

        // The three holder classes are separate subclasses, so exactly one of these checks matches
        // any holder built here.
        if (holder instanceof NoPrepayPrivilegeViewHolder)
        {
            ((NoPrepayPrivilegeViewHolder)holder).binding.setPrivilegeItem(privilege);
        }

        if (holder instanceof NoPrepayPrivilegeSimpleViewHolder)
        {
            ((NoPrepayPrivilegeSimpleViewHolder)holder).binding.setPrivilege(privilege);
        }

        if (holder instanceof NoPrepayPrivilegeRemainViewHolder)
        {
            ((NoPrepayPrivilegeRemainViewHolder)holder).binding.setPrivilege(privilege);
        }

        // The listener is rebuilt on every bind and captures this position's privilege, so a
        // recycled holder reports the entry it shows now.
        holder.itemView.setOnClickListener(v -> onPrivilegeClick(privilege, v));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // viewType is ignored: every holder is built in the current mode, and remain mode takes
        // priority over detailed.
        if (remainMode)
        {
            ItemNoPrepayPrivilegeRemainBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                            R.layout.item_no_prepay_privilege_remain, parent, false);
            return new NoPrepayPrivilegeSimpleAdapter.NoPrepayPrivilegeRemainViewHolder(
                    binding.getRoot(), binding);
        }

        // Detailed mode uses the full item layout; otherwise the simple layout is used, which goes
        // with the capped list.
        if (detailed)
        {
            ItemNoPrepayPrivilegeBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.item_no_prepay_privilege, parent, false);
            return new NoPrepayPrivilegeSimpleAdapter.NoPrepayPrivilegeViewHolder(binding.getRoot(),
                    binding);
        }
        else
        {
            ItemNoPrepayPrivilegeSimpleBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.item_no_prepay_privilege_simple, parent, false);
            return new NoPrepayPrivilegeSimpleAdapter.NoPrepayPrivilegeSimpleViewHolder(binding.getRoot(), binding);
        }
    }

    /**
     * 设置item点击监听事件
     * @param listener 点击监听事件
     */
    public void setOnItemCLickListener(OnItemClickListener listener)
    {
        // Replaces any earlier listener; only one receives selections.
        this.listener = listener;
    }

    /**
     * 点击监听接口
     */
    public interface OnItemClickListener
    {
        /**
         * 当前权益被选中
         *
         * @param privilege 权益数据
         */
        void onItemSelected(TransPrivilegeBean privilege);
    }

    /**
     * Remian 模式
     */
    public static class NoPrepayPrivilegeRemainViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * The binding is kept so onBindViewHolder can set the privilege variable directly; the
         * same holds for the other two holders.
         */
        public final ItemNoPrepayPrivilegeRemainBinding binding;

        public NoPrepayPrivilegeRemainViewHolder(@NonNull View itemView,
                                                 ItemNoPrepayPrivilegeRemainBinding binding)
        {
            super(itemView);
            this.binding = binding;
        }
    }

    /**
     * 详细模式
     */
    public static class NoPrepayPrivilegeViewHolder extends RecyclerView.ViewHolder
    {
        public final ItemNoPrepayPrivilegeBinding binding;

        public NoPrepayPrivilegeViewHolder(@NonNull View itemView,
            ItemNoPrepayPrivilegeBinding binding)
        {
            super(itemView);
            this.binding = binding;
        }
    }

    /**
     * 简单模式
     */
    public static class NoPrepayPrivilegeSimpleViewHolder extends RecyclerView.ViewHolder
    {
        public final ItemNoPrepayPrivilegeSimpleBinding binding;

        public NoPrepayPrivilegeSimpleViewHolder(@NonNull View itemView,
            ItemNoPrepayPrivilegeSimpleBinding binding)
        {
            super(itemView);
            this.binding = binding;
        }
    }
}
