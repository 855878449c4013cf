package com.nordanix;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;

public class GluIO {
	// Reads an array of integers from the DataInput.
	public static int[] readIntArray(DataInput dis, int count) throws IOException {
		// A negative count throws. A count of 0 returns an empty array without reading.
		final int result[] = new int[count];
		for (int i = 0; i < count; i++) {
			result[i] = dis.readInt();
		}
		return result;
	}
	// Reads the specified number of bytes from the DataInputStream.
	public static byte[] readByteArray(DataInputStream diStrm, int size) throws IOException {
		final byte[] data = new byte[size];
		// Throws EOFException if the stream ends before size bytes.
		diStrm.readFully(data);
		return data;
	}
	
	// Returns a Java (signed, big endian) integer from byte array buffer at the provided index.
	// Byte[index] represents the most significant byte of the Java integer.
	public static int readInt(final byte[] buffer, final int index) {
		// Each byte is sign-extended when shifted, so the masks keep only its own 8 bits. Without
		// them, a 0xFF byte in a lower slot would set all the higher bits.
		return  (buffer[index] << 24) & 0xFF000000 | 
				(buffer[index + 1] << 16) & 0x00FF0000 |
				(buffer[index + 2] << 8) & 0x0000FF00 |
				buffer[index + 3] & 0x000000FF;
	}
	
	// Returns a Java (signed, big endian) short from byte array buffer at the provided index.
	// Byte[index] represents the most significant byte of the Java short.
	public static short readShort(final byte[] buffer, final int index) {
		// For bytes 0x12 and 0xFF the result is 0x12FF. Without the mask, the second byte (-1)
		// would make it 0xFFFF.
		return (short) ((buffer[index] << 8) & 0x0000FF00 |
				buffer[index + 1] & 0x000000FF);
	}
	
	// Writes a Java (signed, big endian) int into a byte array buffer at the provided index.
	// Byte[index] represents the most significant byte of the Java int.
	public static int writeInt(final byte[] buffer, final int index, final int value) {
		// Needs index+3 within the buffer. The value is returned unchanged.
		buffer[index] = (byte)((value >> 24) & 0x000000FF);
		buffer[index + 1] = (byte)((value >> 16) & 0x000000FF);
		buffer[index + 2] = (byte)((value >> 8) & 0x000000FF);
		buffer[index + 3] = (byte)(value & 0x000000FF);
		return value;
	}
	
	// Writes a Java (signed, big endian) short into a byte array buffer at the provided index.
	// Byte[index] represents the most significant byte of the Java short.
	public static short writeShort(final byte[] buffer, final int index, final short value) {
		buffer[index] = (byte)((value >> 8) & 0x000000FF);
		buffer[index + 1] = (byte)(value & 0x000000FF);
		return value;
	}
}
