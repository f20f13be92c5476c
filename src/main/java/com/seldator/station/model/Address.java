/*
 * Holds one address for a user: city, district, detail text, phone, contact name, labels and two
 * flags, and is Serializable so it can be passed whole. Most string getters return "" when
 * StringUtils.isEmpty reports the stored value empty, so callers can join them without checks;
 * getCityName returns its field as stored. getFullAddress builds a display line from those getters
 * and picks its form by the isContacts flag.
 */
package com.seldator.station.model;

import com.seldator.station.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class Address implements Serializable {

    /**
     * Fixed serialization id; FullAddress declares the same value.
     */
    private static final long serialVersionUID = 2283489728562188885L;
    private int id;

    // 城市
    private String cityName;

    // 区域district
    private String districtName;

    // 具体地址 address
    private String detail;

    // 是否是默认地址
    private boolean isDefault;

    // 电话
    private String phone;

    // 姓名
    private String contacts;

    // 联系人 contacts
    private boolean isContacts;

    private String contractNo;

    private int userId;

    // 标签地址 poiname
    private String poiName;

    /**
     * Stored and returned as the same list reference, with no empty fallback, so it is null until
     * setTags is called.
     */
    private List<String> tags;

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        // An empty district reads as "" so getFullAddress can join the parts without a gap value
        // turning into text.
        return StringUtils.isEmpty(districtName) ? "" : districtName ;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getDetail() {
        return StringUtils.isEmpty(detail) ? "" : detail ;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Named setDefault to pair with isDefault in JavaBean style.
     */
    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getPhone() {
        return StringUtils.isEmpty(phone) ? "" : phone ;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContacts() {
        return StringUtils.isEmpty(contacts) ? "" : contacts ;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public boolean isContacts() {
        return isContacts;
    }

    /**
     * Named setIsContacts because setContacts already sets the contact name string.
     */
    public void setIsContacts(boolean contacts) {
        isContacts = contacts;
    }

    public String getContractNo() {
        return StringUtils.isEmpty(contractNo) ? "" : contractNo ;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPoiName() {
        return StringUtils.isEmpty(poiName) ? "" : poiName ;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    /**
     * When isContacts is true only the detail text is returned. Otherwise city, district, poi name
     * and detail are joined with no separator, so "CityA", "DistB", "" and "No.5" give
     * "CityADistBNo.5". The city is taken as stored, without the "" fallback the other three parts
     * get.
     */
    public String getFullAddress() {
        if (isContacts()) {
            return getDetail();
        } else {
            return getCityName() + getDistrictName() + getPoiName() + getDetail();
        }
    }
}
