/*
 * Hosts the app's screens in frame_container. onCreate initialises the shared image loader, and
 * only on a first start it shows the home section's list. The options menu has one item per
 * SECTIONS entry, with the entry's position as its id, plus a gallery item whose id is
 * SECTIONS.length. Selecting an item replaces the shown fragment with that section's list or with
 * the gallery grid.
 */
package gardarex.eg;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import gardarex.eg.models.AndroidConstants;

/** The start: shows the home section; the options menu picks a section or the photo gallery. */
public class MainActivity extends BaseActivity {
	static final String[] SECTIONS = { AndroidConstants.HOME,
			AndroidConstants.Masr_NEWS, AndroidConstants.Arab_NEWS,
			AndroidConstants.World_NEWS, AndroidConstants.INDUSTRY,
			AndroidConstants.SPORT, AndroidConstants.WORLD_PRESS,
			AndroidConstants.ARABIC_PRESS, AndroidConstants.CULTURE_ART,
			AndroidConstants.REPORTS, AndroidConstants.MYLADY,
			AndroidConstants.Sciences, AndroidConstants.VARIETIES };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// This must run before any fragment or adapter displays an image, because they all use
		// this one static loader.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// After a restore, the fragment manager brings back the fragment that was shown, and
		// showing home again would replace it.
		if (savedInstanceState == null) {
			show(new News_List_Fragment(AndroidConstants.HOME));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		for (int i = 0; i < SECTIONS.length; i++) {
			menu.add(Menu.NONE, i, i, SECTIONS[i]);
		}
		menu.add(Menu.NONE, SECTIONS.length, SECTIONS.length, R.string.gallery);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Ids outside 0..SECTIONS.length go to the default handling. With 13 sections, id 12 is
		// VARIETIES and id 13 is the gallery.
		if (id < 0 || id > SECTIONS.length) {
			return super.onOptionsItemSelected(item);
		}
		show(id < SECTIONS.length ? new News_List_Fragment(SECTIONS[id])
				: new Gallery_List_Fragment());
		return true;
	}

	/**
	 * The transaction is not added to the back stack, so popping the back stack never undoes a
	 * section change.
	 */
	private void show(Fragment fragment) {
		getFragmentManager().beginTransaction()
				.replace(R.id.frame_container, fragment).commit();
	}
}
