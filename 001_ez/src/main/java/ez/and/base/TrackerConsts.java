/*
 * Holds two static string lookup tables for usage tracking, plus constant labels. One table maps a
 * screen class name to a module label; the other maps a "ClassName-action" key to a readable
 * action label. Initialize fills the module table first and then the action table. Callers must
 * call it before reading either table, or lookups return null.
 */
package ez.and.base;

import android.util.Log;

import java.util.Hashtable;

/**
 * Every member is static or a constant, so the class is used without creating an instance.
 */
public class TrackerConsts {

	/**
	 * b1. add Module: dictModule.put(<key Class>, <ModuleName>)<br/>
	 * b2. add Action vao dictTracker, tuong ung voi Module<br/>
	 *     dictTracker.put(<key="Module-Action">, <Value="Detail Action">)
	 */
	
	public static Hashtable<String, String> dictTracker = new Hashtable<String, String>();
	public static Hashtable<String, String> dictModule = new Hashtable<String, String>();
	
	/**
	 * Calling this more than once is harmless, because put replaces an existing key with the same
	 * value and the table sizes stay the same.
	 */
	public static void Initialize() {
		// Both fills run inside one try, so an exception in addModule skips addTracker entirely.
		try {
			addModule();
			addTracker();
		} catch (Exception ex) {
			// The exception is only logged at info level, with ex + "" converting it through
			// toString. Initialize then returns normally, and the tables may be partly filled.
			Log.i("Totango Initialize Error", ex + "");
		}
	}
	
	/**
	 * Each key here should match the prefix before the hyphen in the dictTracker keys, so a class
	 * name can be resolved in both tables.
	 */
	private static void addModule() {
		dictModule.put("LoginActivity", "Login");
		dictModule.put("PosRestaurantActivity", "AndPos - Nhà hàng");
		dictModule.put("ManageAreaActivity", "AndPos - Nhà hàng");
		dictModule.put("PosSimpleActivity", "AndPos - Bán Chọn SP");
		dictModule.put("ActivityMain", "EzMobile-Android");
	}
	
