/*
 * The app's start, with Robolectric as its host: starts the portal's stand-in server, then runs the
 * app from its launcher as Android would and walks through its screens as a user would. It prints
 * what each screen shows and writes a PNG of each under target/screens. Last, with the server down,
 * it starts the app again.
 */
package tv.brilator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

/**
 * Running as a Robolectric test gives the app Android's shadows; main runs the same test as a
 * plain program.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	private AppHost host;
	/**
	 * Counts the screens shown so far, which numbers the PNG files 01, 02 and so on.
	 */
	private int screens;

	public static void main(String[] args) {
		// The exit code is 0 only when start() passed; each failure's trace goes to stderr first.
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		host = new AppHost();
		PortalServer server = PortalServer.start();
		Activity main = launch();
		TabHost tabHost = (TabHost) main.findViewById(android.R.id.tabhost);
		// Tab 0, home, was already printed by launch(), so only tabs 1 to 4 are shown here.
		for (int tab = 1; tab < 5; tab++) {
			tabHost.setCurrentTab(tab);
			show(main, "MainTabs, tab " + tabHost.getCurrentTabTag());
		}
		// Home is made current again before its all_posts button is clicked.
		tabHost.setCurrentTab(0);
		main.findViewById(R.id.all_posts).performClick();
		show(host.next(), "all posts");
		AdapterView<?> popular = (AdapterView<?>) main.findViewById(R.id.grid_top_elements);
		popular.performItemClick(null, 12, 12);
		show(host.next(), "the first popular streaming item");
		AdapterView<?> lecturers = (AdapterView<?>) main.findViewById(R.id.grid_lecturer);
		lecturers.performItemClick(null, 0, 0);
		show(host.next(), "the first lecturer");
		AdapterView<?> categories = (AdapterView<?>) main.findViewById(R.id.grid_categories);
		categories.performItemClick(null, 0, 0);
		// Each host.next() builds the activity that the last tap started; a tap that starts
		// nothing gives null, and show() then fails.
		Activity category = host.next();
		show(category, "the first category");
		((AdapterView<?>) category.findViewById(R.id.sub_grid)).performItemClick(null, 0, 0);
		Activity series = host.next();
		show(series, "its first series");
		((AdapterView<?>) series.findViewById(R.id.episods_list)).performItemClick(null, 0, 0);
		Activity episod = host.next();
		show(episod, "the series' first episode");
		// Robolectric's DownloadManager only records the request; the last one recorded is printed
		// with its URI and destination.
		episod.findViewById(R.id.streaming_download_audio).performClick();
		ShadowDownloadManager downloads = shadowOf((DownloadManager) episod.getSystemService(Context.DOWNLOAD_SERVICE));
		DownloadManager.Request request = downloads.getRequest(downloads.getRequestCount() - 1);
		System.out.println("Download audio: DownloadManager got " + shadowOf(request).getUri()
				+ " -> " + shadowOf(request).getDestination());

		// The second launch runs with no server, and launch() prints the saved files' sizes and
		// the latest toast again, so the two runs can be compared.
		server.stop();
		System.out.println("== The portal's server is down; the app starts again");
		launch();
	}

	/** Starts the app from its launcher and returns the screen that the splash opens. */
	private Activity launch() throws Exception {
		Activity splash = host.launch();
		show(splash, "launcher " + splash.getLocalClassName());
		File files = splash.getFilesDir();
		// File.length() is 0 for a missing file, so 0 bytes also covers a file that was never
		// saved.
		System.out.println("saved: schema.xml " + new File(files, "schema.xml").length()
				+ " bytes, posts.xml " + new File(files, "posts.xml").length() + " bytes; toast: "
				+ ShadowToast.getTextOfLatestToast());
		// The splash's started intent yields MainTabs, which the caller then uses.
		Activity main = host.next();
		show(main, "MainTabs, tab " + ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
		return main;
	}

	/** Volley loads the images on its own threads. */
	private void waitForImages() throws InterruptedException {
		// Five rounds of a 100 ms sleep followed by settle() give Volley's threads time, then run
		// what they posted to the main looper.
		for (int i = 0; i < 5; i++) {
			Thread.sleep(100);
			host.settle();
		}
	}

	private void show(Activity activity, String name) throws Exception {
		waitForImages();
		// For example, the third screen, if it is a StreamingActivity, is written as
		// target/screens/03-StreamingActivity.png.
		String file = String.format("target/screens/%02d-%s.png", ++screens, activity.getClass().getSimpleName());
		System.out.println("== " + name + ": " + activity.getClass().getSimpleName() + " (" + file + ")");
		View root = activity.getWindow().getDecorView();
		printTexts(root, "  ");
		// The bitmap takes the decor view's laid-out size, and the class's native graphics mode
		// lets draw() paint real pixels into it.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The folder is made before the first write; mkdirs does nothing once it exists.
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Prints the texts of the visible views; a grid or list prints each of its items' rows. */
	private void printTexts(View view, String indent) {
		// Hidden views are skipped along with their children, so only the current tab's content
		// prints.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + ((TextView) view).getText());
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			// Adapter views are walked through their adapter rather than their children, so every
			// item prints, even one that isn't on screen; getView with no recycled view builds a
			// fresh row for each.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
				printTexts(list.getAdapter().getView(i, null, list), indent + "- ");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i), indent);
		}
	}
}
