package asn1.pki;

import java.math.BigInteger;

import od.c_2;
import od.d_2;
import od.e1;
import od.k0_2;
import od.m0_2;
import od.q_2;
import od.v0_2;
import od.y0_2;

public class PKIHeader extends c_2 {

    public v0_2 version;
    public k0_2 sender;
    public PKIFreeText freeText;

    /**
     * Element 0 is always read as the version; a sequence with only that element leaves both
     * optional fields null.
     */
    public PKIHeader(q_2 sequence) {
        this.version = v0_2.l(sequence.p(0));
        this.freeText = null;
        this.sender = null;

        // With three or more elements, position 1 must be free text and position 2 the k0_2;
        // anything past index 2 is ignored.
        if (sequence.r() > 2) {
            this.freeText = PKIFreeText.getInstance(sequence.p(1));
            this.sender = k0_2.n(sequence.p(2));
        } else if (sequence.r() > 1) {
            // A single optional element is either the bit string or the free text
            m0_2 element = sequence.p(1);
            // The type of the single element decides which field it fills.
            if (element instanceof k0_2) {
                this.sender = k0_2.n(element);
            } else {
                this.freeText = PKIFreeText.getInstance(element);
            }
        }
    }

    /**
     * A null argument throws NullPointerException from getClass rather than
     * IllegalArgumentException.
     */
    public static PKIHeader getInstance(Object obj) {
        if (obj instanceof PKIHeader) {
            return (PKIHeader) obj;
        } else if (obj instanceof q_2) {
            return new PKIHeader((q_2) obj);
        } else {
            throw new IllegalArgumentException("unknown object in factory: " + obj.getClass().getName());
        }
    }

    /**
     * Fields are written in the order the constructor reads them, and null fields are skipped, so
     * a re-parsed header keeps the same fields.
     */
    @Override
    public y0_2 h() {
        d_2 vector = new d_2();
        vector.a(this.version);
        if (this.freeText != null) {
            vector.a(this.freeText);
        }

        if (this.sender != null) {
            vector.a(this.sender);
        }

        return new e1(vector);
    }

    public k0_2 getSender(){
        return sender;
    }
    public BigInteger getVersionNumber(){
        return version.o();
    }
    public PKIFreeText getFreeText(){
        return freeText;
    }
}
