/*
 * Adapts a list of ApplicationItem to grid cells that show an icon, a name and a star-rating
 * image. Inflated cells are reused through a ViewHolder kept in each view's tag, and setData
 * replaces the whole contents.
 */
package com.solvedor.japadroidsdk;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvedor.japadroidsdk.model.ApplicationItem;

import java.util.Iterator;
import java.util.List;

public class ApplicationIconAdater extends ArrayAdapter<ApplicationItem> {
	private LayoutInflater mInflater;
	private ImageFetcher mImageFetcher;

	public ApplicationIconAdater(FragmentActivity context) {
		super(context, R.layout.list_item_app );
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageFetcher = Utils.getImageFetcher(context);
	}
	
	static class ViewHolder {
		ImageView icon;
		TextView name;
		ImageView rating;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh cell is inflated and its child views are looked up once; a recycled cell reuses
		// the holder stored in its tag and skips findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.grid_item_app , null);
			holder = new ViewHolder();
			holder.icon = (ImageView)convertView.findViewById(R.id.ral_application_icon);
			holder.name = (TextView)convertView.findViewById(R.id.ral_application_name);
			holder.rating = (ImageView)convertView.findViewById(R.id.ral_application_rating);
            convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		ApplicationItem item= getItem(position);
		// The icon goes through the ImageFetcher shared via Utils, with the default application
		// icon resource passed along with the URL.
		mImageFetcher.loadImage(item.getIconURL(), holder.icon, R.drawable.ral_default_application_icon);
		holder.name.setText(item.getName());
		holder.rating.setImageResource(getRatingResource(item.getRate()));

		return convertView;
	}
	
	public void setData(List<ApplicationItem> items) {
		clear();
		if (items != null) {
			for (Iterator<ApplicationItem> ite = items.iterator(); ite.hasNext();) {
				add(ite.next());		
			}
			// Notification happens only for a non-null list; with null the adapter is just
			// cleared.
			notifyDataSetChanged();
		}
	}
	
	private int getRatingResource(float appRate) {
		// Scales to tenths and truncates: 5.0 gives 50 and the full-star image, while 4.95 gives
		// 49 and star_45.
		int rate = (int)(appRate * 10);
		if (rate >= 50) {
			return R.drawable.ral_application_rating_star_50;
		} else if (rate >= 40) {
			return R.drawable.ral_application_rating_star_45;
		} else {
			return R.drawable.ral_application_rating_star_45;
		}
	}
}
