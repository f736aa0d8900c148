package ez.and.core;

import ez.and.store.model.SystemParam;
import ez.and.tracker.EzTracker;

import java.math.BigDecimal;
import java.util.List;

/**
 * Holds the POS system parameters as public mutable fields. Field initializers give the defaults
 * used until initialize overwrites them from stored parameters. Boolean parameters are true only
 * when the stored value is "1", except the inverted confirm-order parameter.
 */
public class SystemParamProvider {

    private static SystemParamProvider _instance;

    public static SystemParamProvider instance() {
        // Created on first call with no locking, so only a single thread should make the first
        // call.
        if (_instance == null) _instance = new SystemParamProvider();
        return _instance;
    }

    /**
     * Lấy hoặc thiết lập tham số để biết có quản lý tồn kho sản phẩm hay không.
     * <br/>Giá trị:
     * <br/>true: Có quản lý
     * <br/>false: Không quản lý
     */
    public boolean InventoryProductBalance;

    /**
     * Lấy hoặc thiết lập tham số để biết có cho phép bán âm hay không.
     * <br/>Giá trị:
     * <br/>true: Cho phép bán âm
     * <br/>false: Không cho phép bán âm
     *
     * @see SystemParamProvider#InventorySellNegative
     */
    public boolean InventorySellNegative = false;
    /**
     * Lấy hoặc thiết lập tham số để biết có cho phép trừ ngay số lượng tồn kho ở trên màn bán hay không.
     * <br/>Giá trị:
     * <br/>true: Cho phép
     * <br/>false: Không cho phép
     *
     * @see SystemParamProvider#InventorySellReduction
     */
    public boolean InventorySellReduction = false;
    /**
     * Lấy hoặc thiết lập tham số để biết có cho phép kiểm tra số lượng tồn kho hay không.
     * <br/>Giá trị:
     * <br/>true: Cho phép kiểm tra. Cảnh báo khi tồn kho không đủ so với sản phẩm bán ra
     * <br/>false: Không cho phép kiểm tra. Không cho bán khi tồn kho không đủ so với sản phẩm bán ra
     *
     * @see SystemParamProvider#CheckProductBalance
     */
    public boolean CheckProductBalance = false;
    /**
     * Lấy hoặc thiết lập tham số để biết có cho phép quản lý giá sỉ hay không.
     * <br/>Giá trị:
     * <br/>true: Có quản lý
     * <br/>false: Không quản lý
     *
     * @see SystemParamProvider#InventoryProductWholesalePrice
     */
    public boolean InventoryProductWholesalePrice = false;

    /**
     * Lấy hoặc thiết lập tham số để biết chế độ quản lý hiện tại ở màn hình bán hàng.
     * <br/>Giá trị:
     * <br/>- SIMPLE: Bán hàng bình thường
     */
    public String ManageMode = "SIMPLE";

    /**
     * Lấy hoặc thiết lập tham số định dạng hiển thị số.
     * <br/>Giá trị:
     * <br/>- en-US: 10,000.00
     */
    public String FormatNumber = "en-US";

    /**
     * Lấy hoặc thiết lập tham số chỉ cho phép hoặc không cho phép thanh toán bằng nợ.
     * <br/>Giá trị:
     * <br/>true: Cho phép
     * <br/>false: Không cho phép
     *
     * @see SystemParamProvider#SellDebit
     */
    public boolean SellDebit = false;
    /**
     * Lấy hoặc thiết lập tham số để biết có cho phép thiết đặt mã vạch trên màn hình bán.
     * <br/>Giá trị:
     * <br/>true: Có hỗ trợ.
     * <br/>false: Không hỗ trợ
     *
     * @see SystemParamProvider#ProductBarcode
     */
    public boolean ProductBarcode = false;

    /**
     * Lấy hoặc thiết lập tham số để biết có hỗ trợ mã thẻ cho khách hàng hay không.
     * <li>Giá trị:</li>
     * <li>true: Có hỗ trợ.</li>
     * <li>false: Không hỗ trợ</li>
     *
     * @see SystemParamProvider#CustomerCardNumber
     */
    public boolean CustomerCardNumber = false;

