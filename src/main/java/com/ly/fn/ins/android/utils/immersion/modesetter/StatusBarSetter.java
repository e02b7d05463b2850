/*
 * Declares an empty public class that carries no state and no methods.
 */
package com.ly.fn.ins.android.utils.immersion.modesetter;

public class StatusBarSetter {
}
