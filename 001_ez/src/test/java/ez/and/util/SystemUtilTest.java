package ez.and.util;

import org.junit.Test;

import java.math.BigInteger;

import static org.junit.Assert.assertTrue;

public class SystemUtilTest {

    @Test
    public void idsOfAnAccountArePositiveAndStrictlyIncreasing() {
        // more ids than the 12-bit counter holds in one millisecond
        BigInteger last = BigInteger.ZERO;
        for (int i = 0; i < 10000; i++) {
            BigInteger id = SystemUtil.genNextId(7L);
            assertTrue(id + " after " + last, id.compareTo(last) > 0);
            last = id;
        }
    }
}
