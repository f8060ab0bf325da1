/*
 * Combines two digest contributors into one that feeds both into a MessageDigest, first then
 * second, and compares, hashes and prints as the pair of its parts.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.security.MessageDigest;

/**
 * A composite {@link DigestContributor} that has two component
 * {@link DigestContributor}.
 * <p>
 * <p>This implementation encodes the values in the order of the components.
 */
public final class DigestPair implements DigestContributor {

  public final DigestContributor first;
  public final DigestContributor second;

  public DigestPair(DigestContributor first, DigestContributor second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public void updateDigest(MessageDigest messageDigest) {
    // The call order matters: the pair (a, b) feeds a's bytes before b's, so it can produce a
    // different digest from (b, a).
    first.updateDigest(messageDigest);
    second.updateDigest(messageDigest);
  }

  @Override
  public boolean equals(Object object) {
    // A null or any other type fails instanceof and yields false.
    if (object instanceof DigestPair) {
      DigestPair other = (DigestPair) object;
      return first.equals(other.first)
          && second.equals(other.second);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Example: component hashes 2 and 5 give 2 * 31 + 5 = 67; large values wrap around in int
    // arithmetic.
    return first.hashCode() * 31 + second.hashCode();
  }

  @Override
  public String toString() {
    return StringDecoder._se_v1("").intern()
        + first
        + StringDecoder._se_v1("").intern()
        + second
        + "";
  }

}
