/*
 * Encodes text into a 200 by 200 QR bitmap with ZXing and decodes QR bitmaps back to text.
 * Decoding runs readQrCode, then decodeQrText, then decodeQrResult. decodeQrResult turns the
 * bitmap's ARGB pixels into an RGBLuminanceSource, binarizes it with HybridBinarizer and runs
 * QRCodeReader with a UTF-8 hint. The text then passes through fixChineseEncoding. Each step
 * returns null on failure, and readQrCode also maps an empty string to null.
 */
package app.util2;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Hashtable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.BarcodeEncoder;

public abstract class QrCodeHelper
{
    public static Bitmap createQrBitmap(String content)
    {
        MultiFormatWriter writer = new MultiFormatWriter();
        try
        {
            // ZXing raises IllegalArgumentException for empty content, which the second catch
            // turns into a null result.
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, 200, 200);

            return new BarcodeEncoder().createBitmap(matrix);
            
        }
        catch (WriterException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            return null;
        }
        return null;
    }
    // re-reads text that was decoded as ISO-8859-1 as GB2312
    public static String fixChineseEncoding(String text)
    {
        try
        {
            String code = "ISO-8859-1";
            CharsetEncoder encoder = Charset.forName(code).newEncoder();
            // Only text whose every char fits ISO-8859-1 is reinterpreted: each char becomes one
            // byte, and the bytes are decoded as GB2312. Text already holding Chinese characters
            // can't be encoded this way and is returned unchanged. Plain ASCII also comes back
            // unchanged, because GB2312 keeps ASCII bytes.
            if (encoder.canEncode(text))
            {
                byte[] b = text.getBytes("ISO-8859-1");
                return new String(b, "GB2312");
            }
            else
            {
                return text;
            }
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            // An unsupported charset name ends here with an empty string, which readQrCode later
            // treats as no result.
            return "";
        }
    }
    public static Result decodeQrResult(Bitmap mbitmap)
    {
        Bitmap orgbitmap = mbitmap;
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        DecodeHintType charsetHint =   DecodeHintType.CHARACTER_SET ;
        hints.put(charsetHint, "utf-8");
        Bitmap resultimg = Bitmap.createBitmap(orgbitmap);
        int[] pixels = new int[resultimg.getWidth() * resultimg.getHeight()];
        // Fills pixels row by row with a stride equal to the width, the layout RGBLuminanceSource
        // expects.
        resultimg.getPixels(pixels, 0, resultimg.getWidth(), 0, 0, resultimg.getWidth(), resultimg.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(resultimg.getWidth(), resultimg.getHeight(), pixels);
        HybridBinarizer bimg = new HybridBinarizer(source);
        BinaryBitmap bitmap = new BinaryBitmap(bimg);
        QRCodeReader reader = new QRCodeReader();
        try
        {
            return reader.decode(bitmap, hints);
        }
        catch (NotFoundException e)
        {
            e.printStackTrace();
        }
        catch (ChecksumException e)
        {
            e.printStackTrace();
        }
        catch (FormatException e)
        {
            e.printStackTrace();
        }
        // Reached after a not-found, checksum or format failure, so an image with no readable QR
        // code yields null.
        return null;
    }
    public static String decodeQrText(Bitmap orgbitmap)
    {

        Result result = decodeQrResult(orgbitmap);
        if (result != null)
            return fixChineseEncoding(result.toString());
        return null;
    }
    public static String readQrCode(Bitmap bm)
    {
        String text = null;
        if (bm != null)
            text = QrCodeHelper.decodeQrText(bm);
        if (!TextUtils.isEmpty(text))
        {
            return text;
        }
        return null;
    }

}
