package ez.and.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class MD5Test {

    @Test
    public void passwordIsLowerCaseHexOfUtf8Digest() {
        // e1 0a ... 0f: the zero nibbles must be kept
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5.MD5Password("123456"));
        assertEquals("8b7c6c38e83316a8c738441782229fc4", MD5.MD5Password("mật khẩu"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.MD5Password(""));
        assertNull(MD5.MD5Password(null));
    }
}
