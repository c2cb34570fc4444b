/*
 * Encrypts and decrypts byte arrays with a 16-byte key. encrypt lays out a header byte whose low
 * three bits count the random pad bytes, then the pad, two random salt bytes, the data and seven
 * zero bytes, and encrypts that in 8-byte blocks through encryptBlock. decrypt reads the same
 * layout back through decryptNextBlock and teaDecrypt and rejects input whose last seven bytes are
 * not zero. Both keep position and chaining state in instance fields, so an instance serves one
 * call at a time.
 */
package com.wiyun.offer;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Random;

// Block cipher using the XTEA round function (16 rounds) with random padding and chained blocks.
public class TeaCipher {
    
    private ByteArrayOutputStream buffer;
    
    /**
     * Read as four big-endian 32-bit words, so a key shorter than 16 bytes throws
     * ArrayIndexOutOfBoundsException.
     */
    private byte[] key;
    
    private byte[] output;
    
    /**
     * Holds the last block's plaintext XORed with the ciphertext block before it, the value
     * chained into the next block in both directions.
     */
    private byte[] iv;
    
    private byte[] block;
    
    private int blockPos;
    
    /**
     * Count of input bytes decrypted so far, always a multiple of 8.
     */
    private int processed;
    
    private int padCount;
    
    /**
     * Offset of the previous ciphertext block, in output while encrypting and in the input while
     * decrypting.
     */
    private int prevPos;
    
    /**
     * Offset of the next 8-byte ciphertext block to write when encrypting or to read when
     * decrypting.
     */
    private int outPos;
    
    private boolean firstBlock = true;
    
    private static Random random = new SecureRandom();
    
    private boolean fixedRandom;
    
    public TeaCipher() {
        buffer = new ByteArrayOutputStream(8);
        setFixedRandom(false);
    }
    
    /**
     * Reads 4 bytes big-endian as an unsigned value, so bytes FF 00 00 01 give 4278190081 rather
     * than a negative int.
     */
    private static long readUInt32(byte[] bytes, int pos) {
        long v =  0;
        
        int end = pos + 4;
        while (pos < end) {
            v = (v << 8) | (bytes[pos] & 0xFF);
            pos =  pos + 1;
        }
        
        return (v >>> 32) | (v & 0x0FFFFFFFFL);
    }
    
    /**
     * Encrypts the filled block: XORs it with the zero IV on the first block or the previous
     * ciphertext afterwards, runs the rounds, XORs the result with iv into output, and keeps the
     * mixed block in iv for the next call.
     */
    private void encryptBlock() {
        
        blockPos = 0;
        while(blockPos < 8) {
            if (firstBlock) {
                block[blockPos] = (byte) (block[blockPos] ^ iv[blockPos]);
            }
            else {
                block[blockPos] = (byte) (block[blockPos] ^ output[prevPos + blockPos]);
            }
            blockPos = blockPos + 1;
        }
        
        long y = readUInt32(block, 0);
        long z = readUInt32(block, 4);
        int n = 16;
        long sum = 0;
        long delta = 0x9E3779B9L;
        long[] keys = {readUInt32(key, 0), readUInt32(key, 4), readUInt32(key, 8), readUInt32(key, 12)};
        
        while(n-- > 0) {
            // Each half is masked to 32 bits after every step, since the long arithmetic would
            // otherwise carry past 32 bits.
            y = (y + (((z << 4 ^ z >> 5) + z) ^ (keys[(int) (sum & 3)] + sum))) & 0x0FFFFFFFFL;
            sum = (sum + delta) & 0x0FFFFFFFFL;
            z = (z + (((y << 4 ^ y >> 5) + y) ^ (keys[(int) (sum >> 11 & 3)] + sum))) & 0x0FFFFFFFFL;
        }
        
        buffer.reset();
        writeInt((int) y);
        writeInt((int) z);
        
        System.arraycopy(buffer.toByteArray(), 0, output, outPos, 8);
        
        for (int i = 0; i < 8; i++) {
            output[outPos + i] = (byte) (output[outPos + i] ^ iv[i]);
        }
        
        System.arraycopy(block, 0, iv, 0, 8);
        prevPos = outPos;
        outPos += 8;
        blockPos = 0;
        firstBlock = false;
    }
    
