/*
 * Describes one service form card: the component, module, form name and density used to request
 * it, plus layout heights, a position index, a must flag, and the Form once one is attached.
 * buildAcquireFormIntent packs the request values into an Intent. getUniqueKey joins the same five
 * values into the key that MetaServiceManager caches forms under, so two beans with equal values
 * share one cached form.
 */
package com.huawei.wallet.usercenter.recharge.model;

import android.content.ComponentName;
import android.content.Intent;

import com.huawei.ohos.localability.Form;

public class MetaServiceCardBean {
    private String abilityName;

    private String bundleName;

    private int density;

    private Form form;

    private String formName;

    private int heightPad;

    private int heightPhone;

    private int index;

    private String moduleName;

    private boolean must;

    /**
     * The width and height extras are always -1 here; heightPad and heightPhone play no part in
     * building the request.
     */
    public Intent buildAcquireFormIntent() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(this.bundleName, this.abilityName));
        intent.putExtra("ohos.extra.param.key.module_name", this.moduleName);
        intent.putExtra("ohos.extra.param.key.form_name",  this.formName);
        intent.putExtra("ohos.extra.param.key.form_density", this.density);
        intent.putExtra("ohos.extra.param.key.form_width", -1);
        intent.putExtra("ohos.extra.param.key.form_height", -1);
        return intent;
    }

    public String getAbilityName() {
        return this.abilityName;
    }

    public String getBundleName() {
        return this.bundleName;
    }

    public int getDensity() {
        return this.density;
    }

    public Form getForm() {
        return this.form;
    }

    public String getFormName() {
        return this.formName;
    }

    public int getHeightPad() {
        return this.heightPad;
    }

    public int getHeightPhone() {
        return this.heightPhone;
    }

    public int getIndex() {
        return this.index;
    }

    public String getModuleName() {
        return this.moduleName;
    }

    /**
     * Five values joined by "|". For example, bundle "a", ability "b", module "m", form "f" and
     * density 2 give "a|b|m|f|2"; a null field appears as the text null.
     */
    public String getUniqueKey() {
        return this.bundleName + "|" + this.abilityName + "|" + this.moduleName + "|" + this.formName + "|" +
               this.density;
    }

    public boolean isMust() {
        return this.must;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public void setDensity(int density) {
        this.density = density;
    }

    /**
     * MetaServiceManager sets this when a form is acquired for this bean.
     */
    public void setForm(Form form) {
        this.form = form;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public void setHeightPad(int heightPad) {
        this.heightPad = heightPad;
    }

    public void setHeightPhone(int heightPhone) {
        this.heightPhone = heightPhone;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setMust(boolean must) {
        this.must = must;
    }
}
