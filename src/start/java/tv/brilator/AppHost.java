/*
 * Host setting: runs the app on Robolectric as Android would, for the start and the tests. The app's
 * AsyncTasks run on a paused executor that settle() drains, then the main looper runs what they
 * post; started activities are created from their intents, parceled as Android sends them.
 */
package tv.brilator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class AppHost {
	private final PausedExecutorService background = new PausedExecutorService();

	public AppHost() {
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	/** Runs the app's loaders and what they post, until nothing is left. */
	public void settle() {
		for (int i = 0; i < 4; i++) {
			background.runAll();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
	}

	/** Starts the launcher activity, as the launcher does, and lets it load. */
	public Activity launch() {
		return start(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("tv.brilator"));
	}

	/** Creates the activity last started, if any, and lets it load. */
	public Activity next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return intent == null ? null : start(intent);
	}

	public Activity start(Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		intent = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			settle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
