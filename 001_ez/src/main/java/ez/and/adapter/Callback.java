/*
 * Declares the listener contracts through which dialogs, adapters and screens hand user actions
 * and results back to the object that opened them. Every member is a nested interface, which Java
 * makes implicitly static, so a host implements only the ones it needs, and a caller keeps a field
 * typed by one of them. The enclosing class holds no state of its own. In the customer adapters
 * below, a SelectCustomerCallback comes in through the constructor and is invoked from click
 * listeners with the Customer bound to the tapped row.
 */
package ez.and.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import ez.and.store.model.Customer;
import ez.and.store.model.CustomerCategory;
import ez.and.store.model.IInvoice;
import ez.and.store.model.Invoice;
import ez.and.store.model.ListOrderConfirm;
import ez.and.store.model.Manufacture;
import ez.and.store.model.Order;
import ez.and.store.model.OrderConfirm;
import ez.and.store.model.OrderDetail;
import ez.and.store.model.PosBalance;
import ez.and.store.model.Printer;
import ez.and.store.model.Printers;
import ez.and.store.model.Product;
import ez.and.store.model.ProductCategory;
import ez.and.store.model.State;
import ez.and.store.model.TableStatus;
import ez.and.store.model.WinServer;

import java.math.BigDecimal;
import java.math.BigInteger;

public class Callback {

	public interface DialogSelectOrderNotSyned {

		public void callbackSelectOrderNotSyned(Order order);
	}

	/**
	 * All four methods take no arguments, so whatever is being paid or printed must already be
	 * held by the implementer when the dialog calls back.
	 */
	public interface ConfirmPayErrorCallback {

		public void callbackPrintOrderOffline();

		public void callbackPaymentOffline();

		public void callbackReConfirmPayOrder();

		public void callbackReConfirmPrintOrder();

	}

	public interface ConfirmPayCallback {

		public void callbackListOrderConfirm(ListOrderConfirm listOrderConfirm);

		public void callbackOrderConfirm(OrderConfirm orderConfirm);

	}

	public interface DialogSelectWinServerCallback {

		public void callbackCloseDialog(boolean dismiss);

		public void callbackSwitchStatusWinServer();

	}

	public interface SelectWinServerCallback { // callback chọn server

		public void callbackSelectWinserver(WinServer winServer);

	}

	/**
	 * Amount and surcharge arrive as BigDecimal, so the decimal values reach the implementer
	 * without binary floating-point rounding. The order is typed by the IInvoice interface, not by
	 * a concrete class.
	 */
	public interface SurchargeCallback {

		public void callbackSurcharge(BigDecimal amount, BigDecimal surcharge, IInvoice order);
	}

	/**
	 * The view and its bitmap are passed together, so the implementer can show the image without
	 * reading it back from the view.
	 */
	public interface ZoomImageCallback {

		public void zoomImage(View imageView, Bitmap imageBitMap);

	}

	public interface ProgressCallback {

		public void showProgressCallback();

	}

	public interface DialogAddCustomerCategoryCallBack {
		void addCustomerCategorySuccess();
	}

	public interface DialogAddManufactureCallback {
		void addManufactureSuccess(Manufacture manufacture);
	}

	public interface DialogAddProductCategoryCallBack {
		/**
		 * Besides the saved category, the dialog passes itemName as a separate String.
		 */
		void addProductCategorySuccess(ProductCategory productCategory, String itemName);
	}

	/**
	 * addProductSuccess identifies the new product only by its BigInteger id, while
	 * editProductSuccess carries nothing about which product changed.
	 */
	public interface DialogAddProductCallBack {
		public void addProductSuccess(BigInteger productId);

		public void editProductSuccess();

		public void callbackCloseProduct();

		void ignoreWalkmeProductDialog();
	}

	public interface DialogAddCustomerCallBack {
		public void addCustomerSuccess();

		public void editCustomerSuccess(Customer customer);

	}

	public interface AddCustomerCallBack {
		public void callbackAddState(State state);

	}

	/**
	 * SelectNumber and SelectNumberOrderDetail declare the same two methods but are separate
	 * types, so an object of one cannot be passed where the other is expected. A class
	 * implementing both answers both through a single callbackOK and callbackCancel.
	 */
	public interface SelectNumber {
		public void callbackOK(BigDecimal qty);

		public void callbackCancel();
	}

	public interface SearchInvoiceCallback {
		public void callbackSelectInvoice(Invoice invoice);
	}

	public interface SelectCustomerCategoryCallback {
		public void callbackShowProduct(CustomerCategory customerCategory);

		public void callbackShowSubCategory(CustomerCategory customerCategory);
	}

	public interface SelectCategoryCallback {
		public void callbackShowProduct(ProductCategory productCategory);

		public void callbackShowSubCategory(ProductCategory productCategory);
	}

	/**
	 * printOrderSplitCallback and paymentSplitOrderCallback have the same signatures as in
	 * SplitOrderCallback, so a class implementing both interfaces handles both with one method
	 * each.
	 */
	public interface DialogSplitOrderCallback {
		public void cancelSplitOrderOk(Order order);

