/*
 * Opens the gallery through the options menu against the stub portal. It checks the album grid and
 * the first cell's title, opens the first album in the pager, and returns to the grid with Back.
 */
package gardarex.eg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

public class GalleryTest extends StubTest {

	@Test
	public void gridOfAlbumsOpensThePagerAndBackReturns() throws Exception {
		MainActivity activity = launch();
		// The item whose id is SECTIONS.length is the gallery entry.
		shadowOf(activity).clickMenuItem(MainActivity.SECTIONS.length);
		waitUntil(() -> shown() instanceof Gallery_List_Fragment
				&& Gallery_List_Fragment.grid.getAdapter() != null);
		GridView grid = Gallery_List_Fragment.grid;
		assertEquals(3, grid.getAdapter().getCount());
		TextView title = grid.getAdapter().getView(0, null, grid).findViewById(R.id.album_title);
		assertEquals("الأهرامات", title.getText().toString());
		// The grid's covers are loaded in the background, so this waits until the stub has served
		// one of them.
		waitUntil(() -> hits("/web/photos/p3.png") > 0);

		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) shown().getView();
		// The first album's image count becomes the pager's page count: four here.
		assertEquals(4, pager.getAdapter().getCount());
		waitUntil(() -> hits("/photos/p2.png") > 0);

		activity.getFragmentManager().popBackStackImmediate(); // what Back does
		assertTrue(shown() instanceof Gallery_List_Fragment);
	}
}