    private void writeInt(int value) {
        buffer.write(value >>> 24);
        buffer.write(value >>> 16);
        buffer.write(value >>> 8);
        buffer.write(value);
    }
    
    /**
     * XORs the 8 bytes at outPos into iv and decrypts them; once processed reaches count it
     * returns true without reading, which lets the end-of-data loops finish on the last block.
     */
    private boolean decryptNextBlock(byte[] input, int offset, int count) {
        blockPos = 0;
        while (blockPos < 8) {
            if (processed + blockPos >= count) {
                return true;
            }
            iv[blockPos] = (byte) (iv[blockPos] ^ input[outPos + offset + blockPos]);
            blockPos = blockPos + 1;
        }

        iv = teaDecrypt(iv, 0);
        if (iv == null) {
            return false;
        }

        processed += 8;
        outPos += 8;
        blockPos = 0;
        return true;
    }
    
    private int nextRandom() {
        // Fixed mode returns one constant, so padding and output repeat for the same input and
        // key.
        return fixedRandom ? 537920776 : random.nextInt();
    }
    
    private byte[] teaDecrypt(byte[] bytes, int offset) {
        long y = readUInt32(bytes, offset);
        long z = readUInt32(bytes, offset + 4);
        int n = 16;
        long[] keys = {readUInt32(key, 0), readUInt32(key, 4), readUInt32(key, 8), readUInt32(key, 12)};
        // Starting sum for running the rounds in reverse; each round subtracts delta and undoes
        // the two halves in the opposite order.
        long sum = 3816266640L;
        long delta = 0x9E3779B9L;
        while(n-- > 0) {
            z = (z - (((y << 4 ^ y >> 5) + y) ^ (keys[(int) (sum >> 11 & 3)] + sum))) & 0x0FFFFFFFFL;
            sum = (sum - delta) & 0x0FFFFFFFFL;
            y = (y - (((z << 4 ^ z >> 5) + z) ^ (keys[(int) (sum & 3)] + sum))) & 0x0FFFFFFFFL;
        }
        buffer.reset();
        writeInt((int) y);
        writeInt((int) z);
        return buffer.toByteArray();
    }
    
    public void setFixedRandom(boolean flag) {
        fixedRandom = flag;
    }
    
