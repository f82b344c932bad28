package com.midabex.ap_pms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Binds the rows of a pending list: project name, work number and work type.
 */
public class AAPendingCustomBaseAdapter extends BaseAdapter {
	Context context;
	List<AAPendingData> rowItems;

	public AAPendingCustomBaseAdapter(Context context, List<AAPendingData> items) {
		this.context = context;
		this.rowItems = items;
	}

	/*private view holder class*/
	private class ViewHolder {
		TextView txtProjectName, txtWorkNumber, txtWorkType;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.pending_list_layout, null);
			holder = new ViewHolder();
			holder.txtProjectName = (TextView) convertView.findViewById(R.id.txt1);
			holder.txtWorkNumber = (TextView) convertView.findViewById(R.id.txt2);
			holder.txtWorkType = (TextView) convertView.findViewById(R.id.txt3);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		AAPendingData rowItem = rowItems.get(position);
		holder.txtProjectName.setText(rowItem.getProjectName());
		holder.txtWorkNumber.setText(rowItem.getWorkNumber());
		holder.txtWorkType.setText(rowItem.getWorkType());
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
