package com.nortatix.publishor;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout of the images of a drawing. Each shape of the drawing carries its
 * OfficeArt properties (line, fill, ...) as a {@link PropertySequence}.
 */
public class ImageLayout
{
	/**
	 * One OfficeArt property: its id and its 32-bit value.
	 */
	public static class Property
	{
		private short id;
		private int value;

		/**
		 * Creates a property.
		 * @param id the property id (14 bits)
		 * @param value the 32-bit value
		 */
		public Property(short id, int value) {
			this.id = id;
			this.value = value;
		}

		public short getId() {
			return id;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * The properties of one shape, in the order of its property table.
	 */
	public static class PropertySequence
	{
		private List properties = new ArrayList();

		/**
		 * Reads a property table (OfficeArtFOPT): <code>count</code> entries of a
		 * 16-bit little endian opid (id in the low 14 bits, bit 14 blip id,
		 * bit 15 complex) and a 32-bit little endian value.
		 * @param data the bytes of the table
		 * @param offset where the first entry starts
		 * @param count the number of entries
		 */
		public PropertySequence(byte[] data, int offset, int count) {
			// Stops after count entries or when fewer than 6 bytes remain, so a truncated table
			// gives fewer properties and no error.
			for (int i = 0; i < count && offset + 6 <= data.length; i++, offset += 6) {
				// Example: bytes 0x81 0x41 give opid 0x4181, and the mask below keeps id 0x0181.
				int opid = (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8);
				int value = (data[offset + 2] & 0xFF) | ((data[offset + 3] & 0xFF) << 8)
					| ((data[offset + 4] & 0xFF) << 16) | ((data[offset + 5] & 0xFF) << 24);
				// Only the 6-byte entries are read: complex data after the table is not consumed,
				// and the value is kept as read.
				properties.add(new Property((short) (opid & 0x3FFF), value));
			}
		}

		/**
		 * Returns the property with the given id, or <code>null</code> if the
		 * shape does not set it.
		 */
		public Property getProperty(short id) {
			// With duplicate ids, the first entry in table order wins.
			for (int i = 0; i < properties.size(); i++) {
				Property property = (Property) properties.get(i);
				if (property.getId() == id)
					return property;
			}
			return null;
		}
	}
}
