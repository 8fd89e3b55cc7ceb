package com.huawei.nfc.carrera.server.card.response;

/**
 * Carries only faceNumber, a String that stays null until set.
 */
public class QueryFaceNumberResponse extends CardServerBaseResponse
{
    
    private String faceNumber;
    
    /**
     * @return the faceNumber
     */
    public String getFaceNumber()
    {
        return faceNumber;
    }
    
    /**
     * @param faceNumber the faceNumber to set
     */
    public void setFaceNumber(String faceNumber)
    {
        this.faceNumber = faceNumber;
    }
    
}
