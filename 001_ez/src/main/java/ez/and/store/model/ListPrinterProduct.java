/*
 * Wraps PrinterProduct objects for XStream under a collection root. Each item is written as a
 * direct child element named ProductPrinter, not PrinterProduct, so the XML must use that name.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("collection")
public class ListPrinterProduct {
	
	@XStreamImplicit(itemFieldName = "ProductPrinter")
	private List<PrinterProduct> listPrinterProduct;

	public void setListPrinterProduct(List<PrinterProduct> listPrinterProduct) {
		this.listPrinterProduct = listPrinterProduct;
	}

	public List<PrinterProduct> getListPrinterProduct() {
		return listPrinterProduct;
	}
}
