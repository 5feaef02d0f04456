package com.tornevo.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PurchasedTestSeriesModel implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
