/*
 * Supplies one ImageView per drawable id to a Gallery, reusing recycled views and sizing each one
 * to the gallery's height.
 */
package vbl.torronia;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * The sticker gallery of the editor: one image per drawable id.
 */
public class EmojiAdapter extends BaseAdapter {

	private final Context context;
	private final int[] drawableIds;

	public EmojiAdapter(Context context, int[] drawableIds) {
		this.context = context;
		this.drawableIds = drawableIds;
	}

	@Override
	public int getCount() {
		return drawableIds.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the drawable id itself, boxed as an Integer, while getItemId gives back only
		// the position.
		return drawableIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = convertView == null ? new ImageView(context) : (ImageView) convertView;
		image.setImageResource(drawableIds[position]);
		image.setAdjustViewBounds(true);
		// Gallery.LayoutParams suit only a Gallery parent: the view takes the full height, and
		// adjustViewBounds lets its width follow the image's aspect ratio.
		image.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return image;
	}
}
