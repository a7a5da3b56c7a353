/*
 * Carries one record of the bike API as plain text fields, each with a getter and a setter, plus a
 * map for sharing. No method converts, checks or derives anything: each getter returns exactly
 * what its setter last stored, and every field starts null. Being Serializable, the whole bean can
 * be written with Java serialization as long as the map it holds can be too.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * A public bike station, region or notice as the bike API gives it (the fields BikeJsonUtil reads).
 */
public class BikeBean implements Serializable {

    private String address;
    /**
     * baidu_latitude and baidu_longitude are kept apart from latitude and longitude; nothing here
     * converts one pair to the other, so a caller must pick the pair that matches the map it draws
     * on.
     */
    private String baidu_latitude;
    private String baidu_longitude;
    private String brief;
    private String carparkName;
    private String charge_unit;
    private String charge_unit_name;
    private String company_brief;
    private String company_id;
    private String company_name;
    private String content;
    private String create_time;
    /**
     * Counts such as currentNum, parkNum, empty_space and parking_space are stored as text, for
     * example "12"; Integer.parseInt("12") gives 12, but it throws NumberFormatException on null
     * or non-numeric text, so guard the parse.
     */
    private String currentNum;
    private String customer_hotline;
    /**
     * dataId and the other ids are strings, so compare them with equals; two beans with equal ids
     * are still unequal objects, since the class does not override equals or hashCode.
     */
    private String dataId;
    private String dateline;
    /**
     * distance and distance_format are separate fields; the bean never formats one from the other,
     * so whoever fills it must set both.
     */
    private String distance;
    private String distance_format;
    private String districtId;
    private String districtName;
    private String empty_space;
    /**
     * start_time and end_time are plain strings with no enforced format; comparing them as text
     * orders them correctly only when both use the same fixed-width layout.
     */
    private String end_time;
    private String image_currentNum;
    private String image_parkNum;
    private String img_num;
    /**
     * is_business is a string, not a boolean; test it with equals on the expected value, because
     * == compares references.
     */
    private String is_business;
    private String latitude;
    private String longitude;
    private String name;
    private String parkNum;
    private String parking_space;
    private String regionName;
    private String start_time;
    private String station;
    private String stationId;
    private String stationName;
    private String stationNum;
    /**
     * stationX and stationY are held as text like the other coordinates; Double.parseDouble is
     * needed before any arithmetic, and it throws on null.
     */
    private String stationX;
    private String stationY;
    private String station_icon;
    private String title;
    /**
     * shareMap is the only field that is not a String. The setter stores the caller's map itself
     * rather than a copy, so later changes to that map show through getShareMap. For the bean to
     * serialize, the map must be a serializable implementation such as HashMap, or writing it
     * throws NotSerializableException.
     */
    private Map<String, String> shareMap;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBaidu_latitude() {
        return baidu_latitude;
    }

    public void setBaidu_latitude(String baidu_latitude) {
        this.baidu_latitude = baidu_latitude;
    }

    public String getBaidu_longitude() {
        return baidu_longitude;
    }

    public void setBaidu_longitude(String baidu_longitude) {
        this.baidu_longitude = baidu_longitude;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getCarparkName() {
        return carparkName;
    }

    public void setCarparkName(String carparkName) {
        this.carparkName = carparkName;
    }

    public String getCharge_unit() {
        return charge_unit;
    }

    public void setCharge_unit(String charge_unit) {
        this.charge_unit = charge_unit;
    }

    public String getCharge_unit_name() {
        return charge_unit_name;
    }

    public void setCharge_unit_name(String charge_unit_name) {
        this.charge_unit_name = charge_unit_name;
    }

    public String getCompany_brief() {
        return company_brief;
    }

    public void setCompany_brief(String company_brief) {
        this.company_brief = company_brief;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(String currentNum) {
        this.currentNum = currentNum;
    }

    public String getCustomer_hotline() {
        return customer_hotline;
    }

    public void setCustomer_hotline(String customer_hotline) {
        this.customer_hotline = customer_hotline;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDistance_format() {
        return distance_format;
    }

    public void setDistance_format(String distance_format) {
        this.distance_format = distance_format;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getEmpty_space() {
        return empty_space;
    }

    public void setEmpty_space(String empty_space) {
        this.empty_space = empty_space;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getImage_currentNum() {
        return image_currentNum;
    }

    public void setImage_currentNum(String image_currentNum) {
        this.image_currentNum = image_currentNum;
    }

    public String getImage_parkNum() {
        return image_parkNum;
    }

    public void setImage_parkNum(String image_parkNum) {
        this.image_parkNum = image_parkNum;
    }

    public String getImg_num() {
        return img_num;
    }

    public void setImg_num(String img_num) {
        this.img_num = img_num;
    }

    public String getIs_business() {
        return is_business;
    }

    public void setIs_business(String is_business) {
        this.is_business = is_business;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParkNum() {
        return parkNum;
    }

    public void setParkNum(String parkNum) {
        this.parkNum = parkNum;
    }

    public String getParking_space() {
        return parking_space;
    }

    public void setParking_space(String parking_space) {
        this.parking_space = parking_space;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getStationNum() {
        return stationNum;
    }

    public void setStationNum(String stationNum) {
        this.stationNum = stationNum;
    }

    public String getStationX() {
        return stationX;
    }

    public void setStationX(String stationX) {
        this.stationX = stationX;
    }

    public String getStationY() {
        return stationY;
    }

    public void setStationY(String stationY) {
        this.stationY = stationY;
    }

    public String getStation_icon() {
        return station_icon;
    }

    public void setStation_icon(String station_icon) {
        this.station_icon = station_icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored map itself, possibly null; changing it changes the bean.
     */
    public Map<String, String> getShareMap() {
        return shareMap;
    }

    public void setShareMap(Map<String, String> shareMap) {
        this.shareMap = shareMap;
    }
}
