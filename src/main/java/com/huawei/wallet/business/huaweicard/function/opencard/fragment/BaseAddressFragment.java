/*
 * Base for address-entry fragments: it fixes the input type to ADDRESS and uses the address form
 * layout. It returns empty industry and position values and ignores dictionary selections.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.fragment;

import com.huawei.wallet.business.huaweicard.R;

public abstract class BaseAddressFragment extends BaseEntityCardLayoutFragment {
    public static final int ADDRESS_MAX_LENGTH = 15;

    public BaseInputformFragment.InputType getInputType() {
        return BaseInputformFragment.InputType.ADDRESS;
    }

    public String getIndustryCategory() {
        return "";
    }

    public String getPositionValue() {
        return "";
    }

    public int getLayoutId() {
        return R.layout.fragment_applycard_address;
    }

    public void onDicValueSelected(BaseInputformFragment.DicScene dicScene, String str, String str2) {
    }

    /**
     * After the parent's handling runs, the card state is switched on only for HOME; every other
     * entity type switches it off.
     */
    public void onEntityChecked(BaseEntityCardLayoutFragment.EntityType entityType, boolean z) {
        super.onEntityChecked(entityType, z);
        if (entityType == BaseEntityCardLayoutFragment.EntityType.HOME) {
            applyEntityCardState(true);
        } else {
            applyEntityCardState(false);
        }
    }
}
