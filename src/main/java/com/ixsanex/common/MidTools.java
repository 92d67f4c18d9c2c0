/*
 * Maps protocol key values to module ids taken from CommunicateHelper, filled once when the class
 * loads. findMidByKey is the only reader: it returns the mapped id, or 0 for any key not in the
 * table.
 */
package com.ixsanex.common;

import com.lxt2.base.CommunicateHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 通过协议中Key来查找模块ID
 * 
 */
public class MidTools {
    /**
     * Written only by the static block below and only read afterwards. Several keys share one
     * module id.
     */
    private static Map<Integer, Integer> keyMap = new HashMap<Integer, Integer>();
    static {
        // Each getter is called once at class load, so the stored ids are the values returned at
        // that moment.
        keyMap.put(0x101, CommunicateHelper.getMTPModuleId());
        keyMap.put(0x102, CommunicateHelper.getRPTPModuleId());
        keyMap.put(0x104, CommunicateHelper.getRPTPModuleId());
        keyMap.put(0x108, CommunicateHelper.getMOPModuleId());
        keyMap.put(0x41, CommunicateHelper.getMTPModuleId());
        keyMap.put(0x42, CommunicateHelper.getMTPModuleId());
    }

    /**
     * 发送给哪个MODULE，未知的Key返回0
     */
    public static int findMidByKey(int key) {
        // The containsKey check keeps an unlisted key from unboxing a null; such keys fall through
        // to 0.
        if (keyMap.containsKey(key)) {
            return keyMap.get(key);
        }

        return 0;
    }
}
