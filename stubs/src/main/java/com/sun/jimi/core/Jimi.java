// Replacement for the Jimi image library: hands out JPEG writers.
package com.sun.jimi.core;

public class Jimi {
	public static JimiWriter createJimiWriter(String fileName) {
		return new JimiWriter();
	}
}
