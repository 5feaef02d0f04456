/*
 * Carries one slider entry as Gson reads it from JSON: an id, image link, type flag, item id,
 * title and url as strings, plus an optional nested class object. Field names differ from several
 * JSON keys, so each @SerializedName value must match its key's exact case, such as ImageLink and
 * Item_id. The fields carry no @Expose, so a Gson instance set to include only exposed fields
 * would leave them unset.
 */
package com.tornevo.core.model;

import com.google.gson.annotations.SerializedName;

public class SliderModel {

    @SerializedName("id")
    private String id;

    @SerializedName("ImageLink")
    private String image;

    @SerializedName("TypeFlag")
    private String typeflag;

    @SerializedName("Item_id")
    private String itemid;

    @SerializedName("title")
    private String title;
    @SerializedName("url")
    private String url;

    /**
     * The constructor does not set this, so it stays null until JSON supplies a class key or
     * setSpecialClass is called.
     */
    @SerializedName("class")
    private LiveMyCourseModel specialClass;

    /**
     * With no no-argument constructor, Gson does not run this one and fills fields directly, so
     * this constructor only serves code that builds entries by hand.
     */
    public SliderModel(String id, String image, String typeflag, String itemid, String title, String url) {
        this.id = id;
        this.image = image;
        this.typeflag = typeflag;
        this.itemid = itemid;
        this.title = title;
        this.url = url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTypeflag(String typeflag) {
        this.typeflag = typeflag;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTypeflag() {
        return typeflag;
    }

    public String getItemid() {
        return itemid;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public LiveMyCourseModel getSpecialClass() {
        return specialClass;
    }

    public void setSpecialClass(LiveMyCourseModel specialClass) {
        this.specialClass = specialClass;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "SliderModel{" +
                "id='" + id + '\'' +
                ", image='" + image + '\'' +
                ", typeflag='" + typeflag + '\'' +
                ", itemid='" + itemid + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", specialClass=" + specialClass +
                '}';
    }
}
