/*
 * Mutable holder for the handler, message codes, task index, TSM callbacks and scene info, which
 * MyOpenApiInstallCardResultCallback copies once in its constructor. Fields start as null or zero,
 * so any setter left uncalled gives the callback a null or zero value. Changes made after the
 * callback is built do not reach it, because it keeps its own copies.
 */
package com.huawei.nfc.carrera.lifecycle.callback.model;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.unionpay.tsm.vendorservice.IVendorTsmCallback;
import com.unionpay.tsm.vendorservice.IVendorTsmProgressCallback;

public class MyOpenApiInstallCardModel {
    /**
     * If this is left null, the callback built from this model drops every result and progress
     * message.
     */
    public Handler handler = null;
    public HianalyticsSceneInfo sceneInfo = null;
    /**
     * Copied into every result and progress bundle under the key taskIndex, so the receiver can
     * match a message to its task.
     */
    public int taskIndex = 0;
    public IVendorTsmCallback tsmCallback = null;
    public IVendorTsmProgressCallback tsmProgressCallback = null;
    /**
     * This field has no explicit initializer, but as an int it still starts at 0, like resultWhat.
     */
    public int progressWhat;
    public int resultWhat = 0;

    public Handler getHandler() {
        return this.handler;
    }

    public int getTaskIndex() {
        return this.taskIndex;
    }

    public void setHandler(Handler mhandler) {
        this.handler = mhandler;
    }

    public IVendorTsmCallback getTsmCallback() {
        return this.tsmCallback;
    }

    public void setTaskIndex(int mTaskIndex) {
        this.taskIndex = mTaskIndex;
    }

    public void setTsmCallback(IVendorTsmCallback mTsmCallback) {
        this.tsmCallback = mTsmCallback;
    }

    public int getResultWhat() {
        return this.resultWhat;
    }

    public void setResultWhat(int resultWhat) {
        this.resultWhat = resultWhat;
    }

    public IVendorTsmProgressCallback getTsmProgressCallback() {
        return this.tsmProgressCallback;
    }

    public int getProgressWhat() {
        return this.progressWhat;
    }

    public void setProgressWhat(int progressWhat) {
        this.progressWhat = progressWhat;
    }

    public void setTsmProgressCallback(IVendorTsmProgressCallback tsmProgressCallback) {
        this.tsmProgressCallback = tsmProgressCallback;
    }

    public HianalyticsSceneInfo getSceneInfo() {
        return this.sceneInfo;
    }

    public void setSceneInfo(HianalyticsSceneInfo sceneInfo) {
        this.sceneInfo = sceneInfo;
    }
}
