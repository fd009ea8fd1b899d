/*
 * Wraps an ASN.1 sequence of UTF-8 strings as free text. getInstance returns an existing instance
 * as-is or wraps a sequence. The constructor rejects any non-UTF8 element, and the checked
 * sequence is kept and returned unchanged for encoding.
 */
package asn1.pki;

import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERUTF8String;

public class PKIFreeText extends ASN1Encodable {

    public ASN1Sequence texts;

    public static PKIFreeText getInstance(Object obj) {
        if (obj instanceof PKIFreeText) {
            return (PKIFreeText)obj;
        } else if (obj instanceof ASN1Sequence) {
            return new PKIFreeText((ASN1Sequence)obj);
        } else {
            throw new IllegalArgumentException("Unknown object in factory: " + obj.getClass().getName());
        }
    }

    public PKIFreeText(ASN1Sequence sequence) {
        Enumeration e = sequence.getObjects();

        // Every element of the sequence has to be a UTF8 string
        do {
            if (!e.hasMoreElements()) {
                this.texts = sequence;
                return;
            }
        } while(e.nextElement() instanceof DERUTF8String);

        // Reached as soon as one element is not a DERUTF8String.
        throw new IllegalArgumentException("attempt to insert non UTF8 STRING into PKIFreeText");
    }

    public DERUTF8String getTextAt(int index) {
        // The constructor checked that every element is a DERUTF8String when the sequence was
        // wrapped, so the cast matches those elements.
        return (DERUTF8String) this.texts.getObjectAt(index);
    }

    @Override
    public DERObject toASN1Object() {
        return this.texts;
    }

    public int size() {
        return this.texts.size();
    }
}
