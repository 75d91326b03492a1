package app.cache.image;

import java.security.MessageDigest;

import hashing.DigestBuffer;

import hashing.Hasher;

/**
 * Wraps a MessageDigest. getBuffer always returns the same DigestBuffer, created once per hasher.
 */
public final class MessageDigestHasher implements Hasher {
    public final MessageDigest digest;
    public final DigestBuffer digestBuffer = new DigestBuffer();

    public MessageDigestHasher(MessageDigest messageDigest) {
        this.digest = messageDigest;
    }

    @Override
    public final DigestBuffer getBuffer() {
        return this.digestBuffer;
    }
}
