package com.elrolix.pictures.box.library.apache;

/**
 * Hands on to commons-io's FilenameUtils (getBaseName, getExtension, getName...).
 */
public class FilenameUtils extends org.apache.commons.io.FilenameUtils {
}
