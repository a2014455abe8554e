/*
 * Checks the launch screen, the section menu and the broadcast helper against the stub portal. The
 * menu test also shows how the back stack interacts with a section change.
 */
package gardarex.eg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import gardarex.eg.models.AndroidConstants;

public class MainActivityTest extends StubTest {

	@Test
	public void launchShowsTheHomeSection() throws Exception {
		News_List_Fragment home = home();
		assertEquals(AndroidConstants.HOME, home.tv_Section_Title.getText().toString());
		assertEquals("افتتاح المتحف المصري الكبير", home.first_news_title.getText().toString());
		// Launching downloads the home feed exactly once.
		assertEquals(1, hits("/xml-main"));
	}

	@Test
	public void menuChoosesASection() throws Exception {
		// Opening a story pushes an entry onto the back stack. The section change below replaces
		// the fragment without one, so a later pop undoes the story opening.
		home().frist_news_layout.performClick();
		MainActivity activity = controller.get();
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// This is 13 sections plus the gallery.
		assertEquals(14, menu.size());
		// Menu order follows SECTIONS, so position 5 is SPORT.
		assertEquals(AndroidConstants.SPORT, menu.getItem(5).getTitle().toString());
		activity.onOptionsItemSelected(menu.getItem(5));
		// The feed loads in the background, so this waits for both its download and the list text.
		waitUntil(() -> hits("/xml-sport") == 1 && shown() instanceof News_List_Fragment
				&& ((News_List_Fragment) shown()).first_news_title.length() > 0);
		News_List_Fragment sport = (News_List_Fragment) shown();
		assertEquals(AndroidConstants.SPORT, sport.tv_Section_Title.getText().toString());
		assertEquals("الأهلي يفوز بالدوري", sport.first_news_title.getText().toString());
		// Back undoes the opening of the story, which was on the home section: home comes back
		activity.getFragmentManager().popBackStackImmediate();
		// Home's list is rebuilt and downloads its feed a second time, while the sport feed is not
		// fetched again.
		waitUntil(() -> hits("/xml-main") == 2 && ((News_List_Fragment) shown()).first_news_title.length() > 0);
		assertEquals(AndroidConstants.HOME, ((News_List_Fragment) shown()).tv_Section_Title.getText().toString());
		assertEquals(1, hits("/xml-sport"));
	}

	@Test
	public void displayMessageBroadcastsTheMessage() {
		CommonUtilities.displayMessage(RuntimeEnvironment.getApplication(), "hello");
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(CommonUtilities.DISPLAY_MESSAGE_ACTION, sent.getAction());
		assertEquals("hello", sent.getStringExtra(CommonUtilities.EXTRA_MESSAGE));
	}
}
