/*
 * Reads a physical transit card over an IsoDep connection as a task in the base framework. execute
 * ignores the operator and issuer info it is given and always takes the mode-20 operator from the
 * manager. It then calls readPlasticCard or readCardContactless according to the value set through
 * setMode. Results reach the handler through the operator. A TrafficCardOperateException is
 * instead posted to the handler with its error code and no data.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;
import android.nfc.tech.IsoDep;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.ReadPlasticCardContactlessResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.TrafficCardBaseTask;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SPIOperatorManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;

public class ReadPlasticCardContactlessTask extends TrafficCardBaseTask
{

    public final IsoDep isoDep;

    public ReadPlasticCardContactlessResultHandler resultHandler;

    public String cardId;

    /**
     * Defaults to 0 and only changes through setMode, so setMode must be called before execute
     * runs for the value to take effect.
     */
    public int mode;
    
    public ReadPlasticCardContactlessTask(Context context, SPIOperatorManager operatorManager, String cardId, IsoDep isoDep, ReadPlasticCardContactlessResultHandler resultHandler)
    {
        super(context, operatorManager, "");
        this.isoDep = isoDep;
        this.cardId = cardId;
        this.resultHandler = resultHandler;
    }

    @Override
    public void execute(TrafficCardOperator operator, IssuerInfoItem issuerInfo)
    {
        TrafficCardOperator sOperator = operatorManager.getOperator(20);
        try
        {
            // Only the exact value 0x01000000 selects readPlasticCard. Any other value,
            // including the default 0, uses readCardContactless.
            if (mode == 0x01000000)
            {
                sOperator.readPlasticCard(cardId, isoDep, mode, resultHandler);
            }
            else
            {
                sOperator.readCardContactless(cardId, isoDep, resultHandler);
            }
        }
        catch (TrafficCardOperateException exception)
        {
            // Only TrafficCardOperateException is turned into a handler post. Any other exception
            // leaves execute.
            resultHandler.postPlasticInfo(exception.getErrorCode(), null);
        }
    }

    @Override
    public String getTaskName()
    {
        return ReadPlasticCardContactlessTask.class.getSimpleName();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

}
