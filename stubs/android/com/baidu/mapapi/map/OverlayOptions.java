/*
 * Stand-in for the Baidu map SDK (a renderer; not served by any registry): options an overlay is made from.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay build();
}
