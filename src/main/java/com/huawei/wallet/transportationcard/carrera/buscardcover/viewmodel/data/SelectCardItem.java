/*
 * Describes one selectable card in a card-choice list: the source and target card faces with their
 * bitmaps and names, a product id, and mutable details such as product name, issue id, logical
 * card number, a checked flag and a support flag. Face data and product id are fixed at
 * construction; the rest is set afterwards. Only setChecked notifies bindings through a BR id; the
 * other setters change values without notifyPropertyChanged.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.data;

import android.graphics.Bitmap;

import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmData;

/**
 * SelectCardItem 对象
 *
 */
public class SelectCardItem extends BaseMvvmData {

    /**
     * The four face fields and productId are final and assigned only in the constructor, so an
     * item cannot be repointed to another face; a new item must be created.
     */
    private final Bitmap targetBitmap;

    private final String targetFaceName;

    private final String srcFaceName;

    private final Bitmap srcBitmap;

    private final String productId;

    private ObservableField<String> productName = new ObservableField<>();

    private String issueId;

    private String logicCardNum;

    @Bindable
    public String getProductName() {
        return productName.get();
    }

    /**
     * 赋值  productName
     * @param productName  SelectCardItem的name
     */
    public void setProductName(String productName) {
        this.productName.set(productName);
    }

    /**
     * Starts unchecked; setChecked raises BR.checked so a bound selection indicator updates
     * immediately.
     */
    private ObservableBoolean checked = new ObservableBoolean(false);

    @Bindable
    public boolean getChecked() {
        return checked.get();
    }

    /**
     * 赋值  checked
     * @param checked   卡面是否被选中，true表示卡面被选中,  false表示当前卡面未被选中
     */
    public void setChecked(boolean checked) {
        this.checked.set(checked);
        notifyPropertyChanged(com.huawei.wallet.transportationcard.BR.checked);
    }

    /**
     * Starts as true, so every new item is selectable until setIsSupport(false) is called; that
     * setter does not notify bindings, so a change made after binding is not pushed to the layout
     * by this class.
     */
    private ObservableBoolean isSupport = new ObservableBoolean(true);

    @Bindable
    public boolean getIsSupport() {
        return isSupport.get();
    }

    /**
     * 赋值  isSupport
     * @param isSupport  true 表示当前项可选择  false表示当前项不可选择
     */
    public void setIsSupport(boolean isSupport) {
        this.isSupport.set(isSupport);
    }

    public Bitmap getTargetBitmap() {
        return targetBitmap;
    }

    public Bitmap getSrcBitmap() {
        return srcBitmap;
    }

    public String getTargetFaceName() {
        return targetFaceName;
    }

    public String getSrcFaceName() {
        return srcFaceName;
    }

    public String getIssueId() {
        return issueId;
    }

    /**
     * 赋值  issueId
     * @param issueId  issueId
     */
    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * 构造方法
     * @param targetBitmap   TargetBitmap
     * @param targetFaceName 标目face的名称
     * @param srcBitmap      SrcBitmap
     * @param srcFaceName    源面face的名称
     * @param productId      productId
     */
    public SelectCardItem(Bitmap targetBitmap, String targetFaceName, Bitmap srcBitmap, String srcFaceName, String productId) {
        this.targetBitmap = targetBitmap;
        this.targetFaceName = targetFaceName;
        this.srcFaceName = srcFaceName;
        this.srcBitmap = srcBitmap;
        this.productId = productId;
    }

    public String getLogicCardNum() {
        return logicCardNum;
    }

    /**
     * 赋值  LogicCardNum
     * @param logicCardNum  卡的逻辑编号
     */
    public void setLogicCardNum(String logicCardNum) {
        this.logicCardNum = logicCardNum;
    }
}
