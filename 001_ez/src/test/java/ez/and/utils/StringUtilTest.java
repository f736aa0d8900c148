package ez.and.utils;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ez.and.testing.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {

    /** Stops the app's thread pools, which would go on into later tests. */
    @After
    public void stopPools() {
        StandIns.stopAll();
    }

    @Test
    public void emptyIsNullOrNoCharacters() {
        assertTrue(StringUtil.isEmpty(null));
        assertTrue(StringUtil.isEmpty(""));
        assertFalse(StringUtil.isEmpty(" "));
    }

    @Test
    public void containListMatchesWholeTrimmedEntries() {
        assertTrue(StringUtil.containList("3, 7,12", "7"));
        assertTrue(StringUtil.containList("3, 7,12", "12"));
        assertFalse(StringUtil.containList("3, 7,12", "1"));
    }

    @Test
    public void escapedStringDropsOnlyCharactersXmlCannotCarry() {
        assertEquals("ab\tc\nd\rPhở 1.5", StringUtil.getEscapedString("a\u0000b\tc\nd\r\u001FPhở\uFFFE 1.5\uFFFF"));
        assertNull(StringUtil.getEscapedString(null));
    }

    @Test
    public void boldTextSpansTheRangeCutToTheText() {
        Spanned s = (Spanned) StringUtil.boldText("Stop to edit", 0, 4);
        StyleSpan span = s.getSpans(0, s.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, span.getStyle());
        assertEquals(4, s.getSpanEnd(span));
        Spanned cut = (Spanned) StringUtil.boldText("Stop", 0, 8);
        assertEquals(4, cut.getSpanEnd(cut.getSpans(0, 4, StyleSpan.class)[0]));
    }

    @Test
    public void emailNeedsNameAtDomainWithTopLevelPart() {
        assertTrue(StringUtil.isEmailValid("an.nguyen+pos@shop.com.vn"));
        assertFalse(StringUtil.isEmailValid("an@shop"));
        assertFalse(StringUtil.isEmailValid("an nguyen@shop.vn"));
        assertFalse(StringUtil.isEmailValid(null));
    }
}
