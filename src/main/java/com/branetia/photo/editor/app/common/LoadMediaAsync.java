/*
 * Queries the external images MediaStore table on a background thread for albums and photos, then
 * passes both lists to a listener on the UI thread. initLoadAlbumAsync starts each load: it
 * cancels any unfinished load held in the static _current and replaces it, and destroy cancels the
 * unfinished one. doInBackground fills the two instance lists. onPostExecute clears _current if it
 * still refers to this task, then calls the listener with those lists.
 */
package com.branetia.photo.editor.app.common;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LoadMediaAsync extends AsyncTask<Long, Integer, Boolean> {

	public static interface ILoadItemListener{
		/**
		 * Called on the UI thread with the task's own lists; an exception thrown here is printed
		 * and swallowed.
		 */
		void onLoad(List<AlbumItem> albums,List<PhotoItem> photos) throws Exception;
	}
	
	private final List<AlbumItem> _albums = new ArrayList<AlbumItem>();
	private final List<PhotoItem> _photos = new ArrayList<PhotoItem>();
	private final Context context;
	private final ILoadItemListener listener;
	/**
	 * The most recently started load, which replaces any earlier one, until it finishes.
	 */
	private static LoadMediaAsync _current;
	
	private LoadMediaAsync(Context context,ILoadItemListener listener){
		this.context = context;
		this.listener = listener;
	}
	
	/**
	 * AsyncTask requires execute to run on the UI thread. A task cancelled here never reaches
	 * onPostExecute, because AsyncTask calls onCancelled instead, so its listener is not called.
	 */
	public static void initLoadAlbumAsync(Context context,ILoadItemListener listener){
		if(_current != null && _current.getStatus() != AsyncTask.Status.FINISHED){
			_current.cancel(true);
			_current = null;
		}
		_current = new LoadMediaAsync(context,listener);
		_current.execute();
	}
	
	public static void destroy(){
		try{
			if(_current != null && _current.getStatus() != AsyncTask.Status.FINISHED){
				_current.cancel(true);
				_current = null;
			}
		}catch (Exception e) {
			
		}
	}
	
	@Override
	protected Boolean doInBackground(Long... lparams) {
		_albums.clear();
		_albums.addAll(getPhotoAlbum());
		//Load Photo
		_photos.clear();
		_photos.addAll(getGalleryPhotos());
		return true;
	}
	
	/**
	 * Builds one AlbumItem per run of rows with the same bucket id, ordered by bucket display
	 * name, and uses the DATA path of the run's first row as the thumb. Rows are merged only when
	 * they are adjacent. An exception returns whatever was collected so far.
	 */
	public List<AlbumItem> getPhotoAlbum()
	   {
	       List<AlbumItem> lstFolders = new ArrayList<AlbumItem>();
	       try {
	            String[] projection = { MediaStore.Images.Media.BUCKET_ID, 
	                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
	                    MediaStore.Images.Media.DATA};
	            String BUCKET_ORDER_BY = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
			
				Cursor cursor = context.getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
						null,null,BUCKET_ORDER_BY);
			
				// Sentinel that makes the first row start a new album unless its bucket id is -1.
				long old_bucketId = -1;
	    	   if(cursor != null && cursor.getCount() > 0){
	    		   while (cursor.moveToNext()) {
	               
	                   long bucketId = cursor.getLong(0);
	                   // Skip consecutive rows of the same bucket
	                   if(old_bucketId == bucketId) continue;
	                   
	                   AlbumItem folder = new AlbumItem();
	                   folder.setId(bucketId);
	                   folder.setDisplayName(cursor.getString(1));
	                   folder.setThumb(cursor.getString(2));
	                   
	                   lstFolders.add(folder);
	                   
	                   old_bucketId = bucketId;
	               }
	    	   }
	    	   if(cursor != null) cursor.close();
	       } catch (Exception e) {
	           e.printStackTrace();
	       }
	       return lstFolders;
	   }

	
	/**
	 * Builds a PhotoItem for each image row, ordered by bucket id descending, and keeps only rows
	 * whose DATA path exists on disk. A null path makes new File throw, and the inner catch treats
	 * that as a skip.
	 */
	public ArrayList<PhotoItem> getGalleryPhotos() {
	    ArrayList<PhotoItem> galleryList = new ArrayList<PhotoItem>();
	    try {
	        final String[] columns = {MediaStore.Images.Media.DATA, 
	        		MediaStore.Images.Media.MIME_TYPE, 
	        		MediaStore.Images.Media.DISPLAY_NAME,
	        		MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
	        		MediaStore.Images.Media.SIZE,
	        		MediaStore.Images.Media._ID,
	                MediaStore.Images.ImageColumns.BUCKET_ID};
	        final String orderBy = MediaStore.Images.Media.BUCKET_ID;
	        Cursor imagecursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	                    columns, 
	                    null,
	                    null,
	                    orderBy + " DESC "// Ordering
	        		);
	        if(imagecursor != null && imagecursor.getCount() > 0){
	        	while (imagecursor.moveToNext()) {
	        		PhotoItem item = new PhotoItem(); 
	                item.setMediaId(imagecursor.getLong(imagecursor.getColumnIndex(MediaStore.Images.Media._ID)));
	                item.setFileName(imagecursor.getString(imagecursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
	                item.setRealPath(imagecursor.getString(imagecursor.getColumnIndex(MediaStore.Images.Media.DATA)));
	                item.setAlbumId(imagecursor.getLong(imagecursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID)));
	                try{
	                	File file = new File(item.getRealPath());
	                	if(file.exists()){
	                		galleryList.add(item);
	                	}
	                }catch (Exception e) {
	                	
	                }
	               
	            }
	        }
	        imagecursor.close();

	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return galleryList;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// Clearing only when _current is still this task leaves a newer load started in the
		// meantime untouched.
		if(_current == this) _current = null;
		try{
			listener.onLoad(_albums,_photos);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
