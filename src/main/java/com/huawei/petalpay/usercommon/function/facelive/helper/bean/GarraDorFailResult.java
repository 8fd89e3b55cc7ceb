package com.huawei.petalpay.usercommon.function.facelive.helper.bean;

import android.content.Context;
import android.content.res.Resources;

import com.huawei.petalpay.usercommon.R;

/**
 * Check information
 * After the page check is completed, the data will be callback.
 */
public class GarraDorFailResult {

    /**
     * Face live detection type
     */
    private String faceType;

    /**
     * Error code
     */
    private String errorCode;

    /**
     * error message
     */
    private String errorDesc;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public String getFaceType() {
        return faceType;
    }

    public void setFaceType(String faceType) {
        this.faceType = faceType;
    }

    /**
     * Get the default error code
     *
     * @param context Page context
     * @return error information
     */
    public static GarraDorFailResult getDefaultResult(Context context) {
        // Face type is set before the checks, so every returned result carries MEGVII.
        GarraDorFailResult failResult = new GarraDorFailResult();
        // Megvii detection by default
        failResult.setFaceType(GarraDorFaceInfo.MEGVII);
        // With a null context or null resources, errorCode and errorDesc stay null and only the
        // face type is filled.
        if (context == null) {
            return failResult;
        }

        Resources resources = context.getResources();
        if (resources == null) {
            return failResult;
        }

        // "-99" is set only together with the system error text, when resources are available.
        failResult.setErrorCode("-99");
        failResult.setErrorDesc(resources.getString(R.string.petalpay_common_system_error));
        return failResult;
    }
}
