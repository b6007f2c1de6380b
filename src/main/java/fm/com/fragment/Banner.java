/*
 * Holds the image path of one home-page banner in a serializable object.
 */
package fm.com.fragment;

import java.io.Serializable;

/**
 * 首页banner
 */
public class Banner implements Serializable {
	/**
	 * 图片路径
	 */
	private String img;

	public String getImg() {
		return img;
	}
}
