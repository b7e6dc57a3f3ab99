/*
 * Empty subclass whose short class name selects the 2x1 skins.
 */
package com.blogspot.renrelio.immultimemo;

public class IMWidget2x1 extends IMWidget {
}
