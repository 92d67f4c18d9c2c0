/*
 * Holds three single-letter String constants, C, S and N, named for client, server and none.
 */
package com.ixsanex.common;

public class IxsanexTypeConstant {
    public static final String CLIENT = "C";
    public static final String SERVER = "S";
    public static final String NO = "N";
}
