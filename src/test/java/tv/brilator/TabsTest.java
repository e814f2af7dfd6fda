/*
 * Checks the category, lecturer, popular and Ramadan grids on the main tabs. It covers the names
 * they take from the saved schema, the extras each tap sends to SubActivity, the lecturer
 * alphabet, the fallback images, and what happens when the network goes away.
 * assertOpensSubActivity reads the next started intent, so it must follow the tap that starts it.
 */
package tv.brilator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.brilator.schema.SchemaElement;
import com.brilator.ui.tabs.MainTabs;
import com.brilator.ui.tabs.SubActivity;
import com.brilator.util.UpdateableFragment;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TabsTest extends AppTestBase {
	/**
	 * page is a path such as "category/2" that appears in both the schema link and the rss link.
	 * The -1 default makes a missing type extra fail the check.
	 */
	private static void assertOpensSubActivity(String page, int type, String title) {
		Intent intent = nextIntent();
		assertEquals(SubActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://www.media-site.example/schema/" + page, intent.getStringExtra("link"));
		assertEquals("http://www.media-site.example/" + page + "/rss", intent.getStringExtra("rssLink"));
		assertEquals(type, intent.getIntExtra("type", -1));
		assertEquals(title, intent.getStringExtra("title"));
	}

	@Test
	public void categoriesListTheSavedSchemaAndOpenTheirPage() {
		MainTabs main = launch();
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.grid_categories);
		assertEquals(Arrays.asList("العقيدة", "الفقه", "التفسير", "السيرة"), names(grid));
		tap(grid, 1);
		// Index 1, الفقه, maps to category/2 with type 1 and a title that starts with "Category:
		// ".
		assertOpensSubActivity("category/2", 1, "Category: الفقه");
	}

	@Test
	public void lecturersOpenTheirPageAndALetterScrollsToTheFirstNameWithIt() {
		MainTabs main = launch();
		GridView grid = (GridView) main.findViewById(R.id.grid_lecturer);
		assertEquals(Arrays.asList("محمد العلي", "خالد السالم", "سعيد الهاشمي", "يوسف الكريم"),
				names(grid));
		tap(grid, 1);
		assertOpensSubActivity("lecturer/12", 2, "Lecturer: خالد السالم");
		// The letter buttons are found by tag inside lecturer_alphabet. Clicking letter_yaa
		// selects position 3, the first lecturer whose name starts with that letter.
		main.findViewById(R.id.lecturer_alphabet).findViewWithTag("letter_yaa").performClick();
		assertEquals(3, grid.getSelectedItemPosition());
	}

	@Test
	public void aLecturerWithoutAnImageShowsTheLecturerDefaultEvenInARecycledRow() {
		MainTabs main = launch();
		GridView grid = (GridView) main.findViewById(R.id.grid_lecturer);
		// Lecturer 2 has no image link, so its row's background has to come from lecturer_default.
		assertNull(((SchemaElement) grid.getItemAtPosition(2)).getImageLink());
		assertEquals(R.drawable.lecturer_default, shadowOf(grid.getAdapter().getView(2, null, grid)
				.findViewById(R.id.element_image).getBackground()).getCreatedFromResId());
		GridView popular = (GridView) main.findViewById(R.id.grid_top_elements);
		ImageView image = (ImageView) popular.getChildAt(0).findViewById(R.id.element_image);
		assertTrue(image.getDrawable() instanceof BitmapDrawable);
		// Passes popular's first child as the recycled view for item 6, while it still holds a
		// loaded bitmap. The asserts then expect the lecturer_default background and the logo
		// drawable in place of the old bitmap.
		popular.getAdapter().getView(6, popular.getChildAt(0), popular);
		assertEquals(R.drawable.lecturer_default, shadowOf(image.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.logo, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void ramadanShowsTheSeriesOfTheYearWithTheGreatestId() {
		AdapterView<?> grid = (AdapterView<?>) launch().findViewById(R.id.grid_ramadan);
		// Only the series of a single year appear here, and the test name ties that choice to the
		// greatest id.
		assertEquals(Arrays.asList("Night Prayers", "Ramadan Lessons"), names(grid));
	}

	@Test
	public void withoutANetworkTheGridsSaySoAndKeepWhatTheyHad() {
		MainTabs main = launch();
		// Clearing the active network info makes the app see no connection.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		// The count is taken first so that exactly three new toasts, one per tab update, can be
		// checked.
		int toasts = ShadowToast.shownToastCount();
		for (int tab : new int[] { R.id.tab_home, R.id.tab_categories, R.id.tab_lecturers }) {
			((UpdateableFragment) main.getSupportFragmentManager().findFragmentById(tab)).update();
			// host.settle() runs before each check so that the toast from update() has been shown.
			host.settle();
			assertEquals("no internet connection", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(toasts + 3, ShadowToast.shownToastCount());
		// The counts are the same as at launch, 16, 4 and 4, so a failed update keeps the items
		// already shown.
		assertEquals(16, ((AdapterView<?>) main.findViewById(R.id.grid_top_elements)).getCount());
		assertEquals(4, ((AdapterView<?>) main.findViewById(R.id.grid_categories)).getCount());
		assertEquals(4, ((AdapterView<?>) main.findViewById(R.id.grid_lecturer)).getCount());
	}
}
