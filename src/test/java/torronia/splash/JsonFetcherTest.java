/*
 * Runs JsonFetcher against the local promo server: the served list parses with eight entries under
 * data, a missing file's non-200 status gives null, and a PNG body, which is not JSON, also gives
 * null. The server stops in finally to free the port.
 */
package torronia.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

/** The fetch behind the promoted apps: a JSON object, or null for anything else. */
public class JsonFetcherTest {

    @Test
    public void parsesTheListAndAnswersNullForAMissingFileOrABodyThatIsNotJson() throws Exception {
        HttpServer server = Flow.startPromoServer();
        try {
            JsonFetcher fetcher = new JsonFetcher();
            assertEquals(8, fetcher.getJson("http://127.0.0.1:8765/apps.json").getJSONArray("data").length());
            assertNull(fetcher.getJson("http://127.0.0.1:8765/missing.json"));
            assertNull(fetcher.getJson("http://127.0.0.1:8765/icon1.png"));
        } finally {
            server.stop(0);
        }
    }
}
