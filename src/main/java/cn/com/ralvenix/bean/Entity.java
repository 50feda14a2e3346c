package cn.com.ralvenix.bean;

import java.io.Serializable;

/**
 * Base of the beans AppContext caches to files; cacheKey names the cache file.
 */
public abstract class Entity implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String cacheKey;

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}
}
