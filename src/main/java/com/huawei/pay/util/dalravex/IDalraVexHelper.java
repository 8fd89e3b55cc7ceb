/*
 * Contract for an engine that runs card OCR and GarraDor face flows. Setters supply the Activity,
 * recognition and OCR type, card side, algorithm use, model path, scan mode and debug mode.
 * startRecognition, startGarraDor and startLiveRecord launch a flow, getResult returns its result
 * as a string, and release ends recognition.
 */
package com.huawei.pay.util.dalravex;

import android.app.Activity;
import android.content.Context;

/**
 * OCR协调器接口类
 */
public interface IDalraVexHelper {

    /**
     * 获取版本
     */
    String getVersion();

    /**
     * 初始化识别引擎
     */
    boolean initEngine2(Context context, String encryptString, String encryptIv);

    /**
     * 设置执行非阻塞子线程Activity
     */
    void setActivity(Activity activity);

    /**
     * 设置识别类型
     */
    void setRecType(int connFailedCount);

    /**
     * 是否为正面证件Id
     */
    void setFrontSide(boolean isFront);

    /**
     * 设置当前ocr识别类型
     */
    void setOcrType(int ocrType);

    /**
     * 设置当前ocr是否使用Security SDK算法
     */
    void setUseAlgorithm(boolean useEncrypt);

    /**
     * 设置当前ocr识别model路径
     */
    void setModelPath(String modelPath);

    /**
     * 开启识别流程调用
     */
    boolean startRecognition(Context context, boolean isEncrypt, String encryptString, String encryptIv);

    /**
     * Turns the implementation's debug mode on or off.
     */
    void setDebugMode(boolean isDebug);

    /**
     * 设置扫描模式
     */
    void setScanMode(int mode);

    /**
     * 获取识别结果
     */
    String getResult();

    /**
     * 结束识别
     */
    void release();

    /**
     * 开始人脸认证
     */
    boolean startGarraDor(Context context, String encryptString, String encryptIv, String confJsonString);

    /**
     * 开始人脸录制
     */
    boolean startLiveRecord(Context context, boolean isEncrypt);
}
