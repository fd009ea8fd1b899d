/*
 * Interface constants for a root object identifier and four child identifiers beneath it.
 */
package oid;

import org.bouncycastle.asn1.DERObjectIdentifier;

public interface ObjectIds {
    DERObjectIdentifier rootOid = new DERObjectIdentifier("1.3.6.1.5.5.8.1");
    /**
     * Concatenation uses the root's dotted string form, so each child is the root id followed by
     * one more arc (.1 through .4).
     */
    DERObjectIdentifier firstArcOid = new DERObjectIdentifier(rootOid + ".1");
    DERObjectIdentifier secondArcOid = new DERObjectIdentifier(rootOid + ".2");
    DERObjectIdentifier thirdArcOid = new DERObjectIdentifier(rootOid + ".3");
    DERObjectIdentifier fourthArcOid = new DERObjectIdentifier(rootOid + ".4");
}
