/*
 * Checks Rc4 against a known vector, and checks that one instance carries its keystream across
 * crypt calls, so split input encrypts as one piece would. It also checks that crypting the
 * ciphertext with a fresh instance on the same key restores the plaintext, and that deriveKey
 * rejects a non-positive count.
 */
package org.zalbetro.cadao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

public class Rc4Test {

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    @Test
    public void matchesThePublishedVectorAndContinuesItsKeystream() {
        // Key "Key", plaintext "Plaintext": the widely published RC4 test vector.
        assertEquals("bbf316e8d940af0ad3", HexFormat.of().formatHex(new Rc4(ascii("Key")).crypt(ascii("Plaintext"))));

        Rc4 rc4 = new Rc4(ascii("Key"));
        // Five bytes and then four from the same instance equal the nine-byte result above.
        assertEquals("bbf316e8d9", HexFormat.of().formatHex(rc4.crypt(ascii("Plain"))));
        assertEquals("40af0ad3", HexFormat.of().formatHex(rc4.crypt(ascii("text"))));
        assertArrayEquals(ascii("Plaintext"), new Rc4(ascii("Key")).crypt(HexFormat.of().parseHex("bbf316e8d940af0ad3")));
    }

    @Test
    public void deriveKeyNeedsAPositiveRehash() {
        // A count of zero or below returns null rather than throwing; with 1 the key is 16 bytes.
        assertNull(Rc4.deriveKey(ascii("seed"), 0));
        assertNull(Rc4.deriveKey(ascii("seed"), -1));
        assertEquals(16, Rc4.deriveKey(ascii("seed"), 1).length);
    }
}