    /**
     * Lấy hoặc thiết lập tham số để biết có bật tính năng kiểm tra bắt đầu phiên mới trong ngày hay không.
     * <li>Giá trị:</li>
     * <li>true: Có kích hoạt.</li>
     * <li>false: Không kích hoạt</li>
     *
     * @see SystemParamProvider#StartSession
     */
    public boolean StartSession = false;

    /**
     * Lấy hoặc thiết lập tham số để về bật tắt tính năng có hỗ trợ trả hàng hay không.
     * <li>Giá trị:</li>
     * <li>true: Cho phép trả hàng.</li>
     * <li>false: Không cho phép trả hàng</li>
     *
     * @see SystemParamProvider#SellReturn
     */
    public boolean SellReturn = false;

    /**
     * Lấy hoặc thiết lập tham số định nghĩa số tờ hóa đơn cần in
     *
     * @see SystemParamProvider#PrintCopyCount
     */
    public int PrintCopyCount = 1;

    /**
     * Lấy hoặc thiết lập tham số cho phép in hóa đơn tạm
     *
     * @see SystemParamProvider#PrintPayingInvoice
     */
    public boolean PrintPayingInvoice = false;

    /**
     * Lấy hoặc thiết lập tham số đánh dấu là hỗ trợ xóa hóa đơn chưa thanh toán.
     *
     * @see SystemParamProvider#SellDeleteOrder
     */
    public boolean SellDeleteOrder = true;


    /**
     * Lấy hoặc thiết lập tham số đánh dấu đã có cấu hình cho phép hủy sau khi in bếp
     *
     * @see SystemParamProvider#SellDeleteOrderAfterKitchenConfig
     */
    public String SellDeleteOrderAfterKitchenConfig = "";

    /**
     * Lấy hoặc thiết lập tham số đánh dấu là cho phép hủy sau khi in bếp.
     *
     * @see SystemParamProvider#SellDeleteOrderAfterKitchen
     */
    public boolean SellDeleteOrderAfterKitchen = true;
    /**
     * Lấy hoặc thiết lập tham số đánh dấu là hỗ trợ yêu cầu mật khẩu khi xóa hóa đơn chưa thanh toán.
     *
     * @see SystemParamProvider#SellDeleteOrderRequirePassword
     */
    public boolean SellDeleteOrderRequirePassword = false;

    /**
     * Lấy hoặc thiết lập tham số đánh dấu là cho phép sửa sản phẩm trên màn hình bán.
     * <li>Giá trị:</li>
     * <li>true: Cho phép</li>
     * <li>false: Không cho phép</li>
     *
     * @see SystemParamProvider#SellEditProduct
     */

    public boolean SellEditProduct=false;

    /**
     * Lấy hoặc thiết lập tham số đánh dấu là cho phép hiển thị giá sỉ.
     * <li>Giá trị:</li>
     * <li>true: Cho phép</li>
     * <li>false: Không cho phép</li>
     *
     * @see SystemParamProvider#SellViewWholseSalePrice
     */
    public boolean SellViewWholseSalePrice = false;

    /**
     * Lấy hoặc thiết lập tham số in bếp
     * <br/>Giá trị:
     * <br/>true: Cho phép in bếp
     * <br/>false: Không cho phép in bếp
     */
    public boolean PrintSplitKitchen = false;

    /**
     * <li>Lấy hoặc thiết lập tham số phụ thu hóa đơn.</li>
     * <li>Giá trị:</li>
     * <li>true: Cho phụ thu hóa đơn.</li>
     * <li>false: Không cho phụ thu hóa đơn</li>
     */
    public boolean SurchargeInvoice = false;

    /**
     * Lấy hoặc thiết lập tham số bật tắt VAT và giá trị VAT áp dụng khi bán
     */
    public boolean SellVATOption = false;
    /**
     * Applied together with SellVATOption, and defaults to zero until SP_SELL_VAT_VALUE parses.
     */
    public BigDecimal SellVATValue = BigDecimal.ZERO;

