// Stand-in for MPAndroidChart's Easing, written for this project from the app's calls.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption { EaseInOutQuad }
}
