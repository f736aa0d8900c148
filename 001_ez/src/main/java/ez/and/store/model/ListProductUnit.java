/*
 * Wraps ProductUnit objects as implicit ProductUnit children of a collection root; the getter
 * returns the stored list, which is null until set.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("collection")
public class ListProductUnit {
	@XStreamImplicit(itemFieldName = "ProductUnit")
	private List<ProductUnit> listUnit;

	public List<ProductUnit> getListProductUnit() {
		return listUnit;
	}

	public void setListProductUnit(List<ProductUnit> listUnits) {
		this.listUnit = listUnits;
	}
}
