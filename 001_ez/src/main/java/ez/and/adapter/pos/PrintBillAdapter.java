/*
 * Fills a receipt preview view for either an order or a sales invoice, deciding which rows are
 * shown and what text, logo, QR code and line items they carry. initializeControl must run first,
 * because every other method dereferences the widget fields it binds. updateControl then sets row
 * visibility in layers: a template-driven or default baseline, the order-versus-invoice and
 * restaurant rules, and finally data-driven checks. It also stores the template's detail lines in
 * templateDetails. displayData writes the values and builds the line-item adapter from
 * templateDetails, so it should follow updateControl. Because each layer overwrites visibility set
 * by the one before, changing the call order changes what is printed.
 */
package ez.and.adapter.pos;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import ez.and.core.FacadeFactory;
import ez.and.core.ImageFactory;
import ez.and.core.PrintTemplateProvider;
import ez.and.core.Session;
import ez.and.core.SystemParamProvider;
import ez.and.pos.R;
import ez.and.store.model.IInvoice;
import ez.and.store.model.IInvoiceDetail;
import ez.and.store.model.Invoice;
import ez.and.store.model.LoyaltyEztResponse;
import ez.and.store.model.Order;
import ez.and.store.model.PrintingPoint;
import ez.and.store.model.TemplateBill;
import ez.and.store.model.TemplateLine;
import ez.and.tracker.EzTracker;
import ez.and.utils.FormatUtil;
import ez.and.utils.StringUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the widgets of one receipt view. checkLine and lineVisible, used throughout, are inherited
 * from PrintBillBase and match a template line against a key and read its show flag.
 */
public class PrintBillAdapter extends PrintBillBase {
    /**
     * Used to read the check-in time prefix string and to construct PrintBillDetailAdapter for the
     * line items.
     */
    private Context context;

    /**
     * Only stores the context; all widget fields stay null until initializeControl is called with
     * the inflated view.
     */
    public PrintBillAdapter(Context context) {
        this.context = context;
    }

    /**
     * imLogo receives the stored logo bitmap in displayLogo, and imQRCode receives the generated
     * loyalty QR bitmap in displayQRcode.
     */
    private ImageView imLogo, imQRCode;

    /**
     * Filled by displayInvoiceDetails with a PrintBillDetailAdapter, or cleared with a null
     * adapter when there are no details.
     */
    private ListView listDetails;
    /**
     * Detail-section template lines, written by updateControl and read by displayInvoiceDetails.
     * They are null when there is no template or when the view is not a print preview, so the
     * detail adapter then gets null.
     */
    private List<TemplateLine> templateDetails;
    private TextView textLocationName;
    private TextView textLocationAddress;
    private TextView textLocationPhone;
    private TextView textLocationHotline;
    private TextView textBillTitle;
    private TextView textCustomerName;
    private TextView textInvoiceDate;
    private TextView textInvoiceUser;
    private TextView textInvoiceCode;
    private TextView textTableName;
    private TextView textCheckinDate;
    private TextView textTotalQuantity;
    private TextView textProductReduction;
    private TextView textInvoiceReduction;
    private TextView textTaxAmount;
    private TextView textProductAmount;
    private TextView textAmount;
    private TextView textPayAmount;
    private TextView textChangeAmount;
    private TextView textPointAmount;
    private TextView textPointAddition;
    private TextView textPointCurrent;
    private TextView textNote;
    private TextView textFooter;
    private TextView tvLoyaltyValue;
    private TextView textInvoiceSurcharge;
    private LinearLayout layoutNote, layoutQRCode;

