/*
 * Gson model of a course offered at an offline center, returned by the Api calls
 * getOfflineCenterCourses and getCourse and held by CourseViewModel as its selected course. It
 * inherits the book id from CourseModel and nests a Book with its own title, prices and image, and
 * every price stays a string as received.
 */
package com.tornevo.core.model;

import com.google.gson.annotations.SerializedName;

public class OfflineCenterCourseModel extends CourseModel {
    @SerializedName("id")
    private String id;
    @SerializedName("course_name")
    private String courseName;
    @SerializedName("price")
    private String price;
    @SerializedName("test_id")
    private String testId;
    @SerializedName("book")
    private Book book;

    public String getId() {
        return id;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getPrice() {
        return price;
    }

    public String getTestId() {
        return testId;
    }

    public Book getBook() {
        return book;
    }

    /**
     * Includes the inherited book id through getBookId but leaves out testId and the nested book.
     */
    @Override
    public String toString() {
        return "OfflineCenterCourseModel{id='" + id + "', courseName='" + courseName + "', price='" + price
                + "', bookId='" + getBookId() + "'}";
    }

    public static class Book {
        @SerializedName("title")
        private String title;
        @SerializedName("price")
        private String price;
        @SerializedName("discount_price")
        private String discountPrice;
        @SerializedName("image")
        private String image;

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public String getImage() {
            return image;
        }
    }
}
