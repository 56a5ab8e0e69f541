/*
 * Builds tile URLs from a template with placeholders. {$s} becomes a randomly chosen subdomain. If
 * {$q} is present it becomes a quadkey; otherwise {$x}, {$y} and {$z} become the tile indices.
 */
package com.pelbevik.common.map.model;

import java.util.Random;

public class TileUrlProvider {

	public TileUrlProvider(String urlTemplate, String[] subdomains) {
		this.urlTemplate = urlTemplate;
		this.subdomains = subdomains;
	}

	static final Random RANDOM = new Random();

	public String urlTemplate;
	public String[] subdomains;

	public static String toQuadKey( int zoom,  int tilex,  int tiley) {
		StringBuilder quadKey = new StringBuilder();
		// Digits are built from the highest bit down: 1 if x has the bit, plus 2 if y has it.
		// Example: zoom 3, x 3, y 5 gives "213", and zoom 0 gives an empty string.
		for ( int i = zoom; i > 0; i--) {
			 int val = 0;
			 int mask = 1 << (i - 1);
			if ((tilex & mask) != 0)
				val++;
			if ((tiley & mask) != 0)
				val += 2;
			quadKey.append("" + val);
		}
		return quadKey.toString();
	}

	public static String toQuadKey(TileCoord t) {
		return toQuadKey(t.zoom, t.x, t.y);
	}

	/**
	 * Example: {"a","b","c"} gives "a,b,c"; null or empty subdomains give an empty string.
	 */
	public String joinSubdomains() {
		if (subdomains != null && subdomains.length >= 1) {
			StringBuffer sb = new StringBuffer();
			int num = subdomains.length;
			for (int i = 0; i < num; i++) {
				if (i != num - 1)
					sb.append(subdomains[i] + ",");
				else
					sb.append(subdomains[i]);
			}
			return sb.toString();
		} else
			return "";
	}

	public String getUrl(TileCoord t) {
		return buildUrl(t.zoom, t.x, t.y);
	}

	public String buildUrl(int zoom, int x, int y) {
		String url = urlTemplate;
		// Every {$s} gets the same subdomain, picked at random on each call. Without subdomains
		// the placeholder is left in the URL.
		if (url.contains("{$s}") && subdomains != null && subdomains.length > 0) {
			url = url.replace("{$s}", subdomains[RANDOM.nextInt(subdomains.length)]);
		}
		// When {$q} is present, any {$x}, {$y} and {$z} placeholders are left untouched.
		if (url.contains("{$q}")) {
			url = url.replace("{$q}", toQuadKey(zoom, x, y));
		} else {
			url = url.replace("{$x}", x + "")
					.replace("{$y}", y + "")
					.replace("{$z}", zoom + "");
		}
		return url;
	}

}
