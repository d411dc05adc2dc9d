/*
 * The phone's tabs: Robolectric's own TabHost shadow keeps the tabs in a list of its own, so the
 * tab strip stays empty and getCurrentTabView() is null. These shadows implement nothing, so the
 * framework's TabHost and TabSpec run as on a phone. Registered in robolectric.properties.
 */
package standin;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
