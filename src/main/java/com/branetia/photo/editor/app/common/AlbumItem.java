package com.branetia.photo.editor.app.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An album of the gallery picker, or a page of the home carousel: a promoted app (pName and a
 * remote thumb) or a local drawable named by thumb.
 */
public class AlbumItem {

	private long id;
	private String displayName;
	private String thumb;
	public String pName;

	public AlbumItem() {
	}

	public AlbumItem(String thumb) {
		this.thumb = thumb;
	}

	/**
	 * A promoted app. The id stays -1 until its thumbnail has loaded.
	 */
	public AlbumItem(JSONObject object) throws JSONException {
		this.id = -1;
		this.pName = object.getString("packageName");
		this.thumb = object.getString("thumb_url");
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
