/*
 * Column entity stored by ORMLite in table Classify through ClassifyDao and also read from JSON by
 * Gson. Every field is a column. ChildList, which may arrive as a nested array, goes through
 * JsonTextAdapter so it always lands as one String that the table can hold. Fields such as
 * ColumnIsAdd, Follow and HotClassify keep local or per-user state next to the server data, and
 * the class relies on its implicit no-argument constructor for ORMLite.
 */
package com.dalteria.android.bean.news;

import com.dalteria.android.bean.dao.ClassifyDao;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.IOException;
import java.io.Serializable;

/**
 * 栏目（分组）实体，表名 Classify。与 ClassifyRelation 一起决定首页显示哪些栏目。
 * JSON 键：Id, Name, SortIndex, Type, ShowStyle, Url, OperationTimeStamp, HomepageIndex, HomepageStyle, ExistCode, ChildList ...
 */
@DatabaseTable(daoClass = ClassifyDao.class, tableName = "Classify")
public class ClassifyInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * ChildList 在本地保存为 JSON 文本；接口直接返回 ClassifyInfo 时该字段可能是数组，读入时转成文本。
     */
    public static class JsonTextAdapter extends TypeAdapter<String> {
        /**
         * Writes the stored text as a JSON string, so a list read in as [1,2] goes back out as
         * "[1,2]", a quoted string rather than an array; a null value is written as JSON null.
         */
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            out.value(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            // Peeks without consuming, so the matching reader call can take the token.
            JsonToken token = in.peek();
            // A JSON null must still be consumed, or the reader stays positioned on it.
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            // A string returns its text and a number returns its literal text, so 12 becomes "12".
            if (token == JsonToken.STRING || token == JsonToken.NUMBER) {
                return in.nextString();
            }
            // Arrays, objects and booleans are read whole and turned into compact JSON text, so
            // [{"Id":3}] becomes the string [{"Id":3}] and true becomes "true".
            JsonElement element = JsonParser.parseReader(in);
            return element.toString();
        }
    }

    /**
     * The server's id is used as the primary key, and ORMLite doesn't generate it.
     */
    @DatabaseField(id = true)
    private long Id;
    @DatabaseField
    private String Name;
    @DatabaseField
    private long SortIndex;
    /**
     * Text here, unlike the int Type in ClassDalteria.
     */
    @DatabaseField
    private String Type;
    @DatabaseField
    private int ShowStyle;
    @DatabaseField
    private String Url;
    @DatabaseField
    private int OperationTimeStamp;
    @DatabaseField
    private int HomepageIndex;
    @DatabaseField
    private int HomepageStyle;
    @DatabaseField
    private boolean ExistCode;
    @DatabaseField
    @JsonAdapter(JsonTextAdapter.class)
    private String ChildList; // 子栏目 JSON（服务器给数组时按原样转成文本保存）
    @DatabaseField
    private boolean LocationType;
    /**
     * The initializer runs when the object is built through its constructor, so new objects
     * default to "1", and a value read from JSON or the table replaces it. The values are Strings,
     * so compare them with equals.
     */
    @DatabaseField
    private String ColumnIsAdd = "1"; // "1" 显示在导航上，"0" 已被用户移除；新取到的栏目默认显示
    @DatabaseField
    private String IsSubscribe;
    /**
     * Lowercase, unlike the other fields, so its column and, under Gson's default naming, its JSON
     * key are spelled position, not Position.
     */
    @DatabaseField
    private int position;
    @DatabaseField
    private int TypeValue;
    /**
     * Stored as a column, so the flag persists with the row rather than being recomputed.
     */
    @DatabaseField
    private boolean Follow; // 当前用户是否已关注
    @DatabaseField
    private boolean HotClassify; // 热门栏目

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        this.Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public long getSortIndex() {
        return SortIndex;
    }

    public void setSortIndex(long sortIndex) {
        this.SortIndex = sortIndex;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        this.Type = type;
    }

    public int getShowStyle() {
        return ShowStyle;
    }

    public void setShowStyle(int showStyle) {
        this.ShowStyle = showStyle;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }

    public int getOperationTimeStamp() {
        return OperationTimeStamp;
    }

    public void setOperationTimeStamp(int operationTimeStamp) {
        this.OperationTimeStamp = operationTimeStamp;
    }

    public int getHomepageIndex() {
        return HomepageIndex;
    }

    public void setHomepageIndex(int homepageIndex) {
        this.HomepageIndex = homepageIndex;
    }

    public int getHomepageStyle() {
        return HomepageStyle;
    }

    public void setHomepageStyle(int homepageStyle) {
        this.HomepageStyle = homepageStyle;
    }

    public boolean isExistCode() {
        return ExistCode;
    }

    public void setExistCode(boolean existCode) {
        this.ExistCode = existCode;
    }

    public String getChildList() {
        return ChildList;
    }

    public void setChildList(String childList) {
        this.ChildList = childList;
    }

    public boolean isLocationType() {
        return LocationType;
    }

    public void setLocationType(boolean locationType) {
        this.LocationType = locationType;
    }

    public String getColumnIsAdd() {
        return ColumnIsAdd;
    }

    public void setColumnIsAdd(String columnIsAdd) {
        this.ColumnIsAdd = columnIsAdd;
    }

    public String getIsSubscribe() {
        return IsSubscribe;
    }

    public void setIsSubscribe(String isSubscribe) {
        this.IsSubscribe = isSubscribe;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int positionValue) {
        this.position = positionValue;
    }

    public int getTypeValue() {
        return TypeValue;
    }

    public void setTypeValue(int typeValue) {
        this.TypeValue = typeValue;
    }

    public boolean isFollow() {
        return Follow;
    }

    public void setFollow(boolean follow) {
        this.Follow = follow;
    }

    public boolean isHotClassify() {
        return HotClassify;
    }

    public void setHotClassify(boolean hotClassify) {
        this.HotClassify = hotClassify;
    }
}
