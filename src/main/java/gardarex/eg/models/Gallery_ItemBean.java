/*
 * A plain holder for a gallery entry: a title, one image reference and an array of further image
 * references, all set together in the constructor and each readable or replaceable on its own.
 */
package gardarex.eg.models;

import java.util.Arrays;

public class Gallery_ItemBean {
	private String title;
	private String image;
	private String[] images_list;

	public Gallery_ItemBean(String title, String image, String[] images_list) {
		super();
		this.title = title;
		this.image = image;
		// Keeps the caller's array itself, not a copy, so later edits to it show through here.
		this.images_list = images_list;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String[] getImages_list() {
		return images_list;
	}

	public void setImages_list(String[] images_list) {
		this.images_list = images_list;
	}

	@Override
	public String toString() {
		// Arrays.toString lists the elements, or prints "null" when the array is null.
		return "Gallery_ItemBean [title=" + title + ", image=" + image + ", images_list="
				+ Arrays.toString(images_list) + "]";
	}

}
