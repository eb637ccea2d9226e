/*
 * Empty package-private interface; ListLoaderThread keeps a field of this type.
 */
package com.zenreria.lehu.net.background;

interface Listener {
}
