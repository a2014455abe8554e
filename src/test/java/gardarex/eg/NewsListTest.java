/*
 * Checks how the section list is built from the stub's feeds: header slots, list rows, the
 * resize.php image URLs and URLs left unchanged. It also covers swipe refresh, the offline alert
 * and getBitmapFromURL.
 */
package gardarex.eg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class NewsListTest extends StubTest {
	/**
	 * Images under uploads are requested through resize.php, with the file name appended to this
	 * prefix.
	 */
	static final String RESIZE = "http://www.newsportal.example/wp-content/themes/portaltheme/resize.php?src=/wp-content/uploads/2026/12/";

	@Test
	public void headerAndRowsComeFromTheFeed() throws Exception {
		News_List_Fragment home = home();
		assertEquals("الحكومة تعلن خطة جديدة", home.secnd_news_title.getText().toString());
		assertEquals("ارتفاع درجات الحرارة", home.third_news_title.getText().toString());
		// Each image slot asks for its own size: 720x300 for the first header slot, 360x200 for
		// the third and 200x150 for list rows.
		assertEquals(RESIZE + "p1.png&w=720&h=300&zc=1&q=100", home.first_news_img_url);
		assertEquals(RESIZE + "p3.png&w=360&h=200&zc=1&q=100", home.third_news_img_url);
		ListView list = News_List_Fragment.news_lst;
		assertEquals(3, list.getAdapter().getCount());
		TextView row = list.getAdapter().getView(2, null, list).findViewById(R.id.news_title);
		assertEquals("مهرجان القاهرة السينمائي", row.getText().toString());
		assertEquals(RESIZE + "p5.png&w=200&h=150&zc=1&q=100", home.imageUrls[1]);
		// This waits until the loader has asked the stub for at least five resized images.
		waitUntil(() -> hits("/wp-content/themes/portaltheme/resize.php") >= 5);
	}

	@Test
	public void imagesOutsideUploadsAreShownAsGiven() throws Exception {
		// Menu id 12 is SECTIONS[12], VARIETIES, whose feed the stub serves at /xml-entertainment.
		shadowOf(launch()).clickMenuItem(12);
		waitUntil(() -> hits("/xml-entertainment") == 1 && ((News_List_Fragment) shown()).third_news_title.length() > 0);
		News_List_Fragment section = (News_List_Fragment) shown();
		// An empty image field stays empty, and a full URL outside uploads is used as given rather
		// than rewritten to resize.php.
		assertEquals("", section.third_news_img_url);
		assertEquals("http://files.gallery.example/web/photos/p6.png", section.imageUrls[1]);
	}

	@Test
	public void swipeDownDownloadsTheSectionAgain() throws Exception {
		News_List_Fragment home = home();
		long t = SystemClock.uptimeMillis();
		// A press near the top followed by a long move down is the pull gesture that starts the
		// refresh layout's reload.
		home.loadingLinearLayoutlist.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		home.loadingLinearLayoutlist.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 900, 0));
		waitUntil(() -> hits("/xml-main") == 2 && !home.loadingLinearLayoutlist.isRefreshing());
		assertEquals(5, News_List_Fragment.full_data_array.size());
	}

	@Test
	public void offlineScreensShowTheAlertAndLoadNothing() throws Exception {
		// A null active network is what ConnectionDetector treats as offline.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
		shadowOf(launch()).clickMenuItem(MainActivity.SECTIONS.length);
		// The sleep gives any background work time to run before the looper is idled.
		Thread.sleep(200);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Each of the two screens shown, home at launch and then the gallery, shows its own alert.
		assertEquals(2, ShadowAlertDialog.getShownDialogs().size());
		assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Not one request reached the stub.
		assertEquals(0, stub.hits.size());
	}

	@Test
	public void getBitmapFromURLDecodesTheImageOrGivesNull() {
		Bitmap image = News_List_Fragment.getBitmapFromURL("http://files.gallery.example/web/photos/p1.png");
		assertEquals(400, image.getWidth());
		assertEquals(240, image.getHeight());
		// The stub answers 404 for a file it lacks, and that gives null.
		assertNull(News_List_Fragment.getBitmapFromURL("http://files.gallery.example/web/photos/none.png"));
	}
}
