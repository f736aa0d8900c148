/*
 * Wraps SummaryContract items read by XStream from a collection root, where each Summary child
 * element becomes one list entry.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("collection")
public class ListSumaryContract {
	@XStreamImplicit(itemFieldName = "Summary")
	private List<SummaryContract> listSummaryContract;

	public List<SummaryContract> getListSummaryContract() {
		return listSummaryContract;
	}

}
