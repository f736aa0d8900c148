/*
 * Wraps ProductCategory objects as repeated ProductCategory children of a collection root;
 * setItems keeps the passed list itself.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("collection")
public class ListProductCategory {
	@XStreamImplicit(itemFieldName = "ProductCategory")
	private List<ProductCategory> list;

	public List<ProductCategory> getItems() {
		return list;
	}

	public void setItems(List<ProductCategory> items) {
		this.list = items;
	}
}
