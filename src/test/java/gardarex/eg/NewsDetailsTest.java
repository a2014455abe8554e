/*
 * Opens a story first from the first header slot and then, after Back, from a list row, and checks
 * the details fragment each time.
 */
package gardarex.eg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import gardarex.eg.models.AndroidConstants;

public class NewsDetailsTest extends StubTest {

	/**
	 * This reads text from whichever fragment frame_container holds at the moment of the call.
	 */
	private String shownText(int id) {
		return ((TextView) shown().getView().findViewById(id)).getText().toString();
	}

	@Test
	public void headerSlotAndListRowOpenTheirStory() throws Exception {
		home().frist_news_layout.performClick();
		// Idling runs the pending fragment transaction, so the details fragment is shown before it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AndroidConstants.HOME, shownText(R.id.tv_Section_Title));
		assertEquals("افتتاح المتحف المصري الكبير", shownText(R.id.details_title));
		assertEquals("افتتح المتحف رسميا أمام الزوار.", shownText(R.id.details_text));

		controller.get().getFragmentManager().popBackStackImmediate(); // what Back does
		waitUntil(() -> shown() instanceof News_List_Fragment && News_List_Fragment.news_lst.getAdapter() != null);
		ListView list = News_List_Fragment.news_lst;
		// List row 2 opens the story at feed index 4, as the last assert checks.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("مهرجان القاهرة السينمائي", shownText(R.id.details_title));
		assertEquals("2026-12-10", shownText(R.id.details_date));
		assertEquals(4, ((News_Details_Fragment) shown()).index);
	}
}
