/*
 * Renders a list of RowREItem entries as indented rows, each showing the item's number and
 * description plus an image. getView recycles rows through a ViewHolder stored in the view tag. It
 * counts the dots in the item number to decide how many spacer views to show, then sets the text
 * and the image.
 */
package com.midabex.ap_pms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class REItemListAdapter extends BaseAdapter {
	Context context;
	List<RowREItem> rowItems;

	public REItemListAdapter(Context context, List<RowREItem> items) {
		this.context = context;
		this.rowItems = items;
	}

	private class ViewHolder {
		ImageView imageDown;
		TextView txtDescription, txtSpace, txtSpace1;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_re_item_list, null);
			holder = new ViewHolder();
			holder.txtDescription = (TextView) convertView
					.findViewById(R.id.txt1);
			holder.imageDown = (ImageView) convertView
					.findViewById(R.id.imgView);
			holder.txtSpace = (TextView) convertView
					.findViewById(R.id.txtspace);
			holder.txtSpace1 = (TextView) convertView
					.findViewById(R.id.txtspace1);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		RowREItem rowItem = (RowREItem) getItem(position);
		String vsrno = rowItem.getVsrNo();
		// Indent by the number of dots in the item number
		int spaceLength = 0;
		// Counts the dots as the length lost when they are removed, so the number must be
		// non-null. For "2.1.3", 5 characters minus 3 gives a spaceLength of 2.
		spaceLength = vsrno.length() - vsrno.replace(".", "").length();

		// Every count sets both spacers explicitly, because a recycled row may still carry the
		// visibility set for an earlier item. 0 dots hides both spacers, 1 dot shows the first,
		// and 2 or more show both.
		if (spaceLength == 0) {
			holder.txtSpace.setVisibility(View.GONE);
			holder.txtSpace1.setVisibility(View.GONE);
		}
		
		if (spaceLength == 1) {
			holder.txtSpace.setVisibility(View.VISIBLE);
			holder.txtSpace1.setVisibility(View.GONE);
		} else {
			if (spaceLength >= 2) {
				holder.txtSpace.setVisibility(View.VISIBLE);
				holder.txtSpace1.setVisibility(View.VISIBLE);
			}
		}
		// Runs of whitespace, including line breaks, collapse to a single space, so the
		// description reads as one line after the "number- " prefix.
		String desc = rowItem.getDesc().replaceAll("\\s+", " ");
		holder.txtDescription.setText(vsrno + "- " + desc);
		// The stored image id is used as a drawable resource id.
		holder.imageDown.setImageResource(rowItem.getImageId());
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
		return rowItems.indexOf(getItem(position));
	}

}
