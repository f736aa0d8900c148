/*
 * Builds sales receipts, kitchen tickets and shift handover reports as printer command streams and
 * sends them over a TCP socket to a network printer, with each job running on its own background
 * thread. Each public doPrint entry point stores the job's inputs and a printType code in fields,
 * then starts a thread. That thread opens the socket, detects the printer model and font, appends
 * formatted text through base-class helpers, flushes it with printOutputStream and closes the
 * socket in finally. Failures, and kitchen successes, are posted as numeric codes to a Handler,
 * which calls the caller's callbacks and shows a retry dialog; the retry button calls printAgain,
 * which replays the last job from the stored fields.
 */
package ez.and.print;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import ez.and.adapter.Callback.PrintSessionCallback;
import ez.and.adapter.Callback.PrintTCPCallback;
import ez.and.core.EzSystemUtil;
import ez.and.core.FacadeFactory;
import ez.and.core.ImageFactory;
import ez.and.core.Session;
import ez.and.core.SystemParamProvider;
import ez.and.dialog.DialogConfirmAlert;
import ez.and.pos.R;
import ez.and.store.model.Consts;
import ez.and.store.model.IInvoice;
import ez.and.store.model.IInvoiceDetail;
import ez.and.store.model.Location;
import ez.and.store.model.LoyaltyEztResponse;
import ez.and.store.model.Order;
import ez.and.store.model.OrderDetail;
import ez.and.store.model.PosBalance;
import ez.and.store.model.Printer;
import ez.and.store.model.Printers;
import ez.and.store.model.PrintingPoint;
import ez.and.store.model.TaxCategoryJson;
import ez.and.tracker.EzTracker;
import ez.and.utils.FormatUtil;
import ez.and.utils.ParseUtil;
import ez.and.utils.StringUtil;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * In hoa don bang may in
 * 
 */
public class PrintTCPPlain extends PrintTCPBase implements PrintTCPCallback {

	// switch form print cancel or in ban giao
	private boolean isPrintSession = false;
	/**
	 * Used both to resolve string resources and as the parent of the retry dialogs.
	 */
	Context context;
	/**
	 * The job fields from here down to printerIp hold the inputs of the most recent job, so that
	 * printAgain can rebuild the same call after a failure.
	 */
	private IInvoice _invoice;
	private Order _order;
	private PosBalance _posBalance;
	private PrintingPoint _printingPoint;
	/**
	 * Job kind read by printAgain: 0 is a receipt with cash drawer, 1 is a prebill, 2 is a kitchen
	 * ticket, 3 is a split-printer ticket and 5 is a session report. The initial 7 matches no
	 * case, so a retry before any job does nothing.
	 */
	private int printType = 7;
	/**
	 * Set by the caller before a kitchen print; together with hasCancel it decides which sections
	 * the ticket shows.
	 */
	public boolean hasProcess = false;
	public boolean hasCancel = false;
	/**
	 * Passed to addSeparator so that the separator width fits the kitchen printer's paper.
	 */
	private String paperSize = "";
	/**
	 * Raw copy count as the caller passed it, including 0, so a retry derives the same effective
	 * count again.
	 */
	private int numCopies;
	private String numberTicket;
	/**
	 * Appended to the error dialog text, so the user sees which printer failed.
	 */
	private String printerIp;
	// su kien goi lai khi in tren lan thanh cong
	PrintTCPCallback printTCPCallback;
	// su kien goi lai khi in ban giao thanh cong
	PrintSessionCallback printSessionCallback;

	/**
	 * Constructor
	 * 
	 * @param contex
	 *            : context
	 * @param callback
	 *            : callback
	 * @param isPrintSession
	 *            true : in ban giao, false : in hon don
	 */
	public PrintTCPPlain(Context contex, PrintSessionCallback callback, boolean isPrintSession) {
		// Session mode makes openSocket report a failure as code 3, which the handler turns into
		// the session retry dialog.
		this.context = contex;
		this.printSessionCallback = callback;
		this.isPrintSession = true;
	}

	/**
	 * Invoice and kitchen mode: socket failures are posted as code 0, and results go to
	 * printTCPCallback.
	 */
	public PrintTCPPlain(Context contex, PrintTCPCallback callback) {
		super();
		this.context = contex;
		this.printTCPCallback = callback;
		this.isPrintSession = false;
	}

	/**
	 * Kiem tra socket in. neu true open thanh cong
	 * 
	 */
	@Override
	protected boolean openSocket(String printerIP) {
		boolean isOpenSuccess = false;
		// The base class does the actual connect; this override only adds error reporting when it
		// fails.
		isOpenSuccess = super.openSocket(printerIP);
		if (isOpenSuccess) {
			isOpenSuccess = true;
		} else {
			// Errors are posted to the handler rather than shown here because this runs on a
			// worker thread, and the dialogs must be built on the handler's thread.
			_handler.sendEmptyMessage(isPrintSession ? 3 : 0);
		}
		return isOpenSuccess;

	}

