package tv.brilator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brilator.ui.tabs.MainTabs;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

	@Test
	public void splashSavesSchemaAndPostsThenOpensMainTabs() {
		Activity splash = host.launch();
		assertTrue(new File(splash.getFilesDir(), "schema.xml").length() > 0);
		assertTrue(new File(splash.getFilesDir(), "posts.xml").length() > 0);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(MainTabs.class, host.next().getClass());
	}

	@Test
	public void withTheServerDownTheOldSchemaIsDroppedTheToastShowsAndMainTabsOpens() {
		launch();
		server.stop();
		Activity splash = host.launch();
		assertEquals(0, new File(splash.getFilesDir(), "schema.xml").length());
		assertEquals(splash.getString(R.string.data_retrieve_problem),
				ShadowToast.getTextOfLatestToast());
		assertEquals(MainTabs.class, host.next().getClass());
	}
}
