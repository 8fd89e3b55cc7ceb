/*
 * Base for the contact-details form step: it reports CONTACT as its input type, shows the entity
 * card, returns empty position and industry values, and does nothing on dictionary selections.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.fragment;

public abstract class BaseContactFragment extends BaseInputformFragment
{

    public static final int CONTACT_LIMIT = 15;

    @Override
    public boolean shouldShowEntityCard()
    {
        return true;
    }

    @Override
    public InputType getInputType()
    {
        return InputType.CONTACT;
    }

    @Override
    public String getPositionValue()
    {
        return "";
    }

    @Override
    public String getIndustryCategory()
    {
        return "";
    }

    @Override
    public void onDicValueSelected(DicScene scene, String value, String displayValue)
    {
    }
}
