/*
 * Holds the one shared product configuration and checks for which custom app is built. initProduct
 * must run before productConfig is read, since the field starts null. It creates a
 * TaiwanBossProductConfig once and keeps it on later calls.
 */
package com.dallatia.camviewplus.utils.configapp;

public class ProductConfigRegistry {

    public static BaseProductConfig productConfig;

    public static void initProduct(){
        if (productConfig == null){
            productConfig = new TaiwanBossProductConfig();
        }
    }

    // Compares the given package name with this build's application id.
    private static boolean isMatchCustomApp(String targetPackage) {
        // Compares against the fixed literal "com.client.taiwanboss", so only that name matches.
        // None of the checks below pass it, so each of them returns false.
        return targetPackage.equals("com.client.taiwanboss");
    }


    public static boolean isAiColorApp(){
        return isMatchCustomApp("com.client.aicolor");
    }

    public static boolean isHomeSafeViewApp(){
        return isMatchCustomApp("com.homesafeview");
    }

    public static boolean isTheRedMobileApp(){
        return isMatchCustomApp("com.avycon.theredmobile");
    }
    public static boolean isIuvsProApp(){
        return isMatchCustomApp("com.iuvspro.client");
    }
    public static boolean isCtViewerApp(){
        return isMatchCustomApp("com.client.ctviewer");
    }
    public static boolean isIsiwiPlusApp(){
        return isMatchCustomApp("com.isiwiplus.client");
    }

    public static boolean isBascomApp(){
        return isMatchCustomApp("com.dallatia.bascom");
    }

    public static boolean isSatvisionApp(){
        return isMatchCustomApp("com.client.satvision");
    }
}
