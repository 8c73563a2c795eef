/*
 * Holds one recruit option as an int id and a name, and implements Parcelable so lists of it can
 * travel in Intent extras between screens.
 */
package com.dalteria.android.recruit.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 招聘选项（行业、企业性质、规模等）：编号 + 名称。在选择页与认证页之间以 Parcelable 传递。
 */
public class JobSimpleDataBean implements Parcelable {

    /**
     * The capitalised names matter: Gson, the Retrofit converter here, maps JSON keys to field
     * names by default, so renaming a field stops it being filled.
     */
    private int Id;
    private String Name;

    public JobSimpleDataBean() {
    }

    /**
     * Reads in the same order writeToParcel writes, id then name. Changing one order without the
     * other corrupts every unparcelled bean.
     */
    protected JobSimpleDataBean(Parcel in) {
        Id = in.readInt();
        Name = in.readString();
    }

    public static final Creator<JobSimpleDataBean> CREATOR = new Creator<JobSimpleDataBean>() {
        @Override
        public JobSimpleDataBean createFromParcel(Parcel in) {
            return new JobSimpleDataBean(in);
        }

        @Override
        public JobSimpleDataBean[] newArray(int size) {
            return new JobSimpleDataBean[size];
        }
    };

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(Name);
    }
}
