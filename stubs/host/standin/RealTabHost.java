/*
 * Lets the phone run TabHost's own code: Robolectric's default ShadowTabHost keeps tabs in a list
 * of its own, so TabHost.getCurrentTabView() stays null there. Registered in robolectric.properties.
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
