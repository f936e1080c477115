/*
 * Subclass of JsonHolder that adds no members of its own.
 */
package com.fast.vpn.vpnapp;

public class ExtraHelper extends JsonHolder {

}
