/*
 * Holds shared constants for server, messaging and logging setup, and broadcasts a text message
 * under a fixed action so that registered receivers can show it.
 */
package gardarex.eg;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {
	 public static final String SERVER_URL = "";
	/**Google project number**/
	public static final String SENDER_ID = ""; 

	/** for debugging **/
	public static final String TAG = "trade";

	public static final String DISPLAY_MESSAGE_ACTION =
			"gardarex.eg.Notification_Details";

	public static final String EXTRA_MESSAGE = "message";

	/** Notifies UI to display a message. **/

	public static void displayMessage(Context context, String message) {
		// A receiver has to filter on this exact action string and read the text from the
		// EXTRA_MESSAGE extra.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}

}
