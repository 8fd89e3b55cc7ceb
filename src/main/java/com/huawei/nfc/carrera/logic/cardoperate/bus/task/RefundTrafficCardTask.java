/*
 * Checks card parameters before a traffic card refund. The issuer id is read from the params map
 * at construction. executeAction registers the task, asks the operator to verify the whole map
 * against the selected issuer, and posts a code, a sub code and error info to the handler.
 * Verification success posts 0 and 0. An operator exception posts its own code, sub code and info
 * and is logged with the original code.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.CardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.RefundTrafficCardResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.TrafficCardBaseTask;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SPIOperatorManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Map;

public class RefundTrafficCardTask extends TrafficCardBaseTask
{
    /**
     * Must contain the key "issuerId", which the constructor reads for the base class; the whole
     * map is later passed to verifyCardParams.
     */
    public Map<String, String> params;

    public RefundTrafficCardResultHandler resultHandler;

    public RefundTrafficCardTask(Context context, SPIOperatorManager operatorManager, Map<String, String> params,
            RefundTrafficCardResultHandler resultHandler)
    {
        super(context, operatorManager, params.get("issuerId"));
        this.resultHandler = resultHandler;
        this.params = params;
    }

    @Override
    public void executeAction(TrafficCardOperator operator, IssuerInfoItem selectedIssuer)
    {
        // Registered before the argument check, so a missing issuer or operator still leaves the
        // task recorded; that path returns before onStart.
        CardOperateLogic.getInstance(this.context).putRunningTask(this);
        if ((selectedIssuer == null) || (operator == null))
        {
            this.resultHandler.postResult(10, 10, null);
            return;
        }
        onStart();
        try
        {
            // The operate code is set before verification, so it is in place for the operator
            // call.
            setOperateCode("3111");
            boolean bRet = operator.verifyCardParams(selectedIssuer, this.params);
            // A false return sends code 10 to the handler.
            if (bRet)
            {
                this.resultHandler.postResult(0, 0, null);
            }
            else
            {
                this.resultHandler.postResult(10, 10, null);
            }
        }
        catch (TrafficCardOperateException ex)
        {
            this.resultHandler.postResult(ex.getCode(), ex.getErrorSubCode(), ex.getErrorInfo());
            LogC.error("RefundTrafficCardTask", " code=" + ex.getCode() + ", oriCode=" + ex.getOriErrorCode());
        }
        finally
        {
            // Pairs with onStart on the success, false and exception paths.
            onFinish();
        }
    }

    @Override
    public String getTaskName()
    {
        // Uses the runtime class's simple name, so a subclass reports its own name.
        return getClass().getSimpleName();
    }
}
