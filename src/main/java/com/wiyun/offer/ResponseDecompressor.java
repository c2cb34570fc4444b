/*
 * Response interceptor that replaces the entity with a GzipDecompressingEntity wrapping it when
 * the entity's Content-Encoding header has a gzip element, in any letter case. Responses with no
 * entity, no encoding header or another encoding pass through unchanged.
 */
package com.wiyun.offer;

import com.wiyun.game.http.GzipDecompressingEntity;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Unzips gzip-encoded responses (the requests ask for gzip).
 */
final class ResponseDecompressor implements HttpResponseInterceptor {
    @Override
    public final void process(HttpResponse response, HttpContext context) {
        HttpEntity entity = response.getEntity();
        if (entity == null) {
            return;
        }

        Header encoding = entity.getContentEncoding();
        if (encoding != null) {
            for (HeaderElement element : encoding.getElements()) {
                if ("gzip".equalsIgnoreCase(element.getName())) {
                    // Returning after the first gzip element keeps the entity from being wrapped
                    // twice.
                    response.setEntity(new GzipDecompressingEntity(entity));
                    return;
                }
            }
        }
    }
}