    /**
     * Caches the widgets that later methods change by reference. Rows such as rowPayAmount or
     * rowTableName are not cached; the update methods look them up from the parent view on each
     * call. This method must run before updateControl and displayData, which would otherwise hit
     * null fields such as layoutQRCode and imLogo.
     */
    public void initializeControl(View view) {
        imLogo = view.findViewById(R.id.imLogo);
        imQRCode = view.findViewById(R.id.imQRCode);
        listDetails = view.findViewById(R.id.listDetails);
        textLocationName = view.findViewById(R.id.textLocationName);
        textLocationAddress = view.findViewById(R.id.textLocationAddress);
        textLocationPhone = view.findViewById(R.id.textLocationPhone);
        textLocationHotline = view.findViewById(R.id.textLocationHotline);
        textBillTitle = view.findViewById(R.id.textBillTitle);
        textCustomerName = view.findViewById(R.id.textCustomerName);
        textInvoiceDate = view.findViewById(R.id.textInvoiceDate);
        textInvoiceUser = view.findViewById(R.id.textInvoiceUser);
        textInvoiceCode = view.findViewById(R.id.textInvoiceCode);
        textTableName = view.findViewById(R.id.textTableName);
        textCheckinDate = view.findViewById(R.id.textCheckinDate);
        textTotalQuantity = view.findViewById(R.id.textTotalQuantity);
        textProductAmount = view.findViewById(R.id.textProductAmount);
        textProductReduction = view.findViewById(R.id.textProductReduction);
        textInvoiceReduction = view.findViewById(R.id.textInvoiceReduction);
        textInvoiceSurcharge = view.findViewById(R.id.textInvoiceSurcharge);
        textTaxAmount = view.findViewById(R.id.textTaxAmount);
        textAmount = view.findViewById(R.id.textAmount);
        textPayAmount = view.findViewById(R.id.textPayAmount);
        textChangeAmount = view.findViewById(R.id.textChangeAmount);
        textPointAmount = view.findViewById(R.id.textPointAmount);
        textPointAddition = view.findViewById(R.id.textPointAddition);
        textPointCurrent = view.findViewById(R.id.textPointCurrent);
        layoutNote = view.findViewById(R.id.layoutNote);
        layoutQRCode = view.findViewById(R.id.layoutQRCode);
        textNote = view.findViewById(R.id.textNote);
        textFooter = view.findViewById(R.id.textFooter);
        tvLoyaltyValue = view.findViewById(R.id.tvLoyaltyValue);
    }

    /**
     * orderType is true only when the runtime class is exactly Order, since equals on Class
     * ignores subclasses. Any other IInvoice is treated as a sales invoice. The template lookup is
     * keyed by that flag, so orders and invoices can have separate templates.
     */
    public void updateControl(View parentView, IInvoice invoiceModel, boolean bPrintPreview, PrintingPoint printPointModel) {
        // check loại order
        boolean orderType = invoiceModel.getClass().equals(Order.class);

        // check bảo hiển thị template
        TemplateBill template = PrintTemplateProvider.instance().getTemplate(orderType);
        // A template is applied only when one exists and bPrintPreview is true. In this branch
        // updateCommon runs before updateCustom, so template line flags override the order and
        // restaurant rules for pay, change, footer and table rows. updateDynamic always runs last,
        // so its data checks win. For example, a template that hides ReductionAmount is overridden
        // when product amount and total amount differ. Rows the template does not mention keep
        // whatever visibility the view already had.
        if (template != null && bPrintPreview) {
            // có cấu hình
            templateDetails = template.get_detail();
            updateCommon(parentView, orderType, invoiceModel);
            updateCustom(parentView, orderType, template);
            // Runs after the template pass, so point rows, QR layout, change, reductions and
            // surcharge follow the invoice data whatever the template said.
            updateDynamic(parentView, orderType, invoiceModel, printPointModel);
            // Writes location name, title and footer text from the template lines; visibility was
            // already settled above.
            setValue(orderType, template);
            // dùng logo từ printer
            displayLogo(true);
        } else {
            // không có cấu hình
            templateDetails = null;
            // In the default branch the fixed layout comes first, and updateCommon then overrides
            // pay, change, footer and table rows by order type and business type.
            updateCustomNull(parentView);
            updateCommon(parentView, orderType, invoiceModel);
            updateDynamic(parentView, orderType, invoiceModel, printPointModel);
            // With a null template, setValue falls back to the session location name and the
            // system parameter titles and footer.
            setValue(orderType, null);
            // dùng logo từ print preview
            displayLogo(false);
        }
    }

    // cập nhật control theo nghiệp vụ
    private void updateCommon(View parentView, boolean orderType, IInvoice invoiceModel) {
        // xử lý hiển thị control theo loại hóa đơn
        if (orderType) {
            // Order
            parentView.findViewById(R.id.rowPayAmount).setVisibility(View.GONE); // Khách trả
            // Orders hide the payment, change and footer blocks, while invoices show them.
            // updateDynamic may still hide the change row when nothing was overpaid.
            parentView.findViewById(R.id.rowChangeAmount).setVisibility(View.GONE); // Tiền thừa
            parentView.findViewById(R.id.layoutFooter).setVisibility(View.GONE); // Footer
        } else {
            // Invoice
            parentView.findViewById(R.id.rowPayAmount).setVisibility(View.VISIBLE); // Khách trả
            parentView.findViewById(R.id.rowChangeAmount).setVisibility(View.VISIBLE); // Tiền thừa
            parentView.findViewById(R.id.layoutFooter).setVisibility(View.VISIBLE); // Footer
        }

        // tên bàn chỉ hiển thị với ngh restaurant
        if (Session.isRestaurent()) {
            // The table row depends only on Session.isRestaurent here. In the template branch a
            // TableName line can still override it, because updateCustom runs afterwards.
            parentView.findViewById(R.id.rowTableName).setVisibility(View.VISIBLE);
        } else {
            parentView.findViewById(R.id.rowTableName).setVisibility(View.GONE);
        }
    }

