package com.huawei.wallet.common.servicecard.common.storage.servicecardproject;

import android.text.TextUtils;

import java.util.Objects;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * 一个群组下面的项目ID与卡ID对应关系表, 用来查询针对某群组， 有哪些项目 （多对多关系）
 *
 */
public class ProjectGroupDBInfo {
    public static final String TAG = "ProjectGroupDBInfo";

    // ranking 比较的误差
    public static final double EPSILON = 1e-05;

    /**
     * 该表的表名以及字段定义
     */
    public static class ConfigInfo {

        // 表名
        public static final String TABLE_NAME = "service_card_project_group";

        // projectGroup
        public static final String PROJECT_GROUP = "projectGroup";

        // serviceCardId
        public static final String SERVICE_CARD_ID = "serviceCardId";

        // projectId
        public static final String PROJECT_ID = "projectId";

        // last update time的标识
        public static final String LAST_UPDATE_TIME = "lastUpdateTime";

        // status的标识
        public static final String STATUS = "status";

        // 表 ranking 标识
        public static final String RANKING = "ranking";
    }

    // projectGroup
    public String projectGroup;

    // serviceCardId
    public String serviceCardId;

    // projectId
    public String projectId;

    // 最后更新时间
    public String lastUpdateTime;

    // projectId的状态
    public int status;

    // 表 ranking
    public float ranking;

    /**
     * 重写equals方法
     *
     * @param object 对象
     * @return 是否相等
     */
    @Override
    public boolean equals(Object object) {
        // Two rows are equal when their strings match under sameValue, their status is the same,
        // and their rankings differ by less than EPSILON.
        if (object == null) {
            return false;
        }
        if (object instanceof ProjectGroupDBInfo) {
            ProjectGroupDBInfo projectGroupDBInfo = (ProjectGroupDBInfo) object;
            // Strings are compared with sameValue, so a null field and an empty field count as the
            // same value.
            if (sameValue(this.projectGroup, projectGroupDBInfo.getProjectGroup())
                    && sameValue(this.serviceCardId, projectGroupDBInfo.getServiceCardId())
                    && sameValue(this.projectId, projectGroupDBInfo.getProjectId())
                    && sameValue(this.lastUpdateTime, projectGroupDBInfo.getLastUpdateTime())
                    && this.status == projectGroupDBInfo.getStatus()) {
                // ranking 比较
                if (Math.abs(this.ranking - projectGroupDBInfo.getRanking()) < EPSILON) {
                    return true;
                }
                // Reached only when every other field matches and the rankings alone differ. Both
                // values are logged for that reason.
                LogC.print(TAG, "ranking is " + this.ranking + " and " + projectGroupDBInfo.getRanking(), false);
                return false;
            }
        }
        // Reached when the object is not a ProjectGroupDBInfo or a non-ranking field differs. This
        // falls back to Object's reference identity.
        return super.equals(object);
    }

    // 两个值是否相同
    public final boolean sameValue(String x, String y) {
        // Null and "" match each other. For example, sameValue(null, "") is true, sameValue("a",
        // "a") is true, and sameValue("a", null) is false.
        return (TextUtils.isEmpty(x) && TextUtils.isEmpty(y)) || (!TextUtils.isEmpty(x) && x.equals(y));
    }

    @Override
    public int hashCode() {
        // ranking is left out because equals compares it with a tolerance; null and "" both hash to 0
        return Objects.hash(projectGroup, serviceCardId, projectId, lastUpdateTime, status);
    }

    /**
     * 获取 projectGroup
     *
     * @return projectGroup
     */
    public String getProjectGroup() {
        return this.projectGroup;
    }

    /**
     * 获取 serviceCardId
     *
     * @return serviceCardId
     */
    public String getServiceCardId() {
        return this.serviceCardId;
    }

    /**
     * 获取 projectId
     *
     * @return projectId
     */
    public String getProjectId() {
        return this.projectId;
    }

    /**
     * 获取最后更新时间
     *
     * @return last update time
     */
    public String getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    /**
     * 获取 projectId的状态
     *
     * @return the status of projectId
     */
    public int getStatus() {
        return this.status;
    }

    /**
     * 设置该projectId 对应的群组最后更新项目时间
     *
     * @param lastUpdateTime 时间
     */
    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * 设置对应的群组名
     *
     * @param projectGroup group name
     */
    public void setProjectGroup(String projectGroup) {
        this.projectGroup = projectGroup;
    }

    /**
     * 设置对应的项目id
     *
     * @param projectId project ID
     */
    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /**
     * 设置 ranking
     *
     * @param ranking ranking
     */
    public void setRanking(float ranking) {
        this.ranking = ranking;
    }

    /**
     * 获取 ranking
     *
     * @return ranking
     */
    public float getRanking() {
        return this.ranking;
    }

    /**
     * 设置对应服务卡ID
     *
     * @param serviceCardId service card ID
     */
    public void setServiceCardId(String serviceCardId) {
        this.serviceCardId = serviceCardId;
    }

    /**
     * 设置项目的状态
     *
     * @param status the status of project
     */
    public void setStatus(int status) {
        // The table declares status with default 1. toContentValues always writes this field, so
        // rows inserted through it carry the field's value, which is 0 if it was never set.
        this.status = status;
    }
}
