package ez.and.dialog.restaurant;

import android.content.Context;

import ez.and.core.FacadeFactory;
import ez.and.core.Session;
import ez.and.dialog.EzDialog;
import ez.and.store.model.Customer;
import ez.and.store.model.Order;
import ez.and.store.model.Tables;
import ez.and.tracker.EzTracker;

/**
 * Base for dialogs that move part of an order into a new order.
 */
public class BaseDialogSplitOrder  extends EzDialog {
	protected Context context;
	
	public BaseDialogSplitOrder(Context context) {
		super(context);
		
	}
	/**
	 * Builds a new order under the current session's account, user, location, store and POS token,
	 * then copies the other order's fields into it. Any exception is tracked and swallowed. The
	 * result is null if any step threw.
	 */
	protected Order createNewOrder(Order currentOrder){
		Order order = null;		
		try {
			order = FacadeFactory.getMiddleFacade().newSplitOrder(Session.getAccountId(), Session.getAccountNo(), Session.getUserId(), Session.getUserName(), Session.getUserFullname(), Session.getLocationId(), Session.getStoreId(), Session.getPos().getTokenCode());
			
			order.setReductionPercent(currentOrder.getReductionPercent());
			order.setSurchargePercent(currentOrder.getSurchargePercent());
			order.setDispStatus(currentOrder.getDispStatus());
			
			Customer customer = FacadeFactory.getMiddleFacade().getCustomerById(currentOrder.getCustomerId());
			Tables table = FacadeFactory.getMainternanceFacade().getTable(currentOrder.getAccountId(), currentOrder.getLocationId(), currentOrder.getTableId());
			
			// Cap nhat ten khu vuc ban
			order.setAreaName(currentOrder.getAreaName());
			
			FacadeFactory.getMiddleFacade().setOrderTable(order, table);					
			FacadeFactory.getMiddleFacade().setOrderCustomer(order, customer);
			
			// Copy the remaining details from the current order to the new order
			order.setOriginalOrderCode(currentOrder.getOriginalOrderCode());
			order.setCheckinDate(currentOrder.getCheckinDate());
			order.setNumOfGuest(currentOrder.getNumOfGuest());
			
			// Runs after every field is copied, so the totals are computed on the final order.
			FacadeFactory.getMiddleFacade().calculateInvoiceAmounts(order);
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
			e.printStackTrace();
			order = null;
		}
		
		return order;
	}
	
	/**
	 * The argument is the source order; what gets saved is a fresh split order built from it,
	 * and nothing is saved if it could not be built.
	 */
	protected void saveOrderCreated(Order order){
		Order newOrder = createNewOrder(order);
		if (newOrder != null) {
			FacadeFactory.getMiddleFacade().saveOrder(newOrder);
		}
	}
}
