package com.wiyun.game.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * HttpEntity wrapper, which unzips gzip-encoded HTTP entities.
 */
public class GzipDecompressingEntity extends HttpEntityWrapper {
	
	/**
	 * Wraps a gzip-encoded entity so callers read decompressed bytes.
	 */
	public GzipDecompressingEntity(final HttpEntity entity) {
		super(entity);
	}

	@Override
	public InputStream getContent() throws IOException {
		// Each call opens a new GZIPInputStream over the wrapped content. Its constructor reads
		// the gzip header and throws an IOException if the body is not gzip.
		return new GZIPInputStream(wrappedEntity.getContent());
	}

	// The decompressed length is not known in advance.
	@Override
	public long getContentLength() {
		return -1;
	}

}
