/*
 * Checked exception whose constructor message is what getMessage returns.
 */
package ez.and.store.exception;

public class InvalidOperationException extends Exception {

	public InvalidOperationException(String message){
		super(message);
	}

	private static final long serialVersionUID = -5981917123214208316L;
	
}
