package com.huawei.wallet.other.util;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.huawei.wallet.other.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of gallery pictures; a tap adds the picture to or removes it from the picker's selection.
 */
public class ImageRecyclerAdapter extends RecyclerView.Adapter<ImageRecyclerAdapter.ImageViewHolder> {
    private final Activity activity;

    private final ImagePicker imagePicker = ImagePicker.getInstance();

    private List<ImageItem> images;

    public ImageRecyclerAdapter(Activity activity, List<ImageItem> images) {
        this.activity = activity;
        this.images = images == null ? new ArrayList<>() : images;
    }

    public void refreshData(List<ImageItem> images) {
        this.images = images == null ? new ArrayList<>() : images;
        notifyDataSetChanged();
    }

    public ImageItem getItem(int position) {
        return images.get(position);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = parent.getMeasuredWidth() / 3;
        FrameLayout root = new FrameLayout(activity);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            size > 0 ? size : ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        CheckBox checkBox = new CheckBox(activity);
        checkBox.setClickable(false);
        FrameLayout.LayoutParams checkParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        checkParams.gravity = android.view.Gravity.END | android.view.Gravity.TOP;
        root.addView(checkBox, checkParams);
        return new ImageViewHolder(root, imageView, checkBox);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        ImageItem item = getItem(position);
        holder.checkBox.setChecked(imagePicker.isSelect(item));
        if (item.getPath() != null) {
            Glide.with(activity).load(new File(item.getPath())).into(holder.imageView);
        }
        holder.itemView.setOnClickListener(v -> {
            int current = holder.getAdapterPosition();
            if (current != RecyclerView.NO_POSITION) {
                imagePicker.addSelectedImageItem(current, item, !imagePicker.isSelect(item));
            }
        });
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        final CheckBox checkBox;

        ImageViewHolder(FrameLayout root, ImageView imageView, CheckBox checkBox) {
            super(root);
            this.imageView = imageView;
            this.checkBox = checkBox;
        }
    }
}
