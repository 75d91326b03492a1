/*
 * Pairs a MessageDigest with a Glide StateVerifier so the hasher can be kept in a FactoryPools
 * pool, which reaches the verifier through getVerifier.
 */
package app.cache.image;

import java.security.MessageDigest;

import com.bumptech.glide.util.pool.FactoryPools;

import com.bumptech.glide.util.pool.StateVerifier;

public final class MessageDigestHasher implements FactoryPools.Poolable {
    public final MessageDigest digest;
    public final StateVerifier digestBuffer = StateVerifier.newInstance();

    public MessageDigestHasher(MessageDigest messageDigest) {
        this.digest = messageDigest;
    }

    @Override
    public final StateVerifier getVerifier() {
        return this.digestBuffer;
    }
}
