/*
 * Gson model of bought study material's title, Serializable so it can go into an Intent or Bundle.
 */
package com.tornevo.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PurchasedStudyMaterialModel implements Serializable {
    @SerializedName("title")
    private String title;

    public String getTitle() {
        return title;
    }
}
