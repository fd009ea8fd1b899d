package asn1.pki;

import java.util.Enumeration;

import od.c_2;
import od.m1_2;
import od.q_2;
import od.y0_2;

public class PKIFreeText extends c_2 {

    public q_2 texts;

    /**
     * Returns the same instance when already wrapped; a null argument throws NullPointerException
     * from getClass.
     */
    public static PKIFreeText getInstance(Object obj) {
        if (obj instanceof PKIFreeText) {
            return (PKIFreeText)obj;
        } else if (obj instanceof q_2) {
            return new PKIFreeText((q_2)obj);
        } else {
            throw new IllegalArgumentException("Unknown object in factory: " + obj.getClass().getName());
        }
    }

    public PKIFreeText(q_2 sequence) {
        Enumeration e = sequence.q();

        // Every element of the sequence has to be a UTF8 string
        do {
            // Once every element has passed, the sequence is kept; an empty sequence is accepted.
            if (!e.hasMoreElements()) {
                this.texts = sequence;
                return;
            }
        } while(e.nextElement() instanceof m1_2);

        // Reached as soon as one element is not an m1_2.
        throw new IllegalArgumentException("attempt to insert non UTF8 STRING into PKIFreeText");
    }

    public m1_2 getTextAt(int index) {
        // The constructor has checked every element, so this cast holds for any valid index.
        return (m1_2) this.texts.p(index);
    }

    @Override
    public y0_2 h() {
        return this.texts;
    }

    public int size() {
        return this.texts.r();
    }
}
