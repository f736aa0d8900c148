/*
 * Wraps Product objects as implicit Product children of a collection root. The accessors call the
 * list listProductContract and return the stored reference directly.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("collection")
public class ListProduct {
	@XStreamImplicit(itemFieldName="Product")
	private List<Product> listProductContract;

	public List<Product> getListProductContract() {
		return listProductContract;
	}

	public void setListProductContract(List<Product> listProductContract) {
		this.listProductContract = listProductContract;
	}
}
