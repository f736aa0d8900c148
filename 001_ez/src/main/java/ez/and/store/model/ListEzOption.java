/*
 * XStream wrapper whose collection root holds EzOption entries directly as repeated EzOption
 * children, with no element around the list.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("collection")
public class ListEzOption {
	@XStreamImplicit(itemFieldName="EzOption")
	private List<EzOption> list;

	public List<EzOption> getItems() {
		return list;
	}

	public void setItems(List<EzOption> list) {
		this.list = list;
	}
	
}
