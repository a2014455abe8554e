/*
 * Immutable holder of one feed story's title, link, details, image URL and date, all set once by
 * the constructor.
 */
package gardarex.eg.models;

public class News_ItemsBean {
	private String title;
	private String link;
	private String details;
	private String image;
	private String date;

	public News_ItemsBean(String title, String link, String details,
			String image, String date) {
		super();
		this.title = title;
		this.link = link;
		this.details = details;
		this.image = image;
		this.date = date;
	}

	public String getTitle() {
		return title;
	}

	public String getDetails() {
		return details;
	}

	public String getImage() {
		return image;
	}

	public String getDate() {
		return date;
	}

}