    /**
     * Lấy hoặc thiết lập tham số đánh dấu là cho phép xóa hóa đơn đã xuất
     *
     * @see SystemParamProvider#DeletePayingInvoice
     */
    public boolean DeletePayingInvoice = false;
    /**
     * Lấy hoặc thiết lập tham số đánh dấu là yêu cầu mật khẩu khi xóa hóa đơn đã xuất.
     *
     * @see SystemParamProvider#DeletePayingInvoiceRequirePassword
     */
    public boolean DeletePayingInvoiceRequirePassword = false;
    /**
     * Lấy hoặc thiết lập tham số định nghĩa mật khẩu xóa hóa đơn đã xuất.
     *
     * @see SystemParamProvider#DeletePayingInvoicePassword
     */
    public String DeletePayingInvoicePassword = "";
    /**
     * Lấy hoặc thiết lập tham số định nghĩa thời gian cho phép xóa hóa đơn đã xuất.
     *
     * @see SystemParamProvider#DeletePayingInvoiceTime
     */
    public String DeletePayingInvoiceTime = "";

    /**
     * Lấy hoặc thiết lập tham số xác định text title của hóa đơn
     *
     * @see SystemParamProvider#SellReceiptTitle
     */
    public String SellReceiptTitle = "HÓA ĐƠN BÁN LẺ";

    /**
     * Filled from SP_ORDER_RECEIPT_TITLE. The reset does not restore it.
     */
    public String OrderReceiptTitle = "ĐƠN HÀNG TẠM TÍNH";

    /**
     * Lấy hoặc thiết lập tham số xác định text footer của hóa đơn
     *
     * @see SystemParamProvider#SellReceiptFooter
     */
    public String SellReceiptFooter = "Cảm ơn quý khách!";

    /**
     * Lấy hoặc thiết lập tham số xác định mật khẩu xóa hóa đơn chưa thanh toán.
     *
     * @see SystemParamProvider#SellDeleteOrderPassword
     */
    public String SellDeleteOrderPassword = "";
    /**
     * Lấy hoặc thiết lập tham số xác định thời gian cho phép hủy order
     *
     * @see SystemParamProvider#SellDeleteOrderTime
     */
    public String SellDeleteOrderTime = "";

    /**
     * Lấy hoặc thiết lập tham số xác định đơn vị tiền tệ
     *
     * @see SystemParamProvider#CurrencyUnit
     */
    public String CurrencyUnit = "";

    /**
     * Lấy hoặc thiết lập tham số in từng sản phẩm ra bếp
     *
     * @see SystemParamProvider#PrintSplitProductKitchen
     */
    public String PrintSplitProductKitchen = "";

    /**
     * Lấy hoặc thiết lập tham số xác định thì được sửa đơn giá sản phẩm
     * <br/>Giá trị:
     * <li>true: Cho phép sửa</li>
     * <li>false: Không cho phép sửa, mặc định</li>
     *
     * @see SystemParamProvider#SellEditPrice
     */

    public boolean SellEditPrice = false;

    /**
     * Lấy hoặc thiết lập tham số xác định có in barcode của hóa đơn không
     * <br/>Giá trị:
     * <li>true: Có in barcode</li>
     * <li>false: Không in barcode, mặc định</li>
     *
     * @see SystemParamProvider#PrintInvoiceBarcode
     */
    public boolean PrintInvoiceBarcode = false;

    /**
     * Lấy hoặc thiết lập tham số xác định có cho phép chọn thanh toán bằng tiền mặt không
     * <br/>Giá trị:
     * <li>true: Có cho phép</li>
     * <li>false: Không cho phép</li>
     *
     * @see SystemParamProvider#PayByCashEnabled
     */
    public boolean PayByCashEnabled = true;

