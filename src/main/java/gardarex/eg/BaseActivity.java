/*
 * Gives every subclass activity one shared static ImageLoader singleton.
 */
package gardarex.eg;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseActivity extends Activity {

	protected static ImageLoader imageLoader = ImageLoader.getInstance();
}
