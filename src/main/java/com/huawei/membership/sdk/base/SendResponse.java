/*
 * Mutable result of sending a message, holding a status code, an optional body and error text.
 * onResponse and toRedirect overwrite all three fields until onCompleted is called; after that
 * they return without changes, so the completed result is final. Codes 200 to 299 count as
 * success, and 300 is used for redirect.
 */
package com.huawei.membership.sdk.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * app消息响应
 */
public final class SendResponse {
    private int sendCode;
    private Object body;
    private String errStr;

    /**
     * Once set, it stays set, because no method clears it.
     */
    private boolean completed = false;

    public SendResponse(int sendCode) {
        this.sendCode = sendCode;
    }



    public SendResponse(int sendCode,@Nullable String errStr, @Nullable Object body) {
        this.sendCode = sendCode;
        this.errStr = errStr;
        this.body = body;
    }



    @Nullable
    public Object getBody() {
        return body;
    }

    @Nullable
    public <T> T getBody(@NonNull Class<T> subClassT) {
        if(body==null){
            return null;
        }
        // The body is returned only if it is an instance of the requested type. For example, a
        // String body asked for as Object is returned, but asked for as Integer it gives null
        // instead of a ClassCastException.
        if(subClassT.isAssignableFrom(body.getClass())){
            return (T)body;
        }
        return null;
    }

    @Nullable
    public String getErrStr() {
        return errStr;
    }

    public int getSendCode() {
        return sendCode;
    }


    public SendResponse onResponse(int sendCode){
        if(completed){
            return this;
        }
        return onResponse(sendCode,null,null);
    }

    public SendResponse onResponse(int sendCode,String errStr){
        if(completed){
            return this;
        }
        return onResponse(sendCode,errStr,null);
    }

    // 已完成的响应不再修改
    public SendResponse onResponse(int sendCode,@Nullable String errStr, @Nullable Object body){
        if(completed){
            return this;
        }
        // All three fields are replaced together, so a call with only a code also clears any
        // earlier body and error text.
        this.sendCode = sendCode;
        this.errStr = errStr;
        this.body = body;
        return this;
    }

    public void onCompleted(){
        completed = true;
    }

    public boolean sendSuccess(){
        // For example, 200 and 299 pass, while 199 and 300 (redirect) do not.
        return sendCode >= 200 && sendCode < 300;
    }

    public static SendResponse redirect(){
        return new SendResponse(300,null,null);
    }
    public static SendResponse redirect(@Nullable Object body){
        return new SendResponse(300,null,body);
    }

    /**
     * 重定向
     */
    public void toRedirect(){
        if(completed){
            return;
        }
        onResponse(300,null,null);
    }
    /**
     * 重定向
     */
    public void toRedirect(@Nullable Object body){
        if(completed){
            return;
        }
        onResponse(300,null,body);
    }
}
