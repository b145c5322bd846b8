/*
 * Starts the promo server, launches whatever activity the launcher intent resolves to, and waits
 * until the home grid gets an adapter. It then checks that the buttons, the policy text and the ad
 * container are visible and prints what it found. The server is stopped in finally so the port is
 * free for later tests.
 */
package torronia.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vbl.torronia.R;

/** The app's start, as its host runs it: the README's start command runs this class. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensTheHomeScreen() throws Exception {
        HttpServer server = Flow.startPromoServer();
        try {
            MainActivity home = Flow.launch();
            GridView grid = home.findViewById(R.id.imgGrid);
            // Flow.await gives up quietly after about five seconds, so if the list never arrives
            // it is the assertNotNull below that fails.
            Flow.await(() -> grid.getAdapter() != null);
            for (int id : new int[] { R.id.btnPV, R.id.btnMC, R.id.txtpolicy, R.id.native_ad_container }) {
                assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
                System.out.println("home screen shows " + home.getResources().getResourceEntryName(id));
            }
            assertNotNull(grid.getAdapter());
            System.out.println("promoted apps on home: " + grid.getAdapter().getCount());
        } finally {
            server.stop(0);
        }
    }
}
