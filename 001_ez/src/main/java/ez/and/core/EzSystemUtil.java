/*
 * Looks up the default printers for a printing task through the middle facade and reads only the
 * first entry returned.
 */
package ez.and.core;

import ez.and.store.model.Printer;

import java.util.List;

public class EzSystemUtil {

	public static Printer getPrinter(int taskPrinter) {
		List<Printer> listPrinter = FacadeFactory.getMiddleFacade().getPrintersDefault(taskPrinter);
		// A null list yields null; an empty list is not checked before get(0).
		if (listPrinter == null)
			return null;
		else
			return listPrinter.get(0);
	}

	public static int getTypePrinter(int taskPrinter) {
		List<Printer> listPrinter = FacadeFactory.getMiddleFacade().getPrintersDefault(taskPrinter);
		if (listPrinter != null)
			return listPrinter.get(0).getTypePrinter();
		else
			return 0;
	}
}