	/**
	 * In hoa don
	 * 
	 * @param values
	 *            : hoa don
	 */
	public void doPrint(IInvoice values, Printer printer, boolean hasCashDrawer, int numbPrint, PrintingPoint printingPoint) {
		// Stored so that printAgain can tell a cash receipt (0) from a prebill (1).
		this.printType = hasCashDrawer ? 0 : 1;
		_printerNormal = printer;
		printerIp = printer.getPrinterIp();
		_invoice = values;
		_printingPoint = printingPoint;
		this.numCopies = numbPrint;
		// The system copy count is the fallback. For example, numbPrint 0 with PrintCopyCount 2
		// prints 2 copies, while numbPrint 3 prints 3.
		int numb = SystemParamProvider.instance().PrintCopyCount;
		if (numbPrint > 0) {
			numb = numbPrint;
		}
		printBill(values, printer.getPrinterIp(), hasCashDrawer, numb, printingPoint, printer.getFontVN(), printer.getInsideName());
	}

	private void printBill(final IInvoice results, final String printerIP, final boolean hasCashDrawer, final int numbPrint,
			final PrintingPoint printingPoint, final String fontVN, final String insideName) {
		// Socket I/O runs off the calling thread; Android forbids network access on the main
		// thread.
		new Thread() {
			@Override
			public void run() {
				// A string literal is interned, so this lock and the one in printKitchen are the
				// same object, and receipt and kitchen jobs never write at the same time.
				synchronized ("SYNPRINT") {
					try {

						// openSocket has already posted the error code; the finally block still
						// runs closeSocket.
						if (openSocket(printerIP) == false)
							return;
						// Analyze font
						analyzePrinter(insideName);
						getFontPrinter(fontVN);
						// Each copy rebuilds the whole receipt from the start, including a fresh
						// stream and a printer initialize command.
						for (int j = 0; j < numbPrint; j++) {
							boolean hasDebit = false;
							Location store = Session.getCurrentLocation();
							// A null address is replaced with an empty string on the shared
							// location object itself, so it also stays changed for later readers.
							if (store.getAddress() == null) {
								store.setAddress("");
							}
							// The stream is flushed section by section through printOutputStream,
							// rather than once at the end.
							initStream();
							// Initialize
							setInitialize();
							// Set default font
							setFont(0);
							// In tên cửa hàng
							setAlign(1);
							setSize(0);
							setBold(true);
							addText(" " + FormatUtil.toUpper(store.getLocationName()));
							setBold(false);
							addNewLine();
							// In địa chỉ cua store
							setSize(0);
							addText(store.getAddress());
							// in company code
							String companyCode = FacadeFactory.getMainternanceFacade().getAccount(Session.getAccountId())
									.getCompanyCode();
							// The company code line is skipped when the code is null, empty or the
							// literal text "null".
							if (companyCode != null && !"".equals(companyCode) && !"null".equals(companyCode)) {
								addNewLine();
								addText(companyCode);
							}
							// In số điện thoại
							addNewLine();
							addText(store.getPhone());
							// Each non-empty extension is appended to the phone line with a dash.
							// Only the second extension adds an extra line break.
							if (!"".equals(store.getPhoneExt1()) && store.getPhoneExt1() != null) {
								addText(" - " + store.getPhoneExt1());
							}
							if (!"".equals(store.getPhoneExt2()) && store.getPhoneExt2() != null) {
								addText(" - " + store.getPhoneExt2());
								addNewLine();
							}
							addNewLine();
							addNewLine();
							// In tiêu đề
							setAlign(1);
							setSize(3);
							setBold(true);
							// Without a cash drawer the document is an order or prebill and uses a
							// fixed resource title; otherwise the configurable SellReceiptTitle is
							// used.
							if (hasCashDrawer == false) {
								addText(getStringResource(R.string.report_order_title));
							} else {
								String stitle = SystemParamProvider.instance().SellReceiptTitle;
								addText(stitle);
							}
							setBold(false);
							addNewLine();
							addNewLine();
							setAlign(0);
							setSize(0);
							// In khách hàng
							addText(getInfoHeaderString(getStringResource(R.string.report_customer), results.getCustomerName()));
							addNewLine();
							// In ngày in hóa đơn
							addText(getInfoHeaderString(getStringResource(R.string.report_datetime),
									FormatUtil.formatDateTimeToPrint(new Date())));
							addNewLine();
							// In Tên nhan vien:
							addText(getInfoHeaderString(getStringResource(R.string.report_employee),
									results.getInvoiceFullNameForPrint()));
							addNewLine();
							printOutputStream();

							// In số hóa đơn
							if (hasCashDrawer == false) {
								addText(getInfoHeaderString(getStringResource(R.string.report_order_code),
										results.getInvoiceCodeForPrint()));
							} else {
								addText(getInfoHeaderString(getStringResource(R.string.report_invoiceCode),
										results.getInvoiceCodeForPrint()));
							}

							// in ten table
							if (results.getTableName() != null && results.getTableName().compareTo("") != 0) {
								addNewLine();
								addText(getInfoHeaderString(getStringResource(R.string.report_table), results.getAreaName() + "-"
										+ results.getTableName()));
							}
							addNewLine();
							printOutputStream();
							// In nội dung hoá đơn
							addText("------------------------------------------------");
							setBold(true);
							addText(getDetailHeaderString(getStringResource(R.string.report_product),
									getStringResource(R.string.report_quantity), getStringResource(R.string.report_price),
									getStringResource(R.string.report_reduce), getStringResource(R.string.report_amount)));
							setBold(false);
							addText("------------------------------------------------");
							addNewLine();
							printOutputStream();

							// In chi tiết hóa đơn
							List<IInvoiceDetail> listInvoiceDetail = results.getDetails();
							for (int i = 0; i < listInvoiceDetail.size(); i++) {
								IInvoiceDetail details = listInvoiceDetail.get(i);
								// A non-zero percentage discount takes priority over a price
								// discount. For example, percent 10 with price 5000 prints 10,
								// flagged as a percentage.
								BigDecimal reduce = BigDecimal.ZERO;
								boolean isReducePercent = false;
								if (BigDecimal.ZERO.compareTo(details.getReductionPercent()) != 0) {
									reduce = details.getReductionPercent();
									isReducePercent = true;
								} else {
									reduce = details.getReductionPrice();
									isReducePercent = false;
								}
								addText(" " + details.getProductName());
								addNewLine();
								addText(getDetailString(details.getQuantity(), details.getProductPrice(), reduce, details.getAmount(),
										isReducePercent));
								addNewLine();
								printOutputStream();
							}
							// Kết thúc in chi tiết
							addText("------------------------------------------------");
							addNewLine();
							setAlign(2);
							// Total quantity appears only on cash-drawer receipts, not on
							// prebills.
							if (hasCashDrawer == true) {
								// In tổng số lượng:
								addText(getSummaryString(getStringResource(R.string.report_total_quantity),
										FormatUtil.formatCurrencyForPrint(results.getQuantity())));
								addNewLine();
							}
							// In đơn giá
							addText(getSummaryString(getStringResource(R.string.report_product_amount),
									FormatUtil.formatCurrencyForPrint(results.getProductAmount())));
							addNewLine();
							// A missing tax amount is treated as zero for the VAT line.
							BigDecimal _taxAmount = new BigDecimal(0);
							String CurrentUnit = SystemParamProvider.instance().CurrencyUnit;
							if (results.getTaxAmount() != null) {
								_taxAmount = results.getTaxAmount();
							}

                            // In tổng giảm giá
                            if (results.getProductAmount().compareTo(results.getTotalAmount()) != 0) {
                                addText(getSummaryString(getStringResource(R.string.report_total_reduction),
                                        FormatUtil.formatCurrencyForPrint((results.getProductAmount().subtract(results.getTotalAmount())))));
                                addNewLine();
                            }
							// Neu giam gia theo hoa don
							if (results.getReductionAmount().compareTo(BigDecimal.ZERO) != 0 || results.getReductionPercent().compareTo(BigDecimal.ZERO) != 0) {
								addText(getSummaryString(getStringResource(R.string.report_invoice_reduction), results.getReductionDisplay()));
								addNewLine();
							}

                            // Calculate Surcharge
                            BigDecimal totalSurcharge = FacadeFactory.getMiddleFacade().calculateSurchargeAmount(results);
                            if(totalSurcharge.compareTo(BigDecimal.ZERO) != 0){
                                addText(getSummaryString(getStringResource(R.string.print_invoice_summary_surcharge), FormatUtil.formatCurrencyForPrint(totalSurcharge)));
                                addNewLine();
                            }

							// In vat
							if (SystemParamProvider.instance().SellVATOption) {
								addText(getSummaryString(getStringResource(R.string.report_vat), FormatUtil.formatCurrencyForPrint(_taxAmount)));
								addNewLine();
								if (results.getTaxDescription() != null && !"".equals(results.getTaxDescription())) {
									// The tax description holds a JSON list of tax categories,
									// each of which prints its own percent and amount line.
									List<TaxCategoryJson> taxCategories = ParseUtil.GetListFromJson(results.getTaxDescription());
									if (taxCategories.size() > 0) {
										// The running remainder starts at the full tax amount and
										// loses each category amount. For example, tax 15 with one
										// category of 10 leaves 5, which is then printed under the
										// SellVATValue rate.
										BigDecimal calculateAfterVat = _invoice.getTaxAmount();
										for (TaxCategoryJson taxcategory : taxCategories) {
											addText(getSummaryString(getStringResource(R.string.vat) + " " + taxcategory.getPercent().toString() + "% :",
													FormatUtil.formatCurrencyForPrint(taxcategory.getAmount())));
											addNewLine();
											calculateAfterVat = (new BigDecimal(-1)).multiply(taxcategory.getAmount()).add(calculateAfterVat);
										}
										// in lai hien thi VAT 0%
										if (calculateAfterVat.compareTo(BigDecimal.ZERO) != 0) {
											addText(getSummaryString(getStringResource(R.string.vat) + " "
													+ (FormatUtil.formatCurrencyForPrint(SystemParamProvider.instance().SellVATValue)) + "% :",
													FormatUtil.formatCurrencyForPrint(calculateAfterVat)));
											addNewLine();
										}
									}
								}
							}

							// In tong cong
							setBold(true);
							addText(getSummaryString(getStringResource(R.string.report_due_amount) + "(" + CurrentUnit + "):",
									FormatUtil.formatCurrencyForPrint(results.getAmount())));
							setBold(false);
							addNewLine();
							printOutputStream();
							// In tien nhan va tien tra lai
							if (hasCashDrawer == true) {
								BigDecimal change = BigDecimal.ZERO;
								// Received money counts cash, prepaid, bank and points, but the
								// "paid" line below subtracts points again. For example, cash 100
								// plus 20 points against an amount of 110 prints paid 100 and
								// change 10.
								BigDecimal cashReceived = results.getPaymentByCash().add(results.getPaymentByPrepaid())
										.add(results.getPaymentByBank()).add(results.getPaymentByPoint());
								if (results.getPaymentByPoint().compareTo(BigDecimal.ZERO) > 0) {
									addText(getSummaryString(getStringResource(R.string.report_point_amount),
											FormatUtil.formatCurrencyForPrint(results.getPaymentByPoint())));
									addNewLine();
								}
								addText(getSummaryString(getStringResource(R.string.report_pay_amount),
										FormatUtil.formatCurrencyForPrint(cashReceived.subtract(results.getPaymentByPoint()))));
								addNewLine();
								// The comparison uses intValue, so a difference below one unit,
								// such as 0.5, truncates to 0 and prints neither change nor a debt
								// marker.
								if (cashReceived.subtract(results.getAmount()).intValue() > 0) {
									addText(getSummaryString(getStringResource(R.string.report_change),
											FormatUtil.formatCurrencyForPrint(cashReceived.subtract(results.getAmount()))));
									addNewLine();
								} else if (cashReceived.subtract(results.getAmount()).intValue() < 0) {
									hasDebit = true;
								}
								// In tong diem loyalty
								if (printingPoint != null) {
									addText("                    ----------------------------");
									addNewLine();
									addText(getSummaryString(getStringResource(R.string.report_point_addition),
											FormatUtil.formatCurrencyForPrint(printingPoint.getAdditionPointAmount())));
									addNewLine();
									addText(getSummaryString(getStringResource(R.string.report_point_current),
											FormatUtil.formatCurrencyForPrint(printingPoint.getCurrentPointAmount())));
									addNewLine();
								}
							}
							// In ghi chu
							if (results.getDescription() != null && results.getDescription().compareTo("") != 0) {
								setAlign(0);
								addText(getStringResource(R.string.report_note) + " " + results.getDescription());
								addNewLine();
							}

							// Any QR failure is caught inside displayQRCode, so the rest of the
							// receipt still prints.
							displayQRCode(results);

							// IN THONG BAO CHO KHACH HANG
							if (hasCashDrawer == true) {
								setAlign(1);
								// The customer signature space is added only when debt selling is
								// enabled and this receipt was underpaid.
								if (SystemParamProvider.instance().SellDebit && hasDebit) {
									addNewLine();
									addText(getStringResource(R.string.customer_signature));
									addNewLine(4);
								}
								addNewLine();
								addText(StringUtil.convertString(SystemParamProvider.instance().SellReceiptFooter));
							}

							// EZ printers get four blank lines and a paper cut; other printers get
							// the base endPage sequence.
							if (isPrinterEZ) {
								addNewLine(4);
								cutPaper();
							} else {
								endPage();
							}
							// Mo tiền thối
							if (hasCashDrawer == true) {
								// The drawer command is sent once per copy, inside the copy loop.
								cashDrawer();
							}
							printOutputStream();

						}
					}

					catch (UnknownHostException e) {
						EzTracker.getInstance().trackException(e);
						_handler.sendEmptyMessage(1);
					} catch (IOException e) {
						EzTracker.getInstance().trackException(e);
						_handler.sendEmptyMessage(1);
					} catch (Exception e) {
						EzTracker.getInstance().trackException(e);
						_handler.sendEmptyMessage(1);
					} finally {
						closeSocket();
					}
				}
			}
		}.start();

	}

