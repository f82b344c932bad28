/*
 * Holds the service addresses, module flag codes, fixed request values and app title that the
 * activities read as shared constants.
 */
package com.midabex.ap_pms;

public interface AppConstant {
	public String URL = "https://works.example/";
    public String URLlink = URL + "AppServices/UserDetails/UserDetails.svc";
    public String URLlink1 = URL + "AppServices/Projectmanagement/Projectmanagement.svc";
    public String URLlink2 = URL+"AppServices/Projectmanagement/ProjectProgress.svc";
    // Project category codes.
    public static int AA = 2, DTP = 24, TS = 3, LOA = 5, WO = 6,RE=43;

    /**
     * Kept as strings, so OrgID goes into request bodies as "1".
     */
    public String orgID="1",psLangID="1",psType="1";

    public String App_Name="Civic Portal";
}
