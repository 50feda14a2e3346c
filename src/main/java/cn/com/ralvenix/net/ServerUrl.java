package cn.com.ralvenix.net;

/**
 * The one server setting: when the system property ralvenix.server is set (for example
 * http://127.0.0.1:3000), every URL the app opens keeps its path and query and takes that origin.
 * Unset, URLs stay as written.
 */
public class ServerUrl {

	public static final String PROPERTY = "ralvenix.server";

	public static String of(String url) {
		String server = System.getProperty(PROPERTY);
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		int scheme = url.indexOf("://");
		if (scheme < 0) {
			return url;
		}
		int path = url.indexOf('/', scheme + 3);
		String rest = path < 0 ? "" : url.substring(path);
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server + rest;
	}
}
