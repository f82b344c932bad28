/*
 * Shows a list of records from six parallel arrays, where index i of each array describes row i.
 * getView recycles rows through a ViewHolder in the view tag and writes labelled text into five
 * text views. The page number and the page side share one view.
 */
package com.midabex.ap_pms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class REListAdapter extends BaseAdapter {
	Context context;
	/**
	 * Every array is read at the same position, so each must be at least as long as CreatedBy,
	 * which sets the row count.
	 */
	String CreatedBy[], RENo[], BookNo[], ReDate[],PageSide[];
	int PageNo[];

	public REListAdapter(Context context, String[] createdBy,
			String[] rENo, String[] bookNo, String[] reDate, int[] pageno, String[] PageSide) {
		this.context = context;
		this.CreatedBy = createdBy;
		this.RENo = rENo;
		this.BookNo = bookNo;
		this.ReDate = reDate;
		this.PageNo = pageno;
		this.PageSide = PageSide;

	}

	/* private view holder class */
	private class ViewHolder {
		TextView txtCreatedBy, txtRENo, txtBookNo, txtReDate, txtPageNo;

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.re_list_layout, null);
			holder = new ViewHolder();
			holder.txtCreatedBy = (TextView) convertView
					.findViewById(R.id.txt1);
			holder.txtRENo = (TextView) convertView
					.findViewById(R.id.txt2);
			holder.txtBookNo = (TextView) convertView
					.findViewById(R.id.txt3);
			holder.txtReDate = (TextView) convertView
					.findViewById(R.id.txt4);
			holder.txtPageNo = (TextView) convertView
					.findViewById(R.id.txt5);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		holder.txtCreatedBy.setText(CreatedBy[position]);
		holder.txtRENo.setText("RE No. : "+RENo[position].toString());
		holder.txtBookNo.setText("Book No. : "+BookNo[position]);
		holder.txtReDate.setText("RE Date : "+ReDate[position].toString());
		// The page number and side are joined with a hyphen: 12 and "A" give "Page No. : 12-A".
		holder.txtPageNo.setText("Page No. : "+PageNo[position]+"-" + PageSide[position]);
		

		return convertView;
	}

	@Override
	public int getCount() {
		return CreatedBy.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than row data. Callers that want a row's fields must
		// index the arrays.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
