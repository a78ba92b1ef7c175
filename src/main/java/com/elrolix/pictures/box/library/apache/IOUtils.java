package com.elrolix.pictures.box.library.apache;

/**
 * Hands on to commons-io's IOUtils (copy...).
 */
public class IOUtils extends org.apache.commons.io.IOUtils {
}
