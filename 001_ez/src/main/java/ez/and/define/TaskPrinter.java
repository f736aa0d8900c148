/*
 * Five int codes, 0 to 4, naming print tasks, with 0 meaning no print.
 */
package ez.and.define;

public class TaskPrinter {
	public static final int NO_PRINT = 0;
	public static final int PRINT_INVOICE = 1;
	public static final int PRINT_KITCHEN = 2;
	public static final int PRINT_SESSION = 3;
	public static final int PRINT_INVOICE_ORDER = 4;

}
