/*
 * Builds printer command byte streams and sends them to a receipt printer over a raw TCP socket on
 * a fixed port. A caller opens the connection with openSocket and may then call analyzePrinter and
 * getFontPrinter. These write a query command and parse the reply through analyzeResponse, set the
 * isPrinterEZ, fontVN and IMAGE_WIDTH state, and save the results on whichever printer record is
 * set. After initStream, the formatting helpers append commands and text to the shared
 * outputStream, and printOutputStream writes the whole buffer to the socket. Bitmaps are split
 * into 24-dot bands, one byte array per band. Most append helpers report I/O errors to the tracker
 * instead of throwing.
 */
package ez.and.print;

import android.graphics.Bitmap;

import ez.and.core.FacadeFactory;
import ez.and.core.ImageFactory;
import ez.and.store.model.Printer;
import ez.and.store.model.Printers;
import ez.and.tracker.EzTracker;
import ez.and.utils.FormatUtil;
import ez.and.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public class PrintTCPBase {

	protected static final String synPrint = "SYNPRINT";
	/**
	 * Charset used by analyzeResponse to turn reply bytes into a string.
	 */
	protected static final String CHARSET_NAME = "US-ASCII";
	/**
	 * The exact font-query reply that getFontPrinter(String) takes as enabling the font path,
	 * which makes addText send text as UTF-16BE.
	 */
	protected static final String FONTVN = "822";

	protected static final int RETRY_PRINT_BITMAP_COUNT = 2;

	/**
	 * Server port connection
	 */
	protected static final int SERVER_PORT = 9100;
	/**
	 * timeout in ms
	 */
	protected static final int SEND_CONNECT_TIMEOUT = 15 * 1000;
	// timeout in ms
	protected static final int SEND_PRINT_TIMEOUT = 5 * 1000;
	/**
	 * Read timeout set before each query, so a silent printer makes read throw after 10 s instead
	 * of blocking forever.
	 */
	protected static final int SEND_RESPONSE_TIMEOUT = 10 * 1000;

	protected static final int REACHABLE_TIMEOUT = 500;
	protected static final int TIME_SLEEP = 1500;
	protected static final int TIME_SLEEP_WAITING = 3500;

	/**
	 * Size of the reply buffer; only one read is parsed, so anything past 256 bytes or arriving in
	 * a later packet is ignored.
	 */
	protected static final int RESPONSE_MAXBYTE = 256;
	/**
	 * First reply byte for which analyzeResponse skips that byte and reads up to the terminator.
	 */
	protected static final int RESPONSE_HEADER = 95;
	/**
	 * The literal 00 is octal zero; replies are strings ended by a zero byte.
	 */
	protected static final int RESPONSE_TERMINAL = 00;

	/**
	 * At most one connection is held at a time; openSocket closes the previous one before
	 * connecting.
	 */
	protected Socket socket;

	/**
	 * Shared buffer for every append method; it stays null until initStream, and getByteBitmap
	 * replaces it once per image band.
	 */
	protected ByteArrayOutputStream outputStream;

	/**
	 * The analysis methods update _printerNormal when it is non-null and otherwise _printerSplit,
	 * so one of the two must be set before a name or font reply is saved.
	 */
	protected Printer _printerNormal;
	protected Printers _printerSplit;

	/** ==================== **/
	/** Các dòng máy in **/
	/** ==================== **/
	private String[] PRINTERS_SMALLER = new String[] { "SRP-350II" };
	/**
	 * analyzePrinter matches these as prefixes with startsWith, while setIsPrinterEZ matches them
	 * anywhere in the name with contains.
	 */
	private String[] PRINTERS_MBH = new String[] { "EZ-80", "MBH-80", "EZ-58", "MBH-58" };
	/**
	 * Subset of the names above that also sets isPrinterEZK58 in setIsPrinterEZ.
	 */
	private String[] PRINTERS_MBH_K58 = new String[] { "EZ-58", "MBH-58" };

	/**
	 * The command arrays below are copied raw into the buffer by the helper methods; none of them
	 * is sent on its own.
	 */
	static final byte[] CMD_INITIALIZE = { 0x1B, 0x40 };
	static final byte[] CMD_NEW_LINE = { 0x0A };
	static final byte[] CMD_TWO_LINE = { 0x0A, 0x0A };
	static final byte[] CMD_THREE_LINE = { 0x0A, 0x0A, 0x0A };
	static final byte[] CMD_FOUR_LINE = { 0x0A, 0x0A, 0x0A, 0x0A };
	static final byte[] CMD_FIVE_LINE = { 0x0A, 0x0A, 0x0A, 0x0A, 0x0A };
	static final byte[] CMD_FORM_FEED = { 0x0C };
	// cắt giấy
	static final byte[] CMD_CUT_PAPER = { 0x1B, 0x69 };
	// các loại mã ký tự đặc biệt
	static final byte[] CMD_SELECT_CHARSET_WPC1258 = { 0x1B, 0x74, 0x23 };
	// LATIN_#TV87
	static final byte[] CMD_SELECT_CHARSET_LATIN = { 0x1B, 0x52, 0x12 };
	// CMD lấy tên máy in
	static final byte[] CMD_GET_PRINTER_NAME = { 0x1D, 0x49, 0x43, 0x7E, 0x21, 0x54 };
	// CMD lấy tên máy in đối với máy desktop
	static final byte[] CMD_DESKTOP_PRINTER_NAME = { 0x1D, 0x49, 0x43 };

	// xóa mã lỗi (Nếu mất kết nối)
	static final byte[] CMD_RECOVER_ERROR = { 0x10, 0x05, 0x02 };
	// xóa bộ đệm
	static final byte[] CMD_CLEAR_BUFFER = { 0x10, 0x14, 0x08 };
	// Kiểm tra kết nối
	static final byte[] CMD_CHECK_CONNECTION = { 0x10, 0x04, 0x01 };

	// Device printer text
	// align to left
	static final byte[] CMD_TEXT_ALIGN_LEFT = { 0x1B, 0x61, 0x00 };
	// align to center
	static final byte[] CMD_TEXT_ALIGN_CENTER = { 0x1B, 0x61, 0x01 };
	// align to right
	static final byte[] CMD_TEXT_ALIGN_RIGHT = { 0x1B, 0x61, 0x02 };

	// font A
	static final byte[] CMD_FONT_A = { 0x1B, 0x4D, 0x00 };
	// font B NUMBER MONEY,...
	static final byte[] CMD_FONT_B = { 0x1B, 0x4D, 0x01 };

	// font size normal
	static final byte[] CMD_FONT_SIZE_NORMAL = { 0x1D, 0x21, 0x00 };
	// font size double
	static final byte[] CMD_FONT_SIZE_DOUBLE_H = { 0x1D, 0x21, 0x01 };
	// font size double
	static final byte[] CMD_FONT_SIZE_DOUBLE_W = { 0x1D, 0x21, 0x10 };
	// font size triplicate nhân 3
	static final byte[] CMD_FONT_SIZE_TRIPLICATE_H = { 0x1D, 0x21, 0x02 };
	// font size triplicate nhân 3
	static final byte[] CMD_FONT_SIZE_TRIPLICATE_W = { 0x1D, 0x21, 0x20 };
	// font size fourfold nhân 4
	static final byte[] CMD_FONT_SIZE_FOURFOLD_H = { 0x1D, 0x21, 0x03 };
	// font size fourfold nhân 4
	static final byte[] CMD_FONT_SIZE_FOURFOLD_W = { 0x1D, 0x21, 0x30 };
	// font italic false
	static final byte[] CMD_TEXT_ITALIC_FALSE = { 0x1B, 0x34, 0x00 };
	// font italic true
	static final byte[] CMD_TEXT_ITALIC_TRUE = { 0x1B, 0x34, 0x01 };
	// font bold false
	static final byte[] CMD_TEXT_BOLD_FALSE = { 0x1B, 0x45, 0x00 };
	// font bold true
	static final byte[] CMD_TEXT_BOLD_TRUE = { 0x1B, 0x45, 0x01 };
	// font underline false
	static final byte[] CMD_TEXT_UNDERLINE_FALSE = { 0x1B, 0x2D, 0x00 };
	// font underline true
	static final byte[] CMD_TEXT_UNDERLINE_TRUE = { 0x1B, 0x2D, 0x01 };

	// Open cash drawer
	static final byte[] CMD_CASH_DRAWER = { 0x1B, 0x70, 0x00, 0x32, (byte) 0xFA };

	// Chuông kêu
	static final byte[] CMD_RING_BUZZER = { 0x1B, 0x42, 0x02, 0x03 };

	// setup charactor size
	static final byte[] CMD_CHARACTER_SIZE = { 0x1D, 0x21, 0x03 };

	static final byte[] SET_LINE_SPACING_24 = new byte[] { 0x1B, 0x33, 24 };
	// set line space 30
	static final byte[] SET_LINE_SPACING_30 = new byte[] { 0x1B, 0x33, 30 };
	// set left blank char 0
	static final byte[] SET_LEFT_BLANK_CHAR_NUMS = new byte[] { 0x1B, 0x42, 0 };
	// CMD lấy font máy in (Printer: Font/Char Table)
	static final byte[] CMD_GET_FONT_PRINTER = { 0x1D, 0x49, 0x41 };

	/**
	 * Target pixel width for getByteImage; analyzePrinter resets it to 570 and lowers it to 500
	 * for names in PRINTERS_SMALLER.
	 */
	protected int IMAGE_WIDTH = 570;
	/**
	 * When either this or fontVN is true, addText sends UTF-16BE instead of converted UTF-8.
	 */
	protected boolean isPrinterEZ = false;
	protected boolean isPrinterEZK58 = false;
	protected boolean fontVN = false;
	/**
	 * Marker returned by getFontPrinter() when the query throws, so getFontPrinter(String) can
	 * tell a failure (nothing saved) from an empty parse (saved as "false").
	 */
	private String ERROR_GET_FONT = "Error";

	protected final int MESSAGE_CONNECT_FAIL = 0;
	protected final int MESSAGE_ERROR_PRINTING = 1;
	protected final int MESSAGE_SUCCESS_PRINT = 2;
	protected final int MESSAGE_ERROR_KILL_PRINTER = 5;
	protected final int MESSAGE_SESSION_CONNECT_FAIL = 3;
	protected final int MESSAGE_SESSION_ERROR_PRINTING = 4;


	/**
	 * The K80 widths add up to 48 characters, the same width addSeparator uses for K80: 31+17 for
	 * the pay line, 5+4+14+11+14 for the table row, 13+35 for the head. String.format pads but
	 * never truncates, so a longer value pushes the later columns right.
	 */
	protected final String FORMAT_PAY_BILL_K80 = "%31s%17s";
	protected final String FORMAT_TABLE_K80 = "%-5s%4s%14s%11s%14s";
	protected final String FORMAT_TABLE_NO_PRODUCT_NAME_K80 = "%9s%14s%11s%14s";
	protected final String FORMAT_HEAD_BILL_K80 = "%-13s%-35s";

	/**
	 * Of the K58 formats, the pay line (19+13) and the no-name row (3+10+8+11) come to 32
	 * characters, the K58 separator width; the full table row comes to 4+2+9+4+12 = 31.
	 */
	protected final String FORMAT_TABLE_K58 = "%-4s%2s%9s%4s%12s";
	protected final String FORMAT_TABLE_NO_PRODUCT_NAME_K58 = "%-3s%10s%8s%11s";
	protected final String FORMAT_PAY_BILL_K58 = "%19s%13s";

	/**
	 * Widths 13+10, one space, then 12+12, giving the 48 noted at the end of the line.
	 */
	protected final String FORMAT_FINISH_SESSION = "%-13s%10s %-12s%12s";// =48
	protected final String FORMAT_HEAD_FINISH_SESSION = "%-16s%-16s";

	protected int WIDTH_QR_CODE = 240;

	/**
	 * Thực hiện mở kết nối socket đến server
	 *
	 * @param printerIp địa chỉ máy in
	 * @return true nếu kết nối thành công
	 */
	protected boolean openSocket(String printerIp) {
		// Returns true only when connect returns without throwing; a bad host, refusal or timeout
		// is tracked and gives false.
		boolean connected = false;
		// Releases any earlier connection before the field is replaced.
		closeSocket();
		try {
			InetAddress inetAddress = InetAddress.getByName(printerIp);
			InetSocketAddress socketAddress = new InetSocketAddress(inetAddress, SERVER_PORT);
			socket = new Socket();
			// Blocks for up to SEND_CONNECT_TIMEOUT (15 s) waiting for the printer to accept.
			socket.connect(socketAddress, SEND_CONNECT_TIMEOUT);
			if (socket != null && socket.isConnected()) {
				connected = true;
			}
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
		}
		return connected;
	}

	/**
	 * Thực hiện đóng kết nối socket
	 */
	protected void closeSocket() {
		try {
			// The null check makes repeated calls harmless; if close throws, the field keeps the
			// old socket.
			if (socket != null) {
				socket.close();
				socket = null;
			}
		} catch (Exception e) {
			EzTracker.getInstance().trackException(e);
		}
	}

	/**
	 * Thực hiện phân tích máy in.
	 */
	protected void analyzePrinter(String insideName) throws Exception {
		// Resets width and EZ flag so values from an earlier analysis do not carry over;
		// isPrinterEZK58 is not touched here.
		IMAGE_WIDTH = 570;
		isPrinterEZ = false;// mặc định nóa sẽ là K80
		String printerName;
		// A stored inside name skips the network query entirely.
		if (!StringUtil.isEmpty(insideName)) {
			printerName = insideName;
		} else {
			// Needs an open socket; getPrinterName returns an empty string on any failure.
			printerName = getPrinterName();
			// Only a non-empty name is saved, so a failed query is tried again on the next
			// analysis.
			if (!"".equals(printerName)) {
				// lưu lại tên máy in để lần sau gọi ngay
				if (_printerNormal != null) {
					_printerNormal.setInsideName(printerName);
					FacadeFactory.getMiddleFacade().updateInsideNamePrinter(_printerNormal);
				} else {
					_printerSplit.setInsideName(printerName);
					FacadeFactory.getMiddleFacade().updateInsideNamePrinters(_printerSplit);
				}
			}
		}

		// Prefix match: for example "MBH-80 II" sets the flag, but a name with text before
		// "MBH-80" does not.
		for (String namePrint : PRINTERS_MBH) {
			if (printerName.startsWith(namePrint)) {
				isPrinterEZ = true;
				break;
			}
		}

		// các dòng máy in nhỏ hơn dùng độ rộng ảnh 500
		for (String namePrint : PRINTERS_SMALLER) {
			// Exact, case-insensitive match; a name with any suffix keeps the 570 width.
			if (printerName.equalsIgnoreCase(namePrint)) {
				IMAGE_WIDTH = 500;
				break;
			}
		}
	}

	/**
	 * Thực hiện phân tích font máy in.
	 */
	protected void getFontPrinter(String fontVN) throws Exception {
		// A stored value other than "true" turns the font off without querying the printer.
		this.fontVN = false;
		if (!StringUtil.isEmpty(fontVN)) {
			if ("true".equals(fontVN)) {
				this.fontVN = true;
			}
		} else {
			// Queries the printer over the open socket; the reply decides both the flag and what
			// is saved.
			String nameFont = getFontPrinter();
			if (FONTVN.equals(nameFont)) {
				this.fontVN = true;
				// lưu lại font máy in để lần sau gọi ngay
				if (_printerNormal != null) {
					_printerNormal.setFontVN("true");
					FacadeFactory.getMiddleFacade().updateFontVNPrinter(_printerNormal);
				} else {
					_printerSplit.setFontVN("true");
					FacadeFactory.getMiddleFacade().updateFontVNPrinters(_printerSplit);
				}
			} else if (!this.ERROR_GET_FONT.equals(nameFont)) {
				if (_printerNormal != null) {
					_printerNormal.setFontVN("false");
					FacadeFactory.getMiddleFacade().updateFontVNPrinter(_printerNormal);
				} else {
					_printerSplit.setFontVN("false");
					FacadeFactory.getMiddleFacade().updateFontVNPrinters(_printerSplit);
				}
			}
		}
	}

	/**
	 * Only ever sets the flags to true, never clears them; "MBH-58" sets both flags, while "EZ-80"
	 * sets only isPrinterEZ.
	 */
	protected void setIsPrinterEZ(String printerName) {
		for (String namePrint : PRINTERS_MBH) {
			if (printerName.contains(namePrint)) {
				isPrinterEZ = true;
				break;
			}
		}
		for (String namePrint : PRINTERS_MBH_K58) {
			if (printerName.contains(namePrint)) {
				isPrinterEZK58 = true;
				break;
			}
		}
	}

	/**
	 * addSeparator
	 *
	 */
	protected void addSeparator(String paperSize) {
		// "K80" gives 48 dashes; any other size, null included, gives 32. The do-while always adds
		// at least one dash.
		int i= "K80".equals(paperSize)?48:32;
		String str = "";
		do {
			str += "-";
		} while (i > str.length());
		// Goes through addText, so the dashes use the same encoding as the rest of the text.
		addText(str);
	}

	/**
	 * Thực hiện kiểm tra tên máy in.
	 */
	private String getPrinterName() {
		// Stays empty when anything throws, including a null socket or a read timeout.
		String printerName = "";
		try {

			byte[] receiveBuffer = new byte[RESPONSE_MAXBYTE];

			socket.setSoTimeout(SEND_RESPONSE_TIMEOUT);
			OutputStream out = socket.getOutputStream();
			InputStream in = socket.getInputStream();

			out.write(CMD_GET_PRINTER_NAME, 0, CMD_GET_PRINTER_NAME.length);
			out.flush();

			// A single read; if the stream has ended it returns -1 and buffer[0] stays 0, which
			// analyzeResponse treats as unknown and turns into an empty string.
			int sizeRead = in.read(receiveBuffer, 0, receiveBuffer.length);

			printerName = analyzeResponse(receiveBuffer, sizeRead);

		} catch (Exception e) {
		}

		return printerName;
	}

	/**
	 * Thực hiện kiểm tra font máy in.
	 */
	private String getFontPrinter() {
		// Unlike getPrinterName, a failure returns ERROR_GET_FONT rather than an empty string, so
		// the caller can skip saving.
		String fontVN;
		try {

			byte[] receiveBuffer = new byte[RESPONSE_MAXBYTE];

			socket.setSoTimeout(SEND_RESPONSE_TIMEOUT);
			OutputStream out = socket.getOutputStream();
			InputStream in = socket.getInputStream();

			out.write(CMD_GET_FONT_PRINTER, 0, CMD_GET_FONT_PRINTER.length);
			out.flush();
			int sizeRead = in.read(receiveBuffer, 0, receiveBuffer.length);

			fontVN = analyzeResponse(receiveBuffer, sizeRead);

		} catch (Exception e) {
			fontVN = this.ERROR_GET_FONT;
		}

		return fontVN;
	}

	/**
	 * Phân tích phản hồi của máy in, lấy chuỗi giá trị kết thúc bằng byte 0.
	 *
	 * @param buffer dữ liệu nhận được
	 * @param bufferlen số byte đã đọc
	 * @return giá trị phản hồi, rỗng nếu không đọc được
	 * @throws Exception
	 */
	private String analyzeResponse(byte[] buffer, int bufferlen) throws Exception {
		// Example for the RESPONSE_HEADER case: buffer [95,'A','B',0] with length 4 scans index 1
		// to 3, finds the zero, and returns the two bytes at 1..2 as "AB". With no zero byte
		// inside bufferlen, the result stays empty.
		String valueResponse = "";
		int index = 1;
		// The byte is sign-extended, so header bytes above 127 become negative, match no case, and
		// give an empty result.
		int responseHeader = (int) buffer[0];
		switch (responseHeader) {
		case RESPONSE_HEADER:
			while ((index < bufferlen) && (buffer[index] != RESPONSE_TERMINAL)) {
				index++;
			}

			if (index < bufferlen) {
				valueResponse = new String(buffer, 1, (index - 1), CHARSET_NAME);

			}
			break;
		// Same parsing as the RESPONSE_HEADER case, for a second header value.
		case 0x30:
			while ((index < bufferlen) && (buffer[index] != RESPONSE_TERMINAL)) {
				index++;
			}
			if (index < bufferlen) {
				valueResponse = new String(buffer, 1, (index - 1), CHARSET_NAME);
			}
			break;
		// The scan starts at 0, passes the non-zero header, and keeps the first index-2 bytes,
		// header included. For example, [0x45,x,y,z,0] gives index 4 and a 2-byte string of the
		// header and x.
		case 0x45:
			index = 0;
			while ((index < bufferlen) && (buffer[index] != RESPONSE_TERMINAL)) {
				index++;
			}

			if (index < bufferlen) {
				valueResponse = new String(buffer, 0, (index - 2), CHARSET_NAME);
			}
			break;
		default:
			break;
		}
		return valueResponse;
	}

	/**
	 * getInfoHeaderString
	 *
	 * @param strName
	 * @param strValue
	 * @return
	 */
	protected String getInfoHeaderString(String strName, String strValue) {
		// One leading space, the name left-justified in 14 columns, and the value appended
		// unpadded; for example ("Date","x") gives " Date" plus 9 spaces then "x".
		return String.format(" %-14s%s", strName, strValue);
	}

	/**
	 * getHeaderKitchenString
	 *
	 * @param strName
	 * @param strValue
	 * @return
	 */
	protected String getHeaderKitchenString(String strName, String strValue) {
		// 1+23+24 = 48 columns, with the name on the left and the value right-justified.
		return String.format(" %-23s%24s", strName, strValue);
	}

	/**
	 * getDetailHeaderString tiêu đề chi tiết bán hàng
	 *
	 * @param nameLabel
	 * @param qtyLabel
	 * @param priceLabel
	 * @param reductionLabel
	 * @param amountLabel
	 * @return
	 */
	protected String getDetailHeaderString(String nameLabel, String qtyLabel,
										   String priceLabel, String reductionLabel, String amountLabel) {
		// 1+6+6+12+10+12+1 = 48 columns; the labels are right-justified except the name.
		return String.format(" %-6s%6s%12s%10s%12s ", nameLabel,
				qtyLabel, priceLabel, reductionLabel, amountLabel);
	}

	/**
	 * getDetailString.
	 *
	 * @param qty
	 * @param productPrice
	 * @param reduction
	 * @param amount
	 * @param percent
	 * @return
	 */
	protected String getDetailString(BigDecimal qty, BigDecimal productPrice,
										  BigDecimal reduction, BigDecimal amount, boolean percent) {
		// Quantity uses the same currency formatter as the amounts.
		String strQty = FormatUtil.formatCurrencyForPrint(qty);
		String strProductPrice = FormatUtil
				.formatCurrencyForPrint(productPrice);
		String strReduction = FormatUtil.formatCurrencyForPrint(reduction);
		if (percent) {
			// The "%" sign is added before padding, so it counts inside the 10-column reduction
			// field.
			strReduction += "%";
		}
		String strAmount = FormatUtil.formatCurrencyForPrint(amount);
		// 1+12+12+10+12+1 = 48 columns, matching the header row from getDetailHeaderString.
		return String.format(" %12s%12s%10s%12s ", strQty, strProductPrice, strReduction,
				strAmount);
	}

	/**
	 * getSummaryString
	 *
	 * @param strName
	 * @param strAmount
	 * @return
	 */
	protected String getSummaryString(String strName, String strAmount) {
		// The name is not padded, so the caller must size it for the 12-column amount to line up.
		return String.format("%s%12s ", strName, strAmount);
	}

	/**
	 * in chi tiết bếp
	 *
	 * @param qty
	 * @param unitName
	 * @param productName
	 * @param description
	 * @return
	 */
	protected String getDetailKitchen(BigDecimal qty, String unitName,
											   String productName, String description) {
		// A description that is non-null and not blank adds ": description"; for example qty, unit
		// "cup" and name "Tea" give "<qty> x (cup) Tea".
		return (description != null && description.trim().length() > 0) ? String
				.format("%s x (%s) %s: %s", FormatUtil
						.formatCurrencyForPrint(qty), unitName, productName, description)
				: String.format("%s x (%s) %s", FormatUtil
				.formatCurrencyForPrint(qty), unitName,productName);
	}

	/**
	 * getSessionString
	 *
	 * @param strName
	 * @param strAmount
	 * @param strNameRight
	 * @param strAmountRight
	 * @return
	 */
	protected String getSessionString(String strName, String strAmount,String strNameRight, String strAmountRight) {
		// 12+11, two spaces, then 12+11 gives 48 columns for two name/amount pairs on one line.
		return String.format("%-12s%11s  %-12s%11s", strName, strAmount,strNameRight, strAmountRight);
	}

	/**
	 * class cỡ chữ
	 *
	 *
	 */
	protected class SizeType {

		/**
		 * Codes for setSize; the last three combine a height command and a width command into one.
		 */
		public static final int Size_Normal = 0;
		public static final int Size_Double_H = 1;
		public static final int Size_Double_W = 2;
		public static final int Size_Double = 3;
		public static final int Size_Triplicate = 4;
		public static final int Size_Fourfold = 5;
	}

	/**
	 * class canh lề chữ
	 *
	 *
	 */
	protected class AlignType {

		/**
		 * setAlign treats any code other than left or center as right.
		 */
		public static final int Align_Left = 0;
		public static final int Align_Center = 1;
		public static final int Align_Right = 2;
	}

	/**
	 * class loại font chữ
	 *
	 *
	 */
	protected class FontType {

		/**
		 * setFont treats any code other than Font_A as font B.
		 */
		public static final int Font_A = 0;
		public static final int Font_B = 1;
	}

	/**
	 * class các loại in
	 *
	 */
	protected class PrintType {
		/**
		 * in hóa đơn
		 */
		public static final int PRINT_INVOICE = 0;
		/**
		 * in hóa đơn chờ tiếp
		 */
		public static final int PRINT_ORDER = 1;

		/**
		 * in hóa đơn bếp
		 */
		public static final int PRINT_KITCHEN = 2;

		/**
		 * in hóa đơn bếp phân loại
		 */
		public static final int PRINT_KITCHEN_SPLIT = 3;

		/**
		 * in hóa đơn có giao dịch
		 */
		public static final int PRINT_INVOICE_WITH_TRANSACTION = 4;
		/**
		 * in tổng kết
		 */
		public static final int PRINT_SESSION = 5;
		/**
		 * in test
		 */
		public static final int PRINT_TEST = 6;
		/**
		 * không in
		 */
		public static final int PRINT_NOTHING = 7;
	}

	protected void initStream() {
		// Discards anything buffered but not yet sent; it must run before any append helper, since
		// outputStream starts null.
		this.outputStream = new ByteArrayOutputStream();
	}

	protected void setFont(int fontType) {
		try {
			if (fontType == FontType.Font_A) {
				this.outputStream.write(CMD_FONT_A);
			} else {
				this.outputStream.write(CMD_FONT_B);
			}
		} catch (IOException e) {
			EzTracker.getInstance().trackException(e);
		}
	}

	protected void setAlign(int alignType) {
		try {
			if (alignType == AlignType.Align_Left) {
				this.outputStream.write(CMD_TEXT_ALIGN_LEFT);
			} else if (alignType == AlignType.Align_Center) {
				this.outputStream.write(CMD_TEXT_ALIGN_CENTER);
			} else {
				this.outputStream.write(CMD_TEXT_ALIGN_RIGHT);
			}
		} catch (IOException e) {
			EzTracker.getInstance().trackException(e);
		}
	}

	protected void setItalic(boolean isItalic) {
		try {
			if (isItalic) {
				this.outputStream.write(CMD_TEXT_ITALIC_TRUE);
			} else {
				this.outputStream.write(CMD_TEXT_ITALIC_FALSE);
			}
		} catch (IOException e) {
			EzTracker.getInstance().trackException(e);
		}
	}

	protected void setInitialize() {
		try {
			this.outputStream.write(CMD_INITIALIZE);
		} catch (IOException e) {
			EzTracker.getInstance().trackException(e);
		}
	}

	protected void setUnderline(boolean isUnderline) {
		try {
			if (isUnderline) {
				this.outputStream.write(CMD_TEXT_UNDERLINE_TRUE);
			} else {
				this.outputStream.write(CMD_TEXT_UNDERLINE_FALSE);
			}
		} catch (IOException e) {
			EzTracker.getInstance().trackException(e);
		}
	}

	protected void setBold(boolean isBold) {
		try {
			if (isBold) {
				this.outputStream.write(CMD_TEXT_BOLD_TRUE);
			} else {
				this.outputStream.write(CMD_TEXT_BOLD_FALSE);
			}
		} catch (IOException e) {
			EzTracker.getInstance().trackException(e);
		}
	}

	protected void setSize(int sizeType) {
		try {
			// An unknown size code writes nothing and leaves the previous size in effect.
			if (sizeType == SizeType.Size_Normal) {
				this.outputStream.write(CMD_FONT_SIZE_NORMAL);
			} else if (sizeType == SizeType.Size_Double_H) {
				this.outputStream.write(CMD_FONT_SIZE_DOUBLE_H);
			} else if (sizeType == SizeType.Size_Double_W) {
				this.outputStream.write(CMD_FONT_SIZE_DOUBLE_W);
			} else if (sizeType == SizeType.Size_Double) {
				// For example, Size_Double ORs the third bytes 0x01 and 0x10 into 0x11 and keeps
				// the height command's first two bytes.
				this.outputStream.write(combineSize(CMD_FONT_SIZE_DOUBLE_H, CMD_FONT_SIZE_DOUBLE_W));
			} else if (sizeType == SizeType.Size_Triplicate) {
				this.outputStream.write(combineSize(CMD_FONT_SIZE_TRIPLICATE_H, CMD_FONT_SIZE_TRIPLICATE_W));
			} else if (sizeType == SizeType.Size_Fourfold) {
				this.outputStream.write(combineSize(CMD_FONT_SIZE_FOURFOLD_H, CMD_FONT_SIZE_FOURFOLD_W));
			}
		} catch (IOException e) {
			EzTracker.getInstance().trackException(e);
		}
	}

	private byte[] combineSize(byte[] heightCmd, byte[] widthCmd) {
		// Assumes both arrays are three bytes long with the same two leading bytes, as the size
		// constants are.
		return new byte[] { heightCmd[0], heightCmd[1], (byte) (heightCmd[2] | widthCmd[2]) };
	}

	protected void ringBuzzer() {
		try {
			this.outputStream.write(CMD_RING_BUZZER);
		} catch (IOException e) {
			EzTracker.getInstance().trackException(e);
		}
	}

	protected void cashDrawer() {
		try {
			this.outputStream.write(CMD_CASH_DRAWER);
		} catch (IOException e) {
			EzTracker.getInstance().trackException(e);
		}
	}

	protected void cutPage() {
		try {
			this.outputStream.write(CMD_CUT_PAPER);
		} catch (IOException e) {
			EzTracker.getInstance().trackException(e);
		}
	}

	protected void addNewLine() {
		try {
			this.outputStream.write(CMD_NEW_LINE);
		} catch (IOException e) {
			EzTracker.getInstance().trackException(e);
		}
	}

	protected void addNewLine(int numLine) {
		try {
			// Only 2 to 5 are mapped; any other count, 0 or negative included, writes a single
			// line feed.
			switch (numLine) {
				case 2:
					this.outputStream.write(CMD_TWO_LINE);
					break;
				case 3:
					this.outputStream.write(CMD_THREE_LINE);
					break;
				case 4:
					this.outputStream.write(CMD_FOUR_LINE);
					break;
				case 5:
					this.outputStream.write(CMD_FIVE_LINE);
					break;
				default:
					this.outputStream.write(CMD_NEW_LINE);
					break;
			}
		} catch (IOException e) {
			EzTracker.getInstance().trackException(e);
		}
	}

	protected void endPage() {
		try {
			// tăng số dòng xuống dòng để nó in xong mới cắt cho khỏi bị lẹm
			this.outputStream.write(CMD_FIVE_LINE);
			// Six line feeds in total before the form feed and cut.
			this.outputStream.write(CMD_NEW_LINE);
			this.outputStream.write(CMD_FORM_FEED);
			this.outputStream.write(CMD_CUT_PAPER);
		} catch (IOException e) {
			EzTracker.getInstance().trackException(e);
		}
	}

	protected void cutPaper() {
		try {
			this.outputStream.write(CMD_CUT_PAPER);
		} catch (IOException e) {
			EzTracker.getInstance().trackException(e);
		}
	}

	protected void endPrint() {
		try {
			// Only two line feeds before the cut, fewer than endPage.
			this.outputStream.write(CMD_TWO_LINE);
			this.outputStream.write(CMD_FORM_FEED);
			this.outputStream.write(CMD_CUT_PAPER);
		} catch (IOException e) {
			EzTracker.getInstance().trackException(e);
		}
	}

	protected void addText(String strPrint) {
		try {
			byte[] bytePrint = null;
			// UTF-16BE gives two bytes per character with no byte-order mark; for example "A"
			// becomes 2 bytes.
			if (isPrinterEZ || this.fontVN) {
				bytePrint = strPrint.getBytes("UTF-16BE");
				this.outputStream.write(bytePrint);
			} else {
				// The string goes through StringUtil.convertString before UTF-8 encoding.
				bytePrint = StringUtil.convertString(strPrint).getBytes("UTF-8");

				this.outputStream.write(bytePrint);
			}

		} catch (UnsupportedEncodingException e) {
			EzTracker.getInstance().trackException(e);
		} catch (IOException e) {
			EzTracker.getInstance().trackException(e);
		}
	}

	protected void addByte(byte bytes) {
		// ByteArrayOutputStream.write(int) declares no IOException, so no try is needed; only the
		// low 8 bits are stored.
		this.outputStream.write(bytes);
	}

	protected void addBytes(byte[] bytes) {
		try {
			this.outputStream.write(bytes);
		} catch (IOException e) {
			EzTracker.getInstance().trackException(e);
		}
	}

	protected byte[] getBytesToPrint() {
		// toByteArray returns a copy, so later writes to the buffer do not change the returned
		// array.
		return outputStream.toByteArray();
	}

	protected void printOutputStream() throws Exception {
		byte[] bytes = getBytesToPrint();
		// Sizes the send buffer to the payload, then writes it all at once; this needs an open
		// socket.
		socket.setSendBufferSize(bytes.length);
		socket.getOutputStream().write(bytes);
		socket.getOutputStream().flush();

		// Resets the buffer only after a successful write; if an exception is thrown, the unsent
		// bytes stay buffered.
		initStream();
	}

	protected void printOutputStream(byte[] bytes) throws Exception {
		// An empty array returns before touching the socket; this overload never resets
		// outputStream.
		if (bytes.length == 0)
			return;
		socket.setSendBufferSize(bytes.length);
		OutputStream out = socket.getOutputStream();
		out.write(bytes, 0, bytes.length);
		out.flush();
	}

	protected void clearBuffers() {
		try {
			// Appends to the buffer, so the command reaches the printer only when the buffer is
			// printed.
			this.outputStream.write(CMD_CLEAR_BUFFER);
		} catch (IOException e) {
			EzTracker.getInstance().trackException(e);
		}
	}


	/**
	 * Tạo dữ liệu đệm gồm 2000 byte 0 và 5 dòng trống.
	 */
	protected byte[] getBytesToFix() {
		// A local stream that hides the field, so the main print buffer is not touched.
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] bytePrint = new byte[2000];
		for (int i = 0; i < bytePrint.length; i++) {
			bytePrint[i] = 0;
		}
		try {
			outputStream.write(bytePrint);
			outputStream.write(CMD_FIVE_LINE);
		} catch (IOException e) {
			EzTracker.getInstance().trackException(e);
		}
		// 2000 zero bytes plus five line feeds, 2005 bytes in total.
		return outputStream.toByteArray();
	}

	/**
	 * Thực hiện chuyển đổi ảnh Bitmap sang byte để in K80 và K58
	 *
	 * @param bmp: ảnh cần in
	 */
	protected List<byte[]> getByteImage(Bitmap bmp) {
		List<byte[]> dataPrints = new ArrayList<byte[]>();
		// Scales to IMAGE_WIDTH, so analyzePrinter should run first to choose between 500 and 570.
		Bitmap scaledBitmap = ImageFactory.scaleDown(bmp, IMAGE_WIDTH, true);
		getByteBitmap(dataPrints, scaledBitmap);
		return dataPrints;
	}

	/**
	 * Thực hiện chuyển đổi ảnh Bitmap (không thu nhỏ) sang byte để in K80 và K58
	 *
	 * @param scaledBitmap: ảnh cần in
	 */
	protected List<byte[]> getByteBitmap(Bitmap scaledBitmap) {
		// No scaling is done; the caller must supply a bitmap that already fits the paper.
		List<byte[]> dataPrints = new ArrayList<byte[]>();
		getByteBitmap(dataPrints, scaledBitmap);
		return dataPrints;
	}

	/**
	 * Produces one byte array per 24-row band, ceil(height/24) in all; for example, a height of 50
	 * gives offsets 0, 24 and 48, so three arrays.
	 */
	protected void getByteBitmap(List<byte[]> dataPrints, Bitmap scaledBitmap) {

		// Dots are read row by row at index y*width+x.
		BitSet dots = ImageFactory.convertBitmap(scaledBitmap);

		int width = scaledBitmap.getWidth();
		int height = scaledBitmap.getHeight();

		// Width is sent low byte first; for example, 570 gives LSB 0x3A and MSB 0x02.
		byte widthLSB = (byte) (width & 0xFF);
		byte widthMSB = (byte) ((width >> 8) & 0xFF);
		byte[] SELECT_BIT_IMAGE_MODE = {
				0x1B, 0x2A, 0x21 // 24-dot double density
				, widthLSB // Set width LSB
				, widthMSB // Set width MSB
		};

		// Print each horizontal (x-axis) slice of image
		for (int offset = 0; offset < height; offset += 24) {

			// Replaces the shared buffer for every band, so anything buffered before this call is
			// lost.
			initStream();
			addBytes(SELECT_BIT_IMAGE_MODE);

			// Each column yields three bytes of eight vertical dots; a 570-wide band is 5 header
			// bytes, 1710 data bytes and 1 line feed.
			for (int x = 0; x < width; ++x) {
				for (int k = 0; k < 3; ++k) {
					byte slice = 0;
					for (int b = 0; b < 8; ++b) {
						// Because offset is a multiple of 24 this equals offset+8k+b; for example,
						// offset 24, k 1, b 3 gives row 35.
						int y = (((offset / 8) + k) * 8) + b;
						int i = (y * width) + x;
						boolean v = false;
						// BitSet.length() is one past the highest set bit, so indexes past it,
						// including rows below the image, read as blank.
						if (i < dots.length()) {
							v = dots.get(i);
						}
						// Bit 7 holds the top dot of each 8-row slice.
						slice |= (byte) ((v ? 1 : 0) << (7 - b));
					}

					addByte(slice);
				}
			}
			addNewLine();

			// Stores a copy of this band's bytes; the next band starts a new buffer.
			dataPrints.add(getBytesToPrint());
		}
	}

	/**
	 * Holds one job's settings: the image, printer address, drawer and buzzer flags, and copy
	 * count. It has no logic of its own.
	 */
	protected class PrintModel {
		private Bitmap bmp;
		private String printerIp;
		private boolean cashDrawer;
		private boolean ringPrinter;
		private int copyCount;

		public Bitmap getBmp() {
			return bmp;
		}

		public void setBmp(Bitmap bmp) {
			this.bmp = bmp;
		}

		public String getPrinterIp() {
			return printerIp;
		}

		public void setPrinterIp(String printerIp) {
			this.printerIp = printerIp;
		}

		public boolean isCashDrawer() {
			return cashDrawer;
		}

		public void setCashDrawer(boolean cashDrawer) {
			this.cashDrawer = cashDrawer;
		}

		public boolean isRingPrinter() {
			return ringPrinter;
		}

		public void setRingPrinter(boolean ringPrinter) {
			this.ringPrinter = ringPrinter;
		}

		public int getCopyCount() {
			return copyCount;
		}

		public void setCopyCount(int copyCount) {
			this.copyCount = copyCount;
		}

	}
}
