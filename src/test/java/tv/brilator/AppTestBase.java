/*
 * Base for the app tests. Before each test it starts the portal server and a new AppHost, which
 * takes over AsyncTask's executor, and after each test it stops the server. The helpers launch the
 * app through its splash, take the next started intent, tap grid or list items, and read names,
 * texts and rows out of views.
 */
package tv.brilator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brilator.schema.SchemaElement;
import com.brilator.ui.tabs.MainTabs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalServer;

/** The portal's stand-in runs for each test; the app starts from its launcher as a user's would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static final String IMAGE = "http://www.media-site.example/images/item.png";
	protected PortalServer server;
	protected AppHost host;

	@Before
	public void startServer() throws IOException {
		server = PortalServer.start();
		// A new host per test gives each test its own paused executor.
		host = new AppHost();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The splash saves the data and opens MainTabs. */
	protected MainTabs launch() {
		host.launch();
		// Returns null if the splash started nothing, and throws ClassCastException if it started
		// another activity.
		return (MainTabs) host.next();
	}

	protected static Intent nextIntent() {
		// Each call removes the intent from Robolectric's queue of started activities, so a second
		// call returns the next one, or null.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected static void tap(AdapterView<?> view, int position) {
		// With a null view the click goes straight to the item click listener, so no row has to be
		// laid out; position doubles as the id.
		view.performItemClick(null, position, position);
	}

	protected static String text(Activity activity, int view) {
		return ((TextView) activity.findViewById(view)).getText().toString();
	}

	protected static List<String> names(AdapterView<?> grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getCount(); i++)
			names.add(((SchemaElement) grid.getItemAtPosition(i)).getName());
		return names;
	}

	/** The text that each row of a list shows in its view textId. */
	protected static List<String> rows(AdapterView<?> list, int textId) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
			rows.add(((TextView) list.getAdapter().getView(i, null, list)
					.findViewById(textId)).getText().toString());
		return rows;
	}
}
