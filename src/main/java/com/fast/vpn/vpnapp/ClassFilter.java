/*
 * Declares a filter queried with a FilterTarget, either by class name or by three separate checks,
 * and a list of excluded classes.
 */
package com.fast.vpn.vpnapp;

public interface ClassFilter {

    boolean shouldSkipNamed(FilterTarget activity, String className, String shortName);

    boolean shouldSkipFirst(FilterTarget activity);

    boolean shouldSkipSecond(FilterTarget activity);

    boolean shouldSkipThird(FilterTarget activity);

    Class[] getExcludedClasses();
}
