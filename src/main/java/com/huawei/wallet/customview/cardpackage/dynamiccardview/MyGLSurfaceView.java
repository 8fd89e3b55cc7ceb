/*
 * Hosts the card renderer in a GL view with an ES 2.0 context, the custom EGL config chooser and a
 * non-opaque surface. Frames are drawn only on request: a single-thread scheduled executor runs a
 * task that calls requestRender, every 40 ms from construction and every 20 ms after a resume.
 * onPause stops and discards both the task and the executor, and onResume recreates whichever of
 * them is null. The remaining setters pass angles, flat state, settings, value, rotation and
 * translation straight to the renderer.
 */
package com.huawei.wallet.customview.cardpackage.dynamiccardview;

import android.content.Context;

import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 类<code>MyGLSurfaceView</code>是GL绘制控制器<br>
 * 
 */
public class MyGLSurfaceView extends GLTextureView
{
    
    /**
     * Created once in the constructor and never replaced. Every setter reaches the drawing state
     * through it.
     */
    public final MyGLRenderer renderer;
    
    public TimerTask refreshTask;
    
    public ScheduledExecutorService refreshExecutor;
    
    /**
     * 设置各图层的角度<br>
     * 
     * @param roll 翻滚角度
     * @param pitch 俯仰角度
     */
    public void setAngle(final float roll, final float pitch)
    {
        renderer.setAngle(roll, pitch);
    }

    public void setAngle(final float yaw, final float roll, final float pitch)
    {
        renderer.setAngle(yaw, roll, pitch);
    }

    /**
     * 本构造器创建一个GL绘制器（渲染器）<br>
     * 
     * @param context 上下文
     */
    public MyGLSurfaceView(Context context)
    {
        super(context);
        
        // 创建一个OpenGL ES 2.0上下文
        setEGLContextClientVersion(2);
        
        setEGLConfigChooser(new MyConfigChooser());
        
        // 设置我们的渲染器的实例
        renderer = new MyGLRenderer(context);
        setRenderer(renderer);
        
        // 渲染模式0：由定时任务调用requestRender()触发重绘
        setRenderMode(0);
        // A non-opaque surface lets the renderer's transparent clear colour show what lies behind
        // the card.
        setOpaque(false);
        
        // The task must exist before scheduling, since the executor receives the refreshTask
        // reference and a null task would fail.
        createRefreshTask();
        
        refreshExecutor = Executors.newScheduledThreadPool(1);
        // The first request runs at once and then every 40 ms, about 25 frames per second.
        refreshExecutor.scheduleAtFixedRate(refreshTask, 0, 40, TimeUnit.MILLISECONDS);
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        if (null != refreshTask)
        {
            // Cancelling a TimerTask affects only Timer scheduling. The shutdownNow below is what
            // stops the periodic runs on the executor.
            refreshTask.cancel();
            refreshTask = null;
        }
        if (null != refreshExecutor)
        {
            refreshExecutor.shutdownNow();
            refreshExecutor = null;
        }
        
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        
        // Only missing objects are recreated, so a resume without an earlier pause leaves the
        // running schedule alone. A new schedule runs every 20 ms, about 50 frames per second.
        if (null == refreshTask)
        {
            createRefreshTask();
        }
        if (null == refreshExecutor)
        {
            refreshExecutor = Executors.newScheduledThreadPool(1);
            refreshExecutor.scheduleAtFixedRate(refreshTask, 0, 20, TimeUnit.MILLISECONDS);
        }
    }
    
    /**
     * The TimerTask serves only as a Runnable for the executor, and each run just asks the view
     * for one more frame.
     */
    public final void createRefreshTask()
    {
        refreshTask = new TimerTask()
        {
            
            @Override
            public void run()
            {
                
                requestRender();
            }
        };
        
    }
    
    /**
     * 修改信用卡的状态<br>
     * 
     * @param flat 状态
     */
    public void setFlat(boolean flat)
    {
        renderer.setFlat(flat);

    }

    public void setBankLogoRes(int bankLogoRes) {
        if (renderer != null) {
            renderer.setBankLogoRes(bankLogoRes);
        }
    }

    /**
     * 设置你希望绘制的卡片的配置<br>
     * 
     * @param cardSettings 卡片的配置
     */
    public void setCardSettings(CardSettings cardSettings)
    {
        renderer.setCardSettings(cardSettings);
    }
    
    /**
     * 设置卡片的变换的高度<br>
     * 
     * @param value 变换高度
     */
    public void setCreditCardValue(int value)
    {
        renderer.setCreditCardValue(value);
    }
    
    /**
     * 指定Y轴的旋转角度<br>
     * 
     * @param currentRotateY 绕Y轴的旋转角度
     */
    public void setRotateX(float currentRotateY)
    {
        // The renderer applies this value as a rotation about the Y axis of 1.5 degrees per unit,
        // and only in the non-flat view.
        renderer.setRotateX(currentRotateY);
    }
    
    /**
     * 指定X轴的旋转角度<br>
     * 
     * @param currentRotateX 绕X轴的旋转角度
     */
    public void setRotateY(float currentRotateX)
    {
        renderer.setRotateY(currentRotateX);

    }

    /**
     * 卡面中间是否显示unionpay标识
     * 
     * @param showUnionPayIcon 是否显示标识
     */
    public void setShowUnionPayIcon(boolean showUnionPayIcon) {
        if (renderer != null) {
            renderer.setShowUnionPayIcon(showUnionPayIcon);
        }
    }

    /**
     * 设置卡片在Z轴方向移动的比例<br>
     * 
     * @param translateZ 移动的比例
     */
    public void setTranslateZ(float translateZ)
    {
        // In the flat view, a later setCreditCardValue call overwrites this value.
        renderer.setTranslateZ(translateZ);
    }
}