	/**
	 * prinkitchen
	 * 
	 * @param values
	 */
	public void doPrintKitchen(Order values, Printer printer, int numberOfCopies, String numberTicket) {
		// Kitchen tickets take paper size from the printer model, which addSeparator uses in the
		// processing and cancel sections.
		this.printType = 2;
		this.numCopies = numberOfCopies;
		_printerNormal = printer;
		_order = values;
		paperSize = printer.getPaperSize();
		this.numberTicket = numberTicket;
		printerIp = printer.getPrinterIp();
		printKitchen(values, printer.getPrinterIp(), numberOfCopies, numberTicket, printer.getFontVN(), printer.getInsideName());
	}

	/**
	 * doPrintSplit
	 * 
	 * @param values
	 */
	public void doPrintSplit(Order values, Printers printer, int numberOfCopies, String numberTicket) {
		// Split printers come from the Printers model, whose paper size is turned into a string by
		// concatenation.
		this.printType = 3;
		this.numCopies = numberOfCopies;
		_printerSplit = printer;
		_order = values;
		paperSize = printer.getPaperSize() + "";
		this.numberTicket = numberTicket;
		printerIp = printer.getIpAddress();
		printKitchen(values, printer.getIpAddress(), numberOfCopies, numberTicket, printer.getFontVN(), printer.getInsideName());
	}

