/*
 * A final subclass of BaseViewHelper that adds no members of its own.
 */
package unnamed;

public final class ViewHelperView extends BaseViewHelper {
}
