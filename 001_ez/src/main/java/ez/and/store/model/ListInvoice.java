/*
 * Gathers the Invoice children of a collection element into one list; with no Invoice children the
 * field keeps its null default.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("collection")
public class ListInvoice {
    @XStreamImplicit(itemFieldName = "Invoice")
    private List<Invoice> listInvoice;

    public List<Invoice> getListInvoice() {
        return listInvoice;
    }
}
