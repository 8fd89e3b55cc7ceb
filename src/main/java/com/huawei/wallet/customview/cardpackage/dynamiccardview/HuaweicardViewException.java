/*
 * Unchecked exception for GL failures in the dynamic card view. MyGLRenderer.checkGlError throws
 * it with the operation name and the GL error code, and onDrawFrame catches it around the layer
 * drawing so one failed frame does not end the draw callback.
 */
package com.huawei.wallet.customview.cardpackage.dynamiccardview;

/**
 * 类<code>HuaweicardViewException</code>描述了OpenGL内部异常<br>
 * 
 */
public class HuaweicardViewException extends RuntimeException
{
    /**
     * 广义的构造器<br>
     */
    public HuaweicardViewException()
    {
        super();
    }
    
    /**
     * 构造异常消息中的一个<br>
     * 
     * @param detailMessage 异常消息内容
     */
    public HuaweicardViewException(String detailMessage)
    {
        super(detailMessage);
    }
    
    /**
     * 构造异常消息中的一个<br>
     * 
     * @param detailMessage 异常消息内容
     * @param throwable 异常因子
     */
    public HuaweicardViewException(String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
    }
}
