/*
 * Walks from the main tabs into category pages, series and single episodes, and checks their
 * titles, list rows, intents and download requests. The open helper taps an item and returns the
 * activity that the host starts next, so screens can be chained: a category page opens a series or
 * an episode, and a series opens an episode. The last test stops the server after launch to show
 * that each screen still opens, with empty lists or text.
 */
package tv.brilator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.toolbox.NetworkImageView;
import com.brilator.ui.episods.StreamingActivity;
import com.brilator.ui.tabs.MainTabs;
import com.brilator.ui.tabs.SubActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;

public class ScreensTest extends AppTestBase {

	/** Taps the item of a grid or list and opens the screen that it starts. */
	private Activity open(Activity activity, int view, int position) {
		tap((AdapterView<?>) activity.findViewById(view), position);
		return host.next();
	}

	@Test
	public void aCategoryPageShowsItsTitleSeriesAndEpisodesWithSeriesNames() {
		Activity page = open(launch(), R.id.grid_categories, 0);
		// The page title puts "Category: " in front of the category name.
		assertEquals("Category: العقيدة", text(page, R.id.sub_title));
		assertEquals(Arrays.asList("Foundations", "Fasting"),
				names((AdapterView<?>) page.findViewById(R.id.sub_grid)));
		// The first row joins the series name and the episode title with "  :  ". The second row
		// keeps only " :  Intro", with no series name in front of it.
		assertEquals(Arrays.asList("Foundations  :  Lesson 1", " :  Intro"),
				rows((ListView) page.findViewById(R.id.sub_list), R.id.element_name));
		// Item 0 of sub_grid opens a series screen named Foundations, and item 1 of sub_list opens
		// an episode whose title matches its row.
		assertEquals("Foundations", text(open(page, R.id.sub_grid, 0), R.id.episods_name));
		assertEquals(" :  Intro", text(open(page, R.id.sub_list, 1), R.id.streaming_title));
	}

	@Test
	public void aSeriesShowsItsEpisodesWithoutItsNameAndItsImageForAGif() {
		Activity series = open(launch(), R.id.grid_top_elements, 0);
		assertEquals("Foundations", text(series, R.id.episods_name));
		ListView list = (ListView) series.findViewById(R.id.episods_list);
		// Rows in a series list drop everything before the colon, so "Foundations  :  Lesson 1"
		// shows as "  Lesson 1".
		assertEquals(Arrays.asList("  Lesson 1", "  Lesson 2", "  Lesson 3"), rows(list, R.id.element_name));
		assertEquals(IMAGE, ((NetworkImageView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.element_image)).getImageURL());
		// The episode screen shows the full title with the series part, along with the lecturer
		// and the description.
		Activity episod = open(series, R.id.episods_list, 2);
		assertEquals("Foundations  :  Lesson 3", text(episod, R.id.streaming_title));
		assertEquals("خالد السالم", text(episod, R.id.streaming_lecturers));
		assertEquals("Episode 213 of Foundations.", text(episod, R.id.streaming_description));
	}

	@Test
	public void aTitleWhoseColonIsSecondLosesTheSeriesPartToo() {
		// Both rows of the second series also come out with nothing left of what stood before the
		// colon.
		ListView list = (ListView) open(launch(), R.id.grid_top_elements, 1).findViewById(R.id.episods_list);
		assertEquals(Arrays.asList("  Intro", "  Q&A"), rows(list, R.id.element_name));
	}

	@Test
	public void aPopularStreamingItemShowsTheEpisodeOfItsIdAndItsButtonsDoTheirPart() {
		// Position 12 starts the last block of the popular grid, so it opens StreamingActivity
		// directly. Its episode's id, 212, appears in the watch, listen and download URLs.
		Activity episod = open(launch(), R.id.grid_top_elements, 12);
		assertEquals(StreamingActivity.class, episod.getClass());
		assertEquals("Foundations  :  Lesson 2", text(episod, R.id.streaming_title));
		episod.findViewById(R.id.streaming_watch).performClick();
		Intent watch = nextIntent();
		assertEquals(Intent.ACTION_VIEW, watch.getAction());
		assertEquals("http://www.media-site.example/watch/212", watch.getDataString());
		episod.findViewById(R.id.streaming_listen).performClick();
		assertEquals("http://www.media-site.example/listen/212", nextIntent().getDataString());
		// Both download buttons queue requests with the system DownloadManager, and the shadow
		// records them in click order, audio first.
		episod.findViewById(R.id.streaming_download_audio).performClick();
		episod.findViewById(R.id.streaming_download_video).performClick();
		ShadowDownloadManager downloads = shadowOf((DownloadManager) episod
				.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(2, downloads.getRequestCount());
		assertDownload(downloads.getRequest(0), "audio/212.mp3");
		assertDownload(downloads.getRequest(1), "video/212.avi");
	}

	/**
	 * Checks that a recorded request fetches the path from the media site and that its destination
	 * ends with the same path under Download/talvarix, for example audio/212.mp3.
	 */
	private static void assertDownload(DownloadManager.Request request, String path) {
		ShadowDownloadManager.ShadowRequest shadow = shadowOf(request);
		assertEquals("http://www.media-site.example/" + path, shadow.getUri().toString());
		assertTrue(shadow.getDestination().getPath().endsWith("/Download/talvarix/" + path));
	}

	@Test
	public void aFeedThatCantBeLoadedLeavesTheScreensStanding() {
		MainTabs main = launch();
		// Stopping the server after launch means the main tabs already hold their data, and only
		// the screens opened afterwards meet the failed requests.
		server.stop();
		Activity series = open(main, R.id.grid_top_elements, 0);
		assertEquals("Foundations", text(series, R.id.episods_name));
		// The series name still shows even though the episode list is empty.
		assertEquals(0, ((ListView) series.findViewById(R.id.episods_list)).getCount());
		Activity episod = open(main, R.id.grid_top_elements, 12);
		// The episode screen stays open with an empty title rather than finishing.
		assertFalse(episod.isFinishing());
		assertEquals("", text(episod, R.id.streaming_title));
		Activity page = open(main, R.id.grid_categories, 0);
		assertEquals(SubActivity.class, page.getClass());
		assertEquals(0, ((ListView) page.findViewById(R.id.sub_list)).getCount());
	}
}
