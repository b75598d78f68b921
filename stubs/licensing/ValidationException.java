/*
 * Stand-in for the License Verification Library's ValidationException: a stored value that does
 * not restore.
 */
package licensing;

public class ValidationException extends Exception {
    public ValidationException(String message) {
        super(message);
    }
}
