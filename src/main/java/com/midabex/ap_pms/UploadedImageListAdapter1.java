/*
 * Shows a list of uploaded attachments. Each row holds a name, a remark, a picture and a latitude
 * and longitude, and all of them come from parallel arrays indexed by row position. ImageLoader
 * fetches each picture from the attachment path, a "/" and the name. A latitude of "0.0", a single
 * space or "0" means no location: the row shows a gallery/web note and hides the map icon. Tapping
 * the map icon opens MapShowingActivity with the coordinates. Tapping the picture opens a popup
 * with a larger copy.
 */
package com.midabex.ap_pms;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class UploadedImageListAdapter1 extends BaseAdapter {

	private Activity activity;
	/**
	 * The five arrays are read at the same index for a row, and the row count comes from this one,
	 * so each other array must be at least as long.
	 */
	private String[] attachmentname1;
	private String[] Latitute1;
	private String[] Langitute1;
	private String[] Remark1;
	private String[] attachment1;

	/**
	 * This is static, so every adapter shares one inflater, and each new adapter replaces it.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	private int mPosition;
    int sizecount;
      Context context;
	public UploadedImageListAdapter1(Activity a, String[] attachment,
			String[] attachmentname,String[] Latitute,
			String[] Langitute,String[] Remark) {
		activity = a;
		context=a;
		attachment1 = attachment;
		attachmentname1=attachmentname;
		Latitute1 = Latitute;
		Langitute1=Langitute;
		Remark1= Remark;
		
		sizecount = attachmentname1 .length;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The loader is built on the application context, not on the activity.
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	/**
	 * The count is the number of names, so three names give three rows whatever the other arrays
	 * hold.
	 */
	public int getCount() {
		return attachmentname1 .length;
	}

	/**
	 * Returns the position itself, boxed, not the row's data.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View vi = convertView;
		final ViewHolder holder;
		// A row is inflated only when no recycled view is passed in. The holder is stored as the
		// view's tag, so a reused row skips the findViewById lookups.
		if (convertView == null) {

			vi = inflater.inflate(R.layout.uploadedimagelistlayout, null);

			holder = new ViewHolder();
			holder.text = (TextView) vi.findViewById(R.id.textView11);
			holder.lat = (TextView) vi.findViewById(R.id.textView42);
			holder.lang = (TextView) vi.findViewById(R.id.textView43);
			holder.image = (ImageView) vi.findViewById(R.id.imageView10);
			holder.image1 = (ImageView) vi.findViewById(R.id.imageView12);
			holder.txtRemarks = (TextView) vi.findViewById(R.id.txtRemarks);
			vi.setTag(holder);

		} else {
			holder = (ViewHolder) vi.getTag();
		}
		holder.text.setText(attachmentname1[position]);
		holder.txtRemarks.setText(Remark1[position]);
		ImageView image = holder.image;
		// The picture's path is the folder, a slash and the name: "uploads" and "a.jpg" give
		// "uploads/a.jpg".
		imageLoader.DisplayImage(attachment1[position]+"/"+attachmentname1[position], image);
		System.out.println("Iage File path=>"+attachment1[position]+"/"+attachmentname1[position]);
		holder.lat.setText("Lat: " +Latitute1[position]);
		holder.lang.setText("Lang: " +Langitute1[position]);
		// This reset is needed because a recycled view may come from a no-location row where the
		// icon was hidden.
		holder.image1.setVisibility(View.VISIBLE);

		// The match is exact apart from case, so "0.00" is not caught and is shown as a
		// coordinate.
		if(Latitute1[position].equalsIgnoreCase("0.0")||Latitute1[position].equalsIgnoreCase(" ")
        		||Latitute1[position].equalsIgnoreCase("0")){
        	
            holder.lat.setText("Image uploaded from gallery/web.");
            holder.lang.setText("");
            holder.image1.setVisibility(View.GONE);
           
        }
		// Listeners are attached again on each bind so that they capture this row's position
		// rather than a recycled one.
		holder.image1.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
				  Intent i=new Intent(activity,	MapShowingActivity.class);
				  i.putExtra("Latitute", Latitute1[position]);
				  i.putExtra("Langitute", Langitute1[position]);
				  // The same no-location rule as the row, on the latitude.
				  if(Latitute1[position].equalsIgnoreCase(" ")||Latitute1[position].equalsIgnoreCase("0.0")
				     ||Latitute1[position].equalsIgnoreCase("0")) {
					  Toast.makeText(activity, "Unable to locate position as this photo uploaded from gallery/web.", Toast.LENGTH_LONG).show(); 
				  }else if(Latitute1[position].equalsIgnoreCase("null")) {
					 Toast.makeText(activity, "Unable to locate position as this photo.", Toast.LENGTH_LONG).show();
				  }else{
				
					  activity.startActivity(i);
				  }
				}
			});
		// A new dialog is built on each tap, and it fills its views from this row's arrays.
		holder.image.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				  final Dialog dialog1 = new Dialog(context);
				// Android requires the no-title feature to be requested before setContentView.
				dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog1.setContentView(R.layout.uploaded_image_popup);				 
			
			    TextView textLat = (TextView)dialog1.findViewById(R.id.textLat);
			    TextView textLng = (TextView)dialog1.findViewById(R.id.textLng);
			    TextView textTitle = (TextView)dialog1.findViewById(R.id.textTitle);
			    ImageView img = (ImageView)dialog1.findViewById(R.id.image);
			    
			    if(Latitute1[position].equalsIgnoreCase("0.0")||Latitute1[position].equalsIgnoreCase(" ")
		        		||Latitute1[position].equalsIgnoreCase("0")){
	        	
			    	textLat.setText("Image uploaded from gallery/web.");
			    	textLng.setVisibility(View.GONE);
			           
			        }else{
			        	textLng.setVisibility(View.VISIBLE);
			        	textLat.setText("Lat: " +Latitute1[position]);
			    		textLng.setText("Long: " +Langitute1[position]);
			        	
			        }
			  
			   textTitle.setText(attachmentname1[position]);
			   imageLoader.DisplayImage(attachment1[position]+"/"+attachmentname1[position], img);
				dialog1.show();
				
			}
		});

		return vi;
	}

	/**
	 * Holds one row's views so that rebinding a recycled row does not look them up again.
	 */
	public static class ViewHolder {
		public TextView text;
		public ImageView image;
		public ImageView image1;
		public TextView lat;
		public TextView lang;
		public TextView txtRemarks;
	}

	private class OnItemClickListener implements View.OnClickListener {

		OnItemClickListener(int position) {
		}

		@Override
		public void onClick(View arg0) {
		}
	}
}
