/*
 * Stores a width-by-height grid of bytes in row-major order, where x picks the column and y the
 * row, and prints it as a map of 0 and 1 cells.
 */
package grid;

import java.util.Arrays;

public final class ByteGrid {

	private final byte[][] cells;
	private final int width, height;

	public ByteGrid(int width, int height) {
		cells = new byte[height][width];
		this.width = width;
		this.height = height;
	}

	public void fill(byte value) {
		for (byte[] row : cells) {
			Arrays.fill(row, value);
		}
	}

	public byte get(int x, int y) {
		return cells[y][x];
	}

	/**
	 * Returns the backing array itself, so writes through it change the grid.
	 */
	public byte[][] getCells() {
		return cells;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * The value is narrowed to a byte, so 300 is stored as 44 and 255 as -1.
	 */
	public void set(int x, int y, int value) {
		cells[y][x] = (byte) value;
	}

	public void setFlag(int x, int y, boolean flag) {
		cells[y][x] = (byte) (flag ? 1 : 0);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(width * 2 * height + 2);

		for (int y = 0; y < height; ++y) {
			byte[] row = cells[y];
			for (int x = 0; x < width; ++x) {
				// Each cell prints as two characters and values other than 0 and 1 print blank, so
				// a row holding 1 then 5 prints as " 1" followed by two spaces.
				switch (row[x]) {
					case 0: {
						builder.append(" 0");
						break;
					}
					case 1: {
						builder.append(" 1");
						break;
					}
					default: {
						builder.append("  ");
						break;
					}
				}
			}
			builder.append('\n');
		}
		return builder.toString();
	}

}
