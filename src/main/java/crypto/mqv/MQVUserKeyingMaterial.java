/*
 * Models the CMS MQV user keying material as a BouncyCastle ASN1Encodable. It is a SEQUENCE of an
 * originator ephemeral public key and an optional octet string under explicit tag 0. Parsing and
 * toASN1Object use the same element order, so a parsed value re-encodes to the same elements.
 */
package crypto.mqv;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;

import org.bouncycastle.asn1.cms.OriginatorPublicKey;

public class MQVUserKeyingMaterial extends ASN1Encodable {
    public OriginatorPublicKey ephemeralPublicKey;
    public ASN1OctetString userKeyingMaterial;

    public MQVUserKeyingMaterial(ASN1Sequence sequence) {
        this.ephemeralPublicKey = OriginatorPublicKey.getInstance(sequence.getObjectAt(0));
        if (sequence.size() > 1) {
            // The second element is cast to a tagged object and read with explicit tagging, so an
            // untagged element here throws ClassCastException.
            this.userKeyingMaterial = ASN1OctetString.getInstance((ASN1TaggedObject) sequence.getObjectAt(1), true);
        }
    }

    public static MQVUserKeyingMaterial getInstance(Object obj) {
        // Null comes back as null and an existing instance unchanged. Only sequences are parsed,
        // and any other type throws.
        if (obj == null || (obj instanceof MQVUserKeyingMaterial)) {
            return (MQVUserKeyingMaterial) obj;
        }
        if (obj instanceof ASN1Sequence) {
            return new MQVUserKeyingMaterial((ASN1Sequence) obj);
        }
        throw new IllegalArgumentException("Invalid MQVuserKeyingMaterial: " + obj.getClass().getName());
    }

    @Override
    public DERObject toASN1Object() {
        ASN1EncodableVector vector = new ASN1EncodableVector();
        vector.add(this.ephemeralPublicKey);
        if (this.userKeyingMaterial != null) {
            vector.add(new DERTaggedObject(true, 0, this.userKeyingMaterial));
        }
        return new DERSequence(vector);
    }

    public OriginatorPublicKey getEphemeralPublicKey() {
        return this.ephemeralPublicKey;
    }
}
