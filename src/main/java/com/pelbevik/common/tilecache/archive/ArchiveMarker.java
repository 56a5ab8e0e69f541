/*
 * An empty package-private class with no members or behaviour.
 */
package com.pelbevik.common.tilecache.archive;

class ArchiveMarker {
}
