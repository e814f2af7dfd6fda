/*
 * Checks AlphabetIndex against the lecturers grid of a launched MainTabs. An index built from
 * attributes orientation 1 and shortSet true must report both, and clicking its letter view tagged
 * letter_seen must select grid position 2.
 */
package tv.brilator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.brilator.ui.index.AlphabetIndex;
import com.brilator.ui.tabs.MainTabs;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AlphabetIndexTest extends AppTestBase {

	@Test
	public void readsItsAttributesAndALetterTapScrollsTheGridToTheFirstTitleWithIt() {
		MainTabs main = launch();
		GridView grid = (GridView) main.findViewById(R.id.grid_lecturer);
		// The index is built here from an attribute set rather than inflated, so these two
		// attributes are the only values it reads.
		AlphabetIndex index = new AlphabetIndex(main, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.orientation, "1").addAttribute(R.attr.shortSet, "true").build());
		assertEquals(1, index.getOrientation());
		assertTrue(index.isShortSet());
		index.setGridView(grid);
		index.findViewWithTag("letter_seen").performClick();
		assertEquals(2, grid.getSelectedItemPosition());
	}
}
