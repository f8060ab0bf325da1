/*
 * Wraps one non-null object as a cache key. equals and hashCode delegate to that object, while
 * updateDigest feeds the UTF-8 bytes of its toString text into a MessageDigest.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** A cache key made of one object; it digests the object's text. */
public final class CacheKey implements DigestContributor {
    public final Object object;

    public CacheKey(Object object) {
        if (object == null) {
            throw new NullPointerException("object");
        }
        this.object = object;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // Two keys whose objects are unequal but print the same text add the same bytes, even
        // though equals tells them apart.
        messageDigest.update(object.toString().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CacheKey && object.equals(((CacheKey) o).object);
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "CacheKey{object=" + object + "}";
    }
}