		public void callbackRequestSplitOrderByProduct();

		public void callbackRequestSplitOrderBySampart();

		void printOrderSplitCallback(Order order);

		public void paymentSplitOrderCallback(Order order);

		public void printAllOrderCallback(Order order);

		public void payOriginOrder(Order order);
	}

	public interface SelectNumberOrderDetail {
		public void callbackOK(BigDecimal qty);

		public void callbackCancel();
	}

	public interface SplitOrderCallback {

		public void callbackSelectOrderDetail(OrderDetail orderDetail, Order order);

		public void callbackMotoveOrder(Order order);

		public void callbackDeleteAnOrder(Order order);

		public void printOrderSplitCallback(Order order);

		public void paymentSplitOrderCallback(Order order);

	}

	public interface DialogSelectTagCallBack {

		public void callbackSelectTags(String tags);

	}

	public interface UnlockToEditCallback {

		public void callbackUnlockSuccess();

		public void callbackUnlockError();

	}

	/**
	 * A connection failure and a printing failure arrive on separate methods, so the implementer
	 * can tell them apart; success carries no data.
	 */
	public interface PrintTCPCallback {
		public void callbackErrorTCPConnect();

		public void callbackErrorTCPPrinting();

		public void callbackPrintTCPSussess();
	}

	public interface PrintServerCallback {

		public void callbackErrorPrinting();

		public void callbackPrintSussess();

	}

	/**
	 * callbackErrorPrinting has the same signature as in PrintServerCallback, so one
	 * implementation serves both interfaces. A finished print hands back the PosBalance.
	 */
	public interface PrintSessionCallback {

		public void callbackErrorPrinting();

		public void callbackFinishPrint(PosBalance posTransaction);

	}

	public interface FinishSessionCallback {

		public void callbackFinishSession(BigDecimal amount, boolean refresh, PosBalance posTransaction);

	}

	public interface StartSessionCallback {

		public void callbackStartSession(BigDecimal amount);

		public void callbackDissmiss();

	}

	public interface ArrangeTableSelectTableCallback {

		public void callbackSelectTableArrangeTable(BigInteger tableId);
	}

	public interface SelectTableDialogCallback {

		public void callbackCloseTable();

		void ignoreWalkmeTableDialog();

		/**
		 * numberCustomer is a primitive int, so unlike the Customer and TableStatus references it
		 * can never be null.
		 */
		public void callbackSelectTable(Customer customer, TableStatus table, int numberCustomer);

	}

	/**
	 * addCustomerSuccess and editCustomerSuccess repeat DialogAddCustomerCallBack's signatures, so
	 * a class implementing both interfaces handles both dialogs through the same two methods.
	 */
	public interface BookTableDialogCallback {

		public void addCustomerSuccess();

		public void editCustomerSuccess(Customer customer);

		public void callbackSelectTableBookTable(Customer customer);

		public void callbackDissmiss();

	}

	public interface ChooseCustomerCallback {

		public void callbackChooseCustomer(Customer customer);

	}

	public interface PayMethodCallback {

		public void callbackCloseMethod();

		/**
		 * method and position are both int, so the compiler cannot catch them being passed in
		 * swapped order.
		 */
		public void callbackChooseMethod(int method, int position);

		void ignoreWalkmeMethodDialog();

	}

	/**
	 * Same signature as OrderListCallback.callBackSelectOrder, so one method can satisfy both
	 * interfaces.
	 */
	public interface ArrangerTableCallback {

		public void callBackSelectOrder(Order order);

	}

	public interface OrderListCallback {

		public void callBackSelectOrder(Order order);

		public void callbackDeleteOrder();
	}

	public interface InvoiceTempListCallback {

		public void callbackEditInvoiceTemp(Invoice invoiceTemp);
	}

	public interface InvoiceListCallback {

		public void callbackEditInvoice(Invoice invoice);

		public void callbackSelectRepeatInvoice(Invoice invoice);

		void callbackLoadSucessInvoice();

		void callbackLoadErrorInvoice();
	}

	/**
	 * callbackAddDetail and callbackAddInventory match AddDetailCallback exactly, so a class
	 * implementing both interfaces writes each of them once.
	 */
	public interface ProductGridCallback {

		public void callbackEditProduct(Product product);

		public void callbackOnSelectProductCategory(BigInteger productCategoryId);

		public void callbackAddInventory(Product product);

		public void callbackAddDetail(Product product, BigDecimal qty);

	}

	/**
	 * Every method identifies the row only by its int position, not by the detail object. The
	 * extra boolean on callbackOnclickEditNote arrives as hasNode.
	 */
	public interface ClickInvoiceDetailCallback {

		public void callbackOnclickEditNote(int postion, boolean hasNode);

		public void callbackDeleteInvoiceDetail(int postion);

		public void callbackOnClickQuantityInvoiceDetail(int postion);

		public void callbackOnClickAmountInvoiceDetail(int postion);