    // cập nhật control theo dữ liệu
    private void updateDynamic(View parentView, boolean orderType, IInvoice invoiceModel, PrintingPoint printPointModel) {
        // Orders never show point payment, point balance rows or the loyalty QR, whatever the
        // invoice data holds.
        if (orderType) {
            parentView.findViewById(R.id.rowPointAmount).setVisibility(View.GONE); // Khách trả
            parentView.findViewById(R.id.separatorPoint).setVisibility(View.GONE); // separator
            parentView.findViewById(R.id.rowPointAddition).setVisibility(View.GONE); // Điểm tích luỹ
            parentView.findViewById(R.id.rowPointCurrent).setVisibility(View.GONE); // Điểm hiện tại
            layoutQRCode.setVisibility(View.GONE);
        } else {
            //Nếu có trả bằng điểm thì hiển thị
            if (invoiceModel.getPaymentByPoint().compareTo(BigDecimal.ZERO) > 0) {
                // The point payment row appears only for a strictly positive point payment. Zero
                // leaves it hidden.
                parentView.findViewById(R.id.rowPointAmount).setVisibility(View.VISIBLE); // Khách trả
            } else {
                parentView.findViewById(R.id.rowPointAmount).setVisibility(View.GONE); // Khách trả
            }
            // tích điểm gọi từ EzLoyalty hay ở local
            if (SystemParamProvider.instance().LoyaltyByEzt) {
                //EZT
                parentView.findViewById(R.id.separatorPoint).setVisibility(View.GONE); // separator
                // With EZT loyalty the local point rows are always hidden, and the only loyalty
                // output is the QR block. That block is shown only when the invoice carries a
                // non-empty QR string.
                parentView.findViewById(R.id.rowPointAddition).setVisibility(View.GONE); // Điểm tích luỹ
                parentView.findViewById(R.id.rowPointCurrent).setVisibility(View.GONE); // Điểm hiện tại
                //Hiển thị QRcode
                if (!StringUtil.isEmpty(invoiceModel.getLoyaltyQRCode())) {
                    layoutQRCode.setVisibility(View.VISIBLE);
                } else {
                    layoutQRCode.setVisibility(View.GONE);
                }
            } else {
                //Loyalty
                if (printPointModel != null) {
                    // With local loyalty, the accrued and current point rows depend only on
                    // whether a PrintingPoint was supplied, not on its values.
                    parentView.findViewById(R.id.separatorPoint).setVisibility(View.VISIBLE); // separator
                    parentView.findViewById(R.id.rowPointAddition).setVisibility(View.VISIBLE); // Điểm tích luỹ
                    parentView.findViewById(R.id.rowPointCurrent).setVisibility(View.VISIBLE); // Điểm hiện tại
                } else {
                    parentView.findViewById(R.id.separatorPoint).setVisibility(View.GONE); // separator
                    parentView.findViewById(R.id.rowPointAddition).setVisibility(View.GONE); // Điểm tích luỹ
                    parentView.findViewById(R.id.rowPointCurrent).setVisibility(View.GONE); // Điểm hiện tại
                }
                // Local loyalty never shows the QR block.
                layoutQRCode.setVisibility(View.GONE);
            }
            /// Check lại xem hiển thị Tiền thừa hay không
            BigDecimal paidAmount = BigDecimal.ZERO;
            // The total paid is cash plus prepaid plus bank plus points, which assumes each
            // payment getter returns a non-null value. If the total does not exceed the amount
            // due, the change row is hidden. For example, amount 100 with cash 80 and points 20
            // gives 100, so the row is hidden; cash 150 gives 150 > 100, so it stays as set
            // earlier. This step only hides the row and never makes it visible again.
            paidAmount = invoiceModel.getPaymentByCash().add(invoiceModel.getPaymentByPrepaid()).add(invoiceModel.getPaymentByBank()).add(invoiceModel.getPaymentByPoint());
            if (paidAmount.compareTo(invoiceModel.getAmount()) <= 0) {
                parentView.findViewById(R.id.rowChangeAmount).setVisibility(View.GONE);
            }
        }
        // The item discount row shows whenever product amount and total amount differ. For
        // example, product 120 and total 100 show the row, and displayData prints 20 in it.
        if (invoiceModel.getProductAmount().compareTo(invoiceModel.getTotalAmount()) != 0) {
            parentView.findViewById(R.id.rowProductReduction).setVisibility(View.VISIBLE);
        } else {
            parentView.findViewById(R.id.rowProductReduction).setVisibility(View.GONE);
        }
        // The invoice discount row is hidden only when both the fixed reduction and the percent
        // reduction are zero; either one being non-zero shows it.
        if (invoiceModel.getReductionAmount().compareTo(BigDecimal.ZERO) == 0 && invoiceModel.getReductionPercent().compareTo(BigDecimal.ZERO) == 0) {
            parentView.findViewById(R.id.rowInvoiceReduction).setVisibility(View.GONE); // Chiết khấu
        } else {
            parentView.findViewById(R.id.rowInvoiceReduction).setVisibility(View.VISIBLE); // Chiết khấu
        }
        // check surcharge
        BigDecimal surchargeAmount = FacadeFactory.getMiddleFacade().calculateSurchargeAmount(invoiceModel);
        // The surcharge is computed by the middle facade from the whole invoice, and any non-zero
        // result, including a negative one, shows the row. displayData calls the same computation
        // again to fill the text.
        if (surchargeAmount.compareTo(BigDecimal.ZERO) != 0) {
            parentView.findViewById(R.id.rowInvoiceSurcharge).setVisibility(View.VISIBLE);
        } else {
            parentView.findViewById(R.id.rowInvoiceSurcharge).setVisibility(View.GONE);
        }
    }

