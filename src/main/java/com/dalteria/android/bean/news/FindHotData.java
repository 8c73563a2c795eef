/*
 * Caches discovery page data in one ORMLite table that holds both slides and hot activities, told
 * apart by DataType. Each row carries the activity's id, name, address, type, images and target
 * URL. Rows get a database-generated key, so the same activity can be stored more than once.
 */
package com.dalteria.android.bean.news;

import com.dalteria.android.bean.dao.FindHotDataDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 发现页数据：DataType 1 幻灯，2 热门活动。
 */
@DatabaseTable(daoClass = FindHotDataDao.class, tableName = "FindHotData")
public class FindHotData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Local row key assigned on insert, independent of ActivityID.
     */
    @DatabaseField(generatedId = true)
    private int Id;
    /**
     * 1 marks a slide and 2 a hot activity. Both kinds share the table, so reading one kind means
     * filtering on this column.
     */
    @DatabaseField
    private int DataType;
    /**
     * Id of the activity itself. It is not unique in this table.
     */
    @DatabaseField
    private int ActivityID;
    @DatabaseField
    private String ActivityName;
    @DatabaseField
    private String ActivityAddress;
    @DatabaseField
    private int ActivityType;
    /**
     * Text, unlike the int ActivityType, so its values are stored exactly as received.
     */
    @DatabaseField
    private String RegistActivityType;
    @DatabaseField
    private String Image;
    /**
     * Stored separately from Image, so a row keeps both pictures.
     */
    @DatabaseField
    private String SilderImage;
    @DatabaseField
    private String Url;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public int getDataType() {
        return DataType;
    }

    public void setDataType(int dataType) {
        this.DataType = dataType;
    }

    public int getActivityID() {
        return ActivityID;
    }

    public void setActivityID(int activityID) {
        this.ActivityID = activityID;
    }

    public String getActivityName() {
        return ActivityName;
    }

    public void setActivityName(String activityName) {
        this.ActivityName = activityName;
    }

    public String getActivityAddress() {
        return ActivityAddress;
    }

    public void setActivityAddress(String activityAddress) {
        this.ActivityAddress = activityAddress;
    }

    public int getActivityType() {
        return ActivityType;
    }

    public void setActivityType(int activityType) {
        this.ActivityType = activityType;
    }

    public String getRegistActivityType() {
        return RegistActivityType;
    }

    public void setRegistActivityType(String registActivityType) {
        this.RegistActivityType = registActivityType;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        this.Image = image;
    }

    public String getSilderImage() {
        return SilderImage;
    }

    public void setSilderImage(String silderImage) {
        this.SilderImage = silderImage;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }
}
