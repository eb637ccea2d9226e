/*
 * Stand-in for the app's back end (not app code): the real server can't be had, so stubs/server holds a
 * small working replacement. This file builds the files it serves at run time, with the JDK only:
 * small PNG pictures, the caller-location zip (holding a SQLite database written by hand here) and the
 * release APK (a zip).
 */
package com.zenreria.lehu.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Blobs {
	private static final int PAGE = 4096;

	private Blobs() {
	}

	/** An RGB PNG of w x h: a band of a colour taken from the name over a lighter background. */
	static byte[] png(String name, int w, int h) {
		int rgb = name.hashCode() & 0xffffff | 0x404040;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			boolean band = y > h / 3 && y < 2 * h / 3;
			for (int x = 0; x < w; x++) {
				int c = band ? rgb : 0xf0f0f0 - (x * 0x20 / Math.max(1, w)) * 0x010101;
				raw.write(c >> 16);
				raw.write(c >> 8 & 0xff);
				raw.write(c & 0xff);
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw.toByteArray());
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!d.finished()) {
			z.write(buf, 0, d.deflate(buf));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 }, 0, 8);
		byte[] ihdr = new byte[13];
		put4(ihdr, 0, w);
		put4(ihdr, 4, h);
		ihdr[8] = 8; // bit depth
		ihdr[9] = 2; // RGB
		chunk(out, "IHDR", ihdr);
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] len = new byte[4];
		put4(len, 0, data.length);
		out.write(len, 0, 4);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(t, 0, 4);
		out.write(data, 0, data.length);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		put4(len, 0, (int) crc.getValue());
		out.write(len, 0, 4);
	}

	/** A zip of the given entry names and contents. */
	static byte[] zip(String[] names, byte[][] contents) {
		try {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			ZipOutputStream z = new ZipOutputStream(b);
			for (int i = 0; i < names.length; i++) {
				z.putNextEntry(new ZipEntry(names[i]));
				z.write(contents[i]);
				z.closeEntry();
			}
			z.close();
			return b.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A SQLite 3 database file holding the given tables (rows as Object[] of Long/String), each
	 * table a b-tree of leaf pages under at most one interior page.
	 */
	static byte[] sqlite(String[] names, String[] sqls, List<List<Object[]>> tables) {
		List<byte[]> pages = new ArrayList<byte[]>();
		pages.add(null); // page 1: schema, written last
		List<Object[]> master = new ArrayList<Object[]>();
		for (int t = 0; t < names.length; t++) {
			List<List<byte[]>> leaves = new ArrayList<List<byte[]>>();
			List<Long> maxIds = new ArrayList<Long>();
			List<byte[]> cur = new ArrayList<byte[]>();
			int used = 8;
			long rowid = 0;
			for (Object[] row : tables.get(t)) {
				byte[] cell = leafCell(++rowid, row);
				if (used + cell.length + 2 > PAGE) {
					leaves.add(cur);
					maxIds.add(rowid - 1);
					cur = new ArrayList<byte[]>();
					used = 8;
				}
				cur.add(cell);
				used += cell.length + 2;
			}
			leaves.add(cur);
			maxIds.add(rowid);
			int root = pages.size() + 1;
			if (leaves.size() == 1) {
				pages.add(page(0x0D, 0, leaves.get(0), 0));
			} else {
				int first = root + 1;
				List<byte[]> cells = new ArrayList<byte[]>();
				for (int i = 0; i < leaves.size() - 1; i++) {
					ByteArrayOutputStream c = new ByteArrayOutputStream();
					byte[] p = new byte[4];
					put4(p, 0, first + i);
					c.write(p, 0, 4);
					varint(c, maxIds.get(i));
					cells.add(c.toByteArray());
				}
				pages.add(page(0x05, 0, cells, first + leaves.size() - 1));
				for (List<byte[]> leaf : leaves) {
					pages.add(page(0x0D, 0, leaf, 0));
				}
			}
			master.add(new Object[] { "table", names[t], names[t], Long.valueOf(root), sqls[t] });
		}
		List<byte[]> cells = new ArrayList<byte[]>();
		for (int i = 0; i < master.size(); i++) {
			cells.add(leafCell(i + 1, master.get(i)));
		}
		byte[] p1 = page(0x0D, 100, cells, 0);
		byte[] h = "SQLite format 3\0".getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(h, 0, p1, 0, 16);
		p1[16] = (byte) (PAGE >> 8);
		p1[17] = (byte) (PAGE & 0xff);
		p1[18] = 1;
		p1[19] = 1;
		p1[21] = 64;
		p1[22] = 32;
		p1[23] = 32;
		put4(p1, 24, 1); // change counter
		put4(p1, 28, pages.size()); // pages in file
		put4(p1, 40, 1); // schema cookie
		put4(p1, 44, 4); // schema format
		put4(p1, 56, 1); // UTF-8
		put4(p1, 92, 1); // version-valid-for
		put4(p1, 96, 3039002);
		pages.set(0, p1);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : pages) {
			out.write(p, 0, PAGE);
		}
		return out.toByteArray();
	}

	/** One b-tree page: header at off, cell pointers, cells packed at the page end. */
	private static byte[] page(int type, int off, List<byte[]> cells, int right) {
		byte[] p = new byte[PAGE];
		int hdr = type == 0x05 ? 12 : 8;
		int end = PAGE;
		for (int i = 0; i < cells.size(); i++) {
			byte[] c = cells.get(i);
			end -= c.length;
			System.arraycopy(c, 0, p, end, c.length);
			p[off + hdr + 2 * i] = (byte) (end >> 8);
			p[off + hdr + 2 * i + 1] = (byte) end;
		}
		p[off] = (byte) type;
		p[off + 3] = (byte) (cells.size() >> 8);
		p[off + 4] = (byte) cells.size();
		p[off + 5] = (byte) (end >> 8);
		p[off + 6] = (byte) end;
		if (type == 0x05) {
			put4(p, off + 8, right);
		}
		return p;
	}

	private static byte[] leafCell(long rowid, Object[] row) {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (Object v : row) {
			if (v == null) {
				varint(head, 0);
			} else if (v instanceof Long) {
				long n = (Long) v;
				varint(head, 6);
				for (int s = 56; s >= 0; s -= 8) {
					body.write((int) (n >> s));
				}
			} else {
				byte[] b = v.toString().getBytes(StandardCharsets.UTF_8);
				varint(head, 2L * b.length + 13);
				body.write(b, 0, b.length);
			}
		}
		ByteArrayOutputStream rec = new ByteArrayOutputStream();
		int hl = head.size() + 1;
		if (hl > 127) {
			hl++;
		}
		varint(rec, hl);
		rec.write(head.toByteArray(), 0, head.size());
		rec.write(body.toByteArray(), 0, body.size());
		ByteArrayOutputStream cell = new ByteArrayOutputStream();
		varint(cell, rec.size());
		varint(cell, rowid);
		cell.write(rec.toByteArray(), 0, rec.size());
		return cell.toByteArray();
	}

	private static void varint(ByteArrayOutputStream o, long v) {
		byte[] buf = new byte[9];
		int n = 0;
		do {
			buf[n++] = (byte) (v & 0x7f);
			v >>>= 7;
		} while (v != 0);
		for (int i = n - 1; i >= 0; i--) {
			o.write(i > 0 ? buf[i] | 0x80 : buf[i]);
		}
	}

	private static void put4(byte[] b, int off, int v) {
		b[off] = (byte) (v >> 24);
		b[off + 1] = (byte) (v >> 16);
		b[off + 2] = (byte) (v >> 8);
		b[off + 3] = (byte) v;
	}
}
