/*
 * Robolectric's own shadow of TabHost keeps the tabs in a list of its own: it never fills the
 * TabWidget (so a tab's view can't be found or tapped) and has no current tab view. These empty
 * shadows, named in robolectric.properties, leave TabHost and TabSpec to the framework's own code,
 * as on a phone.
 */
package standin;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class FrameworkTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
