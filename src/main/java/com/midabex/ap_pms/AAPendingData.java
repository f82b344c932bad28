package com.midabex.ap_pms;

/**
 * One record of a pending list (AA, TS, DTP, LOA or WO).
 */
public class AAPendingData {
    private String ProjectName, WorkNumber, WorkType;
    private int ProposalID, ModuleParentID;

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    public String getWorkNumber() {
        return WorkNumber;
    }

    public void setWorkNumber(String workNumber) {
        WorkNumber = workNumber;
    }

    public String getWorkType() {
        return WorkType;
    }

    public void setWorkType(String workType) {
        WorkType = workType;
    }

    public int getProposalID() {
        return ProposalID;
    }

    public void setProposalID(int proposalID) {
        ProposalID = proposalID;
    }

    public int getModuleParentID() {
        return ModuleParentID;
    }

    public void setModuleParentID(int moduleParentID) {
        ModuleParentID = moduleParentID;
    }
}
