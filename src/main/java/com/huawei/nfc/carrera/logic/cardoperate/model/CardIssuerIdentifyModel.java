/*
 * Holds the inputs and progress of an issuer-identification step: AID, package name, Context,
 * issuer id, the BankSPIOperatorManager to use, and the HandleIdentifyIssuerResultTask that
 * receives the outcome, plus an int state. Each field has a plain getter and setter with no
 * checks. Any field may therefore be null, or 0 for state, until a caller sets it.
 */
package com.huawei.nfc.carrera.logic.cardoperate.model;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.identifycard.HandleIdentifyIssuerResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.impl.BankSPIOperatorManager;

public class CardIssuerIdentifyModel
{
    public String aid;
    public String packageName;
    /**
     * Stored by reference as given, so an Activity context set here stays reachable for as long as
     * this model is reachable.
     */
    public Context context;
    public String issuerId;
    public BankSPIOperatorManager operatorManager;
    public HandleIdentifyIssuerResultTask identifyTask;
    /**
     * Defaults to 0 until setState is called, and this class applies no range to it.
     */
    public int state;
    
    public String getAid()
    {
        return this.aid;
    }
    
    public String getPackageName()
    {
        return this.packageName;
    }
    
    public Context getContext()
    {
        return this.context;
    }
    
    public String getIssuerId()
    {
        return this.issuerId;
    }
    
    public BankSPIOperatorManager getOperatorManager()
    {
        return this.operatorManager;
    }
    
    public HandleIdentifyIssuerResultTask getIdentifyTask()
    {
        return this.identifyTask;
    }
    
    public int getState()
    {
        return this.state;
    }
    
    public void setAid(String aid)
    {
        this.aid = aid;
    }
    
    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }
    
    public void setContext(Context context)
    {
        this.context = context;
    }
    
    public void setIssuerId(String issuerId)
    {
        this.issuerId = issuerId;
    }
    
    public void setOperatorManager(BankSPIOperatorManager operatorManager)
    {
        this.operatorManager = operatorManager;
    }
    
    public void setIdentifyTask(HandleIdentifyIssuerResultTask identifyTask)
    {
        this.identifyTask = identifyTask;
    }
    
    public void setState(int state)
    {
        this.state = state;
    }
}
