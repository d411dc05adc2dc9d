/*
 * Stand-in for the phone that hosts the app (Robolectric plays the phone here). It does the
 * host's part only: grants the app's permissions, gives the device an IMEI and mounted external
 * storage, starts each activity the app asks for, closes the ones the app finishes, passes Back
 * to the screen on top, and runs the main thread while the app's background work comes in.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

public class Phone {

	private static final long TIMEOUT = 60000;

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

	public Phone(String imei) {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE);
		shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		shadowOf(telephony).setImei(imei);
		shadowOf(telephony).setDeviceId(imei);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Taps the app's launcher icon. */
	public Activity launch() {
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Starts an activity as the system does for an intent naming it. */
	@SuppressWarnings("unchecked")
	public Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class
					.forName(intent.getComponent().getClassName());
			if (!screens.isEmpty() && !current().isFinishing()) {
				screens.get(screens.size() - 1).pause().stop();
			}
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent);
			screens.add(screen);
			screen.setup();
			return screen.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The activity on top. */
	public Activity current() {
		return screens.get(screens.size() - 1).get();
	}

	/** The activity on top, once it is of this type. */
	public <T extends Activity> T current(Class<T> type) {
		waitFor(() -> type.isInstance(current()));
		return type.cast(current());
	}

	/** Turns the phone: the activity on top is made again from its saved state. */
	public Activity rotate() {
		return screens.get(screens.size() - 1).recreate().get();
	}

	public void back() {
		current().onBackPressed();
		settle();
	}

	/** Runs the main thread until the condition holds, failing after a timeout. */
	public void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (true) {
			step();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the phone never reached the expected state; on screen: " + screen());
			}
			sleep(20);
		}
	}

	/** Runs the main thread until nothing changes on it for a while. */
	public void settle() {
		settle(1500, screen -> {
		});
	}

	/** Runs the main thread until the screen stays the same for quietMillis, telling each change. */
	public void settle(long quietMillis, Consumer<String> shown) {
		String last = screen();
		shown.accept(last);
		long quiet = System.currentTimeMillis() + quietMillis;
		long end = System.currentTimeMillis() + TIMEOUT;
		while (System.currentTimeMillis() < quiet && System.currentTimeMillis() < end) {
			step();
			String now = screen();
			if (!now.equals(last)) {
				last = now;
				shown.accept(now);
				quiet = System.currentTimeMillis() + quietMillis;
			}
			sleep(20);
		}
	}

	private void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			start(next);
		}
		for (int i = screens.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> screen = screens.get(i);
			if (screen.get().isFinishing()) {
				screens.remove(i);
				if (i == screens.size() && !screens.isEmpty()) {
					screens.get(i - 1).restart().start().resume();
				}
				screen.pause().stop().destroy();
			}
		}
	}

	/** The activity on top and the texts it shows. */
	public String screen() {
		if (screens.isEmpty()) {
			return "(nothing)";
		}
		StringBuilder text = new StringBuilder(current().getClass().getName());
		texts(current().getWindow().getDecorView(), text);
		return text.toString();
	}

	private static void texts(View view, StringBuilder text) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(" | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
