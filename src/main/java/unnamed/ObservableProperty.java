/*
 * Keeps one value behind a property delegate: reads return it, and each write first asks
 * shouldChange, then stores the new value and passes the old and new values to the subclass's
 * onChanged.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import kotlin.jvm.internal.Intrinsics;

public abstract class ObservableProperty<V> implements ReadWriteProperty<Object, V> {
    public V value;

    public ObservableProperty(V initialValue) {
        this.value = initialValue;
    }

    @Override
    public V getValue(Object thisRef, PropertyRef<?> property) {
        Intrinsics.checkNotNull(property, StringDecoder._se_v1("").intern());
        return this.value;
    }

    @Override
    public void setValue(Object thisRef, PropertyRef<?> property, V value) {
        Intrinsics.checkNotNull(property, StringDecoder._se_v1("").intern());
        V oldValue = this.value;
        // A false result leaves the old value in place and skips onChanged.
        if(this.shouldChange(property, oldValue, value)) {
            this.value = value;
            this.onChanged(property, oldValue, value);
        }

    }

    /**
     * The default accepts every write; subclasses override it to veto changes.
     */
    public boolean shouldChange(PropertyRef<?> property, V oldValue, V newValue) {
        Intrinsics.checkNotNull(property, StringDecoder._se_v1("").intern());
        return true;
    }

    /**
     * Runs after the field is assigned, so reading value here gives the new value.
     */
    public abstract void onChanged(PropertyRef<?> property, V oldValue, V newValue);

    @Override
    public String toString() {
        return StringDecoder._se_v1("").intern() + this.value + "";
    }
}
