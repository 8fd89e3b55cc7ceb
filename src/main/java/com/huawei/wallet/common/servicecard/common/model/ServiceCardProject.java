/*
 * Describes a service card project: its id, name, info, status, last update time, the list of
 * cards it contains, and a count. count is set independently and is not derived from the size of
 * data.
 */
package com.huawei.wallet.common.servicecard.common.model;

import java.util.List;

public class ServiceCardProject {
  /**
   * Not kept in step with data; setData leaves it unchanged.
   */
  private int count;

  private List<ServiceCard> data;

  private String lastUpdateTime;

  private String projectId;

  private String projectInfo;

  private String projectName;

  private int status;

  public int getCount() {
    return this.count;
  }

  public List<ServiceCard> getData() {
    return this.data;
  }

  public String getLastUpdateTime() {
    return this.lastUpdateTime;
  }

  public String getProjectId() {
    return this.projectId;
  }

  public String getProjectInfo() {
    return this.projectInfo;
  }

  public String getProjectName() {
    return this.projectName;
  }

  public int getStatus() {
    return this.status;
  }

  public void setCount(int count) {
    this.count = count;
  }

  /**
   * Keeps the given list itself, so later changes to that list show through getData.
   */
  public void setData(List<ServiceCard> data) {
    this.data = data;
  }

  public void setLastUpdateTime(String lastUpdateTime) {
    this.lastUpdateTime = lastUpdateTime;
  }

  public void setProjectId(String projectId) {
    this.projectId = projectId;
  }

  public void setProjectInfo(String projectInfo) {
    this.projectInfo = projectInfo;
  }

  public void setProjectName(String projectName) {
    this.projectName = projectName;
  }

  public void setStatus(int status) {
    this.status = status;
  }
}