	/**
	 * Each key joins a class name, a hyphen and an action name. For example,
	 * "PosRestaurantActivity-buttonPay" resolves to its label here, and the
	 * "PosRestaurantActivity" prefix resolves to its module in dictModule.
	 */
	private static void addTracker() {
		/*
		 * MODULE LOGIN
		 */
		dictTracker.put("LoginActivity-Login", 							"AndPos - Login");
		
		/*
		 * MODULE POS RESTAURANT - NHÀ HÀNG
		 */
		dictTracker.put("PosRestaurantActivity-displayTableView", 		"Nhà hàng - Tab bàn");
		// Keys are exact strings, so spelling and case must match the caller character for
		// character, or the lookup returns null.
		dictTracker.put("PosRestaurantActivity-imageButtonViewProductGrid", 		"Nhà hàng - Chọn sản phẩm theo nhóm");
		dictTracker.put("PosRestaurantActivity-onImageButtonProductFavorite", 		"Nhà hàng - Xem danh sách sản phẩm yêu thích");
		dictTracker.put("PosRestaurantActivity-buttonViewProduct", 		"Nhà hàng - Hiển thị sản phẩm theo danh sách");
		dictTracker.put("PosRestaurantActivity-addFavourite", 				"Nhà hàng - Thêm sản phẩm");
		// The part after the hyphen is free text and can contain a space, as in "EditDetailDialog
		// buttonSave", so callers must build the key with the same spacing.
		dictTracker.put("PosRestaurantActivity-EditDetailDialog buttonSave", 				"Nhà hàng - Sửa sản phẩm");
		dictTracker.put("PosRestaurantActivity-modifyFavourite", 				"Nhà hàng - Chỉnh sửa menu");
		dictTracker.put("PosRestaurantActivity-modifyTable", 				"Nhà hàng - Chỉnh sửa sơ đồ bàn");
		dictTracker.put("PosRestaurantActivity-DialogBookTable buttonBookTable", 		"Nhà hàng - Đặt bàn");
		dictTracker.put("PosRestaurantActivity-buttonStoreTable", 			"Nhà hàng - Chọn bàn");
		dictTracker.put("PosRestaurantActivity-buttonArrangerTable", 		"Nhà hàng - Xếp bàn");
		dictTracker.put("PosRestaurantActivity-buttonViewTable", 			"Nhà hàng - Chọn bàn");
		dictTracker.put("PosRestaurantActivity-buttonViewCustomer", 		"Nhà hàng - Tab khách hàng");
		dictTracker.put("PosRestaurantActivity-InfoButtonOnClick", 			"Nhà hàng - Hiển thị chi tiết hóa đơn");
		dictTracker.put("PosRestaurantActivity-buttonPay", 					"Thanh toán");
		dictTracker.put("PosRestaurantActivity-accessKitchenClick", 		"Nhà hàng - In bếp");
		dictTracker.put("PosRestaurantActivity-accessPrintClick", 			"In hóa đơn");
		dictTracker.put("PosRestaurantActivity-accessDeleteClick", 			"Nhà hàng - Hủy ");
		dictTracker.put("PosRestaurantActivity-imageViewNote", 				"Nhà hàng - Ghi chú");
		dictTracker.put("PosRestaurantActivity-editTextNumberCustomer", 	"Nhà hàng - Thêm khách hàng");
		dictTracker.put("PosRestaurantActivity-editTextOrderReduction", 	"Nhà hàng - Chiết khấu");
		dictTracker.put("PosRestaurantActivity-onClickImageFlash", 			"Nhà hàng - Tiện ích");
		dictTracker.put("PosRestaurantActivity-optionManagerStore", 		"Nhà hàng - Quản lý cửa hàng");
		dictTracker.put("PosRestaurantActivity-optionSetting", 				"Nhà hàng - Cài đặt");
		dictTracker.put("PosRestaurantActivity-optionSplitOrder", 			"Nhà hàng - Tách đơn hàng");
		dictTracker.put("PosRestaurantActivity-TableButtonSearch", 			"Nhà hàng - Tab bàn - Tìm kiêm sản phẩm");
		dictTracker.put("PosRestaurantActivity-FavouriteButtonSearch", 		"Nhà hàng - Tab sản phẩm - Tìm kiêm sản phẩm");
		dictTracker.put("PosRestaurantActivity-CustomerButtonSearch", 		"Nhà hàng - Tab khách hàng- Tìm kiêm sản phẩm");
		dictTracker.put("PosRestaurantActivity-MergeTable", 				"Nhà hàng - Gộp bàn");
		dictTracker.put("PosRestaurantActivity-MoveTable", 					"Nhà hàng - Chuyển bàn");
		dictTracker.put("PosRestaurantActivity-buttonPayPrint", 			"Thanh toán");
		dictTracker.put("PosRestaurantActivity-imageButtonMethodePrepaidCard", 		"Thanh toán");
		dictTracker.put("PosRestaurantActivity-imageButtonMethodeDebit", 	"Thanh toán");
		dictTracker.put("PosRestaurantActivity-imageButtonMPOS", 			"Thanh toán");
		dictTracker.put("PosRestaurantActivity-accessOrderPrintClick", 		"In tạm tính");
		dictTracker.put("PosRestaurantActivity-accessInvoicePrintClick", 	"In hóa đơn");
		
		/*
		 * MODULE POS SIMPLE - BÁN CHỌN SP
		 */
		dictTracker.put("PosSimpleActivity-displayProductGridView", 				"Bán chọn SP - Tab sản phẩm");
		// Entries for the simple sale screen follow the same key pattern, using the
		// "PosSimpleActivity" prefix registered in addModule.
		dictTracker.put("PosSimpleActivity-buttonViewProductGrid", 					"Bán chọn SP - Xem sản phẩm theo nhóm");
		dictTracker.put("PosSimpleActivity-buttonViewProductFavourite", 			"Bán chọn SP - Xem danh sách sản phẩm yêu thích");
		dictTracker.put("PosSimpleActivity-addFavourite", 							"Bán chọn SP - Thêm sản phẩm");
		dictTracker.put("PosSimpleActivity-addFavourite", 							"Bán chọn SP - Thêm sản phẩm");
		dictTracker.put("PosSimpleActivity-buttonViewCustomer", 					"Bán chọn SP - Tab Khách hàng");
		dictTracker.put("PosSimpleActivity-onButtonViewInvoiceClick", 				"Bán chọn SP - Tab hoá đơn");
		dictTracker.put("PosSimpleActivity-editTextOrderReduction", 				"Bán chọn SP - Chiết khấu");
		dictTracker.put("PosSimpleActivity-onclickImageViewNoteInvoice", 			"Bán chọn SP - Ghi chú");
		dictTracker.put("PosSimpleActivity-buttonPause", 							"Bán chọn SP - Tạm dừng");
		dictTracker.put("PosSimpleActivity-buttonDelete", 							"Bán chọn SP - Xóa");
		dictTracker.put("PosSimpleActivity-optionSetting", 							"Bán chọn SP - Cài đặt");
		dictTracker.put("PosSimpleActivity-optionRepeatInvoice", 					"Bán chọn SP - Đặt lại");
		dictTracker.put("PosSimpleActivity-inflateInvoiceButtonSearch", 			"Bán chọn SP - Tab hoá đơn - Tìm kiếm");
		dictTracker.put("PosSimpleActivity-inflateFavouriteButtonSearch", 			"Bán chọn SP - Tab sản phẩm - Thêm sản phẩm");
		dictTracker.put("PosSimpleActivity-inflateCustomerButtonSearch", 			"Bán chọn SP - Tab khách hàng - Tìm kiếm");
		dictTracker.put("PosSimpleActivity-onClickButtonReturn", 					"Bán chọn SP - Trả hàng");
		// The payment keys in this block share one label with the restaurant payment keys, so
		// payments from both screens report alike.
		dictTracker.put("PosSimpleActivity-buttonPay", 								"Thanh toán");
		dictTracker.put("PosSimpleActivity-accessPrintClick", 						"In hóa đơn");
		dictTracker.put("PosSimpleActivity-buttonPayPrint", 						"Thanh toán");
		dictTracker.put("PosSimpleActivity-imageButtonMethodePrepaidCard", 			"Thanh toán");
		dictTracker.put("PosSimpleActivity-imageButtonMethodeDebit", 				"Thanh toán");
		dictTracker.put("PosSimpleActivity-imageButtonMPOS", 						"Thanh toán");
		dictTracker.put("PosSimpleActivity-accessOrderPrintClick", 					"In tạm tính");
		dictTracker.put("PosSimpleActivity-accessInvoicePrintClick", 				"In hóa đơn");
		
		/*
		 * MODULE EZ MOBILE - ANDROID
		 */
		dictTracker.put("ActivityMain-Summary", 						"Xem doanh số");
	}
	
