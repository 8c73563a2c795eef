// Stand-in for the Hezi ad SDK (com.hdhz.hezisdk), which the registry does not serve: it shows no ads.
package com.hdhz.hezisdk.bean;

import com.hdhz.hezisdk.listener.HzSDKListener;

/** What the app tells the ad SDK about the user and the event. */
public class HzSDKBean {
    private String userName;
    private String mobile;
    private String province;
    private String city;
    private String sex;
    private String event;
    private String positionKey;
    private HzSDKListener hzSDKListener;

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getEvent() { return event; }
    public void setEvent(String event) { this.event = event; }
    public String getPositionKey() { return positionKey; }
    public void setPositionKey(String positionKey) { this.positionKey = positionKey; }
    public HzSDKListener getHzSDKListener() { return hzSDKListener; }
    public void setHzSDKListener(HzSDKListener hzSDKListener) { this.hzSDKListener = hzSDKListener; }
}
