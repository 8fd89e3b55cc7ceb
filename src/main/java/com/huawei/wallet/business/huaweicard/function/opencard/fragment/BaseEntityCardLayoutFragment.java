/*
 * Base for form steps that can attach an entity layout of kind COMPANY or HOME, supplied by
 * subclasses. applyEntityCardState adds or removes that layout and keeps entityLayoutActive in
 * step. buildExtraBundleInfo wraps the active layout's code and name in an ExtraBundleInfo. Both
 * depend on the bank having function "1011" in BankFunctionsetUtil.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.fragment;

import com.huawei.wallet.business.huaweicard.base.entity.ExtraBundleInfo;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;

public abstract class BaseEntityCardLayoutFragment extends BaseInputformFragment
{
    public boolean entityLayoutActive = false;

    public enum EntityType
    {
        COMPANY, HOME
    }

    public abstract void addEntityLayout();

    public abstract void removeEntityLayout();

    public abstract void clearEntityInputs();

    public abstract String getEntityName();

    public abstract String getEntityCode();

    /**
     * A checked state only adds the layout when the bank function is on; in every other case the
     * layout is removed and the flag cleared.
     */
    public void applyEntityCardState(boolean isChecked)
    {
        if (isChecked && isEntityFunctionEnabled())
        {
            this.entityLayoutActive = true;
            addEntityLayout();
            return;
        }
        this.entityLayoutActive = false;
        removeEntityLayout();
    }

    public void onEntityChecked(EntityType type, boolean isChecked)
    {
    }

    /**
     * Returns null when the function is off or no entity layout is active.
     */
    public ExtraBundleInfo buildExtraBundleInfo()
    {
        if (!isEntityFunctionEnabled())
        {
            return null;
        }
        if (!this.entityLayoutActive)
        {
            return null;
        }
        return new ExtraBundleInfo(getEntityCode(), getEntityName());
    }

    public boolean isEntityFunctionEnabled()
    {
        return BankFunctionsetUtil.getInstance(this.context).hasBankFunction("1011", this.bankId);
    }

}
