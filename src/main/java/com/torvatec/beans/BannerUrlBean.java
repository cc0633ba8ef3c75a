package com.torvatec.beans;

/**
 * One banner: titlepic is the image URL, title the link it opens.
 */
public class BannerUrlBean {
	private String title;
	private String titlepic;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitlepic() {
		return titlepic;
	}

	public void setTitlepic(String titlepic) {
		this.titlepic = titlepic;
	}
}
