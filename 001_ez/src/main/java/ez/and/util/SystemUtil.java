package ez.and.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class SystemUtil {

	/** 2015-01-01 00:00:00 UTC; the time part of an id counts milliseconds from here. */
	private static final long EPOCH = 1420070400000L;
	/** Ten random bits chosen once per process, so two devices rarely produce the same id. */
	private static final long NODE = new SecureRandom().nextInt(1 << 10);
	private static final Map<Long, Long> lastIds = new HashMap<Long, Long>();

	/**
	 * A new positive 63-bit id for a row of the given account (invoice, order, detail, customer,
	 * product, log). It is built from the milliseconds since 2015 (41 bits), a random node number
	 * of this process (10 bits) and a 12-bit counter, and is always greater than the previous id
	 * handed out for the same account. If the server still reports a duplicate (-2), the caller
	 * asks again.
	 */
	public static synchronized BigInteger genNextId(Long accountNo) {
		long id = ((System.currentTimeMillis() - EPOCH) << 22) | (NODE << 12);
		Long last = lastIds.get(accountNo);
		if (last != null && id <= last)
			id = last + 1;
		lastIds.put(accountNo, id);
		return BigInteger.valueOf(id);
	}

	/**
	 * A phone number as the Twilio lookup expects it (E.164): spaces, dots, dashes and brackets
	 * are dropped and a national Vietnamese number gets the +84 prefix, e.g. "0912 345 678" gives
	 * "+84912345678" and "84912345678" gives "+84912345678".
	 */
	public static String convertPhone(String phone) {
		String p = phone.replaceAll("[\\s.()\\-]", "");
		if (p.startsWith("+"))
			return p;
		if (p.startsWith("00"))
			return "+" + p.substring(2);
		if (p.startsWith("0"))
			return "+84" + p.substring(1);
		if (p.startsWith("84"))
			return "+" + p;
		return "+84" + p;
	}

	/**
	 * A file path from which the picked image can be decoded: the path itself for a file URI;
	 * for a content URI (gallery, documents) the content is copied to the app's cache folder and
	 * that copy's path returned. Null when the content cannot be read.
	 */
	public static String getPath(Activity activity, Uri uri) {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
			return uri.getPath();
		File copy = new File(activity.getCacheDir(), "picked_image");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = activity.getContentResolver().openInputStream(uri);
			if (in == null)
				return null;
			out = new FileOutputStream(copy);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return copy.getPath();
		} catch (IOException e) {
			return null;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}
}
