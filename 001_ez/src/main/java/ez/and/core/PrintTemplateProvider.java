/*
 * Singleton that loads the account and location's print templates and keeps one for invoices and
 * one for orders. initialize parses each template by type, and getTemplate picks between the two
 * slots. Failures are tracked and swallowed, which can leave both slots null, as hasTemplate
 * reports.
 */
package ez.and.core;

import ez.and.store.model.InvoiceTemplate;
import ez.and.store.model.TemplateBill;
import ez.and.tracker.EzTracker;
import ez.and.utils.ParseUtil;

import java.util.List;

public class PrintTemplateProvider {

	private TemplateBill invoiceTemplate;
	private TemplateBill orderTemplate;

	private static PrintTemplateProvider _instance;

	public static PrintTemplateProvider instance() {
		if (_instance == null) {
			_instance = new PrintTemplateProvider();
		}
		return _instance;
	}

	public void initialize() {
		try {
			// Both slots are cleared first so a template removed or failing to load on the server
			// does not survive a reload.
			invoiceTemplate = null;
			orderTemplate = null;
			List<InvoiceTemplate> listTemplates = FacadeFactory.getMainternanceFacade()
			        .getInvoiceTemplates(Session.getAccountId(), Session.getLocationId());
			if (listTemplates != null && listTemplates.size() > 0) {
				for (InvoiceTemplate temp : listTemplates) {
					// When several templates share a type, the last one in the list wins; "Order"
					// and "Temporary" fill the same slot.
					if ("Invoice".equals(temp.getTemplateType())) {
						invoiceTemplate = ParseUtil.getTemplateBill(temp
						        .getTemplate());
					} else if ("Order".equals(temp.getTemplateType())
					        || "Temporary".equals(temp.getTemplateType())) {
						orderTemplate = ParseUtil.getTemplateBill(temp
						        .getTemplate());
					}
				}
			}
			
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
		}
	}

	public TemplateBill getTemplate(boolean isOrder) {
		// Returns null when the requested kind was not loaded, even if the other slot holds a
		// template.
		return isOrder ? orderTemplate : invoiceTemplate;
	}

	public boolean hasTemplate() {
		// True when at least one of the two slots holds a template.
		return orderTemplate != null || invoiceTemplate != null;
	}
}