    // load cấu hình xuống acitity
    private void setValue(boolean orderType, TemplateBill template) {
        // From a template, the location name and the title come from the first matching line,
        // because of the break. The footer loop has no break, so when several lines match, the
        // last matching line's text remains.
        if (template != null) {
            for (TemplateLine tl : template.get_locationInfo()) {
                if (checkLine("LocationName", tl)) {
                    textLocationName.setText(tl.getText());
                    break;
                }
            }
            for (TemplateLine tl : template.get_header()) {
                if (checkLine("Title", tl)) {
                    textBillTitle.setText(tl.getText());
                    break;
                }
            }
            for (TemplateLine tl : template.get_footer()) {
                if (checkLine("Footer", tl)) {
                    textFooter.setText(tl.getText());
                }
            }
        } else {
            // load theo mặc định
            textLocationName.setText(Session.getLocationName());
            // Without a template, the title depends on orderType: orders use OrderReceiptTitle and
            // invoices use SellReceiptTitle. The footer always uses SellReceiptFooter.
            textBillTitle.setText(orderType ? SystemParamProvider.instance().OrderReceiptTitle : SystemParamProvider.instance().SellReceiptTitle);
            textFooter.setText(SystemParamProvider.instance().SellReceiptFooter);
        }
    }

    /**
     * Sets the fixed layout used when no template applies. Welcome, logo, hotline, check-in date,
     * the discount column header and the note start hidden. The tax row follows the SellVATOption
     * parameter. displayLogo(false) can later show the logo, and displayData sets the note from
     * the description.
     */
    private void updateCustomNull(View v) {
        // xử lý hiển thị control theo mặc định
        // Welcome Header
        v.findViewById(R.id.textWelcome).setVisibility(View.GONE); // Welcome
        v.findViewById(R.id.imLogo).setVisibility(View.GONE); // Logo
        // Location Info
        v.findViewById(R.id.textLocationName).setVisibility(View.VISIBLE); // Location name
        v.findViewById(R.id.textLocationAddress).setVisibility(View.VISIBLE); // Address
        v.findViewById(R.id.textLocationPhone).setVisibility(View.VISIBLE); // Phone
        v.findViewById(R.id.textLocationHotline).setVisibility(View.GONE); // Hotline
        // Header
        v.findViewById(R.id.textBillTitle).setVisibility(View.VISIBLE); // Bill Title
        v.findViewById(R.id.rowCustomerName).setVisibility(View.VISIBLE); // Tên khách hàng
        v.findViewById(R.id.rowInvoiceDate).setVisibility(View.VISIBLE); // Ngày lập hoá đơn
        v.findViewById(R.id.rowInvoiceUser).setVisibility(View.VISIBLE); // Nhân viên
        v.findViewById(R.id.rowInvoiceCode).setVisibility(View.VISIBLE); // Số hoá đơn
        v.findViewById(R.id.rowCheckinDate).setVisibility(View.GONE); // Ngày đặt chỗ
        // Detail
        v.findViewById(R.id.headerLabelQuantity).setVisibility(View.VISIBLE); // Quantity
        v.findViewById(R.id.headerLabelPrice).setVisibility(View.VISIBLE); // Price
        v.findViewById(R.id.headerLabelDiscount).setVisibility(View.GONE); // Discount
        v.findViewById(R.id.headerLabelAmount).setVisibility(View.VISIBLE); // Amount
        // Summary
        v.findViewById(R.id.rowTotalQuantity).setVisibility(View.VISIBLE); // Tổng số lượng
        v.findViewById(R.id.rowProductAmount).setVisibility(View.VISIBLE); // Tổng thành tiền
        v.findViewById(R.id.rowProductReduction).setVisibility(View.VISIBLE); // Chiết khấu món
        v.findViewById(R.id.rowInvoiceReduction).setVisibility(View.VISIBLE); // Chiết khấu
        v.findViewById(R.id.rowTaxAmount).setVisibility(SystemParamProvider.instance().SellVATOption ? View.VISIBLE : View.GONE); // Thuế (VAT)
        v.findViewById(R.id.rowAmount).setVisibility(View.VISIBLE); // Khách cần trả
        // Note
        v.findViewById(R.id.layoutNote).setVisibility(View.GONE); // Note
    }

