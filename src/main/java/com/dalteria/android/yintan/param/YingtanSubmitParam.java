/*
 * Gathers the parts of a posting to submit: ids, address, coordinates, contact phone and name,
 * title, detail and attached files. Each value is stored and returned as given by a plain setter
 * and getter.
 */
package com.dalteria.android.yintan.param;

import java.io.File;

public class YingtanSubmitParam {

    /**
     * Only Nid has an initializer. UserIdx, ClassifyId and both coordinates start at 0, and the
     * other strings start at null until their setters run.
     */
    private String Nid = "8908";
    private long UserIdx;
    private int ClassifyId;
    private String Address;
    private double GPS_X;
    private double GPS_Y;
    private String Phone;
    private String PostUserName;
    private String Title;
    private String Detail;


    public String getNid() {
        return Nid;
    }

    public void setNid(String nid) {
        Nid = nid;
    }

    public long getUserIdx() {
        return UserIdx;
    }

    public void setUserIdx(long userIdx) {
        UserIdx = userIdx;
    }

    public int getClassifyId() {
        return ClassifyId;
    }

    public void setClassifyId(int classifyId) {
        ClassifyId = classifyId;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getPostUserName() {
        return PostUserName;
    }

    public void setPostUserName(String postUserName) {
        PostUserName = postUserName;
    }

    public double getGPS_X() {
        return GPS_X;
    }

    /**
     * The parameter shares the field's name, so this. is required. Without it the parameter would
     * be assigned to itself and GPS_X would stay 0.0.
     */
    public void setGPS_X(double GPS_X) {
        this.GPS_X = GPS_X;
    }

    public double getGPS_Y() {
        return GPS_Y;
    }

    public void setGPS_Y(double GPS_Y) {
        this.GPS_Y = GPS_Y;
    }

    /**
     * The array reference is stored and returned as is, with no copy. Changes the caller later
     * makes to its elements show through getZipFile, and null stays null.
     */
    private File[] ZipFile;


    public File[] getZipFile() {
        return ZipFile;
    }

    public void setZipFile(File[] zipFile) {
        ZipFile = zipFile;
    }
}
