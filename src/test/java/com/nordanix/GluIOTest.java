/*
 * Checks GluIO's helpers for streams and buffers. readIntArray reads count big-endian ints, and
 * readByteArray reads count bytes, from a DataInputStream; both throw EOFException when the input
 * ends early, and a negative count fails with NegativeArraySizeException. writeInt/readInt and
 * writeShort/readShort store a value at an offset in a byte array and read the same value back.
 */
package com.nordanix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;

import org.junit.Test;

public class GluIOTest {
	/**
	 * Takes ints so that literals such as 0xFF can be written; the cast keeps the low 8 bits, so
	 * 0xFF becomes -1.
	 */
	private static DataInputStream stream(int... bytes) {
		final byte[] data = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			data[i] = (byte)bytes[i];
		}
		return new DataInputStream(new ByteArrayInputStream(data));
	}

	@Test
	public void readsArraysFromStreams() throws Exception {
		// The second group is 0xFFFFFFFE, which is -2 in two's complement.
		assertArrayEquals(new int[] { 1, -2 }, GluIO.readIntArray(stream(0, 0, 0, 1, 0xFF, 0xFF, 0xFF, 0xFE), 2));
		assertArrayEquals(new int[0], GluIO.readIntArray(stream(), 0));
		// The trailing 9 is left unread: only count bytes are taken.
		assertArrayEquals(new byte[] { 7, -1 }, GluIO.readByteArray(stream(7, 0xFF, 9), 2));
	}

	@Test(expected = EOFException.class)
	public void intArrayFailsWhenTheStreamEndsEarly() throws Exception {
		GluIO.readIntArray(stream(0, 0, 0, 1, 0, 0), 2);
	}

	@Test(expected = EOFException.class)
	public void byteArrayFailsWhenTheStreamEndsEarly() throws Exception {
		GluIO.readByteArray(stream(1, 2), 3);
	}

	@Test(expected = NegativeArraySizeException.class)
	public void negativeCountFails() throws Exception {
		GluIO.readIntArray(stream(0, 0, 0, 1), -1);
	}

	@Test
	public void intsAndShortsRoundTripBigEndianInBuffers() {
		final byte[] buffer = new byte[7];
		// writeInt returns the value it wrote. Bytes 1 to 4 get 12 FF 80 FE, which are 0x12, -1,
		// -128 and -2 as signed bytes, and the bytes around them stay 0.
		assertEquals(0x12FF80FE, GluIO.writeInt(buffer, 1, 0x12FF80FE));
		assertArrayEquals(new byte[] { 0, 0x12, -1, -128, -2, 0, 0 }, buffer);
		assertEquals(0x12FF80FE, GluIO.readInt(buffer, 1));
		GluIO.writeInt(buffer, 0, -2);
		assertEquals(-2, GluIO.readInt(buffer, 0));
		GluIO.writeShort(buffer, 5, (short)0x12FF);
		assertEquals(0x12FF, GluIO.readShort(buffer, 5));
		// The -3 reads back as -3, so readShort sign-extends and does not give 0xFFFD.
		GluIO.writeShort(buffer, 5, (short)-3);
		assertEquals(-3, GluIO.readShort(buffer, 5));
	}
}
