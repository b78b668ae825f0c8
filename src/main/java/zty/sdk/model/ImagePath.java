/*
 * Has only a setter, so fastjson can fill imageurl but will not write it out.
 */
package zty.sdk.model;

/**
 * A picture of the message centre, as base64 text.
 */
public class ImagePath {
	private String imageurl;

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
}
