/*
 * Tests the downloads tab on empty files made under the public Downloads folder before launch,
 * where talvarix/audio and talvarix/video each fill their own list. The tests cover rows showing
 * durations set through Robolectric's MediaMetadataRetriever, a click opening a finished file, and
 * delete asking first. They also cover a file that DownloadManager is still fetching being locked,
 * and the two headers showing and hiding the lists.
 */
package tv.brilator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.brilator.ui.tabs.MainTabs;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

public class DownloadsTest extends AppTestBase {
	/**
	 * Makes the folders first, then an empty file; a file that already exists is kept as it is.
	 */
	private static File file(String path) throws IOException {
		File file = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS), path);
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

	/**
	 * Robolectric returns millis as this path's duration; a file without it shows no duration, as
	 * the notes.mp3 row expects.
	 */
	private static void duration(File file, String millis) {
		ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(),
				MediaMetadataRetriever.METADATA_KEY_DURATION, millis);
	}

	/**
	 * Builds the row through the list's adapter, so the test doesn't depend on layout.
	 */
	private View row(MainTabs main, int list, int position) {
		ListView view = (ListView) main.findViewById(list);
		return view.getAdapter().getView(position, null, view);
	}

	@Test
	public void eachFolderListsItsFilesWithTheirDurations() throws IOException {
		// 125000 ms is 125 s, under an hour, so the short form gives 125/60 = 2 and 125%60 = 5,
		// which reads "lesson.mp3 (2:05)".
		duration(file("talvarix/audio/lesson.mp3"), "125000");
		file("talvarix/audio/notes.mp3");
		// 3661000 ms is 3661 s, at least 3600, so the form with hours applies: 3661/3600 = 1,
		// 3661/60%60 = 1 and 3661%60 = 1 give "night.avi (1:01:01)".
		duration(file("talvarix/video/night.avi"), "3661000");
		MainTabs main = launch();
		List<String> audio = rows((ListView) main.findViewById(R.id.list_audio_downloads),
				R.id.downloaded_file);
		// Sorting keeps the check from depending on the order the list gives.
		Collections.sort(audio);
		assertEquals(Arrays.asList("lesson.mp3 (2:05)", "notes.mp3"), audio);
		assertEquals(Arrays.asList("night.avi (1:01:01)"),
				rows((ListView) main.findViewById(R.id.list_video_downloads), R.id.downloaded_file));
	}

	@Test
	public void aFinishedFileOpensWithTheMimeTypeOfItsList() throws IOException {
		File video = file("talvarix/video/night.avi");
		MainTabs main = launch();
		row(main, R.id.list_video_downloads, 0).findViewById(R.id.downloaded_file).performClick();
		Intent intent = nextIntent();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(video), intent.getData());
		assertEquals("video/avi", intent.getType());
	}

	@Test
	public void deleteAsksFirstAndYesDeletesTheFileAndItsRow() throws IOException {
		File audio = file("talvarix/audio/lesson.mp3");
		MainTabs main = launch();
		ListView list = (ListView) main.findViewById(R.id.list_audio_downloads);
		row(main, R.id.list_audio_downloads, 0).findViewById(R.id.delete_file).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.delete_confirm),
				shadowOf(dialog).getTitle().toString());
		assertEquals(main.getString(R.string.delete_dialog) + " lesson.mp3 ?",
				shadowOf(dialog).getMessage().toString());
		// The negative button must keep both the file and its row; settle() runs any work the
		// click posted before the checks.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.settle();
		assertTrue(audio.exists());
		assertEquals(1, list.getCount());
		row(main, R.id.list_audio_downloads, 0).findViewById(R.id.delete_file).performClick();
		// The positive button deletes, so the file is gone and the list's count drops from 1 to 0.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.settle();
		assertFalse(audio.exists());
		assertEquals(0, list.getCount());
	}

	@Test
	public void aFileStillDownloadingShowsTheSpinnerAndNeitherDeletesNorOpens() throws IOException {
		file("talvarix/audio/212.mp3");
		DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.DOWNLOAD_SERVICE);
		// The download goes into the same path as the file, and isDownloading() matches that path
		// against the local URI of each pending, running or paused download.
		manager.enqueue(new DownloadManager.Request(Uri.parse("http://www.media-site.example/audio/212.mp3"))
				.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "talvarix/audio/212.mp3"));
		View row = row(launch(), R.id.list_audio_downloads, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.spinner).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.delete_file).getVisibility());
		assertFalse(row.findViewById(R.id.downloaded_file).isClickable());
	}

	@Test
	public void missingFoldersLeaveTheListsEmptyAndTheHeadersToggleThem() {
		MainTabs main = launch();
		View audio = main.findViewById(R.id.list_audio_downloads);
		View video = main.findViewById(R.id.list_video_downloads);
		// No files were made, so both folders are missing and both lists are empty.
		assertEquals(0, ((ListView) audio).getCount());
		assertEquals(0, ((ListView) video).getCount());
		// Starting with both lists shown, the audio header hides both; the audio header again
		// brings video back; then the video header shows audio and hides video.
		main.findViewById(R.id.audio_header).performClick();
		assertEquals(View.GONE, audio.getVisibility());
		assertEquals(View.GONE, video.getVisibility());
		main.findViewById(R.id.audio_header).performClick();
		assertEquals(View.VISIBLE, video.getVisibility());
		main.findViewById(R.id.video_header).performClick();
		assertEquals(View.VISIBLE, audio.getVisibility());
		assertEquals(View.GONE, video.getVisibility());
	}
}
