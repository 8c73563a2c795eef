/*
 * Stores one ORMLite row that ties a ClassifyInfo to a classify type and a service id, so the same
 * column can appear in several groupings. The row keeps only the foreign key of the ClassifyInfo
 * and loads the full object again whenever the row is read.
 */
package com.dalteria.android.bean.news;

import com.dalteria.android.bean.dao.ClassifyRelationDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 栏目关联：某个栏目（ClassifyId）属于哪一类（ClassifyType，4 为新闻栏目）和哪个服务（ServiceId，-1 为不限）。
 */
@DatabaseTable(daoClass = ClassifyRelationDao.class, tableName = "ClassifyRelation")
public class ClassifyRelation implements Serializable {

    private static final long serialVersionUID = 1L;

    public ClassifyRelation() {
    }

    /**
     * Leaves Id at 0, so the database assigns the key when the row is created.
     */
    public ClassifyRelation(ClassifyInfo classifyInfo, long classifyType, long serviceId) {
        this.ClassifyInfo = classifyInfo;
        this.ClassifyType = classifyType;
        this.ServiceId = serviceId;
    }

    @DatabaseField(generatedId = true)
    private long Id;
    /**
     * Only the ClassifyInfo's id goes into the ClassifyId column. foreignAutoRefresh makes ORMLite
     * query and fill in the whole ClassifyInfo each time this row is loaded.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "ClassifyId")
    private ClassifyInfo ClassifyInfo;
    @DatabaseField
    private long ClassifyType;
    @DatabaseField
    private long ServiceId;

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        this.Id = id;
    }

    public ClassifyInfo getClassifyInfo() {
        return ClassifyInfo;
    }

    public void setClassifyInfo(ClassifyInfo classifyInfo) {
        this.ClassifyInfo = classifyInfo;
    }

    public long getClassifyType() {
        return ClassifyType;
    }

    public void setClassifyType(long classifyType) {
        this.ClassifyType = classifyType;
    }

    public long getServiceId() {
        return ServiceId;
    }

    public void setServiceId(long serviceId) {
        this.ServiceId = serviceId;
    }
}
