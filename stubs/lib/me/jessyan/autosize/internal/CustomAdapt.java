/*
 * Stand-in for AndroidAutoSize's CustomAdapt (me.jessyan.autosize.internal), which no registry
 * serves: it only declares the two methods an activity implements to give its design size. No
 * screen adaptation is done; nothing reads these values.
 */
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    /** Whether the design size is a width (true) or a height (false). */
    boolean isBaseOnWidth();

    /** The design size in dp. */
    float getSizeInDp();
}
