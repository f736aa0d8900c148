package ez.and.utils;

import java.text.Normalizer;

/**
 * Turns Vietnamese text into plain letters, for accent-free searches and sorting and for printers
 * without the UTF-16 font. Every precomposed Vietnamese vowel (a, ă, â, e, ê, i, o, ô, ơ, u, ư, y
 * with any of the five tone marks, upper and lower case) is split into its base letter and its
 * combining marks, the marks are dropped, and đ/Đ become d/D. Text typed with separate combining
 * marks (e.g. "e\u0302\u0309") loses them the same way. Example: "Phở Đặc Biệt" gives
 * "Pho Dac Biet".
 */
public class AccentRemover {

	public static String removeAccent(String s) {
		if (s == null)
			return null;
		String decomposed = Normalizer.normalize(s, Normalizer.Form.NFD);
		StringBuilder sb = new StringBuilder(decomposed.length());
		for (int i = 0; i < decomposed.length(); i++) {
			char c = decomposed.charAt(i);
			if (c >= '\u0300' && c <= '\u036F')
				continue; // combining mark: tone, circumflex, breve or horn
			if (c == '\u0111')
				c = 'd';
			else if (c == '\u0110')
				c = 'D';
			sb.append(c);
		}
		return sb.toString();
	}
}
