package com.huawei.oto.logic.intent;

import android.os.Bundle;

/**
 * SimpleIntent, a simple implementation of OTOIntent
 */
public class SimpleIntent implements OTOIntent {
    private String title;

    private String url;

    private String packageName;

    private boolean needLocation;

    private boolean setClassName;

    private boolean setData;

    private String setDataContent;

    private int startModel;

    private Bundle extras;

    public SimpleIntent() {
    }

    /**
     * constructor with title, url and start model
     * 
     * @param title
     *            title
     * @param url
     *            url
     * @param startModel
     *            start model
     */
    public SimpleIntent(String title, String url, int startModel) {
        this.title = title;
        this.url = url;
        this.startModel = startModel;
    }

    /**
     * getter for title
     * 
     * @return title
     */
    @Override
    public String getTitle() {
        return title;
    }

    /**
     * setter for title
     * 
     * @param value
     *            title
     */
    public void setTitle(String value) {
        this.title = value;
    }

    /**
     * getter for url
     * 
     * @return url
     */
    @Override
    public String getUrl() {
        return url;
    }

    /**
     * setter for url
     * 
     * @param value
     *            url
     */
    public void setUrl(String value) {
        this.url = value;
    }

    /**
     * get the start model, such as start Activity or open URL in webview
     * 
     * @return startModel
     */
    @Override
    public int getStartModel() {
        return startModel;
    }

    /**
     * setter for startModel
     * 
     * @param value
     *            start model
     */
    public void setStartModel(int value) {
        this.startModel = value;
    }

    /**
     * getter for packageName
     * 
     * @return packageName
     */
    @Override
    public String getPackageName() {
        return packageName;
    }

    /**
     * setter for packageName
     * 
     * @param value
     *            package name
     */
    public void setPackageName(String value) {
        this.packageName = value;
    }

    /**
     * getter for needLocation
     * 
     * @return needLocation
     */
    @Override
    public boolean isNeedLocation() {
        return needLocation;
    }

    /**
     * setter for needLocation
     * 
     * @param value
     *            getting or setting the value
     */
    public void setNeedLocation(boolean value) {
        this.needLocation = value;
    }

    /**
     * getter for setClassName
     * 
     * @return setClassName
     */
    @Override
    public boolean isSetClassName() {
        return setClassName;
    }

    /**
     * setter for setClassName
     * 
     * @param value
     *            getting or setting the value
     */
    public void setSetClassName(boolean value) {
        this.setClassName = value;
    }

    /**
     * getter for setData
     * 
     * @return setData, start by intent-setData method
     */
    @Override
    public boolean isSetData() {
        return setData;
    }

    /**
     * setter for setData
     * 
     * @param value
     *            getting or setting the value
     */
    public void setSetData(boolean value) {
        this.setData = value;
    }

    /**
     * getter for setDataContent
     * 
     * @return setDataContent
     */
    @Override
    public String getSetDataContent() {
        return setDataContent;
    }

    /**
     * setter for setDataContent
     * 
     * @param value
     *            getting or setting the value
     */
    public void setSetDataContent(String value) {
        this.setDataContent = value;
    }

    /**
     * getter for extras
     * 
     * @return Bundle extras
     */
    @Override
    public Bundle getExtras() {
        return extras;
    }

    /**
     * setter for extras
     * 
     * @param value
     *            getting or setting the value
     */
    public void setExtras(Bundle value) {
        this.extras = value;
    }
}