	/**
	 * In hóa đơn bếp
	 * 
	 * @param results
	 *            : hóa đơn
	 */
	private void printKitchen(final Order results, final String printerIP, final int numberOfCopies, final String numberTicket,
			final String fontVN, final String insideName) {
		new Thread() {
			@Override
			public void run() {
				// This uses the same interned-literal lock as printBill, so kitchen and receipt
				// jobs are serialized with each other.
				synchronized ("SYNPRINT") {
				// In bep
				try {
					if (openSocket(printerIP) == false) {
						return;
					}
					// Analyze font
					analyzePrinter(insideName);
					getFontPrinter(fontVN);
					
					for (int j = 0; j < numberOfCopies; j++) {
						
						// Non-EZ printers get the buzzer command in its own stream, flushed before
						// each copy.
						if (!isPrinterEZ) {
							initStream();
							ringBuzzer();
							printOutputStream();
						}
						
						initStream();
						setInitialize();
						// Set default font
						setFont(0);
						// In table name
						setAlign(1);
						setSize(3);
						setBold(true);
						addText(results.getAreaName() + " - " + results.getTableName());
						setBold(false);
						addNewLine(2);
						setAlign(0);
						setSize(0);
						// The header shows the order code from its second dot onward, next to the
						// print time.
						addText(getHeaderKitchenString(displayKitchenOrderCode(results.getOrderCode()),
								 FormatUtil.formatDateTimeToPrint(new Date())));
						addNewLine();
						// -------------------------------Hiển thị customer
						String customers = "";
						// The guest count is printed only for more than one guest; otherwise the
						// right column stays empty.
						if (results.getNumOfGuest().intValue() > 1) {
							customers = "" + results.getNumOfGuest() + getStringResource(R.string.order_kitchen_customer);
						}
						addText(getHeaderKitchenString(Session.getUserFullname(), customers));
						printOutputStream();
						addNewLine(2);
						setAlign(1);
						setSize(3);
						setBold(true);
						// With both flags set, the ticket shows the processing block and then the
						// cancel block; with neither set, only the header prints.
						if (hasProcess && hasCancel) {
							addText(getStringResource(R.string.print_kitchen_block_process_uppercase));
							setBold(false);
							printProcessing(results);
							addNewLine(2);
							setAlign(1);
							setBold(true);
							addText(getStringResource(R.string.print_kitchen_block_cancel_uppercase));
							setBold(false);
							printCancel(results);
						} else if (hasProcess) {
							addText(getStringResource(R.string.print_kitchen_block_process_uppercase));
							setBold(false);
							printProcessing(results);
						} else if (hasCancel) {
							addText(getStringResource(R.string.print_kitchen_block_cancel_uppercase));
							setBold(false);
							printCancel(results);
						}
						// In so ticket khi tach san pham in bep
						if ("1".equals(SystemParamProvider.instance().PrintSplitProductKitchen)) {
							addNewLine();
							setAlign(2);
							setSize(0);
							addText(numberTicket);
						}
						if (isPrinterEZ) {
							addNewLine(4);
							cutPaper();
						} else {
							endPage();
						}
						printOutputStream();
						// Success is posted once per copy, so the success callback runs
						// numberOfCopies times.
						_handler.sendEmptyMessage(2);
					}
				}

				catch (UnknownHostException e) {
					EzTracker.getInstance().trackException(e);
					_handler.sendEmptyMessage(1);
				} catch (IOException e) {
					EzTracker.getInstance().trackException(e);
					_handler.sendEmptyMessage(1);
				} catch (Exception e) {
					EzTracker.getInstance().trackException(e);
					_handler.sendEmptyMessage(1);
				} finally {
					closeSocket();
				}
			}
		}
		}.start();
	}

