package asn1.pki;

import od.k0_2;

public class PKIFailureInfo extends k0_2 {

    public PKIFailureInfo(k0_2 info) {
        super(info.m(), info.p());
    }

    @Override
    public String toString() {
        // Prints q() in hex without leading zeros; for example, 128 gives "PKIFailureInfo: 0x80".
        return "PKIFailureInfo: 0x" + Integer.toHexString(this.q());
    }
}
