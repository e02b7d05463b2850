/*
 * Serializable pairing of a location fix with a switch value held as a string.
 */
package com.ly.fn.ins.android.tcjf.app;

import java.io.Serializable;

public class LocationState implements Serializable {
    public LocationInfo locationInfo;
    public String locationSwitch;
}
