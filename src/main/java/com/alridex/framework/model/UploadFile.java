/*
 * Pairs a file's bytes with its name and a MIME type guessed from the name's extension.
 */
package com.alridex.framework.model;

import java.net.URLConnection;

/**
 * A file sent in a multipart request; the MIME type follows the file name.
 */
public class UploadFile {
	public String fileName;
	public String mimeType;
	public byte[] fileData;

	public UploadFile(String fileName, byte[] data) {
		this.fileName = fileName;
		this.fileData = data;
		this.mimeType = URLConnection.guessContentTypeFromName(fileName);
		if (this.mimeType == null) {
			// Used when the name gives no known type, for example a name without an extension.
			this.mimeType = "application/octet-stream";
		}
	}
}
