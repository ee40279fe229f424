/*
 * Carries one user's profile data as private fields, each with a getter and setter. Every getter
 * returns its field as stored, except getTagON, which substitutes and keeps "Y" when the field is
 * null. Fields never set read back as null for strings and 0 for ints.
 */
package com.caltelix.get.tab.profile.model;

public class MeInfo {

    private int uid;
    private String username;
    private String nickname;
    private String country;
    private int sex;
    private String setting;
    private String province;
    private String city;
    private int age;
    /**
     * Only this reference field has a default; every other String field stays null until its
     * setter is called.
     */
    private String tagON;
    private String tagcloud;
    private int tagcount;
    private String follow_public;
    private String follow;
    private String fans;
    /**
     * Kept as an int even though getSync_time returns a long, and setSync_time accepts only an
     * int, so no value above 2147483647 can be stored.
     */
    private int sync_time;
    private String wx_openid;
    private String wx_refresh_token;
    private String wx_unionid;
    private String device_token;
    private String mid;
    private String avatar;

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getDevice_token() {
        return device_token;
    }

    public String getFans() {
        return fans;
    }

    public String getFollow() {
        return follow;
    }

    public String getFollow_public() {
        return follow_public;
    }

    public String getMid() {
        return mid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProvince() {
        return province;
    }

    public String getSetting() {
        return setting;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Widening only: a stored 42 comes back as 42L, and the conversion never changes the value.
     */
    public long getSync_time() {
        return sync_time;
    }

    /**
     * The getter has a side effect: a null tagON is replaced by "Y" and written back, so later
     * reads keep returning "Y" until setTagON changes it.
     */
    public String getTagON() {
        if (tagON == null)
            tagON = "Y";
        return tagON;
    }

    public String getTagcloud() {
        return tagcloud;
    }

    public int getTagcount() {
        return tagcount;
    }

    public int getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getWx_openid() {
        return wx_openid;
    }

    public String getWx_refresh_token() {
        return wx_refresh_token;
    }

    public String getWx_unionid() {
        return wx_unionid;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public void setFollow_public(String follow_public) {
        this.follow_public = follow_public;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSetting(String setting) {
        this.setting = setting;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSync_time(int sync_time) {
        this.sync_time = sync_time;
    }

    /**
     * Null is accepted here; the next getTagON call turns it back into "Y".
     */
    public void setTagON(String tagON) {
        this.tagON = tagON;
    }

    public void setTagcloud(String tagcloud) {
        this.tagcloud = tagcloud;
    }

    public void setTagcount(int tagcount) {
        this.tagcount = tagcount;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWx_openid(String wx_openid) {
        this.wx_openid = wx_openid;
    }

    public void setWx_refresh_token(String wx_refresh_token) {
        this.wx_refresh_token = wx_refresh_token;
    }

    public void setWx_unionid(String wx_unionid) {
        this.wx_unionid = wx_unionid;
    }
}
