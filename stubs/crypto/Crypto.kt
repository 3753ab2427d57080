// Stand-ins for Tink's engine factory: the policy that picks a provider and the cipher engine wrapper (null provider: the default one).
package crypto

import java.security.Provider
import javax.crypto.Cipher

interface EnginePolicy { fun getInstance(str: String): Any? }

class EngineBuilder {
    fun create(algorithm: String, provider: Provider?): Any =
        if (provider == null) Cipher.getInstance(algorithm) else Cipher.getInstance(algorithm, provider)
}
