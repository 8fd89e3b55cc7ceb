/*
 * Pairs an integer event code with a payload of any type; the constructor sets both, and either
 * can be replaced later through its setter.
 */
package com.huawei.nfc.carrera.logic.appletcardinfo.model;

public class EventMessage<T>

{

    public T payload;

    public int code;



    public EventMessage(int code, T payload){

        this.code = code;

        this.payload = payload;

    }



    public T getPayload(){

        return payload;

    }



    public int getCode(){

        return code;

    }



    public void setPayload(T payload){

        this.payload = payload;

    }



    public void setCode(int code){

        this.code = code;

    }

}
