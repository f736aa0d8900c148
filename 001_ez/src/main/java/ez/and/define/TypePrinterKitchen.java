/*
 * The numbering differs from TypePrinter: PRINT_BY_PRINTSERVER is 1 here but 2 there.
 */
package ez.and.define;

public class TypePrinterKitchen {
	public static final int NO_PRINTER = 0;
	public static final int PRINT_BY_PRINTSERVER = 1;
	public static final int PRINT_BY_TCP = 2;

}
