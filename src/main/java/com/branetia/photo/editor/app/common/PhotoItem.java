package com.branetia.photo.editor.app.common;

/**
 * A photo of MediaStore, in the album whose bucket id is albumId.
 */
public class PhotoItem {

	private long mediaId;
	private String fileName;
	private String realPath;
	private long albumId;

	public void setMediaId(long mediaId) {
		this.mediaId = mediaId;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getRealPath() {
		return realPath;
	}

	public void setRealPath(String realPath) {
		this.realPath = realPath;
	}

	public long getAlbumId() {
		return albumId;
	}

	public void setAlbumId(long albumId) {
		this.albumId = albumId;
	}
}
