/*
 * Fills a list or grid with the image files named in a list of paths, inflating the given layout
 * for each row and reusing recycled rows; that layout must hold an ImageView with id img_creation.
 */
package vbl.torronia;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows each saved image of My creations. It adapts the caller's own list, so add() grows that
 * list.
 */
public class CreationAdapter extends ArrayAdapter<String> {

	private final int layout;

	public CreationAdapter(Context context, int layout, ArrayList<String> paths) {
		super(context, layout, paths);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.img_creation);
		// Every bind decodes the whole file at full size; an unreadable path gives a null bitmap,
		// which leaves the image empty.
		image.setImageBitmap(BitmapFactory.decodeFile(getItem(position)));
		return convertView;
	}
}
