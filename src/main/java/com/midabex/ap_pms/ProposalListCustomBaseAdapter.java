/*
 * Supplies list rows for a list of ProposalData objects, one row per element. getView reuses a
 * recycled row when one is passed in, and finds its text views once through a ViewHolder kept in
 * the view's tag. It then fills them from the item at that position. The list is held by
 * reference, not copied.
 */
package com.midabex.ap_pms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ProposalListCustomBaseAdapter extends BaseAdapter {
	Context context;
	List<ProposalData> rowItems;
	ArrayList<Integer> ID;

	public ProposalListCustomBaseAdapter(Context context,List<ProposalData> items) {
		this.context = context;
		this.rowItems = items;

	}

	/*private view holder class*/
	private class ViewHolder {
		TextView progress, txtWorkName, txtStartDate, txtEndDate, txtWINno;

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.proposallistlayout, null);
			holder = new ViewHolder();		
			holder.progress = (TextView) convertView.findViewById(R.id.imageView10);
			holder.txtWorkName= (TextView) convertView.findViewById(R.id.textView11);
			holder.txtStartDate= (TextView) convertView.findViewById(R.id.textView15);
			holder.txtEndDate = (TextView) convertView.findViewById(R.id.textView48);
			holder.txtWINno = (TextView) convertView.findViewById(R.id.textView20);
			// Storing the holder in the tag lets later calls with a recycled row skip the
			// findViewById lookups.
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		final ProposalData rowItem = (ProposalData) getItem(position);

		// The work name and WIN number are trimmed, so both must be non-null. The dates are shown
		// exactly as stored.
		holder.txtWorkName.setText(rowItem.getWorkName().trim());
		holder.txtStartDate.setText(rowItem.getActualStartDate());
		holder.txtEndDate.setText(rowItem.getActualEndDate());
		holder.txtWINno.setText(rowItem.getWINno().trim());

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
		// ProposalData does not override equals, so indexOf matches by identity. It returns the
		// position itself unless the same object also sits at an earlier index.
		return rowItems.indexOf(getItem(position));
	}

}
