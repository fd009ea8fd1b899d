package asn1.pki;

import org.bouncycastle.asn1.DERBitString;

public class PKIFailureInfo extends DERBitString {

    public PKIFailureInfo(DERBitString info) {
        super(info.getBytes(), info.getPadBits());
    }

    @Override
    public String toString() {
        // Prints intValue() in hex without leading zeros; for example, 128 gives "PKIFailureInfo: 0x80".
        return "PKIFailureInfo: 0x" + Integer.toHexString(this.intValue());
    }
}
