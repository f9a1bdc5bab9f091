package com.ixsabex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command's run (see the README and ./start; not part of the test suite): Robolectric makes
 * MHApplication, this starts the manifest's launcher activity against the server that the
 * ixsabex.server property names, waits until the home screen shows the server's data and saves a
 * picture of the screen to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the manifest's launch intent, so none is named here.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
		AdapterView<?> items = (AdapterView<?>) screen.findViewById(R.id.id_stickynavlayout_innerscrollview);
		long end = System.currentTimeMillis() + 30000;
		// Replies and images come on other threads and are posted to the main looper; a second more
		// lets the images of the first replies arrive.
		while (items.getAdapter() == null || items.getAdapter().getCount() == 0 || System.currentTimeMillis() < end - 29000) {
			// Thirty seconds after the start with no items, the run fails and names the server it
			// used.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no data from " + System.getProperty("ixsabex.server") + " in 30 s");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		View decor = screen.getWindow().getDecorView();
		// The size comes from the laid-out decor, which the w360dp-h640dp qualifiers fix.
		Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(picture));
		File file = new File("target/start-screen.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved: " + file);
	}
}
