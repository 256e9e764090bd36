/*
 * Small static helpers for pixel conversion, decimal rounding, a zero test and a package lookup.
 */
package com.galmevex.clockwidget;

import android.content.pm.PackageManager;

import java.math.BigDecimal;

public class Utils
{

    //=============================

    public static int toPixels(float density, float dip)
    {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 25 dp at
        // density 1.5 is 37.5, which becomes 38.
        return (int) ((dip * density) + 0.5f);
    }


    //=============================

    public static BigDecimal toDecimal(float value, int decimals)
    {
        // Going through Float.toString keeps the float's short decimal form, so 0.1f starts as 0.1
        // and not a long binary expansion.
        BigDecimal bd = new BigDecimal(Float.toString(value));
        bd = bd.setScale(decimals, BigDecimal.ROUND_HALF_UP);
        return bd;
    }


    //=============================

    public static boolean isZeroHex(int value)
    {
        return Integer.toHexString(value).equals("0");
    }


    //=============================

    public static boolean isPackageInstalled(PackageManager packageManager, String name)
    {
        if (name == null)
        {
            return false;
        }

        try
        {
            packageManager.getPackageInfo(name, PackageManager.GET_META_DATA);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // Any name the PackageManager cannot find counts as not installed.
            return false;
        }

        return true;
    }


} // class Utils
