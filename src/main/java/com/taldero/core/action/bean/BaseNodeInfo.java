/*
 * Abstract Parcelable holding the fields shared by node descriptions, with a Parcel constructor
 * that subclasses chain to.
 */
package com.taldero.core.action.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Base of the accessibility node descriptions: a node is found by view id name, any of the texts
 * and class name; relation tells how it relates to the matched node.
 */
public abstract class BaseNodeInfo implements Parcelable {
    public String idName;
    public List<String> findTextList;
    public String className;
    public int relation;

    public BaseNodeInfo() {
    }

    /**
     * Reads the four base fields in the order the subclasses write them.
     */
    public BaseNodeInfo(Parcel in) {
        this.idName = in.readString();
        // Reads a list written with Parcel.writeStringList.
        this.findTextList = in.createStringArrayList();
        this.className = in.readString();
        this.relation = in.readInt();
    }

    public String detailText() {
        // Empty by default; subclasses may override it to describe themselves.
        return "";
    }
}
