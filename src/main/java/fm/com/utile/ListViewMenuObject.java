/*
 * Package-private holder for a key string and its label.
 */
package fm.com.utile;

class ListViewMenuObject {
	public String keyString;
	public String valueString;
}