    /**
     * Walks each template section and, for every line whose key matches, sets the matching widget
     * from that line's show flag. Within a section the else-if chain stops at the first key that
     * matches. Widgets with no matching line keep their current visibility, since nothing resets
     * them in this branch.
     */
    private void updateCustom(View v, boolean orderType, TemplateBill template) {
        // Cấu hình hiển thị
        for (TemplateLine tl : template.get_welcome()) {
            if (checkLine("Welcome", tl)) {
                ((TextView) v.findViewById(R.id.textWelcome)).setText(tl.getText());
                // The welcome text is copied from the line before its visibility is applied, so a
                // hidden welcome line still updates the text.
                v.findViewById(R.id.textWelcome).setVisibility(lineVisible("Welcome", tl) ? View.VISIBLE : View.GONE);
            }
        }
        for (TemplateLine tl : template.get_locationInfo()) {
            if (checkLine("Logo", tl)) {
                // This sets only the logo's visibility. displayLogo(true) later loads the bitmap
                // but leaves this visibility alone, unless decoding fails, in which case it hides
                // the logo.
                v.findViewById(R.id.imLogo).setVisibility(lineVisible("Logo", tl) ? View.VISIBLE : View.GONE);
            } else if (checkLine("LocationName", tl)) {
                v.findViewById(R.id.textLocationName).setVisibility(lineVisible("LocationName", tl) ? View.VISIBLE : View.GONE);
            } else if (checkLine("LocationAddress", tl)) {
                v.findViewById(R.id.textLocationAddress).setVisibility(lineVisible("LocationAddress", tl) ? View.VISIBLE : View.GONE);
            } else if (checkLine("LocationPhone", tl)) {
                v.findViewById(R.id.textLocationPhone).setVisibility(lineVisible("LocationPhone", tl) ? View.VISIBLE : View.GONE);
            } else if (checkLine("LocationHotline", tl)) {
                v.findViewById(R.id.textLocationHotline).setVisibility(lineVisible("LocationHotline", tl) ? View.VISIBLE : View.GONE);
            }
        }
        for (TemplateLine tl : template.get_header()) {
            if (checkLine("Title", tl)) {
                v.findViewById(R.id.textBillTitle).setVisibility(lineVisible("Title", tl) ? View.VISIBLE : View.GONE);
            } else if (checkLine("CustomerCode", tl)) {
            } else if (checkLine("CustomerName", tl)) {
                v.findViewById(R.id.rowCustomerName).setVisibility(lineVisible("CustomerName", tl) ? View.VISIBLE : View.GONE);
            } else if (checkLine("CustomerCategory", tl)) {
            } else if (checkLine("CustomerAddress", tl)) {
            } else if (checkLine("CustomerPhone", tl)) {
            } else if (checkLine("InvoiceDate", tl)) {
                v.findViewById(R.id.rowInvoiceDate).setVisibility(lineVisible("InvoiceDate", tl) ? View.VISIBLE : View.GONE);
            } else if (checkLine("InvoiceUser", tl)) {
                v.findViewById(R.id.rowInvoiceUser).setVisibility(lineVisible("InvoiceUser", tl) ? View.VISIBLE : View.GONE);
            } else if (checkLine("InvoiceCode", tl)) {
                v.findViewById(R.id.rowInvoiceCode).setVisibility(lineVisible("InvoiceCode", tl) ? View.VISIBLE : View.GONE);
            } else if (checkLine("TableName", tl)) {
                v.findViewById(R.id.rowTableName).setVisibility(lineVisible("TableName", tl) ? View.VISIBLE : View.GONE);
            } else if (checkLine("CheckInDate", tl)) {
                v.findViewById(R.id.rowCheckinDate).setVisibility(lineVisible("CheckInDate", tl) ? View.VISIBLE : View.GONE);
            }
        }
        for (TemplateLine tl : template.get_detail()) {
            if (checkLine("Quantity", tl)) {
                v.findViewById(R.id.headerLabelQuantity).setVisibility(lineVisible("Quantity", tl) ? View.VISIBLE : View.GONE);
            } else if (checkLine("Price", tl)) {
                v.findViewById(R.id.headerLabelPrice).setVisibility(lineVisible("Price", tl) ? View.VISIBLE : View.GONE);
            } else if (checkLine("ReductionDisplay", tl)) {
                v.findViewById(R.id.headerLabelDiscount).setVisibility(lineVisible("ReductionDisplay", tl) ? View.VISIBLE : View.GONE);
            } else if (checkLine("DetailAmount", tl)) {
                v.findViewById(R.id.headerLabelAmount).setVisibility(lineVisible("DetailAmount", tl) ? View.VISIBLE : View.GONE);
            }
        }
        for (TemplateLine tl : template.get_summary()) {
            if (checkLine("TotalQuantity", tl)) {
                v.findViewById(R.id.rowTotalQuantity).setVisibility(lineVisible("TotalQuantity", tl) ? View.VISIBLE : View.GONE);
            } else if (checkLine("ProductAmount", tl)) {
                v.findViewById(R.id.rowProductAmount).setVisibility(lineVisible("ProductAmount", tl) ? View.VISIBLE : View.GONE);
            } else if (checkLine("ReductionAmount", tl)) {
                v.findViewById(R.id.rowProductReduction).setVisibility(lineVisible("ReductionAmount", tl) ? View.VISIBLE : View.GONE);
            } else if (checkLine("InvoiceReduction", tl)) {
                v.findViewById(R.id.rowInvoiceReduction).setVisibility(lineVisible("InvoiceReduction", tl) ? View.VISIBLE : View.GONE);
            } else if (checkLine("TaxAmount", tl)) {
                // The tax row needs both the template flag and SellVATOption, so a template cannot
                // show tax when VAT is turned off.
                v.findViewById(R.id.rowTaxAmount).setVisibility(lineVisible("TaxAmount", tl) && SystemParamProvider.instance().SellVATOption ? View.VISIBLE : View.GONE);
            } else if (checkLine("Amount", tl)) {
                v.findViewById(R.id.rowAmount).setVisibility(lineVisible("Amount", tl) ? View.VISIBLE : View.GONE);
            } else if (checkLine("PayAmount", tl)) {
                v.findViewById(R.id.rowPayAmount).setVisibility(lineVisible("PayAmount", tl) ? View.VISIBLE : View.GONE);
            } else if (checkLine("ChangeAmount", tl)) {
                v.findViewById(R.id.rowChangeAmount).setVisibility(lineVisible("ChangeAmount", tl) ? View.VISIBLE : View.GONE);
            }
        }
        for (TemplateLine tl : template.get_note()) {
            if (checkLine("Note", tl)) {
                // layoutNote set here is replaced by displayData, which shows or hides the note
                // from the description whenever displayData runs afterwards.
                v.findViewById(R.id.layoutNote).setVisibility(lineVisible("Note", tl) ? View.VISIBLE : View.GONE);
            }
        }
        for (TemplateLine tl : template.get_footer()) {
            if (checkLine("Footer", tl)) {
                v.findViewById(R.id.layoutFooter).setVisibility(lineVisible("Footer", tl) ? View.VISIBLE : View.GONE);
            }
        }
    }

