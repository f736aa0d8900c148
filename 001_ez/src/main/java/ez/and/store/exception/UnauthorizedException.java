/*
 * Checked exception thrown by the offline logins when no stored user matches.
 */
package ez.and.store.exception;

public class UnauthorizedException extends Exception {
	public static String message = "Unauthorized";
	private static final long serialVersionUID = 7463320020736072252L;
}
