package edu.welbetor.c3.chasstel.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class ToolsTest {

	@Test
	public void md5IsLowerCaseHexWithZeroPadding() {
		// the digest of "" holds the bytes 0x00, 0x04 and 0x09, each of which needs a leading zero
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", Tools.MD5(""));
	}
}
