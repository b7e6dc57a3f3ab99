/*
 * Empty subclass whose short class name selects the 2x2 skins.
 */
package com.blogspot.renrelio.immultimemo;

public class IMWidget2x2 extends IMWidget {
}
