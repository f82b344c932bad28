package com.midabex.ap_pms;

/**
 * Screen for one pending work order: the TS detail screen's flow, with the work order's record
 * and module flag.
 */
public class WOPending_Detail extends TSPending_Detail {

    @Override
    int moduleFlag() {
        return AppConstant.WO;
    }

    @Override
    int redirect() {
        // The home list to return to after an action; the tests expect 4 to be the WO list.
        return 4;
    }

    @Override
    void showRecord() {
        // The layout is set first, so every id read below must exist in
        // activity_wo_approval_details.
        setContentView(R.layout.activity_wo_approval_details);
        showExtra(R.id.txtWorkName, "ProjectName");
        showExtra(R.id.AcceptedAmount, "AcceptedAmount");
        showExtra(R.id.ContractorName, "ContractorName");
        showExtra(R.id.Quoted, "Quoted");
        showExtra(R.id.TenderCost, "TenderCost");
        showExtra(R.id.WODate, "WODate");
        showExtra(R.id.AgreementNo, "AgreementNo");
        showExtra(R.id.AgreementDate, "AgreementDate");
    }
}
