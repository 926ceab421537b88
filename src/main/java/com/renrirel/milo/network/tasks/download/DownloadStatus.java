/*
 * States a theme download passes through, stored on StoreData by the download classes.
 */
package com.renrirel.milo.network.tasks.download;

public enum DownloadStatus 
{
	ready,
	done,
	downloading
}
