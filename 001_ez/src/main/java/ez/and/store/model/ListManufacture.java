/*
 * Wraps Manufacture objects as implicit Manufacture children of a collection root. Its getter,
 * getListManufactures, returns the same list that was set, not a copy.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias(value = "collection")
public class ListManufacture {
	@XStreamImplicit(itemFieldName = "Manufacture")
	private List<Manufacture> listManufacture;

	public List<Manufacture> getListManufactures() {
		return listManufacture;
	}

	public void setListManufacture(List<Manufacture> listManufacture) {
		this.listManufacture = listManufacture;
	}
}
