package ez.and.utils;

import android.graphics.Typeface;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import java.util.UUID;
import java.util.regex.Pattern;

public class StringUtil {

	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/**
	 * True for null and for "".
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * The text with its Vietnamese accents removed (see AccentRemover), e.g. for accent-free
	 * searches and for printers without the UTF-16 font. Null gives null.
	 */
	public static String convertString(String s) {
		return AccentRemover.removeAccent(s);
	}

	/**
	 * The text with the characters from start (included) to end (excluded) in bold. An end past
	 * the text is cut to its length.
	 */
	public static CharSequence boldText(String text, int start, int end) {
		SpannableString s = new SpannableString(text);
		end = Math.min(end, text.length());
		if (start < end)
			s.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}

	/**
	 * True when value is one of the comma-separated entries of list, e.g. ("3, 7,12", "7").
	 */
	public static boolean containList(String list, String value) {
		for (String entry : list.split(",")) {
			if (entry.trim().equals(value))
				return true;
		}
		return false;
	}

	/**
	 * A new random GUID such as "3f2504e0-4f89-41d3-9a0c-0305e82c3301".
	 */
	public static String createSerialGUID() {
		return UUID.randomUUID().toString();
	}

	/**
	 * The text without the control characters that XML 1.0 cannot carry (all below U+0020 except
	 * tab, line feed and carriage return, and U+FFFE/U+FFFF), so a stored action log can later be
	 * uploaded as XML. Other text, numbers and dates are unchanged; null gives null.
	 */
	public static String getEscapedString(String s) {
		if (s == null)
			return null;
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c < 0x20 && c != '\t' && c != '\n' && c != '\r') || c == '\uFFFE' || c == '\uFFFF')
				continue;
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Where the store logo of an account and location is kept, e.g. account 5, location 2 give
	 * "&lt;external storage&gt;/ez/5/2/images/logo.jpg" (next to images/products).
	 */
	public static String getLogoPath(long accountId, long locationId) {
		return Environment.getExternalStorageDirectory().getPath() + "/ez/" + accountId + "/" + locationId + "/images/logo.jpg";
	}

	public static boolean isEmailValid(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}
}