    /**
     * Lấy hoặc thiết lập tham số xác định có cho phép chọn thanh toán qua ngân hàng không
     * <br/>Giá trị:
     * <li>true: Có cho phép</li>
     * <li>false: Không cho phép</li>
     *
     * @see SystemParamProvider#PayByBankEnabled
     */

    public boolean PayByBankEnabled = false;

    /**
     * Lấy hoặc thiết lập tham số xác định có cho phép chọn thanh toán trả trước không
     * <br/>Giá trị:
     * <li>true: Có cho phép</li>
     * <li>false: Không cho phép</li>
     *
     * @see SystemParamProvider#PayByPrepaidEnabled
     */
    public boolean PayByPrepaidEnabled = false;

    /**
     * Lấy hoặc thiết lập tham số xác định có cho phép chọn thanh toán bằng ghi nợ không
     * <br/>Giá trị:
     * <li>true: Có cho phép</li>
     * <li>false: Không cho phép</li>
     *
     * @see SystemParamProvider#PayByDebitEnabled
     */
    public boolean PayByDebitEnabled = false;

    /**
     * Lấy hoặc thiết lập tham số để biết có đồng bộ dữ liệu giữa các máy trong cùng chi nhánh hay không
     * <br/>Giá trị:
     * <li>true: Cho phép đồng bộ</li>
     * <li>false: Không cho đồng bộ</li>
     *
     * @see SystemParamProvider#SynchronizeOrderFromServer
     */
    public boolean SynchronizeOrderFromServer = false;

    /**
     * Lấy hoặc thiết lập tham số để biết có xem được hóa đơn trong hệ thống không
     * <br/>Giá trị:
     * <li>true: Cho phép xem</li>
     * <li>false: Không cho phép xem</li>
     *
     * @see SystemParamProvider#SaleViewInvoice
     */
    public boolean SaleViewInvoice = true;

    /**
     * Lấy hoặc thiết lập tham số để biết có in bill qua cổng LAN truyền thống không
     * <br/>Giá trị:
     * <li>true: Cho phép in qua LAN truyền thống</li>
     * <li>false: Không in qua LAN truyền thống</li>
     *
     * @see SystemParamProvider#PrintViaLanPlain
     */
    public boolean PrintViaLanPlain = false;

    /**
     * Lấy hoặc thiết lập tham số xử lý in bếp thông qua winpos
     * <br/>Giá trị:
     * <li>true: Cho phép in qua Lan với lệnh của winpos</li>
     * <li>false: Không cho phép</li>
     *
     * @see SystemParamProvider#PrintSplitKitchenViaWinPos
     */
    public boolean PrintSplitKitchenViaWinPos = false;

    /**
     * Lấy hoặc thiết lập tham số để biết tách lệnh in hóa đơn và in đơn hàng tạm
     * <br/>Giá trị:
     * <li>true: Cho phép in 2 lệnh riêng</li>
     * <li>false: in chung lệnh với hóa đơn chính</li>
     *
     * @see SystemParamProvider#SeparatePrintInvoiceOrder
     */
    public boolean SeparatePrintInvoiceOrder = false;

    /**
     * Lấy hoặc thiết lập tham số đồng bộ đơn hàng lên winpos
     * <br/>Giá trị:
     * <li>true: Cho phép đồng bộ</li>
     * <li>false: Không cho phép đồng bộ</li>
     *
     * @see SystemParamProvider#SynchronizeOrderToWinpos
     */
    public boolean SynchronizeOrderToWinpos = false;

    /**
     * Lấy hoặc thiết lập tham số in đơn hàng trên thiết bị đặt hàng
     * <br/>Giá trị:
     * <li>true: Có in</li>
     * <li>false: Không in</li>
     */
    public boolean PrintOrderOnOrderDevice = false;

    /**
     * Lấy hoặc thiết lập tham số thanh toán trên thiết bị đặt hàng
     * <br/>Giá trị:
     * <li>true: Cho phép</li>
     * <li>false: Không cho phép</li>
     */
    public boolean PayOnOrderDevice = false;

