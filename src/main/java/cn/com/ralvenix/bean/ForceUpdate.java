package cn.com.ralvenix.bean;

/**
 * Answer of force_update. status is a public field that Main reads directly; it is false until
 * set.
 */
public class ForceUpdate {

	public boolean status;
	private DataObject data;

	public DataObject getData() {
		return data;
	}

	public void setData(DataObject data) {
		this.data = data;
	}

	public static class DataObject {

		private Android android;

		public Android getAndroid() {
			return android;
		}

		public void setAndroid(Android android) {
			this.android = android;
		}
	}

	/**
	 * The newest Android version, its release notes and the apk path.
	 */
	public static class Android {

		private String version;
		private String content;
		private String url;

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
