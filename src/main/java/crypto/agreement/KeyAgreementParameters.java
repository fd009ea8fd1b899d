/*
 * Carries the inputs for an elliptic-curve key agreement behind the AgreementParams interface:
 * curve domain, a public key, a random value, and a default value taken from
 * AgreementParams.DEFAULT_UKM.
 */
package crypto.agreement;

import java.math.BigInteger;

import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;

import crypto.params.AgreementParams;

public class KeyAgreementParameters implements AgreementParams {
    public ECDomainParameters domainParameters;
    public ECPublicKeyParameters publicKey;
    public byte[] ukm;
    public BigInteger defaultValue = AgreementParams.DEFAULT_UKM;
    public BigInteger randomValue;

    public KeyAgreementParameters(ECDomainParameters domainParameters, ECPublicKeyParameters publicKey, BigInteger randomValue) {
        this.domainParameters = domainParameters;
        this.publicKey = publicKey;
        this.randomValue = randomValue;
        // No constructor sets ukm, so getUkm returns null unless the public field is assigned
        // later.
        this.ukm = null;
    }

    public ECDomainParameters getDomainParameters() {
        return this.domainParameters;
    }

    public ECPublicKeyParameters getPublicKey() {
        return this.publicKey;
    }

    public BigInteger getDefaultValue() {
        return this.defaultValue;
    }

    public BigInteger getRandomValue() {
        return this.randomValue;
    }

    public byte[] getUkm() {
        return this.ukm;
    }
}
