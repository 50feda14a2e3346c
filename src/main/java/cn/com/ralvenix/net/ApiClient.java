/*
 * Both public methods build a product URL and hand it to one private reader. The reader passes the
 * URL through ServerUrl.of, so the server property redirects these calls too, reads the whole
 * answer and lets ProductList.parse turn it into a list.
 */
package cn.com.ralvenix.net;

import cn.com.ralvenix.bean.ProductList;
import cn.com.ralvenix.loan.app.AppContext;
import cn.com.ralvenix.loan.app.AppException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Synchronous requests; callers run them off the main thread. Any network or parse failure is
 * thrown as AppException.
 */
public class ApiClient {

	private static final String BASE_PRODUCT_URL = "http://203.0.113.8:3000/api/product";

	public static ProductList getProductList(AppContext appContext, int typeId, int pageIndex) throws AppException {
		// Example: typeId 2 and pageIndex 1 give BASE_PRODUCT_URL?type=2&page=1&page_size=
		// followed by AppContext.PAGE_SIZE.
		String url = String.format("%s?type=%d&page=%d&page_size=%d", BASE_PRODUCT_URL, typeId, pageIndex,
				AppContext.PAGE_SIZE);
		return getProductList(url);
	}

	public static ProductList getHomeProductList(AppContext appContext) throws AppException {
		return getProductList(BASE_PRODUCT_URL + "/home");
	}

	private static ProductList getProductList(String url) throws AppException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(ServerUrl.of(url)).openConnection();
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 only at end of stream, and writing just len bytes keeps stale bytes
			// of the buffer out after a short read.
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			is.close();
			// The body is decoded as UTF-8 only once it is complete, so a multibyte character
			// split across two reads stays intact.
			return ProductList.parse(bos.toString("UTF-8"));
		} catch (Exception e) {
			throw new AppException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
