/*
 * Two fixed sets of extensions decide whether a name is an image or a video. The sets share no
 * entry, so no extension counts as both.
 */
package com.zallavia.paracloud.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Tells images and videos apart by their file extension.
 */
public final class FileTypeHelper {

	/**
	 * Entries are lower case because each lookup lower-cases its input before calling contains.
	 */
	private static final Set<String> IMAGE_EXTENSIONS = new HashSet<>(
			Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "tif", "tiff", "webp", "heic"));

	private static final Set<String> VIDEO_EXTENSIONS = new HashSet<>(
			Arrays.asList("mp4", "m4v", "mov", "avi", "wmv", "mkv", "flv", "webm", "mpg", "mpeg", "3gp"));

	private FileTypeHelper() {
	}

	/**
	 * Needs the bare extension: "JPG" counts as an image, but ".jpg" and "photo.jpg" do not, and
	 * null gives false.
	 */
	public static boolean isImageFile(String extension) {
		return extension != null && IMAGE_EXTENSIONS.contains(extension.toLowerCase());
	}

	public static boolean isVideoFile(String extension) {
		return extension != null && VIDEO_EXTENSIONS.contains(extension.toLowerCase());
	}
}