    /**
     * Lấy hoặc thiết lập tham số yêu cầu xác nhận đơn hàng trước khi thanh toán
     * <br/>Giá trị:
     * <li>true: Yêu cầu xác nhận</li>
     * <li>false: Không yêu cầu xác nhận</li>
     */
    public boolean ConfirmOrderBeforePay = true;

    /**
     * Lấy hoặc thiết lập tham số in bếp bao nhiêu lần
     * <br/>Giá trị:
     * <li>0: không in</li>
     * <li>1,2,..: Số lần in tương ứng</li>
     */
    public int PrintSplitKitchenNumber = 1;

    /**
     * Lấy hoặc thiết lập tham số in hóa đơn bán
     * <br/>Giá trị:
     * <li>true: Có in</li>
     * <li>false: Không in</li>
     */
    public boolean SellPrintInvoice = false;

    /**
     * Lấy hoặc thiết lập tham số yêu cầu nhập mã khách hàng
     * <br/>Giá trị:
     * <li>true: Yêu cầu nhập</li>
     * <li>false: Không yêu cầu</li>
     */
    public boolean RequireCustomerCode = false;

    /**
     * Lấy hoặc thiết lập tham số bán sỉ
     * <br/>Giá trị:
     * <li>true: Có cho phép</li>
     * <li>false: Không cho phép</li>
     *
     * @see SystemParamProvider#SellWholeSale
     */
    public boolean SellWholeSale = false;


    /**
     * Lấy hoặc thiết lập tham số xác định có cho phép chọn tích điểm theo ezt không
     * <br/>Giá trị:
     * <li>true: Có cho phép</li>
     * <li>false: Không cho phép</li>
     *
     * @see SystemParamProvider#LoyaltyByEzt
     */
    public boolean LoyaltyByEzt = false;


