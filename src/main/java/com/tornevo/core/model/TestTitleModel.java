/*
 * Describes one test in a test series as Gson reads it from JSON. It covers identity and title,
 * duration, question and mark counts, theme, language, display and permission flags, and upcoming,
 * end and plain date-times. All but two values are kept as strings, flags included, so callers
 * compare text rather than booleans. Only is_completed and is_test_attempted map to primitive
 * booleans. Instances come from Gson through the no-argument constructor or from the 23-argument
 * constructor, and plain getters and setters then read or change them without any checking.
 */
package com.tornevo.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TestTitleModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("test_series_id")
    @Expose
    private String testSeriesId;
    @SerializedName("free_flag")
    @Expose
    private String freeFlag;
    /**
     * Duration is kept as the raw JSON string, and it stays null when the key is absent. Any
     * conversion to a number happens outside this class.
     */
    @SerializedName("time")
    @Expose
    private String time;
    /**
     * questions and marks are text too, so a value such as "25" reaches callers as a string and
     * needs parsing before arithmetic.
     */
    @SerializedName("questions")
    @Expose
    private String questions;
    @SerializedName("marks")
    @Expose
    private String marks;
    @SerializedName("exam_theme")
    @Expose
    private String examTheme;
    /**
     * As a primitive boolean, a missing is_completed key leaves this false rather than null, so
     * "not completed" and "not reported" look the same.
     */
    @SerializedName("is_completed")
    @Expose
    private boolean completed;
    /**
     * Same rule as completed: it defaults to false when is_test_attempted is absent, and
     * isAttempted is its reader.
     */
    @SerializedName("is_test_attempted")
    @Expose
    private boolean attempted;

    @SerializedName("pdf_url")
    @Expose
    private String pdfUrl;

    @SerializedName("save_flag")
    @Expose
    private String saveFlag;

    @SerializedName("language")
    @Expose
    private String language;

    /**
     * Three separate date-time strings (upcoming_date_time, enddatetime and date_time) are stored
     * as received. None is parsed or compared in this class.
     */
    @SerializedName("upcoming_date_time")
    @Expose
    private String upcomingDateTime;

    @SerializedName("show_result")
    @Expose
    private String showResult;

    @SerializedName("show_rank")
    @Expose
    private String showRank;

    @SerializedName("show_solutions")
    @Expose
    private String showSolutions;

    @SerializedName("attempt_enabled")
    @Expose
    private String attemptEnabled;

    @SerializedName("show_sectionselector")
    @Expose
    private String showSectionSelector;

    /**
     * Stored as text like the other values, so a caller needing a number must parse it and handle
     * null.
     */
    @SerializedName("minimumsection")
    @Expose
    private String minimumSection;

    @SerializedName("show_pause")
    @Expose
    private String showPause;

    @SerializedName("enddatetime")
    @Expose
    private String endDateTime;

    @SerializedName("date_time")
    @Expose
    private String dateTime;

    /**
     * Assigns every field positionally in declaration order. Twenty-one parameters are strings, so
     * swapping two of them still compiles, and call sites must follow this order exactly. The two
     * booleans sit ninth and tenth.
     */
    public TestTitleModel(String id, String title, String testSeriesId, String freeFlag, String time, String questions,
            String marks, String examTheme, boolean completed, boolean attempted, String pdfUrl, String saveFlag,
            String language, String upcomingDateTime, String showResult, String showRank, String showSolutions,
            String attemptEnabled, String showSectionSelector, String minimumSection, String showPause,
            String endDateTime, String dateTime) {
        this.id = id;
        this.title = title;
        this.testSeriesId = testSeriesId;
        this.freeFlag = freeFlag;
        this.time = time;
        this.questions = questions;
        this.marks = marks;
        this.examTheme = examTheme;
        this.completed = completed;
        this.attempted = attempted;
        this.pdfUrl = pdfUrl;
        this.saveFlag = saveFlag;
        this.language = language;
        this.upcomingDateTime = upcomingDateTime;
        this.showResult = showResult;
        this.showRank = showRank;
        this.showSolutions = showSolutions;
        this.attemptEnabled = attemptEnabled;
        this.showSectionSelector = showSectionSelector;
        this.minimumSection = minimumSection;
        this.showPause = showPause;
        this.endDateTime = endDateTime;
        this.dateTime = dateTime;
    }

    public String getShowPause() {
        return showPause;
    }

    public void setShowPause(String showPause) {
        this.showPause = showPause;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getShowRank() {
        return showRank;
    }

    public void setShowRank(String showRank) {
        this.showRank = showRank;
    }

    public String getShowSolutions() {
        return showSolutions;
    }

    public void setShowSolutions(String showSolutions) {
        this.showSolutions = showSolutions;
    }

    public void setUpcomingDateTime(String upcomingDateTime) {
        this.upcomingDateTime = upcomingDateTime;
    }

    public String getUpcomingDateTime() {
        return upcomingDateTime;
    }

    /**
     * Changing completed never touches attempted, because the two flags are independent here and
     * no method keeps them consistent.
     */
    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isCompleted() {
        return completed;
    }

    /**
     * Gson builds instances through this no-argument constructor. Strings start as null and both
     * booleans as false until JSON keys fill them.
     */
    public TestTitleModel(){}

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTestSeriesId() {
        return testSeriesId;
    }

    public void setTestSeriesId(String testSeriesId) {
        this.testSeriesId = testSeriesId;
    }

    public String getFreeFlag() {
        return freeFlag;
    }

    public void setFreeFlag(String freeFlag) {
        this.freeFlag = freeFlag;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getQuestions() {
        return questions;
    }

    public void setQuestions(String questions) {
        this.questions = questions;
    }

    public String getMarks() {
        return marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public String getExamTheme() {
        return examTheme;
    }

    public void setExamTheme(String examTheme) {
        this.examTheme = examTheme;
    }

    /**
     * Boolean accessors use the is prefix (isAttempted, isCompleted), unlike the string getters,
     * so bean-style tools see them as attempted and completed.
     */
    public boolean isAttempted() {
        return attempted;
    }

    public void setAttempted(boolean attempted) {
        this.attempted = attempted;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public String getSaveFlag() {
        return saveFlag;
    }

    public void setSaveFlag(String saveFlag) {
        this.saveFlag = saveFlag;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getShowResult() {
        return showResult;
    }

    public void setShowResult(String showResult) {
        this.showResult = showResult;
    }

    public String getAttemptEnabled() {
        return attemptEnabled;
    }

    public void setAttemptEnabled(String attemptEnabled) {
        this.attemptEnabled = attemptEnabled;
    }

    public String getShowSectionSelector() {
        return showSectionSelector;
    }

    public void setShowSectionSelector(String showSectionSelector) {
        this.showSectionSelector = showSectionSelector;
    }

    public String getMinimumSection() {
        return minimumSection;
    }

    public void setMinimumSection(String minimumSection) {
        this.minimumSection = minimumSection;
    }

    @Override
    public String toString() {
        // Prints all 23 fields with strings quoted and the two booleans bare, so a null string
        // shows as 'null' inside quotes.
        return "TestTitleModel{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", testSeriesId='" + testSeriesId + '\'' +
                ", freeFlag='" + freeFlag + '\'' +
                ", time='" + time + '\'' +
                ", questions='" + questions + '\'' +
                ", marks='" + marks + '\'' +
                ", examTheme='" + examTheme + '\'' +
                ", completed=" + completed +
                ", attempted=" + attempted +
                ", pdfUrl='" + pdfUrl + '\'' +
                ", saveFlag='" + saveFlag + '\'' +
                ", language='" + language + '\'' +
                ", upcomingDateTime='" + upcomingDateTime + '\'' +
                ", showResult='" + showResult + '\'' +
                ", showRank='" + showRank + '\'' +
                ", showSolutions='" + showSolutions + '\'' +
                ", attemptEnabled='" + attemptEnabled + '\'' +
                ", showSectionSelector='" + showSectionSelector + '\'' +
                ", minimumSection='" + minimumSection + '\'' +
                ", showPause='" + showPause + '\'' +
                ", endDateTime='" + endDateTime + '\'' +
                ", dateTime='" + dateTime + '\'' +
                '}';
    }
}
