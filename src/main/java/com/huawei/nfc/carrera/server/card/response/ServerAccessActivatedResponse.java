package com.huawei.nfc.carrera.server.card.response;

/**
 * Carries only nextStep, a String that is null until setNextStep runs.
 */
public class ServerAccessActivatedResponse extends ServerAccessBaseResponse
{
    /**
     * field nextStep
     */
    private String nextStep;
    
    /**
     * @return the nextStep
     */
    public String getNextStep()
    {
        return nextStep;
    }
    
    /**
     * @param nextStep the nextStep to set
     */
    public void setNextStep(String nextStep)
    {
        this.nextStep = nextStep;
    }
}
