/*
 * Checks the home tab's latest-post block, the all-posts list and the popular grid against the
 * data loaded at launch, and checks the intent that each tap starts. Each test begins from
 * launch() and then reads the next intent or activity that the shared host records, so every
 * assertion comes after the tap that produces it.
 */
package tv.brilator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.brilator.posts.PostsActivity;
import com.brilator.schema.SchemaElement;
import com.brilator.ui.episods.EpisodsActivity;
import com.brilator.ui.episods.StreamingActivity;
import com.brilator.ui.tabs.MainTabs;
import com.brilator.ui.tabs.SubActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import org.junit.Test;

public class HomeTest extends AppTestBase {

	@Test
	public void showsTheLatestPostAndItsTitleOpensItsLink() {
		MainTabs main = launch();
		TextView title = (TextView) main.findViewById(R.id.first_post_title);
		assertEquals("Ramadan timetable", text(main, R.id.first_post_title));
		assertEquals("The lessons of Ramadan 1435 start on the first night.",
				text(main, R.id.first_post_description));
		assertEquals(IMAGE, ((NetworkImageView) main.findViewById(R.id.first_post_image)).getImageURL());
		// The title is the view that gets clicked, and the test expects that click to start a view
		// intent for the post's link.
		title.performClick();
		Intent intent = nextIntent();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.lectures.example/post/3", intent.getDataString());
	}

	@Test
	public void aPostsFeedWithoutItemsLeavesTheLatestPostEmpty() throws IOException {
		// The splash is started on its own so that posts.xml can be overwritten before host.next()
		// moves on to MainTabs, and the write has to happen between those two calls.
		Activity splash = host.launch();
		try (OutputStream out = splash.openFileOutput("posts.xml", Context.MODE_PRIVATE)) {
			out.write("<rss version=\"2.0\"><channel><title>Posts</title></channel></rss>".getBytes("UTF-8"));
		}
		MainTabs main = (MainTabs) host.next();
		assertEquals("", text(main, R.id.first_post_title));
		// A feed with no items empties only the post block, and the popular grid still holds its
		// 16 items.
		assertEquals(16, ((AdapterView<?>) main.findViewById(R.id.grid_top_elements)).getCount());
	}

	@Test
	public void allPostsListsEverySavedPostAndEachOpensItsLink() {
		MainTabs main = launch();
		main.findViewById(R.id.all_posts).performClick();
		ListView list = ((PostsActivity) host.next()).getListView();
		assertEquals(Arrays.asList("Ramadan timetable", "New series", "Welcome"),
				rows(list, R.id.post_title));
		// Position 2 is the third row, "Welcome", and its link ends in post/1.
		tap(list, 2);
		Intent intent = nextIntent();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.lectures.example/post/1", intent.getDataString());
	}

	@Test
	public void popularGridHoldsFourOfEachTypeInOrderAndEachOpensItsScreen() {
		AdapterView<?> grid = (AdapterView<?>) launch().findViewById(R.id.grid_top_elements);
		// The grid comes in blocks of four, so positions 0–3 are type 0, 4–7 type 2, 8–11 type 1
		// and 12–15 type 3. The expression i / 4 picks the block, so i = 9 gives index 2 and
		// expects type 1.
		int[] types = { 0, 2, 1, 3 };
		// screens[t] is the activity that block t opens, which means types 2 and 1 both lead to
		// SubActivity.
		Class<?>[] screens = { EpisodsActivity.class, SubActivity.class, SubActivity.class,
				StreamingActivity.class };
		assertEquals(16, grid.getCount());
		for (int i = 0; i < 16; i++)
			assertEquals(types[i / 4], ((SchemaElement) grid.getItemAtPosition(i)).getType());
		for (int t = 0; t < 4; t++) {
			// t * 4 + 3 is the last item of each block, for example 15 when t = 3, so one item of
			// each type gets tapped.
			tap(grid, t * 4 + 3);
			Intent intent = nextIntent();
			assertEquals(screens[t].getName(), intent.getComponent().getClassName());
		}
	}
}
