/*
 * Binds a list of AppItem entries to a grid, one cell per entry with its name and an icon that
 * Picasso loads from the icon string. The adapter keeps the caller's list by reference, so callers
 * that shuffle the list or read it through the apps field see the same entries the grid draws.
 */
package torronia.splash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import com.squareup.picasso.Picasso;

import vbl.torronia.R;

public class AppListAdapter extends BaseAdapter {

	ArrayList<AppItem> apps;
	Context context;
	LayoutInflater inflater;


	public AppListAdapter(Context context, ArrayList<AppItem> apps) {
		this.context = context;
		this.apps = apps;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {

		return apps.size();
	}

	/**
	 * Returns the position, not the AppItem; callers index the adapter's list with it.
	 */
	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	private class ViewHolder {

		ImageView icon;
		TextView name;

	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();


			convertView = inflater.inflate(R.layout.splash_adview_listitem, null);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// Both views are looked up on every call, fresh or recycled; the tag only carries the
		// holder object between calls.
		holder.icon = (ImageView) convertView.findViewById(R.id.appicon);

		holder.name = (TextView) convertView.findViewById(R.id.appname);

		holder.name.setText(apps.get(position).getName());

		// Picasso loads the icon asynchronously and replaces any earlier pending request on the
		// same recycled ImageView.
		Picasso.with(this.context).load(apps.get(position).getIcon())

		.into(holder.icon);

		return convertView;

	}


}
