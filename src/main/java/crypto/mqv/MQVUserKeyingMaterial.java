package crypto.mqv;

import crypto.asn1.ASN1Object;
import crypto.asn1.ASN1Primitive;
import crypto.asn1.ASN1Sequence;
import crypto.asn1.ASN1Vector;
import crypto.asn1.OctetStringValue;
import crypto.asn1.SequenceBuilder;
import crypto.asn1.TaggedObject;
import crypto.asn1.TaggedObjectValue;

import crypto.keys.ECPoint;

/**
 * ASN.1 sequence holding the ephemeral public key, optionally followed by the user keying material
 * under explicit tag 0.
 */
public class MQVUserKeyingMaterial extends ASN1Object {
    public ECPoint ephemeralPublicKey;
    public OctetStringValue userKeyingMaterial;

    public MQVUserKeyingMaterial(ASN1Sequence sequence) {
        this.ephemeralPublicKey = ECPoint.getInstance(sequence.getObjectAt(0));
        // The second element is optional; when it is absent, userKeyingMaterial stays null.
        if (sequence.size() > 1) {
            this.userKeyingMaterial = OctetStringValue.getInstance((TaggedObject) sequence.getObjectAt(1), true);
        }
    }

    /**
     * Returns null for null and the same object for an existing instance. It parses an
     * ASN1Sequence and rejects anything else.
     */
    public static MQVUserKeyingMaterial getInstance(Object obj) {
        if (obj == null || (obj instanceof MQVUserKeyingMaterial)) {
            return (MQVUserKeyingMaterial) obj;
        }
        if (obj instanceof ASN1Sequence) {
            return new MQVUserKeyingMaterial((ASN1Sequence) obj);
        }
        throw new IllegalArgumentException("Invalid MQVuserKeyingMaterial: " + obj.getClass().getName());
    }

    @Override
    public ASN1Primitive toPrimitive() {
        ASN1Vector vector = new ASN1Vector();
        vector.add(this.ephemeralPublicKey);
        // Writes the tagged element only when keying material is present, which mirrors how the
        // constructor reads the sequence.
        if (this.userKeyingMaterial != null) {
            vector.add(new TaggedObjectValue(true, 0, this.userKeyingMaterial));
        }
        return new SequenceBuilder(vector);
    }

    public ECPoint getEphemeralPublicKey() {
        return this.ephemeralPublicKey;
    }
}
