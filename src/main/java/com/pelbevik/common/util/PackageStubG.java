/*
 * Declares an empty package-private class with no members.
 */
package com.pelbevik.common.util;

class PackageStubG {}
