package crypto.agreement;

import java.math.BigInteger;

import crypto.params.AgreementParams;
import crypto.params.DomainParameters;
import crypto.params.PublicKeyParams;

/**
 * Agreement parameters built from domain parameters, a public key and a random value. The ukm
 * always starts as null, and the default value comes from AgreementParams.DEFAULT_UKM.
 */
public class KeyAgreementParameters implements AgreementParams {
    public DomainParameters domainParameters;
    public PublicKeyParams publicKey;
    public byte[] ukm;
    public BigInteger defaultValue = AgreementParams.DEFAULT_UKM;
    public BigInteger randomValue;

    public KeyAgreementParameters(DomainParameters domainParameters, PublicKeyParams publicKey, BigInteger randomValue) {
        this.domainParameters = domainParameters;
        this.publicKey = publicKey;
        this.randomValue = randomValue;
        this.ukm = null;
    }

    public DomainParameters getDomainParameters() {
        return this.domainParameters;
    }

    public PublicKeyParams getPublicKey() {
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
