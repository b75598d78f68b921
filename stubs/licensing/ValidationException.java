/*
 * Stand-in for the licensing library's ValidationException: a stored value that does
 * not restore.
 */
package licensing;

public class ValidationException extends Exception {
    public ValidationException(String message) {
        super(message);
    }
}
