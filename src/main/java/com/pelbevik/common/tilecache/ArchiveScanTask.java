package com.pelbevik.common.tilecache;

/**
 * Loads the tile archives of a {@link TileArchiveSet}.
 *  
 */
class ArchiveScanTask implements Runnable {

	final TileArchiveSet manager;

	ArchiveScanTask(TileArchiveSet manager) {
		this.manager = manager;
	}

	/**
	 * Submitted by TileArchiveSet.loadAsync through Tasks.execute.
	 */
	@Override
	public void run() {
		manager.loadArchives();
	}
}
