/*
 * A Parcelable ad record holding app fields, an icon URL and a map from material type to URL.
 * writeToParcel and the Parcel constructor must move the same fields in the same order, because a
 * parcel is read by position.
 */
package com.obtevik.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class ObtevikDiyAdInfo implements Parcelable {
    private static final long serialVersionUID = -6070606531368428545L;
    private Map<String, String> materialMap;
    /**
     * Integer rather than int, so writeValue and readValue can carry null through a parcel.
     */
    private Integer appId;
    private String appName;
    private String appSize;
    private String description;//描述 小字
    private String appText;
    private String appVersion;
    private Integer appKind;
    private String iconUrl;


    public Integer getAppKind() {
        return appKind;
    }

    public String getDescription() {
        return description;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppText() {
        return appText;
    }

    public ObtevikDiyAdInfo() {
        super();
    }


    public String getAppVersion() {
        return appVersion;
    }

    public String getAppSize() {
        return appSize;
    }

    public Integer getAppId() {
        return appId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setAppId(Integer appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public void setAppText(String appText) {
        this.appText = appText;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setAppKind(Integer appKind) {
        this.appKind = appKind;
    }


    /**
     * Returns null both when no map is set and when the key is absent.
     */
    public String getImageUrl(String url) {
        return materialMap != null ? materialMap.get(url) : null;
    }

    /**
     * 设置保存了类型对应url链接的Map
     *
     * @param materialMap 保存了类型对应url链接的Map
     */
    public void setMaterialMap(Map<String, String> materialMap) {
        this.materialMap = materialMap;
    }

    /**
     * Android looks up a static field named CREATOR to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<ObtevikDiyAdInfo> CREATOR = new DiyAdInfoCreator();

    public int describeContents() {
        return 0;
    }

    /**
     * Order: appId, appName, appSize, appText, appVersion, appKind, description, iconUrl,
     * materialMap. Reordering here without matching the constructor shifts every later field.
     */
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before the value, so a null appId survives.
        dest.writeValue(this.appId);
        dest.writeString(this.appName);
        dest.writeString(this.appSize);
        dest.writeString(this.appText);
        dest.writeString(this.appVersion);
        dest.writeValue(this.appKind);
        dest.writeString(this.description);
        dest.writeString(this.iconUrl);
        dest.writeMap(this.materialMap);
    }

    public ObtevikDiyAdInfo(Parcel in) {
        this.appId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.appName = in.readString();
        this.appSize = in.readString();
        this.appText = in.readString();
        this.appVersion = in.readString();
        this.appKind = (Integer) in.readValue(Integer.class.getClassLoader());
        this.description = in.readString();
        this.iconUrl = in.readString();
        // readHashMap always returns a HashMap, whatever Map type was written.
        this.materialMap = in.readHashMap(HashMap.class.getClassLoader());
    }
}
