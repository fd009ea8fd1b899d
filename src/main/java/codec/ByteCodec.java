package codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encoders write characters to out as single bytes, and decoders read a String and write raw
 * bytes.
 */
public interface ByteCodec {

    /**
     * Encode length bytes of data starting at off, writing the result to out.
     *
     * @return the number of bytes produced.
     */
    int encode(byte[] data, int off, int length, OutputStream out) throws IOException;

    /**
     * Decode the encoded string, writing the decoded bytes to out.
     *
     * @return the number of bytes produced.
     */
    int decode(String data, OutputStream out) throws IOException;
}
