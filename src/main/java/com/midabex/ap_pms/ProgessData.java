/*
 * Holds one progress report for a site: an int site id, a remark, and three dates kept as unparsed
 * strings. The fields are public, so the getters and setters are optional access paths that add no
 * checks or conversion.
 */
package com.midabex.ap_pms;

public class ProgessData {
     /**
      * Left at 0 when never set.
      */
     public int SiteID;
    public String Remark;
    public String ActualEndDate;
    public String ActualStartDate;
    public String ReportDate;

    public String getActualEndDate() {
        return ActualEndDate;
    }

    public void setActualEndDate(String actualEndDate) {
        ActualEndDate = actualEndDate;
    }

    public String getActualStartDate() {
        return ActualStartDate;
    }

    public void setActualStartDate(String actualStartDate) {
        ActualStartDate = actualStartDate;
    }

    public int getSiteID() {
        return SiteID;
    }

    public void setSiteID(int siteID) {
        SiteID = siteID;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getReportDate() {
        return ReportDate;
    }

    public void setReportDate(String reportDate) {
        ReportDate = reportDate;
    }
}
