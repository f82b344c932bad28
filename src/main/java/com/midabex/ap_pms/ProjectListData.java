/*
 * Plain holder for one project row: a date range, project name, work order number and date, WINno,
 * a project id and a proposal id, each with a getter and setter.
 */
package com.midabex.ap_pms;

public class ProjectListData {
	
	/**
	 * The fields are public as well, so callers can bypass the accessors. Dates are kept as
	 * strings in whatever format the caller supplies.
	 */
	public String MinDate;
	public String MaxDate;
	public String ProjectName;
	public String WONumber;
	public String WODate;
	public String WINno;
	/**
	 * projectId is a long while proposalID is an int, and the setters keep those widths.
	 */
	public long projectId;
	public int proposalID;
	
	public String getMaxDate() {
		return MaxDate;
	}
	public void setMaxDate(String maxDate) {
		MaxDate = maxDate;
	}
	public String getMinDate() {
		return MinDate;
	}
	public void setMinDate(String minDate) {
		MinDate = minDate;
	}
	public String getProjectName() {
		return ProjectName;
	}
	public void setProjectName(String projectName) {
		ProjectName = projectName;
	}
	public String getWONumber() {
		return WONumber;
	}
	public void setWONumber(String wono) {
		WONumber = wono;
	}
	public String getWODate() {
		return WODate;
	}
	public void setWODate(String woDate) {
		WODate = woDate;
	}
	public String getWINno() {
		return WINno;
	}
	public void setWINno(String wiNno) {
		WINno = wiNno;
	}
	public long getProjectId() {
		return projectId;
	}
	public void setProjectId(long projectId) {
		this.projectId = projectId;
	}
	public int getProposalID() {
		return proposalID;
	}
	public void setProposalID(int proposalID) {
		this.proposalID = proposalID;
	}
	
	

}
