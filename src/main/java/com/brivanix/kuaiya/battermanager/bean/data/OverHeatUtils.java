/*
 * Plain static fields with no locking; every reader must handle null, and the latest assignment
 * wins.
 */
package com.brivanix.kuaiya.battermanager.bean.data;

import java.util.List;

/**
 * Shared results of the overheat check: the ranked battery users (batterySippers) and the apps
 * found heating the phone (ConsumotionS). Null until a check has filled them.
 */
public class OverHeatUtils {
    public static List<BatterySipper> batterySippers;
    public static List<BatterySipper> ConsumotionS;
}