	/**
	 * This is a non-static inner class, but its fields are compile-time constants, so
	 * TrackerConsts.TypePos.POS_SIMPLE can be read without any instance.
	 */
	public class TypePos {
		public static final String POS_RESTAURENT = "Nhà hàng";
		public static final String POS_SIMPLE = "Cửa hàng";
	}
	
	/**
	 * This is a fixed action-type string, separate from the per-action labels in dictTracker.
	 */
	public static final String action_click = "Click";
	public static final String android_2 = "Android";
	
	/**
	 * Like TypePos, this inner class only groups compile-time string constants, which are readable
	 * without an instance. Its values are written as Unicode escapes, so they stay the same
	 * whatever encoding the source file is compiled with.
	 */
	public class FuntionsAction {
		public static final String SAVE = "L\u01b0u";
		public static final String DELETE = "Xo\u0301a";
		public static final String ADD = "Th\u00eam m\u01a1\u0301i";
		public static final String EDIT = "S\u01b0\u0309a";
		public static final String VIEW = "Hi\u00ea\u0309n thi\u0323";
		public static final String PRINT_ORDER = "In \u0111\u01a1n h\u00e0ng";
		public static final String PRINT_INVOICE = "In Ho\u0301a \u0111\u01a1n";
		public static final String PRINT_KITCHEN = "In b\u1ebfp";
		public static final String PAY = "Thanh Toa\u0301n";
	}
	
}
