/*
 * Base custom view for MVP. All three constructors funnel into setupView. That method parses XML
 * attributes, builds a presenter list reachable through a weak reference and lets the subclass
 * register presenters. It attaches each presenter with this view and its context, inflates the
 * layout into this view when the id is positive, and passes the root to bindLayout. setVisibility
 * also notifies an optional listener.
 */
package com.huawei.wallet.business.huaweicard.mvp.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.CommonBaseView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义View基类
 */
public abstract class BaseMvpView extends CommonBaseView implements IBaseView {

    /**
     * Only a weak reference to the list is kept; during setupView the local variable holds the
     * list strongly, so addPresenter calls from addPresenters take effect.
     */
    public WeakReference<List<IBasePresenter>> presenterRefs;
    public OnChangeListener onChangeListener;

    public BaseMvpView(Context context) {
        this(context, null);
    }

    public BaseMvpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMvpView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView(context, attrs, defStyle);
    }

    /**
     * Runs from the constructor, before subclass field initializers, so a value a subclass stores
     * here can be overwritten by its own initializers afterwards.
     */
    public final void setupView(Context context, AttributeSet attrs, int defStyle) {
        LogHuaweiCard.info(getPrefixTag(), "init", false);
        // Attributes are parsed first so that values read from XML are set before presenters
        // attach and the layout is bound.
        parseAttributes(context, attrs);
        List<IBasePresenter> presenters = new ArrayList<>();
        presenterRefs = new WeakReference<>(presenters);
        addPresenters();
        for (IBasePresenter presenter : presenters) {
            presenter.attach(this, getContext());
        }
        View rootView = null;
        int layoutId = getLayoutId();
        // With an id of 0 or less nothing is inflated and bindLayout receives null; otherwise
        // inflate attaches the layout to this view and returns this view as the root.
        if (layoutId > 0) {
            rootView = LayoutInflater.from(context).inflate(layoutId, this);
        }
        bindLayout(rootView);
    }

    /**
     * 解析xml中属性
     *
     * @param context
     * @param attrs
     */
    public abstract void parseAttributes(Context context, AttributeSet attrs);

    /**
     * 绑定布局xml
     *
     * @return
     */
    public abstract int getLayoutId();

    /**
     * 绑定根View
     *
     * @param rootView
     */
    public abstract void bindLayout(View rootView);

    /**
     * 添加Presenter
     */
    public abstract void addPresenters();

    public void addPresenter(IBasePresenter presenter) {
        List<IBasePresenter> presenters = presenterRefs == null ? null : presenterRefs.get();
        if (presenters != null) {
            presenters.add(presenter);
        }
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The listener sees the new value after the superclass has applied it, and it receives
        // this view as the source.
        if (onChangeListener != null) {
            onChangeListener.onVisibilityChanged(visibility, this);
        }
    }

    public interface OnChangeListener {
        void onVisibilityChanged(int visibility, View view);
    }

}
