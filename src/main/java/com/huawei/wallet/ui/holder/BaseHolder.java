/*
 * Base RecyclerView view holder that keeps the hosting Activity. Subclasses find their views once
 * in initView during construction and fill them in bindData for each item via bindItem.
 */
package com.huawei.wallet.ui.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {
    public Activity activity;

    public abstract void bindData(T t);

    public abstract void initView();

    public BaseHolder(Activity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        // initView runs inside this constructor, before the subclass's field initializers, so a
        // field that has an initializer and is also assigned in initView is overwritten
        // afterwards.
        initView();
    }

    public BaseHolder(Activity activity, int resource, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the view itself; parent supplies the
        // context and layout params.
        super(LayoutInflater.from(parent.getContext()).inflate(resource, parent, false));
        this.activity = activity;
        initView();
    }

    /**
     * Unchecked cast whose type is inferred from the assignment target. A wrong type fails with
     * ClassCastException where the result is used, and a missing id gives null.
     */
    public <H> H findViewById(int Id) {
        return (H) this.itemView.findViewById(Id);
    }

    public void bindItem(T data) {
        bindData(data);
    }

    public Activity getActivity() {
        return this.activity;
    }
}
