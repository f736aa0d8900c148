/*
 * Four int codes, 0 to 3, naming how a printer is reached.
 */
package ez.and.define;

public class TypePrinter {
	public static final int NO_PRINTER = 0;
	public static final int PRINT_BY_BLUETHOOD = 1;
	public static final int PRINT_BY_PRINTSERVER = 2;
	public static final int PRINT_BY_TCP = 3;

}
