/*
 * Holds the details of one job posting as a plain mutable bean. Each private field has a getter
 * and a setter that read or write it directly, with no validation, defaulting or conversion.
 * Strings stay null and numbers stay 0 until set. Implementing Serializable lets a whole instance
 * be written with Java serialization, which works because every field is a String, int or float.
 */
package com.callanix.android.domain;

import java.io.Serializable;

public class WorkersDetailsModel implements Serializable {
    /**
     * Unset String fields such as this one stay null, so callers that display or compare them must
     * handle null.
     */
    private String userTel;
    /**
     * Held as an int, not a boolean: the setter stores any value as given, and it reads 0 until
     * set.
     */
    private int collect;				//是否收藏职位
    private String smallName;			//工种
    /**
     * Defaults to 0 when never set, so a count of 0 cannot be told apart from a missing value.
     */
    private int jNums;					//招聘人数
    private String jDescb;				//工作描述
    private String jTel;				//公司联系电话
    private String jAddress;			//公司详细地址
    private String jWorkDate;			//工作时间
    private String jIssueTime;			//发布时间
    private String salStr;				//工资提成（综合）
    private String chkTypeStr;			//结算方式
    private String userId;				//聊天id
    private String authStaStr;			//认证状态
    private String jTitle;      //标题
    /**
     * Has a getter and setter like the others but no tag comment; keep the name as it stands when
     * mapping data onto it.
     */
    private String jCall;
    /**
     * Both coordinates are float, which keeps only about seven significant digits, e.g. 116.397484
     * is held as roughly 116.39748; both read 0.0 until set.
     */
    private float lat,lng;				//坐标

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLng() {
        return lng;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public String getjTitle() {
        return jTitle;
    }

    public void setjTitle(String jTitle) {
        this.jTitle = jTitle;
    }

    public String getSmallName() {
        return smallName;
    }

    public void setSmallName(String smallName) {
        this.smallName = smallName;
    }

    public int getjNums() {
        return jNums;
    }

    public void setjNums(int jNums) {
        this.jNums = jNums;
    }

    public String getjDescb() {
        return jDescb;
    }

    public void setjDescb(String jDescb) {
        this.jDescb = jDescb;
    }

    public String getjTel() {
        return jTel;
    }

    public void setjTel(String jTel) {
        this.jTel = jTel;
    }

    public String getjAddress() {
        return jAddress;
    }

    public void setjAddress(String jAddress) {
        this.jAddress = jAddress;
    }

    public String getjWorkDate() {
        return jWorkDate;
    }

    public void setjWorkDate(String jWorkDate) {
        this.jWorkDate = jWorkDate;
    }

    public String getjIssueTime() {
        return jIssueTime;
    }

    public void setjIssueTime(String jIssueTime) {
        this.jIssueTime = jIssueTime;
    }

    public String getSalStr() {
        return salStr;
    }

    public void setSalStr(String salStr) {
        this.salStr = salStr;
    }

    public String getChkTypeStr() {
        return chkTypeStr;
    }

    public void setChkTypeStr(String chkTypeStr) {
        this.chkTypeStr = chkTypeStr;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAuthStaStr() {
        return authStaStr;
    }

    public void setAuthStaStr(String authStaStr) {
        this.authStaStr = authStaStr;
    }

    public String getjCall() {
        return jCall;
    }

    public void setjCall(String jCall) {
        this.jCall = jCall;
    }
}
