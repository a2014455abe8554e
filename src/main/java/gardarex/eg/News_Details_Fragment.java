/*
 * Shows one story in full. The constructor keeps the story and the title of its section.
 * onCreateView fills the news_details layout from them, renders the details text as HTML and
 * passes the image URL to the shared loader, which fills the image view later.
 */
package gardarex.eg;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gardarex.eg.models.News_ItemsBean;

/** One story: its section, title, date, image and details (which may hold HTML markup). */
public class News_Details_Fragment extends Fragment {
	News_ItemsBean item;
	String type;
	/**
	 * This is the story's index within its section's feed, as the caller passes it. Row 2 of the
	 * home list gives 4.
	 */
	int index;
	String section;

	public News_Details_Fragment(News_ItemsBean item, String type, int index,
			String section) {
		this.item = item;
		this.type = type;
		this.index = index;
		this.section = section;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.news_details, container,
				false);
		((TextView) rootView.findViewById(R.id.tv_Section_Title))
				.setText(section);
		((TextView) rootView.findViewById(R.id.details_title)).setText(item
				.getTitle());
		((TextView) rootView.findViewById(R.id.details_date)).setText(item
				.getDate());
		((TextView) rootView.findViewById(R.id.details_text)).setText(Html
				.fromHtml(item.getDetails()));
		// The static loader must already be initialised, which MainActivity.onCreate does before
		// any fragment is shown.
		BaseActivity.imageLoader.displayImage(item.getImage(),
				(ImageView) rootView.findViewById(R.id.details_img));
		return rootView;
	}
}
