/*
 * Holds one proposal row for display: two integer ids and six text fields, each with a plain
 * getter and setter that store or return the value unchanged, with no parsing or checks.
 * ProposalListCustomBaseAdapter reads the work name, WIN number and both dates from it when it
 * fills list rows.
 */
package com.midabex.ap_pms;

public class ProposalData {

	/**
	 * The fields are public, so callers may also set them directly. The setters do nothing beyond
	 * the assignment.
	 */
	public int ProposalID,WorkOrderID;
	/**
	 * Dates and progress are kept as strings, in whatever format the caller supplies.
	 */
	public String WorkName,Location,PercentProgress,ActualStartDate,ActualEndDate, WINno;
	
	public String getWINno() {
		return WINno;
	}

	public void setWINno(String WINno) {
		this.WINno = WINno;
	}


	public String getLocation() {
		return Location;
	}

	public void setLocation(String Location) {
		this.Location = Location;
	}
	
	// ProposalId
	
	public int getProposalID() {
		return ProposalID;
	}

	public void setProposalID(int ProposalID) {
		this.ProposalID = ProposalID;
	}
	
	
	// WorkName
		
		public String getWorkName() {
			return WorkName;
		}

		public void setWorkName(String WorkName) {
			this.WorkName = WorkName;
		}
		
		// WorkOrderID
		
		public int getWorkOrderID() {
			return WorkOrderID;
		}

		public void setWorkOrderID(int WorkOrderID) {
			this.WorkOrderID = WorkOrderID;
		}
		
		//End Date
		public String getActualEndDate() {
			return ActualEndDate;
		}

		public void setActualEndDate(String ActualEndDate) {
			this.ActualEndDate = ActualEndDate;
		}
		
		//Start Date
		public String getActualStartDate() {
					return ActualStartDate;
				}

				public void setActualStartDate(String ActualStartDate) {
					this.ActualStartDate = ActualStartDate;
				}
			
		//Percent Progress	
		public String getPercentProgress() {
			return PercentProgress;
		}

		public void setPercentProgress(String PercentProgress) {
			this.PercentProgress = PercentProgress;
		}
		
		
		
}
