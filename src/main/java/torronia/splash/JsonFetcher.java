/*
 * Downloads a URL with ten-second connect and read timeouts, reads the whole body into memory and
 * parses it as one JSON object, turning every failure into null. The connection is disconnected in
 * finally on every path, including the early return for a non-200 status.
 */
package torronia.splash;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Fetches a JSON document over HTTP.
 */
public class JsonFetcher {

	/**
	 * GETs url and parses the body as a JSONObject. Returns null on any failure: no connection, a
	 * status other than 200, or a body that is not a JSON object.
	 */
	public JSONObject getJson(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the server declares; a JSON array or
			// plain text makes the constructor throw, which the catch turns into null.
			return new JSONObject(body.toString("UTF-8"));
		} catch (Exception e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
