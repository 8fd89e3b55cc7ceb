/*
 * Base class for service card views, where subclasses supply attribute reading, layout inflation
 * and data binding. The constructor calls initAttributes and then createView(null) and adds the
 * result, so both hooks run inside the superclass constructor, before subclass field initializers.
 * setCardData later swaps that first view for one built from a bean. It does nothing for a null
 * bean; otherwise it removes all children, builds a new view, binds the bean and adds the view.
 */
package com.huawei.wallet.customview.servicecard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.wallet.commonbase.log.LogC;

/*
 * Description:   定义了一个抽象的自定义子卡片控件。
 */
public abstract class AbstractServiceCardView extends FrameLayout {

    public static final String TAG = "AbstractServiceCardView";

    public Context context;

    public AbstractServiceCardView(Context context) {
        this(context,null);
    }

    public AbstractServiceCardView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public AbstractServiceCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs,defStyleAttr);
        // createView gets null here, so implementations must accept a null bean.
        View view = createView(null);
        addView(view);
    }

    /**
     * 按照预先写好的布局文件充气，并初始化好子卡片的各项控件显示内容
     * @param baseBean 要放入卡片的总数据bean
     * @return 初始化完成后的布局对象
     */
    public abstract View createView(BaseServiceCardBean baseBean);

    /**
     * 将卡片显示所需要的数据对象放到不同的控件中，实现数据的卡片化
     * @param baseBean 要放入卡片的总数据bean
     */
    public abstract void setValueToView(BaseServiceCardBean baseBean);

    /**
     * 在构造时初始化控件属性
     * @param attrs 属性
     * @param defStyleAttr 默认样式属性
     */
    public abstract void initAttributes(AttributeSet attrs, int defStyleAttr);

    /**
     * 刷新数据并将已有布局清空，防止混乱
     * @param baseBean 要放入卡片的总数据bean
     */
    public void setCardData(BaseServiceCardBean baseBean){
        if (baseBean == null){
            LogC.debugWithFlag("AbstractServiceCardView","bean is null, not need to setValueToView()",false);
            return;
        }

        // Old children are dropped first so the card ends up holding only the view built below.
        removeAllViews();
        View view = createView(baseBean);
        // Runs before addView, so the new children cannot yet be found through this container;
        // binding must reach them some other way.
        setValueToView(baseBean);
        addView(view);
    }
}
