/*
 * Decodes and re-encodes a header sequence made of a version integer, optional free text and an
 * optional bit string. The constructor reads the version from position 0 and assigns the optional
 * fields by sequence length and, when there is one extra element, by its type. toASN1Object writes
 * the version, then the free text, then the bit string, leaving out any that are null.
 */
package asn1.pki;

import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEREncodable;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERSequence;

public class PKIHeader extends ASN1Encodable {

    public DERInteger version;
    public DERBitString sender;
    public PKIFreeText freeText;

    public PKIHeader(ASN1Sequence sequence) {
        // Element 0 is required; an empty sequence fails here before the optional fields are
        // examined.
        this.version = DERInteger.getInstance(sequence.getObjectAt(0));
        // Both optional fields start null, so a one-element sequence leaves them absent.
        this.freeText = null;
        this.sender = null;

        // With three or more elements, position 1 must be free text and position 2 the DERBitString;
        // anything past index 2 is ignored.
        if (sequence.size() > 2) {
            this.freeText = PKIFreeText.getInstance(sequence.getObjectAt(1));
            this.sender = DERBitString.getInstance(sequence.getObjectAt(2));
        } else if (sequence.size() > 1) {
            // A single optional element is either the bit string or the free text
            DEREncodable element = sequence.getObjectAt(1);
            if (element instanceof DERBitString) {
                this.sender = DERBitString.getInstance(element);
            } else {
                this.freeText = PKIFreeText.getInstance(element);
            }
        }
    }

    public static PKIHeader getInstance(Object obj) {
        if (obj instanceof PKIHeader) {
            return (PKIHeader) obj;
        } else if (obj instanceof ASN1Sequence) {
            return new PKIHeader((ASN1Sequence) obj);
        } else {
            throw new IllegalArgumentException("unknown object in factory: " + obj.getClass().getName());
        }
    }

    @Override
    public DERObject toASN1Object() {
        ASN1EncodableVector vector = new ASN1EncodableVector();
        // The output order matches what the constructor expects: version plus sender gives two
        // elements, and the constructor recognises element 1 of those as the bit string.
        vector.add(this.version);
        if (this.freeText != null) {
            vector.add(this.freeText);
        }

        if (this.sender != null) {
            vector.add(this.sender);
        }

        return new DERSequence(vector);
    }

    public DERBitString getSender(){
        return sender;
    }
    public BigInteger getVersionNumber(){
        return version.getValue();
    }
    public PKIFreeText getFreeText(){
        return freeText;
    }
}