    /**
     * Returns null for a null key, a length that is not a multiple of 8 or is under 16, or
     * trailing bytes that fail the zero check.
     */
    public byte[] decrypt(byte[] bytes, int offset, int length, byte[] key) {
        if (key == null) {
            return null;
        }
        prevPos = 0;
        outPos = 0;
        this.key = key;
        // Starts all zero, so bytes of the first block come straight from iv; after the next block
        // is read it points at the input, so later bytes are XORed with the prior ciphertext
        // block.
        byte[] prevBlock = new byte[offset + 8];
        if (length % 8 != 0 || length < 16) {
            return null;
        }

        iv = teaDecrypt(bytes, offset);
        // The low three bits of the first decrypted byte give the pad count; with length 16 and
        // pad 1, 16 - 1 - 10 leaves 5 data bytes.
        blockPos = iv[0] & 7;
        int len = (length - blockPos) - 10;
        if (len < 0) {
            return null;
        }

        for (int i = offset; i < prevBlock.length; i++) {
            prevBlock[i] = 0;
        }

        output = new byte[len];
        prevPos = 0;
        outPos = 8;
        processed = 8;
        // Steps past the header byte and pad; the loop below then skips the two salt bytes.
        blockPos = blockPos + 1;
        padCount = 1;
        while (padCount <= 2) {
            if (blockPos < 8) {
                blockPos++;
                padCount++;
            }

            if (blockPos == 8) {
                if (!decryptNextBlock(bytes, offset, length)) {
                    return null;
                }
                else {
                    prevBlock = bytes;
                }
            }
        }

        int outIdx = 0;
        while(len != 0) {
            if (blockPos < 8) {
                output[outIdx] = (byte) (prevBlock[prevPos + offset + blockPos] ^ iv[blockPos]);
                outIdx++;
                len--;
                blockPos++;
            }

            if (blockPos == 8) {
                // Points at the ciphertext block before the one about to be decrypted, which the
                // next plaintext bytes are XORed with.
                prevPos = outPos - 8;
                if (!decryptNextBlock(bytes, offset, length)) {
                    return null;
                }
                else {
                    prevBlock = bytes;
                }
            }
        }
        // The seven trailing bytes must decrypt to zero; any other value means a wrong key or
        // damaged data and yields null.
        for (int i = 1; i < 8; i++) {
            if (blockPos < 8) {
                if ((prevBlock[prevPos + offset + blockPos] ^ iv[blockPos]) != 0) {
                    return null;
                }
                blockPos++;
            }

            if (blockPos == 8) {
                prevPos = outPos;
                if (!decryptNextBlock(bytes, offset, length)) {
                    return null;
                }
                else {
                    prevBlock = bytes;
                }
            }
        }
        return output;
    }
    
    public byte[] decrypt(byte[] bytes, byte[] key) {
        return decrypt(bytes, 0, bytes.length, key);
    }
    
    /**
     * Allocates a fresh output array on each call and reads len bytes starting at offset.
     */
    public byte[] encrypt(byte[] bytes, int offset, int len, byte[] key) {
        if (key == null) {
            // without a key the input is returned unchanged
            return bytes;
        }
        
        this.block = new byte[8];
        this.iv = new byte[8];
        this.blockPos = 1;
        this.padCount = 0;
        this.prevPos = 0;
        this.outPos = 0;
        this.key = key;
        this.firstBlock = true;

        // The pad makes pad + len + 10 a multiple of 8; for len 5, (5 + 10) % 8 = 7 gives pad 1
        // and a 16-byte result.
        blockPos = (len + 10) % 8;
        if (blockPos != 0) {
            blockPos = 8 - blockPos;
        }

        output = new byte[blockPos + len + 10];
        
        // Random high five bits plus the pad count in the low three bits, which decrypt reads back
        // with & 7.
        block[0] = (byte) ((nextRandom() & 0xf8) | blockPos);
        for (int i = 1; i <= blockPos; i++) {
            block[i] = (byte) (nextRandom() & 0xff);
        }
        
        blockPos = blockPos + 1;
        
        for (int i = 0; i < 8; i++) {
            iv[i] = 0;
        }
        
        padCount = 1;
        // Two random salt bytes follow the pad; if the pad fills the block, encryptBlock runs in
        // between.
        while (padCount <= 2) {
            if (blockPos < 8) {
                block[blockPos] = (byte) (nextRandom() & 0xFF);
                blockPos += 1;
                padCount += 1;
            }

            if (blockPos == 8) {
                encryptBlock();
            }
        }

        while (len > 0) {
            
            if (blockPos < 8) {
                block[blockPos] = bytes[offset];
                len--;
                blockPos++;
                offset++;
            }

            if (blockPos == 8) {
                encryptBlock();
            }
        }

        // Seven zero bytes end the message for decrypt to check, and because the total is a
        // multiple of 8 the last one completes the final block.
        padCount = 1;
        while(padCount <= 7) {
            if (blockPos < 8) {
                block[blockPos] = 0;
                blockPos++;
                padCount++;
            }

            if (blockPos == 8) {
                encryptBlock();
            }
        }

        return output;
    }
    
    public byte[] encrypt(byte[] bytes, byte[] key) {
        return encrypt(bytes, 0, bytes.length, key);
    }
}
