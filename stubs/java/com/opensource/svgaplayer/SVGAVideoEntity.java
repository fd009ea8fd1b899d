// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGAVideoEntity (not on Maven Central): a
// decoded animation; the stand-in parser never produces one.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
}
