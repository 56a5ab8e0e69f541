/*
 * Declares an empty package-private class with no members.
 */
package com.pelbevik.lflk.manager;

class PlaceholderStub {
}
