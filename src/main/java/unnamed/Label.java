/*
 * Wraps a single string in one of four final label kinds, each exposing it through getValue.
 * Lombok's @Getter on each subclass generates, from its value field, the getValue that implements
 * the abstract method. Equality and hashing compare the string and also the exact kind, so a ByKey
 * and a ByName holding the same text are not equal. Each kind is built from a non-null string or,
 * through its no-argument constructor, from a fixed default.
 */
package unnamed;

import apkmanager.stringen.v1.H9f1e9d89;

import kotlin.jvm.internal.Intrinsics;

import lombok.Getter;

public abstract class Label {

  public Label() {
  }

  /**
   * Used by the subclasses; the marker is ignored and only separates this signature from the
   * no-argument one.
   */
  public Label(ConstructorMarker marker) {
    this();
  }

  public abstract String getValue();

  @Getter
  public static final class ByKey extends Label {
    public final String value;

    @Override
    public boolean equals(Object o) {
      // Identity short-circuits; otherwise only another ByKey with an equal value matches.
      if (this != o) {
        if (o instanceof Label.ByKey) {
          Label.ByKey other = (Label.ByKey) o;
          if (Intrinsics.areEqual(getValue(), other.getValue())) {
            return true;
          }
        }
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      String current = getValue();
      // The hash depends only on the value, matching equals; a null value maps to 0.
      return current != null ? current.hashCode() : 0;
    }

    @Override
    public String toString() {
      String prefix = H9f1e9d89._se_v1("")
              .intern(); return prefix + getValue() + H9f1e9d89._se_v1("").intern();
    }

    public ByKey(String value) {
      super((ConstructorMarker) null);
      // A null value is rejected here, and every constructor ends up here, so each instance holds
      // a non-null string.
      Intrinsics.checkNotNullParameter(value, H9f1e9d89._se_v1("").intern());
      this.value = value;
    }

    // Bit 0 of the mask selects the default value.
    public ByKey(String value, int mask, ConstructorMarker marker) {
      // With mask 1 the value argument is ignored and the default used, as the no-argument
      // constructor does with null; with mask 0 the given value is passed on and must be non-null.
      this((mask & 1) != 0 ? H9f1e9d89._se_v1("").intern() : value);
    }

    public ByKey() {
      this( (String)null,  1, (ConstructorMarker)null);
    }
  }
  @Getter
  public static final class ByName extends Label {
    public final String value;

    @Override
    public boolean equals(Object o) {
      if (this != o) {
        // Accepts only ByName, so other kinds holding the same text are unequal.
        if (o instanceof Label.ByName) {
          Label.ByName other = (Label.ByName) o;
          if (Intrinsics.areEqual(getValue(), other.getValue())) {
            return true;
          }
        }
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      String current = getValue();
      return current != null ? current.hashCode() : 0;
    }

    @Override
    public String toString() {
      String prefix = H9f1e9d89._se_v1("").intern(); return prefix + getValue() + H9f1e9d89._se_v1("").intern();
    }

    public ByName(String value) {
      super((ConstructorMarker) null);
      // Same non-null check as ByKey; the final field keeps the stored value fixed after
      // construction.
      Intrinsics.checkNotNullParameter(value, H9f1e9d89._se_v1("").intern());
      this.value = value;
    }

    // Bit 0 of the mask selects the default value.
    public ByName(String value, int mask, ConstructorMarker marker) {
      this((mask & 1) != 0 ? H9f1e9d89._se_v1("").intern() : value);
    }

    public ByName() {
      this( (String)null,  1, (ConstructorMarker)null);
    }
  }
  @Getter
  public static final class ByValue extends unnamed.Label {
    public final String value;

    @Override
    public boolean equals(Object o) {
      if (this != o) {
        // As in the other kinds, only an exact ByValue with an equal value matches.
        if (o instanceof Label.ByValue) {
          Label.ByValue other = (Label.ByValue) o;
          if (Intrinsics.areEqual(getValue(), other.getValue())) {
            return true;
          }
        }
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      String current = getValue();
      return current != null ? current.hashCode() : 0;
    }

    @Override
    public String toString() {
      String prefix = H9f1e9d89._se_v1("")
              .intern(); return prefix + getValue() + H9f1e9d89._se_v1("").intern();
    }

    public ByValue(String value) {
      super((ConstructorMarker) null);
      Intrinsics.checkNotNullParameter(value, H9f1e9d89._se_v1("").intern());
      this.value = value;
    }

    // Bit 0 of the mask selects the default value.
    public ByValue(String value, int mask, unnamed.ConstructorMarker marker) {
      this((mask & 1) != 0 ? H9f1e9d89._se_v1("").intern() : value);
    }

    public ByValue() {
      // Mask 1 swaps the null argument for the default before the null check runs.
      this( (String)null,  1, (unnamed.ConstructorMarker)null);
    }
  }
  @Getter
  public static final class ByTag extends unnamed.Label {
    public final String value;

    @Override
    public boolean equals(Object o) {
      if (this != o) {
        // Matches only another ByTag with an equal value.
        if (o instanceof Label.ByTag) {
          Label.ByTag other = (Label.ByTag) o;
          if (Intrinsics.areEqual(getValue(), other.getValue())) {
            return true;
          }
        }
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      String current = getValue();
      return current != null ? current.hashCode() : 0;
    }

    @Override
    public String toString() {
      String prefix = H9f1e9d89._se_v1("").intern(); return prefix + getValue() + H9f1e9d89._se_v1("").intern();
    }

    public ByTag(String value) {
      super((ConstructorMarker) null);
      Intrinsics.checkNotNullParameter(value, H9f1e9d89._se_v1("").intern());
      this.value = value;
    }

    // Bit 0 of the mask selects the default value.
    public ByTag(String value, int mask, unnamed.ConstructorMarker marker) {
      this((mask & 1) != 0 ? H9f1e9d89._se_v1("").intern() : value);
    }

    public ByTag() {
      // Yields a ByTag holding the default string.
      this( (String)null, 1, (unnamed.ConstructorMarker)null);
    }
  }
}
