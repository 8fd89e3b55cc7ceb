/*
 * Renders a card detail screen from mapping rules. renderRules clears the view, inflates the given
 * layout into it and, for each rule, fills the child views named by the rule's label and info IDs.
 * Child views are found by ID name at run time, and each value is bound by its type: text goes to
 * a TextView, a string goes to a CardImage as an image source, and a Bitmap goes to a CardImage.
 * When a rule has an action, the bound views get a CardItemClickListener built with the current
 * action object and item click listener, so both must be set before rendering.
 */
package com.huawei.wallet.customview.carddetail;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.mappingrule.ActionArgs;
import com.huawei.wallet.customview.mappingrule.MappingRule;
import com.huawei.wallet.customview.mappingrule.MappingRuleUtils;
import com.huawei.wallet.utils.bitmap.ImageFromEncryptUtil;

import java.io.Serializable;
import java.util.List;

public class CardDetailView extends FrameLayout {
    public static final String TAG = "CardDetailView";

    /**
     * Captured by each CardItemClickListener when a view is bound; replacing it later does not
     * reach views that are already bound.
     */
    public ItemClickListener itemClickListener;

    public Serializable actionObject;

    public CardDetailView(Context context) {
        super(context);
        initStyle(null, 0);
    }

    public CardDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(attrs, 0);
    }

    public CardDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle(attrs, defStyleAttr);
    }

    /**
     * 根据id名称查找布局内的子view.
     *
     * @param idName 配置文件内定义在图片的ID.
     * @return 子控件控件View.
     */
    public final View findChildView(String idName) {
        if (idName == null) {
            return null;
        }
        // getIdentifier returns 0 when the app's package has no ID of that name, so an unknown
        // name gives null without a view lookup.
        int id = resolveViewId(idName);
        if (id == 0) {
            return null;
        }
        return findViewById(id);
    }

    @IdRes
    public final int resolveViewId(String idName) {
        return getResources().getIdentifier(idName, "id", getContext().getPackageName());
    }

    public final void initStyle(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, R.styleable.CardDetailView, defStyle, 0);
        typedArray.recycle();
    }

    /**
     * 根据布局信息初始化子控件TextView.
     *
     * @param id     配置文件内定义在图片的ID.
     * @param value  配置文件内定义在图片的陈述.
     * @param action action.
     * @param args   action args.
     */
    public final void bindTextView(String id, String value, String action, ActionArgs args) {
        // A missing view is logged and skipped, so a rule naming an ID that is not in the layout
        // does not stop the other rules.
        View textVew = findChildView(id);
        if (textVew == null) {
            LogC.debugWithFlag(TAG, "not find view for id " + id, false);
            return;
        }
        if (textVew instanceof TextView) {
            ((TextView) textVew).setText(value);
        } else if (textVew instanceof CardImage) {
            setImageSource((CardImage) textVew, value);
        } else if (textVew instanceof Button) {
            ((Button) textVew).setText(value);
        } else {
            LogC.infoWithFlag(TAG, "initChildView other view", false);
        }
        // 设置监听
        if (!TextUtils.isEmpty(action)) {
            // Only a non-empty action makes the view clickable through this class.
            textVew.setOnClickListener(
                    new CardItemClickListener(getContext(), action, args, actionObject, itemClickListener));
        }
    }

    /**
     * 设置监听.
     *
     * @param id view id name.
     * @param value bitmap.
     * @param action action.
     * @param args actionArgs.
     */
    public final void bindBitmapView(String id, Bitmap value, String action, ActionArgs args) {
        View imageVew = findChildView(id);
        if (imageVew == null) {
            LogC.debugWithFlag(TAG, "not find view for id " + id, false);
            return;
        }
        // A view of any other type gets no image but still gets the click listener below.
        if (imageVew instanceof CardImage) {
            ((CardImage) imageVew).setImageBitmap(value);
        }
        // 设置监听
        if (!TextUtils.isEmpty(action)) {
            imageVew.setOnClickListener(
                    new CardItemClickListener(getContext(), action, args, actionObject, itemClickListener));
        }
    }

    /**
     * 依据映射直接展示数据.
     *
     * @param dataName     数据名称.
     * @param mappingRules 数据映射规则.
     * @param layoutId     布局ID.
     */
    public void setupFromMapping(String dataName, String mappingRules, @LayoutRes int layoutId) {
        // convertRules turns the rules string, together with dataName, into MappingRule objects,
        // which are then rendered into the layout.
        List<MappingRule> rules = MappingRuleUtils.convertRules(getContext(), dataName, mappingRules);
        renderRules(rules, layoutId);
    }

    // Callers hand the mapping rules first and the data second.
    public void initView(String mappingRules, String dataName, @LayoutRes int layoutId) {
        setupFromMapping(mappingRules, dataName, layoutId); // its first parameter takes the rules, as its callers hand them
    }

    public void setData(String mappingRules, String dataName, @LayoutRes int layoutId) {
        setupFromMapping(mappingRules, dataName, layoutId);
    }

    public void f(String mappingRules, String dataName, @LayoutRes int layoutId) {
        setupFromMapping(mappingRules, dataName, layoutId);
    }

    /**
     * 依据映射规则数据渲染View.
     *
     * @param rules    数据映射规则.
     * @param layoutId 布局ID.
     */
    public void renderRules(List<MappingRule> rules, @LayoutRes int layoutId) {
        // 先清空原有View
        this.removeAllViews();
        // 加载配置文件
        View.inflate(getContext(), layoutId, this);
        // rules must not be null. An empty list leaves only the freshly inflated layout.
        for (MappingRule rule : rules) {
            // Label and info views share the rule's action and args, so a click on either one does
            // the same thing.
            bindTextView(rule.getLabelId(), rule.getLabelValue(), rule.getAction(), rule.getActionArgs());
            // The run-time type of the info value decides the binding. A String is bound as text
            // or as an image source, a Bitmap goes only to a CardImage, and anything else is
            // logged and left unbound.
            if (rule.getInfoValue() instanceof String) {
                bindTextView(rule.getInfoId(), rule.getInfoValueString(), rule.getAction(),
                        rule.getActionArgs());
            } else if (rule.getInfoValue() instanceof Bitmap) {
                bindBitmapView(rule.getInfoId(), (Bitmap) rule.getInfoValue(), rule.getAction(),
                        rule.getActionArgs());
            } else {
                LogC.info(TAG, "initView : instanceof other");
            }
        }
    }

    public final void loadEncryptedImage(CardImage imageView, String fileUrl) {
        // 解密
        LogC.infoWithFlag(TAG, "loadEncryetFile: ", false);
        Bitmap bitmap = ImageFromEncryptUtil.getBitmapFromEncryptFile(fileUrl);
        // A null result from decryption leaves the image as it was.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    public final void loadRemoteImage(CardImage imageView, String cardImageUrl) {
        imageView.loadRemoteCardImage(getContext(), cardImageUrl, false);
    }

    /**
     * img set bitmap.
     *
     * @param imgView img.
     * @param data    data.
     */
    public final void setImageSource(CardImage imgView, String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // An https URL is loaded remotely; any other string is treated as a local path.
        if (data.startsWith("https://")) {
            loadRemoteImage(imgView, data);
            return;
        }
        int lastIndex = data.lastIndexOf("/");
        LogC.infoWithFlag(TAG, "setBitmap: " + lastIndex, false);
        // A path whose file name starts with "1_" is decrypted first. For example,
        // "/cards/1_a.png" has its last slash at index 6, the name "1_a.png" matches, and the path
        // goes to loadEncryptedImage. "1_a.png" with no slash gives -1, and "/1_a.png" gives 0, so
        // both load as plain local files.
        if (lastIndex > 0 && data.substring(lastIndex + 1).startsWith("1_")) {
            loadEncryptedImage(imgView, data);
        } else {
            imgView.loadLocalCardImage(getContext(), data, false);
        }
    }

    public void setActionObject(Serializable object) {
        this.actionObject = object;
    }

    /**
     * 设置点击回调.
     *
     * @param listener listener.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Receives the raw action string of a clicked view. When it is set, it replaces the built-in
     * launching in CardItemClickListener.
     */
    public interface ItemClickListener {
        void onItemClick(String action);
    }
}
