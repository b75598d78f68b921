/*
 * Marker interface: a ValueEncoder subtype adding no members.
 */
package unnamed;

public interface ObjectEncoder extends ValueEncoder {
}
