/*
 * Shows one news section as a header with three featured stories above a scrolling list of the
 * rest, all loaded from that section's XML feed. onCreateView builds the views, takes the section
 * title from the arguments and, when a connection is present, starts NewsTask; a swipe refresh
 * starts it again. NewsTask clears and refills the shared full_data_array in the background,
 * builds resized image addresses and the list adapter, then in onPostExecute fills the header and
 * attaches the adapter. Tapping a header story or a list row puts News_Details_Fragment in
 * frame_container and pushes this fragment on the back stack.
 */
package gardarex.eg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import gardarex.eg.adapters.News_Adapter;
import gardarex.eg.models.ConnectionDetector;
import gardarex.eg.models.News_ItemsBean;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class News_List_Fragment extends Fragment {
	Boolean isInternetPresent = false;
	ConnectionDetector cd;

	News_Adapter arrAdapter;
	/**
	 * These three fields are static, so every instance of this fragment shares them, and each call
	 * to onCreateView replaces them with that view's list, a fresh empty array and its activity.
	 */
	public static ListView news_lst;
	public static ArrayList<News_ItemsBean> full_data_array;
	public static Activity activity;
	LinearLayout linlaHeaderProgress, second_news_layout, third_news_layout;
	SwipeRefreshLayout loadingLinearLayoutlist;
	ImageView first_news_img, scnd_news_img, third_news_img;
	TextView tv_Section_Title, first_news_title, secnd_news_title,
			third_news_title;
	FrameLayout frist_news_layout;
	/**
	 * Written by NewsTask.doInBackground and read in onPostExecute to load the three header
	 * images, so they hold the addresses from the most recent load.
	 */
	String first_news_img_url, scnd_news_img_url, third_news_img_url;
	static final String KEY_TITLE = "newstitle";
	static final String KEY_DETAILS = "details";
	static final String KEY_LINK = "link";
	static final String KEY_IMAGE = "image";
	static final String KEY_ITEM = "item";
	public String KEY_WORD;
	/**
	 * Holds one image address per list row: entry k belongs to the k-th item after the three
	 * header items, the same order as the adapter's rows.
	 */
	String[] imageUrls;

	/**
	 * Stores the section title both in the field and in the arguments; onCreateView overwrites the
	 * field from the arguments, so the arguments are what count.
	 */
	public News_List_Fragment(String _KEY_WORD) {

		KEY_WORD = _KEY_WORD;
		Bundle args = new Bundle();
		args.putString("KEY_WORD", _KEY_WORD);
		setArguments(args);
	}

	public News_List_Fragment() {

	}

	final static String HOME_URL = "http://www.newsportal.example/xml-main";
	final static String Masr_NEWS_URL = "http://www.newsportal.example/xml-local";
	final static String WORLD_NEWS_URL = "http://www.newsportal.example/xml-world";
	final static String ARAB_NEWS_URL = "http://www.newsportal.example/xml-arab";
	final static String INDUSTRY_URL = "http://www.newsportal.example/xml-economy";
	final static String SPORT_URL = "http://www.newsportal.example/xml-sport";
	final static String WORLD_PRESS_URL = "http://www.newsportal.example/xml-worldpress";
	final static String ARABIC_PRESS_URL = "http://www.newsportal.example/xml-arabpress";
	final static String CULTURE_ART_URL = "http://www.newsportal.example/xml-culture";
	final static String REPORTS_URL = "http://www.newsportal.example/xml-reports";
	final static String MYLADY_URL = "http://www.newsportal.example/xml-woman";
	final static String Sciences_URL = "http://www.newsportal.example/xml-tech";
	final static String VARIETIES_URL = "http://www.newsportal.example/xml-entertainment";

	/*** ImageOptions ****/

	DisplayImageOptions options;

	ImageLoadingListener animateFirstListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.news_list, container,
				false);

		// Passed with each header image load in onPostExecute.
		animateFirstListener = new News_Adapter.AnimateFirstDisplayListener();
		full_data_array = new ArrayList<News_ItemsBean>();
		// The view's context is cast to Activity because the adapter and the no-connection alert
		// both take this activity.
		activity = (Activity) rootView.getContext();

		news_lst = (ListView) rootView.findViewById(android.R.id.list);
		tv_Section_Title = (TextView) rootView
				.findViewById(R.id.tv_Section_Title);
		// Each instance keeps its section in its arguments, which the system hands back to an
		// instance that it recreates with the empty constructor.
		KEY_WORD = getArguments().getString("KEY_WORD");
		tv_Section_Title.setText(KEY_WORD);
		View news_list_header = inflater.inflate(R.layout.news_list_header,
				news_lst, false);
		// The header is added as not selectable, so it never fires the list's item click; its
		// three story layouts carry their own click listeners. It is added here, before
		// onPostExecute calls setAdapter, which older Android versions require.
		news_lst.addHeaderView(news_list_header, null, false);
		frist_news_layout = (FrameLayout) rootView
				.findViewById(R.id.frist_news_layout);
		frist_news_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Index 0 of full_data_array is the first feed item, which NewsTask also shows in
				// this layout; index 0 is passed on as the story's position in the feed.
				News_ItemsBean Selectedoption = full_data_array.get(0);
				Fragment fragment = new News_Details_Fragment(Selectedoption,
						"NEWS", 0, KEY_WORD);
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction().addToBackStack(getTag())
						.replace(R.id.frame_container, fragment).commit();

			}
		});
		second_news_layout = (LinearLayout) rootView
				.findViewById(R.id.second_news_layout);
		second_news_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				News_ItemsBean Selectedoption = full_data_array.get(1);
				Fragment fragment = new News_Details_Fragment(Selectedoption,
						"NEWS", 1, KEY_WORD);
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction().addToBackStack(getTag())
						.replace(R.id.frame_container, fragment).commit();

			}
		});
		third_news_layout = (LinearLayout) rootView
				.findViewById(R.id.third_news_layout);
		third_news_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				News_ItemsBean Selectedoption = full_data_array.get(2);
				Fragment fragment = new News_Details_Fragment(Selectedoption,
						"NEWS", 2, KEY_WORD);
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction().addToBackStack(getTag())
						.replace(R.id.frame_container, fragment).commit();

			}
		});

		first_news_img = (ImageView) rootView.findViewById(R.id.first_news_img);
		scnd_news_img = (ImageView) rootView.findViewById(R.id.scnd_news_img);
		third_news_img = (ImageView) rootView.findViewById(R.id.third_news_img);
		first_news_title = (TextView) rootView
				.findViewById(R.id.first_news_title);
		secnd_news_title = (TextView) rootView
				.findViewById(R.id.secnd_news_title);
		third_news_title = (TextView) rootView
				.findViewById(R.id.third_news_title);
		linlaHeaderProgress = (LinearLayout) rootView
				.findViewById(R.id.linlaHeaderProgress);
		loadingLinearLayoutlist = (SwipeRefreshLayout) rootView
				.findViewById(R.id.loadingLinearLayoutlist);
		// A swipe starts a new NewsTask right away, while the first load below runs only when
		// ConnectionDetector reports a connection.
		loadingLinearLayoutlist
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						try {
							NewsTask mNewsTask = new NewsTask(
									rootView.getContext());
							mNewsTask.execute();
						} catch (Exception e) {
							e.getMessage();
						}
					}
				});

		// The refresh spinner cycles through these four colours.
		loadingLinearLayoutlist.setColorScheme(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		/* ConectivityCheck */
		cd = new ConnectionDetector(rootView.getContext());
		isInternetPresent = cd.isConnectingToInternet();

		if (isInternetPresent) {
			try {
				NewsTask mNewsTask = new NewsTask(rootView.getContext());
				mNewsTask.execute();
			} catch (Exception e) {
				e.getMessage();
			}
		} else {

			// Display Alert if No InternetConnection
			alertbox("No Internet Connection",
					"You don't have Internet connection", activity);
		}

		return rootView;
	}

	/**
	 * Runs one load of the section feed: onPreExecute hides the list and shows the progress
	 * layout, doInBackground fetches and parses the feed and prepares the header data and adapter,
	 * and onPostExecute applies them on the main thread. It reads and writes the outer fragment's
	 * fields, so a task must be created after onCreateView has set them up.
	 */
	public class NewsTask extends AsyncTask<String, Void, Void> {

		Context context;
		/**
		 * Holds at most the first three feed items for the header; a new list is made for each
		 * task, so a refresh starts with an empty header set.
		 */
		ArrayList<News_ItemsBean> frist_items_arr;

		public NewsTask(Context con) {

			this.context = con;
			frist_items_arr = new ArrayList<News_ItemsBean>();

		}

		@Override
		protected void onPreExecute() {
			try {
				// The list is hidden until onPostExecute makes it visible again, so the user sees
				// only the progress layout while loading.
				loadingLinearLayoutlist.setVisibility(View.GONE);
				linlaHeaderProgress.setVisibility(View.VISIBLE);
				full_data_array.clear();
			} catch (Exception e) {
				e.getMessage();
			}
		}

		@Override
		protected Void doInBackground(String... arg0) {
			ArrayList<News_ItemsBean> arr = new ArrayList<News_ItemsBean>();
			/* News Items */
			XMLParser parser = new XMLParser();
			String xml = null;

			// Chooses the feed address by matching the section title exactly; a title that matches
			// no case leaves xml as null.
			switch (KEY_WORD) {
			case "مصر":
				xml = parser.getXmlFromUrl(Masr_NEWS_URL); // getting XML

				break;
			case "عرب":
				xml = parser.getXmlFromUrl(ARAB_NEWS_URL); // getting XML

				break;
			case "عالم":
				xml = parser.getXmlFromUrl(WORLD_NEWS_URL); // getting XML
				break;
			case "اقتصاد":
				xml = parser.getXmlFromUrl(INDUSTRY_URL); // getting XML
				break;

			case "صحافة عالمية":
				xml = parser.getXmlFromUrl(WORLD_PRESS_URL); // getting XML
				break;
			case "صحافة عربية":
				xml = parser.getXmlFromUrl(ARABIC_PRESS_URL); // getting XML
				break;
			case "ثقافة وفنون":
				xml = parser.getXmlFromUrl(CULTURE_ART_URL); // getting XML
				break;
			case "رياضة":
				xml = parser.getXmlFromUrl(SPORT_URL); // getting XML
				break;
			case "تقارير ومتابعات":
				xml = parser.getXmlFromUrl(REPORTS_URL); // getting XML
				break;

			case "سيدتى":
				xml = parser.getXmlFromUrl(MYLADY_URL); // getting XML
				break;
			case "علوم وتكنولوجيا":
				xml = parser.getXmlFromUrl(Sciences_URL); // getting XML
				break;
			case "منوعات":
				xml = parser.getXmlFromUrl(VARIETIES_URL); // getting XML

				break;
			case "الرئيسية":
				xml = parser.getXmlFromUrl(HOME_URL); // getting XML

				break;
			default:
				break;
			}

			Document doc = parser.getDomElement(xml); // getting DOM element

			// Each item element of the feed becomes one News_ItemsBean, read from its title, link,
			// details, image and date children.
			NodeList nl = doc.getElementsByTagName(KEY_ITEM);
			// the first three items are shown in the header, the rest in the list
			imageUrls = new String[Math.max(0, nl.getLength() - 3)];
			// looping through all item nodes <item>
			for (int i = 0; i < nl.getLength(); i++) {
				Element e = (Element) nl.item(i);

				News_ItemsBean obj = new News_ItemsBean(
						parser.getValue(e, KEY_TITLE),
						parser.getValue(e, KEY_LINK),
						parser.getValue(e, KEY_DETAILS),
						parser.getValue(e, KEY_IMAGE),
						parser.getValue(e, "date"));
				// full_data_array receives every item in feed order, header items included. The
				// header click handlers use indexes 0-2 into it. onPreExecute clears it, so a
				// swipe refresh replaces the stories rather than appending a second copy.
				full_data_array.add(obj);

				// Items 0 to 2 go only to the header; items from 3 on go to arr, which backs the
				// list rows.
				if (i == 0 || i == 1 || i == 2) {
					frist_items_arr.add(obj);
				} else {

					String img = parser.getValue(e, KEY_IMAGE);
					// The image path is taken after the first "/uploads/" (9 characters) and
					// passed to the site's resize script at 200x150. An address without "/uploads/"
					// is used as it is, and an empty one shows ic_empty.
					int uploadpossition = img.indexOf("/uploads/") + 9;
					if (uploadpossition >= 9) {
						String routimgurl = img.substring(uploadpossition);
						img = "http://www.newsportal.example/wp-content/themes/portaltheme/resize.php?src=/wp-content/uploads/"
								+ routimgurl + "&w=200&h=150&zc=1&q=100";
					}
					// Row images are offset by three: with ten feed items imageUrls has seven
					// entries, and item i = 3 fills entry 0 while item 9 fills entry 6.
					imageUrls[i - 3] = img;
					arr.add(obj);
				}

			}

			// Builds the header image addresses with the same "/uploads/" rule as the list rows,
			// but with larger sizes: 720x300 for the first story and 360x200 for the second and
			// third. With fewer than three items the missing cases are skipped and those address
			// fields keep their earlier values.
			if (frist_items_arr.size() != 0) {
				for (int i = 0; i < frist_items_arr.size(); i++) {

					switch (i) {
					case 0:
						String img = frist_items_arr.get(i).getImage();
						int uploadpossition = img.indexOf("/uploads/") + 9;
						if (uploadpossition >= 9) {
							String routimgurl = img.substring(uploadpossition);
							img = "http://www.newsportal.example/wp-content/themes/portaltheme/resize.php?src=/wp-content/uploads/"
									+ routimgurl + "&w=720&h=300&zc=1&q=100";
						}
						first_news_img_url = img;

						break;
					case 1:
						String img2 = frist_items_arr.get(i).getImage();
						int uploadpossition2 = img2.indexOf("/uploads/") + 9;
						if (uploadpossition2 >= 9) {
							String routimgurl2 = img2.substring(uploadpossition2);
							img2 = "http://www.newsportal.example/wp-content/themes/portaltheme/resize.php?src=/wp-content/uploads/"
									+ routimgurl2 + "&w=360&h=200&zc=1&q=100";
						}
						scnd_news_img_url = img2;
						break;
					case 2:

						String img3 = frist_items_arr.get(i).getImage();
						int uploadpossition3 = img3.indexOf("/uploads/") + 9;
						if (uploadpossition3 >= 9) {
							String routimgurl3 = img3.substring(uploadpossition3);
							img3 = "http://www.newsportal.example/wp-content/themes/portaltheme/resize.php?src=/wp-content/uploads/"
									+ routimgurl3 + "&w=360&h=200&zc=1&q=100";
						}
						third_news_img_url = img3;
						break;

					default:
						break;
					}
				}
			}
			/* Options For ImageLoader */
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.mobtada_logo)
					.showImageForEmptyUri(R.drawable.ic_empty)
					.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(0)).build();

			// The adapter is created off the main thread but only attached in onPostExecute; its
			// rows come from arr and its images from imageUrls, which line up index by index.
			arrAdapter = new News_Adapter(activity, R.layout.news_list_adapter, arr,
					imageUrls, options, BaseActivity.imageLoader);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {

				if (frist_items_arr.size() != 0) {
					for (int i = 0; i < frist_items_arr.size(); i++) {

						switch (i) {
						case 0:
							first_news_title.setText(frist_items_arr.get(i)
									.getTitle());

							BaseActivity.imageLoader.displayImage(
									first_news_img_url, first_news_img, options,animateFirstListener);
							break;
						case 1:
							// Long titles are cut for the smaller header slots: a 30-character
							// title shows its first 22 characters, while a title of 25 characters
							// or fewer is shown in full.
							if(frist_items_arr.get(i)
									.getTitle().length()>25){
							secnd_news_title.setText(frist_items_arr.get(i)
									.getTitle().substring(0, 22));
							}else{
								secnd_news_title.setText(frist_items_arr.get(i)
										.getTitle());
							}
							
							BaseActivity.imageLoader.displayImage(
									scnd_news_img_url, scnd_news_img, options,animateFirstListener);
							break;
						case 2:
							if(frist_items_arr.get(i)
									.getTitle().length()>25){
							third_news_title.setText(frist_items_arr.get(i)
									.getTitle().substring(0, 22));
							}else{
								third_news_title.setText(frist_items_arr.get(i)
										.getTitle());	
							}
							
							BaseActivity.imageLoader.displayImage(
									third_news_img_url, third_news_img, options,animateFirstListener);
							break;

						default:
							break;
						}

					}
				}
				// Setting a new adapter on each run replaces the rows from the previous load,
				// which is how a swipe refresh updates the list.
				news_lst.setAdapter(arrAdapter);

				news_lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The clicked item is read through the list's adapter, which accounts for
						// the header at position 0, so the bean matches the tapped row.
						News_ItemsBean Selectedoption = (News_ItemsBean) news_lst
								.getAdapter().getItem(position);

						// position + 2 is passed as the item's index in the full feed: the header
						// view is list position 0 and holds the first three feed items.
						Fragment fragment = new News_Details_Fragment(
								Selectedoption, "NEWS", position + 2, KEY_WORD);

						FragmentManager fragmentManager = getFragmentManager();
						fragmentManager.beginTransaction()
								.addToBackStack(getTag())
								.replace(R.id.frame_container, fragment)
								.commit();
					}
				});

			} catch (Exception e) {
				e.getMessage();
			}
			// These steps sit after the try block, so the progress layout is hidden and the
			// refresh spinner is stopped even when filling the header or list throws.
			linlaHeaderProgress.setVisibility(View.GONE);
			loadingLinearLayoutlist.setVisibility(View.VISIBLE);
			loadingLinearLayoutlist.setRefreshing(false);
		}
	}

	/**
	 * Shows a cancelable dialog with a single OK button whose listener does nothing; pressing it
	 * or going back only dismisses the dialog.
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

	/**
	 * Downloads the address and decodes it into a Bitmap, returning null on any IOException, and
	 * also when BitmapFactory cannot decode the data. It blocks on the network, so callers must
	 * run it off the main thread.
	 */
	public static Bitmap getBitmapFromURL(String src) {
		try {
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			Bitmap myBitmap = BitmapFactory.decodeStream(input);
			// The stream is closed and the connection released only on the success path; an
			// exception skips both and goes straight to the catch.
			input.close();
			connection.disconnect();
			return myBitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

}
