/*
 * Describes one report against a piece of content: which item, its text, what kind it is, the
 * reason, and the reported user with their nickname. The class holds these six values with plain
 * getters and setters and has no logic.
 */
package com.midenix.peanut.model.request;

/**
 * Body of /report/reportContent.gg: reports content contentId (its text reportContent, kind
 * contentType) of reportUserId for the reason reportType.
 */
public class ReportContentRequest {
    private String contentId;
    private String reportContent;
    /**
     * contentType and reportType are bare ints with no named constants here. Both read 0 until
     * set, so a caller that forgets one leaves it at 0.
     */
    private int contentType;
    private int reportType;
    private String reportUserId;
    private String reportNickName;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getReportContent() {
        return reportContent;
    }

    public void setReportContent(String reportContent) {
        this.reportContent = reportContent;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public String getReportUserId() {
        return reportUserId;
    }

    public void setReportUserId(String reportUserId) {
        this.reportUserId = reportUserId;
    }

    public String getReportNickName() {
        return reportNickName;
    }

    public void setReportNickName(String reportNickName) {
        this.reportNickName = reportNickName;
    }
}
