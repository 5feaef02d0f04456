/*
 * Delivery details are fixed in the constructor as strings, phone numbers, pin code and quantity
 * included, while purchaseId and productId are the only mutable fields and are filled in through
 * their setters before the object goes to Api.submitOrder as a Gson JSON body. Keys follow the
 * annotations rather than field names, so post is sent as post_office and phone2 as
 * phone_number_2. CourseViewModel keeps one in selectedBookUserModel between form entry and
 * submission.
 */
package com.tornevo.core.model;

import com.google.gson.annotations.SerializedName;

/** A book order's delivery details, sent to the backend once the purchase id is known. */
public class StoreOrderModel {
    @SerializedName("email") private final String email;
    @SerializedName("phone") private final String phone;
    @SerializedName("phone_number_2") private final String phone2;
    @SerializedName("address") private final String address;
    @SerializedName("landmark") private final String landmark;
    @SerializedName("city") private final String city;
    @SerializedName("state") private final String state;
    @SerializedName("pincode") private final String pinCode;
    @SerializedName("post_office") private final String post;
    @SerializedName("care_of") private final String careOf;
    @SerializedName("quantity") private final String quantity;
    /**
     * Stays 0 until setPurchaseId runs; Gson always writes primitives, so an order sent earlier
     * carries purchase_id 0.
     */
    @SerializedName("purchase_id") private int purchaseId;
    /**
     * Stays null until setProductId runs; Gson leaves null fields out by default, so product_id is
     * then absent from the body.
     */
    @SerializedName("product_id") private String productId;

    public StoreOrderModel(String email, String phone, String phone2, String address, String landmark, String city,
                           String state, String pinCode, String post, String careOf, String quantity) {
        this.email = email;
        this.phone = phone;
        this.phone2 = phone2;
        this.address = address;
        this.landmark = landmark;
        this.city = city;
        this.state = state;
        this.pinCode = pinCode;
        this.post = post;
        this.careOf = careOf;
        this.quantity = quantity;
    }

    public String getEmail() { return email; }
    public String getPhone() { return phone; }
    public String getPhone2() { return phone2; }
    public String getAddress() { return address; }
    public String getLandmark() { return landmark; }
    public String getCity() { return city; }
    public String getState() { return state; }
    public String getPinCode() { return pinCode; }
    public String getPost() { return post; }
    public String getCareOf() { return careOf; }
    public String getQuantity() { return quantity; }

    public void setPurchaseId(int purchaseId) {
        this.purchaseId = purchaseId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
