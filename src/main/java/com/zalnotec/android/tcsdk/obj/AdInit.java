/*
 * Declares an empty class with no fields or methods.
 */
package com.zalnotec.android.tcsdk.obj;

public class AdInit {
}
