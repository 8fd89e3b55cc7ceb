/*
 * Stand-in for the on-device AI engine's video parsing result (labels, scores and faces over
 * time), handed back to the engine as JSON in a Bundle to continue an analysis.
 */
package com.huawei.hiai.vision.visionkit.video;

import android.os.Bundle;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

public class VideoParsing {
    private List<Integer> videoLabels;
    private int interval;
    private List<Long> timeStamp;
    private List<Integer> midResult;
    private List<Float> midScore;
    private Map<String, List<Float>> featureMap;
    private List<List<Float>> midFaceFeatures;
    private List<String> midFaceInfos;
    private List<Integer> faceCluster;
    private List<String> faces;
    private List<List<Float>> faceFeatures;

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("video_parsing", new Gson().toJson(this));
        return bundle;
    }

    public List<Integer> getVideoLabels() {
        return videoLabels;
    }

    public void setVideoLabels(List<Integer> videoLabels) {
        this.videoLabels = videoLabels;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public List<Long> getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(List<Long> timeStamp) {
        this.timeStamp = timeStamp;
    }

    public List<Integer> getMidResult() {
        return midResult;
    }

    public void setMidResult(List<Integer> midResult) {
        this.midResult = midResult;
    }

    public List<Float> getMidScore() {
        return midScore;
    }

    public void setMidScore(List<Float> midScore) {
        this.midScore = midScore;
    }

    public Map<String, List<Float>> getFeatureMap() {
        return featureMap;
    }

    public void setFeatureMap(Map<String, List<Float>> featureMap) {
        this.featureMap = featureMap;
    }

    public List<List<Float>> getMidFaceFeatures() {
        return midFaceFeatures;
    }

    public void setMidFaceFeatures(List<List<Float>> midFaceFeatures) {
        this.midFaceFeatures = midFaceFeatures;
    }

    public List<String> getMidFaceInfos() {
        return midFaceInfos;
    }

    public void setMidFaceInfos(List<String> midFaceInfos) {
        this.midFaceInfos = midFaceInfos;
    }

    public List<Integer> getFaceCluster() {
        return faceCluster;
    }

    public void setFaceCluster(List<Integer> faceCluster) {
        this.faceCluster = faceCluster;
    }

    public List<String> getFaces() {
        return faces;
    }

    public void setFaces(List<String> faces) {
        this.faces = faces;
    }

    public List<List<Float>> getFaceFeatures() {
        return faceFeatures;
    }

    public void setFaceFeatures(List<List<Float>> faceFeatures) {
        this.faceFeatures = faceFeatures;
    }
}
