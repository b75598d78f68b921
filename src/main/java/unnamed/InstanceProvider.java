package unnamed;

/**
 * Hands out an instance on request.
 */
public interface InstanceProvider {
    Object get();
}
