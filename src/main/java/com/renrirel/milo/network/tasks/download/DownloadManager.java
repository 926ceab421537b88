/*
 * Process-wide registry of active downloads, created lazily on the first getInstance call and
 * keyed by theme ID. DownloadTask registers itself on construction and the failure handler removes
 * it, so screens can look up a running task again and attach a listener.
 */
package com.renrirel.milo.network.tasks.download;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;

public class DownloadManager 
{
	private static DownloadManager instance = null;
	/**
	 * Raw map from theme ID string to DownloadTask; putting the same ID twice keeps only the
	 * newest task.
	 */
	private HashMap tasks;
	
	private DownloadManager() 
	{
		tasks = new HashMap();
	}
	
	public void addTask(DownloadTask task)
	{
		tasks.put(task.getThemeID(), task);
	}
	
	public DownloadTask getTask(String themeID)
	{
		return (DownloadTask) tasks.get(themeID);
	}
	
	public boolean isTaskEmpty()
	{
		return tasks.isEmpty();
	}
	
	public static DownloadManager getInstance() 
	{
		if ( instance == null ) {
			instance = new DownloadManager();
		}

		return(instance);
	}
	
	public void removeAllListener()
	{
        Iterator iter = tasks.keySet().iterator();
        while(iter.hasNext())
        {
            DownloadTask task	=	(DownloadTask)tasks.get(iter.next());
            Log.d("devlog" , "iter.next(): " + task.getThemeID());
        }
    }
	
	public void removeTask(String themeID)
	{
		tasks.remove(themeID);
	}
	
	/**
	 * Does nothing when no task is registered for the ID, so callers need not check first.
	 */
	public void setListener(String themeID, DownloadTask.StoreDownloadTaskListener listener)
	{
		DownloadTask task	=	getTask(themeID);
		
		if ( task != null) 
		{
			task.setListener(listener);
		}
	}
}
