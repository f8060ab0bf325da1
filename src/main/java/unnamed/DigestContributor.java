package unnamed;

import java.security.MessageDigest;

/** A cache key that adds its identity to a digest. */
public interface DigestContributor {
    void updateDigest(MessageDigest messageDigest);
}
