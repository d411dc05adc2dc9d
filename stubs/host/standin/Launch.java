/*
 * The start command's host side (not a test): starts the stand-in server, routes the app's HTTP
 * to it through the proxy setting, taps the app's launcher icon on a phone whose IMEI is the
 * system property "imei", and prints each screen that comes up until it settles.
 */
package standin;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Launch {

	public static void main(String[] args) {
		for (Failure failure : JUnitCore.runClasses(Launch.class).getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(0);
	}

	@Test
	public void run() throws Exception {
		StandInServer server = StandInServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		Phone phone = new Phone(System.getProperty("imei", "490154203237518"));
		phone.launch();
		phone.settle(6000, screen -> System.out.println("screen: " + screen));
		server.stop();
	}
}
