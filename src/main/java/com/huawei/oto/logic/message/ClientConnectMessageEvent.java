/*
 * Mutable event carrying one message string, set at construction and replaceable through its
 * setter.
 */
package com.huawei.oto.logic.message;

public class ClientConnectMessageEvent
{
    public String message;

    public ClientConnectMessageEvent(String message)
    {
        this.message = message;
    }

    public String getMessage()
    {
        return this.message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }
}
