/*
 * Builds one static ZXing decode-hint map when the class loads: seventeen barcode formats as the
 * possible formats, a try-harder entry and a UTF-8 character set. Every reader of the field gets
 * the same mutable map instance, so a change made through it is seen by all decoders that use it.
 */
package app.barcode;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

public abstract class BarcodeHints {

    public static final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    static {
        List<BarcodeFormat> list = new ArrayList<>();
        list.add(BarcodeFormat.AZTEC);
        list.add(BarcodeFormat.CODABAR);
        list.add(BarcodeFormat.CODE_39);
        list.add(BarcodeFormat.CODE_93);
        list.add(BarcodeFormat.CODE_128);
        list.add(BarcodeFormat.DATA_MATRIX);
        list.add(BarcodeFormat.EAN_8);
        list.add(BarcodeFormat.EAN_13);
        list.add(BarcodeFormat.ITF);
        list.add(BarcodeFormat.MAXICODE);
        list.add(BarcodeFormat.PDF_417);
        list.add(BarcodeFormat.QR_CODE);
        list.add(BarcodeFormat.RSS_14);
        list.add(BarcodeFormat.RSS_EXPANDED);
        list.add(BarcodeFormat.UPC_A);
        list.add(BarcodeFormat.UPC_E);
        list.add(BarcodeFormat.UPC_EAN_EXTENSION);

        hints.put(DecodeHintType.TRY_HARDER, BarcodeFormat.QR_CODE);
        // The list object itself is stored, not a copy, and decoders using these hints only look
        // for the formats it holds.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, list);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
    }


}
