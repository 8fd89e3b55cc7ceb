/*
 * Holds one fund analytics event as public string fields, which are filled through the nested
 * Builder or through the setters. The Builder collects the scene, event, result, error-code,
 * description, issue and flag values and copies them into a new model in build(). Entrance, trace
 * id and result type have no Builder setters, so they are set on the built model afterwards.
 * FundOperationReportUtil reads the getters when it turns a model into a report parameter map.
 */
package com.huawei.wallet.business.fund.bi;

public class FundOperationReportModel {
    /***
     * entrance 统计入口
     */
    public String entrance;

    /**
     * traceId 统计具体标识
     */
    public String traceId;

    /**
     * 结果类型 activity(活动)、detail(详情)、other(其他)
     */
    public String result;

  /**
   * scene_id 场景
   */
  public String sceneId;

  /**
   * event_id id：事件
   */
  public String eventId;

  /**
   * event_result id:事件结果节点
   */
  public String eventResult;

  /**
   * external_errcode
   */
  public String externalErrcode;

  /**
   * Free-text description of the event outcome. The report helpers fill it with values such as
   * "resp null", "token is empty", "fail" or "success", and leave it null when they have none.
   */
  public String eventResultDes;

  /**
   * Issue id sent as issue_id. When it is empty, sendReport uses the cached organ id instead and
   * looks up issue_name from whichever id it ends up with.
   */
  public String issueId;

  /**
   * Every report helper sets this to "0" or "1". It is sent under the key sceneResult_flag, which
   * is spelled differently from the field name.
   */
  public String sceneResultFlag;

  public String getEntrance() {
      return entrance;
  }

  public String getEventId() {
    return eventId;
  }

  public String getEventResult() {
    return eventResult;
  }

  public String getEventResultDes() {
    return eventResultDes;
  }

  public String getExternalErrcode() {
    return externalErrcode;
  }

  public String getIssueId() {
    return issueId;
  }

    public String getTraceId() {
        return traceId;
    }

    public String getResult() {
        return result;
    }

  public String getSceneId() {
    return sceneId;
  }

  public String getSceneResultFlag() {
    return sceneResultFlag;
  }

    /**
     * 设置统计入口
     *
     * @param entrance entrance
     */
    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

  public void setEventId(String eventId) {
    this.eventId = eventId;
  }

  public void setEventResult(String eventResult) {
    this.eventResult = eventResult;
  }

  public void setEventResultDes(String eventResultDes) {
    this.eventResultDes = eventResultDes;
  }

  public void setExternalErrcode(String externalErrcode) {
    this.externalErrcode = externalErrcode;
  }

  public void setIssueId(String issueId) {
    this.issueId = issueId;
  }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setResult(String result) {
        this.result = result;
    }

  public void setSceneId(String sceneId) {
    this.sceneId = sceneId;
  }

  public void setSceneResultFlag(String sceneResultFlag) {
    this.sceneResultFlag = sceneResultFlag;
  }

  /**
   * Fluent builder whose setters return this so calls can be chained. Any value not set stays null
   * and is copied into the model as null.
   */
  public static class Builder {
      public String sceneId;
      public String eventId;
      public String eventResult;
      public String eventResultDes = null;
      public String externalErrcode = null;
      public String issueId;
    public String sceneResultFlag;

      /**
       * Creates a new model on each call, so one Builder can produce several independent models.
       * Entrance, traceId and result are left null here.
       */
      public FundOperationReportModel build() {
          FundOperationReportModel model = new FundOperationReportModel();
          model.setSceneId(sceneId);
          model.setEventId(eventId);
          model.setEventResult(eventResult);
          model.setExternalErrcode(externalErrcode);
          model.setEventResultDes(eventResultDes);
        model.setSceneResultFlag(sceneResultFlag);
        model.setIssueId(issueId);
        return model;
    }

        public Builder setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

        public Builder setEventResult(String eventResult) {
        this.eventResult = eventResult;
        return this;
    }

        public Builder setEventResultDes(String eventResultDes) {
        this.eventResultDes = eventResultDes;
        return this;
    }

        public Builder setExternalErrcode(String externalErrcode) {
        this.externalErrcode = externalErrcode;
        return this;
    }

        public Builder setIssueId(String issueId) {
        this.issueId = issueId;
        return this;
    }

        public Builder setSceneId(String sceneId) {
        this.sceneId = sceneId;
        return this;
    }

    public Builder setSceneResultFlag(String sceneResultFlag) {
      this.sceneResultFlag = sceneResultFlag;
      return this;
    }
  }
}