    // hiển thị dữ liệu
    public void displayData(IInvoice invoiceModel, PrintingPoint printPointModel) {
        // The location block is filled even when invoiceModel is null. In that case every other
        // widget keeps its previous content.
        displayLocation();
        if (invoiceModel != null) {
            textCustomerName.setText(invoiceModel.getCustomerName());
            String strDate = FormatUtil.stringDateToPrint(invoiceModel.getInvoiceDateForPrint());
            textInvoiceDate.setText(strDate);
            textInvoiceUser.setText(invoiceModel.getInvoiceFullNameForPrint());
            textInvoiceCode.setText(invoiceModel.getInvoiceCodeForPrint());

            String strTableArea = "";
            if (invoiceModel.getAreaName() != null) {
                // The table text joins the table and area names with " - " when an area name
                // exists, otherwise only the table name is used.
                strTableArea = invoiceModel.getTableName() + " - " + invoiceModel.getAreaName();
            } else {
                strTableArea = invoiceModel.getTableName();
            }
            textTableName.setText(strTableArea);
            if (invoiceModel.getCheckinDate() != null) {
                String endDate;
                // The elapsed time ends at the invoice date for an object that is exactly an
                // Invoice. Any other type, such as a still-open order, measures up to the current
                // time, formatted in server format so both ends share one format.
                if (Invoice.class.equals(invoiceModel.getClass())) {
                    endDate = invoiceModel.getInvoiceDateForPrint();
                } else {
                    endDate = FormatUtil.dateToStringServerFormat(new Date());
                }
                String strTime = context.getResources().getString(R.string.print_invoice_time_prefix);
                strDate = FormatUtil.convertToHours(strTime, invoiceModel.getCheckinDate(), endDate);
                // Nothing is written when there is no check-in date, so the widget keeps whatever
                // text it had.
                textCheckinDate.setText(strDate);
            }
            BigDecimal taxAmount;
            // A null tax amount is printed as zero instead of failing in the formatter.
            if (invoiceModel.getTaxAmount() != null) {
                taxAmount = invoiceModel.getTaxAmount();
            } else {
                taxAmount = BigDecimal.ZERO;
            }
            // tổng trả = cash + prepaid + bank + point
            BigDecimal summaryPaymentAmount = invoiceModel.getPaymentByCash().add(invoiceModel.getPaymentByPrepaid()).add(invoiceModel.getPaymentByBank()).add(invoiceModel.getPaymentByPoint());

            textTotalQuantity.setText(FormatUtil.bigDecimalToFormatString(invoiceModel.getQuantity()));
            textProductAmount.setText(FormatUtil.bigDecimalToFormatString(invoiceModel.getProductAmount()));
            // The printed item discount is product amount minus total amount, the same difference
            // updateDynamic uses to decide whether this row is visible.
            textProductReduction.setText(FormatUtil.bigDecimalToFormatString(invoiceModel.getProductAmount().subtract(invoiceModel.getTotalAmount())));
            textInvoiceReduction.setText(invoiceModel.getReductionDisplay());
            textTaxAmount.setText(FormatUtil.bigDecimalToFormatString(taxAmount));
            textAmount.setText(FormatUtil.bigDecimalToFormatString(invoiceModel.getAmount()));
            textChangeAmount.setText(FormatUtil.bigDecimalToFormatString(invoiceModel.getChangeAmount()));
            // The "customer paid" value excludes points, because points get their own row. For
            // example, cash 50, bank 30 and points 20 print 80 here and 20 on the point row.
            textPayAmount.setText(FormatUtil.bigDecimalToFormatString(summaryPaymentAmount.subtract(invoiceModel.getPaymentByPoint())));
            textPointAmount.setText(FormatUtil.bigDecimalToFormatString(invoiceModel.getPaymentByPoint()));
            //surcharge
            BigDecimal surchargeAmount = FacadeFactory.getMiddleFacade().calculateSurchargeAmount(invoiceModel);
            textInvoiceSurcharge.setText(FormatUtil.bigDecimalToFormatString(surchargeAmount));

            // In EZT mode the QR is drawn and the loyalty line filled only when the invoice has a
            // QR string. The value line also needs a LoyaltyEztResponse in the session. It shows
            // the equivalent value to 2 decimals and the collected points to 5 decimals as "value
            // currency ~ points EZT".
            if (SystemParamProvider.instance().LoyaltyByEzt) {
                if (!StringUtil.isEmpty(invoiceModel.getLoyaltyQRCode())) {
                    displayQRcode(invoiceModel.getLoyaltyQRCode());
                    LoyaltyEztResponse loyaltyEztResponse = Session.getLoyaltyEztResponse();
                    if (loyaltyEztResponse != null) {
                        String collectedPoint = FormatUtil.bigDecimalToCurrency(loyaltyEztResponse.getCollectedPoint(), 5);
                        String equivalentValue = FormatUtil.bigDecimalToCurrency(loyaltyEztResponse.getEquivalentValue(), 2);
                        tvLoyaltyValue.setText(String.format("%s %s ~ %s %s", equivalentValue, loyaltyEztResponse.getCurrency(), collectedPoint, "EZT"));
                    }
                }

            } else {
                // In local mode, point figures are written only when a PrintingPoint was passed,
                // which matches the row visibility rule in updateDynamic.
                if (printPointModel != null) {
                    textPointAddition.setText(FormatUtil.bigDecimalToFormatString(printPointModel.getAdditionPointAmount()));
                    textPointCurrent.setText(FormatUtil.bigDecimalToFormatString(printPointModel.getCurrentPointAmount()));
                }
            }
            // hiển thị note
            if (invoiceModel.getDescription() != null && invoiceModel.getDescription().length() > 0) {
                textNote.setText(invoiceModel.getDescription());
                layoutNote.setVisibility(View.VISIBLE);
            } else {
                layoutNote.setVisibility(View.GONE);
            }
            // hiển thị chi tiết hoá đơn
            displayInvoiceDetails(invoiceModel.getDetails());
        }
    }