	/**
	 * In san pham dang processing
	 * 
	 * @param order
	 */
	public void printProcessing(Order order) {
		// Lists only lines with positive quantity. An exception is tracked and not rethrown, so
		// the caller goes on to the next section.
		try {
			addNewLine();
			setSize(0);
			addSeparator(paperSize);
			List<OrderDetail> listDetail = order.getOrderDetails();
			for (OrderDetail details : listDetail) {
				if (details.getQuantity().compareTo(BigDecimal.ZERO) > 0) {
					setAlign(0);
					addNewLine(2);
					setSize(3);
					addText(getDetailKitchen(details.getQuantity(), details.getUnitName(), details.getProductName(),
							details.getDescription()));
					printOutputStream();
				}
			}
		} catch (Exception ex) {
			EzTracker.getInstance().trackException(ex);
		}

	}

	/**
	 * In san pham dang cancel
	 * 
	 * @param order
	 */
	public void printCancel(Order order) {
		try {
			addNewLine();
			setSize(0);
			addSeparator(paperSize);
			List<OrderDetail> listDetail = order.getOrderDetails();
			for (OrderDetail details : listDetail) {
				// Lists only lines with negative quantity, underlined; lines with zero quantity
				// appear in neither section.
				if (details.getQuantity().compareTo(BigDecimal.ZERO) < 0) {
					setAlign(0);
					addNewLine(2);
					setSize(3);
					setUnderline(true);
					addText(getDetailKitchen(details.getQuantity(), details.getUnitName(), details.getProductName(),
							details.getDescription()));
					setUnderline(false);

					printOutputStream();
				}
			}
		} catch (Exception ex) {
			EzTracker.getInstance().trackException(ex);
		}

	}

