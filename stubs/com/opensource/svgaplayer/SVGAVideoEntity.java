/* Stand-in for SVGAPlayer (not served here): clips are read from assets; no renderer is rebuilt. */
package com.opensource.svgaplayer;

/** A clip found in the assets. */
public class SVGAVideoEntity {
}
