/*
 * Runs the app for inspection, not assertions. Each step goes through show, which waits three
 * seconds, prints the visible texts of the window's view tree and the latest alert's title, and
 * saves a PNG. A run therefore prints screen, then opened and back only if -Dopen is set.
 */
package gardarex.eg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's launcher (README), kept out of the normal test run: starts MainActivity against the
 * stubs/ server, picks -Dsection (a section title or "gallery") through the options menu, taps
 * -Dopen (a story's feed index or an album's) and goes Back; prints each screen, saves target/*.png.
 * -Doffline=true starts it with no connection.
 */
public class RunApp extends StubTest {

	@Test
	public void run() throws Exception {
		if (Boolean.getBoolean("offline")) {
			shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
					.setActiveNetworkInfo(null);
		}
		MainActivity activity = launch();
		String section = System.getProperty("section", "");
		if (!section.isEmpty()) {
			RoboMenu menu = new RoboMenu(activity);
			activity.onCreateOptionsMenu(menu);
			for (int i = 0; i < menu.size(); i++) {
				MenuItem item = menu.getItem(i);
				// A section is matched by its menu title, and the gallery by its id
				// SECTIONS.length. Every matching item is selected.
				if (item.getTitle().toString().equals(section)
						|| section.equals("gallery") && item.getItemId() == MainActivity.SECTIONS.length) {
					activity.onOptionsItemSelected(item);
				}
			}
		}
		show("screen");
		String open = System.getProperty("open", "");
		if (!open.isEmpty()) {
			// A value that is not a number throws NumberFormatException and ends the run.
			int index = Integer.parseInt(open);
			Fragment list = shown();
			if (list instanceof Gallery_List_Fragment) {
				tap(Gallery_List_Fragment.grid, index);
			} else if (index < 3) {
				View slot = list.getView().findViewById(new int[] { R.id.frist_news_layout,
						R.id.second_news_layout, R.id.third_news_layout }[index]);
				slot.performClick();
			} else {
				// From index 3 on, a story sits at list row index - 2, so -Dopen=4 taps row 2.
				tap(News_List_Fragment.news_lst, index - 2);
			}
			show("opened");
			activity.getFragmentManager().popBackStackImmediate(); // what Back does
			show("back");
		}
	}

	/**
	 * The click is given a freshly built view for the position, and the position doubles as the
	 * item id.
	 */
	private static void tap(AdapterView<?> view, int position) {
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
	}

	/** Waits three seconds for downloads, prints the screen's texts and saves a screenshot. */
	private void show(String name) throws Exception {
		// A fixed wait is used because there is no single condition to wait for. waitUntil idles
		// the main looper meanwhile, so posted UI work keeps running.
		long end = System.currentTimeMillis() + 3000;
		waitUntil(() -> System.currentTimeMillis() > end);
		View root = controller.get().getWindow().getDecorView();
		System.out.println("== " + name + ": " + shown().getClass().getSimpleName());
		print(root);
		// The latest alert is printed after any screen that follows it, not only the screen that
		// raised it.
		if (ShadowAlertDialog.getLatestAlertDialog() != null) {
			System.out.println("   alert: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		}
		// The decor view must have a nonzero size, because createBitmap throws on a zero width or
		// height.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The path is relative to the working directory, so target/ must already exist.
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   saved target/" + name + ".png");
	}

	private static void print(View view) {
		// Invisible and gone views are skipped with their whole subtree, so hidden texts are never
		// printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof ViewPager) {
			System.out.println("   pages: " + ((ViewPager) view).getAdapter().getCount());
		}
		// Empty text views are skipped, so unfilled fields print nothing.
		if (view instanceof TextView && ((TextView) view).length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
