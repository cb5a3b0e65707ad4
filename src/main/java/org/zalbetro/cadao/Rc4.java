package org.zalbetro.cadao;

import java.security.MessageDigest;

/**
 * Stateful stream cipher. i, j and sbox advance with every byte, so one instance continues its
 * keystream across calls. crypt both encrypts and decrypts; to reverse data, use a new instance
 * with the same key.
 */
public class Rc4 {

    /**
     * Initialize the RC4 state using the key byte[]
     *
     * @param key Encryption key byte[]
     */
    public Rc4(byte[] key) {
        // Note: This code assumes that j, index1,index2 and tmp
        // are positive. It removes sign extension.
        for (int i = 0; i < 256; i++)
            sbox[i] = (byte) i;

        // Key scheduling starts from the identity permutation with both counters at zero.
        i = j = 0;

        // A null or empty key ends with a NullPointerException.
        if (key == null || key.length == 0)
            throw null;

        int index1 = 0;
        int index2 = 0;

        for (int i = 0; i < 256; i++) {
            // & 0xff turns a signed byte into 0..255; for example, byte -1 becomes 255.
            index2 = ((key[index1] & 0xff) + (sbox[i] & 0xff) + index2) & 0xff;
            byte tmp = sbox[i];
            sbox[i] = sbox[index2];
            sbox[index2] = tmp;
            // The key bytes repeat: a 5-byte key is used in the order 0,1,2,3,4,0,1,...
            index1 = (index1 + 1) % key.length;
        }
    }

    private byte[] sbox = new byte[256];

    private int i;

    private int j;

    /**
     * Encrypt the input byte array and returns encrypted byte array
     *
     * @param input Byte array to be encrypted
     * @return Encrypted byte array
     */
    public byte[] crypt(byte[] input) {
        // A null input returns null. An empty input returns an empty array and leaves the state
        // unchanged.
        if (input == null)
            return null;
        byte[] encrypted = new byte[input.length];
        // Note: This code assumes that j, index1,index2 and tmp
        // are positive. It removes sign extension.
        for (int k = 0; k < input.length; k++) {
            i = (i + 1) & 0xff;
            j = ((j + (sbox[i] & 0xff)) & 0xff);
            byte tmp = sbox[i];
            sbox[i] = sbox[j];
            sbox[j] = tmp;
            int index = ((sbox[i] & 0xff) + (sbox[j] & 0xff)) & 0xff;
            encrypted[k] = (byte) (input[k] ^ sbox[index]);
        }
        return encrypted;
    }

    /**
     * Derive key from given input array using MD5 algorithm
     *
     * @param seed   Seed array used to derive key
     * @param rehash Rehash count
     * @return Derived key, or null if rehash is not positive
     */
    public static byte[] deriveKey(byte[] seed, int rehash) {
        byte[] key = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(seed);
            // MD5 gives 16 bytes, so the last 16 bytes of temp stay zero and are hashed too. Each
            // round hashes the seed, the previous digest and 16 zero bytes.
            byte[] temp = new byte[seed.length + 32];

            // If rehash is zero or less, key stays null. Otherwise the result is the 16-byte
            // digest from the last round.
            for (int i = 0; i < rehash; i++) {
                System.arraycopy(seed, 0, temp, 0, seed.length);
                System.arraycopy(digest, 0, temp, seed.length, digest.length);
                digest = md.digest(temp);
                key = digest;
            }
        }
        catch (Exception e) {
        }
        return key;
    }

}
