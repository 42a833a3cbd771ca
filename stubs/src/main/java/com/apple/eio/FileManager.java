// Stand-in for the macOS browser hand-off (com.apple.eio): prints the address it would open.
package com.apple.eio;

public class FileManager {
	public static void openURL(String url) {
		System.out.println("openURL " + url);
	}
}
