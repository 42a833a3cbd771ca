// Stand-in for QuickTime: the session needs nothing opened or closed here.
package quicktime;

public class QTSession {
	public static void open() {}
	public static void close() {}
}
