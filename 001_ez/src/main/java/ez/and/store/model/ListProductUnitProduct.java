/*
 * Wraps ProductUnitProduct objects as direct ProductUnitProduct children of a collection root. The
 * accessors named for listUnitProduct share the stored reference rather than copying it.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("collection")
public class ListProductUnitProduct {
	@XStreamImplicit(itemFieldName = "ProductUnitProduct")
	private List<ProductUnitProduct> listUnitProduct;

	public List<ProductUnitProduct> getListUnitProduct() {
		return listUnitProduct;
	}

	public void setListUnitProduct(List<ProductUnitProduct> listUnitProduct) {
		this.listUnitProduct = listUnitProduct;
	}
}
