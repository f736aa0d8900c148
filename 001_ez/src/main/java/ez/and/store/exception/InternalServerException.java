/*
 * Checked server-error exception; its text sits in a public static field, while getMessage stays
 * null.
 */
package ez.and.store.exception;

public class InternalServerException extends Exception {
	public static String message = "Internal Server Error";
	private static final long serialVersionUID = 1L;
}
