package codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A streaming Base64 encoder/decoder using the standard alphabet and '=' padding.
 */
public class Base64Codec implements ByteCodec {
    /**
     * The index is the 6-bit value: position 0 is 'A' and 63 is '/'.
     */
    public final byte[] encodingTable = {
        'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
        'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
        'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X',
        'Y', 'Z',
        'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h',
        'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p',
        'q', 'r', 's', 't', 'u', 'v', 'w', 'x',
        'y', 'z',
        '0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9',
        '+', '/'
    };

    public byte padding = (byte) '=';
    /**
     * Indexed by character code, so only characters below 128 are valid indices; characters
     * outside the alphabet, including '=', read as 0.
     */
    public final byte[] decodingTable = new byte[128];

    public Base64Codec() {
        initDecodeTable();
    }

    @Override
    public int encode(byte[] data, int off, int length, OutputStream out) throws IOException {
        // Whole 3-byte groups are encoded in the loop, and the remaining 1 or 2 bytes are padded
        // afterwards; length 5 gives dataLength 3 and modulus 2.
        int modulus = length % 3;
        int dataLength = length - modulus;
        int a1, a2, a3;

        for (int i = off; i < off + dataLength; i += 3) {
            a1 = data[i] & 0xff;
            a2 = data[i + 1] & 0xff;
            a3 = data[i + 2] & 0xff;

            out.write(encodingTable[(a1 >>> 2) & 0x3f]);
            out.write(encodingTable[((a1 << 4) | (a2 >>> 4)) & 0x3f]);
            out.write(encodingTable[((a2 << 2) | (a3 >>> 6)) & 0x3f]);
            out.write(encodingTable[a3 & 0x3f]);
        }

        switch (modulus) {
            case 1:
                a1 = data[off + dataLength] & 0xff;
                out.write(encodingTable[(a1 >>> 2) & 0x3f]);
                out.write(encodingTable[(a1 << 4) & 0x3f]);
                out.write(padding);
                out.write(padding);
                break;

            case 2:
                a1 = data[off + dataLength] & 0xff;
                a2 = data[off + dataLength + 1] & 0xff;
                out.write(encodingTable[(a1 >>> 2) & 0x3f]);
                out.write(encodingTable[((a1 << 4) | (a2 >>> 4)) & 0x3f]);
                out.write(encodingTable[(a2 << 2) & 0x3f]);
                out.write(padding);
                break;

            case 0:
                break;
        }

        // Four characters per whole group plus one padded group when bytes remain, so 5 input
        // bytes give 8.
        return (dataLength / 3) * 4 + (modulus == 0 ? 0 : 4);
    }

    public final boolean ignore(char c) {
      return c == '\n' || c == '\r' || c == '\t' || c == ' ';
    }

    /**
     * Decodes the Base64 string, skipping whitespace, and writes the bytes to out.
     * The last four characters are handled separately to account for padding.
     */
    @Override
    public int decode(String encoded, OutputStream out) throws IOException {
        byte b1, b2, b3, b4;

        int start = 0;
        int finish = encoded.length();

        // Trailing whitespace is dropped first so that the last four characters are the padded
        // quartet.
        while (finish > 0) {
            if (!ignore(encoded.charAt(finish-1))) {
                break;
            }
            finish--;
        }

        int outLength = 0;
        // The loop stops before the last four characters, which decodeTail handles, so the trimmed
        // input needs at least four characters.
        int limit = finish - 4;
        int i = skipIgnored(encoded, start, limit);

        while (i < limit) {
            b1 = decodingTable[encoded.charAt(i++)];
            i = skipIgnored(encoded, i, limit);
            b2 = decodingTable[encoded.charAt(i++)];
            i = skipIgnored(encoded, i, limit);
            b3 = decodingTable[encoded.charAt(i++)];
            i = skipIgnored(encoded, i, limit);
            b4 = decodingTable[encoded.charAt(i++)];

            // Each table value fits in 6 bits, and write keeps only the low 8 bits of each
            // combined int.
            out.write((b1 << 2) | (b2 >> 4));
            out.write((b2 << 4) | (b3 >> 2));
            out.write((b3 << 6) | b4);

            outLength += 3;
            i = skipIgnored(encoded, i, limit);
        }

        outLength += decodeTail(out, encoded.charAt(limit), encoded.charAt(limit + 1), encoded.charAt(limit + 2), encoded.charAt(limit + 3));

        return outLength;

    }

    /**
     * Decodes the final quartet: '=' in third place yields one byte, '=' only in fourth place
     * yields two, and no padding yields three.
     */
    public final int decodeTail(OutputStream out, char c1, char c2, char c3, char c4) throws IOException {
        byte b1;
        byte b2;
        byte b3;
        byte b4;
        if (c3 == padding) {
            b1 = decodingTable[c1];
            b2 = decodingTable[c2];

            out.write((b1 << 2) | (b2 >> 4));

            return 1;
        } else if (c4 == padding) {
            b1 = decodingTable[c1];
            b2 = decodingTable[c2];
            b3 = decodingTable[c3];

            out.write((b1 << 2) | (b2 >> 4));
            out.write((b2 << 4) | (b3 >> 2));

            return 2;
        } else {
            b1 = decodingTable[c1];
            b2 = decodingTable[c2];
            b3 = decodingTable[c3];
            b4 = decodingTable[c4];

            out.write((b1 << 2) | (b2 >> 4));
            out.write((b2 << 4) | (b3 >> 2));
            out.write((b3 << 6) | b4);

            return 3;
        }
    }


    public void initDecodeTable() {
        for (int i = 0; i < encodingTable.length; i++) {
            decodingTable[encodingTable[i]] = (byte) i;
        }
    }

    /**
     * Returns the first index at or after i that is not whitespace, never moving past limit.
     */
    public final int skipIgnored(String in, int i, int limit) {
        while (i < limit && ignore(in.charAt(i))) {
            i++;
        }
        return i;
    }

}
