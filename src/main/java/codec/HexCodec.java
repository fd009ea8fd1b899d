/*
 * Encodes bytes as lowercase hex digit pairs and decodes hex text back, writing one byte per pair
 * to the stream. Decoding looks each character up in decodeTable, which initTables fills from
 * digits with both cases, and it skips whitespace around every digit.
 */
package codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A streaming Hex encoder/decoder.
 */
public class HexCodec implements ByteCodec {
    public final byte[] digits = {
        '0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Indexed by character code, so characters outside 0..127 cannot be looked up. Entries not set
     * by initTables stay 0.
     */
    public final byte[] decodeTable = new byte[128];

    public HexCodec() {
        this.initTables();
    }

    private boolean isWhitespace(char c) {
        return c == '\n' || c == '\r' || c == '\t' || c == ' ';
    }

    @Override
    public int encode(byte[] data, int off, int length, OutputStream out) throws IOException {
        for (int i = off; i < off + length; i++) {
            // Masking before the shift handles negative bytes. For example, 0xA5 (-91) gives 0xA0
            // >>> 4 = 10, then 5, so the output is "a5".
            out.write(digits[(data[i] & 0xf0) >>> 4]);
            out.write(digits[data[i] & 0x0f]);
        }
        // The return is computed from length, not counted from the writes.
        return length * 2;
    }

    @Override
    public int decode(String encoded, OutputStream out) throws IOException {
        // Trailing whitespace is trimmed first, so the loop ends right after the last digit and
        // does not try to read a pair that is only whitespace.
        int start = 0;
        int finish = encoded.length();

        // Ignore trailing whitespace
        while (finish > 0) {
            if (!isWhitespace(encoded.charAt(finish - 1))) {
                break;
            }
            finish--;
        }

        int outLen = 0;

        int i = start;
        // Digits are read two at a time, so the input must hold an even number of hex digits once
        // whitespace is ignored; otherwise charAt reads past finish.
        while (i < finish) {
            // Skip whitespace preceeding the character
            while (i < finish && isWhitespace(encoded.charAt(i))) {
                i++;
            }

            byte h1 = decodeTable[encoded.charAt(i++)];

            // Skip whitespace preceeding the character
            while (i < finish && isWhitespace(encoded.charAt(i))) {
                i++;
            }

            byte h2 = decodeTable[encoded.charAt(i++)];

            // For "3F", h1 = 3 and h2 = 15, which gives (3 << 4) | 15 = 63.
            out.write((h1 << 4) | h2);
            outLen++;
        }

        return outLen;
    }

    public void initTables() {
        for (int i = 0; i < digits.length; i++) {
            decodeTable[digits[i]] = (byte) i;
        }

        // Uppercase letters copy the lowercase entries, so "A" through "F" decode the same as "a"
        // through "f".
        decodeTable['A'] = decodeTable['a'];
        decodeTable['B'] = decodeTable['b'];
        decodeTable['C'] = decodeTable['c'];
        decodeTable['D'] = decodeTable['d'];
        decodeTable['E'] = decodeTable['e'];
        decodeTable['F'] = decodeTable['f'];
    }

}
