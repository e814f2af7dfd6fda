/*
 * Checks splash startup: on success it saves schema.xml and posts.xml into the app's files
 * directory without a toast and then opens MainTabs. With the server down, or a download cut off
 * partway, it shows the data problem toast, and when the server is down it still goes on to
 * MainTabs.
 */
package tv.brilator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brilator.ui.tabs.MainTabs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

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
		// A first launch writes a schema, so the check below shows that the second splash empties
		// that file instead of keeping it.
		launch();
		server.stop();
		Activity splash = host.launch();
		assertEquals(0, new File(splash.getFilesDir(), "schema.xml").length());
		assertEquals(splash.getString(R.string.data_retrieve_problem),
				ShadowToast.getTextOfLatestToast());
		assertEquals(MainTabs.class, host.next().getClass());
	}

	@Test
	public void aSchemaDownloadCutOffPartwayShowsTheToast() throws IOException {
		// Opens a loopback socket on a free port with a backlog of 5. Closing it at the end of the
		// block also ends the accept loop below through the IOException.
		try (ServerSocket cut = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			Thread portal = new Thread(() -> {
				try {
					while (true)
						try (Socket socket = cut.accept(); OutputStream out = socket.getOutputStream()) {
							// Reads once to take in the request, then sends headers and a single
							// chunk of 0x20 = 32 bytes of unfinished XML. It closes without the
							// terminating zero chunk, so the body stops partway.
							socket.getInputStream().read(new byte[4096]);
							out.write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n"
									+ "20\r\n<?xml version=\"1.0\"?><schema><ca\r\n").getBytes("US-ASCII"));
						}
				} catch (IOException closed) {
				}
			});
			// Making the thread a daemon keeps its endless accept loop from holding the JVM open.
			portal.setDaemon(true);
			portal.start();
			// Moves the JVM's HTTP proxy port to this socket so that the splash's requests land
			// here.
			System.setProperty("http.proxyPort", String.valueOf(cut.getLocalPort()));
			Activity splash = host.launch();
			assertEquals(splash.getString(R.string.data_retrieve_problem),
					ShadowToast.getTextOfLatestToast());
		}
	}
}
