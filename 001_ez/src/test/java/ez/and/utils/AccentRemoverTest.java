package ez.and.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class AccentRemoverTest {

    private static final String VOWELS = "àáảãạ ăằắẳẵặ âầấẩẫậ èéẻẽẹ êềếểễệ ìíỉĩị òóỏõọ ôồốổỗộ ơờớởỡợ ùúủũụ ưừứửữự ỳýỷỹỵ";
    private static final String PLAIN = "aaaaa aaaaaa aaaaaa eeeee eeeeee iiiii ooooo oooooo oooooo uuuuu uuuuuu yyyyy";

    @Test
    public void everyTonedVowelBecomesItsBaseLetterInBothCases() {
        assertEquals(PLAIN, AccentRemover.removeAccent(VOWELS));
        assertEquals(PLAIN.toUpperCase(), AccentRemover.removeAccent(VOWELS.toUpperCase()));
    }

    @Test
    public void dStrokeBecomesD() {
        assertEquals("Pho Dac Biet duong", AccentRemover.removeAccent("Phở Đặc Biệt đường"));
    }

    @Test
    public void separateMarksAreDroppedAndOtherTextKept() {
        assertEquals("e-Ban 12, $5.0", AccentRemover.removeAccent("e\u0302\u0309-Bàn 12, $5.0"));
        assertNull(AccentRemover.removeAccent(null));
    }
}
