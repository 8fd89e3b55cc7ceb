/*
 * Carries the codes and texts of a failed traffic card operation, with an optional retry flag,
 * analytics scene and server ErrorInfo. Every constructor that takes an oriErrorCode also records
 * the (oriErrorCode, errorCode) pair in SpErrorCodeManager. The last such exception built, whether
 * thrown or not, becomes the shared last error. The no-arg and two-arg constructors and all
 * setters leave that record alone. getMessage puts the original code in front of the message given
 * to the superclass.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.exception;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;

public class TrafficCardOperateException extends Exception
{
    /**
     * The code callers act on; getCode and getErrorCode both return it.
     */
    public int errorCode;

    /**
     * The code as first received, kept beside errorCode and shown by getMessage.
     */
    public int oriErrorCode;
    
    /**
     * Filled by the constructors that take a third int but no scene. Those that take a scene put
     * that int into errorSubCode instead.
     */
    public int oriErrorSubCode = 0;

    public String errorDetail;

    public int errorSubCode = 0;

    public String extraMessage;
    
    /**
     * False unless a retryable constructor or setRetryable sets it.
     */
    public boolean retryable;
    
    /**
     * Analytics scene of the failure. getSceneId reads its id and tolerates null.
     */
    public HianalyticsSceneInfo sceneInfo;
    
    public ErrorInfo errorInfo = null;

    /**
     * Leaves every code at 0 and the message null, so getMessage yields "oriErrorCd : 0, null".
     */
    public TrafficCardOperateException()
    {
        super();
    }
    
    /**
     * Sets only errorCode and the message. oriErrorCode stays 0 and SpErrorCodeManager is not
     * updated.
     */
    public TrafficCardOperateException(int errorCode, String errorDetail)
    {
        super(errorDetail);
        this.errorCode = errorCode;
    }

    /**
     * errorMsg becomes the exception message, while errorDetail goes to its own field. The shared
     * last error is written after all fields are set.
     */
    public TrafficCardOperateException(int errorCode, int oriErrorCode, String errorDetail, String errorMsg,
            String extraMessage)
    {
        super(errorMsg);
        this.errorCode = errorCode;
        this.oriErrorCode = oriErrorCode;
        this.errorDetail = errorDetail;
        this.extraMessage = extraMessage;
        SpErrorCodeManager.setLastError(oriErrorCode, errorCode);
    }
    
    /**
     * Here the third int is oriErrorSubCode; in the overloads that take a scene it is
     * errorSubCode.
     */
    public TrafficCardOperateException(int errorCode, int oriErrorCode, int oriErrorSubCode, String errorDetail, String errorMsg,
            String extraMessage)
    {
        super(errorMsg);
        this.errorCode = errorCode;
        this.oriErrorCode = oriErrorCode;
        this.oriErrorSubCode = oriErrorSubCode;
        this.errorDetail = errorDetail;
        this.extraMessage = extraMessage;
        SpErrorCodeManager.setLastError(oriErrorCode, errorCode);
    }
    
    public TrafficCardOperateException(int errorCode, int oriErrorCode, String errorDetail, String errorMsg,
            String extraMessage, boolean retryable)
    {
        super(errorMsg);
        this.errorCode = errorCode;
        this.oriErrorCode = oriErrorCode;
        this.errorDetail = errorDetail;
        this.extraMessage = extraMessage;
        this.retryable = retryable;
        SpErrorCodeManager.setLastError(oriErrorCode, errorCode);
    }
    
    public TrafficCardOperateException(int errorCode, int oriErrorCode, String errorDetail, String errorMsg,
            String extraMessage, boolean retryable, HianalyticsSceneInfo sceneInfo)
    {
        super(errorMsg);
        this.errorCode = errorCode;
        this.oriErrorCode = oriErrorCode;
        this.errorDetail = errorDetail;
        this.extraMessage = extraMessage;
        this.retryable = retryable;
        this.sceneInfo = sceneInfo;
        SpErrorCodeManager.setLastError(oriErrorCode, errorCode);
    }
    
    /**
     * A bare null as the last argument does not compile, because it matches both this overload and
     * the ErrorInfo one; cast it to the intended type.
     */
    public TrafficCardOperateException(int errorCode, int oriErrorCode, String errorDetail, String errorMsg,
            String extraMessage, HianalyticsSceneInfo sceneInfo)
    {
        super(errorMsg);
        this.errorCode = errorCode;
        this.oriErrorCode = oriErrorCode;
        this.errorDetail = errorDetail;
        this.extraMessage = extraMessage;
        this.sceneInfo = sceneInfo;
        SpErrorCodeManager.setLastError(oriErrorCode, errorCode);
    }
    
    public TrafficCardOperateException(int errorCode, int oriErrorCode, String errorDetail, String errorMsg,
            String extraMessage, HianalyticsSceneInfo sceneInfo, ErrorInfo errorInfo)
    {
        super(errorMsg);
        this.errorCode = errorCode;
        this.oriErrorCode = oriErrorCode;
        this.errorDetail = errorDetail;
        this.extraMessage = extraMessage;
        this.sceneInfo = sceneInfo;
        this.errorInfo = errorInfo;
        SpErrorCodeManager.setLastError(oriErrorCode, errorCode);
    }
    
    public TrafficCardOperateException(int errorCode, int oriErrorCode, String errorDetail, String errorMsg,
            String extraMessage, ErrorInfo errorInfo)
    {
        super(errorMsg);
        this.errorCode = errorCode;
        this.oriErrorCode = oriErrorCode;
        this.errorDetail = errorDetail;
        this.extraMessage = extraMessage;
        this.errorInfo = errorInfo;
        SpErrorCodeManager.setLastError(oriErrorCode, errorCode);
    }
    
    /**
     * The third int is stored as oriErrorSubCode, and errorSubCode stays 0.
     */
    public TrafficCardOperateException(int errorCode, int oriErrorCode, int oriErrorSubCode, String errorDetail, String errorMsg,
            String extraMessage, ErrorInfo errorInfo)
    {
        super(errorMsg);
        this.errorCode = errorCode;
        this.oriErrorCode = oriErrorCode;
        this.errorDetail = errorDetail;
        this.extraMessage = extraMessage;
        this.errorInfo = errorInfo;
        this.oriErrorSubCode = oriErrorSubCode;
        SpErrorCodeManager.setLastError(oriErrorCode, errorCode);
    }
    
    /**
     * With a scene, the third int goes to errorSubCode and oriErrorSubCode stays 0.
     */
    public TrafficCardOperateException(int errorCode, int oriErrorCode, int errorSubCode, String errorDetail, String errorMsg,
            String extraMessage, HianalyticsSceneInfo sceneInfo)
    {
        super(errorMsg);
        this.errorCode = errorCode;
        this.oriErrorCode = oriErrorCode;
        this.errorDetail = errorDetail;
        this.extraMessage = extraMessage;
        this.sceneInfo = sceneInfo;
        this.errorSubCode = errorSubCode;
        SpErrorCodeManager.setLastError(oriErrorCode, errorCode);
    }
    
    public TrafficCardOperateException(int errorCode, int oriErrorCode, int errorSubCode, String errorDetail, String errorMsg,
            String extraMessage, boolean retryable, HianalyticsSceneInfo sceneInfo)
    {
        super(errorMsg);
        this.errorCode = errorCode;
        this.oriErrorCode = oriErrorCode;
        this.errorDetail = errorDetail;
        this.extraMessage = extraMessage;
        this.retryable = retryable;
        this.sceneInfo = sceneInfo;
        this.errorSubCode = errorSubCode;
        SpErrorCodeManager.setLastError(oriErrorCode, errorCode);
    }
    
    public TrafficCardOperateException(int errorCode, int oriErrorCode, int errorSubCode, String errorDetail, String errorMsg,
            String extraMessage, HianalyticsSceneInfo sceneInfo, ErrorInfo errorInfo)
    {
        super(errorMsg);
        this.errorCode = errorCode;
        this.oriErrorCode = oriErrorCode;
        this.errorDetail = errorDetail;
        this.extraMessage = extraMessage;
        this.sceneInfo = sceneInfo;
        this.errorInfo = errorInfo;
        this.errorSubCode = errorSubCode;
        SpErrorCodeManager.setLastError(oriErrorCode, errorCode);
    }

    /**
     * Same value as getErrorCode, by delegation.
     */
    public int getCode()
    {
        return getErrorCode();
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public String getErrorDetail()
    {
        return errorDetail;
    }
    
    public ErrorInfo getErrorInfo()
    {
        return errorInfo;
    }

    public String getExtraMessage()
    {
        return extraMessage;
    }

    public int getErrorSubCode()
    {
        return errorSubCode;
    }

    public int getOriErrorSubCode()
    {
        return oriErrorSubCode;
    }
    
    public HianalyticsSceneInfo getSceneInfo()
    {
        return sceneInfo;
    }

    /** The id of the analytics scene the failure belongs to, null without a scene. */
    public String getSceneId()
    {
        return sceneInfo == null ? null : sceneInfo.getSceneId();
    }

    /**
     * For example, oriErrorCode 1001 with errorMsg "timeout" gives "oriErrorCd : 1001, timeout".
     * errorDetail and extraMessage are not included.
     */
    @Override
    public String getMessage()
    {
        return "oriErrorCd : " + oriErrorCode + ", " + super.getMessage();
    }

    public int getOriErrorCode()
    {
        return oriErrorCode;
    }

    public boolean isRetryable()
    {
        return retryable;
    }
    

    public void setErrorCode(int errorCode)
    {
        this.errorCode = errorCode;
    }

    public void setErrorDetail(String errorDetail)
    {
        this.errorDetail = errorDetail;
    }
    
    public void setErrorInfo(ErrorInfo errorInfo)
    {
        this.errorInfo = errorInfo;
    }

    public void setSceneInfo(HianalyticsSceneInfo sceneInfo)
    {
        this.sceneInfo = sceneInfo;
    }
    
    public void setExtraMessage(String extraMessage)
    {
        this.extraMessage = extraMessage;
    }
    
    public void setErrorSubCode(int errorSubCode)
    {
        this.errorSubCode = errorSubCode;
    }

    public void setOriErrorSubCode(int oriErrorSubCode)
    {
        this.oriErrorSubCode = oriErrorSubCode;
    }
    
    /**
     * Changes only this instance; SpErrorCodeManager keeps the pair stored at construction.
     */
    public void setOriErrorCode(int oriErrorCode)
    {
        this.oriErrorCode = oriErrorCode;
    }

    public void setRetryable(boolean retryable)
    {
        this.retryable = retryable;
    }

    /**
     * Alias of getOriErrorCode.
     */
    public int getOriginErrorCode()
    {
        return getOriErrorCode();
    }
}