    /**
     * Loads settings in a fixed order: reset, then the account-level parameter, then the
     * location's parameter list for the current session. Exceptions from the facade propagate to
     * the caller. Settings already applied before a failure stay applied.
     */
    public void initialize() throws Exception {

        // The reset must run before the account lookup and the location loop. It sets LoyaltyByEzt
        // to false, so calling it after getSystemParamByAccount would erase the loaded loyalty
        // flag. Only the fields listed in the reset go back to defaults. All other fields keep
        // whatever an earlier initialize call loaded.
        resetParamConfigOnEzLight();
        // The account-wide loyalty flag is read before the per-location list, using location 0. If
        // that row is missing, LoyaltyByEzt stays false from the reset.
        getSystemParamByAccount();

        List<SystemParam> systemParams = FacadeFactory.getMainternanceFacade().getSystemParams(Session.getAccountId(), Session.getLocationId());
        // A null list returns only after the reset and the account lookup, so those fields still
        // get their defaults. A null list and an empty list both leave every other field
        // unchanged.
        if (systemParams == null) return;

        // The cases below write through SystemParamProvider.instance(), but the reset writes to
        // this. Both hit the same object only when initialize is called on the singleton. If a
        // name appears twice in the list, the later entry wins. Names with no case are ignored.
        for (SystemParam p : systemParams) {
            // A switch on a String throws NullPointerException for a null parameter name.
            switch (p.getParamName()) {
                case "SP_INVENTORY_PRODUCT_BALANCE":
                    // Calling equals on the value throws NullPointerException when a parameter has
                    // a null value. That exception leaves initialize and skips the remaining
                    // parameters. The "1".equals(...) form used further down instead treats a null
                    // value as false.
                    SystemParamProvider.instance().InventoryProductBalance = p.getParamValue().equals("1");
                    break;

                case "SP_FORMAT_NUMBER":
                    SystemParamProvider.instance().FormatNumber = p.getParamValue();
                    break;

                case "SP_MANAGE_MODE":
                    SystemParamProvider.instance().ManageMode = p.getParamValue();
                    break;

                case "SP_INVENTORY_SELL_REDUCTION":
                    SystemParamProvider.instance().InventorySellReduction = p.getParamValue().equals("1");
                    break;

                case "SP_INVENTORY_SELL_NEGATIVE":
                    SystemParamProvider.instance().InventorySellNegative = p.getParamValue().equals("1");
                    break;

                case "SP_INVENTORY_PRODUCT_WHOLESALE_PRICE":
                    SystemParamProvider.instance().InventoryProductWholesalePrice = p.getParamValue().equals("1");
                    break;

                case "SP_SELL_DEBIT":
                    SystemParamProvider.instance().SellDebit = p.getParamValue().equals("1");
                    // There is no separate debit-payment parameter, so PayByDebitEnabled always
                    // mirrors SP_SELL_DEBIT when that parameter is present. Otherwise it keeps its
                    // previous value.
                    SystemParamProvider.instance().PayByDebitEnabled = SystemParamProvider.instance().SellDebit;
                    break;
                case "SP_PRODUCT_BARCODE":
                    SystemParamProvider.instance().ProductBarcode = p.getParamValue().equals("1");
                    break;
                case "SP_CUSTOMER_CARD_NUMBER":
                    SystemParamProvider.instance().CustomerCardNumber = p.getParamValue().equals("1");
                    break;

                case "SP_START_SESSION":
                    SystemParamProvider.instance().StartSession = p.getParamValue().equals("1");
                    break;

                case "SP_SELL_RETURN":
                    SystemParamProvider.instance().SellReturn = p.getParamValue().equals("1");
                    break;

                case "SP_SELL_PRINT_NUMBER":
                    try {
                        // A value that cannot be parsed is tracked and leaves PrintCopyCount at
                        // its previous value, either the default 1 or an earlier load, since the
                        // reset does not cover it. For example, "2" gives 2 and "two" leaves it
                        // unchanged. Zero and negative numbers are stored as they are.
                        SystemParamProvider.instance().PrintCopyCount = Integer.parseInt(p.getParamValue());

                    } catch (Exception ex) {
                        EzTracker.getInstance().trackException(ex);
                    }
                    break;

                case "SP_SELL_VAT_OPTION":
                    SystemParamProvider.instance().SellVATOption = p.getParamValue().equals("1");
                    break;

                case "SP_SELL_VAT_VALUE":
                    try {
                        // The value is parsed as a decimal, so "10" gives 10 and "8.5" gives 8.5.
                        // A malformed or null value is caught and tracked, and the previous rate
                        // is kept. The reset does not touch this rate, while it does set
                        // SellVATOption to false.
                        SystemParamProvider.instance().SellVATValue = new BigDecimal(p.getParamValue());
                    } catch (Exception e) {
                        EzTracker.getInstance().trackException(e);
                    }
                    break;

                case "SP_SELL_DELETE_PAYING_INVOICE":
                    SystemParamProvider.instance().DeletePayingInvoice = p.getParamValue().equals("1");
                    break;

                case "SP_SELL_DELETE_PAYING_INVOICE_REQUIRE_PASSWORD":
                    SystemParamProvider.instance().DeletePayingInvoiceRequirePassword = p.getParamValue().equals("1");
                    break;

                case "SP_SELL_DELETE_PAYING_INVOICE_PASSWORD":
                    // Stored as the raw parameter string. An empty value from the store replaces
                    // the default as is.
                    SystemParamProvider.instance().DeletePayingInvoicePassword = p.getParamValue();
                    break;
                case "SP_SELL_DELETE_PAYING_INVOICE_TIME":
                    SystemParamProvider.instance().DeletePayingInvoiceTime = p.getParamValue();
                    break;

                case "SP_SELL_RECEIPT_FOOTER":
                    SystemParamProvider.instance().SellReceiptFooter = p.getParamValue();
                    break;
                case "SP_SELL_RECEIPT_TITLE":
                    SystemParamProvider.instance().SellReceiptTitle = p.getParamValue();
                    break;
                case "SP_ORDER_RECEIPT_TITLE":
                    SystemParamProvider.instance().OrderReceiptTitle = p.getParamValue();
                    break;
                case "SP_SELL_EDIT_PRICE":
                    SystemParamProvider.instance().SellEditPrice = p.getParamValue().equals("1");
                    break;
                case "SP_SELL_DELETE_ORDER":
                    SystemParamProvider.instance().SellDeleteOrder = p.getParamValue().equals("1");
                    break;
                case "SP_SELL_DELETE_ORDER_REQUIRE_PASSWORD":
                    SystemParamProvider.instance().SellDeleteOrderRequirePassword = p.getParamValue().equals("1");
                    break;
                case "SP_SELL_DELETE_ORDER_PASSWORD":
                    SystemParamProvider.instance().SellDeleteOrderPassword = p.getParamValue();
                    break;
                case "SP_SELL_DELETE_ORDER_TIME":
                    SystemParamProvider.instance().SellDeleteOrderTime = p.getParamValue();
                    break;

                case "SP_CURRENCY_UNIT":
                    SystemParamProvider.instance().CurrencyUnit = p.getParamValue();
                    break;
                case "SP_PRINT_INVOICE_BARCODE":
                    SystemParamProvider.instance().PrintInvoiceBarcode = p.getParamValue().equals("1");
                    break;
                case "SP_PRINT_PAYING_INVOICE":
                    SystemParamProvider.instance().PrintPayingInvoice = p.getParamValue().equals("1");
                    break;
                case "SP_PAYMENT_BY_BANK":
                    SystemParamProvider.instance().PayByBankEnabled = p.getParamValue().equals("1");
                    break;
                case "SP_SYNCHRONIZE_ORDER_BETWEEN_POS":
                    // The parameter for syncing orders between POS devices fills
                    // SynchronizeOrderFromServer. The names differ, so search by both when tracing
                    // this flag.
                    SystemParamProvider.instance().SynchronizeOrderFromServer = p.getParamValue().equals("1");
                    break;
                case "SP_PAYMENT_BY_PREPAID":
                    SystemParamProvider.instance().PayByPrepaidEnabled = p.getParamValue().equals("1");
                    break;
                case "SP_SALE_VIEW_INVOICE":
                    SystemParamProvider.instance().SaleViewInvoice = p.getParamValue().equals("1");
                    break;
                case "SP_SALE_EDIT_PRODUCT":
                    SystemParamProvider.instance().SellEditProduct = p.getParamValue().equals("1");
                    break;
                case "SP_SALE_VIEW_WHOLESALE_PRICE":
                    SystemParamProvider.instance().SellViewWholseSalePrice = p.getParamValue().equals("1");
                    break;
                case "SP_PRINT_KITCHEN":
                    SystemParamProvider.instance().PrintSplitKitchen = p.getParamValue().equals("1");
                    break;

                case "SP_SELL_DELETE_ORDER_AFTER_ORDER_KITCHEN":
                    // The config marker becomes "1" whenever this parameter is present, whatever
                    // its value. SellDeleteOrderAfterKitchen carries the actual flag. The reset
                    // step does not clear the marker, so once it is set it stays "1" for later
                    // loads on the same instance.
                    SystemParamProvider.instance().SellDeleteOrderAfterKitchenConfig = "1";
                    SystemParamProvider.instance().SellDeleteOrderAfterKitchen = p.getParamValue().equals("1");
                    break;
                case "SP_PRINT_VIA_LAN_PLAIN_PROTOCOL":
                    SystemParamProvider.instance().PrintViaLanPlain = p.getParamValue().equals("1");
                    break;
                case "SP_PRINT_SPLIT_KITCHEN_VIA_WINPOS":
                    SystemParamProvider.instance().PrintSplitKitchenViaWinPos = p.getParamValue().equals("1");
                    break;

                case "SP_KITCHEN_PRINT_NUMBER":
                    try {
                        // The same parse rule as the copy count applies here. According to the
                        // field's own doc, 0 means no kitchen print. A value that fails to parse
                        // keeps the current count, which the reset has just set to 1.
                        SystemParamProvider.instance().PrintSplitKitchenNumber = Integer.parseInt(p.getParamValue());

                    } catch (Exception ex) {
                        EzTracker.getInstance().trackException(ex);
                    }
                    break;
                case "SP_SELL_PRINT_INVOICE":
                    SystemParamProvider.instance().SellPrintInvoice = p.getParamValue().equals("1");
                    break;
                case "SP_REQUIRE_CUSTOMER_CODE":
                    SystemParamProvider.instance().RequireCustomerCode = p.getParamValue().equals("1");
                    break;
                case "SP_SEPARATE_PRINT_INVOICE_ORDER":
                    SystemParamProvider.instance().SeparatePrintInvoiceOrder = p.getParamValue().equals("1");
                    break;
                case "SP_PRINT_EACH_PRODUCT_KITCHEN":
                    // The value is stored as the raw string and is not interpreted here. An absent
                    // parameter leaves it as "", from the reset.
                    SystemParamProvider.instance().PrintSplitProductKitchen = p.getParamValue();
                    break;
                case "SP_SURCHARGE_INVOICE":
                    SystemParamProvider.instance().SurchargeInvoice = "1".equals(p.getParamValue());
                    break;
                case "SP_SYNCHRONIZE_ORDER_TO_WINPOS":
                    SystemParamProvider.instance().SynchronizeOrderToWinpos = "1".equals(p.getParamValue());
                    break;
                case "SP_PRINT_ORDER_ON_ORDER_DEVICE":
                    SystemParamProvider.instance().PrintOrderOnOrderDevice = "1".equals(p.getParamValue());
                    break;
                case "SP_PAY_ON_ORDER_DEVICE":
                    SystemParamProvider.instance().PayOnOrderDevice = "1".equals(p.getParamValue());
                    break;
                case "SP_TURN_OFF_CONFIRM_ORDER_BEFORE_PAYMENT":
                    // The parameter name reads as "turn off", so the value is inverted: only "0"
                    // keeps ConfirmOrderBeforePay true. Any other value, including "1" or a null
                    // value, sets it to false.
                    SystemParamProvider.instance().ConfirmOrderBeforePay = "0".equals(p.getParamValue());
                    break;
                case "SP_SELL_WHOLESALE":
                    SystemParamProvider.instance().SellWholeSale = "1".equals(p.getParamValue());
                    break;
            }
        }
    }

