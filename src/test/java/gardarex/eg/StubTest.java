/*
 * Base of the Robolectric tests. Before each test a new PortalStub starts and becomes the JVM's
 * HTTP proxy. After each test the activity, then the shared image loader, then the stub are torn
 * down. Helpers launch the activity, poll a condition while advancing the main looper, find the
 * fragment in frame_container and read the stub's request counts.
 */
package gardarex.eg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import portal.PortalStub;

/** Runs MainActivity against the portal replacement of stubs/, reached as the JVM's proxy. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class StubTest {
	protected PortalStub stub;
	/**
	 * This stays null until launch is called, and stopStub checks for that.
	 */
	protected ActivityController<MainActivity> controller;

	@Before
	public void startStub() throws Exception {
		stub = PortalStub.start();
	}

	@After
	public void stopStub() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		// The loader is static and outlives the activity. Destroying it lets the next test's
		// onCreate initialise it again.
		if (BaseActivity.imageLoader.isInited()) {
			BaseActivity.imageLoader.destroy();
		}
		// Stopping the stub also clears the proxy properties, so nothing after the test is sent to
		// it.
		stub.stop();
	}

	protected MainActivity launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	/** Launches the app and waits until the home section's feed is shown. */
	protected News_List_Fragment home() throws InterruptedException {
		launch();
		waitUntil(() -> News_List_Fragment.news_lst.getAdapter() != null);
		return (News_List_Fragment) shown();
	}

	/** Idles the main looper until done holds, for at most ten seconds. */
	protected static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// There are up to 500 rounds. Each sleep lets background downloads progress, and each idle
		// runs the UI work they posted.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		// One last check lets a condition that turned true during the final round pass.
		if (!done.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	protected Fragment shown() {
		return controller.get().getFragmentManager().findFragmentById(R.id.frame_container);
	}

	protected int hits(String path) {
		// This locks the same map that the stub's server thread updates on each request.
		synchronized (stub.hits) {
			return stub.hits.getOrDefault(path, 0);
		}
	}
}
