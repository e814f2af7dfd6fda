/*
 * Host setting: Robolectric's own shadows of TabHost and TabSpec keep the tabs in a list and never
 * show or hide a tab's content. These empty shadows take their place (robolectric.properties), so
 * Android's own TabHost runs, as on a device.
 */
package tv.brilator;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

public class RealTabHost {
	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
