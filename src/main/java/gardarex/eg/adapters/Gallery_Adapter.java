/*
 * Fills the gallery grid. For each position it sets the title from the album item and loads the
 * cover URL at the same index of list_imageUrls, using the given display options. Recycled cells
 * are reused, and both fields are set again every time.
 */
package gardarex.eg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import gardarex.eg.R;
import gardarex.eg.models.Gallery_ItemBean;

/** The gallery's grid cells: each album's cover image and title. */
public class Gallery_Adapter extends ArrayAdapter<Gallery_ItemBean> {
	private int resource;
	/**
	 * These cover URLs are parallel to the items: position n reads list_imageUrls[n], so the array
	 * must be at least as long as the item list.
	 */
	private String[] list_imageUrls;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	public Gallery_Adapter(Context context, int resource,
			ArrayList<Gallery_ItemBean> items, String[] list_imageUrls,
			DisplayImageOptions options, ImageLoader imageLoader) {
		super(context, resource, items);
		this.resource = resource;
		this.list_imageUrls = list_imageUrls;
		this.options = options;
		this.imageLoader = imageLoader;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell still shows its previous album until the title and image below are set
		// again.
		View cell = convertView != null ? convertView : LayoutInflater.from(
				getContext()).inflate(resource, parent, false);
		((TextView) cell.findViewById(R.id.album_title)).setText(getItem(
				position).getTitle());
		imageLoader.displayImage(list_imageUrls[position],
				(ImageView) cell.findViewById(R.id.album_img), options);
		return cell;
	}
}