		public void callbackOnClickRedutionInvoiceDetail(int postion);
	}

	/**
	 * SplitOrderDetailCallback and ClickDetailSplitCallback declare the identical single method,
	 * yet they remain distinct types.
	 */
	public interface SplitOrderDetailCallback {

		public void callbackSelectOrderDetail(int postion);
	}

	public interface ClickDetailSplitCallback {

		public void callbackSelectOrderDetail(int postion);
	}

	public interface SplitSamePartCallback {

		public void callbackPrint(Order originOrder, Order order);

		public void callbackPrintAll(Order orginOrder, Order order, int contPrint);

		public void callbackPay(Order order);
	}

	public interface ClickDetailCallback {

		public void callbackOnClickNoteOrderDetail(int postion);

		public void callbackDeleteOrderDetail(int postion);

		public void callbackOnClickAmountOrderDetail(int postion);

		public void callbackOnClickQuantityOrderDetail(int postion);

		public void callbackOnClickRedutionOrderDetail(int postion);
	}

	public interface SelectCustomerCallback {

		/**
		 * Both tap handlers in the customer adapters below pass false for openSelectTable.
		 * callbackEditCustomer is reached from the edit icon in CustomerDetailAdapter and from a
		 * long press in CustomerGridPageAdapter.
		 */
		public void callbackOnSelectCustomer(Customer customer, boolean openSelectTable);

		public void callbackEditCustomer(Customer customer);

	}

	/**
	 * Both methods take the same BigInteger and TableStatus pair; which method the caller invokes
	 * is the only difference the implementer sees.
	 */
	public interface SelectTableCallback {

		public void callbackOnSelectTable(BigInteger tableId, TableStatus tableStatus);

		public void callbackChangeOrMergeTable(BigInteger tableId, TableStatus tableStatus);
	}

	public interface EditAreaCallback {

		public void callbackAddAreaRequest();

		public void callbackAreaAddTableRequest(BigInteger areaId);

		public void callbackAreaDeleteTableRequest(BigInteger areaId);

		public void callbackDeleteArea(BigInteger areaId);

		public void callbackEditAreaSuccess();

		public void callbackEditTableSuccess();

	}

	public interface SelectAreaCallback {

		/**
		 * selected is a boxed Boolean, so an implementer that tests it directly, as in if
		 * (selected), throws NullPointerException when a caller passes null.
		 */
		public void callbackOnSelectArea(BigInteger areaId, Boolean selected);

	}

	public interface EditFavouriteCallback {

		public void callbackFavouriteDeleteItemRequest(BigInteger id, int sourcePosition);

		/**
		 * The five values come in a fixed order, with the two int positions split around
		 * product_category_id. Callers and implementers must agree on that order, because the
		 * compiler cannot tell the three BigInteger ids apart.
		 */
		public void callbackFavouriteSwitchItemsRequest(BigInteger id, BigInteger countryId, int sourcePosition,
				BigInteger product_category_id, int targetPosition);

		public void callbackFavouriteAddItemRequest(BigInteger id, int itemPosition, Context context);
	}

	public interface SelectProductCallback {

		public void callbackSelectProduct(Product product);
	}

	public interface SelectFavouriteCallback {

		/**
		 * As in SelectAreaCallback, selected is a boxed Boolean, and unboxing a null throws
		 * NullPointerException.
		 */
		public void callbackOnSelectFavourite(BigInteger id, Boolean selected);

		public void callbackDeleteFavourite(BigInteger id, String name);

		public void callbackAddFavouriteRequest(Context context, boolean fistAdap);

		public void callbackEditFavouriteSuccess();

		public void callbackEditFavouriteItemSuccess();
	}

	public interface SelectProductCategoryCallback {
		public void callbackEditProductRequest(Product product, BigDecimal qty);
	}

	public interface EditDetailCallback {
		public void callbackEditDetail(Product product, BigDecimal qty);
	}

	public interface AddPrinterCallBack {
		public void callbackAddPrinterSuccess(Printer printer);
	}

	public interface AddPrintCallback {

		public void callbackAddPrinterSuccessDialog(Printer printer);

		public void callbackTestPrinterDialog(Printer printer);

	}

	/**
	 * Takes the Printers type, not Printer as the other printer callbacks do.
	 */
	public interface EditPrinterSplitKitchenCallback {
		public void callbackSelectPrinter(Printers printer);

		public void callbackDisablePrinter(Printers printer);
	}

	public interface EditListPrinterCallback {
		public void callbackAddPrinterSuccess(Printer printer);

		public void callbackSelectDefault(Printer printer);

		public void callbackDeletePrint(Printer printer);

		public void callbackTestPrinter(Printer printer);

		public void callbackDisablePrint(Printer printer);
	}

	public interface SwipeListPrinterCallback {
		public void callbackDeletePrinter(int position);
	}

	public interface AddDetailCallback {

		public void callbackAddDetail(Product product, BigDecimal qty);

		public void callbackAddInventory(Product product);

	}

}
