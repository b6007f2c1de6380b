/*
 * Callback receiving a selected menu button and its position.
 */
package fm.com.ui;

import android.widget.Button;

public interface TOPScrollMenuListener {
	public void click(int index, Button button);
}
