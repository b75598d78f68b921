/*
 * Abstract subtype of BaseRenderer that declares no members of its own.
 */
package unnamed;

public abstract class BaseStyleItem extends BaseRenderer {
}