	/**
	 * In bang ban giao
	 * 
	 * @param values
	 *            : du lieu in ra
	 */
	public void doPrintSession(PosBalance values) {
		// Session reports always go to the printer from EzSystemUtil.getPrinter(1), and unlike the
		// other jobs this thread takes no lock.
		this.printType = 5;
		_printerNormal = EzSystemUtil.getPrinter(1);
		_posBalance = values;
		printerIp = _printerNormal.getPrinterIp();
		final PosBalance posBalance = values;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (openSocket(_printerNormal.getPrinterIp()) == false) {
						return;
					}
					// Initialize
					analyzePrinter(_printerNormal.getInsideName());
					// fontVN is the base-class field, turned into a string for getFontPrinter.
					getFontPrinter(String.valueOf(fontVN));
					initStream();
					setInitialize();
					// Set default font
					setFont(0);
					// In tiêu đề
					setAlign(1);
					setSize(3);
					
					addText(getStringResource(R.string.report_session_title));
					addNewLine(2);
					setSize(0);
					
					setAlign(0);
					addText(String.format("", getStringResource(R.string.report_store), Session
							.getCurrentLocation().getLocationName().toUpperCase(Locale.getDefault())));
					addNewLine();
					// In address store
					addText(String.format("", getStringResource(R.string.report_address), Session
							.getCurrentLocation().getAddress()));
					// In so dien thoai
					addNewLine();
					addText(String.format("", getStringResource(R.string.report_phone), Session
							.getCurrentLocation().getPhone()));
					addNewLine();
					addText(String.format("", getStringResource(R.string.report_employee),
							Session.getUserFullname()));
					// In ngay start ca ban hang
					addNewLine();
					addText(String.format("",
							getStringResource(R.string.report_datetime_start),
							FormatUtil.convertDateString(posBalance.getFromDttm(), "H:mm:ss dd-MM-yyyy")));
					// In ngay ket thuc ca ban hang
					addNewLine();
					SimpleDateFormat sdf = new SimpleDateFormat(Consts.FORMAT_DATE_AND_TIME);
					Date date = new Date();
					addText(String.format("", getStringResource(R.string.report_datetime_end),
							sdf.format(date)));
					printOutputStream();
					// In nội dung bàn giao
					addText("------------------------------------------------");
					setAlign(0);
					addNewLine();
					// In tien phan bo va tien mat
					addText(getSessionString(getStringResource(R.string.report_money_allocated),
							FormatUtil.formatCurrencyForPrint(posBalance.getPosBalanceDn()),
							getStringResource(R.string.report_pay_by_cash_finish_session),
							FormatUtil.formatCurrencyForPrint(posBalance.getPaymentByCash())));
					addNewLine();
					// In doanh thu
					addText(getSessionString(getStringResource(R.string.report_salses),
							FormatUtil.formatCurrencyForPrint(posBalance.getSaleAmount()),
							getStringResource(R.string.report_pay_by_bank_finish_session),
							FormatUtil.formatCurrencyForPrint(posBalance.getPaymentByBank())));
					addNewLine();
					// In tien thu ve
					addText(getSessionString(getStringResource(R.string.report_deposit_balance),
							FormatUtil.formatCurrencyForPrint(posBalance.getPosBalanceVal()),
							getStringResource(R.string.report_pay_by_card_finish_session),
							FormatUtil.formatCurrencyForPrint(posBalance.getPaymentByPrepaid())));
					addNewLine();
					// In line
					addText("-----------------------");
					addNewLine();
					// In tiền bàn giao
					addText(getSessionString(getStringResource(R.string.report_handover),
							FormatUtil.formatCurrencyForPrint(posBalance.getHandOverAmount()),
							getStringResource(R.string.report_return_finish_session),
							FormatUtil.formatCurrencyForPrint(posBalance.getGetbackFromCustomerAmount())));
					addNewLine();
					// In so tien chenh lech
					addText(getSessionString(getStringResource(R.string.report_money_gap),
							FormatUtil.formatCurrencyForPrint(posBalance.getHandOverAmount()
									.subtract(posBalance.getPosBalanceVal())),
							getStringResource(R.string.report_debit_finish_session),
							FormatUtil.formatCurrencyForPrint(posBalance.getLoanAmount())));
					addNewLine();
					// In tiền chiết khấu
					addText(getSessionString("",
							"",
							getStringResource(R.string.report_reduction_finish_session),
							FormatUtil.formatCurrencyForPrint(posBalance.getReductionAmount())));
					addNewLine();
					// In line
					addText("------------------------------------------------");
					addNewLine();
					// In Người nhận bàn giao
					addText(String.format("",
							getStringResource(R.string.report_employee_allocated),
							getStringResource(R.string.report_receiver)));
					addNewLine(2);
					if (isPrinterEZ) {
						// In xong tự động cắt giấy
						addNewLine(4);
						cutPaper();
					} else {
						endPage();
					}
					printOutputStream();
					// The finish callback runs only after the final flush succeeds. After a
					// failure, it runs instead when the user presses cancel in the session dialog.
					printSessionCallback.callbackFinishPrint(posBalance);
				}

