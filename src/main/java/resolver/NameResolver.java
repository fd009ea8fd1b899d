/*
 * Looks up elliptic-curve names, parameter sets and object identifiers across the library's
 * named-curve tables, asking each table in a fixed order and returning the first non-null answer.
 * The three static methods share that order: X9.62, then SEC, then NIST, then TeleTrusT.
 * resolveKey adds ECGOST3410 as a last fallback. Each method returns null when no table knows the
 * input.
 */
package resolver;

import org.bouncycastle.asn1.x9.X962NamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;

import org.bouncycastle.asn1.DERObjectIdentifier;

import org.bouncycastle.asn1.cryptopro.ECGOST3410NamedCurves;

import org.bouncycastle.asn1.sec.SECNamedCurves;
import org.bouncycastle.asn1.nist.NISTNamedCurves;
import org.bouncycastle.asn1.teletrust.TeleTrusTNamedCurves;

/**
 * @description : 按顺序查询各个表，直到得到结果
 */
public abstract class NameResolver {
    public static String resolveName(DERObjectIdentifier key) {
        String name = X962NamedCurves.getName(key);
        // NIST and TeleTrusT are reached only when both X9.62 and SEC miss, so the nesting gives
        // the same result as four sequential checks.
        if (name == null) {
            name = SECNamedCurves.getName(key);
            if (name == null) {
                name = NISTNamedCurves.getName(key);
            }
            if (name == null) {
                name = TeleTrusTNamedCurves.getName(key);
            }
        }
        // Null here means none of the four tables knew the identifier.
        return name;
    }

    /**
     * Same lookup order as resolveName, returning the first non-null X9ECParameters or null.
     */
    public static X9ECParameters resolveLoader(DERObjectIdentifier key) {
        X9ECParameters loader = X962NamedCurves.getByOID(key);
        if (loader == null) {
            loader = SECNamedCurves.getByOID(key);
            if (loader == null) {
                loader = NISTNamedCurves.getByOID(key);
            }
            if (loader == null) {
                loader = TeleTrusTNamedCurves.getByOID(key);
            }
        }
        return loader;
    }

    /**
     * Name-to-identifier lookup; it is the only method that also consults the ECGOST3410 table.
     */
    public static DERObjectIdentifier resolveKey(String name) {
        DERObjectIdentifier key = X962NamedCurves.getOID(name);
        if (key == null) {
            key = SECNamedCurves.getOID(name);
            if (key == null) {
                key = NISTNamedCurves.getOID(name);
            }
            if (key == null) {
                key = TeleTrusTNamedCurves.getOID(name);
            }
            // ECGOST3410 is asked only after the four tables shared with the other methods have
            // all returned null.
            if (key == null) {
                key = ECGOST3410NamedCurves.getOID(name);
            }
        }
        return key;
    }
}
