/*
 * Describes one theme archive download. The constructor builds the URL from the store's host and
 * the theme's archive name and registers the task under its theme ID. start marks the theme as
 * downloading and sends the GET. The handler and UnzipTask then update the same StoreData and
 * notify the listeners held here.
 */
package com.renrirel.milo.network.tasks.download;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.renrirel.milo.store.model.StoreData;
import com.renrirel.milo.store.model.StoreModel;

import java.util.ArrayList;

public class DownloadTask {	
	Context context = null;
	StoreData storeData	=	null;
	
	private String downloadUrl	= null;
	/**
	 * Raw list of StoreDownloadTaskListener; the notifier classes cast it back when iterating, and
	 * the handlers clear it after the final notice.
	 */
	ArrayList listeners	=	null;
	
	public DownloadTask(Context context, StoreData storeData)
	{
		this.context	=	context;
		this.storeData	=	storeData;
		listeners		=	new ArrayList();
		
		// Plain concatenation, with no separator added between host and file name.
		downloadUrl = StoreModel.getInstance().getPackageDownloadHostURL() + storeData.getArchiveFileName();
		
		DownloadManager.getInstance().addTask(this);
	}
	
	public DownloadStatus getDownloadStatus()
	{
		return storeData.getDownloadStatus();
	}
	
	public String getThemeID()
	{
		return storeData.getThemeID();
	}
	
	public void removeAllListener()
	{
		listeners.clear();
	}
	
	public void setListener(StoreDownloadTaskListener listener)
	{
		listeners.add(listener);
	}
	
	public void start()
	{
		storeData.setDownloadStatus(DownloadStatus.downloading);
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(5000);
		client.get(downloadUrl,new DownloadFileResponseHandler( this , context ) );
	}
	
	public interface StoreDownloadTaskListener 
	{
		public void onFailure();
		public void onProgress( int progress );
		public void onSuccess();
	}
}
