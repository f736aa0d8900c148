/*
 * XStream wrapper whose collection root holds PromotionProgram entries as repeated
 * PromotionProgram children, with no element around the list.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("collection")
public class ListPromotionProgram {
	@XStreamImplicit(itemFieldName="PromotionProgram")
	private List<PromotionProgram> list;

	public List<PromotionProgram> getItems() {
		return list;
	}

	public void setItems(List<PromotionProgram> list) {
		this.list = list;
	}
}
