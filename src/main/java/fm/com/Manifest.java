/*
 * Holds the app's custom permission name used for JPush message delivery.
 */
package fm.com;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="fm.com.permission.JPUSH_MESSAGE";
  }
}
