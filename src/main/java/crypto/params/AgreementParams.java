package crypto.params;

import java.math.BigInteger;

import org.bouncycastle.crypto.CipherParameters;

/**
 * Parameters of a key agreement. DEFAULT_UKM is the default value of the user keying material.
 */
public interface AgreementParams extends CipherParameters {
    /**
     * One; as an interface field it is implicitly public static final.
     */
    BigInteger DEFAULT_UKM = BigInteger.ONE;
}
