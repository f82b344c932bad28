package com.midabex.ap_pms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Binds the rows of a site progress list: report date, from, to and remark.
 */
public class ProgressListCustomBaseAdapter extends BaseAdapter {
	Context context;
	List<ProgessData> rowItems;

	public ProgressListCustomBaseAdapter(Context context, List<ProgessData> items) {
		this.context = context;
		this.rowItems = items;
	}

	/*private view holder class*/
	private class ViewHolder {
		TextView txtReportDate, txtFrom, txtTo, txtRemark;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.progress_list_layout, null);
			holder = new ViewHolder();
			holder.txtReportDate = (TextView) convertView.findViewById(R.id.txt1);
			holder.txtFrom = (TextView) convertView.findViewById(R.id.txt2);
			holder.txtTo = (TextView) convertView.findViewById(R.id.txt3);
			holder.txtRemark = (TextView) convertView.findViewById(R.id.txt4);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		ProgessData rowItem = rowItems.get(position);
		holder.txtReportDate.setText("Report date: " + rowItem.getReportDate());
		holder.txtFrom.setText("From: " + rowItem.getActualStartDate());
		holder.txtTo.setText("To: " + rowItem.getActualEndDate());
		holder.txtRemark.setText(rowItem.getRemark());
		return convertView;
	}

	@Override
	public int getCount() {
		return rowItems.size();
	}

	@Override
	public Object getItem(int position) {
		return rowItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
