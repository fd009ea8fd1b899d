package app.util2;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Hashtable;

import n8.o_2;

public abstract class QrCodeHelper
{
    public static Bitmap createQrBitmap(String str)
    {
        n8.l_2 writer = new n8.l_2();
        try
        {
            // Encodes a 200 by 200 pixel QR matrix.
            u8.b matrix = writer.b(str, n8.a_2.QR_CODE, 200, 200);

            android.graphics.Bitmap mBitmap = new r9.b().a(matrix);
            return mBitmap;
            
        }
        catch (n8.w_2 e)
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
    public static String fixChineseEncoding(String str)
    {
        try
        {
            String code = "ISO-8859-1";
            CharsetEncoder encoder = Charset.forName(code).newEncoder();
            if (encoder.canEncode(str))
            {
                byte[] b = str.getBytes("ISO-8859-1");
                return new String(b, "GB2312");
            }
            else
            {
                return str;
            }
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            // Returns an empty string when a charset is unsupported; readQrCode treats that as no
            // result.
            return "";
        }
    }
    public static n8.r_2 decodeQrResult(Bitmap mbitmap)
    {
        Bitmap orgbitmap = mbitmap;
        Hashtable<n8.e_2, Object> hints = new Hashtable<n8.e_2, Object>();
        n8.e_2 charsetHint =   n8.e_2.CHARACTER_SET ;
        hints.put(charsetHint, "utf-8");
        // Decoding reads pixels from a copy of the source bitmap.
        Bitmap resultimg = Bitmap.createBitmap(orgbitmap);
        // Width times height can overflow int for very large bitmaps.
        int[] pixels = new int[resultimg.getWidth() * resultimg.getHeight()];
        resultimg.getPixels(pixels, 0, resultimg.getWidth(), 0, 0, resultimg.getWidth(), resultimg.getHeight());
        o_2 source = new n8.o_2(resultimg.getWidth(), resultimg.getHeight(), pixels);
        u8.m_2 bimg = new u8.m_2(source);
        n8.c_2 bitmap = new n8.c_2(bimg);
        n9.a_2 reader = new n9.a_2();
        try
        {
            n8.r_2 result = reader.b(bitmap, hints);
            return result;
        }
        catch (n8.m_2 e)
        {
            e.printStackTrace();
        }
        catch (n8.d_2 e)
        {
            e.printStackTrace();
        }
        catch (n8.h_2 e)
        {
            e.printStackTrace();
        }
        return null;
    }
    public static String decodeQrText(Bitmap orgbitmap)
    {

        n8.r_2 result = decodeQrResult(orgbitmap);
        if (result != null)
            return fixChineseEncoding(result.toString());
        return null;
    }
    /**
     * Null input, a failed decode or empty text all return null.
     */
    public static String readQrCode(Bitmap bm)
    {
        Bitmap mbitmap = bm;
        String strret = null;
        if (mbitmap != null)
            strret = QrCodeHelper.decodeQrText(mbitmap);
        if (!TextUtils.isEmpty(strret))
        {
            return strret;
        }
        return null;
    }

}
