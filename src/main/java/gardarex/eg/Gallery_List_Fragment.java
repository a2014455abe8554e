/*
 * Shows a grid of photo albums read from a remote XML feed, and opens a pager of an album's images
 * when one is tapped. onCreateView inflates the layout and stores the host activity in a static
 * field. If a connection is detected it starts GalleryTask; if not, it shows an alert. The task's
 * background step downloads and parses the XML and fills arr, list_imageUrls and galleryAdapter.
 * onPostExecute then binds that adapter to the grid on the UI thread, and the click listener later
 * reads albums from the same arr.
 */
package gardarex.eg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import gardarex.eg.adapters.Gallery_Adapter;
import gardarex.eg.models.ConnectionDetector;
import gardarex.eg.models.Gallery_ItemBean;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Gallery_List_Fragment extends Fragment {
	/**
	 * Static, so it refers to the grid of the most recently created view, and onPostExecute binds
	 * to whichever grid is set at that time.
	 */
	public static GridView grid;
	ArrayList<Gallery_ItemBean> arr;
	String[] list_imageUrls;
	String[] grid_imageUrls;
	DisplayImageOptions grid_options;

	Gallery_Adapter galleryAdapter;

	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	LinearLayout loadingLinearLayoutlist, linlaHeaderProgress;

	public static Activity activity;

	// XML node keys
	static final String gallery_URL = "http://files.gallery.example/xml_photo.php";
	static final String KEY_ITEM = "gallery";
	static final String KEY_TITLE = "title";
	static final String KEY_IMAGE = "image";
	static final String KEY_Image_Node = "album_img_";
	static final String KEY_Images_Array = "images_list";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.gallery_list, container,
				false);

		// Assumes the inflated view's context is an Activity, because the cast requires it; the
		// adapter and the alert use it later.
		activity = (Activity) rootView.getContext();

		grid = (GridView) rootView.findViewById(R.id.grid);
		linlaHeaderProgress = (LinearLayout) rootView
				.findViewById(R.id.linlaHeaderProgress);
		loadingLinearLayoutlist = (LinearLayout) rootView
				.findViewById(R.id.loadingLinearLayoutlist);

		cd = new ConnectionDetector(rootView.getContext());

		isInternetPresent = cd.isConnectingToInternet();

		if (isInternetPresent) {
			try {
				GalleryTask task = new GalleryTask(rootView.getContext());
				task.execute();
			} catch (Exception e) {
			

			}
		} else {
			alertbox("No Internet Connection",
					"You don't have Internet connection", activity);
		}

		return rootView;
	}

	public class GalleryTask extends AsyncTask<String, Void, Void> {
		Context context;

		public GalleryTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			try {
				// Hides the content and shows the progress header; onPostExecute reverses both.
				loadingLinearLayoutlist.setVisibility(View.GONE);
				linlaHeaderProgress.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.getMessage();
			}

		}

		@Override
		protected Void doInBackground(String... params) {
			// Created anew on each run, so a second run replaces the album list instead of
			// appending to it.
			arr = new ArrayList<Gallery_ItemBean>();

			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(gallery_URL);

			Document doc = parser.getDomElement(xml); // getting DOM element

			NodeList nl = doc.getElementsByTagName(KEY_ITEM);

			// Image lists are paired with gallery items by position: the i-th images_list element
			// belongs to the i-th gallery element.
			NodeList nl2 = doc.getElementsByTagName(KEY_Images_Array);

			// looping through all item nodes <gallery>
			list_imageUrls = new String[nl.getLength()];
			for (int i = 0; i < nl.getLength(); i++) {
				// A failure while parsing one album skips only that album, so its slot in
				// list_imageUrls stays null and the loop goes on.
				try {

					Element e2 = (Element) nl2.item(i);
					// The loop count is the number of child tags inside e2, this album's images.
					int img_count = e2.getElementsByTagName("*").getLength();

					// Allocated anew for each album, so the array passed to this album's bean is
					// not the one filled for the next album.
					grid_imageUrls = new String[img_count];

					for (int j = 0; j < img_count; j++) {
						// Image tags are numbered from 1, so j = 0 reads album_img_1 and j = 2
						// reads album_img_3.
						int img_node_indx = j + 1;
						String tmp = parser.getValue(e2, KEY_Image_Node
								+ img_node_indx);
						// Removes every /web/ path segment, e.g. host/web/a.jpg becomes
						// host/a.jpg.
						tmp = tmp.replace("/web/", "/");
						grid_imageUrls[j] = tmp;
					}
					Element e = (Element) nl.item(i);

					Gallery_ItemBean obj = new Gallery_ItemBean(parser.getValue(
							e, KEY_TITLE), parser.getValue(e, KEY_IMAGE),
							grid_imageUrls);

					String img_url = parser.getValue(e, KEY_IMAGE);
					list_imageUrls[i] = img_url;
					arr.add(obj);

				} catch (Exception e) {

				}

			}

			grid_options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_stub)
					.showImageForEmptyUri(R.drawable.ic_empty)
					.showImageOnFail(R.drawable.ic_error)
					.cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(10)).build();

			// Created off the UI thread, but attached to the grid only in onPostExecute.
			galleryAdapter = new Gallery_Adapter(activity,
					R.layout.home_list_adapter, arr, list_imageUrls,
					grid_options, BaseActivity.imageLoader);

			return null;
		}

		protected void onPostExecute(Void result) {
			try {
				grid.setAdapter(galleryAdapter);
								// Listening to GridView Item click
				grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							final View view, int position, long id) {

						// Counts the non-empty URLs, e.g. {"a.jpg", "", "b.jpg"} gives 2; the
						// pager receives this count together with the full array.
						int real_img_num = 0;
						for (int i = 0; i < arr.get(position)
								.getImages_list().length; i++) {
							if (!arr.get(position).getImages_list()[i]
									.equals("")) {
								real_img_num++;
							}
						}


						Fragment fragment = new Pager_Fragment(arr.get(
								position).getImages_list(), real_img_num);

						FragmentManager fragmentManager = getFragmentManager();
						FragmentTransaction transaction = fragmentManager
								.beginTransaction();
						// Putting the transaction on the back stack lets Back return to the grid;
						// the entry is named after this fragment's tag.
						transaction.addToBackStack(getTag());
						// The host activity's layout must contain R.id.frame_container for this
						// replace to find its target.
						transaction.replace(R.id.frame_container, fragment)
								.commit();

					}
				});
			} catch (Exception e) {
				e.getMessage();
			}

			// Runs after the try, so the spinner is hidden and the content shown even when binding
			// throws.
			linlaHeaderProgress.setVisibility(View.GONE);
			loadingLinearLayoutlist.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Shows a cancelable dialog whose OK button does nothing beyond closing it.
	 */
	protected void alertbox(String title, String mymessage, Context context) {
		new AlertDialog.Builder(context)
				.setMessage(mymessage)
				.setTitle(title)
				.setCancelable(true)
				.setNeutralButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show();

	}

}
