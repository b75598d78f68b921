package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A KML StyleMap: pairs maps each key ("normal", "highlight") to the id of its style, and styles
 * maps the key to that style once it is found.
 */
public final class StyleMap extends Style {
	public final ConcurrentHashMap styles = new ConcurrentHashMap();
	public final ConcurrentHashMap pairs = new ConcurrentHashMap();
}
