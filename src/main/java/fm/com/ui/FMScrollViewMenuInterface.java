/*
 * Callback that receives the tapped FMScrollViewMenu button.
 */
package fm.com.ui;

import android.widget.Button;

public interface FMScrollViewMenuInterface {
	public void scrollViewMenu(Button button);
}
