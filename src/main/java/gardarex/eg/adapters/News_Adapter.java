/*
 * Fills the section's story list. getView sets each row's title from its item and loads imageUrls
 * at the same position into the row's image. It passes a listener that fades in an image only the
 * first time any row shows it. The URL array, display options and loader come from the caller, and
 * all rows share them.
 */
package gardarex.eg.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import gardarex.eg.R;
import gardarex.eg.models.News_ItemsBean;

/** The section's list rows: each story's title and its resized image. */
public class News_Adapter extends ArrayAdapter<News_ItemsBean> {
	private int resource;
	private String[] imageUrls;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	/**
	 * One listener serves every row. Its record of images already shown is static, so that record
	 * is shared even beyond this adapter.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public News_Adapter(Context context, int resource,
			ArrayList<News_ItemsBean> items, String[] imageUrls,
			DisplayImageOptions options, ImageLoader imageLoader) {
		super(context, resource, items);
		this.resource = resource;
		this.imageUrls = imageUrls;
		this.options = options;
		this.imageLoader = imageLoader;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(
				getContext()).inflate(resource, parent, false);
		((TextView) row.findViewById(R.id.news_title)).setText(getItem(position)
				.getTitle());
		// The URL is taken by position from the parallel imageUrls array, not from the item, so
		// the two must stay in the same order.
		imageLoader.displayImage(imageUrls[position],
				(ImageView) row.findViewById(R.id.news_img), options,
				animateFirstListener);
		return row;
	}

	/** Fades an image in the first time that it is shown. */
	public static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		/**
		 * This synchronized set is shared by every listener instance for the life of the process,
		 * so a URL fades in only once in total, not once per list.
		 */
		static final Set<String> displayedImages = Collections
				.synchronizedSet(new HashSet<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// add returns false for a URL already in the set, so later displays, such as a
			// recycled row showing the same image, appear without animation. A null bitmap is not
			// recorded, so the image can still fade in on a later successful load.
			if (loadedImage != null && displayedImages.add(imageUri)) {
				// The fade-in lasts 500 milliseconds.
				FadeInBitmapDisplayer.animate(view, 500);
			}
		}
	}
}
