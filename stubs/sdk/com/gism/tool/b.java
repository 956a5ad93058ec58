// Stand-in for the Gism (UC) ad SDK's internal debug switch, which ucPlugin turns on by reflection.
package com.gism.tool;

public class b {
    public static boolean a;
}
