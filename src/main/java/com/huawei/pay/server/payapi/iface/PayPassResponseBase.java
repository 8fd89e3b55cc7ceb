/*
 * Adds payment-password retry state to a security-enhanced response. updateRetryState, or
 * updateRetryStateFromJson after parsing a PayPassObj, stores the pass object and picks a branch
 * from the return code. Wrong-password and wrong-quiz codes set remainingAttempts to max minus
 * wrong times. The two lock codes pass a time difference to setLockTime, which splits it into
 * hours and minutes or plain seconds. Password codes read the PayPassObj and quiz codes its first
 * QuizObj; other codes change only the stored object.
 */
package com.huawei.pay.server.payapi.iface;

import com.huawei.pay.logic.biometric.securityenhance.SecurityEnhanceRequestResponseBase;
import com.huawei.pay.server.payapi.model.PayPassObj;
import com.huawei.pay.server.payapi.model.QuizObj;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.TimeUtil;

import org.json.JSONObject;

public class PayPassResponseBase extends SecurityEnhanceRequestResponseBase
{
    public static final String TAG = "PayPassResponseBase";
    
    public PayPassObj payPassObj;
    
    /**
     * Fields keep earlier values across calls: a lock branch leaves remainingAttempts as it was,
     * and an attempts branch leaves the lock fields alone. All of them start at 0 and are public,
     * so callers may also write them.
     */
    public int remainingAttempts;
    
    public int lockHours;
    
    public int lockMinutes;
    
    public int lockSeconds;
    
    public long lockRemainSeconds;
    
    public PayPassResponseBase()
    {
        super();
    }
    
    public PayPassResponseBase( final String returnCode )
    {
        super(returnCode);
    }
    
    public PayPassResponseBase( final String returnCode, final String returnDesc, final String returnDescEn )
    {
        super(returnCode, returnDesc, returnDescEn);
    }
    
    /**
     * @return payPassDesc
     */
    public String getPayPassDesc()
    {
        // Returns null until updateRetryState has stored a non-null pass object.
        if ( null == getPayPassObj() )
        {
            return null;
        }
        return getPayPassObj().getPassId();
    }
    
    public final void setLockTime( long lockTime )
    {
        lockRemainSeconds = lockTime;
        // For positive lockTime this is lockTime/60 rounded up. For example, 61 s gives (60/60)+1
        // = 2, and 3700 s gives 61+1 = 62 minutes, stored as 1 hour 2 minutes.
        int min = ( int ) ( ( lockTime - 1 ) / 60 ) + 1;
        // At 60 s or less the countdown stays in seconds: 60 gives (59/60)+1 = 1, so lockSeconds =
        // 60. An input of 0 also gives 1, because -1/60 truncates to 0.
        if ( min > 1 )
        {
            lockHours = min / 60;
            lockMinutes = min % 60;
            lockSeconds = 0;
        }
        else
        {
            lockHours = 0;
            lockMinutes = 0;
            lockSeconds = ( int ) lockTime;
        }
    }
    
    /**
     * @param payPassObj payPassObj
     */
    public void updateRetryState( final PayPassObj payPassObj )
    {
        // A null object returns before any field changes, so the previous pass object and counters
        // stay.
        if ( null == payPassObj )
        {
            return;
        }
        this.payPassObj = payPassObj;
        // May be null; only the quiz branches check it, while the password branches read the pass
        // object alone.
        QuizObj quizObj = payPassObj.getFirstQuiz();
        
        // 更新密码剩余尝试次数和密码锁定时间信息
        String code = getReturnCode();
        // The constant's equals handles a null return code, which matches no branch.
        if ( IServerReturnCode.serverCode900230.equals(code) )
        {
            remainingAttempts = payPassObj.getMaxTimes() - payPassObj.getWrongTimes();
            LogC.infoWithFlag(TAG, "response pwd wrong times left:" + remainingAttempts, false);
        }
        else if ( IServerReturnCode.serverCode900231.equals(code) )
        {
            setLockTime(TimeUtil.getTimeDiffSeconds(payPassObj.getCurrTime(), payPassObj.getLockTime()));
            LogC.infoWithFlag(TAG, "response pwd locked times left:" + lockRemainSeconds, false);
        }
        else if ( IServerReturnCode.serverCode900235.equals(code) )
        {
            if ( null != quizObj )
            {
                remainingAttempts = quizObj.getMaxTimes() - quizObj.getWrongTimes();
                LogC.infoWithFlag(TAG, "response quiz wrong times left:" + remainingAttempts, false);
            }
        }
        else if ( IServerReturnCode.serverCode9000246.equals(code) )
        {
            if ( null != quizObj )
            {
                setLockTime(TimeUtil.getTimeDiffSeconds(quizObj.getCurrTime(), quizObj.getLockTime()));
                LogC.infoWithFlag(TAG, "response quiz locked times left:" + lockRemainSeconds, false);
            }
        }
    }
    
    public void updateRetryStateFromJson( final JSONObject object )
    {
        // If parsing yields null, updateRetryState returns at once and nothing changes.
        PayPassObj passObj = PayPassObj.fromJson(object);
        updateRetryState(passObj);
    }
    
    public int getRemainingAttempts()
    {
        return remainingAttempts;
    }
    
    public int getLockHours()
    {
        return lockHours;
    }
    
    public int getLockMinutes()
    {
        return lockMinutes;
    }
    
    public int getLockSeconds()
    {
        return lockSeconds;
    }
    
    public long getLockRemainSeconds()
    {
        return lockRemainSeconds;
    }
    
    public PayPassObj getPayPassObj()
    {
        return payPassObj;
    }
}