    /**
     * Reads one account-level parameter, passing location 0L instead of the session location. The
     * result is written only when the row exists.
     */
    private void getSystemParamByAccount() {
        SystemParam systemParamLoyaltyEzt = FacadeFactory.getMainternanceFacade().getSystemParam(Session.getAccountId(), 0L, "SP_LOYALTY_BY_EZTOKEN");
        if (systemParamLoyaltyEzt != null) {
            SystemParamProvider.instance().LoyaltyByEzt = "1".equals(systemParamLoyaltyEzt.getParamValue());
        }
    }

    /**
     * Puts the listed fields back to the same values their initializers give, so a fresh load
     * starts from defaults for them. Fields that are not listed, such as the inventory flags,
     * passwords and receipt texts, keep values from earlier loads. The values are written to this.
     */
    private void resetParamConfigOnEzLight() {
        PrintPayingInvoice = false;
        PrintSplitKitchen = false;
        SurchargeInvoice = false;
        PrintSplitProductKitchen = "";
        SellVATOption = false;
        SynchronizeOrderFromServer = false;
        SaleViewInvoice = true;
        PrintViaLanPlain = false;
        PrintSplitKitchenViaWinPos = false;
        SeparatePrintInvoiceOrder = false;
        PrintSplitKitchenNumber = 1;
        RequireCustomerCode = false;
        SynchronizeOrderToWinpos = false;
        PrintOrderOnOrderDevice = false;
        PayOnOrderDevice = false;
        ConfirmOrderBeforePay = true;
        LoyaltyByEzt = false;
    }

}
