/*
 * Wraps a list of Parcelables so that the whole list can be written as one Parcelable.
 * writeToParcel records the first item's class name and then the typed list. The Parcel
 * constructor reads that name back, fetches the class's static creator field by reflection, and
 * reads the items with it. One creator reads every item, so all items must share the first item's
 * class.
 */
package com.getui.gtc.dim.device2;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.H9f1e9d89;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

final class ParcelableList implements Parcelable {

    public List<Parcelable> items;
    private String className;

    /**
     * An empty list makes get(0) throw; this is logged, leaving className null while items is
     * already assigned.
     */
    public ParcelableList(List<Parcelable> items) {
        try {
            this.items = items;
            className = items.get(0).getClass().getName();
        } catch (Throwable t) {
            DimLog.warnThrowable(t);
        }
    }

    public ParcelableList(Parcel in) {
        try {
            className = in.readString();
            Class<?> clz = Class.forName(className);
            Field field = clz.getDeclaredField(H9f1e9d89._se_v1("").intern());
            field.setAccessible(true);
            items = new ArrayList<>();
            in.readTypedList(items, (Creator<Parcelable>) field.get(null));
        } catch (Throwable t) {
            DimLog.warnThrowable(t);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the constructor's read order, name first and then list.
        dest.writeString(className);
        dest.writeTypedList(items);
    }

    public static final Creator<ParcelableList> CREATOR = new Creator<ParcelableList>() {
        @Override
        public ParcelableList createFromParcel(Parcel source) {
            return new ParcelableList(source);
        }

        @Override
        public ParcelableList[] newArray(int size) {
            return new ParcelableList[size];
        }
    };
}
