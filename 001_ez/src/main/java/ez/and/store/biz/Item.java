package ez.and.store.biz;

/**
 * Implementers only report session membership; they expose no other state here.
 */
public interface Item {
	/**
	 * @return true if the item is in session, false otherwise
	 */
	boolean isSession();
}
