/*
 * Empty subclass whose short class name selects the 4x1 skins.
 */
package com.blogspot.renrelio.immultimemo;

public class IMWidget4x1 extends IMWidget {
}
