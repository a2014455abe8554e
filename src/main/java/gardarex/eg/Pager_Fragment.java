/*
 * Shows album images one per page in a ViewPager. The anonymous PagerAdapter creates an ImageView
 * for each page the pager asks for and starts loading images[position] into it. The pager removes
 * pages it no longer needs through destroyItem.
 */
package gardarex.eg;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/** Pages through an album: the first count of its images. */
public class Pager_Fragment extends Fragment {
	String[] images;
	/**
	 * This is the number of pages. It must not exceed images.length, because instantiateItem reads
	 * images[position] for every position below it.
	 */
	int count;

	public Pager_Fragment(String[] images, int count) {
		this.images = images;
		this.count = count;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewPager pager = (ViewPager) inflater.inflate(R.layout.pager,
				container, false);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return count;
			}

			@Override
			public Object instantiateItem(ViewGroup view, int position) {
				ImageView image = new ImageView(view.getContext());
				BaseActivity.imageLoader.displayImage(images[position], image);
				// The pager expects the page to be added to the container and returned.
				// isViewFromObject then matches it by identity, and destroyItem removes that same
				// view.
				view.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup view, int position, Object object) {
				view.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		return pager;
	}
}