				catch (UnknownHostException e) {
					EzTracker.getInstance().trackException(e);
					 // Session failures use code 4, which leads to the session dialog rather than
					 // the invoice dialog.
					 _handler.sendEmptyMessage(4);
				} catch (IOException e) {
					EzTracker.getInstance().trackException(e);
					_handler.sendEmptyMessage(4);
				} catch (Exception e) {
					EzTracker.getInstance().trackException(e);
					_handler.sendEmptyMessage(4);
				} finally {
					closeSocket();
				}
			}
		}).start();

	}

	/**
	 * Display Qr Code
	 */
	private void displayQRCode(IInvoice results) {
		try {
			// The QR block prints only when EZT loyalty is enabled and the invoice has a non-empty
			// QR code.
			if (SystemParamProvider.instance().LoyaltyByEzt && !StringUtil.isEmpty(results.getLoyaltyQRCode())) {
				Bitmap bitmap = ImageFactory.getBitmapQRCode(results.getLoyaltyQRCode(), WIDTH_QR_CODE, WIDTH_QR_CODE);

				if (bitmap != null) {
					initStream();
					addNewLine();
					printOutputStream();

					printBitmap(bitmap);

					// Sleep
					Thread.sleep(200);

					LoyaltyEztResponse loyaltyEztResponse = Session.getLoyaltyEztResponse();
					if (loyaltyEztResponse != null) {
						String point = FormatUtil.bigDecimalToCurrency(loyaltyEztResponse.getCollectedPoint(), 5);
						String voucherValue = FormatUtil.bigDecimalToCurrency(loyaltyEztResponse.getEquivalentValue(), 2);

						addText(String.format("", voucherValue, loyaltyEztResponse.getCurrency(), point, ""));
						addNewLine();
						addText("------------");
						addNewLine();
					}

					addText(getStringResource(R.string.print_invoice_scan_qrcode_k58));
					addNewLine();

					printOutputStream();
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prints Bitmap
	 *
	 * @param bitmap
	 *            - bitmap to print
	 */
	private void printBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			try {
				// The base class converts the bitmap into byte chunks, and each chunk is written
				// with its own printOutputStream call.
				final List<byte[]> dataPrint = getByteBitmap(bitmap);
				initStream();

				if (isPrinterEZ && !isPrinterEZK58) {
					addBytes(new byte[]{});
				} else {
					addBytes(new byte[]{});
				}

				printOutputStream();

				initStream();
				// Centers the image before its rows are sent.
				setAlign(1/* ALIGN_CENTER */);
				printOutputStream();

				for (byte[] data : dataPrint) {
					printOutputStream(data);
				}

				initStream();
				// Resets line spacing after the image so that later text lines use the base
				// spacing.
				addBytes(SET_LINE_SPACING_30);
				printOutputStream();
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * in lai hoa don khi in that bai
	 */
	protected void printAgain() {
		
		// Replays the last job from the stored fields on the calling thread; each doPrint variant
		// starts a new worker thread again.
		switch (printType) {
		case 0:// invoice
			doPrint(_invoice,_printerNormal,true,this.numCopies,_printingPoint);
			break;
		case 1:// prebill
			// A prebill replay passes no loyalty data, matching a doPrint call without a cash
			// drawer.
			doPrint(_invoice,_printerNormal,false,this.numCopies,null);
			break;
		case 2:// print kitchen
			doPrintKitchen(_order,_printerNormal,numCopies,numberTicket);
			break;
		case 3:// print split
			doPrintSplit(_order,_printerSplit,numCopies,numberTicket);
			break;
		case 5:// print session
			doPrintSession(_posBalance);
			break;

		default:
			break;
		}

	}

	/**
	 * Callback in thanh cong
	 */
	@Override
	public void callbackPrintTCPSussess() {

	}

	/**
	 * callback in loi ket noi
	 */
	@Override
	public void callbackErrorTCPConnect() {
	}

	/**
	 * callback in loi qua trinh
	 */
	@Override
	public void callbackErrorTCPPrinting() {
	}

	// tra ve ten resource
	protected String getStringResource(int id) {

		// Resources are resolved from the stored context, so labels follow its locale.
		return context.getResources().getString(id);
	}

	/**
	 * hien thi OrderCode tu dau cham thu hai
	 * 
	 */
	private String displayKitchenOrderCode(String keep) {
		// Keeps the part from the second dot onward. For example, "A.B.C" becomes "B.C" and then
		// ".C". With fewer than two dots, substring(-1) throws StringIndexOutOfBoundsException.
		int i;
		keep = keep.substring(keep.indexOf('.') + 1);
		i = keep.indexOf('.');
		keep = keep.substring(i, keep.length());
		return "" + keep;
	}

	/**
	 * tao dialog
	 */
	private void createAlertDialog(int messageError) {
		// The message is the error text followed by the printer IP. Retry calls printAgain, cancel
		// just closes the dialog, and any exception while building or showing it is ignored.
		try {
			DialogConfirmAlert dialogError = new DialogConfirmAlert(context);
			dialogError.setTitle(R.string.dialog_title_warning).setMessage(getStringResource(messageError)+ printerIp)
					.setPositiveButton(R.string.try_print_again, new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							printAgain();

						}
					}).setNegativeButton(R.string.cancel, null).setCancelableOnTouchOutside(false).show();
		} catch (Exception e) {
		}

	}

	/**
	 * Same as createAlertDialog, except that cancel also calls the session finish callback, so the
	 * caller continues even without a printout.
	 */
	private void createSessionDialog(int messageError) {
		try {
			DialogConfirmAlert dialogError = new DialogConfirmAlert(context);
			dialogError.setTitle(R.string.dialog_title_warning).setMessage(getStringResource(messageError)+printerIp)
					.setPositiveButton(R.string.try_print_again, new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							printAgain();

						}
					}).setNegativeButton(R.string.cancel, new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							printSessionCallback.callbackFinishPrint(_posBalance);

						}
					}).setCancelableOnTouchOutside(false).show();
		} catch (Exception e) {
		}

	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates this object. Codes 0
	 * and 1 report an invoice or kitchen connect or print error with a retry dialog, 2 reports
	 * success, and 3 and 4 show the session dialog.
	 */
	private Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The connection message is used only when no printer field is set; once a job has
			// stored a printer, the LAN print error text is used.
			int messageError = R.string.error_connect_lan_printer;
			if (_printerNormal != null||_printerSplit!=null) {
				messageError = R.string.error_print_via_lan;
			}
			switch (msg.what) {
			case 0:
				printTCPCallback.callbackErrorTCPConnect();
				createAlertDialog(messageError);
				break;
			case 1:
				printTCPCallback.callbackErrorTCPPrinting();
				createAlertDialog(messageError);
				break;
			case 2:
				printTCPCallback.callbackPrintTCPSussess();
				break;
			case 3:
				createSessionDialog(messageError);
				break;
			case 4:
				createSessionDialog(messageError);
				break;
			default:
				break;
			}
		}
	};
}
