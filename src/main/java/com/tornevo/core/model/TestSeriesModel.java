/*
 * Gson model of a test series, returned by getTestSeriesById and kept by TestSeriesViewModel,
 * whose id becomes the path when its tests are fetched. Price and free_flag stay strings as
 * received, while is_purchased is a JSON boolean that reads false when absent.
 */
package com.tornevo.core.model;

import com.google.gson.annotations.SerializedName;

public class TestSeriesModel {
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("price")
    private String price;
    @SerializedName("free_flag")
    private String freeFlag;
    @SerializedName("is_purchased")
    private boolean purchased;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getFreeFlag() {
        return freeFlag;
    }

    public boolean isPurchased() {
        return purchased;
    }
}
