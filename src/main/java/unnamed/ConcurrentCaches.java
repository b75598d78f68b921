package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Two independent concurrent maps. Raw types leave keys and values untyped.
 */
public final class ConcurrentCaches extends Style {
	public final ConcurrentHashMap primaryCache = new ConcurrentHashMap();
	public final ConcurrentHashMap secondaryCache = new ConcurrentHashMap();
}
