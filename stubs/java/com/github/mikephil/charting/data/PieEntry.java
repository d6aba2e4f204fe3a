// Stand-in for MPAndroidChart's PieEntry, written for this project from the app's calls.
package com.github.mikephil.charting.data;

public class PieEntry {
    private final float mValue;

    public PieEntry(float value) {
        mValue = value;
    }

    public PieEntry(float value, String label) {
        mValue = value;
    }

    public float getValue() {
        return mValue;
    }
}
