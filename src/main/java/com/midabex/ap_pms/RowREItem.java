/*
 * Holds one line item: its number, description, tender and actual quantities, rate, total, book
 * and page reference, unit, group and ids, and an image resource id. Values are set through the
 * constructor and can be changed through plain setters. REItemListAdapter reads the number,
 * description and image id to draw a row.
 */
package com.midabex.ap_pms;

class RowREItem {

	private String desc;
	/**
	 * These fields are package-private, so other classes in this package can read them directly as
	 * well as through the getters.
	 */
	String VsrNo, BookNum, Unit;
	double TenderQty, Quantity, Rate, Total;
	int PageNo,ItemId, GroupID, ID;
	private int imageId; // ImageID

	
	public int getGroupID() {
		return GroupID;
	}

	public void setGroupID(int GroupID) {
		this.GroupID = GroupID;
	}
	
	
	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}
	
	
	/**
	 * The parameter order differs from the field order: the description comes second, and the
	 * group id, id and item id come last. Callers must match this order. Total is stored as given,
	 * not worked out from quantity and rate.
	 */
	public RowREItem(int imageId, String vsrno, String dec, double tenderqty, double quantity, String bookno,
			int pageno, double rate, String unit, double total ,int groupid, int id, int itemId) {
		this.imageId = imageId;
		this.VsrNo = vsrno;
		this.desc = dec;
		this.TenderQty = tenderqty;
		this.Quantity = quantity;
		this.BookNum = bookno;
		this.PageNo = pageno;
		this.Rate = rate;
		this.Unit = unit;
		this.Total = total;
		this.GroupID = groupid;
		this.ID = id; 
		this.ItemId = itemId;
	}

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}
	
	
	// Description
	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	//VsrNo
	public String getVsrNo() {
		return VsrNo;
	}

	public void setVsrNo(String vsrno) {
		this.VsrNo = vsrno;
	}

	
	// Tender Qty
	public double getTenderQty() {
		return TenderQty;
	}

	public void setTenderQty(double TenderQty) {
		this.TenderQty = TenderQty;
	}
	
	//ReQty
	public double getQuantity() {
		return Quantity;
	}

	public void setQuantity(double qty) {
		this.Quantity = qty;
	}
	
	public double getRate() {
		return Rate;
	}

	public void setRate(double rate) {
		this.Rate = rate;
	}
	
	public double getTotal() {
		return Total;
	}

	public void setTotal(double total) {
		this.Total = total;
	}
	
	public String getBookNum() {
		return BookNum;
	}

	public void setBookNum(String bookNo) {
		this.BookNum = bookNo;
	}
	
	public String getUnit() {
		return Unit;
	}

	public void setUnit(String unit) {
		this.Unit = unit;
	}

	public int getPageNo() {
		return PageNo;
	}

	public void setPageNo(int pageNo) {
		this.PageNo = pageNo;
	}
	
	public int getItemId() {
		return ItemId;
	}

	public void setItemId(int itemid) {
		this.ItemId = itemid;
	}

}
