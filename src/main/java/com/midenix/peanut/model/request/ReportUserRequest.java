/*
 * Reports a whole user rather than one item. It carries the same reason, user id and nickname
 * fields as the content report, without the content fields.
 */
package com.midenix.peanut.model.request;

/**
 * Body of /report/reportUser.gg: reports user reportUserId for the reason reportType.
 */
public class ReportUserRequest {
    /**
     * reportType reads 0 until it is set.
     */
    private int reportType;
    private String reportUserId;
    private String reportNickName;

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
