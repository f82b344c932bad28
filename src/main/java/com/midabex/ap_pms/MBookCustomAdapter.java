/*
 * Supplies project rows to a list from a List of ProjectListData, numbering each project by its
 * position and showing or hiding the work-order date views according to MBookFragment.tabval.
 * getView inflates a row only when no recycled view is given, keeps its text views in a ViewHolder
 * stored as the view's tag, and refills them from getItem on every call.
 */
package com.midabex.ap_pms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class MBookCustomAdapter extends BaseAdapter {

    Context context;
    List<ProjectListData> rowItems;
    String[] ProjectName;
    String[] WONumber;
    String[] WODate;

    public MBookCustomAdapter(Context context, List<ProjectListData> items) {
        this.context = context;
        this.rowItems = items;

    }

    /*private view holder class*/
    private class ViewHolder {

        TextView txtProjectName;
        TextView txtWONumber;
        TextView txtWODate;
        TextView txtWINno;
        TextView txtWOdate;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.project_list_layout, null);
            holder = new ViewHolder();

            holder.txtProjectName = (TextView) convertView.findViewById(R.id.txt1);
            holder.txtWONumber = (TextView) convertView.findViewById(R.id.txt2);
            holder.txtWODate = (TextView) convertView.findViewById(R.id.txt3);
            holder.txtWINno = (TextView) convertView.findViewById(R.id.txt4);
            holder.txtWOdate = (TextView) convertView.findViewById(R.id.wodate);

            // Visibility is decided only when a row is first inflated; a recycled row keeps the
            // setting chosen when it was built, even if tabval has changed since.
            if(MBookFragment.tabval == 1){

                holder.txtWOdate.setVisibility(View.VISIBLE);
                holder.txtWODate.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.txtWOdate.setVisibility(View.GONE);
                holder.txtWODate.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();


        ProjectListData rowItem = (ProjectListData) getItem(position);

                try {
                    // Numbers rows from 1; for example, position 0 with name "  Road Work " shows
                    // "1. Road Work".
                    String projectName=(position + 1) + ". " + rowItem.getProjectName().trim();
                    holder.txtProjectName.setText(projectName);
                    holder.txtWONumber.setText(rowItem.getWONumber().trim());
                    holder.txtWODate.setText(rowItem.getWODate());
                    // A null WIN number shows as empty text; a null project name or WO number
                    // makes trim throw, and the catch leaves the later fields with whatever text
                    // the view already held.
                    if (rowItem.getWINno() == null) {
                        holder.txtWINno.setText("");
                    } else
                    holder.txtWINno.setText(rowItem.getWINno().trim());
                } catch (Exception e) {
                }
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
            // indexOf returns the first equal element, so rows that are equal by equals share the
            // id of the first one; for example, equal items at positions 1 and 4 both get id 1.
            return rowItems.indexOf(getItem(position));
        }

}
