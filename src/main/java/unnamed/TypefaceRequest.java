package unnamed;

/**
 * A font request; callback (a TypefaceCallback) hears when the typeface is loaded.
 */
public final class TypefaceRequest {
    public Object callback;
}
