package com.huawei.wallet.business.huaweicard.function.opencard.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Some common error dialog info
 */
@KeepNotProguard
public class CommonErrorDialogInfo
{

    /**
     * Not Parcelable, unlike the other entities here, so it cannot be written to a Parcel as is.
     */
    private String message;

    private String title;

    /**
     * Defaults to false, so a dialog info built without setCanRetry reports no retry.
     */
    private boolean canRetry;

    /**
     * Get the description string of the error
     *
     * @return message
     */
    public String getMessage()
    {
        return message;
    }

    /**
     * Get dialog title
     *
     * @return title
     */
    public boolean isCanRetry()
    {
        return canRetry;
    }

    public String getTitle()
    {
        return title;
    }

    public void setCanRetry(boolean canRetry)
    {
        this.canRetry = canRetry;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }
}