    // hiển thị thông tin ch
    private void displayLocation() {
        // Any exception while reading location data is reported to the tracker and swallowed, so
        // the fields set before the failure keep their new text and the rest keep their old text.
        try {
            if (Session.getCurrentLocation() != null) {
                textLocationAddress.setText(Session.getCurrentLocation().getLocationAddress());

                StringBuilder strPhone = new StringBuilder();
                // The phone line starts with the session location phone and appends each non-empty
                // extension after ", ", giving for example "A, B, C" when both extensions are set.
                strPhone.append(Session.getLocationPhone());

                if (Session.getCurrentLocation().getPhoneExt1() != null && Session.getCurrentLocation().getPhoneExt1().length() > 0) {
                    strPhone.append(", ");
                    strPhone.append(Session.getCurrentLocation().getPhoneExt1());
                }
                if (Session.getCurrentLocation().getPhoneExt2() != null && Session.getCurrentLocation().getPhoneExt2().length() > 0) {
                    strPhone.append(", ");
                    strPhone.append(Session.getCurrentLocation().getPhoneExt2());
                }
                textLocationPhone.setText(strPhone.toString());

                StringBuilder strHotline = new StringBuilder();

                // The hotline joins the mobile number and its two extensions with ", ", skipping
                // any part that is null or empty.
                if (Session.getCurrentLocation().getMobile() != null && Session.getCurrentLocation().getMobile().length() > 0) {
                    strHotline.append(Session.getCurrentLocation().getMobile());
                }
                if (Session.getCurrentLocation().getMobileExt1() != null && Session.getCurrentLocation().getMobileExt1().length() > 0) {
                    strHotline.append(", ");
                    strHotline.append(Session.getCurrentLocation().getMobileExt1());
                }
                if (Session.getCurrentLocation().getMobileExt2() != null && Session.getCurrentLocation().getMobileExt2().length() > 0) {
                    strHotline.append(", ");
                    strHotline.append(Session.getCurrentLocation().getMobileExt2());
                }
                textLocationHotline.setText(strHotline.toString());
                // An empty hotline is hidden here, but a non-empty one is never made visible. Its
                // visibility otherwise comes from the template line or from updateCustomNull.
                if (strHotline.toString().length() == 0) {
                    textLocationHotline.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            EzTracker.getInstance().trackException(ex);
        }
    }

    // hiển thị logo ch
    private void displayLogo(boolean fromPrinter) {
        try {
            // The logo file path is derived from the session account and location ids. If no file
            // exists there, neither the image nor the visibility is changed.
            String filePath = StringUtil.getLogoPath(Session.getAccountId(), Session.getLocationId());
            File file = new File(filePath);
            if (file.exists()) {
                Bitmap bitmap = ImageFactory.instance().getBitmapFromFile(filePath);
                if (bitmap != null) {
                    // With a template (fromPrinter true) only the bitmap is set and the Logo
                    // template line decides visibility. Without one, the logo is forced visible,
                    // overriding updateCustomNull.
                    imLogo.setImageBitmap(bitmap);
                    // đối với trường hợp kh có setting
                    if (!fromPrinter) {
                        imLogo.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A file that decodes to null hides the logo in both modes.
                    imLogo.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            EzTracker.getInstance().trackException(ex);
        }
    }

    /**
     * Encodes the string as a 170 by 170 pixel QR code with a one-module quiet zone. An encoding
     * failure is only printed, and imQRCode keeps its previous image.
     */
    private void displayQRcode(String strQRCode) {
        try {
            Map<EncodeHintType, Object> encodeHints = new EnumMap<>(EncodeHintType.class);
            encodeHints.put(EncodeHintType.MARGIN, 1);
            //Generating QR code
            BitMatrix bitMatrix = new MultiFormatWriter().encode(strQRCode, BarcodeFormat.QR_CODE, 170, 170, encodeHints);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            imQRCode.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // hiển thi chi tiết hoá đơn
    private void displayInvoiceDetails(List<IInvoiceDetail> invoiceDetails) {
        // The detail adapter receives templateDetails, so the line-item columns follow the
        // template's detail lines, or null when no template was applied. A null or empty list
        // clears the list view instead of leaving old rows.
        if (invoiceDetails != null && invoiceDetails.size() > 0) {
            PrintBillDetailAdapter adapter = new PrintBillDetailAdapter(context, invoiceDetails, templateDetails);
            listDetails.setAdapter(adapter);
        } else {
            listDetails.setAdapter(null);
        }
    }
}
