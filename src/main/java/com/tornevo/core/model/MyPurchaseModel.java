/*
 * Holds one purchase record that Gson reads from JSON. It has scalar identifiers and an end
 * date-time stored as strings, plus three nested lists of purchased study material, test series
 * and courses. Each field is bound to its JSON key through @SerializedName. @Expose keeps the
 * field included when Gson is built to honour only exposed fields. Implementing Serializable lets
 * a whole record, lists included, pass through Java serialization, and no getter or setter checks
 * or converts a value.
 */
package com.tornevo.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyPurchaseModel implements Serializable {

    @SerializedName("purchaseid")
    @Expose
    private String purchaseid;

    @SerializedName("transactionid")
    @Expose
    private String transactionid;

    @SerializedName("itemid")
    @Expose
    private String itemid;

    @SerializedName("itemtypeid")
    @Expose
    private String itemtypeid;

    @SerializedName("itemtype")
    @Expose
    private String itemtype;

    @SerializedName("enddatetime")
    @Expose
    private String enddatetime;

    /**
     * Starts as an empty list so a record built with the no-argument constructor, or filled by
     * Gson from JSON without a studymaterialdt key, yields an empty list instead of null.
     */
    @SerializedName("studymaterialdt")
    @Expose
    private List<PurchasedStudyMaterialModel> studyMaterial = new ArrayList<>();

    @SerializedName("testseriesdt")
    @Expose
    private List<PurchasedTestSeriesModel> testSeries = new ArrayList<>();

    @SerializedName("coursedt")
    @Expose
    private List<PurchasedCourseModel> course = new ArrayList<>();

    /**
     * Gson uses this no-argument constructor, so the three list initializers run before any JSON
     * value is assigned.
     */
    public MyPurchaseModel() {
    }

    public String getPurchaseid() {
        return purchaseid;
    }

    public void setPurchaseid(String purchaseid) {
        this.purchaseid = purchaseid;
    }

    public String getTransactionid() {
        return transactionid;
    }

    public void setTransactionid(String transactionid) {
        this.transactionid = transactionid;
    }

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getItemtypeid() {
        return itemtypeid;
    }

    public void setItemtypeid(String itemtypeid) {
        this.itemtypeid = itemtypeid;
    }

    public String getItemtype() {
        return itemtype;
    }

    public void setItemtype(String itemtype) {
        this.itemtype = itemtype;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this record. getStudymaterial and
     * getStudyMaterial read the same field, and both setters write it, so a change through one
     * spelling is visible through the other.
     */
    public List<PurchasedStudyMaterialModel> getStudymaterial() {
        return studyMaterial;
    }

    public void setStudymaterial(List<PurchasedStudyMaterialModel> studymaterial) {
        this.studyMaterial = studymaterial;
    }

    /**
     * getTestseries and getTestSeries share the testSeries field in the same way, so either setter
     * replaces what both getters return.
     */
    public List<PurchasedTestSeriesModel> getTestseries() {
        return testSeries;
    }

    public void setTestseries(List<PurchasedTestSeriesModel> testseries) {
        this.testSeries = testseries;
    }

    public List<PurchasedCourseModel> getCourse() {
        return course;
    }

    /**
     * course has a single accessor pair, and the setter stores the caller's list reference, so
     * later changes to that list show up here.
     */
    public void setCourse(List<PurchasedCourseModel> course) {
        this.course = course;
    }

    public String getEnddatetime() {
        return enddatetime;
    }

    public void setEnddatetime(String enddatetime) {
        this.enddatetime = enddatetime;
    }

    public List<PurchasedStudyMaterialModel> getStudyMaterial() {
        return studyMaterial;
    }

    public void setStudyMaterial(List<PurchasedStudyMaterialModel> studyMaterial) {
        this.studyMaterial = studyMaterial;
    }

    public List<PurchasedTestSeriesModel> getTestSeries() {
        return testSeries;
    }

    public void setTestSeries(List<PurchasedTestSeriesModel> testSeries) {
        this.testSeries = testSeries;
    }

    @Override
    public String toString() {
        // Each nested list is printed through its own toString, so the output grows with every
        // purchased item.
        return "MyPurchaseModel{" +
                "purchaseid='" + purchaseid + '\'' +
                ", transactionid='" + transactionid + '\'' +
                ", itemid='" + itemid + '\'' +
                ", itemtypeid='" + itemtypeid + '\'' +
                ", itemtype='" + itemtype + '\'' +
                ", enddatetime='" + enddatetime + '\'' +
                ", studyMaterial=" + studyMaterial +
                ", testSeries=" + testSeries +
                ", course=" + course +
                '}';
    }
}
